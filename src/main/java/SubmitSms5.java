/*
 * Runs an endless load test: each pass builds a 900-character message to a fixed destination,
 * sends it, and retries or gives up depending on the return code. The target count is read once
 * from MainSmsDemo1.total when the thread starts. The start time is written into the static
 * MainSmsDemo1.begin.
 */
import java.util.Calendar;

import org.apache.log4j.Logger;

import smsmessage.sms.SMSclientSubmit;

class SubmitSms5 extends Thread {

	private static Logger logger = Logger.getLogger(SubmitSms5.class);

	@Override
	public void run() {
		long num = MainSmsDemo1.total;

		// The loop has no exit condition, so sending goes on past the report at num - 1 until the
		// thread is stopped.
		for (long i = 0; ; i++) {

			if (i == 1) {
				MainSmsDemo1.begin = Calendar.getInstance().getTimeInMillis();
				logger.info("发送第一条的起始时间：" + MainSmsDemo1.begin);
			}

			if (i == (num - 1)) {
				logger.info("发送数量：" + (num - 1));
				// Elapsed milliseconds since the i == 1 pass, divided by 1000 to give seconds;
				// 2500 ms logs 2.5.
				logger.info("发送时间："
						+ (Calendar.getInstance().getTimeInMillis() - MainSmsDemo1.begin)
						/ (double) 1000);
			}

			try {
				SMSclientSubmit mt = new SMSclientSubmit();

				mt.setDestID("13900000000");

				// generateString(100) repeats a nine-character piece 100 times, giving 900
				// characters.
				mt.setMsgContent(generateString(100));

				mt.setPriority(1);
				String retVal = "1";
				// Starting at "1" forces the first send. Codes 1 and 6 match no branch below, so
				// they are logged and resent at once. Any other value, such as a message id, ends
				// the loop after being logged.
				while ("1".equals(retVal) || "2".equals(retVal)
						|| "3".equals(retVal) || "4".equals(retVal)
						|| "5".equals(retVal) || "6".equals(retVal)
						|| "7".equals(retVal) || "8".equals(retVal)
						|| "78".equals(retVal)) {
					retVal = mt.sendSMS();
					if ("2".equals(retVal)) {
						logger.error("没有建立连接或连接断开");
						// A dropped connection waits 15 s; the other codes wait 1 s, and those from 4
						// on give the message up.
						Thread.sleep(15000);
						continue;
					} else if ("3".equals(retVal)) {
						logger.error("流量超过设定值");
						Thread.sleep(1000);
						continue;
					} else if ("4".equals(retVal)) {
						logger.error("短信长度超出限制");
						Thread.sleep(1000);
						break;
					} else if ("5".equals(retVal)) {
						logger.error("群发数量超出限制");
						Thread.sleep(1000);
						break;
					} else if ("7".equals(retVal)) {
						logger.error("手机号为空");
						Thread.sleep(1000);
						break;
					} else if ("8".equals(retVal)) {
						logger.error("手机号超长");
						Thread.sleep(1000);
						break;
					} else if ("78".equals(retVal)) {
						logger.error("手机号为空或号码超长，没有正确的号码");
						Thread.sleep(1000);
						break;
					}

					logger.info("企业下行消息标识 [" + retVal + "]，" + "短信内容 ["
							+ mt.getMsgContent() + "]");
				}

			} catch (Exception e) {
				// Any failure, including an interrupted sleep, is logged and the outer loop moves
				// on to a new message.
				logger.error(this, e);
			}
		}
	}

	public static String generateString(int total) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < total; i++) {
			sb.append("测test" + "test");
		}

		return sb.toString();
	}
}
