/*
 * Carries a command code plus a string list given at construction, exposed only through a getter.
 */
package kr.tj.modcom.socket.struct;

import java.util.List;

public class SocketUserListData extends SocketUserData {
	private List<String> _userData;
	
	public List<String> get_userData() {
		return _userData;
	}
	
	public SocketUserListData(int cmd,List<String> userData) {
		super(cmd);
		
		this._userData = userData;
	}
	
}
