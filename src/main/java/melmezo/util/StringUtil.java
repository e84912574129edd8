/*
 * Turns a slice of a byte array into a String, choosing the charset from a one-byte coding value;
 * if decoding throws, it logs the error and returns null.
 */
package melmezo.util;

import org.apache.log4j.Logger;

public class StringUtil {
	private static Logger logger = Logger.getLogger(StringUtil.class);

	public static String decode(byte[] buf, byte coding,int start, int length) {
		try {
			switch (coding) {
			case 0:
				return new String(buf, start, length, "ISO8859_1");
			case -10:
				return new String(buf, start, length, "ISO8859_1");
			case 8:
				return new String(buf, start, length, "UnicodeBigUnmarked");
			case 17:
			case 15:
				return new String(buf, start, length, "gb2312");
			default:
				// Any coding value not listed above falls back to GBK.
				return new String(buf, start, length, "GBK");
			}
		} catch (Exception e) {
			logger.error("********decodeString was Wrong:" + e);
		}
		// Reached only after an exception, such as a range that runs past the buffer's end, so
		// callers must expect null.
		return null;
	}
}
