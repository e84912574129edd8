/*
 * Creates the SmsClient instance and starts the SubmitSmsShort sender and the FindDeliverSmsShort
 * report counter. The counter reads begin and total from here.
 */
import org.apache.log4j.Logger;

import melmezo.SmsClient;

/**
 * sdk短信发送客户端主程序
 * 
 */
public class MainSmsDemoShort {
	private static Logger logger = Logger.getLogger(MainSmsDemoShort.class);

	public static long begin = 0;
	public static int total = 100000;

	public static void main(String[] args) throws Exception {
		// 初始化客户端
		SmsClient.getInstance();

		// 初始化客户端发送模块
		new SubmitSmsShort().start();
		new FindDeliverSmsShort().start();

	}
}
