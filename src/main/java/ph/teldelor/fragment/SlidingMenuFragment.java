/*
 * Builds the left slide-out menu. onCreateView inflates the menu layout, sends every menu entry
 * and the connect button to one shared click listener, and registers this fragment with the main
 * activity. The listener turns each view id into a MenuList or dMenuList value and passes it to
 * the activity's selectMenu, selectPopMenu or showConnectDialog. The activity can later call
 * setConnectDisplay to switch the connect button between its connected and disconnected looks. The
 * view also shows the app version, with the server type added when it is not "R". openPDF is a
 * separate helper that hands an existing local PDF file to any viewer app that accepts it.
 */
package ph.teldelor.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ph.teldelor.R;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.BaseFragment;

public class SlidingMenuFragment extends BaseFragment {

	/**
	 * Both connect-button fields are bound in onCreateView and used by setConnectDisplay, so that
	 * method needs the view to have been created first.
	 */
	TextView _tv_leftconnect;
	LinearLayout _btnleftconnect;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	
    	
    	// attachToRoot is false because the fragment manager attaches the returned view to the
    	// container itself.
    	View v = inflater.inflate(R.layout.layout_leftmenu, container, false);
    	
    	// Every entry shares one listener, which tells them apart by view id. A new entry needs
    	// both a line here and a matching case in the listener's switch.
    	v.findViewById(R.id.leftmenu_main).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songsearch).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_usersearch).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songbook).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_newsong).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_rs).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_chorus).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_multiplex).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_mtv).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_medley).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_event).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_local).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_songtype_duet).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_top100).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_myfavorite).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_record).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_capture).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_fun_mp3).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_fun_photo).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_fun_msgsign).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_remocon).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_authdown).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_guide).setOnClickListener(mOnMainMenuClickListener);
    	v.findViewById(R.id.leftmenu_telopsetting).setOnClickListener(mOnMainMenuClickListener);
    	
    	_btnleftconnect = (LinearLayout) v.findViewById(R.id.btn_leftconnect);
    	_btnleftconnect.setOnClickListener(mOnMainMenuClickListener);
    	
    	_tv_leftconnect = (TextView) v.findViewById(R.id.tv_leftconnect);	
    	
    	// The button starts in the disconnected look: selected, with the banconnect2 text. This is
    	// the same state that setConnectDisplay(false) sets.
    	_btnleftconnect.setSelected(true);
    	_tv_leftconnect.setText(_mainActivity.getResources().getString(R.string.strmsgbox_common_banconnect2));
    	
    	// This runs after the connect fields are bound, so setConnectDisplay works once the
    	// activity holds this reference.
    	_mainActivity.setLeftMenu(this);
    	
    	// version display
    	String SERVER = GlobalVar.getInstance().get_serverType();
    	try {
    		PackageInfo pInfo = _mainActivity.getPackageManager().getPackageInfo(_mainActivity.getPackageName(), 0);


    		// For example, versionName "1.2.3" shows as "v1.2.3" when the server type is "R", and
    		// as "v1.2.3(D)" when it is "D".
    		String verStr = "v" + pInfo.versionName;
			if(!SERVER.equals("R"))				
				verStr  = String.format("%s(%s)", verStr, SERVER);
    		
    		TextView tvversion = (TextView) v.findViewById(R.id.tvversion);
    		tvversion.setText(verStr);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	
    	return v;
    }
    
    /**
     * The selected state is the inverse of the connection: true gives an unselected button with
     * the finish2 text, and false gives the selected button with the banconnect2 text.
     */
    public void setConnectDisplay(boolean connectState){
    	if(connectState){
    		_btnleftconnect.setSelected(false);
        	_tv_leftconnect.setText(_mainActivity.getResources().getString(R.string.strmsgbox_common_banconnect_finish2));
    	}else{
    		_btnleftconnect.setSelected(true);
    		_tv_leftconnect.setText(_mainActivity.getResources().getString(R.string.strmsgbox_common_banconnect2));
    	}
    	
    	
    	
    }
	
    
    
    //pdf view사용을 위해.
    public void openPDF(String pdfpath){    	
    	// If the file does not exist, the method returns without any message to the user.
    	File file = new File(pdfpath);    	
    	
    	if(file.exists()){    		
    		Uri path = Uri.fromFile(file);
    		Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
    		pdfIntent.setDataAndType(path, "application/pdf");

    		// startActivity throws ActivityNotFoundException when no installed app handles
    		// application/pdf. That case is caught here and turned into a short toast.
    		try{    	    	
    	    	startActivity(pdfIntent);
    	    }catch(ActivityNotFoundException e){    	    
    	    	Toast.makeText(_mainActivity, "There is no viewer for pdf on this phone", Toast.LENGTH_SHORT).show();
    	    }  
    	}
    	
    }
    
    
    View.OnClickListener mOnMainMenuClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any id not listed below falls through and does nothing.
			switch (v.getId()) {
			
			case R.id.leftmenu_main:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.MAIN, 0, false);
				break;
			case R.id.leftmenu_songsearch:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGSEARCH, 0, false);
				break;
			case R.id.leftmenu_usersearch:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.USERSEARCH, 0, false);
				break;
			case R.id.leftmenu_songbook:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGBOOK, 0, false);
				break;
			case R.id.leftmenu_newsong:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.NEWSONG, 0, false);
				break;
			case R.id.leftmenu_songtype_rs:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_RS, 0, false);
				break;
			case R.id.leftmenu_songtype_chorus:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_CHORUS, 0, false);
				break;
			case R.id.leftmenu_songtype_multiplex:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_MULTIPLEX, 0, false);
				break;
			case R.id.leftmenu_songtype_mtv:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_MTV, 0, false);
				break;
			case R.id.leftmenu_songtype_medley:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_MEDLEY, 0, false);
				break;
			case R.id.leftmenu_songtype_event:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_EVENT, 0, false);
				break;
			case R.id.leftmenu_songtype_local:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_LOCAL, 0, false);
				break;
			case R.id.leftmenu_songtype_duet:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.SONGTYPE_DUET, 0, false);
				break;
			case R.id.leftmenu_top100:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.TOP100, 0, false);
				break;
			case R.id.leftmenu_myfavorite:
				// The favourites entry opens the LOVESONG menu.
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.LOVESONG, 0, false);
				break;
			case R.id.leftmenu_record:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.RECORDCAPTURE, 0, false);
				break;
			case R.id.leftmenu_capture:
				// Capture opens the same RECORDCAPTURE menu as the record entry, differing only in
				// the third argument: 1 here instead of 0.
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.RECORDCAPTURE, 1, false);
				break;
			case R.id.leftmenu_fun_mp3:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.FUN_MP3, 0, false);
				break;
			case R.id.leftmenu_fun_photo:
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.FUN_PHOTO, 0, false);
				break;
			case R.id.leftmenu_fun_msgsign:
				// The message-board and remote-control entries open popup dialogs through
				// selectPopMenu instead of switching the main menu.
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.FUNBOARD);
				break;
			case R.id.leftmenu_remocon:
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
				break;			
			case R.id.leftmenu_authdown:
				// The auth-download entry also passes 1 as the third argument, unlike the other
				// plain menus.
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.AUTHSONG, 1, false);
				break;
			case R.id.leftmenu_guide :
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.QUICK_GUIDE, 0, false);
				break;
			case R.id.leftmenu_telopsetting :
				_mainActivity.selectMenu(true, AbsMenuBaseFragment.MenuList.TELOPSETTING, 0, false);
				break;
			case R.id.btn_leftconnect :
				_mainActivity.showConnectDialog();
				break;
			}
		}
	};

}
