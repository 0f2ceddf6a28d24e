/*
 * Shows a searchable, sortable and paged song list for one menu value, either the general search
 * or one song type, and lets the user reserve, start, front-reserve or favourite a song from an
 * expanded row. Every load goes through setList, which cancels any running SearchTask and starts a
 * new one with three flags: show the keyboard afterwards, restart from offset 0, and show a
 * progress dialog. The task reads the row total and one page from SQLiteHandler in the background,
 * then on the UI thread merges the page into _listdata and pushes it to the adapter. Typing, a
 * change of sort order, a network state change and scrolling to the bottom each call setList with
 * their own flags. mLockListView stops paging while a load runs or once every row is held.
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

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.SongSearchAdapter;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.data.SearchSongData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.VoiceSearchDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment_Bymini;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Song search screen, also used for the song lists of each song type.
 */
public class SongSearchFragment extends AbsMenuBaseFragment_Bymini {
    private static final String TAG = "SongSearchFragment";
    SongSearchAdapter _listAdapter;
    AnimatedExpandableListView _listView;
    TextView _emptyText;
    EditText _autoText;
    Button _btn_autoclose,_btnVSearch;
    RelativeLayout _toplinear;

    /**
     * Rows shown in the list; each SearchTask reads its size as the paging offset when it starts,
     * then appends to it or replaces it in onPostExecute.
     */
    private ArrayList<SearchSongData> _listdata = new ArrayList<SearchSongData>();
    int _scrollpoint = 0;
    /**
     * True while a load runs or when every matching row is already held; the scroll listener only
     * asks for the next page while it is false.
     */
    private boolean mLockListView;

    /**
     * Position of the group expanded last, starting at -1 before any group has been expanded.
     */
    int previousGroup = -1;

    Spinner _imgSearchType;

    /**
     * The most recent load; setList cancels it before starting another if it has not finished.
     */
    SearchTask _searchTask;

    /**
     * Delays the full-list reload after the text box is emptied; any message it receives runs
     * setList(true,true,true).
     */
    private Handler _allSearchHandler = null;

    public SongSearchFragment() {
    }

    /**
     * The menu value given here is written to the saved state and read back in onCreate, because a
     * recreated fragment comes back through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public SongSearchFragment(AbsMenuBaseFragment.MenuList menu) {
        _menu = menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            _menu = (AbsMenuBaseFragment.MenuList) savedInstanceState.getSerializable("MENU");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_common_songsearch, container,
                false);

        _toplinear = (RelativeLayout) v.findViewById(R.id.lintopsearch);

        // Created in onCreateView on the UI thread, so the delayed reload also starts its task
        // from the UI thread.
        _allSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setList(true,true,true);
            }
        };

        _listView = (AnimatedExpandableListView) v.findViewById(R.id.infolist);
        _listView.setOnGroupClickListener(mOnGroupClickListener);
        _listView.setOnGroupExpandListener(mOnGroupExpandListener);
        // The scroll listener is the paging trigger: it loads the next page when the list comes to
        // rest at its last row.
        _listView.setOnScrollListener(mScrollLister);

		v.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
			}
		});

        _emptyText = (TextView) v.findViewById(R.id.tvempty_text);
        _imgSearchType = (Spinner) v.findViewById(R.id.spi_orderby);

        _autoText = (EditText) v.findViewById(R.id.autotextview);
        _autoText.addTextChangedListener(mTextWacherListener);
        _autoText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The search key only hides the keyboard; returning false leaves the
                        // action to default handling, and the text watcher has already run the
                        // search.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            InputMethodManager imm = (InputMethodManager) _mainActivity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(_autoText.getWindowToken(), 0);

                        }
                        return false;
                    }
                });

        _btn_autoclose = (Button) v.findViewById(R.id.btn_autoclose);
        _btn_autoclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text fires the text watcher with an empty string, which schedules
                // the delayed full-list reload.
                _autoText.setText("");
                _btn_autoclose.setVisibility(View.INVISIBLE);
            }
        });


        _btnVSearch = (Button)v.findViewById(R.id.btnVSearch);
        // The voice dialog is handed the text box itself, so any text set there goes through the
        // same text watcher as typing.
        _btnVSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showvDialog();
            }
        });

        // setCurrentMenu runs before initAction, which attaches the spinner listener that triggers
        // the first load.
        setCurrentMenu();

        initAction();
        return v;
    }

    /**
     * Sets the screen title from the menu value; a value with no case sets no title.
     */
    private void setCurrentMenu() {
        switch (_menu) {
            case SONGSEARCH:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songserarch));
                break;
            case SONGTYPE_DUET:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_duet));
                break;
            case SONGTYPE_RS:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_rs));
                break;
            case SONGTYPE_CHORUS:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_chorus));
                break;
            case SONGTYPE_MULTIPLEX:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_multiplex));
                break;
            case SONGTYPE_MTV:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_mtv));
                break;
            case SONGTYPE_LOCAL:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_local));
                break;
            case SONGTYPE_MEDLEY:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_medley));
                break;
            case SONGTYPE_EVENT:
                _mainActivity.setCurrentMenu(this, getResources().getString(
                        R.string.strtitle_songtype_event));
                break;
            default:
                break;
        }
    }



    private void initAction() {
        // Records the current network status first, so recieveFromService only reloads on a later
        // change.
        _bfRefreshStatus = _mainActivity.getNetStatus();
        int color = getResources().getColor(R.color.color_fc6);
        _listAdapter = new SongSearchAdapter(_mainActivity, mSingleClickListener,
                _autoText, color);
        _listView.setEmptyView(_emptyText);
        _listView.setAdapter(_listAdapter);

        String[] _titles  = getResources().getStringArray(R.array.arr_order_text);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                _mainActivity, R.layout.row_orispinner, _titles);

        adapter.setDropDownViewResource(R.layout.row_orispinner_child_onlytext);
        _imgSearchType.setAdapter(adapter);

        // Android reports the initial selection once the spinner is laid out, so this listener
        // also performs the screen's first load; each later pick reloads from offset 0 with the
        // progress dialog.
        _imgSearchType
                .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {

                        setList(false,true,true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
    }

    @Override
    public void recieveFromService(int _type, Object _data) {
        // Only type 0 carries a state, and only states 7 and 1 that differ from the last one seen
        // cause a reload. Example: last state 1, new state 7 reloads and stores 7; a second 7 does
        // nothing.
        if (_type == 0) {
            int state = (Integer) _data;

            if (state == 7 || state == 1) {
                if (state != _bfRefreshStatus) {
                	// The list is emptied here at once; the reload passes clearFlag true, so it also
                	// starts at offset 0.
                	_listdata.clear();
                	// This reload asks for the keyboard afterwards but shows no progress dialog.
                	setList(true,true,false);
                    _bfRefreshStatus = state;
                }
            }
        }
    }

    @Override
    public void recieveFromSocket(int trans_type, AbsSocketClientManager.CallBackData data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("MENU", _menu);
    }

    /**
     * One load of the list: onPreExecute fixes the offset and shows the dialog, doInBackground
     * queries, and onPostExecute merges and publishes on the UI thread. A cancelled task gets
     * onCancelled instead of onPostExecute, so its rows are never added.
     */
    private class SearchTask extends AsyncTask<String, Void, Boolean> {
        boolean _showIME = false;
        int _allCnt;
        CustomProgressDialog _Progress;
        boolean _clearFlag =false;
        boolean _progressShow = false;
        int _offset;
        ArrayList<SearchSongData> _loaded;
        public SearchTask(boolean showIME,boolean clearFlag,boolean progressShow){
            _showIME = showIME;
            _clearFlag = clearFlag;
            _progressShow = progressShow;
        }

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the query starts. With 100 rows held, a paging run asks
            // for rows from offset 100 and a clearing run asks from 0.
            _offset = _clearFlag ? 0 : _listdata.size();
            try {
                if(_progressShow){
                    _Progress = new CustomProgressDialog(_mainActivity);
                    String loadingstr = getResources().getString(
                            R.string.strcommon_loding);
                    _Progress.setText(loadingstr);
                    _Progress.setCancelable(false);
                    if (!_Progress.isShowing()) {
                        _Progress.showDialog();
                    }
                }
            } catch (Exception ee) {
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Locked before the query so the scroll listener cannot start another page while this
            // one loads; showSongListAdapter unlocks it afterwards if rows remain.
            mLockListView = true;
            String _search = params[0].toString();
            setListDB(_search);
            // Always true, so onPostExecute always publishes, even after a failed query.
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // A superseded task only closes its own dialog and leaves the list as it was.
            if(_Progress!=null&&_Progress.isShowing()){
                _Progress.dismiss();
            }
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Old rows are dropped only here, so a clearing search keeps the previous results on
            // screen until the new page arrives; the network reload is the exception, since it
            // empties the list beforehand.
            if (_clearFlag) _listdata.clear();
            if (_loaded != null) _listdata.addAll(_loaded);
            if (result)
                showSongListAdapter();

            if(_showIME){
                // Runs on the UI thread after 300 ms, asks for focus on the text box and then for
                // the keyboard, and logs whether each request succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean a = _autoText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) _mainActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean result = imm.showSoftInput(_autoText, 0);
                        TjLog.d(TAG, "result:" + result + "focus:" + a);
                    }
                },300);
            }
        }

        /**
         * Fills _allCnt with the total number of matches and _loaded with one page for the current
         * menu, search text and sort key, reading the spinner position at the time the query runs.
         */
        private void setListDB(String _search) {
            try {
                // 총갯수

                TjLog.d(TAG, "searchTex:" + _search);
                _allCnt = SQLiteHandler.getInstance(_mainActivity).searchedSongCount(_menu,
                        _search);
                // The offset is taken before the run starts, so a cleared search asks for rows from
                // offset 0.
                // 선택된값
                String _orderby = getResources().getStringArray(
                        R.array.arr_order_value)[_imgSearchType
                        .getSelectedItemPosition()];

                // The order key comes from arr_order_value at the spinner position, so that array
                // must stay index-aligned with arr_order_text. _offset is the list size taken in
                // onPreExecute, so each call fetches the page after the rows held then.
                _loaded = SQLiteHandler.getInstance(_mainActivity).searchedSongInfo(_menu,
                                _search, _orderby, _offset);
            } catch (Exception ee) {
                // On a failed query the dialog is closed here and no rows are added: a paging run
                // keeps the rows already shown, a cleared search ends with an empty list.
                TjLog.d(ee.getMessage());
                if(_Progress!=null&&_Progress.isShowing()){
                    _Progress.dismiss();
                }
            }
        }


        /**
         * Unlocks paging while fewer rows are held than the total count. Example: total 250 with
         * 100 held after the first page keeps paging open; once 250 rows are held the lock stays
         * on. The dialog is closed in finally whether or not publishing worked.
         */
        private void showSongListAdapter() {
            try {

                if (_listdata.size() != _allCnt) {
                    mLockListView = false;
                } else {
                    mLockListView = true;
                }

                // Reattaches the adapter if the list has none; initAction normally sets it
                // already.
                if (_listView.getAdapter() == null) {
                    _listView.setAdapter(_listAdapter);
                }

                _listAdapter.notifyDataSetChanged(_listdata);
            } catch (Exception e) {
                TjLog.d(TAG,e.getMessage());
            } finally {
                if(_Progress!=null&&_Progress.isShowing()){
                    _Progress.dismiss();
                }
            }
        }
    }

    /**
     * Scrolls back to the first row; called on each text change so new results are seen from the
     * top.
     */
    private void initList() {
        _listView.setSelection(0);
    }

    /**
     * Returning true takes over the click, so each group opens and closes only through the
     * animated calls.
     */
    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView lv, View v, int pos,
                                    long id) {

            if (_listView.isGroupExpanded(pos)) {
                _listView.collapseGroupWithAnimation(pos);
            } else {
                _listView.expandGroupWithAnimation(pos);
            }
            return true;
        }
    };

    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            // Collapses the group expanded before whenever a different group opens.
            if (groupPosition != previousGroup)
                _listView.collapseGroupWithAnimation(previousGroup);

            previousGroup = groupPosition;

        }
    };

    AbsListView.OnScrollListener mScrollLister = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int status) {
            // Paging is checked only when scrolling stops. If the last visible position reaches
            // the final row and the list is not locked, the next page is appended without
            // clearing. Example: with 100 rows, last visible 99 >= 99 loads from offset 100.
            if (status == SCROLL_STATE_IDLE) {

                int p = _listView.getLastVisiblePosition();
                int t = _listView.getCount() - 1;
                if (p >= t) {
                    if (!mLockListView) {
                        setList(false,false,true);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if ((firstVisibleItem >= (totalItemCount - visibleItemCount))
                    && (totalItemCount != 0)) {
                if (!mLockListView) {

                }
            }

        }
    };

    TextWatcher mTextWacherListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cont, int start, int before,
                                  int count) {
            // Any pending delayed full-list reload is dropped first, so only the latest text state
            // takes effect.
            _allSearchHandler.removeMessages(0);
            initList();
            TjLog.d(TAG, String.format("cont:%s, start:%d, before:%d, count:%d", cont, start, before, count));

            // Non-empty text searches at once from offset 0 without a dialog; each keystroke
            // cancels the previous task through setList.
            if(cont.length()>=1){
                _btn_autoclose.setVisibility(View.VISIBLE);
                setList(false,true,false);
            }else{
                _btn_autoclose.setVisibility(View.INVISIBLE);
                // an empty query runs the full list search after a short delay
                TjLog.d(TAG,"onTextChanged A");
                // Typing again within 500 ms removes this message at the top of the watcher, so
                // the full list only loads once the box stays empty.
                _allSearchHandler.sendEmptyMessageDelayed(0,500);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    /**
     * Single entry point for every load. showIME asks for the keyboard after loading, clearFlag
     * restarts from offset 0 and replaces the rows, and progressShow shows a non-cancelable
     * dialog. The adapter gets the current network status before each load.
     */
    private void setList(boolean showIME,boolean clearFlag ,boolean progressShow){
        _listAdapter.setNetstatus(_mainActivity.getNetStatus());
        if (_searchTask != null
                && _searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) makes the old task end in onCancelled, so its page is never merged into
            // the list.
            _searchTask.cancel(true);
        }
        _searchTask = new SearchTask(showIME,clearFlag,progressShow);
        // Each single quote is doubled, as SQL string literals require, so rock'n becomes rock''n.
        String _search = _autoText.getText().toString().replace("'", "''");
        _searchTask.execute(_search);
    }

    OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // Each row button carries its group position as its tag. The song number is parsed as
            // an int for the packet and the toast, so a non-numeric number throws here.
            int _pos = (Integer) v.getTag();
            ListSongData _sd = (ListSongData) _listAdapter.getGroup(_pos);
            switch (v.getId()) {
                // The three play buttons differ only in the key type sent with the song number.
                case R.id.btnreserve:
                    RemoconPackageUserData rpu = new RemoconPackageUserData(
                            1100, Integer.parseInt(_sd.getSongno()));
                    sendPakcet(rpu);
                    break;
                case R.id.btnstart:
                    rpu = new RemoconPackageUserData(1200,
                            Integer.parseInt(_sd.getSongno()));
                    sendPakcet(rpu);
                    break;
                case R.id.btnfirstre:
                    rpu = new RemoconPackageUserData(1110,
                            Integer.parseInt(_sd.getSongno()));
                    sendPakcet(rpu);

                    break;
                case R.id.btnfavo:
                    String strFormat = "";
                    // The favourite flag is flipped and a toast shown only when the database call
                    // reports success; the adapter is refreshed either way.
                    if (_sd.getLoveFlag().equals(ListSongData.LoveFlag.USE)) {
                        if (SQLiteHandler.getInstance(_mainActivity)
                                .deleteLoveSong(_sd.getSongno())) {
                            _sd.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
                            strFormat = getResources()
                                    .getString(
                                            R.string.strtoast_common_lovesong_delete);
                            _mainActivity.showCustomToast(String.format(
                                    strFormat,
                                    Integer.parseInt(_sd.getSongno())));
                        }
                    } else {
                        if (SQLiteHandler.getInstance(_mainActivity)
                                .insertLoveSong(_sd.getSongno())) {
                            _sd.setLoveFlag(ListSongData.LoveFlag.USE);
                            strFormat = getResources()
                                    .getString(
                                            R.string.strtoast_common_lovesong_insert);
                            _mainActivity.showCustomToast(String.format(strFormat, Integer.parseInt(_sd.getSongno())));
                        }
                    }
                    _listAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private void showvDialog(){
        // With no connection only a retry toast appears; otherwise the voice search dialog opens
        // with the text box attached.
        if (NetworkUtil.getConnectivityStatus(_mainActivity) ==NetworkUtil.TYPE_NOT_CONNECTED){
            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_badnetwork_retry), Toast.LENGTH_SHORT).show();
        }else{
            new VoiceSearchDialog(_autoText).show(getFragmentManager(), "voicesearch");
        }
    }


    private void sendPakcet(final RemoconPackageUserData type) {
        // The key type and value go into the request, and the whole package is attached as user
        // data tagged with the same 4000 as the second argument.
        _mainActivity.requestToKaraoke(0, 4000, new ReqRemoconPackage(type.get_keyType(), type.get_value()), new SocketUserObjectData(4000, type));
    }
}
