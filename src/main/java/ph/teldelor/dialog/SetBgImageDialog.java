/*
 * A full-screen, non-cancelable dialog fragment that shows the stored background images as a grid
 * of checkable thumbnails, with a leading "add" tile that opens a gallery picker. Each load runs a
 * SearchTask: its onPreExecute empties the shared _photoData list, its background pass decodes a
 * thumbnail for each matching file in the background folder, and its onPostExecute appends those
 * rows, sorts them and refreshes _photoAdapter. Deleting checked images and a "99" result from the
 * picker both start a fresh load through setList. Listing and deleting must pick the same folder,
 * chosen by API level: the app data dir's "bg" above 28, otherwise a fixed constant path.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.tj.modcom.socket.packet.structs.PhotoList;
import kr.tj.modcom.util.AutoResetEvent;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.adapter.PhotoAdapter;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.data.PhotoData;

@SuppressLint("ValidFragment")
public class SetBgImageDialog extends DialogFragment {
	private static final String tag = "AlertDialog";
	/**
	 * Set only by the one-argument constructor, so it stays null when the framework recreates the
	 * fragment through the no-argument constructor.
	 */
	private CallBackListener _clickListner;
	public interface CallBackListener {
		public void onClick(String msg,List<String> selectedImageList);
	}
	GridView _gvImageView ;
	
	private static final int _APPDEL = 1;
	private static final int _BANDEL = 2;
	private static final int _BANTRANS = 3;
	
	Drawable _SELECTOR_CHECK, _SELECTOR_NONCHECK;
	Context _context;
	
	Button _btnDelImg;
	
    PhotoList _photoList;
    PhotoAdapter _photoAdapter;
    Cursor _providerCur ;
    
    private final int LIMIT_PHOTO_COUNT = 120;
    int _scrollpoint = 0;
    
    boolean _photoFlag = false;
    SearchTask _SearchTask;
    
    private ArrayList<PhotoData> _photoData = new ArrayList<PhotoData>();
    SetBgImageSelDialog pDialog ;
    
	String _btnFlag  = "0";
	
	private boolean _alertbl = true ;
	private int _alertFlag = 0 ;
	
	
	public SetBgImageDialog()
	{
	}

	public SetBgImageDialog(CallBackListener listener)
	{
		_clickListner = listener;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme);
		// A fragment restored from saved state closes itself at once rather than showing a grid
		// that was never loaded through this instance's own flow.
		if (savedInstanceState != null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Cancel is turned off both on the dialog and on the fragment, so the close button is the
		// only way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT) );
		setCancelable(false);
		return dialog;
	}	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_setbg_image, container, false);
        // Kept for the toasts, the content resolver and the background task, which all run after
        // the view exists.
        _context = getActivity();
        
		v.findViewById(R.id.btndialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();	
			}
		});
        
        _gvImageView = ((GridView)v.findViewById(R.id.gvImageList));
		_gvImageView.setOnItemClickListener(mItemClickListener);
		// Multiple choice lets several thumbnails be marked at once; the checked state itself
		// lives in each PhotoData item.
		_gvImageView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
       
		_btnDelImg = (Button)v.findViewById(R.id.btnmulti_delimg);
		
		_btnDelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// With nothing checked, a toast is shown and no confirmation dialog opens.
				if (_photoAdapter.getCheckedCount() == 0)
				{
					Toast.makeText(_context, getResources().getString(R.string.strmulti_toast_notselfile), Toast.LENGTH_SHORT).show();
					return ;
				}
				
				AlertObjectDialog pDialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
					@Override
					public void onClick(View view , Object value ) {
						// Only the left button, labelled yes, deletes; the right (no) button just
						// closes the prompt.
						if (view.getId() == R.id.commonpopup_leftbtn)
						{
							photoAppFileDel();
						}
					}
				},"") ;
				pDialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
				pDialog.setMidBtn(View.GONE,"");
				pDialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_no));
				pDialog.setMsgText(getResources().getString(R.string.strmulti_msgbox_imgdel_question));
				
				pDialog.setCancelable(false);
				pDialog.show(getFragmentManager(),"start");
			
			}
		});
		
       initevent();
       
       return v;
    }
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}

	private void initevent()
	{
		// A new list and adapter are made on each view creation, so any rows from an earlier view
		// are dropped before the first load.
		_photoData = new ArrayList<PhotoData>();
		_photoAdapter = new PhotoAdapter(_context, R.layout.row_multi_imagecheck, _photoData);
		_gvImageView.setAdapter(_photoAdapter);
		
		
		setList();
	}
	
    private void setList(){
    	TjLog.d(tag, "setList");
		
    	if(_SearchTask != null)
    	{
    		// An unfinished search is cancelled before a new one starts, because both would add
    		// their rows to the same _photoData list.
    		if(!_SearchTask.getStatus().equals(AsyncTask.Status.FINISHED)){
    			_SearchTask.syncCancel();
    		}
    	}
   		_SearchTask = new SearchTask();
   		_SearchTask.execute();
    }
  
		
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		{

			// The tile whose ID is "add" opens the picker; every other tile toggles its own
			// checked state.
			if(_photoAdapter.getItem(position).getID().equals("add"))   
			{	
				// Guards against a second tap opening the picker twice; callGalley resets the flag
				// when it returns.
				if(_photoFlag)
					return;
				_photoFlag = true;
				
				callGalley()	;	
				
			}
			else
			{
				// The view holder's checkbox is updated directly, so the tapped cell changes at
				// once without a full adapter refresh.
				PhotoAdapter.ImageViewHolder ivh = (PhotoAdapter.ImageViewHolder)v.getTag();
				if(_photoAdapter.getItem(position).getChecked())	
				{
					ivh._chkImage.setChecked(false);
					ivh._chkImage.setVisibility(View.INVISIBLE);
					_photoAdapter.getItem(position).setChecked(false);
				}
				else
				{
					for(int i=0;i<_photoAdapter.getCount();i++)
					{
						if(_photoAdapter.getItem(i).getChecked())	;
					}
					
					ivh._chkImage.setChecked(true);
					ivh._chkImage.setVisibility(View.VISIBLE);
					_photoAdapter.getItem(position).setChecked(true);
				}
				
			}
			_photoAdapter.chkExistItemChecked();	
		}
    };
    
	/**
	 * Orders rows by get_order ascending; Collections.sort is stable, so rows with equal order
	 * keep the order the folder listing gave them.
	 */
	private Comparator<PhotoData> _comparator = new Comparator<PhotoData>() {
		@Override
		public int compare(PhotoData o1, PhotoData o2) {
			if (o1.get_order() > o2.get_order())
				return 1;
			else if(o1.get_order() == o2.get_order())
				return 0;
			else
				return -1;
		}
	};
	private void setExistInKaraoke()
	{	    	
		Collections.sort(_photoData, _comparator);
	}

    
    private void callGalley() 
    {
      	int balbum = 1;
      	String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
      	String selection = "";
      	String[] selectionArgs = null;
      	String sortOrder = null;
        // Only the row count is used: the query checks that the device has at least one image
        // before the picker opens.
        final Cursor cursor =_context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        		projection, selection, selectionArgs, sortOrder );
        if(cursor != null &&cursor.getCount() != 0){
        	balbum = 1;
        }
        else{
        	Toast.makeText(_context, _context.getResources().getString(R.string.strtoast_common_notexist_image), Toast.LENGTH_SHORT).show();;
        	balbum = 0;
        }
        
        if(cursor != null)
        	cursor.close();
        if(balbum != 0)
        {
        	// Shown as a child fragment; its callback reloads the grid when it reports "99".
        	new SetBgImageSelDialog(mCallBackListener).show(getChildFragmentManager(), tag);
        	
        }
        _photoFlag = false;
    
    }
    
    SetBgImageSelDialog.CallBackListener mCallBackListener = new SetBgImageSelDialog.CallBackListener() {

   	@Override
   	public void onClick(String msg, List<String> selectedImageList) {

   		if(msg.equals("99")){
   			setList();
   		}
   	}
       
   };

   private void photoAppFileDel()
   {
	   for(int i=0; i< _photoAdapter.getCount();i++)
	   {
		   if(_photoAdapter.getItem(i).getChecked())	
		   {
			   // The same API-level rule as in setListDB builds the path, e.g. folder + "/" +
			   // "a.jpg"; the delete's boolean result is ignored and the loop goes on.
			   FileManagerExt.fileDelete_returnboolean((Build.VERSION.SDK_INT > 28 ? _context.getDataDir() + "/bg" : FilePathConst.APP_WIFIVIDEO_BG_PATH) +"/"+_photoAdapter.getItem(i).get_fileName());
		   }
	   }
	   Toast.makeText(_context,getResources().getString(R.string.strmulti_msgbox_imgdel_complete), Toast.LENGTH_SHORT).show();
	   // Reloading rebuilds the grid from the folder, so deleted files drop out and all check
	   // marks are cleared.
	   setList();
   }
   
   
   /**
    * Builds thumbnail rows off the UI thread into its own rows list and hands them to _photoData
    * only in onPostExecute, so the adapter's list is never touched from the background thread.
    */
   private class SearchTask extends AsyncTask<String, Void, Boolean>{
    	CustomProgressDialog _Progress;
    	/**
    	 * Set when the background pass ends or stops early on cancel; syncCancel waits on it.
    	 */
    	AutoResetEvent _autoResetEvent = new AutoResetEvent(false);
    	ArrayList<PhotoData> rows = new ArrayList<PhotoData>();
    			
    	@Override
    	protected void onPreExecute(){
    		// The list is emptied on the UI thread; onPostExecute refills it from the rows the
    		// background pass built.
    		_photoData.clear();
    		_Progress = new CustomProgressDialog(_context);
    		_Progress.setText(getResources().getString(R.string.strcommon_loding));
    		_Progress.setCancelable(false);
    		
    		if(!_Progress.isShowing())
    			_Progress.showDialog();
       	}    
    	
		@Override
		protected Boolean doInBackground(String... params) {
    		TjLog.d(tag, "Thred doInBackground");
    		
    		setListDB();
    		_autoResetEvent.set();
  			return true;
		}
		
    	protected void onPostExecute(Boolean result) {
			showSongListAdapter();
			TjLog.d(tag, "onPostExecute");
    	}    
    	
    	/**
    	 * cancel(false) does not interrupt the thread, so this then blocks the caller for up to
    	 * 3000 ms until the background loop notices isCancelled and signals the event. Exceptions
    	 * are swallowed and the cancel result is returned.
    	 */
    	public boolean syncCancel() {
    		boolean result = false;
    		try {
    			result = super.cancel(false);
    			_autoResetEvent.waitOne(3000);
    		} catch (Exception e) {
    		}
    		return result;
    	}

    	@Override 
    	protected void onCancelled() { 

    		// After a cancel, AsyncTask calls this instead of onPostExecute, so the progress
    		// dialog must be closed here too.
    		if(_Progress.isShowing()) {
    			_Progress.dismiss();
    		}
    		super.onCancelled();
    	}
    	
    	private void setListDB(){
    		    
    		File dir = new File(Build.VERSION.SDK_INT > 28 ? _context.getDataDir() + "/bg" : FilePathConst.APP_WIFIVIDEO_BG_PATH);
    		if (!dir.exists()) 
    			dir.mkdirs();
    		
    		// The "add" tile goes first in rows with no bitmap, before any file is read.
    		rows.add(new PhotoData(-1, "add",false, "", null));
    		
    		// listFiles returns null when the folder can't be read, so the null check covers that
    		// as well as an empty folder.
    		File[] files = dir.listFiles(filter);
    		if (files != null && files.length > 0)
    		{ 	

    			for ( File f : files) 
    			{ 
    			
    				// Checked once per file, so a cancel takes effect before the next decode, not
    				// during one.
    				if(isCancelled()){
    					_autoResetEvent.set();
    					return;
    				}
    				
    				String fileName = f.getName();
    				String filePath = f.getPath();
    				TjLog.d(filePath);
    				BitmapFactory.Options options = new BitmapFactory.Options();
    				AssetFileDescriptor afd = null; 
    				Bitmap bit = null;
    				
    				try 
    				{
    					afd =  _context.getContentResolver().openAssetFileDescriptor(Uri.fromFile(f), "r");
    					// The first decode reads only the image size, with no pixels, so the scale
    					// can be chosen before the real bitmap is allocated.
    					options.inJustDecodeBounds = true;
    					BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(),null,options);
    					
    					// Downsample so the thumbnail's longer side is at most about 256px
    					int scale = 1;
    					if (options.outHeight > 256  || options.outWidth > 256 )
    					{
							// E.g. 1000x600: max 1000 / 256.0 = 3.906, ceil gives 4; 200x300: 300
							// / 256.0 = 1.17, ceil gives 2; 200x200 skips this and keeps 1.
							scale = (int) Math.ceil(Math.max(options.outHeight, options.outWidth) / 256.0);
    					}
    						
    					options.inSampleSize = scale;
    					options.inJustDecodeBounds = false;    					
    					bit = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(),null,options);  				    					

    					// Any failure to open or decode lands in the empty catch, so that file is
    					// left out and the finally block still closes the descriptor.
    					rows.add(new PhotoData(fileName, false, filePath, bit));	
    					
				    } 
				    catch ( Exception e ) { 
				  	} 
				    finally {
				    	if (afd != null) {
				    		try { afd.close(); } catch (Exception e) { }
				    	}
				    }
	    				
    			} 
    			
	    	} 
    		
    	}
    	
    	private void showSongListAdapter(){

    		_photoData.addAll(rows);
    		// Sorting after the append puts the merged list in order before the adapter is told of
    		// it.
    		setExistInKaraoke();
    		
    		if(_gvImageView.getAdapter() == null){
    			_gvImageView.setAdapter(_photoAdapter);
    		}    		
    		
			_photoAdapter.notifyDataSetChanged(_photoData);
			
			TjLog.d(tag, "_progress is showing:" + _Progress.isShowing());
    		if(_Progress.isShowing()) {
    			_Progress.dismiss();
    		}
    		
    	}    	
    }	    
   
   
   private FilenameFilter filter = new FilenameFilter() { 
   	// Only exact lower- or upper-case endings match, so "photo.jpg" and "PHOTO.JPEG" are accepted
   	// but "photo.Jpg" and "photo.png" are not.
   	public boolean accept( File f, String s ) { return (( s.endsWith ( ".JPG" ) ) || ( s.endsWith ( ".jpg" ) ) || ( s.endsWith ( ".GIF" ) ) || ( s.endsWith ( ".gif" ) ) || ( s.endsWith ( ".JPEG" ) ) || ( s.endsWith ( ".jpeg" ) ));} 
   	};
   
}
