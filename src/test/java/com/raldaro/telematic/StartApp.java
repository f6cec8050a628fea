/*
 * Boots the test server, launches LoadingActivity under Robolectric with a launcher intent, then
 * for fifteen one-second steps of main-looper time accepts the agreement dialog when it has a view
 * and rebuilds whatever activity the current screen started. After a last three-second idle it
 * walks the reached screen's view tree and prints that screen's class name with every visible
 * non-empty text.
 */
package com.raldaro.telematic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.raldaro.telematic.activty.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command of the README (not one of the tests: its name keeps it out of `mvn test`): starts the
 * stand-in server, starts the app in its host, Robolectric, from LoadingActivity as the launcher intent does,
 * accepts the agreement of a first run, follows the screens it opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The port is read from the started server because the server is started on port 0 and the
        // chosen port is only known afterwards; starting it also sets the telematic.baseUrl
        // property to that port.
        int port = TestServer.start().getPort();
        System.out.println("stand-in server on http://127.0.0.1:" + port);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume to visible, so the first
        // screen's startup work is already posted to the main looper.
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestServer.waitFor(() -> true);
            // The lookup returns null until a first run has added the agreement dialog, and the
            // cast requires every screen reached to be a FragmentActivity.
            DialogFragment agreement = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag("agreementDialog");
            // The view check skips a dialog fragment that is added but not yet created, where
            // requireView would throw.
            if (agreement != null && agreement.getView() != null) {
                System.out.println("first run: the agreement is shown and accepted");
                agreement.requireView().findViewById(R.id.tv_agreement_agree).performClick();
            }
            // getNextStartedActivity removes the intent from the queue, so each started screen is
            // built once; from then on only the newest screen is watched.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            }
        }
        // The extra idle lets work the last screen posted finish before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts);
        System.out.println("log in with phone 13800000000, password 123456");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first walk that appends texts in tree order; a view that is not VISIBLE cuts off its
     * whole subtree, so texts under a hidden parent are skipped as well.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
