/*
 * Checks SubmitUtil.convertFormatSMS, which splits entries of the form number#value#value, fills
 * each $ of the template with that number's values in order, adds one FormatBean per number, and
 * answers a two-digit code.
 */
package smsmessage.sms;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubmitUtilTest {
	private static final String CONTENT = "$你好，话费消费额为$元。";

	@Test
	public void fillsEachNumbersValuesInOrder() {
		List<FormatBean> beans = new ArrayList<FormatBean>();
		// A $ inside a value, as in 李$1, stays as text and is not filled again; success answers
		// "00".
		assertEquals("00", SubmitUtil.convertFormatSMS("13810000000#张三#128,15001390000#李$1#100", CONTENT, beans));
		assertEquals(2, beans.size());
		assertEquals("13810000000", beans.get(0).getTel());
		assertEquals("张三你好，话费消费额为128元。", beans.get(0).getContent());
		assertEquals("15001390000", beans.get(1).getTel());
		assertEquals("李$1你好，话费消费额为100元。", beans.get(1).getContent());
	}

	@Test
	public void badFormatsAnswerTheirCodes() {
		// A single entry gives 01, an entry with no values 02, a first entry with one value for
		// two $ 03, and a null template 04.
		assertEquals("01", SubmitUtil.convertFormatSMS("13810000000#张三#128", CONTENT, new ArrayList()));
		assertEquals("02", SubmitUtil.convertFormatSMS("13810000000#张三#128,15001390000", CONTENT, new ArrayList()));
		assertEquals("03", SubmitUtil.convertFormatSMS("13810000000#张三,15001390000#李四#100", CONTENT, new ArrayList()));
		assertEquals("04", SubmitUtil.convertFormatSMS("13810000000#张三#128,15001390000#李四#100", null, new ArrayList()));
	}
}
