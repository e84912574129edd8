/*
 * Sends one flash message to a single number and checks the string that sendSMS returns. Codes 2
 * and 3 lead to a resend after a wait, and codes 4, 5, 7, 8 and 78 abandon the message. Any other
 * value is logged as the message identifier. A value of 1 or 6 also reaches the logging branch
 * and, because both are in the loop condition, is sent again.
 */
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

import smsmessage.sms.FlashSubmit;

// 发送闪信，返回值为错误码时等待后重发
class SubmitFlashSms1 extends Thread {
	private static Logger logger = Logger.getLogger(SubmitFlashSms1.class);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

	@Override
	public void run() {
		for (int i = 0; i < 1; i++) {
			try {
				FlashSubmit mt = new FlashSubmit();
				mt.setDestID("13810000000");
				mt.setMsgContent("");
				mt.setPriority(1);
				// Seeded with "1" so the loop body runs at least once.
				String retVal = "1";
				while ("1".equals(retVal) || "2".equals(retVal)
						|| "3".equals(retVal) || "4".equals(retVal)
						|| "5".equals(retVal) || "6".equals(retVal)
						|| "7".equals(retVal) || "8".equals(retVal)
						|| "78".equals(retVal)) {
					// Every attempt waits 1 s first, so code 2 leaves 16 s between resends and code
					// 3 2 s; codes 4 to 78 give the message up.
					Thread.sleep(1000);
					retVal = mt.sendSMS();
					if ("2".equals(retVal)) { // 没有建立连接或连接断开
						logger.error("没有建立连接或连接断开");
						Thread.sleep(15000);
					} else if ("3".equals(retVal)) { // 短信发送的流量超过设定值
						logger.error("流量超过设定值");
						Thread.sleep(1000);
					} else if ("4".equals(retVal)) { // 短信长度超过限制
						logger.error("短信长度超出限制");
						break;
					} else if ("5".equals(retVal)) { // 群发数量超过限制
						logger.error("群发数量超出限制");
						break;
					} else if ("7".equals(retVal)) { // 手机号为空
						logger.error("手机号为空");
						break;
					} else if ("8".equals(retVal)) { // 手机号超长
						logger.error("手机号超长");
						break;
					} else if ("78".equals(retVal)) { // 手机号为空或手机号超长，没有正确的手机号
						logger.error("手机号为空或号码超长，没有正确的号码");
						break;
					} else {
						logger.info("企业下行消息标识 [" + retVal + "]，" + "源号码 ["
								+ mt.getSrcID() + "]，" + "目的号码 ["
								+ mt.getDestID() + "]，" + "短信内容 ["
								+ mt.getMsgContent() + "]");
					}
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, ends the attempt, and the outer
				// loop runs only once.
				logger.error(this, e);
			}
		}
	}
}
