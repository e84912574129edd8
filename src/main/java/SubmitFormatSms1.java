/*
 * Sends a templated message to two numbers: each comma-separated group carries a number and two
 * values, and the content holds two $ marks. sendFormatSMS returns a status or identifier list and
 * a per-number text list. Codes 1 to 3 resend after one second and codes 4 to 6 stop. Otherwise
 * each identifier is logged with its number and text, and the loop ends.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import smsmessage.sms.SMSclientSubmit;

// 动态（格式化）短信发送
class SubmitFormatSms1 extends Thread {
	private static Logger logger = Logger.getLogger(SubmitFormatSms1.class);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	@Override
	public void run() {
		
		try {
			SMSclientSubmit mt = new SMSclientSubmit();
			String param="13810000000#张三#128,15001390000#李四#100"; // 号码#参数#参数，多组以逗号分隔
			
			String content = "$你好，话费消费额为$元。";
			mt.setDestID(param);
			mt.setMsgContent(content);
			
			// Must list the numbers in the same order as the groups in param, since identifiers
			// are matched to them by position.
			String[] arg = {"13810000000","15001390000"};
			
			List<String> sendIDList = new ArrayList<String>();
			List<List> infoList = new ArrayList<List>();
			List<String> contentList = new ArrayList<String>();
			sendIDList.add("1");
			
			while ("1".equals(sendIDList.get(0)) 
					|| "2".equals(sendIDList.get(0)) 
					|| "3".equals(sendIDList.get(0)) 
					|| "4".equals(sendIDList.get(0))
					|| "5".equals(sendIDList.get(0))
					|| "6".equals(sendIDList.get(0))) {
				Thread.sleep(1000);
				
				// 第一个列表为消息标识，第二个列表为各号码的短信内容
				infoList = mt.sendFormatSMS();
				sendIDList = infoList.get(0);
				contentList = infoList.get(1);
				
				// 返回1-3时重试，4-6时放弃发送
				if("1".equals(sendIDList.get(0))) {
					continue;
				} else if("2".equals(sendIDList.get(0))) {
					continue;
				} else if("3".equals(sendIDList.get(0))) {
					continue;
				} else if("4".equals(sendIDList.get(0))) {
					break;
				} else if("5".equals(sendIDList.get(0))) {
					break;
				} else if("6".equals(sendIDList.get(0))) {
					break;
				} else{
						// The identifier list has a leading status element and the text list does
						// not, so element i pairs with contentList entry i-1. For example,
						// identifier 1 goes with 13810000000 and the first text.
						for(int i = 1; i < sendIDList.size(); i++) {
							logger.info("企业下行消息标识 [" + sendIDList.get(i) + "]，"
									+ "目的号码 [" + arg[i-1] + "]，"
									+ "短信内容 ["+ contentList.get(i-1) +"]");
						}
				}
			}
		} catch (Exception e) {
			logger.error(this, e);
		}
	}
	
}
