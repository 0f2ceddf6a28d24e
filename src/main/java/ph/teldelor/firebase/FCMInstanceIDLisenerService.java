/*
 * Forwards each refreshed Firebase instance ID token to the app's server: onTokenRefresh reads the
 * current token and passes it, with the platform "ANDROID" and the device number from NetworkUtil,
 * to WebComManager's registerationGCM.
 */
package ph.teldelor.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.common.NetworkUtil;
import ph.teldelor.webcom.WebComManager;

public class FCMInstanceIDLisenerService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMInstanceIDLisenerService";
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        TjLog.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        WebComManager.getWebCom(0).registerationGCM("ANDROID", NetworkUtil.getDeviceNumber(this), token);
    }
}
