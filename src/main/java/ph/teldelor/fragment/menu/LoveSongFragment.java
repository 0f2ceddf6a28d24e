/*
 * Shows the user's favourite songs from the local SQLite store in an animated expandable list, and
 * lets each row reserve, priority-reserve, start or remove a song. onCreateView wires the list
 * listeners, then initAction attaches a SongInfoAdapter and calls setList, which runs a
 * SearchTask. Each SearchTask reads the total favourite count and one page starting at the current
 * size of _listdata, appends that page on the UI thread, and sets mLockListView once every row is
 * loaded. The scroll listener calls setList again when scrolling stops at the bottom and the list
 * is not locked, so pages build up in _listdata, the single list the adapter is refreshed with.
 */
package ph.teldelor.fragment.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.SongInfoAdapter;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment_Bymini;
import ph.teldelor.listener.OnSingleClickListener;

public class LoveSongFragment extends AbsMenuBaseFragment_Bymini {
	private static final String TAG = "LoveSongFragment";

	TextView _emptyText;
	SongInfoAdapter _listAdapter;
	AnimatedExpandableListView _listView;

	/**
	 * Position of the last expanded group, -1 before any group has been opened.
	 */
	int previousGroup = -1;
	Spinner _spinner = null;
	ArrayList<String> _arrList = new ArrayList<String>();
	private ArrayList<ListSongData> _listdata = new ArrayList<ListSongData>();

	/**
	 * True once _listdata holds as many rows as the database count, which stops the scroll
	 * listener from starting another page load.
	 */
	private boolean mLockListView;

	/**
	 * Returning true consumes the click, so the default instant toggle is skipped and the animated
	 * expand or collapse runs instead.
	 */
	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View clickedView,
				int groupPosition, long id) {
			if (_listView.isGroupExpanded(groupPosition)) {
				_listView.collapseGroupWithAnimation(groupPosition);

			} else {
				_listView.expandGroupWithAnimation(groupPosition);
			}
			return true;

		}
	};

	/**
	 * Collapses the group opened before and records the new one, so expanding a second row closes
	 * the first.
	 */
	ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
			if (groupPosition != previousGroup)
				_listView.collapseGroupWithAnimation(previousGroup);
			previousGroup = groupPosition;
		}
	};

	OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The clicked button's tag is read as an Integer group position and picks the
			// ListSongData row the action applies to.
			int groupPos = (Integer) v.getTag();

			ListSongData songData = (ListSongData) _listAdapter
					.getGroup(groupPos);

			switch (v.getId()) {
			// 예약하기
			case R.id.btnreserve: {
				RemoconPackageUserData mRemocon;
				// The song number string is parsed to int, and a non-numeric value throws
				// NumberFormatException out of this handler. The first argument is the key type
				// that sendPakcet forwards unchanged.
				mRemocon = new RemoconPackageUserData(
						1100,
						Integer.parseInt(songData.getSongno()));
				sendPakcet(mRemocon);
				break;
			}
			// 우선예약
			case R.id.btnfirstre: {
				RemoconPackageUserData mRemocon;
				mRemocon = new RemoconPackageUserData(
						1110,
						Integer.parseInt(songData.getSongno()));
				sendPakcet(mRemocon);
				break;
			}
			// 시작하기
			case R.id.btnstart: {
				RemoconPackageUserData mRemocon;
				mRemocon = new RemoconPackageUserData(
						1200,
						Integer.parseInt(songData.getSongno()));
				sendPakcet(mRemocon);
				break;
			}
			// 애창곡 삭제
			case R.id.btnfavo: {
				boolean flag = SQLiteHandler.getInstance(_mainActivity)
						.deleteLoveSong(songData.getSongno());
				// The list is rebuilt only when deleteLoveSong reports success.
				if (flag) {
					// Clearing first makes the next SearchTask start at offset 0, so the whole
					// list is reloaded without the deleted row instead of a page being appended to
					// stale rows.
					_listdata.clear();
					setList();
					songData.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
					String message = String
							.format(_mainActivity.getResources().getString(
									R.string.strtoast_common_lovesong_delete),
									Integer.parseInt(songData.getSongno()));
					_mainActivity.showCustomToast(message);
				}
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onSaveInstanceState later stores this value under "MENU".
		_menu = AbsMenuBaseFragment.MenuList.LOVESONG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_common_songlist, container,
				false);
		_emptyText = (TextView) v.findViewById(R.id.tvempty_text);
		_listView = (AnimatedExpandableListView) v.findViewById(R.id.infolist);
		_listView.setOnGroupClickListener(mOnGroupClickListener);
		_listView.setOnGroupExpandListener(mOnGroupExpandListener);
		_listView.setOnScrollListener(mScrollLister);

		initView(v);

		_mainActivity.setCurrentMenu(LoveSongFragment.this, getResources()
				.getString(R.string.strtitle_myfavorite));

		initAction();

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("MENU", _menu);
	}

	@Override
	public void recieveFromSocket(int result, AbsSocketClientManager.CallBackData recvData) {
		recvData.get_cmd();
		recvData.get_bodytype();
	}

	@Override
	public void recieveFromService(int what, Object recvData) {
		switch (what) {
		case 0: {
			int currStatus = (Integer) recvData;
			// Only statuses 7 and 1 are copied into the inherited _bfRefreshStatus, and any other
			// value leaves it unchanged.
			if (currStatus == 7
					|| currStatus == 1) {
				if (currStatus != _bfRefreshStatus) {
					_bfRefreshStatus = currStatus;
				}
			}
			break;
		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View v) {
		v.findViewById(R.id.btnminiremocon).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_mainActivity
								.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
					}
				});
	}

	private void initAction() {

		// The adapter gets mSingleClickListener so its row buttons call back into this fragment,
		// and _emptyText is shown while the adapter has no rows.
		_listAdapter = new SongInfoAdapter(_mainActivity, mSingleClickListener);
		_listView.setEmptyView(_emptyText);
		_listView.setAdapter(_listAdapter);

		setList();

	}

	private void setList() {
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once.
		SearchTask searchTask = new SearchTask();
		searchTask.execute();
	}

	private void sendPakcet(RemoconPackageUserData mRemocon) {
		// The packet carries the key type and song number. requestToKaraoke receives 4000 twice:
		// directly, and inside SocketUserObjectData together with mRemocon.
		ReqRemoconPackage packet = new ReqRemoconPackage(
				mRemocon.get_keyType(), mRemocon.get_value());

		_mainActivity
				.requestToKaraoke(
						0,
						4000, packet,
						new SocketUserObjectData(
								4000,
								mRemocon));

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread, so _listdata is only read and changed on the UI thread while the database is
	 * queried.
	 */
	private class SearchTask extends AsyncTask<String, Void, Boolean> {
		CustomProgressDialog _Progress;
		int _allCnt;
		int _offset;
		ArrayList<ListSongData> _loaded;

		public SearchTask() {
		}

		@Override
		protected void onPreExecute() {
			// The offset is taken on the UI thread before the query. For example, with 20 rows
			// already loaded, the query asks for rows starting at 20.
			_offset = _listdata.size();
			_Progress = new CustomProgressDialog(_mainActivity);
			_Progress.setText(getResources().getString(
					R.string.strcommon_loding));
			_Progress.setCancelable(false);
			if (!_Progress.isShowing())
				_Progress.showDialog();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			setListDB();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// If the query threw, _loaded stays null and nothing is appended. The list is still
			// refreshed, because doInBackground returns true whatever happens.
			if (_loaded != null) _listdata.addAll(_loaded);
			if (result) {
				showSongListAdapter();
			}
		}

		private void setListDB() {
			try {
				_allCnt = SQLiteHandler.getInstance(_mainActivity)
						.getMyFavoriteCount();
				ArrayList<ListSongData> list = SQLiteHandler.getInstance(
						_mainActivity).myFavoriteSongInfo(_offset);
				_loaded = list;
			} catch (Exception e) {
				// Failures are only logged. _allCnt keeps whatever value it had before the
				// failure, which is 0 if the count query itself failed.
				TjLog.d(e.getMessage());
			}
		}

		private void showSongListAdapter() {
			try {

				// Example: with a total of 45 and 20 rows after appending, loading stays unlocked.
				// Once the list reaches 45 rows, it locks. If the size never equals _allCnt, the
				// lock stays off and every stop at the bottom starts another query.
				if (_listdata.size() != _allCnt) {
					mLockListView = false;
				} else {
					mLockListView = true;
				}
				if (_listView.getAdapter() == null) {
					_listView.setAdapter(_listAdapter);
				}
				_listAdapter.notifyDataSetChanged(_listdata);

			} catch (Exception ex) {
				TjLog.d(TAG, ex.getMessage());
			} finally {
				// Dismissal sits in finally so the non-cancelable dialog closes even if refreshing
				// the adapter throws.
				if (_Progress.isShowing())
					_Progress.dismiss();
			}
		}
	}

	AbsListView.OnScrollListener mScrollLister = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is loaded only after scrolling settles with the last position visible,
			// so no queries run during a fling.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 화면 동작 중지
				if (_listView.getLastVisiblePosition() >= _listView.getCount() - 1) {
					// 마지막 스크롤

					if (!mLockListView) {
						setList();
					}

				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if ((firstVisibleItem >= totalItemCount - visibleItemCount)
					&& (totalItemCount != 0)) {
				boolean loadMore = mLockListView;
			}
		}
	};
}
