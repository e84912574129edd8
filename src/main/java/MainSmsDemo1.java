/*
 * Creates the SmsClient instance and starts the SubmitSms5 sender and the FindDeliverSms5 report
 * counter. The counter reads begin and total from here.
 */
import org.apache.log4j.Logger;

import melmezo.SmsClient;

/**
 * sdk短信发送客户端主程序
 * 
 */
public class MainSmsDemo1 {
	private static Logger logger = Logger.getLogger(MainSmsDemo1.class);

	public static long begin = 0;
	public static int total = 100000;

	public static void main(String[] args) throws Exception {
		// 初始化客户端
		SmsClient.getInstance();

		// 初始化客户端发送模块
		new SubmitSms5().start();
		new FindDeliverSms5().start();

	}
}
