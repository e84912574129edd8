/*
 * Polls ComFun.getSMS in an endless loop and logs each status report and uplink message. It counts
 * reports down from MainSmsDemoShort.total. When that many have arrived, it logs the elapsed
 * seconds measured from MainSmsDemoShort.begin and from rptBegin.
 */
import java.util.Calendar;

import org.apache.log4j.Logger;

import melmezo.ComFun;

import smsmessage.sms.DELIVER;

class FindDeliverSmsShort extends Thread {
	private static Logger logger = Logger
			.getLogger(FindDeliverSmsShort.class);
	/**
	 * Millisecond time of the second status report. Run writes it once, and the summary reads it
	 * after the last report arrives.
	 */
	public static long rptBegin = 0;

	@Override
	public void run() {
		DELIVER deliver;
		// Copied once at start, so a later change to MainSmsDemoShort.total does not affect this
		// thread.
		int num = MainSmsDemoShort.total;
		int count = 0;

		while (true) {
			if ((deliver = ComFun.getSMS()) != null) {

				// Runs once, for the second report, as the send timing starts at the second send.
				if (count == 1 && deliver.getMsgFlag() == 1) {
					logger.info("从发送到收第一条状态报告的时间："
							+ (Calendar.getInstance().getTimeInMillis() - MainSmsDemoShort.begin)
							/ 1000.0);
					rptBegin = Calendar.getInstance().getTimeInMillis();
				}
				if (deliver.getMsgFlag() == 1) {
					logger.info("-状态报告:数量| "
							+ count
							+ " | "
							+ "企业下行消息标识 ["
							+ deliver.getMsgContent()
							+ "]"
							+ " 手机号 ["
							+ deliver.getSrcID()
							+ "]"
							+ " 短信接收情况描述 ["
							+ deliver.getReserve()
							+ "]");
					count++;
					num--;
					// num drops below zero after this, so the summary is logged once. With total
					// 100000 it fires on the 100000th report, when count is also 100000.
					if (num == 0) {
						logger.info(count);
						logger.info("从开始收状态报告到收完状态报告的时间："
								+ (Calendar.getInstance().getTimeInMillis() - rptBegin)
								/ 1000.0);
						logger.info("从发送到收完状态报告的时间："
								+ (Calendar.getInstance().getTimeInMillis() - MainSmsDemoShort.begin)
								/ 1000.0);
						logger.info("收到最后一条状态报告的时间："
								+ Calendar.getInstance().getTimeInMillis());
					}
				} else {
					logger.info("-上行短信：上行源号码 [" + deliver.getSrcID() + "]+"
							+ " 上行目的号码 [" + deliver.getDestID() + "]+" + " 上行消息内容 ["
							+ deliver.getMsgContent() + "]\n");
				}
			} else {
				try {
					Thread.sleep(0);// 休息0ms
				} catch (Exception e) {
					logger.error(e);
				}
			}
		}
	}
}
