// Start command: runs the app's launcher activity under Robolectric (the Android device here) against
// the API stand-in and prints each screen it reaches with its main texts.
package apistub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.SplashScreenActivity;
import com.ixmetec.dvpn.ui.WelcomeActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Points the app at the stand-in through the setting ApiUtils reads (NALs / data). */
    public static void pointAppAt(ApiStubServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("NALs", Context.MODE_PRIVATE).edit()
                .putString("data", ApiStubServer.nalsJson(server.baseUrl())).commit();
    }

    /** Runs the main looper, giving Volley's threads real time, until an activity is started. */
    public static Intent nextStartedActivity(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Starts the activity an intent names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown on a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(0, Paths.get("stubs/api/data.properties"));
        try {
            pointAppAt(server);
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(screen);
            String user = System.getProperty("user");
            String pass = System.getProperty("pass");
            for (Intent next = nextStartedActivity(10000); next != null; next = nextStartedActivity(10000)) {
                screen = launch(next);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                print(screen);
                if (screen instanceof WelcomeActivity) {
                    clickText(screen.getWindow().getDecorView(), "ورود");
                } else if (screen instanceof LoginActivity) {
                    if (user == null || pass == null) {
                        break;
                    }
                    ((EditText) screen.findViewById(R.id.la_et_username)).setText(user);
                    ((EditText) screen.findViewById(R.id.la_et_password)).setText(pass);
                    clickText(screen.getWindow().getDecorView(), "ورود");
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Clicks the last clickable view showing the given text. */
    public static boolean clickText(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return view instanceof TextView && view.hasOnClickListeners()
                && text.contentEquals(((TextView) view).getText()) && view.performClick();
    }
}
