/*
 * Shows image captures from local storage in an expandable list where each row can be viewed,
 * shared or deleted, and asks a connected peer for capture files. Loading runs in SearchTask.
 * Above API 28 it copies .jpg files from the app data folder into MediaStore and reads them back
 * from there; otherwise it lists MY_CAPTURE_PATH. Each load replaces _capturelist and rebuilds
 * CaptureAdatpter, whose row buttons reach _childButtonClickListener, which looks up the file path
 * again on every tap. The popup button sends command 6300; replies arrive in recieveFromSocket,
 * which opens or refreshes CaptureDialog, and the dialog's download button sends 6400.
 * _changeConStatus is set by refreshConnectionStatus and cleared after each load, and it decides
 * whether selectedMe reloads.
 */
package ph.teldelor.fragment.nested;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.Date;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.structs.CaptureList;
import kr.tj.modcom.socket.packet.structs.innerobj.CaptureInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.CaptureAdatpter;
import ph.teldelor.common.FileManager;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.Utilities;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.data.ListCaptureData;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.CaptureDialog;
import ph.teldelor.dialog.CaptureViewDialog;
import ph.teldelor.fragment.base.AbsNestedBaseFragment;
import ph.teldelor.fragment.menu.ITabManager;
import ph.teldelor.listener.OnSingleClickListener;

public class RecordCaptureChildCaptureFragment extends AbsNestedBaseFragment implements ITabManagerCallBack {
    private static final String TAG = "RecordCaptureChildCaptureFragment";

    /**
     * Tab value from the constructor, never null or empty; a null or "" argument becomes "0".
     */
    private final String _tabval;
    AnimatedExpandableListView _listView;
    int _scrollpoint = 0;

    CaptureAdatpter _songAdapter;

    CenteredIconButton _btnPopup;
    CaptureDialog vDialog;

    View _footerView;
    TextView _emptyText;

    /**
     * Index of the group last expanded, or -1 before any expansion. mOnGroupExpandListener uses it
     * to keep only one group open, and showSongListAdapter collapses it after each reload.
     */
    int previousGroup = -1;
    private ITabManager _parentFrag;

    long _allCnt = 0L;

    /**
     * Returns true so the list view treats the click as handled and skips its own expand or
     * collapse. Only the animated calls below change the group's state.
     */
    ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            if (_listView.isGroupExpanded(groupPosition)) {
                _listView.collapseGroupWithAnimation(groupPosition);
            } else {
                _listView.expandGroupWithAnimation(groupPosition);
            }
            return true;
        }

    };

    /**
     * Keeps at most one group open. With group 1 open, expanding group 3 collapses group 1 and
     * stores 3. Expanding the group already stored collapses nothing.
     */
    ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition != previousGroup)
                _listView.collapseGroupWithAnimation(previousGroup);
            previousGroup = groupPosition;
        }
    };

    /**
     * Maps both null and "" to "0", so new RecordCaptureChildCaptureFragment(null) and the
     * no-argument constructor both end up with _tabval "0".
     */
    @SuppressLint("ValidFragment")
    public RecordCaptureChildCaptureFragment(String _tabval) {
        this._tabval = _tabval == null || _tabval.equalsIgnoreCase("") ? "0" : _tabval;
    }

    /**
     * Passes "" to the other constructor, which turns it into "0".
     */
    public RecordCaptureChildCaptureFragment() {
        this("");
    }

    /**
     * Backing list for the adapter and for the view button's lookup by position.
     * SearchTask.onPostExecute replaces it with a new list on every load instead of changing it in
     * place.
     */
    ArrayList<ListCaptureData> _capturelist = new ArrayList<ListCaptureData>();

    /**
     * Wires the list, popup button and footer, then loads only if the base flag _isIniSelectedMe
     * is set. Otherwise the first load waits for selectedMe or a socket event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_recordcapture_capture, container, false);

        _listView = rootView.findViewById(R.id.infolist);

        _listView.setOnGroupClickListener(mOnGroupClickListener);
        _listView.setOnGroupExpandListener(mOnGroupExpandListener);

        _btnPopup = rootView.findViewById(R.id.btnpopupcapture);
        _btnPopup.setOnClickListener(mOnClickListerner);

        //footer
        _footerView = inflater.inflate(R.layout.row_footerview, null);
        // A tap on the footer's add button reloads the whole list through setList.
        _footerView.findViewById(R.id.btnfooter_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setList();
            }
        });

        _emptyText = rootView.findViewById(R.id.tvempty_text);

        // The cast throws ClassCastException if the parent fragment exists but does not implement
        // ITabManager.
        _parentFrag = (ITabManager)getParentFragment();

        if (_isIniSelectedMe) {
            setList();
        }

        return rootView;
    }

    /**
     * Handles the delete, share and view buttons of a detail row. The tag must be a
     * CaptureAdatpter.CaptureAInfo carrying the row position and file name. Any exception,
     * including a wrong tag type, is logged under TAG and ignored.
     */
    OnSingleClickListener _childButtonClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
            try {
                CaptureAdatpter.CaptureAInfo rInfo = (CaptureAdatpter.CaptureAInfo) v.getTag();
                final int mposition = rInfo.mposition;
                final String mfilepath = rInfo.mfilepath;
                final String mfilenm = rInfo.mfilenm;
                String imgPath = null;
                // Resolves the full image path first, because share and view need it. Above API 28
                // it searches MediaStore; at API 28 and below it joins MY_CAPTURE_PATH and the
                // file name. When no row matches, imgPath stays null.
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    String[] projection = {MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.TITLE,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.RELATIVE_PATH
                    };
                    String mSelect = "(_data like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%' OR _data like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";
                    // Reads every external image row, newest first by date_added. Filtering
                    // happens in the loop below, not in the query.
                    Cursor cursor = _mainActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added desc ");
                    // The do/while needs moveToFirst to succeed first, so an empty or null cursor
                    // skips the scan.
                    if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {

                        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                        int display_nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                        int relative_pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);

                        do {

                            int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                            if (Build.VERSION.SDK_INT > 28) {
                                String mRelative_image = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH));
                                // Only rows whose RELATIVE_PATH contains the app's capture folder
                                // are considered. Rows are sorted newest first, so the first row
                                // whose file name equals mfilenm wins. Equality, not
                                // containment: "a.jpg" does not match a stamped
                                // "<12 digits>_a.jpg" copy.
                                if (mRelative_image.contains("Pictures/TELDELOR/capturefiles")) {
                                    String mTitle = cursor.getString(titleIndex);
                                    String mImagePatj = cursor.getString(imageIndex);
                                    File mFile = new File(mImagePatj);
                                    if (mFile.exists()) {
                                        if (mFile.getName().equals(mfilenm.toString())) {
                                            imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                            break;
                                        }
                                    }
                                }
                            }

                        } while (cursor.moveToNext());
                    }
                    // Closes the cursor on every path out of the scan, including after the break
                    // on the first match.
                    if (cursor != null) cursor.close();

                } else {
                    imgPath = FilePathConst.MY_CAPTURE_PATH + File.separator + (mfilenm);
                }

                // The same listener serves all three buttons, so the clicked view's id picks the
                // action.
                switch (v.getId()) {
                    case R.id.btncapture_delete:
                        // Asks before deleting. The file name is passed as the dialog parameter
                        // and comes back as param, so the callback works out its own path instead
                        // of using imgPath from this click.
                        AlertObjectDialog dlg = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
                            @Override
                            public void onClick(View v, Object param) {

                                // Repeats the MediaStore lookup from the outer handler, so the
                                // path reflects the store at confirmation time rather than at the
                                // first tap.
                                String mfilenm2 = (String) param;
                                String imgPath2 = null;

                                if (android.os.Build.VERSION.SDK_INT > 28) {
                                    String[] projection = {MediaStore.Images.Media._ID,
                                            MediaStore.Images.Media.DATA,
                                            MediaStore.Images.Media.TITLE,
                                            MediaStore.Images.Media.MIME_TYPE,
                                            MediaStore.Images.Media.DISPLAY_NAME,
                                            MediaStore.Images.Media.RELATIVE_PATH
                                    };
                                    String mSelect = "(_data like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%' OR _data like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";
                                    Cursor cursor = _mainActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added desc ");
                                    if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {

                                        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                        int titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                                        int display_nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                                        int relative_pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);

                                        do {

                                            int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                            if (Build.VERSION.SDK_INT > 28) {
                                                String mRelative_image = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH));
                                                if (mRelative_image.contains("Pictures/TELDELOR/capturefiles")) {
                                                    String mTitle = cursor.getString(titleIndex);
                                                    String mImagePatj = cursor.getString(imageIndex);
                                                    File mFile = new File(mImagePatj);
                                                    if (mFile.exists()) {
                                                        if (mFile.getName().equals(mfilenm2.toString())) {
                                                            imgPath2 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                                            break;
                                                        }

                                                    }
                                                }
                                            }

                                        } while (cursor.moveToNext());
                                    }
                                    if (cursor != null) cursor.close();

                                } else {
                                    imgPath2 = FilePathConst.MY_CAPTURE_PATH + File.separator + (mfilenm2);
                                }

                                // Only the confirm button (commonpopup_rightbtn) acts; any other
                                // view id reaching the callback does nothing.
                                switch (v.getId()) {
                                    case R.id.commonpopup_rightbtn:
                                        // If the file is gone, the user gets a toast instead of a
                                        // delete, and the list is reloaded in both cases.
                                        if (FileManagerExt.fileIsLive(imgPath2)) {
                                            if (android.os.Build.VERSION.SDK_INT > 28) {
                                                // Above API 28 the row is removed through the
                                                // content resolver using the URI that
                                                // Utilities.changeUri builds from the path.
                                                Uri tempUri = Utilities.changeUri(_mainActivity, imgPath2);

                                                TjLog.d("################## delete" + tempUri);
                                                _mainActivity.getContentResolver()
                                                        .delete(tempUri,
                                                                "relative_path=\"Music/TELDELOR/recordfiles\"",
                                                                null);

                                            } else {
                                                // At API 28 and below the file is deleted directly,
                                                // then its media store entry is removed, so
                                                // galleries stop showing it.
                                                FileManagerExt.fileDelete(imgPath2);
                                                FileManager.deletemediastore_byimage(_mainActivity, imgPath2);
                                            }
                                        } else {
                                            Toast.makeText(_mainActivity,
                                                    _mainActivity.getResources().getString(R.string.strtoast_common_notexist_recordfile), Toast.LENGTH_SHORT).show();
                                        }
                                        // Reloads after a delete or a missing file, so the row
                                        // goes away from the list.
                                        setList();
                                        break;
                                }
                            }
                        }, mfilenm);
                        // Two-button dialog: cancel on the left, yes on the right. The middle
                        // button is hidden, and setCancelable(false) means a back press or outside
                        // tap cannot dismiss it.
                        dlg.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
                        dlg.setMidBtn(View.GONE, "");
                        dlg.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
                        dlg.setMsgText(getResources().getString(R.string.strmsg_capturedelete));
                        dlg.setCancelable(false);
                        dlg.show(getFragmentManager(), TAG);
                        break;
                    case R.id.btncapture_share:
                        // Shares only a file that still exists. A missing file shows a toast and
                        // triggers a reload, so the stale row drops out.
                        if (FileManagerExt.fileIsLive(imgPath)) {
                            showShareDialog(imgPath);
                        } else {
                            Toast.makeText(_mainActivity,
                                    _mainActivity.getResources().getString(R.string.strtoast_common_notexist_capturefile), Toast.LENGTH_SHORT).show();
                            setList();
                        }
                        break;
                    case R.id.btncapture_view:
                        if (FileManagerExt.fileIsLive(imgPath)) {
                            // mposition indexes _capturelist, so it is valid only while the list
                            // matches the adapter that made the row. Both are replaced together in
                            // SearchTask.onPostExecute.
                            CaptureViewDialog vDialog = new CaptureViewDialog(_capturelist.get(mposition));
                            vDialog.show(getChildFragmentManager(), TAG);
                        } else {
                            Toast.makeText(_mainActivity,
                                    _mainActivity.getResources().getString(R.string.strtoast_common_notexist_capturefile), Toast.LENGTH_SHORT).show();
                            setList();
                        }
                        break;
                }
            } catch (Exception e) {
                TjLog.d(TAG, e.getMessage());
            }

        }
    };

    /**
     * The popup button sends command 6300 through _mainActivity. The reply comes back to
     * recieveFromSocket with the same command and a CaptureList as data.
     */
    OnSingleClickListener mOnClickListerner = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnpopupcapture:
                    _mainActivity.requestToKaraoke(0, 6300);
                    break;
            }
        }
    };

    /**
     * CaptureDialog calls this with the selected CaptureInfo entries. Only the download button
     * acts, sending command 6400 with those entries wrapped in a CaptureList.
     */
    CaptureDialog.CaptureCallBackListener rCallBackListner = new CaptureDialog.CaptureCallBackListener() {
        @Override
        public void onClick(View v, List<CaptureInfo> _info) {
            if (v.getId() == R.id.btncapturedown) {
                _mainActivity.requestCaptureFileToKaraoke(6400, new CaptureList(_info));
            }
        }
    };

    /**
     * Receives socket replies. Commands outside 6300 to 6510 inclusive are ignored. Then hash and
     * body type pick the branch. Where the data is cast to Integer or CaptureList, any other type
     * throws here, because nothing catches it.
     */
    @Override
    public void recieveFromSocket(int hash, AbsSocketClientManager.CallBackData data) {
        final int _cmd = data.get_cmd();
        final int _bodytype = data.get_bodytype();

        if (_cmd >= 6300 && _cmd <= 6510) {
            switch (hash) {
                case 102:
                    if (_bodytype == 1) {
                        switch (_cmd) {
                            case 6300: {
                                // If a CaptureDialog is already attached, its list is refreshed in
                                // place. Otherwise a new dialog is opened with the received
                                // entries.
                                CaptureList reData = (CaptureList) data.get_data();

                                if (vDialog != null && vDialog.isAdded()) {
                                    vDialog.setRepleshList(reData.get_captureList());
                                } else {
                                    showDialog(reData.get_captureList());
                                }

                            }
                            break;
                            // After command 6500 the list is requested again with 6300, which
                            // refreshes or opens the dialog.
                            case 6500:
                                _mainActivity.requestToKaraoke(0, 6300);
                                break;

                            // Unlike 6300, this reply only refreshes an attached dialog and never
                            // opens one.
                            case 6510: {
                                CaptureList reData = (CaptureList) data.get_data();
                                if (vDialog != null && vDialog.isAdded()) {
                                    vDialog.setRepleshList(reData.get_captureList());
                                }
                            }
                            break;
                        }
                    } else if (_bodytype == 9) {
                        // With body type 9, a 6500 reply whose integer data is 100 requests the
                        // list again, just like the body type 1 case.
                        if (_cmd == 6500 && ((Integer) data.get_data()).intValue() == 100) {
                            _mainActivity.requestToKaraoke(0, 6300);
                        }
                    } else if (_bodytype == 3) {
                        // no capture file
                        if (((Integer) data.get_data()).intValue() == 6302) {
                            Toast.makeText(_mainActivity,
                                    _mainActivity.getResources().getString(R.string.strtoast_common_notexist_capturefile), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Under hash 100, a 6400 command reloads the local list.
                case 100:
                    if (_cmd == 6400) {
                        setList();
                    }
                    break;
                // Body type 10 shows a download-complete toast and reloads, so new files appear.
                case 104:
                    if (_bodytype == 10) {
                        Toast.makeText(_mainActivity, getResources().getString(R.string.strtoast_common_downcomplete), Toast.LENGTH_LONG).show();
                        setList();
                    } else if (_bodytype == 1) {
                        int result = ((Integer) data.get_data()).intValue();
                    }
                    break;
            }

        }
    }

    @Override
    public void recieveFromService(int _type, Object data) {

    }

    /**
     * Sets the base class's _destroyflag before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        _destroyflag = true;
        super.onDestroyView();
    }

    /**
     * Only marks that the connection changed. The reload waits until the tab is selected, and the
     * flag is cleared after each load finishes.
     */
    @Override
    public void refreshConnectionStatus(int state) {
        _changeConStatus = true;
    }

    @Override
    public void completeTabRefresh(int tabindex) {

    }

    /**
     * Reloads on selection only after a connection change. With no change since the last load, the
     * existing list stays as it is.
     */
    @Override
    public void selectedMe() {
        if (_changeConStatus) {
            setList();
        }
    }

    /**
     * Dismisses a previous dialog only if it is visible, then always creates a new one. The field
     * then points at the new dialog, so later socket replies refresh that one.
     */
    private void showDialog(List<CaptureInfo> _list) {
        if (vDialog != null) {
            if (vDialog.isVisible()) {
                vDialog.dismiss();
            }
        }
        vDialog = new CaptureDialog(_list, rCallBackListner);
        // Sets this fragment as the target so the dialog can reach it. The dialog is shown with
        // getFragmentManager(), not the child manager.
        vDialog.setTargetFragment(this, 0);

        vDialog.show(getFragmentManager(), TAG);

    }

    /**
     * Sends an ACTION_SEND chooser with type image/jpg and the stream URI built by
     * Utilities.changeUri from the path.
     */
    private void showShareDialog(String path) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        Uri tempUri = Utilities.changeUri(_mainActivity, path);
        sendIntent.setType("image/jpg");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "내용");
        sendIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }

    /**
     * Each call starts a new task with its own list. execute() runs on AsyncTask's serial
     * executor, so overlapping calls run one after another, and the last to finish sets
     * _capturelist.
     */
    private void setList() {
        new SearchTask().execute();
    }

    /**
     * Loads captures off the UI thread into a task-local list, which replaces _capturelist on the
     * UI thread before the adapter is rebuilt. Above API 28 it first moves pending files into
     * MediaStore and reads from there.
     * Otherwise it lists MY_CAPTURE_PATH directly.
     */
    private class SearchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Filled only on the worker thread and read only after doInBackground returns, so the UI
         * thread never sees a list that is still being filled.
         */
        private final ArrayList<ListCaptureData> _loadlist = new ArrayList<ListCaptureData>();
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            // The list is rebuilt from scratch on every run. It is handed to _capturelist on the UI
            // thread in onPostExecute, before the adapter is rebuilt.
            _loadlist.clear();
            // Above API 28, files are taken from dataDir/TELDELOR/capturefiles and registered in
            // MediaStore before the store is read back.
            if (android.os.Build.VERSION.SDK_INT > 28) {

                String mopen_savePath = _mainActivity.getBaseContext().getDataDir() + File.separator + "TELDELOR" + File.separator + "capturefiles";
                // Accepts names ending in .jpg in any case: "A.JPG" passes, but "a.jpeg" and
                // "a.png" do not.
                File[] listFile = FileManagerExt.getFileList(mopen_savePath, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith(".jpg");
                    }
                });

                // copy captures from the app data folder into the shared MediaStore
                if (listFile != null && listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        String mFileName = listFile[i].getName();
                        String tempJpgFils = mopen_savePath + File.separator + mFileName;
                        TjLog.d("#################### Add files : " + tempJpgFils);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, listFile[i].getName());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/TELDELOR/capturefiles");
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, listFile[i].getName());
                        // IS_PENDING is set to 1 before any bytes are written, so the entry stays
                        // hidden until the copy below finishes. It is set back to 0 only when the
                        // copy succeeds; otherwise the entry is removed.
                        values.put(MediaStore.Images.Media.IS_PENDING, 1);

                        Uri mImageUri = null;
                        // Each file is inserted on the primary external volume under
                        // Pictures/TELDELOR/capturefiles. A FileNotFoundException or IOException
                        // is printed and the loop goes on with the next file.
                        try {
                            mImageUri = _mainActivity.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                            // When the first insert gives no URI, a second insert is tried with a
                            // 12-digit yyMMddHHmmss stamp and an underscore put in front of the
                            // display name, so "a.jpg" is stored as "<12 digits>_a.jpg". The title
                            // keeps the plain file name.
                            if (mImageUri == null) {
                                long timeval = System.currentTimeMillis();
                                Date time = new Date(timeval);
                                // The pattern uses the default locale and time zone and gives
                                // exactly 12 digits, for example 240102153045.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
                                TjLog.d("########## ChangeDisplayName = " + formatter.format(time) + mFileName);

                                ContentValues values3 = new ContentValues();
                                values3.put(MediaStore.Images.Media.TITLE, listFile[i].getName());
                                values3.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                                values3.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/TELDELOR/capturefiles");
                                values3.put(MediaStore.Images.Media.DISPLAY_NAME, formatter.format(time)+ "_" + listFile[i].getName());
                                values3.put(MediaStore.Images.Media.IS_PENDING, 1);

                                mImageUri = _mainActivity.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values3);

                            }

                            // If both inserts return null, the file is skipped and stays in the
                            // data folder.
                            if (mImageUri != null) {
                                TjLog.d("########## JPG ADDDDDDDDDDDDDDDDDDDDDDDDD MEDIASTORE!!!!!");
                                // The source in the app data folder is removed only after
                                // the whole copy succeeds; otherwise it is copied again on the
                                // next load.
                                FileManagerExt.copyToMediaStore(_mainActivity, tempJpgFils, mImageUri);

                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                String[] projection = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.TITLE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.RELATIVE_PATH,
                };

                String mSelect = "(_data like '%" + FilePacketConstants.APP_FOLDER_PATH_COMM + "%' OR _data like '%" + FilePacketConstants.getAPPFolderPath() + "%' )";
                // Reads all external image rows newest first, so the list order follows
                // date_added, newest at the top.
                Cursor cursor = _mainActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added desc ");
                if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {

                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                    int display_nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    int date_addedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    int relative_pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);

                    do {

                        int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                        if (Build.VERSION.SDK_INT > 28) {
                            String mRelative_image = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH));
                            if (mRelative_image.contains("Pictures/TELDELOR/capturefiles")) {
                                String mTitle = cursor.getString(titleIndex);
                                String mImagePatj = cursor.getString(imageIndex);
                                File mFile = new File(mImagePatj);
                                // Rows whose DATA file no longer exists on disk are left out of
                                // the list.
                                if (mFile.exists()) {
                                    String _filename = mFile.getName();
                                    String _filepath = mFile.getPath();
                                    String _filesize = String.valueOf(mFile.length());

                                    TjLog.d(_filepath);

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    File file = new File(_filepath);
                                    // Both branches set inSampleSize 2, so every thumbnail is
                                    // decoded at half width and half height. A 1920x1080 capture
                                    // becomes 960x540, a quarter of the pixels.
                                    if (file.length() > 100000) {
                                        options.inSampleSize = 2;
                                    } else {
                                        options.inSampleSize = 2;
                                    }

                                    // decodeFile returns null for a file it cannot decode, and
                                    // that null bitmap goes into ListCaptureData as it is.
                                    Bitmap bitmap = BitmapFactory.decodeFile(_filepath, options);

                                    _loadlist.add(new ListCaptureData(_filename, _filesize, _filepath, bitmap));
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();

            } else {
                // At API 28 and below the capture folder is read directly and created if it is
                // missing, so listFiles returns an empty array instead of null.
                String _capturefolderpath = FilePathConst.MY_CAPTURE_PATH;

                File captureDir = new File(_capturefolderpath);

                if (!captureDir.exists())
                    captureDir.mkdirs();

                // Uses the class filter (.jpg, .jpeg, .gif in all-lower or all-upper case).
                // listFiles returns files in no guaranteed order, unlike the date-sorted
                // MediaStore path.
                File[] files = captureDir.listFiles(filter);
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String _filename = file.getName();
                        String _filepath = file.getPath();
                        String _filesize = String.valueOf(file.length());

                        TjLog.d(_filepath);

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        File file2 = new File(_filepath);
                        if (file2.length() > 100000) {
                            options.inSampleSize = 2;
                        } else {
                            options.inSampleSize = 2;
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(_filepath, options);

                        _loadlist.add(new ListCaptureData(_filename, _filesize, _filepath, bitmap));
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread. The new list is installed before the adapter is built, so
            // positions in _childButtonClickListener point into the same list the adapter shows.
            _capturelist = _loadlist;
            // doInBackground always returns true, so the adapter is rebuilt after every run.
            if (result) {
                showSongListAdapter();
            }

            // Clears the connection-change flag so selectedMe does not reload again until
            // refreshConnectionStatus sets it.
            _changeConStatus = false;
        }

        /**
         * Builds a new adapter over _capturelist with _childButtonClickListener for the row
         * buttons, then registers each listed file through setMediaScan. Any exception is logged
         * under TAG and ignored.
         */
        private void showSongListAdapter() {
            try {
                _songAdapter = new CaptureAdatpter(_mainActivity, R.layout.row_capture, _capturelist, R.layout.row_capture_detail, _childButtonClickListener);

                // The empty message is set and attached only when the adapter has no groups.
                // ExpandableListView shows the empty view only while the adapter is empty.
                if (_songAdapter.getGroupCount() == 0 || _songAdapter.isEmpty()) {
                    _emptyText.setText(_mainActivity.getResources().getString(R.string.strtext_empty_notexist_sendcapturefile));
                    _listView.setEmptyView(_emptyText);

                }

                _listView.setAdapter(_songAdapter);
                // A new adapter starts fully collapsed, but previousGroup still holds the old
                // index, so it is collapsed too.
                _listView.collapseGroupWithAnimation(previousGroup);
                // Each entry's path is rebuilt from its file name and the folder for this API
                // level, then passed to setMediaScan.
                for (int i = 0; i < _capturelist.size(); i++) {
                    if (android.os.Build.VERSION.SDK_INT > 28) {
                        setMediaScan(_mainActivity.getBaseContext().getDataDir() + File.separator + "TELDELOR" + File.separator + "capturefiles" + File.separator + _capturelist.get(i).get_filename(), _capturelist.get(i).get_filename());
                    } else {
                        setMediaScan(FilePathConst.MY_CAPTURE_PATH + File.separator + _capturelist.get(i).get_filename(), _capturelist.get(i).get_filename());
                    }
                }
            } catch (Exception e) {
                TjLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Legacy-path filter. Only all-lower or all-upper extensions pass, so "a.jpg" and "a.JPG" are
     * listed but "a.Jpg" is not. The newer path (above API 28) accepts only .jpg, in any case.
     */
    private FilenameFilter filter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            return (name.endsWith(".JPG") || name.endsWith(".jpg") || name.endsWith(".GIF") || name.endsWith(".gif") || name.endsWith(".JPEG") || name.endsWith(".jpeg"));
        }
    };

    /**
     * Adds an image entry through FileManager.insertmediastore_byimage. Any exception is printed
     * and ignored, so one failing file does not stop the loop in showSongListAdapter.
     */
    public void setMediaScan(String filePath, String fileName) {
        try {
            FileManager.insertmediastore_byimage(_mainActivity, filePath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
