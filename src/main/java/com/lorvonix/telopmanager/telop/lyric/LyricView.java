/*
 * Holds the lyric display state and forwards sync, update and draw calls to the image of each of
 * the two MakeTelop slots in the TelopManager's LyricThread. Every loop re-reads mLyricThread and
 * its arMakeTelop array and skips a slot when any link is null, so these calls do nothing before
 * the thread or its telops exist. viewEnable gates all three forwards, viewType is one mode
 * checked by the is...Enable methods, and mIsViewOff is passed to each image's drawTelop.
 */
package com.lorvonix.telopmanager.telop.lyric;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.lorvonix.telopmanager.TelopManager;

public class LyricView {

    public enum ViewType
    {
        NONE   ,
        TITLE  ,
        TELOP  ,
        SYNC   ,
    }

    public boolean        viewEnable   = false;
    public volatile boolean updateFlag  = false;
    private volatile ViewType     viewType    = ViewType.NONE;


    public boolean        mIsViewOff   = false; // 歌詞が出ていない状況
    public TelopManager mMusic = null;

    public LyricView(TelopManager music)
    {
        mMusic = music;
    }


    public boolean isTitleEnable()
    {
        return viewType == ViewType.TITLE;
    }

    public boolean isTelopEnable()
    {
        return viewType == ViewType.TELOP;
    }

    public boolean isSyncEnable()
    {
        return viewType == ViewType.SYNC;
    }

    /**
     * Turning the view off blocks the caller until updateFlag reads false, checking every 30 ms.
     * An interrupt only prints its stack trace, and the wait goes on. Turning the view on returns
     * at once.
     */
    public void setViewEnable(boolean isEnable)
    {
        viewEnable = isEnable;
        if (!viewEnable)
        {
            while(true)
            {
                if (updateFlag)
                {
                    try{
                        Thread.sleep(30);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }else{
                    break;
                }
            }
        }
    }

    // viewのタイプを設定
    public void setViewType(ViewType type)
    {
        viewType = type;
    }

    // テロップ表示オフの状態か判定
    public boolean isLyricViewOff(){
        return mIsViewOff;
    }

    // テロップ表示オフの状態を設定
    public void setLyricViewOff(boolean isViewOff){
        mIsViewOff = isViewOff;
    }

    // 現在の再生位置で歌詞を同期させる
    public void syncTelop(){
        if (viewEnable){
            // Slots 0 and 1 are read by index, so arMakeTelop needs at least two entries.
            for (int i = 0; i < 2; i++){
                if (mMusic.mLyricThread == null)
                    continue;
                if (mMusic.mLyricThread.arMakeTelop == null)
                    continue;
                LyricThread.MakeTelop pTelop = mMusic.mLyricThread.arMakeTelop[i];
                if (pTelop != null && pTelop.Image != null) {
                    pTelop.Image.syncTelop();
                }
            }
        }
    }

    public void updateTelop(){

        if (viewEnable){
            for (int i = 0; i < 2; i++){
                if (mMusic.mLyricThread == null)
                    continue;
                if (mMusic.mLyricThread.arMakeTelop == null)
                    continue;
                LyricThread.MakeTelop pTelop = mMusic.mLyricThread.arMakeTelop[i];

                if (pTelop != null && pTelop.Image != null) {
                    // After a rewind jump the image is reinitialised for redrawing instead of
                    // being advanced.
                    if (pTelop.getRewindJump()){
                        pTelop.Image.reDrawInit();
                    }else{
                        pTelop.Image.updateTelop();
                    }
                }
            }
        }
    }

    public void drawTelop(Canvas canvas)
    {
        // The canvas is cleared to transparent first, so nothing from the last frame remains even
        // while the view is disabled.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if(viewEnable){
            for (int i = 0; i < 2; i++)
            {
                if (mMusic.mLyricThread == null)
                    continue;
                if (mMusic.mLyricThread.arMakeTelop == null)
                    continue;
                LyricThread.MakeTelop pTelop = mMusic.mLyricThread.arMakeTelop[i];
                if (pTelop != null && pTelop.Image != null) {
                    pTelop.Image.drawTelop(canvas, mIsViewOff);
                }
            }
        }

        // The start guide is drawn whenever the lyric thread exists, whether or not viewEnable is
        // set.
        if (mMusic.mLyricThread != null) {
            mMusic.mLyricThread.drawStartGuide(canvas);
        }
    }
}
