/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * big-endian int and byte conversion.
 */
package com.sitech.common.util;

public class IntByteTransformUtil {
	/** The len lowest bytes of value, most significant first. */
	public static byte[] int2Bytes(int len, int value) {
		byte[] b = new byte[len];
		for (int i = len - 1; i >= 0; i--, value >>= 8) {
			b[i] = (byte) value;
		}
		return b;
	}

	public static int bytes2Int(byte[] b) {
		int value = 0;
		for (byte x : b) {
			value = (value << 8) | (x & 0xff);
		}
		return value;
	}
}
