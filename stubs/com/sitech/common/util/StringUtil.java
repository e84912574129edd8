/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the checks ComFun makes on destination lists, message ids and padding.
 */
package com.sitech.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class StringUtil {
	private static final AtomicInteger msgCount = new AtomicInteger();

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True when every entry is blank. */
	public static boolean isEmptyAll(String[] arr) {
		for (String s : arr) {
			if (!isBlank(s)) {
				return false;
			}
		}
		return true;
	}

	/** The entries that are not blank and at most max long, joined with commas; "" when none. */
	public static String getNormalStr(String[] arr, int max) {
		StringBuilder sb = new StringBuilder();
		for (String s : arr) {
			if (!isBlank(s) && s.length() <= max) {
				sb.append(sb.length() > 0 ? "," : "").append(s);
			}
		}
		return sb.toString();
	}

	/** True when every entry is longer than max. */
	public static boolean isTooLengthAll(String[] arr, int max) {
		for (String s : arr) {
			if (s.length() <= max) {
				return false;
			}
		}
		return true;
	}

	/** A unique id of 23 digits: the time to the millisecond and a counter. */
	public static String generateMsgId() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
				+ String.format("%06d", msgCount.incrementAndGet() % 1000000);
	}

	public static boolean isPureAscii(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 127) {
				return false;
			}
		}
		return true;
	}

	public static String generateSpace(int n) {
		return " ".repeat(n);
	}
}
