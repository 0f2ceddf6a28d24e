/*
 * A seek bar whose range is shifted by a minimum value chosen through setRtcType. The Ext methods
 * convert between the bar's 0-based raw progress and the shifted value. onDraw draws the standard
 * bar first and then works out text bounds and thumb position.
 */
package ph.teldelor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

public class TextThumbSeekBar extends AppCompatSeekBar {

	public enum RTCTYPE {
		NONE, VOL, MIC, ECHO, TEMPO, KEY
	}

	/**
	 * Last type set; the current minimum lives in _minVal.
	 */
	private RTCTYPE rtcType = RTCTYPE.NONE;
	private int _minVal = 0;

	private Rect bounds = new Rect();
	private int mThumbSize = 80;
	private TextPaint mTextPaint = new TextPaint();

	public TextThumbSeekBar(Context context) {
		this(context, null);
	}

	public TextThumbSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(0);
		mTextPaint.setTypeface(Typeface.DEFAULT);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Shifted value: with TEMPO (minimum -6, raw 0..12), raw 8 reads as 2.
	 */
	public synchronized int getProgressExt() {
		return super.getProgress() + _minVal;
	}

	/**
	 * With TEMPO, 12 + (-6) gives 6.
	 */
	public synchronized int getMaxExt() {
		return super.getMax() + _minVal;
	}

	/**
	 * Inverse of getProgressExt: with TEMPO, -2 sets raw progress 4.
	 */
	public synchronized void setProgressExt(int progress) {
		super.setProgress(progress - _minVal);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String percentString = String.valueOf(getProgressExt());

		mTextPaint.getTextBounds("", 0, 0, bounds);
		int availableWidth = getWidth() - getPaddingLeft()
				- getThumbOffset() - getPaddingRight() - getThumbOffset();
		// Fraction of the track between the thumb offsets: progress 6 of 12 with 200 px available
		// gives 100.
		int thumbPos = (int) ((float) getProgress() / getMax() * availableWidth);

		canvas.drawText("", getThumb().getBounds().exactCenterX()
						- (bounds.width() / 2f), ((getHeight() / 2f) + (bounds.height() / 2f)),
				mTextPaint);

	}

	public int get_minVal() {
		return _minVal;
	}

	/**
	 * VOL, MIC and ECHO give 0..30, TEMPO and KEY give -6..6, and NONE sets the maximum to 0. Raw
	 * progress is not shifted here, so after a type change the shown value moves: raw 6 reads 6
	 * under VOL but 0 under TEMPO. Call setProgressExt afterwards to set the intended value.
	 */
	public void setRtcType(RTCTYPE rtcType) {
		this.rtcType = rtcType;
		switch (rtcType) {
			case VOL:
				setMax(30);
				_minVal = 0;
				break;
			case MIC:
				setMax(30);
				_minVal = 0;
				break;
			case ECHO:
				setMax(30);
				_minVal = 0;
				break;
			case TEMPO:
				setMax(12);
				_minVal = -6;

				break;
			case KEY:
				setMax(12);
				_minVal = -6;

				break;
			default:
				setMax(0);
				_minVal = 0;

				break;
		}
	}
}
