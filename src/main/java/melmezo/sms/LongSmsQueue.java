package melmezo.sms;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import smsmessage.sms.DELIVER;

/**
 * 功能描述：put long sms in for connect
 */
public class LongSmsQueue {

	private static LongSmsQueue instance = new LongSmsQueue();
	private  HashMap map =new HashMap();

	protected static LongSmsQueue getInstance() {
		return instance;
	}

	/**
	 * Returns the live map; iterate it only while holding this queue's lock.
	 */
	protected synchronized  HashMap getQueue() {
		return map;
	}

	/**
	 * Method addMsg.
	 * @param dev
	 */
	protected synchronized void addMsg(DELIVER dev) {
		// CheckLongSmsThread parses this stamp to judge each part's age.
		SimpleDateFormat df=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String reciveTime =df.format(new Date());
		dev.setAriveTime(reciveTime);
		byte[] b = dev.getLongHead();
		String phoneNo = dev.getSrcID();
		String key = phoneNo;
		// Byte 0 picks the header layout; the key is the whole header, part number last, as
		// CheckLongSmsThread looks it up, with commas between the bytes that vary so that no two
		// headers run together. A message with the same key replaces the earlier one.
		if(5==b[0])
			key = key + b[0] + b[1] + b[2] + "," + b[3] + "," + b[4] + "," + b[5];
		else
			key = key + b[0] + b[1] + b[2] + "," + b[3] + "," + b[4] + "," + b[5] + "," + b[6];
		dev.setLongSmsId(key);
		map.put(key,dev);
	}

	/**
	 * Method getLongMsg.
	 * @param sequencel
	 * @return DELIVER
	 */
	protected synchronized DELIVER getLongMsg(Object sequencel) {
		DELIVER longSms = (DELIVER)map.get(sequencel);
		return longSms;
	}
	
	protected synchronized DELIVER delLongMsg(Object sequencel){
		DELIVER longSms = (DELIVER)map.get(sequencel);
		if(longSms != null)
			map.remove(sequencel);
		return longSms;		
	}	
	protected synchronized int getPoolSize() {
		return map.size();
	}	
	
	protected synchronized void addMsg(String key,DELIVER msg) {
		map.put(key,msg);
	}

}
