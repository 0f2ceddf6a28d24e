/*
 * Abstract base for the menu screens the activity switches between. The MenuList enum names those
 * screens, and _menu records which one a fragment is, starting as NON until a subclass changes it;
 * get_menu exposes it. The lifecycle overrides only log and call through to the superclass.
 * Subclasses must implement the two receive methods, which take socket callbacks and service
 * commands.
 */
package ph.teldelor.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.util.TjLog;

public abstract class AbsMenuBaseFragment extends BaseFragment {
	private final String TAG = "AbsMenuBaseFragment";
	
	/**
	 * Group values such as SONGTYPE, FUN, QUICK_GUIDE and TELOP come just before their specific
	 * members. Inserting or reordering entries shifts every later ordinal().
	 */
	public enum MenuList{
		
		NON,
		
		MAIN,
		SONGBOOK,
		NEWSONG,
		SONGSEARCH,
		USERSEARCH,
		
		RECORDCAPTURE,
		
		AUTHSONG,
		
		LOVESONG,
		
		SONGTYPE,
		SONGTYPE_RS,
		SONGTYPE_MULTIPLEX,
		SONGTYPE_CHORUS,
		SONGTYPE_MTV,
		SONGTYPE_MEDLEY,
		SONGTYPE_EVENT,
		SONGTYPE_LOCAL,
		SONGTYPE_DUET,
		
		TOP100,
		
		FUN,
		FUN_MP3,
		FUN_PHOTO,
		FUN_BOARD,
		
		QUICK_GUIDE,
		QUICK_GUIDE_SONGINFO,
		QUICK_GUIDE_CONNECTINFO,
		QUICK_GUIDE_AUTHINFO,
		QUICK_GUIDE_SUPPLYINFO,
		
		TELOP,
		TELOPSETTING,
	}
	/**
	 * NON means no menu is assigned yet.
	 */
	protected MenuList _menu = MenuList.NON;
	public MenuList get_menu(){
		return _menu;
	}
	protected int _bfRefreshStatus = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		TjLog.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		TjLog.d(TAG, "onCreateView");
		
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		TjLog.d(TAG, "onDestroy");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		TjLog.d(TAG, "onDestroyView");
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
		
	}
	
	
	public abstract void recieveFromSocket(int groupId, AbsSocketClientManager.CallBackData callBackData);
	public abstract void recieveFromService(int command, Object values);
}
