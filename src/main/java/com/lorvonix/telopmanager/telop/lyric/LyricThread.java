/*
 * Runs karaoke lyric display for a TelopManager using two background threads started by the
 * constructor. The make thread polls every 100 ms and renders the lyric line at nMakeTelopLine
 * into one of two alternating MakeTelop slots. The wipe thread polls every 10 ms: it times the
 * start-guide images and moves each slot through the TELOP_PLAY_* states against play time,
 * sending score events as it goes. Both threads share nMakeTelopLine (index into the lyric's telop
 * list), nViewTelopLine (position within the current block, whose parity picks the slot) and the
 * Cmd state stored on ganju telops. The jump methods recompute these indexes and return a target
 * time for jump(). Stop() ends both threads and waits up to 5 seconds for them.
 */
package com.lorvonix.telopmanager.telop.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.TelopManager.JUMP_TYPE;
import com.lorvonix.telopmanager.telop.lyric.LyricInfo.SyncInfo;
import com.lorvonix.telopmanager.telop.lyric.LyricView.ViewType;
import com.lorvonix.telopmanager.telop.lyric.TelopImage.DrawSyncType;
import com.lorvonix.telopmanager.util.TJLog;

import java.util.ArrayList;

public class LyricThread {

	private final static String TAG = "Music";

	/**
	 * Static, so every instance shares it, and each constructor call resets it; it counts
	 * CheckRealTimeScore calls between score refreshes.
	 */
	private static int dispRealTimeRefreshCount;
	/**
	 * Look-ahead added to getPlayTime() in WipeFunction, so wipes and line ends fire 60 play-time
	 * units early; ScoreT also adds it.
	 */
	final int _AdvanceWippingTime = 60;
	/**
	 * True only while the make thread is inside MakeFunction().
	 */
	public boolean runMakeFunction;
	TelopManager mTelopManager;
	/**
	 * Six start-guide entries; the index i also selects the bitmap from getStartGuideResource(i).
	 */
	private ArrayList<StartGuideInfo> arStartGuide;
	/**
	 * Index of the guide drawn by drawStartGuide; -1 means none.
	 */
	private int viewStartGuideNumber = -1;
	private Rect srcGuideRect = new Rect();
	private Rect dstGuideRect = new Rect();
	
	/**
	 * Two display slots that lyric lines alternate between; slot index equals the line's view
	 * position modulo 2.
	 */
	public MakeTelop[] arMakeTelop;
	/**
	 * Position of the next line within the current lyric block; 0 marks the first line after a
	 * ganju telop or a reset.
	 */
	public int nViewTelopLine;
	/**
	 * Index into getLyric().arTelop of the next telop MakeFunction will process.
	 */
	public int nMakeTelopLine;
	/**
	 * Ganju counters kept by jumpTime and jumpVerse; nPeriodEndCount only grows once
	 * nPeriodStartCount is above zero.
	 */
	public int nPeriodEndCount;
	public int nPeriodStartCount;
	/**
	 * The Running flags are cleared by Stop() to end the loops, and each thread sets its End flag
	 * after its loop exits; Stop() polls the End flags.
	 */
	volatile boolean nMakeRunning = false;
	volatile boolean nMakeRunningEnd = false;
	volatile boolean nWipeRunning = false;
	volatile boolean nWipeRunningEnd = false;
	/**
	 * Cleared by Stop() or by WipeFunction when every line has been made and wiped; isPlaying()
	 * returns it.
	 */
	boolean nThreadRunning = false;
	boolean OperationStopFlag = false;
	private boolean viewGuideHide = false;
	/**
	 * Lock for MakeTelop.Command writes in resetTelopLines and for the step advance in
	 * WipeFunction.
	 */
	Object wipeSync = new Object();
	
	/**
	 * Slot and line states; 8 to 10 are stored in TelopInfo.Cmd for ganju telops, and the many ">=
	 * TELOP_GANJU_START" tests rely on them being the highest values.
	 */
	public static final byte TELOP_PLAY_IDLE 		= 0;
	public static final byte TELOP_PLAY_READY 		= 1;
	public static final byte TELOP_PLAY_RESTART		= 2;
	public static final byte TELOP_PLAY_WIPE_WAIT  	= 3;
	public static final byte TELOP_PLAY_WIPE_NEXT	= 4;
	public static final byte TELOP_PLAY_WIPING		= 5;
	public static final byte TELOP_PLAY_END_WAIT	= 6;
	public static final byte TELOP_PLAY_END			= 7;
	public static final byte TELOP_GANJU_START		= 8;
	public static final byte TELOP_GANJU_WAIT		= 9;
	public static final byte TELOP_GANJU_END		= 10;
	
	/**
	 * Builds the guides and slots and starts the score checker when not BGM, then starts both
	 * worker threads; all counters start at 0.
	 */
	public LyricThread(TelopManager tm){
		
		mTelopManager = tm;
		dispRealTimeRefreshCount = 0;
		arStartGuide = new ArrayList<StartGuideInfo>();
		for (int i=0; i < 6; i++) {
			arStartGuide.add(new StartGuideInfo());
		}

		// Each slot's TelopImage gets its slot index (0 or 1) as its window id.
		arMakeTelop = new MakeTelop[2];
		for (int i=0; i < arMakeTelop.length; i++){
			arMakeTelop[i] = new MakeTelop(i);
			arMakeTelop[i].setImageFont(mTelopManager.getFontCountry());
		}
		
		if (mTelopManager.getScoreCherker() != null && !mTelopManager.isBGM())	{
			mTelopManager.getScoreCherker().Start();
		}
		nThreadRunning = true;
		nViewTelopLine = 0;
		nMakeTelopLine = 0;
		nPeriodEndCount = 0;
		nPeriodStartCount = 0;
		
		runMakeFunction = false;
		// nMakeRunning starts false on a new instance, so each construction starts one make
		// thread.
		if (nMakeRunning == false){
			nMakeRunning = true;
			nMakeRunningEnd = false;

			new Thread(new Runnable() {
				public void run() {

					while (nMakeRunning) {
						// Nothing is made while paused or while a jump is recomputing the line
						// indexes.
						if(mTelopManager.isPlaying() && !mTelopManager.isJumping()) {
							runMakeFunction = true;
							MakeFunction();
							runMakeFunction = false;
						}
						
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					// After the loop ends, the slot surfaces are released on this thread;
					// nMakeRunningEnd is set last so Stop() keeps waiting until this cleanup
					// finishes.
					for (int i=0; i < arMakeTelop.length; i++) {
						if(arMakeTelop[i] == null || arMakeTelop[i].Image == null){ continue; }
						arMakeTelop[i].Image.removeSurface();
					}
					
					nMakeRunningEnd = true;
					TJLog.d(String.format("Karaoke make thread ........Complete"));
				}
				
			}, "Lyric Make Thread").start();
		}

		if (nWipeRunning == false) {
			nWipeRunning = true;
			nWipeRunningEnd = false;

			new Thread(new Runnable() {
				public void run() {

					while (nWipeRunning) {
						// Guides are updated before the wipe step, so viewStartGuideNumber is
						// current for the same 10 ms pass.
						GuideFunction();
						WipeFunction();
						if(OperationStopFlag){
							OperationStopFlag = false;
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					nWipeRunningEnd = true;	
					TJLog.d(String.format("Karaoke wipe thread ........Complete"));
				}
			}, "Lyric Wipe Thread").start();
		}
	}
	
	public int getStartGuideSize() {
		return arStartGuide.size();
	}
	
	/**
	 * While true, drawStartGuide draws nothing, but guide timing keeps running in GuideFunction.
	 */
	public void hideGuide(boolean hide) {
		viewGuideHide = hide;
	}
	
	/**
	 * Command 7 has the same value as TELOP_PLAY_END, so GuideFunction skips every guide and no
	 * guide can be shown until MakeFunction re-arms them.
	 */
	public void clrStartGuide() {
		viewStartGuideNumber =-1;
		for (int i=0; i < arStartGuide.size(); i++) {
			StartGuideInfo smg = arStartGuide.get(i);
			smg.Command = 7;
		}
	}
	
	public int getStartGuideNumber() {
		return viewStartGuideNumber;
	}
	
	/**
	 * Draws the current guide scaled by getTelopRatio(), with its left edge at ImageX and its
	 * bottom edge at ImageY; for example, on a 1080-pixel-high display a 40x60 bitmap becomes
	 * 60x90 and spans y from ImageY-90 to ImageY. Synchronized on this instance.
	 */
	public synchronized void drawStartGuide(Canvas canvas) {
		if (viewStartGuideNumber < 0 || arStartGuide.size() <= viewStartGuideNumber) {
			return;
		}
		
		StartGuideInfo startGuide = arStartGuide.get(viewStartGuideNumber);
		if (startGuide == null)
			return;
			
		Bitmap sourceImage = startGuide.bmpGuide;
		if (sourceImage == null) {
			return;
		}

		if (viewGuideHide) {
			return;
		}
		sourceImage = Bitmap.createScaledBitmap(sourceImage, (int)(sourceImage.getWidth()*getTelopRatio()),
												(int)(sourceImage.getHeight()*getTelopRatio()), true);
		
		//draw guide number image
		srcGuideRect.left = 0;
		srcGuideRect.right = sourceImage.getWidth();
		srcGuideRect.top = 0;
		srcGuideRect.bottom = sourceImage.getHeight();
		dstGuideRect.left = startGuide.ImageX;
		dstGuideRect.right = dstGuideRect.left+srcGuideRect.right;
		// The top is set to ImageY minus the scaled height, so the bitmap sits above the signal
		// line instead of below it.
		dstGuideRect.top = startGuide.ImageY-srcGuideRect.bottom;
		dstGuideRect.bottom = dstGuideRect.top+srcGuideRect.bottom;
		canvas.drawBitmap(sourceImage, srcGuideRect, dstGuideRect, null);
	}
	
	public boolean isPlaying() {
		return nThreadRunning;
	}
	
	/**
	 * Category 7 moves nMakeTelopLine to the first telop whose ETime is after currentTime, or to
	 * the list size if none is. It clears both slots when that telop's Cmd is past GANJU_START
	 * (WAIT or END). Category 6 rebuilds the slots from the start of the lyric up to currentTime.
	 */
	public void syncLyric(int category, int currentTime) {
		if (category == 7) {
			nMakeTelopLine = 0;
			for (int i=0; i < mTelopManager.getLyric().arTelop.size(); i++) {
				// Reads by nMakeTelopLine rather than i; both start at 0 and grow together, so
				// they index the same telop.
				TelopInfo telop = mTelopManager.getLyric().arTelop.get(nMakeTelopLine);
				if (telop.ETime > currentTime) {
					if (telop.Cmd > TELOP_GANJU_START) {
						clearTelopLines();
					}
					break;
				}
				nMakeTelopLine++;
			}			
		} else if(category == 6) {
			nViewTelopLine = 0;
			nMakeTelopLine = 0;
			int cumulativeTime = 0;
			int telopNumber = 0;

			// Each pass renders one telop into slot nViewTelopLine % 2 and moves both counters on;
			// the loop stops after the first telop whose ETime is at or after currentTime.
			while( cumulativeTime < currentTime ) {
				TelopInfo telop = mTelopManager.getLyric().arTelop.get(telopNumber++);
				// A telop without sync data restarts the view count and advances nMakeTelopLine by
				// one extra, so together with the increment below it moves by 2.
				if( telop.arSync.size() == 0) {	// jump Ganju tag
					nViewTelopLine = 0;
					nMakeTelopLine += 1;
				}
				int viewLineNumber = nViewTelopLine % 2;
				arMakeTelop[viewLineNumber].Image.setSyncType(DrawSyncType.READY);
				arMakeTelop[viewLineNumber].Image.reDrawUpdate(viewLineNumber, nViewTelopLine, nMakeTelopLine);
				arMakeTelop[viewLineNumber].Command = TELOP_PLAY_READY;
				nMakeTelopLine++;
				nViewTelopLine++;
				cumulativeTime = telop.ETime;
			}
			
			// Each slot is redrawn with the line indexes its TelopImage already holds, so only the
			// last two lines rendered above remain visible.
			arMakeTelop[0].Image.updateTelop(0, arMakeTelop[0].Image.nViewTelopLine, arMakeTelop[0].Image.nMakeTelopLine);
			arMakeTelop[1].Image.updateTelop(1, arMakeTelop[1].Image.nViewTelopLine, arMakeTelop[1].Image.nMakeTelopLine);
		}
	}
	
	/**
	 * Sets the jumping flag while the new position is computed, so the make thread skips
	 * MakeFunction and WipeFunction skips every slot. Only a positive target is passed to
	 * jumpToTimes. A target of 0 or less makes the call return false, and VERSE or FF with a
	 * negative target also stops playback.
	 */
	public boolean jump(JUMP_TYPE jumpType) {
		boolean result = true;
		int jumpTime = 0;

		mTelopManager.setJumping(true);
		
		switch (jumpType) {
			case MUSIC_JUMP_VERSE:
				jumpTime = jumpVerse();
				if (jumpTime < 0)
					mTelopManager.stop();
				break;
			case MUSIC_JUMP_FF:
				jumpTime = jumpFastForward();
				if (jumpTime < 0)
					mTelopManager.stop();
				break;
			case MUSIC_JUMP_REW:
				jumpTime = jumpRewind();
				break;
			case MUSIC_JUMP_INTERLUDE:
				jumpTime = jumpInterlude();
				break;
		}

		/* jump time error check */
		if(jumpTime > 0) {
			mTelopManager.jumpToTimes(jumpTime);
		}
		else {
			result = false;
		}
		
		mTelopManager.setJumping(false);
		
		return result;
	}
	
	/**
	 * Moves nMakeTelopLine and nViewTelopLine to the telop whose [STime, ETime) contains time,
	 * then resets all slots. For example, with telops lyric 0-1000, lyric 1000-2000, ganju
	 * 2000-5000, lyric 5000-6000 and time 5500, the ganju telop resets playLine, and the match at
	 * index 3 gives nMakeTelopLine 3 and nViewTelopLine 0. If no telop matches, nMakeTelopLine is
	 * left unchanged.
	 */
	public void jumpTime(int time) {
		boolean syncDone=false;
		// The boolean returned by setJumping(time) decides whether this method clears the jumping
		// flag at the end.
		syncDone = mTelopManager.setJumping(time);
		int playLine = 0;
		
		for (int i=0; i<mTelopManager.getLyric().arTelop.size(); i++) {
			TelopInfo telop = mTelopManager.getLyric().arTelop.get(i);
			if (telop.Cmd >= TELOP_GANJU_START) {
				playLine = 0;
				nViewTelopLine = 0;
			} else {
				nViewTelopLine = playLine;
				playLine++;
			}
			
			if (telop.STime <= time && time < telop.ETime) {
				TJLog.d(String.format("Time[%d] MakeTelopLine[%d] Telop IDX[%d] Cmd[%d] STime[%d] ETime[%d] lString[%s]",
						time, nMakeTelopLine, i, telop.Cmd, telop.STime, telop.ETime, telop.lString));
				nMakeTelopLine = i;
				break;
			}
			
			// Ganju telops passed before the match update the period counters in the same way
			// jumpVerse does.
			if(TELOP_GANJU_START == telop.Cmd) {
				if(nPeriodStartCount > 0){
					nPeriodEndCount++;
				}
			}
			else if(TELOP_GANJU_WAIT == telop.Cmd) {
				nPeriodStartCount++;
			}
		}

		resetTelopLines();

		if (syncDone) {
			mTelopManager.setJumping(false);
		}
	}
	
	/**
	 * Clears the run flags first so both loops exit on their next check, then waits in 10 ms steps
	 * for both End flags, giving up after 5000 ms of wall-clock time.
	 */
	public void Stop() {
		int waitTime = 5000;

		nMakeRunning = false;
		nWipeRunning = false;
		nThreadRunning = false;
		clrStartGuide();
		resetTelopLines();

		/* wait for karaMake & karaWipe threads to end */
		long delayLone = System.currentTimeMillis();
		while ( (nMakeRunningEnd == false) || (nWipeRunningEnd == false) ) {
			if( (int) (System.currentTimeMillis() - delayLone) > waitTime ) {
				TJLog.e("exit waiting loop. because delay is longer than 5 seconds.");
				break;
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Reset again after the wait, so any slot Command or telop Cmd changed by a loop pass
		// still running during the first reset is cleared too.
		resetTelopLines();
		mTelopManager.getView().setViewType(ViewType.NONE);
	}
	
	/**
	 * Clears both slot surfaces and sets them idle, then returns every telop Cmd to its starting
	 * state: ganju telops (WAIT or END) go back to GANJU_START so they trigger again, and all
	 * other telops go to IDLE.
	 */
	public void resetTelopLines() {
		
		for (int i = 0; i < arMakeTelop.length; i++) {
			MakeTelop mMake = arMakeTelop[i];
			if (mMake == null || mMake.Image == null)
				continue;
			
			mMake.Image.clearSurfaceAll();
			synchronized(wipeSync) {
				mMake.Command = TELOP_PLAY_IDLE;
			}
		}
		
		for (int i=0; i<mTelopManager.getLyric().arTelop.size(); i++) {
			TelopInfo telop = mTelopManager.getLyric().arTelop.get(i);
			telop.Cmd = (telop.Cmd >= TELOP_GANJU_START) ? TELOP_GANJU_START : TELOP_PLAY_IDLE;
		}
	}
	
	/**
	 * For each slot, sets READY when a title is enabled and HIDE otherwise, then spins without
	 * sleeping until the image reports READY or the make thread is stopping. After that it clears
	 * the surface and switches to FADE.
	 */
	public void clearTelopLines() {
		
		for (int i=0; i<arMakeTelop.length; i++) {
			MakeTelop mMake = arMakeTelop[i];
			if (mMake == null || mMake.Image == null)
				continue;

			if (mTelopManager.getLyricView().isTitleEnable())
				mMake.Image.setSyncType(DrawSyncType.READY);
			else
				mMake.Image.setSyncType(DrawSyncType.HIDE);
			
			// wait until the line is ready, unless the make thread stops
			while ((mMake.Image.getSyncType() != DrawSyncType.READY) && nMakeRunning) {
				;
			}
			
			mMake.Image.clearSurface();
			mMake.Image.setSyncType(DrawSyncType.FADE);
			TJLog.d(String.format("Lyric Telop clear ---------------> %d", i));
		}
	}
	
	public void displayRealTimeScore() {
	
		// Returns without doing anything once every line has been made, or while a ganju telop is
		// waiting for its end.
		if(mTelopManager.getLyric().arTelop.size() <= nMakeTelopLine){ return; }
		TelopInfo telop = mTelopManager.getLyric().arTelop.get(nMakeTelopLine);
		if(TELOP_GANJU_WAIT == telop.Cmd){
			return;
		}
	
		if(-1 != viewStartGuideNumber){
		}
	}
	
	/**
	 * Refreshes the score display on the 101st call and then every 101 calls after that.
	 */
	private void CheckRealTimeScore() {
	
		dispRealTimeRefreshCount++;
		if (dispRealTimeRefreshCount > 100) {
			displayRealTimeScore();
			dispRealTimeRefreshCount = 0;
		}
	}
	
	/**
	 * One make step per call. A ganju telop moves through START, WAIT and END as play time reaches
	 * its STime and then its ETime. A lyric telop is rendered into its slot once that slot is
	 * idle, and the first line of a block also schedules the six start guides.
	 */
	private void MakeFunction() {
		
		TelopInfo telop = null;
		TelopInfo startTelop = null;
		int viewWipeLine = 0;
		int imageY = 0;
		
		if (nMakeTelopLine < 0 || mTelopManager.getLyric().arTelop.size() <= nMakeTelopLine)
			return;
		telop = mTelopManager.getLyric().arTelop.get(nMakeTelopLine);
		
		int currentPlayTime = mTelopManager.getPlayTime();
		/**********************************************/
		/* check LyricPlayState */
		/**********************************************/
		if(TELOP_GANJU_START <= telop.Cmd) {
			/**********************************************/
			/* Ganju display command processing */
			/**********************************************/
			if(TELOP_GANJU_START == telop.Cmd) {
				/* start time check */
				if(currentPlayTime < telop.STime ) { return; }

				TJLog.d(String.format("Lyric ganju ---------------> Start"));
				clearTelopLines();
				TJLog.d(String.format("Lyric ganju ---------------> Start"));
					
				int maxMedley = mTelopManager.getMaxMedley();
				if(maxMedley > 0)
				{
					if (!mTelopManager.isBGM())
					{
						int curMedley = mTelopManager.getCurMedley();
						if (curMedley != 0)
						{
							// The next medley title is shown for half the remaining interlude
							// time; for example, ETime 20000 at play time 12000 gives 4000. The
							// title is skipped when curMedley is 0, but curMedley is still
							// incremented.
							int time = (telop.ETime - currentPlayTime)/2;
							TJLog.d("show medley next title => viewTime: " + time + ", currentMedleyIndex: " + curMedley);
							mTelopManager.getTitle().showTitle();
							mTelopManager.getTitle().setShowTime(time);
							mTelopManager.getTitle().sendTitleEndMessageDelayed();
						}
						curMedley = curMedley + 1;
						mTelopManager.setCurMedley(curMedley);
					}
				}
				telop.Cmd = TELOP_GANJU_WAIT;
			}
			else if(TELOP_GANJU_WAIT == telop.Cmd) {
				if(currentPlayTime < telop.ETime){
					return;
				}
																			
				/* ganju finished: continue with the next line */
				TJLog.d(String.format("Lyric ganju ---------------> End"));
				// Restarting the view count makes the next lyric line the first of a new block, so
				// it gets start guides.
				nViewTelopLine = 0;
				nMakeTelopLine++;
				
				telop.Cmd = TELOP_GANJU_END;
			}
			return;
		}

		/**********************************************/
		/* Lyric display command processing */
		/**********************************************/

		// First telop in this block?
		if(nViewTelopLine <= 0) {
			nViewTelopLine = 0;
			viewWipeLine = 0;

			//next telop Ganju alone?
			if(nMakeTelopLine + 1 < mTelopManager.getLyric().arTelop.size()
					&& TELOP_GANJU_START == mTelopManager.getLyric().arTelop.get(nMakeTelopLine + 1).Cmd)
				viewWipeLine = 1;
			startTelop = telop;
		} else {
			viewWipeLine = nViewTelopLine % 2;
		}

		if(arMakeTelop[viewWipeLine] == null) {
			return;
		}
		
		/* check prime command - TELOP_PLAY_IDLE */
		if (arMakeTelop[viewWipeLine].Command != TELOP_PLAY_IDLE) {
			return;
		}

		//Update MakeTelop
		MakeTelop lineTelop = arMakeTelop[viewWipeLine];

		// HIDE is requested and the loop polls every 100 ms until the image reports READY, or
		// until Stop() clears nMakeRunning.
		lineTelop.Image.setSyncType(DrawSyncType.HIDE);
		
		do {
			if ( !nMakeRunning ) {
				/**************************************/
				/* karaoke skip loop handling */
				/**************************************/
				TJLog.d("karaStop was executed by skip function. break while loop");
				break;
			}
			
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (arMakeTelop[viewWipeLine].Image.getSyncType() != DrawSyncType.READY);

		// Maybe erased during wait
		if (lineTelop.Image.getSyncType() == DrawSyncType.READY) {
			lineTelop.Image.updateTelop(viewWipeLine, nViewTelopLine, nMakeTelopLine);
			lineTelop.Command = TELOP_PLAY_READY;
		}
		
		/* incremental line number */
		nMakeTelopLine++;
		nViewTelopLine++;

		/**********************************************/
		/* start guide display processing */
		/**********************************************/
		if(startTelop != null) {
			viewStartGuideNumber = -1;
			imageY = lineTelop.Image.getSignalYpos();
			
			// Guide i starts (size - i - 2) gaps before the first syllable, clamped at 0. For
			// example, with first sync STime 10000 and time base 100, the gap is 600 and the six
			// guides start at 7600, 8200, 8800, 9400, 10000 and 10600.
			int startGap = 6*mTelopManager.getTimeBase();
			for (int i=0; i < arStartGuide.size(); i++) {
				StartGuideInfo smg = arStartGuide.get(i);
				smg.Command = TELOP_PLAY_READY;
				int viewStartTime = 0;
				smg.bmpGuide = mTelopManager.getStartGuideResource(i);
				// Guides are placed at the first syllable's x position and at the y position
				// reported by the rendered line image.
				smg.ImageX = startTelop.arSync.get(0).StartX;	// 0 -> x position.
				smg.ImageY = imageY;
				viewStartTime = startTelop.arSync.get(0).STime-(arStartGuide.size()-i-2)*startGap;
				if (viewStartTime < 0) {
					viewStartTime = 0;
				}
				smg.STime = viewStartTime;
				TJLog.d(String.format("Guide Start Time[%d] -------> Sync[0].Stime=%d Stime=%d CurrentTime:%d", 
						i, startTelop.arSync.get(0).STime, smg.STime, mTelopManager.getPlayTime()));
			}
		}

		return;
	}
	
	/**
	 * Each guide not at Command 7 counts as running. A READY guide whose STime has passed becomes
	 * the displayed one and turns END. END equals 7, so a guide stops counting on the pass after
	 * it is shown, and once all six have been shown the next pass clears the displayed index (when
	 * it is above 0).
	 */
	private void GuideFunction() {
		
		int i;
		int runJmpNum = 0;
		StartGuideInfo mSg;

		for (i=0; i < arStartGuide.size(); i++) {
			mSg = arStartGuide.get(i);

			/* check start guide remain */
			if (mSg.Command == 7) {
				continue;
			}
			runJmpNum++;

			int playTime = mTelopManager.getPlayTime();
			
			/* check start guide command */
			switch (mSg.Command) {
			case TELOP_PLAY_IDLE:
				break;
			case TELOP_PLAY_READY:
				if (playTime >= mSg.STime) {
					// Later guides have later start times, so the displayed index moves forward
					// through the countdown images.
					viewStartGuideNumber = i; // Update displayed guide
					TJLog.d(String.format("Meters display OK. --- X:%d, Y:%d, S:%d, C:%d N:%d", 
							mSg.ImageX, mSg.ImageY, mSg.STime, playTime, viewStartGuideNumber));
					mSg.Command = TELOP_PLAY_END;
				}
				break;
			case TELOP_PLAY_END:
				break;
			default:
				TJLog.d(String.format("Invalid MeterGuide command ... %d", mSg.Command));
				break;
			}
		}

		/* is there a running Guide? */
		if ((runJmpNum == 0) && (viewStartGuideNumber > 0)) {
			viewStartGuideNumber = -1;
		}
		return;
	}

	/**
	 * Advances each non-idle slot's state by one step per 10 ms pass, comparing times with play
	 * time plus _AdvanceWippingTime. Slots are skipped while a jump is in progress. When no slot
	 * is active, all lines have been made and play is still running, the lyric is marked complete.
	 */
	private void WipeFunction() {
		
		int i;
		MakeTelop mMake;
		int refDispTime;
		int runJmpNum = 0;
		SyncInfo mInfo;
		
		/* Wiping command processing loop */
		for (i = 0; i < arMakeTelop.length; i++) {
			
			/* Karaoke jump check */
			if (mTelopManager.isJumping()) {
				continue;
			}				

			mMake	= arMakeTelop[i];
			/* Check is there wipable telop. */
			if (mMake.Command == TELOP_PLAY_IDLE)
				continue;
			
			if (mMake.Image.mTelop == null)
				continue;
			
			runJmpNum++;
			refDispTime = mTelopManager.getPlayTime()+_AdvanceWippingTime;

			/************************************************/
			/* check maximum wipe time */
			/************************************************/
			if((mMake.Image.mTelop.ETime != 0) && (mMake.Image.mTelop.ETime) < refDispTime) {
				mMake.Image.setSyncType(DrawSyncType.READY);	
				mMake.Command = TELOP_PLAY_IDLE;	
				continue;
			}

			switch (mMake.Command) {
			case TELOP_PLAY_IDLE:
				break;
				/* check ready position and start time */
			case TELOP_PLAY_READY:
				/* waiting until just move upward lineimage */
				if (mMake.Image.getSyncType() != DrawSyncType.READY) {
					break;
				}
				
				mMake.Image.setSyncType(DrawSyncType.FADE);
				mMake.Command = TELOP_PLAY_RESTART;
				break;
			case TELOP_PLAY_RESTART:
				/* init syncronization variables */
				mMake.Image.mTelop.SyncW = 0;
				mMake.Image.mTelop.SyncX = 0;
				mMake.Image.mTelop.SyncStep = 0;
				mMake.Command = TELOP_PLAY_WIPE_WAIT;
				break;
			case TELOP_PLAY_WIPE_WAIT:
				if (mMake.Image.mTelop.arSync.size() == 0) {
					/* no sync data: back to idle */
					mMake.Command = TELOP_PLAY_IDLE;
					TJLog.e(String.format("[ERROR] telop.arSync.size() = %d(nMakeTelopLine = %d), mMake.Command -> [TELOP_PLAY_IDLE]", 
							mMake.Image.mTelop.arSync.size(), mMake.Image.nMakeTelopLine));
					break;
				}
				
				/*******************************/
				/* check wipe start time */
				/*******************************/
				if ( mMake.Image.mTelop.arSync.get(mMake.Image.mTelop.SyncStep).STime > refDispTime) 
					break;
					
				// new line Start;
				mTelopManager.ScoreControl("calcLineStart", 0, 0);

				mMake.Command = TELOP_PLAY_WIPE_NEXT;
				break;
			case TELOP_PLAY_WIPE_NEXT:
				if (mMake.Image.mTelop.arSync.size() == 0) {
					/* no sync data: back to idle */
					mMake.Command = TELOP_PLAY_IDLE;
					TJLog.e(String.format("[ERROR] telop.arSync.size() = %d(nMakeTelopLine = %d), mMake.Command -> [TELOP_PLAY_IDLE]", 
							mMake.Image.mTelop.arSync.size(), mMake.Image.nMakeTelopLine));
					break;
				}
				
				mInfo = mMake.Image.mTelop.arSync.get(mMake.Image.mTelop.SyncStep);
				if (mInfo.STime > refDispTime)
					break;

				/* Set initial wipe image start need */
				mMake.Image.mTelop.SyncW = 0;
				mMake.Image.mTelop.SyncX = mInfo.StartX;
				mMake.Image.mTelop.SyncT = mInfo.STime;
				// Sampling during WIPING begins 180 units after the step start: the look-ahead of
				// 60 plus 120.
				mMake.Image.mTelop.ScoreT = mInfo.STime + _AdvanceWippingTime + 120;

				mTelopManager.ScoreControl("calcEventStart", mInfo.STick, mInfo.STime);

				/* calc wipe move pel time */
				if (mInfo.Width == 0) {
					mInfo.Delta = 0;
					TJLog.e(String.format("Telop Wipe Char Width is Zero ---------> Line:%d, Step:%d", 
							mMake.Image.nMakeTelopLine, mMake.Image.mTelop.SyncStep));
				} else {
					// Delta is play time per wiped pixel; for example, STime 1000, ETime 1600 and
					// Width 120 give 5.0. A zero width leaves Delta at 0, and the loop below then
					// finishes the step in one pass.
					mInfo.Delta = ((double)(mInfo.ETime - mInfo.STime))/mInfo.Width;
				}

				mMake.Command = TELOP_PLAY_WIPING;
				break;
			case TELOP_PLAY_WIPING:
				if (mMake.Image.mTelop.arSync.size() == 0) {
					/* no sync data: back to idle */
					mMake.Command = TELOP_PLAY_IDLE;
					TJLog.e(String.format("[ERROR] telop.arSync.size() = %d(nMakeTelopLine = %d), mMake.Command -> [TELOP_PLAY_IDLE]", 
							mMake.Image.mTelop.arSync.size(), mMake.Image.nMakeTelopLine));
					break;
				}
				
				/***************************/
				/* check wipe draw start */
				/***************************/
				if(mMake.Image.mTelop.SyncT > refDispTime)  // calc to line draw time... 
					break;
													
				mInfo = mMake.Image.mTelop.arSync.get(mMake.Image.mTelop.SyncStep);

				/* wiping start */
				while ((int)mMake.Image.mTelop.SyncT < refDispTime) {
					/* set next wipe start control infomations */
					++mMake.Image.mTelop.SyncW;
					mMake.Image.mTelop.SyncT += mInfo.Delta;
					if (mMake.Image.mTelop.SyncW < mInfo.Width) {

						// new sample
						if (refDispTime >= mMake.Image.mTelop.ScoreT) {
							mTelopManager.ScoreControl("calcEventSample", 0, 0);
						}
						continue;
					}

					mTelopManager.ScoreControl("calcEventStop", mInfo.ETick, mInfo.ETime);

					synchronized(wipeSync) {
						// The Command is checked again under the lock because resetTelopLines may
						// have set the slot to IDLE during this pass, and the step must not then
						// be advanced.
						if (mMake.Command == TELOP_PLAY_WIPING) {
							/* move wiping controll to next step */
							mMake.Image.mTelop.SyncStep++;
							mMake.Command = TELOP_PLAY_WIPE_NEXT;
						}
					}
					break;
				}

				/* line wiping complete */
				if (mMake.Image.mTelop.SyncStep >= mMake.Image.mTelop.maxSync) {
					TJLog.d(String.format("Telop Change End Wait ------------> SyncStep:%d MaxSync:%d", 
							mMake.Image.mTelop.SyncStep, mMake.Image.mTelop.maxSync));
					mTelopManager.ScoreControl("calcLineStop", 0, 0);
					mMake.Command = TELOP_PLAY_END_WAIT;
				}
				break;
			case TELOP_PLAY_END_WAIT:
				if (mMake.Image.mTelop.ETime > refDispTime)
					break;
				mMake.Command = TELOP_PLAY_END;
				break;
			case TELOP_PLAY_END:
				mMake.Command = TELOP_PLAY_IDLE;
				break;
			default:
				TJLog.d(String.format("Invalid TELOP sync command ... %d", mMake.Command));
				break;
			}
		}

		/* check karaWipe is finished */
		if (runJmpNum == 0 && nMakeTelopLine >= mTelopManager.getLyric().arTelop.size() && nThreadRunning) {
			clearTelopLines();
			nThreadRunning = false;
			TJLog.d(String.format("LYRIC Play Complete .......\n"));
		}
	}
	

	/**
	 * Scans forward from nMakeTelopLine and records the ETime of each ganju telop. It stops at a
	 * telop in GANJU_WAIT (an interlude in progress) or at the first IDLE lyric line. It returns
	 * that time, -1 if no ganju telop was passed, and 0 when the index is already past the end,
	 * which makes jump() return false without stopping.
	 */
	private int jumpInterlude() {
		// find the end time of the current interlude group
		int checkEndTimeTicks = 0;
		int nLineNo = nMakeTelopLine;
		
		if(nLineNo >= mTelopManager.getLyric().arTelop.size()){
			return 0;
		}
		
		for (int telopLineNumber = nLineNo; telopLineNumber < mTelopManager.getLyric().arTelop.size(); telopLineNumber++) {
			TelopInfo currentLine = mTelopManager.getLyric().arTelop.get(telopLineNumber);
			if (currentLine.Cmd >= TELOP_GANJU_START) {
				if (currentLine.Cmd == TELOP_GANJU_WAIT) {
					checkEndTimeTicks = currentLine.ETime;
					break;
				} else {
					checkEndTimeTicks = currentLine.ETime;
					continue;
				}
			}
			
			if (currentLine.Cmd == TELOP_PLAY_IDLE) {
				break;
			}
		}
		
		if(checkEndTimeTicks <= 0){
			return -1;
		}
		return checkEndTimeTicks;
	}

	/**
	 * Finds the start of the next verse. With a medley it moves past a current ganju telop, then
	 * moves nMakeTelopLine to the next ganju telop and returns its STime. Without a medley it uses
	 * the chord period when there is one, and otherwise returns the ETime of the next ganju telop
	 * after index 0. It returns -1 when nothing is found.
	 */
	private int jumpVerse() {
		int time = -1;

		int maxMedley = mTelopManager.getMaxMedley();
		if(maxMedley > 0)
		{
			TelopInfo SearchTelop = null;

			TJLog.d(String.format("Medley Lyric Next Jump ...... Start:%d, End:%d [%d/%d]", 
					nPeriodStartCount, nPeriodEndCount, mTelopManager.getCurMedley(), mTelopManager.getMaxMedley()));

			if(mTelopManager.getLyric().arTelop.size() <= nMakeTelopLine)
			{
				TJLog.e("error; indexOutOfBoundsException size: " + mTelopManager.getLyric().arTelop.size() + ", nMakeTelopLine: " + nMakeTelopLine);
				return -1;
			}

			TelopInfo telop = mTelopManager.getLyric().arTelop.get(nMakeTelopLine);
            switch (telop.Cmd) {
                // GANJU_START falls through to the WAIT case, so both count a period start and
                // step nMakeTelopLine past the ganju telop; the first step also moves the medley
                // index from 0 to 1.
                case TELOP_GANJU_START: {
                    if (nPeriodStartCount > 0) {
                        nPeriodEndCount++;
                    }
                }
                // fall through
                case TELOP_GANJU_WAIT:
                    nPeriodStartCount++;
                    this.nMakeTelopLine++;
                    if (mTelopManager.getCurMedley() == 0) {
                        mTelopManager.plusUnitCurMedley();
                    }
                    break;
            }

			for(int i=nMakeTelopLine; i<mTelopManager.getLyric().arTelop.size(); i++)
			{
				SearchTelop = mTelopManager.getLyric().arTelop.get(i);
				if(TELOP_GANJU_START <= SearchTelop.Cmd)
				{
					time = SearchTelop.STime;
					nMakeTelopLine = i;
					break;
				}
			}
		}
		else
		{
			TelopInfo SearchTelop = null;
			int topTime = 0;

			time = mTelopManager.getTimeChordPeriod();
			if(-1 != time)
			{
				TJLog.d("chord jump verse");
					// jump by chord
				if (0 < time) {
					// A positive chord period is divided by 1000; for example, 45000 gives topTime
					// 45, and the search below returns the STime of the first telop ending after
					// 45.
					topTime = time/1000;
				}
				else {
					topTime = time;
				}

				if ( topTime > 0)
				{
					while (nMakeTelopLine < mTelopManager.getLyric().arTelop.size())
					{
						SearchTelop = mTelopManager.getLyric().arTelop.get(nMakeTelopLine);
						if (SearchTelop.ETime > topTime)
						{
							return SearchTelop.STime;
						}
						nViewTelopLine = 0;
						this.nMakeTelopLine++;
					}
				}

				// Reached when no telop ends after topTime or topTime is not positive; jump() then
				// returns false for 0 and stops playback for a negative value.
				return topTime;
			}


			/*******************************************************/
			/* jump next period */
			/*******************************************************/
			TJLog.d("not chord jump verse");
			TJLog.d(String.format("Lyric Next Jump ...... Start:%d, End:%d", 
					nPeriodStartCount, nPeriodEndCount));

			for(int i=nMakeTelopLine; i<mTelopManager.getLyric().arTelop.size(); i++){
				SearchTelop = mTelopManager.getLyric().arTelop.get(i);
				
				TJLog.d(String.format("   [%02d]Telop ... STimes:%d, ETimes:%d, Cmd:%d", i, SearchTelop.STime, SearchTelop.ETime, SearchTelop.Cmd));
				
				if(TELOP_GANJU_START <= SearchTelop.Cmd) {
					// A ganju telop at index 0 is the song's opening interlude, so the search goes
					// on to the next one.
					if(0 == i)
						TJLog.d("TELOP_GANJU_START(0); continue to find TELOP_GANJU_START(1)");
					else {
						time = SearchTelop.ETime;
						nMakeTelopLine = i;
						break;
					}
				}
			}
		}
		
		return time;
	}

	/**
	 * Returns play time plus 3000, unless a slot that is wiping or between steps has a line ETime
	 * later than that, in which case the jump goes to that line's end. For example, at play time
	 * 10000 a line ending at 15000 gives 15000, and one ending at 12000 gives 13000. It returns -1
	 * when nMakeTelopLine is out of range, which stops playback.
	 */
	private int jumpFastForward() {
		int checkDispTime = mTelopManager.getPlayTime()+3000;
		MakeTelop mMake;

		for (int i=0; i < arMakeTelop.length; i++) {
			mMake = arMakeTelop[i];
			if (mMake == null || mMake.Image == null)
				continue;

			if (mMake.Image.mTelop == null)
				continue;
 
			switch (mMake.Command) {
				case TELOP_PLAY_WIPING :
				case TELOP_PLAY_WIPE_NEXT :
					// Inside the switch, this continue goes on to the next slot of the for loop.
					if (mMake.Image.mTelop.ETime <= checkDispTime)
						continue;
					return mMake.Image.mTelop.ETime;
			}
		}

		if(nMakeTelopLine < 0 || nMakeTelopLine >= mTelopManager.getLyric().arTelop.size()) {
			checkDispTime = -1;
		}
		
		return checkDispTime;
	}
	
	/**
	 * Returns the first slot that is mid-wipe (WIPE_NEXT, WIPING or END_WAIT); otherwise the first
	 * non-idle slot; null when both slots are idle.
	 */
	private MakeTelop getCurMakeLine() {
		
		MakeTelop curMake = null;
		MakeTelop mMake;

		for (int i=0; i < arMakeTelop.length; i++) {
			mMake = arMakeTelop[i];
			if (mMake == null || mMake.Image == null)
				continue;

			switch (mMake.Command) {
				case TELOP_PLAY_WIPE_NEXT :
				case TELOP_PLAY_WIPING :
				case TELOP_PLAY_END_WAIT :
					return mMake;
			}
			
			if ( curMake == null && mMake.Command != TELOP_PLAY_IDLE) {
				curMake = mMake;
			}
		}

		return curMake;
	}
	
	private int jumpRewind() {
		//current play line Backward..
		int jumpTime = 0;
		int prevLineNumber;
		TelopInfo telop = null;
		MakeTelop currentJumpLine = null;

		currentJumpLine = getCurMakeLine();

		if (currentJumpLine == null) {
			prevLineNumber = nMakeTelopLine;
		}
		else 
		{
			currentJumpLine.setRewindJump();	// Rewind LineNo is previous View Lines
			prevLineNumber = currentJumpLine.Image.nMakeTelopLine - 1;
			if((currentJumpLine.Image.mTelop.SyncStep > 2) || (prevLineNumber == 0)) // jump rewind time
			{
				currentJumpLine.Command = TELOP_PLAY_RESTART;
				jumpTime = currentJumpLine.Image.mTelop.arSync.get(0).STime;
				TJLog.d("jumpRewind0.............. jumpTime:" + jumpTime);
				return jumpTime;
			}
		}
		
		TJLog.d(String.format("lineJumpPrev .......... Line:%d", prevLineNumber));
		if(prevLineNumber < 1) return -1;
		else if(prevLineNumber >= mTelopManager.getLyric().arTelop.size()) {
			prevLineNumber = mTelopManager.getLyric().arTelop.size() - 1;
		}

		/* stop starting line image */
		if (viewStartGuideNumber > 0) {
			viewStartGuideNumber = -1;
		}

		// All guides are re-armed as READY, but they keep their old start times until MakeFunction
		// schedules the next block's first line.
		for (int i=0; i < arStartGuide.size(); i++) {
			StartGuideInfo smg = arStartGuide.get(i);
			smg.Command = TELOP_PLAY_READY;
		}
		telop = mTelopManager.getLyric().arTelop.get(prevLineNumber);
		int looperNumber;
		int viewLine = 0;
		if(telop.Cmd >= TELOP_GANJU_START) {
			if (mTelopManager.getMaxMedley() > 0)
			{
				mTelopManager.minusUnitCurMedley();
			}

			// Sometimes previous line for medley is GANJU
			prevLineNumber = prevLineNumber - 1;
			if(prevLineNumber < 1){
				return -1;
			}

			telop = mTelopManager.getLyric().arTelop.get(prevLineNumber);
			arMakeTelop[0].Command = TELOP_PLAY_RESTART;

			jumpTime = telop.arSync.get(0).STime;
			int timeTicks = jumpTime;

			// find the line containing the jump time and its view line
            for (looperNumber = 0; looperNumber < mTelopManager.getLyric().arTelop.size(); looperNumber++) {
                telop = mTelopManager.getLyric().arTelop.get(looperNumber);
                if (telop == null) {
                    TJLog.e(String.format("Error ... i:%d, timeticks: %d", looperNumber, timeTicks));
                    break;
                }
                if (telop.Cmd >= TELOP_GANJU_START) {
                    jumpTime = telop.STime;
                    int jumEndTime = telop.ETime;
                    if ((timeTicks >= jumpTime) && (timeTicks < jumEndTime)) {
                        viewLine = 0;
                        break;
                    }
                    viewLine = 0;
                } else {
                    jumpTime = telop.arSync.get(0).STime;
                    int jumEndTime = telop.arSync.get(telop.maxSync - 1).ETime;
                    if ((timeTicks >= jumpTime) && (timeTicks < jumEndTime)) {
                        break;
                    }
                    viewLine++;
                }
            }
            TJLog.d(String.format("viewLine[%d] sTimeTickes[%d]",viewLine, jumpTime));

			if(looperNumber < mTelopManager.getLyric().arTelop.size()){
				clrSurfaceAll();
				nMakeTelopLine = looperNumber;
				nViewTelopLine = viewLine;
				
				for (looperNumber=0; looperNumber < arStartGuide.size(); looperNumber++) {
					StartGuideInfo smg = arStartGuide.get(looperNumber);
					smg.Command = TELOP_PLAY_END;
				}

				// Ganju telops in WAIT or END go back to GANJU_START so that interludes after the
				// new position run again.
				for (looperNumber=0;looperNumber<mTelopManager.getLyric().arTelop.size(); looperNumber++){
					if ( mTelopManager.getLyric().arTelop.get(looperNumber).Cmd > TELOP_GANJU_START){
						mTelopManager.getLyric().arTelop.get(looperNumber).Cmd = TELOP_GANJU_START;
						TJLog.d(String.format("Jump start ........ Curr line is GANJU[%d]", looperNumber));
					}
				}

				int addNextLineInx = nMakeTelopLine + 1;
				if ((addNextLineInx < mTelopManager.getLyric().arTelop.size()) && (mTelopManager.getLyric().arTelop.get(addNextLineInx).Cmd >= TELOP_GANJU_START)){
					if (((nMakeTelopLine - 1) > 0) && (mTelopManager.getLyric().arTelop.get(nMakeTelopLine - 1).Cmd < TELOP_GANJU_START)) {
						nMakeTelopLine = nMakeTelopLine - 1;
						// Steps back one line so that the make side fills both slots before the
						// interlude; the view line is forced non-zero so MakeFunction does not
						// treat the line as a block start, which would pick slot 0 and reschedule
						// guides.
						nViewTelopLine = ((viewLine + 1)%2);
						if (nViewTelopLine == 0) {
							nViewTelopLine = 1;
						}
						TJLog.d(String.format("Jump start ........ Next line is GANJU"));
					}
				}
			}


			if (currentJumpLine != null){
				TJLog.d(String.format("jumpRewind1.............. jumpTime[%d] prevLine[%d] nViewTelopLine[%d] nViewLine[%d] nMakeTelopLine[%d]"
						, timeTicks, prevLineNumber, currentJumpLine.Image.nViewTelopLine, currentJumpLine.Image.nViewLine, currentJumpLine.Image.nMakeTelopLine));
			}

			return timeTicks;
		}
		else if((telop.Cmd == TELOP_PLAY_IDLE) && (prevLineNumber == mTelopManager.getLyric().arTelop.size()-1)) //jump last lyric
		{
			TJLog.d("jumpRewind2.............. telop.Cmd :" + telop.Cmd);
			prevLineNumber = prevLineNumber - 1;
			if(prevLineNumber < 1)
			{
				return -1;
			}
			telop = mTelopManager.getLyric().arTelop.get(prevLineNumber);
			jumpTime = telop.arSync.get(0).STime;
			TJLog.d("jumpRewind2.............. jumpTime:" + jumpTime);
			return jumpTime;
		}
		
		jumpTime = telop.arSync.get(0).STime;
		TJLog.d("jumpRewind3.............. jumpTime:" + jumpTime);
		if(currentJumpLine != null && currentJumpLine.Image != null)
		{
			if(currentJumpLine.Image.nViewTelopLine <= 0)
			{
				currentJumpLine.Image.nViewTelopLine = 0;
			}
			
			// Picks the other slot; for example, nViewLine 0 gives (0+1)%2 = 1 and nViewLine 1
			// gives 0.
			viewLine = (currentJumpLine.Image.nViewLine + 2 -1) % 2;
			arMakeTelop[viewLine].Image.clearTempSurface();
			arMakeTelop[viewLine].setRewindJump();
			// The previous line is drawn into the other slot one view position earlier, and the
			// counters below point past the current line, so the make thread continues after both
			// restarted lines.
			arMakeTelop[viewLine].Image.updateTelop(viewLine, currentJumpLine.Image.nViewTelopLine - 1, prevLineNumber);
			arMakeTelop[viewLine].Command = TELOP_PLAY_RESTART;

			nViewTelopLine = currentJumpLine.Image.nViewTelopLine + 1;
			nMakeTelopLine = currentJumpLine.Image.nMakeTelopLine + 1;
			
			currentJumpLine.Command = TELOP_PLAY_RESTART;
		}

		return jumpTime;
	}
	
	/**
	 * Sets every slot idle and clears its surfaces; unlike resetTelopLines, it leaves every
	 * telop's Cmd unchanged.
	 */
	public void clrSurfaceAll(){
		MakeTelop mMake;
		for (int i = 0; i < arMakeTelop.length; i++) {
			mMake = arMakeTelop[i];
			if(mMake == null) { continue; }else{
				mMake.Command = TELOP_PLAY_IDLE;
			}
			
			if (mMake.Image == null)
				continue;
			
			mMake.Image.clearSurfaceAll();
		}		
	}
	
	/**
	 * Scale factor relative to a 720-pixel-high layout; for example, a display 1080 pixels high
	 * gives 1.5.
	 */
	private float getTelopRatio() {
		Display display = ((WindowManager)mTelopManager.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return (float)(display.getHeight() / 720f);
	}
	
	/**
	 * One countdown guide: Command holds READY, END or 7, STime is when it appears, and ImageX and
	 * ImageY are the bottom-left corner where it is drawn.
	 */
	class StartGuideInfo {		
		int Command;
		int STime;
		int ImageX;
		int ImageY;
		Bitmap bmpGuide;
	}

	/**
	 * One display slot: its wipe state in Command, a rewind marker, and the TelopImage that
	 * renders into window winId.
	 */
	public class MakeTelop {
		int Command = TELOP_PLAY_IDLE;
		boolean RewindJump = false;
		TelopImage Image = null;

		public MakeTelop(int winId) {
			Image = new TelopImage(true, winId, mTelopManager);
		}

		public void setRewindJump() {
			RewindJump = true;
		}

		/**
		 * Returns the marker and clears it, so each setRewindJump() is reported true once.
		 */
		public boolean getRewindJump() {
			boolean tmp = RewindJump;
			RewindJump = false;
			return tmp;
		}
		
		public void setImageFont(Typeface font) {
			Image.changeFont(font);
		}
	}
}
