/*
 * Lists the user's songs from a local SQLite database in an animated expandable list, filtered by
 * the text in the search box and ordered by the spinner choice, and loads further pages as the
 * list is scrolled to its end. Each search runs in a SearchTask, and starting a new one cancels
 * any task still running. Results collect in _listdata, which the scroll listener and
 * mLockListView use to decide when another page is needed. Row buttons either toggle a favourite
 * in the database or send a remote-control packet to the karaoke device. When the view is built,
 * checkUserDB either offers to download a newer song database from the device first or calls
 * initAction at once; initAction attaches the adapter and spinner listener that start searching.
 */
package ph.teldelor.fragment.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.packet.structs.ReqSongDBList;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.SongSearchAdapter;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.data.SearchSongData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.VoiceSearchDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment_Bymini;
import ph.teldelor.listener.OnSingleClickListener;

public class UserSearchFragment extends AbsMenuBaseFragment_Bymini {
	
	private static final String TAG = "SongSearchFragment";

	EditText _autoText;

	TextView _emptyText;

	Button _btn_autoclose;

	RelativeLayout _toplinear;
	Spinner _imgSearchType;
	AnimatedExpandableListView _listView;
	SongSearchAdapter _listAdapter;
	Button _btnVSearch;
	/**
	 * Rows loaded so far across all pages; only SearchTask.onPostExecute changes it, clearing it
	 * only for a fresh search.
	 */
	private ArrayList<SearchSongData> _listdata = new ArrayList<SearchSongData>();
	int _scrollpoint = 0;
	SearchTask _searchTask;
	/**
	 * Position of the expanded group, or -1 before any group has been expanded.
	 */
	int previousGroup = -1;
    /**
     * Created in onCreateView; any message it receives runs a full-list search, so the message
     * content is not used.
     */
    private Handler _allSearchHandler = null;


	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			if (_listView.isGroupExpanded(groupPosition))
			{
				_listView.collapseGroupWithAnimation(groupPosition);
			}
			else
			{
				_listView.expandGroupWithAnimation(groupPosition);
			}
			return true;
			
		}
	};
	
	ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
		@Override
		public void onGroupExpand(int groupPosition) {
			// Collapsing the previously expanded group keeps at most one group open at a time.
			if (groupPosition != previousGroup)
			{
				_listView.collapseGroupWithAnimation(previousGroup);
			}
			previousGroup = groupPosition;
		}
	};
	

	private boolean mLockListView;	//더 이상 불러올 데이터가 없을 때, true로 설정한다.
	AbsListView.OnScrollListener mScrollLister  = new AbsListView.OnScrollListener() {
	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires once scrolling stops with the last row visible. It then loads the next page
			// without clearing, so SearchTask starts at offset _listdata.size(), unless a load is
			// running or every row is already loaded.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&&  (_listView.getLastVisiblePosition() >= _listView.getCount() - 1)) {
	            
	            if(!mLockListView) {
	            	setList(false, false, true);
	            }
	        }
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0) {
		        if(!mLockListView) {
		        	
		        }
				
	       }
		}
	};

	OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The tag holds the group position of the row the button belongs to.
			int position = (Integer)v.getTag(); 
			ListSongData tmpData = (ListSongData) _listAdapter.getGroup(position);
			
			switch (v.getId()) {
				case R.id.btnfavo : {
					// Toggles the favourite state. The flag and toast change only when the
					// database call reports success, so a failed call leaves the row unchanged.
					if (tmpData.getLoveFlag().equals(ListSongData.LoveFlag.USE))
					{
						if (SQLiteHandler.getInstance(_mainActivity).deleteLoveSong(tmpData.getSongno()))
						{
							tmpData.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
							// The song number is parsed to an int for the message, so a
							// non-numeric song number throws NumberFormatException here.
							String str = String.format(getResources().getString(R.string.strtoast_common_lovesong_delete), Integer.parseInt(tmpData.getSongno()));
							_mainActivity.showCustomToast(str);
						}
					}
					else
					{
						if (SQLiteHandler.getInstance(_mainActivity).insertLoveSong(tmpData.getSongno()))
						{
							tmpData.setLoveFlag(ListSongData.LoveFlag.USE);
							String str = String.format(getResources().getString(R.string.strtoast_common_lovesong_insert), Integer.parseInt(tmpData.getSongno()));
							_mainActivity.showCustomToast(str);
						}
					}
				
					_listAdapter.notifyDataSetChanged();
				}break;
				case R.id.btnstart : {
					// Each of the three buttons sends the same packet shape, with its own key code
					// and the row's song number.
					sendPakcet(new RemoconPackageUserData(1200, Integer.parseInt(tmpData.getSongno())));
				}
				break;
				case R.id.btnfirstre : {
					sendPakcet(new RemoconPackageUserData(1110,Integer.parseInt(tmpData.getSongno())));
				}
				break;
				case R.id.btnreserve : {
					sendPakcet(new RemoconPackageUserData(1100, Integer.parseInt(tmpData.getSongno())));
				}
				break;
			}		
		}
	};
	
	TextWatcher mTextWacherListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence cont, int start, int before, int count) {
            // Drops any pending delayed full-list search, so only the latest edit takes effect;
            // clearing the box and typing again within 500 ms cancels the full listing.
            _allSearchHandler.removeMessages(0);
			initList();
			TjLog.d(TAG, String.format("cont:%s, start:%d, before:%d, count:%d",cont, start, before, count));
			if (cont.length() >= 1)
			{
				_btn_autoclose.setVisibility(View.VISIBLE);
				// Non-empty text searches at once from offset 0, with no progress dialog and no
				// keyboard request.
				setList(false, true, false);
			}
			else
			{
				_btn_autoclose.setVisibility(View.INVISIBLE);
                TjLog.d(TAG, "onTextChanged A");
                // Empty text waits 500 ms, then the handler runs a full search that shows progress
                // and refocuses the box.
                _allSearchHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
	public UserSearchFragment() {
		this(AbsMenuBaseFragment.MenuList.USERSEARCH);
	}

	@SuppressLint("ValidFragment")
	public UserSearchFragment(AbsMenuBaseFragment.MenuList menu) {
		this._menu = menu;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the menu stored under "MENU" by onSaveInstanceState, replacing the one set by
		// the constructor.
		if(savedInstanceState!=null)
			this._menu = (AbsMenuBaseFragment.MenuList)savedInstanceState.getSerializable("MENU");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.frag_common_songsearch, container, false);
		_toplinear = (RelativeLayout)v.findViewById(R.id.lintopsearch);

        _allSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setList(true, true, true);
            }
        };

		_listView = (AnimatedExpandableListView)v.findViewById(R.id.infolist);
		_listView.setOnGroupClickListener(mOnGroupClickListener);
		_listView.setOnGroupExpandListener(mOnGroupExpandListener);
		_listView.setOnScrollListener(mScrollLister);

		
		v.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
			}
		});
		
		_emptyText = (TextView)v.findViewById(R.id.tvempty_text);
		
		_imgSearchType = (Spinner)v.findViewById(R.id.spi_orderby);
		_autoText = (EditText)v.findViewById(R.id.autotextview);
		_autoText.addTextChangedListener(mTextWacherListener);


		_autoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on the search key; returning false leaves the default editor
				// action in place. No search is started here, since typing already started one.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					//키보드 내리기
					InputMethodManager imm= (InputMethodManager)_mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(_autoText.getWindowToken(),0);
			    }
				return false;
			}
		});
		
		_btn_autoclose = (Button)v.findViewById(R.id.btn_autoclose);
		_btn_autoclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires the text watcher, which hides this button and schedules
				// the full listing.
				_autoText.setText("");
				_btn_autoclose.setVisibility(View.INVISIBLE);
			}
		});
		
		_btnVSearch = (Button)v.findViewById(R.id.btnVSearch);
		_btnVSearch.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				showvDialog();
			}
		});	
		
		// checkUserDB decides whether initAction runs now or only after the download dialog is
		// answered.
		setCurrentMenu();
		checkUserDB();
		return v;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("MENU", this._menu);
	}
	
	@Override
	public void recieveFromSocket(int _packet_id, AbsSocketClientManager.CallBackData _callbackData) {
		int cmd = _callbackData.get_cmd();
		int bodytype = _callbackData.get_bodytype();
        switch (_packet_id) {
				case 102: {
				}
				break;
				case 104: {
					// 파일 수신 완료
					if (bodytype == 10) {
						TjLog.d("RecFile_complete");
						switch (cmd) {
							case 3200: {
								initAction();
							}
							break;
						}
					}
				}
				break;
        }
	}
	
	@Override
	public void recieveFromService(int type, Object data) {
		switch (type) {
			case 0 : {
				int stauts = (Integer)data;
				// Status 7 or 1 triggers a new database check, but only when it differs from the
				// status recorded last. initAction also records it, so repeated reports of the
				// same status do nothing.
				if ((stauts == 7 || stauts == 1))
				{
					if (stauts != _bfRefreshStatus)
					{
						checkUserDB();
						_bfRefreshStatus = stauts;
					}
				}
				
			}break;
		}
	}
	
	/**
	 * 현재 메뉴 및 타이틀 설정
	 */
	private void setCurrentMenu() {
		String title = getResources().getString(R.string.strtitle_userserarch);
		_mainActivity.setCurrentMenu(this,title);
	}

	/**
	 * 반주 연결 시 유저 DB 확인 후 받음
	 */
	private void checkUserDB()
	{
		boolean isRecDB = false;
		// The download prompt appears only when the status is 7, device info is present and the
		// version check returns true. Every other case goes straight to initAction.
		if (_mainActivity.getNetStatus() == 7)
		{
			if (GlobalVar.getInstance().get_banjugiInfo() != null)
			{
				ConBanjugiInfo info = GlobalVar.getInstance().get_banjugiInfo();
				isRecDB = SQLiteHandler.getInstance(_mainActivity).selectBanListDBVersion(info.get_serialNumb(), info.get_userSongVer(), info.get_userHDDId());
				if (isRecDB)
				{
					AlertObjectDialog mAlertDialog =  new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
						
						@Override
						public void onClick(View v, Object categoryData) {
							switch (v.getId()) {
								// Cancel keeps the local data. Yes requests the song database with
								// a single (0, 0) entry under command 3200, and initAction then
								// waits for the completion packet handled in recieveFromSocket.
								case R.id.commonpopup_leftbtn : {
									initAction();
								}break;
								case R.id.commonpopup_rightbtn : {
									List<ReqSongDBList.ReqSongDb> list = new ArrayList<ReqSongDBList.ReqSongDb>();
									list.add(new ReqSongDBList.ReqSongDb((byte)0, 0));
									_mainActivity.requestToKaraoke(1, 3200, new ReqSongDBList(list));
								}break;
							}
						}
					}, "");
					mAlertDialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
					mAlertDialog.setMidBtn(View.GONE, "");
					mAlertDialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
					mAlertDialog.setMsgText(getResources().getString(R.string.strmsg_userdb_exist_from_ban));
					mAlertDialog.setCancelable(false);
					mAlertDialog.show(getFragmentManager(), TAG);
					// Returning here keeps initAction from running before the user answers the
					// dialog.
					return;
				}
			}
		}
		initAction();
	}
	
	private void initAction()
	{
		_bfRefreshStatus = _mainActivity.getNetStatus(); 
		int color = getResources().getColor(R.color.color_fc6);
		// A new adapter is built on every call, including after a database download; the spinner
		// listener below starts the search that fills it.
		_listAdapter = new SongSearchAdapter(_mainActivity, mSingleClickListener, _autoText,color, _menu);
		_listView.setEmptyView(_emptyText);
		_listView.setAdapter(_listAdapter);

		// Display texts come from arr_order_text, while setListDB reads arr_order_value at the
		// same spinner position, so the two arrays must have matching length and order.
		String[] spinnerText = getResources().getStringArray(R.array.arr_order_text);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_mainActivity, R.layout.row_orispinner, spinnerText);
		adapter.setDropDownViewResource(R.layout.row_orispinner_child_onlytext);
		_imgSearchType.setAdapter(adapter); 
		_imgSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the sort order restarts the search from offset 0 with the progress
				// dialog shown.
				setList(false, true, true);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 곡 리스트 세팅
	 */
	private void setList(boolean isFocus ,boolean isClear, boolean isProgress)
	{
		// The adapter is null until initAction has run, so the status is passed on only when it
		// exists.
		if (_listAdapter != null)
			_listAdapter.setNetstatus(_mainActivity.getNetStatus());
		if (_searchTask != null)
		{
			// cancel(true) means the old task's onPostExecute does not run, so its rows never
			// merge into _listdata; onCancelled closes its progress dialog.
			if (_searchTask.getStatus() != AsyncTask.Status.FINISHED)
			{
				_searchTask.cancel(true);
			}
		}
		_searchTask = new SearchTask(isFocus, isClear, isProgress); 
		// Each single quote is doubled, the SQL string-literal escape, so rock'n is passed on as
		// rock''n.
		String _text = _autoText.getText().toString().replace("'", "''");
		_searchTask.execute(_text);
	}

	private class SearchTask extends AsyncTask<String, Void, Boolean> {
		boolean _showIME = false;
		boolean _clearFlag = false;
		boolean _progressShow = false;
		CustomProgressDialog _Progress;
		int _allCnt = 0;
		int _offset;
		ArrayList<SearchSongData> _loaded;
		
		public SearchTask(boolean isFocus ,boolean isClear, boolean isProgress) {
			_showIME = isFocus;
			_clearFlag = isClear;
			_progressShow = isProgress;
		}
		
		@Override
		protected void onPreExecute() {
			// The offset is taken on the UI thread before the background query starts. With 40
			// rows loaded, an appending load starts at 40; a clearing load starts at 0.
			_offset = _clearFlag ? 0 : _listdata.size();
			try {
				if (_progressShow)
				{
					_Progress = new CustomProgressDialog(_mainActivity);
					_Progress.setText(getResources().getString(R.string.strcommon_loding));
					_Progress.setCancelable(false);
					if (!_Progress.isShowing())
					{
						_Progress.showDialog();
					}
				}
			} catch (Exception e) {
			}
		};

		@Override
		protected Boolean doInBackground(String... cont) {
			// Locks paging while the query runs; showSongListAdapter unlocks it only when more
			// rows remain.
			mLockListView = true;
			setListDB(cont[0].toString());
			return true;
		}

		@Override
		protected void onCancelled(Boolean result) {
			if (_Progress !=null && _Progress.isShowing())
				_Progress.dismiss();
			super.onCancelled(result);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Results merge on the UI thread. _loaded stays null if the query threw, so a clearing
			// search then leaves an empty list.
			if (_clearFlag) _listdata.clear();
			if (_loaded != null) _listdata.addAll(_loaded);
			
			// doInBackground returns true in every case, so the adapter refresh always runs.
			if (result)	{
				showSongListAdapter();
			}
			
			if (_showIME )
			{
				Handler _handler = new Handler();
				// The 300 ms delay comes before focusing the box and asking for the keyboard.
				_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						boolean focus = _autoText.requestFocus();
						InputMethodManager imm= (InputMethodManager)_mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						boolean result = imm.showSoftInput(_autoText, 0);
						TjLog.d(TAG, "result:" + result + "focus:" + focus);
					}
				}, 300);
			}
		}

		/**
		 * 검색어로 유저 곡 정보를 DB에서 받아오는 메서드
		 * @param searchData 검색하는 텍스트
		 */
		private void setListDB(String searchData)
		{
			try {
				TjLog.d(TAG, "searchTex:" + searchData);
				// Total number of matching rows, compared against _listdata.size() to decide
				// whether more pages exist.
				_allCnt = SQLiteHandler.getInstance(_mainActivity).userSongCount(_menu, searchData);


				String[] spinnerText = getResources().getStringArray(R.array.arr_order_value);
				String orderby =  spinnerText[_imgSearchType.getSelectedItemPosition()];
				// Fetches the page that begins at _offset in the chosen order; the page size is
				// set inside SQLiteHandler.
				_loaded = SQLiteHandler.getInstance(_mainActivity).userSongInfo(_menu, searchData, orderby, _offset);
			} catch (Exception e) {
				TjLog.d(e.getMessage());
				if(_Progress != null && _Progress.isShowing())
				{
					_Progress.dismiss();
				}
			}
		}
		
		private void showSongListAdapter()
		{
			try {
				// With 100 matches and 60 rows loaded, paging stays unlocked and the next scroll
				// to the end loads more; once all 100 are loaded, it locks.
				if (_listdata.size() != _allCnt)
				{
					mLockListView = false;
				}
				else
				{
					mLockListView = true;
				}
				if(_listView.getAdapter() == null){
					_listView.setAdapter(_listAdapter);
				}
				_listAdapter.notifyDataSetChanged(_listdata);
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}finally{
				// The progress dialog is closed whether or not the refresh threw.
				if(_Progress != null && _Progress.isShowing())
				{
					_Progress.dismiss();
				}
			}
		}
	}

	/**
	 * Scrolls back to the first row before each new text search.
	 */
	private void initList() { _listView.setSelection(0); }
	
	private void showvDialog()
	{
		// Voice search opens only with network connectivity; otherwise a retry toast is shown.
		if (NetworkUtil.getConnectivityStatus(_mainActivity) == NetworkUtil.TYPE_NOT_CONNECTED)
		{
			Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_badnetwork_retry), Toast.LENGTH_SHORT).show();
		}
		else
		{
			VoiceSearchDialog dialog = new VoiceSearchDialog(_autoText);
			dialog.show(getFragmentManager(), "voicesearch");
		}
	}
	
	/**
	 * 리모콘 패킷 전송
	 */
	private void sendPakcet(RemoconPackageUserData packet)
	{
		// The remote-control request goes out under code 4000 with the packet's key type and
		// value, and the original packet is passed along as the request's user data.
		_mainActivity.requestToKaraoke(0, 4000, new ReqRemoconPackage(packet.get_keyType(), packet.get_value()), new SocketUserObjectData(4000, packet));
	}

}
