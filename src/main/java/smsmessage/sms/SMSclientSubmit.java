/*
 * Wraps one SmsMt that the setters fill in and the send methods pass to ComFun, so fields must be
 * set before sending. Every getter and setter reads or writes that SmsMt directly.
 */
package smsmessage.sms;

import com.sitech.common.model.socket.SmsMt;
import com.sitech.common.util.IntByteTransformUtil;

import java.util.List;

import melmezo.ComFun;

public class SMSclientSubmit {
        /**
         * Created once per instance and reused by every send, so a later send carries whatever
         * fields are still set.
         */
        private SmsMt smsmt;

        public SMSclientSubmit() {
        	smsmt = new SmsMt();
        }

        /**
         * 发送短信方法
         * @return
         */
        public String sendSMS()
        {
                return ComFun.sendSMS(smsmt);
        }

        /**
         * 一次发送多条短信的方法
         * @return
         */
        public List sendSMSList()
        {
                return ComFun.sendSMSList(smsmt);
        }

        /**
         * 格式化短信需要调用的方法
         * @return
         */
        public List sendFormatSMS()
        {
                return ComFun.sendFormatSMS(smsmt);
        }

        public String getDestID() {
                return smsmt.getDestTerminalId();
        }

        public void setDestID(String destID) {
                smsmt.setDestTerminalId(destID);
        }

        public String getMsgContent() {
                return smsmt.getMsgContent();
        }

        public void setMsgContent(String msgContent) {
                smsmt.setMsgContent(msgContent);
        }

        public void setPriority(int priority) {
        	smsmt.setPriority(priority);
        }

        public String getServiceID() {
                return smsmt.getServiceId();
        }

        public void setServiceID(String serviceId) {
        	smsmt.setServiceId(serviceId);
        }

        public String getSrcID() {
                return smsmt.getSrcId();
        }

        public void setSrcID(String srcId) {
        	smsmt.setSrcId(srcId);
        }

        /**
         * Widens the single byte to an int through the library conversion. If that throws, the
         * trace is printed and the fee-user type stays unchanged.
         */
        protected void setFeeUserType(byte feeUserType) {
        	byte[] b = new byte[1];
        	b[0] = feeUserType;
			try {
				smsmt.setFeeUserType(IntByteTransformUtil.bytes2Int(b));
	        } catch (Exception e) {
				e.printStackTrace();
			}
        }

        protected void setMsgType(Integer msgType) {
        	smsmt.setMsgType(msgType);
        }

}
