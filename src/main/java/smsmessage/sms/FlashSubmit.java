/*
 * Submission preset with message type 1 and fee-user type 1.
 */
package smsmessage.sms;

public class FlashSubmit extends SMSclientSubmit
{
	public FlashSubmit()
	{
		super.setMsgType(1);
		super.setFeeUserType((byte) 1);
	}
}
