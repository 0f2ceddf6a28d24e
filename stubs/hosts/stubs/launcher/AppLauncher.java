/*
 * Starts the app as a phone would, under Robolectric, for the README's start command: the
 * stand-ins run, the launcher activity is found in the manifest and started with its permissions
 * granted, its start-up runs against the web-service stand-in, and the activity it asks for (the
 * home screen) is started in turn. Then the home screen's texts are printed and its picture is
 * written to target/home.png (and, with the pop-up it opens over itself, target/home-popup.png).
 * Last, the karaoke-machine stand-in it started (its state from -Dkaraoke.state=FILE, see
 * KaraokeMachine.load) is joined from the connect dialog as a user would, up to status 7.
 * Not a test: its name keeps it out of `mvn test`.
 */
package stubs.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

import ph.teldelor.Hosts;
import ph.teldelor.MainActivity;
import ph.teldelor.R;
import stubs.karaoke.KaraokeMachine;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The phone: a common screen; Hosts grants the app's permissions, puts Wi-Fi on loopback,
        // runs the app's services, starts the web-service stand-in and points the app at it.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        Application app = Hosts.phone();
        Hosts.web.commonNotice = "A notice from the web-service stand-in";
        // A current ad from the service (open since yesterday, for a month), which the home screen pops up.
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Hosts.web.adOpenDate = LocalDateTime.now(ZoneOffset.UTC).minusDays(1).format(utc);
        Hosts.web.adCloseDate = LocalDateTime.now(ZoneOffset.UTC).plusDays(30).format(utc);
        Hosts.web.adIdx = 1;
        // The karaoke-machine stand-in, in the state a properties file gives (-Dkaraoke.state=FILE).
        KaraokeMachine machine = new KaraokeMachine();
        String state = System.getProperty("karaoke.state");
        if (state != null) {
            Properties properties = new Properties();
            try (Reader in = Files.newBufferedReader(Paths.get(state), StandardCharsets.UTF_8)) {
                properties.load(in);
            }
            machine.load(properties);
        }
        machine.start();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(activity(launch), launch).setup().get();
        if (!Hosts.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 60000)) {
            throw new AssertionError("The start-up asked for no activity; it shows: " + texts(start.getWindow().getDecorView()));
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("\n=== " + launch.getComponent().getClassName() + " (launcher) went on to " + next.getComponent().getClassName() + " ===");
        Activity home = Robolectric.buildActivity(activity(next), next).setup().get();
        // The home screen's own start-up: its notice is read and its pop-up opens.
        Hosts.idleUntil(() -> false, 2000);

        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        System.out.println("=== " + home.getClass().getName() + " (picture: target/home.png) ===\n" + texts(screen));
        save(shot, "target/home.png");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                canvas.drawARGB(128, 0, 0, 0);
                canvas.save();
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                System.out.println("=== its pop-up (picture: target/home-popup.png) ===\n" + texts(window));
                save(shot, "target/home-popup.png");
            }
        }

        // The user joins the machine: the top connection icon, "connect?" Yes, the search finds it,
        // the code if the machine asks for one, Connect; the handshake then reaches status 7.
        MainActivity main = (MainActivity) home;
        tap(main.findViewById(R.id.img_connection));
        tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity")).getView().findViewById(R.id.commonpopup_leftbtn));
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("callFromShowBaConnectDialog")).getView();
        TextView found = dialog.findViewById(R.id.tv_wifiinfo2);
        if (!Hosts.idleUntil(() -> found.getText().toString().contains(machine.serial), 20000)) {
            throw new AssertionError("The connect dialog found no machine; it shows: " + texts(dialog));
        }
        TextView code = dialog.findViewById(R.id.et_inputpwd);
        if (code.getVisibility() == View.VISIBLE) {
            code.setText(machine.code);
        }
        System.out.println("=== the connect dialog ===\n" + texts(dialog));
        tap(dialog.findViewById(R.id.btn_wifibanconnect));
        if (!Hosts.idleUntil(() -> main.getNetStatus() == 7, 20000)) {
            throw new AssertionError("The app did not reach status 7 with the machine; it is at " + main.getNetStatus());
        }
        System.out.println("=== connected to the karaoke machine " + machine.serial + ": status " + main.getNetStatus() + " ===");
    }

    /** A tap; the app drops taps within 200 ms of the last one, so the clock moves on first. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Bitmap picture, String file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The texts shown in a view tree, one a line, in layout order. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return text.isEmpty() ? "" : text + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
