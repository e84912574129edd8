/*
 * Creates the SmsClient instance, then starts SubmitSms3, which sends one message to two numbers.
 */
import org.apache.log4j.Logger;

import melmezo.SmsClient;

public class MainSmsDemo2 {

	private static Logger logger = Logger.getLogger(MainSmsDemo2.class);

	public static void main(String[] args) throws Exception{

		//初始化客户端
		SmsClient.getInstance();
		
		//初始化客户端发送模块
		new SubmitSms3().start();
	}
}
