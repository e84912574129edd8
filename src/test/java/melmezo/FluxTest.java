/*
 * Checks that with the proxy's flux set to three, sends over the limit answer "3" and only the
 * accepted sends reach the proxy as submits.
 */
package melmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import proxy.SmsProxy;
import smsmessage.sms.SMSclientSubmit;

public class FluxTest {
	@Test
	public void sendsOverTheProxysFluxAnswerThree() throws Exception {
		SmsProxy proxy = ProxyFixture.startProxy(ProxyFixture.PASSWORD, 3);
		ProxyFixture.startBoundClient();
		int sent = 0;
		int over = 0;
		for (int i = 0; i < 10; i++) {
			SMSclientSubmit mt = new SMSclientSubmit();
			mt.setDestID("13900000001");
			mt.setMsgContent("hi");
			String retVal = mt.sendSMS();
			if ("3".equals(retVal)) {
				over++;
			} else {
				sent++;
			}
		}
		// three a second, two in the second that the bind set; ten sends may cross into the next
		assertTrue("sent " + sent, sent >= 2 && sent <= 6);
		assertEquals(10, sent + over);
		// Waits for every accepted submit, then pauses so that any extra submit would show up in
		// the second count.
		ProxyFixture.awaitLines(proxy, l -> l.startsWith("submit "), sent);
		Thread.sleep(200);
		assertEquals(sent, ProxyFixture.countLines(proxy, l -> l.startsWith("submit ")));
	}
}
