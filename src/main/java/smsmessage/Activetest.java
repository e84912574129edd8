/*
 * Builds a heartbeat request with command id 2, a fresh sequence id and the request's fixed total
 * length, encoded and wrapped in a ByteBuffer.
 */
package smsmessage;

import com.sitech.common.model.socket.HeartBeatReq;
import com.sitech.common.util.SequenceGenerate;

import java.nio.ByteBuffer;

public class Activetest extends MsgHead { 
	public ByteBuffer getNextActiveTest() {
		HeartBeatReq hb = new HeartBeatReq();
		hb.setCommandId(2);
		hb.setSequenceId(SequenceGenerate.getSequenceId());
		hb.setTotalLength(hb.HEARTBEATREQ_TOTAL_LENGTH);
	    ByteBuffer bf = null;
	    try {
	       bf = ByteBuffer.wrap(hb.encode() );
	    } catch (Exception e) {
			e.printStackTrace();
		}
		// Null if encoding throws; only the stack trace is printed.
		return bf;
	}
}
