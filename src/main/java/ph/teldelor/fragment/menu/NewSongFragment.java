/*
 * Shows the new-song list for a date picked in a spinner, loading pages from SQLite off the main
 * thread. setDataToSpinner starts DateTask, which fills the spinner with dates and selects the
 * first one. The selection listener clears the rows and calls setList, and SearchTask then appends
 * one page that starts at the current row count. Scrolling to the bottom while the list is idle
 * loads the next page until every row for that date is in. Buttons inside an expanded song either
 * send a remote-control packet carrying the song number or toggle the song's favourite entry in
 * the database.
 */
package ph.teldelor.fragment.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import ph.teldelor.adapter.SpinnerAdapter;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment_Bymini;
import ph.teldelor.listener.OnSingleClickListener;

public class NewSongFragment extends AbsMenuBaseFragment_Bymini {

    private static final String TAG = NewSongFragment.class.getSimpleName();

    Button _btnBf, _btnNext;
    TextView _emptyText;
    SongInfoAdapter _listAdapter;
    AnimatedExpandableListView _listView;
    SpinnerAdapter _spinAdapter;

    /**
     * Index of the group expanded most recently; -1 means none yet.
     */
    int previousGroup = -1;

    /**
     * Set to true by showSongListAdapter once every row for the date is loaded, which stops the
     * scroll listener from asking for more pages.
     */
    private boolean mLockListView = false;

    Spinner _spinner = null;
    /**
     * Dates shown in the spinner; DateTask replaces this reference with the list read from the
     * database.
     */
    ArrayList<String> _arrList = new ArrayList<String>();

    /**
     * Rows loaded so far for the selected date across all pages; its size is the offset SearchTask
     * uses for the next page.
     */
    private ArrayList<ListSongData> _listdata = new ArrayList<ListSongData>();

    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent,
                                    View clickedView, int groupPosition, long id) {

            if (_listView.isGroupExpanded(groupPosition)) {
                _listView.collapseGroupWithAnimation(groupPosition);
            } else {
                _listView.expandGroupWithAnimation(groupPosition);
            }

            // Returning true consumes the click so the list's own instant expand or collapse does
            // not run, leaving only the animated one above.
            return true;
        }
    };

    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Collapsing the previously opened group keeps at most one song expanded at a time.
            if (groupPosition != previousGroup) {
                _listView.collapseGroupWithAnimation(previousGroup);
            }
            previousGroup = groupPosition;
        }
    };

    OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {

            // The clicked button's tag must hold its group position as an Integer, or this cast
            // throws.
            int groupPosition = (Integer) view.getTag();
            ListSongData data = (ListSongData) _listAdapter.getGroup(groupPosition);

            switch (view.getId()) {
                case R.id.btnstart:
                    // Each remote button sends a key type together with the song number parsed as
                    // an int; a song number that is not numeric throws NumberFormatException.
                    sendPakcet(new RemoconPackageUserData(1200, Integer.parseInt(data.getSongno())));
                    break;
                case R.id.btnreserve:
                    sendPakcet(new RemoconPackageUserData(1100, Integer.parseInt(data.getSongno())));
                    break;
                case R.id.btnfirstre:
                    sendPakcet(new RemoconPackageUserData(1110, Integer.parseInt(data.getSongno())));
                    break;
                case R.id.btnfavo:

                    // The flag and the toast change only when the database insert or delete
                    // reports success, so the row never shows a state that was not stored.
                    if (data.getLoveFlag().equals(ListSongData.LoveFlag.USE)) {
                        if (SQLiteHandler.getInstance(_mainActivity).deleteLoveSong(data.getSongno())) {
                            data.setLoveFlag(ListSongData.LoveFlag.NOTUSE);
                            _mainActivity.showCustomToast(String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_delete), Integer.parseInt(data.getSongno())));
                        }
                    } else {
                        if (SQLiteHandler.getInstance(_mainActivity).insertLoveSong(data.getSongno())) {
                            data.setLoveFlag(ListSongData.LoveFlag.USE);
                            _mainActivity.showCustomToast(String.format(_mainActivity.getResources().getString(R.string.strtoast_common_lovesong_insert), Integer.parseInt(data.getSongno())));
                        }
                    }

                    // Redraws the rows so the changed favourite flag appears at once.
                    _listAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    View.OnClickListener dateMoveListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // "Before" moves to a higher spinner index and "next" to a lower one; at index 2 of 5,
            // "before" selects 3. The selection listener hides whichever button would leave the
            // range.
            int tmpPos = _spinner.getSelectedItemPosition();

            switch (v.getId()) {
                case R.id.btn_before:
                    _spinner.setSelection(++tmpPos);
                    break;
                case R.id.btn_next:
                    _spinner.setSelection(--tmpPos);
                    break;
            }

        }
    };



    AbsListView.OnScrollListener mScrollLister = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Loads another page only when the list has stopped at its last row and the date
                // is not yet fully loaded.
                if (_listView.getLastVisiblePosition() >= (_listView.getCount() - 1) &&
                        mLockListView == false) {
                    setList();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                if (totalItemCount == 0)
                    return;
                if (mLockListView == true)
                    return;
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this screen as the new-song menu; SearchTask passes _menu to both database
        // queries.
        _menu = AbsMenuBaseFragment.MenuList.NEWSONG;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewGroup = inflater.inflate(R.layout.frag_newsong, container, false);

        _spinner = (Spinner) viewGroup.findViewById(R.id.spyearmonth);

        _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                TjLog.d("onItemSelected setList");

                // Hides the button that cannot move further: with 5 dates, index 0 hides "next"
                // and index 4 hides "before". With a single date the first branch wins.
                if (position == 0) {
                    _btnBf.setVisibility(View.VISIBLE);
                    _btnNext.setVisibility(View.INVISIBLE);
                } else if (position == parent.getCount() - 1) {
                    _btnNext.setVisibility(View.VISIBLE);
                    _btnBf.setVisibility(View.INVISIBLE);
                } else {
                    _btnBf.setVisibility(View.VISIBLE);
                    _btnNext.setVisibility(View.VISIBLE);
                }

                // Emptying the rows resets the next SearchTask's offset to 0, so a new date starts
                // from its first page.
                _listdata.clear();
                setList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _emptyText = (TextView) viewGroup.findViewById(R.id.tvempty_text);

        _btnBf = (Button) viewGroup.findViewById(R.id.btn_before);
        _btnNext = (Button) viewGroup.findViewById(R.id.btn_next);

        _btnBf.setOnClickListener(dateMoveListner);
        _btnNext.setOnClickListener(dateMoveListner);

        _listView = (AnimatedExpandableListView) viewGroup.findViewById(R.id.infolist);

        _listView.setOnGroupClickListener(mOnGroupClickListener);
        _listView.setOnGroupExpandListener(mOnGroupExpandListener);

        _listView.setOnScrollListener(mScrollLister);

        viewGroup.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
            }
        });

        _mainActivity.setCurrentMenu(this, getResources().getString(R.string.strtitle_newsong));

        // Must run after _spinner, the buttons and _listView are found, because it attaches the
        // adapter and starts the date load.
        initAction();

        return viewGroup;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the menu identity under the key "MENU" across re-creation.
        outState.putSerializable("MENU", _menu);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void recieveFromSocket(int reqCode, AbsSocketClientManager.CallBackData callBackData) {

    }

    @Override
    public void recieveFromService(int reqCode, Object obj) {

        if (reqCode == 0) {

            int result = (Integer) obj;

            // Only statuses 7 and 1 rebuild the screen, and only when they differ from the last
            // status handled, so a repeated notice does not reload.
            if (result == 7 || result == 1) {

                if (result == _bfRefreshStatus) {
                    return;
                }

                // Both lists are emptied before the spinner is rebuilt; the new date selection
                // then reloads the rows from offset 0.
                _arrList.clear();
                _listdata.clear();
                setDataToSpinner();

                _bfRefreshStatus = result;

            }
        }

    }

    private void initAction() {

        // The adapter gets mSingleClickListener so the buttons inside each song row reach the
        // switch above.
        _listAdapter = new SongInfoAdapter(_mainActivity, mSingleClickListener);

        _listView.setEmptyView(_emptyText);
        _listView.setAdapter(_listAdapter);

        setDataToSpinner();

    }

    private void setList() {

        // Returns early when the spinner adapter has no dates, since there is nothing to search
        // for.
        if (_spinAdapter.getCount() == 0) {
            return;
        }

        String date = (String) _spinner.getSelectedItem();

        TjLog.d("setList() date : " + date);

        SearchTask task = new SearchTask();
        // A new task starts on every call; showSongListAdapter drops a page whose offset or date
        // no longer matches.
        task.execute(date);
    }

    private void setDataToSpinner() {

        // A fresh adapter over the current date list is set first; DateTask later passes it the
        // list read from the database.
        _spinAdapter = new SpinnerAdapter(_mainActivity, R.layout.row_orispinner, _arrList);
        _spinAdapter.setDropDownViewResource(R.layout.row_orispinner_child);

        _spinner.setAdapter(_spinAdapter);

        DateTask task = new DateTask();
        task.execute();
    }


    /**
     * Reads the date list in the background and then refreshes the spinner; doInBackground always
     * returns true, so onPostExecute always refreshes.
     */
    private class DateTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {

            getSpinnerDateFromDB();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                showSpinnerListAdapter();
            }
        }


        private void getSpinnerDateFromDB() {
            try {
                // A failing query is ignored and leaves the previous list in place.
                _arrList = SQLiteHandler.getInstance(_mainActivity).selectDate();
            } catch (Exception e) {
            }

        }


        private void showSpinnerListAdapter() {

            if (_spinner.getAdapter() == null) {
                _spinner.setAdapter(_spinAdapter);
            }

            _spinAdapter.notifyDataSetChanged(_arrList);

            // Selecting the first date lets the item-selected listener load the songs for it.
            _spinner.setSelection(0);
        }
    }

    /**
     * Loads one page of songs for a date. The total count and the page are read in the background
     * and merged into _listdata on the main thread.
     */
    private class SearchTask extends AsyncTask<String, Void, Boolean> {

        CustomProgressDialog _Progress;
        String _value = "";
        int _allCnt;
        int _offset;
        ArrayList<ListSongData> _pageData;

        @Override
        protected void onPreExecute() {

            // The offset is taken on the main thread before the query, and showSongListAdapter
            // compares it again to detect pages appended in between.
            _offset = _listdata.size();
            _Progress = new CustomProgressDialog(_mainActivity);
            _Progress.setText(getResources().getString(R.string.strcommon_loding));
            // The dialog cannot be cancelled by the user; the finally block in showSongListAdapter
            // dismisses it.
            _Progress.setCancelable(false);

            if (!_Progress.isShowing()) {
                _Progress.showDialog();
            }
        }


        @Override
        protected Boolean doInBackground(String... params) {

            _value = (String) params[0].toString();
            setListDB(_value);

            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                showSongListAdapter();
            }
        }

        private void setListDB(String value) {

            try {

                // The count and the page are both filtered by this menu and the date; the page
                // length is decided inside SQLiteHandler.
                _allCnt = SQLiteHandler.getInstance(_mainActivity).selectSongCount(_menu,
                        value);

                ArrayList<ListSongData> arrSongData =
                        SQLiteHandler.getInstance(_mainActivity).selectSongInfo(
                                _menu, value, _offset);

                _pageData = arrSongData;

            } catch (Exception e) {
                TjLog.d(e.getMessage());
            }

        }

        private void showSongListAdapter() {
            try {
                TjLog.d("showSongListAdapter _value : " + _value);

                // A page is appended only if it loaded, no other page was added since the offset
                // was taken, and the spinner still shows the same date. With offset 20 and 20 rows
                // still held for that date, 20 becomes 40.
                if (_pageData != null && _listdata.size() == _offset
                        && _value.equals(_spinner.getSelectedItem())) {
                    _listdata.addAll(_pageData);
                }

                // With 45 songs in total, pages bring the rows to 20, 40 and then 45, and only the
                // last one locks further loading.
                if (_listdata.size() != _allCnt) {
                    mLockListView = false;
                } else {
                    mLockListView = true;
                }

                if (_listView.getAdapter() == null) {
                    _listView.setAdapter(_listAdapter);
                }

                _listAdapter.notifyDataSetChanged(_listdata);

            } catch (Exception e) {
                TjLog.d(TAG, e.getMessage());
            } finally {
                // The dialog is dismissed even when updating the list throws.
                if (_Progress.isShowing()) {
                    _Progress.dismiss();
                }
            }
        }

    }

    /**
     * Sends the key type and value as a remote-control request with code 4000 and attaches the
     * same data in a SocketUserObjectData; recieveFromSocket does nothing with replies.
     */
    private void sendPakcet(RemoconPackageUserData data) {

        _mainActivity.requestToKaraoke(0, 4000, new ReqRemoconPackage(data.get_keyType(), data.get_value()),
                new SocketUserObjectData(4000, data));

    }

}
