/*
 * Holds one telop line: the raw lyric bytes, the cleaned lyric, ruby and assist strings, the duet
 * marks, and public layout and sync fields. Create passes the raw bytes through
 * LyricUtil.RemoveDuetMark, which also writes DuetCode and DuetString on this object. It then
 * strips the remaining marks with StripSpecialCodeAll and converts the result with
 * Translate.TextToString. The country code is set at construction, from the argument or from the
 * manager. It picks the byte rules used by LyricUtil and decides whether ruby is split out.
 */
package com.lorvonix.telopmanager.telop.lyric;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.telop.translate.Translate;

import java.util.ArrayList;
import java.util.Arrays;

public class TelopInfo {

    // 公開データ(開始時間終了時刻)
    public int             STime;
    public int             ETime;

    // システム
    public int             Cmd = 0;

    // 調整していない歌詞
    public LyricInfo.LyricText               mLyric;
    public ArrayList<LyricInfo.SyncInfo>     arSync;
    public byte[]    DuetString = null;
    public int     DuetCode;

    // 調整された歌詞

    public String     lString; // Lyric
    public String     aString; // 補助歌詞
    public String     rString; // ルビ

    public int        nX;      // Lyric開始位置
    public int        nY;      // Lyric開始位置
    public int        nW;      // Lyric描画横幅
    public int        nH;      // Lyric描画高さ

    public int        AssistH; // 補助歌詞描画開始位置
    public int        rY;      // ルビ開始位置
    public int        rH;      // ルビ描画高さ

    public int        maxSync;    // 最大Sync数
    public double     SyncT;      // Sync対象時間
    public int        SyncStep;   // 現在のSync値
    public int        SyncW;      // 描画幅
    public int        SyncX;      // 移動距離
    public int        ScoreT;     // スコア吐き出し時間

    int               nCountryCode = 0;

    public TelopInfo(int nCode, TelopManager music)
    {
        mManager = music;
        nCountryCode = nCode;
        mLyric = new LyricInfo.LyricText();
        arSync = new ArrayList<LyricInfo.SyncInfo>();
    }

    /**
     * Sets lString directly without Create, so mLyric stays empty and no duet data is parsed.
     */
    public TelopInfo(String text, TelopManager music)
    {
        mManager = music;
        lString = text;
        mLyric = new LyricInfo.LyricText();
        arSync = new ArrayList<LyricInfo.SyncInfo>();

        nCountryCode = mManager.getCountryCode();
    }

    public TelopInfo(TelopManager music)
    {
        mManager = music;
        mLyric = new LyricInfo.LyricText();
        arSync = new ArrayList<LyricInfo.SyncInfo>();
        nCountryCode = mManager.getCountryCode();
    }


    /**
     * Returns false when duet removal or stripping leaves null or empty bytes. DuetCode and
     * mLyric.Text may already have been changed by then, so a false result does not mean the
     * object is untouched.
     */
    public boolean Create(byte[] data)
    {

        byte lpDst[] = LyricUtil.RemoveDuetMark(data, this, nCountryCode);
        if (lpDst == null)
        {
            return false;
        }
        else if (lpDst.length == 0)
        {
            return false;
        }

        // Text keeps the original bytes with all marks, not the cleaned ones.
        mLyric.Text = Arrays.copyOfRange(data, 0, data.length);

        //
        // 1.ルビ文字を取り出して 特殊文字を削除する
        //
        if (nCountryCode == 3)
        {
            // Only country code 3 splits ruby first. SplitRubyString fills mLyric.Ruby and
            // mLyric.Lyric, only the lyric part is stripped, and the ruby bytes are converted as
            // they are.
            LyricUtil.SplitRubyString(lpDst, mLyric, nCountryCode);
            byte lpTmp[] = LyricUtil.StripSpecialCodeAll(mLyric.Lyric, nCountryCode);
            if (lpTmp == null)
            {
                return false;
            }
            else if (lpTmp.length == 0)
            {
                return false;
            }

            // ルビはルビで分ける
            rString = Translate.TextToString(mLyric.Ruby, nCountryCode);
            lString = Translate.TextToString(lpTmp, nCountryCode);
        }
        else
        {
            // Other country codes keep the whole duet-free text as the lyric and leave rString
            // unset.
            mLyric.Lyric = Arrays.copyOfRange(lpDst, 0, lpDst.length);
            byte lpTmp[] = LyricUtil.StripSpecialCodeAll(mLyric.Lyric, nCountryCode);
            if (lpTmp == null)
            {
                return false;
            }
            else if (lpTmp.length == 0)
            {
                return false;
            }

            // 記号を変換した歌詞は最終的に使わず、元の歌詞で上書きする
            if (nCountryCode == 2)
            {
                lString = Translate.TextToString(LyricUtil.ChangeRubyMark(lpTmp, nCountryCode), nCountryCode);
            }
            lString = Translate.TextToString(lpTmp, nCountryCode);
        }

        return true;
    }



    /**
     * Does nothing when assist is null or the manager's chkConfigStatus(1) is false. Otherwise the
     * bytes are cleaned with this telop's own country code but converted with the fixed code 3.
     */
    public void AssistJapan(byte[] assist)
    {

        if (assist == null)
        {
            return;
        }

        if (!mManager.chkConfigStatus(1))
        {
            return;
        }

        mLyric.Assist = LyricUtil.RemovePeriodEndCode(assist, nCountryCode);
        aString = Translate.TextToString(mLyric.Assist, 3);
    }

    /**
     * Same as AssistJapan, except the text is converted with code 1.
     */
    public void AssistEnglish(byte[] assist)
    {

        if (assist == null)
        {
            return;
        }

        if (!mManager.chkConfigStatus(1))
        {
            return;
        }

        mLyric.Assist = LyricUtil.RemovePeriodEndCode(assist, nCountryCode);
        aString = Translate.TextToString(mLyric.Assist, 1);
    }

    /**
     * Set by every constructor. The assist methods and the two constructors that take no country
     * code read it.
     */
    private TelopManager mManager;
}
