/*
 * Holds four FIFO queues shared by the whole program: outgoing submits, submit responses, incoming
 * delivers and Ext messages. Each add appends to the tail of a synchronized list, and each remove
 * takes the head, returning null when the list is empty.
 */
package melmezo.sms;

import com.sitech.common.model.socket.CommandID;
import com.sitech.common.model.socket.SmsMt;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import smsmessage.Ext;
import smsmessage.sms.DELIVER;
import smsmessage.sms.SubmitResp;

/**功能描述：数据消息发送队列
 */
public class SmsPool {
	
	//单实例
	private static SmsPool instance = new SmsPool();
	/**
	 * Assigned after instance is built, because static fields initialise in textual order, so the
	 * constructor must not log.
	 */
	private static Logger logger = Logger.getLogger(SmsPool.class); 
		
	private List extPool;
	/**
	 * Created here rather than in the constructor. Like the other three lists it is a synchronized
	 * wrapper, so each single list call locks the list.
	 */
	private List submitPool=Collections.synchronizedList(new LinkedList());
	private List submitRespPool;
	private List deliverPool;

	public static SmsPool getInstance() {
		return instance;
	}

	private SmsPool() {
		extPool=Collections.synchronizedList(new LinkedList());
		deliverPool=Collections.synchronizedList(new LinkedList());
		submitRespPool=Collections.synchronizedList(new LinkedList());
	}

	/**
	 * Method removeSUBMIT.
	 * @return SmsMt
	 */
	public synchronized SmsMt removeSUBMIT() {
		SmsMt sm=null;
		// The size check and remove(0) stay paired because every removal in this class runs in a
		// method synchronized on the pool. Adds only append, so a nonempty list cannot become
		// empty in between.
		if (submitPool.size() > 0) {
			logger.debug(""+submitPool.size());
			sm = (SmsMt) submitPool.remove(0);
			logger.debug("SmsMt SMS:" + sm);
			return sm;
		} else
			return null;
	}

	/**
	 * Method addSUBMIT.
	 * @param sm
	 */
	public void addSUBMIT(SmsMt sm) {
		submitPool.add(sm);
		logger.debug("Add sm to mtPool, size=" + submitPool.size() + ". " + sm);
	}

	/**
	 * Method removeSUBMITRESP.
	 * @return SubmitResp
	 */
	public synchronized SubmitResp removeSUBMITRESP() {
		SubmitResp mtResp = null;
		if (submitRespPool.size() > 0) {
			logger.debug(""+submitRespPool.size());
			mtResp = (SubmitResp) submitRespPool.remove(0);
			logger.debug("Remove MT_RESP from mtRespPool, size=" + submitRespPool.size() + "." + mtResp);
			return mtResp;
		} else
			return null;
	}

	/**
	 * Method addSUBIT_RESP.
	 * @param mtResp
	 */
	public void addSUBIT_RESP(SubmitResp mtResp) {
		submitRespPool.add(mtResp);
		logger.debug("Add MTResp to mtRespPool, size=" + submitRespPool.size() + "." + mtResp);
	}

	/**
	 * Method removeDELIVER.
	 * @return DELIVER
	 */
	public synchronized DELIVER removeDELIVER() {
		DELIVER dev = null;
		if (deliverPool.size() > 0) {
			dev = (DELIVER) deliverPool.remove(0);
			logger.debug("Remove DELIVER from deliverPool, size=" + deliverPool.size() + ". " + dev);
			return dev;
		} else
			return null;
	}

	/**
	 * Method addDELIVER.
	 * @param dev
	 */
	public void addDELIVER(DELIVER dev) {
		// Each DELIVER has its arrival time restamped here, replacing any time set earlier, such
		// as by LongSmsQueue.
		SimpleDateFormat df=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String reciveTime =df.format(new Date());
		dev.setAriveTime(reciveTime);
		deliverPool.add(dev);
		logger.debug("Add DELIVER to deliverPool, size=" + deliverPool.size() + ". " + dev);
	}

	/**
	 * Method removeEXT.
	 * @return Ext
	 */
	public synchronized Ext removeEXT() {
		Ext ext= null;
		if (extPool.size() > 0) {
			ext = (Ext)extPool.remove(0);
			logger.debug("Remove EXT from extPool, size=" + extPool.size() + ". " + CommandID.getCommandid(ext.head.commandid));
			return ext;
		} else
			return null;
	}

	/**
	 * Method addEXT.
	 * @param ext
	 */
	public void addEXT(Ext ext) {
		extPool.add(ext);
		logger.debug("Add EXT to extPool, size=" + extPool.size()+ ". " + CommandID.getCommandid(ext.head.commandid));
	}

	/**
	 * Returns
	 * @return int
	 */
	public int getSubmitSize() {
		// Size reads lock only the list, so the value can change as soon as it returns.
		return submitPool.size();
	}

	/**
	 * Method clearEXT.
	 */
	public synchronized void clearEXT() {
		// Drops every queued Ext under the pool lock, so it cannot interleave with removeEXT.
		extPool.clear();
	}
	/**
	 * Method getDeliverSize.
	 * @return int
	 */
	public int getDeliverSize() {
		return deliverPool.size();
	}
	
	/**
	 * Method getExtPoolSize.
	 * @return int
	 */
	public int getExtPoolSize(){
			return extPool.size();
	}

	/**
	 * Method getSUBMITRespSize.
	 * @return int
	 */
	public int getSUBMITRespSize() {
		return submitRespPool.size();
	}

}
