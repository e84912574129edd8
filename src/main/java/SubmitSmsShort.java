/*
 * Runs an endless load test that sends one fixed short text to a fixed destination on each pass,
 * retrying or giving up by return code. The count comes from MainSmsDemoShort.total, read once at
 * start. The start time is written into the static MainSmsDemoShort.begin.
 */
import java.util.Calendar;

import org.apache.log4j.Logger;

import smsmessage.sms.SMSclientSubmit;

class SubmitSmsShort extends Thread {

	private static Logger logger = Logger.getLogger(SubmitSmsShort.class);

	@Override
	public void run() {
		long num = MainSmsDemoShort.total;

		// With no exit condition, the thread keeps sending after the timing report until it is
		// stopped.
		for (long i = 0; ; i++) {

			if (i == 1) {
				MainSmsDemoShort.begin = Calendar.getInstance().getTimeInMillis();
				logger.info("发送第一条的起始时间：" + MainSmsDemoShort.begin);
			}

			if (i == (num - 1)) {
				logger.info("发送数量：" + (num - 1));
				logger.info("发送时间："
						+ (Calendar.getInstance().getTimeInMillis() - MainSmsDemoShort.begin)
						/ (double) 1000);
			}

			// Timing begins at the second pass, i == 1. The elapsed milliseconds are divided by
			// 1000, so 1500 ms logs 1.5.
			try {
				SMSclientSubmit mt = new SMSclientSubmit();

				mt.setDestID("13900000000");

				mt.setMsgContent("java test 周末测试  普通短信测试，测试成功，非常好。");

				mt.setPriority(1);
				String retVal = "1";
				// Code 1 (full send buffer) and code 3 (over the flow limit) are resent at once
				// with no pause. Code 6 matches no branch and is resent after being logged. Any
				// other value ends the loop.
				while ("1".equals(retVal) || "2".equals(retVal)
						|| "3".equals(retVal) || "4".equals(retVal)
						|| "5".equals(retVal) || "6".equals(retVal)
						|| "7".equals(retVal) || "8".equals(retVal)
						|| "78".equals(retVal)) {
					retVal = mt.sendSMS();
					if ("1".equals(retVal)){
						logger.error("下发缓冲池已满.");
						continue;
					} else if ("2".equals(retVal)) {
						logger.error("没有建立连接或连接断开");
						// A dropped connection waits 15 s, while codes 4 to 78 wait 1 s and give
						// the message up.
						Thread.sleep(15000);
						continue;
					} else if ("3".equals(retVal)) {
						logger.error("流量超过设定值");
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
				// A failure is logged and the loop starts over with a new message object.
				logger.error(this, e);
			}
		}
	}

	/**
	 * Returns total copies of a nine-character piece, so 100 gives 900 characters.
	 */
	public static String generateString(int total) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < total; i++) {
			sb.append("测test" + "test");
		}

		return sb.toString();
	}
}
