/*
 * Drives a remote-control pad dialog that turns button taps into requests sent through
 * _mainActivity.requestToKaraoke. Digit keys build a number of up to five digits in _tvNumber.
 * Each change starts a SearchTask that looks the number up with SQLiteHandler off the main thread
 * and shows the title in _tvTitle. The start, reserve, reserve-cancel and first-reserve keys send
 * that number as a package request under command 4000, or a bare key code under command 4100 when
 * nothing is typed. Every other button sends one fixed key code. When a socket reply carries back
 * one of the four numbered requests, recieveFromSocket empties the pad, which also clears the
 * title.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.ReqRemoconPackage;
import kr.tj.modcom.socket.struct.SocketUserObjectData;

import ph.teldelor.R;
import ph.teldelor.data.RemoconPackageUserData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;

/**
 * Lint flags fragments with non-default constructors; the empty constructor is still kept so the
 * framework can recreate the dialog.
 */
@SuppressLint("ValidFragment")
public class RemoconDialog extends AbsMenuBaseDialogFragment {

	private static final String tag = "RemoconDialog";
	/**
	 * Digits typed so far; numkeyclick keeps them at five or fewer, and every key handler reads
	 * this text as the pad's state.
	 */
	TextView _tvNumber;
	/**
	 * Song title for the current number, or empty when no number is typed.
	 */
	TextView _tvTitle;

	/**
	 * Digit keys; all share _numClickListener, which tells them apart by view ID.
	 */
	Button _btn0;
	Button _btn1;
	Button _btn2;
	Button _btn3;
	Button _btn4;
	Button _btn5;
	Button _btn6;
	Button _btn7;
	Button _btn8;
	Button _btn9;

	/**
	 * Action keys that act on the typed number when there is one and send a plain key code
	 * otherwise.
	 */
	Button _btnstart;
	Button _btnreserve;
	Button _btncancel;
	Button _btnreserve_cancel;
	Button _btnfirstreserve;

	/**
	 * Empty constructor the framework needs to recreate the fragment.
	 */
	public RemoconDialog() {
	}

	/**
	 * Passes the context and theme on to the base dialog.
	 */
	public RemoconDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, since the dialog host adds the view itself.
		View view = inflater.inflate(R.layout.dialog_remocon, container, false);
		_tvNumber = (TextView) view.findViewById(R.id.tvNumberView);
		_tvTitle = (TextView) view.findViewById(R.id.tvTitleView);

		_btn0 = (Button) view.findViewById(R.id.btnremocon_pad_number_0);
		_btn1 = (Button) view.findViewById(R.id.btnremocon_pad_number_1);
		_btn2 = (Button) view.findViewById(R.id.btnremocon_pad_number_2);
		_btn3 = (Button) view.findViewById(R.id.btnremocon_pad_number_3);
		_btn4 = (Button) view.findViewById(R.id.btnremocon_pad_number_4);
		_btn5 = (Button) view.findViewById(R.id.btnremocon_pad_number_5);
		_btn6 = (Button) view.findViewById(R.id.btnremocon_pad_number_6);
		_btn7 = (Button) view.findViewById(R.id.btnremocon_pad_number_7);
		_btn8 = (Button) view.findViewById(R.id.btnremocon_pad_number_8);
		_btn9 = (Button) view.findViewById(R.id.btnremocon_pad_number_9);

		// Digit keys and the five action keys go to _numClickListener because their meaning
		// depends on the typed number; all other buttons go to _clickListener and send fixed
		// codes.
		_btn0.setOnClickListener(_numClickListener);
		_btn1.setOnClickListener(_numClickListener);
		_btn2.setOnClickListener(_numClickListener);
		_btn3.setOnClickListener(_numClickListener);
		_btn4.setOnClickListener(_numClickListener);
		_btn5.setOnClickListener(_numClickListener);
		_btn6.setOnClickListener(_numClickListener);
		_btn7.setOnClickListener(_numClickListener);
		_btn8.setOnClickListener(_numClickListener);
		_btn9.setOnClickListener(_numClickListener);

		_btnstart = (Button) view.findViewById(R.id.btnremocon_pad_number_start);
		_btnreserve = (Button) view.findViewById(R.id.btnremocon_pad_number_reserve);
		_btncancel = (Button) view.findViewById(R.id.btnremocon_pad_number_cancel);
		_btnreserve_cancel = (Button) view.findViewById(R.id.btnremocon_pad_number_reservecancel);
		_btnfirstreserve = (Button) view.findViewById(R.id.btnremocon_pad_number_firstreserve);

		_btnstart.setOnClickListener(_numClickListener);
		_btnreserve.setOnClickListener(_numClickListener);
		_btncancel.setOnClickListener(_numClickListener);
		_btnreserve_cancel.setOnClickListener(_numClickListener);
		_btnfirstreserve.setOnClickListener(_numClickListener);

		view.findViewById(R.id.btnremocon_pad_menu_bgv).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_perfectpitch).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_left).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_select).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_right).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_reslist).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_down).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_clap).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_rs).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_chorus).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_newsong).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_favorite).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_multiplext).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_roletagame).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_duet).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_vocal).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_skip).setOnClickListener(_clickListener);

		view.findViewById(R.id.btnremocon_control_key_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_key_down).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_melody).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_rec).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_tempo_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_tempo_down).setOnClickListener(_clickListener);

		view.findViewById(R.id.btnremocon_pad_menu_title).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_singer).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_country).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_pad_menu_lylic).setOnClickListener(_clickListener);

		view.findViewById(R.id.btnremocon_control_music_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_music_down).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_mic_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_mic_down).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_echo_up).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_echo_down).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_wifi).setOnClickListener(_clickListener);
		view.findViewById(R.id.btnremocon_control_user).setOnClickListener(_clickListener);
		initevent();
		return view;
	}

	@Override
	public void recieveFromService(int what, Object obj) {
		switch (what) {
		case 0:
			int bresult = (Integer) obj;
			break;
		default:
			break;
		}
	}
	@Override
	public void recieveFromSocket(int what, AbsSocketClientManager.CallBackData data) {
		// Both commands that sendPakcet uses pass this filter; the attached user data then tells
		// which request was answered.
		int cmd = data.get_cmd();
		int type = data.get_bodytype();
		if((cmd == 4100 || cmd == 4000) && (type == 1 || type == 9)){
			// For command 4000 this is the SocketUserObjectData that
			// sendPakcet(RemoconPackageUserData) attached, wrapping the request's own data.
			SocketUserObjectData userdata = (SocketUserObjectData)data.get_userData();
			if(userdata != null){
				// The four key types checked below are exactly those the action keys send with a
				// number, so a reply to start, reserve, first reserve or reserve cancel resets the
				// pad.
				RemoconPackageUserData pakcetdata = (RemoconPackageUserData)userdata.get_userData();
				// a song-number request was answered, so clear the typed number
				if(pakcetdata.get_keyType() == 1200
						|| pakcetdata.get_keyType() == 1100
						|| pakcetdata.get_keyType() == 1110
						|| pakcetdata.get_keyType() == 1190
						){
					setNumberText("");
				}
			}
		}
	}
	View.OnClickListener _numClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Concatenating with "" turns the CharSequence into a String; an empty pad gives an
			// empty string.
			String oldnumber = "" + _tvNumber.getText();
			switch (v.getId()) {
			case R.id.btnremocon_pad_number_0:
				// Zero on an empty pad sends key 1 instead of typing a leading zero, so the digit
				// keys never produce a number that starts with 0.
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(1);
				}else{
					numkeyclick(0);
				}
				break;
			case R.id.btnremocon_pad_number_1:
				numkeyclick(1);
				break;
			case R.id.btnremocon_pad_number_2:
				numkeyclick(2);
				break;
			case R.id.btnremocon_pad_number_3:
				numkeyclick(3);
				break;
			case R.id.btnremocon_pad_number_4:
				numkeyclick(4);
				break;
			case R.id.btnremocon_pad_number_5:
				numkeyclick(5);
				break;
			case R.id.btnremocon_pad_number_6:
				numkeyclick(6);
				break;
			case R.id.btnremocon_pad_number_7:
				numkeyclick(7);
				break;
			case R.id.btnremocon_pad_number_8:
				numkeyclick(8);
				break;
			case R.id.btnremocon_pad_number_9:
				numkeyclick(9);
				break;
			case R.id.btnremocon_pad_number_cancel:
				// Cancel first clears a typed number locally without sending anything; only on an
				// empty pad does it send key 12.
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(12);
				}else{
					setNumberText("");
				}
				break;
			case R.id.btnremocon_pad_number_start:
				// Each action key has two forms: with no number it sends its bare code (11, 13,
				// 15, 16) under command 4100, with a number it sends a package with the matching
				// key type (1200, 1100, 1190, 1110) under command 4000. Example: typing 1, 2, 3
				// then start sends key type 1200 with value 123.
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(11);
				} else {
					// Digits from numkeyclick number at most five, so the parsed value is at most
					// 99999.
					int number = Integer.parseInt(oldnumber);
					sendPakcet(new RemoconPackageUserData(1200, number));
				}
				break;
			case R.id.btnremocon_pad_number_reserve:
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(13);
				} else {
					int number = Integer.parseInt(oldnumber);
					sendPakcet(new RemoconPackageUserData(1100, number));
				}
				break;
			case R.id.btnremocon_pad_number_reservecancel:
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(15);
				} else {
					int number = Integer.parseInt(oldnumber);
					sendPakcet(new RemoconPackageUserData(1190, number));
				}
				break;
			case R.id.btnremocon_pad_number_firstreserve:
				if (TextUtils.isEmpty(oldnumber)) {
					sendPakcet(16);
				}else{
					int number = Integer.parseInt(oldnumber);
					sendPakcet(new RemoconPackageUserData(1110, number));
				}
				break;
			default:
				break;
			}
		}
	};
	View.OnClickListener _clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every case maps one button ID to a fixed key code sent under command 4100; up/down
			// pairs use adjacent codes, e.g. music 37/38, mic 39/40, echo 41/42, key 21/22, tempo
			// 17/18.
			switch (v.getId()) {
			case R.id.btnremocon_control_music_up:
				sendPakcet(37);
				break;
			case R.id.btnremocon_control_music_down:
				sendPakcet(38);
				break;
			case R.id.btnremocon_control_mic_up:
				sendPakcet(39);
				break;
			case R.id.btnremocon_control_mic_down:
				sendPakcet(40);
				break;
			case R.id.btnremocon_control_echo_up:
				sendPakcet(41);
				break;
			case R.id.btnremocon_control_echo_down:
				sendPakcet(42);
				break;
			case R.id.btnremocon_control_key_up:
				sendPakcet(21);
				break;
			case R.id.btnremocon_control_key_down:
				sendPakcet(22);
				break;
			case R.id.btnremocon_control_melody:
				sendPakcet(501);
				break;
			case R.id.btnremocon_control_wifi:
				sendPakcet(64);
				break;
			case R.id.btnremocon_control_user:
				sendPakcet(67);
				break;
			case R.id.btnremocon_control_rec:
				sendPakcet(53);
				break;
			case R.id.btnremocon_control_tempo_up:
				sendPakcet(17);
				break;
			case R.id.btnremocon_control_tempo_down:
				sendPakcet(18);
				break;
			case R.id.btnremocon_pad_menu_bgv:
				sendPakcet(35);
				break;
			case R.id.btnremocon_pad_menu_up:
				sendPakcet(45);
				break;
			case R.id.btnremocon_pad_menu_down:
				sendPakcet(46);
				break;
			case R.id.btnremocon_pad_menu_left:
				sendPakcet(47);
				break;
			case R.id.btnremocon_pad_menu_right:
				sendPakcet(48);
				break;
			case R.id.btnremocon_pad_menu_select:
				sendPakcet(49);
				break;
			case R.id.btnremocon_pad_menu_skip:
				sendPakcet(81);
				break;
			case R.id.btnremocon_pad_menu_reslist:
				sendPakcet(14);
				break;
			case R.id.btnremocon_pad_menu_chorus:
				sendPakcet(69);
				break;
			case R.id.btnremocon_pad_menu_clap:
				sendPakcet(34);
				break;
			case R.id.btnremocon_pad_menu_duet:
				sendPakcet(72);
				break;
			case R.id.btnremocon_pad_menu_vocal:
				sendPakcet(73);
				break;
			case R.id.btnremocon_pad_menu_favorite:
				sendPakcet(58);
				break;
			case R.id.btnremocon_pad_menu_multiplext:
				sendPakcet(70);
				break;
			case R.id.btnremocon_pad_menu_newsong:
				sendPakcet(57);
				break;
			case R.id.btnremocon_pad_menu_perfectpitch:
				sendPakcet(55);
				break;
			case R.id.btnremocon_pad_menu_roletagame:
				sendPakcet(79);
				break;
			case R.id.btnremocon_pad_menu_rs:
				sendPakcet(68);
				break;
			case R.id.btnremocon_pad_menu_title:
				sendPakcet(74);
				break;
			case R.id.btnremocon_pad_menu_singer:
				sendPakcet(75);
				break;
			case R.id.btnremocon_pad_menu_country:
				sendPakcet(76);
				break;
			case R.id.btnremocon_pad_menu_lylic:
				sendPakcet(78);
				break;
			// An ID bound in onCreateView without a case here sends nothing when tapped.
			default:
				break;
			}
		}
	};

	private void initevent() {
	}

	/**
	 * Appends a digit to the pad, but starts over in three cases: the pad is empty, its value
	 * parses to zero, or it already holds five digits. Examples: "" and 4 give "4"; "0" and 7 give
	 * "7"; "12345" and 6 give "6"; "12" and 3 give "123".
	 */
	private void numkeyclick(int number) {
		String oldnumber = _tvNumber.getText().toString();
		String newnumber = "";
		if (oldnumber.equals("")) {
			newnumber = Integer.toString(number);
		} else if (Integer.parseInt(oldnumber) == 0) {
			newnumber = Integer.toString(number);
		} else if (oldnumber.length() == 5) {
			newnumber = Integer.toString(number);
		} else {
			newnumber = oldnumber + Integer.toString(number);
		}
		setNumberText(newnumber);
	}

	/**
	 * recieveFromSocket calls this with an empty string to reset the pad. Each non-empty value
	 * starts its own SearchTask, so typing 1, 2, 3 queries "1", "12" and "123" in turn, and
	 * showSongListAdapter drops every answer that no longer matches. An empty value clears the
	 * title without any lookup.
	 */
	public void setNumberText(String number) {
		_tvNumber.setText(number);
		if (TextUtils.isEmpty(number)) {
			_tvTitle.setText("");
		} else {
			new SearchTask().execute(new String[] { number });
		}
	}

	/**
	 * Looks up a song title for one number on a background thread and writes it to _tvTitle on the
	 * main thread; each task handles exactly one number.
	 */
	private class SearchTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Stays empty if the lookup fails or finds nothing.
		 */
		String _songtitle = "";
		/**
		 * The number this task was started for, compared with the screen later to spot stale
		 * results.
		 */
		String _number = "";

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs off the main thread, so it touches no views; it only saves the number and the query
		 * result for onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(String... value) {
			_number = value[0].toString();
			setListDB(value[0].toString());
			// Always true, because setListDB swallows its own errors; a failed lookup shows up as
			// an empty title instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				showSongListAdapter();
			}
		}

		/**
		 * Any exception from the database leaves _songtitle empty, which later shows as the
		 * no-information text.
		 */
		private void setListDB(String value) {
			try {
				_songtitle = SQLiteHandler.getInstance(_mainActivity).selectSongTitle(value);
			} catch (Exception e) {
			}
		}

		private void showSongListAdapter() {
			try {
				try {
					// A result for a number that is no longer on screen is dropped, so a pad that
					// was cleared or changed meanwhile keeps its own title.
					if (!_number.equals(_tvNumber.getText().toString())) {
						return;
					}
					// A number with no title found shows a fixed placeholder, while an empty pad
					// leaves the title empty.
					if (!TextUtils.isEmpty(_tvNumber.getText())) {
						if (TextUtils.isEmpty(_songtitle)) {
							_songtitle = "No Song information.";
						}
					}
					_tvTitle.setText(_songtitle);
				} catch (Exception e) {
					Log.e(tag, e.getMessage());
				}
			} finally {
			}
		}
	}

	/**
	 * Sends a numbered request under command 4000 as a ReqRemoconPackage of key type and value.
	 * The same pdata is wrapped in a SocketUserObjectData tagged 4000, which recieveFromSocket
	 * reads back to decide whether to clear the pad.
	 */
	private void sendPakcet(RemoconPackageUserData pdata){
		_mainActivity.requestToKaraoke(0, 4000, new ReqRemoconPackage(pdata.get_keyType(), pdata.get_value()), new SocketUserObjectData(4000, pdata));
	}
	/**
	 * Sends a bare key code under command 4100 without passing any SocketUserObjectData. Every
	 * fixed-code button and every empty-pad action key goes through here.
	 */
	private void sendPakcet(int keytype) {
		_mainActivity.requestToKaraoke(0
				, 4100, (byte) 1, keytype);
	}
}
