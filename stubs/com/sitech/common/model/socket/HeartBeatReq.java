/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the active test (command 2), the header alone.
 */
package com.sitech.common.model.socket;

public class HeartBeatReq extends Packet {
	public static final int HEARTBEATREQ_TOTAL_LENGTH = 12;
}
