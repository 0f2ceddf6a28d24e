/*
 * Lets the user tick MP3 files stored on the device, grouped by folder, and send their paths to
 * the server through the main activity. Building the view creates empty folder and file lists,
 * hands them to the adapter, and starts a background task. That task queries the media store for
 * audio/mpeg entries, derives each distinct parent folder, and queries that folder's direct files.
 * The task's post-execute step refreshes the adapter and closes the progress dialog. Child clicks
 * toggle a check flag on each file entry. The send button collects the checked entries and issues
 * one request with the paths and their summed size.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.socket.struct.SocketUserListData;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.adapter.Mp3InfoAdapter;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.Mp3FolderData;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Mp3PlayDialog
 * 
 * 파일명 : Mp3PlayDialog.java
 * 설 명 : 서버로 PNS 폰에 저장된 Mp3 파일을 전송하는 팝업
 */
@SuppressLint("ValidFragment")
public class Mp3PlayDialog extends DialogFragment {

	//Data Area
	private static final String tag = "Mp3PlayDialog"; //Tag명
	/**
	 * Parallel lists: entry i of _mp3folders is a folder, and entry i of _mp3files holds that
	 * folder's files. The send and child-click handlers index both lists by the same position, so
	 * the two lists must grow together.
	 */
	private ArrayList<Mp3FolderData> _mp3folders = new ArrayList<Mp3FolderData>(); 
	private ArrayList<ArrayList<Mp3FolderData>> _mp3files = new ArrayList<ArrayList<Mp3FolderData>>(); 

	//Layout Area
	protected MainActivity _mainActivity;

	//Button Area
	Button 					 _btntrans;	//전송버튼
	Button 					 _btncancel;//취소버튼 
	Button  				 _btnclose;	//닫기버튼
	Mp3InfoAdapter 			 _Mp3Adapter; //Mp3정보 어댑터
	AnimatedExpandableListView _listView; //Tree리스트 뷰

	// Provider자료 Cursor
	Cursor _providerCur;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is taken before the fragment's own setup, because it serves as the context
		// for the adapter, the content queries, the progress dialog and the send request.
		_mainActivity = (MainActivity)getActivity();
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Touching outside the dialog does not close it, so the dialog closes only through the
		// close, cancel or send buttons.
		dialog.setCanceledOnTouchOutside(false); 

		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The transparent window background lets the inflated layout supply its own background and
		// shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dialog;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.dialog_mp3_mylist, container, false);
		_listView 	= (AnimatedExpandableListView) view.findViewById(R.id.infolist);  	//list View
		_listView.setOnGroupClickListener(mOnGroupClickListener);
		_listView.setOnGroupExpandListener(mOnGroupExpandListener);
		_listView.setOnChildClickListener(mOnChildClickListener);

		_btntrans	= (Button) view.findViewById(R.id.btnmulti_mp3_trans_mp3); 
		_btncancel  = (Button) view.findViewById(R.id.btnmulti_mp3_cancel);
		_btnclose   = (Button) view.findViewById(R.id.btndialog_close);

		// The three buttons share one single-click listener, which dispatches on the clicked
		// view's id.
		_btntrans.setOnClickListener(TJButtonClickListener);
		_btncancel.setOnClickListener(TJButtonClickListener);
		_btnclose.setOnClickListener(TJButtonClickListener);

		initevent();

		return view;
	}

	/**
	 * 초기이벤트
	 */
	private void initevent() {
		// Fresh lists are made on each view creation. The adapter receives these same list
		// objects, which SearchTask later fills and passes back through refreshAdapter.
		_mp3folders = new ArrayList<Mp3FolderData>();
		_mp3files = new ArrayList<ArrayList<Mp3FolderData>>();
		//adapter생성
		_Mp3Adapter = new Mp3InfoAdapter(_mainActivity, R.layout.row_mp3folder,_mp3folders,R.layout.row_mp3file, _mp3files, 0);
		_listView.setAdapter(_Mp3Adapter);
		// Loading starts here, so the list stays empty behind the progress dialog until the
		// background query finishes.
		setList();
	}

	/**
	 * List 설정
	 */
	private void setList() 
	{
		SearchTask mp3list = new SearchTask();
		mp3list.execute();
	}

	/**
	 * LIKE 패턴용 문자 escape
	 */
	private static String escapeLike(String s) {
		// The backslash is escaped first, so the escapes added for % and _ are not doubled. For
		// example, "my_50%" becomes "my\_50\%", which matches literally under ESCAPE '\'.
		return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * 버튼 Listener
	 */
	OnSingleClickListener TJButtonClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {

			switch(v.getId())
			{
			case R.id.btnmulti_mp3_cancel:
			case R.id.btndialog_close: //Dialog 닫기
				dismiss();
				break;
			case R.id.btnmulti_mp3_trans_mp3: //선택한 파일 보내기 
				try
				{
					ArrayList<Mp3FolderData> temp = new ArrayList<Mp3FolderData>();
					boolean bEtcFile = false;
					String strEtc = "";
					// Every folder's children are scanned, and each checked entry is either
					// collected for sending or flagged as a file that cannot be sent.
					for(int i=0; i<_mp3folders.size(); i++)
					{
						for(int j=0; j<_mp3files.get(i).size(); j++)
						{
							if(_mp3files.get(i).get(j).is_blcheck())
							{
								//파일타입 얻기
								String strFileName = _mp3files.get(i).get(j).getPath().substring(_mp3files.get(i).get(j).getPath().lastIndexOf('/')+1, _mp3files.get(i).get(j).getPath().length());
								// A checked file whose name contains ".m4u" blocks the whole send.
								// The break leaves only the current folder's loop, so the last
								// such match found across folders is the name shown in the toast.
								if(strFileName.toLowerCase().contains(".m4u")){
									bEtcFile  = true;
									strEtc = strFileName;
									break;
								}else{
									temp.add(_mp3files.get(i).get(j));
								}
							}
						}		
					}
					if(bEtcFile == true)
					{
						Toast.makeText(_mainActivity, "["+strEtc+"] "+getResources().getString(R.string.strmulti_toast_transnotfile), Toast.LENGTH_SHORT).show();
						return;
					}
					if(temp.size() > 0){
						List<String> mp3List = new ArrayList<String>(); //전송할 파일List<>
						List<Mp3FolderData> transFileList = new ArrayList<Mp3FolderData>();
						// Entries built by the media-store query carry size 0, so they add nothing
						// to this total. Only entries built with a real file length raise it.
						int fileszie = 0;
						for(int i=0; i<temp.size(); i++)
						{
							mp3List.add(temp.get(i).getPath());
							fileszie += temp.get(i).get_size();
						}
						//서버 전송 코드
						_mainActivity.requestToKaraoke(0, 7100,
								(byte) 1,fileszie,							
								new SocketUserListData(7100, mp3List));
						// The dialog closes only when the activity reports a net status of 7. With
						// any other status it stays open and the selection is kept.
						if(_mainActivity.getNetStatus() == 7){
							dismiss();
						}
					}else{
						Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_notselfile), Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					TjLog.d("Exception",e.getMessage());
				}				
				break;
			}
		}
	};

	/**
	 * List group 펼침 listener
	 */
	ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() 
	{
		int previousGroup = -1;
		@Override
		public void onGroupExpand(int groupPosition) 
		{
		}
	};

	/**
	 * List group포지션 선택 이벤트
	 */
	ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() 
	{
		int lastClickedPosition = 0;
		@Override
		public boolean onGroupClick(ExpandableListView parent, final View v, final int groupPosition, long id)
		{
			Boolean isExpanded;
			// isExpanded holds whether the group will be open after this click, meaning it is
			// currently collapsed.
			isExpanded = !_listView.isGroupExpanded(groupPosition);

			// This gives accordion behaviour. Say group 2 is open: clicking 3 collapses 2 and
			// expands 3, while clicking 2 again collapses it and leaves it closed.
			_listView.collapseGroup(lastClickedPosition);
			if(isExpanded) {
				_listView.expandGroup(groupPosition);
			}
			lastClickedPosition = groupPosition;
			// Returning true consumes the click, so the list view's default toggle does not undo
			// the expand or collapse done above.
			return true;
		}
	};

	/**
	 * List child listener
	 */
	ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() 
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View view,int groupPosition, int childPosition, long id)
		{
			Mp3InfoAdapter.ViewChildWrapper viewChildWrapper = (Mp3InfoAdapter.ViewChildWrapper) view.getTag();
			// The flag on the data entry is what the send button reads. The checkbox is updated
			// alongside it so the visible row matches that flag.
			if(_mp3files.get(groupPosition).get(childPosition).is_blcheck())
			{
				_mp3files.get(groupPosition).get(childPosition).set_blcheck(false);
				viewChildWrapper.getChecked().setChecked(false);
			}else{
				_mp3files.get(groupPosition).get(childPosition).set_blcheck(true);
				viewChildWrapper.getChecked().setChecked(true);
			}

			return false;
		}
	};

	/**
	 * mp3 list array를 sync하게 돌리기 위한 비동기 Class
	 */
	private class SearchTask extends AsyncTask<String, Void, Boolean> {
		CustomProgressDialog _Progress;
		@Override
		protected void onPreExecute() 
		{
			// pre-process
			_Progress = new CustomProgressDialog(_mainActivity);
			_Progress.setText(getResources().getString(R.string.strcommon_loding));
			// The progress dialog cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			_Progress.setCancelable(false);
			_Progress.showDialog();
		}

		@Override
		protected Boolean doInBackground(String... params) 
		{
			//처리 프로세서
			setListDB();
			// doInBackground returns true unconditionally, because errors are caught inside
			// setListDB. The adapter refresh and progress dismissal therefore run after every
			// load.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			//처리 후 프로세서
			if(result){
				showSongListAdapter();
			}
		}

		/**
		 * 음악파일 선택을 위해 마운트 되어 있는 디렉토리 리스트를 구성하는 메소드  
		 */
		private void setListDB()
		{
			try
			{
				ArrayList<String> szPathList = new ArrayList<String>(); 
				String tempString = new String();
				String []item = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DISPLAY_NAME };
				// Only audio/mpeg rows are read here, and only their full path and file name.
				// These are used solely to work out which folders to show.
				_providerCur = _mainActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,item, "mime_type = ('audio/mpeg')", null, null);
				TjLog.d("setListDB", "_providerCur.getColumnCount() = "+_providerCur.getColumnCount());
				if(_providerCur != null && _providerCur.getCount() != 0){
					if(_providerCur.moveToFirst()){
						do{
							tempString = _providerCur.getString(0);
							TjLog.d("setListDB", "tempString : "+tempString);
							// Removing the display name from the full path leaves the folder with
							// its trailing slash. For example, "/sdcard/Music/a.mp3" minus "a.mp3"
							// gives "/sdcard/Music/".
							tempString = tempString.replace(_providerCur.getString(1), ""); 
							TjLog.d("setListDB", "tempString(replace) : "+tempString);

							// A linear scan over folders seen so far, so every MP3 in an
							// already-listed folder is skipped and each folder appears once.
							boolean bFind = false;
							for(int i=0; i<szPathList.size();i++)
							{
								if(tempString.equals(szPathList.get(i)))
								{ 
									TjLog.d("setListDB", "tempString : "+tempString);
									TjLog.d("setListDB", "szPathList.get(i) : "+szPathList.get(i));

									 bFind = true;
									 break;
								}
							}	
							TjLog.d("setListDB", "================================================");
							if(!bFind) 
							{ // 위의 경로 추출 후 list에 같은 경로 파일이 없을 때
								// The folder is added to _mp3folders just before its file list is
								// appended, which keeps both lists at the same index.
								// File("/sdcard/Music/").getName() yields "Music" as the group
								// label.
								szPathList.add(tempString); // 경로 추출 후 list에 추가 
								TjLog.d("setListDB", "bFind : "+bFind);
								String szPathName = new File(tempString).getName(); // 마지막 디렉토리 명 추출 
								TjLog.d("setListDB", "path : "+tempString);
								TjLog.d("setListDB", "tempString : "+tempString);
								TjLog.d("setListDB", "pathname :"+szPathName);
								// 트리 구조의 가장 상위에 뿌려줄 디렉토리 정보 추가 
								_mp3folders.add(new Mp3FolderData(tempString, szPathName));
								// 현재 필드에 일치되는 전체 음악 정보 list를 추출, 그리고 태그 정보를 하나씩 추가 
								setMp3FileList(tempString, szPathName,true,_mainActivity.getBaseContext());
								TjLog.d("setListDB", "================================================");
							}
						}while(_providerCur.moveToNext());
					}
				}
				// The cursor is held in a field shared across the task, and it is closed here
				// after its rows have been read.
				_providerCur.close();	
			}catch (Exception e) {
				TjLog.d(e.getMessage());
			}
		}

		private void setMp3FileList(String path, String name,boolean isMedia,Context context) {
			if(!isMedia){
				String szRecordPath;
				// On API levels above 28 the recordings folder is under the app's data directory.
				// Otherwise it is the constant path from FilePathConst.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
					szRecordPath = context.getDataDir() +File.separator+"TELDELOR"+File.separator+"recordfiles";
				}else{
					szRecordPath = FilePathConst.MY_RECORDING_PATH;
				}
				File mDir = new File(szRecordPath);
				if(mDir.exists()){
					File[] files = mDir.listFiles();
					if (files != null && files.length > 0) {
						ArrayList<Mp3FolderData> arrayList = new ArrayList<Mp3FolderData>();
						for(int i=0; i<files.length; i++){
							String name1 = files[i].getName();
							String path1 = files[i].getAbsolutePath();
							// The file length is cast from long to int for the entry's size field.
							int size = (int) files[i].length();
							arrayList.add(new Mp3FolderData(name1, path1, name, Uri.parse(path1), size));
						}
						_mp3files.add(arrayList);
					}
				}
			}else{
				Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
				ArrayList<Mp3FolderData> arrayList = new ArrayList<Mp3FolderData>();
				//where절 조건 생성 (경로는 인자로 전달)
				String strwhere = MediaStore.Audio.Media.DATA+" LIKE ? ESCAPE '\\' AND "+MediaStore.Audio.Media.DATA+" NOT LIKE ? ESCAPE '\\'";
				// The path is escaped so % and _ match literally, and files in subdirectories are
				// excluded so each file appears under only its own folder.
				// This query has no mime type filter.
				String escapedPath = escapeLike(path);
				// For path "/sdcard/Music/", the arguments are "/sdcard/Music/%" and
				// "/sdcard/Music/%/%", so "/sdcard/Music/a.mp3" matches and
				// "/sdcard/Music/sub/b.mp3" does not.
				String []whereArgs = { escapedPath+"%", escapedPath+"%/%" };
				//찾을 프로젝션 설정
				String []mp3projection = { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_ID,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.MIME_TYPE
				};
				Cursor musicCursor = _mainActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mp3projection, strwhere, whereArgs, null);
				//Cursor loop돌면서 파일 가져온다.
				if(musicCursor!=null && musicCursor.getCount() != 0){
					if(musicCursor.moveToFirst()){
						//컬럼명을 모든다.
						int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
						int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
						int albumId = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
						int pathColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);

						do{
							String strTitle = musicCursor.getString(titleColumn);
							String strPath = musicCursor.getString(pathColumn);
							long thisAlbumId = Long.parseLong(musicCursor.getString(albumId));
							Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, thisAlbumId);
							
							arrayList.add(new Mp3FolderData(strTitle, strPath, name, albumArtUri,0));

						}while(musicCursor.moveToNext());
					}
				}
				// In the media branch exactly one list is appended per call, even when empty, so a
				// folder with no matching rows still keeps its index aligned with _mp3folders.
				_mp3files.add(arrayList);
				musicCursor.close();
			}
		}

		private void showSongListAdapter()
		{
			// The adapter was already set in initevent, so this only reattaches it if the list
			// view has none.
			if(_listView.getAdapter() == null)
			{
				_listView.setAdapter(_Mp3Adapter);
			}
			// The refresh hands the adapter the lists filled on the background thread. This runs
			// on the UI thread after doInBackground returns.
			_Mp3Adapter.refreshAdapter(_mp3folders, _mp3files);
			if(_Progress.isShowing()){
				_Progress.dismiss();
			}
		}
	}

	/**
	 * mp3파일 리스트 filter
	 */
	private FilenameFilter filter = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			return !name.toLowerCase().endsWith(".m4a");
		}
	};
}
