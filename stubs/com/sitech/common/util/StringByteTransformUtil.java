/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * string and byte conversion in GBK, the encoding of msgFmt 15 and of the content bytes.
 */
package com.sitech.common.util;

import java.nio.charset.Charset;

public class StringByteTransformUtil {
	public static final Charset GBK = Charset.forName("GBK");

	public static int string2BytesLength(String s) {
		return s.getBytes(GBK).length;
	}

	public static String byte2String(byte[] b) {
		return new String(b, GBK);
	}
}
