package ph.teldelor.dialog.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import ph.teldelor.MainActivity;

/**
 * Base of the pop-up dialogs shown over MainActivity: no title and a transparent window, so the
 * layout draws its own frame.
 */
public class BaseDialogFragment extends DialogFragment {
	protected MainActivity _mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The host must be MainActivity, or this cast throws ClassCastException.
		_mainActivity = (MainActivity) getActivity();

		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
}
