/*
 * Supplies the slide window's callbacks for SMS messages: stamping send time and count before each
 * send, judging a message overdue after the configured seconds, and reporting overdue ones as
 * delivered with an EXPIRED status.
 */
package melmezo.slideWindow;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.slidewindow.SlideWindowInvoke;

import java.nio.channels.SocketChannel;
import java.util.Calendar;
import java.util.List;

import melmezo.Config;
import melmezo.sms.SmsSendMsgThread;

import smsmessage.sms.DeliverUtil;
import smsmessage.sms.SubmitUtil;

public class SlideWindowInvokeImpl implements SlideWindowInvoke<SmsMt> {
    private static Config config = Config.getInstance();
    /**
     * Parsed once when the class loads; a non-numeric setting makes class loading fail.
     */
    private static int maxSendTimes = Integer.parseInt(config.getMaxSendTimes());
    private static int overTimeSecond = Integer.parseInt(config.getOverTimeSecond());

    @Override
    public boolean isOverTime(SmsMt sm) {
        // Elapsed milliseconds since the stamped send time must exceed overTimeSecond times 1000;
        // with 30, a message sent 31 s ago is overdue while one sent exactly 30 s ago is not.
        return Calendar.getInstance().getTimeInMillis() - sm.getSendTime().getTime() > 1000 * overTimeSecond;
    }

    @Override
    public void beforeSendProcess(SmsMt sm) {
        sm.setSendTime(Calendar.getInstance().getTime());
        // Yields 1 for a first send and adds one on each resend, giving the count that
        // processOverTimeImpl compares with maxSendTimes.
        sm.setSendCount(0 == sm.getSendCount() ? 1 : sm.getSendCount() + 1);
    }

    public void processOverTime(List<SmsMt> lOverTimeSm) {
        for (SmsMt sm : lOverTimeSm) {
            DeliverUtil.simulateDeliver(sm, "EXPIRED");
        }
    }

    // Resends while below the send limit, otherwise reports the message as delivered with the given status
    public static void processOverTimeImpl(SmsMt sm, String reserve) {
        // With maxSendTimes 3, a count of 2 is resent over SmsSendMsgThread's shared channel,
        // while a count of 3 is reported with the given status.
        if (sm.getSendCount() < maxSendTimes) {
            SocketChannel channel = SmsSendMsgThread.channel;
            SubmitUtil.sendMsg(channel, sm);
        } else {
            DeliverUtil.simulateDeliver(sm, reserve);
        }
    }

    /**
     * Instance setter writing a static field, so it changes the limit for every caller, including
     * processOverTimeImpl.
     */
    public void setMaxSendTimes(int maxSendTimes) {
        SlideWindowInvokeImpl.maxSendTimes = maxSendTimes;
    }

    public void setOverTimeSecond(int overTimeSecond) {
        SlideWindowInvokeImpl.overTimeSecond = overTimeSecond;
    }
}
