/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the deliver response as DeliverResp sends it, the same packet as MoRsp.
 */
package com.sitech.common.model.socket;

public class SmsRsp extends MoRsp {
	public static final int SMSRSP_TOTAL_LENGTH = MORSP_TOTAL_LENGTH;
}
