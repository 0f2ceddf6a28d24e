package kr.tj.modcom.socket.struct;

/**
 * 유저 Object 자료구조.
 * 커맨드를 가지고 있으며, 유저가 필요한 Object를 추가하여 사용하면된다.
 *
 */
public class SocketUserData{
	/**
	 * Command code that every subclass carries alongside its payload.
	 */
	int _cmd;
	
	public int get_cmd() {
		return _cmd;
	}

	public void set_cmd(int _cmd) {
		this._cmd = _cmd;
	}

	public SocketUserData(int cmd) {
		this._cmd = cmd;
	}

}
