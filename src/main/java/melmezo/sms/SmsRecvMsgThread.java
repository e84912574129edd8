/*
 * Reads framed messages from the proxy socket channel and dispatches them by command id. run waits
 * until Connect hands out a channel, then on each pass with Connect.status 2 calls getMsg, which
 * reads a 12-byte header, and choosePool, which reads the body whose size the header gives and
 * routes it to submit-response or deliver handling. Each deliver queues an acknowledgment buffer
 * in the shared SmsPool ext queue, which SmsSendMsgThread later writes out. The deliver itself
 * goes to the long-message queue or the deliver pool. Read failures set Connect.status to 0 and
 * raise the PowerFlag connection flag so the sending side reconnects.
 */
package melmezo.sms;

import com.sitech.common.model.socket.MoRsp;
import com.sitech.common.model.socket.SmsMt;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import melmezo.Config;
import melmezo.slideWindow.SmsSlideWindow;

import smsmessage.Ext;
import smsmessage.MsgHead;
import smsmessage.sms.DELIVER;
import smsmessage.sms.DeliverUtil;

public class SmsRecvMsgThread extends Thread {

    private static Logger logger = Logger.getLogger(SmsRecvMsgThread.class);
    // for mo
    private static Logger loggerDeliver = Logger.getLogger("smsDeliver");
    // for mt status report
    private static Logger loggerRpt = Logger.getLogger("smsRpt");
  //ResourceBundle
    private ResourceBundle pro = null;

    // Pool default count
    private String default_poolNum = "500";

    //sms log switch
    private String submit_rep_log = "0";

    // 连接
    private Connect conn = Connect.getInstance();

    // MSGDELIVER MTREPORT EXT
    private static SmsPool msgPool = SmsPool.getInstance();

    // 标志（是否结束连接）
    private PowerFlag powerFlag = PowerFlag.getInstance();
    
    private static Config config = Config.getInstance();

    private static int maxSendTimes = Integer.parseInt(config.getMaxSendTimes()); 
    /**
     * Running counts of successful submit responses and deliveries, used only in debug log text.
     */
    private static int repNum = 1;
    private static int deleNum = 1;
    public SmsRecvMsgThread() {

    	// Keys are read in order, so if a later key is missing, the values already read still take
    	// effect.
    	try
    	{
		    pro = ResourceBundle.getBundle("diy09SMS");
		    default_poolNum = pro.getString("default_poolNum");
		    submit_rep_log = pro.getString("submit_rep_log");
    	}
    	catch(Exception e)
		{
			logger.info("The API's property was not found!!"+e);
		}
    }
    
    public static void main(String[] args){
    	// Writes one line to each logger, which lets the log routing be checked without a
    	// connection.
    	loggerDeliver.info("测试");
    	loggerRpt.info("info");
    	loggerRpt.error("error");
    	loggerRpt.debug("debug");
    }

    public void run() {
        SocketChannel channel = null;
        // Parsed once per run, so changing the bundle needs a thread restart.
        int containCount = Integer.parseInt(default_poolNum);
        // Status 3 sets the flag to 1, which ends this loop and then exits the JVM.
        while (powerFlag.getFlag() == 0) {
            try {
//              获得连接
                while (channel == null) {
                	try {
                        Thread.sleep(1000);
                        // 0: not connected
                        if (Connect.status != 0) {
                            channel = conn.getChannel();
                        }
                        Thread.sleep(30);
                	} catch (InterruptedException e) {
                	    logger.warn(this, e);
                	}
                }
                // Fetched again on every pass so that a channel reopened after a reconnect is
                // picked up.
                channel = conn.getChannel();
                // Only status 2 reads; 0 and 1 wait a second, and any other value waits 30 ms.
                switch (Connect.status) {
                    case 0: {
                        Thread.sleep(1000);
                        break;
                    }
                    case 1: {
                    	Thread.sleep(1000);
                        break;
                    }
                    case 2: {
                        if (channel.isOpen()) {
                            getMsg(channel, containCount);
                        }
                        break;
                    }
                    case 3: {
                        powerFlag.setFlag(1);
                        break;
                    }
                    default:{
                    	Thread.sleep(30);
                    }
                }
            } catch (Exception e1) {
                logger.error(this, e1);
                //当异常发生时，继续工作，不停止运行
            }
        }
        if (powerFlag.getFlag() == 1) {
        	// Stops the whole process, including the sending thread.
        	System.exit(0);
        }
    }

    private void getMsg(SocketChannel channel, int containCount) {
        logger.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@getMsG was run "+channel.isOpen());
        try {
            int nbytes;
            // get head
            ByteBuffer bb = ByteBuffer.allocate(12);
            nbytes = channel.read(bb);
            int tempBytes = 0;
            long start = System.currentTimeMillis();
            // 比较是否读入正确的长度
            while(nbytes<12){
            	logger.debug("￥￥￥￥￥￥￥￥￥￥￥￥获取头部不足12位，继续获得……");
            	ByteBuffer tempBuff = ByteBuffer.allocate(12-nbytes);
            	tempBytes = channel.read(tempBuff);
            	tempBuff.flip();
            	//如果读取到得数据大于0，合并处理
            	if(tempBytes > 0){
            		bb.put(tempBuff);
            		nbytes = nbytes + tempBytes;
            		// 如果读取到数据等于-1，已经断开重连
            	}else if(tempBytes < 0){
            		break;
            	}else{
            		//未读到数据，超过500毫秒则放弃
            		long end = System.currentTimeMillis();
            		if((end-start)>500)
            			break;
            		else continue;
            	}
            }
            bb.flip();
            // A positive count is parsed; zero bytes means nothing arrived, so it waits a second;
            // a negative count means the peer closed, so the connection is reset.
            if (nbytes > 0) {
                // A header shorter than 12 bytes marks the connection for reset, but the buffer is
                // still handed to choosePool.
                if (nbytes != bb.capacity()) {
                    logger.error("***** socket read error! head*****************");
                    logger.error(nbytes);
                    logger.error(bb.capacity());
                    powerFlag.setConnFlag(1);
                    Connect.status = 0;
                }
                choosePool(channel, bb, containCount);
            } else if (nbytes == 0) {
            	Thread.sleep(1000);
            } else {
            	// 当连接断开时，重新启动。
            	powerFlag.setConnFlag(1);
            	Connect.status = 0;
            }
        } catch (Exception e) {
        	//当连接断开时，重新启动。
        	powerFlag.setConnFlag(1);
        	Connect.status = 0;
            logger.error("由于proxy连接已经主动断开，获得proxy上行{SMS}信息失败.");
        }
    }

    private void choosePool(SocketChannel channel, ByteBuffer bb, int containCount) {
        try {
            MsgHead head = new MsgHead();
            // Fields are read as big-endian ints, the ByteBuffer default. len counts the 12 header
            // bytes too, so len 98 means an 86-byte body.
            head.len = bb.getInt();
            head.commandid = bb.getInt();
            head.seqno = bb.getInt();
            logger.debug("head.seqno:"+head.seqno);
            // Left null when the message has no body, so handlers get a null buffer for
            // header-only messages.
            bb = null;
            // 如果有包体部分
            if (head.len > 12) {
                int bodyLen = head.len - 12;
                bb = ByteBuffer.allocate(bodyLen);
                int nbytes = channel.read(bb);
                int tempBytes = 0;
                long start = System.currentTimeMillis();
                // Same partial-read retry as for the header, with the same 500 ms and
                // end-of-stream limits.
                while(nbytes<bodyLen){
                	logger.debug("￥￥￥￥￥￥￥￥￥￥￥￥获取包体不足位，继续获得……");
                	ByteBuffer tempBuff = ByteBuffer.allocate(bodyLen-nbytes);
                	tempBytes = channel.read(tempBuff);
                	tempBuff.flip();
                	if(tempBytes>0){
                		bb.put(tempBuff);
                		nbytes = nbytes+tempBytes;
                	}
                	else if(tempBytes < 0){
                		break;
                	}else{
                		long end = System.currentTimeMillis();
                		if((end-start)>500)
                			break;
                		else continue;
                	}
                }
                bb.flip();
                if (nbytes != bb.capacity()) {
                logger.warn("**************socket read error! body************************");
                powerFlag.setConnFlag(1);
                Connect.status = 0;
                }
            }
            switch (head.commandid) {
                // submit response
                case 0x80000003: {
                    dealSubmitResp(head, bb, containCount);
                    break;
                }
                // deliver
                case 4: {
                	dealDeliver(head,bb,containCount);
                    break;
                }
                // active test response
                case 0x80000002: {
                    logger.debug("activeTestResp");
                    break;
                }
                default:
                    logger.error("收到错误格式消息！");
                    break;
            }
        } catch (Exception e) {
            logger.error(this, e);
        }
    }

    /**
     * 处理下行提交的响应
     */
    private synchronized void dealSubmitResp(MsgHead head, ByteBuffer bb, int containCount) {
        // The body holds a 4-byte status, a 32-byte message id and 50 bytes of error text; NUL
        // padding is stripped from both strings.
        int status = bb.getInt();
        //将msgID转化为String
        byte[] msgID = new byte[32];
        bb.get(msgID);
        String strMsgID = new String(msgID).replaceAll("\0","");
        byte[] erroMsg = new byte[50];
        bb.get(erroMsg);
        // Removed for every response, whatever its status, which frees the slot held for this
        // sequence number.
        SmsMt sm = SmsSlideWindow.slideWindow.remove(head.seqno);
        //proxy回复正确
        if (status == 1) {
        	logger.debug("收到proxy的正确响应数{"+repNum++ +"}");
        	if(submit_rep_log.equals("1")){
            logger.error("-proxy rep 响应＝ 序列号 [" + head.getSeqno() + "]+" 
                    + "企业下行消息标识 [" + strMsgID + "]"
                    + "下行消息状态 [" + status + "]"
                    );
        	}
        }else if(status == 0){
        	String strErroMsg = (new String(erroMsg)).replaceAll("\0","");
            logger.info("企业下行消息标识:[" + strMsgID + "] 下行响应：[" + strErroMsg + "]");
            // A rejected submit whose pending message is still known becomes a simulated deliver
            // carrying the error text.
            if(null != sm){
            	DeliverUtil.simulateDeliver(sm, strErroMsg);
            }
        }
    }
/*
 * 处理收到的状态报告和短信
 */
    private synchronized void dealDeliver(MsgHead head, ByteBuffer bb, int containCount){
    	 DELIVER deliver = DeliverUtil.toDELIVER(bb);
         logger.debug("收到状态报告和短信{"+deleNum++ +"}");
         logger.debug(deliver.toString());
         deliver.setHead(head);
         // The acknowledgment is built from the sequence number alone; the body buffer passed in
         // is not read by it.
         addRspToMsgPool(bb, head, containCount);
         // 添加到消息池中，长短信先放入长短信队列等待合并
         if (deliver.isLongFlag()) {
             LongSmsQueue.getInstance().addMsg(deliver);
         } else {
             addDeliverToMsgPool(deliver, containCount);
         }
    }
    /*
     * 将收到的状态报告和短信添加到消息池中
     */
    public static void addDeliverToMsgPool(DELIVER deliver, int containCount) {
        // When the pool holds containCount entries or more, the message goes to a log instead:
        // msgFlag 1 to smsRpt and anything else to smsDeliver.
        if (msgPool.getDeliverSize() < containCount) {
            msgPool.addDELIVER(deliver);
        } else {
            logger.info("deliverPool was full ! The message was write to file.");
            if (1 == deliver.getMsgFlag()){
            	loggerRpt.info(deliver.toString());
            }else{
            	loggerDeliver.info(deliver.toString());
            }
        }
    }
    /**
     * 加入收取确认的消息池
     * @param bb
     * @param head
     * @param containCount
     */
    private void addRspToMsgPool(ByteBuffer bb, MsgHead head, int containCount) {
    	Ext resp = new Ext();
    	bb = getByteMoRsp(head.seqno);
    	resp.setBb(bb);
	    // 添加到消息池中
    	if (msgPool.getExtPoolSize() < containCount) {
    		msgPool.addEXT(resp);
    	} else {	    	
    		logger.error("extPool was full!!!");
    		msgPool.clearEXT();
    		msgPool.addEXT(resp);
    	}
		
    }
    /**
     * Builds a deliver response with status 1, an empty error message and the request's sequence
     * number. Returns null if encoding throws.
     */
    private ByteBuffer getByteMoRsp(int seqno){
    	ByteBuffer bb = null;
        MoRsp rsp = new MoRsp();
        // deliver response
        rsp.setCommandId(0x80000004);
        rsp.setSequenceId(seqno);
        rsp.setStatus(1);
        rsp.setErrorMsg("");
        rsp.setTotalLength(rsp.MORSP_TOTAL_LENGTH);
        try{
        	bb = ByteBuffer.wrap(rsp.encode());
        }catch (Exception e) {
        	logger.error(this, e);
        }
        return bb;
    }
}
