package melmezo.sms;

/**
 * 功能描述：运行标志与连接标志
 */
public class PowerFlag {
	private static PowerFlag instance = new PowerFlag();
	// 0 running, 1 stop, 2 pause
	private volatile int flag = 0;
	// 0 connected, 1 not connected; set to 0 only when the bind is accepted
	private volatile int connFlag = 1;

	public static PowerFlag getInstance() {
		return instance;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getConnFlag() {
		return connFlag;
	}

	public void setConnFlag(int connFlag) {
		this.connFlag = connFlag;
	}
}
