/*
 * Shows the recordings stored on the device in an expandable list, looking up each file's saved
 * details in the local database, and lets child-row buttons share, play or delete a file. On API
 * levels above 28, setList first moves .mp3 files from the app's private recordfiles folder into
 * the shared audio MediaStore under Music/TELDELOR/recordfiles, then lists the existing files
 * found there; on older levels it lists a fixed folder directly. Socket callbacks drive a
 * RecordingDialog: a command 6000 result opens or refreshes it, the user's choice goes back as
 * command 6100, and a completed transfer reloads the list. SearchTask runs the database lookups
 * off the main thread and installs a new adapter, and _changeConStatus, set when the connection
 * changes, makes the next selectedMe close the dialog and reload.
 */
package ph.teldelor.fragment.nested;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.structs.RecordList;
import kr.tj.modcom.socket.packet.structs.innerobj.RecordInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.RecordingAdatpter;
import ph.teldelor.common.FileManager;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.Utilities;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.data.ListRecordingData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CustomProgressDialog;
import ph.teldelor.dialog.RecordingDialog;
import ph.teldelor.fragment.base.AbsNestedBaseFragment;
import ph.teldelor.fragment.menu.ITabManager;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Receives socket events, connection changes and tab selection through overridden callbacks; every
 * path that refreshes the visible list ends in setList, which in turn starts a SearchTask.
 */
public class RecordCaptureChildRecordFragment extends AbsNestedBaseFragment implements
        ITabManagerCallBack {

    /**
     * Assigned in onCreateView, so setList, the group listeners and SearchTask all need the view
     * to have been created first.
     */
    AnimatedExpandableListView _listView;
    /**
     * Replaced by a brand-new adapter each time a SearchTask finishes; it is never updated in
     * place.
     */
    RecordingAdatpter _songAdapter;
    /**
     * Most recent RecordingDialog, or null until the first list result arrives; kept so later
     * results refresh the open dialog instead of stacking a second one.
     */
    RecordingDialog vDialog;
    TextView _emptyText;
    CenteredIconButton _btnPopup;
    /**
     * Footer row whose add button reloads the list through setList.
     */
    View _footerView;
    /**
     * Filled in onCreateView by casting the parent fragment, so a parent that does not implement
     * ITabManager makes that cast throw ClassCastException.
     */
    private ITabManager _parentFrag;
    int _scrollpoint = 0;
    /**
     * Index of the group expanded last, starting at -1; the expand listener reads it to close the
     * old group and SearchTask reads it after installing a new adapter.
     */
    int previousGroup = -1;
    long _allCnt = 0;
    private static final String TAG = "RecordCaptureChildRecordFragment";
    /**
     * Key selectors for sortFileList: 0 compares file names, 1 compares last-modified times.
     */
    public static int COMPARETYPE_NAME = 0;
    public static int COMPARETYPE_DATE = 1;


    private final String _tabval;

    /**
     * A null or empty tab value is stored as "0"; the no-argument constructor passes "", so a
     * fragment recreated by the framework also ends up with "0".
     */
    @SuppressLint("ValidFragment")
    public RecordCaptureChildRecordFragment(String tabval) {
        if (tabval == null || tabval.equalsIgnoreCase("")) {
            _tabval = "0";
        } else {
            _tabval = tabval;
        }
    }

    /**
     * Needed because the framework recreates fragments through the no-argument constructor.
     */
    public RecordCaptureChildRecordFragment() {
        this("");
    }

    /**
     * Builds the view, wires the list and button listeners, and loads the list at once only when
     * the inherited _isIniSelectedMe flag is set; otherwise the first load waits for selectedMe
     * after a connection change or for a socket event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.frag_recordcapture_record,
                container, false);

        // Group clicks and expands go through the listeners below, which drive the animated expand
        // and collapse of this custom list.
        _listView = (AnimatedExpandableListView) v.findViewById(R.id.infolist);
        _listView.setOnGroupClickListener(mOnGroupClickListener);
        // expand only one group at once
        _listView.setOnGroupExpandListener(mOnGroupExpandListener);

        _btnPopup = (CenteredIconButton) v.findViewById(R.id.btnpopuprecod);
        _btnPopup.setOnClickListener(mOnClickListerner);

        // Inflated with no parent, so it is not yet attached to any container.
        _footerView = inflater.inflate(R.layout.row_footerview, null);
        _footerView.findViewById(R.id.btnfooter_add).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setList();
                    }
                });

        _emptyText = (TextView) v.findViewById(R.id.tvempty_text);
        // Cached once per view creation; it is not read again in this class.
        _parentFrag = (ITabManager) getParentFragment();

        if (_isIniSelectedMe) {
            setList();
        }
        return v;
    }

    /**
     * Ignores every command outside 6000..6210 inclusive, so cmd 5999 or 6211 returns at once.
     * Event 100 reloads after command 6100, event 102 carries results selected by body type, and
     * event 104 reports transfer progress and completion.
     */
    @Override
    public void recieveFromSocket(int evtType, AbsSocketClientManager.CallBackData cdata) {
        int cmd = cdata.get_cmd();
        int body = cdata.get_bodytype();

        if ((cmd < 6000) || (cmd > 6210)) {
            return;
        }

        switch (evtType) {
            // Event 100 reloads the list only for command 6100, the command that sends the user's
            // chosen recordings.
            case 100:
                if (cmd == 6100) {
                    setList();
                }
                break;
            case 102:
                // Body type 1 means the payload is a RecordList for commands 6000 and 6210; the
                // cast throws if the payload is another type, and that exception is not caught
                // here.
                if (body == 1) {
                    switch (cmd) {
                        case 6000: {
                            RecordList rlist = (RecordList) cdata.get_data();

                            // 팝업이 떠있으면 목록만 갱신, 없으면 팝업 띄움
                            if (vDialog != null && vDialog.isAdded()) {
                                vDialog.setRepleshList(rlist.get_recordList());
                            } else {
                                showDialog(rlist.get_recordList());
                            }
                            break;
                        }
                        // A 6200 result triggers a fresh 6000 request, so the list shown in the
                        // dialog is fetched again.
                        case 6200:
                            _mainActivity.requestToKaraoke(0, 6000);
                            break;
                        // Command 6210 only refreshes a dialog that is already added; with no
                        // dialog open the data is dropped.
                        case 6210: {
                            RecordList rlist = (RecordList) cdata.get_data();

                            if (vDialog != null && vDialog.isAdded()) {
                                vDialog.setRepleshList(rlist.get_recordList());
                            }
                            break;
                        }
                    }
                } else if (body == 9) {
                    if (cmd == 6200 && (int) cdata.get_data() != 100) {
                        _mainActivity.requestToKaraoke(0, 6000);
                    }
                } else if (body == 3) {
                    int tmpval = (int) cdata.get_data();
                    switch (tmpval) {
                        case 6002:
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_recordlist), Toast.LENGTH_SHORT).show();
                            break;
                        case 6101:
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_ban_nocoid), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case 104:
                if (body == 1) {
                    int progress = (int) cdata.get_data();
                } else if (body == 10) {
                    Toast.makeText(_mainActivity, getResources().getString(R.string.strtoast_common_downcomplete), Toast.LENGTH_LONG).show();
                    setList();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The inherited destroy flag is set before the base teardown runs.
        _destroyflag = true;
        super.onDestroyView();
    }

    /**
     * Only marks the list as stale; nothing reloads until selectedMe runs, and
     * SearchTask.onPostExecute clears the flag again.
     */
    @Override
    public void refreshConnectionStatus(int evtType) {
        _changeConStatus = true;
    }

    /**
     * No work is needed when the parent finishes refreshing a tab.
     */
    @Override
    public void completeTabRefresh(int tabPosition) {
    }

    /**
     * Acts only after a connection change: a visible RecordingDialog holds data from before the
     * change, so it is dismissed before the list reloads.
     */
    @Override
    public void selectedMe() {
        if (_changeConStatus) {
            if (vDialog != null && vDialog.isVisible()) {
                vDialog.dismiss();
            }

            setList();
        }
    }

    /**
     * Handles expand and collapse itself with animation and returns true, which consumes the click
     * so the list's own non-animated toggle does not also run.
     */
    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView listView, final View view, final int groupPosition, final long id) {
            if (_listView.isGroupExpanded(groupPosition)) {
                _listView.collapseGroupWithAnimation(groupPosition);
            } else {
                _listView.expandGroupWithAnimation(groupPosition);
            }
            return true;
        }
    };

    //expand only one group
    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Re-expanding the group that is already recorded skips the collapse, and
            // previousGroup is updated afterwards so the next expand knows which group to close.
            if (groupPosition != previousGroup)
                _listView.collapseGroupWithAnimation(previousGroup);
            previousGroup = groupPosition;
        }
    };

    /**
     * Handles the share, play and delete buttons in child rows. The clicked view's tag must hold a
     * RecordingAdatpter.RecordAInfo naming the file; the path is resolved first and the action is
     * chosen by view id. Any exception, for example a missing tag, is logged and swallowed.
     */
    OnSingleClickListener _childButtonClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {

            try {

                RecordingAdatpter.RecordAInfo _tmpAItem = (RecordingAdatpter.RecordAInfo) view.getTag();

                final String msongno = _tmpAItem.msongno;
                final String mfilenm = _tmpAItem.mfilenm;
                String filePath = null;
                // Above API 28 the path is found by scanning MediaStore audio rows; at 28 and
                // below it is built from the fixed recording folder plus the file name.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    String[] proj = { MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media.RELATIVE_PATH};

                    String Selction = "(" + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%'"
                            + " OR " + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";
                    // No selection is passed, so every external audio row is read, newest
                    // DATE_ADDED first, and the loop below does the filtering by folder, existence
                    // and name.
                    Cursor mVideoCursor = _mainActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj
                            , null, null, MediaStore.Video.Media.DATE_ADDED + " desc ");

                    TjLog.d("########## 1mVideoCursor.getCount() : " + mVideoCursor.getCount());
                    TjLog.d("########## 1MediaStore.Video.Media.EXTERNAL_CONTENT_URI  : " + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    TjLog.d("########## 1where : " + Selction);

                    if (mVideoCursor != null && mVideoCursor.getCount() != 0) {
                        if (mVideoCursor.moveToFirst()) {

                            int idIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                            int dataIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            int titleIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                            int disnameIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                            int sizeIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                            int durationIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                            int dateIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                            int widthIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                            int heightIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                            int buckdisIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                            int relImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH);

                            do {
                                int dataImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                TjLog.d("########## video DATADATADATA : " + mVideoCursor.getString(dataImdx));

                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    TjLog.d("########## video RELATIVE_PATH : " + mVideoCursor.getString(relImdx));
                                }

                                TjLog.d("########## video disname : " + mVideoCursor.getString(disnameIndx));
                                String reltivePath = "";
                                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    reltivePath = mVideoCursor.getString(relImdx);
                                    // Only rows stored under Music/TELDELOR/recordfiles
                                    // whose file still exists are considered.
                                    if (reltivePath.contains("Music/TELDELOR/recordfiles")) {
                                        String dispname = mVideoCursor.getString(titleIndx);
                                        String data = mVideoCursor.getString(dataImdx);

                                        File fileDisnm = new File(data);
                                        TjLog.d("########## mVideoCursor.getString(data): " + mVideoCursor.getString(dataImdx));
                                        if(fileDisnm.exists()) {
                                            // The newest existing file whose name equals mfilenm
                                            // wins. If no row matches, filePath stays null.
                                            if (fileDisnm.getName().equals(mfilenm.toString())) {
                                                filePath = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                                break;
                                            }
                                        }
                                    } else {
                                        TjLog.d("########## RELATIVE_PATH : " + mVideoCursor.getString(relImdx) + " PASS");
                                    }
                                }
                            } while(mVideoCursor.moveToNext());
                        }
                    }
                    // The cursor is closed once the scan ends, whether or not a matching row was
                    // found.
                    if (mVideoCursor != null) {
                        mVideoCursor.close();
                    }
                }
                else {
                    // The path is not checked here; fileIsLive below decides whether the file is
                    // really present.
                    filePath = FilePathConst.MY_RECORDING_PATH
                            + File.separator + mfilenm;
                }
                switch (view.getId()) {
                    case R.id.btnrecord_share:
                        TjLog.d("########## filePath : " + filePath);
                        // If the resolved path is null or the file is gone, a toast is shown and
                        // the list reloads so the stale row disappears.
                        if (FileManagerExt.fileIsLive(filePath)) {
                            showShareDialog(filePath);
                        } else {
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_recordfile), Toast.LENGTH_SHORT).show();

                            setList();
                        }
                        break;
                    case R.id.btnrecord_hear:
                        TjLog.d("########## filePath : " + filePath);
                        if (FileManagerExt.fileIsLive(filePath)) {
                            // The content URI from Utilities.changeUri is handed to an external
                            // viewer typed as audio/mp3, with read permission granted so that app
                            // can open it.
                            Uri songUri = Utilities.changeUri(_mainActivity, filePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(songUri, "audio/mp3");
                            // If no app can handle the intent, the framework throws
                            // ActivityNotFoundException, which the outer catch logs.
                            startActivity(intent);
                        } else {
                            Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_recordfile), Toast.LENGTH_SHORT).show();

                            setList();
                        }
                        break;
                    // Deletion is confirmed first; the dialog hands mfilenm back as its param, and
                    // the callback resolves the path again when the user answers.
                    case R.id.btnrecord_delete:

                        TjLog.d("########## filePath : " + filePath);
                        AlertObjectDialog addDialog = new AlertObjectDialog(
                                new AlertObjectDialog.ObjectCallBackListener() {
                                    @Override
                                    public void onClick(View view, Object param) {
                                        // The path is looked up again from the name passed as
                                        // param, using the same newest-first scan as the click
                                        // handler.
                                        String filePath = null;
                                        String fileName = (String) param;
                                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                            String[] proj = { MediaStore.Video.Media._ID,
                                                    MediaStore.Video.Media.DATA,
                                                    MediaStore.Video.Media.TITLE,
                                                    MediaStore.Video.Media.DISPLAY_NAME,
                                                    MediaStore.Video.Media.SIZE,
                                                    MediaStore.Video.Media.DURATION,
                                                    MediaStore.Video.Media.DATE_ADDED,
                                                    MediaStore.Video.Media.WIDTH,
                                                    MediaStore.Video.Media.HEIGHT,
                                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                                    MediaStore.Video.Media.RELATIVE_PATH};

                                            String Selction = "(" + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%'"
                                                    + " OR " + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";
                                            Cursor mVideoCursor = _mainActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj
                                                    , null, null, MediaStore.Video.Media.DATE_ADDED + " desc ");

                                            TjLog.d("########## 1mVideoCursor.getCount() : " + mVideoCursor.getCount());
                                            TjLog.d("########## 1MediaStore.Video.Media.EXTERNAL_CONTENT_URI  : " + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                            TjLog.d("########## 1where : " + Selction);

                                            if (mVideoCursor != null && mVideoCursor.getCount() != 0) {
                                                if (mVideoCursor.moveToFirst()) {

                                                    int idIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                                                    int dataIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                                    int titleIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                                                    int disnameIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                                                    int sizeIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                                                    int durationIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                                                    int dateIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                                                    int widthIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                                                    int heightIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                                                    int buckdisIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                                                    int relImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH);

                                                    do {
                                                        int dataImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                                        TjLog.d("########## video DATADATADATA : " + mVideoCursor.getString(dataImdx));

                                                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                            TjLog.d("########## video RELATIVE_PATH : " + mVideoCursor.getString(relImdx));
                                                        }

                                                        TjLog.d("########## video disname : " + mVideoCursor.getString(disnameIndx));
                                                        String reltivePath = "";
                                                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                            reltivePath = mVideoCursor.getString(relImdx);
                                                            if (reltivePath.contains("Music/TELDELOR/recordfiles")) {
                                                                String dispname = mVideoCursor.getString(titleIndx);
                                                                String data = mVideoCursor.getString(dataImdx);

                                                                File fileDisnm = new File(data);
                                                                TjLog.d("########## mVideoCursor.getString(data): " + mVideoCursor.getString(dataImdx));
                                                                if(fileDisnm.exists()) {
                                                                    if (fileDisnm.getName().equals(fileName.toString())) {
                                                                        filePath = mVideoCursor.getString(mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                                                        break;
                                                                    }
                                                                }
                                                            } else {
                                                                TjLog.d("########## RELATIVE_PATH : " + mVideoCursor.getString(relImdx) + " PASS");
                                                            }
                                                        }
                                                    } while(mVideoCursor.moveToNext());
                                                }
                                            }
                                            if (mVideoCursor != null) {
                                                mVideoCursor.close();
                                            }
                                        }
                                        else {
                                            filePath = FilePathConst.MY_RECORDING_PATH
                                                    + File.separator + fileName;
                                        }

                                        TjLog.d("########## file path : " + filePath);
                                        // Only the right-hand confirm button deletes; the
                                        // left-hand cancel button reaches default and does
                                        // nothing.
                                        switch (view.getId()) {
                                            case R.id.commonpopup_rightbtn:

                                                if (FileManagerExt.fileIsLive(filePath)) {
                                                    // Above API 28 the delete goes through the content
                                                    // resolver using the URI for the path; the returned
                                                    // count is not checked.
                                                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                                        Uri uri = Utilities.changeUri(_mainActivity, filePath);
                                                        TjLog.d("################## delete" +uri);
                                                        // Above API 28 the file is removed through the
                                                        // content resolver; the FileProvider URI
                                                        // deletes its file whatever the selection.
                                                        int delcnt = _mainActivity.getContentResolver().delete(uri, MediaStore.Audio.Media.RELATIVE_PATH + "=\"Music/TELDELOR/recordfiles\"", null);
                                                    }
                                                    else {
                                                        // At API 28 and below the file is deleted directly
                                                        // and then its MediaStore entry is removed through
                                                        // FileManager.
                                                        FileManagerExt.fileDelete(filePath);
                                                        FileManager.deletemediastore(_mainActivity, filePath);
                                                    }
                                                } else {
                                                 Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notexist_recordfile), Toast.LENGTH_SHORT).show();
                                                }
                                                // The list reloads whether the file was deleted or
                                                // already missing, then execution falls into default
                                                // and stops.
                                                setList();
                                            default:
                                                break;
                                        }
                                    }
                                }, mfilenm);
                        // Cancel on the left, middle button hidden, confirm on the right;
                        // setCancelable(false) means only these buttons close the dialog.
                        addDialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
                        addDialog.setMidBtn(View.GONE, "");
                        addDialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
                        addDialog.setMsgText(getResources().getString(R.string.strmsg_recorddelete));
                        addDialog.setCancelable(false);
                        addDialog.show(getFragmentManager(),
                                "RecordCaptureChildRecordFragment");

                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                TjLog.d(TAG, ex.getMessage());
            }
        }
    };


    /**
     * The popup button sends command 6000 to ask for the recording list; the reply arrives in
     * recieveFromSocket, which opens or refreshes the dialog.
     */
    OnSingleClickListener mOnClickListerner = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnpopuprecod:
                    _mainActivity.requestToKaraoke(0, 6000);
                    break;
            }
        }
    };

    /**
     * Receives the RecordInfo entries the user picked in RecordingDialog; once the 6100 request is
     * answered with event 100, recieveFromSocket reloads the list.
     */
    RecordingDialog.RecordCallBackListener rCallBackListner = new RecordingDialog.RecordCallBackListener() {

        @Override
        public void onClick(View v, List<RecordInfo> reclist) {
            //2. 선택한 녹음정보 가지고 와서 카요로 보내는 동작;
            _mainActivity.requestRecordFileToKaraoke(6100, new RecordList(reclist));
        }
    };

    /**
     * A new dialog is created for every list and this fragment is set as its target; vDialog then
     * points at it so later 6000 and 6210 results refresh it while it stays added.
     */
    private void showDialog(List<RecordInfo> recList) {
        //데이터 바뀌기전에 먼저 팝업창 기존에 붙어있는경우는 일단 닫기
        if (vDialog != null && vDialog.isVisible()) {
            vDialog.dismiss();
        }

        vDialog = new RecordingDialog(recList, rCallBackListner);
        vDialog.setTargetFragment(this, 0);
        vDialog.show(getFragmentManager(),
                "RecordCaptureChildRecordFragment");
    }


    /**
     * Sends an ACTION_SEND intent with the file's content URI as the stream, typed audio/mp3, with
     * fixed subject and body text, through a chooser titled "Share".
     */
    private void showShareDialog(String mfilepath) {
        Uri songUri = Utilities.changeUri(_mainActivity, mfilepath);

        Intent Sharing_intent = new Intent(Intent.ACTION_SEND);
        Sharing_intent.setType("audio/mp3");
        String shareBody = "Contents";
        String Title = "Title";

        Sharing_intent.putExtra(Intent.EXTRA_SUBJECT, Title);
        Sharing_intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Sharing_intent.putExtra(Intent.EXTRA_STREAM, songUri);

        startActivity(Intent.createChooser(Sharing_intent, "Share"));
    }

    /**
     * Collects recording file names and starts a SearchTask to look them up. Above API 28 it first
     * moves private .mp3 files into MediaStore and then lists the files found there; at 28 and
     * below it lists the fixed folder. With no files, SearchTask gets null and an empty list is
     * shown.
     */
    private void setList() {
        ArrayList<String> list = new ArrayList<String>();
        list.clear();

        //Song 뽑아내기
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Context context = _mainActivity.getBaseContext();
            // The source folder is <data dir>/TELDELOR/recordfiles inside the app's private
            // storage.
            String path = context.getDataDir() + File.separator + "TELDELOR"+File.separator+"recordfiles";
            // Names are matched case-insensitively on the ending, so "A.MP3" passes while
            // "a.mp3.tmp" does not.
            File[] filelist = FileManagerExt.getFileList(path, new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".mp3");
                }
            });

            // 앱 내부 폴더의 녹음파일을 MediaStore 로 옮김
            if(filelist != null && filelist.length > 0) {
                // Each .mp3 file is inserted as a pending audio row under
                // Music/TELDELOR/recordfiles, copied across, deleted from the app folder,
                // and then published.
                for (int i = 0; i< filelist.length; i++) {
                    String name = filelist[i].getName();
                    TjLog.d("#################### Add files : " + path + File.separator + name);

                    // Duration comes from the file's own metadata. A file without a readable
                    // duration is added without one.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // Stays null when the duration cannot be read, and the null is then stored as
                    // the DURATION value.
                    Long durationinfo = null;
                    try {
                        mmr.setDataSource(path + File.separator + name);
                        // Long.parseLong throws NumberFormatException, a RuntimeException, when
                        // the key is missing, so that case lands in the catch with durationinfo
                        // still null.
                        durationinfo = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Released in finally so the retriever is freed even when
                            // setDataSource fails.
                            mmr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.AudioColumns.TITLE,
                            String.format("%s", filelist[i].getName()));
                    values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mpeg");
                    // DATE_ADDED is stored in seconds, so the millisecond clock is divided by
                    // 1000; 12,345 ms becomes 12.
                    values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Audio.AudioColumns.ALBUM, "TJ Record Video");
                    values.put(MediaStore.Audio.AudioColumns.ARTIST, "LorvoNix");
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                    values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/TELDELOR/recordfiles");
                    values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                            String.format("%s", filelist[i].getName()));
                    values.put(MediaStore.Audio.AudioColumns.DURATION, durationinfo);
                    // IS_PENDING 1 keeps the new row hidden from other apps while its content is
                    // written.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                    try {
                        final Uri collection =
                                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                        Uri mInsertUri = _mainActivity.getContentResolver().insert(
                                collection, values
                        );
                        // 등록 실패시 표시이름 앞에 시간을 붙여 다시 등록
                        if (mInsertUri == null) {
                            long timeInMillis = System.currentTimeMillis( );
                            Date currentTime = new Date( timeInMillis );
                            // The retry name is 12 digits of yyMMddHHmmss, then "_", then the file
                            // name.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
                            TjLog.d("########## ChangeDisplayName = " + simpleDateFormat.format(currentTime) + filelist[i].getName());
                            final Uri collection_video =
                                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                            // The values are rebuilt with the same fields, except that
                            // DISPLAY_NAME gets the timestamp prefix; TITLE keeps the plain file
                            // name.
                            values.clear();
                            values.put(MediaStore.Audio.AudioColumns.TITLE,
                                    String.format("%s", filelist[i].getName()));
                            values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mpeg");
                            values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            values.put(MediaStore.Audio.AudioColumns.ALBUM, "TJ Record Video");
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, "LorvoNix");
                            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                            values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/TELDELOR/recordfiles");
                            values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                                    simpleDateFormat.format(currentTime)+"_"+filelist[i].getName());
                            values.put(MediaStore.Audio.AudioColumns.DURATION, durationinfo);
                            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                            mInsertUri = _mainActivity.getContentResolver().insert(
                                    collection_video, values
                            );
                        }
                        // If both inserts fail, this file is skipped and stays in the private
                        // folder, so the next setList tries it again.
                        if (mInsertUri == null) {
                            TjLog.d("########## insert fail....");
                            continue;
                        }
                        TjLog.d("########## ADDDDDDDDDDDDDDDDDDDDDDDDD MEDIASTORE!!!!!");
                        // If copying fails, the file stays and the next setList inserts it again.
                        FileManagerExt.copyToMediaStore(_mainActivity, path + File.separator + name, mInsertUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            String Selction = "(" + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%'"
                    + " OR " + MediaStore.Video.Media.DATA + " like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";

            String[] proj = { MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.RELATIVE_PATH};
            // Reads all external audio rows newest first; the loop below keeps only names of
            // existing files under Music/TELDELOR/recordfiles, so the list order follows
            // DATE_ADDED, newest first.
            Cursor mVideoCursor = _mainActivity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    , proj
                    , null, null, MediaStore.Video.Media.DATE_ADDED + " desc ");
            if (mVideoCursor != null && mVideoCursor.getCount() != 0) {
                if (mVideoCursor.moveToFirst()) {
                    int idIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int dataIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int titleIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                    int disnameIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    int sizeIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    int durationIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int dateIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    int widthIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                    int heightIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                    int buckdisIndx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                    int relImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH);

                    do {
                        int dataImdx = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        String reltivePath = "";
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            reltivePath = mVideoCursor.getString(relImdx);
                            if (reltivePath.contains("Music/TELDELOR/recordfiles")) {
                                String dispname = mVideoCursor.getString(titleIndx);
                                String data = mVideoCursor.getString(dataImdx);

                                File fileDisnm = new File(data);

                                if(fileDisnm.exists()) {
                                    // Only the bare file name is kept; SearchTask derives its
                                    // database keys from the name, not from the full path.
                                    list.add(fileDisnm.getName());
                                }
                            }
                        }
                    } while(mVideoCursor.moveToNext());
                }
            }
            if (mVideoCursor != null) {
                mVideoCursor.close();
            }
            String[] filelistt;
            // An empty result is passed on as null, which SearchTask treats as having nothing to
            // look up.
            if (list.size() > 0) {
                filelistt = new String[list.size()];

                for (int i=0; i < list.size(); i++)
                    filelistt[i] = list.get(i).toString();
            } else {
                filelistt = null;
            }

            new SearchTask(filelistt).execute();
        } else {
            // At API 28 and below the names are used in the order getFileList returns them; no
            // sorting is applied.
            File[] filelist = FileManagerExt.getFileList(FilePathConst.MY_RECORDING_PATH, new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.toLowerCase().endsWith(".mp3");
                }
            });

            if (filelist != null && filelist.length > 0) {
                String[] filelist_0 = new String[filelist.length];
                for (int i = 0; i < filelist.length; i++) {
                    filelist_0[i] = filelist[i].getName();
                }

                new SearchTask(filelist_0).execute();
            } else {
                new SearchTask(null).execute();
            }
        }
    }

    /**
     * Sorts the given array in place and returns that same array, in descending order because
     * file2 is compared with file1. By name, a.mp3, c.mp3, b.mp3 becomes c.mp3, b.mp3, a.mp3. For
     * COMPARETYPE_DATE the lastModified values are compared as decimal strings, and any other type
     * compares two empty strings, so every pair counts as equal.
     */
    public static File[] sortFileList(File[] unSortedFiles, final int comparatorType) {
        Arrays.sort(unSortedFiles, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String file1 = "";
                String file2 = "";

                if (comparatorType == COMPARETYPE_NAME) {
                    file1 = ((File) o1).getName();
                    file2 = ((File) o2).getName();
                } else if (comparatorType == COMPARETYPE_DATE) {
                    file1 = ((File) o1).lastModified() + "";
                    file2 = ((File) o2).lastModified() + "";
                }
                return file2.compareTo(file1);
            }
        });

        return unSortedFiles;
    }

    //미디어 스트어 내용 갱신 하기....
    public void setMediaScan(String file_path)
    {
        // Registers the path with MIME type audio/mpeg through FileManager.insertmediastore.
        FileManager.insertmediastore(_mainActivity, file_path, "audio/mpeg");

    }


    /**
     * Shows a non-cancelable progress dialog, looks up one database record per file name in the
     * background, then builds the adapter on the main thread. Each run fills its own
     * _recordSonglist, so an older run cannot add rows to a newer one.
     */
    private class SearchTask extends AsyncTask<String, Void, Boolean> {
        CustomProgressDialog _Progress;
        String[] _filelist = null;
        ArrayList<ListRecordingData> _recordSonglist = new ArrayList<ListRecordingData>();

        public SearchTask(String[] _flist) {
            _filelist = _flist;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is dismissed in showSongListAdapter's finally block, so it closes even if
            // building the adapter fails.
            _Progress = new CustomProgressDialog(_mainActivity);
            _Progress.setText(getResources().getString(R.string.strcommon_loding));
            _Progress.setCancelable(false);

            if (!_Progress.isShowing()) {
                _Progress.showDialog();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // A null list still returns true, so an empty adapter and the empty-state text are
            // shown.
            if (_filelist == null) {
                return true;
            }

            for (int i=0; i < _filelist.length; i++) {
                // The date key is the text before the first "_": "12_song.mp3" gives "12", and a
                // name with no "_" uses the whole name. The full name is passed as the second key.
                setListDB(_filelist[i].split("_")[0].toString(), _filelist[i].toString());
            }

            return true;
        }

        private void setListDB(String recdate, String filepath) {
            _recordSonglist.add(SQLiteHandler.getInstance(_mainActivity).selectRecInfo(recdate, filepath));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // doInBackground returns true on every path, so the adapter is always rebuilt.
            if (result) {
                showSongListAdapter();
            }

            // Cleared after every load, so selectedMe does not reload again until the next
            // connection change.
            _changeConStatus = false;

        }

        /**
         * Installs a new adapter built from the looked-up records, with _childButtonClickListener
         * wired to the child-row buttons.
         */
        private void showSongListAdapter() {
            try {
                _songAdapter = new RecordingAdatpter(_mainActivity,
                        R.layout.row_recording, _recordSonglist,
                        R.layout.row_recording_detail,
                        _childButtonClickListener);

                // The empty view is set only when there are no groups; the list shows _emptyText
                // with the no-recording message.
                if(_songAdapter.getGroupCount() == 0 || _songAdapter.isEmpty()) {
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_sendrecordfile));
                    _listView.setEmptyView(_emptyText);
                }
                _listView.setAdapter(_songAdapter);

                // Collapses the group that was expanded last before the adapter was replaced.
                _listView.collapseGroupWithAnimation(previousGroup);
            } catch (Exception ex) {
                TjLog.d(TAG, ex.getMessage());
            } finally {
                // The progress dialog is closed in finally, so it also closes when building the
                // adapter throws.
                if (_Progress.isShowing()) {
                    _Progress.dismiss();
                }
            }
        }

    }

    /**
     * Service messages are not used by this list.
     */
    @Override
    public void recieveFromService(int cmd, Object value) {

    }

}
