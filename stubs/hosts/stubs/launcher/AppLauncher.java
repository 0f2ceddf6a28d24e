/*
 * Starts the app as a phone would, under Robolectric, for the README's start command: the
 * stand-ins run, the launcher activity is found in the manifest and started with its permissions
 * granted, its start-up runs against the web-service stand-in, and the activity it asks for (the
 * home screen) is started in turn. Then the home screen's texts are printed and its picture is
 * written to target/home.png (and, with the pop-up it opens over itself, target/home-popup.png). Not a test: its name keeps it out of `mvn test`.
 */
package stubs.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import ph.teldelor.Hosts;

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
        // The karaoke-machine stand-in (issue 7) starts here.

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
