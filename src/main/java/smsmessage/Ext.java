/*
 * Pairs a received message header with the ByteBuffer holding its body so both travel together.
 */
package smsmessage;

import java.nio.ByteBuffer;

/**
 * 接收短信包
 * 
 */
public class Ext {

        public  MsgHead head = new MsgHead();
        public  ByteBuffer   bb;

        public ByteBuffer getBb() {
                return bb;
        }

        public void setBb(ByteBuffer bb) {
                this.bb = bb;
        }

}
