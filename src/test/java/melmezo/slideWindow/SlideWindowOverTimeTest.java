/*
 * Checks that SmsSlideWindow.dealOverTime turns a submit left in the window past the over-time
 * limit into an EXPIRED failure report, from srcID = destination, and removes it from the window.
 * The first test calls dealOverTime directly. The second test relies on a SlideWindowOverTime
 * thread that has been interrupted once.
 */
package melmezo.slideWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sitech.common.model.socket.SmsMt;

import melmezo.ComFun;
import melmezo.Config;
import melmezo.ProxyFixture;
import smsmessage.sms.DELIVER;

// the sweeper that the second test starts must not find the first test's entries
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlideWindowOverTimeTest {
	@Test
	public void unansweredSubmitIsReportedExpired() throws Exception {
		// The limit is 0 seconds; the 5 ms sleep below puts entry 2 past it.
		new SlideWindowInvokeImpl().setOverTimeSecond(0);
		SmsMt answered = new SmsMt();
		// Entry 1 is removed at once, as an answered submit would be, so it must not produce a
		// report.
		SmsSlideWindow.slideWindow.put(1, answered);
		SmsSlideWindow.slideWindow.remove(1);
		SmsMt unanswered = new SmsMt();
		unanswered.setMsgId("20261218010101000000002");
		unanswered.setDestTerminalId("13900000001");
		SmsSlideWindow.slideWindow.put(2, unanswered);
		Thread.sleep(5);

		SmsSlideWindow.slideWindow.dealOverTime();

		DELIVER report = ComFun.getSMS();
		assertEquals(1, report.getMsgFlag());
		assertEquals("20261218010101000000002", report.getMsgContent());
		assertEquals("13900000001", report.getSrcID());
		assertEquals("EXPIRED", report.getReserve());
		assertEquals(1, report.getReportState());
		// Only one report arrives, because the removed entry 1 produced none.
		assertNull(ComFun.getSMS());
		// The expired entry has been taken out of the window.
		assertNull(SmsSlideWindow.slideWindow.remove(2));
	}

	@Test
	public void unansweredSubmitIsSweptAfterAnInterrupt() throws Exception {
		Config.getInstance().setOverTimeDealInterval("1");
		new SlideWindowInvokeImpl().setOverTimeSecond(0);
		SlideWindowOverTime sweeper = new SlideWindowOverTime();
		sweeper.start();
		// The interrupt comes right after start, yet sweeping is expected to go on and catch entry
		// 3, which is put in afterwards.
		sweeper.interrupt();
		SmsMt unanswered = new SmsMt();
		unanswered.setMsgId("20261218010101000000003");
		SmsSlideWindow.slideWindow.put(3, unanswered);
		assertEquals("EXPIRED", ProxyFixture.awaitReport(unanswered.getMsgId()).getReserve());
	}
}
