/*
 * Creates the SmsClient instance, then starts one thread that sends a flash message and one that
 * logs incoming reports.
 */
import melmezo.SmsClient;

/**
 * sdk发送闪信客户端主程序
 * 
 */
public class MainFlashSmsDemo1 {
	public static void main(String[] args) {
		//初始化客户端
		SmsClient.getInstance();
		//初始化客户端发送模块
		new SubmitFlashSms1().start();
		//初始化客户端接收模块
		new FindDeliverFlashSms1().start();
	}
}
