/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the callbacks a SlideWindowImpl makes on its entries.
 */
package com.sitech.common.util.slidewindow;

import java.util.List;

public interface SlideWindowInvoke<T> {
	boolean isOverTime(T t);

	void beforeSendProcess(T t);

	void processOverTime(List<T> overTime);
}
