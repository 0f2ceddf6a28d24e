/*
 * Presents a panel of sliders and buttons that adjust a karaoke machine in real time, and mirrors
 * the machine's replies back onto those controls. onCreate stores the host activity, which every
 * outgoing request goes through. onCreateView then binds the views to two shared listeners and
 * calls InitComToKaraoke, which asks for the current state when the network status is 7. User
 * input becomes one-entry RealTimeControl requests or key-event requests; apart from dragging a
 * slider, the controls change only when receiverFromService or receiverFromSocket delivers a
 * status or reply. Enabling works in two tiers, connection controls and song controls, and the
 * handlers and replies share _vocaltype, the vocal button's tag and the last reported tempo and
 * key.
 */
package ph.teldelor.fragment.nested;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.RealTimeControl;
import kr.tj.modcom.socket.packet.structs.ResPlaySongInfoExt;
import kr.tj.modcom.socket.packet.structs.innerobj.RTCInfo;
import kr.tj.modcom.socket.packet.structs.innerobj.SongOption;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.activity.DisplayTelopActivity;
import ph.teldelor.base.AbsWifiP2pActivity;
import ph.teldelor.common.GlobalVar;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.customview.SeekBarLinearLayout;
import ph.teldelor.customview.TextThumbSeekBar;
import ph.teldelor.fragment.nested.base.WifiVideoChildFragment;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Every view reference is a field filled by onCreateView, and the listeners and both receivers use
 * these fields directly. They therefore rely on onCreateView having run before any click, drag,
 * status or socket reply reaches them.
 */
public class ControlPanelFragment extends WifiVideoChildFragment {
    private final static String TAG = "ControlPanelFragement";

    /**
     * Cast from getActivity() in onCreate, so a host that does not extend AbsWifiP2pActivity fails
     * there with a ClassCastException. Every request in this class is sent through this reference.
     */
    private AbsWifiP2pActivity _parentActivity;

    /**
     * Switched to intercept mode when a slider request is refused at touch start or when an error
     * reply arrives. Nothing in this class switches it back off.
     */
    SeekBarLinearLayout _control_layout;

    private Button            _btn_verse;
    private CenteredIconButton           _btnVocal;
    private Button            _btn_ganjujump;
    private ImageButton       _btnF;
    private ImageButton       _btnN;

    private ImageButton _volDown;
    private ImageButton _micDown;
    private ImageButton _echoDown;

    private ImageButton _keyDown;
    private ImageButton _tempDown;

    private ImageButton _volUp;
    private ImageButton _micUp;
    private ImageButton _echoUp;

    private ImageButton _keyUp;
    private ImageButton _tempoUp;

    private ImageButton _btn_vol_mute;

    private TextThumbSeekBar _seekVol;
    private TextThumbSeekBar _seekMic;
    private TextThumbSeekBar _seekEcho;
    private TextThumbSeekBar _seekTempo;
    private TextThumbSeekBar _seekKey;


    TextView _tv_volprogvalue;
    TextView _tv_micprogvalue;
    TextView _tv_echoprogvalue;
    TextView _tv_tempoprogvalue;
    TextView _tv_keyprogvalue;

    ImageButton _iv_melody_none;
    ImageButton _iv_melody_low;
    ImageButton _iv_melody_standard;
    ImageButton _iv_melody_loud;

    int _lastVolValue = 0;
    int _lastMicValue = 0;
    int _lastEchoValue = 0;
    /**
     * _lastTempoValue and _lastKeyValue are written only from the option codes of a song-info
     * reply. When a drag is refused or an error reply arrives, the tempo and key sliders and
     * labels are reset to these values. Stopping a song zeroes the sliders but does not clear
     * these values.
     */
    int _lastTempoValue = 0;
    int _lastKeyValue = 0;
    /**
     * Vocal type from the latest song-info reply. A value of 0 keeps the vocal button disabled, 2
     * selects a three-step cycle and 1 a two-step cycle in onSingleClick. changeVocalButton(-1)
     * resets it to 0.
     */
    int _vocaltype=0;

    /**
     * Registers this instance with DisplayTelopActivity only when that activity has none yet, so a
     * later instance never replaces one that is already set. Any other AbsWifiP2pActivity host
     * skips registration.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TjLog.d(TAG,"onCreate");
        super.onCreate(savedInstanceState);

        // Must be assigned before onCreateView, because InitComToKaraoke and every listener call
        // methods on it without a null check.
        _parentActivity = (AbsWifiP2pActivity) getActivity();

        if(_parentActivity instanceof DisplayTelopActivity)
        {
            if(((DisplayTelopActivity) _parentActivity ).get_contPanFragment()==null)
            {
                TjLog.d(TAG, "onCreate-setContPanFragment");
                ((DisplayTelopActivity) _parentActivity ).set_contPanFragment(this);
            }
        }
    }
    /**
     * Looks up every control and attaches the shared listeners, then calls InitComToKaraoke last.
     * That call touches every control through changeButtonDesign, so all the lookups must already
     * be done. A view id missing from the layout makes findViewById return null, and the following
     * setter call then throws.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TjLog.d(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.fragment_controlpanel, container, false);

        _control_layout = (SeekBarLinearLayout) view.findViewById(R.id.control_layout);

        _volDown = view.findViewById(R.id.btn_vol_down);
        _volDown.setOnClickListener(mOnClickListerner);

        _volUp = view.findViewById(R.id.btn_vol_up);
        _volUp.setOnClickListener(mOnClickListerner);

        _btn_vol_mute = view.findViewById(R.id.btn_vol_mute);
        _btn_vol_mute.setOnClickListener(mOnClickListerner);

        _micDown = view.findViewById(R.id.btn_mic_down);
        _micDown.setOnClickListener(mOnClickListerner);

        _micUp = view.findViewById(R.id.btn_mic_up);
        _micUp.setOnClickListener(mOnClickListerner);

        _echoDown = view.findViewById(R.id.btn_echo_down);
        _echoDown.setOnClickListener(mOnClickListerner);

        _echoUp = view.findViewById(R.id.btn_echo_up);
        _echoUp.setOnClickListener(mOnClickListerner);

        _keyDown = view.findViewById(R.id.btn_key_down);
        _keyDown.setOnClickListener(mOnClickListerner);

        _keyUp = view.findViewById(R.id.btn_key_up);
        _keyUp.setOnClickListener(mOnClickListerner);

        _tempDown = view.findViewById(R.id.btn_tempo_down);
        _tempDown.setOnClickListener(mOnClickListerner);

        _tempoUp = view.findViewById(R.id.btn_tempo_up);
        _tempoUp.setOnClickListener(mOnClickListerner);

        // The RTC type set on each slider is separate from the one the listener sends:
        // seekcharngeListener chooses the type byte by view id, so the two must be kept in step by
        // hand.
        _seekVol = (TextThumbSeekBar) view.findViewById(R.id.seek_vol);
        _seekVol.setOnSeekBarChangeListener(seekcharngeListener);
        _seekVol.setRtcType(TextThumbSeekBar.RTCTYPE.VOL);

        _seekMic = (TextThumbSeekBar) view.findViewById(R.id.seek_mic);
        _seekMic.setOnSeekBarChangeListener(seekcharngeListener);
        _seekMic.setRtcType(TextThumbSeekBar.RTCTYPE.MIC);

        _seekEcho = (TextThumbSeekBar) view.findViewById(R.id.seek_echo);
        _seekEcho.setOnSeekBarChangeListener(seekcharngeListener);
        _seekEcho.setRtcType(TextThumbSeekBar.RTCTYPE.ECHO);

        _seekTempo = (TextThumbSeekBar) view.findViewById(R.id.seek_tempo);
        _seekTempo.setOnSeekBarChangeListener(seekcharngeListener);
        _seekTempo.setRtcType(TextThumbSeekBar.RTCTYPE.TEMPO);

        _seekKey = (TextThumbSeekBar) view.findViewById(R.id.seek_key);
        _seekKey.setOnSeekBarChangeListener(seekcharngeListener);
        _seekKey.setRtcType(TextThumbSeekBar.RTCTYPE.KEY);

        // These five buttons and the four melody buttons share mOnClickListerner, which tells them
        // apart by view id.
        _btn_verse = (Button) view.findViewById(R.id.btn_verse);
        _btnVocal = (CenteredIconButton) view.findViewById(R.id.btn_vocal);
        _btn_ganjujump = (Button) view.findViewById(R.id.btn_ganjujump);
        _btnF = (ImageButton) view.findViewById(R.id.btn_f);
        _btnN = (ImageButton) view.findViewById(R.id.btn_n);

        _btn_verse.setOnClickListener(mOnClickListerner);
        _btnVocal.setOnClickListener(mOnClickListerner);
        _btn_ganjujump.setOnClickListener(mOnClickListerner);
        _btnF.setOnClickListener(mOnClickListerner);
        _btnN.setOnClickListener(mOnClickListerner);

        // These labels are written only by code, never by the slider listener. A drag therefore
        // leaves the label unchanged until a reply or rollback sets it.
        _tv_volprogvalue = (TextView) view.findViewById(R.id.tv_volprogvalue);
        _tv_micprogvalue = (TextView) view.findViewById(R.id.tv_micprogvalue);
        _tv_echoprogvalue = (TextView) view.findViewById(R.id.tv_echoprogvalue);
        _tv_tempoprogvalue = (TextView) view.findViewById(R.id.tv_tempoprogvalue);
        _tv_keyprogvalue = (TextView) view.findViewById(R.id.tv_keyprogvalue);

        _iv_melody_none = (ImageButton) view.findViewById(R.id.iv_melody_none);
        _iv_melody_low = (ImageButton) view.findViewById(R.id.iv_melody_low);
        _iv_melody_standard = (ImageButton) view.findViewById(R.id.iv_melody_standard);
        _iv_melody_loud = (ImageButton) view.findViewById(R.id.iv_melody_loud);

        _iv_melody_none.setOnClickListener(mOnClickListerner);
        _iv_melody_low.setOnClickListener(mOnClickListerner);
        _iv_melody_standard.setOnClickListener(mOnClickListerner);
        _iv_melody_loud.setOnClickListener(mOnClickListerner);

        // Runs after every lookup, because changeButtonDesign and changeSongControlDegine enable,
        // disable or reset each control unconditionally.
        InitComToKaraoke();
        return view;
    }
    /**
     * This override and the lifecycle overrides below only log and delegate to the base class;
     * they keep no state of their own.
     */
    @Override
    public void onResume() {
        TjLog.d(TAG,"onCreateView");
        super.onResume();
    }
    @Override
    public void onStart() {
        TjLog.d(TAG,"onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        TjLog.d(TAG,"onPause");
        super.onPause();
    }
    @Override
    public void onStop() {
        TjLog.d(TAG,"onStart");
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        TjLog.d(TAG,"onLowMemory");

        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        TjLog.d(TAG,"onDestroyView");

        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        TjLog.d(TAG,"onDestroy");

        super.onDestroy();
    }
    @Override
    public void onDetach() {
        TjLog.d(TAG,"onDetach");

        super.onDetach();
    }
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        TjLog.d(TAG,"onViewStateRestored");

        super.onViewStateRestored(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        TjLog.d(TAG,"onSaveInstanceState");

        super.onSaveInstanceState(outState);
    }

    // RTC types: 1 vol, 2 tempo, 3 key, 4 mic, 5 echo; 4610 is the real-time control request
    SeekBar.OnSeekBarChangeListener seekcharngeListener = new SeekBar.OnSeekBarChangeListener() {
        // Sends only changes flagged fromUser; Android reports programmatic progress updates with
        // fromUser false, so those send nothing. The value comes from getProgressExt() rather than
        // the raw progress argument, which is the same scale the +/- buttons check against
        // get_minVal() and getMaxExt(). Each step of a drag sends a RealTimeControl built without
        // the extra byte.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()){
                case R.id.seek_vol:
                    if(fromUser){
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 1, _seekVol.getProgressExt()));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr));
                    }
                    break;
                case R.id.seek_mic:
                    if(fromUser){
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 4, _seekMic.getProgressExt()));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr));
                    }
                    break;
                case R.id.seek_echo:
                    if(fromUser){
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 5, _seekEcho.getProgressExt()));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr));
                    }
                    break;
                case R.id.seek_tempo:
                    if(fromUser){
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 2, _seekTempo.getProgressExt()));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr));
                    }
                    break;
                case R.id.seek_key:
                    if(fromUser){
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 3, _seekKey.getProgressExt()));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr));
                    }
                    break;
            }

        }

        // At the start of a drag, sends the current value through requestToKaraokeReturn and
        // checks the boolean result. A false result turns on interception. For tempo and key only,
        // it also resets the slider and label to the last song-reported value, so a refused drag
        // does not show a value the machine never took. Volume, mic and echo are not reset here.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()){
                case R.id.seek_vol:
                    ArrayList<RTCInfo> vol_rtcInfoArr = new ArrayList<>();
                    vol_rtcInfoArr.add(new RTCInfo((byte) 1, _seekVol.getProgressExt()));
                    if(_parentActivity.requestToKaraokeReturn(0, 4610, new RealTimeControl(vol_rtcInfoArr), null)==false) {
                        _control_layout.set_eventIntercept(true);
                    }
                    break;
                case R.id.seek_mic:
                    ArrayList<RTCInfo> mic_rtcInfoArr = new ArrayList<>();
                    mic_rtcInfoArr.add(new RTCInfo((byte) 4, _seekMic.getProgressExt()));
                    if(_parentActivity.requestToKaraokeReturn(0, 4610, new RealTimeControl(mic_rtcInfoArr), null)==false) {
                        _control_layout.set_eventIntercept(true);
                    }
                    break;
                case R.id.seek_echo:
                    ArrayList<RTCInfo> echo_rtcInfoArr = new ArrayList<>();
                    echo_rtcInfoArr.add(new RTCInfo((byte) 5, _seekEcho.getProgressExt()));
                    if(_parentActivity.requestToKaraokeReturn(0, 4610, new RealTimeControl(echo_rtcInfoArr), null)==false) {
                        _control_layout.set_eventIntercept(true);
                    }
                    break;
                case R.id.seek_tempo:
                    ArrayList<RTCInfo> Tempo_rtcInfoArr = new ArrayList<>();
                    Tempo_rtcInfoArr.add(new RTCInfo((byte) 2, _seekTempo.getProgressExt()));
                    if(_parentActivity.requestToKaraokeReturn(0, 4610, new RealTimeControl(Tempo_rtcInfoArr), null)==false) {
                        _control_layout.set_eventIntercept(true);
                        _seekTempo.setProgressExt(_lastTempoValue);
                        _tv_tempoprogvalue.setText(String.valueOf(_lastTempoValue));
                    }
                    break;
                case R.id.seek_key:
                    ArrayList<RTCInfo> key_rtcInfoArr = new ArrayList<>();
                    key_rtcInfoArr.add(new RTCInfo((byte) 3, _seekKey.getProgressExt()));
                    if(_parentActivity.requestToKaraokeReturn(0, 4610, new RealTimeControl(key_rtcInfoArr), null)==false) {
                        _control_layout.set_eventIntercept(true);
                        _seekKey.setProgressExt(_lastKeyValue);
                        _tv_keyprogvalue.setText(String.valueOf(_lastKeyValue));
                    }
                    break;
            }
        }

        // When the drag ends, resends the final value with the extra byte 2 and a null last
        // argument. The result is not checked, so a refusal at this point changes nothing locally.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()){
                case R.id.seek_vol:
                    ArrayList<RTCInfo> vol_rtcInfoArr = new ArrayList<>();
                    vol_rtcInfoArr.add(new RTCInfo((byte) 1, _seekVol.getProgressExt()));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(vol_rtcInfoArr, (byte) 2), null);
                    break;
                case R.id.seek_mic:
                    ArrayList<RTCInfo> mic_rtcInfoArr = new ArrayList<>();
                    mic_rtcInfoArr.add(new RTCInfo((byte) 4, _seekMic.getProgressExt()));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(mic_rtcInfoArr, (byte) 2),null);
                    break;
                case R.id.seek_echo:
                    ArrayList<RTCInfo> echo_rtcInfoArr = new ArrayList<>();
                    echo_rtcInfoArr.add(new RTCInfo((byte) 5, _seekEcho.getProgressExt()));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(echo_rtcInfoArr, (byte) 2),null);
                    break;
                case R.id.seek_tempo:
                    ArrayList<RTCInfo> Tempo_rtcInfoArr = new ArrayList<>();
                    Tempo_rtcInfoArr.add(new RTCInfo((byte) 2, _seekTempo.getProgressExt()));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(Tempo_rtcInfoArr, (byte) 2),null);
                    break;
                case R.id.seek_key:
                    ArrayList<RTCInfo> key_rtcInfoArr = new ArrayList<>();
                    key_rtcInfoArr.add(new RTCInfo((byte) 3, _seekKey.getProgressExt()));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(key_rtcInfoArr, (byte) 2),null);
                    break;
            }

        }




    };

    /**
     * Each +/- button sends its slider's current value plus or minus one with the extra byte 2.
     * The handler does not move the slider itself; receiverFromSocket updates it if a matching
     * reply arrives. Java gives every case in a switch one shared scope, which is why each case
     * declares a list with its own name.
     */
    OnSingleClickListener mOnClickListerner = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId()){
                case R.id.btn_vol_down:
                    // Bounds check: nothing is sent once the slider is at its lower limit. For
                    // example, with get_minVal() 0, a progress of 0 sends nothing and a progress
                    // of 5 sends 4. The up buttons mirror this against getMaxExt().
                    if(_seekVol.getProgressExt()> _seekVol.get_minVal()) {
                        ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                        rtcInfoArr.add(new RTCInfo((byte) 1, _seekVol.getProgressExt() - 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr, (byte) 2));
                    }

                    break;
                case R.id.btn_vol_mute:
                    ArrayList<RTCInfo> rtcInfoArr = new ArrayList<>();
                    // The mute button sends type 6 with 0 when it is shown as selected and 1
                    // otherwise, which toggles from what the screen shows. The selection itself
                    // changes only when a type 6 entry comes back through receiverFromSocket.
                    int muteVal = v.isSelected()?0:1;
                    TjLog.d("음소거 값 : "+muteVal);
                    rtcInfoArr.add(new RTCInfo((byte) 6,muteVal));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr, (byte) 2));
                    break;
                case R.id.btn_vol_up:
                    if(_seekVol.getProgressExt()< _seekVol.getMaxExt()) {
                        ArrayList<RTCInfo> rtcInfoArr2 = new ArrayList<>();
                        rtcInfoArr2.add(new RTCInfo((byte) 1, _seekVol.getProgressExt() + 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr2, (byte) 2));
                    }
                    break;
                case R.id.btn_mic_down:
                    if(_seekMic.getProgressExt()> _seekMic.get_minVal())
                    {
                        ArrayList<RTCInfo> rtcInfoArr3 = new ArrayList<>();
                        rtcInfoArr3.add(new RTCInfo((byte) 4, _seekMic.getProgressExt() - 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr3, (byte) 2));
                    }
                    break;
                case R.id.btn_mic_up:
                    if(_seekMic.getProgressExt()< _seekMic.getMaxExt()){
                        ArrayList<RTCInfo> rtcInfoArr4 = new ArrayList<>();
                        rtcInfoArr4.add(new RTCInfo((byte) 4, _seekMic.getProgressExt() + 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr4, (byte) 2));
                    }
                    break;
                case R.id.btn_echo_down:
                    if(_seekEcho.getProgressExt()> _seekEcho.get_minVal()) {
                        ArrayList<RTCInfo> rtcInfoArr5 = new ArrayList<>();
                        rtcInfoArr5.add(new RTCInfo((byte) 5, _seekEcho.getProgressExt() - 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr5, (byte) 2));
                    }
                    break;
                case R.id.btn_echo_up:
                    if(_seekEcho.getProgressExt()< _seekEcho.getMaxExt()) {
                        ArrayList<RTCInfo> rtcInfoArr6 = new ArrayList<>();
                        rtcInfoArr6.add(new RTCInfo((byte) 5, _seekEcho.getProgressExt() + 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr6, (byte) 2));
                    }
                    break;
                case R.id.btn_key_down:
                    if(_seekKey.getProgressExt()> _seekKey.get_minVal()) {
                        ArrayList<RTCInfo> rtcInfoArr7 = new ArrayList<>();
                        rtcInfoArr7.add(new RTCInfo((byte) 3, _seekKey.getProgressExt() - 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr7, (byte) 2));
                    }
                    break;
                case R.id.btn_key_up:
                    if(_seekKey.getProgressExt()< _seekKey.getMaxExt()) {
                        ArrayList<RTCInfo> rtcInfoArr8 = new ArrayList<>();
                        rtcInfoArr8.add(new RTCInfo((byte) 3, _seekKey.getProgressExt() + 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr8, (byte) 2));
                    }
                    break;
                case R.id.btn_tempo_down:
                    if(_seekTempo.getProgressExt()> _seekTempo.get_minVal()) {
                        ArrayList<RTCInfo> rtcInfoArr9 = new ArrayList<>();
                        rtcInfoArr9.add(new RTCInfo((byte) 2, _seekTempo.getProgressExt() - 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr9, (byte) 2));
                    }
                    break;
                case R.id.btn_tempo_up:
                    if(_seekTempo.getProgressExt()< _seekTempo.getMaxExt()){
                        ArrayList<RTCInfo> rtcInfoArr10 = new ArrayList<>();
                        rtcInfoArr10.add(new RTCInfo((byte) 2, _seekTempo.getProgressExt() + 1));
                        _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr10, (byte) 2));
                    }
                    break;
                // 4100: key event request to the karaoke machine
                case R.id.btn_verse:
                    // The four key-event buttons differ only in their last argument: 29 here, then
                    // 28, 27 and 26 below. None of them changes any local state.
                    _parentActivity.requestToKaraoke(0, 4100,(byte)1,29);
                    break;
                case R.id.btn_vocal:

                    ArrayList<RTCInfo> rtcInfoArr11 = new ArrayList<>();
                    TjLog.d("멜로디 값 : NONE ");
                    // The tag holds the last vocal value passed to changeVocalButton.
                    // changeSongControlDegine enables this button only when the tag is non-null,
                    // so unboxing it here assumes it was set at least once.
                    int type = (int) _btnVocal.getTag();

                    // RTC type 13: vocal guide
                    if(_vocaltype==2) {
                        // With vocal type 2 the value cycles through three steps: a tag of 0 sends
                        // 1, 1 sends 2, and 2 sends 0. For example, a button showing ASSIST (tag
                        // 0) requests 1.
                        switch (type) {
                            case 0:
                                rtcInfoArr11.add(new RTCInfo((byte) 13, 1));
                                break;
                            case 1:
                                rtcInfoArr11.add(new RTCInfo((byte) 13, 2));
                                break;
                            case 2:
                                rtcInfoArr11.add(new RTCInfo((byte) 13, 0));
                                break;
                        }
                    }else if(_vocaltype==1) {
                        // With vocal type 1 only 1 and 2 alternate. A tag of 0, or any other vocal
                        // type, adds no entry, and the request below then carries an empty list.
                        switch (type) {
                            case 1:
                                rtcInfoArr11.add(new RTCInfo((byte) 13, 2));
                                break;
                            case 2:
                                rtcInfoArr11.add(new RTCInfo((byte) 13, 1));
                                break;
                        }
                    }


                    // The button's text and tag are left alone here; changeVocalButton updates
                    // them when the machine reports the new value.
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr11, (byte) 2));

                    break;
                case R.id.btn_ganjujump:
                    _parentActivity.requestToKaraoke(0, 4100,(byte)1,28);
                    break;
                case R.id.btn_f:
                    _parentActivity.requestToKaraoke(0, 4100,(byte)1,27);
                    break;
                case R.id.btn_n:
                   _parentActivity.requestToKaraoke(0, 4100,(byte)1,26);
                    break;
                // RTC type 16: melody guide level (0 none, 1 low, 2 standard, 3 loud)
                case R.id.iv_melody_none:
                    // When the accompaniment info reports get_comVer() 1, each melody button
                    // returns without sending anything. Otherwise the selected melody button
                    // changes only when changeMelodyDegine runs on a reply.
                    if(GlobalVar.getInstance().get_banjugiInfo().get_comVer() == 1)
                        return;
                    ArrayList<RTCInfo> rtcInfoArr_none = new ArrayList<>();
                    TjLog.d("멜로디 값 : NONE ");
                    rtcInfoArr_none.add(new RTCInfo((byte) 16,0));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr_none, (byte) 2));
                    break;
                case R.id.iv_melody_low:

                    if(GlobalVar.getInstance().get_banjugiInfo().get_comVer() == 1)
                        return;

                    ArrayList<RTCInfo> rtcInfoArr_low = new ArrayList<>();
                    TjLog.d("멜로디 값 : LOW ");
                    rtcInfoArr_low.add(new RTCInfo((byte) 16,1));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr_low, (byte) 2));
                    break;
                case R.id.iv_melody_standard:

                    if(GlobalVar.getInstance().get_banjugiInfo().get_comVer() == 1)
                        return;

                    ArrayList<RTCInfo> rtcInfoArr_standard = new ArrayList<>();
                    TjLog.d("멜로디 값 : STANDARD ");
                    rtcInfoArr_standard.add(new RTCInfo((byte) 16,2));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr_standard, (byte) 2));
                    break;
                case R.id.iv_melody_loud:

                    if(GlobalVar.getInstance().get_banjugiInfo().get_comVer() == 1)
                        return;

                    ArrayList<RTCInfo> rtcInfoArr_loud = new ArrayList<>();
                    TjLog.d("멜로디 값 : STANDARD ");
                    rtcInfoArr_loud.add(new RTCInfo((byte) 16,3));
                    _parentActivity.requestToKaraoke(0, 4610, new RealTimeControl(rtcInfoArr_loud, (byte) 2));
                    break;
            }

        }
    };

    /**
     * Only code 0 is handled, and obj must be an Integer for the cast to succeed. Status 7 enables
     * the connection and song controls. Any other status disables them and zeroes the volume, mic,
     * echo, tempo and key displays.
     */
    public void receiverFromService(int code ,Object obj){
        // code 0: network status change, status 7: connected
        if(code == 0){
            int status = (int)obj;
            if(status == 7 ){
                changeButtonDesign(true);
            }else{
                changeButtonDesign(false);
            }

        }
    }

    /**
     * Only code 102 is handled, and the body type decides how get_data() is read: type 9 and type
     * 3 carry an int, while type 1 carries a parsed struct chosen by command id.
     */
    public void receiverFromSocket(int code , AbsSocketClientManager.CallBackData cBData) {
        int commandID = cBData.get_cmd();
        int type = cBData.get_bodytype();

        if(code == 102){
            switch (type){
                case 9 :
                    int val = (int)cBData.get_data();
                    // For a 4610 reply, any value other than 100 counts as a refusal. It turns on
                    // interception and resets key and tempo to the last song-reported values; for
                    // example, 100 changes nothing and any other value triggers the reset. For
                    // other commands only 712 triggers the same reset. Volume, mic and echo are
                    // never reset on this path.
                    if(commandID==4610) {
                        if(val != 100){
                            if(_control_layout!=null )
                                _control_layout.set_eventIntercept(true);

                            _seekKey.setProgressExt(_lastKeyValue);
                            _tv_keyprogvalue.setText(String.valueOf(_lastKeyValue));
                            _seekTempo.setProgressExt(_lastTempoValue);
                            _tv_tempoprogvalue.setText(String.valueOf(_lastTempoValue));
                        }
                    }else{
                        if(val ==  712){
                            if(_control_layout!=null )
                                _control_layout.set_eventIntercept(true);

                            _seekKey.setProgressExt(_lastKeyValue);
                            _tv_keyprogvalue.setText(String.valueOf(_lastKeyValue));
                            _seekTempo.setProgressExt(_lastTempoValue);
                            _tv_tempoprogvalue.setText(String.valueOf(_lastTempoValue));

                        }

                    }

                    break;
                case 3 :
                    // A type 3 reply with value 4301 to command 4300 or 4310 is treated like a
                    // stopped song: the song controls are disabled and reset.
                    if((commandID==4300 || commandID==4310) && (int)cBData.get_data() == 4301){
                        changeSongControlDegine(false);
                    }
                    break;
                case 1:
                    switch (commandID){
                        case 4300:
                        case 4310:
                            // Order matters here. changeSongControlDegine runs while _vocaltype
                            // still holds the previous value, and on a stop it resets _vocaltype
                            // to 0 through changeVocalButton(-1). The assignment below then stores
                            // the newly reported type, which the option loop relies on when it
                            // handles code 13.
                            ResPlaySongInfoExt resPlaySongInfo = (ResPlaySongInfoExt)cBData.get_data();
                            if(resPlaySongInfo.get_playState() == 1){
                                changeSongControlDegine(true);
                            }else{
                                changeSongControlDegine(false);
                            }
                            _vocaltype = resPlaySongInfo.get_songVocalType();
                            // option codes: 13 vocal, 14 tempo, 15 key, 16 melody
                            for(SongOption op : resPlaySongInfo.get_SongOptions()){
                                switch(op.get_optionCode()){
                                    case 14:
                                        _tv_tempoprogvalue.setText(String.valueOf(op.get_optionVal()));
                                        _seekTempo.setProgressExt(op.get_optionVal());
                                        _lastTempoValue = op.get_optionVal();
                                        break;
                                    case 15:
                                        _tv_keyprogvalue.setText(String.valueOf(op.get_optionVal()));
                                        _seekKey.setProgressExt(op.get_optionVal());
                                        _lastKeyValue = op.get_optionVal();
                                        break;
                                    case 13:
                                        changeVocalButton(op.get_optionVal());
                                        break;
                                    case 16:
                                        changeMelodyDegine(op.get_optionVal());
                                        break;
                                }
                            }
                            break;
                        case 4600:
                        case 4620:
                            // Applies volume, mic, echo, mute, vocal and melody entries from the
                            // list. Tempo and key entries (types 2 and 3) have no case here, so
                            // those sliders follow only song-info replies, and this path never
                            // updates the last-value fields.
                            RealTimeControl realTimeControl = (RealTimeControl)cBData.get_data();
                            if(realTimeControl.get_rtcInfoCnt()>0) {
                                for(RTCInfo info : realTimeControl.get_rtcInfos()){
                                    switch(info.get_rtcType()){
                                        case 1:
                                            _tv_volprogvalue.setText(String.valueOf(info.get_rtcVal()));
                                            _seekVol.setProgressExt(info.get_rtcVal());
                                            break;
                                        case 4:
                                            _tv_micprogvalue.setText(String.valueOf(info.get_rtcVal()));
                                            _seekMic.setProgressExt(info.get_rtcVal());
                                            break;
                                        case 5:
                                            _tv_echoprogvalue.setText(String.valueOf(info.get_rtcVal()));
                                            _seekEcho.setProgressExt(info.get_rtcVal());
                                            break;
                                        case 13:
                                            changeVocalButton(info.get_rtcVal());
                                            break;
                                        case 6:
                                            if(info.get_rtcVal()==1){
                                                TjLog.d("음소거 RTC_TYPE_MUTE_VAL_ON");
                                                _btn_vol_mute.setSelected(true);
                                            }else{
                                                TjLog.d("음소거 RTC_TYPE_MUTE_VAL_OFF");
                                                _btn_vol_mute.setSelected(false);
                                            }
                                            break;
                                        case 16:
                                            changeMelodyDegine(info.get_rtcVal());
                                            break;
                                    }
                                }
                            }

                            break;
                        default:
                            break;
                    }
                    break;


            }

        }

    }

    /**
     * When the status is 7, asks for 4600 and then 4300 with byte 2, and enables the controls at
     * once; the replies adjust them later through receiverFromSocket. Any other status disables
     * and zeroes the controls.
     */
    public void InitComToKaraoke(){
        if(_parentActivity.getNetStatus() == 7 ){
            _parentActivity.requestToKaraoke(0, 4600);
            _parentActivity.requestToKaraoke(0,4300,(byte) 2);
            changeButtonDesign(true);
        }else{
            changeButtonDesign(false);
        }
    }

    /**
     * Enables or disables the controls that do not depend on a song. On disconnect, the volume,
     * mic and echo sliders and labels are zeroed before being disabled. Song controls follow
     * isConnect here (the vocal button only with a vocal type and value), so on connect they stay
     * enabled until a song-info reply sets the play state.
     */
    private void changeButtonDesign(boolean isConnect){

        _volUp.setEnabled(isConnect);
        _volDown.setEnabled(isConnect);
        _btn_vol_mute.setEnabled(isConnect);
        _micUp.setEnabled(isConnect);
        _micDown.setEnabled(isConnect);
        _echoUp.setEnabled(isConnect);
        _echoDown.setEnabled(isConnect);
        if(!isConnect)
        {
            _seekVol.setProgressExt(0);
            _seekMic.setProgressExt(0);
            _seekEcho.setProgressExt(0);
            _tv_volprogvalue.setText("0");
            _tv_micprogvalue.setText("0");
            _tv_echoprogvalue.setText("0");
        }
        _seekVol.setEnabled(isConnect);
        _seekMic.setEnabled(isConnect);
        _seekEcho.setEnabled(isConnect);
        

        changeSongControlDegine(isConnect);
    }

    /**
     * Enables or disables everything that depends on a playing song. On stop it zeroes tempo and
     * key and calls changeVocalButton(-1), which also resets _vocaltype to 0. _lastTempoValue and
     * _lastKeyValue are kept, so a later rollback uses the previous song's values.
     */
    private void changeSongControlDegine(boolean isPlaying){
        _tempoUp.setEnabled(isPlaying);
        _tempDown.setEnabled(isPlaying);
        _keyUp.setEnabled(isPlaying);
        _keyDown.setEnabled(isPlaying);
        // The vocal button also needs a nonzero vocal type and a tag that has been set. If either
        // is missing it stays disabled even while a song plays.
        _btnVocal.setEnabled(isPlaying && _vocaltype != 0 && _btnVocal.getTag() != null);
        _btnF.setEnabled(isPlaying);
        _btnN.setEnabled(isPlaying);
        _btn_verse.setEnabled(isPlaying);
        _btn_ganjujump.setEnabled(isPlaying);
        _iv_melody_none.setEnabled(isPlaying);
        _iv_melody_low.setEnabled(isPlaying);
        _iv_melody_standard.setEnabled(isPlaying);
        _iv_melody_loud.setEnabled(isPlaying);
        if(!isPlaying)
        {
            _seekTempo.setProgressExt(0);
            _seekKey.setProgressExt(0);
            _tv_tempoprogvalue.setText("0");
            _tv_keyprogvalue.setText("0");
            changeVocalButton(-1);
        }
        _seekTempo.setEnabled(isPlaying);
        _seekKey.setEnabled(isPlaying);



    }

    /**
     * Clears all four selections before marking one, so at most one melody button is selected. For
     * example, 2 selects only the standard button, and a value outside 0–3 leaves none selected.
     */
    private void changeMelodyDegine(int value){
        _iv_melody_none.setSelected(false);
        _iv_melody_low.setSelected(false);
        _iv_melody_standard.setSelected(false);
        _iv_melody_loud.setSelected(false);
        switch (value){
            case 0:
                _iv_melody_none.setSelected(true);
                break;
            case 1:
                _iv_melody_low.setSelected(true);
                break;
            case 2:
                _iv_melody_standard.setSelected(true);
                break;
            case 3:
                _iv_melody_loud.setSelected(true);
                break;

        }

    }

    /**
     * Uses the same test as the song-info reply: play state 1 enables the song controls, and any
     * other byte disables and resets them.
     */
    private void changePlayButtonr(byte playstate){
        if(playstate == 1){
            changeSongControlDegine(true);
        }else{
            changeSongControlDegine(false);
        }

    }

    /**
     * A value of -1 resets the vocal type and disables the button, but keeps the old tag. Any
     * other value becomes the tag. With vocal type 0 the button stays disabled and its text is
     * unchanged; otherwise the text follows the value. For example, vocal type 2 and value 1 gives
     * the text OFF, and the next click requests 2.
     */
    private void changeVocalButton(int val){

        if(val==-1){
            _vocaltype = 0;
            _btnVocal.setText("VOCAL NONE");
            _btnVocal.setEnabled(false);
        }else{
            _btnVocal.setTag(val);
            _btnVocal.setEnabled(true);
            if(_vocaltype==0){
                _btnVocal.setEnabled(false);
            }else{
                switch(val){
                    case 0:
                        _btnVocal.setText("ASSIST");
                        break;
                    case 1:
                        _btnVocal.setText("OFF");
                        break;
                    case 2:
                        _btnVocal.setText("ON");
                        break;
                    default:
                        _btnVocal.setText("VOCAL");
                        break;
                }
            }
        }

    }
}
