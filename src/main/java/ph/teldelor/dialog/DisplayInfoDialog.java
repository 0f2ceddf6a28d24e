/*
 * Lists saved display-info entries from the local SQLite database and passes a tapped entry back
 * to a listener the caller supplies. onCreateView wires the close button and the list, then
 * initevent builds the adapter over the shared list and starts a SearchTask. That task queries the
 * database off the main thread and pushes the result into the adapter. A delete button on each row
 * removes one entry by the participant number in its view tag, then reruns the same search so the
 * list is reloaded after each delete.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.adapter.DisplayInfoAdapter;
import ph.teldelor.data.FunBoardData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * 띄움 정보 DIALOG
 */
@SuppressLint("ValidFragment")
public class DisplayInfoDialog extends DialogFragment {
    private final static String tag = "DisplayInfoDialog";
    MainActivity _mainActivity;

    /**
     * Starts empty so the adapter has a list before the first query finishes; SearchTask replaces
     * this reference with each new result.
     */
    ArrayList<FunBoardData> _listdata = new ArrayList<>();
    DisplayInfoAdapter _adapter;
    ListView _listView;
    TextView _emptyText;
    /**
     * Set only by the one-argument constructor.
     */
    private CallBackListener _clickListner = null ;         // 리스너 정의

    public interface CallBackListener {
        void onClick(View view, FunBoardData info) ;
    }

    /**
     * cb may be null, as after a re-creation; an item click then only closes the dialog.
     */
    public DisplayInfoDialog(CallBackListener cb) {
        this._clickListner = cb;
    }

    public DisplayInfoDialog() {
    }
    /**
     * Create Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature must come before the dialog's content is set, so it is done here in
        // onCreateDialog rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);      // TITLE 삭제
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * CreateViews
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_displayinfo, container, false);

        Button _btnDialogClose = (Button)v.findViewById(R.id.btndialog_close);
        _btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        _emptyText = (TextView) v.findViewById(R.id.tvempty_text);
        _listView = (ListView) v.findViewById(R.id.infolist);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes _listdata directly, so this relies on the adapter showing
                // that same list in the same order.
                FunBoardData data = _listdata.get(i);

                if (_clickListner != null) {
                    _clickListner.onClick(view, data);          // 부모데이터에 전달
                }
                dismiss();
            }
        });

        // Must be set before initevent, because both the adapter and the database lookups use it
        // as their context.
        _mainActivity = (MainActivity)getActivity();


        initevent();

        return v;
    }

    OnSingleClickListener mQuickClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            // The adapter is expected to tag each delete button with its row's participant number
            // as a String.
            String participantno = (String)v.getTag();
            switch (id) {
                case R.id.btnrecentdisp_del:
                    // The delete runs synchronously on the main thread, and only then is the
                    // background reload started, so the reload sees the row already gone.
                    delRecentDisp(participantno);
                    setList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 이벤트 처리
     */
    private void initevent() {
        // 리스트 등록
        int textColor = getResources().getColor(R.color.Red);
        _adapter = new DisplayInfoAdapter(
                _mainActivity
                , R.layout.row_displayinfo
                , _listdata
                , mQuickClickListener
        );
        // The empty view replaces the list whenever the adapter reports no rows, including before
        // the first query returns.
        _listView.setEmptyView(_emptyText);
        _listView.setAdapter(_adapter);
        setList();
    }

    /**
     * 리스트목록 세팅
     */
    private void setList() {
        // Each call starts a new task, so a reload happens both when the view is created and after
        // every delete.
        new SearchTask().execute();
    }

    /**
     * 최근 조회 삭제
     * @param participantno
     */
    private void delRecentDisp(String participantno) {
        SQLiteHandler db = SQLiteHandler.getInstance(_mainActivity);
        db.deleteBoardMsg(participantno);
    }

    /**
     * 띄움 정보 조회
     */
    private class SearchTask extends AsyncTask<String, Void, Boolean> {
        private ArrayList<FunBoardData> _newdata = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String ...params) {
            // This loads a new list that replaces _listdata on the main thread. If the query
            // throws, the previous list stays as it was.
            setListDB();

            // The result is true in every case, so onPostExecute refreshes the adapter even when
            // the query threw.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                showSongListAdapter();
            }
        }

        /**
         * DB 띄움 정보 조회
         */
        private void setListDB() {
            try {
                SQLiteHandler db = SQLiteHandler.getInstance(_mainActivity);
                // A query error is swallowed and leaves _newdata null, and showSongListAdapter
                // checks for that.
                _newdata = db.selectDisplayInfo();
            } catch (Exception ignored) {
            }
        }

        /**
         * 리스트 세팅
         */
        private void showSongListAdapter() {
            try {
                if (_newdata != null) {
                    _listdata = _newdata;
                }
                // This notifyDataSetChanged takes the list as an argument and passes the current
                // reference, which can differ from the list given to the adapter's constructor.
                _adapter.notifyDataSetChanged(_listdata);
            } catch (Exception ignored) {

            }
        }
    }
}
