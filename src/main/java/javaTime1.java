/*
 * Timer task that logs a start marker, runs one SubmitSms pass by calling run() directly on the
 * timer's thread, then logs start and end times as yyyyMMdd HH:mm:ss.
 */
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.apache.log4j.Logger;

class javaTime1 extends TimerTask {

	// 日期格式
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

	private static Logger logger = Logger.getLogger(javaTime1.class);

	@Override
	public void run() {

		String start = sdf.format(new Date());

		logger.error("mms api is start...");

		SubmitSms s = new SubmitSms();
		s.run();

		String end = sdf.format(new Date());
		logger.error("start time is:" + start);
		logger.error("end time is:" + end);
	}
}
