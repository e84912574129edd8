package smsmessage.sms;

import com.sitech.common.util.IntByteTransformUtil;

import org.apache.log4j.Logger;

import smsmessage.MsgHead;

/**
 * One received deliver. With messageType 1 it is a status report: msgContent holds the message id,
 * reserve the status text and reportState the outcome. Otherwise it is an uplink message, possibly
 * one segment of a long message.
 */
public class DELIVER {
	private static Logger logger = Logger.getLogger(DELIVER.class);
	public MsgHead head;
	public InterProtocol inData;
	public String destID = "";
	public String serviceID = "";
	public byte msgFmt;
	public String srcID = "";

	public byte srcType = 0;
	public int msgLength;

	public String msgContent = "";

	/**
	 * Filled only for msgFmt 4 content without a segment header; msgContent then stays empty.
	 */
	public byte[] msgByte = null;

	/**
	 * Defaults to "0", unlike the other string fields, which default to "".
	 */
	public String linkID = "0";
	public String ariveTime = "";

	public int messageType = 0;
	/**
	 * 0 when the report status is DELIVRD, 1 for any other status.
	 */
	public byte reportState;
	public byte errorCode;
	public String reserve = "";

	// 长短信标记
	public boolean isLongFlag = false;

	// 长短信片数
	public int msgNum = 0;

	// 长短信总数目
	public int totalNum = 0;

	// 长短信ID
	public String longSmsId = "";

	/**
	 * The 6- or 7-byte segment header copied from the start of the content; null for unsegmented
	 * messages.
	 */
	public byte[] longHead;

	/**
	 * longHead, msgByte and the long-message fields are not printed.
	 */
	@Override
	public String toString() {
		return super.toString() + "[" + "destID=" + destID + "," + "serviceID="
				+ serviceID + "," + "msgFmt=" + msgFmt + "," + "srcID=" + srcID
				+ "," + "srcType=" + srcType + "," + "msgLength=" + msgLength
				+ "," + "msgContent=" + msgContent + "," + "linkID=" + linkID
				+ "," + "messageType=" + messageType + "," + "State="
				+ reportState + "," + "ErrorCode=" + errorCode + ","
				+ "Reserve=" + reserve + "," + "ariveTime=" + ariveTime + "]";
	}

	public byte getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(byte errorCode) {
		this.errorCode = errorCode;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public byte getReportState() {
		return reportState;
	}

	public void setReportState(byte state) {
		this.reportState = state;
	}

	/**
	 * @return the destID
	 */
	public String getDestID() {
		return destID;
	}

	/**
	 * @param destID
	 *            the destID to set
	 */
	public void setDestID(String destID) {
		this.destID = destID;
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
	 * @return the inData
	 */
	public InterProtocol getInData() {
		return inData;
	}

	/**
	 * @param inData
	 *            the inData to set
	 */
	public void setInData(InterProtocol inData) {
		this.inData = inData;
	}

	/**
	 * @return the linkID
	 */
	public String getLinkID() {
		return linkID;
	}

	/**
	 * @param linkID
	 *            the linkID to set
	 */
	public void setLinkID(String linkID) {
		this.linkID = linkID;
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

	/**
	 * @return the msgFmt
	 */
	public byte getMsgFmt() {
		return msgFmt;
	}

	/**
	 * @param msgFmt
	 *            the msgFmt to set
	 */
	public void setMsgFmt(int msgFmt) {
		// Keeps element 3 of the 4-byte form of msgFmt. If the conversion throws, msgFmt keeps its
		// previous value.
		try {
			this.msgFmt = IntByteTransformUtil.int2Bytes(4,msgFmt)[3] ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the msgLength
	 */
	public int getMsgLength() {
		return msgLength;
	}

	/**
	 * @param msgLength
	 *            the msgLength to set
	 */
	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}

	/**
	 * @return the serviceID
	 */
	public String getServiceID() {
		return serviceID;
	}

	/**
	 * @param serviceID
	 *            the serviceID to set
	 */
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	/**
	 * @return the srcID
	 */
	public String getSrcID() {
		return srcID;
	}

	/**
	 * @param srcID
	 *            the srcID to set
	 */
	public void setSrcID(String srcID) {
		this.srcID = srcID;
	}

	/**
	 * @return the srcType
	 */
	public byte getSrcType() {
		return srcType;
	}

	/**
	 * @param srcType
	 *            the srcType to set
	 */
	public void setSrcType(byte srcType) {
		this.srcType = srcType;
	}

	/**
	 * @return the ariveTime
	 */
	public String getAriveTime() {
		return ariveTime;
	}

	/**
	 * @param ariveTime
	 *            the ariveTime to set
	 */
	public void setAriveTime(String ariveTime) {
		this.ariveTime = ariveTime;
	}

	/**
	 * Returns messageType, so 1 here also means status report.
	 */
	public int getMsgFlag() {
		return messageType;
	}

	public boolean isLongFlag() {
		return isLongFlag;
	}

	public void setLongFlag(boolean isLongFlag) {
		this.isLongFlag = isLongFlag;
	}

	public String getLongSmsId() {
		return longSmsId;
	}

	public void setLongSmsId(String longSmsId) {
		this.longSmsId = longSmsId;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public byte[] getLongHead() {
		return longHead;
	}

	public void setLongHead(byte[] longHead) {
		this.longHead = longHead;
	}

	public byte[] getMsgByte() {
		return msgByte;
	}

	public void setMsgByte(byte[] msgByte) {
		this.msgByte = msgByte;
	}

}
