/*
 * Shows and controls the MP3 list held on the device reached through _mainActivity's socket
 * requests. Opening the view, or a connection report from the service, requests the list with
 * command 7150. The reply arrives in recieveFromSocket, which hands it to setList, and a listTask
 * rebuilds the rows off the UI thread before the adapter is refreshed. Row clicks and the play,
 * finish, add and delete buttons send commands back through sendPakcet, sendPacket or
 * requestToKaraoke. State replies then flow into changeStartBtn, which stores in the play button's
 * tag the command its next click sends. _listdata, _adapter and _Progress are shared by the socket
 * handlers, the task and the click listeners.
 */
package ph.teldelor.fragment.menu;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqMngMp3List;
import kr.tj.modcom.socket.packet.structs.ResMp3PlayList;
import kr.tj.modcom.socket.packet.structs.innerobj.FileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.PlayMp3State;
import kr.tj.modcom.socket.struct.SocketUserListData;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.socket.struct.UploadFileInfo;
import kr.tj.modcom.util.AutoResetEvent;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.Mp3PlayInfoAdapter;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.customview.CustomProgressBar;
import ph.teldelor.data.Mp3PlayData;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.Mp3PlayDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class FunMp3Fragment extends AbsMenuBaseFragment {

    private static final String TAG = "FunMp3Fragment";

    /**
     * Task currently rebuilding the list; setList keeps it so that a newer reply can cancel it
     * before starting another.
     */
    listTask _liTask;
    //리스트 어댑터
    Mp3PlayInfoAdapter _adapter;
    //리스트 데이터
    ArrayList<Mp3PlayData> _listdata = new ArrayList<>();


    CustomProgressBar _customProgressBar;
    //보유곡 리스트
    ListView _listView;

    CenteredIconButton _btnadd;
    /**
     * The play button's tag holds the command its next click sends; changeStartBtn rewrites it on
     * every state report.
     */
    CenteredIconButton _btnplay;
    CenteredIconButton _btnfinish;
    CenteredIconButton _btnmp3_alldelete;

    /**
     * Loading dialog shown while a list request is pending; it is closed by the list task or by
     * error replies.
     */
    CustomProgressDialog _Progress;

    /**
     * Empty view of the list; its text tells whether the device is disconnected or holds no files.
     */
    TextView _emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // _menu is assigned before super.onCreate runs.
        _menu = MenuList.FUN_MP3;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_fun_mp3, container, false);

        Log.d(TAG, "onCreateView");


        _listView = (ListView) v.findViewById(R.id.infolist);
        //클릭시 리스트 재생
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //현재 재생 위치를 다시 클릭
                if (position == _adapter.get_playPosi()) {
                    // The row already at the adapter's play position reuses the play button's tag
                    // as the command, so clicking it acts like the play button. For example, after
                    // a 7101 state report the tag is 7105, and 7105 is sent. Any other row sends
                    // 7101 for itself.
                    int playstate = (int) _btnplay.getTag();
                    sendPakcet(playstate, position
                            , _adapter.getItem(position).get_mp3name(), playstate);
                } else {
                    //한곡선택
                    sendPakcet(7101, position
                            , _adapter.getItem(position).get_mp3name(), 7101);
                }
            }
        });


        View btnMini = v.findViewById(R.id.btnminiremocon);
        btnMini.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the REMOCON pop-up menu through the main activity.
                _mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
            }
        });

        //리스트 Empty 객체생성
        _emptyText = (TextView) v.findViewById(R.id.tvempty_text);

        //버튼 객체 생성과 매핑
        _btnadd = (CenteredIconButton) v.findViewById(R.id.btnmp3_add);
        _btnplay = (CenteredIconButton) v.findViewById(R.id.btnmp3_play);
        _btnfinish = (CenteredIconButton) v.findViewById(R.id.btnmp3_finish);
        _btnmp3_alldelete = (CenteredIconButton) v.findViewById(R.id.btnmp3_alldelete);
        _btnadd.setOnClickListener(TJSubButtonClickListener);
        _btnplay.setOnClickListener(TJSubButtonClickListener);
        // The tag starts as an Integer 0 because the click handlers cast it to int; changeStartBtn
        // replaces it once a state arrives.
        _btnplay.setTag(0);
        _btnfinish.setOnClickListener(TJSubButtonClickListener);
        _btnmp3_alldelete.setOnClickListener(TJSubButtonClickListener);

        // The progress dialog is built before initevent, which may show it right away.
        _Progress = new CustomProgressDialog(_mainActivity);
        _Progress.setText(getResources().getString(R.string.strcommon_loding));
        _Progress.setCancelable(true);

        //메세지 확인
        if (_mainActivity.getNetStatus() == 7) {
            // checkmsg runs only for network status 7, the connected case also handled in
            // recieveFromService.
            checkmsg();
        }

        //이벤트 초기화
        initevent();

        // Registers this fragment and its title as the main activity's current menu.
        _mainActivity.setCurrentMenu(this, _mainActivity.getResources().getString(R.string.strtitle_fun_mp3));
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    public void recieveFromSocket(int socket_id, AbsSocketClientManager.CallBackData data) {
        // cmd identifies the request, and bodytype is used as the result code that the switches
        // below branch on.
        int request_id = data.get_cmd();
        int result = data.get_bodytype();

        // Any reply outside commands 7100 to 7151 is ignored here.
        if (!(request_id >= 7100 && request_id <= 7151)) {
            return;
        }
        // socket_id picks the source. 100 only logs a failed 7110, 102 carries replies to
        // requests, and 105 carries file transfer results.
        switch (socket_id) {
            case 100: {
                if (request_id == 7110 && result != 0) {
                    TjLog.d("mp3_upload_exception err");
                }
            }
            break;

            case 102: {
                switch (result) {
                    case 1: {
                        switch (request_id) {

                            case 7110: {
                                // For 7110 the data is an int. Only the value 7110 updates the
                                // buttons, through changeStartBtn(7101), which leaves the play tag
                                // at 7105.
                                int listpo = (int) data.get_data();

                                if (listpo == 7110) {
                                    changeStartBtn(7101);
                                }
                            }
                            break;
                            case 7120:
                            case 7121: {
                                // A state report resets every row to 7109, then gives the reported
                                // row its state. For example, with three rows and order 1, rows 0
                                // and 2 become 7109 and row 1 takes the reported state. An order
                                // of 3 or more leaves the list and buttons unchanged.
                                PlayMp3State state = (PlayMp3State) data.get_data();
                                int listposi = state.get_order();

                                if (_listdata == null || _listdata.size() <= listposi)
                                    break;
                                for (Mp3PlayData data2 : _listdata) {
                                    data2.set_playstat(7109);
                                }
                                _listdata.get(listposi).set_playstat(state.get_state());
                                _adapter.notifyDataSetChanged(listposi, _listdata);
                                changeStartBtn(state.get_state());
                            }
                            break;
                            case 7150:
                            case 7151: {
                                // The progress stays up while the task started by setList rebuilds
                                // the rows.
                                if (!_Progress.isShowing())
                                    _Progress.showDialog();

                                setList((ResMp3PlayList) data.get_data());
                            }
                            break;

                        }
                    }
                    break;
                    case 9: {
                        // Result 9 carries an int status, and 100 is the value the branches below
                        // test for.
                        int status = (int) data.get_data();
                        switch (request_id) {

                            case 7150:
                            case 7151: {
                                // For 7150 or 7151, a status other than 100 ends the wait on the
                                // list.
                                if (status != 100) {
                                    if (_Progress != null && _Progress.isShowing())
                                        _Progress.dismiss();
                                }
                            }
                            break;

                            case 7100: {
                                if (status == 100) {

                                    // The user data attached to the 7100 request is a list of file
                                    // path strings. Each path becomes one UploadFileInfo, and the
                                    // whole list is uploaded with command 7110.
                                    SocketUserListData userData = (SocketUserListData) data.get_userData();

                                    //send file list
                                    List<String> files = userData.get_userData();

                                    List<UploadFileInfo> uplist = new ArrayList<UploadFileInfo>();
                                    for (String str : files) {
                                        uplist.add(new UploadFileInfo(str));
                                    }

                                    sendPacket(uplist);
                                }

                            }
                            break;

                        }
                    }
                    break;

                    case 3: {

                        switch (request_id) {

                            case 7100: {
                                // Only code 7103 produces a toast; other codes are ignored.
                                int code = (int) data.get_data();
                                if (code == 7103) {
                                    Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_savemp3), Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;

                            case 7140:
                            case 7141: {
                                // A failed delete closes the progress and picks a toast by error
                                // code. The code is also passed to String.format for the message
                                // text.
                                if (_Progress != null && _Progress.isShowing())
                                    _Progress.dismiss();

                                int erroCode = (int) data.get_data();

                                if (erroCode == 7101) {
                                    Toast.makeText(_mainActivity, String.format(_mainActivity.getResources().getString(R.string.strtoast_common_notdel_playmp3file), erroCode), Toast.LENGTH_SHORT).show();
                                } else if (erroCode == 7105) {
                                    Toast.makeText(_mainActivity, String.format(_mainActivity.getResources().getString(R.string.strtoast_common_notdel_pausemp3file), erroCode), Toast.LENGTH_SHORT).show();
                                } else if (erroCode == 7102) {
                                    Toast.makeText(_mainActivity, String.format(_mainActivity.getResources().getString(R.string.strtoast_common_diff_listchange_mp3file), erroCode), Toast.LENGTH_SHORT).show();
                                } else if (erroCode == 7109) {
                                    Toast.makeText(_mainActivity, String.format(_mainActivity.getResources().getString(R.string.strtoast_common_alreadydel_mp3file), erroCode), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(_mainActivity, String.format(_mainActivity.getResources().getString(R.string.strtoast_common_mp3del_unknownerr), erroCode), Toast.LENGTH_SHORT).show();
                                }


                            }
                            break;
                            case 7130: {
                                // Only code 7102 produces a toast for a rejected play command.
                                int code = (int) data.get_data();
                                if (code == 7102) {
                                    Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_diff_listchange_mp3file), Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;

                            case 7150:
                            case 7151: {
                                if (_Progress != null && _Progress.isShowing())
                                    _Progress.dismiss();

                                // Error code 7150 empties the list and sets the empty-view text;
                                // other codes only close the progress.
                                int erroCode = (int) data.get_data();

                                if (erroCode == 7150) {
                                    _listdata.clear();
                                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_banmp3file));
                                    _adapter.notifyDataSetChanged(_listdata);
                                }

                            }
                            break;


                        }
                    }
                    break;
                }
            }
            break;

            case 105: {
                switch (result) {
                    case 1: {
                        int value = (int) data.get_data();
                    }
                    break;
                    case 10: {
                        // Result 10 reports that a file transfer finished.
                        TjLog.d("RecFile_complete");

                        Toast.makeText(_mainActivity, getResources().getString(R.string.strmulti_toast_mp3tras_complete), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void recieveFromService(int command, Object data) {
        switch (command) {
            //서비스 단말기 연결 또는 종료
            case 0: {
                // Command 0 carries the connection status as an int. Statuses 7 and 1 are handled,
                // and both continue into the empty default branch.
                int connection = (int) data;
                switch (connection) {
                    //단말기 연결
                    case 7: {
                        // On connection the progress is shown, the management message is checked
                        // and the list is requested with 7150; the reply later arrives in
                        // recieveFromSocket.
                        if (!_Progress.isShowing())
                            _Progress.showDialog();

                        checkmsg();

                        _mainActivity.requestToKaraoke(0, 7150);

                        _btnadd.setSelected(true);

                        // _bfRefreshStatus records the last connection status handled here.
                        if (connection != _bfRefreshStatus) {
                            _bfRefreshStatus = connection;
                        }
                    }
                    break;
                    case 1: {
                        // On status 1 the rows are cleared and the empty view shows the
                        // disconnected text.
                        if (_Progress != null && _Progress.isShowing())
                            _Progress.dismiss();

                        _listdata.clear();
                        _adapter.notifyDataSetChanged(_listdata);

                        _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
                        if (connection != _bfRefreshStatus) {
                            _bfRefreshStatus = connection;
                        }
                    }
                    break;
                }
            }

            default: {
            }
            break;
        }
    }

    private void initevent() {
        //리스트 초기화 및 리스트 어댑터 셋팅
        _listdata = new ArrayList<Mp3PlayData>();
        // A fresh list has just replaced the field initializer's list. The adapter and every later
        // listTask work on this same instance, so reassigning the field would separate the adapter
        // from the rows the task adds.
        _adapter = new Mp3PlayInfoAdapter(_mainActivity
                , R.layout.row_mp3file_play, _listdata, TJSubButtonClickListener);


        // When connected, the list is requested at once and the empty text is blanked while
        // loading; otherwise the disconnected text is shown.
        if (_mainActivity.getNetStatus() == 7) {

            _emptyText.setText("");
            _mainActivity.requestToKaraoke(0, 7150);
            if (!_Progress.isShowing())
                _Progress.showDialog();
        } else {
            _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
        }

        // ListView shows this empty view whenever the adapter has no rows.
        _listView.setEmptyView(_emptyText);
        _listView.setAdapter(_adapter);
    }

    private void setList(ResMp3PlayList mp3list) {
        //listTask 객체생성, 이전 task 수행중이면 취소
        try {
            //task 수행중 취소
            if (_liTask != null && _liTask.getStatus() != AsyncTask.Status.FINISHED) {
                // syncCancel cancels the running task without interrupting it and then waits on
                // its event. A cancelled AsyncTask runs onCancelled instead of onPostExecute, so
                // the old task's rows are never added.
                _liTask.syncCancel();
            }
            // An exception here is only logged, and the list stays as onPreExecute or the previous
            // task left it.
            _liTask = new listTask(mp3list);
            _liTask.execute();
        } catch (Exception e) {
            TjLog.d("ERROR : " + e.getMessage());
        }

    }

    /**
     * Builds rows from one ResMp3PlayList. onPreExecute clears the shown list on the UI thread,
     * doInBackground fills only the private _newdata, and onPostExecute copies the rows into
     * _listdata and refreshes the adapter and buttons.
     */
    private class listTask extends AsyncTask<String, Void, Boolean> {

        ResMp3PlayList _mp3list;
        AutoResetEvent _autoResetEvent;
        /**
         * Rows are built here, off the UI thread, and copied into the shared _listdata only in
         * onPostExecute.
         */
        ArrayList<Mp3PlayData> _newdata = new ArrayList<>();

        public listTask(ResMp3PlayList files) {
            //async 초기화
            _mp3list = files;
            // The event starts unset; doInBackground sets it when done so that syncCancel can stop
            // waiting.
            _autoResetEvent = new AutoResetEvent(false);
        }

        protected void onPreExecute() {
            //onPreExecute 초기화
            _listdata.clear();
            // The adapter is notified at once, so the old rows disappear before the new ones are
            // built.
            _adapter.notifyDataSetChanged(_listdata);

            //프로그레스바 실행
            if (!_Progress.isShowing())
                _Progress.showDialog();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            //리스트 가져오는 부분
            if (_mp3list != null) {
                PlayMp3State state;
                try {
                    // Each FileInfo name becomes one row in list order, so row i matches entry i
                    // of the reply.
                    List<FileInfo> mp3Infos = _mp3list.get_mp3List();
                    state = _mp3list.get_playMp3State();
                    for (int i = 0; i < mp3Infos.size(); i++) {
                        TjLog.d("mp3Infos.get(i).get_fileName() : " + mp3Infos.get(i).get_fileName());

                        _newdata.add(new Mp3PlayData(mp3Infos.get(i).get_fileName()));
                    }

                    // The row at the play state's order takes that state. If the order is out of
                    // range, for example order 4 with four files, the exception is caught and the
                    // rows keep no state.
                    _newdata.get(state.get_order()).set_playstat(state.get_state());
                } catch (Exception e) {
                    TjLog.d("ERROR : " + e.getMessage());
                }

            }

            // The event is set on every path, including after a caught exception, and true is
            // always returned.
            _autoResetEvent.set();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Runs only when the task was not cancelled; the rows are added to the shared list
                // on the UI thread.
                _listdata.addAll(_newdata);
                PlayMp3State state = _mp3list.get_playMp3State();
                int listposi = state.get_order();
                TjLog.d("mp3 order : " + listposi);
                // An empty list always ends here, because size 0 is at or below any order of 0 or
                // more. The adapter and empty text are refreshed and the progress is closed then;
                // the button is not refreshed.
                if (_listdata == null || _listdata.size() <= listposi) {
                    {
                        _adapter.notifyDataSetChanged(_listdata);
                        if (_listdata.isEmpty() && _mainActivity.getNetStatus() == 7)
                            _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_banmp3file));
                        //프로그레스바 종료
                        if (_Progress != null && _Progress.isShowing())
                            _Progress.dismiss();

                        return;
                    }
                }

                // With a valid order, for example five rows and order 2, the adapter is refreshed
                // around row 2 and the buttons follow the reported state.
                _adapter.notifyDataSetChanged(listposi, _listdata);

                changeStartBtn(state.get_state());

                if (_adapter.getCount() == 0 && _mainActivity.getNetStatus() == 7)
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_banmp3file));


            }

            //프로그레스바 종료
            if (_Progress != null && _Progress.isShowing())
                _Progress.dismiss();
        }

        /**
         * Runs instead of onPostExecute after syncCancel. It closes the progress, and the task
         * that replaces it shows the progress again in onPreExecute.
         */
        @Override
        protected void onCancelled(Boolean result) {
            {
                //프로그레스바 종료
                if (_Progress != null && _Progress.isShowing())
                    _Progress.dismiss();

            }
            super.onCancelled(result);
        }

        public boolean syncCancel() {
            // Returns what cancel reported; an exception while cancelling or waiting is swallowed
            // and the value so far is returned.
            boolean Return = false;
            try {
                Return = super.cancel(false);
                // Blocks the calling thread, which is the UI thread when setList calls it, with
                // 3000 passed to waitOne as the wait limit.
                _autoResetEvent.waitOne(3000);
            } catch (Exception e) {
            }
            return Return;
        }

    }

    private void checkmsg() {
        //관리 플래그가 1일 때만 메세지 표시
        if (GlobalVar.getInstance().get_banjugiInfo() != null && GlobalVar.getInstance().get_banjugiInfo().get_manageFlag() == 1) {
            String msg = getResources().getString(R.string.strmsg_common_checkmp3);
            AlertObjectDialog cd = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
                @Override
                public void onClick(View v, Object o) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.commonpopup_leftbtn: {
                            // Cancel sends the user back to the MAIN menu; the confirm button has
                            // no case here.
                            _mainActivity.selectMenu(false, MenuList.MAIN, 0, false);
                        }
                        break;

                    }
                }
            }, null);
            cd.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
            cd.setMidBtn(View.GONE, "");
            cd.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_confirm));
            cd.setMsgText(msg);
            // The dialog cannot be cancelled, so one of its two buttons has to be pressed.
            cd.setCancelable(false);
            cd.show(getFragmentManager(), TAG);
        }
    }

    /**
     * Maps a reported play state onto the three buttons and sets the play tag. Only 7101 sets tag
     * 7105 with the pause text. 7100, 7104, 7105 and 7109 set tag 7101 with the start text, and of
     * these only 7105 selects finish. Any other state sets tag 7101 but shows the pause text,
     * selects play, and selects add only while connected.
     */
    private void changeStartBtn(int state) {
        switch (state) {
            case 7100: {
                _btnplay.setTag(7101);
                _btnadd.setSelected(true);
                _btnplay.setSelected(false);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                _btnfinish.setSelected(false);
            }
            break;

            case 7101: {
                _btnplay.setTag(7105);
                _btnadd.setSelected(true);
                _btnplay.setSelected(true);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_pauseimage));
                _btnfinish.setSelected(true);
            }
            break;

            case 7104: {
                _btnplay.setTag(7101);
                _btnadd.setSelected(true);
                _btnplay.setSelected(false);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                _btnfinish.setSelected(false);
            }
            break;

            case 7105: {
                _btnplay.setTag(7101);
                _btnadd.setSelected(true);
                _btnplay.setSelected(false);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                _btnfinish.setSelected(true);
            }
            break;

            case 7109: {
                _btnplay.setTag(7101);
                _btnadd.setSelected(true);
                _btnplay.setSelected(false);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                _btnfinish.setSelected(false);
            }
            break;
            default: {
                _btnplay.setTag(7101);
                if (_mainActivity.getNetStatus() == 7) {
                    _btnadd.setSelected(true);
                } else {
                    _btnadd.setSelected(false);
                }
                _btnplay.setSelected(true);
                _btnplay.setText(_mainActivity.getString(R.string.strmulti_btn_pauseimage));
                _btnfinish.setSelected(false);
            }
            break;
        }
    }


    /**
     * Shared by the fixed buttons and by every adapter row, because the adapter is created with
     * this listener; the action is chosen by view id.
     */
    OnSingleClickListener TJSubButtonClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId()) {
                case R.id.btnmp3_add: {

                    if (_mainActivity.getNetStatus() == 7) {

                        //핸드폰의 mp3파일만 가져오기 위하여
                        String selection = MediaStore.Audio.Media.MIME_TYPE + " = " + "('audio/mpeg')";
                        // The selection reads mime_type = ('audio/mpeg'), so only MP3 entries on
                        // external storage count. The cursor only checks that at least one exists
                        // and is closed before the picker dialog opens.
                        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
                        ContentResolver cr = _mainActivity.getContentResolver();
                        Cursor filesCursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

                        boolean flag = true;
                        if (filesCursor == null || filesCursor.getCount() == 0) {
                            flag = false;
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_mp3), Toast.LENGTH_SHORT).show();
                        }

                        if (filesCursor != null)
                            filesCursor.close();
                        if (flag) {
                            Mp3PlayDialog cd = new Mp3PlayDialog();
                            cd.show(getChildFragmentManager(), TAG);
                        }
                    } else {
                        // When not connected, the main activity's showDialog is called instead.
                        _mainActivity.showDialog();
                    }

                }

                break;

                //재생중단 버튼
                case R.id.btnmp3_play: {
                    if (_mainActivity.getNetStatus() == 7) {
                        if (_adapter.getCount() > 0) {
                            //패킷 실행
                            int posi = _adapter.get_playPosi();
                            // The command is the play button's tag and the row is the adapter's
                            // play position; both were set by the last state report.
                            int playstate = (int) v.getTag();
                            sendPakcet(playstate, posi
                                    , _adapter.getItem(posi).get_mp3name(), playstate);
                        } else {
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_startmp3), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        _mainActivity.showDialog();
                    }

                }
                break;

                //선곡 종료 버튼
                case R.id.btnmp3_finish: {
                    // Unlike play and add, finish does not check the network status before sending
                    // 7104 for the current play row.
                    if (_adapter.getCount() > 0) {
                        int posi = _adapter.get_playPosi();
                        sendPakcet(7104, posi
                                , _adapter.getItem(posi).get_mp3name(), 7104);
                    } else {
                        Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_stopmp3), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

                // A row's delete button carries its position as the tag; it deletes that one file (7140).
                case R.id.btnmp3_delete:
                case R.id.btnmp3_alldelete: {
                    if (_mainActivity.getNetStatus() == 7) {
                        // Position and name are captured when the button is pressed, so the
                        // request names the row as it was then even if the list changes while the
                        // dialog is open.
                        final boolean one = v.getId() == R.id.btnmp3_delete;
                        final int posi = one ? (int) v.getTag() : 0;
                        final String name = one ? _adapter.getItem(posi).get_mp3name() : null;
                        AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
                            @Override
                            public void onClick(View v, Object o) {
                                // Only the right (yes) button sends the delete; any other button
                                // only returns.
                                if (v.getId() != R.id.commonpopup_rightbtn)
                                    return;
                                if (one)
                                    _mainActivity.requestToKaraoke(0, 7140, new ReqMngMp3List(posi, name));
                                else
                                    _mainActivity.requestToKaraoke(0, 7141);
                            }
                        }, null);
                        dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
                        dialog.setMidBtn(View.GONE, "");
                        dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
                        dialog.setMsgText(one ? getResources().getString(R.string.strmsg_mp3filedelete, name)
                                : getResources().getString(R.string.strmsg_mp3delete));
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), TAG);
                    } else {
                        _mainActivity.showDialog();
                    }
                }
                break;

            }

        }
    };

    //socket packet
    private void sendPacket(List<UploadFileInfo> files) {
        // Uploads the chosen files with command 7110; replies to 7110 are handled in
        // recieveFromSocket.
        _mainActivity.requestUploadFileToKaraoke(7110, files, null);
    }

    private void sendPakcet(int cmd, int index, String filename, int state) {
        // Packs the row index, file name and command into a PlayMp3State and sends it as request
        // 7130, with state carried in the user data. Every caller in this class passes the same
        // value for cmd and state.
        PlayMp3State mp3 = new PlayMp3State(index, filename, cmd);
        _mainActivity.requestToKaraoke(0, 7130, mp3, new SocketUserObjectData(7130, state));
    }
}
