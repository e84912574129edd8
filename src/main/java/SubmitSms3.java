/*
 * Sends one message to two comma-separated numbers with sendSMSList and judges the result by the
 * first list element. Codes 1 to 3 are logged and resent, and codes 4 to 6 are logged and stop.
 * Any other first element counts as success: the rest are logged per number before the loop
 * condition ends the loop.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import smsmessage.sms.SMSclientSubmit;

// 群发短信
class SubmitSms3 extends Thread {
	private static Logger logger = Logger.getLogger(SubmitSms3.class);
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
	
	@Override
	public void run() {
		try {
			SMSclientSubmit mt = new SMSclientSubmit();
			
			String massTel = "13900000002,13900000001";
			mt.setDestID(massTel);// 多个号码以逗号分隔
			mt.setPriority(1);
			mt.setMsgContent("一二三四五六七八九十测试3");
			
			List<String> sendIDList = new ArrayList<String>();
			sendIDList.add("1");
			
			while ("1".equals(sendIDList.get(0)) 
					|| "2".equals(sendIDList.get(0)) 
					|| "3".equals(sendIDList.get(0)) 
					|| "4".equals(sendIDList.get(0))
					|| "5".equals(sendIDList.get(0))
					|| "6".equals(sendIDList.get(0))) {
				// With the extra sleep in each retry branch, resends after codes 1 to 3 come two
				// seconds apart.
				Thread.sleep(1000);
				
				sendIDList = mt.sendSMSList();
				
				if("1".equals(sendIDList.get(0))) { // 信息下发缓冲队列已满。
					logger.error("信息下发缓冲队列已满");
					Thread.sleep(1000);
					continue;
				} else if("2".equals(sendIDList.get(0))) { // 没有建立连接
					logger.error("没有建立连接");
					Thread.sleep(1000);
					continue;
				} else if("3".equals(sendIDList.get(0))) { // 流量超出设定值
					logger.error("流量超出设定值");
					Thread.sleep(1000);
					continue;
				} else if("4".equals(sendIDList.get(0))) { // 短信长度超出
					logger.error("短信长度超出限制");
					break;
				} else if("5".equals(sendIDList.get(0))) { // 群发数量超出
					logger.error("群发数量超出");
					break;
				} else if("6".equals(sendIDList.get(0))) { // 分隔符不正确
					logger.error("分隔符不正确");
					break;
				} else{
					String[] arg = massTel.split(",");
						// Element i belongs to the (i-1)th number in massTel, so the list may hold
						// at most one element per number after the first. Extra elements make
						// arg[i-1] throw into the catch.
						for(int i=1; i<sendIDList.size(); i++){
							logger.info("企业下行消息标识 ["+sendIDList.get(i)+"]，"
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
