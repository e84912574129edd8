package smsmessage.sms;

import smsmessage.MsgHead;

/**
 * Holder for one submit result and the message it belongs to. The fields are protected, so
 * subclasses in the package may set them without the setters. No field is initialised here, so
 * every getter returns null or 0 until set.
 */
public class SubmitResp {
	protected MsgHead head;
	protected byte submitResult;
	protected String submitReserve;

	protected String SrcID;
	protected String DestID;
	protected String msgContent;
	protected String sendId;

	public byte getSubmitResult() {
		return submitResult;
	}

	public void setSubmitResult(byte submitResult) {
		this.submitResult = submitResult;
	}

	public String getSubmitReserve() {
		return submitReserve;
	}

	public void setSubmitReserve(String submitReserve) {
		this.submitReserve = submitReserve;
	}

	/**
	 * @return the head
	 */
	public MsgHead getHead() {
		return head;
	}

	/**
	 * @param head
	 *            the head to set
	 */
	public void setHead(MsgHead head) {
		this.head = head;
	}

	/**
	 * @return the srcID
	 */
	public String getSrcID() {
		return SrcID;
	}

	/**
	 * @param srcID
	 *            the srcID to set
	 */
	public void setSrcID(String srcID) {
		this.SrcID = srcID;
	}

	/**
	 * @return the destID
	 */
	public String getDestID() {
		return DestID;
	}

	/**
	 * @param destID
	 *            the destID to set
	 */
	public void setDestID(String destID) {
		this.DestID = destID;
	}

	/**
	 * @return the msgContent
	 */
	public String getMsgContent() {
		return msgContent;
	}

	/**
	 * @param msgContent
	 *            the msgContent to set
	 */
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getSendId() {
		return sendId;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

}
