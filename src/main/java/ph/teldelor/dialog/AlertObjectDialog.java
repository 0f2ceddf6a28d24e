/*
 * Shows a message box with up to three buttons and passes the clicked button plus one
 * caller-supplied object back through ObjectCallBackListener. Callers set it up with the set*
 * methods and then call show. onCreateView inflates the layout, and setSytle copies the stored
 * texts, visibilities, tag and alignment onto the views, so every setting must be made before the
 * view is created. A static flag shared by all instances lets only one of these dialogs show at a
 * time, and dismiss or onDestroy clear it.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;
import ph.teldelor.listener.OnSingleClickListener;

@SuppressLint("ValidFragment")
public class AlertObjectDialog extends DialogFragment
{
	private static final String TAG = "AlertDialog";
	TextView _tvMsg;
	Button _btnLeft;
	Button _btnMid;
	Button _btnRight;
	
	/**
	 * Visibility values that are never set stay 0, which equals View.VISIBLE, so a button with no
	 * setter call still appears, with null text.
	 */
	int _visibleLeft;
	int _visibleMid;
	int _visibleRight;
	
	String _leftText;
	String _midText;
	String _rightText;
	String _msgText;

	// 이미 표시 중인 경우 중복 표시 방지
	private static boolean _alreadyShow = false;

	Object _rightBtnTag = null;
	Object _object = null;
	
	boolean _leftalignflag = false;

	private ObjectCallBackListener _clickListner = null;

	public interface ObjectCallBackListener {
		public void onClick(View v, Object obj);
	}
	
	public AlertObjectDialog() {
	}

	/**
	 * The listener and object live only in fields, so a fragment re-created through the empty
	 * constructor has neither, and its buttons only dismiss.
	 */
	public AlertObjectDialog(ObjectCallBackListener callBackListener, Object obj) {
		super();
		_clickListner = callBackListener;
		_object = obj;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Together with setCancelable(false) below, neither an outside touch nor the back key
		// closes the box; only a button does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// 레이아웃 지정
		View view = inflater.inflate(R.layout.dialog_msgbox, root, false);
		
		Utilities.setGlobalFont(view);

		_tvMsg = (TextView) view.findViewById(R.id.commonpopup_msg);
		_btnLeft = (Button) view.findViewById(R.id.commonpopup_leftbtn);
		_btnMid = (Button) view.findViewById(R.id.commonpopup_midbtn);
		_btnRight = (Button) view.findViewById(R.id.commonpopup_rightbtn);

		_btnLeft.setOnClickListener(_mclickListener);
		_btnMid.setOnClickListener(_mclickListener);
		_btnRight.setOnClickListener(_mclickListener);

		setSytle();

		return view;
	}
	
	public void show(FragmentManager manager, String tag) {
		
		// The flag is static, so while any instance is showing, another show call returns without
		// adding its fragment.
		if(_alreadyShow)
			return;
		
		_alreadyShow = true;
		
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);            // add the fragment
        // Committing with state loss allowed lets show run after the host has saved its state,
        // though such a commit may be lost on restore.
        ft.commitAllowingStateLoss();    // show the fragment in the UI   
    }

	@Override
	public void dismiss() {
		super.dismiss();
		_alreadyShow = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_alreadyShow = false;
	}

	public void setSytle() {
		_btnLeft.setVisibility(_visibleLeft);
		_btnLeft.setText(_leftText);

		_btnMid.setVisibility(_visibleMid);
		_btnMid.setText(_midText);

		_btnRight.setVisibility(_visibleRight);
		_btnRight.setText(_rightText);
		// The tag is stored on the right button view, so the callback can read it back from
		// v.getTag() when that button is the one pressed.
		_btnRight.setTag(_rightBtnTag);
		
		
		// The flag is only ever set, never cleared, so left alignment persists once setMsgTextLeft
		// has been called.
		if(_leftalignflag)
		{
			TjLog.d("########## left align true");
			_tvMsg.setGravity(Gravity.LEFT);
		}

		_tvMsg.setText(_msgText);
	}

	public void setLeftBtn(int visibility, String title) {
		_visibleLeft = visibility;
		_leftText = title;
	}

	public void setMidBtn(int visibility, String title) {
		_visibleMid = visibility;
		_midText = title;
	}

	public void setRightBtn(int visibility, String title) {
		_visibleRight = visibility;
		_rightText = title;
	}

	public void setMsgText(String msg) {
		_msgText = msg;
	}
	
	public void setMsgTextLeft(String msg) {
		_leftalignflag = true;
		_msgText = msg;
	}
	
	public void setTagToRightBtn(Object t)
	{
		_rightBtnTag = t;
	}

	// 팝업 버튼 클릭시 이벤트
	OnSingleClickListener _mclickListener = new OnSingleClickListener() {// 싱글클릭
		public void onSingleClick(View v) {// 버튼 클릭시 팝업 종료
			// The box closes before the callback runs, so a callback that opens another
			// AlertObjectDialog finds the static flag already cleared.
			dismiss();
			if (_clickListner != null) {
				_clickListner.onClick(v, _object);
			}
		}
	};
	
	
	
}
