/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the active test response (command 0x80000002), the header alone.
 */
package com.sitech.common.model.socket;

public class HeartBeatRsp extends Packet {
	public static final int HEARTBEATRSP_TOTAL_LENGTH = 12;
}
