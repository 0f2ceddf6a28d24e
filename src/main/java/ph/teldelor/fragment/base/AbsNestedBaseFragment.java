/*
 * Abstract base for fragments shown inside another screen. The lifecycle overrides log and call
 * through to the superclass. Subclasses must handle socket and service input and implement
 * selectedMe and refreshConnectionStatus. The protected flags _isIniSelectedMe, _changeConStatus
 * and _destroyflag start as false, true and false. Only _isIniSelectedMe has a setter here, and
 * nothing in this class reads any of them.
 */
package ph.teldelor.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.util.TjLog;

public abstract class AbsNestedBaseFragment extends BaseFragment {
	
	/**
	 * This is changed only through set_isIniSelectedMe.
	 */
	protected boolean _isIniSelectedMe = false;
	protected boolean _changeConStatus = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		TjLog.d("AbsNestedBaseFragment", "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		TjLog.d("AbsNestedBaseFragment", "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	
	protected boolean _destroyflag = false;
	@Override
	public void onDestroy() {

		TjLog.d("AbsNestedBaseFragment", "onDestroy");
		
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		
		TjLog.d("AbsNestedBaseFragment", "onDestroyView");
		
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
	}
	
	public void set_isIniSelectedMe(boolean selectFlag) {
		
		_isIniSelectedMe = selectFlag;
	}
	
	
	
	public abstract void recieveFromSocket(int groupId, AbsSocketClientManager.CallBackData callBackData);	
	public abstract void recieveFromService(int command, Object values);
	
	/**
	 * Subclasses supply what happens when they are selected and when the connection state changes.
	 */
	public abstract void selectedMe();
	public abstract void refreshConnectionStatus(int connectionState);
	
}
