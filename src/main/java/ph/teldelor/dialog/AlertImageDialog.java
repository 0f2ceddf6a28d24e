/*
 * Offers the same three-button message box as AlertCloseDialog, with an icon image above the
 * message and no separate close button. The icon Drawable and the listener arrive through the
 * constructor. The button and message setters store values that setSytle applies in onCreateView.
 * Any button press dismisses the dialog and passes the view and request code to the listener. A
 * static flag blocks a second show while one instance is showing, and here only dismiss clears it.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;
import ph.teldelor.listener.OnSingleClickListener;

@SuppressLint("ValidFragment")
public class AlertImageDialog extends DialogFragment {

	private static final String TAG = "AlertDialog";

	/**
	 * Shared by every instance and reset only in dismiss, so while it is true, show on any
	 * instance returns early.
	 */
	private static boolean _alreadyShow;
	
	Button _btnLeft;
	Button _btnMid;
	Button _btnRight;

	TextView _tvMsg;
	ImageView _iv_icon;
	Drawable _drawIcon;
	int _visibleLeft;
	int _visibleMid;
	int _visibleRight;

	String _leftText;
	String _midText;
	String _rightText;
	String _msgText;
	
	int _reqCode = 0;
	Object _rightBtnTag = null;
	
	@SuppressLint("ValidFragment")
	public AlertImageDialog(View.OnClickListener mclickListener) {

	}

	public 	interface CallBackListener {

		void onClick(View view, int reqCode);
	}

	private CallBackListener _clickListner = null;
 
	@SuppressLint("ValidFragment")
	public AlertImageDialog(CallBackListener listener, int reqCode,Drawable drawIcon) {
		this._clickListner = listener;
		this._reqCode = reqCode;
		_drawIcon = drawIcon;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// android:style/Theme.Dialog 효과를 넣기 위해서는
		// window background를 transparent 처리
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// DialogFragment applies its cancelable setting to the dialog it creates, so the back key
		// and outside taps do not close it.
		setCancelable(false);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view 		= inflater.inflate(R.layout.dialog_imgmsgbox, container, false);	
		Utilities.setGlobalFont(view);
		_iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		// A null drawable leaves the image view empty.
		_iv_icon.setImageDrawable(_drawIcon);
		_tvMsg 				= (TextView) view.findViewById(R.id.commonpopup_msg);
		_btnLeft 			= (Button) view.findViewById(R.id.commonpopup_leftbtn);
		_btnMid 			= (Button) view.findViewById(R.id.commonpopup_midbtn);
		_btnRight 			= (Button) view.findViewById(R.id.commonpopup_rightbtn);
		
		_btnLeft.setOnClickListener(_mclickListener);
		_btnMid.setOnClickListener(_mclickListener);
		_btnRight.setOnClickListener(_mclickListener);
		
		setSytle();
 
		return view;

	}
	
	OnSingleClickListener _mclickListener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {

			// Dismissing first clears the static flag before the listener runs, so the listener
			// may show another alert.
			dismiss();
			_clickListner.onClick(v, _reqCode);
		}
	};

	// 해당 dialog를 중복으로 띄우는 것을 방지 하기 위함.
	@Override
	public void show(FragmentManager manager, String tag) {
		if (_alreadyShow) {	return;}

		_alreadyShow = true;
		super.show(manager, tag);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		_alreadyShow = false;
	}

	/**
	 * A visibility that was never set stays 0, which is View.VISIBLE, so a button whose setter was
	 * never called still shows, with no text.
	 */
	public void setSytle() {

		_btnLeft.setVisibility(_visibleLeft);
		_btnLeft.setText(_leftText);
		
		_btnMid.setVisibility(_visibleMid);
		_btnMid.setText(_midText);
		
		_btnRight.setVisibility(_visibleRight);
		_btnRight.setText(_rightText);
		_btnRight.setTag(_rightBtnTag);
		
		_tvMsg.setText(_msgText);
	}
	
	public void setLeftBtn(int visible, String text){
		_visibleLeft  = visible;
		_leftText = text;
	}
	
	public void setMidBtn(int visible, String text){
		_visibleMid  = visible;
		_midText = text;
	}
	
	public void setRightBtn(int visible, String text){
		_visibleRight  = visible;
		_rightText = text;
	}
	
	public void setMsgText(String text){
		_msgText = text;
	}
	
	public void setTagToRightBtn(Object tag) {
		_rightBtnTag = tag;
	}
}
