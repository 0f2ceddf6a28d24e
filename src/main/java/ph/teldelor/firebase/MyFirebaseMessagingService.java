/*
 * Turns Firebase data messages into a toast and a system notification. onMessageReceived stores
 * the "gubun", "msg" and "imageurl" values and calls GET_GCM, which posts the type and text from a
 * worker thread to a Handler on the main thread. handleMessage shows the text as a toast and, for
 * types "T" and "L", posts a big-text notification that opens StartActivity. All three
 * notification builders share one channel id and one notification id, so each post replaces the
 * previous one.
 */
package ph.teldelor.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ph.teldelor.R;
import ph.teldelor.StartActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Action and extra key that notificationWithBigText puts on the notification's intent; the
     * extra holds the message body.
     */
    public static final String FCM_ACTION = "FCM";
    public static final String FCM_ACTION_INTENT_KEY = "FCM_KEY_MSG";
    Context _context;
    /**
     * Fixed id passed to every notify call, so a new push replaces the notification already shown
     * instead of adding a second one.
     */
    int nNotificationId = 5018;
    private final String PUSH_TITLE = "[notice] ";
    /**
     * GET_GCM copies these fields into the message it posts, so the handler shows the values
     * stored when that push arrived.
     */
    private String PUSH_GUBUN = "";
    private String PUSH_CONTENT = "";
    private String PUSH_BANNER_IMAGE_URL = "";
    /**
     * Channel used by every builder; on API 26 and up it is created under this id before each
     * notify, and repeating that for an existing id leaves the user's channel settings in place.
     */
    String channelId = "TELDELOR_CHL_1";
    /**
     * Declared final with literal values, these are constant variables, which Java requires for
     * them to serve as case labels in the switch in handleMessage.
     */
    private final String GUBUN_TEXT = "T";
    private final String GUBUN_BIGFONT = "L";
    private final String GUBUN_IMAGE = "B";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Only data payloads are handled; a missing key makes the matching field null.
        if (data.size() > 0) {
            PUSH_GUBUN = data.get("gubun");
            PUSH_CONTENT = data.get("msg");
            PUSH_BANNER_IMAGE_URL = data.get("imageurl");
            GET_GCM();
        }
    }

    public void GET_GCM() {
        final String[] push = {PUSH_GUBUN, PUSH_CONTENT};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0, push));
            }
        });
        thread.start();
    }

    /**
     * Created with no Looper argument while the service is constructed, so it is bound to the main
     * thread's Looper, where the Toast and notification calls run.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            _context = getApplicationContext();
            String gubun = PUSH_GUBUN;
            String content = PUSH_CONTENT;
            // Messages from GET_GCM always carry a String[]; any other obj falls back to the
            // current field values.
            if (msg.obj instanceof String[]) {
                String[] push = (String[]) msg.obj;
                gubun = push[0];
                content = push[1];
            }
            Toast toast = Toast.makeText(_context, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            try {
                // A null gubun (no "gubun" key) makes this switch throw NullPointerException,
                // which the catch below absorbs, so only the toast is shown.
                switch (gubun) {
                    case GUBUN_TEXT:
                        // 긴 텍스트 형식
                        notificationWithBigText(_context, PUSH_TITLE, content, R.drawable.s00_menu_connection, StartActivity.class);
                        break;

                    case GUBUN_BIGFONT:
                        notificationWithBigText(_context, PUSH_TITLE, content, R.drawable.s00_menu_connection, StartActivity.class);
                        break;

                    // Type "B" and unrecognised types build no notification; the toast above is
                    // their only output.
                    case GUBUN_IMAGE:
                        break;
                    default:

                        break;
                }
            } catch (Exception e) {
                e.getMessage();
            }


        }
    };

    /**
     * Builds a notification from the custom row_gcm_push layout, filling its push_title and
     * push_message views alongside the standard title and text.
     */
    void notificationWithColorFont(Context context, String messageTitle, String messageBody, int iconId, Class<?> targetActivity) {

        Bitmap bm_large_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.s00_firebaseicon);
        RemoteViews remoteFont = new RemoteViews(getPackageName(), R.layout.row_gcm_push);
        Intent intent = new Intent(context, targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setSmallIcon(iconId)
                .setLargeIcon(bm_large_icon)
                .setTicker(messageTitle)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setContent(remoteFont);

        // setContent keeps a reference to remoteFont, so these texts, added afterwards, are still
        // part of the notification built below.
        remoteFont.setTextViewText(R.id.push_title, messageTitle);
        remoteFont.setTextViewText(R.id.push_message, messageBody);

        // The builder's vibration default and sound apply below API 26; from 26 on, the channel's
        // settings decide them.
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Android 26 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel noti_chl = new NotificationChannel(channelId,"TeldeLor Notice", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(noti_chl);
        }
        manager.notify(nNotificationId, builder.build());
    }

    /**
     * Collapsed, the notification shows messageBody as content text; BigTextStyle shows the full
     * body when expanded, under messageTitle with the summary "teldelor".
     */
    void notificationWithBigText(Context context, String messageTitle, String messageBody, int iconId, Class<?> targetActivity) {

        Bitmap bm_large_icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.tj_logo);
        Intent intent = new Intent(context, targetActivity);
        // CLEAR_TOP finishes the activities above an existing StartActivity in the task, and the
        // action and extra deliver the message body to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(FCM_ACTION);
        intent.putExtra(FCM_ACTION_INTENT_KEY, messageBody);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every push and
        // replaces its extras, so the intent always carries the latest body.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(iconId)
                .setTicker(messageTitle)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true);


        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setSummaryText("teldelor");
        style.setBigContentTitle(messageTitle);
        style.bigText(messageBody);

        builder.setStyle(style);

        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Android 26 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel noti_chl = new NotificationChannel(channelId,"TeldeLor Notice", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(noti_chl);
        }
        manager.notify(nNotificationId, builder.build());
    }

    /**
     * Shows a bitmap supplied by the caller in BigPictureStyle, with messageBody as the summary
     * line under the picture; unlike the big-text variant, its intent carries no action or extra.
     */
    void notificationWithBigPicture(Context context, String messageTitle, String messageBody, int iconId, Bitmap bm_big_picture, Class<?> targetActivity) {

        Intent intent = new Intent(context, targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(iconId)
                .setTicker(messageTitle)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true);


        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(messageTitle);
        style.setSummaryText(messageBody);
        style.bigPicture(bm_big_picture);

        builder.setStyle(style);

        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Android 26 Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel noti_chl = new NotificationChannel(channelId,"TeldeLor Notice", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(noti_chl);
        }
        manager.notify(nNotificationId, builder.build());
    }


}
