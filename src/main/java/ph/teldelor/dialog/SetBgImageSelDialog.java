/*
 * Lets the user pick background images from the device's image library and copy them into the
 * app's background folder. Once the view is built, a background query fills the folder list.
 * Tapping a folder loads that folder's images into the grid, and tapping grid cells toggles their
 * checked state. The confirm button then copies the checked images in the background and passes
 * the new paths to the CallBackListener. The folder and image lists are shared by the adapters and
 * tasks, and are replaced only in onPostExecute on the main thread.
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
import android.os.Bundle;
import android.provider.MediaStore;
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

/**
 * 배경 이미지 선택 다이얼로그 클래스.
 */
@SuppressLint("ValidFragment")
public class SetBgImageSelDialog extends DialogFragment {

	private static final 	String 				tag 			= "AlertDialog";
	Context											_context;
	Button													_btntrans;
	Button													_btncancel;
	ListView											_listview;
	GridView											_gridview;
	ThumbFolderAdapter							_Fadapter;
	ThumbImageAdapter								_adapter;
	/**
	 * Backs the grid adapter; checked flags set by grid taps live on these items, and TranTask
	 * reads them from here.
	 */
	ArrayList<ThumbImageData>				_listdata			= new ArrayList<ThumbImageData>();
	/**
	 * Backs the folder list adapter; a folder tap looks up the bucket id here by list position.
	 */
	ArrayList<ThumbFolderData>				_folderdata		= new ArrayList<ThumbFolderData>();
	private 	CallBackListener 			_clickListner 	= null;
	
	public SetBgImageSelDialog() {
	}

	public SetBgImageSelDialog(CallBackListener clickListner) {
		this._clickListner = clickListner;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme);	
		// A recreated fragment comes through the no-argument constructor, which leaves
		// _clickListner null, so a restored dialog is closed at once rather than shown.
		if (savedInstanceState != null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		Dialog dialog 	= super.onCreateDialog(savedInstanceState);
		// Together with setCancelable(false), this means the dialog closes only through its own
		// buttons or a finished copy.
		dialog.setCanceledOnTouchOutside(false);		
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View 		view 	= inflater.inflate(R.layout.dialog_image_selecte, container, false);
		_context 		= getActivity();
		_gridview		= (GridView) view.findViewById(R.id.gvImageList);
		// Both the grid and the folder list share one item listener, which tells them apart by the
		// parent view's id.
		_gridview.setOnItemClickListener(mItemClickListener);
		_listview		= (ListView) view.findViewById(R.id.liImageFolder);
		_listview.setOnItemClickListener(mItemClickListener);		
		Button 			btnDialog 	= (Button) view.findViewById(R.id.btndialog_close);
		btnDialog.setOnClickListener(_mclickListener);
		_btntrans		= (Button) view.findViewById(R.id.btnthumb_trans);
		_btncancel		= (Button) view.findViewById(R.id.btnthumb_cancel);
		_btntrans.setOnClickListener(_mclickListener);
		_btncancel.setOnClickListener(_mclickListener);
		initevent();
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * 이벤트 처리.
	 */
	private void initevent() {
		// Adapters are bound to the shared lists before any query runs, so later tasks refresh
		// them in place with notifyDataSetChanged instead of creating new adapters.
		_Fadapter		= new ThumbFolderAdapter(_context, R.layout.row_multi_imagecheck_folder, _folderdata);
		_listview.setAdapter(_Fadapter);
		_adapter 		= new ThumbImageAdapter(_context, R.layout.row_multi_imagecheck_child, _listdata);
		_gridview.setAdapter(_adapter);
		setList();
	}
	
	/**
	 * 목록 설정.
	 */
	private void setList() {
		new folderTask().execute();
	}	
	
	/**
	 * 데이터 전송 Task 클래스.
	 */
	private class TranTask extends AsyncTask<String, Void, Boolean> {

		CustomProgressDialog 	_Progress;
		boolean pngflag		= false;
		List<String>			paths	= new ArrayList<String>();
		public TranTask() { }
		@Override
		protected void onPreExecute()	{
			_Progress 		= new CustomProgressDialog(_context);
			_Progress.setText(getResources().getString(R.string.strcommon_loding));
			_Progress.setCancelable(false);
			if(!_Progress.isShowing())
				_Progress.showDialog();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Paths hold the copied file locations in the background folder, not the source paths.
			paths	= new ArrayList<String>();
			boolean		result	= false;
			try {
				String	path	= "";
				String	name	= "";
				
				for(int i=0 ; i<_listdata.size() ; i++){
					// Checked state is read through the adapter at the same index, so the adapter
					// must stay backed by _listdata.
					boolean checkd = _adapter.getItem(i).getCheckedState();							
					if(checkd){
						path			= _listdata.get(i).getData();
						File f	= new File(path);
							// PNG files are detected by name suffix in either all-lower or
							// all-upper case, and are only flagged, never copied.
							if(f.getName().endsWith(".PNG") || f.getName().endsWith(".png")){
								pngflag	= true;
							}else{
								// The copy receives the item's orientation; an empty returned name
								// means nothing is added for that image.
								name 	= FileManager.copyBgByRename(_context, path, _listdata.get(i).getOrientation());
								if(!TextUtils.isEmpty(name)){
									paths.add(FilePathConst.APP_WIFIVIDEO_BG_PATH + "/" + name);
								}
							}
					}
				}
				// Success needs at least one copied file. For example, if three images are
				// checked, one is a .png and two copy fine, the result is true with two paths and
				// pngflag set. If only a .png is checked, the result is false. An exception also
				// leaves the result false.
				if(paths.size()>0)
					result	= true;
			} 
			catch (Exception e) {}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(_Progress.isShowing())
				_Progress.dismiss();
			
			if(result){
				if(pngflag){
					Toast.makeText(_context, getResources().getString(R.string.strmulti_toast_notpng), Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed before the callback fires, and the callback gets "99"
				// with the copied paths. On failure the dialog stays open and only the not-exist
				// toast is shown.
				dismiss();
				_clickListner.onClick("99",paths);
			}else
				Toast.makeText(_context, getResources().getString(R.string.strtoast_common_notexist_sendimage), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 이미지 목록 Task 클래스.
	 */
	private class listTask extends AsyncTask<String, Void, Boolean> {
		ArrayList<ThumbImageData>	_newdata	= new ArrayList<ThumbImageData>();
		public listTask() { }
		@Override
		protected void onPreExecute() { }
		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] is the bucket id of the tapped folder.
			setListDB(params[0].toString());			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result)
				showListAdapter();
		}

		private void setListDB(String id) {
			
			// The grid list is replaced after the query runs. After an empty or failed query, the
			// refresh shows an empty grid.
			Cursor 			cursor 		= null;
			try {
				String[] 	projection 		= new String[] { MediaStore.Images.Media._ID,MediaStore.Images.Media.TITLE,MediaStore.Images.Media.DATA ,MediaStore.Images.Media.ORIENTATION,MediaStore.Images.Media.MIME_TYPE};
				// Only images in the given bucket are selected, newest first by DATE_ADDED.
				cursor 		= _context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] {id}, MediaStore.Images.Media.DATE_ADDED + " desc ");
				if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) 
				{
					int 	_idColumn 			= cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int 	_TitleColumn 		= cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
					int 	_DataColumn 		= cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					int 	_DatePostColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
					do {
						String 		sid 					= cursor.getString(_idColumn);
						String 		stitle 				= cursor.getString(_TitleColumn);
						String 		sdata 				= cursor.getString(_DataColumn);
						// Orientation comes from the file's EXIF data at its path, read once for
						// every row, including PNG rows that are then dropped.
						int login = ExifManager.GetExifOrientation(sdata);
						if(!(sdata.endsWith(".PNG") || sdata.endsWith(".png")))
							_newdata.add(new ThumbImageData(sid, sdata, false, login));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				TjLog.d(tag, e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		private void showListAdapter() {
			_listdata.clear();
			// New items are always created unchecked, so switching folders discards every check
			// made in the previous folder.
			_listdata.addAll(_newdata);
			_adapter.notifyDataSetChanged(_listdata);			
			_gridview.requestFocusFromTouch();
			// Scrolls the refreshed grid back to its first cell.
			_gridview.setSelection(0);
		}	
	}	
		
	/**
	 * 폴더 목록 Task 클래스.
	 */
	private class folderTask extends AsyncTask<String, Void, Boolean> {
		ArrayList<ThumbFolderData> rows = new ArrayList<ThumbFolderData>();

		public folderTask() { }

		@Override
		protected void onPreExecute() { }

		@Override
		protected Boolean doInBackground(String... arg0) {
			setListDB();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result)
				showListAdapter();
		}

		private void setListDB() {
			Cursor 		cursor 			= null;
			try {
				rows.clear();
				String[] 	projection 		= new String[] 	{ MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
				// PNG images are excluded by MIME type here, while later filtering relies on file
				// name suffixes. Rows are sorted by bucket display name, descending.
				cursor 			= _context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.MIME_TYPE + " != ? ", new String[] { "image/png" }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " desc ");
				if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) 
				{
					int 		_idColumn 		= cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
					int 		_DataColumn	 	= cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					int 		_Name			= cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
					// Holds the bucket id of the last row handled, so that consecutive rows from
					// the same bucket add only one folder entry.
					String 		oldbucket		= "";
					do {
						String 	sid 			= cursor.getString(_idColumn);
						String 	sdata 			= cursor.getString(_DataColumn);
						String 	folder			= cursor.getString(_Name);
						// The first row is handled here because oldbucket starts empty. Every
						// later row goes to the else branch, which skips a row whose bucket
						// matches the previous one.
						if(oldbucket.equals(""))
						{
							File 	file 			= new File(sdata);
							int 	listcount 		= 0;
							String 	filename		= "";
							if(file.getParentFile() != null) {
								// The count and thumbnail come from a listing of the file's parent
								// directory through the JPEG/GIF filter, not from the media query.
								// A null listing counts as zero.
								File[]	files		= file.getParentFile().listFiles(filter);
								listcount		= files != null ? files.length : 0;
								if(TextUtils.isEmpty(filename) && listcount>0)
									filename	= files[0].getAbsolutePath();
							}
							// A folder with no matching files on disk gets no entry. The first
							// listed file becomes its thumbnail, with its EXIF orientation.
							if(listcount>0 && !TextUtils.isEmpty(filename))
								rows.add(new ThumbFolderData(sid, filename, folder, listcount, ExifManager.GetExifOrientation(filename)));
							// The bucket is recorded even when no row was added, so the rest of
							// that bucket's rows are skipped.
							oldbucket	= sid;
						}else{
							if(oldbucket.equals(sid))
								continue;
							File 	file 			= new File(sdata);
							int 	listcount 		= 0;
							String 	filename		= "";
							if(file.getParentFile() != null) {
								File[]	files		= file.getParentFile().listFiles(filter);
								listcount		= files != null ? files.length : 0;
								if(TextUtils.isEmpty(filename) && listcount>0)
									filename	= files[0].getAbsolutePath();
							}
							if(listcount>0 && !TextUtils.isEmpty(filename))						
								rows.add(new ThumbFolderData(sid, filename, folder, listcount, ExifManager.GetExifOrientation(filename)));
							oldbucket	= sid;
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				TjLog.d(tag, e.getMessage());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		private void showListAdapter() {
			_folderdata.clear();
			_folderdata.addAll(rows);
			_Fadapter.notifyDataSetChanged(_folderdata);
		}
	}
	
	OnSingleClickListener 	_mclickListener 	= new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.btnthumb_trans:	
					try{
						// Starts the copy of the checked images; success or failure is reported
						// from TranTask.onPostExecute.
						new TranTask().execute();
					}catch(Exception e){
					}
					break;
				case R.id.btnthumb_cancel:
				case R.id.btndialog_close:
					// Cancel and close both report an empty result with null paths before
					// dismissing.
					_clickListner.onClick("",null);
					dismiss();
					break;

				default:
					break;
			}
		}
	};

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			int resId = parent.getId();
			switch (resId) {

			case R.id.gvImageList:			
				// The cell's view holder comes from the row view's tag, which the image adapter is
				// expected to set.
				ThumbImageAdapter.ViewWrapper	vw	= (ThumbImageAdapter.ViewWrapper) view.getTag();
				// The checkbox and the data item are flipped together, so the visible state and
				// the state TranTask reads stay in step.
				boolean checkd = _listdata.get(position).getCheckedState();
				if(checkd){
					vw.getCheckImage().setChecked(false);
					_listdata.get(position).setCheckedState(false);
				}else{
					vw.getCheckImage().setChecked(true);
					_listdata.get(position).setCheckedState(true);
				}
				break;

			case R.id.liImageFolder:
				String listfolder = _folderdata.get(position).getId();
				// Each folder tap starts a new image query for that bucket; the grid is replaced
				// when the query finishes.
				new listTask().execute(listfolder);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives the dialog's result: "99" with copied file paths after a successful copy, or an
	 * empty string with null after cancel or close.
	 */
	public interface CallBackListener {
		public void onClick(String result, List<String> paths);
	}
	
	private FilenameFilter filter 		= new FilenameFilter() {
		public boolean accept(File dir, String name) {
			// Suffix checks are case-sensitive and cover only all-lower or all-upper forms, so a
			// name like "photo.Jpg" is not counted. PNG is not accepted.
			return name.endsWith(".JPG") || name.endsWith(".jpg") || name.endsWith(".GIF") || name.endsWith(".gif") || name.endsWith(".JPEG") || name.endsWith(".jpeg");
		}
	};
}
