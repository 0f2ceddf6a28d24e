/*
 * Coordinates the on-screen karaoke lyric display ("telop") for one song at a time. Loading and
 * playback go to the injected ITelopDataLoader, and onReady takes the resulting MIDI buffer,
 * parses it into LyricData and builds the title image and LyricThread through LyricStart.
 * MusicView owns a transparent SurfaceView whose background thread keeps waiting, drawing or
 * syncing the LyricView until the surface is destroyed. Play state, medley counters, duet code and
 * config bits are plain fields that collaborators read and write through getters and setters, and
 * onStop resets them. The song info is static, so every instance shares it.
 */
package com.lorvonix.telopmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorvonix.telopmanager.data.NativeSongInfo;
import com.lorvonix.telopmanager.telop.lyric.LyricData;
import com.lorvonix.telopmanager.telop.lyric.LyricInfo;
import com.lorvonix.telopmanager.telop.lyric.LyricThread;
import com.lorvonix.telopmanager.telop.lyric.LyricView;
import com.lorvonix.telopmanager.telop.lyric.TelopInfo;
import com.lorvonix.telopmanager.telop.title.TitleBaseFragment;
import com.lorvonix.telopmanager.telop.title.TitleImage;
import com.lorvonix.telopmanager.util.TJLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class TelopManager
{
	private MusicView				mMusicView					= null;
	private LyricView 				mView 						= null;
	private FragmentActivity 		mContext 					= null;
	public LyricData 				mLyric 						= null;
	public LyricThread 				mLyricThread 				= null;
	private TitleImage 				mTitle 						= null;
	private StartGuideResource 		mStartGuideResource 		= null;
	private int 					mLyricPlayState 			= 0;
	private boolean 				jumpPauseFlag 				= false;
	private int 					mMaxMedley 					= 0;
	private int 					mTelopSurfaceHeight 		= 0;
	private int 					mTimeBase 					= 0;
	private int 					mMusicDuetCode 				= 0;
	private int 					mCurMedley 					= 0;
	/**
	 * Shared by all instances: start, load and loadDec set it, and onStop nulls it.
	 * getCountryCode, isWifiVideo and onReady dereference it without a check, so a song must be
	 * loaded first; isBGM alone tolerates null.
	 */
	private static NativeSongInfo mMusicInfo 					= null;

	/**
	 * Bit flags: chkConfigStatus tests bits, clrConfigStatus clears them, and setConfigStatus
	 * replaces the whole value.
	 */
	private int 					mConfigStatus 				= 0x00;

	// Listener 
	private ITelopDataLoader				mTelopDataLoader 	= null;
	private ITelopScoreChecker				mScoreChecker		= null;
	private TitleBaseFragment.ITitleFragmentGenerator	mTitleFragmentGenerator	= null;
	private ITelopManagerResourceBridge		mTelopManagerResourceBridge	= null;
	
	// Listener
	public interface ITelopManagerListener
	{
		
	}
		
	/**
	 * Reached mainly through ScoreControl's string commands; LyricStop calls Stop and then drops
	 * the reference.
	 */
	public interface ITelopScoreChecker
	{
		public void Start();
		public void Stop();

		public boolean getMicNoteStatus();

		public void clear();
		public void CalcLineStart();
		public void CalcEventStart(int divCount, int index);
		public void CalcEventStop(int point, int size);
		public void CalcLineStop();
		public void CalcEventSample();
	}
	
	public interface ITelopManagerResourceBridge
	{
		public Bitmap[] createStartGuideResource();
		public Typeface getFont(int mCountryCode);
	}
	
	/**
	 * The constructor gives it this manager through setTelopManager; the load and play methods
	 * return 0 on success, and any other value makes the manager put the play state back to 1.
	 */
	public interface ITelopDataLoader
	{
		public void    setTelopManager(TelopManager manager);			
		public int     loadDataToOnReady(String inputFilePath, int nCountryCode);
		public int     loadDataToOnReady(String inputFilePath);
		public int     loadDataToOnReady(NativeSongInfo musicInfo);
		public int     play(int previewTime, byte previewLoop);
		public int     play();
		public void	   PerfectCanvasDisplay( Canvas canvas );
		public boolean isPerfectPitch();
		public int     stop();
		public int     pause();
		public int     jumpToTimes(int second);
		public int     getPlayTime();
		public int     getPlayTic();
		public int 	   getTimeChordPeriod();
		public int 	   getTickToTime(int tick);
	}
	
	/**
	 * Order matters: the resource bridge is assigned before StartGuideResource is built, because
	 * that constructor reads it through the outer instance. The loader gets this manager before
	 * any load call, and the play state starts at 1, which isPlaying treats as not playing.
	 */
	public TelopManager(FragmentActivity context, ITelopDataLoader telopDataLoader, TitleBaseFragment.ITitleFragmentGenerator titleFragmentGenerator, ITelopManagerResourceBridge resourceBridge )
	{
		TJLog.i("=== Release Build Time["+new Date(1611034796350L)+"] | [2018.0419] ===");
		mContext					=	context;
		mTelopManagerResourceBridge	= 	resourceBridge;
		mStartGuideResource 		= 	new StartGuideResource ();    	// 최초 시작 가이드용 이미지
		mMusicView 					= 	new MusicView(mContext);
		mLyric 						= 	new LyricData(TelopManager.this);
		mTelopDataLoader 			= 	telopDataLoader;
		mTelopDataLoader.setTelopManager(this);
		mTitleFragmentGenerator 	= 	titleFragmentGenerator;
		
		mView 						= 	new LyricView (TelopManager.this);
		setMusicPlayState ( 1 );				
	}

	/**
	 * Holds the guide bitmaps supplied by the bridge; getStartGuideResource indexes the array
	 * directly, so an index past its length throws ArrayIndexOutOfBoundsException, and
	 * getMaxStartGuideSize reports a fixed 6 whatever the array length is.
	 */
	public class StartGuideResource
	{
		Bitmap			mBitmapStartGuide[] = null;

		public StartGuideResource ()
		{
			mBitmapStartGuide 		= mTelopManagerResourceBridge.createStartGuideResource();
		}
		public Bitmap getStartGuideResource (int index)
		{
			return mBitmapStartGuide[index];
		}
		public int getMaxStartGuideSize ()
		{
			return	6;
		}
	}
	
	public Bitmap getStartGuideResource (int index)
	{
		return mStartGuideResource.getStartGuideResource(index);
	}

	/**
	 * Sets state 3 before loading and plays only if the load returned 0; a nonzero result from
	 * either step restores state 1 and is returned. Example: load gives 0 and play gives -1, so
	 * the state ends at 1 and -1 is returned.
	 */
	public int start( NativeSongInfo musicInfo ) 
	{
		TelopManager.mMusicInfo = musicInfo;

		setMusicPlayState ( 3 );
		
		int ret = mTelopDataLoader.loadDataToOnReady(musicInfo);
		
		if (ret == 0)
		{
			ret = mTelopDataLoader.play();
		}
		if (ret != 0)
		{
			setMusicPlayState ( 1 );
		}
		
		return	ret;
	}
	
	/**
	 * Loads by file path and country code without playing; onlyStart begins playback afterwards.
	 */
	public int load (NativeSongInfo musicInfo)
	{
		TelopManager.mMusicInfo = musicInfo;
		setMusicPlayState ( 3 );

		int ret = mTelopDataLoader.loadDataToOnReady(musicInfo.filePath, musicInfo.countryCode);
		if (ret != 0)
		{
			setMusicPlayState ( 1 );
		}
		return	ret;
	}	
	
	/**
	 * Same as load, but uses the loader overload that takes only the file path.
	 */
	public int loadDec( NativeSongInfo musicInfo )
	{
		TelopManager.mMusicInfo = musicInfo;

		setMusicPlayState ( 3 );
		
		int ret = mTelopDataLoader.loadDataToOnReady(musicInfo.filePath);
		if (ret != 0)
		{
			setMusicPlayState ( 1 );
		}

		return	ret;
	}

	/**
	 * Does not set state 3 itself; it relies on a previous load call and only resets the state to
	 * 1 on failure.
	 */
	public int onlyStart (int previewTime, byte previewLoop)
	{
		int	ret = mTelopDataLoader.play(previewTime, previewLoop);
		if (ret != 0)
		{
			setMusicPlayState ( 1 );
		}
		return	ret;
	}

	public void onReady(byte[] lpMIDIBuff, int nLen)
	{
		// 바로듣기가 아닐경우 Telop Start!!!!
		if (isBGM() == false)
		{
			// View visibility is changed on the UI thread, as Android requires, because onReady
			// may run on another thread.
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mMusicView.setVisibility(View.VISIBLE);
				}
			});
		}
		
		// Parsing uses the static song's country code, so a song must have been loaded; LyricStart
		// then receives the three lists this parse filled in.
		mLyric.LyricParsing(lpMIDIBuff, nLen, mMusicInfo.countryCode, false);
		System.gc();
		LyricStart(mLyric.arTitle, mLyric.arSinger, mLyric.arTelop);
	}

	public void clrConfigStatus ( int iD )
	{
		// Clears only the bits set in iD: a status of 0x0C cleared with 0x04 leaves 0x08.
		mConfigStatus = mConfigStatus & (~iD);
	}
	public void setConfigStatus ( int value )
	{
		mConfigStatus = value;
	}
	public boolean chkConfigStatus ( int iD )
	{
		// True when any bit of iD is set: a status of 0x08 checked with 0x0C gives true.
		return ((mConfigStatus & iD) == 0)? false : true;
	}

	
	public int getCountryCode()
	{
		return mMusicInfo.countryCode;
	}
	
	public boolean isWifiVideo () 
	{
		return mMusicInfo.isWifiVideo;
	}	

		
	public int getTickToTime (int tick)
	{
		return	mTelopDataLoader.getTickToTime(tick);
	}
	
	/**
	 * The lyric thread is stopped but its reference is kept. The score checker is stopped and
	 * dropped, so a new one must be set through setScoreChecker for the next song.
	 */
	private void LyricStop()
	{
		if (mLyricThread != null)
		{
			mLyricThread.Stop();
		}

		if (mScoreChecker != null)
		{
			mScoreChecker.Stop();
			mScoreChecker = null;
		}
	}
	

	public int stop()
	{	
		return	mTelopDataLoader.stop();
	}

	public int pause()
	{	
		return	mTelopDataLoader.pause();
	}

	public Context getContext()
	{
		return	mContext;
	}

	public int jumpToTimes(int second)
	{
		return mTelopDataLoader.jumpToTimes(second);
	}

	public int getPlayTime()
	{
		return	mTelopDataLoader.getPlayTime();
	}

	public int getPlayTick()
	{
		return	mTelopDataLoader.getPlayTic();
	}

	public int getTimeChordPeriod()
	{
		return	mTelopDataLoader.getTimeChordPeriod();
	}
	
	public Typeface getFontCountry()
	{
		return mTelopManagerResourceBridge.getFont(getCountryCode());
	}
	
	private void LyricStart(	ArrayList <LyricInfo.TitleInfo>   arrTitleInfo,
								ArrayList<LyricInfo.SingerInfo>   arSingerInfo,
								ArrayList<TelopInfo>    arTelopInfo)
	{
		// ~(-9) is 8, so every config bit except 0x08 is cleared here.
		clrConfigStatus(-9);
		
		// Telop Make
		long telopStartTime = System.currentTimeMillis();
		
		// The title image and LyricThread are built only for non-BGM songs; the view is enabled in
		// both cases.
		if (isBGM() == false)
		{		
			mTitle = new TitleImage (TelopManager.this, mContext);
			mTitle.showTitle();
			
			System.gc();
			
			mLyricThread = new LyricThread(TelopManager.this);
			TJLog.d(String.format("Karaoke Data Make End.(%d ms)", (System.currentTimeMillis() - telopStartTime)));
		}
		
		mView.setViewEnable(true);
		
	}

	public boolean isPlaying()
	{
		// Every state except 1 counts as playing, including 3 while loading and 7, which onStop
		// sets.
		return	(getMusicPlayState() != 1)? true : false;
	}
	

	public int getMusicPlayState() 
	{
		return mLyricPlayState;
	}

	public void setMusicPlayState(int value)
	{
		mLyricPlayState = value;
	}
	
	public LyricView getLyricView()
	{
		return mView;
	}
	
    /**
     * The default constructor passes autoStart true. The drawing thread is created in
     * surfaceCreated and joined in surfaceDestroyed, and the view starts out invisible until
     * onReady shows it.
     */
    public class MusicView extends SurfaceView implements SurfaceHolder.Callback
	{
		private SurfaceThread   mSurfaceThread 	= null;
		private boolean			mAutoStart		= false;

		public MusicView(Context context, boolean autoStart)
		{
			super(context);
			mAutoStart = autoStart;
			init();
			setVisibility (View.INVISIBLE);
		}
		
        public MusicView(Context context)
        {
        	this (context, true);
        }
        
		@Override
		public void surfaceCreated(SurfaceHolder holder) 
		{	
			TJLog.d("MusicView surfaceCreated");
			/* The surface has just become available. Start the background drawing thread. */
			mSurfaceThread = new SurfaceThread(holder, "Music surface Thread");
			// Without autoStart, the thread is created but neither marked running nor started.
			if (mAutoStart)
			{
				mSurfaceThread.setThreadRunning(true);
				mSurfaceThread.start();
			}
		}
		

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			TJLog.d("MusicView surfaceChanged");
		}


		@Override
		public void surfaceDestroyed(SurfaceHolder holder) 
		{
			TJLog.d("MusicView surfaceDestroyed");

			// Null when the surface is destroyed before surfaceCreated ever ran.
			if ( mSurfaceThread == null )
			{
				return;
			}
			
			/* Surface is being destroyed. Shut down the drawing thread. */
			mSurfaceThread.setThreadRunning(false);

			try 
			{
				// Waits for run to leave its loop. The flag is checked only between passes, so the
				// wait can last up to one frame plus its 20 sleep.
				mSurfaceThread.join();
				TJLog.d("MusicView LyricVIew thread end");
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			// The surface is released only after the join, so the thread is no longer drawing on
			// it.
			Surface	sface = holder.getSurface();
			sface.release(); // Surface 해제
		}
		
		public class SurfaceThread extends Thread
		{
			private SurfaceHolder 	surfaceHolder;
			/**
			 * Volatile so that a write from the UI thread in surfaceDestroyed is seen by the loop.
			 */
			private volatile boolean 		running = false;

			public SurfaceThread(SurfaceHolder surfaceHolder, String strName)
			{
				// A null holder leaves surfaceHolder null and the thread keeps its default name.
				if ( surfaceHolder == null )
				{
					return;
				}
				this.surfaceHolder = surfaceHolder;
				super.setName(strName);
			}

			public void setThreadRunning(boolean running)
			{
				this.running = running;
			}

			@Override
			public void run()
			{
				// On each pass the title takes priority over the telop, and the telop over sync.
				// While the title is enabled, the loop only sleeps 20 and skips the rest.
				while (running)
				{
					if (mView.isTitleEnable())
					{
						try
						{
							Thread.sleep(20);
							continue;
						}
						catch ( Exception e )
						{
							continue;
						}
					}
					
					if (mView.isTelopEnable())
					{
						drawTelop(null);
					}
					else if (mView.isSyncEnable())
					{
						syncTelop();
					}
					
				}
			}
			
			/**
			 * updateTelop runs before the canvas is locked, so the state update does not hold the
			 * surface. lockCanvas returns null when the surface is unavailable, and the finally
			 * block posts only a canvas that was actually locked.
			 */
			public void drawTelop(Canvas canvas)
			{
				Canvas lockCanvas = canvas;
				try
				{
					if  (mView != null)
					{
						mView.updateTelop();
					}
					lockCanvas = surfaceHolder.lockCanvas();
					synchronized (surfaceHolder)
					{
						if  ( lockCanvas == null )
						{
							return;
						}
						if  (mView != null)
						{
							// The perfect-pitch overlay is drawn after the telop, so it appears on
							// top.
							mView.drawTelop(lockCanvas);
							// 퍼펙트 음정을 출력한다.
							if(mTelopDataLoader.isPerfectPitch())
							{
								mTelopDataLoader.PerfectCanvasDisplay(lockCanvas);
							}
							try
							{
								// Sleeping while the canvas is held paces drawing to at most about
								// one frame per 20 milliseconds, plus drawing time.
								Thread.sleep(20);
							}
							catch ( Exception e )
							{
	
							}
						}
					}
				}
				finally
				{
					// do this in a finally so that if an exception is thrown during the above, we don't 
					// leave the Surface in an inconsistent state
					if ( lockCanvas != null )
					{
						surfaceHolder.unlockCanvasAndPost( lockCanvas );
					}
				}
			}
			
			public void syncTelop()
			{
				// Pauses 20 after each sync, the same pacing as drawTelop.
				mView.syncTelop();
				try
				{
					Thread.sleep(20);
				}
				catch ( Exception e )
				{
					
				}
			}
		}

		// call this in constructor
		public void init() 
		{
			// Surface 투과 설정
			getHolder().setKeepScreenOn(true);
			// Keeps the screen on while this surface is shown, and makes it transparent so views
			// beneath show through; the view then registers itself for surface callbacks.
			getHolder().setFormat(PixelFormat.TRANSPARENT);

			// surface callback 등록
			getHolder().addCallback(this);
		}
	}
    
	public void onJump(JUMP_TYPE type) 
	{
		// LyricThread exists only after LyricStart has run for a non-BGM song.
		mLyricThread.jump(type);
	}
	
	public void onJumpTime(int iTime)
	{
		mLyricThread.jumpTime(iTime);		
	}
	
	
	public enum JUMP_TYPE
	{
		MUSIC_JUMP_INTERLUDE, MUSIC_JUMP_VERSE, MUSIC_JUMP_FF, MUSIC_JUMP_REW
	};
	
    public void onStart()
    {
    	setMusicPlayState(4);
    }
	
    public void onStop(int	reason)
    {
		TJLog.d(String.format("Karaoke STAFF part ......................... STOP"));
 		
    	// Teardown order: the thread and score checker stop first, then the view is disabled and
    	// the title hidden. isBGM is read while the song info is still set, and only then are the
    	// song info and title cleared; the state ends at 7.
    	LyricStop();
    	
    	setDuetCode(0);
    	mView.setViewEnable(false);
		if (isTitleShown())
		{
			mTitle.hideTitleForStop();
		}
		if (isBGM() == false)
		{
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mMusicView.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		mCurMedley			= 0;
		mMaxMedley			= 0;
		mMusicInfo			= null;
		mTitle				= null;
		
		mView.setLyricViewOff(false);
		TJLog.d(String.format("Karaoke LYRIC part ......................... STOP"));

		TJLog.d(String.format("Karaoke MIDI part ......................... STOP"));

		setMusicPlayState(7);
  }
    
	public boolean isJumping()
	{
		return jumpPauseFlag;
	}
	
	public void setJumping(boolean flag)
	{
		// true blanks the view and hides a shown title for a skip; false restores the TELOP view
		// type.
		jumpPauseFlag = flag;
		if (flag == true)
		{
			mView.setViewType(LyricView.ViewType.NONE);
			if (isTitleShown())
			{
				mTitle.hideTitleForSkip();
			}
		}
		else
		{
			mView.setViewType(LyricView.ViewType.TELOP);
		}
	}
	
	public boolean setJumping(int curTime)
	{
		TJLog.d(String.format("setJumping Time:%d", curTime));
		// Always blanks the view. It returns true when no title is shown, or when curTime is at
		// least 3000 and at least the title's view time, in which case the title is hidden.
		// Example: a shown title with view time 4000 stays at curTime 3500 (false) and is hidden
		// at 5000 (true).
		mView.setViewType(LyricView.ViewType.NONE);
		if (isTitleShown())
		{
			if (curTime >= 3000 && curTime >= mTitle.getViewTime())
			{
				mTitle.hideTitleForSkip();
				return true;
			}
		}
		else
		{
			return true;
		}

		return false;
	}
	
	public boolean isBGM()
	{
		// Safe to call with no song loaded, and returns false then.
		if (mMusicInfo != null && mMusicInfo.bgm == true)
		{
			return true;					
		}
		return false;
	}
	
	public boolean isTitleShown()
	{
		if (mTitle != null && mTitle.getViewEnable() == true)
		{
			return true;
		}
		return false;
	}
	
	
	public void hideTitle()
	{
		if (isTitleShown())
		{
			mTitle.hideTitle();			
		}
	}
	public void hideTitleForStop()
	{
		if (isTitleShown())
		{
			mTitle.hideTitleForStop();			
		}
	}
	public void hideTitleForSkip()
	{
		if (isTitleShown())
		{
			mTitle.hideTitleForSkip();			
		}
	}
		
	@SuppressWarnings("unused")
	private int getRandom(int first, int second)
	{
		// Returns first plus a value in [0, second). Only the last of the ten draws is kept, and
		// second must be positive or nextInt throws IllegalArgumentException.
		Random random = new Random();
	
		int ret = 0;
		
		for (int i = 0 ; i < 10 ; i++)
		{
			ret = random.nextInt(second);							
		}
		
		return (first + ret);
	}
	
	public void setScoreChecker (ITelopScoreChecker scoreChecker)
	{
		// null is accepted; a non-null checker is cleared as soon as it is set.
		mScoreChecker = scoreChecker;
		if (mScoreChecker != null)
		{
			mScoreChecker.clear();
		}
	}
	public ITelopScoreChecker getScoreCherker()
	{
		return mScoreChecker;
	}

	// 점수 체크 명령을 한곳에서 처리한다.
	public boolean ScoreControl ( String	cmd, int value1, int value2 )
	{
		// With no checker set, every command reports true. Otherwise checkMicNoteState returns the
		// checker's status, the other known commands return true after being forwarded, and an
		// unknown command returns false.
		if	(mScoreChecker == null)
		{
			return	true;
		}
		if (cmd.equals("checkMicNoteState"))
		{
			return 	mScoreChecker.getMicNoteStatus();
		}
		else if (cmd.equals("calcLineStart"))
		{
			mScoreChecker.CalcLineStart();
		}
		else if (cmd.equals("calcEventStart"))
		{
			mScoreChecker.CalcEventStart(value1, value2);
		}
		else if (cmd.equals("calcEventSample"))
		{
			mScoreChecker.CalcEventSample();
		}
		else if (cmd.equals("calcEventStop"))
		{
			mScoreChecker.CalcEventStop(value1, value2);
		}
		else if (cmd.equals("calcLineStop"))
		{
			mScoreChecker.CalcLineStop();
		}
		else
			return	false;
			
		return	true;
	}

	public void onVocalMicLevel ( int nBGMcode, int nVoice )
	{

	}
    
    public void onTransferMusicState (int status)
    {
	}    
    
	public void setTelopSurfaceHeight(int surfaceHeight)
	{
		// Only stored here; getTelopSurfaceHeight returns it to other classes.
		mTelopSurfaceHeight = surfaceHeight;
	}
	
	public LyricData getLyric()
	{
		return mLyric;
	}
	
	public LyricView getView()
	{
		return mView;
	}
	
	public MusicView getMusicView()
	{
		return mMusicView;
	}
	public int getMaxMedley()
	{
		return mMaxMedley;
	}

	public int getCurMedley()
	{
		return mCurMedley;
	}

	public void plusUnitCurMedley()
	{
		// No bounds check is made against getMaxMedley; onStop and setCurMedley reset the counter.
		mCurMedley++;
	}
	
	public void minusUnitCurMedley()
	{
		// Can go below 0, since nothing checks the lower bound.
		mCurMedley--;
	}
	
	public TitleBaseFragment.ITitleFragmentGenerator getTitleFragmentGenerator()
	{
		return mTitleFragmentGenerator;
	}
	
	public void setMaxMedley(int value)
	{
		mMaxMedley = value;
	}	
	
	public void setCurMedley(int value)
	{
		mCurMedley = value;
	}
	
	public NativeSongInfo getMusicInfo()
	{
		return mMusicInfo;
	}
	public TitleImage getTitle()
	{
		return mTitle;
	}
	
	public int getTimeBase()
	{
		return mTimeBase;
	}
	
	public void setTimeBase(int value)
	{
		mTimeBase = value;
	}
	
	public int getTelopSurfaceHeight()
	{
		return mTelopSurfaceHeight;
	}
	
	public void setDuetCode(int value)
	{
		mMusicDuetCode = value;
	}
	
	public int getDuetCode()
	{
		return mMusicDuetCode;
	}

	
}
