/*
 * Checks that a client whose password the proxy refuses keeps binding, and that a send then
 * answers "2" and no submit reaches the proxy.
 */
package melmezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import proxy.SmsProxy;
import smsmessage.sms.SMSclientSubmit;

public class BindRefusedTest {
	@Test
	public void refusedClientRetriesAndAnswersNoConnection() throws Exception {
		SmsProxy proxy = ProxyFixture.startProxy("another password", 100);
		SmsClient.getInstance();
		// Two refusal lines show that the bind was tried again after the first refusal.
		ProxyFixture.awaitLines(proxy, l -> l.startsWith("bind diy09 refused"), 2);
		SMSclientSubmit mt = new SMSclientSubmit();
		mt.setDestID("13900000001");
		mt.setMsgContent("hi");
		assertEquals("2", mt.sendSMS());
		assertEquals(0, ProxyFixture.countLines(proxy, l -> l.startsWith("submit ")));
	}
}
