/*
 * Shows the photo list of a remote device in a drag-sortable list, and drives photo upload,
 * delete, reorder and slideshow start/stop through requestToKaraoke calls. Button taps and drops
 * send commands, and the answers arrive in recieveFromSocket, which only acts on command codes
 * 7200 to 7270 and then refreshes the list or the play button. Each list answer goes through
 * setList, which runs a listTask that decodes thumbnails from local files on a worker thread and
 * then refills _listdata, the list the adapter shows. An upload takes two steps: a 7210 request
 * carrying the chosen paths, then, on a 100 result, a 7220 upload built from those paths.
 */
package ph.teldelor.fragment.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.InfoReservePhotoList;
import kr.tj.modcom.socket.packet.structs.PhotoList;
import kr.tj.modcom.socket.packet.structs.ReqDelPhotoList;
import kr.tj.modcom.socket.packet.structs.ReqSetReservePhotoList;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.socket.packet.structs.innerobj.FileInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.PhotoFileInfo;
import kr.tj.modcom.socket.struct.SocketUserListData;
import kr.tj.modcom.socket.struct.UploadFileInfo;
import kr.tj.modcom.util.AutoResetEvent;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.PhotoPlayInfoAdapter;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.data.PhotoData;
import ph.teldelor.data.PhotoPlayData;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.ThumbImageDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.dslv.DragSortController;
import ph.teldelor.dslv.DragSortListView;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.listener.OnSingleClickListener;

public class FunPhotoFragment extends AbsMenuBaseFragment {

    private final static String tag = "FunPhotoFragment";
    TextView          _emptyText;
    /**
     * The most recent list-loading task; setList cancels it, if still running, before starting the
     * next one.
     */
    listTask _liTask;

    //List
    DragSortListView  _listView;

    /**
     * The rows shown by _adapter. initevent replaces it with a new list; after that it is only
     * cleared and refilled on the UI thread.
     */
    ArrayList<PhotoPlayData> _listdata = new ArrayList<>();
    PhotoPlayInfoAdapter _adapter;
    /**
     * Guards the delete-all confirmation. It is set when the dialog opens, cleared by its cancel
     * button, and cleared again when any list load finishes.
     */
    boolean           _listendflag = false;

    //버튼
    CenteredIconButton _btnphoto_alldelete,_btnphoto_trans,_btnphoto_play;
    Drawable _drawStart,_drawStop;

    @Override
    public void onCreate(Bundle savedInstanceState){
        Log.d(tag, "onCreate");
        // Set before super.onCreate, so the value is already in place when the base onCreate runs.
        _menu = AbsMenuBaseFragment.MenuList.FUN_PHOTO;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_fun_photo, container, false);
        Log.d(tag, "onCreateView");

        _listView = (DragSortListView) v.findViewById(R.id.dragndroplist);

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

            }
        });

        //Drop
        _listView.setDropListener(onDrop);
        //Remove
        _listView.setRemoveListener(null);

        // One controller serves as both the float-view manager and the touch listener, so drags
        // follow its settings: sorting on, removing off.
        DragSortController controller = buildController(_listView);
        _listView.setFloatViewManager(controller);
        _listView.setOnTouchListener(controller);
        _listView.setDragEnabled(true);

        v.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
            }
        });
        _emptyText = (TextView) v.findViewById(R.id.tvempty_text);

        //btn function
        _btnphoto_alldelete = (CenteredIconButton) v.findViewById(R.id.btnphoto_alldelete);
        _btnphoto_alldelete.setOnClickListener(TJSubButtonClickListener);
        _btnphoto_trans     = (CenteredIconButton) v.findViewById(R.id.btnphoto_trans);
        _btnphoto_trans.setOnClickListener(TJSubButtonClickListener);
        _btnphoto_play      = (CenteredIconButton) v.findViewById(R.id.btnphoto_play);
        _btnphoto_play.setOnClickListener(TJSubButtonClickListener);

        _drawStart = _mainActivity.getResources().getDrawable(R.drawable.s02_sub_list_start);
        _drawStop  = _mainActivity.getResources().getDrawable(R.drawable.s02_sub_songbook_index);

        // Must run after the lookups above, because it sets the empty view and the adapter on
        // _emptyText and _listView.
        initevent();
        _mainActivity.setCurrentMenu(this, _mainActivity.getResources().getString(R.string.strtitle_fun_photo));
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
    public void recieveFromSocket(int what, AbsSocketClientManager.CallBackData calldata) {
        // The cast applied to get_data() depends on both values: bodyType 1 carries PhotoList,
        // InfoReservePhotoList or Integer objects, while bodyTypes 9 and 3 carry an Integer.
        final int cmd = calldata.get_cmd();
        final int bodyType = calldata.get_bodytype();
        // only photo commands are handled here
        if(   cmd >= 7200
           && cmd <= 7270){
            // The what value 102 is split further by bodyType and then by cmd; 100 and 105 only
            // log or show a toast.
            switch(what){
                case 100 :
                {
                    // Under what 100, command 7220 with a nonzero bodyType is only logged.
                    if(cmd == 7220 && bodyType != 0){
                        TjLog.d("photo_upload_exception err");
                    }
                }
                    break;
                case 102 :
                {
                    switch(bodyType){
                        case 1:
                        {
                            switch(cmd) {
                                case 7200:
                                case 7240:
                                    // Replies to both 7200 and 7240 rebuild the list from the
                                    // PhotoList they carry.
                                    setList((PhotoList) calldata.get_data());
                                    break;
                                case 7202:
                                {
                                    final InfoReservePhotoList rlist = (InfoReservePhotoList) calldata.get_data();
                                    // Ends the drag that sent the 7201 reorder request, then loads
                                    // the reordered list carried in the reply.
                                    _listView.dropFloatView();
                                    setList(rlist.get_resPhotoList());
                                }
                                    break;
                                case 7250:
                                case 7270:
                                    // Here get_data() is an Integer play status, and
                                    // changeStartBtn maps it onto the play button.
                                    changeStartBtn((Integer)calldata.get_data());
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                        case 9:
                        {
                            // The cast runs before the cmd switch, so every cmd under bodyType 9
                            // must carry an Integer.
                            final int data = (Integer)calldata.get_data();
                            switch(cmd) {
                                case 7200:
                                    // setList(null) runs a task that decodes nothing, so the list
                                    // ends up empty and the empty text is shown.
                                    setList(null);
                                    break;

                                case 7201 :
                                {
                                    // Any result other than 100 ends the pending drag. Results
                                    // 7211 and 7212 also show a toast; any other code shows
                                    // nothing.
                                    if(data != 100){
                                        _listView.dropFloatView();
                                        if(data == 7211){
                                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_7211_dif_photo_cnt), Toast.LENGTH_SHORT).show();
                                        }
                                        else if(data == 7212){
                                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_7212_dif_photo_info), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                break;

                                case 7210 :
                                {
                                    if(data == 100){
                                        // request the upload of the added files
                                        SocketUserListData userdata = (SocketUserListData) calldata.get_userData();
                                        List<String> list = userdata.get_userData();
                                        List<UploadFileInfo> packetlist = new ArrayList<>();
                                        for(String str : list){
                                            UploadFileInfo info = new UploadFileInfo(str);
                                            packetlist.add(info);
                                        }
                                        sendPacket(7220, packetlist);
                                    }
                                }
                                break;

                                case 7230 :
                                {
                                    if(data == 100){

                                        SocketUserListData userdata = (SocketUserListData)calldata.get_userData();
                                        // With no user data, no local file is deleted.
                                        if(userdata != null){
                                            List<String> list = userdata.get_userData();

                                            for(String file: list){
                                                // Above SDK 28 the files live in the app data
                                                // directory's imgfiles folder, otherwise under
                                                // FilePathConst.MY_PHOTO_PATH; listTask uses the
                                                // same split.
                                                if(Build.VERSION.SDK_INT > 28) {
                                                    FileManagerExt.fileDelete(_mainActivity.getBaseContext().getDataDir() + "/imgfiles" + File.separator + file);
                                                }else {
                                                    FileManagerExt.fileDelete(FilePathConst.MY_PHOTO_PATH + File.separator + file);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        break;
                        case 3:
                        {
                            switch(cmd) {
                                case 7200:
                                case 7240:
                                    setList(null);
                                    break;
                                case 7201:
                                {
                                    // Unlike the bodyType 9 branch, this one ends the drag for
                                    // every 7201 result, including 100.
                                    _listView.dropFloatView();
                                    final int data = (Integer)calldata.get_data();
                                    if(data == 7211){
                                        Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_7211_dif_photo_cnt), Toast.LENGTH_SHORT).show();
                                    }
                                    else if(data == 7212){
                                        Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_7212_dif_photo_info), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case 7210:
                                {
                                    // Only a 7210 value shows the toast; any other value does
                                    // nothing.
                                    if((Integer)calldata.get_data() == 7210){
                                        Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_rsp_7210_not_banjugi_storage), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                    break;
                case 105 :
                {
                    // Under what 105, only bodyType 10 shows the completion toast.
                    if(bodyType == 10){
                        TjLog.d("photofile_complete");
                        Toast.makeText(_mainActivity, getResources().getString(R.string.strmulti_toast_imgtras_complete), Toast.LENGTH_LONG).show();
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void recieveFromService(int netStatus, Object status) {
        switch (netStatus) {
            case 0:
            {
                int _serviceRecvId = (Integer) status;

                // At status 7 the list and play status are requested again with 7200 and 7250;
                // recieveFromSocket has cases for both codes.
                if (_serviceRecvId == 7) {
                    _emptyText.setText("");
                    // request the photo list and the play status
                    _mainActivity.requestToKaraoke(0, 7200);
                    _mainActivity.requestToKaraoke(0, 7250);

                    // Records the last status handled in the inherited _bfRefreshStatus.
                    if(_serviceRecvId != _bfRefreshStatus){
                        _bfRefreshStatus = _serviceRecvId;
                    }

                } else if (_serviceRecvId == 1) {
                    // At status 1 the rows are cleared directly, without a listTask, and
                    // changeStartBtn(0) falls into the default case, which shows the start label.
                    _listdata.clear();
                    _adapter.notifyDataSetChanged(_listdata);
                    changeStartBtn(0);
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
                    if(_serviceRecvId != _bfRefreshStatus){
                        _bfRefreshStatus = _serviceRecvId;
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new _listdata and an adapter bound to it. The adapter also gets
     * TJSubButtonClickListener, which is how row delete taps reach that listener. The method then
     * either requests the list and play status, when net status is 7, or shows the empty text and
     * resets the play button. Rows arrive later through setList.
     */
    private void initevent(){

        _listdata  = new ArrayList<>();
        _adapter   = new PhotoPlayInfoAdapter(_mainActivity, R.layout.row_photofile_play, _listdata,TJSubButtonClickListener);

        if(_mainActivity.getNetStatus() == 7){
            _emptyText.setText("");
            // request the photo list and the play status
            _mainActivity.requestToKaraoke(0,7200);
            _mainActivity.requestToKaraoke(0,7250);
        }
        else{
            _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
            changeStartBtn(0);
        }

        // Set as the empty view, _emptyText appears whenever the adapter has no rows.
        _listView.setEmptyView(_emptyText);
        _listView.setAdapter(_adapter);
    }

    /**
     * An unfinished earlier task is cancelled first. A cancelled task never reaches onPostExecute,
     * so only the newest task's rows reach _listdata.
     */
    private void setList(PhotoList list)
    {
        if(_liTask != null && _liTask.getStatus() != AsyncTask.Status.FINISHED){
            _liTask.syncCancel();
        }
        // A new task is made on every call, because an AsyncTask instance can run only once.
        _liTask = new listTask(list);
        _liTask.execute();
    }

    /**
     * Two overloads: a single request packet goes through requestToKaraoke, and a list of files
     * goes through requestUploadFileToKaraoke.
     */
    private void sendPacket(int cmd, IRequestPacket requestPacket) {
        _mainActivity.requestToKaraoke(0, cmd, requestPacket);
    }
    private void sendPacket(int cmd, List<UploadFileInfo> list) {
        _mainActivity.requestUploadFileToKaraoke(cmd, list, null);
    }

    /**
     * Maps a play status onto the button. 7101 selects it, shows the stop label and stores 7104 as
     * its tag. Any other value (7100, 7104, 7105, 7109 or unknown) clears the selection, shows the
     * start label and stores 7101. The tag is the status sent with 7260 on the next tap, so the
     * button toggles: after status 7101, a tap sends 7104.
     */
    private void changeStartBtn(int status){
        switch(status){
            case 7101:
                _btnphoto_play.setSelected(true);
                _btnphoto_play.setTag(7104);
                _btnphoto_play.setText(_mainActivity.getString(R.string.strmulti_btn_stopimage));
                break;
            case 7100:
            default:
                _btnphoto_play.setSelected(false);
                _btnphoto_play.setTag(7101);
                _btnphoto_play.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                break;
            case 7104    :
            case 7105    :
            case 7109    :
                _btnphoto_play.setSelected(false);
                _btnphoto_play.setTag(7101);
                _btnphoto_play.setText(_mainActivity.getString(R.string.strmulti_btn_startimage));
                break;

        }
    }
    // sorting by drag only, removing is off
    private DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        controller.setRemoveMode(0);
        return controller;
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop on the same row sends nothing and just ends the drag. A real move sends 7201,
            // and the drag ends when recieveFromSocket handles the reply.
            if (from != to) {
                ConBanjugiInfo curCon = GlobalVar.getInstance().get_banjugiInfo();
                // Without a ConBanjugiInfo no request is sent, and showDialog() is called instead.
                if(curCon != null){
                    // The item is read at from, because the list itself is only reordered when the
                    // reply arrives.
                    PhotoPlayData item = (PhotoPlayData) _listView.getAdapter().getItem(from);
                    TjLog.d("DragSortListView","comver : "+String.valueOf(curCon.get_comVer()));
                    // When get_comVer() is above 2 the positions go as ints; otherwise they are
                    // cast to byte, which keeps only the low 8 bits, so a position of 200 becomes
                    // -56.
                    if(curCon.get_comVer() > 2) {
                        ReqSetReservePhotoList packet = new ReqSetReservePhotoList(_adapter.getCount(),item.get_photoname(),(byte)3 ,from,to);
                        _mainActivity.requestToKaraoke(0,7201,packet);
                    }
                    else{
                        // older devices take the positions as bytes
                        ReqSetReservePhotoList packet = new ReqSetReservePhotoList(_adapter.getCount(),item.get_photoname(),(byte)3 ,(byte)from,(byte)to);
                        _mainActivity.requestToKaraoke(0,7201,packet);
                    }
                }
                else{
                    _mainActivity.showDialog();
                }


            }
            else {
                _listView.dropFloatView();
            }
        }
    };
    
    private FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) { if(name.endsWith(".JPG") || name.endsWith(".jpg")
                || name.endsWith(".GIF") || name.endsWith(".gif")
                || name.endsWith(".JPEG") || name.endsWith(".jpeg"))
          {
              return true;
          }
          return false;
        }
    };

    private Comparator<PhotoData> _comparator = new Comparator<PhotoData>() {
        @Override
        public int compare(PhotoData lhs, PhotoData rhs) {
            if(lhs.get_order() > rhs.get_order())
                return 1;
            if(lhs.get_order() == rhs.get_order())
                return 0;
            return -1;
        }
    };

    /**
     * Dispatches taps by view id: the three bottom buttons and the per-row delete buttons, whose
     * clicks arrive through the adapter.
     */
    OnSingleClickListener TJSubButtonClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch(v.getId()){

                case R.id.btnphoto_play :
                    if(_mainActivity.getNetStatus() == 7){

                        // Starting is refused on an empty list. Otherwise the tag stored by
                        // changeStartBtn is sent as the 7260 status.
                        if(_adapter.getCount() > 0){
                            int status =  (Integer)v.getTag();
                            _mainActivity.requestToKaraoke(0,7260,status);
                        }
                        else {
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notstartimage), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        _mainActivity.showDialog();
                    }
                    break;
                case R.id.btnphoto_alldelete :
                    if(_mainActivity.getNetStatus() == 7){

                        // Returns early while a confirmation is open, and also after a confirm
                        // until the next list load clears the flag.
                        if(_listendflag)
                            return;
                        _listendflag = true;
                        AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
                            @Override
                            public void onClick(View v, Object obj) {
                                switch(v.getId())
                                {
                                    case R.id.commonpopup_rightbtn:
                                        // Confirm sends 7231 and leaves _listendflag set;
                                        // listTask.onPostExecute clears it later.
                                        _mainActivity.requestToKaraoke(0, 7231);
                                        break;
                                    case R.id.commonpopup_leftbtn:
                                        _listendflag = false;
                                        break;
                                }

                            }
                        }, 0);

                        dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
                        dialog.setMidBtn(View.GONE, "");
                        dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
                        dialog.setMsgText(getResources().getString(R.string.strmulti_msgbox_imgdel_question));
                        dialog.setCancelable(false);
                        dialog.show(getFragmentManager(), tag);
                    }
                    else{
                        _mainActivity.showDialog();
                    }
                    break;

                case R.id.btnimage_delete :
                    if(_mainActivity.getNetStatus() == 7) {

                        // The tag holds an Integer row index, which is given to the dialog as its
                        // object; the callback below reads obj back as that index.
                        final int i = (Integer) v.getTag();
                        AlertObjectDialog deldialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
                            @Override
                            public void onClick(View v, Object obj) {
                                int index;
                                // Any exception, such as a bad cast or an out-of-range index, is
                                // caught and ignored, and then nothing is sent.
                                try {
                                    index = (Integer) obj;
                                    PhotoPlayData info = new PhotoPlayData();
                                    info = _adapter.getItem(index);
                                    switch (v.getId()) {
                                        // Only the right button sends 7230 with a one-item
                                        // ReqDelPhotoList. The bodyType 9 handler for 7230 then
                                        // deletes the local files named in its user data.
                                        case R.id.commonpopup_rightbtn:
                                            {
                                                List<PhotoFileInfo> list = new ArrayList<>();
                                                list.add(new PhotoFileInfo(info.get_no(),info.get_photoname()));

                                                ReqDelPhotoList packet = new ReqDelPhotoList(list);
                                                sendPacket(7230,packet);
                                            }
                                            break;
                                    }
                                } catch (Exception e) {
                                }

                            }
                        }, i);
                        deldialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
                        deldialog.setMidBtn(View.GONE, "");
                        deldialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
                        deldialog.setMsgText(getResources().getString(R.string.strmsg_imagedelete));
                        deldialog.setCancelable(false);
                        deldialog.show(getFragmentManager(), "FunPhotoFragment");
                    }
                    else{
                        _mainActivity.showDialog();
                    }
                    break;

                case R.id.btnphoto_trans :
                    // Needs no net status check; the dialog's result comes back through
                    // mCallbackListener.
                    ThumbImageDialog dlg = new ThumbImageDialog(mCallbackListener);
                    dlg.show(getFragmentManager(), "FunPhotoFragment");
                    break;
            }
        }
    };

    /**
     * Loads one PhotoList into rows. onPreExecute clears _listdata and shows a progress dialog,
     * doInBackground decodes each file into _newdata, and onPostExecute copies _newdata into
     * _listdata. Every return path of doInBackground sets _autoResetEvent, which lets syncCancel
     * wait for the worker.
     */
    private class listTask extends AsyncTask<String, Void, Boolean>{
        CustomProgressDialog _Progress;
        PhotoList _photoList;
        AutoResetEvent _autoResetEvent;
        /**
         * Volatile because doInBackground writes it on the worker thread and syncCancel reads it
         * on the UI thread.
         */
        volatile boolean _started = false;
        /**
         * Set only above SDK 28; otherwise it stays null and setListDB uses
         * FilePathConst.MY_PHOTO_PATH.
         */
        String _imgDir;
        /**
         * Rows built on the worker are kept apart from _listdata, so the adapter's list only
         * changes on the UI thread.
         */
        ArrayList<PhotoPlayData> _newdata = new ArrayList<>();

        public listTask(PhotoList  photoList){
            _photoList = photoList;
            _autoResetEvent = new AutoResetEvent (false);
            if(Build.VERSION.SDK_INT > 28) {
                _imgDir = _mainActivity.getBaseContext().getDataDir() + File.separator + "imgfiles";
            }
        }
        @Override
        protected void onPreExecute () {
            // The list is cleared on the UI thread; onPostExecute refills it from the background rows.
            _listdata.clear();
            //로딩창 생성
            _Progress = new CustomProgressDialog(_mainActivity);

            _Progress.setText(getResources().getString(R.string.strcommon_loding));
            _Progress.setCancelable(false);
            if(!_Progress.isShowing())
                _Progress.showDialog();
        }
        @Override
        protected Boolean doInBackground (String...sParam){
            _started = true;
            if(_photoList != null) {
                return setListDB();
            }
            _autoResetEvent.set();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result){
            // A false result means setListDB saw a cancel, so no rows are added.
            if(result){
                showListAdapter();
            }

            if(_Progress != null && _Progress.isShowing()){
                _Progress.dismiss();
            }
            // Any finished load, even an empty one, re-enables the delete-all button.
            _listendflag = false;
        }
        @Override
        protected void onCancelled(Boolean result){

            // A cancelled task dismisses its own progress dialog but leaves _listendflag
            // unchanged.
            if(_Progress != null && _Progress.isShowing()){
                _Progress.dismiss();
            }
            super.onCancelled(result);
        }

        private boolean setListDB(){
            int index=0;
            String fileName;
            // isCancelled is checked before each file, so a cancel stops the loop between decodes,
            // not during one.
            for(FileInfo info : _photoList.get_photoList()) {
                if(isCancelled()) {
                    _autoResetEvent.set();
                    return false;
                }
                if(Build.VERSION.SDK_INT > 28) {
                    fileName = _imgDir + File.separator + info.get_fileName();
                }else {
                    fileName = FilePathConst.MY_PHOTO_PATH + File.separator + info.get_fileName();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();

                Bitmap picBitmap;

                // larger files are decoded at a smaller scale
                if(new File(fileName).length()>100000)
                    options.inSampleSize = 10;
                else
                    options.inSampleSize = 2;

                // decodeFile returns null for a file it cannot read or decode, and that null
                // bitmap is stored in the row as is.
                picBitmap = BitmapFactory.decodeFile(fileName,options);
                // The index is the position in the reply's order, starting at 0.
                _newdata.add(new PhotoPlayData(index,picBitmap,info.get_fileName(),true));
                index++;
            }
            _autoResetEvent.set();
            return true;
        }

        private void showListAdapter(){

            _listdata.addAll(_newdata);
            _adapter.notifyDataSetChanged(_listdata);

            // When no rows remain, the empty text depends on net status: the no-images text at 7,
            // otherwise the connect text.
            if (_adapter.getCount() == 0 || _adapter.isEmpty()) {
                if(_mainActivity.getNetStatus() == 7)
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_transimage));
                else
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_connectban));
                _listView.setEmptyView(_emptyText);
            }
        }

        /**
         * cancel(false) does not interrupt the worker. If the worker has started, the caller then
         * waits up to 3000 ms for it to signal; a task that never started is not waited for. It
         * returns whether the cancel was accepted.
         */
        public boolean syncCancel(){
            boolean flag = false;
            try{
                flag = super.cancel(false);
                if(_started)
                    _autoResetEvent.waitOne(3000);
            }catch(Exception e) {
            }
            return flag;
        }
    }


    ThumbImageDialog.CallBackListener mCallbackListener = new ThumbImageDialog.CallBackListener() {
        @Override
        public void onClick(String flag, List<String> list) {
            // Only flag "99" starts an upload. The file sizes are summed as int, so a total above
            // Integer.MAX_VALUE (about 2.1 GB) wraps negative.
            if(flag.equals("99"))
            {
                int filesize = 0;
                File file;
                for(int index=0; index<list.size(); index++) {
                    file = new File(list.get(index).toString());
                    filesize += (int) file.length();
                }
                // The path list goes inside a SocketUserListData tagged 7210, which the 7210
                // handler in recieveFromSocket reads to build the 7220 upload.
                _mainActivity.requestToKaraoke(0,7210,(byte)1,filesize,new SocketUserListData(7210,list));
            }
        }
    };
}
