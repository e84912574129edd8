/*
 * Checks how DeliverUtil.toDELIVER reads deliver bodies built by SmsProxy.deliverBody: status
 * reports in GBK with messageType 1, and an uplink in UCS-2 without a header.
 */
package smsmessage.sms;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import melmezo.ProxyFixture;

public class DeliverUtilTest {
	/**
	 * Builds a report body with fmt 15, from 13900000001, messageType 1 and the text in GBK.
	 */
	private static DELIVER report(String text) {
		return DeliverUtil.toDELIVER(ProxyFixture.deliverBody(15, "13900000001", 1, text.getBytes(Charset.forName("GBK"))));
	}

	@Test
	public void deliveredReportKeepsTheMsgIdWithoutItsSuffix() {
		// The "_2" after the msgid is dropped from msgContent; the status goes to reserve, and
		// DELIVRD gives reportState 0.
		DELIVER deliver = report("msgid:20261218010101000000001_2,status:DELIVRD,submitdate:2612180101,donedate:2612180102");
		assertEquals(1, deliver.getMsgFlag());
		assertEquals("20261218010101000000001", deliver.getMsgContent());
		assertEquals("DELIVRD", deliver.getReserve());
		assertEquals(0, deliver.getReportState());
		assertEquals("13900000001", deliver.getSrcID());
	}

	@Test
	public void unsegmentedUcs2UplinkIsDecoded() {
		DELIVER deliver = DeliverUtil.toDELIVER(ProxyFixture.deliverBody(8, "13911112222", 0, "你好".getBytes(StandardCharsets.UTF_16BE)));
		assertEquals("你好", deliver.getMsgContent());
	}

	@Test
	public void anyOtherStatusIsAFailure() {
		DELIVER deliver = report("msgid:42,status:UNDELIV,submitdate:2612180101,donedate:2612180102");
		assertEquals("UNDELIV", deliver.getReserve());
		assertEquals(1, deliver.getReportState());
	}

	@Test
	public void reportOfFewerThanFourPartsComesBackPartlyFilled() {
		// With only two comma-separated parts, the whole text stays in msgContent and reserve is
		// empty, but srcID is still read.
		DELIVER deliver = report("msgid:42,status:DELIVRD");
		assertEquals("13900000001", deliver.getSrcID());
		assertEquals("msgid:42,status:DELIVRD", deliver.getMsgContent());
		assertEquals("", deliver.getReserve());
	}
}
