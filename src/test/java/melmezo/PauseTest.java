/*
 * Checks that pausing a bound client closes its connection and that a send afterwards answers "2".
 */
package melmezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import proxy.SmsProxy;
import smsmessage.sms.SMSclientSubmit;

public class PauseTest {
	@Test
	public void pauseDropsTheConnection() throws Exception {
		SmsProxy proxy = ProxyFixture.startProxy(ProxyFixture.PASSWORD, 100);
		ProxyFixture.startBoundClient();
		SmsClient.getInstance().pause();
		// A proxy line ending in " closed" shows that the socket was dropped.
		ProxyFixture.awaitLines(proxy, l -> l.endsWith(" closed"), 1);
		SMSclientSubmit mt = new SMSclientSubmit();
		mt.setDestID("13900000001");
		mt.setMsgContent("hi");
		assertEquals("2", mt.sendSMS());
	}
}
