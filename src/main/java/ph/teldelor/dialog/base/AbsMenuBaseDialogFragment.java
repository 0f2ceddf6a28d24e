package ph.teldelor.dialog.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import kr.tj.modcom.socket.AbsSocketClientManager;

/**
 * Base for the pop-up menus (remote pad, fun board, reserved songs). MainActivity keeps the one
 * shown last and forwards socket and service callbacks to it while it is added.
 */
@SuppressLint("ValidFragment")
public abstract class AbsMenuBaseDialogFragment extends BaseDialogFragment {

	/**
	 * Ids passed to the main activity's selectPopMenu.
	 */
	public enum dMenuList {
		REMOCON,
		FUNBOARD,
		RESERVESONG,
	}

	public AbsMenuBaseDialogFragment() {
	}

	/**
	 * context is not kept (_mainActivity comes from the host in onCreate); theme 0 keeps the
	 * default dialog theme.
	 */
	public AbsMenuBaseDialogFragment(Context context, int theme) {
		super();
		setStyle(STYLE_NORMAL, theme);
	}

	/**
	 * One re-created from saved state (rotation) closes: MainActivity forwards to the pop-up it
	 * showed, not to this one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) dismiss();
	}

	/**
	 * groupId is the socket group the reply came from; callBackData carries the command, body type
	 * and data.
	 */
	public abstract void recieveFromSocket(int groupId, AbsSocketClientManager.CallBackData callBackData);
	public abstract void recieveFromService(int command, Object values);
}
