/*
 * Stand-in for the maker's com.sitech.common library (not served by any registry):
 * the 12-byte header, big-endian, that every packet starts with.
 */
package com.sitech.common.model.socket;

import com.sitech.common.util.StringByteTransformUtil;

import java.nio.ByteBuffer;

abstract class Packet {
	protected int totalLength;
	protected int commandId;
	protected int sequenceId;

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	/** The length that goes into the header; the fixed-size packets use totalLength. */
	protected int length() {
		return totalLength;
	}

	protected void encodeBody(ByteBuffer bb) {
	}

	public byte[] encode() throws Exception {
		ByteBuffer bb = ByteBuffer.allocate(length());
		bb.putInt(length()).putInt(commandId).putInt(sequenceId);
		encodeBody(bb);
		return bb.array();
	}

	/** The GBK bytes of s, cut or NUL-padded to width. */
	static void putString(ByteBuffer bb, String s, int width) {
		byte[] b = s == null ? new byte[0] : s.getBytes(StringByteTransformUtil.GBK);
		bb.put(b, 0, Math.min(b.length, width));
		for (int i = b.length; i < width; i++) {
			bb.put((byte) 0);
		}
	}
}
