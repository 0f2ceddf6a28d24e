/*
 * Builds the home screen: a set of image buttons that route to other menus through the hosting
 * activity, and a TextSwitcher that shows a notice read from the local SQLite store. onCreateView
 * binds all eleven buttons to one OnSingleClickListener that switches on the view id. initevent
 * then starts a SearchTask that reads the notice off the UI thread and puts it into the switcher.
 * The loaded text is kept in noticetext, and tapping the switcher opens a dialog with it only when
 * the text is not empty.
 */
package ph.teldelor.fragment.menu;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Timer;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class MainMenuFragment extends AbsMenuBaseFragment {
	private static final String tag = "MainMenuFragment";

	ImageButton _btn_main_top100;
	ImageButton _btn_main_lovesong;
	ImageButton _btn_main_record;
	ImageButton _btn_main_fun;
	ImageButton _btn_main_songbook;
	ImageButton _btn_main_songsearch;
	ImageButton _btn_main_newsong;
	ImageButton _btn_main_songupdate;
	ImageButton _btn_main_songtype;
	ImageButton _btn_main_remocon;
	ImageButton _btn_main_banconnect;

	int _conBtnStatus = 0;

	/**
	 * Holds the notice last loaded by SearchTask. It is empty until then, so a tap on the switcher
	 * does nothing.
	 */
	String noticetext = "";

	TextSwitcher _textSwitcher;

	Context _context;

	int showCnt = 0;
	int currentIndex = -1;

	View _textviewTarget;

	Timer mTimer;
	Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// _menu is assigned before the superclass onCreate runs.
		_menu = MenuList.MAIN;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_mainmenu, container, false);
		// _context must be set before setFactory, because ViewSwitcher.setFactory calls makeView
		// right away and makeView inflates from _context.
		_context = _mainActivity;

		_textSwitcher = (TextSwitcher) v.findViewById(R.id.textSwitcher);
		_textSwitcher.setFactory(viewFactory);

		Animation in = AnimationUtils.loadAnimation(_mainActivity,
				android.R.anim.slide_in_left);

		Animation out = AnimationUtils.loadAnimation(_mainActivity,
				android.R.anim.slide_out_right);

		// New text slides in from the left while the old text slides out to the right.
		_textSwitcher.setInAnimation(in);
		_textSwitcher.setOutAnimation(out);

		_textSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for both null and empty strings, so a missing notice
				// never opens the dialog.
				if (!TextUtils.isEmpty(noticetext)) {
					AlertObjectDialog dialog = new AlertObjectDialog(
							new AlertObjectDialog.ObjectCallBackListener() {

								@Override
								public void onClick(View mineView,
										Object retObject) {
								}
							}, 0);
					// Only the left button is shown, labelled with the confirm string, and
					// cancelling by back press is turned off.
					dialog.setLeftBtn(View.VISIBLE, getResources().getString(
							R.string.strcommon_confirm));
					dialog.setMidBtn(View.GONE, "");
					dialog.setRightBtn(View.GONE, "");
					dialog.setMsgText(noticetext);
					dialog.setCancelable(false);
					dialog.show(getChildFragmentManager(), tag);
				}
			}
		});

		_btn_main_top100 = (ImageButton) v.findViewById(R.id.btn_main_top100);
		_btn_main_lovesong = (ImageButton) v
				.findViewById(R.id.btn_main_lovesong);
		_btn_main_record = (ImageButton) v.findViewById(R.id.btn_main_record);
		_btn_main_fun = (ImageButton) v.findViewById(R.id.btn_main_fun);
		_btn_main_songbook = (ImageButton) v
				.findViewById(R.id.btn_main_songbook);
		_btn_main_songsearch = (ImageButton) v
				.findViewById(R.id.btn_main_songsearch);
		_btn_main_newsong = (ImageButton) v.findViewById(R.id.btn_main_newsong);
		_btn_main_songupdate = (ImageButton) v
				.findViewById(R.id.btn_main_songupdate);
		_btn_main_songtype = (ImageButton) v.findViewById(R.id.btn_main_songtype);
		_btn_main_remocon = (ImageButton) v.findViewById(R.id.btn_main_remocon);
		_btn_main_banconnect = (ImageButton) v
				.findViewById(R.id.btn_main_banconnect);

		// All buttons share one listener, which tells them apart by view id.
		_btn_main_top100.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_lovesong.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_record.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_fun.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_songbook.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_songsearch.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_newsong.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_songupdate.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_songtype.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_remocon.setOnClickListener(mOnMainMenuClickListener);
		_btn_main_banconnect.setOnClickListener(mOnMainMenuClickListener);

		// Only starts the notice load; the text appears later, when the task finishes.
		initevent();

		_mainActivity.setCurrentMenu(this, _mainActivity.getResources()
				.getString(R.string.strtitle_home));

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void recieveFromSocket(int result, AbsSocketClientManager.CallBackData recvData) {
	}

	@Override
	public void recieveFromService(int what, Object recvData) {
		switch (what) {
		case 0: {
			int currStatus = (Integer) recvData;
			TjLog.d(tag, currStatus + "");
			break;
		}
		}

	}

	public void setNewVol() {
	}

	private void initevent() {
		setNotice();
	}

	private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
		@Override
		public View makeView() {
			// Each call inflates row_textview and casts its root to TextView, as TextSwitcher
			// needs. A layout with a different root type would throw ClassCastException.
			LayoutInflater inflater = LayoutInflater.from(_context);
			View v = inflater.inflate(R.layout.row_textview, null);
			return (TextView) v;
		}
	};

	public void setNotice() {
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		SearchTask searchTask = new SearchTask();
		searchTask.execute();
	}

	/**
	 * Reads the notice with selectNotice on a worker thread and passes it to onPostExecute, which
	 * runs on the UI thread where the switcher can be updated.
	 */
	private class SearchTask extends AsyncTask<String, Void, String> {
		String _strNoticeInfo = "";
		BanConnectInfoData _banconnectinfo = null;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {
			 _strNoticeInfo = SQLiteHandler.getInstance(_mainActivity).selectNotice();
			return _strNoticeInfo;
		}

		@Override
		protected void onPostExecute(String notice) {
			showListAdapter(notice);
		}

		private void showListAdapter(String notice) {
			try {
				// noticetext is set first, so the tap dialog uses the new notice even if updating
				// the switcher throws, which is only logged.
				noticetext = notice;
				_textSwitcher.setText(noticetext);
			} catch (Exception ex) {
				TjLog.d(tag, ex.getMessage());
			}
		}
	}

	/**
	 * Menu buttons call selectMenu with the same leading and trailing arguments and differ only in
	 * the MenuList target. The remote-control and connect buttons open dialogs instead.
	 */
	OnSingleClickListener mOnMainMenuClickListener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.btn_main_top100:
				_mainActivity.selectMenu(true, MenuList.TOP100, 0, false);
				break;
			case R.id.btn_main_lovesong:
				_mainActivity.selectMenu(true, MenuList.LOVESONG, 0, false);
				break;
			case R.id.btn_main_record:
				_mainActivity.selectMenu(true, MenuList.RECORDCAPTURE, 0, false);
				break;
			case R.id.btn_main_fun:
				_mainActivity.selectMenu(true, MenuList.FUN, 0, false);
				break;
			case R.id.btn_main_songbook:
				_mainActivity.selectMenu(true, MenuList.SONGBOOK, 0, false);
				break;
			case R.id.btn_main_songsearch:
				_mainActivity.selectMenu(true, MenuList.SONGSEARCH, 0, false);
				break;
			case R.id.btn_main_newsong:
				_mainActivity.selectMenu(true, MenuList.NEWSONG, 0, false);
				break;
			case R.id.btn_main_songupdate:
				// The song update button opens the AUTHSONG menu.
				_mainActivity.selectMenu(true, MenuList.AUTHSONG, 0, false);
				break;
			case R.id.btn_main_songtype:
				_mainActivity.selectMenu(true, MenuList.SONGTYPE, 0, false);
				break;
			case R.id.btn_main_remocon:
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
				break;
			case R.id.btn_main_banconnect:
				// A network status of 7 opens the connect dialog, and any other status opens the
				// ban-connect dialog.
				if (_mainActivity.getNetStatus() == 7) {
					_mainActivity.showConnectDialog();
				} else {
					_mainActivity.showBanConnectDialog();
				}
				break;
			default:
				break;
			}

		}
	};
}
