/*
 * Sends one message to a single number 10000 times, each time with a fresh SMSclientSubmit. Codes
 * 1 to 3 resend at once with no wait, and any other value is logged as the identifier and ends
 * that send.
 */
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

import smsmessage.sms.SMSclientSubmit;

// 循环发送短信，返回1-3时重试
class SubmitSms {
	private static Logger logger = Logger.getLogger(SubmitSms.class);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	public void run() {
		for (int i = 0; i < 10000; i++) {
			try {
				SMSclientSubmit mt = new SMSclientSubmit();
				mt.setDestID("13900000001");
				mt.setMsgContent("你好AAADDD\tDDDD");
				mt.setPriority(1);
				String retVal = "1";
				while ("1".equals(retVal) || "2".equals(retVal) || "3".equals(retVal)) {
					retVal = mt.sendSMS();
					
					if("1".equals(retVal)) {	// 信息下发缓冲队列已满
						continue;
					} else if("2".equals(retVal)) {	// 没有建立连接
						continue;
					} else if("3".equals(retVal)) {	// 短信发送的流量超过设定值
						continue;
					} else {
						logger.info("企业下行消息标识 [" + retVal + "]，" + "短信内容 [" + mt.getMsgContent() + "]");
					}
				}
			} catch (Exception e) {
				// The catch sits inside the for loop, so a failed send skips only that iteration.
				logger.error(this, e);
			}
		}
	}
}
