/*
 * Shows a song list for one entry of a side index, reading rows from a local SQLite database off
 * the UI thread and adding more rows as the user scrolls to the bottom. initAction selects index
 * entry 1 and calls setList, which raises a load counter and starts a SearchTask. The task reads
 * the total count and the rows from the current offset, then appends them on the UI thread unless
 * a newer load has begun. mLockListView is shared with the scroll listener and stops further loads
 * while one runs or once every row is held. Row buttons send remote-control packets or toggle a
 * favourite in the database.
 */
package ph.teldelor.fragment.menu;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.SongIndexAdapter;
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

public class SongBookFragment extends AbsMenuBaseFragment_Bymini {

	private static final String TAG = "SongBookFragment";
	
	ListView _indexListView;
	TextView _emptyText;
	
	/** 곡 정보 **/
	AnimatedExpandableListView _listView;
	SongInfoAdapter _listAdapter;	
	/**
	 * Position of the only expanded group, or -1 before any group has been expanded.
	 */
	int previousGroup = -1;
	private ArrayList<ListSongData> _listdata = new ArrayList<ListSongData>();
	
	String[] _indexlist;
	SongIndexAdapter _idxAdapter;
	int _indexposition = 0;
	String _strIndexVal;
	
	/**
	 * True while a load runs or when the held row count equals the total count. The scroll
	 * listener starts no load while it is set.
	 */
	private boolean mLockListView;
	
	/** Raised for every load; a load whose number is no longer current discards its rows. */
	private int _loadGeneration;
	
	/**
	 * Android re-creates fragments through a public no-argument constructor, so the menu is not
	 * set here and onCreate reads it back from the saved state.
	 */
	public SongBookFragment(){}
	
	@SuppressLint("ValidFragment")
	public SongBookFragment(AbsMenuBaseFragment.MenuList menu) {
		super._menu = menu;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Only a re-created fragment has saved state, and its menu comes from the "MENU" entry
		// written in onSaveInstanceState.
		if(savedInstanceState != null){
			super._menu = (AbsMenuBaseFragment.MenuList)savedInstanceState.getSerializable("MENU");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_songbook, container, false);
		
		_listView = (AnimatedExpandableListView) view.findViewById(R.id.infolist);
		_listView.setOnGroupClickListener(mOnGroupClickListener);
		_listView.setOnGroupExpandListener(mOnGroupExpandListener);
		_listView.setOnScrollListener(mScrollLister);
		
		view.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
			}
		});
		
		_indexListView = (ListView) view.findViewById(R.id.songbooklist_navi);
		_emptyText = (TextView)view.findViewById(R.id.tvempty_text);
		
		// Must run after the views are found, because it attaches adapters to them and starts the
		// first load.
		initAction();
		
		_mainActivity.setCurrentMenu(this, getResources().getString(R.string.strtitle_book));
		
		return view;
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("MENU", super._menu);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void recieveFromService(int what, Object data) {
		switch(what){
		case 0: // network status update
			int netstatus = ((Integer)data).intValue();
			
			// Reloads from the first row only when the status is 7 or 1 and differs from the last
			// status that caused a refresh, so repeating the same status does not reload. Clearing
			// _listdata first makes the new task's offset zero.
			if( (netstatus == 7 || netstatus == 1) && netstatus != _bfRefreshStatus ){
				_listdata.clear();
				setList();	
				_bfRefreshStatus = netstatus; 
			}
			
			break;
		}
		
	}
	private void initAction(){
		// Takes the current status as the baseline, so a later update with the same value does not
		// trigger a reload.
		_bfRefreshStatus = _mainActivity.getNetStatus();
		/**
		 *  POP 리스트 처리
		 */	
		//설정된 인덱스 목록담기
		_indexlist = getResources().getStringArray(R.array.idx_pop);	
		_idxAdapter = new SongIndexAdapter(_mainActivity, R.layout.row_songindex, _indexlist,mOnIndexClickListener);
		_indexListView.setAdapter(_idxAdapter);
		//기본 인덱스 선택
		_idxAdapter.setLayoutIndex(1);
		//기본 검색어
		_strIndexVal = _indexlist[1].toString();
		_indexposition = 1;
		_idxAdapter.notifyDataSetChanged();
		
		_listAdapter = new SongInfoAdapter(_mainActivity, mSingleClickListener);
		
		_listView.setEmptyView(_emptyText);
		_listView.setAdapter(_listAdapter);
		
		setList();
	}
	
	private void setList() {
		_listAdapter.setNetstatus(_mainActivity.getNetStatus());
		// The counter is raised before the task starts. A task that is still running then finds
		// its number out of date when it finishes and drops its rows.
		_loadGeneration++;
		new SearchTask().execute();
	}
	
	private void sendPakcet(RemoconPackageUserData data){
		// Type 4000 is given both as the packet type and inside the user data. The key type and
		// value become the request body.
		_mainActivity.requestToKaraoke( 0, 
				4000, 			/** 패킷 타입 **/
				new ReqRemoconPackage( 									
						data.get_keyType(), 
						data.get_value() ), 
				new SocketUserObjectData( 4000, data) /** 유저정보 **/ );
	}
	private class SearchTask extends AsyncTask<String, Void, Boolean> {

		CustomProgressDialog _Progress;
		int _allCnt;
		int _generation;
		int _offset;
		ArrayList<ListSongData> _loaded;
		
		@Override
		protected void onPreExecute() {			
			_generation = _loadGeneration;
			// New rows are read after the ones already held. With 50 rows held, the query starts
			// at 50. After a clear or an index change it starts at 0.
			_offset = _listdata.size();
			_Progress = new CustomProgressDialog(_mainActivity);
			_Progress.setText(getResources().getString(R.string.strcommon_loding));
			// The dialog cannot be cancelled; it closes in the finally block, on a load error, or
			// when a superseded load is dropped.
			_Progress.setCancelable(false);
			if(!_Progress.isShowing())_Progress.showDialog();	
		}
		@Override	
		protected Boolean doInBackground(String... params) {	
			try{
				mLockListView = true;
				
				// An empty or missing search value falls back to the default entry 1.
				if(SongBookFragment.this._strIndexVal == null || SongBookFragment.this._strIndexVal.equals("")){
					SongBookFragment.this._strIndexVal = _indexlist[1].toString();
				}

				setListDB();
			}catch (Exception e) {
				// Errors are only logged. _loaded stays null, so onPostExecute appends nothing and
				// only refreshes the view.
				TjLog.d(e.getMessage());
				if(_Progress.isShowing()){
					_Progress.dismiss();
				}
					
			}
			// This returns true even when loading failed, so onPostExecute refreshes the view with
			// whatever rows are held, unless a newer load has started.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Example: while load 3 runs, the user picks another index and _loadGeneration becomes
			// 4. Load 3 then closes its dialog and returns without touching the list.
			if(_generation != _loadGeneration){
				if(_Progress.isShowing()) _Progress.dismiss();
				return;
			}
			// _loaded is null when the database query threw.
			if(_loaded != null) _listdata.addAll(_loaded);
			showSongListAdapter();
		}
		
		private void setListDB(){
			try{
				//1.카운트 구하기
				_allCnt = SQLiteHandler.getInstance(_mainActivity).selectSongCount(_menu,_strIndexVal);
				//2.리스트 데이터 셋팅
				ArrayList<ListSongData> list = SQLiteHandler.getInstance(_mainActivity).selectSongInfo(_menu,_strIndexVal,_offset);				
				// Rows are held here and not appended directly, so that the append happens on the
				// UI thread after the generation check.
				_loaded = list;
			}catch (Exception e) {
				TjLog.d(e.getMessage());
				if(_Progress.isShowing()){
					_Progress.dismiss();
				}
			}
		}
		
		private void showSongListAdapter(){
			try{
				
				// With a total of 120 and 100 rows held, loading is unlocked for the next scroll.
				// At 120 of 120 it stays locked.
				if(_listdata.size() != _allCnt){
					mLockListView = false;
				}else{
					mLockListView = true;
				}
				if(_listView.getAdapter() == null){
					_listView.setAdapter(_listAdapter);
				}
				_listAdapter.notifyDataSetChanged(_listdata);
				// Collapses the group that was open before the refresh, so an expansion does not
				// carry over to rows whose content may have changed.
				_listView.collapseGroupWithAnimation(previousGroup);
				
				
			}catch (Exception e) {
				TjLog.d(TAG,e.getMessage());
			}finally{
				if(_Progress.isShowing()) _Progress.dismiss();
				
			}
		}
	}
	
	 //그룹이 선택됐을때
    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
            if (_listView.isGroupExpanded(groupPosition)) {
            	_listView.collapseGroupWithAnimation(groupPosition);
            } else {
            	_listView.expandGroupWithAnimation(groupPosition);
            }
            // Returning true consumes the click, so the list's own expansion does not run and only
            // the animated expand or collapse above takes effect.
            return true;
        }
    };
    
    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
    	
		@Override
		public void onGroupExpand(int groupPosition) {
			// Keeps at most one group open by collapsing the earlier one whenever a different
			// group expands.
			if(groupPosition != previousGroup){
				_listView.collapseGroupWithAnimation(previousGroup);
			}
			previousGroup = groupPosition;
				
		}
	};
    OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			// The tag is read as the row's group position, and the song data comes from the
			// adapter at that position.
			int position = (Integer) v.getTag();
			
			ListSongData data = (ListSongData)_listAdapter.getGroup(position);
									
			switch(v.getId()){
			case R.id.btnreserve: /**------------------------------예약 ------------------------**/
				//send reservation
				sendPakcet(new RemoconPackageUserData(1100, Integer.parseInt(data.getSongno())));
				
				break;
			case R.id.btnfirstre: /**------------------------------선예약 ------------------------**/
				//send prereservation
				sendPakcet(new RemoconPackageUserData(1110, Integer.parseInt(data.getSongno())));
				
				break;
			case R.id.btnfavo: /**------------------------------즐겨찾기 ------------------------**/
				//do bookmark
				if(data.getLoveFlag().equals(ListSongData.LoveFlag.USE)){
					if(SQLiteHandler.getInstance(_mainActivity).deleteLoveSong(data.getSongno())){
						data.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
						_mainActivity.showCustomToast(
								String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_delete),Integer.parseInt(data.getSongno())));
					}
				}else{
					if(SQLiteHandler.getInstance(_mainActivity).insertLoveSong(data.getSongno())){
						data.setLoveFlag(ListSongData.LoveFlag.USE);
						_mainActivity.showCustomToast(
								String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_insert),Integer.parseInt(data.getSongno())));
					}
				}
				// Refreshes the list in every case, so the button shows the row's current flag.
				_listAdapter.notifyDataSetChanged();			
				break;
			case R.id.btnstart:    /**------------------------------노래시작 ------------------------**/
				// send song start 
				sendPakcet(new RemoconPackageUserData(1200, Integer.parseInt(data.getSongno())));
				
				break;
			}
		}
	};
	
	OnSingleClickListener mOnIndexClickListener = new OnSingleClickListener() {		
		@Override
		public void onSingleClick(View v) {		
			try{
				SongIndexAdapter.IndexInfo _info = (SongIndexAdapter.IndexInfo)v.getTag();
				
				// A view without index info is ignored.
				if(_info == null)return;
						
				int mposition = _info.mposition;								
				String mValue = _info.mValue;
						
				_idxAdapter.setLayoutIndex(mposition);
				_idxAdapter.notifyDataSetChanged();
				
				_strIndexVal = _indexlist[mposition].toString();
				
				// A new empty list makes the next task's offset zero. Rows from a task that is
				// still running are discarded by the generation check.
				_listdata = new ArrayList<ListSongData>();
				// Scrolls back to the top for the new index.
				_listView.setSelection(0);
				_indexposition = mposition;
				setList();
			}catch(Exception ex){
				TjLog.d(TAG, ex.getMessage());
			}
			
		}
	};

	AbsListView.OnScrollListener mScrollLister = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Loads the next rows once scrolling stops with the last item visible, unless
				// loading is locked.
				if (_listView.getLastVisiblePosition() >= _listView.getCount() - 1) {
					if(!mLockListView)setList();
				} 
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem >= totalItemCount - visibleItemCount) {  
	            if (totalItemCount == 0 || mLockListView) { 
	            	
	            } else {  
	            }  
	        }
		}
	};

	@Override
	public void recieveFromSocket(int what, AbsSocketClientManager.CallBackData obj) {
		
	}
	
	
}
