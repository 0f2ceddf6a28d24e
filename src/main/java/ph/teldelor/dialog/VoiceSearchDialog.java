/*
 * Runs speech recognition from a dialog and writes the recognized text into the EditText given to
 * its constructor. The start button toggles listening through voiceSet. This builds a fresh
 * SpeechRecognizer whose RecognitionListener animates four volume bars, starts a 10-second timer
 * when speech begins, and on a result logs tracker events, fills the text field and closes. Each
 * button press first destroys any running recognizer, and onDestroyView destroys it again when the
 * view goes away.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.MainActivity;
import ph.teldelor.R;
import ph.teldelor.common.NetworkUtil;
import ph.teldelor.listener.OnSingleClickListener;

@SuppressLint("ValidFragment")
public class VoiceSearchDialog extends DialogFragment{
	private static final String tag = "VoiceSearchDialog";
	Context mContext;

	/**
	 * Created anew by each start in voiceSet and set back to null wherever it is destroyed, so
	 * there is at most one live instance.
	 */
	SpeechRecognizer mRecognizer;
	String mvoiceNational;
	Button _btnVoiceStart;
	TextView _tvSearch;
	/**
	 * The four volume-bar views, indexed 0 to 3 in layout order and updated by setVolumeImg.
	 */
	private ImageView[] mVolume;
	/**
	 * True while a listening session started from the button is active; voiceSet reads it to
	 * decide between starting and stopping.
	 */
	boolean flagVoice = false;

	EditText mAutoText;

	public VoiceSearchDialog() {
	}

	/**
	 * The target field is held only here, so the dialog depends on being built through this
	 * constructor; one re-created from saved state (rotation) closes.
	 */
	public VoiceSearchDialog(EditText autoText) {
		this.mAutoText = autoText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View _view = inflater.inflate(R.layout.dialog_voicesearch, container, false);

		TjLog.d(tag, "Start");
		mContext = getActivity();

		_view.findViewById(R.id.btnpopup_close).setOnClickListener(TJSubButtonClickListener);
		_btnVoiceStart = (Button) _view.findViewById(R.id.btnVoiceStart);
		_btnVoiceStart.setOnClickListener(TJSubButtonClickListener);

		// Looks up each bar by ivVoiceBar1 + i, which depends on the four bar ids being
		// consecutive integers in R.
		mVolume = new ImageView[4];
		for (int i = 0; i < mVolume.length; i++) {
			mVolume[i] = (ImageView)_view.findViewById(R.id.ivVoiceBar1 + i);
		}

		initSet();

		return _view;
	}

	@Override
	public void onDestroyView() {
		// Destroying the recognizer here releases it when the dialog closes by any path, including
		// onResults and onError.
		try{
			TjLog.d("onDestroyView");
			if (mRecognizer != null) {
				mRecognizer.destroy();
				mRecognizer = null; 
			}
		}catch(Exception e){

		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		TjLog.d("onDetach");
		super.onDetach();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TjLog.d("onDismiss");
		super.onDismiss(dialog);
	}

	public void initSet(){
		// Language tag passed as EXTRA_LANGUAGE; the extra list below adds Tagalog and English
		// variants.
		mvoiceNational = "tl";
	}

	public void voiceSet(){
		if(!flagVoice){
			setButton(true); 
			TjLog.d(tag, "현재 언어 :"+mvoiceNational);
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// The extra is passed by its literal key string, with the additional languages as a
			// String array.
			intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String [] {
					"tl"
					, "tl-PH"
					, "en-US"
					, "en-PH"
			});

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mvoiceNational);
			// A prompt extra is set in the intent, but nothing shown here displays a prompt.
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.strmsgbox_common_voicesearch_textstart));
			// The listener below drives the UI, so it is attached before startListening.
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
			mRecognizer.setRecognitionListener(listener);
			mRecognizer.startListening(intent); 
		}else{
			setButton(false);
			if (mRecognizer != null) {
				mRecognizer.stopListening();
				TjLog.d("voiceSet StopListening");  
			}
			// Stops the no-speech timer so it cannot call stopListening after the session has
			// ended.
			mNoSpeechCountDown.cancel();
		}
	}

	public void setButton(boolean	flag){
		// With no network, flagVoice and the button keep their state and a toast is shown;
		// voiceSet goes on with the rest of its branch either way.
		if(NetworkUtil.getConnectivityStatus(mContext) == NetworkUtil.TYPE_NOT_CONNECTED){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.strtoast_common_badnetwork_retry),Toast.LENGTH_SHORT).show();
		}else{
			flagVoice = flag;
			if(flag){
				_btnVoiceStart.setSelected(flagVoice);
			}else{
				_btnVoiceStart.setSelected(flagVoice); 
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the first match in the result extras as the text and closes the dialog after
		// passing the result to the parent class.
		if(requestCode==0){
			ArrayList<String> ListValue = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] strValue = new String[ListValue.size()];
			ListValue.toArray(strValue);
			String[] Matches = (String[])ListValue.toArray(new String[ListValue.size()]);
			TjLog.d(tag, strValue[0]);
			mAutoText.setText(""+Matches[0]);
		}
		super.onActivityResult(requestCode, resultCode, data);
		dismiss();
	}
 
	OnSingleClickListener TJSubButtonClickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// Runs before the switch. Pressing start while listening destroys the recognizer here,
			// then voiceSet takes its stop branch with mRecognizer already null, so only the flag,
			// the button and the timer are reset.
			try{
				if (mRecognizer != null) {
					mRecognizer.destroy();
					mRecognizer = null; 
				}
					
				switch (v.getId()) {
				case R.id.btnpopup_close:
					dismiss();
					break;
				case R.id.btnVoiceStart:
					voiceSet();
					break;
				default:
					break;
				}
			}catch(Exception e){

			}
		}
	};

	private RecognitionListener listener = new RecognitionListener() {
		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			// Integer division turns dB into a bar count. For example, 9.5 dB gives 2, so two bars
			// show; 16 dB or more gives 4 or more and fills all four bars.
			int level = (int)(rmsdB/4);
			setVolumeImg(level);
		}

		@Override
		public void onResults(Bundle results) {
			TjLog.d(tag, "onResults");
			ArrayList<String> mResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			String[] strResult = new String[mResult.size()];
			mResult.toArray(strResult);
			String[] stringArray = (String[]) mResult.toArray(new String[mResult.size()]);
			// Removes every whitespace character, so "hello world" becomes "helloworld" before it
			// is logged and put in the field.
			String guide_data = stringArray[0].trim().replaceAll("\\p{Space}","");
			((MainActivity)mContext).sendGoogleTackerEvent("voice_search", "search", guide_data, 1L);
			((MainActivity)mContext).sendFirebaseTackerEvent("voice_search", guide_data);

			mAutoText.setText(""+guide_data);
			dismiss();
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			TjLog.d("onPartialResults");
		}

		@Override
		public void onError(int error) {
			// getResources needs an attached fragment, so an error that arrives after detach is
			// ignored.
			if(!isAdded()) { return; }
			String message=null;
			TjLog.d("voice Err:"+error);
			// An error code not listed here leaves message null when the toast is built.
			switch(error){
			case SpeechRecognizer.ERROR_AUDIO:
				message = getResources().getString(R.string.strsongsearh_toast_voice_erroraudio);
				break;               
			case SpeechRecognizer.ERROR_CLIENT:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errorclient);
				break;               
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errorpermission);
				break;               
			case SpeechRecognizer.ERROR_NETWORK:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errornetwork);
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errornetworktimeout);
				break;                
			case SpeechRecognizer.ERROR_NO_MATCH:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errornomath);
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errorreconizerbusy);
				break;
			case SpeechRecognizer.ERROR_SERVER:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errorserver);
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				message = getResources().getString(R.string.strsongsearh_toast_voice_errortimeout);
				break;
			}
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			dismiss();
		}

		@Override
		public void onEndOfSpeech() {
			TjLog.d("onEndOfSpeech");
			// Cancels the timer once speech ends, so it forces a stop only when speech has been
			// running for 10 seconds.
			mNoSpeechCountDown.cancel();
		}

		@Override
		public void onBeginningOfSpeech() {
			TjLog.d("onBeginningOfSpeech");
			// The timer starts when speech begins, not when listening starts, so silence before
			// speaking is left to the recognizer's own timeout.
			mNoSpeechCountDown.start();
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};

	// SR 타임아웃 카운트 - 10초
	private CountDownTimer mNoSpeechCountDown = new CountDownTimer(10000, 10000) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override 
		public void onFinish() {
			TjLog.d("onFinish");
			if (mRecognizer != null) {
				// stopListening asks the recognizer to finish, so it still delivers onResults or
				// onError, which close the dialog.
				mRecognizer.stopListening();
			}
		}
	};

	/**
	 * Shows bars 0 to level−1 and hides the rest; a level of zero or below hides all four.
	 */
	private void setVolumeImg(int level) {
		for (int i = 0; i < 4; i++) {
			if (i < level) {
				mVolume[i].setVisibility(View.VISIBLE);
			} else {
				mVolume[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
