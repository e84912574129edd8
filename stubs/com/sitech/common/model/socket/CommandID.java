/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the name of a command id, for the logs.
 */
package com.sitech.common.model.socket;

public class CommandID {
	public static String getCommandid(int commandId) {
		switch (commandId) {
		case 0:
			return "CONNECT";
		case 0x80000000:
			return "CONNECT_RESP";
		case 2:
			return "ACTIVE_TEST";
		case 0x80000002:
			return "ACTIVE_TEST_RESP";
		case 3:
			return "SUBMIT";
		case 0x80000003:
			return "SUBMIT_RESP";
		case 4:
			return "DELIVER";
		case 0x80000004:
			return "DELIVER_RESP";
		default:
			return "UNKNOWN(" + Integer.toHexString(commandId) + ")";
		}
	}
}
