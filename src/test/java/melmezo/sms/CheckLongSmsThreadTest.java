/*
 * Feeds message parts straight into LongSmsQueue and checks what the CheckLongSmsThread, started
 * once for the class, joins from them. Each part's content is a user-data header followed by
 * UTF-16BE text, turned into a deliver through DeliverUtil.toDELIVER. The joined messages are read
 * back through ComFun.getSMS.
 */
package melmezo.sms;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import melmezo.Config;
import melmezo.ProxyFixture;
import smsmessage.sms.DeliverUtil;

public class CheckLongSmsThreadTest {
	@BeforeClass
	public static void start() {
		Config.getInstance().setConnLongSmsSleep("1");
		new CheckLongSmsThread().start();
	}

	/**
	 * Builds content as the header bytes followed by the text, wraps it as a fmt 8 deliver from
	 * src, and queues it.
	 */
	private static void queuePart(String src, byte[] head, String text) {
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		byte[] content = new byte[head.length + body.length];
		System.arraycopy(head, 0, content, 0, head.length);
		System.arraycopy(body, 0, content, head.length, body.length);
		LongSmsQueue.getInstance().addMsg(DeliverUtil.toDELIVER(ProxyFixture.deliverBody(8, src, 0, content)));
	}

	@Test
	public void missingPartGetsTheMarker() throws Exception {
		// The header 5,0,3,7,3,n means reference 7, three parts, part n; part 2 never comes, so
		// （短信丢失） is expected in its place between parts 1 and 3.
		queuePart("13955556666", new byte[] { 5, 0, 3, 7, 3, 3 }, "三");
		queuePart("13955556666", new byte[] { 5, 0, 3, 7, 3, 1 }, "一");
		assertEquals("一（短信丢失）三",
				ProxyFixture.awaitDeliver(d -> "13955556666".equals(d.getSrcID())).getMsgContent());
	}

	@Test
	public void headersWhoseBytesRunTogetherStayApart() throws Exception {
		// If the header bytes were simply joined, reference 1 with 12 parts and reference 11 with
		// 2 parts would both give "112"; the test expects two separate messages.
		queuePart("13944445555", new byte[] { 5, 0, 3, 1, 12, 1 }, "甲");
		queuePart("13944445555", new byte[] { 5, 0, 3, 11, 2, 1 }, "乙");
		queuePart("13944445555", new byte[] { 5, 0, 3, 11, 2, 2 }, "丙");
		HashSet<String> joined = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			joined.add(ProxyFixture.awaitDeliver(d -> "13944445555".equals(d.getSrcID())).getMsgContent());
		}
		// Reference 1 gets only part 1 of 12, so the marker fills the 11 missing parts; reference
		// 11 is complete.
		assertEquals(new HashSet<String>(Arrays.asList("甲" + "（短信丢失）".repeat(11), "乙丙")), joined);
	}

	@Test
	public void sevenByteHeaderIsJoined() throws Exception {
		// The seven-byte header has a two-byte reference 0,9 and two parts; part 2 arrives first,
		// yet the text is expected in part order.
		queuePart("13977778888", new byte[] { 6, 8, 4, 0, 9, 2, 2 }, "乙");
		queuePart("13977778888", new byte[] { 6, 8, 4, 0, 9, 2, 1 }, "甲");
		assertEquals("甲乙", ProxyFixture.awaitDeliver(d -> "13977778888".equals(d.getSrcID())).getMsgContent());
	}
}
