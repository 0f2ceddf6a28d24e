/*
 * A progress dialog that can't be cancelled and shows a multi-item transfer: a bar for the current
 * item's size, a percentage, and an "(order/total) text" label. The dialog must be shown first so
 * that onCreate binds the views. After that, setTotal takes the item count, setMax takes each
 * item's total size, and setProgress runs as data arrives, rebuilding the label when the order
 * changes. setProgressFinish and setProgressErrEnd close it, the second after a toast.
 */
package ph.teldelor.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kr.tj.modcom.socket.struct.ProcessingFileInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;

public class CustomProgressBar extends ProgressDialog {
	Context _context = null;

	ProgressBar _progdbfile;
	TextView _tvdbprogmsg;
	TextView _tvdbprogper;

	LayoutInflater _Inflater;

	Button _commonpopup_cancel;

	/**
	 * Order of the item on display, compared with the incoming order to decide when the label must
	 * be rebuilt.
	 */
	int _currentCnt = 1;
	int _totalCnt = 0;
	int _currentMax;
	int _currentNumb = 0;

	String _strViewText = "DownLoading...";

	private CustomProgressBar.ProgCallBackListener _clickListner = null;

	public interface ProgCallBackListener {
		void onClick(View view);
	}

	public CustomProgressBar(Context context, CustomProgressBar.ProgCallBackListener clickListner) {
		super(context);
		_context = context;
		_clickListner = clickListner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		ColorDrawable colorWindow = new ColorDrawable(Color.TRANSPARENT);
		dialogWindow.setBackgroundDrawable(colorWindow);
		setContentView(R.layout.dialog_progress);
		Utilities.setGlobalFont(dialogWindow.getDecorView());

		_progdbfile = (ProgressBar) findViewById(R.id.progdbfile);
		_tvdbprogmsg = (TextView) findViewById(R.id.tvdbprogmsg);
		_tvdbprogper = (TextView) findViewById(R.id.tvdbprogper);
		_commonpopup_cancel = (Button) findViewById(R.id.commonpopup_cancel);

		_commonpopup_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismissing first resets the views; the listener is called with no null check, so
				// the constructor needs a non-null one.
				_clickListner.onClick(v);
			}
		});

	}

	@Override
	public void dismiss() {

		_progdbfile.setProgress(0);
		_progdbfile.setMax(0);
		_tvdbprogmsg.setText("");
		_tvdbprogper.setText("");
		super.dismiss();
	}

	public void setTotal(int maxCount) {
		_tvdbprogmsg.setText("");
		_tvdbprogper.setText("");
		_progdbfile.setProgress(0);
		_currentCnt = 1;
		_totalCnt = maxCount;

	}

	/**
	 * Sets the bar's max to the item's total size and rebuilds the label with the item's text and
	 * the current order.
	 */
	public void setMax(ProcessingFileInfo processinfo) {
		_currentMax = processinfo.get_myTotalSize();
		_progdbfile.setMax(_currentMax);

		_strViewText = processinfo.get_displayText();
		setCurrentOrder();
	}

	public void incrementProgressBy(int diff) {
		_progdbfile.incrementProgressBy(diff);

	}

	public void dispPreExcute(ProcessingFileInfo processinfo) {
		_tvdbprogmsg.setText(processinfo.get_displayText());

	}

	public void setProgress(int currentSize, int order) {
		// Example: going from order 1 to 2 with a total of 3 changes the label to "(2/3) " plus
		// the text.
		if (_currentCnt != order) {
			_currentCnt = order;
			setCurrentOrder();
		}

		_progdbfile.setProgress(currentSize);

		// The long multiply avoids int overflow on large sizes: 512 of 2048 gives 25%, and a max
		// of 0 shows 0%.
		long persent = 0;
		if (_progdbfile.getMax() != 0)
			persent = (currentSize * 100L) / _progdbfile.getMax();

		_tvdbprogper.setText(String.valueOf(persent) + "%");

	}

	public void setProgress(ProcessingFileInfo processinfo) {
		// Storing the text first makes a label rebuild, triggered by an order change, use the new
		// item's text.
		_strViewText = processinfo.get_displayText();
		setProgress(processinfo.get_myProcessSize(), processinfo.get_myOrder());
	}

	public void setProgressEnd() {
		TjLog.d("setProgressEnd");
		// Fills the bar to the max last given to setMax and leaves the percentage text as it was.
		_progdbfile.setProgress(_currentMax);
	}

	public void setProgressFinish() {
		TjLog.d("setProgressFinish");
		dismiss();
	}

	public void setProgressErrEnd(String errorMsg) {
		Toast.makeText(_context, errorMsg, Toast.LENGTH_SHORT).show();
		dismiss();
	}

	private void setCurrentOrder() {
		String displayText = "";
		displayText = "(" + _currentCnt + "/" + _totalCnt + ") " + _strViewText;

		_tvdbprogmsg.setText(displayText);

	}

}
