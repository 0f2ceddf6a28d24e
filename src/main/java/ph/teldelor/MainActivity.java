/*
 * Hosts the app's sliding-menu screen: it swaps menu fragments into the content frame, opens popup
 * dialogs, and routes every service and socket callback to whichever menu fragment and popup
 * dialog are current. Connection events from the service update the connection icon, the shared
 * GlobalVar state and the net status, and they send follow-up requests to the karaoke device.
 * Those requests are answered through receiverFromSocket, which chains further requests and
 * advances the net status from 6 to 7. Because a DialogFragment cannot be shown or dismissed once
 * state is saved, the _saveInstanceState flag set in onStop makes handlers record a dialog state
 * instead, and onResume applies it. A worker thread downloads a BGV file and posts its progress
 * back through a Handler to the current menu. The activity also records one location fix and sends
 * analytics events.
 */
package ph.teldelor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.codemsg.CodeMsgManager;
import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;
import kr.tj.modcom.socket.packet.structs.InfoReserveSongList;
import kr.tj.modcom.socket.packet.structs.ReqDeviceInfo;
import kr.tj.modcom.socket.packet.structs.ReqLogDBList;
import kr.tj.modcom.socket.packet.structs.ResBanjugiInfo;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;
import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.socket.struct.SocketUserData;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.activity.DisplayTelopActivity;
import ph.teldelor.base.SlidingMenuActivity;
import ph.teldelor.common.FileManager;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.common.ServerURLManager;
import ph.teldelor.customview.CustomProgressBar;
import ph.teldelor.customview.CustomToast;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.data.DownLoadFileInfo;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AdDialog;
import ph.teldelor.dialog.AlertCloseDialog;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.FunBoardDialog;
import ph.teldelor.dialog.KaraokeConnectDialog;
import ph.teldelor.dialog.KaraokeConnectionDialog;
import ph.teldelor.dialog.RemoconDialog;
import ph.teldelor.dialog.ReserveSongDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.SlidingMenuFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.menu.FunFragment;
import ph.teldelor.fragment.menu.FunMp3Fragment;
import ph.teldelor.fragment.menu.FunPhotoFragment;
import ph.teldelor.fragment.menu.ITabManager;
import ph.teldelor.fragment.menu.LoveSongFragment;
import ph.teldelor.fragment.menu.MainMenuFragment;
import ph.teldelor.fragment.menu.NewSongFragment;
import ph.teldelor.fragment.menu.QuickGuideDetailFragment;
import ph.teldelor.fragment.menu.QuickGuideFragment;
import ph.teldelor.fragment.menu.RecordCaptureFragment;
import ph.teldelor.fragment.menu.SettingFragment;
import ph.teldelor.fragment.menu.SongBookFragment;
import ph.teldelor.fragment.menu.SongSearchFragment;
import ph.teldelor.fragment.menu.SongTypeFragment;
import ph.teldelor.fragment.menu.Top100Fragment;
import ph.teldelor.fragment.menu.UserSearchFragment;
import ph.teldelor.listener.OnSingleClickListener;
import ph.teldelor.net.MsgManager;
import ph.teldelor.webcom.AbsDownloadUtility;
import ph.teldelor.webcom.HttpDownloadUtility;
import ph.teldelor.webcom.IDownloadCallBack;
import ph.teldelor.webcom.IDownloadReciever;

public class MainActivity extends SlidingMenuActivity {

	private static final String TAG = "MainActivity";
	/**
	 * True from onStop until the next onStart. While it is true, dialog work is not done directly:
	 * handlers set the connect dialogs' state to 1 (show) or 2 (dismiss), and onResume acts on
	 * that state later.
	 */
	private boolean _saveInstanceState;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Set only through setCurrentMenu. The service and socket routing dereference it without a
	 * null check, so those callbacks assume setCurrentMenu has already run.
	 */
	private AbsMenuBaseFragment _currentMenu 		= null;
	/**
	 * Last popup opened by selectPopMenu. Callbacks reach it only while isAdded() is true, so a
	 * dismissed popup stops receiving even though the reference stays.
	 */
	private AbsMenuBaseDialogFragment _currentMenuDialog = null;
	/**
	 * Set through setLeftMenu. connectIcon calls into it unguarded, so it must be set before any
	 * connection event arrives.
	 */
	private SlidingMenuFragment _leftmenu 			= null;

	CustomToast _ct;
	boolean _msgskip = false;
	CustomProgressBar _customProgressBar;
	/**
	 * Text of the last notice delivered by an "FCM" intent. It stays empty when the launching
	 * intent carries no such action.
	 */
	private String _gcmMsg = "";

	private LocationManager locationMangaer 		= null;
	/**
	 * Assigned in setLocationLog only when both the GPS and network providers are enabled.
	 * onDestroy removes it only when it is non-null.
	 */
	private LocationListener locationListener 		= null;
	private boolean isGPSEnabled 					= false;

	// name view
	private Button _btn_title;
	private ImageButton _img_connection;

	private ImageButton _btnmenu_songsearch;
	private ImageButton _btn_sliding;

	private LinearLayout _layout_common_bottom;
	private LinearLayout _btnbottom_perfectpitch;
	private LinearLayout _btnbottom_funboard;
	private LinearLayout _btnbottom_reserve;
	private LinearLayout _btnbottom_telop;

	TextView _tv_reserve_cnt;
	KaraokeConnectDialog _karaokeConDlg;
	KaraokeConnectionDialog _karaokeConingDlg;

	/**
	 * The single BGV download worker. downBGV refuses to start another while this one is alive.
	 */
	private DownLoadThreadBGV _downVideoThread = null;
	/**
	 * A call-state listener whose callback does nothing. It is registered in onCreate and
	 * unregistered with LISTEN_NONE in onDestroy.
	 */
	private PhoneStateListener _callStateListener = null;

	@TargetApi(17)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unRegistBroadCastReciever in onDestroy, so the receiver lives exactly as
		// long as the activity.
		super.registBroadCastReciever();

		_saveInstanceState = false;

		// Walks every running task and logs its base and top activity class names. Nothing is
		// stored; this block only produces log output.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runList = manager.getRunningTasks(Integer.MAX_VALUE);

		for(ActivityManager.RunningTaskInfo run : runList){
			TjLog.d(TAG, "base:"+run.baseActivity.getClassName());
			TjLog.d(TAG, "Top:"+run.topActivity.getClassName());
		}

		// The analytics methods below re-fetch this instance if it is ever null, so they do not
		// depend on this line having run.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		locationMangaer = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		_btn_title = (Button) findViewById(R.id.btn_title);

		_ct = new CustomToast(MainActivity.this);

		_img_connection = (ImageButton) findViewById(R.id.img_connection);
		// The icon starts unselected. connectIcon toggles its selected state as connection events
		// arrive.
		_img_connection.setSelected(false);
		_img_connection.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				TjLog.d("showConnectDialog()");
				// Opens the connect question, which offers either connecting or disconnecting
				// depending on the current net status.
				showConnectDialog();
			}
		});

		_btnmenu_songsearch = (ImageButton) findViewById(R.id.btnmenu_songsearch);
		_btn_sliding = (ImageButton) findViewById(R.id.btn_sliding);

		// listener
		_btnmenu_songsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called as a non-root, sliding-style request with tab index 0. getFragmentDepth
				// returns 2 for SONGSEARCH, so opening search keeps the existing back stack.
				selectMenu(false, AbsMenuBaseFragment.MenuList.SONGSEARCH,0,true);
			}
		});

		_layout_common_bottom = (LinearLayout) findViewById(R.id.lin_common_bottom);

		_btnbottom_perfectpitch = (LinearLayout) findViewById(R.id.btnbottom_perfectpitch);
		_btnbottom_funboard = (LinearLayout) findViewById(R.id.btnbottom_board);
		_btnbottom_reserve = (LinearLayout) findViewById(R.id.btnbottom_reserve);
		_btnbottom_telop = (LinearLayout) findViewById(R.id.btnbottom_telop);


		// All four bottom buttons share one listener, which dispatches on the clicked view's id.
		_btnbottom_perfectpitch.setOnClickListener(_bottomClickListener);
		_btnbottom_funboard.setOnClickListener(_bottomClickListener);
		_btnbottom_reserve.setOnClickListener(_bottomClickListener);
		_btnbottom_telop.setOnClickListener(_bottomClickListener);

		_tv_reserve_cnt = (TextView) findViewById(R.id.tv_reserve_cnt);

		// A notice tapped while the app was closed comes here, handed on by StartActivity.
		if(getIntent() != null) {
			if ("FCM".equals(getIntent().getAction())) {
				// The notice is stored in the database only when it is non-empty. _gcmMsg keeps
				// the text either way for get_gcmMsg.
				_gcmMsg = getIntent().getStringExtra("FCM_KEY_MSG");
				if (!TextUtils.isEmpty(_gcmMsg))
					SQLiteHandler.getInstance(this).insertNotice(_gcmMsg);
			}
			TjLog.d(TAG, "gcm:" + _gcmMsg);
		}

		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Registered with an empty onCallStateChanged, so call-state changes reach this listener
		// but trigger nothing.
		_callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
			}
		};
		telephonyManager.listen(_callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// These calls must come after the findViewById calls and the location manager lookup.
		// initViewInfo runs selectMenu, which sets the visibility of _layout_common_bottom, and
		// setLocationLog queries locationMangaer.
		initViewInfo();
		initPopupInfo();
		// On SDK levels above 28 the file-packet base path is moved into the app's data directory.
		// The BGV download applies the same check when it picks its target folder.
		if (Build.VERSION.SDK_INT > 28) {
			FilePacketConstants.setNewAppPath(getBaseContext().getDataDir().toString());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null) {
			try {
				// Mirrors onCreate's notice handling for an activity that is already running. It
				// also refreshes the notice view when the main menu is showing.
				if(intent.getAction() != null && intent.getAction().equals("FCM")) {
					// getExtras() is null for an intent without extras. The resulting exception,
					// like any other here, is swallowed by the empty catch, so the notice is
					// simply not stored.
					_gcmMsg = intent.getExtras().getString("FCM_KEY_MSG");
					if (!TextUtils.isEmpty(_gcmMsg)) {
						SQLiteHandler.getInstance(this).insertNotice(_gcmMsg);
						if (_currentMenu instanceof MainMenuFragment) {
							((MainMenuFragment) _currentMenu).setNotice();
						}
					}
				}
				TjLog.d(TAG, "gcm:"+_gcmMsg);
			}catch (Exception e) {}
		}
	}

	// Asks for confirmation before finishing the app from the main screen
	@Override
	public void onBackPressed() {
		// The back key is handled in this order: close the drawer, then pop a menu off the back
		// stack, and only then ask to exit.
		if (this.isDrawerOpen()) {
			this.closeDrawer();
		} 
		else if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
			// MAIN is the only menu not added to the back stack. Popping the last entry therefore
			// returns to the main screen, so the bottom bar is hidden to match. For example, going
			// from main to TOP100 gives a count of 1, and pressing back hides the bar and shows
			// main.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
				// 메인화면인 경우 Bottom은 Invisible
				_layout_common_bottom.setVisibility(View.GONE);
			}
			super.onBackPressed();
		}
		else
		{
			// Only the right button, labelled finish, ends the activity. The cancel button falls
			// through to default and just closes the dialog.
			AlertObjectDialog dlg = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
				@Override
				public void onClick(View v, Object object) {
					switch (v.getId()) {
					case R.id.commonpopup_rightbtn:
						MainActivity.this.finish();
						break;
					default:
						break;
					}
				}
			}, 0);
			
			if(!dlg.isVisible())
			{
				dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
				dlg.setMidBtn(View.GONE, "");
				dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_finish));
				dlg.setMsgText(getResources().getString(R.string.alertdlg_msg_app_finish));
				dlg.setCancelable(false);
				dlg.show(getSupportFragmentManager(), TAG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Request code 0 comes from showTelopView's startActivityForResult. A successful result is
		// forwarded only when the current menu is FUN.
		switch (requestCode) {
			case 0:
			{
				if(resultCode != RESULT_OK)
				{
					return;
				}
				
				if(_currentMenu.get_menu() == AbsMenuBaseFragment.MenuList.FUN)
				{
					 _currentMenu.onActivityResult(requestCode, resultCode, intent);
				}
				
				break;
			}
			// QR code scan result
			case 49374:
			{
				if(resultCode != RESULT_OK)
				{
					return;
				}
				
				// The scan was started by IntentIntegrator in showReConnectDialog.
				// parseActivityResult turns the returned intent into its contents and format name.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				TjLog.d("onActivityResult::result.getContents()="+scanResult.getContents());
				TjLog.d("onActivityResult::result.getFormatName()="+scanResult.getFormatName());
				BanConnectInfoData ban = BanConnectInfoData.getInstanceFromQRCodeData(scanResult.getContents());
				// QR text that BanConnectInfoData cannot parse only produces a toast. Neither
				// connect dialog is touched and no connection is attempted.
				if(ban == null)
				{
					Toast.makeText(this, getResources().getString(R.string.strtoast_common_qrcode_parseerr), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// When the activity is started, the connecting dialog is shown and the connect
				// dialog dismissed right away. Otherwise the connect dialog is marked 2 (dismiss)
				// and the connecting dialog 1 (show) for onResume. connectMode runs in both cases.
				if(!_saveInstanceState)
				{
					// The isAdded check keeps the same connecting dialog instance from being added
					// twice.
					if(_karaokeConingDlg != null && !_karaokeConingDlg.isAdded())
					{
						_karaokeConingDlg.show(getSupportFragmentManager(), "callFromShowBaConnectDialog");

						if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
							_karaokeConDlg.dismiss();
						}
					}
				}
				else
				{
					if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
						_karaokeConDlg.set_dialogstate(2);
					}

					if(_karaokeConingDlg != null && !_karaokeConingDlg.isAdded())
					{
						_karaokeConingDlg.set_dialogstate(1);
					}
				}
				
				connectMode(ban);
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		TjLog.d(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onStop() {
		TjLog.d(TAG, "onStop");
		// The flag is set before super.onStop. From here on, handlers take the deferred path
		// rather than running fragment transactions that could fail after state is saved.
		_saveInstanceState = true;
		super.onStop();
	}

	@Override
	protected void onStart() {
		TjLog.d(TAG, "onStart");
		_saveInstanceState 	= false;
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Applies the states recorded while stopped: 1 shows the dialog and 2 dismisses it. Any
		// other value leaves the dialog as it is. This runs only when onStart has already cleared
		// the flag.
		if(!_saveInstanceState) 
		{
			if(_karaokeConDlg != null)
			{
				if(_karaokeConDlg.get_dialogstate() == 1)
				{
					_karaokeConDlg.show(getSupportFragmentManager(), "_karaokeHotDlg");
				}
				else if(_karaokeConDlg.get_dialogstate() == 2)
				{
					_karaokeConDlg.dismiss();
				}
			}

			if(_karaokeConingDlg != null)
			{
				if(_karaokeConingDlg.get_dialogstate() == 1)
				{
					_karaokeConingDlg.show(getSupportFragmentManager(), "_karaokeHotDlg");
				}
				else if(_karaokeConingDlg.get_dialogstate() == 2)
				{
					_karaokeConingDlg.dismiss();
				}
			}
		}
	
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Tears down in reverse of setup: stops any running BGV download, unregisters the call
		// listener, drops location updates and the broadcast receiver, and only then calls super.
		if(_downVideoThread != null && _downVideoThread.isAlive())
		{
			_downVideoThread.downStop();
		}
		if(_callStateListener != null)
		{
			((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(_callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if(locationListener != null)
		{
			locationMangaer.removeUpdates(locationListener);
		}
		super.unRegistBroadCastReciever();
		super.onDestroy();
	}
	
	@Override
	protected void receiverFromService(int type, Object object) {
		super.receiverFromService(type, object);
		switch (type) {
			// connection state
			case 0:
			{
				int state = (Integer)object;
				Log.d(TAG, "conStatus:"+state);
				switch (state) 
				{
					// Status 1 clears the icon, the banjugi info and the shared state.
					// repleshRevSongCnt(0) then updates the reserve badge from the current net
					// status.
					case 1:
					{
						connectIcon(false);
						
						GlobalVar.getInstance().set_banjugiInfo(null);
						repleshRevSongCnt((byte)0);
						GlobalVar.getInstance().initstate();
						break;
					}
					case 3:
					{
						break;
					}
					case 6:
					{
						// Status 6 opens the device handshake: request 3000 carries the phone
						// number, the stored Wi-Fi MAC and two fixed fields. The 3000 reply in
						// receiverFromSocket continues the chain.
						requestToKaraoke(0, 3000, new ReqDeviceInfo(NetworkUtil.getPhonNumber(this),
								GlobalVar.getInstance().get_wifiMac(), "AA", "3"));
						break;
					}
					case 7:
					{
						// On SDK levels above 28 a dialog is dismissed whenever its Dialog object
						// exists. On older levels it must also be showing. The same split recurs
						// in the other service branches.
						if(Build.VERSION.SDK_INT > 28) {
							if (!_saveInstanceState) {
								if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
									_karaokeConDlg.dismiss();
								}

								if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
									_karaokeConingDlg.dismiss();
								}
							} else {
								if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
									_karaokeConDlg.set_dialogstate(2);
								}

								if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
									_karaokeConingDlg.set_dialogstate(2);
								}
							}
						}else{
							if (!_saveInstanceState) {
								if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
									_karaokeConDlg.dismiss();
								}

								if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
									_karaokeConingDlg.dismiss();
								}
							} else {
								if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
									_karaokeConDlg.set_dialogstate(2);
								}

								if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
									_karaokeConingDlg.set_dialogstate(2);
								}
							}
						}

						// Once status 7 arrives, the icon turns on and requests 4200, 3700 and
						// 4300 go out in that order. Their replies feed the reserve badge and
						// GlobalVar's mode.
						connectIcon(true);
					
						requestToKaraoke(0, 4200);
						requestToKaraoke(0, 3700);
						requestToKaraoke(0, 4300);
						
						ConBanjugiInfo banjugi = GlobalVar.getInstance().get_banjugiInfo();
						if(banjugi != null)
						{
							// The connection is logged to the database only when a banjugi info
							// was already received through the 3100/3110 path.
							SQLiteHandler.getInstance(this).updateConnectInfoLog(banjugi);
						}
						break;
					}
					default:
						break;
				}
			
				_currentMenu.recieveFromService(type, object);
				if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
				{
					_currentMenuDialog.recieveFromService(type, object);
				}
				break;
			}
			// connection exception
			case 1:
			{
				int val = (Integer)object;
				connectIcon(false);
				String msg = "";
				// Exception 42 resets the connect dialog's device info and stored connection data,
				// clears pairing and shows a toast, but only while that dialog exists. When it
				// does not, nothing is shown.
				if(val == 42)
				{
					if(Build.VERSION.SDK_INT > 28) {
						if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
							_karaokeConDlg.refreshDeviceConInfo(null);
							GlobalVar.getInstance().set_banConnInfo(new BanConnectInfoData());
							_pairing.set(false);
							msg = MsgManager.getWifiExceptionMsg(val, getResources());
							Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
						}
					}else {
						if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
							_karaokeConDlg.refreshDeviceConInfo(null);
							GlobalVar.getInstance().set_banConnInfo(new BanConnectInfoData());
							_pairing.set(false);
							msg = MsgManager.getWifiExceptionMsg(val, getResources());
							Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					if(val == 4)
					{
						// For exception 4, an empty connection record is written to the database.
						// The in-memory connection info is then cleared.
						SQLiteHandler.getInstance(this).insertBanConnectInfo(new BanConnectInfoData("",""));
					}
					msg = MsgManager.getWifiExceptionMsg(val, getResources());
					GlobalVar.getInstance().set_banConnInfo(null);
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					if(Build.VERSION.SDK_INT > 28) {
						if(_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
							_karaokeConingDlg.dismiss();
						}
					}else{
						if(_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
							_karaokeConingDlg.dismiss();
						}
					}
				}

				// Whatever the exception, menus are told the same thing as for status 1: a type 0
				// event with payload 1. The net status is then forced to 1.
				_currentMenu.recieveFromService(0, 1);

				GlobalVar.getInstance().set_banjugiInfo(null);
				TjLog.d("banjugi Info set NULL");
				
				if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
				{
					_currentMenuDialog.recieveFromService(0, 1);
				}
				setNetStatus(1);
				break;
			}
			// socket error
			case 2:
			{
				int val = (Integer)object;
				// Socket errors 0 and 1 open an error dialog while the activity is started. Once
				// stopped, closeMode(true) runs directly instead of showing a dialog.
				if(!_saveInstanceState)
				{
					if(val == 0)
					{
						showSocketErrDialog(getResources().getString(R.string.strmsgbox_common_banconnecting_error));
					}
					else if(val == 1)
					{
						showSocketErrDialog(getResources().getString(R.string.strmsgbox_common_banconnect_fail));
					}
				}
				else
				{
					closeMode(true);
				}
				_currentMenu.recieveFromService(type, object);
				break;
			}
			// disconnection
			case 3:
			{
				int val = (Integer)object;
				// Every disconnection shows the service's message as a long toast. Codes 6 and 37
				// add a second, shorter toast; 31 and 32 add nothing.
				Toast.makeText(this, MsgManager.getWifiServiceToActivityMsg(val,getResources()), Toast.LENGTH_LONG).show();
				switch (val) 
				{
					case 31:
					case 32:
						break;
					case 6:
					{
						Toast.makeText(this, getResources().getString(R.string.strtoast_common_wifip2p_close_restart), Toast.LENGTH_SHORT).show();
						break;
					}
					case 37:
					{
						Toast.makeText(this, getResources().getString(R.string.strtoast_common_wifip2p_close_from_other), Toast.LENGTH_SHORT).show();
						break;
					}
				}

				// Disconnect code 5 overwrites the stored connection record with an empty one.
				if(val == 5)
				{
					SQLiteHandler.getInstance(this).insertBanConnectInfo(new BanConnectInfoData());
				}

				if(Build.VERSION.SDK_INT > 28) {
					if (!_saveInstanceState) {
						if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
							_karaokeConDlg.dismiss();
						}

						if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
							_karaokeConingDlg.dismiss();
						}
					} else {
						if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
							_karaokeConDlg.set_dialogstate(2);
						}

						if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
							_karaokeConingDlg.set_dialogstate(2);
						}
					}
				}else{
					if (!_saveInstanceState) {
						if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
							_karaokeConDlg.dismiss();
						}

						if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
							_karaokeConingDlg.dismiss();
						}
					} else {
						if (_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
							_karaokeConDlg.set_dialogstate(2);
						}

						if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
							_karaokeConingDlg.set_dialogstate(2);
						}
					}
				}

				// Unlike the other service cases, a disconnection is not forwarded to the current
				// menu or popup. It only clears GlobalVar's connection data and sets the net
				// status to 1.
				GlobalVar.getInstance().set_banConnInfo(null);
				GlobalVar.getInstance().set_banjugiInfo(null);
				TjLog.d("MSGTYPE_TOACTIVITY_MSG","banjugi Info set NULL");
				setNetStatus(1);
				break;
			}
			case 4:
			{
				// Type 4 goes only to the popup, and only while it is added.
				if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
				{
					_currentMenuDialog.recieveFromService(type, object);
				}
				break;
			}
			// available access point
			case 6:
			{
				TjLog.d("=================== WifiP2pManagerServiceConstants.MSGTYPE_TOACTIVITY_WIFI_AVAILABLE_LIST_AP");
				String apSSID = (String)object;
				// The access-point SSID goes to the connect dialog when it exists, which also
				// clears pairing. Otherwise it goes to the connecting dialog. At most one of the
				// two receives it.
				if(Build.VERSION.SDK_INT > 28){
					if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
						TjLog.d("=================== refreshAPSSID apSSID : " + apSSID);
						_karaokeConDlg.refreshAPSSID(apSSID);
						_pairing.set(false);
					}else if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null) {
						TjLog.d("=================== refreshAPSSID apSSID : " + apSSID);
						_karaokeConingDlg.refreshAPSSID(apSSID);
					}
				}else{
					if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
						TjLog.d("=================== refreshAPSSID apSSID : " + apSSID);
						_karaokeConDlg.refreshAPSSID(apSSID);
						_pairing.set(false);
					}else if (_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing()) {
						TjLog.d("=================== refreshAPSSID apSSID : " + apSSID);
						_karaokeConingDlg.refreshAPSSID(apSSID);
					}
				}

				break;
			}
			// device connection info
			case 7:
			{
				// Device connection info is shown only in the connect dialog. It is dropped when
				// that dialog is absent.
				DeviceConInfoNew conInfo = (DeviceConInfoNew)object;
				if(Build.VERSION.SDK_INT > 28) {
					if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null) {
						_karaokeConDlg.refreshDeviceConInfo(conInfo);
					}
				}else{
					if(_karaokeConDlg != null && _karaokeConDlg.getDialog() != null && _karaokeConDlg.getDialog().isShowing()) {
						_karaokeConDlg.refreshDeviceConInfo(conInfo);
					}
				}
				break;
			}
			default:
			{
				// Any other service event type goes to the current menu alone.
				_currentMenu.recieveFromService(type, object);
				break;
			}
		}
	}

	@Override
	protected void receiverFromSocket(int what, AbsSocketClientManager.CallBackData data) {
		super.receiverFromSocket(what, data);
		int cmdCode = data.get_cmd();
		int bodytype = data.get_bodytype();
		// what picks the socket event family, bodytype the payload kind, and cmdCode the device
		// command. Each handler casts data.get_data() to the type that command is expected to
		// carry.
		switch (what) {
			case 100:
			{
				_currentMenu.recieveFromSocket(what, data);
				// Status 6 moves to 7 when command 3250 completes. The same transition appears
				// under bodytypes 9 and 3 and in the file-progress branches, so whichever 3250
				// completion arrives first finishes the connection.
				if(cmdCode == 3250 && getNetStatus() == 6)
				{
					setNetStatus(7);
				}
				break;
			}
			case 102:
			{
				switch (bodytype) 
				{
					case 1:
					{
						switch (cmdCode)
						{
							case 3000:
							{
								// When the request carried user data, request 1000 is sent first.
								// Request 3100 is sent either way, and its reply sets up the
								// banjugi info.
								if((SocketUserData)data.get_userData() != null)
								{
									requestToKaraoke(0, 1000, (byte)1, (byte)9, 100, null);
								}
								requestToKaraoke(0, 3100);
								break;
							}
							case 3100:
							case 3110:
							{
								// The 3100/3110 reply becomes the shared banjugi info. A 3250
								// request then asks for a log list with a single entry (0, 0), and
								// its completion moves the net status to 7.
								ResBanjugiInfo resInfo = (ResBanjugiInfo)data.get_data();
								ConBanjugiInfo banjugi = new ConBanjugiInfo(resInfo);
								GlobalVar.getInstance().set_banjugiInfo(banjugi);
								List<ReqLogDBList.ReqLogDb> logList = new ArrayList<>();
								logList.add(new ReqLogDBList.ReqLogDb((byte)0, 0));
								requestToKaraoke(1, 3250, new ReqLogDBList(logList));
								break;
							}
							case 3120:
							{
								// 3120 refreshes the banjugi info without starting the 3250 log
								// request.
								ResBanjugiInfo resInfo = (ResBanjugiInfo)data.get_data();
								ConBanjugiInfo banjugi = new ConBanjugiInfo(resInfo);
								GlobalVar.getInstance().set_banjugiInfo(banjugi);
								break;
							}
							case 3700:
							case 3710:
							{
								// The 3700/3710 reply is a single byte stored as GlobalVar's mode
								// before the menu sees it.
								GlobalVar.getInstance().set_mode((Byte)data.get_data());
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
							case 3900:
							{
								// For 3900, the payload is a sub code that only picks a toast or
								// log line. Unknown sub codes are ignored here and are not
								// forwarded to the menus.
								int subCode = (Integer)data.get_data();
								switch (subCode)
								{
									case 3910:
									{
										TjLog.d("INFO_DISCONNECT", "INFO_3900_CODE_PROGRAM_UPDATE_RESTART");
										break;
									}
									case 3901:
									{
										Toast.makeText(this, getResources().getString(R.string.strtoast_common_wifip2p_close_restart), Toast.LENGTH_SHORT).show();
										break;
									}
									case 3902:
									case 3903:
									{
										Toast.makeText(this, getResources().getString(R.string.strtoast_common_wifip2p_close_from_other), Toast.LENGTH_SHORT).show();
										break;
									}
									default:
										break;
								}
								break;
							}
							case 4000:
							{
								int result = (Integer)data.get_data();
								SocketUserObjectData userData = (SocketUserObjectData)data.get_userData();
								if(userData != null)
								{
									// The user data attached to the original request describes the
									// remote key. Its value and key type form the custom toast
									// text, for example the value followed by the reserve message
									// for key type 1100.
									RemoconPackageUserData remocon = (RemoconPackageUserData)userData.get_userData();
									TjLog.d("REQ_REMOCON_PACKAGE VAL:", String.valueOf(remocon.get_value()));
									TjLog.d("REQ_REMOCON_PACKAGE KEY:", String.valueOf(remocon.get_keyType()));
									showCustomToast(remocon.get_value() + " " + getRemoconPackToastMsg(remocon.get_keyType()));
								}
								_currentMenu.recieveFromSocket(what, data);
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								break;
							}
							case 4200:
							{
								ResReservSongList songList = (ResReservSongList)data.get_data();
								if(songList != null)
								{
									// The reserve count from a 4200 or 4220 reply refreshes the
									// badge. The badge itself stays hidden unless the net status
									// is 7.
									repleshRevSongCnt(songList.get_songCnt());
								}
								_currentMenu.recieveFromSocket(what, data);
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								break;
							}
							case 4220:
							{
								ResReservSongList songList = ((InfoReserveSongList)data.get_data()).get_resReservSongList();
								if(songList != null)
								{
									repleshRevSongCnt(songList.get_songCnt());
								}
								_currentMenu.recieveFromSocket(what, data);
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								break;
							}
							default:
							{
								_currentMenu.recieveFromSocket(what, data);
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								break;
							}
						}
						break;
					}
					case 9:
					{
						int subCode = (Integer)data.get_data();
						// Under bodytype 9, any sub code other than 100 is shown as a common
						// message toast. The command-specific branches below act only when it
						// equals 100.
						if(subCode != 100)
						{
							Toast.makeText(this, CodeMsgManager.getCommonMsg(subCode), Toast.LENGTH_SHORT).show();
						}

						switch (cmdCode)
						{
							case 3250:
							{
								// Under bodytype 9, 3250 sets status 7 without checking that the
								// current status is 6.
								Toast.makeText(this, getResources().getString(R.string.strtoast_common_banconnect_complete), Toast.LENGTH_SHORT).show();
								setNetStatus(7);
								break;
							}
							case 3400:
							{
								if(subCode == 100)
								{
									// Sub code 100 for 3400 repeats the 3000 path: request 1000
									// when the request had user data, then request 3100.
									if((SocketUserData)data.get_userData() != null)
									{
										requestToKaraoke(0, 1000, (byte)1, (byte)9, 100, null);
									}
									requestToKaraoke(0, 3100);
								}
								break;
							}
							case 4000:
							{
								if(subCode == 100)
								{
									SocketUserObjectData userData = (SocketUserObjectData)data.get_userData();
									if(userData != null)
									{
										RemoconPackageUserData remocon = (RemoconPackageUserData)userData.get_userData();
										TjLog.d("REQ_REMOCON_PACKAGE VAL:", String.valueOf(remocon.get_value()));
										TjLog.d("REQ_REMOCON_PACKAGE KEY:", String.valueOf(remocon.get_keyType()));
										showCustomToast(remocon.get_value() + " " + getRemoconPackToastMsg(remocon.get_keyType()));
									}
								}
								_currentMenu.recieveFromSocket(what, data);
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								break;
							}
							case 7130:
							{
								if(subCode == 100)
								{
									SocketUserObjectData userData = (SocketUserObjectData)data.get_userData();
									if(userData != null)
									{
										// The user data for 7130 and 7260 is the play command the
										// request sent. getPlayToastMsg turns it into the start,
										// pause or stop suffix.
										int playInfo = (Integer)userData.get_userData();
										showCustomToast(getResources().getString(R.string.strtoast_common_text_mp3) + getPlayToastMsg(playInfo));
									}
								}
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
							case 7260:
							{
								if(subCode == 100)
								{
									SocketUserObjectData userData = (SocketUserObjectData)data.get_userData();
									if(userData != null)
									{
										int playInfo = (Integer)userData.get_userData();
										showCustomToast(getResources().getString(R.string.strtoast_common_text_myphoto) + getPlayToastMsg(playInfo));
									}
								}
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
							default:
							{
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
						}
						break;
					}
					case 3:
					{
						TjLog.d("BODY_TYPE_CODE:", String.valueOf(cmdCode));
						int subCode = (Integer)data.get_data();
						
						switch (cmdCode)
						{
							case 3000:
							{
								switch (subCode) 
								{
									// Sub codes 3001 and 3002 are ignored. 3003 follows the same
									// 1000-then-3100 chain as a plain 3000 reply.
									case 3001:
									case 3002:
										break;
									case 3003:
									{
										if((SocketUserData)data.get_userData() != null)
										{
											requestToKaraoke(0, 1000, (byte)1, (byte)9, 100, null);
										}
										requestToKaraoke(0, 3100);
										break;
									}
									case 3004:
									{
										Toast.makeText(this, getResources().getString(R.string.strcommon_msg_another_manageruser), Toast.LENGTH_LONG).show();
										// Sub codes 3004 and 3005 differ only in their toast and
										// in the argument passed to closeWifiPairing (false here,
										// true for 3005). Both then dismiss the connect dialogs,
										// or defer the dismissal while stopped.
										closeWifiPairing(false);

										if(!_saveInstanceState){
											if(_karaokeConDlg != null
													&& _karaokeConDlg.getDialog() != null
													&& _karaokeConDlg.getDialog().isShowing())
											{
												_karaokeConDlg.dismiss();
											}
											if(_karaokeConingDlg != null
													&& _karaokeConingDlg.getDialog() != null
													&& _karaokeConingDlg.getDialog().isShowing())
											{
												_karaokeConingDlg.dismiss();
											}
										}
										else
										{
											if(_karaokeConDlg != null
													&& _karaokeConDlg.getDialog() != null
													&& _karaokeConDlg.getDialog().isShowing())
											{
												_karaokeConDlg.set_dialogstate(2);
											}
											if(_karaokeConingDlg != null
													&& _karaokeConingDlg.getDialog() != null
													&& _karaokeConingDlg.getDialog().isShowing())
											{
												_karaokeConingDlg.set_dialogstate(2);
											}
										}
										break;
									}
									case 3005:
									{
										Toast.makeText(this, getResources().getString(R.string.strtoast_req_3000_code_all_multi_line_busy), Toast.LENGTH_LONG).show();
										closeWifiPairing(true);
										
										if(!_saveInstanceState){
											if(_karaokeConDlg != null
													&& _karaokeConDlg.getDialog() != null
													&& _karaokeConDlg.getDialog().isShowing())
											{
												_karaokeConDlg.dismiss();
											}
											if(_karaokeConingDlg != null
													&& _karaokeConingDlg.getDialog() != null
													&& _karaokeConingDlg.getDialog().isShowing())
											{
												_karaokeConingDlg.dismiss();
											}
										}
										else
										{
											if(_karaokeConDlg != null
													&& _karaokeConDlg.getDialog() != null
													&& _karaokeConDlg.getDialog().isShowing())
											{
												_karaokeConDlg.set_dialogstate(2);
											}
											if(_karaokeConingDlg != null
													&& _karaokeConingDlg.getDialog() != null
													&& _karaokeConingDlg.getDialog().isShowing())
											{
												_karaokeConingDlg.set_dialogstate(2);
											}
										}
										break;
									}
									default:
									{
										break;
									}
								}
								break;
							}
							case 3200:
							{
								break;
							}
							case 3250:
							{
								Toast.makeText(this, getResources().getString(R.string.strtoast_common_banconnect_complete), Toast.LENGTH_SHORT).show();
								setNetStatus(7);
								break;
							}
							case 3400:
							{
								// A 3405 reply triggers one retry, tagged with user data 2. For
								// example, a first 3405 with user data 1 resends 3400 with sub
								// code 3410 and user data 2. If that attempt also returns 3405,
								// the data is 2 and no further retry is sent. The unboxing assumes
								// the user data is present.
								if(subCode == 3405 && ((Integer)((SocketUserObjectData)data.get_userData()).get_userData()).intValue() != 2)
								{
									requestToKaraoke(0, 3400, 3410, new SocketUserObjectData(3400, Integer.valueOf(2)));
								}
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
							default:
							{
								if(_currentMenuDialog != null && _currentMenuDialog.isAdded())
								{
									_currentMenuDialog.recieveFromSocket(what, data);
								}
								_currentMenu.recieveFromSocket(what, data);
								break;
							}
						}
						break;
					}
					default:
					{
						break;
					}
				}
				break;
			}
			// file receive progress
			case 104:
			{
				switch (bodytype) 
				{
					case 1:
					{
						int total = (Integer)data.get_data();

						// A second "total" event while the bar is already showing returns early.
						// That also skips the forwarding to the current menu at the end of this
						// case.
						if(_customProgressBar.isShowing())
						{
							return;
						}
						_customProgressBar.show();
						_customProgressBar.setTotal(total);
						break;
					}
					case 2:
					{
						// _customProgressBar is created in initViewInfo, so after onCreate these
						// guards always pass. They only protect against events that arrive
						// earlier.
						if(_customProgressBar != null)
						{
							if(!_customProgressBar.isShowing())
							{
								_customProgressBar.show();
							}
							ProcessingFileInfo info = (ProcessingFileInfo)data.get_data();
							_customProgressBar.setMax(info);
						}
						break;
					}
					case 3:
					{
						if(_customProgressBar != null)
						{
							ProcessingFileInfo info = (ProcessingFileInfo)data.get_data();
							_customProgressBar.setProgress(info);
						}
						break;
					}
					case 4:
					{
						if(_customProgressBar != null)
						{
							_customProgressBar.setProgressEnd();
						}
						break;
					}
					case 10:
					{
						TjLog.d("RecFile_complete");
						if(_customProgressBar != null)
						{
							_customProgressBar.setProgressFinish();
						}
						
						// Finishing a 3200 transfer stores the device's list DB version. It reads
						// the shared banjugi info without a null check, so that info must already
						// be set.
						if(cmdCode == 3200)
						{
							ConBanjugiInfo pack = GlobalVar.getInstance().get_banjugiInfo();
							SQLiteHandler.getInstance(this).insertBanListDBVersion(pack.get_serialNumb(), pack.get_userSongVer(), pack.get_userHDDId());
						}
						if(cmdCode == 3250)
						{
							// Finishing a 3250 transfer copies the log data first and then
							// completes the connection if the status is still 6.
							FileManager.copylogdata(this);
							
							if(getNetStatus() == 6)
							{
								Toast.makeText(this, getResources().getString(R.string.strtoast_common_banconnect_complete), Toast.LENGTH_SHORT).show();
								setNetStatus(7);
							}
						}
						break;
					}
					default:
					{
						break;
					}
				}
				_currentMenu.recieveFromSocket(what, data);
				break;
			}
			// file send progress
			case 105:
			{
				switch (bodytype) 
				{
					case 1:
					{
						int total = (Integer)data.get_data();

						if(_customProgressBar.isShowing())
						{
							return;
						}
						_customProgressBar.show();
						_customProgressBar.setTotal(total);
						break;
					}
					case 2:
					{
						if(_customProgressBar != null)
						{
							if(!_customProgressBar.isShowing())
							{
								_customProgressBar.show();
							}
							ProcessingFileInfo info = (ProcessingFileInfo)data.get_data();
							_customProgressBar.setMax(info);
						}
						break;
					}
					case 3:
					{
						if(_customProgressBar != null)
						{
							ProcessingFileInfo info = (ProcessingFileInfo)data.get_data();
							_customProgressBar.setProgress(info);
						}
						break;
					}
					case 4:
					{
						if(_customProgressBar != null)
						{
							_customProgressBar.setProgressEnd();
						}
						break;
					}
					case 5:
					{
						if(_customProgressBar != null)
						{
							_customProgressBar.setProgressFinish();
						}
						
						// For sends, completion of 3250 is reported under bodytype 5, which
						// promotes status 6 to 7 just as receive bodytype 10 does.
						if(cmdCode == 3250 && getNetStatus() == 6)
						{
							Toast.makeText(this, getResources().getString(R.string.strtoast_common_banconnect_complete), Toast.LENGTH_SHORT).show();
							setNetStatus(7);
						}
						break;
					}
					case 10:
					{
						TjLog.d("RecFile_complete");
						if(_customProgressBar != null)
						{
							_customProgressBar.setProgressFinish();
						}
						break;
					}
					default:
					{
						break;
					}
				}
				_currentMenu.recieveFromSocket(what, data);
				break;
			}
			default:
			{
				_currentMenu.recieveFromSocket(what, data);
				break;
			}
		}
	}

	@Override
	protected void callBackServiceConStatus(boolean startService) {
		super.callBackServiceConStatus(startService);
		// Only a successful service start triggers autoconnect. A false value just falls through
		// to the superclass handling.
		if(startService)
		{
			// service 접속 시 처리할 부분
			// 자동 접속 대상인 정보가 있을경우 자동접속 시키는 부분 추가
			TjLog.d(TAG, "connection with starting");
			autoconnect();
		}
	}

	private void initViewInfo()
	{
		// The cancel button of the shared progress bar stops the file thread. This bar is the one
		// the socket file-progress events drive.
		_customProgressBar = new CustomProgressBar(this, new CustomProgressBar.ProgCallBackListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.commonpopup_cancel)
				{
					cancelFileThread();
				}
			}
		});
		// The sliding menu fragment replaces the sliding frame. MAIN is then shown as the root
		// menu and is not added to the back stack.
		getSupportFragmentManager().beginTransaction().replace(R.id.sliding_frame, new SlidingMenuFragment()).commit();
		selectMenu(true,AbsMenuBaseFragment.MenuList.MAIN, 0, false);
		setLocationLog();
    }

	private void autoconnect() {
		TjLog.d(TAG, "connection with starting");
		// A saved connection record triggers autoConnectMode. Without one, nothing happens until
		// the user connects by hand.
		BanConnectInfoData banconnect = SQLiteHandler.getInstance(this).selectBanConnectInfo();
    	if(banconnect != null)
    	{
    		autoConnectMode(banconnect);
    	}
    }

	public void showCustomToast(String msg)
	{
        // The toast is cancelled 800 ms later by a Handler bound to the calling thread's looper,
        // so this must be called from a thread that has one.
        _ct.showToast(msg, 0);
        Handler toastHandler = new Handler();
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _ct.cancel();
            }
        }, 800);
    }

	private String getPlayToastMsg(int value)
	{
		String msg;
		// Maps the play code echoed by a 7130/7260 request to a string: 7101 start, 7105 pause,
		// 7104 stop. Any other code yields the move-error string.
		switch (value)
		{
		case 7101:
		{
			msg = getResources().getString(R.string.strtoast_common_start);
			break;
		}
		case 7105:
		{
			msg = getResources().getString(R.string.strtoast_common_pause);
			break;
		}
		case 7104:
		{
			msg = getResources().getString(R.string.strtoast_common_stop);
			break;
		}
		default:
		{
			msg = getResources().getString(R.string.strtoast_common_moveerror);
			break;
		}
		}
		return msg;
	}

	private String getRemoconPackToastMsg(int value)
	{
		String msg;
		// Maps remote key types to their toast text: 1100 reserve, 1110 first reserve, 1190 cancel
		// reserve, 1300 medley, 1200 start, 1290 cancel. Any other type yields the move-error
		// string.
		switch (value)
		{
		case 1100:
		{
			msg = getResources().getString(R.string.strtoast_common_reserv);
			break;
		}
		case 1110:
		{
			msg = getResources().getString(R.string.strtoast_common_first_reserv);
			break;
		}
		case 1190:
		{
			msg = getResources().getString(R.string.strtoast_common_cancel_reserv);
			break;
		}
		case 1300:
		{
			msg = getResources().getString(R.string.strtoast_common_start_medely);
			break;
		}
		case 1200:
		{
			msg = getResources().getString(R.string.strtoast_common_start);
			break;
		}
		case 1290:
		{
			msg = getResources().getString(R.string.strtoast_common_cancel);
			break;
		}
		default:
		{
			msg = getResources().getString(R.string.strtoast_common_moveerror);
			break;
		}
		}
		return msg;
	}

	@Override
    public void refreshAfterComCheck(int type)
    {
    	// Only check type 2000 opens the connect dialog; other types are ignored.
    	if(type == 2000)
    	{
    		showBanConnectDialog();
    	}
    }

	public String get_gcmMsg() {
		return _gcmMsg;
	}

	public void set_gcmMsg(String gcmMsg) {
		this._gcmMsg = gcmMsg;
	}
	
	public void connectIcon(boolean isConnected)
	{
		// Updates both the title-bar icon and the sliding menu's display, so _leftmenu must
		// already be set.
		_img_connection.setSelected(isConnected);
		_leftmenu.setConnectDisplay(isConnected);
	}

	// gps
	private class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			// GPS provider, Location Listener의 리턴값으로 Location 객체가 넘어온다.

			String longitude = location.getLongitude() + "";
			TjLog.d("MainActivity", longitude);
			String latitude = location.getLatitude() + "";
			TjLog.d("MainActivity", latitude);
			String state = null;
			String nation = null;
			// Reverse geocoding asks for one address for the fix. A row is logged only when a
			// locality and country result comes back, and an IOException leaves no row.
			Geocoder gCoder = new Geocoder(getBaseContext(), Locale.getDefault());

			List<Address> list = null;
			try {
				list = gCoder.getFromLocation(
						location.getLatitude(), // 위도
						location.getLongitude(), // 경도
						1);

				if (list != null && !list.isEmpty()) {
					state = list.get(0).getLocality();
					nation = list.get(0).getCountryName();
					SQLiteHandler.getInstance(MainActivity.this).insertConnectInfoLog(longitude, latitude, nation, state);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			String msg = longitude + "\n"
					+ latitude
					+ "\n\n당신의 현재 도시명 : " + state;

			TjLog.d("MainActivity", msg);

			// Updates stop after the first fix. The listener is registered for both GPS and
			// network, so whichever provider reports first yields the only location logged while
			// the activity lives.
			locationMangaer.removeUpdates(locationListener);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	// bottom menu select start
	OnSingleClickListener _bottomClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.btnbottom_perfectpitch: {
					// Perfect pitch goes straight to the device as request 4100 with 0x01 and 55.
					// It opens no screen.
					requestToKaraoke(0, 4100, (byte)0x01, 55);
					break;
				}
				case R.id.btnbottom_board: {
					selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.FUNBOARD);
					break;
				}
				case R.id.btnbottom_reserve: {
					selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.RESERVESONG);
					break;
				}
				case R.id.btnbottom_telop: {
					showTelopView();
					break;
				}
				default:
					break;
			}
		}
	};

    public void setCurrentMenu(AbsMenuBaseFragment menu, String menuTitle)
    {
		_currentMenu = menu;
		_btn_title.setText(menuTitle);
    }

	/**
	 * Returns 2 for the listed sub-menus when they come from the sliding menu, 2 for SONGSEARCH in
	 * every case, and 1 otherwise. For example, FUN_MP3 opened from the fun screen gets 1 and
	 * clears the back stack, while FUN_MP3 opened from the sliding menu gets 2 and keeps it.
	 */
	private int getFragmentDepth(AbsMenuBaseFragment.MenuList menuList, boolean calledBySlidingMenu) {
		switch(menuList) {
			case SONGTYPE_DUET:
			case SONGTYPE_RS:
			case SONGTYPE_CHORUS:
			case SONGTYPE_MULTIPLEX:
			case SONGTYPE_MTV:
			case SONGTYPE_LOCAL:
			case SONGTYPE_MEDLEY:
			case SONGTYPE_EVENT:
			case FUN_MP3:
			case FUN_PHOTO:
			case FUN_BOARD:
			case QUICK_GUIDE_AUTHINFO:
			case QUICK_GUIDE_SONGINFO:
			case QUICK_GUIDE_CONNECTINFO:
			case QUICK_GUIDE_SUPPLYINFO: {
				return calledBySlidingMenu ? 2 : 1;
			}
			case SONGSEARCH: {
				return 2;
			}
			default: {
				return 1;
			}
		}
	}
	public void setLeftMenu(SlidingMenuFragment leftmenu)
	{
		_leftmenu = leftmenu;
	}

	// depth decides whether the back stack is cleared before the new menu is shown
	public void selectMenu(boolean isRootMenu, AbsMenuBaseFragment.MenuList menuInfo, int depth, boolean isSlidingMenu)
	{
		// The same-menu shortcuts and the AUTHSONG branch run only after a first menu has been
		// set. On the first call from initViewInfo they are skipped.
		if (_currentMenu != null) {
			// AUTHSONG never opens a fragment. It either launches the new-song package or sends
			// the user to its market page, and when the auth package is installed but the new-song
			// one is not, a confirmation dialog comes first.
			if(menuInfo == AbsMenuBaseFragment.MenuList.AUTHSONG){
				TjLog.d("################### NewsongUpdate.");

				if(NetworkUtil.isAppInstalled(this, "ph.tjsmartsongauth")) {
					TjLog.d("################### NewsongUpdate -- 111");

					if(!NetworkUtil.isAppInstalled(this, "ph.tjnewsong")) {
						AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
							@Override
							public void onClick(View v, Object object) {
								switch (v.getId()) {
									case R.id.commonpopup_rightbtn:
										// 설치 이동
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse("market://details?id=ph.tjnewsong"));
										startActivity(intent);
										break;
								}
							}
						}, null);
						dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
						dialog.setMidBtn(View.GONE, "");
						dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_continue));
						dialog.setMsgTextLeft(getResources().getString(R.string.alertdlg_msg_newsongapp));
						dialog.setCancelable(false);
						dialog.show(getSupportFragmentManager(), "newsonginfo");
					} else {
						startActivity(getPackageManager().getLaunchIntentForPackage("ph.tjnewsong"));
					}
				}
				else
				{
					if(NetworkUtil.isAppInstalled(this, "ph.tjnewsong")) {
						TjLog.d("################### NewsongUpdate -- 222");
						startActivity(getPackageManager().getLaunchIntentForPackage("ph.tjnewsong"));
					}else{
						TjLog.d("################### NewsongUpdate -- 333");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=ph.tjnewsong"));
						startActivity(intent);
					}
				}
				return;
			}

			// Clicked on the root sliding menu
			if(isRootMenu) {
				// Same menu selected again: just close the sliding menu
				if(menuInfo != AbsMenuBaseFragment.MenuList.RECORDCAPTURE && menuInfo == _currentMenu.get_menu()) {
					if(isDrawerOpen())
					{
						closeDrawer();
					}
					return;
				}
			}
			// Clicked on the submenu in sliding menu(ex. Search, Top100),
			// and current menu is the same
			else if (menuInfo == _currentMenu.get_menu())
			{
				// For a non-root request matching the current menu, depth is used as a tab index.
				// A tabbed fragment switches to that tab, and no transaction is made.
				AbsMenuBaseFragment currentfrag = _currentMenu;

				if (currentfrag instanceof ITabManager) {
					ITabManager currentTab = (ITabManager) currentfrag;
					if (currentTab.getCurrentItem() != depth) {
						currentTab.setCurrentItem(depth);
					}
				}
				return;
			}
		}

		// Menus other than main are blocked while a connection is in progress
		if(menuInfo != AbsMenuBaseFragment.MenuList.MAIN && (getNetStatus() == 4 || getNetStatus() == 2))
		{
			Toast.makeText(this, getResources().getString(R.string.strtoast_common_banconnecting_selmenu), Toast.LENGTH_LONG).show();
			return;
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Popping inclusively from the first entry empties the whole back stack, so a depth-1 menu
		// replaces whatever stack was built and back then leads to main.
		if(fragmentManager.getBackStackEntryCount() > 0 && (getFragmentDepth(menuInfo, isSlidingMenu) < 2)) {
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		if(menuInfo.equals(AbsMenuBaseFragment.MenuList.MAIN)) {
			// Main 인 경우 bottom은 Gone
			_layout_common_bottom.setVisibility(View.GONE);
		}else{
			_layout_common_bottom.setVisibility(View.VISIBLE);
		}

		// Every menu except MAIN is added to the back stack under its enum name, so MAIN stays the
		// bottom of navigation. An unlisted menu leaves the content frame unchanged, although the
		// stack pop and bottom-bar change above still apply.
		switch(menuInfo) {
        	case SONGTYPE:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new SongTypeFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case SONGTYPE_DUET:
        	case SONGTYPE_RS:
        	case SONGTYPE_CHORUS:
        	case SONGTYPE_MULTIPLEX:
        	case SONGTYPE_MTV:
        	case SONGTYPE_LOCAL:
        	case SONGTYPE_MEDLEY:
        	case SONGTYPE_EVENT:
        	case SONGSEARCH:
        	{
				fragmentTransaction.replace(R.id.content_frame, new SongSearchFragment(menuInfo));
				fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
    		}
        	case SONGBOOK:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new SongBookFragment(menuInfo));
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case NEWSONG:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new NewSongFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case TOP100:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new Top100Fragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case LOVESONG:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new LoveSongFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case USERSEARCH:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new UserSearchFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case QUICK_GUIDE:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new QuickGuideFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case QUICK_GUIDE_AUTHINFO:
        	case QUICK_GUIDE_SONGINFO:
        	case QUICK_GUIDE_CONNECTINFO:
        	case QUICK_GUIDE_SUPPLYINFO:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new QuickGuideDetailFragment(menuInfo));
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case FUN:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new FunFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case FUN_MP3:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new FunMp3Fragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case FUN_PHOTO:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new FunPhotoFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case RECORDCAPTURE:
        	{
        		// For RECORDCAPTURE, depth is handed to the fragment's constructor instead of
        		// serving as a tab index.
        		fragmentTransaction.replace(R.id.content_frame, new RecordCaptureFragment(depth));
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
        	case MAIN:
        		{
					fragmentTransaction.replace(R.id.content_frame, new MainMenuFragment());
					break;
				}
        	case TELOPSETTING:
        	{
        		fragmentTransaction.replace(R.id.content_frame, new SettingFragment());
        		fragmentTransaction.addToBackStack(menuInfo.toString());
        		break;
        	}
			default:
				break;
		}

        // The drawer is closed before committing, so the new menu appears with the drawer already
        // shut.
        if(isDrawerOpen())
		{
			closeDrawer();
		}
		fragmentTransaction.commit();
	}

	public void selectPopMenu(AbsMenuBaseDialogFragment.dMenuList menuInfo) {
		if(isDrawerOpen())
		{
			closeDrawer();
		}

		// Each call builds a new popup and replaces _currentMenuDialog, so socket events go only
		// to the most recent one. FUNBOARD and RESERVESONG are shown under the same tag.
		switch(menuInfo) {
			case REMOCON: {
				_currentMenuDialog = new RemoconDialog(this, 0);
				_currentMenuDialog.show(getSupportFragmentManager(), "remocon");
				break;
			}
			case FUNBOARD: {
				_currentMenuDialog = new FunBoardDialog(this, 0);
				_currentMenuDialog.show(getSupportFragmentManager(), "reserve");
				break;
			}
			case RESERVESONG: {
				_currentMenuDialog = new ReserveSongDialog(this, 0);
				_currentMenuDialog.show(getSupportFragmentManager(), "reserve");
				break;
			}
			default:
				break;
		}
	}
	public void repleshRevSongCnt(byte result)
	{
		int netType = getNetStatus();
		// The reserve-count badge is visible only at net status 7; in any other status it is
		// hidden.
		if(netType == 7)
		{
			_tv_reserve_cnt.setVisibility(View.VISIBLE);

			if(result == 0) {
				_tv_reserve_cnt.setText(String.valueOf(result));
			}else{
				_tv_reserve_cnt.setText(String.valueOf(result));
			}
		}
		else
		{
			_tv_reserve_cnt.setVisibility(View.INVISIBLE);
		}
	}

	private void initPopupInfo() {
		try {
			// The ad dialog opens only when a network is connected and the database reports ad
			// info. Any exception just skips the ad.
			if(NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
				if(SQLiteHandler.getInstance(this).selectADInfoCount()) {
					showADDialog();
				}
			}
		}catch (Exception e) {
		}
	}

	private void showADDialog() {
		AdDialog adDlg = new AdDialog();
		adDlg.setCancelable(false);
		adDlg.show(getSupportFragmentManager(), TAG);
	}

	private void setLocationLog()
	{
		// GPS 정보를 가져오기
		isGPSEnabled = locationMangaer.isProviderEnabled(LocationManager.GPS_PROVIDER);

		//현재 네트워크 상태 값 알아오기
		Boolean isNetworkEnabled = locationMangaer.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Location is logged only when both providers are enabled. Updates are requested at most
		// every 5000 ms or 10 m from each provider.
		if (isGPSEnabled && isNetworkEnabled) {
			locationListener = new MyLocationListener();
			// Without either location permission the method returns before registering.
			// locationListener is already assigned at that point, so onDestroy still calls
			// removeUpdates on it.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationMangaer.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
			locationMangaer.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
		}
	}

	public void showTelopView()
	{
		int state = getNetStatus();
		// The telop screen needs net status 7 and a banjugi info whose com version is at least 3.
		// A lower version shows a toast, and a missing info does nothing. Its result returns under
		// request code 0.
		if(state == 7)
		{
			if(GlobalVar.getInstance().get_banjugiInfo() != null)
			{
				if(GlobalVar.getInstance().get_banjugiInfo().get_comVer() >= 3)
				{
					Intent intent = new Intent(this, DisplayTelopActivity.class);
					startActivityForResult(intent, 0);
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.activity_telop_msg_not_banjugicomver), Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			showConnectDialog();
		}		
	}
	
	public void showConnectDialog()
	{
		AlertObjectDialog dlg = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
			@Override
			public void onClick(View v, Object object) {
				switch (v.getId()) {
				case R.id.commonpopup_leftbtn:
					showBanConnectDialog();
					break;
				case R.id.commonpopup_midbtn:
					disconnectKaraoke(false);
					break;
				default:
					break;
				}
			}
		}, 0);
		
		if(dlg.isVisible())
		{
			return;
		}
		
		String msg = "";
		int state = getNetStatus();
		// At status 1 the dialog offers to connect, with yes on the left button leading to
		// showBanConnectDialog. In every other status it offers to disconnect, with yes on the
		// middle button calling disconnectKaraoke(false). No does nothing in either case.
		if(state == 1)
		{
			msg = getResources().getString(R.string.strmsgbox_common_banconnect_question);
			dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_yes));
			dlg.setMidBtn(View.GONE, "");
			dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_no));
		}
		else
		{
			msg = getResources().getString(R.string.strmsgbox_common_dixconnect_question);
			dlg.setLeftBtn(View.GONE, "");
			dlg.setMidBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_yes));
			dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_no));
		}
		dlg.setMsgText(msg);
		dlg.setCancelable(false);
		dlg.show(getSupportFragmentManager(), TAG);
	}
	
	public void showBanConnectDialog() {
		if(isDrawerOpen())
		{
			closeDrawer();
		}
		// Both connect dialogs are recreated each time, replacing the instances the service
		// handlers and onResume act on. Only the connect dialog is shown here; the connecting one
		// is shown after a QR scan.
		_karaokeConDlg = new KaraokeConnectDialog();
		_karaokeConingDlg = new KaraokeConnectionDialog();
		if(_wifiManager.isOnlyWifiEnabled())
		{
			WifiInfo info = _wifiManager.getConnectInfo();
			// WifiInfo reports the SSID wrapped in quotes, so they are stripped before it is shown
			// as the access point name.
			if(info != null)
				_karaokeConDlg.set_apSSID(info.getSSID().replace("\"", ""));
		}
		_karaokeConDlg.show(getSupportFragmentManager(), "callFromShowBaConnectDialog");
    }

	/**
	 * Offers a fresh QR scan on the left button or a reconnect on the right. The right button's
	 * tag carries ban into connectMode. Nothing is shown while the activity is stopped.
	 */
	public void showReConnectDialog(final BanConnectInfoData ban) {
		if(!_saveInstanceState) 
		{
			AlertCloseDialog dlg = new AlertCloseDialog(new AlertCloseDialog.CallBackListener() {
				@Override
				public void onClick(View v, int viewType) {
					switch (v.getId()) {
						case R.id.commonpopup_leftbtn:
							try {
								IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
				        		integrator.addExtra("PROMPT_MESSAGE", getResources().getString(R.string.strdesign_scaning_info));
				        		integrator.initiateScan();
							}catch (Exception e) {
							}
			        		break;
						case R.id.commonpopup_rightbtn:
							BanConnectInfoData toban = (BanConnectInfoData)v.getTag();
                            MainActivity.this.connectMode(toban);
							break;
						default:
							break;
					}
				}
			}, 0);
			String msg = getResources().getString(R.string.strmsgbox_common_banreconnect_question);
			dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_newconnect));
			dlg.setMidBtn(View.GONE, "");
			dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_reconnect));
			dlg.setTagToRightBtn(ban);
			dlg.setMsgText(msg);
			dlg.setCancelable(false);
			dlg.show(getSupportFragmentManager(), TAG);
		}
	}
	
	private void showSocketErrDialog(String msg) {
		if(!_saveInstanceState) 
		{
			AlertObjectDialog dlg = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
				@Override
				public void onClick(View v, Object object) {
					switch (v.getId()) 
					{
					case R.id.commonpopup_leftbtn:
						MainActivity.this.closeMode(true);
						break;
					case R.id.commonpopup_midbtn:
						MainActivity.this.disconnectKaraoke(false);
						break;
					default:
						break;
					}
				}
			}, 0);
			// Only the confirm button is visible, and it runs closeMode(true). While stopped,
			// closeMode(true) runs at once. In both cases a showing connecting dialog is dismissed
			// afterwards.
			dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strmsgbox_common_confirm));
			dlg.setMidBtn(View.GONE, "");
			dlg.setRightBtn(View.GONE, "");
			dlg.setMsgText(msg);
			dlg.setCancelable(false);
			dlg.show(getSupportFragmentManager(), TAG);
		}
		else
		{
			closeMode(true);
		}
		
		if(_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing())
		{
			_karaokeConingDlg.dismiss();
		}
    }

	public void dismissBanConnectDialog() {
		if(_karaokeConingDlg != null && _karaokeConingDlg.getDialog() != null && _karaokeConingDlg.getDialog().isShowing())
		{
			_karaokeConingDlg.dismiss();
		}
	}
	
	public boolean downBGV(DownLoadFileInfo downLoadInfo)
	{
		// Returns false without starting anything while a download is alive. For example, a second
		// call during a running download gets false, and a call after it ends replaces the
		// finished thread and returns true.
		if(_downVideoThread != null)
		{
			if (_downVideoThread != null && _downVideoThread.isAlive()) {
				TjLog.d("state:"+_downVideoThread.getState());
				return false;
			}
			
			TjLog.d("state:"+_downVideoThread.getState());
			_downVideoThread = new DownLoadThreadBGV(downLoadInfo);
			_downVideoThread.start();
		}
		else
		{
			_downVideoThread = new DownLoadThreadBGV(downLoadInfo);
			_downVideoThread.start();
		}
		return true;
	}
	
	public void cancelBGV()
	{
		// Stops a live download and drops the reference, so the next downBGV starts a new thread.
		if(_downVideoThread != null)
		{
			if(_downVideoThread.isAlive())
			{
				_downVideoThread.downStop();
			}
			_downVideoThread = null;
		}
	}
	
	public void set_popupStateClose(boolean state)
	{
		TjLog.d(TAG, "popClose:" + state);
	}	

	/**
	 * Relays each message to the worker's handleMessage. It is created while the worker is
	 * constructed, so it binds to the constructing thread's looper and runs on that thread rather
	 * than on the download thread.
	 */
	static class ProgressHandlerBGV extends Handler {
    	private DownLoadThreadBGV _downLoadBGVThread;
        public ProgressHandlerBGV(DownLoadThreadBGV downLoadThread) 
        {
        	_downLoadBGVThread = downLoadThread;
        }

        @Override
        public void handleMessage(Message msg) 
        {
        	_downLoadBGVThread.handleMessage(msg);
        }
    }

    private class DownLoadThreadBGV extends Thread implements IDownloadCallBack
	{
    	ProgressHandlerBGV handelr 	= new ProgressHandlerBGV(this);
		boolean _isStoped = false;
    	
    	DownLoadFileInfo _downLoadFileInfo;
    	
		public DownLoadThreadBGV(DownLoadFileInfo downLoadFileInfo)
		{
			_downLoadFileInfo = downLoadFileInfo;
		}

		@Override
		public void run() {
		
			try {
				
				// Reports a start event under what 0, reports a failed connection under what 1 and
				// returns, and ends with a completion event under what 0. Any exception is sent
				// under what 1 with its message.
				callBack(0, new AbsDownloadUtility.CallBackData(3
						, 0
						, Integer.valueOf(1)));

				AbsDownloadUtility downLoadUtility = new HttpDownloadUtility(this);

				if(!downLoadUtility.connection())
				{
					callBack(1, new AbsDownloadUtility.CallBackData(3
							, 1
							, Integer.valueOf(1)));
					
					return;
				}

				String downPathAppend = _downLoadFileInfo.get_filePath();
				
				// Only spaces in the server-relative path are percent-encoded. The target folder
				// follows the same SDK-above-28 rule as onCreate, and the already received size is
				// passed as the final argument.
				downLoadUtility.downloadFile(3
						, 1
						, 1
						, ServerURLManager.getURL(1)+"/"+downPathAppend.replaceAll(" ", "%20")
						, Build.VERSION.SDK_INT > 28 ? getDataDir() + "/bg" : FilePathConst.APP_WIFIVIDEO_BG_PATH
						, (int)_downLoadFileInfo.get_recievedFileSize());
				
				downLoadUtility.disconnect();
				
				callBack(0, new AbsDownloadUtility.CallBackData(3
						, 4));

			} catch (Exception e)
			{
				TjLog.d("DownLoadProThread", e.getMessage());
				callBack(1, new AbsDownloadUtility.CallBackData(3
						, 0
						, e.getMessage()));
				e.printStackTrace();
			}
		}

		@Override
		public void callBack(int what, Object obj) {
			// Messages go through the handler, so download events reach handleMessage on the
			// handler's looper thread and not on the download thread.
			Message msg = handelr.obtainMessage(what);
			msg.obj = obj;
			handelr.sendMessage(msg);
		}

		@Override
		public boolean isStop()
		{
			// Reports stopped when downStop set the flag or the thread was interrupted, whichever
			// happened.
			return (_isStoped || isInterrupted());
		}
		
		public void downStop()
    	{
			// Interrupting wakes blocking calls, and the flag covers code that only checks isStop.
			interrupt();
			_isStoped = true;
    	}

		// Handler
		public void handleMessage(Message msg)
		{
			int type = msg.what;
			AbsDownloadUtility.CallBackData callBackData = (AbsDownloadUtility.CallBackData) msg.obj;
			// Events reach the current menu only if it implements IDownloadReciever. Otherwise
			// they are dropped.
			if(_currentMenu != null
					&& _currentMenu instanceof IDownloadReciever) {
				((IDownloadReciever)_currentMenu).receiverFromWebCom(type, callBackData);
			}
		}	
	}

	public void sendGoogleTackerScreen(String description){
		try {
			// Missing analytics instances are re-fetched, and any exception is swallowed, so
			// screen tracking never interrupts the caller.
			if(mFirebaseAnalytics == null) {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			}
			mFirebaseAnalytics.setCurrentScreen(this, description, null);
		}catch (Exception e){}
	}

	public void sendGoogleTackerEvent(String category, String action, String label, long value){
		try {
			if (mFirebaseAnalytics == null) {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			}

			Bundle bundle = new Bundle();
			bundle.putString("category", category);
			bundle.putString("action", action);
			bundle.putString("label", label);
			bundle.putLong("value", value);

			// category is also set as a user property under the same fixed name, and the event
			// bundle carries all four arguments.
			mFirebaseAnalytics.setUserProperty("teldelor_phl", category);
			mFirebaseAnalytics.logEvent("teldelor_phl", bundle);
		}catch (Exception e){
			TjLog.d("sendGoogleTackerEvent", e.getMessage());
		}
	}
	public void sendFirebaseTackerEvent(String id, String name){
		try {
			if(mFirebaseAnalytics == null) {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			}

			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
			// Logs a standard select-content event whose content type is fixed to "image" and
			// whose item id and name come from the arguments.
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}catch (Exception e){
			TjLog.d("sendGoogleTackerEvent", e.getMessage());
		}
	}
}
