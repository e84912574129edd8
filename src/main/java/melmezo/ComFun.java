/*
 * Static entry points that check a mobile-terminated SMS request, fill in its protocol fields and
 * write it to the socket channel held in SmsSendMsgThread, plus one call that takes an incoming
 * DELIVER from the shared pool. Each send method checks the connection flag, the JudgeFluxSms flow
 * limit and the Config mass-send limit, and answers with a string code on failure. sendSMS sends
 * one message to all its numbers and returns its id. sendSMSList and sendFormatSMS make one copy
 * per number and, on success, return a list led by "0" with one id or code per number in request
 * order.
 */
package melmezo;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.SequenceGenerate;
import com.sitech.common.util.StringByteTransformUtil;
import com.sitech.common.util.StringUtil;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import melmezo.sms.JudgeFluxSms;
import melmezo.sms.PowerFlag;
import melmezo.sms.SmsPool;
import melmezo.sms.SmsSendMsgThread;

import smsmessage.sms.DELIVER;
import smsmessage.sms.FormatBean;
import smsmessage.sms.SubmitUtil;

public class ComFun {
	private static Logger logger = Logger.getLogger(ComFun.class);

	private static SmsPool smsPool = SmsPool.getInstance();

	/**
	 * A connection flag of 1 means no link to the proxy; each send method then answers code 2.
	 */
	private static PowerFlag powerFlag = PowerFlag.getInstance();

	private static Config config = Config.getInstance();

	/**
	 * sendSMS calls judge() while the list methods call judge(n) with the number count; false
	 * yields code 3.
	 */
	private static JudgeFluxSms judgeFluxSms = JudgeFluxSms.getInstance();

	/**
	 * 发送短信
	 */
	public static String sendSMS(SmsMt sm) {

		// Returns the message id on success, otherwise a code: 2 no connection, 3 over the flow
		// limit, 5 too many numbers, 7 all numbers empty, 78 no usable number, 8 all too long, 4
		// content too long, 9 failed before sending.
		try {
			if (powerFlag.getConnFlag() == 1) {
				logger.error("未与proxy建立连接，不能发送信息!");
				return "2";
			}

			if (judgeFluxSms.judge() != true) {
				return "3";
			}

			logger.info("源手机号：" + sm.getDestTerminalId());
			// String.split drops trailing empty pieces, so "11,22," counts as two numbers against
			// the mass-send limit.
			String[] arrDestTerminalId = sm.getDestTerminalId().split(",");

			if (arrDestTerminalId.length > Integer.parseInt(config
					.getMassSendMax())) {
				return "5";
			}

			// The checks run in a fixed order, so a request failing several of them gets the first
			// matching code. The same getNormalStr result is then reused as the destination.
			if (StringUtil.isEmptyAll(arrDestTerminalId)) {
				return "7";
			}

			if (StringUtil.getNormalStr(arrDestTerminalId, 32).equals("")) {
				return "78";
			}

			if (StringUtil.isTooLengthAll(arrDestTerminalId, 32)) {
				return "8";
			}

			sm.setDestTerminalId(StringUtil.getNormalStr(arrDestTerminalId, 32));
			logger.info("正常发送手机号：" + sm.getDestTerminalId());

			sm.setCommandId(3);

			sm.setSequenceId(SequenceGenerate.getSequenceId());

			// A caller-supplied id is kept and returned at the end; only a null or empty id gets a
			// new one.
			if (null == sm.getMsgId() || "".equals(sm.getMsgId())) {
				sm.setMsgId(StringUtil.generateMsgId());
			}
			sm.setRegisteredDelivery(1);

			// A null service id matches neither test and is left unchanged.
			if ("".equals(sm.getServiceId()) || "0".equals(sm.getServiceId())) {
				sm.setServiceId(config.getINTERSERVICEID());
			}

			String msgContent = sm.getMsgContent();

			boolean acsiiFlag = StringUtil.isPureAscii(msgContent);
			if (acsiiFlag) {
				sm.setMsgFmt(0);
			} else {
				sm.setMsgFmt(15);
			}
			// DestNum and DestLength describe the filtered destination, not the caller's original
			// string.
			sm.setDestNum(sm.getDestTerminalId().split(",").length);
			int destLength = 0;

			int msgLength1 = sm.getMsgContent().length();
			int msgLength = 0;

			msgLength = StringByteTransformUtil.string2BytesLength(sm.getMsgContent());
			destLength = StringByteTransformUtil.string2BytesLength(sm.getDestTerminalId());
			sm.setDestLength(destLength);
			// 长度介于普通短信长度与67字之间的短信用空格补足到67字
			int normalSmsLen = Integer.parseInt(config
					.getNormalSmsLen());
			// Padding is decided on character count, while the limit below uses bytes. With a
			// normal length of 60, a 63-character text gets 4 spaces to reach 67 and its byte
			// length is recomputed; a 67-character text is left as it is.
			if ((msgLength1 > normalSmsLen) && (msgLength1 < 67)) {
				sm.setMsgContent(sm.getMsgContent()
						+ StringUtil.generateSpace(67 - msgLength1));
				msgLength = StringByteTransformUtil.string2BytesLength(sm
						.getMsgContent());
			}
			
			int configLen = Integer.parseInt(config.getLongSms_Len());
			// The byte length must stay below LongSms_Len; an equal or longer text returns 4
			// before anything is sent.
			if (msgLength >= configLen) {
				return "4";
			}

			sm.setMsgLength(msgLength); 
			sm.setTotalLength(sm.SMSMT_TOTAL_LENGTH);

			// Whatever channel the static SmsSendMsgThread field holds at this moment is used for
			// the write.
			SocketChannel channel = SmsSendMsgThread.channel;

			SubmitUtil.sendMsg(channel, sm);
		} catch (Exception e) {
			logger.error(e);
			// Any exception, including a non-numeric config value in parseInt, returns 9.
			return "9";
		}

		return sm.getMsgId();
	}

	/**
	 * 发送短信列表
	 * 
	 * @param sm
	 *            目标号码为11,22,33,44类型
	 */
	public static List sendSMSList(SmsMt sm) {
		int numEmpty = 0;
		int numToolen = 0;
		List sendIDList = new ArrayList();

		String massTel = sm.getDestTerminalId();// 用逗号分隔
		// Only a string with a comma is taken as a list, so "11" alone returns ["6"].
		if (massTel.indexOf(",") < 0) {
			sendIDList.add("6");
			return sendIDList;
		}
		String[] telArr = massTel.split(",");
		int destSize = telArr.length;
		// Here the checks run count, then flow, then connection, while sendSMS checks the
		// connection first. A request failing several checks can therefore get a different code
		// from each method.
		if (destSize > Integer.parseInt(config.getMassSendMax())) {
			sendIDList.add("5");
			return sendIDList;
		}

		if (judgeFluxSms.judge(destSize) != true) {
			sendIDList.add("3");
			return sendIDList;
		}

		if (powerFlag.getConnFlag() == 1) {
			logger.error("connection was not prepared!");
			sendIDList.add("2");
			return sendIDList;
		}
		try {
			int msgLength1 = sm.getMsgContent().length();
			int msgLength = StringByteTransformUtil.string2BytesLength(sm.getMsgContent());
			int destLength = StringByteTransformUtil.string2BytesLength(sm.getDestTerminalId());
			sm.setDestLength(destLength);

			boolean acsiiFlag = StringUtil.isPureAscii(sm.getMsgContent());
			if (acsiiFlag) {
				sm.setMsgFmt(0);
			} else {
				sm.setMsgFmt(15);
			}
			int normalSmsLen = Integer.parseInt(config
					.getNormalSmsLen());
			if ((msgLength1 > normalSmsLen) && (msgLength1 < 67)) {
				sm.setMsgContent(sm.getMsgContent()
						+ StringUtil.generateSpace(67 - msgLength1));
			}

			// The byte length is always recomputed after padding, and this padded length is copied
			// to every per-number message.
			msgLength = StringByteTransformUtil.string2BytesLength(sm
					.getMsgContent());
			sm.setMsgLength(msgLength);

			// Fee user type 1 switches the format to 24, overriding the ASCII choice made above.
			if ((1 == sm.getFeeUserType()) && (8 != sm.getMsgFmt())) {
				sm.setMsgFmt(24);
			}

			int configLen = Integer.parseInt(config.getLongSms_Len());
			if (msgLength >= configLen) {
				sendIDList.add("4");
				return sendIDList;
			}
			if ("".equals(sm.getServiceId()) || "0".equals(sm.getServiceId())) {
				sm.setServiceId(config.getINTERSERVICEID());
			}

			// The leading "0" marks a batch that passed the checks; entry i + 1 then answers
			// number i.
			sendIDList.add("0");
			for (int i = 0; i < destSize; i++) {
				SmsMt smt = new SmsMt();

				smt.setTotalLength(sm.SMSMT_TOTAL_LENGTH);

				smt.setCommandId(3);

				smt.setSequenceId(SequenceGenerate.getSequenceId());

				// Each copy gets its own new id, even when the request carries one.
				smt.setMsgId(StringUtil.generateMsgId());

				smt.setMsgType(0);
				smt.setPriority(sm.getPriority());
				smt.setPkTotal(sm.getPkTotal());
				smt.setPkNumber(sm.getPkNumber());
				smt.setServiceId(sm.getServiceId());
				smt.setFeeUserType(sm.getFeeUserType());

				smt.setMsgFmt(sm.getMsgFmt());
				smt.setMsgSrc(sm.getMsgSrc());
				smt.setRegisteredDelivery(1);
				smt.setValidTime(sm.getValidTime());
				smt.setSrcId(sm.getSrcId());

				smt.setDestTerminalId(telArr[i]);

				smt.setDestLength(StringByteTransformUtil.string2BytesLength(smt
						.getDestTerminalId()));
				smt.setDestNum(1);
				smt.setMsgLength(sm.getMsgLength());
				smt.setMsgContent(sm.getMsgContent());
				smt.setTotalLength(sm.SMSMT_TOTAL_LENGTH);

				// Blank numbers give 7 and numbers over 32 characters give 8 without being sent;
				// the rest are written at once. For example, "11,,22" yields ["0", id, "7", id].
				if (smt.getDestTerminalId().trim().equals("")) {
					sendIDList.add("7");
					numEmpty++;
				} else if (smt.getDestTerminalId().length() > 32) {
					sendIDList.add("8");
					numToolen++;
				} else {

					SocketChannel channel = SmsSendMsgThread.channel;

					SubmitUtil.sendMsg(channel, smt);

					sendIDList.add(smt.getMsgId());
				}
			}
			// 如果批量电话号码最后一位是逗号，那么看成空号
			if (massTel.trim().lastIndexOf(",") == massTel.trim().length() - 1) {
				// split already dropped that trailing empty piece, so it never got a list entry;
				// only the logged count of empty numbers includes it.
				numEmpty++;
			}

			if (numEmpty > 0) {
				logger.info("空手机号个数：" + numEmpty);
			}
			if (numToolen > 0) {
				logger.info("长度超过32位的手机号个数：" + numToolen);
			}
		} catch (Exception e) {
			// Numbers already sent stay sent; code 9 stands for the number that failed, or alone
			// when the failure came before any.
			logger.error(e);
			sendIDList.add("9");
		}

		return sendIDList;
	}

	/**
	 * 发送文字格式化的群发短信
	 */
	public static List sendFormatSMS(SmsMt sm) {
		int numEmpty = 0;
		int numToolen = 0;
		// The result always holds two lists: statuses first, then the per-number texts. On any
		// early return or failure, the text list is empty.
		List<List> infoList = new ArrayList();

		// sendIDList存储状态码或是msgID
		List<String> sendIDList = new ArrayList();

		// 存储msgContent与原始请求顺序一致
		List<String> contenList = new ArrayList();
		List mtList = new ArrayList();

		List formatList = new ArrayList();
		// convertFormatSMS fills formatList with FormatBean entries, each holding a number and its
		// text, and returns "00" on success; any other value gives code 6.
		String flag = SubmitUtil.convertFormatSMS(sm.getDestTerminalId(),
				sm.getMsgContent(), formatList);
		if (!flag.equals("00")) {
			sendIDList.add("6");
			infoList.add(sendIDList);
			infoList.add(contenList);
			return infoList;
		}
		int destSize = formatList.size();
		if (destSize > Integer.parseInt(config.getMassSendMax())) {
			sendIDList.add("5");
			infoList.add(sendIDList);
			infoList.add(contenList);
			return infoList;
		}

		if (judgeFluxSms.judge(destSize) != true) {
			sendIDList.add("3");
			infoList.add(sendIDList);
			infoList.add(contenList);
			return infoList;
		}

		if (powerFlag.getConnFlag() == 1) {
			logger.error("未与proxy建立连接，不能发送信息!");
			sendIDList.add("2");
			infoList.add(sendIDList);
			infoList.add(contenList);
			return infoList;
		}
		if ("".equals(sm.getServiceId()) || "0".equals(sm.getServiceId())) {
			sm.setServiceId(config.getINTERSERVICEID());
		}

		try {
			sendIDList.add("0");

			for (int z = 0; z < destSize; z++) {
				SmsMt smt = new SmsMt();

				FormatBean bean = (FormatBean) formatList.get(z);
				String msgContent = bean.getContent();
				// The text is recorded before padding, so contenList keeps each text as the caller
				// gave it, in request order.
				contenList.add(msgContent);

				int msgLength1 = msgContent.length();
				int msgLength = StringByteTransformUtil
						.string2BytesLength(msgContent);

				int normalSmsLen = Integer.parseInt(config
						.getNormalSmsLen());
				// Padding uses each text's own length, so copies from one request can differ in
				// length and format.
				if ((msgLength1 > normalSmsLen) && (msgLength1 < 67)) {
					smt.setMsgContent(msgContent
							+ StringUtil.generateSpace(67 - msgLength1));

					msgContent = smt.getMsgContent();
					msgLength = StringByteTransformUtil.string2BytesLength(smt
							.getMsgContent());
				} else {
					smt.setMsgContent(msgContent);
				}

				smt.setCommandId(3);

				smt.setSequenceId(SequenceGenerate.getSequenceId());

				// A new id is generated only when the request carries none; otherwise the copy
				// takes the request's id.
				if (null == sm.getMsgId() || "".equals(sm.getMsgId())) {
					smt.setMsgId(StringUtil.generateMsgId());
				} else {
					smt.setMsgId(sm.getMsgId());
				}

				// 确定短信编码方式
				boolean acsiiFlag = StringUtil.isPureAscii(msgContent);
				if (acsiiFlag) {
					smt.setMsgFmt(0);
				} else {
					smt.setMsgFmt(15);
				}

				smt.setDestTerminalId(bean.getTel());

				smt.setDestNum(1);
				smt.setDestLength(StringByteTransformUtil.string2BytesLength(smt
						.getDestTerminalId()));

				smt.setMsgLength(msgLength);

				smt.setServiceId(sm.getServiceId());
				smt.setMsgType(0);

				smt.setRegisteredDelivery(1);
				smt.setPriority(sm.getPriority());

				smt.setPkNumber(sm.getPkNumber());
				smt.setPkTotal(sm.getPkTotal());
				smt.setFeeUserType(sm.getFeeUserType());

				smt.setMsgSrc(sm.getMsgSrc());

				smt.setValidTime(sm.getValidTime());
				smt.setSrcId(sm.getSrcId());
				smt.setTotalLength(sm.SMSMT_TOTAL_LENGTH);

				// Statuses are set here, but nothing is written until every copy is built. The
				// loop below then sends only copies whose number passed both tests.
				if (smt.getDestTerminalId().trim().equals("")) {
					sendIDList.add("7");
					numEmpty++;
				} else if (smt.getDestTerminalId().length() > 32) {
					sendIDList.add("8");
					numToolen++;
				} else {
					sendIDList.add(smt.getMsgId());
				}
				// Every copy is kept, valid or not, so mtList lines up with sendIDList after its
				// leading "0".
				mtList.add(smt);
			}
			int mtSize = mtList.size();
			for (int k = 0; k < mtSize; k++) {
				SmsMt fmt = (SmsMt) mtList.get(k);
				if ((fmt.getDestTerminalId().trim().length() > 0)
						&& (fmt.getDestTerminalId().length() <= 32)) {
					SocketChannel channel = SmsSendMsgThread.channel;

					SubmitUtil.sendMsg(channel, fmt);
				}
			}
			infoList.add(sendIDList);
			infoList.add(contenList);
			if (numEmpty > 0) {
				logger.info("空手机号个数：" + numEmpty);
			}
			if (numToolen > 0) {
				logger.info("长度超过32位的手机号个数：" + numToolen);
			}
		} catch (Exception e) {
			// Nothing is sent before the whole list is built, and SubmitUtil.sendMsg keeps its own
			// failures, so a failure returns code 9 alone, as the checks above do.
			logger.error(e);
			sendIDList.clear();
			sendIDList.add("9");
			contenList.clear();
			infoList.add(sendIDList);
			infoList.add(contenList);
		}

		return infoList;
	}

	/**
	 * 取得短信对象
	 */
	public static DELIVER getSMS() {
		// Returns whatever removeDELIVER gives from the shared SmsPool instance, unchanged.
		return smsPool.removeDELIVER();
	}
}
