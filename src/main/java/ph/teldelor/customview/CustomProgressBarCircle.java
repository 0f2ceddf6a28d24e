/*
 * A progress dialog that cannot be cancelled and has a transparent background; it shows a rotating
 * progress bar, a message with a "(current/total)" counter, a percent label and a cancel button
 * that can be hidden. Callers usually call setTotal with the file count, then setMax in count mode
 * (GUBUN_CNT) or size mode (the file's total size), then feed ProcessingFileInfo updates through
 * setProgress. setProgressEnd, setProgressFinish or setProgressErrEnd close it. The view fields
 * are looked up in onCreate, so the progress and display methods need the dialog to have been
 * created first, and dismiss resets the bar and both labels each time.
 */
package ph.teldelor.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;

public class CustomProgressBarCircle extends ProgressDialog {
    /**
     * Passed as gubun to setMax and setProgress to pick count mode (total file count and current
     * index) over size mode (byte sizes from ProcessingFileInfo).
     */
    public static final String GUBUN_CNT ="filecnt";
    Context _context;
    ProgressBar _progfile;
    /**
     * The counter's numerator; setTotal resets it to 1 and setProgress changes it only when a new
     * value arrives.
     */
    int _currentCnt = 1;
    int _totalCnt = 0;
    int _currentMax;// 맥스

    int _currentNumb = 0;
    String _strViewText = "DownLoading...";
    TextView _tvprogmsg;
    TextView _tv_percent;
    Button _btn_progcancel;

    /**
     * Command code passed to the listener when the cancel button is pressed; it stays 999 unless
     * setCmd changes it.
     */
    int WEB_CMD_REQ = 999;
    boolean _flagcancelInVisible = false;
    private ProgCallBackListener _clickListner = null;
    LayoutInflater _Inflater;

    AnimationDrawable _anicenter;

    /**
     * Constructors
     */
    public CustomProgressBarCircle(Context context, ProgCallBackListener listen) {
        this(context, listen, false);
    }

    public CustomProgressBarCircle(Context context, ProgCallBackListener listen, boolean flaginvisible) {
        super(context);
        this._context = context;
        this._clickListner = listen;
        this._flagcancelInVisible = flaginvisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress_circle);

        Utilities.setGlobalFont(getWindow().getDecorView());

        _progfile = (ProgressBar) findViewById(R.id.ivCommonloading);
        _tvprogmsg = (TextView) findViewById(R.id.tv_progMsg);
        _tv_percent = (TextView) findViewById(R.id.tv_percent);
        _btn_progcancel = (Button) findViewById(R.id.btn_progcancel);


        _btn_progcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed, which clears the bar and labels, before the listener
                // hears about the cancel.
                dismiss();

                _clickListner.onClick(v, WEB_CMD_REQ);
            }
        });

        if (_flagcancelInVisible) _btn_progcancel.setVisibility(View.INVISIBLE);
        else _btn_progcancel.setVisibility(View.VISIBLE);

    } // end onCreate

    @Override
    public void dismiss() {
        _progfile.setProgress(0);
        _progfile.setMax(0);
        _tv_percent.setText("");
        _tvprogmsg.setText("");
        _progfile.clearAnimation();
        super.dismiss();
    }

    private void loading() {
        final Animation animation = AnimationUtils.loadAnimation(_context, R.anim.ani_rotate);
        _progfile.startAnimation(animation);
    }

    public void setCmd(int cmd) {
        this.WEB_CMD_REQ = cmd;
    }

    public void setTotal(int total) {
        _currentCnt = 1;
        _totalCnt = total;
        loading();
    }

    public void setMax(ProcessingFileInfo info) {
        setMax(info, "");
    }

    /**
     * Any gubun other than GUBUN_CNT counts as size mode, so the single-argument overload's empty
     * string gives size mode. Count mode uses the count from setTotal as the maximum, so setTotal
     * must come first. Both modes then restart the rotate animation and redraw the counter text.
     */
    public void setMax(ProcessingFileInfo info, String gubun) {
        if (gubun.equals(GUBUN_CNT)) {
            _currentMax = _totalCnt;
            _progfile.setMax(_currentMax);
        } else {
            _currentMax = info.get_myTotalSize();
            _progfile.setMax(_currentMax);
        }

        loading();
        setCurrentOrder();
    }

    @Override
    public void incrementProgressBy(int i) {
        _progfile.incrementProgressBy(i);
    }

    public void dispPreExcute(ProcessingFileInfo info) {
        _tvprogmsg.setText(info.get_displayText());
    }

    public void dispPreExcute(String txt) {
        _tvprogmsg.setText(txt);
    }

    /**
     * The counter text is rewritten only when cnt changes. The percent is value*100 in long
     * arithmetic, so large byte counts don't overflow int, divided by the bar's maximum: 512 of
     * 2048 gives "25%". A zero maximum throws inside the try and leaves the percent label as it
     * was.
     */
    public void setProgress(int value, int cnt) {
        try {
            if (_currentCnt != cnt) {
                _currentCnt = cnt;
                setCurrentOrder();
            }
            _progfile.setProgress(value);
            long person = (value * 100L / _progfile.getMax());
            _tv_percent.setText(String.valueOf(person) + "%");
        } catch (Exception ex) {
        }
    }


    /**
     * Count mode, where value is both the file index and the progress: 3 of 4 files gives "(3/4)"
     * and "75%". If _totalCnt is 0, the division throws and the catch leaves the percent label
     * unchanged.
     */
    @Override
    public void setProgress(int value) {
        try {
            if (_currentCnt != value) {
                _currentCnt = value;
                setCurrentOrder();
            }
            _progfile.setProgress(value);
            long person = (value * 100L / _totalCnt);
            _tv_percent.setText(String.valueOf(person) + "%");
        } catch (Exception ex) {
        }
    }



    public void setViewText(String txt) {
        _tv_percent.setText(txt + "%");
    }


    public void setProgress(ProcessingFileInfo info) {
        setProgress(info, "");
    }

    /**
     * The display text is only stored here and appears only when the counter text is rebuilt,
     * which happens when the file index changes or setMax runs.
     */
    public void setProgress(ProcessingFileInfo info, String gubun) {
        _strViewText = info.get_displayText();

        if (gubun.equals(GUBUN_CNT)) {
            setProgress(info.get_myProcessSize());
        } else {
            setProgress(info.get_myProcessSize(), info.get_myOrder());
        }
    }

    public void setProgressEnd() {
        TjLog.d("setProgressEnd");
        _progfile.setProgress(_currentMax);
        dismiss();
    }

    public void setProgressFinish() {
        TjLog.d("setProgressFinish");
        dismiss();
    }

    public void setProgressErrEnd(String msg) {
        Toast.makeText(_context, msg, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Builds e.g. "DownLoading...(2/5)" from the stored text, current index and total count.
     */
    private void setCurrentOrder() {
        String txt = _strViewText + "(" + _currentCnt + "/" + _totalCnt + ")";
        _tvprogmsg.setText(txt);
    }


    public interface ProgCallBackListener {
        /**
         * Process buttons click.
         */
        public void onClick(View v, int cmd);
    }
}
