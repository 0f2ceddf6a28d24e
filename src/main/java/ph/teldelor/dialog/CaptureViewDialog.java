/*
 * Shows an untitled, full-screen preview of one capture. The bitmap and file name from a
 * ListCaptureData are set once in onCreateView.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ph.teldelor.R;
import ph.teldelor.data.ListCaptureData;

/*
 * 전송 파일 미리보기 Dialog
 */

@SuppressLint("ValidFragment")
public class CaptureViewDialog extends DialogFragment {
	Context _context;

	// 미리보기 이미지
	ImageView _iv_view;

	TextView _tv_filename;

	private static final String tag = "CaptureViewDialog";

	private ListCaptureData _data;

	public CaptureViewDialog() {
	}

	/**
	 * The preview data is read only in onCreateView, so it must hold its bitmap and file name by
	 * then. It is not saved: a dialog re-created from saved state (rotation) closes.
	 */
	public CaptureViewDialog(ListCaptureData data) {
		super();
		_data = data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
		// A non-null bundle means the system re-created the fragment through the empty
		// constructor, so _data was never set.
		if (savedInstanceState != null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		_context = getActivity();

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Outside touches, and the back key through setCancelable below, do not close the preview;
		// only the close button does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// 레이아웃 지정
		View view = inflater.inflate(R.layout.dialog_captureview, root, false);

		View btn = view.findViewById(R.id.btndialog_close);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 미리보기 이미지
		_iv_view = (ImageView) view.findViewById(R.id.iv_view);
		// _data must be non-null here, and only the one-argument constructor sets it.
		_iv_view.setImageBitmap(_data.getBitmap());

		_tv_filename = (TextView) view.findViewById(R.id.tv_viewdetail);
		_tv_filename.setText(_data.get_filename());

		return view;
	}

}
