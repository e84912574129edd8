/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * a window of at most size unanswered entries, swept for the ones past their time.
 */
package com.sitech.common.util.slidewindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SlideWindowImpl<K, V> {
	private final int size;
	private final SlideWindowInvoke<V> invoke;
	private final Map<K, V> window = new LinkedHashMap<K, V>();

	public SlideWindowImpl(int size, SlideWindowInvoke<V> invoke) {
		this.size = size;
		this.invoke = invoke;
	}

	/** Waits while size entries are held, then keeps the entry. */
	public synchronized void put(K key, V value) {
		while (window.size() >= size) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		invoke.beforeSendProcess(value);
		window.put(key, value);
	}

	/** Frees the entry's slot and wakes a waiting put. */
	public synchronized V remove(K key) {
		V value = window.remove(key);
		notifyAll();
		return value;
	}

	/** Takes out the entries past their time and hands them on outside the window's lock. */
	public void dealOverTime() {
		List<V> overTime = new ArrayList<V>();
		synchronized (this) {
			for (Iterator<V> it = window.values().iterator(); it.hasNext();) {
				V value = it.next();
				if (invoke.isOverTime(value)) {
					overTime.add(value);
					it.remove();
				}
			}
			notifyAll();
		}
		if (!overTime.isEmpty()) {
			invoke.processOverTime(overTime);
		}
	}
}
