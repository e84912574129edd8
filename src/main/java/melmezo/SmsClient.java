/*
 * Reads server address, port, user name and password straight from the diy09SMS bundle. On the
 * first getInstance call it resets the shared power flag to 0 and launches four background
 * threads: sender, receiver, overtime sweeper and long-message checker. stop and pause only set
 * that flag to 1 or 2.
 */
package melmezo;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

import melmezo.slideWindow.SlideWindowOverTime;
import melmezo.sms.CheckLongSmsThread;
import melmezo.sms.PowerFlag;
import melmezo.sms.SmsRecvMsgThread;
import melmezo.sms.SmsSendMsgThread;

/**
 * Entry point that opens the SMS connection from bundle settings and runs the send, receive,
 * overtime and long-message threads.
 */
public class SmsClient {

    private ResourceBundle pro = null;
    private static Logger logger = Logger.getLogger("SmsClent.class");
    private String SERVER_IP = "";
    private String SERVER_PORT = "7890";
    private String USERNAME = "";
    private String PASSWD = "";
    private PowerFlag powerFlag = PowerFlag.getInstance();
    private static SmsClient client;

    public static SmsClient getInstance() {
        // The first call constructs and starts the client; every later call returns the same
        // instance without starting the threads again.
        if (client == null) {
            client = new SmsClient();
            client.start();
        }
        return client;
    }

    private void start() {
        powerFlag.setFlag(0);
        // A non-numeric SERVER_PORT throws NumberFormatException out of getInstance before any
        // thread starts; zero or a negative value such as -1 falls back to 7890.
        int iSERVER_PORT = Integer.parseInt(SERVER_PORT);
        if (iSERVER_PORT <= 0) {
            iSERVER_PORT = 7890;
        }
        // The sender receives the current string values, so later setters here do not change the
        // connection it opens.
        new SmsSendMsgThread(SERVER_IP, iSERVER_PORT, USERNAME, PASSWD).start();
        new SmsRecvMsgThread().start();
        new SlideWindowOverTime().start();
        new CheckLongSmsThread().start();
    }

    private SmsClient() {
        try {
            // All keys are read in one try, so the first missing key stops the rest: if
            // SERVER_PORT is missing, USERNAME and PASSWD stay empty and the port stays 7890.
            pro = ResourceBundle.getBundle("diy09SMS");
            SERVER_IP = pro.getString("SERVER_IP");
            SERVER_PORT = pro.getString("SERVER_PORT");
            USERNAME = pro.getString("USERNAME");
            PASSWD = pro.getString("PASSWORD");

        } catch (Exception e) {
            logger.info("The API's property was not found!!" + e);
        }
    }

    public void stop() {
        powerFlag.setFlag(1);
    }

    public void pause() {
        powerFlag.setFlag(2);
    }

    public String getSERVER_IP() {
        return SERVER_IP;
    }

    public void setSERVER_IP(String server_ip) {
        SERVER_IP = server_ip;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String username) {
        USERNAME = username;
    }

    public String getPASSWD() {
        return PASSWD;
    }

    public void setPASSWD(String passwd) {
        PASSWD = passwd;
    }
}
