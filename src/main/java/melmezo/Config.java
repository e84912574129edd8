/*
 * Holds the SMS client's settings as strings, filled from the diy09SMS resource bundle when the
 * shared instance is built at class load. Each key is read on its own, so a missing key leaves
 * only that field at its built-in default and logs the miss. A missing bundle leaves every field
 * at its default. Other classes fetch the instance through getInstance and parse the numeric
 * strings themselves, such as the send limit, overtime seconds and sweep interval used by the
 * slide-window classes.
 */
package melmezo;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Config {

    /**
     * Must stay declared before config below, because static fields are initialised in order and
     * the constructor logs through this logger whenever a key or the bundle is missing.
     */
    private static Logger logger = Logger.getLogger("Config.class");
    /**
     * Built eagerly when the class loads, so getInstance callers share one read of the bundle; the
     * public constructor still lets others build separate instances that read the bundle again.
     */
    private static Config config = new Config();

    public static Config getInstance() {
        return config;
    }

    /**
     * Kept after construction but not read again by any method here.
     */
    private ResourceBundle pro = null;
    /**
     * Stays empty unless the bundle supplies it; there is no fallback server address.
     */
    private String SERVER_IP = "";
    private String ACTIVETEST_INTERVAL = "30";
    private String USERNAME = "";
    private String PASSWORD = "";
    /**
     * SmsClient reads SERVER_PORT from the bundle itself rather than from this field.
     */
    private String SERVER_PORT = "7890";
    private String INTERSERVICEID = "10";
    private String longSms_Len = "670";
    private String default_poolNum = "500";
    private String default_submitSleep = "0";
    /**
     * resend_Count, useSubmitResp, overtime and startCheckMsg are never read from the bundle, so
     * they keep these values unless a setter changes them.
     */
    private String resend_Count = "0";
    private String default_reConn = "1000";
    private String useSubmitResp = "0";
    private String overtime = "600000";
    private String startCheckMsg = "100";
    private String connLongSmsSleep = "180";
    private String normalSmsLen = "140";
    private String massSendMax = "100";
    /**
     * Not read from the bundle either; only setMassMmsSendMax and setMassWapSendMax change these
     * two.
     */
    private String massMmsSendMax = "10";
    private String massWapSendMax = "100";

    private String submit_rep_log="0";
    /**
     * maxSendTimes and overTimeSecond are parsed with Integer.parseInt in SlideWindowInvokeImpl's
     * static initialiser, so a non-numeric bundle value makes that class fail to load.
     */
    private String maxSendTimes="3";
    private String overTimeSecond="30";
    /**
     * Seconds between overtime sweeps; SlideWindowOverTime parses it once and multiplies by 1000
     * for its sleep, so 10 gives 10000 ms.
     */
    private String overTimeDealInterval="10";

    public String getOverTimeDealInterval() {
        return overTimeDealInterval;
    }

    /**
     * Changing this after SlideWindowOverTime has loaded has no effect there, because that class
     * keeps its own parsed copy in a static field.
     */
    public void setOverTimeDealInterval(String overTimeDealInterval) {
        this.overTimeDealInterval = overTimeDealInterval;
    }

    public String getSubmit_rep_log() {
        return submit_rep_log;
    }

    public void setSubmit_rep_log(String submit_rep_log) {
        this.submit_rep_log = submit_rep_log;
    }

    public String getMassMmsSendMax() {
        return massMmsSendMax;
    }

    public void setMassMmsSendMax(String massMmsSendMax) {
        this.massMmsSendMax = massMmsSendMax;
    }

    public String getMassWapSendMax() {
        return massWapSendMax;
    }

    public void setMassWapSendMax(String massWapSendMax) {
        this.massWapSendMax = massWapSendMax;
    }

    public String getMassSendMax() {
        return massSendMax;
    }

    public void setMassSendMax(String massSendMax) {
        this.massSendMax = massSendMax;
    }

    /**
     * Each key sits in its own try, so a MissingResourceException for one key leaves that field at
     * its default and the lookups go on with the next key; no key depends on another.
     */
    public Config() {
        try {
            // Looks the bundle up for the default locale on the classpath; if it cannot be found,
            // the outer catch logs once and every field keeps its declared default.
            pro = ResourceBundle.getBundle("diy09SMS");
            try {
                SERVER_IP = pro.getString("SERVER_IP");
            } catch (Exception e) {
                logger.info("The API's property SERVER_IP was not found!!" + e);
            }
            try {
                ACTIVETEST_INTERVAL = pro.getString("ACTIVETEST_INTERVAL");
            } catch (Exception e) {
                logger.info("The API's property ACTIVETEST_INTERVAL was not found!!" + e);
            }

            try {
                USERNAME = pro.getString("USERNAME");
            } catch (Exception e) {
                logger.info("The API's property USERNAME was not found!!" + e);
            }
            try {
                PASSWORD = pro.getString("PASSWORD");
            } catch (Exception e) {
                logger.info("The API's property PASSWORD was not found!!" + e);
            }
            try {
                SERVER_PORT = pro.getString("SERVER_PORT");
            } catch (Exception e) {
                logger.info("The API's property SERVER_PORT was not found!!" + e);
            }
            try {
                INTERSERVICEID = pro.getString("INTERSERVICEID");
            } catch (Exception e) {
                logger.info("The API's property INTERSERVICEID was not found!!" + e);
            }
            try {
                longSms_Len = pro.getString("longSms_Len");
            } catch (Exception e) {
                logger.info("The API's property longSms_Len was not found!!" + e);
            }
            try {
                default_poolNum = pro.getString("default_poolNum");
            } catch (Exception e) {
                logger.info("The API's property default_poolNum was not found!!" + e);
            }
            try {
                default_submitSleep = pro.getString("default_submitSleep");
            } catch (Exception e) {
                logger.info("The API's property default_submitSleepwas not found!!" + e);
            }
            try {
                default_reConn = pro.getString("default_reConn");
            } catch (Exception e) {
                logger.info("The API's property default_reConn was not found!!" + e);
            }
            try {
                normalSmsLen = pro.getString("normalSmsLen");
            } catch (Exception e) {
                logger.info("The API's property normalSmsLen was not found!!" + e);
            }
            try {
                connLongSmsSleep = pro.getString("connLongSmsSleep");
            } catch (Exception e) {
                logger.info("The API's property connLongSmsSleep was not found!!" + e);
            }
            try {
                massSendMax = pro.getString("massSendMax");
            } catch (Exception e) {
                logger.info("The API's property massSendMax was not fountd!!" + e);
            }
            try {
                submit_rep_log = pro.getString("submit_rep_log");
            } catch (Exception e) {
                logger.info("The API's property submit_rep_log was not fountd!!" + e);
            }

            try {
                maxSendTimes = pro.getString("maxSendTimes");
            } catch (Exception e) {
                logger.info("The API's property maxSendTimes was not fountd!!" + e);
            }
            try {
                overTimeSecond = pro.getString("overTimeSecond");
            } catch (Exception e) {
                logger.info("The API's property overTimeSecond was not fountd!!" + e);
            }
            try {
                overTimeDealInterval = pro.getString("overTimeDealInterval");
            } catch (Exception e) {
                logger.info("The API's property overTimeDealInterval was not fountd!!" + e);
            }

        } catch (Exception e1) {
            // Reached only when the bundle itself fails to load, since each per-key failure is
            // caught inside.
            logger.info("The API's property was not found!!" + e1);
        }
    }



    public String getACTIVETEST_INTERVAL() {
        return ACTIVETEST_INTERVAL;
    }

    /**
     * Setters write the shared instance directly; nothing here validates or parses the value, so a
     * bad number only fails where a caller parses it.
     */
    public void setACTIVETEST_INTERVAL(String activetest_interval) {
        ACTIVETEST_INTERVAL = activetest_interval;
    }

    public String getDefault_poolNum() {
        return default_poolNum;
    }

    public void setDefault_poolNum(String default_poolNum) {
        this.default_poolNum = default_poolNum;
    }

    public String getDefault_reConn() {
        return default_reConn;
    }

    public void setDefault_reConn(String default_reConn) {
        this.default_reConn = default_reConn;
    }

    public String getDefault_submitSleep() {
        return default_submitSleep;
    }

    public void setDefault_submitSleep(String default_submitSleep) {
        this.default_submitSleep = default_submitSleep;
    }

    public String getINTERSERVICEID() {
        return INTERSERVICEID;
    }

    public void setINTERSERVICEID(String interserviceid) {
        INTERSERVICEID = interserviceid;
    }

    public String getLongSms_Len() {
        return longSms_Len;
    }

    public void setLongSms_Len(String longSms_Len) {
        this.longSms_Len = longSms_Len;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overTime) {
        this.overtime = overTime;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String password) {
        PASSWORD = password;
    }

    public String getResend_Count() {
        return resend_Count;
    }

    public void setResend_Count(String resend_Count) {
        this.resend_Count = resend_Count;
    }

    public String getSERVER_IP() {
        return SERVER_IP;
    }

    public void setSERVER_IP(String server_ip) {
        SERVER_IP = server_ip;
    }

    public String getSERVER_PORT() {
        return SERVER_PORT;
    }

    public void setSERVER_PORT(String server_port) {
        SERVER_PORT = server_port;
    }

    public String getStartCheckMsg() {
        return startCheckMsg;
    }

    public void setStartCheckMsg(String startCheckMsg) {
        this.startCheckMsg = startCheckMsg;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String username) {
        USERNAME = username;
    }

    public String getUseSubmitResp() {
        return useSubmitResp;
    }

    public void setUseSubmitResp(String useSubmitResp) {
        this.useSubmitResp = useSubmitResp;
    }

    public String getConnLongSmsSleep() {
        return connLongSmsSleep;
    }

    public void setConnLongSmsSleep(String connLongSmsSleep) {
        this.connLongSmsSleep = connLongSmsSleep;
    }

    public String getNormalSmsLen() {
        return normalSmsLen;
    }

    public void setNormalSmsLen(String nomalSmsLen) {
        this.normalSmsLen = nomalSmsLen;
    }

    public String getMaxSendTimes() {
        return maxSendTimes;
    }

    /**
     * SlideWindowInvokeImpl keeps the value it parsed at load, so this does not change the limit
     * it applies; its own setMaxSendTimes does.
     */
    public void setMaxSendTimes(String maxSendTimes) {
        this.maxSendTimes = maxSendTimes;
    }

    public String getOverTimeSecond() {
        return overTimeSecond;
    }

    /**
     * Likewise SlideWindowInvokeImpl keeps its parsed copy; only its setOverTimeSecond changes the
     * timeout it uses.
     */
    public void setOverTimeSecond(String overTimeSecond) {
        this.overTimeSecond = overTimeSecond;
    }
}
