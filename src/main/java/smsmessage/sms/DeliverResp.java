/*
 * Encodes the reply to a received message, with status 1, empty error text and the sequence number
 * copied from that message's header; returns null if encoding throws.
 */
package smsmessage.sms;

import com.sitech.common.model.socket.SmsRsp;

import java.nio.ByteBuffer;

import smsmessage.MsgHead;

public class DeliverResp {
	 public DeliverResp(){
	 }
	 public ByteBuffer getDeleverRsp(MsgHead head){
		 SmsRsp sr = new SmsRsp();
		 sr.setTotalLength(sr.SMSRSP_TOTAL_LENGTH);
		 sr.setCommandId(0x80000004);
		 sr.setSequenceId(head.seqno);
		 sr.setStatus(1);
		 sr.setErrorMsg("");
		 ByteBuffer bf = null;
		 try {
			bf = ByteBuffer.wrap(sr.encode());
		 } catch (Exception e) {
				e.printStackTrace();
		 }
		 return bf;
	}
}
