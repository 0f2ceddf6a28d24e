/*
 * Shows an advertisement popup whose content is a web page loaded in a WebView. onCreateDialog
 * stores the host activity as the context and removes the title bar. onCreateView inflates the
 * layout, wires the two buttons and calls initSet to load the page. The page address carries the
 * app's package name and an ad index read through SQLiteHandler. The check button also stores "N"
 * through SQLiteHandler.updateAD before closing, while the close button only dismisses.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.db.SQLiteHandler;

/**
 * 광고 팝업 다이얼로그.
 */
public  class AdDialog extends DialogFragment {
	
	private static final String tag = "PopupDialog";

	Context	_context;

	WebView _wvVIew;
	Button  _btnClose;
	Button  _chkClose;
	private Intent intent;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// onCreateDialog runs before onCreateView, so _context is ready when initSet needs it for
		// the package name and SQLiteHandler.
		_context = getActivity();

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// android:style/Theme.Dialog 효과를 넣기 위해서는
		// window background를 transparent 처리
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return dialog;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	View view 		= inflater.inflate(R.layout.dialog_adpopup, container, false);
   	
		TjLog.d(tag, "Start");
		
		_btnClose 			= (Button) 	view.findViewById(R.id.btnpopup_close);
		_chkClose 			= (Button) 	view.findViewById(R.id.btnpopup_check);
		_wvVIew     		= (WebView) view.findViewById(R.id.webpopup_view);

		_btnClose.setOnClickListener(TJSubButtonClickListener);
		_chkClose.setOnClickListener(TJSubButtonClickListener);		
		
		initSet();

		return view;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	public void initSet () {

		 // JavaScript is enabled for the loaded page, and overview mode with a wide viewport fits
		 // the page to the WebView width.
		 _wvVIew.getSettings().setJavaScriptEnabled(true);
	     _wvVIew.getSettings().setLoadWithOverviewMode(true);
	     _wvVIew.getSettings().setUseWideViewPort(true);
		 _wvVIew.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

         String _httpUrlpath = "http://ads.songapp.example/app_ad.asp?pakagename=%s&idx=%s";

        // The two %s slots are filled in order: the package name, then the index from selectADidx.
        _wvVIew.loadUrl(String.format(_httpUrlpath ,_context.getPackageName(), SQLiteHandler.getInstance(_context).selectADidx()));

	}
    
    public void popUpdate() {
		SQLiteHandler.getInstance(_context).updateAD("N");
    }
    
    View.OnClickListener TJSubButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			switch ( v.getId()) {
			
				case R.id.btnpopup_close:
					dismiss();
					break;
					
				case R.id.btnpopup_check:
					popUpdate();
					dismiss();
					break;	
			}
		}
	};

}
