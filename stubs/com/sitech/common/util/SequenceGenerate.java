/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * a thread-safe rising sequence id for the packets' sequenceId.
 */
package com.sitech.common.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerate {
	private static final AtomicInteger sequence = new AtomicInteger();

	public static int getSequenceId() {
		return sequence.incrementAndGet();
	}
}
