/*
 * Runs the app's first screen: it checks runtime permissions, prepares the local databases and
 * default background images, and then runs StartTask off the main thread to talk to the web
 * service. The background task moves old files into MediaStore on newer Android versions,
 * registers the FCM token and checks the app version. If that check passes, it also uploads play
 * and connect logs, stores the common notice and ad info, and applies song database changes. The
 * task returns a two-element array of a task tag and a result code. showview turns that pair into
 * either a jump to MainActivity or one of the numbered alert dialogs. _saveInstanceState, _result
 * and _showflag let a result that arrives while the activity is stopped be shown again in
 * onResume.
 */
package ph.teldelor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.common.FileManager;
import ph.teldelor.common.FileManagerExt;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.common.TjPackageManager;
import ph.teldelor.data.PlayLogData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.AlertObjectDialog;
import ph.teldelor.filemanager.DBFileManager;
import ph.teldelor.webcom.IWebComRequest;
import ph.teldelor.webcom.WebComManager;
import ph.teldelor.xmlparse.DataRow;
import ph.teldelor.xmlparse.DataTable;
import ph.teldelor.xmlparse.ReValDataSet;
import ph.teldelor.xmlparse.ReValString;

public class StartActivity extends FragmentActivity {
	private static final String TAG = "StartActivity";
	/**
	 * Tags placed in element 0 of the array StartTask returns; showview compares against them to
	 * decide which set of result codes applies.
	 */
	private final String TASK_VERCHECK = "versionCheck";
	private final String TASK_UPDATE_SONGDATA = "updateSongData";
	private final String TASK_UPDATE_NOTICE = "noticeinfo";
	private final String TASK_UPDATE_MODEL = "updatemodelData";

	/* GCM 개인 ID */
	String _RegID = "";

	ProgressBar _progress;
	TextView _tvLoadMsg;
	/**
	 * True from onStop until the next onStart. While it is true, showview stores the result
	 * instead of opening dialogs or starting another activity.
	 */
	private boolean _saveInstanceState;
	/**
	 * Copied from _saveInstanceState by showview. It is true only when a result came in while the
	 * activity was stopped, and onResume then replays _result.
	 */
	private boolean _showflag = false;

	/* activity resume 후 정보 보여 주기 */
	String[] _result = null;

	/* Context */
	Context _context;
	/**
	 * FCM message text from the launch intent or from a later "FCM" intent. goMain forwards it to
	 * MainActivity when it is not empty.
	 */
	String _gcmMsg;

	//wifi video 배경화면 카피 플래그
	private final boolean WIFI_VIDEO_IMG_COPY_TRUE 		= true;
	private final boolean WIFI_VIDEO_IMG_COPY_FALSE 	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_saveInstanceState = false;

		// Looks for a running task whose root is MainActivity. If that task already holds more
		// than one activity, the main screen is in use, so this launch finishes at once and
		// startup is not run again.
		ActivityManager mngr = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(Integer.MAX_VALUE);

		for(ActivityManager.RunningTaskInfo task : taskList) {
			if(task.baseActivity.getClassName().equals(getPackageName() +".MainActivity")) {
				if(task.numActivities > 1) {
					finish();
					return;
				}
			}
		}

		Intent intent = getIntent();
		// The message may be null when the activity was not started from a notification; goMain
		// checks for both null and empty.
		_gcmMsg = intent.getStringExtra("FCM_KEY_MSG");
		Configuration config = getResources().getConfiguration();
		// Set Content View
		setContentView(R.layout.activity_start);

		// Keeps the screen on while the loading work runs; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_progress = findViewById(R.id.commonprogbar);
		_tvLoadMsg = findViewById(R.id.start_loading);
		_context = this;

		TjLog.d(TAG, "onCreate");

		// checkPermission either calls initAction directly or defers it to
		// onRequestPermissionsResult, so startup begins only once every requested permission is
		// granted.
		checkPermission();

		startGCM();
	}

	/**
	 * On API 23 and above, initAction runs only if all ten permissions are already granted;
	 * otherwise it asks for the same ten with request code 300. Below 23, permissions are granted
	 * at install, so initAction runs at once.
	 */
	@TargetApi(23)
	private void checkPermission() {
		TjLog.d(TAG, String.format(
				"[checkPermission] Build.VERSION = %d( > 23 -> checkPermission)"
				, Build.VERSION.SDK_INT
		));
		if (Build.VERSION.SDK_INT >= 23) {
			// ANDROID 6.0 퍼미션 확인
			if (    PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_CONTACTS)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.CAMERA)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.RECORD_AUDIO)
					&& PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
			) {
				initAction();
			} else {

				// Shows a short toast first only when the system reports that a rationale should
				// be shown for storage write access.
				if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Toast.makeText(this, "Read/Write external storage", Toast.LENGTH_SHORT).show();
				}
				// The request code 300 must match the check in onRequestPermissionsResult, which
				// expects results for these ten permissions.
				requestPermissions(new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
						, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION
						, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
						, Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS
						, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_CONTACTS
				}, 300);
			}
		} else {
			// ANDROID 6.0 미만 버전
			initAction();
		}
	}
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {

		// Continues only when at least ten results came back and the first ten are all granted.
		// For example, nine grants and one denial fail the check, initAction never runs, and the
		// screen stays on the loading view.
		if (requestCode == 300) {
			// Grant permission to all requests
			if (grantResults.length > 9
					&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[1] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[2] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[3] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[4] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[5] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[6] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[7] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[8] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[9] == PackageManager.PERMISSION_GRANTED)
			) {
				initAction();
			}
			// permission denied always =  permissionGrant[*] = -1
			else {
				TjLog.d(TAG, "[onRequestPermissionsResult] Permission always deny");
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			if (intent.getAction() != null && intent.getAction().equals("FCM")) {
				// Replaces the stored message only for intents whose action is "FCM", so the next
				// goMain forwards the newest one.
				_gcmMsg = intent.getExtras().getString("FCM_KEY_MSG");
			}
			TjLog.d(TAG,"gcm:"+_gcmMsg);
		}
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		TjLog.d(TAG,"onStop");
		// Marks the activity as stopped so a result from the background task is held until it is
		// visible again.
		_saveInstanceState = true;
		super.onStop();
	}

	@Override
	protected void onStart() {
		TjLog.d(TAG,"onStart");
		// Cleared before onResume, so the replay in onResume is allowed to open dialogs or move
		// on.
		_saveInstanceState = false;
		super.onStart();
	}

	@Override
	protected void onResume() {
		TjLog.d(TAG,"onResume");
		super.onResume();

		// Replays a result that showview stored while stopped. Trace: the task finishes during
		// onStop, so showview sets _showflag true and returns. onStart resets _saveInstanceState
		// to false, and this call runs showview again with the same array.
		if (_showflag) {
			if (_result != null && _result.length > 0) {
				showview(_result);
			}
		}
	}

	/**
	 * Only logs the stored registration ID; token registration with the server is done in
	 * StartTask.doInBackground.
	 */
	private void startGCM() {
		TjLog.d(TAG,"regID:"+_RegID);
		if(!_RegID.equals(""))
		{
		}
	}

	/**
	 * Prepares local data and then starts the network work. It runs after permissions are granted
	 * and again when the network dialog's retry button is pressed.
	 */
	private void initAction() {
		TjLog.d(TAG, String.format("[initAction] "));
		GlobalVar.getInstance().initialize();


		// 기존 DB가 있으면 삭제
		DBFileManager.getInstance().deleteDB(this ,"TJSongData.db");

		// Each named database goes through DBFileManager.isCheckDB before any query touches it.
		// The old TJSongData.db is deleted just above, and the song data is kept in
		// TJSongData_New.db.
		DBFileManager.getInstance().isCheckDB(this ,"TJCommonData.db");
		DBFileManager.getInstance().isCheckDB(this ,"TJUserData.db");
		DBFileManager.getInstance().isCheckDB(this ,"TJSongData_New.db");
		DBFileManager.getInstance().isCheckDB(this ,"TJLogData.db");
		DBFileManager.getInstance().isCheckDB(this ,"TJConnectLogData.db");
		DBFileManager.getInstance().isCheckDB(this ,"TJAdData.db");

		//wifi video 배경화면 디폴트 이미지 카피
		SharedPreferences prefer = getSharedPreferences("prefer_name_wifi_video_config", Context.MODE_PRIVATE);
		// The copy runs once per install. The flag is set to TRUE after all five images are
		// copied, so later runs, including network retries, skip this block.
		boolean bgDnFlag = prefer.getBoolean("wifi_video_bg_downflag", WIFI_VIDEO_IMG_COPY_FALSE);
		if (bgDnFlag == WIFI_VIDEO_IMG_COPY_FALSE) {
			// From API 29 on, the images go under the app's private data directory; earlier
			// versions use the shared path from FilePathConst.
			if (Build.VERSION.SDK_INT > 28) {
				FileManager.copyBgDefalutImg(this, _context.getDataDir() + "/bg", "Wi-Fi_Video_Image01.jpg");
				FileManager.copyBgDefalutImg(this, _context.getDataDir() + "/bg", "Wi-Fi_Video_Image02.jpg");
				FileManager.copyBgDefalutImg(this, _context.getDataDir() + "/bg", "Wi-Fi_Video_Image03.jpg");
				FileManager.copyBgDefalutImg(this, _context.getDataDir() + "/bg", "Wi-Fi_Video_Image04.jpg");
				FileManager.copyBgDefalutImg(this, _context.getDataDir() + "/bg", "Wi-Fi_Video_Image05.jpg");
			} else {
				FileManager.copyBgDefalutImg(this, FilePathConst.APP_WIFIVIDEO_BG_PATH, "Wi-Fi_Video_Image01.jpg");
				FileManager.copyBgDefalutImg(this, FilePathConst.APP_WIFIVIDEO_BG_PATH, "Wi-Fi_Video_Image02.jpg");
				FileManager.copyBgDefalutImg(this, FilePathConst.APP_WIFIVIDEO_BG_PATH, "Wi-Fi_Video_Image03.jpg");
				FileManager.copyBgDefalutImg(this, FilePathConst.APP_WIFIVIDEO_BG_PATH, "Wi-Fi_Video_Image04.jpg");
				FileManager.copyBgDefalutImg(this, FilePathConst.APP_WIFIVIDEO_BG_PATH, "Wi-Fi_Video_Image05.jpg");
			}
			SharedPreferences.Editor editor = prefer.edit();
			editor.putBoolean("wifi_video_bg_downflag", WIFI_VIDEO_IMG_COPY_TRUE);
			// commit writes synchronously, so the flag is saved before the network check below can
			// start the background task.
			editor.commit();
		}

		// DB 업데이트 이력 확인(Y/N)
		String checkUpgrade = SQLiteHandler.getInstance(this).getCheckUpgrade();
		// An empty upgrade marker from the user database means the new song database has not been
		// updated yet, so DBFileManager.updateDB is run on it.
		if (TextUtils.isEmpty(checkUpgrade)) {
			// 신형 DB 파일 업데이트
			DBFileManager.getInstance().updateDB(_context ,"TJSongData_New.db");
		}

		// 네트워크 체크
		if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// With no connection, dialog 4 offers a retry, which calls initAction again, or a
			// cancel, which goes to the main screen without syncing.
			showAlertDlg(4);
		}
		else {
			asyncAction();
		}
	}

	private void asyncAction() {
		TjLog.d(TAG, String.format(" mAppName = '%s', mAppVersion = '%d'"
				, getPackageName()
				, TjPackageManager.getInstance().getVersionCode(this)
		));
		// The installed version code is passed as a string and reaches doInBackground as arg[0]
		// for the version check.
		StartTask st = new StartTask();
		st.execute(String.valueOf(TjPackageManager.getInstance().getVersionCode(this)));
	}

	/**
	 * Runs the server conversation in the background. Each stage reports progress as a pair of
	 * message text and bar position, and the final result is a task tag plus result code for
	 * showview.
	 */
	private class StartTask extends AsyncTask<String, String, String[]> {
		/**
		 * Web service client created in doInBackground; the helper methods below use it, so they
		 * must only run after doInBackground has started.
		 */
		IWebComRequest _ws = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 진행바 최대값 설정
			_progress.setMax(4);
		}

		@Override
		protected String[] doInBackground(String... arg) {
			_ws = WebComManager.getWebCom(0);

			//안드로이드 업그레이드 이후 데이터이전 작업
			if (Build.VERSION.SDK_INT > 28) {
				migrationData();
			}

			// The token is sent together with the device number only when Firebase returns a
			// non-empty one; otherwise registration is skipped and startup goes on.
			String regID = FirebaseInstanceId.getInstance().getToken();
			if (!TextUtils.isEmpty(regID)) {
				TjLog.d(TAG, String.format("[StartTask] WEBSERVICE->registerationGCM()"));
				_ws.registerationGCM("ANDROID", NetworkUtil.getDeviceNumber(StartActivity.this), regID);
			}

			TjLog.d(TAG, String.format("[StartTask] 1. versionCheck"));
			publishProgress(getResources().getString(R.string.start_versioncheck),"1");
			TjLog.d(TAG, String.format("[StartTask] WEBSERVICE->versionCheck(appVer = %s)", arg[0]));
			ReValString reVal = _ws.versionCheck("ANDROID" ,arg[0]);
			TjLog.d(TAG, String.format("[StartTask] reChkkVal = %s", reVal.get_reChkVal()));

			// Any code other than "99" ends the task here. Log upload, notices, ads and the song
			// update are skipped, and showview decides between the update, authentication and
			// network dialogs from this code.
			if (!reVal.get_reChkVal().equals("99")) {
				return new String[] {TASK_VERCHECK, reVal.get_reChkVal()};
			}

			TjLog.d(TAG, String.format("[StartTask] 2. 로그 업로드"));

			// 로그 변경된 동작으로 처리
			playLogUpload_New();

			ConnectInfoLogUpload();


			TjLog.d(TAG, String.format("[StartTask] 3.공지사항 조회"));
			TjLog.d(TAG, String.format("[StartTask] WEBSERVICE->getNotice()"));
			// The personal notice is only logged; only the common notice below is written to the
			// database.
			ReValString notice = _ws.getNotice();
			TjLog.d(TAG, String.format("[StartTask] reChkkVal = %s", notice.get_reChkVal()));
			TjLog.d(TAG, String.format("[StartTask] reVal     = %s", notice.get_reVal()));


			TjLog.d(TAG, String.format("[StartTask] WEBSERVICE->getCommonNotice()"));
			ReValString commonnotice = _ws.getCommonNotice();
			TjLog.d(TAG, String.format("[StartTask] reChkkVal = %s", commonnotice.get_reChkVal()));
			TjLog.d(TAG, String.format("[StartTask] reVal     = %s", commonnotice.get_reVal()));

			// The common notice text is stored only when its check value is "99".
			if (commonnotice.get_reChkVal().equals("99")) {
				//공통 공지사항
				SQLiteHandler.getInstance(StartActivity.this).insertNotice(commonnotice.get_reVal());
			}


			// 광고 업데이트 조회
			TjLog.d(TAG, String.format("[StartTask] 3-1.광고 업데이트 조회"));
			AdUpdate();

			publishProgress(getResources().getString(R.string.start_sync_songdata),"3");

			TjLog.d(TAG, String.format("[StartTask] 4. SongDB 업데이트"));
			// The newest publish date held locally is sent to the server, which answers with the
			// song changes made after it.
			String mMyVersion = SQLiteHandler.getInstance(StartActivity.this).getMaxPublishDate();

			if(TextUtils.isEmpty(mMyVersion))
				mMyVersion = SQLiteHandler.getInstance(StartActivity.this).getMaxPublishDate();
			String updateReVal = updateDbFromServer(mMyVersion);
			TjLog.d(TAG, String.format("[StartTask] updateReVal = %s", updateReVal));

			// The song update's code becomes the final result, so startup is decided by the song
			// sync once the version check has passed.
			return new String[]{TASK_UPDATE_SONGDATA, updateReVal};

		}

		@SuppressLint("WrongThread")
		@Override
		protected void onPostExecute(String[] result) {
			// The bar is set to its last step before showview moves on or shows a dialog.
			publishProgress(getResources().getString(R.string.start_sync_songdata),"4");
			showview(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			_tvLoadMsg.setText(values[0]);
			// values[1] must be a numeric string such as "3"; every publishProgress call in this
			// class passes one.
			_progress.setProgress(Integer.parseInt(values[1]));
			super.onProgressUpdate(values);
		}

		/**
		 * Builds one SQL script from the server rows and hands it to insertSongQuery, then
		 * compacts TJSongData_New.db with VACUUM. Only code "88" carries rows, and the server's
		 * check value is returned whether or not any rows were applied.
		 */
		private String updateDbFromServer(String mMyVer) {
			TjLog.d(TAG, String.format("mMyVer = %s", mMyVer));
			ReValDataSet reValDataSet = _ws.getSongList(mMyVer);
			TjLog.d(TAG, String.format("reChkkVal = %s('88' : 업데이트 있음)", reValDataSet.get_reChkVal()));
			String sQuery = "";
			if (reValDataSet.get_reChkVal().equals("88")) {
				SparseArray<DataRow> rows = reValDataSet.get_reVal().get_rows();
				TjLog.d(TAG, String.format("[StartActivity] rows.size() = %d",rows.size()));
				for (int i=0; i<rows.size(); i++) {
					DataRow row = rows.get(i);

					TjLog.d(TAG, String.format("idx[%d] Delete_QueryData = %s", i, row.getValue("Delete_QueryData")));
					TjLog.d(TAG, String.format("idx[%d] Insert_QueryData = %s", i, row.getValue("Insert_QueryData")));
					// Each row adds its delete text, a semicolon only if the script does not
					// already end with one, then its insert text with a semicolon. For example,
					// "DELETE A" and "INSERT B" become "DELETE A;INSERT B;", and a second row adds
					// to the end of that.
					sQuery += row.getValue("Delete_QueryData");
					if (!sQuery.endsWith(";"))
						sQuery += ";";
					sQuery += row.getValue("Insert_QueryData") + ";";
				}
			}

			// With no "88" rows the script stays empty and the database is not touched.
			if (!TextUtils.isEmpty(sQuery)) {
				//oldDB(TJSongData.db)->newDB(TJSongData_New.db) 다운로드 시 데이터
				SQLiteHandler.getInstance(StartActivity.this).insertSongQuery(sQuery);
				SQLiteHandler.getInstance(StartActivity.this).excuteQuery("VACUUM;","TJSongData_New.db");
			}
			return reValDataSet.get_reChkVal();
		}

		//연주로그 전송, 성공(99) 시 전송된 로그 삭제 (최대 3회 시도)
		private void playLogUpload() {
			try {
				ReValString reVal = null;
				String result = SQLiteHandler.getInstance(StartActivity.this).selectPlayLog();
				if (!TextUtils.isEmpty(result)) {
					reVal = _ws.getPlayLogResult(result);
					String reValue1 = reVal.get_reChkVal();
					if (!TextUtils.isEmpty(reValue1)) {
						if (reValue1.equals("99")) {
							String reValue2 = reVal.get_reVal();
							SQLiteHandler.getInstance(StartActivity.this).deletePlayLog(reValue2);
						}
						else {
							ReValString reVal1 = _ws.getPlayLogResult(result);
							String reValue3 = reVal1.get_reChkVal();
							if (!TextUtils.isEmpty(reValue3)) {
								if (reValue3.equals("99")) {
									String reValue4 = reVal1.get_reVal();
									SQLiteHandler.getInstance(StartActivity.this).deletePlayLog(reValue4);
								}
								else {
									ReValString reVal2 = _ws.getPlayLogResult(result);
									String reValue5 = reVal2.get_reChkVal();
									if (!TextUtils.isEmpty(reValue5)) {
										if (reValue5.equals("99")) {
											String reValue6 = reVal2.get_reVal();
											SQLiteHandler.getInstance(StartActivity.this).deletePlayLog(reValue6);
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}
		}

		/**
		 * Sends each pending play log row on its own with its serial number, song count and log
		 * data. Each row that gets "99" back is deleted using the value the server returned, so
		 * rows that failed stay in the database for the next launch.
		 */
		private void playLogUpload_New() {
			try {
				ReValString reVal = null;
				ArrayList<PlayLogData> selectResult = new ArrayList<>();
				selectResult = SQLiteHandler.getInstance(StartActivity.this).selectPlayLog_New();
				TjLog.d(TAG, String.format("전송할 연주로그 조회 -> selectResult.size() = %d", selectResult.size()));
				if (selectResult.size() > 0) {
					// The loop is inside the try, so an exception on one row ends the upload of
					// the rows after it; they stay stored.
					for(int i = 0; i < selectResult.size(); i++) {
						TjLog.d(TAG, String.format("[%d/%d] %s | %s | %s"
								, (i+1)
								, selectResult.size()
								, selectResult.get(i).get_serialno()
								, selectResult.get(i).get_logsongcnt()
								, selectResult.get(i).get_logdata()
						));
						reVal = _ws.getPlayLogResult_New(selectResult.get(i).get_serialno(), selectResult.get(i).get_logsongcnt(),selectResult.get(i).get_logdata());
						String reValue1 = reVal.get_reChkVal();
						if (!TextUtils.isEmpty(reValue1)) {
							if (reValue1.equals("99")) {
								String reValue2 = reVal.get_reVal();
								SQLiteHandler.getInstance(StartActivity.this).deletePlayLog(reValue2);
							}
						}
					}
				}
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}
		}

		/**
		 * Single-attempt upload of the location log batch; on "99" it deletes the entries
		 * identified by the returned value.
		 */
		private void LocationLogUpload() {
			try {
				ReValString reVal = null;
				String result = SQLiteHandler.getInstance(StartActivity.this).selectLocationLog();

				if (!TextUtils.isEmpty(result)) {
					reVal = _ws.getLocationLogResult(result);
					String reValue1 = reVal.get_reChkVal();
					if (!TextUtils.isEmpty(reValue1)) {
						if (reValue1.equals("99")) {
							String reValue2 = reVal.get_reVal();
							SQLiteHandler.getInstance(StartActivity.this).deleteLocationLog(reValue2);
						}
					}
				}
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}
		}

		/**
		 * Sends the connect-info log batch once; on "99" the connect-info log is cleared through
		 * deleteConnectInfoLog.
		 */
		private void ConnectInfoLogUpload() {
			try {
				ReValString reVal = null;
				String result = SQLiteHandler.getInstance(StartActivity.this).selectConnectInfoLog();

				if (!TextUtils.isEmpty(result)) {
					reVal = _ws.geConnectInfoLogResult(result);
					String reValue1 = reVal.get_reChkVal();
					if (!TextUtils.isEmpty(reValue1)) {
						if (reValue1.equals("99")) {
							String reValue2 = reVal.get_reVal();
							SQLiteHandler.getInstance(StartActivity.this).deleteConnectInfoLog();
						}
					}
				}
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}
		}


		/**
		 * Runs only when a local ad index exists. That index is sent to the server, and only a
		 * "88" reply leads to a database write.
		 */
		private void AdUpdate() {
			try {
				TjLog.d(TAG, String.format("START"));

				String stridx = SQLiteHandler.getInstance(StartActivity.this).selectADidx();
				TjLog.d(TAG, String.format("stridx = %s", stridx));
				if(!TextUtils.isEmpty(stridx)) {
					String result = stridx;
					ReValDataSet reVal = _ws.getADVersionCheck(result);
					String mResult = reVal.get_reChkVal();
					TjLog.d(TAG, String.format("mResult = %s('88':업데이트 있음, 99:업데이트 없음)", mResult));
					if (!TextUtils.isEmpty(mResult) && mResult.equals("88")) {
						DataTable mdt = reVal.get_reVal();
						if (mdt != null) {
							SparseArray<DataRow> rows = mdt.get_rows();
							// Only the first row is used, and its idx, OpenDate and CloseDate are
							// stored through insertADInfo.
							if (rows.size() >= 1) {
								SQLiteHandler.getInstance(_context).insertADInfo(
										rows.get(0).getValue("idx"),
										rows.get(0).getValue("OpenDate"),
										rows.get(0).getValue("CloseDate")
								);
							}
						}
					}
				}
			} catch (Exception e) {
				TjLog.d(TAG, e.getMessage());
			}
		}

		/**
		 * Moves data from shared storage paths into places usable on API 29 and above. It merges
		 * the old user database, then registers recorded mp3 files and captured jpg files in
		 * MediaStore and copies their bytes into the new entries. Any exception that escapes the
		 * inner handlers ends the whole migration, and it is only printed.
		 */
		public void migrationData() {
			if (Build.VERSION.SDK_INT > 28) {
				try {
					TjLog.d(TAG, "################## OLD DB PATH : " + FilePathConst.DATABASE_PATH + "/TJUserData.db");
					// The merge runs only if the old database file is still present. Both the old
					// file and its private copy are deleted afterward, so later launches skip this
					// step.
					Boolean bb = FileManagerExt.fileIsLive(FilePathConst.DATABASE_PATH + "/TJUserData.db");
					if (bb) {
						TjLog.d(TAG,"################## BBBB : " + bb);
						FileManagerExt.fileCopy(FilePathConst.DATABASE_PATH + "/TJUserData.db", _context.getDataDir() + "/databases/" + "TJUserData_old.db");
						// mergeUserList runs while TJUserData_old.db sits in the app's databases
						// directory; the copy above must be done before this call.
						SQLiteHandler.getInstance(StartActivity.this).mergeUserList();
						FileManagerExt.fileDelete(FilePathConst.DATABASE_PATH + "/TJUserData.db");
						FileManagerExt.fileDelete(_context.getDataDir() + "/databases/" + "TJUserData_old.db");
					}
					String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TELDELOR/recordfiles";
					String capturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TELDELOR/capturefiles";
					File recordFile = new File(recordPath);
					File captureFile = new File(capturePath);

					// list() gives null when the folder does not exist or cannot be read, and then
					// the record files are skipped.
					String[] recordfilelist = recordFile.list();
					TjLog.d("########## PATH : " + recordPath);
					if (recordfilelist != null) {
						int fileCount = 0;
						for(String t : recordfilelist) {
							TjLog.d("FILE : " + t.toString());
							TjLog.d("######## t.substring(st.length()-2, st.length()) : " + t.substring(t.length()-3, t.length()));
							// Only names ending in "mp3", in any case, are moved; other entries in
							// the folder are passed over.
							if (t.substring(t.length()-3, t.length()).compareToIgnoreCase("mp3") == 0) {
								fileCount++;
								// The count covers only matched files, but the total is the full
								// listing. With 5 entries of which 3 are mp3, the text climbs to
								// "3/5".
								publishProgress(getResources().getString(R.string.start_sync_MigrationData) + " Record files : " + fileCount + "/" + recordfilelist.length,"1");
								TjLog.d("#################### Add files : " + recordPath + "/" + t);
								// The retriever is released in finally, so it is freed even if
								// setDataSource throws.
								MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
								String duration;
								try {
									mediaMetadataRetriever.setDataSource(recordPath + "/" + t);
									duration =
											mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
								} finally {
									mediaMetadataRetriever.release();
								}
								// The duration comes back as milliseconds in text, or null when it
								// cannot be read; the DURATION column then gets null.
								Long milliSecond = duration != null ? Long.valueOf(duration) : null;
								ContentValues values = new ContentValues();
								values.put(MediaStore.Audio.Media.TITLE, t);
								values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
								// MediaStore expects DATE_ADDED in seconds, so the current
								// milliseconds are divided by 1000.
								values.put(MediaStore.Audio.Media.DATE_ADDED, (long)(System.currentTimeMillis()/1000));
								values.put(MediaStore.Audio.Media.ALBUM, "TJ Record Video");
								values.put(MediaStore.Audio.Media.ARTIST, "LorvoNix");
								values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
								values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
								values.put(MediaStore.Audio.Media.IS_ALARM, true);
								values.put(MediaStore.Audio.Media.IS_MUSIC, true);
								values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/TELDELOR/recordfiles");
								values.put(MediaStore.Audio.Media.DISPLAY_NAME, t);
								values.put(MediaStore.Audio.Media.DURATION, milliSecond);
								// The entry is inserted as pending, which keeps it hidden from
								// other apps while its contents are being written.
								values.put(MediaStore.Audio.Media.IS_PENDING, 1);
								try {
									// Any existing MediaStore row whose DATA column equals the
									// bare file name is deleted before the new insert.
									Uri uri = MediaStore.Audio.Media.getContentUriForPath(t);
									getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {t});


									// insert returns null when the row cannot be created. In that
									// case a second insert is tried with the same values, but with
									// the display name prefixed by the current time in
									// yyMMddHHmmss form and an underscore.
									Uri item = getBaseContext().getContentResolver().insert(MediaStore.Audio.Media.getContentUri("external_primary"), values);
									if(item == null) {
										TjLog.d("########## item is null");
										long systemTime = System.currentTimeMillis();
										Date dt = new Date(systemTime);
										SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
										TjLog.d("########## ChangeDisplayName = " + format.format(dt) + t);

										values = new ContentValues();
										values.put(MediaStore.Audio.Media.TITLE, String.format("%s", t));
										values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
										values.put(MediaStore.Audio.Media.DATE_ADDED, (long)(System.currentTimeMillis()/1000));
										values.put(MediaStore.Audio.Media.ALBUM, "TJ Record Video");
										values.put(MediaStore.Audio.Media.ARTIST, "LorvoNix");
										values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
										values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
										values.put(MediaStore.Audio.Media.IS_ALARM, true);
										values.put(MediaStore.Audio.Media.IS_MUSIC, true);
										values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/TELDELOR/recordfiles");
										values.put(MediaStore.Audio.Media.DISPLAY_NAME, format.format(dt) + "_" + t);
										values.put(MediaStore.Audio.Media.DURATION, milliSecond);
										values.put(MediaStore.Audio.Media.IS_PENDING, 1);

										item = getBaseContext().getContentResolver().insert(MediaStore.Audio.Media.getContentUri("external_primary"), values);
									}
									// If both inserts fail, the file is skipped and the loop goes
									// on with the next name.
									if (item == null) {
										TjLog.d("########## item is null");
										continue;
									}

									TjLog.d("########## ADDDDDDDDDDDDDDDDDDDDDDDDD MEDIASTORE!!!!!");
									// Copies the file's bytes into the new MediaStore entry; a
									// FileNotFoundException or IOException is printed and the loop
									// goes on.
									FileManagerExt.copyToMediaStore(getBaseContext(), recordPath + "/" + t, item);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Captured images follow the same steps as the recordings: an extension check,
					// a pending insert, one retry with a timestamped name and a copy. There is no
					// duration lookup and no pre-insert delete.
					String[] capturefilelist = captureFile.list();
					TjLog.d("########## PATH : " + capturePath);
					if (capturefilelist != null) {
						int fileCount = 0;
						for(String t : capturefilelist) {
							TjLog.d("FILE : " + t.toString());
							TjLog.d("######## t.substring(st.length()-2, st.length()) : " + t.substring(t.length()-3, t.length()));
							// Only names ending in "jpg", in any case, are moved.
							if (t.substring(t.length()-3, t.length()).compareToIgnoreCase("jpg") == 0) {
								fileCount++;
								publishProgress(getResources().getString(R.string.start_sync_MigrationData) + " Capture files : " + fileCount + "/" + capturefilelist.length,"1");
								TjLog.d("#################### Add files : " + capturePath + "/" + t);
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.TITLE, t);
								values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
								values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/TELDELOR/capturefiles");
								values.put(MediaStore.Images.Media.DISPLAY_NAME, t);
								values.put(MediaStore.Images.Media.IS_PENDING, 1);
								try {
									Uri item = getBaseContext().getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
									if(item == null) {
										TjLog.d("########## item is null");
										long systemTime = System.currentTimeMillis();
										Date dt = new Date(systemTime);
										SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
										TjLog.d("########## ChangeDisplayName = " + format.format(dt) + t);
										values = new ContentValues();
										values.put(MediaStore.Images.Media.TITLE, t);
										values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
										values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/TELDELOR/capturefiles");
										values.put(MediaStore.Images.Media.DISPLAY_NAME, format.format(dt) + "_" + t);
										values.put(MediaStore.Images.Media.IS_PENDING, 1);
										item = getBaseContext().getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
									}
									if (item == null) {
										TjLog.d("########## item is null");
										continue;
									}

									TjLog.d("########## ADDDDDDDDDDDDDDDDDDDDDDDDD MEDIASTORE!!!!!");
									FileManagerExt.copyToMediaStore(getBaseContext(), capturePath + "/" + t, item);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Waits 300 ms on the calling thread, then opens MainActivity and closes this screen. With
	 * CLEAR_TOP and SINGLE_TOP, a MainActivity instance already on top of the stack receives the
	 * intent instead of a new one being created.
	 */
	private void goMain() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The message is attached with action "FCM" and the key "FCM_KEY_MSG", the same pair this
		// activity's onNewIntent reads; a null or empty message sends a plain intent.
		if (_gcmMsg != null) {
			if (!_gcmMsg.equals("")) {
				intent.setAction("FCM");
				intent.putExtra("FCM_KEY_MSG", _gcmMsg);
			}
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the store page for this package through a market URI and closes the loading screen.
	 */
	private void goMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intent);
		finish();
	}

	/**
	 * Turns the task's tag and code into the next step. Version or model "99" goes to main; "88"
	 * shows dialog 0; "20" shows 3; anything else shows 1. For song data, "88" and "99" both go to
	 * main, "20" shows 3, and the rest show 2.
	 */
	private void showview(String[] rValResult) {
		try {
			_result = rValResult;
			// The result is always stored; the flag records whether it was held back because the
			// activity was stopped.
			_showflag = _saveInstanceState;
			if(_saveInstanceState == false) {
				// Arrays with any length other than two are ignored, leaving the loading screen as
				// it is.
				if (rValResult.length == 2) {
					String task = rValResult[0];
					String reValue = rValResult[1];
					if (task.equals(TASK_VERCHECK)) {
						if (reValue.equals("99")) {
							goMain();
						}
						else if(reValue.equals("88")) {
							//업데이트 필요(88)
							showAlertDlg(0);
						}
						else if(reValue.equals("20")) {
							showAlertDlg(3);	   // 인증실패
						}
						else {
							showAlertDlg(1);	// 네트워크 장애
						}
					}
					else if (task.equals(TASK_UPDATE_MODEL)) {
						if (reValue.equals("99")) {
							goMain();
						}
						else if(reValue.equals("88")) {
							//업데이트 필요(88)
							showAlertDlg(0);
						}
						else if(reValue.equals("20")) {
							showAlertDlg(3);	   // 인증실패
						}
						else {
							showAlertDlg(1);	// 네트워크 장애
						}
					}
					else if (task.equals(TASK_UPDATE_SONGDATA)) {
						// "88" means rows were applied and "99" means there was nothing to apply,
						// so both let startup continue.
						if (reValue.equals("88") || reValue.equals("99")) {
							goMain();
						}
						else if(reValue.equals("20")) {
							showAlertDlg(3);	   // 인증실패
						}
						else {
							showAlertDlg(2);	// 네트워크 장애
						}
					}
				}
			}

		} catch(Exception e) {
			TjLog.d(TAG, "ERROR - " + e.getMessage());
		}

	}

	/**
	 * <pre>
	 * 1. 개요 : 사용자 경고창 Object
	 * 2. 처리내용 :
	 * </pre>
	 * 0: 버전 업데이트 안내 (마켓 이동)
	 * 1: "시스템에 문제가 있는 것 같습니다. 신속한 처리를 위해 애플리케이션을 실행 하시겠습니까?"
	 * 2: "곡데이터 확인이 실패되었습니다. 신속한 처리를 위해 서비스를 실행 하시겠습니까?"
	 * 3: "시스템 사용 인증 코드가 다를 경우 서비스 이용이 되지 않을 수 있습니다. 정상처리를 위해 애플리케이션을 다시 실행 하시기 바랍니다."
	 * 4: "앱 실행을 위해서 네트워크가 연결상태를 확인하시기 바랍니다."
	 */
	private void showAlertDlg(int iType) {

		// Each case builds a dialog that cannot be cancelled, with a left and a right button; the
		// middle button is hidden. The type numbers match the ones showview and initAction pass.
		switch(iType) {
			case 0: {
				AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

					@Override
					public void onClick(View v, Object obj) {
						switch(v.getId()) {
							// In the update dialog, cancelling still enters the main screen with
							// the installed version, and confirming opens the store page.
							case R.id.commonpopup_leftbtn: {
								goMain();
								break;
							}
							case R.id.commonpopup_rightbtn: {
								goMarket();
								break;
							}
						}
					}
				}, iType);
				dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
				dialog.setMidBtn(View.GONE, "");
				dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_confirm));
				dialog.setMsgText(getResources().getString(R.string.alertdlg_msg_versioncheck));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "go_market");
				break;
			}
			// Version check failure: yes goes on to the main screen without the rest of the sync,
			// and no closes the app's loading screen.
			case 1: {
				AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

					@Override
					public void onClick(View v, Object obj) {
						switch(v.getId()) {
							case R.id.commonpopup_leftbtn: {
								goMain();
								break;
							}
							case R.id.commonpopup_rightbtn: {
								finish();
								break;
							}
						}
					}
				}, iType);
				dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
				dialog.setMidBtn(View.GONE, "");
				dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_no));
				dialog.setMsgText(getResources().getString(R.string.alertdlg_msg_versionerr));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "version_err");
				break;
			}
			// Song data failure: yes goes on to the main screen with whatever song data is stored
			// locally, and no closes the loading screen.
			case 2: {
				AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

					@Override
					public void onClick(View v, Object obj) {
						switch(v.getId()) {
							case R.id.commonpopup_leftbtn: {
								goMain();
								break;
							}
							case R.id.commonpopup_rightbtn: {
								finish();
								break;
							}
						}
					}
				}, iType);
				dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
				dialog.setMidBtn(View.GONE, "");
				dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_no));
				dialog.setMsgText(getResources().getString(R.string.alertdlg_msg_listupdate));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "update_err");
				break;
			}
			// Authentication code "20" from either the version check or the song update: yes goes
			// on to main, and no closes the loading screen.
			case 3: {
				AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

					@Override
					public void onClick(View v, Object obj) {
						switch(v.getId()) {
							case R.id.commonpopup_leftbtn: {
								goMain();
								break;
							}
							case R.id.commonpopup_rightbtn: {
								finish();
								break;
							}
						}
					}
				}, iType);
				dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_yes));
				dialog.setMidBtn(View.GONE, "");
				dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_no));
				dialog.setMsgText(getResources().getString(R.string.alertdlg_msg_webserviceerror));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "webservice err");
				break;
			}
			case 4: {
				AlertObjectDialog dialog = new AlertObjectDialog(new AlertObjectDialog.ObjectCallBackListener() {

					@Override
					public void onClick(View v, Object obj) {
						switch(v.getId()) {
							case R.id.commonpopup_leftbtn: {
								goMain();
								break;
							}
							case R.id.commonpopup_rightbtn: {
								// Retry runs the whole local setup and network check again; the
								// background copy is skipped by its preference flag, but the
								// database checks repeat.
								initAction();
								break;
							}
						}
					}
				}, iType);
				dialog.setLeftBtn(View.VISIBLE, getResources().getString(R.string.strcommon_cancel));
				dialog.setMidBtn(View.GONE, "");
				dialog.setRightBtn(View.VISIBLE, getResources().getString(R.string.strcommon_retry));
				dialog.setMsgText(getResources().getString(R.string.alertdlg_msg_network));
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "network_err");
				break;
			}
		}
	}


	View.OnClickListener mDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}
