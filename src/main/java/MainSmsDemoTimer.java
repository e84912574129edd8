/*
 * Creates the SmsClient instance and runs javaTime1 on a Timer, first at once and then every
 * 1800000 ms (30 × 60 × 1000). It also starts FindDeliverFlashSms1 to log reports.
 */
import java.util.Timer;

import org.apache.log4j.Logger;

import melmezo.SmsClient;

public class MainSmsDemoTimer {
	
	private static Logger logger = Logger.getLogger(MainSmsDemoTimer.class);

	public static void main(String[] args) throws Exception{

		//初始化客户端
		SmsClient.getInstance();
		
		// 每30分钟执行一次定时任务
		Timer timer=new Timer();
    	timer.schedule(new javaTime1(),0,1800000);
		
		new FindDeliverFlashSms1().start();
	}
	
}
