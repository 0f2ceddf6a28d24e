/*
 * Shows a song's title card as a fragment and hides it again on a timer. showTitle picks a display
 * time and the fragment content, then attaches the fragment on the UI thread and arms mHandler.
 * Medley mode applies when the telop manager reports medleys; otherwise single-song mode uses
 * stored title info, falling back to lyric data. The handler either hides the title directly or
 * first runs the end animation and hides 2000 ms later. Each show and hide touches the fragment
 * only on the UI thread. mIsViewEnable is set on attach and cleared on detach.
 */
package com.lorvonix.telopmanager.telop.title;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.telop.lyric.LyricInfo;
import com.lorvonix.telopmanager.telop.lyric.LyricView;
import com.lorvonix.telopmanager.util.TJLog;

import java.util.ArrayList;

public class TitleImage {

	private static final int MESSAGE_TITLE_END = 0;
	private static final int MESSAGE_TITLE_START_ANIMATION = 1;
	private static final int MESSAGE_TITLE_END_ANIMATION = 2;

	private int mViewTime;
	private int mAnimationTime;
	private boolean mIsViewEnable;

	private TitleInfo mTitleInfo;

	private TelopManager mTelopManager;
	private FragmentActivity mContext;
	private TitleBaseFragment mTitleFragment;

	/**
	 * Switches the shared lyric view into title mode at once; only hideTitle switches it back to
	 * telop mode. mTitleInfo starts with every string null.
	 */
	public TitleImage(TelopManager tjTelop, FragmentActivity context) {
		mIsViewEnable = false;
		mTelopManager = tjTelop;
		mTelopManager.getView().setViewType(LyricView.ViewType.TITLE);
		mAnimationTime = 0;

		mTitleInfo = new TitleInfo();
		mContext = context;
	}

	public void showTitle(){
		// A positive medley count selects medley mode. The time is the latest end time of any
		// title or singer entry, and the fragment receives all titles, the MEDLEY-type singers and
		// the current medley index.
		if(mTelopManager.getMaxMedley() > 0){
			TJLog.d("MaxMedleyCount: " + mTelopManager.getMaxMedley());
			
			mViewTime = getMedleyTitleTime();

			mTitleFragment = mTelopManager.getTitleFragmentGenerator().createTitleMedleyFragment(getMedleyTitle(), getMedleySinger(),
					getMedleyIndex());
		}else{
			mViewTime = getViewTime();

			// Without a non-empty first title line the default fragment is used. Otherwise the
			// singer, writer and composer each come from mTitleInfo with a label prefix, or from
			// the lyric entries when that stored field is null or empty.
			if (isValidTitleInfo() == false) {
				mTitleFragment = mTelopManager.getTitleFragmentGenerator().createTitleFragment();

			} else {
				mTitleFragment = mTelopManager.getTitleFragmentGenerator().createTitleFragment(
						isValidTitleInfo() ? getTitleInfo() : getTitle(), 
								isValidSingerInfo() ? getSingerInfo() : getSinger(), 
										isValidWriterInfo() ? getWriterInfo() : getWriter(),
												isValidComposerInfo() ? getComposerInfo() : getComposer());
			}
		}
			
		TJLog.d("ViewTime: " + mViewTime);

		// Minimum display time is 2000 ms; for example, a computed 800 becomes 2000.
		if(mViewTime < 2000){
			mViewTime = 2000;
		}

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isAdded check keeps a repeated showTitle from attaching the same fragment
				// twice.
				if (!mTitleFragment.isAdded()) {
					mIsViewEnable = true;
					mTelopManager.getTitleFragmentGenerator().attachTitleBaseFragmentToActivity(mTitleFragment);
				}
			}
		});

		// The hide timer is armed only when the current medley index is 0; otherwise the title
		// stays until a hide method or an already pending message hides it.
		if(mTelopManager.getCurMedley() == 0)
			sendTitleEndMessageDelayed();
	}

	/**
	 * Hides for a skip: reports state code 10002 before detaching, but leaves the lyric view in
	 * title mode. Like the other hide methods it needs showTitle to have set mTitleFragment, and
	 * it does nothing if the fragment is not attached.
	 */
	public void hideTitleForSkip(){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTitleFragment.isAdded()) {
					mIsViewEnable = false;
					
					mTelopManager.getTitleFragmentGenerator().onTransferMusicState(10002);
					mTelopManager.getTitleFragmentGenerator().detachTitleBaseFragmentToActivity(mTitleFragment);
				}
			}
		});
	}
	
	/**
	 * Hides for a stop: detaches without reporting a state code or changing the view type.
	 */
	public void hideTitleForStop(){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTitleFragment.isAdded()) {
					mIsViewEnable = false;
					mTelopManager.getTitleFragmentGenerator().detachTitleBaseFragmentToActivity(mTitleFragment);
				}
			}
		});
	}
	
	/**
	 * Normal end of the title: restores telop mode on the lyric view, reports code 10001, then
	 * detaches. Both timer paths end here.
	 */
	public void hideTitle() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTitleFragment.isAdded()) {
					setViewType(LyricView.ViewType.TELOP);
					mIsViewEnable = false;
					
					mTelopManager.getTitleFragmentGenerator().onTransferMusicState(10001);
					mTelopManager.getTitleFragmentGenerator().detachTitleBaseFragmentToActivity(mTitleFragment);
				}
			}
		});
	}

	/**
	 * Runs the fragment's closing animation without detaching it; the handler hides it 2000 ms
	 * later.
	 */
	public void startEndAnimation() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTitleFragment.isAdded()) {
					TJLog.d("endAnimation");
					mTitleFragment.endAnimation();
				}
			}
		});
	}

	public boolean getViewEnable() {
		return mIsViewEnable;
	}

	public void setViewEnable(boolean enable) {
		mIsViewEnable = enable;
	}

	/**
	 * Sets the time used by the next sendTitleEndMessageDelayed; showTitle recomputes mViewTime,
	 * so a value set before showTitle is overwritten.
	 */
	public void setShowTime(int time) {
		mViewTime = time;
	}

	/**
	 * Times above 3000 ms end with an animation: 4000 starts the end animation at 4000 ms and
	 * hides at 6000 ms, while 3000 hides directly at 3000 ms.
	 */
	public void sendTitleEndMessageDelayed() {
		if (mViewTime > 3000) {
			mHandler.sendEmptyMessageDelayed(MESSAGE_TITLE_START_ANIMATION, mViewTime);
		}else{
			mHandler.sendEmptyMessageDelayed(MESSAGE_TITLE_END, mViewTime);
		}
	}

	/**
	 * Created with the instance through the no-argument Handler constructor, so it binds to the
	 * constructing thread's Looper, and that thread must have one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_TITLE_END:
				TJLog.d("Title End");
				hideTitle();
				break;
			case MESSAGE_TITLE_START_ANIMATION:
				startEndAnimation();
				// Chains the final hide 2000 ms after the animation starts.
				mHandler.sendEmptyMessageDelayed(MESSAGE_TITLE_END_ANIMATION, 2000);
				break;
			case MESSAGE_TITLE_END_ANIMATION:
				hideTitle();
				break;
			}
		}
	};

	private void setViewType(LyricView.ViewType viewType) {
		mTelopManager.getView().setViewType(viewType);
	}

	private void setAnimationTime(int time) {
		mAnimationTime = time;
	}

	private int getAnimationTime() {
		return mAnimationTime;
	}

	/**
	 * Single-song display time. A raw time of 3000 ms or more also records a 2000 ms animation
	 * time, and the result is capped at 10000 ms before the gap check below.
	 */
	public int getViewTime() {
		int viewTime = 0;

		if(mTelopManager.getMaxMedley() > 0){
			viewTime = getMedleyTitleTime();
		}else{
			viewTime = getTitleTime();
		}

		if (viewTime >= 3000) {
			setAnimationTime(2000);
		}

		if (viewTime > 10000) {
			viewTime = 10000;
		}

		// Too little gap before the first lyric period: use a fixed display time instead
		if ((mTelopManager.mLyric.periodStartTime[0] - viewTime) <= 6000) {
			// For example, a first period at 12000 with view time 8000 leaves 4000 ms, so the time
			// becomes 5000; a first period at 6000 gives 2000. Reads periodStartTime[0], so the
			// lyric needs at least one period.
			if(mTelopManager.mLyric.periodStartTime[0] > 7000){
				viewTime = 5000;
			}else{
				viewTime = 2000;
			}
		}

		return viewTime;
	}

	/**
	 * Latest end time over all title and singer entries, or 0 when both lists are empty; titles
	 * ending at 4000 and 6500 plus a singer at 5000 give 6500.
	 */
	private int getMedleyTitleTime() {
		int titleTime = 0;

		for (LyricInfo.TitleInfo info : mTelopManager.getLyric().arTitle) {
			if (titleTime < info.ETime) {
				titleTime = info.ETime;
			}
		}

		for (LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger) {
			if (titleTime < info.ETime) {
				titleTime = info.ETime;
			}
		}

		return titleTime;
	}

	/**
	 * With no singer entries the result is the latest title end time, returned before the log
	 * line. Otherwise only singer entries with text count, and title entries are ignored.
	 */
	private int getTitleTime() {
		int titleTime = 0;

		if (mTelopManager.getLyric().arSinger.size() == 0) {
			for (LyricInfo.TitleInfo info : mTelopManager.getLyric().arTitle) {
				if (titleTime < info.ETime) {
					titleTime = info.ETime;
				}
			}
			return titleTime;
		} else {
			for (LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger) {
				if (info.sString == null)
					continue;
				if ((titleTime < info.ETime))
					titleTime = info.ETime;
			}

			// If the title would still show when the first telop starts, and the first phrase of
			// telop 1 begins within 3000 ms of that start, the title is cut short by 3000 ms.
			// Example: title 8000, telop 7000, phrase 9500 gives 5000. It is skipped with fewer than
			// two arTelop entries; arTelop index 1 needs at least one sync entry.
			if(mTelopManager.getLyric().arTelop.size() > 1){
				if(titleTime >= mTelopManager.getLyric().arTelop.get(0).STime){
					int telopStartTime = mTelopManager.getLyric().arTelop.get(0).STime;
					int firstPhraseTime = mTelopManager.getLyric().arTelop.get(1).arSync.get(0).STime;
					if((firstPhraseTime - telopStartTime) <= 3000){
						titleTime -= 3000;
					}
				}
			}
		}

		TJLog.d("titleTime: " + titleTime);
		return titleTime;
	}

	/**
	 * True only when the first title line is non-null and non-empty; the writer, singer and
	 * composer checks below apply the same rule to their own field.
	 */
	private boolean isValidTitleInfo(){
		if(mTitleInfo.m_szTitle1 == null) {
			return false;
		}
		if(mTitleInfo.m_szTitle1.equals("")) {
			return false;
		}

		return true;
	}

	private ArrayList<String> getTitleInfo(){
		ArrayList<String> titleInfo = new ArrayList<String>();
		titleInfo.add(mTitleInfo.m_szTitle1);
		titleInfo.add(mTitleInfo.m_szTitle2);
		titleInfo.add(mTitleInfo.m_szSubTitle1);
		titleInfo.add(mTitleInfo.m_szSubTitle2);

		return titleInfo;
	}
	
	/**
	 * One string per title entry in list order, without the null filtering the singer lookups
	 * apply.
	 */
	private ArrayList<String> getTitle(){
		ArrayList<String> titleInfo = new ArrayList<String>();
		
		for(LyricInfo.TitleInfo info : mTelopManager.getLyric().arTitle) {
			titleInfo.add(info.tString);
		}

		return titleInfo;
	}

	private boolean isValidSingerInfo(){
		if(mTitleInfo.m_szSinger == null) return false;
		if(mTitleInfo.m_szSinger.equals("")) return false;

		return true;
	}

	/**
	 * Prefixes the stored singer, so a stored "X" gives "Song By X"; the writer and composer
	 * builders below work the same way with their own labels.
	 */
	private String getSingerInfo(){
		String singer = "Song By ";
		singer += mTitleInfo.m_szSinger;

		return singer;
	}

	/**
	 * Returns the text of the last SINGER-type entry that has text, or an empty string when there
	 * is none; getWriter and getComposer do the same for WRITER and COMPOSER entries.
	 */
	private String getSinger(){
		String singer = "";

		for(LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger){
			if(info.sString == null) continue;
			if(LyricInfo.SingerType.SINGER == info.sType){
				singer = info.sString;
			}
		}

		return singer;
	}

	private boolean isValidWriterInfo(){
		if(mTitleInfo.m_szWriter == null) return false;
		if(mTitleInfo.m_szWriter.equals("")) return false;

		return true;
	}

	private String getWriterInfo(){
		String writer = "Written By ";
		writer += mTitleInfo.m_szWriter;

		return writer;
	}
	private String getWriter(){
		String singer = "";

		for(LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger){
			if(info.sString == null) continue;
			if(LyricInfo.SingerType.WRITER == info.sType){
				singer = info.sString;
			}
		}

		return singer;
	}

	private boolean isValidComposerInfo(){
		if(mTitleInfo.m_szComposer == null) return false;
		if(mTitleInfo.m_szComposer.equals("")) return false;

		return true;
	}

	private String getComposerInfo(){
		String composer = "Composed By ";
		composer += mTitleInfo.m_szComposer;

		return composer;
	}
	
	private String getComposer(){
		String singer = "";

		for(LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger){
			if(info.sString == null) continue;
			if(LyricInfo.SingerType.COMPOSER == info.sType){
				singer = info.sString;
			}
		}

		return singer;
	}

	private ArrayList<String> getMedleyTitle(){
		ArrayList<String> titleInfo = new ArrayList<String>();

		for(LyricInfo.TitleInfo info : mTelopManager.getLyric().arTitle){
			titleInfo.add(info.tString);
		}

		return titleInfo;
	}

	/**
	 * Collects every MEDLEY-type singer entry with text, in list order; the list is empty when
	 * there are none.
	 */
	private ArrayList<String> getMedleySinger(){
		ArrayList<String> singer = new ArrayList<String>();
		
		for(LyricInfo.SingerInfo info : mTelopManager.getLyric().arSinger){
			if(info.sString == null) continue;
			if(LyricInfo.SingerType.MEDLEY == info.sType){
				singer.add(info.sString);
			}
		}

		return singer;
	}
	
	private int getMedleyIndex(){
		return mTelopManager.getCurMedley();
	}
}
