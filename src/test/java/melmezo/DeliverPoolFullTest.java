/*
 * Checks that when the deliver pool is full, an uplink is written to logs/smsDeliver.log and a
 * status report to logs/smsRpt.log.
 */
package melmezo;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import melmezo.sms.SmsPool;
import proxy.SmsProxy;
import smsmessage.sms.DELIVER;
import smsmessage.sms.SMSclientSubmit;

public class DeliverPoolFullTest {
	private static void awaitInLog(String file, String text) throws Exception {
		Path path = Paths.get("logs", file);
		long end = System.currentTimeMillis() + 15000;
		while (!Files.exists(path) || !new String(Files.readAllBytes(path), StandardCharsets.UTF_8).contains(text)) {
			assertTrue(text + " is not in " + path, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void fullPoolWritesReportsAndUplinksToTheirLogs() throws Exception {
		SmsProxy proxy = ProxyFixture.startProxy(ProxyFixture.PASSWORD, 100);
		ProxyFixture.startBoundClient();
		// Adds default_poolNum empty delivers so that the pool is full before the uplink and the
		// report arrive.
		for (int i = Integer.parseInt(Config.getInstance().getDefault_poolNum()); i > 0; i--) {
			SmsPool.getInstance().addDELIVER(new DELIVER());
		}
		String text = "uplink " + System.nanoTime();
		proxy.uplink("13911112222", "10086", text);
		SMSclientSubmit mt = new SMSclientSubmit();
		mt.setDestID("13900000001");
		mt.setMsgContent("hi");
		String msgId = mt.sendSMS();
		// The trailing comma stops a longer content that starts with the same text from matching.
		awaitInLog("smsDeliver.log", "msgContent=" + text + ",");
		awaitInLog("smsRpt.log", "msgContent=" + msgId + ",");
	}
}
