/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the submit (command 3). After the header: msgId 32, int msgType, int priority, int pkTotal,
 * int pkNumber, serviceId 10, int feeUserType, int msgFmt, msgSrc 6, srcId 21, validTime 17,
 * int registeredDelivery, int destNum, int destLength, destTerminalId (destLength bytes),
 * int msgLength, content (msgLength bytes, GBK). sendTime and sendCount stay on the client.
 */
package com.sitech.common.model.socket;

import java.nio.ByteBuffer;
import java.util.Date;

public class SmsMt extends Packet {
	/** The fixed part; destTerminalId and the content follow it. */
	public static final int SMSMT_TOTAL_LENGTH = 12 + 32 + 4 * 4 + 10 + 4 + 4 + 6 + 21 + 17 + 4 * 4;

	private String msgId = "";
	private int msgType;
	private int priority;
	private int pkTotal;
	private int pkNumber;
	private String serviceId = "";
	private int feeUserType;
	private int msgFmt;
	private String msgSrc = "";
	private String srcId = "";
	private String validTime = "";
	private int registeredDelivery;
	private int destNum;
	private int destLength;
	private String destTerminalId = "";
	private int msgLength;
	private String msgContent = "";
	private Date sendTime;
	private int sendCount;

	@Override
	protected int length() {
		return SMSMT_TOTAL_LENGTH + destLength + msgLength;
	}

	@Override
	protected void encodeBody(ByteBuffer bb) {
		putString(bb, msgId, 32);
		bb.putInt(msgType).putInt(priority).putInt(pkTotal).putInt(pkNumber);
		putString(bb, serviceId, 10);
		bb.putInt(feeUserType).putInt(msgFmt);
		putString(bb, msgSrc, 6);
		putString(bb, srcId, 21);
		putString(bb, validTime, 17);
		bb.putInt(registeredDelivery).putInt(destNum).putInt(destLength);
		putString(bb, destTerminalId, destLength);
		bb.putInt(msgLength);
		putString(bb, msgContent, msgLength);
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPkTotal() {
		return pkTotal;
	}

	public void setPkTotal(int pkTotal) {
		this.pkTotal = pkTotal;
	}

	public int getPkNumber() {
		return pkNumber;
	}

	public void setPkNumber(int pkNumber) {
		this.pkNumber = pkNumber;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public int getFeeUserType() {
		return feeUserType;
	}

	public void setFeeUserType(int feeUserType) {
		this.feeUserType = feeUserType;
	}

	public int getMsgFmt() {
		return msgFmt;
	}

	public void setMsgFmt(int msgFmt) {
		this.msgFmt = msgFmt;
	}

	public String getMsgSrc() {
		return msgSrc;
	}

	public void setMsgSrc(String msgSrc) {
		this.msgSrc = msgSrc;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setRegisteredDelivery(int registeredDelivery) {
		this.registeredDelivery = registeredDelivery;
	}

	public void setDestNum(int destNum) {
		this.destNum = destNum;
	}

	public void setDestLength(int destLength) {
		this.destLength = destLength;
	}

	public String getDestTerminalId() {
		return destTerminalId;
	}

	public void setDestTerminalId(String destTerminalId) {
		this.destTerminalId = destTerminalId;
	}

	public int getMsgLength() {
		return msgLength;
	}

	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
}
