/*
 * Base for the Robolectric app tests. Before each test it starts an AppliteServer on a port the
 * system picks and writes that loopback address into the app's server preference. After each test
 * it pauses every screen opened through start or screen, stops the server and stops the
 * application's job manager. Helpers fetch and install applites from that server, run the main
 * looper until a condition holds, simulate a held press, and flatten a view tree's visible texts
 * so tests can assert on them.
 */
package com.talvazo.applite.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvazo.applite.android.model.ActionSet;
import com.talvazo.applite.android.storage.ActionSetStore;
import com.talvazo.applite.android.util.ActionJsonParser;
import com.talvazo.applite.android.util.UrlBuilder;
import com.talvazo.applite.server.AppliteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on a free loopback port and points the app at it through its own
 * setting, the primary email preference "HOST:PORT#q#".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppliteServer server;
    protected Context context;
    /**
     * Static so that the static start and screen helpers can record controllers; it is cleared
     * after each test so pauses never reach an earlier test's screens.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; serverHost reads the chosen port back.
        server = AppliteServer.start(0);
        // commit writes synchronously, so the preference is in place before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preferences_primary_email", serverHost() + "#q#").commit();
    }

    @After
    public void stopServer() {
        // Pauses the screens the test started, so none stays subscribed to the app's event bus
        for (ActivityController<?> screen : started) {
            try {
                // Any RuntimeException from pausing is swallowed so the remaining screens, the
                // server and the job manager are still stopped.
                screen.pause();
            } catch (RuntimeException e) {
            }
        }
        started.clear();
        server.stop();
        // A test may never have created a job manager, so stop is called only when one exists.
        if (AppliteApplication.getInstance().getJobManager() != null) {
            AppliteApplication.getInstance().getJobManager().stop();
        }
    }

    /** The server's answer for the applite, parsed by the app's own parser. */
    protected ActionSet fetch(long id) throws Exception {
        // The URL comes from the app's own UrlBuilder, so the request goes where the app itself
        // would send it; the whole body is decoded as UTF-8 before parsing.
        try (InputStream in = new URL(UrlBuilder.actionSetUrl(context, id, null)).openStream()) {
            return ActionJsonParser.parseActionSet(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Stores the server's applite as an install does. */
    protected ActionSet install(long id) throws Exception {
        ActionSet set = fetch(id);
        new ActionSetStore(context).saveActionSet(set);
        return set;
    }

    protected String serverHost() {
        return "127.0.0.1:" + server.getPort();
    }

    /** Runs the main looper until the condition holds or about 10 s pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 500 rounds of idling plus a 20 ms sleep give the roughly 10 s limit; the sleep lets work
        // on other threads progress between looper passes.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and reports false without checking the
                // condition again.
                return false;
            }
        }
        // A last check after the final sleep, so a condition that became true during it still
        // counts.
        return condition.getAsBoolean();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return screen(type, intent).get();
    }

    /** Like start, but gives the controller, e.g. to recreate the screen as a rotation does. */
    protected static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so the returned
        // screen is ready to be clicked.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen;
    }

    /** Presses the view past the long-press timeout and lifts, as a user's held press does. */
    protected static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the main looper's clock past the long-press timeout plus 100 ms, so the
        // long-press callback posted by the down event runs before the up event; both events land
        // at (5, 5) inside the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every shown text in the tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so neither it nor its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as buttons and edit fields count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
