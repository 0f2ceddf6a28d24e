/*
 * Shows the fun menu screen, whose three buttons lead on to further menus through the hosting main
 * activity. The MP3 and photo buttons switch to full menus at position 0, while the board button
 * opens a popup dialog menu. Views are bound and the screen registers itself as the current menu
 * each time its view is created. From the service, only signal 0 with status 1 or 7 is acted on,
 * updating the inherited refresh status.
 */
package ph.teldelor.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import kr.tj.modcom.socket.AbsSocketClientManager;

import ph.teldelor.R;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class FunFragment extends AbsMenuBaseFragment {
	private final static String tag = "FunFragment";
	Context _context;

	Button _btn_fun_mp3;
	Button _btn_fun_photo;
	Button _btn_fun_board;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		// Set before super.onCreate so the inherited menu field already holds FUN while the base
		// onCreate runs.
		_menu = MenuList.FUN;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_fun, container, false);
		_context = _mainActivity;
		Log.d(tag, "onCreateView");

		_btn_fun_mp3 = (Button) v.findViewById(R.id.btn_fun_mp3);
		_btn_fun_photo = (Button) v.findViewById(R.id.btn_fun_photo);
		_btn_fun_board = (Button) v.findViewById(R.id.btn_fun_board);

		_btn_fun_mp3.setOnClickListener(_OnClickListener);
		_btn_fun_photo.setOnClickListener(_OnClickListener);
		_btn_fun_board.setOnClickListener(_OnClickListener);

		initevent();
		// Runs on every view creation, so returning to this screen re-registers it with its title.
		this._mainActivity.setCurrentMenu(this,
				this._mainActivity.getResources().getString(R.string.strtitle_fun));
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

	private void initevent() {
	}

	/**
	 * One listener serves all three buttons, dispatching on the clicked view's id.
	 */
	OnSingleClickListener _OnClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.btn_fun_mp3: {
					int position = 0;
					_mainActivity.selectMenu(true, MenuList.FUN_MP3, position, true);
				}
				break;
				case R.id.btn_fun_photo: {
					int position = 0;
					_mainActivity.selectMenu(true, MenuList.FUN_PHOTO, position, true);
				}
				break;
				case R.id.btn_fun_board: {
					// Unlike the other two buttons, this opens a dialog menu instead of switching
					// the main menu.
					_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.FUNBOARD);
				}
				break;
			}
		}
	};

	@Override
	public void recieveFromService(int signal, Object object) {
		switch (signal) {
			case 0: {
				// Signal 0 must carry an Integer; any other payload type throws ClassCastException
				// here.
				int command = (Integer) object;
				switch (command) {
					// only these two status commands update the stored refresh status
					case 7:
					case 1: {
						if (command != _bfRefreshStatus) {
							_bfRefreshStatus = command;
						}
					}
					break;
				}
			}
			break;
		}
	}

	@Override
	public void recieveFromSocket(int cmd, AbsSocketClientManager.CallBackData data) {

	}
}
