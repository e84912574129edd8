/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the bind request (command 0): sdkType 1 byte, user name 32, password 32.
 */
package com.sitech.common.model.socket;

import java.nio.ByteBuffer;

public class ConnectReq extends Packet {
	public static final int CONNECTREQ_TOTAL_LENGTH = 12 + 1 + 32 + 32;

	private String sdkType = "";
	private String sdkUserName = "";
	private String sdkPassWord = "";

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public void setSdkUserName(String sdkUserName) {
		this.sdkUserName = sdkUserName;
	}

	public void setSdkPassWord(String sdkPassWord) {
		this.sdkPassWord = sdkPassWord;
	}

	@Override
	protected void encodeBody(ByteBuffer bb) {
		putString(bb, sdkType, 1);
		putString(bb, sdkUserName, 32);
		putString(bb, sdkPassWord, 32);
	}
}
