package com.norrinex.mobilecommerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrinex.stub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test and run helper: the stub server with the backend and social settings pointed at it, the main looper run
 * (its clock moving on) until a condition holds, the start followed to the home screen, and what
 * a screen shows.
 */
public class AppHarness {

    public final StubServer server;

    public AppHarness() throws Exception {
        server = StubServer.start();
        // Each API URL is read from these properties, so they must be set before any activity
        // starts.
        System.setProperty("daltero.api.url", server.getBaseUrl() + "v1/");
        System.setProperty("youtube.api.url", server.getBaseUrl() + "youtube/v3/");
        System.setProperty("instagram.api.url", server.getBaseUrl() + "instagram/v1/");
        System.setProperty("twitter.api.url", server.getBaseUrl() + "twitter/");
    }

    public void stop() {
        server.stop();
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Each pass moves the main looper's clock by 100 ms, so delayed posts run too. The sleep
        // lets other threads progress. Failure comes after 20 s of wall time.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Runs the main looper for the given time of its clock. */
    public static void idleFor(long millis) throws Exception {
        // This runs in whole 100 ms steps, so a time that is not a multiple rounds up: 250 runs
        // 300.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The activity that the given one starts next, once it has started one. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent queued, so getNextStartedActivity below still returns
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** From LauncherActivity to the home screen, as the app goes. */
    public HomeActivityEnterprise startToHome() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return open(HomeActivityEnterprise.class, nextStarted(launcher));
    }

    /**
     * Taps the visible text (the first whose text equals it): the clickable view that holds it,
     * or its row in a list.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // This climbs to the first clickable ancestor, or stops at a list row so the list's item
        // listener fires.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        // A hidden view's whole subtree is skipped. The search is depth-first, and the first match
        // wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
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
