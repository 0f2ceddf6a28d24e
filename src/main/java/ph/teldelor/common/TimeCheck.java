/*
 * Drives a percentage readout in a TextView from CountDownTimer ticks, one tick per second.
 * TimeListSet and TimeLodingSet each start a timer whose ticks count up _initTime and map it to a
 * text, and finishTimer or TimeEndSet cancel it. Only the last started timer is kept in _timer.
 * intVal is static, so all instances share it.
 */
package ph.teldelor.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCheck {

	Context _context = null;

	private CountDownTimer _loadingtimer = null;
	private CountDownTimer _timer = null;
	TextView _tvTime = null;

	long SECOND = 1000;
	long LIST_SECOND = SECOND * 10;
	long LOADING_SECOND = SECOND * 60;

	int _initTime = 0;
	static int intVal = 1;
	static int timeFlag = 0;


	public void TimeListSet(TextView tvTime) {

		_initTime = 0;
		_tvTime = tvTime;

		_timer = new CountDownTimer(LIST_SECOND, SECOND) {

			@Override
			public void onTick(long millisUntilFinished) {

				++_initTime;
				_tvTime.setText(TimeListVal(_initTime));
			}

			@Override
			public void onFinish() {

			}

		}.start();
	}

	/**
	 * Runs for 60 seconds: ticks 1 to 10 climb from 16% to 70% in steps of 6, ticks 11 to 20 from
	 * 71% to 80%, and onFinish shows 90%.
	 */
	public void TimeLodingSet(TextView tvTime) {

		intVal = 1;
		_initTime = 0;
		_tvTime = tvTime;

		_timer = new CountDownTimer(LOADING_SECOND, SECOND) {


			@Override
			public void onTick(long millisUntilFinished) {

				++_initTime;
				_tvTime.setText(TimeLodingVal(_initTime));
			}

			@Override
			public void onFinish() {

				_tvTime.setText("90%");

			}

		}.start();
	}


	public void TimeEndSet(TextView tvTime, int nTime) {

		if (_timer != null)
			_timer.cancel();

		_tvTime = tvTime;
	}

	public void finishTimer() {

		if (_timer == null)
			return;

		_timer.cancel();
		intVal = 0;
	}


	private String TimeLodingVal(int nTime) {

		String nVal = "";

		if (nTime >= 1 && nTime < 11) {

			nVal = String.valueOf((nTime * (80 / 10 - 2)) + 10) + "%";

		} else if (nTime >= 11 && nTime < 21) {

			nVal = String.valueOf((nTime * 1) + 60) + "%";

		} else if (nTime >= 21 && nTime < 60) {

			// intVal starts at 1 in TimeLodingSet, so at tick 24 it is 5 and the text becomes 81%;
			// ticks not divisible by 4 keep whatever text is showing.
			intVal = intVal + 1;

			if (nTime % 4 == 0)
				nVal = String.valueOf((intVal / 4) + 80) + "%";
			else
				nVal = _tvTime.getText().toString();

		} else {
			nVal = "90%";
		}

		return nVal;
	}

	private String TimeListVal(int nTime) {


		String nVal = "10%";

		// Ticks 1 to 6 give 2, 4, 6, 7, 8 and 9 percent; later ticks give 10%.
		if (nTime == 1) {
			nVal = "2%";
		} else if (nTime == 2) {
			nVal = "4%";
		} else if (nTime == 3) {
			nVal = "6%";
		} else if (nTime == 4) {
			nVal = "7%";
		} else if (nTime == 5) {
			nVal = "8%";
		} else if (nTime == 6) {
			nVal = "9%";
		}

		return nVal;
	}
}
