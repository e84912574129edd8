/*
 * Pairs one destination number with its filled-in text; SubmitUtil.convertFormatSMS adds one of
 * these to a list for each number.
 */
package smsmessage.sms;

/**
 * 格式化短信：一个号码与它填好的内容
 */
public class FormatBean {
	private String tel;
	private String content;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
