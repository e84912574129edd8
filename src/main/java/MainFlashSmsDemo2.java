/*
 * Creates the SmsClient instance, then starts the bulk flash-message sender thread.
 */
import melmezo.SmsClient;

/**
 * sdk群发闪信客户端主程序
 * 
 */
public class MainFlashSmsDemo2 {

	public static void main(String[] args){
		//初始化客户端
		SmsClient.getInstance();
		//初始化客户端发送模块
		new SubmitFlashSms2().start();
	}
}
