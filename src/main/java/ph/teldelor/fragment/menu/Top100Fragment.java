/*
 * Fragment that shows a top 100 song list in an expandable list and lets the user send start,
 * reserve or first-reserve commands, or toggle a song as a favourite. initAction either asks the
 * main activity for command 4400, when net status is 7, or loads with a null list. The 4400 reply
 * reaches recieveFromSocket, which passes it to setList. setList runs SearchTask: a progress
 * dialog, a local DB lookup off the UI thread, then the rows are appended to _listdata and handed
 * to the adapter. Service status changes to 1 or 7 clear _listdata and reload, once per status
 * change.
 */
package ph.teldelor.fragment.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.packet.structs.ResTop100SongList;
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

public class Top100Fragment extends AbsMenuBaseFragment_Bymini {

	private final static String TAG = "Top100Fragment";
	/**
	 * Group currently expanded, or -1 before any group has been expanded; onGroupExpand uses it to
	 * keep only one group open.
	 */
	int previousGroup = -1;
	
	TextView _emptyText;
	AnimatedExpandableListView _listView;
	SongInfoAdapter _listAdapter;
	Spinner _spinner = null;
	
	ArrayList<String> _arrList = new ArrayList<String>();

	/**
	 * Each SearchTask appends to this list, and it is cleared only in recieveFromService before a
	 * reload.
	 */
	private ArrayList<ListSongData> _listdata = new ArrayList<ListSongData>();

	private boolean mLockListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved under "MENU" in onSaveInstanceState.
		_menu = AbsMenuBaseFragment.MenuList.TOP100;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.frag_common_songlist, container, false);

		_emptyText = (TextView) view.findViewById(R.id.tvempty_text);
		_listView = (AnimatedExpandableListView) view.findViewById(R.id.infolist);

		_listView.setOnGroupClickListener(mOnGroupClickListener);
		_listView.setOnGroupExpandListener(mOnGroupExpandListener);

		view.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
				
			}
		});
		
		_mainActivity.setCurrentMenu(this, getResources().getString(R.string.strtitle_top100));
				
		// Must run after _listView and _emptyText are looked up, since it attaches the adapter and
		// empty view to them.
		initAction();

		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("MENU", _menu);
	}
	
	@Override
	public void recieveFromSocket(int target, AbsSocketClientManager.CallBackData data) {
		
		int cmd = data.get_cmd();
		int bodytype = data.get_bodytype();
		
		// Only replies with command 4400 or higher from target 102 are considered. Body type 1
		// carries data, and body type 9 carries an Integer error code.
		if(cmd >= 4400 && target==102) {
			if(bodytype == 1) {
				
				if(cmd == 4400) {
					
					
					setList((ResTop100SongList)data.get_data());
				}
				
			} else if(bodytype == 9) {
				
				Integer errcode = (Integer)data.get_data(); 
				
				
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void recieveFromService(int cmd, Object data) {
		if(cmd == 0) {
			Integer status = (Integer) data;
			
			// A reload happens only when the status differs from the previous one. For example, 7
			// then 7 reloads once, while 7, 1, 7 reloads three times.
			if(status==7||status==1) {
				
				if(status!=_bfRefreshStatus) {
					
					_listdata.clear();

					// Net status 7 requests fresh data. Any other status loads from the DB with a
					// null list.
					if(_mainActivity.getNetStatus()==7)
					{						
						_mainActivity.requestToKaraoke(0, 4400);
					
					}
					else
					{
						setList(null);
					}
					_bfRefreshStatus = status;
				}
			}
		}

	}
	
	private void initAction() {
		_listAdapter = new SongInfoAdapter(_mainActivity, mSingleClickListener);
				
		_listView.setEmptyView(_emptyText);
		_listView.setAdapter(_listAdapter);
		
		if(_mainActivity.getNetStatus()==7)
		{
			_mainActivity.requestToKaraoke(0, 4400);
		
		}
		else
		{
			setList(null);
		}
	}
	
	/**
	 * Every call starts a new task with its own progress dialog.
	 */
	private void setList(ResTop100SongList getArray) {
	
		new SearchTask(getArray).execute();
		
	}
	
	private void sendPakcet(RemoconPackageUserData value) {
		// Sends command 4000 with the key type and value. The same value is attached as user data
		// for the reply.
		_mainActivity.requestToKaraoke(0, 4000, new ReqRemoconPackage(value.get_keyType(), value.get_value()), new SocketUserObjectData(4000, value));
	}
	
	/**
	 * Handling Click Event on group
	 */
	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView listView, View view,
				int groupPosition, long id) {

			if(_listView.isGroupExpanded(groupPosition)) {
				_listView.collapseGroupWithAnimation(groupPosition);
			} else {
				_listView.expandGroupWithAnimation(groupPosition);
			}
		
			// Returning true consumes the click, so the animated expand or collapse replaces the
			// default one.
			return true;
		}
    };
	
	/**
	 * Handling Expand Event on group
	 */
	ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		
		@Override
		public void onGroupExpand(int groupPosition) {
			
			// On the first expand previousGroup is -1, which is passed to the collapse call.
			if(groupPosition != previousGroup)
				_listView.collapseGroupWithAnimation(previousGroup);
			previousGroup = groupPosition;
		}
	};
	
	/**
	 * Handling Click Event on List
	 */
	OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			
			// The view's tag is read as the Integer group position of the row.
			int groupPosition = (Integer) v.getTag();
			ListSongData row = (ListSongData) _listAdapter.getGroup(groupPosition);
			
			switch (v.getId()) {
			case R.id.btnstart:
				// Key types are 1200 for start, 1100 for reserve and 1110 for first reserve. Each
				// is sent with the song number parsed as an int, so a non-numeric song number
				// throws NumberFormatException here.
				sendPakcet(new RemoconPackageUserData(1200, Integer.parseInt(row.getSongno())));
				break;
			case R.id.btnreserve:
				sendPakcet(new RemoconPackageUserData(1100, Integer.parseInt(row.getSongno())));
				break;
			case R.id.btnfirstre:
				sendPakcet(new RemoconPackageUserData(1110, Integer.parseInt(row.getSongno())));
				break;
			case R.id.btnfavo:
				// The in-memory flag and the toast change only when the DB insert or delete
				// reports success. The list is redrawn either way.
				if(row.getLoveFlag().equals(ListSongData.LoveFlag.USE)) {
					boolean flag = SQLiteHandler.getInstance(_mainActivity).deleteLoveSong(row.getSongno());
					
					if(flag) {
						row.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
						_mainActivity.showCustomToast(String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_delete), Integer.parseInt(row.getSongno())));
					}
				} else {
					boolean flag = SQLiteHandler.getInstance(_mainActivity).insertLoveSong(row.getSongno());
					
					if(flag) {
						row.setLoveFlag(ListSongData.LoveFlag.USE);
						_mainActivity.showCustomToast(String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_insert), Integer.parseInt(row.getSongno())));
						
					}
				}
				
				_listAdapter.notifyDataSetChanged();
				
				break;
			}

		}
	};
	
	/**
	 * Moves the spinner selection one step back or forward
	 */
	View.OnClickListener dateMoveListner = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// btn_before moves to the next index (position + 1), and btn_next moves to the
			// previous one.
			int position = _spinner.getSelectedItemPosition();
			switch (view.getId()) {
			case R.id.btn_before: {
				_spinner.setSelection(position + 1);
				break;
			}

			case R.id.btn_next: {
				_spinner.setSelection(position - 1);
				break;	
			}
			}

		}
	};
	
	/**
	 * Search Task (AsyncTask)
	 */
	private class SearchTask extends AsyncTask<String, Void, Boolean> {
		CustomProgressDialog _Progress;
		
		private int _allCnt;
		ResTop100SongList _top100list;
		ArrayList<ListSongData> _loaded;
		public SearchTask(ResTop100SongList getList) {
			_top100list = getList;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by the user. It is dismissed in showSongListAdapter's
			// finally block.
			_Progress = new CustomProgressDialog(_mainActivity);
			_Progress.setText(getResources().getString(R.string.strcommon_loding));
			_Progress.setCancelable(false);
			
			if (!_Progress.isShowing())
				_Progress.showDialog();
		}

		/**
		 * Loads the top 100 song rows in the background.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			
			// Runs off the UI thread. It always returns true, so onPostExecute refreshes the
			// adapter even when the DB query failed.
			setListDB();
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// _loaded stays null if the query threw. Then nothing is appended, but the adapter is
			// still refreshed and the dialog dismissed.
			if(_loaded != null) _listdata.addAll(_loaded);
			if(result) showSongListAdapter();
		}
		
		/**
		 * Reads the song info for the received top 100 list from the local DB.
		 */
		private void setListDB() {

			try{
				// _top100list may be null when the network status was not 7.
				ArrayList<ListSongData> dbList  = SQLiteHandler.getInstance(_mainActivity).selectTop100SongInfo(_top100list);
				
				_loaded = dbList;
				
			} catch (Exception ex) {
				// A failed query is only logged, and the list keeps its previous rows.
				TjLog.d(ex.getMessage());
			}
		}
		
		/** Adapter에 보여주기
		 * 
		 */
		private void showSongListAdapter() {
			try {

				// Reattaches the adapter if the list view has none, before passing it the
				// accumulated rows.
				if(_listView.getAdapter() == null) {
					_listView.setAdapter(_listAdapter);
				}
				
				_listAdapter.notifyDataSetChanged(_listdata);
				
			} catch (Exception ex) {
				TjLog.d(TAG, ex.getMessage());
			} finally {
				// Runs in finally so the dialog is dismissed even if the adapter refresh throws.
				if (_Progress.isShowing())
					_Progress.dismiss();
			}
		}
		
	}

}
