/*
 * Creates the SmsClient instance, then starts the templated-message sender thread.
 */
import melmezo.SmsClient;

/**
 * sdk动态短信发送客户端主程序
 * 
 */
public class MainFormatSmsDemo1 {
	public static void main(String[] args){
		//初始化客户端
		SmsClient.getInstance();
		//初始化客户端发送模块
		new SubmitFormatSms1().start();
	}
}
