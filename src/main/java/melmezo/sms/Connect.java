/*
 * Opens a socket to the proxy and authenticates it, retrying until the bind succeeds or PowerFlag
 * reports a nonzero flag. getConn drives a state machine in the static status field. State 0
 * reconnects and sends a Bind packet through connectReq, state 1 reads and parses the bind
 * response, and state 2 ends the loop. A successful response also sets the per-second flux limit
 * in JudgeFluxSms. connectReq and closeConn lock the same instance, so a close cannot interleave
 * with a reconnect.
 */
package melmezo.sms;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

import melmezo.Config;

import smsmessage.Bind;
import smsmessage.MsgHead;

/**
 * 功能描述：与proxy建立连接
 */
public class Connect {
	private static Logger logger=Logger.getLogger(Connect.class);
	private static Connect instance = new Connect();
	private SocketChannel channel;
	private Socket cSocket;
	//  0、连接服务器并发送鉴权包,发送成功转1
	//	1、等待鉴权响应,鉴权成功转2,出错转0
	public static int status;
	private Config config = null;

	private PowerFlag powerFlag = PowerFlag.getInstance();

	public static Connect getInstance() {
		return instance;
	}
 
	public SocketChannel getConn(String ip, int port, String userName, String passwd) {
		ByteBuffer bb = null;
		status = 0;
		while (status == 0 || status == 1) {
			// Checked at the top of every iteration, so a nonzero flag abandons the handshake and
			// returns whatever channel exists, which may be null.
			if (powerFlag.getFlag() != 0) {
				return this.channel;
			}
			switch (status) {
				case 0 :
					synchronized (this) {
						connectReq(bb, ip, port, userName, passwd);
					}
					break;
				case 1 :
					try {
						// The response header is three 4-byte ints, read in ByteBuffer's default
						// big-endian order: length, command id and sequence number.
						bb = ByteBuffer.allocate(12);
						int nbytes = channel.read(bb);
						// Nothing has been read yet, so it waits 30 ms and stays in state 1 to
						// read again.
						if (nbytes == 0) {
							Thread.sleep(30);
							break;
						}
						bb.flip();
						if (nbytes != bb.capacity()) {
							logger.warn("receive bindresp error!");
							status = 0;
							Thread.sleep(Long.parseLong(config.getDefault_reConn()));
							break;
						}
						MsgHead head = new MsgHead();
						head.len = bb.getInt();
						head.commandid = bb.getInt();
						head.seqno = bb.getInt();
						logger.debug("head.len=" + head.len+" head.seqno:"+head.seqno);
						bb = null;
						//此时如果返回的是bindresp包才进行下面的操作，否则验证失败
						if (head.len > 12 && head.commandid == 0x80000000) {
							// The body is a 4-byte bind status followed by 54 bytes: a 4-byte flux
							// limit and a 50-byte NUL-padded error text.
							bb = ByteBuffer.allocate(4);
							nbytes = channel.read(bb);
							logger.debug("nbytes="+nbytes);
							bb.flip();
							int bindStatus = bb.getInt();
							
							bb = ByteBuffer.allocate(54);
							int fluxbytes = channel.read(bb);
							logger.debug("fluxbytes="+fluxbytes);
							bb.flip();
							if (nbytes == 1 || fluxbytes == bb.capacity()) {
								//读取信息包
								//读取流控大小
								int fluxNum = bb.getInt();
								logger.debug("流控大小="+fluxNum);
								JudgeFluxSms.standardFlux=fluxNum;
								byte[] errorMsg = new byte[50];
								bb.get(errorMsg);
								
								
								// Status 1 means success. Any other value logs the proxy's text,
								// waits, and leaves status at 1, so the loop reads again on the
								// same channel.
								if (bindStatus == 1) {
									logger.debug("bind success:status=" + bindStatus);
									logger.info("api连接proxy成功.");
									this.status = 2;
									powerFlag.setConnFlag(0);
									break;
								} else {
									logger.info(new String(errorMsg).replaceAll("\0", ""));
									logger.debug("bind failt:status=" + bindStatus);
									Thread.sleep(Long.parseLong(config.getDefault_reConn()));
								}
							} else {
								logger.warn("receive bindresp error! body");
								status = 0;
								Thread.sleep(Long.parseLong(config.getDefault_reConn()));
								break;
							}
						} else {
							logger.debug("receive not bindresp");
							status = 0;
							break;
						}
					} catch (Exception e) {
						status = 0;
						logger.error(this, e);
						try {
							Thread.sleep(Long.parseLong(config.getDefault_reConn()));	break;
						} catch (Exception e1) {
						}
					}
					break;
			}
		}
		return this.channel;
	}

	 
	/**
	 * Waits the reconnect delay first, so every retry is paced even when status falls back to 0
	 * quickly. Any old channel and socket are closed before connecting again. status becomes 1
	 * only if the whole Bind buffer is written in one call; otherwise it stays 0 and getConn
	 * retries.
	 */
	private void connectReq(ByteBuffer bb, String ip, int port,
			String userName, String passwd) {
		try {
			Thread.sleep(Long.parseLong(config.getDefault_reConn()));
			if (null != channel) {
				channel.close();
				cSocket.close();
				channel = null;
			}
			cSocket = connectServer(ip, port);
			channel = cSocket.getChannel();
			Bind bind = new Bind();
			bb = bind.getBIND(userName, passwd);
			int write = channel.write(bb);
			if (write == bb.capacity()) {
				this.status = 1;
				logger.info(userName +"|"+ "已经发送鉴权包，等待鉴权响应！");
			} 
		} catch (Exception e) {
			status = 0;
			logger.error("监听proxy连接："+"proxy连接已经主动断开，{SMS}继续监听...");
		}
	}

	public Connect() {
		try {
			config = Config.getInstance();
		} catch (Exception e) {
			logger.info("The API's property was not found!!!!!"+e);
		}
	}
	
	/**
	 * The channel is blocking, so connect returns once connected and the finishConnect loop
	 * normally ends at once. The returned socket gives the channel back through getChannel.
	 */
	private Socket connectServer(String ip, int port) throws Exception{
		InetSocketAddress addr = new InetSocketAddress(ip, port);
		SocketChannel channel = SocketChannel.open();
		channel.configureBlocking(true);
		channel.connect(addr);
		//connect not finished then sleep 10 ms then try again
		while (!channel.finishConnect()) {
			Thread.sleep(10);
		}
		//connection success
		logger.debug("connection has been established!...");
		return channel.socket();
	}
	 
	public void closeConn() {
		try {
			synchronized (this) {
				if (channel != null) {
					channel.close();
					logger.debug("channel closed;");
					cSocket.close();
					logger.debug("" + cSocket + "：was close；");
					channel = null;
				}
			}
		} catch (Exception e) {
			logger.error(this, e);
		}
	}

	/**
	 * Returns
	 * @return SocketChannel
	 */
	public SocketChannel getChannel() {
		return channel;
	}

	/**
	 * Parameters
	 * @param channel
	 */
	public void setChannel(SocketChannel channel) {
		this.channel = channel;
	}
}
