/*
 * Parses an incoming message body into a DELIVER and builds simulated status reports. toDELIVER
 * reads fixed-width fields in order from the buffer's current position, then branches on the
 * message type. Type 1 is parsed as a comma-separated report whose msgid and status end up in
 * msgContent and reserve. Other types are checked for a long-message header and otherwise decoded
 * according to msgFmt. Any parse failure is logged, and the partly filled object is still
 * returned. simulateDeliver turns an outgoing SmsMt into a report and adds it to the receiving
 * thread's pool.
 */
package smsmessage.sms;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.StringByteTransformUtil;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

import melmezo.Config;
import melmezo.sms.SmsRecvMsgThread;
import melmezo.util.StringUtil;

public class DeliverUtil {
	private static Logger logger = Logger.getLogger(DeliverUtil.class);
	private static Config config = Config.getInstance();
	/**
	 * Parsed once when the class loads; a non-numeric setting makes class initialization fail.
	 */
	private static int containCount = Integer.parseInt(config
			.getDefault_poolNum());

	public static DELIVER toDELIVER(ByteBuffer bb) {
		DELIVER  deliver = new DELIVER();
		InterProtocol inData = new InterProtocol();
		
		try {
			// Widths read in order: 32, 21 and 10 bytes, a 4-byte format, 32 bytes, then two
			// 4-byte ints, in the buffer's byte order.
			byte[] msgId = new byte[32];
			bb.get(msgId);
			// Strips the NUL padding; the bytes are decoded with the platform default charset.
			inData.UMsgID = new String(msgId).replaceAll("\0", "");
			deliver.setInData(inData);

			byte[] destId = new byte[21];
			bb.get(destId);
			deliver.setDestID(new String(destId).replaceAll("\0", ""));

			byte[] serviceID = new byte[10];
			bb.get(serviceID);
			deliver.setServiceID(new String(serviceID).replaceAll("\0", ""));
			logger.debug(" ServiceId:" + deliver.getServiceID());

			// 消息内容的编码 0－ASCII串；3－短信写卡操作；4－二进制信息；8－UCS2编码
			deliver.setMsgFmt(bb.getInt());
			byte[] srcTerminalId = new byte[32];
			bb.get(srcTerminalId);
			deliver.setSrcID(new String(srcTerminalId).replaceAll("\0", ""));

			// 消息类型，1 表示状态报告
			deliver.setMessageType(bb.getInt());

			// 消息内容长度
			deliver.setMsgLength(bb.getInt());
			// A negative length is shifted by 256, so -56 becomes 200; anything below -256 stays
			// negative and is rejected below.
			deliver.setMsgLength(deliver.getMsgLength() < 0 ? 256 + deliver.getMsgLength()
			: deliver.getMsgLength());// 防止超过255报错
			// Stops a read past the buffer's end; the exception lands in the catch, so the content
			// fields stay empty.
			if (deliver.getMsgLength() < 0
					|| deliver.getMsgLength() > bb.remaining()) {
				throw new IllegalArgumentException("invalid msgLength:"
						+ deliver.getMsgLength() + ", remaining:"
						+ bb.remaining());
			}
			byte[] szMsgContent = new byte[deliver.getMsgLength()];
			bb.get(szMsgContent);

			deliver.setSrcType((byte) 0);
			// Report body is key:value pairs, for example msgid:123_1,status:DELIVRD,... which
			// gives msgContent 123 and reserve DELIVRD.
			if (1 == deliver.getMessageType()) {
				deliver.setMsgContent(StringByteTransformUtil.byte2String(szMsgContent));
				// Failed until the status is read below.
				deliver.setReportState((byte) 1);

				// With fewer than four comma-separated parts, an ArrayIndexOutOfBoundsException is
				// caught below, leaving the raw text in msgContent and reportState at 1.
				String[] arrMsgContent = deliver.getMsgContent().split(",");
				String msgid = arrMsgContent[0];
				// Each substring removes the key plus one separator character, whatever that
				// character is.
				msgid = msgid.substring("msgid".length() + 1, msgid.length());
				msgid = msgid.split("_")[0];// 去掉msgid中的_i后缀
				String status = arrMsgContent[1];
				status = status.substring("status".length() + 1, status
						.length());
				String submitdate = arrMsgContent[2];
				submitdate = submitdate.substring("submitdate".length() + 1,
						submitdate.length());
				String donedate = arrMsgContent[3];
				donedate = donedate.substring("donedate".length() + 1, donedate
						.length());
				deliver.setMsgContent(msgid);
				deliver.setReserve(status);
				deliver
						.setReportState("DELIVRD".equals(status) ? (byte) 0
								: (byte) 1);

			} else {
				// Copies up to three leading bytes; shorter content leaves zeros there, which
				// match neither header pattern.
				byte[] tempB = new byte[3];
				for (int i = 0; i < szMsgContent.length && i < 3; i++) {
					tempB[i] = szMsgContent[i];
				}
				// Six-byte header: bytes 4 and 5 become the total count and the part number, and
				// text decoding starts at offset 6. Content shorter than the header throws during
				// the copy and is caught below.
				if (5 == tempB[0] && 0 == tempB[1] && 3 == tempB[2]) {
					deliver.setLongFlag(true);
					deliver.setLongHead(new byte[6]);
					for (int i = 0; i < 6; i++) {
						deliver.longHead[i] = szMsgContent[i];
					}
					deliver.setTotalNum(deliver.getLongHead()[4]);
					deliver.setMsgNum(deliver.getLongHead()[5]);
					deliver
							.setMsgContent(StringUtil
									.decode(szMsgContent,
											deliver.getMsgFmt(),
											6,
											deliver.getMsgLength() - 6).replaceAll("\0", ""));
					logger.debug("6bit head's msgContent:"
							+ deliver.getMsgContent());
				} else if (6 == tempB[0] && 8 == tempB[1] && 4 == tempB[2]) {
					// Seven-byte variant: the count and part number come from bytes 5 and 6, and
					// the text starts at offset 7.
					deliver.setLongFlag(true);
					deliver.setLongHead(new byte[7]);
					for (int i = 0; i < 7; i++) {
						deliver.longHead[i] = szMsgContent[i];
					}
					deliver.setTotalNum(deliver.getLongHead()[5]);
					deliver.setMsgNum(deliver.getLongHead()[6]);
					deliver
							.setMsgContent(StringUtil
									.decode(szMsgContent,
											deliver.getMsgFmt(),
											7,
											deliver.getMsgLength() - 7).replaceAll("\0", ""));
					logger.debug("7bit head's msgContent:"
							+ deliver.getMsgContent());
				} else if (8 == deliver.getMsgFmt()) {
					// Decodes the whole content with the charset StringUtil maps to this msgFmt.
					deliver.setMsgContent(StringUtil.decode(szMsgContent, deliver.getMsgFmt(), 0,
							szMsgContent.length));
				} else if (4 == deliver.getMsgFmt()) {
					// Binary content is kept as raw bytes and msgContent stays empty.
					deliver.setMsgByte(szMsgContent);
					for (int i = 0; i < deliver.getMsgByte().length; i++)
						logger.debug("" + i + ":"
								+ Integer.toHexString(deliver.getMsgByte()[i]));
				} else
					deliver.setMsgContent(StringByteTransformUtil
							.byte2String(szMsgContent));
			}
		} catch (Exception e) {
			// Only the message is logged; the DELIVER is still returned with whatever fields were
			// set before the failure.
			logger.error(e.getMessage());
		}

		return deliver;
	}

	/**
	 * Runs the report-field parsing on a fixed sample string and prints each extracted value.
	 */
	public static void main(String args[]) {
		String msgContent = "msgid:msgid:112,status:db:123,submitdate:2013,donedate:201324-23";
		String[] arrMsgContent = msgContent.split(",");
		String msgid = arrMsgContent[0];
		// Only the first key is cut off, so this sample prints msgid:112, then db:123, 2013 and
		// 201324-23.
		msgid = msgid.substring("msgid".length() + 1, msgid.length());
		System.out.println(msgid);
		String status = arrMsgContent[1];
		status = status.substring("status".length() + 1, status.length());
		System.out.println(status);
		String submitdate = arrMsgContent[2];
		submitdate = submitdate.substring("submitdate".length() + 1,
				submitdate.length());
		System.out.println(submitdate);
		String donedate = arrMsgContent[3];
		donedate = donedate.substring("donedate".length() + 1, donedate
				.length());
		System.out.println(donedate);
	}

	/**
	 * 模拟接受deliver的方法。
	 * 
	 * @param sm
	 * @param reserve
	 */
	public static synchronized void simulateDeliver(SmsMt sm, String reserve) {
		// Synchronized on the DeliverUtil class, so simulated reports enter the pool one at a
		// time.
		DELIVER deliver = SmsMt2Deliver(sm, reserve);
		SmsRecvMsgThread.addDeliverToMsgPool(deliver, containCount);
	}

	/**
	 * 把向电信发送的短信类转成 接受deliver 的类型
	 * 
	 * @param sm
	 * @param reserve
	 * @return
	 */
	private static DELIVER SmsMt2Deliver(SmsMt sm, String reserve) {
		// Swaps the addresses: the SmsMt's source becomes destID and its destination becomes
		// srcID. msgContent holds the message id, as toDELIVER stores it for a report.
		DELIVER deliver = new DELIVER();
		InterProtocol inData = new InterProtocol();
		inData.UMsgID = sm.getMsgId();
		deliver.setInData(inData);
		deliver.setDestID(sm.getSrcId());
		deliver.setServiceID(sm.getServiceId());
		deliver.setMsgFmt(sm.getMsgFmt());
		deliver.setSrcID(sm.getDestTerminalId());
		// Type 1 marks this as a report; only reserve "DELIVRD" gives reportState 0.
		deliver.setMessageType(1);
		deliver.setSrcType((byte) 0);

		deliver.setMsgContent(sm.getMsgId());
		deliver.setReserve(reserve);
		deliver
				.setReportState("DELIVRD".equals(deliver.getReserve()) ? (byte) 0
						: (byte) 1);
		return deliver;
	}

}
