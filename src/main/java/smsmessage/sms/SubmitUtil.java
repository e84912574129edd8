/*
 * Expands a template SMS into one message per recipient and writes encoded SmsMt frames to a
 * socket channel. convertFormatSMS returns a two-digit code, 00 on success, and adds FormatBeans
 * to the caller's list. sendMsg records each message in the slide window under a new sequence id
 * before writing. On a short write or an exception, it flags the connection as down through
 * powerFlag and conn.status.
 */
package smsmessage.sms;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.SequenceGenerate;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;

import org.apache.log4j.Logger;

import melmezo.slideWindow.SmsSlideWindow;
import melmezo.sms.Connect;
import melmezo.sms.PowerFlag;

public class SubmitUtil {
	private static Logger logger = Logger.getLogger(SubmitUtil.class);
	private static PowerFlag powerFlag = PowerFlag.getInstance();
	private static Connect conn = Connect.getInstance();

	/**
	 * 格式化短信的方法。
	 * 
	 * @param dest
	 * @param content
	 * @param formatList
	 * @return
	 */
	public static String convertFormatSMS(String dest, String content,
			List formatList) {
		try {
			if (dest.indexOf(",") < 0) {
				logger.error("格式化短信应该以‘,’分隔。");
				return "01";
			} else {
				// Each comma-separated entry is number#value1#value2..., with one value per $ in
				// content. For example, content "Hi $, code $" with dest "138#Ann#42,139#Bo#7"
				// yields "Hi Ann, code 42" and "Hi Bo, code 7".
				String[] destArr = dest.split(",");
				int destSize = destArr.length;
				int paramNum = 0;
				int contentLen = content.length();
				for (int i = 0; i < contentLen; i++) {
					if (String.valueOf(content.charAt(i)).equals("$"))
						paramNum++;
				}
				for (int i = 0; i < destSize; i++) {
					String singleDest = destArr[i];
					if (singleDest.indexOf("#") < 0) {
						logger.error("参数值应该以‘#’进行分隔。");
						return "02";
					} else {
						String[] paramArr = singleDest.split("#");
						// split drops trailing empty values, so an empty last value returns 03.
						// Beans already added for earlier entries stay in formatList.
						if (paramArr.length != paramNum + 1) {
							logger.error("参数个数与变量的个数不一致。");
							return "03";
						} else {
							FormatBean bean = new FormatBean();
							bean.setTel(paramArr[0]);
							// Each value goes in literally in place of its own $, even a
							// value that holds a $ itself.
							String[] pieces = content.split("\\$", -1);
							StringBuilder singleContent = new StringBuilder(pieces[0]);
							for (int j = 1; j < paramNum + 1; j++) {
								singleContent.append(paramArr[j]).append(pieces[j]);
							}
							bean.setContent(singleContent.toString());
							formatList.add(bean);
						}
					}
				}
				return "00";
			}
		} catch (Exception e) {
			logger.error("格式化短信的时候异常：" + e);
			return "04";
		}

	}

	public static void sendMsg(SocketChannel channel, SmsMt sm) {

		sm.setSequenceId(SequenceGenerate.getSequenceId());
		// Stored under its sequence id before writing, so the entry exists even when the write
		// then fails.
		SmsSlideWindow.slideWindow.put(sm.getSequenceId(), sm);

		try {
			ByteBuffer bb = ByteBuffer.wrap(sm.encode());
			
			int nbytes = channel.write(bb);
			// A write shorter than the whole frame counts as failure; the rest is not retried.
			if (nbytes == bb.capacity()) {
				switch (sm.getCommandId()) {
				case 3:
					logger.debug("submit success nbytes=" + nbytes + " " + sm);
					break;
				default:
					break;
				}
			} else {
				powerFlag.setConnFlag(1);
				conn.status = 0;
				logger
						.error("******************send sms was wrong!!*********************");
			}
		} catch (Exception e1) {
			powerFlag.setConnFlag(1);
			conn.status = 0;
			logger.error(e1);
		}

	}
}
