/*
 * Builds the encoded heartbeat response, copying the sequence number from the received header into
 * it, wrapped in a ByteBuffer.
 */
package smsmessage;

import com.sitech.common.model.socket.HeartBeatRsp;

import java.nio.ByteBuffer;

public class ActivetestRsp extends MsgHead {
	public ByteBuffer getNextActiveTestRsp(MsgHead head) {
		HeartBeatRsp hb = new HeartBeatRsp();
		hb.setTotalLength(hb.HEARTBEATRSP_TOTAL_LENGTH);
		hb.setCommandId(0x80000002);
		hb.setSequenceId(head.seqno);

	    ByteBuffer bf = null;
	    try {
	       bf = ByteBuffer.wrap(hb.encode() );
	    } catch (Exception e) {
			e.printStackTrace();
	    }
		// Null when encoding throws.
		return bf;
	}
}
