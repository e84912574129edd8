/*
 * Sends one flash message to two comma-separated numbers with sendSMSList and checks the first
 * list element. Codes 1 to 3 resend after the one-second wait at the loop top, and codes 4 to 6
 * stop. Any other first element counts as success: the rest are logged per number, and the loop
 * condition then ends the loop.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import smsmessage.sms.FlashSubmit;

// 群发闪信
class SubmitFlashSms2 extends Thread {
	private static Logger logger = Logger.getLogger(SubmitFlashSms2.class);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	@Override
	public void run() {
		try {
			FlashSubmit mt = new FlashSubmit();
			
			String massTel = "13900000002,13900000001";
			mt.setDestID(massTel);// 多个号码以逗号分隔
			mt.setMsgContent("你好!");
			mt.setPriority(1);
			
			List<String> sendIDList = new ArrayList<String>();
			// Seed element that makes the while condition true for the first send.
			sendIDList.add("1");
			
			
			while ("1".equals(sendIDList.get(0)) 
					|| "2".equals(sendIDList.get(0)) 
					|| "3".equals(sendIDList.get(0)) 
					|| "4".equals(sendIDList.get(0))
					|| "5".equals(sendIDList.get(0))) {
				Thread.sleep(1000);
				
				sendIDList = mt.sendSMSList();
				
				if("1".equals(sendIDList.get(0))) { // 信息下发缓冲队列已满
					continue;
				} else if("2".equals(sendIDList.get(0))) { // 没有建立连接
					continue;
				} else if("3".equals(sendIDList.get(0))) { // 流量超过设定值
					continue;
				} else if("4".equals(sendIDList.get(0))) { // 短信长度超出限制
					break;
				} else if("5".equals(sendIDList.get(0))) { // 群发数量超出限制
					break;
				} else if("6".equals(sendIDList.get(0))) { // 分隔符不正确
					break;
				} else{
					// 第一个元素之后依次为各号码的消息标识
					String[] arg = massTel.split(",");
						// Element i pairs with the (i-1)th number of massTel, e.g. element 1 with
						// 13900000002. An element beyond the two numbers would make arg[i-1] throw
						// into the catch below.
						for(int i=1; i<sendIDList.size(); i++){
							logger.info("企业下行消息标识 ["+sendIDList.get(i)+"]，"
									+"源号码 ["+mt.getSrcID()+"]，"
									+"目的号码 ["+arg[i-1]+"]，"
									+"短信内容 ["+mt.getMsgContent()+"]");
						}
				}
			}
		} catch (Exception e) {
			logger.error(this, e);
		}
	}
}
