/*
 * Shows the progress of joining a karaoke device's Wi-Fi network, using the connection record
 * GlobalVar holds when the view is created. refreshWifiConfiguration and refreshAPSSID both redraw
 * the target SSID, its password and the phone's current SSID. The Wi-Fi settings button shows only
 * while those two SSIDs differ. The close and disconnect buttons share one path: it disconnects
 * unless the activity's net status is 1, then dismisses.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.tj.modcom.socket.packet.structs.DeviceConInfoNew;

import ph.teldelor.R;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.dialog.base.BaseDialogFragment;

/**
 * WIFI 정보 DIALOG
 */
@SuppressLint("ValidFragment")
public class KaraokeConnectionDialog extends BaseDialogFragment {

    Button _btnCancelCon, _btnSetWifi, _btn_disban;
    TextView _tv_wifiinfo1, _tv_wifiinfo2, _tv_wifiinfo3, _tv_conmsg;
    private String _apSSID;
    private DeviceConInfoNew _conInfo;
    /**
     * Taken from GlobalVar in onCreateView and replaced on each refreshWifiConfiguration call.
     * refreshAPSSID redraws from it, so it must be non-null by then.
     */
    BanConnectInfoData _banConInfo;         // 수동정보
    private int _dialogstate = 0;

    public KaraokeConnectionDialog() {
        super();

    }

    /**
     * CreateViews
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_wificonnection, container, false);

        _dialogstate = 0;

        _btnCancelCon = (Button) v.findViewById(R.id.btndialog_close);
        _btnCancelCon.setOnClickListener(_onlClickListener);

        _btnSetWifi = (Button) v.findViewById(R.id.btn_setwifi);
        _btnSetWifi.setOnClickListener(_onlClickListener);

        _btn_disban = (Button) v.findViewById(R.id.btn_disban);
        _btn_disban.setOnClickListener(_onlClickListener);

        _tv_wifiinfo1 = (TextView) v.findViewById(R.id.tv_wifiinfo1);
        _tv_wifiinfo2 = (TextView) v.findViewById(R.id.tv_wifiinfo2);
        _tv_wifiinfo3 = (TextView) v.findViewById(R.id.tv_wifiinfo3);
        _tv_conmsg = (TextView) v.findViewById(R.id.tv_conmsg);

        // The views stay unfilled here; text appears only when a refresh method is called.
        _banConInfo = GlobalVar.getInstance().get_banConnInfo();

        return v;
    }

    /**
     * 클릭 이벤트
     */
    View.OnClickListener _onlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btndialog_close:
                // Both buttons fall through to the same handling.
                case R.id.btn_disban:
                    if( _mainActivity.getNetStatus() != 1) {
                        _mainActivity.disconnectKaraoke( true );
                    }
                    dismiss();
                    break;

                case R.id.btn_setwifi: {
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
        // Reuses the stored record, so a change of the phone's SSID alone updates the screen,
        // including the Wi-Fi settings button.
        refreshWifiConfiguration(_banConInfo);
    }

    /**
     * 기기정보 갱신
     * @param conInfo   장치정보
     */
    public void refreshDeviceConInfo(DeviceConInfoNew conInfo ) {
        _conInfo = conInfo;       // 장치정보 갱신
    }

    /**
     * WIFI 설정 정보 갱신
     */
    public void refreshWifiConfiguration(BanConnectInfoData banInfo) {
        _banConInfo = banInfo;

        _tv_wifiinfo1.setText( "AP : " + banInfo.get_ssid() );
        _tv_wifiinfo2.setText( "AP Password: " + banInfo.get_ssidpwd() );

        // Reads "AP : null" while _apSSID is unset.
        _tv_wifiinfo3.setText("AP : " + _apSSID);
        _tv_conmsg.setText(getResources().getString(R.string.strkaraokeconnect_infomsg_connecting));

        // The comparison is exact and case-sensitive. With _apSSID "RoomA" and a target of "RoomA"
        // the button is hidden; with "rooma" or a null SSID it stays visible.
        if( _apSSID != null && _apSSID.equals( banInfo.get_ssid() ) )
            _btnSetWifi.setVisibility(View.GONE);
        else
            _btnSetWifi.setVisibility(View.VISIBLE);
    }

    /**
     * SSID 설정
     * @param apSSID
     */
    public void set_apSSID(String apSSID) {
        // Only stores the value; the screen changes at the next refresh.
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
