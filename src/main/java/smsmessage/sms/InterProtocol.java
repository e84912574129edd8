package smsmessage.sms;

/**
 * The deliver's own message id.
 */
public class InterProtocol {
	public String UMsgID;
}
