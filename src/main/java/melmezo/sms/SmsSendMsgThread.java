/*
 * Drives the outbound side of the proxy connection from a loop keyed on Connect.status. Status 0
 * logs in through conn.getConn while holding the conn lock and stores the channel in a static
 * field. Status 2 runs one cycle: send a queued submit, write one pending acknowledgment and send
 * an active test when due. Status 3 closes the connection and sets the stop flag. Any failed or
 * short write sets status 0 and the connection flag, so the next pass reconnects.
 */
package melmezo.sms;

import com.sitech.common.model.socket.CommandID;
import com.sitech.common.model.socket.SmsMt;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import smsmessage.Activetest;
import smsmessage.Ext;
import smsmessage.sms.SubmitUtil;

public class SmsSendMsgThread extends Thread {

    private static Logger logger = Logger.getLogger(SmsSendMsgThread.class);
    //ResourceBundle
    private ResourceBundle pro = null;
    //Proxy's username
    private String username;
    //Proxy's password
    private String password;
    
    /**
     * Pause in milliseconds before each submit; "" or "0" means no pause.
     */
    private String default_submitSleep = "0";
    public String default_poolNum = "500";
    
    /**
     * Seconds between active tests; values below 2 are raised to 2.
     */
    private String strActiveTestInterval = "30";
    //Proxy's ip
    private String ip;

    // Proxy's port
    private int port;

    //连接
    public static Connect conn = Connect.getInstance();

    // MSGDELIVER EXT
    private SmsPool msgPool = SmsPool.getInstance();
    
    private PowerFlag powerFlag = PowerFlag.getInstance();
    
    /**
     * Starts at 0, so the first status-2 pass sends an active test at once.
     */
    private long m_activeTestTime;

    /**
     * Static and replaced on each reconnect; sendMsg reads it directly.
     */
    public static SocketChannel channel = null;
    
    public SmsSendMsgThread(String ip, int port, String username, String passwd) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = passwd;
        
        try
        {
		    pro = ResourceBundle.getBundle("diy09SMS");
		    strActiveTestInterval = pro.getString("ACTIVETEST_INTERVAL");
		    default_submitSleep = pro.getString("default_submitSleep");
		    default_poolNum = pro.getString("default_poolNum");
		
        }
        catch(Exception e)
		{
			logger.info("The API's property was not found!!"+e);
		}
    }

    public void run() {
       
        int containCount = 0;
		//读取配置文件中的消息池大小
		try{
			// Stays 0 if the value is not a number.
			containCount = Integer.parseInt(default_poolNum);
		}     
		catch(Exception e)
		{
			logger.info("The API's property was not found!!"+e);
		}
     
        while (powerFlag.getFlag() == 0) {
            try {
                // Other status values do nothing, and the loop runs again at once.
                switch (Connect.status) {
                    // not connected
                    case 0: {
                    	logger.debug("**********start connect*****************");
                    	synchronized (conn) {
                    		channel = conn.getConn(ip, port, username, password);
                    	}
                        break;
                    }
                    // connected
                    case 2: 
                        // Each pass sends at most one submit and one acknowledgment, so their
                        // order and pace follow this loop.
                        sendMsg();
                        sendResp(channel);
                        sendTestPack(channel);
                        break;
                    // stop
					case 3: {
                    	conn.closeConn();
                        powerFlag.setFlag(1);
                        break;
                    }
                }
            } catch (Exception e) {
                logger.error(this, e);
                //异常处理，异常发生时继续运行
            }
        }
        
        if (powerFlag.getFlag() == 1) {
        	logger.error("由于IP或用户名或密码的错误，api{SMS}连接proxy失败.!!!!! *****");
        }
        else if (powerFlag.getFlag() == 2) {
        	logger.debug("************sms stop conn***************");
        	powerFlag.setConnFlag(1);
        	Connect.status = 0;
        	conn.closeConn();
        }
    }

    public void sendMsg() {
        try {
            SmsMt sm;
            // An empty submit pool sleeps a second, which also delays the acknowledgment and the
            // active test in the same pass.
            if ((sm = msgPool.removeSUBMIT()) != null) {
            	if(!"".equals(default_submitSleep) && !"0".equals(default_submitSleep))
            		sleep(Integer.parseInt(default_submitSleep));
            	logger.info("Repeat send:"+sm.getMsgId());
                SubmitUtil.sendMsg(channel, sm);
                }

                // 如果消息池为空
            else {
                Thread.sleep(1000);
            }
        } catch (Exception e1) {
        	// Any failure while sending is treated as a lost connection.
        	powerFlag.setConnFlag(1);
      	    Connect.status = 0;
            logger.error(e1);
        }

    }

    private void sendResp(SocketChannel channel) {
        ByteBuffer bb = null;
        try {
            Ext ext;
            
            if ((ext = msgPool.removeEXT()) != null) {
            	logger.debug("下行resp");
                bb = ext.getBb();
                int nbytes = channel.write(bb);
                // Comparing with capacity assumes the buffer is written from position 0; a shorter
                // write resets the connection.
                if (nbytes != bb.capacity()) {
                    logger.error("发送响应失败 nbytes=" + nbytes);
                    // 当连接断开后所做的，以便重新启动
                	powerFlag.setConnFlag(1);
                	Connect.status = 0;
                } else {
                    logger.debug(CommandID.getCommandid(ext.head.commandid));
                }
            } 
        } catch (IOException e) {
        	powerFlag.setConnFlag(1);
        	Connect.status = 0;
        	logger.error("由于proxy连接已经主动断开,获取proxy上行{SMS}响应失败.");
        }
    }
    
    private void sendTestPack(SocketChannel channel) {
        ByteBuffer bb = null;
        try {
        	// For example, "30" gives 30000 ms between tests, and "1" is raised to 2, giving 2000
        	// ms.
        	int iActiveTestInterval = Integer.parseInt(strActiveTestInterval);
        	if(iActiveTestInterval <= 2) iActiveTestInterval = 2;
            if (System.currentTimeMillis() - m_activeTestTime >= iActiveTestInterval*1000) {
                m_activeTestTime = System.currentTimeMillis();
                Activetest activeTest = new Activetest();
                bb = activeTest.getNextActiveTest();
                int nbytes = channel.write(bb);
                if (nbytes != bb.capacity()) {
                    logger.debug("Send ActiveTest failure!");
                    powerFlag.setConnFlag(1);
                    Connect.status = 0;
                } else {
                    logger.debug("Send ActiveTest success.");
                }
            }
        } catch (IOException e) {
            powerFlag.setConnFlag(1);
            Connect.status = 0;
            logger.error(e);
        }
    }
}
