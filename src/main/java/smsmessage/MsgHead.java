/*
 * Holds a packet header's length, command id and sequence number.
 */
package smsmessage;

/**
 * 消息头：长度、命令字、序列号
 */
public class MsgHead {
	public int len;
	public int commandid;
	public int seqno;

	public int getSeqno() {
		return seqno;
	}
}
