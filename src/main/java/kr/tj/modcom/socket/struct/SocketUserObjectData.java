/*
 * Carries a command code plus one arbitrary object fixed at construction.
 */
package kr.tj.modcom.socket.struct;

public class SocketUserObjectData extends SocketUserData{
	private Object _userData;
	
	public Object get_userData() {
		return _userData;
	}
	
	public SocketUserObjectData(int cmd,Object userData) {
		super(cmd);
		
		this._userData = userData;
	}
	
}
