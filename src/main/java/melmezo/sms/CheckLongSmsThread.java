/*
 * Reassembles multi-part incoming messages held in LongSmsQueue and passes each joined message to
 * SmsPool, looping forever. Each pass copies the queued parts under the queue's lock. For each
 * first part older than ConnLongSmsSleep seconds, it removes the parts by rebuilt keys, joins
 * their text in order and queues the result. Later parts that go stale are simply discarded.
 */
package melmezo.sms;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

import melmezo.Config;

import smsmessage.sms.DELIVER;

/**
 * 功能描述：监控长短信，并合并放入smsPool中
 */
public class CheckLongSmsThread extends Thread {
	private static Logger logger  = Logger.getLogger(CheckLongSmsThread.class);
	private static LongSmsQueue queue = LongSmsQueue.getInstance();
	private static SmsPool smsPool = SmsPool.getInstance();
	private static Config config = Config.getInstance();
	private  HashMap tempMap;

	public void run(){
		for(;;){
			try{
				// Iterating a copy lets the pass call delLongMsg, which edits the queue's map,
				// without walking the map being changed.
				tempMap = new HashMap();
				synchronized(queue){
					 logger.debug("*************start connect longSms ****************");
					 Iterator it = queue.getQueue().values().iterator();
					 while(it.hasNext()){
						 DELIVER msg = (DELIVER)it.next();
						 tempMap.put(msg.getLongSmsId(), msg);
					 }
				 }
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
				Iterator it = tempMap.values().iterator();
				while(it.hasNext()){
					DELIVER msg = (DELIVER)it.next();
					Date d=sdf.parse(msg.getAriveTime());
					Calendar c=Calendar.getInstance();
			        c.setTime(d);
					// Parts younger than ConnLongSmsSleep seconds wait for a later pass. A part other
					// than the first is dropped only 60 seconds later, so with a setting of 5 it
					// expires after 65 s.
					if(System.currentTimeMillis()-c.getTimeInMillis()>1000*Integer.parseInt(config.getConnLongSmsSleep())){
						if(msg.getMsgNum()!=1){
							if(System.currentTimeMillis()-c.getTimeInMillis()>1000*(Integer.parseInt(config.getConnLongSmsSleep())+60)){
								queue.delLongMsg(msg.getLongSmsId());
							}
						}else{
							if(System.currentTimeMillis()-c.getTimeInMillis()<1000*Integer.parseInt(config.getConnLongSmsSleep())){
								continue;
							}else{
								// Removing the first part stops a later pass from assembling the
								// same message again.
								queue.delLongMsg(msg.getLongSmsId());
							}
							
							byte[] b = msg.getLongHead();
							String phoneNo = msg.getSrcID();
							String msgContent = msg.getMsgContent();
							if(3==b[2]){
								int totalNum = b[4];
								for(int i=2;i<=totalNum;i++){
									// Rebuilds the key that LongSmsQueue.addMsg gave part i by
									// putting i in place of the last header byte. For example,
									// sender 138 with header 5,0,3,7,2,1 gives part 2 the key
									// 138503,7,2,2.
									String key = phoneNo + b[0] + b[1] + b[2] + "," + b[3] + "," + b[4] + "," + i;
									DELIVER temp = queue.delLongMsg(key);
									// Each part not found adds a fixed marker text instead, so
									// later parts keep their order.
									if(temp != null)
										msgContent+=temp.getMsgContent();
									else
										msgContent+="（短信丢失）";
								}
							}else{
								int totalNum = b[5];
								for(int i=2;i<=totalNum;i++){
									String key = phoneNo + b[0] + b[1] + b[2] + "," + b[3] + "," + b[4] + "," + b[5] + "," + i;
									DELIVER temp = queue.delLongMsg(key);
									if(temp != null)
										msgContent+=temp.getMsgContent();
									else
										msgContent+="（短信丢失）";
								}
							}
							msg.setMsgContent(msgContent);
							smsPool.addDELIVER(msg);
						}
					}
				}//while end
				tempMap = null;
				Thread.sleep(1000*Integer.parseInt(config.getConnLongSmsSleep()));
			}catch(Exception e){
				// A failed pass, such as an unparsable arrival time or a non-numeric sleep
				// setting, is logged and followed by a 10 s pause.
				logger.error(this, e);
				try {
					Thread.sleep(10000);
				} catch (Exception e1) {
					logger.error(this, e);
				}
			}
		}
	}

}
