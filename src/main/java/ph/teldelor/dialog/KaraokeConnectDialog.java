/*
 * Drives the first connection to a karaoke device. On creation it publishes an empty connection
 * record globally and asks the activity to search; the activity then feeds results back through
 * refreshAPSSID, refreshDeviceConInfo and refreshWifiConfiguration. initView redraws the message,
 * info lines, code box and bottom buttons from two pieces of state: the current access-point SSID
 * and the found device's info. A device of type 0 needs no code, and one whose serial matches the
 * saved record pairs at once. Any other type needs a three-character code before the connect
 * button builds the record and pairs. Closing by button or back key disconnects unless the
 * activity's net status is 1.
 */
package ph.teldelor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;

import ph.teldelor.R;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.common.TypeUtil;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.base.BaseDialogFragment;

/**
 * WIFI 연결 정보 DIALOG
 */

public class KaraokeConnectDialog extends BaseDialogFragment {

    Button _btnConnKaraoke, _btnConnQRCode, _btnCancelCon, _btnSetWifi;
    EditText _et_inputpwd;
    TextView _tv_wifiinfo1, _tv_wifiinfo2, _tv_conmsg;
    LinearLayout _bottom_layer2;
    /**
     * Set by initView from the platform version and true only from Build.VERSION_CODES.O onward,
     * when the QR button is hidden.
     */
    boolean _blqrcode = false;                  // qrcode 지원기능
    private String _apSSID;
    private DeviceConInfoNew _conInfo;
    /**
     * Reset to 0 each time the view is created; otherwise it changes only through set_dialogstate.
     */
    private int _dialogstate = 0;

    /**
     * Create Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);      // TITLE 삭제
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key repeats the close button's logic: it disconnects when the net status is not
        // 1, then dismisses. Returning true stops the default back handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 이벤트 처리
                    if( _mainActivity.getNetStatus() != 1) {
                        _mainActivity.disconnectKaraoke( true );
                    }
                    arg0.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * CreateViews
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wificonnect, container, false);

        _dialogstate = 0;

        _btnConnKaraoke = (Button) v.findViewById(R.id.btn_wifibanconnect);
        _btnConnKaraoke.setOnClickListener(_onlClickListener);

        _btnCancelCon = (Button) v.findViewById(R.id.btndialog_close);
        _btnCancelCon.setOnClickListener(_onlClickListener);

        _btnConnQRCode = (Button) v.findViewById(R.id.btn_qrcode);
        _btnConnQRCode.setOnClickListener(_onlClickListener);

        _btnSetWifi = (Button) v.findViewById(R.id.btn_setwifi);
        _btnSetWifi.setOnClickListener(_onlClickListener);

        _et_inputpwd = (EditText) v.findViewById(R.id.et_inputpwd);
        _tv_wifiinfo1 = (TextView) v.findViewById(R.id.tv_wifiinfo1);
        _tv_wifiinfo2 = (TextView) v.findViewById(R.id.tv_wifiinfo2);
        _tv_conmsg = (TextView) v.findViewById(R.id.tv_conmsg);
        _bottom_layer2 = (LinearLayout) v.findViewById(R.id.bottom_layer2);

        // initView writes to the views directly, so every view above must be looked up first.
        initView();

        // A fresh empty record is stored globally before the search starts, replacing any record
        // left from an earlier attempt.
        BanConnectInfoData info = new BanConnectInfoData();
        GlobalVar.getInstance().set_banConnInfo(info);
        _mainActivity.searchKaraoke( info );//노래방 찾기

        return v;
    }

    /**
     * 클릭 이벤트
     */
    View.OnClickListener _onlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wifibanconnect:
                    // _conInfo stays null until a device is reported through refreshDeviceConInfo
                    // or set_conInfo; until then the button only shows a toast.
                    if (_conInfo != null) {
                        // Type 0 needs no code, so the record carries an empty password and the
                        // type as a string, for example "0".
                        if (_conInfo.get_manType() == 0) {        // 고정
                            BanConnectInfoData connInfo =  new BanConnectInfoData(_apSSID, "", _conInfo.get_serialno(), String.valueOf(_conInfo.get_manType()) );
                            GlobalVar.getInstance().set_banConnInfo( connInfo );            // 전송예약
                        } else {
                            // Any other type needs a code. Empty input only shows a toast, while a
                            // wrong length or a value that TypeUtil.StringToInt maps to 0 also
                            // clears the box; for example, "12" fails the length test.
                            if (TextUtils.isEmpty(_et_inputpwd.getText())) {
                                Toast.makeText(_mainActivity, getResources().getString(R.string.strmsgbox_input_connectpwd), Toast.LENGTH_LONG).show();
                                return;
                            }

                            String strcode = _et_inputpwd.getText().toString();
                            if( strcode.length() != 3 ) {
                                Toast.makeText(_mainActivity, getResources().getString( R.string.strtoast_common_wifip2p_close_not_equal_pw ), Toast.LENGTH_LONG).show();
                                _et_inputpwd.setText("");
                                return;
                            }

                            int nCode = TypeUtil.StringToInt(strcode);
                            if( nCode == 0 ) {
                                Toast.makeText(_mainActivity, getResources().getString( R.string.strtoast_common_wifip2p_close_not_equal_pw ), Toast.LENGTH_LONG).show();
                                _et_inputpwd.setText("");
                                return;
                            }

                            // Appending "" turns the Editable into a String holding the code as
                            // typed, so "007" is stored as "007", not 7.
                            BanConnectInfoData connInfo =  new BanConnectInfoData(_apSSID, "", _conInfo.get_serialno(), String.valueOf( _conInfo.get_manType() ), _et_inputpwd.getText() + "" );
                            GlobalVar.getInstance().set_banConnInfo( connInfo );            // 전송예약
                        }
                        // Either device type reaches this call only after passing its checks and
                        // storing a record in GlobalVar.
                        _mainActivity.pairingKaraoke( _conInfo );           // 바로 페어링 시킴
                    } else {
                        Toast.makeText(_mainActivity, getResources().getString( R.string.strtoast_common_not_wifilist ), Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.btndialog_close:
                    if( _mainActivity.getNetStatus() != 1) {
                        _mainActivity.disconnectKaraoke( true );
                    }
                    dismiss();              // 종료
                    break;

                case R.id.btn_qrcode: {
                    try {
                        // The activity is the scan host, so with ZXing's IntentIntegrator the scan
                        // result is delivered to the activity, not to this fragment.
                        IntentIntegrator integrator = new IntentIntegrator(_mainActivity);
                        integrator.addExtra("PROMPT_MESSAGE", getResources().getString(R.string.strdesign_scaning_info));
                        integrator.initiateScan();
                    } catch (Exception e) {
                        // 스캔 실행 실패는 무시
                    }
                    break;
                }
                case R.id.btn_setwifi: {
                        // Opens the system Wi-Fi settings so the user can join the network by
                        // hand; the dialog stays open behind it.
                        Intent wifiIntent = new Intent( Settings.ACTION_WIFI_SETTINGS );
                        startActivity(wifiIntent);          // manual
                    }
                    break;

                default:
                    break;
            } // end switch
        }
    };

    /**
     * Fragment 파기
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * AP 정보 갱신
     * @param apSSID      ap ssid
     */
    public void refreshAPSSID( String apSSID ) {
        _apSSID = apSSID;

        // A null or empty SSID picks the first message and any other SSID picks the second, the
        // same choice initView makes when no device is known.
        if (TextUtils.isEmpty( _apSSID )) {
            _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_notexist_apexist));           // 고정 불가능
        } else {
            _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_notexist));          // 고정 가능
        }

        // Unlike initView, this ignores _conInfo. The bottom row and code box are hidden and the
        // SSID is shown without the "AP : " prefix, even when a device is already known.
        _bottom_layer2.setVisibility(View.INVISIBLE);
        _et_inputpwd.setVisibility(View.GONE);

        _tv_wifiinfo1.setText( apSSID );
        _tv_wifiinfo2.setText( "" );
    }

    /**
     * 기기정보 갱신
     * @param conInfo   장치정보
     */
    public void refreshDeviceConInfo(DeviceConInfoNew conInfo ) {
        _conInfo = conInfo;       // 장치정보 갱신

        // Only type-0 devices are compared with the connection record saved in SQLite. When its
        // serial number equals the new device's, that record becomes the global record and pairing
        // starts without the user pressing connect.
        if( _conInfo != null && _conInfo.get_manType() == 0 ) {             // 고정이라면
            SQLiteHandler db = SQLiteHandler.getInstance(_mainActivity);
            BanConnectInfoData connectInfo = db.selectBanConnectInfo();
            if( connectInfo != null ) {
                if( _conInfo.get_serialno().equals(connectInfo.get_serialno()) ) {
                    GlobalVar.getInstance().set_banConnInfo(connectInfo);
                    _mainActivity.pairingKaraoke( _conInfo );           // 바로 페어링 시킴
                }
            }
        }

        // Redraws in every case, including a null conInfo, which returns the screen to its
        // no-device state.
        initView();
    }

    /**
     * 화면 세팅
     */
    public void initView() {
        // Below Android O the QR button is shown and _blqrcode is false; on O and later the button
        // is gone and the flag is true.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            _blqrcode = false;
            _btnConnQRCode.setVisibility(View.VISIBLE);
        }
        else {
            _blqrcode = true;
            _btnConnQRCode.setVisibility(View.GONE);
        }

        // With no device yet, the message depends only on whether an SSID is known; the info line
        // reads "AP : null" while _apSSID is unset.
        if( _conInfo == null ) {
            if (TextUtils.isEmpty( _apSSID )) {
                _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_notexist_apexist));           // 고정 불가능
            } else {
                _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_notexist));          // 고정 가능
            }

            _bottom_layer2.setVisibility(View.INVISIBLE);
            _et_inputpwd.setVisibility(View.GONE);

            _tv_wifiinfo1.setText("AP : " + _apSSID);
            _tv_wifiinfo2.setText("");
        }else {
            // Once a device is known, its serial number and the bottom buttons appear. The code
            // box is shown only for types other than 0, matching what the connect button requires.
            _tv_wifiinfo2.setText("SerialNo : " + _conInfo.get_serialno());
            _bottom_layer2.setVisibility(View.VISIBLE);

            if( _conInfo.get_manType() == 0 ) {        // 고정기종
                _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_man0_exist));
                _et_inputpwd.setVisibility( View.GONE );
            } else {                                   // p2p 기종.
                _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_coninfo_exist));
                _et_inputpwd.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * WIFI 설정 정보 갱신
     */
    public void refreshWifiConfiguration(BanConnectInfoData banInfo) {
        // Shows the target SSID and its password on one line separated by a space, and the phone's
        // current SSID below; the button rows and code box are left as they are.
        _tv_wifiinfo1.setText( "AP : " + banInfo.get_ssid()  + " " + banInfo.get_ssidpwd() );
        _tv_wifiinfo2.setText( "My AP : " + _apSSID );
        _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_connecting));
    }

    /**
     * SSID 설정
     * @param apSSID
     */
    public void set_apSSID(String apSSID) {
        // Unlike refreshAPSSID, these setters only store the value; nothing is redrawn until
        // initView or a refresh method runs.
        this._apSSID = apSSID;
    }

    /**
     * 장치정보 설정
     */
    public void set_conInfo(DeviceConInfoNew conInfo) {
        this._conInfo = conInfo;
    }

    public int get_dialogstate() {
        return _dialogstate;
    }

    public void set_dialogstate( int dialogstate ) {
        _dialogstate = dialogstate;
    }

}
