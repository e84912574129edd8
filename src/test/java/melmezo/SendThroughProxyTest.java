/*
 * Runs the client's sending and receiving jobs against one SmsProxy that is bound once for the
 * whole class. Each send goes through SMSclientSubmit, FlashSubmit or ComFun. The test then waits
 * either for the proxy's printed line "submit <id> to <dest> type <t> fmt <f>: <text>" or for a
 * deliver from ComFun.getSMS, such as the status report that carries the msgId. The other tests
 * check the codes that a send answers when it stops before submitting, and check uplinks sent by
 * the proxy.
 */
package melmezo;

import static melmezo.ProxyFixture.awaitDeliver;
import static melmezo.ProxyFixture.awaitLines;
import static melmezo.ProxyFixture.awaitReport;
import static melmezo.ProxyFixture.countLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sitech.common.model.socket.SmsMt;

import proxy.SmsProxy;
import smsmessage.sms.DELIVER;
import smsmessage.sms.FlashSubmit;
import smsmessage.sms.SMSclientSubmit;

/** The sending and receiving jobs of the demos, through the client bound to the stand-in proxy. */
public class SendThroughProxyTest {
	/**
	 * Every test shares this proxy; awaitDeliver skips delivers that do not match, so leftovers
	 * from other tests do not disturb a test.
	 */
	private static SmsProxy proxy;

	@BeforeClass
	public static void start() throws Exception {
		Config.getInstance().setConnLongSmsSleep("1");
		proxy = ProxyFixture.startProxy(ProxyFixture.PASSWORD, 100);
		ProxyFixture.startBoundClient();
	}

	/**
	 * Sets destination, content and priority 1 on mt and returns it, so the call can be chained
	 * with a send.
	 */
	private static SMSclientSubmit submit(SMSclientSubmit mt, String dest, String content) {
		mt.setDestID(dest);
		mt.setMsgContent(content);
		mt.setPriority(1);
		return mt;
	}

	@Test
	public void smsComesBackDelivered() throws Exception {
		// Makes 900 characters of mixed Chinese and ASCII; the proxy line is expected to carry the
		// whole text under the one msgId, with fmt 15.
		String content = "测testtest".repeat(100);
		String msgId = submit(new SMSclientSubmit(), "13900000000", content).sendSMS();
		awaitLines(proxy, l -> l.equals("submit " + msgId + " to 13900000000 type 0 fmt 15: " + content), 1);
		DELIVER report = awaitReport(msgId);
		// A DELIVRD status gives reportState 0, and the report's source is the number the message
		// was sent to.
		assertEquals("DELIVRD", report.getReserve());
		assertEquals(0, report.getReportState());
		assertEquals("13900000000", report.getSrcID());
	}

	@Test
	public void flashSmsComesBackDelivered() throws Exception {
		// An empty flash message is expected as type 1 and fmt 0, with nothing after the colon.
		String msgId = submit(new FlashSubmit(), "13810000000", "").sendSMS();
		awaitLines(proxy, l -> l.equals("submit " + msgId + " to 13810000000 type 1 fmt 0: "), 1);
		assertEquals("DELIVRD", awaitReport(msgId).getReserve());
	}

	@Test
	public void massSendSubmitsOncePerNumber() throws Exception {
		List ids = submit(new FlashSubmit(), "13900000002,13900000001", "你好!").sendSMSList();
		// Two numbers give three entries: a leading "0", then one msgId per number in the order
		// the numbers were listed.
		assertEquals(3, ids.size());
		assertEquals("0", ids.get(0));
		awaitLines(proxy, l -> l.equals("submit " + ids.get(1) + " to 13900000002 type 0 fmt 24: 你好!"), 1);
		awaitLines(proxy, l -> l.equals("submit " + ids.get(2) + " to 13900000001 type 0 fmt 24: 你好!"), 1);
		assertEquals("DELIVRD", awaitReport((String) ids.get(1)).getReserve());
	}

	@Test
	public void formatSmsFillsEachNumbersText() throws Exception {
		// Each number carries its own values after #, and each $ in the template takes the next
		// value; for example, 张三 and 128 fill the first number's text.
		List<List> info = submit(new SMSclientSubmit(), "13810000000#张三#128,15001390000#李四#100",
				"$你好，话费消费额为$元。").sendFormatSMS();
		// info.get(0) holds the code followed by the ids; info.get(1) holds the filled texts in
		// number order.
		List ids = info.get(0);
		assertEquals(3, ids.size());
		assertEquals("0", ids.get(0));
		assertEquals(Arrays.asList("张三你好，话费消费额为128元。", "李四你好，话费消费额为100元。"), info.get(1));
		awaitLines(proxy, l -> l.equals("submit " + ids.get(2) + " to 15001390000 type 0 fmt 15: 李四你好，话费消费额为100元。"), 1);
		assertEquals("DELIVRD", awaitReport((String) ids.get(1)).getReserve());
	}

	@Test
	public void formatSmsKeepsTheRequestsId() throws Exception {
		SmsMt sm = new SmsMt();
		sm.setMsgId("20261218010101000000009");
		sm.setDestTerminalId("13810000000#张三,15001390000#李四");
		sm.setMsgContent("$你好");
		// Because the SmsMt already has a msgId, both numbers' submits reuse it, so the answer is
		// "0" followed by that id twice.
		assertEquals(Arrays.asList("0", sm.getMsgId(), sm.getMsgId()), ComFun.sendFormatSMS(sm).get(0));
		awaitLines(proxy, l -> l.equals("submit " + sm.getMsgId() + " to 15001390000 type 0 fmt 15: 李四你好"), 1);
	}

	@Test
	public void refusedDestinationComesBackAsFailedReport() throws Exception {
		// The letter in the number makes the proxy refuse it; the refusal comes back as a report
		// with reportState 1 and the proxy's reason in reserve.
		String msgId = submit(new SMSclientSubmit(), "1390000000a", "hello").sendSMS();
		DELIVER report = awaitReport(msgId);
		assertEquals("invalid destination 1390000000a", report.getReserve());
		assertEquals(1, report.getReportState());
	}

	@Test
	public void refusesBeforeSending() throws Exception {
		// The submit count taken here must be the same at the end, which shows that none of these
		// sends reached the proxy.
		int submits = countLines(proxy, l -> l.startsWith("submit "));
		// The codes are 4 for 1000 Chinese characters, 5 for 101 numbers, 7 for a blank number,
		// and 78 for a 33-digit number next to a blank one; sendSMSList and sendFormatSMS answer
		// ["6"] for the last two inputs.
		assertEquals("4", submit(new SMSclientSubmit(), "13900000001", "测".repeat(1000)).sendSMS());
		assertEquals("5", submit(new SMSclientSubmit(), String.join(",", Collections.nCopies(101, "13900000001")), "hi").sendSMS());
		assertEquals("7", submit(new SMSclientSubmit(), " ", "hi").sendSMS());
		assertEquals("78", submit(new SMSclientSubmit(), "1".repeat(33) + ", ", "hi").sendSMS());
		assertEquals(Arrays.asList("6"), submit(new SMSclientSubmit(), "13900000001", "hi").sendSMSList());
		assertEquals(Arrays.asList("6"), submit(new SMSclientSubmit(), "13900000001#a,13900000002", "$").sendFormatSMS().get(0));
		assertEquals(submits, countLines(proxy, l -> l.startsWith("submit ")));
	}

	@Test
	public void failureBeforeSendingAnswersNine() throws Exception {
		int submits = countLines(proxy, l -> l.startsWith("submit "));
		// A NormalSmsLen that is not a number makes all three kinds of send answer "9" before
		// submitting.
		Config.getInstance().setNormalSmsLen("x");
		try {
			assertEquals("9", submit(new SMSclientSubmit(), "13900000001", "hi").sendSMS());
			assertEquals(Arrays.asList("9"), submit(new SMSclientSubmit(), "13900000001,13900000002", "hi").sendSMSList());
			assertEquals(Arrays.asList("9"), submit(new SMSclientSubmit(), "13900000001#a,13900000002#b", "$").sendFormatSMS().get(0));
		} finally {
			// Restores 140 in finally so that later tests still see a numeric length.
			Config.getInstance().setNormalSmsLen("140");
		}
		assertEquals(submits, countLines(proxy, l -> l.startsWith("submit ")));
	}

	@Test
	public void shortUplinkReachesTheCaller() throws Exception {
		// A short uplink comes back with msgFlag 0, the proxy's sender as srcID and its
		// destination as destID.
		proxy.uplink("13911112222", "10086", "你好，上行短信");
		DELIVER deliver = awaitDeliver(d -> "13911112222".equals(d.getSrcID()));
		assertEquals(0, deliver.getMsgFlag());
		assertEquals("10086", deliver.getDestID());
		assertEquals("你好，上行短信", deliver.getMsgContent());
	}

	@Test
	public void longUplinkArrivesOnceJoinedInOrder() throws Exception {
		StringBuilder text = new StringBuilder();
		// Builds thirty numbered segments, which the test expects back as a single deliver with
		// the segments joined in order.
		for (int i = 0; i < 30; i++) {
			text.append("第").append(i).append("段测试文字abc");
		}
		proxy.uplink("13933334444", "10086", text.toString());
		assertEquals(text.toString(), awaitDeliver(d -> "13933334444".equals(d.getSrcID())).getMsgContent());
		// After a pause, drains ComFun.getSMS; any further deliver from this sender would mean
		// that a part was passed on again.
		Thread.sleep(3000);
		DELIVER more;
		while ((more = ComFun.getSMS()) != null) {
			assertNull("a part came again", "13933334444".equals(more.getSrcID()) ? more : null);
		}
	}
}
