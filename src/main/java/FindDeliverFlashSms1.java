/*
 * Polls ComFun.getSMS forever, logging each DELIVER as a status report when its message flag is 1
 * and as an uplink message otherwise, and sleeping one second whenever the poll returns null.
 */
import org.apache.log4j.Logger;

import melmezo.ComFun;

import smsmessage.sms.DELIVER;

// 依次取短信：一条一条读取短信，直到读取的短信为空，然后线程睡眠1秒钟。
class FindDeliverFlashSms1 extends Thread {
	private static Logger logger = Logger.getLogger(FindDeliverFlashSms1.class);

	@Override
	public void run() {
		DELIVER deliver;

		while (true) {
			if ((deliver = ComFun.getSMS()) != null) {
				if (deliver.getMsgFlag() == 1) {
					logger.info("-状态报告: 企业下行消息标识 [" + deliver.getMsgContent() + "]+"
							+ "短信接收情况描述 [" + deliver.getReserve() + "]+" + "下行状态 ["
							+ deliver.getReportState() + "]\n");
				} else {
					logger.info("-上行短信：上行源号码 [" + deliver.getSrcID() + "]+"
							+ "上行目的号码 [" + deliver.getDestID() + "]+" + "上行消息内容 ["
							+ deliver.getMsgContent() + "]\n");
				}
			} else {
				try {
					Thread.sleep(1000);// 休息1秒钟
				} catch (Exception e) {
					// An interrupted sleep is only logged, so polling carries on.
					logger.error(e);
				}
			}
		}
	}
}
