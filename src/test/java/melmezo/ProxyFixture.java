package melmezo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.function.Predicate;

import melmezo.sms.PowerFlag;
import melmezo.sms.SmsSendMsgThread;
import proxy.SmsProxy;
import smsmessage.sms.DELIVER;

/** Starts the stand-in proxy on the port of diy09SMS.properties and waits on what the client gets. */
public class ProxyFixture {
	public static final String USER = "diy09";
	public static final String PASSWORD = "diy09pass";

	public static SmsProxy startProxy(String password, int flux) throws Exception {
		return new SmsProxy(Integer.parseInt(Config.getInstance().getSERVER_PORT()), USER, password, flux);
	}

	/** Starts the client as the demos do and waits until its bind is accepted. */
	public static void startBoundClient() throws Exception {
		SmsClient.getInstance();
		long end = System.currentTimeMillis() + 15000;
		while (PowerFlag.getInstance().getConnFlag() != 0 || SmsSendMsgThread.channel == null) {
			if (System.currentTimeMillis() > end) {
				fail("the client was not bound");
			}
			Thread.sleep(20);
		}
	}

	/** The first deliver from ComFun.getSMS that matches, dropping the others. */
	public static DELIVER awaitDeliver(Predicate<DELIVER> wanted) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			DELIVER deliver = ComFun.getSMS();
			if (deliver == null) {
				Thread.sleep(20);
			} else if (wanted.test(deliver)) {
				return deliver;
			}
		}
		throw new AssertionError("no such deliver came");
	}

	public static DELIVER awaitReport(String msgId) throws Exception {
		return awaitDeliver(d -> d.getMsgFlag() == 1 && msgId.equals(d.getMsgContent()));
	}

	/** Waits until the proxy has printed count lines that match. */
	public static void awaitLines(SmsProxy proxy, Predicate<String> wanted, int count) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (countLines(proxy, wanted) < count) {
			assertTrue("the proxy printed no such line", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static int countLines(SmsProxy proxy, Predicate<String> wanted) {
		synchronized (proxy.lines) {
			return (int) proxy.lines.stream().filter(wanted).count();
		}
	}

	/** A deliver's body as the proxy sends it, read back by DeliverUtil.toDELIVER. */
	public static ByteBuffer deliverBody(int msgFmt, String src, int messageType, byte[] content) {
		return ByteBuffer.wrap(SmsProxy.deliverBody("", "10086", "", msgFmt, src, messageType, content));
	}
}
