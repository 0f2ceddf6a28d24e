/*
 * Renders one karaoke lyric line into offscreen bitmaps and wipes it in step with playback.
 * makeTelop measures the line and hands per-character bounds to the lyric's TextEventParsing. It
 * then draws an outline pass and a fill pass, with ruby text above the characters, into four
 * layers: an unwiped display layer, a saved unwiped copy, a wipe-colored layer and a no-mic
 * variant. updateTelop() copies each newly reached horizontal slice of the wipe layer into the
 * display layer, and drawTelop blits that layer onto the screen at the row picked by nViewLine.
 * The bitmaps sit in static two-slot pools shared by every instance, and each instance binds to
 * one slot when it is constructed.
 */
package com.lorvonix.telopmanager.telop.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.WindowManager;

import com.lorvonix.telopmanager.TelopManager;
import com.lorvonix.telopmanager.constant.MusicConstant;
import com.lorvonix.telopmanager.telop.translate.TranslateViet;
import com.lorvonix.telopmanager.util.TJLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class TelopImage {
    /**
     * Only NONE and HIDE are tested by name: NONE makes syncTelop and updateTelop return at once,
     * HIDE is turned into READY, and READY, FADE and VIEW all let updateTelop copy the wipe.
     */
    public enum DrawSyncType {
        NONE,
        HIDE,
        READY,
        FADE,
        VIEW
    }

    private static final String TAG = "Music";

    private float addAlpha = 0f;
    /**
     * Declared volatile, so a state stored through setSyncType on one thread is visible to another
     * thread reading it without a lock.
     */
    private volatile DrawSyncType syncType = DrawSyncType.NONE;
    /**
     * Screen row of this line; getLineYpos places row 0 one surface height above row 1.
     */
    public int nViewLine = 0;
    public int nViewTelopLine = 0;
    /**
     * Index into the lyric's arTelop list of the line drawn by makeTelop; index 1 also hides the
     * title and logs the draw.
     */
    public int nMakeTelopLine = 0;
    private Paint AlphaFadeInPaint = new Paint();
    private Paint AlphaFadeOutPaint = new Paint();
    /**
     * One line surface, sized music view width by telop surface height in createSurface; it stays
     * null when the constructor gets lyricView false.
     */
    private Rect surfRect;
    /**
     * Shared by updateTelop and drawTelop: updateTelop sets top and bottom, and drawTelop keeps
     * those while it overwrites left and right.
     */
    private Rect srcDrawRect = new Rect();
    private Rect dstDrawRect = new Rect();
    private Rect sDuetRect = new Rect();
    private Rect dDuetRect = new Rect();
    /**
     * X up to which the wipe layer has already been copied into the display layer; reDrawInit
     * resets it to 0.
     */
    private int mPreviousDrawnPos = 0;

    /**
     * Gap kept below the lower row in getLineYpos, and counted once above and once below in
     * getLyricHeight.
     */
    public static final int LYRIC_TOP_BUTTOM_MARGIN = 20;

    static private final int nDuetMargine = 10;

    private TelopManager mTelopManager;
    public TelopInfo mTelop;

    /**
     * Per-instance references into the static pools below, bound once by createSurface to the slot
     * index passed to the constructor.
     */
    private Bitmap bitmapDrawn = null;
    private Bitmap bitmapWipe = null;
    private Bitmap bitmapWipeNoMic = null;
    private Bitmap bitmapTemp = null;
    private Bitmap bitmapBackground = null;

    /**
     * Two slots per layer, each bitmap paired with the canvas at the same index in the matching
     * Canvas array; instances built with the same index draw into the same bitmaps.
     */
    public static Bitmap bmpTelopDrawnSurface[];
    public static Bitmap bmpTelopWipeSurface[];
    public static Bitmap bmpTelopWipeNoMicSurface[];
    public static Bitmap bmpTelopTempSurface[];
    public static Bitmap bmpTelopBackgroundSurface[];

    private Canvas canvasDrawn = null;

    private Canvas canvasWipe = null;
    private Canvas canvasWipeNoMic = null;
    private Canvas canvasTemp = null;
    private Canvas canvasBackground;

    public static Canvas bmpTelopDrawnCanvas[];
    public static Canvas bmpTelopWipeCanvas[];
    public static Canvas bmpTelopWipeNoMicCanvas[];
    public static Canvas bmpTelopTempCanvas[];
    public static Canvas bmpTelopBackgroundCanvas[];

    /**
     * Shared by all instances: the pools are built by the first constructor, and again only when
     * config 1 no longer matches bSavedAssistLyricOnFlag.
     */
    private static boolean bTelopInit = false;

    private static boolean bSavedAssistLyricOnFlag = false;

    /**
     * mrPaint draws ruby text, mlPaint the main lyric and maPaint measures the assist string; all
     * three share the typeface that changeFont updates.
     */
    private Paint mrPaint;
    private Paint mlPaint;
    private Paint maPaint;
    private Typeface mTypeFace;

    public TelopImage(boolean lyricView, int surfaceIndex, TelopManager parent) {
        super();
        mTelopManager = parent;
        mTypeFace = mTelopManager.getFontCountry();

        mrPaint = new Paint();
        mrPaint.setAntiAlias(true);
        mrPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mrPaint.setStrokeJoin(Paint.Join.ROUND);
        mrPaint.setTypeface(mTypeFace);

        mlPaint = new Paint();
        mlPaint.setAntiAlias(true);
        mlPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mlPaint.setStrokeJoin(Paint.Join.ROUND);
        mlPaint.setTypeface(mTypeFace);

        maPaint = new Paint();
        maPaint.setAntiAlias(true);
        maPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maPaint.setStrokeJoin(Paint.Join.ROUND);
        maPaint.setTypeface(mTypeFace);

        AlphaFadeInPaint.setAlpha(255);

        // Surfaces are rebuilt when the assist lyric setting (config 1) has changed
        if ((mTelopManager.chkConfigStatus(1) != bSavedAssistLyricOnFlag)) {
            bTelopInit = false;
        }

        if (!bTelopInit) {
            // Init runs before the flag is stored, so a rebuild happens at most once per change of
            // config 1.
            Init();
            bTelopInit = true;
            bSavedAssistLyricOnFlag = mTelopManager.chkConfigStatus(1);
        }
        // createSurface reads the pools Init filled and the height that CreateTelopSurface stored
        // in the manager.
        if (lyricView)
            createSurface(surfaceIndex, mTelopManager.getTelopSurfaceHeight());
    }

    public void Init() {
        bmpTelopDrawnSurface = new Bitmap[2];
        bmpTelopDrawnCanvas = new Canvas[2];

        bmpTelopWipeSurface = new Bitmap[2];
        bmpTelopWipeCanvas = new Canvas[2];

        bmpTelopWipeNoMicSurface = new Bitmap[2];
        bmpTelopWipeNoMicCanvas = new Canvas[2];

        bmpTelopTempSurface = new Bitmap[2];
        bmpTelopTempCanvas = new Canvas[2];

        bmpTelopBackgroundSurface = new Bitmap[2];
        bmpTelopBackgroundCanvas = new Canvas[2];

        // Line height grows from 109 to 169 when config 1 is on, leaving room for the extra assist
        // height that makeTelop adds.
        int lineHeight = 109;
        if (mTelopManager.chkConfigStatus(1))
            lineHeight = 169;

        if (mTelopManager.isWifiVideo()) {
            // The compound assignment truncates the float product to int, e.g. 109 on a
            // 1080-pixel-high display gives 109 * 1.5 = 163.5, stored as 163.
            lineHeight *= getTelopRatio();
        }
        CreateTelopSurface(mTelopManager.getMusicView().getWidth(), lineHeight);

        TJLog.d(String.format("Screen W[%d] H[%d] Telop W[%d] H[%d]",
                mTelopManager.getMusicView().getWidth(), mTelopManager.getMusicView().getHeight(),
                mTelopManager.getMusicView().getWidth(), lineHeight));

        // Clears the duet state held in the manager, so the first line drawn after a rebuild
        // starts in the default colors.
        mTelopManager.setDuetCode(0);

        TJLog.d(String.format("@@@@@@ Telop Init @@@@@ nDuetCtrlCode %04X ", mTelopManager.getDuetCode()));
    }

    /**
     * Stores the height in the manager before allocating, so constructors read it back through
     * getTelopSurfaceHeight; every slot of all five pools is replaced with a new ARGB_8888 bitmap
     * and canvas.
     */
    public void CreateTelopSurface(int width, int height) {
        TJLog.d(String.format("Create Telop Surface ........ width:%d, height:%d", width, height));
        mTelopManager.setTelopSurfaceHeight(height);
        for (int i = 0; i < 2; i++) {
            bmpTelopDrawnSurface[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpTelopDrawnCanvas[i] = new Canvas(bmpTelopDrawnSurface[i]);
            bmpTelopWipeSurface[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpTelopWipeCanvas[i] = new Canvas(bmpTelopWipeSurface[i]);

            bmpTelopWipeNoMicSurface[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpTelopWipeNoMicCanvas[i] = new Canvas(bmpTelopWipeNoMicSurface[i]);

            bmpTelopTempSurface[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpTelopTempCanvas[i] = new Canvas(bmpTelopTempSurface[i]);

            bmpTelopBackgroundSurface[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmpTelopBackgroundCanvas[i] = new Canvas(bmpTelopBackgroundSurface[i]);
        }
    }

    public void clearSurface(Canvas canvas) {
        // CLEAR mode makes every pixel fully transparent, regardless of the color argument.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Clears the four layers makeTelop draws into; unlike clearSurfaceAll, it leaves the temp
     * layer untouched.
     */
    public void clearSurface() {
        clearSurface(canvasDrawn);
        clearSurface(canvasBackground);
        clearSurface(canvasWipe);
        clearSurface(canvasWipeNoMic);
    }

    public void clearTempSurface() {
        clearSurface(canvasTemp);
    }

    public void clearSurfaceAll() {
        clearSurface(canvasDrawn);
        clearSurface(canvasBackground);
        clearSurface(canvasWipe);
        clearSurface(canvasWipeNoMic);
        clearSurface(canvasTemp);
    }

    /**
     * Only the paints change; text already in the bitmaps keeps the old face until makeTelop runs
     * again.
     */
    public void changeFont(Typeface typeface) {
        this.mTypeFace = typeface;
        mrPaint.setTypeface(typeface);
        mlPaint.setTypeface(typeface);
        maPaint.setTypeface(typeface);
    }

    public int getLyricHeight() {
        // Two line surfaces plus the margin above and below, e.g. 109 * 2 + 40 = 258.
        return surfRect.bottom * 2 + LYRIC_TOP_BUTTOM_MARGIN * 2;
    }

    public int getSignalYpos() {
        int bottom;

        bottom = (2 - nViewLine) * (surfRect.bottom);
        bottom += LYRIC_TOP_BUTTOM_MARGIN;

        return (mTelopManager.getMusicView().getHeight() - bottom);
    }

    /**
     * The row's top edge is counted up from the view bottom: with height 720, surface 109 and
     * nViewLine 0, bottom is 2 * 109 + 20 = 238, giving 482; row 1 gives 720 - 129 = 591.
     * getSignalYpos uses the same formula.
     */
    public int getLineYpos() {
        int bottom;

        bottom = (2 - nViewLine) * (surfRect.bottom);
        bottom += LYRIC_TOP_BUTTOM_MARGIN;

        return (mTelopManager.getMusicView().getHeight() - bottom);
    }

    public void setSyncType(DrawSyncType type) {
        syncType = type;
    }

    public DrawSyncType getSyncType() {
        return syncType;
    }

    /**
     * Measures str with paint, padding by half the stroke width so the outline fits. Without a
     * Bounds list it returns the padded whole-string box. With one, it also appends a box for each
     * kept character; after the loop, each box's right field holds a width rather than an edge.
     * Example with stroke 14 (half 7) and two glyphs of advance 40 and 38: lefts are -7 and 40,
     * widths 47 and 45, and the result's right is 85. The box's left is always 0.
     */
    public Rect GetStringBounds(Paint paint, String str, ArrayList<Rect> Bounds) {
        int dx = 0, i;
        int sWidth = (int) (paint.getStrokeWidth() / 2.0f);
        float widths[] = new float[str.length()];

        Rect bound = new Rect();
        paint.getTextWidths(str, widths);
        paint.getTextBounds(str, 0, str.length(), bound);

        if (Bounds == null) {
            for (i = 0; i < str.length(); i++)
                dx += (int) widths[i];
            bound.top -= sWidth;
            bound.bottom += sWidth;
            bound.left = 0;
            bound.right = dx + sWidth;
        } else {
            ArrayList<Rect> checkList = new ArrayList<Rect>();
            for (i = 0; i < str.length(); i++) {
                Rect b = new Rect();
                paint.getTextBounds(str, i, i + 1, b);
                checkList.add(b);
            }

            int x = 0;
            float wWidth = 0.0f;
            for (i = 0; i < str.length(); i++) {
                Rect b;

                // Keeps characters whose measured right edge is exactly 0 or at least 5; one with
                // right 3 or a negative right gets no box and adds no advance, so the next
                // character starts at the same x.
                if (checkList.get(i).right >= 0 && (checkList.get(i).right <= 0 || checkList.get(i).right >= 5)) {
                    b = new Rect();
                    // A character with an empty bound after the first box is marked with top 0,
                    // which later turns its width into 0.
                    if (Bounds.size() > 0 && checkList.get(i).right == 0) {
                        b.left = x + sWidth;
                        b.bottom = 0;
                        b.top = 0;
                    } else {
                        // The first character, and one right after a character with an empty
                        // bound, start sWidth further left, so their box also spans the outline on
                        // that side.
                        b.left = x;

                        // It`s weird condition
                        if (str.length() > 0 && i != 0 && checkList.get(i - 1).right == 0)
                            b.left -= sWidth;
                        else if (i == 0)
                            b.left -= sWidth;

                        b.top = checkList.get(i).top - sWidth;
                        b.bottom = checkList.get(i).bottom + sWidth;
                    }
                    Bounds.add(b);
                    wWidth += widths[i];
                    // x follows the float sum of advances, so truncation does not build up the way
                    // it does in the branch without a list.
                    x = (int) wWidth;
                }
            }
            dx = x + sWidth;

            if (Bounds.size() > 0) {
                // Each box's width runs to the next box's left, so boxes tile with no gaps; marked
                // empty boxes get width 0.
                for (i = 0; i < Bounds.size() - 1; i++) {
                    if (Bounds.get(i).top == 0)
                        Bounds.get(i).right = 0;
                    else
                        Bounds.get(i).right = Bounds.get(i + 1).left - Bounds.get(i).left;
                }
                // The last box runs to the end of the text plus half the stroke, so the summed
                // widths reach dx.
                Bounds.get(i).right = dx - Bounds.get(i).left;
            }

            bound.top -= sWidth;
            bound.bottom += sWidth;
            bound.left = 0;
            if (Bounds.size() > 0)
                bound.right = Bounds.get(Bounds.size() - 1).left + Bounds.get(Bounds.size() - 1).right;
            else
                bound.right = 0;
        }
        return bound;

    }

    public void drawTelop(Canvas canvas, boolean isMenuShow) {

        srcDrawRect.left = 0;
        dstDrawRect.left = 0;
        // The whole surface width is blitted; top and bottom keep whatever updateTelop last set,
        // so the bitmap lands at that row's y.
        srcDrawRect.right = dstDrawRect.right = surfRect.right;

        if (bitmapDrawn != null && !isMenuShow) {
            if (srcDrawRect.right > 0 && dstDrawRect.right > 0)
                canvas.drawBitmap(bitmapDrawn, srcDrawRect, dstDrawRect, AlphaFadeInPaint);
        }
    }

    public void reDrawUpdate(int viewLine, int viewTelopLine, int makeTelopLine) {
        this.nViewLine = viewLine;
        this.nViewTelopLine = viewTelopLine;
        this.nMakeTelopLine = makeTelopLine;
    }

    /**
     * Restarts the wipe: the display layer is restored from the unwiped background copy that
     * makeTelop drew, and copying begins again from x 0.
     */
    public void reDrawInit() {
        mPreviousDrawnPos = 0;
        clearSurface(canvasDrawn);
        canvasDrawn.drawBitmap(bitmapBackground, 0.0f, 0.0f, AlphaFadeInPaint);
    }

    /**
     * Advances HIDE to READY without drawing; other states are left as they are.
     */
    public void syncTelop() {
        if (syncType == DrawSyncType.NONE)
            return;

        if (syncType == DrawSyncType.HIDE) {
            setSyncType(DrawSyncType.READY);
        }
    }

    /**
     * Copies only the part of the wipe layer between mPreviousDrawnPos and the current sync end
     * into the display layer, so repeated calls extend the wiped region left to right.
     */
    public void updateTelop() {
        if (bitmapDrawn == null)
            return;

        if (syncType == DrawSyncType.NONE)
            return;

        // The HIDE state only resets addAlpha and moves to READY; nothing is copied on this call.
        if (syncType == DrawSyncType.HIDE) {
            int bStart = 0;
            int bEnd = 0;

            addAlpha = 0.0f;
            if (mTelop != null) {
                bStart = mTelop.STime;
                bEnd = mTelop.ETime;
            }
            setSyncType(DrawSyncType.READY);

            return;
        } else {
            if (mTelop != null) {
                boolean extend = false;

                // The slice starts where the previous copy ended and ends at SyncX + SyncW, which
                // the lyric sync data fills after updateTelop(int, int, int) resets them to 0.
                srcDrawRect.left = mPreviousDrawnPos;
                srcDrawRect.right = mTelop.SyncX + mTelop.SyncW;
                srcDrawRect.top = 0;
                srcDrawRect.bottom = surfRect.bottom;

                dstDrawRect.left = srcDrawRect.left;
                dstDrawRect.right = srcDrawRect.right;

                // The destination rect gets the on-screen row y, for later use by drawTelop; the
                // copy below uses only the source rect.
                dstDrawRect.top = getLineYpos();
                dstDrawRect.bottom = dstDrawRect.top + srcDrawRect.bottom;

                // When the wipe reaches the text's right end, the slice is widened by 7 px so
                // pixels just past it, where the 7 px shadow of makeTelop falls, are copied as
                // well.
                if ((mTelop.nX + mTelop.nW) == srcDrawRect.right)
                    extend = true;
                else
                    extend = false;

                if (extend) {
                    srcDrawRect.right += 7;
                    dstDrawRect.right += 7;
                }

                // When the manager's checkMicNoteState returns false, the same slice of the no-mic
                // layer first overwrites the wipe layer. This must happen before the wipe layer is
                // copied and before mPreviousDrawnPos moves on.
                if (!mTelopManager.ScoreControl("checkMicNoteState", 0, 0)) {
                    Rect src = new Rect(mPreviousDrawnPos, 0, srcDrawRect.right, surfRect.bottom);
                    canvasWipe.drawBitmap(bitmapWipeNoMic, src, src, null);
                }
                // Recorded before the copy, so the next call starts at this slice's right edge,
                // including the 7 px widening.
                mPreviousDrawnPos = srcDrawRect.right;

                if (bitmapWipe != null) {
                    if (srcDrawRect.right > 0 && dstDrawRect.right > 0)
                        canvasDrawn.drawBitmap(bitmapWipe, srcDrawRect, srcDrawRect, null);


                    if (extend) {
                        if (bitmapWipe != null) {
                        }
                    }
                }

            }
        }
    }

    /**
     * Selects the line at makeTelopLine from the lyric's arTelop, resets its sync span, sets the
     * duet state and redraws all layers through makeTelop.
     */
    public void updateTelop(int viewLine, int viewTelopLine, int makeTelopLine) {
        this.nViewLine = viewLine;
        this.nViewTelopLine = viewTelopLine;
        this.nMakeTelopLine = makeTelopLine;
        mTelop = mTelopManager.getLyric().arTelop.get(makeTelopLine);

        /// Clear Sync Information ///
        mTelop.SyncX = 0;
        mTelop.SyncW = 0;

        // Example: DuetCode 0x0202 stores 0x0302; makeTelop picks DuetColor row 1 from the low
        // byte, clears 0x100, and the 0x200 check below then resets the code to 0. A DuetCode of
        // exactly 0x200 leaves the manager's previous code in place for this line.
        if ((mTelop.DuetCode & ~0x200) != 0) {
            mTelopManager.setDuetCode(mTelop.DuetCode | 0x100);
        }

        // Drawing line index 1 hides a title the manager is showing, and logs the draw.
        if (makeTelopLine == 1) {
            if (mTelopManager.isTitleShown()) {
                mTelopManager.hideTitle();
            }
            TJLog.d(String.format("TELOP1 DRAW => viewLines[%d] viewTelopLines[%d] makeTelopLines[%d] Telop[%s]",
                    viewLine, viewTelopLine, makeTelopLine, mTelop.lString));
        }

        makeTelop();

        // Bit 0x200 ends the duet after this line, so the next line falls back to the default
        // colors unless it carries its own code.
        if ((mTelop.DuetCode & 0x200) != 0) {
            mTelopManager.setDuetCode(0);
        }
    }

    /**
     * Produces the string used only for measuring; drawing still uses mTelop.lString. The text is
     * encoded as cp1258, and when TranslateViet reports a two-byte character only its first byte
     * is kept, so each character gets one width entry. dst is sized to the character count, and
     * only its written part is decoded, so the unused 0x20 tail is not measured.
     */
    public String getTranslateString(String lString) {
        byte[] dst = new byte[lString.length()];
        Arrays.fill(dst, (byte) 0x20);
        byte[] src = null;
        try {
            // cp1258 is a single-byte charset, so src has at most one byte per char and dst, sized
            // to the char count, has room for every byte written.
            src = lString.getBytes("cp1258");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int dstIdx = 0, srcIdx = 0;
        while (srcIdx < src.length) {
            int cur = (int) (src[srcIdx] & 0xff);
            int next = 0;
            // The last byte has no follower, so ChkVietnamCharCnt gets 0 as the next byte.
            if (srcIdx == src.length - 1) {
                next = 0;
            } else {
                next = (int) (src[srcIdx + 1] & 0xff);
            }
            dst[dstIdx] = src[srcIdx];
            int cnt = TranslateViet.ChkVietnamCharCnt(cur, next);
            dstIdx++;
            srcIdx++;

            // A character taking two source bytes consumes the following byte too
            if (cnt > 1) {
                srcIdx++;
            }
        }
        String tmp = null;
        try {
            tmp = new String(dst, 0, dstIdx, "cp1258");
            tmp.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Synchronized so two threads cannot interleave their draws into the same layers. It uses the
     * shared paints and writes layout fields (nX, nY, nW, nH, rY, rH, AssistH) back into mTelop.
     * The outline pass runs first, then a fill pass on top; any exception is printed and the
     * layers stay as far as they were drawn.
     */
    public synchronized void makeTelop() {
        int duetCode, duetColor, duetOutline, wipeColor, wipeOutline, noMicOutline;
        try {
            clearSurface();

            // rY is the ruby band's top offset, rH its height and AssistH the extra assist height;
            // rY grows to 18 on wifi video once the display is at least 720 high.
            mTelop.AssistH = 0;
            mTelop.rH = 0;
            mTelop.rY = 6;

            if (mTelopManager.isWifiVideo() && getTelopRatio() >= 1) {
                mTelop.rY = 18;
            }

            // Only country code 3 reserves a 38 px ruby band; that is also the only code for which
            // GanjiForRubyOffset finds ruby spans.
            if (mTelopManager.getCountryCode() == 3)
            {
                mTelop.rH = 38;
            }

            // Config 1 adds 50 + 10 = 60 to the assist height.
            if (mTelopManager.chkConfigStatus(1)) {
                mTelop.AssistH = 50;
                mTelop.AssistH += 10;
            }

            ArrayList<Rect> Bounds = new ArrayList<Rect>();
            Rect eb = null;

            Rect lb;
            int px;

            // Lyric text is 76 px with a 14 px stroke, both scaled by getTelopRatio on wifi video,
            // e.g. 114 and 21 on a 1080-high display.
            if (mTelopManager.isWifiVideo()) {
                mlPaint.setTextSize(getTelopRatio() * 76);
                mlPaint.setStrokeWidth(getTelopRatio() * 14);
            } else {
                mlPaint.setTextSize(76f);
                mlPaint.setStrokeWidth(14.0f);
            }

            // Bounds are measured on the translated string, giving one box per kept character,
            // while all drawing below uses the untranslated lString.
            String lyrics = getTranslateString(mTelop.lString);
            lb = GetStringBounds(mlPaint, lyrics, Bounds);

            // The assist box is measured at 40 px with a 10 px stroke; when the lyric box's bottom
            // is under 10, the assist box's top is raised by 10.
            if (mTelop.aString != null && mTelop.aString.length() > 0) {
                maPaint.setTextSize(40.0f);
                maPaint.setStrokeWidth(10.0f);
                eb = GetStringBounds(maPaint, mTelop.aString, null);
                if (lb.bottom < (int) maPaint.getStrokeWidth())
                    eb.top -= (int) maPaint.getStrokeWidth();
            }

            mTelop.nH = lb.bottom - lb.top;
            mTelop.nW = lb.right;

            // The main text starts below the ruby band: with rY 6 and rH 38 its top is at 44.
            mTelop.nY = mTelop.rY + mTelop.rH;

            // Centered on the surface, e.g. width 1280 and text width 85 gives nX 597.
            mTelop.nX = (surfRect.right - mTelop.nW) / 2;

            if (eb != null)
                px = (surfRect.right - eb.right) / 2;
            else
                px = 0;
            // The telop and the per-character boxes go to the lyric's TextEventParsing before
            // anything is drawn, so rubyDisplay can widen the arSync entries afterwards.
            mTelopManager.getLyric().TextEventParsing(mTelop, Bounds, false, mTelopManager.getCountryCode());

            int nX = mTelop.nX;
            // drawText takes a baseline, and lb.top is negative, so subtracting it puts the padded
            // top at mTelop.nY, e.g. nY 44 and top -64 gives baseline 108.
            int nY = mTelop.nY - lb.top;

            ////////////Draw DrawnPaint & WipePaint////////////

            duetOutline = MusicConstant.TelopColor[0][1];
            wipeOutline = MusicConstant.TelopColor[0][3];
            noMicOutline = MusicConstant.TelopColor[0][4];

            // A nonzero duet code swaps the default outline colors for the duet row, leaving the
            // no-mic outline at its default.
            if (mTelopManager.getDuetCode() != 0) {
                TJLog.d(String.format("Lyric DUET code ... %04X", mTelopManager.getDuetCode()));

                // Rows are picked by the low byte minus one, so low byte 1 maps to row 0.
                duetCode = (mTelopManager.getDuetCode() & 0xFF) - 1;
                duetOutline = MusicConstant.DuetColor[duetCode][1];
                wipeOutline = MusicConstant.DuetColor[duetCode][3];
            }

            if (mTelopManager.isWifiVideo()) {
                mlPaint.setTextSize(getTelopRatio() * 76);
                mlPaint.setStrokeWidth(getTelopRatio() * 14);
            } else {
                mlPaint.setTextSize(76.0f);
                mlPaint.setStrokeWidth(14.0f);
            }

            // The outline pass draws each layer with its outline color; the shadow takes the same
            // color and spreads 7 px around the stroke.
            mlPaint.setColor(duetOutline);
            mlPaint.setShadowLayer(7, 0, 0, mlPaint.getColor());
            canvasDrawn.drawText(mTelop.lString, nX, nY, mlPaint);
            canvasBackground.drawText(mTelop.lString, nX, nY, mlPaint);

            mlPaint.setColor(wipeOutline);
            mlPaint.setShadowLayer(7, 0, 0, mlPaint.getColor());
            canvasWipe.drawText(mTelop.lString, nX, nY, mlPaint);

            // The no-mic layer differs from the wipe layer only in its outline color; both get
            // wipeColor in the fill pass.
            mlPaint.setColor(noMicOutline);
            mlPaint.setShadowLayer(7, 0, 0, mlPaint.getColor());
            canvasWipeNoMic.drawText(mTelop.lString, nX, nY, mlPaint);

            // The paint is shared across calls, so the shadow is removed here to keep it off the
            // fill pass and later lines.
            mlPaint.setShadowLayer(0, 0, 0, 0);

            if (mTelop.rString != null && mTelop.rString.length() > 0) {
                // Only the first outline call passes mTelop, so rubyDisplay widens arSync once per
                // draw; the background call passes null.
                rubyDisplay(mrPaint, mTelop, canvasDrawn, duetOutline, canvasWipe, wipeOutline, mTelop.nX, mTelop.rY, mTelop.mLyric.Lyric, mTelop.rString, Bounds, true);
                rubyDisplay(mrPaint, null, canvasBackground, duetOutline, canvasWipe, wipeOutline, mTelop.nX, mTelop.rY, mTelop.mLyric.Lyric, mTelop.rString, Bounds, true);

            }

            duetColor = MusicConstant.TelopColor[0][0];
            wipeColor = MusicConstant.TelopColor[0][2];


            if (mTelopManager.getDuetCode() != 0) {
                duetCode = (mTelopManager.getDuetCode() & 0xFF) - 1;
                duetColor = MusicConstant.DuetColor[duetCode][0];
                wipeColor = MusicConstant.DuetColor[duetCode][2];

                // Bit 0x100, set by updateTelop(int, int, int), is cleared after this first draw,
                // so a redraw of the same line does not enter this block again.
                if ((mTelopManager.getDuetCode() & 0x100) != 0) {
                    if (duetCode != 3)
                        drawDuetCode(duetCode, nX);

                    mTelopManager.setDuetCode(mTelopManager.getDuetCode() & ~0x100);
                    TJLog.d(String.format("@@@@@@ &  &= ~MusicConstant.DUET_CTRL_STARTD @@@@@ nDuetCtrlCode %04X ", mTelopManager.getDuetCode()));
                }
            }

            if (mTelopManager.isWifiVideo()) {
                mlPaint.setTextSize(getTelopRatio() * 76);
            } else
                mlPaint.setTextSize(76f);

            // The fill pass draws the same text with stroke 0, so only the fill covers the
            // interior and the outline from the first pass stays visible around it.
            mlPaint.setStrokeWidth(0);

            mlPaint.setColor(duetColor);
            canvasDrawn.drawText(mTelop.lString, nX, nY, mlPaint);
            canvasBackground.drawText(mTelop.lString, nX, nY, mlPaint);

            mlPaint.setColor(wipeColor);
            canvasWipe.drawText(mTelop.lString, nX, nY, mlPaint);
            canvasWipeNoMic.drawText(mTelop.lString, nX, nY, mlPaint);


            if (mTelop.rString != null && mTelop.rString.length() > 0) {
                rubyDisplay(mrPaint, mTelop, canvasDrawn, duetColor, canvasWipe, wipeColor, mTelop.nX, mTelop.rY, mTelop.mLyric.Lyric, mTelop.rString, Bounds, false);
                rubyDisplay(mrPaint, mTelop, canvasBackground, duetColor, canvasWipe, wipeColor, mTelop.nX, mTelop.rY, mTelop.mLyric.Lyric, mTelop.rString, Bounds, false);
            }

            if (nMakeTelopLine == 1) {
                TJLog.d(String.format("TELOP1 DRAW => viewLine[%d] viewTelopLine[%d] makeTelopLine[%d] lString[%s] X[%d] Y[%d]", nViewLine, nViewTelopLine, nMakeTelopLine, mTelop.lString, nX, nY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSurface() {
    }

    /**
     * Sets the surface size, then clears all five layers so the slot starts blank.
     */
    private void createSurface(int index, int parentHeight) {
        surfRect = new Rect();
        surfRect.left = 0;
        surfRect.right = mTelopManager.getMusicView().getWidth();
        surfRect.top = 0;
        surfRect.bottom = parentHeight;

        // Each reference is bound only while still null, so later calls on the same instance keep
        // the slot first bound.
        if (bitmapDrawn == null) {
            bitmapDrawn = bmpTelopDrawnSurface[index];
            canvasDrawn = bmpTelopDrawnCanvas[index];
        }
        clearSurface(canvasDrawn);

        if (bitmapWipe == null) {
            bitmapWipe = bmpTelopWipeSurface[index];
            canvasWipe = bmpTelopWipeCanvas[index];
        }

        if (bitmapWipeNoMic == null) {
            bitmapWipeNoMic = bmpTelopWipeNoMicSurface[index];
            canvasWipeNoMic = bmpTelopWipeNoMicCanvas[index];
        }

        clearSurface(canvasWipe);
        clearSurface(canvasWipeNoMic);

        if (bitmapTemp == null) {
            bitmapTemp = bmpTelopTempSurface[index];
            canvasTemp = bmpTelopTempCanvas[index];
        }
        clearSurface(canvasTemp);

        if (bitmapBackground == null) {
            bitmapBackground = bmpTelopBackgroundSurface[index];
            canvasBackground = bmpTelopBackgroundCanvas[index];
        }
        clearSurface(canvasBackground);
    }

    private float getTelopRatio() {
        WindowManager wm = (WindowManager) mTelopManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        // Scales against a 720-pixel display height, e.g. 1080 gives 1.5.
        return height / 720f;
    }

    private int getDuetWidth() {
        return 0;
    }

    private void drawDuetCode(int duetCode, int posX) {
    }

    /**
     * Finds the next ruby span marked by bytes '<' and '>' in the lyric bytes, resuming at
     * character index loc.top and byte index loc.bottom. On success, left and right hold the
     * span's character range and top and bottom are advanced past '>'. Example: bytes A<BC>D from
     * 0,0 give left 1, right 3, top 3, bottom 5. Marker and special-define bytes are not counted
     * as characters.
     */
    private boolean GanjiForRubyOffset(byte[] pSrc, Rect loc) {
        if (pSrc == null)
            return false;

        int i = loc.top, r = loc.bottom, code;
        // Both ends are reset each call, so a span not closed before the bytes run out returns
        // false.
        loc.right = -1;
        loc.left = -1;

        while (r < pSrc.length) {
            code = pSrc[r] & 0xFF;
            // The markers count only for country code 3; for other codes they go through the
            // special-define test like any other byte.
            if (mTelopManager.getCountryCode() == 3
                    &&(code==0x3C||code==0x3E))
            {
                r++;
                if(code==0x3C)  //'<'
                    loc.left = i;
                else            //'>'
                {
                    loc.right = i;
                    break;
                }
            }
            else if(!LyricUtil.isSpecialDefineCode(code))
            {
                i++;
                r++;
            }
            else
                r++;
        }

        if (loc.left < 0 || loc.right < 0)
            return false;

        // Storing the counters lets the next call continue after this span, so ruby blocks pair
        // with spans in order.
        loc.top = i;
        loc.bottom = r;

        return true;
    }

    /**
     * Draws each '|'-separated ruby block centered above the characters of its matching span, onto
     * draw in drawColor and wipe in wipeColor. In the outline pass with a telop, ruby reaching
     * past the text widens the first or last arSync entry, so the wipe also covers it.
     */
    private void rubyDisplay(Paint paint, TelopInfo telop, Canvas draw, int drawColor,
                             Canvas wipe, int wipeColor,
                             int startX, int startY,
                             byte[] lString, String rString,
                             ArrayList<Rect> Bounds, boolean outline) {
        int n, nY;
        int rX, rW;

        Rect idx = new Rect();
        idx.set(0, 0, 0, 0);

        String[] rubyStr = rString.split("\\|");
        ///////////		Draw Ruby String per block	_/////////////

        paint.setTextSize(30);

        for (int i = 0; i < rubyStr.length; i++) {
            // Blocks beyond the last span found are dropped.
            if (!GanjiForRubyOffset(lString, idx)) {
                TJLog.d(String.format("Not Enough Ganji For Ruby"));
                break;
            }

            // A span starting past the measured boxes is clamped to the last box.
            if (idx.left >= Bounds.size())
                idx.left = Bounds.size() - 1;

            rX = Bounds.get(idx.left).left;
            rW = 0;

            // Box right fields hold widths, so summing them from left up to but not including
            // right gives the span width; e.g. left 1 and right 3 add boxes 1 and 2.
            while (idx.left != Bounds.size()) {
                rW += Bounds.get(idx.left++).right;
                if (idx.left >= idx.right)
                    break;
            }

            // The 8 px stroke is set before measuring in both passes, so the fill lands on the
            // same x as the outline; only after measuring is it dropped to 0 for the fill.
            paint.setStrokeWidth(8.0f);
            Rect lb = GetStringBounds(paint, rubyStr[i], null);
            // Centers the ruby over the span, e.g. startX 597, rX 100, rW 120 and ruby width 60
            // give 597 + 100 + 30 = 727.
            n = startX + rX + (rW - lb.right) / 2;
            // The baseline sits one ruby height plus 2 below startY, so the ruby stays in the band
            // above the main text.
            nY = startY + (lb.bottom - lb.top + 2);
            if (!outline)
                paint.setStrokeWidth(0f);

            if (draw != null) {
                paint.setColor(drawColor);
                draw.drawText(rubyStr[i], n, nY, paint);
            }

            if (wipe != null) {
                paint.setColor(wipeColor);
                wipe.drawText(rubyStr[i], n, nY, paint);
            }

            if (telop != null && outline) {
                // n includes startX, so n below telop.nX means the ruby starts left of the text;
                // the first sync entry then starts earlier by the overhang and grows by the same
                // amount.
                if (n < telop.nX) {
                    int over = telop.nX - n;
                    telop.arSync.get(0).StartX -= over;
                    telop.arSync.get(0).Width += over;
                }
                // End of the ruby measured from the text's left edge; past nW, the last sync entry
                // grows by the overhang.
                int rubyEnd = rX + (rW - lb.right) / 2 + lb.right;
                if (rubyEnd > telop.nW) {
                    int size = telop.arSync.size();
                    int over = rubyEnd - telop.nW;
                    telop.arSync.get(size - 1).Width += over;
                }
            }
        }

    }
}
