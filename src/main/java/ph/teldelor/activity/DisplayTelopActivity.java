/*
 * Runs a full-screen telop display. A background surface plays either a looping video or a
 * slideshow of images, and a TelopManager music view layered above it draws the telop for the song
 * reported over the socket. Socket callbacks update the connection count, the reservation count
 * and a rotating now/next song caption. They then drive the telop in a fixed order: play info for
 * a song triggers a file request, the finished file is loaded, and only then is sync info
 * requested to jump, start or pause the telop. The current and next song numbers, the pause flag
 * and the control panel fragment are shared by these callbacks, the caption handler and the title
 * callbacks, while surface and lifecycle callbacks start and stop the background and gate fragment
 * commits and the back button.
 */
package ph.teldelor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.lorvonix.module.music.MusicNative;
import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.data.NativeSongInfo;
import com.lorvonix.telopmanager.telop.title.TitleBaseFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.FilePacketConstants;
import kr.tj.modcom.socket.packet.structs.InfoReserveSongList;
import kr.tj.modcom.socket.packet.structs.ResPlaySongInfoExt;
import kr.tj.modcom.socket.packet.structs.ResReservSongList;
import kr.tj.modcom.socket.packet.structs.TelopSyncInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.ReserveSongInfo;
import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.socket.struct.SocketUserObjectData;
import kr.tj.modcom.util.Path;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.base.AbsWifiP2pActivity;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.customview.CustomToast;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.fragment.nested.ControlPanelFragment;
import ph.teldelor.fragment.nested.TitleFragmentExt;
import ph.teldelor.fragment.nested.TitleMedleyFragmentExt;

/**
 * The activity registers itself as SurfaceHolder callback only on the background preview surface
 * created in onCreate.
 */
public class DisplayTelopActivity extends AbsWifiP2pActivity implements SurfaceHolder.Callback  {
	
	private static final String TAG = "DisplayTelopActivity";
	private TextView 		  _reserveCnt;
	private ImageButton       _startSong;
	private Button            _btn_stop;
	private ImageButton       _songStatus;
	private TextView          _view_blind;
	private FrameLayout       mLayout;
	private TextView          _conStatus;
	private TextSwitcher      _nowSongInfo;
	
	/**
	 * True from onStop until the next onStart; while true, attachTitleBaseFragmentToActivity does
	 * not add title fragments, so no add transaction is committed after state has been saved.
	 */
	private boolean 	 	  _saveInstanceState;
	
	private Button            _controlPanel;
	private ControlPanelFragment _contPanFragment;

	/**
	 * Song number currently playing, or 0 when none; set from play info replies and reset to 0
	 * when the song ends. The captions and the no-argument title lookup use it.
	 */
	private int _nowSongNo;
	/**
	 * Song number at the head of the reservation list, or 0 when the list is empty.
	 */
	private int _nextSongNo;
	
	public static final int BG_TYPE_IMG = 0;
	public static final int BG_TYPE_BGV = 1;
	/**
	 * Read once in onCreate from shared preferences and defaults to BG_TYPE_IMG; any value other
	 * than BG_TYPE_BGV selects the image slideshow in playWifiBG and stopWifiBG.
	 */
	private int 	_bgType;
	
    /**
     * Non-null only while the caption is rotating between the current and next song; the start and
     * stop methods below replace or clear it.
     */
    private SwitcherHandler _textSwitcherHandler;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; the image thread draws only while
	 * it is true.
	 */
	private boolean  _drawOk;
	private MediaPlayer _mediaMoviePlayer;
	private SurfaceView _preview;
    /**
     * Captured in onCreateView during layout inflation; the background code reads its data
     * directory on SDK levels above P.
     */
    Context _context;
	private BGImagDispThread _bgImagDispThread;
	
	CustomToast _scoreToast;
	/**
	 * Holds only the "default" face loaded in onCreate, which getFont returns for every style.
	 */
	private HashMap<String, Typeface> mFont;
	/**
	 * True while the karaoke side reports a paused song; applied again after each sync start, so
	 * jumping to a new position does not resume a paused telop.
	 */
	private boolean _isPause;
	private Runnable mRunnable;
	/**
	 * mRunnable clears the global pending flag 3000 ms after onCreate; until then onBackPressed
	 * ignores the back key.
	 */
	private Handler mHandler;
	
	private TelopManager mTelopManager;

	private TelopManager.MusicView mMusicView;

	/**
	 * Rotates the song caption: each message shows the current or next song text, flips the flag
	 * and posts message 0 again after 5000 ms. The weak reference lets a queued message outlive
	 * the activity without holding it, and because the handler reposts itself whether or not the
	 * activity is still reachable, only removeMessages(0) ends the cycle.
	 */
	private static class SwitcherHandler extends Handler{
        private final WeakReference<DisplayTelopActivity> _activity;
        private boolean _nowSongOrNextSong = true;
        public SwitcherHandler(DisplayTelopActivity activity, boolean nowSong){
            _activity = new WeakReference<DisplayTelopActivity>(activity);
            // startTextSwitcherHandler passes true, so the first switch, 5000 ms after start,
            // shows the current song, and the one 5000 ms later shows the reserved song.
            _nowSongOrNextSong = nowSong;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DisplayTelopActivity activity = _activity.get();
            if(activity != null){
                activity.setTextSwitcher(_nowSongOrNextSong);
                _nowSongOrNextSong = !_nowSongOrNextSong;
            }
            sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void refreshAfterComCheck(int result) {

    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{	
	    TjLog.d(TAG, "DisplayTelopActivity onCreate");
		super.onCreate(savedInstanceState);

		_saveInstanceState = false;
		// Marks the screen pending, so onBackPressed is ignored until mRunnable clears the flag
		// 3000 ms later.
		GlobalVar.getInstance().set_isPending(true);
		_isPause = false;
		
		mFont = new HashMap<String, Typeface>();
		mFont.put("default", Typeface.createFromAsset(getAssets(), "ubGothic7.ttf"));
				
		_scoreToast = new CustomToast(this);
		
        // The background surface is built before the layout and added to LyricLayer near the end
        // of onCreate; its callback starts the background only once the surface exists.
        _preview  = new SurfaceView(this);
		// Kept below media overlays; the telop music view is marked as a media overlay in
		// initTelopManager, so it draws above this background.
		_preview.setZOrderMediaOverlay(false);
        _preview.getHolder().addCallback(this);
		
	    setContentView(R.layout.activity_displaytelop);
	    
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Routed through onBackPressed, so the pending gate applies to the on-screen
                // button too.
                onBackPressed();
            }
        });
	    
	    _view_blind = (TextView)findViewById(R.id.view_blind);
	    // A clickable view consumes touches, so while the blind is visible, taps do not reach the
	    // views under it.
	    _view_blind.setClickable(true);
		mLayout = (FrameLayout)findViewById(R.id.LyricLayer);
		
        _controlPanel  = (Button)findViewById(R.id.cont_pan);
        
		_conStatus     = (TextView)findViewById(R.id.con_cnt);
		_nowSongInfo   = (TextSwitcher)findViewById(R.id.song_info);
		_nowSongInfo.setInAnimation(AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left));
		_nowSongInfo.setOutAnimation(AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right));
		
		// The switcher creates its two TextViews from this factory and alternates them on each
		// setText, animating with the slide animations set above.
		_nowSongInfo.setFactory(new ViewSwitcher.ViewFactory()
		{
			@Override
			public View makeView()
			{
				TextView tv = new TextView(DisplayTelopActivity.this);
				tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				tv.setPadding(10, 0, 0, 0);
				tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
				tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return tv;
			}
		});
		
		_songStatus    = (ImageButton)findViewById(R.id.song_state);
		_btn_stop      = (Button)findViewById(R.id.btn_stop);
		_reserveCnt    = (TextView)findViewById(R.id.reserve_cnt);
		_startSong     = (ImageButton) findViewById(R.id.btn_start);
		
		_startSong.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v){
 				// Start and stop send the same command 4100 with the same arguments except the
 				// last one, 11 here and 12 for stop.
 				requestToKaraoke(0, 4100, (byte) 1, 11);
			}
		});
		
		_btn_stop.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v){
 				requestToKaraoke(0, 4100, (byte) 1, 12);
			}
		});
		
		
		// Toggles the control panel: opening hides the telop title and adds the fragment to
		// disp_control, and closing disables the title view and removes the fragment.
		// executePendingTransactions applies each change at once, so _contPanFragment and the
		// attached fragment agree before the next event is forwarded.
		_controlPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(_contPanFragment == null){
					if(mTelopManager.getTitle() != null) {
						mTelopManager.getTitle().hideTitle();
					}
					_contPanFragment = new ControlPanelFragment();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(R.id.disp_control, _contPanFragment);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
				}else{
					if(mTelopManager.getTitle() != null) {
						mTelopManager.getTitle().setViewEnable(false);
					}
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.remove(_contPanFragment);
					transaction.commit();
					getSupportFragmentManager().executePendingTransactions();
					_contPanFragment = null;
				}
			}
		});
				
		// Added before initModule adds the music view, so the music view is the later child and
		// sits above the background in the frame.
		mLayout.addView(_preview);
		
		SharedPreferences sp = getSharedPreferences(
				"prefer_name_wifi_video_config", MODE_PRIVATE);
		_bgType = sp.getInt("wifi_video_bg_type", BG_TYPE_IMG);
		
		mRunnable = new Runnable() {
            @Override
            public void run() {
        		GlobalVar.getInstance().set_isPending(false);
            }
        };
		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, 3000);

		 // Must follow the findViewById for mLayout, because initTelopManager adds the music view
		 // to that layout.
		 this.initModule();

	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
	    _context = context;

		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onDestroy() { 
	    TjLog.d(TAG, "DisplayTelopActivity Destroy");
		// The runnable and the caption handler are removed, so neither posts work to this activity
		// after destruction.
		if( mTelopManager != null) {
			mTelopManager.stop();
		}
		mHandler.removeCallbacks(mRunnable);
		stopTextSwitcherHandler();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    TjLog.d(TAG, "DisplayTelopActivity onSaveInstanceState");

		super.onSaveInstanceState(outState);
	}
	
	@Override
	  protected void onStop() {
	    TjLog.d(TAG, "DisplayTelopActivity onStop");

		  // Title fragments are not attached from here until onStart clears the flag.
		  _saveInstanceState = true;
	    super.onStop();
	}

	@Override
	  protected void onStart() {
	    TjLog.d(TAG, "DisplayTelopActivity onStart");

		_saveInstanceState = false;
	    super.onStart();
	}

	@Override
  protected void onResume() {
		TjLog.d(TAG, "DisplayTelopActivity onResume");
    super.onResume();
  }

  @Override
  protected void onPause() {
	  TjLog.d(TAG, "DisplayTelopActivity onPause");
	  if(mTelopManager != null) {
		  // Hides the telop title when the screen leaves the foreground.
		  mTelopManager.hideTitleForStop();
	  }

   	super.onPause();
  }

	
	@Override
	public void onBackPressed() {
        TjLog.d(TAG, "call onBackPressed");
		// The back key is honoured only after the 3000 ms pending period set in onCreate.
		if(GlobalVar.getInstance().is_isPending() == false) {
			TjLog.d(TAG, "real call onBackPressed");
			super.onBackPressed();
		}
	}

	@Override
	public void receiverFromService(int cmd, Object data) {
	    TjLog.d(TAG, "call receiverFromService");

		// The control panel sees every service event before this activity does; command 0 carries
		// an Integer, and only the value 1 switches the screen to the disconnected state.
		if(_contPanFragment != null)
		    _contPanFragment.receiverFromService(cmd, data);
				
		switch (cmd)
		  {
		  case 0:
				int constatus = (Integer)data;
				if( constatus == 1)
					connectStateIcon(false);
				break;		  
		  }
	}  
	
	/**
	 * Dispatches socket events by broadcast command, then body type, then request command.
	 * Broadcast 102 with body type 1 carries replies whose payload type is cast per command, and
	 * body type 3 with 4300 or 4310 ends the current song. Broadcast 104 with body type 10 reports
	 * a finished telop file for 9000 or 9001. Branches that return early also skip the forwarding
	 * to the control panel at the end.
	 */
	@Override
	public void receiverFromSocket(  int  boardcastCmd, AbsSocketClientManager.CallBackData  data)
	{
		
		int state;
		int cmdReq = data.get_cmd();
		int cmdreq_sub = data.get_bodytype();
	    TjLog.d(TAG, "call receiverFromSocket");

		switch(boardcastCmd)
		{
		case 102:
		{
			if( cmdreq_sub == 1 )
			{
				switch(cmdReq)
				{
					case 3500:
					case 3510:
					{
						// The payload is a Byte count, shown as is in the connection counter.
						byte conCount = (Byte)data.get_data();
						_conStatus.setText(String.valueOf(conCount));
						break;
					}
					case 3700:
					case 3710:
					{
						// Both replies only switch the screen to the connected state.
						connectStateIcon(true);
				    	break;
					}
					case 4200:
					{
						// The count is shown and, when positive, the first entry becomes the next
						// song. With a current song the caption rotates between the two; otherwise
						// it shows the next song alone. Example: a count of 3 with _nowSongNo 0
						// shows the reserve text for entry 0 and stops rotation. An empty list
						// clears _nextSongNo and shows the current song or nothing.
						ResReservSongList reservList = (ResReservSongList)data.get_data();
						state = reservList.get_songCnt();
						_reserveCnt.setText(String.valueOf(state));
						if( state > 0 )
						{
							_nextSongNo = ((ReserveSongInfo) reservList.get_reserveSongList().get(0)).get_songNo();
							if(_nowSongNo > 0) {
								startTextSwitcherHandler();
							}else{
								stopTextSwitcherHandler();
								_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_reservesonginfo),
										SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nextSongNo))));
							}
						}else{
							_nextSongNo = 0;
							if(_nowSongNo > 0) {
								stopTextSwitcherHandler();
								_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_playsonginfo),
										SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nowSongNo))));
							}else{
								stopTextSwitcherHandler();
								_nowSongInfo.setText("");
							}
						}
						break;
					}
					case 4220:
					{
						// Same handling as 4200, with the ResReservSongList wrapped in an
						// InfoReserveSongList payload.
						InfoReserveSongList infoReservSonglist = (InfoReserveSongList) data.get_data();
						ResReservSongList reservList = infoReservSonglist.get_resReservSongList();
						state = reservList.get_songCnt();
						_reserveCnt.setText(String.valueOf(state));
						if( state > 0 )
						{
							_nextSongNo = ((ReserveSongInfo) reservList.get_reserveSongList().get(0)).get_songNo();
							if(_nowSongNo > 0) {
								startTextSwitcherHandler();
							}else{
								stopTextSwitcherHandler();
								_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_reservesonginfo),
										SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nextSongNo))));
							}
						}else{
							_nextSongNo = 0;
							if(_nowSongNo > 0) {
								stopTextSwitcherHandler();
								_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_playsonginfo),
										SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nowSongNo))));
							}else{
								stopTextSwitcherHandler();
								_nowSongInfo.setText("");
							}
						}
						break;
					}
					case 4300:
					case 4310:
					{
						ResPlaySongInfoExt infoPlaySong = (ResPlaySongInfoExt)data.get_data();
						TjLog.d("infoPlaySong.get_songTelopType() : " + infoPlaySong.get_songTelopType() );
						// A non-zero telop type blanks the screen through dontPlaySong and returns
						// before the song number, caption or file request change.
						if( infoPlaySong.get_songTelopType() != 0 ){
						    dontPlaySong( infoPlaySong.get_songTelopType());
						    return;
						}
	
						_nowSongNo = infoPlaySong.get_songNo();
						// Play state 0 is treated as paused with the start button unselected, 1 as
						// playing with it selected, and any other value as neither.
						if( infoPlaySong.get_playState() == 0)
						{
							_startSong.setSelected(false);
							_isPause = true;
						}
						else if( infoPlaySong.get_playState() == 1)
						{
							_startSong.setSelected(true);
							_isPause = false;
						}
						else
						{
							_startSong.setSelected(false);
							_isPause = false;
						}
						connectStateIcon(true);
						// Rotation needs both songs; with no reserved song, the caption shows the
						// current song only.
						if( _nextSongNo > 0 ) {
							startTextSwitcherHandler();
						}else{
							stopTextSwitcherHandler();
							_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_playsonginfo),
									SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nowSongNo))));
						}
						
						// no telop loaded yet: ask for the telop file of the current song
						if( mTelopManager.getMusicPlayState() == 7 || mTelopManager.getMusicPlayState() == 0  || mTelopManager.getMusicPlayState() == 1) {
							// The song number travels as user data and is read back in the 104
							// branch for 9001, where the decrypting load happens.
							requestToKaraoke(1, 9001, new SocketUserObjectData(9000, _nowSongNo));	
						}
						break;
					}
					case 9100:
					{
						// Sync replies are dropped in music play state 7 and when no request
						// timestamp came back as user data.
						if (mTelopManager.getMusicPlayState() == 7) {
							return;
						}
						
						if( data.get_userData() == null )
						    return;

						SocketUserObjectData socketUserObjectData = (SocketUserObjectData)data.get_userData();
						// The user data holds the System.currentTimeMillis() value stored when the
						// sync request was sent.
						long timeOfRequested = (Long)socketUserObjectData.get_userData();
						
						TelopSyncInfo telopSyncInfo = (TelopSyncInfo)data.get_data();
						// The telop jumps to the reported play time and starts there with the
						// reported tempo; a paused song is paused again right after, so only its
						// position changes.
						mTelopManager.onJumpTime(telopSyncInfo.get_playTime());
						mTelopManager.onlyStart(telopSyncInfo.get_playTime(), telopSyncInfo.get_tempoCode());
						if(_isPause) {
							mTelopManager.pause();
						}
						
						// the answer came too late: request the sync info again
						if (System.currentTimeMillis() - timeOfRequested > 100) {
						    TjLog.d("call PacketCMDList.REQ_TELOP_SYNC_INFO in REQ_TELOP_SYNC_INFO");
	    					// Example: a request stamped at 1000 ms and answered at 1150 ms gives
	    					// 150 > 100, so a new request with a fresh stamp is sent; the chain
	    					// ends once an answer comes within 100 ms.
	    					requestToKaraoke(0, 9100, new SocketUserObjectData(9100, System.currentTimeMillis()));	
						}

						break;
					}
					case 9200:
					{
						// The sync type is a Byte. Type 0 clears the pause and requests sync only
						// in music play states 3, 8 and 4; types 1 to 5 request sync only while
						// the telop plays; type 6 pauses; other values are ignored.
						byte syncType = (Byte) data.get_data();
						switch( syncType ){
							case 0:
								_isPause = false;
								if(mTelopManager.getMusicPlayState() == 3
									|| mTelopManager.getMusicPlayState() == 8
									|| mTelopManager.getMusicPlayState() == 4)
								{
								    TjLog.d("call PacketCMDList.REQ_TELOP_SYNC_INFO in INFO_TELOP_SYNC_TYPE 0");
	        						requestToKaraoke(0, 9100, new SocketUserObjectData(9100, System.currentTimeMillis()));	
								}
								break;
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
								{
								    if(mTelopManager.isPlaying()) {
								        requestToKaraoke(0, 9100, new SocketUserObjectData(9100, System.currentTimeMillis()));	
								    }
								}
								break;
							case 6:
								mTelopManager.pause();
								_isPause = true;
								break;
							default:
								break;
						}
						break;
					}
					case 9300:
					{
						// The score arrives as a String and is shown in the custom toast for
						// Toast.LENGTH_LONG.
						String score = (String)data.get_data();
						TjLog.d("score:" + score);
						_scoreToast.showScoreToast(score, Toast.LENGTH_LONG);
						break;
					}
					default: 
						break;
				}
			}
			else if( cmdreq_sub == 3 && ( cmdReq == 4300 || cmdReq == 4310 ) )
			{
				((Integer) data.get_data()).intValue();
				// End of song: cancelFileThread runs, the current song is cleared, the caption
				// falls back to the reserved song or blank, and the telop stops.
				cancelFileThread();
				_nowSongNo = 0;
				if( _nextSongNo > 0 ){
					stopTextSwitcherHandler();
					_nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_reservesonginfo),
							SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nextSongNo))));
				}else{
					stopTextSwitcherHandler();
					_nowSongInfo.setText("");
				}
				connectStateIcon(true);
				mTelopManager.stop();
			}
			break;
		}
		
		case 104:
		{
			if( cmdreq_sub == 2 )
			{
				ProcessingFileInfo processingFileInfo = (ProcessingFileInfo)data.get_data();
			}
			else if( cmdreq_sub == 10 )
			{
				if( cmdReq == 9000 )
				{
					// The user data holds the song number. The reported file name has its
					// extension stripped and is looked up under telopfiles in the app folder. A
					// load result of 0 counts as success and sends the first sync request; any
					// other result shows the load error toast.
					SocketUserObjectData socketUserObjectData = (SocketUserObjectData)data.get_userData();
					NativeSongInfo songinfo = new NativeSongInfo();
					
					songinfo.setWifiVideo(true);
					int songno = (Integer)socketUserObjectData.get_userData();
					String filename = Path.getFileNameWithoutExtFromFileName((String)data.get_data());
					String telopfile = FilePacketConstants.getAPPFolderPath() + "telopfiles/" + filename;
					if( mTelopManager.load(songinfo.getInfo(songno, telopfile, false)) == 0){
		        		TjLog.d("call PacketCMDList.REQ_TELOP_SYNC_INFO in SUB_CODE_FILE_END_ALL");
		        		requestToKaraoke(0, 9100, new SocketUserObjectData(9100, System.currentTimeMillis()));	
					} else {
						Toast.makeText(this, getResources().getString(R.string.activity_telop_settext_fileloaderr), Toast.LENGTH_LONG).show();
					}
				}
				// Decryption
				else if( cmdReq == 9001 )
				{
					// The song's country code comes from the local database, and an empty string
					// means the song is not there, which shows a toast and returns. Here the file
					// name keeps its extension, and the code is parsed to an int before loadDec.
					SocketUserObjectData socketUserObjectData =(SocketUserObjectData)data.get_userData();		
					NativeSongInfo songinfo = new NativeSongInfo();
					
					songinfo.setWifiVideo(true);

					int songNum = (Integer)socketUserObjectData.get_userData();
					String countryNo = SQLiteHandler.getInstance(this).selectSongCountryCode(String.valueOf(songNum));
					if(!countryNo.equals("")) {
						String filename = (String)data.get_data();
						String telopfile = FilePacketConstants.getAPPFolderPath() + "telopfiles/" + filename;
						songinfo.setCountryCode(Integer.parseInt(countryNo));
						if( mTelopManager.loadDec(songinfo.getInfo(songNum, telopfile, false)) == 0){
			        		TjLog.d("call PacketCMDList.REQ_TELOP_SYNC_INFO in SUB_CODE_FILE_END_ALL");
			        		requestToKaraoke(0, 9100, new SocketUserObjectData(9100, System.currentTimeMillis()));	
						} else {
							Toast.makeText(this, getResources().getString(R.string.activity_telop_settext_fileloaderr), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, getResources().getString(R.string.activity_telop_msg_nosonginfo_appdb), Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			break;
		}
		}
		// Forwarded after local handling, so the control panel sees the state this activity has
		// just applied.
		if(_contPanFragment != null)
		  _contPanFragment.receiverFromSocket(boardcastCmd, data);
	}
	
	
	@Override
	protected void callBackServiceConStatus(boolean is_use_send) 
	{
		ControlPanelFragment controlPanelFragment = _contPanFragment;	
		// The four requests are sent only when sending is allowed and the network status equals 7;
		// their replies return through receiverFromSocket under the same command numbers. The
		// control panel re-initialises its communication in both branches.
		if( is_use_send && ( getNetStatus() == 7 ) )
		{
			requestToKaraoke(0, 4200);
			requestToKaraoke(0, 3700);
			requestToKaraoke(0, 3500);
			requestToKaraoke(0, 4300, (byte) 2);
			
		    	 if(controlPanelFragment != null){
		    	    	 controlPanelFragment.InitComToKaraoke();
		    	 }
			
		}
		else{
 			 if(controlPanelFragment != null){
			    controlPanelFragment.InitComToKaraoke();
 			 }
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		TjLog.d("surfaceCreated");
		// Drawing is allowed before the background starts, so the image thread sees it.
		_drawOk = true;		
		playWifiBG();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		TjLog.d("surfaceDestroyed");
		// The background stops, joining the image thread, while the surface still exists; drawing
		// is disabled only afterwards.
		stopWifiBG();
		_drawOk = false;		
	}
			
	
	/**
	 * Because the handler reposts from handleMessage, removing its queued message 0 is what ends
	 * the rotation; the reference is then dropped, so startTextSwitcherHandler builds a fresh one.
	 */
	private void stopTextSwitcherHandler() {
        if(_textSwitcherHandler != null){
            _textSwitcherHandler.removeMessages(0);
            _textSwitcherHandler = null;
        }
    }

    /**
     * Any running cycle is cancelled first, so each call restarts rotation with the current song
     * shown first, 5000 ms later.
     */
    private void startTextSwitcherHandler(){
        if(_textSwitcherHandler != null){
            _textSwitcherHandler.removeMessages(0);
            _textSwitcherHandler = null;
        }
        _textSwitcherHandler = new SwitcherHandler(this, true);
        _textSwitcherHandler.sendEmptyMessageDelayed(0, 5000);
    }

	/**
	 * Formats the play or reserve caption string resource with song info looked up in the local
	 * database by song number; true picks _nowSongNo and false picks _nextSongNo.
	 */
	public void setTextSwitcher(boolean nowSong)
    {
        if(nowSong)
        {
            _nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_playsonginfo),
                    SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nowSongNo))));
        }else
            _nowSongInfo.setText(String.format(getResources().getString(R.string.activity_telop_settext_reservesonginfo),
                    SQLiteHandler.getInstance(this).selectTelopSonginfo(String.valueOf(_nextSongNo))));
    }
	
	
	/**
	 * Connected: the blind is hidden, except in mode 1, where it covers the screen with a message
	 * and hides the status icon; otherwise the icon shows only when the song option is 1 and the
	 * song state is 0 or 1, both with the same drawable. Disconnected: the counters and caption
	 * are cleared, the blind shows the connection message and the telop stops.
	 */
	public void connectStateIcon(boolean isCon)
	{
		
		if(isCon)
		{						
			_songStatus.setVisibility(View.VISIBLE);
			
			_view_blind.setVisibility(View.GONE);
			
			// 당사 모드에서는 가리면서 메세지 표시
			if( GlobalVar.getInstance().get_mode() == 1 )
			{
				_view_blind.setVisibility(View.VISIBLE);
				_view_blind.setText(getResources().getString(R.string.activity_telop_msg_dontplay_perfecpitch));
				_songStatus.setVisibility(View.INVISIBLE);
			}
			else 
			{
				if( GlobalVar.getInstance().get_songoption() == 1 )
				{
					if( GlobalVar.getInstance().get_songstate() == 1 )
					{
						_songStatus.setImageDrawable(getResources().getDrawable(R.drawable.s00_sub_karaoke_video_rec));
					}
					else if( GlobalVar.getInstance().get_songstate() == 0 )
					{
						_songStatus.setImageDrawable(getResources().getDrawable(R.drawable.s00_sub_karaoke_video_rec));
					}
					else
					{
						_songStatus.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					_songStatus.setVisibility(View.INVISIBLE);
				}
			}	
				
		}
		else
		{
			_conStatus.setText("");
			_reserveCnt.setText("");
			_songStatus.setVisibility(View.INVISIBLE);
			
			_view_blind.setVisibility(View.VISIBLE);
			_view_blind.setText(getResources().getString(R.string.strtext_empty_connectban));
			
			if( mTelopManager != null )
				mTelopManager.stop();
			
			_nowSongInfo.setText("");
		}
	}

	/**
	 * Covers the screen with a message chosen by type: 1 and 2 have their own strings, and every
	 * other value uses the third. The status icon is hidden, the telop stops and the caption is
	 * cleared.
	 */
	public void dontPlaySong( byte type )
	{
		TjLog.d("dontPlaySong");

		_songStatus.setVisibility(View.INVISIBLE);
		_view_blind.setVisibility(View.VISIBLE);
		
		if(type == 1 )
		{
			_view_blind.setText(getResources().getString(R.string.activity_telop_msg_dontplay_usersong));
		}
		else if(type == 2 )
		{
			_view_blind.setText(getResources().getString(R.string.activity_telop_msg_dontplay_mtvsong));
		}
		else
			_view_blind.setText(getResources().getString(R.string.activity_telop_msg_dontplay_anothercontry));

		if( mTelopManager != null )
			mTelopManager.stop();
		
		_nowSongInfo.setText("");
	}
	
	/**
	 * Video background: one looping player is created on first use and reset on later calls, bound
	 * to the preview surface, prepared synchronously and started from 0. On SDK levels above P the
	 * file is bg/bg.mp4 in the app data directory, otherwise bg.mp4 under
	 * FilePathConst.APP_WIFIVIDEO_BG_PATH. An exception during setup is caught and leaves no video
	 * playing. The image type starts a new slideshow thread on each call.
	 */
	private void playWifiBG() {
		if( _bgType == BG_TYPE_BGV ){
			if( _mediaMoviePlayer == null ) {
				_mediaMoviePlayer = new MediaPlayer();
				_mediaMoviePlayer.setLooping(true);
			} else {
				_mediaMoviePlayer.reset();
			}
			
			try	{				
				_mediaMoviePlayer.setDisplay(_preview.getHolder());
				_mediaMoviePlayer.setScreenOnWhilePlaying(true);
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					_mediaMoviePlayer.setDataSource(_context.getDataDir()+ File.separator + "bg" + File.separator + "bg.mp4");
				} else {
					_mediaMoviePlayer.setDataSource(FilePathConst.APP_WIFIVIDEO_BG_PATH + "/bg.mp4");
				}
				_mediaMoviePlayer.prepare();
				_mediaMoviePlayer.seekTo(0);
				_mediaMoviePlayer.start();		
			}catch( Exception e)	{
				e.getMessage();
			}
		}
		else{
			_bgImagDispThread = new BGImagDispThread();
			_bgImagDispThread.start();
		}
	}
	
	private void stopWifiBG() {
		if( _bgType == BG_TYPE_BGV ){
			// The player is stopped, released and dropped only while it is playing. A player that
			// is not playing is kept and reset by the next playWifiBG.
			if( _mediaMoviePlayer != null && _mediaMoviePlayer.isPlaying() ) {
				_mediaMoviePlayer.stop();
				_mediaMoviePlayer.release();
				_mediaMoviePlayer = null;
			}
		}
		else{
			// The image thread is interrupted, flagged and joined only while alive; a thread that
			// has already ended stays in the field until playWifiBG replaces it.
			if( _bgImagDispThread != null ) {
				if( _bgImagDispThread.isAlive() ) {
					_bgImagDispThread.Stop();
					try {
						_bgImagDispThread.join();						
					} catch (InterruptedException e) {}
					_bgImagDispThread = null;
				}
			}
		}
	}
		
	/**
	 * The constructor lists .jpg, .jpeg and .gif files, matched only in all-lower or all-upper
	 * case, from the same background directory as the video. If the directory is missing or has no
	 * such file, run draws one bundled asset image instead.
	 */
	private class BGImagDispThread extends Thread
	{
		String[] fileNames = null;
		/**
		 * Set by Stop; checked before each sleep and by the slideshow loop condition.
		 */
		boolean _isStoped = false;
		public BGImagDispThread(){
		    File dir;
		    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
		        dir = new File(_context.getDataDir()+ File.separator + "bg");
            } else {
                dir = new File(FilePathConst.APP_WIFIVIDEO_BG_PATH);
            }

			if( dir.exists() ) 
			{
				fileNames = dir.list(new FilenameFilter() {				
					@Override
					public boolean accept(File dir, String filename) {						
						return ( filename.endsWith(".JPG") || filename.endsWith(".jpg")
							|| filename.endsWith(".GIF") || filename.endsWith(".gif")
							|| filename.endsWith(".JPEG") || filename.endsWith(".jpeg") );
					}
				});
			}
		}
		
		@Override
		public void run() 
		{
			InputStream inputStream = null;
			Bitmap bitmap = null;	
			Canvas canvas = null;
			
			SurfaceHolder holder = _preview.getHolder();
			int angle = 0;
			Matrix matrix = new Matrix();    
            ExifInterface exif = null;
            int exifor = 1;
			int fileIdx = 0;
			// Each image stays on screen for 20 seconds.
			final int waitTick = 20 * 1000;
            
			// The surface size is read once when the thread starts, so every image is fitted to
			// that size for the thread's whole run.
			int sw = _preview.getWidth();
			int sh = _preview.getHeight();
			
			RectF dst = new RectF(0, 0, sw, sh);
			
			// The slideshow wraps the index to 0 after the last file and repeats only while more
			// than one file exists; a single file is drawn once and the thread ends.
			if( fileNames != null && fileNames.length != 0 ) 
			{
				// show the background images one after another
				do {
					if(fileIdx >= fileNames.length )
						fileIdx = 0;						

                	try {
						// If reading EXIF fails, exif keeps the object from the previous image and
						// its orientation is reused; for the first image, exifor stays at
						// ORIENTATION_NORMAL.
						exif = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? new ExifInterface(String.format("%s/%s", _context.getDataDir()+ File.separator + "bg", fileNames[fileIdx])) :
								new ExifInterface(String.format("%s/%s", FilePathConst.APP_WIFIVIDEO_BG_PATH, fileNames[fileIdx]));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
                	
                	if (exif != null) {
                		exifor = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                	}
								
					bitmap = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? 
							BitmapFactory.decodeFile(String.format("%s/%s", _context.getDataDir()+ File.separator + "bg", fileNames[fileIdx])) : BitmapFactory.decodeFile(String.format("%s/%s", FilePathConst.APP_WIFIVIDEO_BG_PATH, fileNames[fileIdx])) ;		
					
					int width = 0, height = 0;
					
					// For 90 and 270 degree tags, width and height are swapped so the fit uses the
					// displayed shape. Example: a 4000x3000 bitmap tagged 90 degrees on a
					// 1920x1080 surface is fitted as 3000x4000, scale min(1920/3000, 1080/4000) =
					// 0.27.
					switch (exifor) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						width = bitmap.getHeight();
						height = bitmap.getWidth(); 
						angle = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						width = bitmap.getWidth();
						height = bitmap.getHeight(); 
						angle = 180;
						break;										
					case ExifInterface.ORIENTATION_ROTATE_270:
						width = bitmap.getHeight();
						height = bitmap.getWidth(); 
						angle = 270;
						break;										
					default:
						width = bitmap.getWidth();
						height = bitmap.getHeight(); 
						angle = 0;
						break;
					}
                       
					RectF src = new RectF(0, 0, width, height);
	                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);					

					int centerX = sw/2;
                	int centerY = sh/2;

					// Rotation is applied after the fit, around the surface centre.
					matrix.postRotate(angle, centerX, centerY);
					// While the surface is not ready, nothing is drawn, the index does not advance
					// and no sleep happens.
					if( _drawOk ) {
    					if (holder != null) 
    						canvas = holder.lockCanvas();		
    					else
    						TjLog.d("holder is null1");
    						
    					try{
	    					synchronized (holder) 
	    					{			    						
	    						if( canvas != null )
	    						{
                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);//clear the last screen
                                    canvas.drawBitmap(bitmap, matrix, null);
	    						}
	    						else
	    							TjLog.d("canvas is null1");				    						
	    					}
    					}
    					finally {
    						// Runs in finally, so a locked canvas is posted even if drawing
    						// throws.
    						if( canvas != null && holder != null )
    							holder.unlockCanvasAndPost(canvas);
    						else
    							TjLog.d("holder  or canvas is null1");		    							
    					}    					    						
    					fileIdx++;
		            	try { 
		            		// Stop interrupts this sleep; the InterruptedException is caught, and
		            		// the loop condition then decides whether to continue.
		            		if( !_isStoped )
		            		    Thread.sleep(waitTick); 
	            		} 
		            	catch (InterruptedException e) { 
	            			e.printStackTrace();
	            		}    				
					}	    					
					
					// Each image's bitmap is recycled after its turn, before the next file is
					// decoded.
					if(bitmap != null) {
			    	    TjLog.d("BGImagDispThread","bitmap null 2");
						bitmap.recycle();
					}
				} while( !_isStoped && fileNames.length > 1 );
			} 
			else {
			      // Fallback: the bundled asset image is fitted to the surface and drawn once,
			      // without rotation or looping.
			      AssetManager am = getAssets();
					Matrix m = new Matrix();    
			    	
				try  { 															
					inputStream = am.open(String.format("%s/%s", "karaoke_video", "Wi-Fi_Video_Image01.jpg"));
					bitmap = BitmapFactory.decodeStream(inputStream);	        	
					int width = bitmap.getWidth();
					int height = bitmap.getHeight(); 
					RectF src = new RectF(0, 0, width, height);
					m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);					
				
					if( _drawOk ) {
						if (holder != null) 
							canvas = holder.lockCanvas();		
						
						try{
							synchronized (holder) 
							{			    						
								if( canvas != null )
								{
	                                canvas.drawColor(0, PorterDuff.Mode.CLEAR);//clear the last screen
	                                canvas.drawBitmap(bitmap, m, null);
								}
							}
						}
						finally {
							if( canvas != null && holder != null )
								holder.unlockCanvasAndPost(canvas);
						}    	
					}    					    						 				
				}
				catch (IOException e) {
					e.printStackTrace();						
				}
				finally {
					if( bitmap != null ) {
			    	    TjLog.d("BGImagDispThread","bitmap null 1");
						bitmap.recycle();
					}
					if( inputStream != null ) {
						try {
							inputStream.close();
						} catch (IOException e) {}
					}
				}
			}				
		}
		
		/**
		 * Interrupts a sleeping slideshow and sets the flag checked by the loop.
		 */
		public void Stop(){
			interrupt();
			_isStoped = true;
		}
		
		public void set_isStoped(boolean isStoped) {
			_isStoped = isStoped;
		}
	}

    private void initModule() {
    	initTelopManager();
    }
    
	private void initTelopManager() {

        MusicNative musicManager = new MusicNative();

        // Passes in the title generator and resource bridge defined below, together with a new
        // native music module.
        mTelopManager = new TelopManager(this, musicManager, mTitleFragmentGenerator, mTelopManagerResourceBridge);

        mMusicView = mTelopManager.getMusicView();
		mMusicView.setZOrderMediaOverlay(true);
		
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The music view fills the frame except for an 80-pixel margin at the bottom.
        params.bottomMargin = 80;
        mLayout.addView(mMusicView, params);

    }
	
    TelopManager.ITelopManagerResourceBridge mTelopManagerResourceBridge = new TelopManager.ITelopManagerResourceBridge() {
        // Returns six entries: four decoded signal drawables and two null slots. Density above
        // DENSITY_HIGH (240) keeps them at scale 1; every lower density, including 240 itself,
        // doubles each side. Example: on a 160 dpi screen a decoded 50x50 bitmap becomes 100x100,
        // while 320 dpi leaves it at 50x50.
        @Override
        public Bitmap[] createStartGuideResource() {
			Bitmap [] bitmaps = null;
	        // Scale by dpi
			int scale = 2;
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        if( displaymetrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT ){
	            if( displaymetrics.densityDpi > DisplayMetrics.DENSITY_HIGH ){
	                scale = 1;
	            }
	        }


            {
				TjLog.d("dpi : " + displaymetrics.densityDpi);
				bitmaps = new Bitmap[] {
						BitmapFactory.decodeResource(getResources(), R.drawable.signal_11),
						BitmapFactory.decodeResource(getResources(), R.drawable.signal_12),
						BitmapFactory.decodeResource(getResources(), R.drawable.signal_13),
						BitmapFactory.decodeResource(getResources(), R.drawable.signal_14),
						null,
						null,
				};

	            if( scale > 1 ) {
	                bitmaps[0] = Bitmap.createScaledBitmap(bitmaps[0], bitmaps[0].getWidth() * scale, bitmaps[0].getHeight() * scale, true);
	                bitmaps[1] = Bitmap.createScaledBitmap(bitmaps[1], bitmaps[1].getWidth() * scale, bitmaps[1].getHeight() * scale, true);
	                bitmaps[2] = Bitmap.createScaledBitmap(bitmaps[2], bitmaps[2].getWidth() * scale, bitmaps[2].getHeight() * scale, true);
	                bitmaps[3] = Bitmap.createScaledBitmap(bitmaps[3], bitmaps[3].getWidth() * scale, bitmaps[3].getHeight() * scale, true);
	            }
            }

			return bitmaps;
		}
        
        @Override
        public Typeface getFont(int style) {
	        Typeface typeFace;
        	typeFace = mFont.get("default");
        	return typeFace;
        }
    };

    TitleBaseFragment.ITitleFragmentGenerator mTitleFragmentGenerator = new TitleBaseFragment.ITitleFragmentGenerator() {
        @Override
        public void onTransferMusicState(int state) {

        }

        @Override
        public TitleBaseFragment createTitleMedleyFragment(ArrayList<String> arrayList, ArrayList<String> arrayList2, int indexOfTitleList) {
            TitleMedleyFragmentExt titleMedley = TitleMedleyFragmentExt.newInstance(arrayList, arrayList2, indexOfTitleList);
            return titleMedley;
        }

        @Override
        public TitleBaseFragment createTitleFragment(ArrayList<String> titles, String subTitle, String text2, String text3) {
			TitleFragmentExt fragment = TitleFragmentExt.newInstance(titles, subTitle, text2, text3);
            return fragment;
        }

		// Builds the title from the database row for _nowSongNo: element 0 becomes the single
		// title, and elements 1 to 3 the subtitle and two extra texts, so the lookup must return
		// at least four entries.
		@Override
		public TitleBaseFragment createTitleFragment() {
			String[] titleSub = SQLiteHandler.getInstance(DisplayTelopActivity.this).selectTelopTitleSonginfo(String.valueOf(_nowSongNo));


			ArrayList<String> titles = new ArrayList<>();
			titles.add(titleSub[0]);

			TitleFragmentExt fragment;

			fragment = TitleFragmentExt.newInstance(titles, titleSub[1], titleSub[2], titleSub[3]);

			return fragment;
		}

        // While the activity is stopped or the control panel is open, the fragment is not added,
        // and the title TelopManager currently reports is disabled instead. Otherwise the fragment
        // goes into frameContainer and the transaction runs at once.
        @Override
        public void attachTitleBaseFragmentToActivity(TitleBaseFragment titleFragment) {
        	if(_saveInstanceState || _contPanFragment != null )
			{
	        	if(mTelopManager.getTitle() != null) {
					mTelopManager.getTitle().setViewEnable(false);
				}				
			}
        	else
			{
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.frameContainer, titleFragment);
				transaction.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
            
        }

        @Override
        public void detachTitleBaseFragmentToActivity(TitleBaseFragment titleFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(titleFragment);
			// commitAllowingStateLoss lets removal go ahead even after state has been saved,
			// unlike attaching, which is skipped in that case.
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
        }
    };
	
	
	/**
	 * Replacing the reference changes whether service and socket events are forwarded, whether new
	 * titles are attached, and what the control panel button does next.
	 */
	public void set_contPanFragment(ControlPanelFragment _contPanFragment) {
		this._contPanFragment = _contPanFragment;
	}
	public ControlPanelFragment get_contPanFragment() {
		return _contPanFragment;
	}

}
