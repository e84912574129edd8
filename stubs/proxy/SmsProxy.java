/*
 * Stand-in for the SMS proxy that the client API binds to over TCP; the real proxy cannot be had
 * here. It speaks the client's wire format (big-endian; every packet starts with int totalLength,
 * int commandId, int sequenceId) on this machine's loopback address, and works from what it
 * receives: it checks each bind against its own user name and password, answers each submit and
 * sends one status report per destination when one is asked for, answers active tests, and sends
 * each line typed on its standard input, "<source number> <destination number> <text>", to the
 * bound client as an uplink message.
 *
 * Arguments: port, user name, password, flux (defaults 7890 diy09 diy09pass 100, as in
 * diy09SMS.properties).
 */
package proxy;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmsProxy {
	private static final Charset GBK = Charset.forName("GBK");
	private final String user;
	private final String password;
	private final int flux;
	private final ServerSocket server;
	private final AtomicInteger sequence = new AtomicInteger();
	private final AtomicInteger reference = new AtomicInteger();
	/** The connection of the last accepted bind, where uplink messages go. */
	private volatile OutputStream bound;
	/** Every line the stand-in has printed, for those who watch it. */
	public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());

	public SmsProxy(int port, String user, String password, int flux) throws IOException {
		this.user = user;
		this.password = password;
		this.flux = flux;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept, "proxy-accept").start();
		print("SMS proxy stand-in listening on " + server.getLocalSocketAddress());
	}

	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		SmsProxy proxy = new SmsProxy(args.length > 0 ? Integer.parseInt(args[0]) : 7890,
				args.length > 1 ? args[1] : "diy09", args.length > 2 ? args[2] : "diy09pass",
				args.length > 3 ? Integer.parseInt(args[3]) : 100);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.trim().split("\\s+", 3);
			if (parts.length == 3) {
				proxy.uplink(parts[0], parts[1], parts[2]);
			} else if (line.trim().length() > 0) {
				proxy.print("type: <source number> <destination number> <text>");
			}
		}
	}

	void print(String line) {
		System.out.println(line);
		lines.add(line);
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket), "proxy-" + socket.getPort()).start();
			}
		} catch (IOException e) {
			print("accept failed: " + e);
		}
	}

	private void serve(Socket socket) {
		String peer = "connection " + socket.getRemoteSocketAddress();
		print(peer + " opened");
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int length = in.readInt();
				int command = in.readInt();
				int seq = in.readInt();
				byte[] body = new byte[length - 12];
				in.readFully(body);
				ByteBuffer bb = ByteBuffer.wrap(body);
				if (command == 0) {
					if (!bind(bb, out, seq)) {
						break;
					}
				} else if (command == 2) {
					send(out, 0x80000002, seq, new byte[0]);
				} else if (command == 3) {
					submit(bb, out, seq);
				} else if (command != 0x80000004) {
					print("unknown command 0x" + Integer.toHexString(command));
				}
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			print(peer + ": " + e);
		}
		print(peer + " closed");
	}

	private boolean bind(ByteBuffer bb, OutputStream out, int seq) throws IOException {
		bb.get();
		String name = string(bb, 32);
		boolean ok = user.equals(name) && password.equals(string(bb, 32));
		ByteBuffer resp = ByteBuffer.allocate(58).putInt(ok ? 1 : 0).putInt(flux);
		put(resp, ok ? "" : "invalid user name or password", 50);
		send(out, 0x80000000, seq, resp.array());
		print("bind " + name + (ok ? " accepted, flux " + flux : " refused: invalid user name or password"));
		if (ok) {
			bound = out;
		}
		return ok;
	}

	private void submit(ByteBuffer bb, OutputStream out, int seq) throws IOException {
		String msgId = string(bb, 32);
		int msgType = bb.getInt();
		bb.position(bb.position() + 12);
		String serviceId = string(bb, 10);
		bb.getInt();
		int msgFmt = bb.getInt();
		bb.position(bb.position() + 6);
		String srcId = string(bb, 21);
		bb.position(bb.position() + 17);
		int registeredDelivery = bb.getInt();
		bb.getInt();
		String[] dests = string(bb, bb.getInt()).split(",", -1);
		byte[] content = new byte[bb.getInt()];
		bb.get(content);
		print("submit " + msgId + " to " + String.join(",", dests) + " type " + msgType + " fmt " + msgFmt + ": "
				+ new String(content, msgFmt == 8 ? StandardCharsets.UTF_16BE : GBK));
		String error = "";
		for (String dest : dests) {
			if (!dest.matches("[0-9]+")) {
				error = "invalid destination " + dest;
				break;
			}
		}
		ByteBuffer resp = ByteBuffer.allocate(86).putInt(error.isEmpty() ? 1 : 0);
		put(resp, msgId, 32);
		put(resp, error, 50);
		send(out, 0x80000003, seq, resp.array());
		if (!error.isEmpty()) {
			print("submit " + msgId + " refused: " + error);
		} else if (registeredDelivery == 1) {
			String time = new SimpleDateFormat("yyMMddHHmm").format(new Date());
			for (String dest : dests) {
				deliver(out, msgId, srcId, serviceId, 15, dest, 1, ("msgid:" + msgId + ",status:DELIVRD,submitdate:"
						+ time + ",donedate:" + time).getBytes(GBK));
				print("report " + msgId + " for " + dest + ": DELIVRD");
			}
		}
	}

	/**
	 * Sends text from src to dest as uplink: up to 140 GBK bytes in one deliver, longer text in
	 * UCS2 segments of at most 134 bytes behind the header 05 00 03 reference total number.
	 */
	public void uplink(String src, String dest, String text) throws IOException {
		OutputStream out = bound;
		if (out == null) {
			print("no client is bound");
			return;
		}
		String msgId = "MO" + sequence.incrementAndGet();
		byte[] gbk = text.getBytes(GBK);
		int total = 1;
		if (gbk.length <= 140) {
			deliver(out, msgId, dest, "", 15, src, 0, gbk);
		} else {
			byte[] ucs2 = text.getBytes(StandardCharsets.UTF_16BE);
			total = (ucs2.length + 133) / 134;
			byte ref = (byte) reference.incrementAndGet();
			for (int i = 0; i < total; i++) {
				int n = Math.min(134, ucs2.length - i * 134);
				ByteBuffer part = ByteBuffer.allocate(6 + n).put(new byte[] { 5, 0, 3, ref, (byte) total, (byte) (i + 1) });
				deliver(out, msgId, dest, "", 8, src, 0, part.put(ucs2, i * 134, n).array());
			}
		}
		print("uplink " + msgId + " from " + src + " to " + dest + " in " + total + " part(s): " + text);
	}

	private void deliver(OutputStream out, String msgId, String destId, String serviceId, int msgFmt, String srcTerminalId,
			int messageType, byte[] content) throws IOException {
		send(out, 4, sequence.incrementAndGet(), deliverBody(msgId, destId, serviceId, msgFmt, srcTerminalId, messageType, content));
	}

	/** The body of a deliver (command 4), after the header. */
	public static byte[] deliverBody(String msgId, String destId, String serviceId, int msgFmt, String srcTerminalId,
			int messageType, byte[] content) {
		ByteBuffer bb = ByteBuffer.allocate(32 + 21 + 10 + 4 + 32 + 4 + 4 + content.length);
		put(bb, msgId, 32);
		put(bb, destId, 21);
		put(bb, serviceId, 10);
		bb.putInt(msgFmt);
		put(bb, srcTerminalId, 32);
		return bb.putInt(messageType).putInt(content.length).put(content).array();
	}

	/** Writes the whole packet at once: the client reads a bind response in one read. */
	private static void send(OutputStream out, int command, int seq, byte[] body) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(12 + body.length).putInt(12 + body.length).putInt(command).putInt(seq);
		synchronized (out) {
			out.write(bb.put(body).array());
			out.flush();
		}
	}

	private static String string(ByteBuffer bb, int width) {
		byte[] b = new byte[width];
		bb.get(b);
		return new String(b, GBK).replace("\0", "");
	}

	private static void put(ByteBuffer bb, String s, int width) {
		byte[] b = s.getBytes(GBK);
		bb.put(b, 0, Math.min(b.length, width)).put(new byte[Math.max(0, width - b.length)]);
	}
}
