/*
 * Encodes a connect request with the given user name and password, SDK type "0", command id 0, a
 * fresh sequence id and the fixed request length, and returns it wrapped as a ByteBuffer.
 */
package smsmessage;

import com.sitech.common.model.socket.ConnectReq;
import com.sitech.common.util.SequenceGenerate;

import java.nio.ByteBuffer;

public class Bind extends MsgHead {
	private static int seqnoIndex = 0;
	protected byte bind_type;
	protected String username = "";
	protected String passwd = "";

	/**
	 * The passwd parameter hides the field of the same name; the fields are never set here, and
	 * the result is null if encoding throws.
	 */
	public ByteBuffer getBIND(String user, String passwd) {
		 ConnectReq cr = new ConnectReq();
		 cr.setCommandId(0);
		 cr.setSequenceId(SequenceGenerate.getSequenceId());
		 cr.setSdkType("0");
		 cr.setSdkUserName(user);
		 cr.setSdkPassWord(passwd);
		 cr.setTotalLength(cr.CONNECTREQ_TOTAL_LENGTH);
		 ByteBuffer bf = null;
   		 try {
   			bf = ByteBuffer.wrap(cr.encode());
	    } catch (Exception e) {
			e.printStackTrace();
		}
		return bf;
	}
}
