/*
 * Shows the progress of the karaoke connection as four pages, each made of a background image, a
 * center image, a message and a button label: ready, connecting, finished and error. onCreate
 * loads all images and strings, and onStart shows the page passed to the constructor.
 * receiverFromService moves between pages as service results arrive and records the current page
 * in _viewpageno. The single button reads _viewpageno to decide whether to disconnect before
 * closing. The context must be a MainActivity, as the constructor casts it.
 */
package ph.teldelor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.listener.OnSingleClickListener;
import ph.teldelor.net.MsgManager;

public class CustomBanConncetDialog extends ProgressDialog
{
	private static final String tag = "CustomBanConncetDialog";
	/*****************************************************************
	 * CallBack Interface
	 * @ClickListner CallBackListener
	 * @ClickView_id
	 * @ClickView View view
	 ******************************************************************/
	public interface CallBackListener
	{
		public void onClick(View c,int flag);
	}

	/**
	 * These are the page numbers used by _viewpageno, showView and the click handler; the
	 * constructor's status argument is taken directly as one of them.
	 */
	private final int CON_QR_READY = 0;
	private final int CON_ING = 1;
	private final int CON_FINISH = 2;
	private final int CON_ERR = 3;
	
	
	MainActivity _Context;


	/*****************************************************************
	 * View & 버튼
	 ******************************************************************/
	ViewFlipper _vfbanconnect;
	ImageView _ivbanconnect_background;
	ImageView _ivbanconnect_center;
	TextView _tvbanconnect_msg;
	Button _btnbanconnect_btn;
	Drawable _ivbanconnect_center_qr_ready;
	Drawable _ivbanconnect_center_ing;
	Drawable _ivbanconnect_center_finish;
	Drawable _ivbanconnect_center_err;
	Drawable _ivbanconnect_background_qr_ready;
	Drawable _ivbanconnect_background_ing;
	Drawable _ivbanconnect_background_finish;
	Drawable _ivbanconnect_background_err;
	/**
	 * The ready-page message stays empty until showView fills it, and it does so only when a
	 * hotspot configuration exists.
	 */
	String _tvbanconnect_msg_qr_ready = "";
	String _tvbanconnect_msg_ing = "";
	String _tvbanconnect_msg_finish = "";
	String _tvbanconnect_msg_err;
	String _btnbanconnect_msg_qr_ready = "";
	String _btnbanconnect_msg_ing = "";
	String _btnbanconnect_msg_finish = "";
	String _btnbanconnect_msg_err;

	AnimationDrawable _anicenter;

	/**
	 * When this is null the ready page cannot be drawn, because showView returns early for it.
	 */
	WifiConfiguration _wifiApConfig = null;

	/*****************************************************************
	 * 기본컨트롤
	 ******************************************************************/
	private int _viewpageno = 0;

	OnSingleClickListener _mclickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {

			if (v.getId() == R.id.btnbanconnect_btn) {
				switch (_viewpageno) {
					case CON_QR_READY:
					case CON_ING:
						// On the ready or connecting page, closing also tears down the karaoke
						// connection; on the finished or error page it only closes.
						_Context.disconnectKaraoke(true);
						dismiss();
						break;
					case CON_FINISH:
					case CON_ERR:
						dismiss();
						break;
				}

				// This dismiss runs for every page value, including values outside 0 to 3, so the
				// button always closes the dialog.
				dismiss();
			}
		}
	};

	public CustomBanConncetDialog(Context context, int BanConnectStatus) {
		this(context, BanConnectStatus, null);
	}

	public CustomBanConncetDialog(Context context, int BanConnectStatus, WifiConfiguration wifiApConfig) {
		super(context);
		_Context = (MainActivity) context;
		// The status is not checked, and any value outside 0 to 3 makes showView draw nothing.
		_viewpageno = BanConnectStatus;
		_wifiApConfig = wifiApConfig;
	}

	boolean nfcflag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_banconnect);

		/*****************************************************************
		 * 컨트롤 설정
		 ******************************************************************/
		_ivbanconnect_background = (ImageView) findViewById(R.id.ivbanconnect_background);
		_ivbanconnect_center = (ImageView) findViewById(R.id.ivbanconnect_center);
		_tvbanconnect_msg = (TextView) findViewById(R.id.tvbanconnect_msg);
		_btnbanconnect_btn = (Button) findViewById(R.id.btnbanconnect_btn);
		_btnbanconnect_btn.setOnClickListener(_mclickListener);

		// ivbanconnect_center 컨트롤내 사용될 애니메이션 리소스 설정
		this._ivbanconnect_center_qr_ready = null;
		this._ivbanconnect_center_ing = _Context.getResources().getDrawable(
				R.drawable.ani_s00_connect_ing);
		this._ivbanconnect_center_finish = _Context.getResources().getDrawable(
				R.drawable.ani_s00_connect_ok);
		this._ivbanconnect_center_err = null;

		// ivbanconnect_background 컨트롤내 사용될 이미지 설정
		this._ivbanconnect_background_qr_ready = _Context.getResources().getDrawable(
				R.drawable.s00_connect_device_ok);
		this._ivbanconnect_background_ing = _Context.getResources().getDrawable(
				R.drawable.s00_connect_device_ing);
		this._ivbanconnect_background_finish = _Context.getResources().getDrawable(
				R.drawable.s00_connect_device_ok);
		this._ivbanconnect_background_err = _Context.getResources().getDrawable(
				R.drawable.s00_connect_device_fail);

		// 메시지설정
		this._tvbanconnect_msg_qr_ready = "";
		this._tvbanconnect_msg_ing = _Context.getResources().getString(
				R.string.strconnectdialog_text_ing);
		this._tvbanconnect_msg_finish = _Context.getResources().getString(
				R.string.strconnectdialog_text_finish);
		// onCreate runs when the dialog is first shown, so it replaces any text set earlier
		// through errMsg; errMsg only lasts if called after show.
		this._tvbanconnect_msg_err = _Context.getResources().getString(
				R.string.strconnectdialog_text_err);

		// 스킵버튼설정
		this._btnbanconnect_msg_qr_ready = _Context.getResources().getString(
				R.string.strconnectdialog_btn_before);
		this._btnbanconnect_msg_ing = _Context.getResources().getString(
				R.string.strconnectdialog_btn_ing);
		this._btnbanconnect_msg_finish = _Context.getResources().getString(
				R.string.strconnectdialog_btn_finish);
		this._btnbanconnect_msg_err = _Context.getResources().getString(
				R.string.strconnectdialog_btn_err);

	}


	@Override
	public void onStart() {
		Log.d(tag, String.valueOf(_viewpageno));

		// The views exist at this point because onCreate ran before onStart.
		showView(_viewpageno);

		super.onStart();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void errMsg(String errMsg) {
		// The new text appears only on the next showView for the error page.
		this._tvbanconnect_msg_err = errMsg;
	}

	public void nextView(int no) {

		// Unlike receiverFromService, this leaves _viewpageno unchanged, so the button click still
		// acts on the previous page.
		showView(no);
	}

	private void showView(int no) {


		switch (no) {
			case CON_QR_READY:
				// Without a hotspot configuration the views keep whatever they showed before.
				if (_wifiApConfig == null)
					return;
				this._tvbanconnect_msg_qr_ready = _Context.getResources().getString(
						R.string.strmsgbox_common_hotspotInfo_for_banjugi);
				_ivbanconnect_background.setImageDrawable(_ivbanconnect_background_qr_ready);
				_ivbanconnect_center.setImageDrawable(_ivbanconnect_center_qr_ready);
				_tvbanconnect_msg.setText(_tvbanconnect_msg_qr_ready);
				_btnbanconnect_btn.setText(_btnbanconnect_msg_qr_ready);
				break;
			case CON_ING:
				_ivbanconnect_background.setImageDrawable(_ivbanconnect_background_ing);
				_ivbanconnect_center.setImageDrawable(_ivbanconnect_center_ing);
				_tvbanconnect_msg.setText(_tvbanconnect_msg_ing);
				_btnbanconnect_btn.setText(_btnbanconnect_msg_ing);
				// The connecting drawable is read back from the view and cast, so it must be an
				// animation resource. Stopping it first makes start restart the animation.
				_anicenter = (AnimationDrawable) _ivbanconnect_center.getDrawable();
				if (_anicenter != null) {
					if (_anicenter.isRunning())
						_anicenter.stop();
				}
				_anicenter.start();
				break;
			case CON_FINISH:

				// The previous page's animation is stopped before its drawable is replaced, and
				// the finished animation is then started the same way.
				if (_anicenter != null) {
					if (_anicenter.isRunning())
						_anicenter.stop();
				}
				_ivbanconnect_background.setImageDrawable(_ivbanconnect_background_finish);
				_ivbanconnect_center.setImageDrawable(_ivbanconnect_center_finish);
				_tvbanconnect_msg.setText(_tvbanconnect_msg_finish);
				_btnbanconnect_btn.setText(_btnbanconnect_msg_finish);
				_anicenter = (AnimationDrawable) _ivbanconnect_center.getDrawable();
				if (_anicenter != null) {
					if (_anicenter.isRunning())
						_anicenter.stop();
				}
				_anicenter.start();
				break;
			case CON_ERR:

				if (_anicenter != null) {
					if (_anicenter.isRunning())
						_anicenter.stop();
				}

				_ivbanconnect_background.setImageDrawable(_ivbanconnect_background_err);
				// A null center drawable clears the image, leaving only the background and the
				// error text.
				_ivbanconnect_center.setImageDrawable(_ivbanconnect_center_err);
				_tvbanconnect_msg.setText(_tvbanconnect_msg_err);
				_btnbanconnect_btn.setText(_btnbanconnect_msg_err);
				break;
		}
	}

	public void showDialog() {
		show();
	}

	//NFC가 연결 되었을 경우 진행한다.
	public void showDialogNFC() {
		show();
	}
	public void receiverFromService(int resultCode, int arg1) {

		switch (resultCode) {
		case 0:
			
			// Here arg1 is a status code. For status 2 the page depends on the hotspot
			// configuration: with one the dialog goes to connecting, without one to the ready
			// page.
			int conStatus = Integer.valueOf(arg1);

			switch (conStatus) {
			case 2:
				if (_wifiApConfig == null) {
					this._viewpageno = CON_QR_READY;
					showView(_viewpageno);
					Log.d(tag, "COM_STATUS_WIFIP2P_ING");
				} else {
					this._viewpageno = CON_ING;
					showView(_viewpageno);
					Log.d(tag, "COM_STATUS_WIFIP2P_ING");
				}
				break;
			case 4:
			case 6:
				// The check skips showView when already connecting, so repeated status 4 or 6
				// results do not restart the animation.
				if (_viewpageno != CON_ING) {
					this._viewpageno = CON_ING;
					showView(_viewpageno);
				}

				Log.d(tag, "conStatus:" + conStatus);
				break;
			case 7:
				this._viewpageno = CON_FINISH;
				showView(_viewpageno);
				Log.d(tag, "COM_STATUS_BANJUGI_ON");
				break;
			}
			break;

		case 1:
			
			int nArgument1 = Integer.valueOf(arg1);
			// For result 1, argument 8 closes quietly, 7 closes after a toast, and any other value
			// becomes the error page with a message from MsgManager for that code.
			switch (nArgument1) {
			case 8:
				dismiss();
				break;
			case 7:
				Toast.makeText(_Context, _Context.getResources().getString(
						R.string.strtoast_common_wifip2p_peer_conn_timeout), Toast.LENGTH_SHORT).show();
				dismiss();
				break;
			default:
				errMsg(MsgManager.getWifiExceptionMsg(Integer.valueOf(arg1), _Context.getResources()));
				this._viewpageno = CON_ERR;
				showView(_viewpageno);
				break;
			}
			
			break;

		// Result 2 shows the error page with whatever error text is stored, which is the loaded
		// default unless errMsg replaced it.
		case 2:
			this._viewpageno = CON_ERR;
			showView(_viewpageno);
			break;

		case 4:
			// Only argument 100 moves to the connecting page; any other argument for result 4 is
			// ignored.
			if (arg1 == 100) {
				this._viewpageno = CON_ING;
				showView(_viewpageno);
				Log.d(tag, "CALLBACK_MSG_REQUEST_SELECT_WIFIP2P");
			}
			break;
			
		default:
			break;
		}

	}
}
