/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the deliver response (command 0x80000004): int status, error text 50.
 */
package com.sitech.common.model.socket;

import java.nio.ByteBuffer;

public class MoRsp extends Packet {
	public static final int MORSP_TOTAL_LENGTH = 12 + 4 + 50;

	private int status;
	private String errorMsg = "";

	public void setStatus(int status) {
		this.status = status;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	protected void encodeBody(ByteBuffer bb) {
		bb.putInt(status);
		putString(bb, errorMsg, 50);
	}
}
