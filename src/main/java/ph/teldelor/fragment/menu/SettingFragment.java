/*
 * Manages the background setting for video: it chooses between an image and a downloaded video as
 * the background and keeps the choice as wifi_video_bg_type in a private preferences file (0 for
 * image, 1 for video). A download button either downloads or deletes that video. Each time the
 * view is created, a background task queries the web service for the video's file info, stores it
 * as the download button's tag, and sets the button's text to delete or download depending on
 * whether the file exists. The click handlers read that tag, so while it is still null they ask
 * the user to retry and restart the query. Download progress comes back through
 * receiverFromWebCom, which drives the circular progress dialog and queries the file info again
 * once a download ends, fails or is cancelled.
 */
package ph.teldelor.fragment.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.customview.CustomProgressBarCircle;
import ph.teldelor.data.DownLoadFileInfo;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.dialog.SetBgImageDialog;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;
import ph.teldelor.webcom.AbsDownloadUtility;
import ph.teldelor.webcom.IDownloadReciever;
import ph.teldelor.webcom.WebComManager;
import ph.teldelor.xmlparse.DataRow;
import ph.teldelor.xmlparse.DataTable;

/**
*  \class SettingFragment
* 
*  \brief SettingFragment
*  \details
*  [설정]Fragment
*/
public class SettingFragment extends AbsMenuBaseFragment implements IDownloadReciever{
	private final String TAG="SettingFragment";
	private Button _manImg,_videoDown;
	private CenteredIconButton _selBgv,_selImg;
	/**
	 * Created in onCreateView. The web callbacks that drive it therefore assume the view already
	 * exists.
	 */
	CustomProgressBarCircle _customProgressBarCircle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate. getBGVInfo's log lines use it as their tag.
		_menu= AbsMenuBaseFragment.MenuList.TELOPSETTING;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.frag_setting, container, false);
		_videoDown=(Button)v.findViewById(R.id.btn_video_down);
		_videoDown.setOnClickListener(_onClickListener);
		_selImg=(CenteredIconButton)v.findViewById(R.id.btn_bg_sel_img);
		_selImg.setOnClickListener(_onClickListener);
		_selBgv=(CenteredIconButton)v.findViewById(R.id.btn_bg_sel_bgv);
		_selBgv.setOnClickListener(_onClickListener);
		_manImg=(Button)v.findViewById(R.id.btn_img_man);
		_manImg.setOnClickListener(_onClickListener);
		_mainActivity.setCurrentMenu(this,getResources().getString(R.string.strtitle_telopsetting));
		// Restores the saved choice. A stored 1 selects the video button; anything else, including
		// the default 0 when nothing is stored, selects the image button.
		SharedPreferences pref=_mainActivity.getSharedPreferences("prefer_name_wifi_video_config",Activity.MODE_PRIVATE);
		if(pref.getInt("wifi_video_bg_type",0)==1){
			_selBgv.setSelected(true);
			_selImg.setSelected(false);
		}else{
			_selBgv.setSelected(false);
			_selImg.setSelected(true);
		}
		// Pressing the progress display in state 3 also cancels the video download through the
		// activity. Every state closes the progress display.
		_customProgressBarCircle = new CustomProgressBarCircle(_mainActivity, new CustomProgressBarCircle.ProgCallBackListener(){
			@Override
			public void onClick(View v, int state) {
				switch(state){
				case 3:
					_mainActivity.cancelBGV();
				break;
				default:break;
				}
				_customProgressBarCircle.setProgressEnd();
				
			}
		});
        v.findViewById(R.id.btnminiremocon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_mainActivity.selectPopMenu(AbsMenuBaseDialogFragment.dMenuList.REMOCON);
			}
		});
		InitComToKaraoke();
		// Starts the file-info query that fills in the download button's tag and text. Until the
		// query finishes, the tag is null.
		getBGVInfo();
		return v;
	}
	
	
    @Override
    public void recieveFromSocket(int mMsgType,AbsSocketClientManager.CallBackData cbd){
    	cbd.get_cmd();
    	int subCode=cbd.get_bodytype();
		if(mMsgType == 102){
			if(subCode == 1)return;
			if(subCode == 9)return;
			if(subCode == 3){
				int settingStatus=(Integer)cbd.get_data();
			}
		}
    }    
    @Override
    public void recieveFromService(int pers,Object param){
    }

	View.OnClickListener _onClickListener= new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			DownLoadFileInfo df;
			switch(v.getId()){
			case R.id.btn_img_man:{
				new SetBgImageDialog(new SetBgImageDialog.CallBackListener() {
					@Override
					public void onClick(String title, List<String> slist) {
					}
				}).show(getFragmentManager(),"bgdialog");
			};break;
			case R.id.btn_bg_sel_img:{
				SharedPreferences pref=_mainActivity.getSharedPreferences("prefer_name_wifi_video_config",Activity.MODE_PRIVATE);
				// commit writes synchronously, so the stored type is saved before the buttons
				// change.
				pref.edit().putInt("wifi_video_bg_type", 0).commit();
				_selBgv.setSelected(false);
				_selImg.setSelected(true);
			};break;
			case R.id.btn_bg_sel_bgv:{
				// Reads the file info from the download button rather than the clicked button,
				// because only the download button carries the tag.
				df=(DownLoadFileInfo)_videoDown.getTag();
				if(df==null){
					Toast.makeText(_mainActivity, getResources().getString(R.string.strtoast_common_badnetwork_retry), Toast.LENGTH_SHORT).show();
					getBGVInfo();
					return;
				}
				// The video background can be chosen only once the file exists. Otherwise the
				// stored type stays unchanged.
				if(!(df.get_existCode() == DownLoadFileInfo.DownLoadFileOption.EXIST)){
					Toast.makeText(_mainActivity, getResources().getString(R.string.frag_setting_bt_singerwriter_video_notexist), Toast.LENGTH_SHORT).show();
					break;
				}
				SharedPreferences pref=_mainActivity.getSharedPreferences("prefer_name_wifi_video_config",Activity.MODE_PRIVATE);
				pref.edit().putInt("wifi_video_bg_type", 1).commit();
				_selBgv.setSelected(true);
				_selImg.setSelected(false);
			};break;
			
			case R.id.btn_video_down:{/*동영상 download*/
				df=(DownLoadFileInfo)v.getTag();
				if(df==null){
					Toast.makeText(_mainActivity, getResources().getString(R.string.strtoast_common_badnetwork_retry), Toast.LENGTH_SHORT).show();
					getBGVInfo();
					return;
				}
				// One button serves both actions. An existing file is offered for deletion, and a
				// missing one is downloaded through the activity.
				boolean exist=(df.get_existCode() == DownLoadFileInfo.DownLoadFileOption.EXIST);
				if(exist){
					AlertObjectDialog dlgAlert=  new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {
						@Override
						public void onClick(View v,Object obj) {
							DownLoadFileInfo df=(DownLoadFileInfo)obj;
							switch(v.getId()){
							case R.id.commonpopup_leftbtn:{
								// The file path is the app's data directory plus /bg when the SDK
								// level is above 28, and the fixed path constant otherwise. For
								// example, on API 29 the first form is used.
								if(FileManagerExt.fileDelete_returnboolean((Build.VERSION.SDK_INT > 28 ? _mainActivity.getDataDir() + "/bg" : FilePathConst.APP_WIFIVIDEO_BG_PATH)+File.separator+df.get_fileName())){
									Toast.makeText(_mainActivity, getResources().getString(R.string.frag_setting_bt_singerwriter_img_delete_ok), Toast.LENGTH_SHORT).show();
									_videoDown.setText(getResources().getString(R.string.frag_setting_bt_singerwriter_img_down));
								}else{
									Toast.makeText(_mainActivity, getResources().getString(R.string.frag_setting_bt_singerwriter_img_delete_error), Toast.LENGTH_SHORT).show();
								}
								// After any deletion attempt, whether it succeeded or not, the
								// info is fetched again and the background falls back to the
								// image.
								getBGVInfo();
								SharedPreferences pref=_mainActivity.getSharedPreferences("prefer_name_wifi_video_config",Activity.MODE_PRIVATE);
								pref.edit().putInt("wifi_video_bg_type", 0).commit();
								_selBgv.setSelected(false);
								_selImg.setSelected(true);
							};break;
							default:break;
							}
						}
					},(DownLoadFileInfo)df);
					dlgAlert.setLeftBtn(View.VISIBLE,getResources().getString(R.string.strcommon_yes));
					dlgAlert.setMidBtn(View.GONE,"");
					dlgAlert.setRightBtn(View.VISIBLE,getResources().getString(R.string.strcommon_no));
					dlgAlert.setMsgText(getResources().getString(R.string.frag_setting_bt_singerwriter_img_delete_msg));
					dlgAlert.setCancelable(false);
					dlgAlert.show(getFragmentManager(),"videodelete");
				}else{
					_mainActivity.downBGV(df);
				}
			}break;
			}
		}
	};
	
	/**
	 * Holds the latest info check so that a new request can cancel one still running.
	 */
	private ChkBGVInfoTask _chkBGVInfoTask;

	/* restarts the background video info check, cancelling any unfinished one */
	private void getBGVInfo(){
		TjLog.d(_menu.toString(),"getBGVInfo");
		// A cancelled AsyncTask does not run onPostExecute, so an older result cannot overwrite
		// the button text set by the newest one.
		if(_chkBGVInfoTask!=null && _chkBGVInfoTask.getStatus()!=AsyncTask.Status.FINISHED){
			_chkBGVInfoTask.cancel(true);
		}
		_chkBGVInfoTask=new ChkBGVInfoTask();
		_chkBGVInfoTask.execute(new String[0]);
	}

    private class ChkBGVInfoTask extends  AsyncTask<String, Void, Boolean>{
		@Override
		protected Boolean doInBackground(String... filename) {
			// Runs off the main thread. The result says whether the file info reports the video as
			// existing.
			return getBGVInfo();
		}
		@Override
		protected void onPostExecute(Boolean exist) {
			// The button's resources, as the screen may be gone (turned or left) by the time it ends.
			if(exist){
				_videoDown.setText(_videoDown.getResources().getString(R.string.frag_setting_bt_singerwriter_img_delete));
				_videoDown.setSelected(true);
			}else{
				_videoDown.setText(_videoDown.getResources().getString(R.string.frag_setting_bt_singerwriter_img_down));
				_videoDown.setSelected(false);
			}
		}
		
		/**
		 * Sets the tag here in the background, so the click handlers see it only after the web
		 * query returns.
		 */
		private Boolean getBGVInfo(){
			try{
				/* select get table */
				DataTable m=WebComManager.getWebCom(0).getBGVInfo().get_reVal() ;
		    	// When the query returns no table, a tag is still set using the shorter
		    	// constructor, so the click handlers get an object. Its exist code decides the
		    	// result.
		    	if(m==null){/*select: error*/
		    		DownLoadFileInfo df=new  DownLoadFileInfo(
		    				"",
		    				"0",
		    				_mainActivity.getBaseContext());
					_videoDown.setTag(df);
					return (df.get_existCode() == DownLoadFileInfo.DownLoadFileOption.EXIST);
		    	}
		    	SparseArray<DataRow> nmData=m.get_rows();
		    	// An empty table returns false without setting a tag, so whatever tag an earlier
		    	// run left, or null, stays in place.
		    	if(nmData.size()<1){/*select: ok but no data*/
		    		return false;
		    	}else{
		    		// Only the first row is used. Its FilePath, FileName and FileSize columns are
		    		// read as Strings.
		    		DownLoadFileInfo df=new  DownLoadFileInfo(
		    				(String)nmData.get(0).getValue("FilePath"),
		    				(String)nmData.get(0).getValue("FileName"),
		    				(String)nmData.get(0).getValue("FileSize"),
		    				_mainActivity.getBaseContext());
					_videoDown.setTag(df);
					return (df.get_existCode() == DownLoadFileInfo.DownLoadFileOption.EXIST);
		    	}
			}catch(Exception e){
				e.printStackTrace();
				TjLog.d(_menu.toString(),"getBGVInfo:"+e.getMessage());
				return false;
			}
		}
	}
    
    
    private void InitComToKaraoke(){
    }


	@Override
	public void receiverFromWebCom(int queryId,AbsDownloadUtility.CallBackData cbd) {
		int cmd	= cbd.get_cmd();
		int subCode=cbd.get_bodytype();
		TjLog.d(String.format("cmd:%d,mMsgTyp:%d,subCode:%d", cmd,queryId,subCode));
		// Only command 3 is handled. queryId 0 carries progress events and queryId 1 carries
		// errors and cancellation, and each is split further by subCode.
		if(cmd == 3){
			if(queryId == 0){
				switch(subCode){
				case 0:{/*WEB_SUB_START_ALL*/
					TjLog.d(TAG,"WEB_SUB_START_ALL");
					int max=(Integer)cbd.get_data();
					// A second start-all event while the dialog is already showing is ignored, so
					// the total from the first event is kept.
					if(_customProgressBarCircle.isShowing()) return;
					_customProgressBarCircle.show();
					_customProgressBarCircle.setCmd(cmd);
					_customProgressBarCircle.setTotal(max);
				};break;
				case 1:{/*WEB_SUB_START*/
					TjLog.d(TAG,"WEB_SUB_START");
					if(_customProgressBarCircle!=null){
						// Shows the dialog if the start-all event was missed, then sets the
						// per-file maximum before the pre-execute display.
						if(!_customProgressBarCircle.isShowing())_customProgressBarCircle.show();
						ProcessingFileInfo pri=(ProcessingFileInfo)cbd.get_data();
						_customProgressBarCircle.setMax(pri);
						_customProgressBarCircle.dispPreExcute(pri);
					}
				};break;
				case 2:{/*WEB_SUB_PROGRESS*/
					if(_customProgressBarCircle!=null){
						ProcessingFileInfo pri=(ProcessingFileInfo)cbd.get_data();
						_customProgressBarCircle.setProgress(pri);
					}
				};break;
				case 5:{/*WEB_SUB_PREEXECUTE*/
					TjLog.d(TAG,"WEB_SUB_PREEXECUTE");
					if(_customProgressBarCircle!=null){
						ProcessingFileInfo pri=(ProcessingFileInfo)cbd.get_data();
						_customProgressBarCircle.dispPreExcute(pri);
					}
				};break;
				case 3:{/*WEB_SUB_END*/
					TjLog.d(TAG,"WEB_SUB_END");
				};break;
				case 4:{/*WEB_SUB_END_ALL*/
					_customProgressBarCircle.setProgressFinish();
					TjLog.d(TAG,"WEB_SUB_END_ALL");
					// A finished download runs the info check again, so the button switches to its
					// delete text and gets a fresh tag.
					getBGVInfo();
				};break;
				}
			}else if(queryId == 1){
				switch(subCode){
				case 1:{/*WEB_ERROR*/
					int code=(Integer)cbd.get_data();
					_customProgressBarCircle.setProgressErrEnd(
							getResources().getString(R.string.strtoast_common_download_err));
					// Errors and exceptions both end the progress display with a message, then
					// rebuild the button's tag and text from a fresh query.
					getBGVInfo();
				};break;
				case 0:{/*WEB_EXCEPTION*/
					String excep=(String)cbd.get_data();
					_customProgressBarCircle.setProgressErrEnd(excep);
					getBGVInfo();
				};break;
				case 2:{/*WEB_CANCEL*/
					Toast.makeText(_mainActivity, getResources().getString(R.string.strtoast_common_download_cancel), Toast.LENGTH_SHORT).show();
					_customProgressBarCircle.setProgressEnd();
					// A cancel closes the progress without an error message and still refreshes
					// the file info.
					getBGVInfo();
				};break;
				}
			}
		}
	}

}
