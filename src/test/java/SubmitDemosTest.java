import org.junit.Test;

import melmezo.Config;
import melmezo.ProxyFixture;

public class SubmitDemosTest {
	@Test(timeout = 20000)
	public void permanentErrorsGiveTheMessageUp() throws Exception {
		ProxyFixture.startProxy(ProxyFixture.PASSWORD, 100);
		ProxyFixture.startBoundClient();
		Config.getInstance().setLongSms_Len("0");
		new SubmitFlashSms1().run();
		new SubmitSms5().start();
		// SubmitSms5 stamps begin when it moves on to its second message
		while (MainSmsDemo1.begin == 0) {
			Thread.sleep(20);
		}
	}
}
