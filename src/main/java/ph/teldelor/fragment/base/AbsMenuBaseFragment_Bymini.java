/*
 * Adds a mini flag and a minimal socket handler to the menu base. onCreateView, setminiFlag and
 * miniReflash each ask the activity for its network status. recieveFromSocket reacts to exactly
 * one reply: command 4000 on group 102 with body type 9 and result 100. recieveFromService does
 * nothing.
 */
package ph.teldelor.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.codemsg.CodeMsgManager;

public abstract class AbsMenuBaseFragment_Bymini extends AbsMenuBaseFragment {
	
	/**
	 * These are the two named values for _miniFlag, whose initial 0 equals MINI_COMONN.
	 */
	public static final int MINI_COMONN = 0;
	public static final int MINI_ETC = 1;
	
	public int _miniFlag = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The network status is requested before the view is built.
		_mainActivity.getNetStatus(); 
		return super.onCreateView(inflater, container, savedInstanceState);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void setminiFlag(int miniFlag) {
		_miniFlag = miniFlag;
		_mainActivity.getNetStatus();
	}
	
	public void miniReflash() {
		_mainActivity.getNetStatus();
	}
	
	
	@Override
	public void recieveFromSocket(int groupId, AbsSocketClientManager.CallBackData callBackData) {
		
		int cmd = callBackData.get_cmd();
		int group = callBackData.get_bodytype();
		
		// shows the common message when the login-charge reply returns result code 100
		switch (cmd) {
			case 4000:
				if (groupId == 102) {
					if (group == 9) {
						// The cast requires get_data to hold an Integer for this command and body
						// type.
						int result = (Integer) callBackData.get_data();
						if (result == 100) {
							Toast.makeText(_mainActivity,
							        CodeMsgManager.getCommonMsg(result),
							        Toast.LENGTH_SHORT).show();
						}						
					}
				}				
			// Other commands are ignored, and so are other group ids, body types and results under
			// 4000.
			break; 
		}
	}

	@Override
	public void recieveFromService(int command, Object values) {
		
	}

}
