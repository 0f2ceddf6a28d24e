/*
 * Shows a non-cancelable gallery picker: a folder list and a grid of that folder's images, with
 * multi-select and a send button. Opening the view binds the adapters and starts folderTask, and
 * tapping a folder starts listTask; both query MediaStore on a background thread, then swap their
 * results into the shared lists in onPostExecute. Grid taps toggle each ThumbImageData's checked
 * flag. Send runs TranTask, which copies the checked images and hands their new paths to the
 * CallBackListener. Close and cancel report an empty code with a null list.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.ThumbFolderAdapter;
import ph.teldelor.adapter.ThumbImageAdapter;
import ph.teldelor.common.ExifManager;
import ph.teldelor.common.FileManager;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.data.ThumbFolderData;
import ph.teldelor.data.ThumbImageData;
import ph.teldelor.listener.OnSingleClickListener;

@SuppressLint("ValidFragment")
public class ThumbImageDialog extends DialogFragment{
    private static final String tag = "AlertDialog";

	Context _context;
	GridView _gridview;
	Button _btntrans, _btncancel;
	ListView _listview;
	ThumbImageAdapter _adapter;
	ThumbFolderAdapter _Fadapter;

	/**
	 * Backing list of the image grid, shared with TranTask; its contents are replaced only in
	 * listTask.showListAdapter, which runs on the UI thread.
	 */
	ArrayList<ThumbImageData> _listdata = new ArrayList<ThumbImageData>();
	/**
	 * Backing list of the folder list; its contents are replaced only in
	 * folderTask.showListAdapter.
	 */
	ArrayList<ThumbFolderData> _folderdata = new ArrayList<ThumbFolderData>();

	/**
	 * Receives code "" with a null list on close or cancel, and "99" with the copied paths after a
	 * successful send.
	 */
	private CallBackListener _clickListner = null;

	public ThumbImageDialog() {
	}

	/**
	 * The callback lives only in this field, so the dialog depends on being built through this
	 * constructor; one re-created from saved state (rotation) closes.
	 */
	public ThumbImageDialog(CallBackListener callback) {
		super();
		_clickListner = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
		if (savedInstanceState != null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Together with setCancelable(false), this means the dialog closes only through the close,
		// cancel or send buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Clears the window background so only the inflated layout's own background is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View _view = inflater.inflate(R.layout.dialog_image_selecte, container, false);
		
		// The background tasks read _context for queries and copies, so it must be set before
		// initevent starts them.
		_context = getActivity();

		_gridview = (GridView) _view.findViewById(R.id.gvImageList);
		_gridview.setOnItemClickListener(mItemClickListener);

		_listview = (ListView) _view.findViewById(R.id.liImageFolder);
		_listview.setOnItemClickListener(mItemClickListener);

		Button btnClose = (Button) _view.findViewById(R.id.btndialog_close);
    	btnClose.setOnClickListener(_mclickListener);

		_btntrans = (Button) _view.findViewById(R.id.btnthumb_trans);
		_btncancel = (Button) _view.findViewById(R.id.btnthumb_cancel);
		_btntrans.setOnClickListener(_mclickListener);
		_btncancel.setOnClickListener(_mclickListener);

    	// Must run after both views are found, because it attaches the adapters and then starts
    	// loading the folders.
    	initevent();

		return _view;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	//=============================================================================================
	// Button Event
	//=============================================================================================
	OnSingleClickListener _mclickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			// 사진 관리
			case R.id.btndialog_close:
			case R.id.btnthumb_cancel:
				// Listeners must accept a null path list here.
				_clickListner.onClick("", null);
				dismiss();
				break;
			case R.id.btnthumb_trans:
				try {
					// Starts the copy on a background thread; the progress dialog and the result
					// handling run in TranTask.
					new TranTask().execute();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long arg3) {
			ThumbImageAdapter.ViewWrapper wrapper;
			String folderid;

			// One listener serves both views, so the parent's id decides whether a tap toggles an
			// image or opens a folder.
			switch (parent.getId()) {
			case R.id.gvImageList:
				wrapper = (ThumbImageAdapter.ViewWrapper) v.getTag();

				// Flips the model flag and the row's check view together, so the grid shows what
				// TranTask will later read.
				if(_listdata.get(position).getCheckedState()){
					wrapper.getCheckImage().setChecked(false);
					_listdata.get(position).setCheckedState(false);
				}else{
					wrapper.getCheckImage().setChecked(true);
					_listdata.get(position).setCheckedState(true);
				}
				break;

			case R.id.liImageFolder:
				// The bucket id of the tapped folder becomes the query argument in
				// listTask.setListDB.
				folderid = _folderdata.get(position).getId();
                new listTask().execute(folderid);
				break;
			}
		}
	};

	/*
	 * 이미지 파일 가져오기 EXTERNAL_CONTENT_URI mime_type :"image/jpeg" "image/gif"
	 * "image/png" "image/x-ms-bmp".
	 */

	private void initevent() {
		_Fadapter = new ThumbFolderAdapter(_context,R.layout.row_multi_imagecheck_folder, _folderdata);
		_listview.setAdapter(_Fadapter);

		_adapter = new ThumbImageAdapter(_context, R.layout.row_multi_imagecheck_child, _listdata);
		_gridview.setAdapter(_adapter);

		setList();
	}

	private void setList() {
		new folderTask().execute();
	}

	// 선택된 폴더의 이미지 목록 가져오기
	private class listTask extends AsyncTask<String, Void, Boolean> {

	    @Override
	    protected void onPreExecute() {

	    }

	    @Override
	    protected Boolean doInBackground(String... params) {
	        // Exceptions are caught inside setListDB, so this always returns true and
	        // onPostExecute always refreshes the grid, possibly with an empty list.
	        setListDB(params[0].toString());
	        return true;
	    }

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				showListAdapter();
			}
		}

		private void setListDB(String folderid) {
			// A task-local list is filled row by row on the background thread. It is copied into
			// the list the grid reads in onPostExecute.
			rows.clear();
			Cursor imageCursor = null;
			try {
				String[] proj = {    
				        Media._ID
				        , Media.TITLE
				        , Media.DATA
				        , Media.ORIENTATION
				        , Media.MIME_TYPE
				    };
				// Selects only rows whose bucket_id equals the tapped folder, newest first by
				// DATE_ADDED.
				imageCursor = _context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, proj, "bucket_id = ?", new String[]{folderid}, Media.DATE_ADDED + " desc ");

				if(imageCursor==null || imageCursor.getCount() == 0){
					if(imageCursor != null) imageCursor.close();
					return;
				}

				if(imageCursor.moveToFirst()) {
					int idCol = imageCursor.getColumnIndex(Media._ID);
					int titCol = imageCursor.getColumnIndex(Media.TITLE);
					int dataCol = imageCursor.getColumnIndex(Media.DATA);
					int dateCol = imageCursor.getColumnIndex(Media.ORIENTATION);

					/* 커서를 이동하며 각 정보를 추출 */
					do {
						/* 순차적으로 가져올 정보를 변수에 담음 */
						String id = imageCursor.getString(idCol);
						String tit = imageCursor.getString(titCol);
						String data = imageCursor.getString(dataCol);
                        // Orientation comes from the file's EXIF rather than the ORIENTATION
                        // column, which costs one file read per row.
                        int orientation = ExifManager.GetExifOrientation(data);

						// Only a path ending in ".png" or ".PNG" is left out of the grid; a
						// mixed-case ending such as ".Png" is kept.
						if(data.endsWith(".PNG") || data.endsWith(".png")){
						}else{
							rows.add(new ThumbImageData(id, data, false, orientation));
						}
					} while (imageCursor.moveToNext());
				}

				imageCursor.close();
			} catch (Exception e) {
				if(imageCursor != null) imageCursor.close();
				TjLog.d(tag, e.getMessage());
			}
		}

		ArrayList<ThumbImageData> rows = new ArrayList<ThumbImageData>();

		/**
		 * Runs on the UI thread, so the grid's list never changes while the background thread is
		 * filling rows.
		 */
		private void showListAdapter() {
			_listdata.clear();
			_listdata.addAll(rows);
			_adapter.notifyDataSetChanged(_listdata);

			// Scrolls back to the first image so a newly opened folder starts at its top.
			_gridview.requestFocusFromTouch();
			_gridview.setSelection(0);
		}
	}
	// 폴더 리스트 정보 가져오기
	private class folderTask extends AsyncTask<String, Void, Boolean> {	    

	    @Override
	    protected void onPreExecute() {

	    }

	    @Override
	    protected Boolean doInBackground(String... params) {
	        setListDB();
	        return true;
	    }

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				showListAdapter();
			}
		}

		/**
		 * Builds one ThumbFolderData per bucket. Its count and thumbnail come from listing the
		 * bucket's directory on disk, not from the cursor rows.
		 */
		private void setListDB() {
			Cursor imageCursor = null;
			try {
				rows.clear();

				String last_id = "";
				String thumbid = "";

				String[] proj = {    
				        Media.BUCKET_ID
				        , Media.DATA
				        , Media.BUCKET_DISPLAY_NAME
				    };
				// Excludes PNG by MIME type and sorts by bucket display name, so the rows of one
				// bucket usually arrive next to each other.
				imageCursor = _context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, proj, "mime_type != ? ", new String[]{"image/png"}, Media.BUCKET_DISPLAY_NAME + " desc ");

				if(imageCursor==null || imageCursor.getCount() == 0){
					if(imageCursor != null) imageCursor.close();
					return;
				}

				if(imageCursor.moveToFirst()) {
					int idCol = imageCursor.getColumnIndex(Media.BUCKET_ID);
					int titCol = imageCursor.getColumnIndex(Media.DATA);
					int dataCol = imageCursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);

					/* 커서를 이동하며 각 정보를 추출 */ 
					do {
						/* 순차적으로 가져올 정보를 변수에 담음 */ 
						String id = imageCursor.getString(idCol);
						String data = imageCursor.getString(titCol);
						String bucket = imageCursor.getString(dataCol);

						// The first row always takes this branch. Later rows take the branch below
						// only when their bucket id differs from the previous row's. For example,
						// the ids A, A, B add folder A at row one, skip row two and add folder B
						// at row three. Rows of a bucket are merged only while they are adjacent.
						if(last_id.equals("")){
                            File f = new File(data);
                            int count1;
                            if(f.getParentFile()==null){
                                count1 = 0;
                                thumbid = "";
                            }else{
                                // The count is the number of files in the parent directory that
                                // pass the filter. For example, three .jpg and two .png files give
                                // a count of 3.
                                File[] files = f.getParentFile().listFiles(filter);
                                count1 = files == null ? 0 : files.length;
                                if(TextUtils.isEmpty(thumbid)){
                                    if(count1 > 0) {
                                        thumbid = files[0].getAbsolutePath();
                                    }else{
                                        thumbid = "";
                                    }
                                }
                            }
                            if (count1 > 0 && !TextUtils.isEmpty(thumbid)) {
                                // A bucket is listed only if its directory holds at least one
                                // matching file; thumbid is reset so the next bucket picks its own
                                // first file.
                                rows.add(new ThumbFolderData(id, thumbid, bucket, count1, ExifManager.GetExifOrientation(thumbid)));
                                thumbid = "";
                            }
                        }else{
							if(!last_id.equals(id)){
								File f = new File(data);
                                int count1;
                                if(f.getParentFile()==null){
                                    count1 = 0;
                                    thumbid = "";
                                }else{
                                    File[] files = f.getParentFile().listFiles(filter);
                                    count1 = files == null ? 0 : files.length;
                                    if(TextUtils.isEmpty(thumbid)){
                                        if(count1 > 0) {
                                            thumbid = files[0].getAbsolutePath();
                                        }else{
                                            thumbid = "";
                                        }
                                    }
                                }
                                if (count1 > 0 && !TextUtils.isEmpty(thumbid)) {
                                    rows.add(new ThumbFolderData(id, thumbid, bucket, count1, ExifManager.GetExifOrientation(thumbid)));
                                    thumbid = "";
                                }
							}else{

							}
						}

						// Remembers this row's bucket id for the adjacency check on the next row.
						last_id = id;
					} while (imageCursor.moveToNext());
				}

				imageCursor.close();
			} catch (Exception e) {
				if(imageCursor != null) imageCursor.close();
				TjLog.d(tag, e.getMessage());
			}
		}

	    private FilenameFilter filter = new FilenameFilter(){
            @Override
            public boolean accept(File dir, String name) {
                // Only the all-lowercase and all-uppercase endings match, so a name ending in
                // ".Jpg" is not counted.
                return name.endsWith(".JPG") || name.endsWith(".jpg") || name.endsWith(".GIF") || name.endsWith(".gif") || name.endsWith(".JPEG") || name.endsWith(".jpeg");
            }
        };

		ArrayList<ThumbFolderData> rows = new ArrayList<ThumbFolderData>();

		private void showListAdapter() {
			_folderdata.clear();
			_folderdata.addAll(rows);
			_Fadapter.notifyDataSetChanged(_folderdata);
		}
	}

	// 선택된 이미지를 복사하여 전송할 경로 목록 생성
	private class TranTask extends AsyncTask<String, Void, Boolean>{
		CustomProgressDialog _Progress;
		/**
		 * Set when any checked image is a PNG, which is skipped during the copy; it adds a toast
		 * only when at least one other image was sent.
		 */
		boolean pngflag = false;
		List<String> paths = new ArrayList<>();
		public TranTask(){

		}
		@Override
		protected void onPreExecute() {
			_Progress = new CustomProgressDialog(_context);
			_Progress.setText(getResources().getString(R.string.strcommon_loding));
			_Progress.setCancelable(false);
			if (!_Progress.isShowing())_Progress.showDialog();  
		}
		@Override
		protected Boolean doInBackground(String... params) {
			paths = new ArrayList<>();
			boolean result = false;

			try {
				// 이미지 아리스트를 생성하는 루프
				for (int i = 0; i < _listdata.size(); i++) {
					// 각항목이 선택상태일 경우
					ThumbImageData t = _adapter.getItem(i);
					if (t.getCheckedState()) {
						String url = _listdata.get(i).getData();
						int orientation = _listdata.get(i).getOrientation();

						File origin = new File(url);
						if(origin.getName().endsWith(".PNG") || origin.getName().endsWith(".png")){
                            pngflag = true;
						}else{
                            // An empty return means the copy gave no name, and that image is
                            // silently left out of the result.
                            String img_path = FileManager.copyPhotoByRename(_context, url, orientation);
							if (!TextUtils.isEmpty(img_path)) {
                                // Android 10 and later (API above 28) use the app's data
                                // directory; older versions use the shared photo path constant.
                                if(Build.VERSION.SDK_INT >28){
                                    String path_in_29 = _context.getDataDir()+ "/imgfiles/" + img_path;
                                    paths.add(path_in_29);
                                }else{
                                    String path_supported = FilePathConst.MY_PHOTO_PATH + "/" + img_path;
                                    paths.add(path_supported);
                                }
							}
						}
					}
				}
				// Succeeds only when at least one copy produced a path; if every checked image
				// failed or was a PNG, the "no image to send" toast shows.
				if(paths.size() > 0) result = true;

			} catch (Exception e) {
				return false;
			}

			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if(_Progress.isShowing())_Progress.dismiss();
			if(result){
				if(pngflag){
					Toast.makeText(_context, getResources().getString(R.string.strmulti_toast_notpng), Toast.LENGTH_SHORT).show();
				}
                // The dialog closes before the listener receives code "99" and the list of copied
                // paths.
                dismiss();
                _clickListner.onClick("99", paths);
			}else{
				Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notexist_sendimage), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 전달 받을 인터페이스
	public interface CallBackListener{
		/**
		 * The code is "" on cancel or close and "99" on send; paths is null when the code is "".
		 */
		public void onClick(String code, List<String> paths);
	}
}
