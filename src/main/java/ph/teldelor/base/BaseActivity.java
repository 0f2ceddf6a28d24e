package ph.teldelor.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kr.tj.modcom.util.TjLog;

/**
 * Base for the app's activities: keeps the screen on while started, from the first
 * setContentView; the wake lock is released in onStop and taken again in onStart.
 */
public class BaseActivity extends FragmentActivity {
	
	private final String TAG = "BaseActivity";
	private PowerManager.WakeLock _wakeLock = null;
	
	@SuppressLint("InvalidWakeLockTag")
	@Override
	public void setContentView(int layoutResID) {
		
		super.setContentView(layoutResID);
		
		// Created once per instance, so repeated setContentView calls do not stack acquisitions;
		// onStop releases it, onStart takes it again, and onDestroy drops it.
		if (_wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			_wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakeLock");
			if (!_wakeLock.isHeld()) {
				_wakeLock.acquire();
				TjLog.d(TAG, "_wakeLock acquire");
			}
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch, so only touches that began while an EditText held focus
		// can hide the keyboard.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);
		try{
			if (v instanceof EditText) {
				View w = getCurrentFocus();
				int scrcoords[] = new int[2];
				w.getLocationOnScreen(scrcoords);
				// Turns raw screen coordinates into the view's parent coordinates so they compare
				// with getLeft/getRight. Example: screen x 100, left 20, rawX 150 gives x 70.
				float x = event.getRawX() + w.getLeft() - scrcoords[0];
				float y = event.getRawY() + w.getTop() - scrcoords[1];
				
				// hide the soft keyboard when touching outside the focused EditText
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < w.getLeft() || x >= w.getRight()
								|| y < w.getTop() || y > w.getBottom())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow()
							.getCurrentFocus().getWindowToken(), 0);
				}
			}
		}catch(Exception ex){
		}		
		return ret;
	}
	
	@Override
	protected void onDestroy() {
		// Released before super.onDestroy if still held; onStop has normally released it already.
		if (_wakeLock != null) {
			if (_wakeLock.isHeld()) {
				_wakeLock.release();
				TjLog.d(TAG, "_wakeLock release");
			}
			
			_wakeLock = null;
		}
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
	
		TjLog.d(TAG, "onStart");
		
		if (_wakeLock != null && !_wakeLock.isHeld()) {
			_wakeLock.acquire();
		}
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		TjLog.d("StartActivity", "onStop");
		
		if (_wakeLock != null && _wakeLock.isHeld()) {
			_wakeLock.release();
		}
		
		super.onStop();
	}
	
}
