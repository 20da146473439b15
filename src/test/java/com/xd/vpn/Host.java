/*
 * Drives the app for the tests and Launcher: it serves a data file through ConfigServer, points
 * MainActivity.apiBaseUrl at it, builds MainActivity with Robolectric and then moves the paused
 * main looper by hand. run advances looper time, runUntil only runs what is due while background
 * threads catch up, and tap acts on a view, accepts a VPN consent and idles again. screen renders
 * visible views and dialogs as text for failures and Launcher.
 */
package com.xd.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.appodeal.ads.Appodeal;
import com.pitbull.vpnfree.R;

import configserver.ConfigServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the start and the tests: the config server stand-in, MainActivity
 * created and resumed under Robolectric, and the main looper.
 */
class Host {
    static final String DATA = "stubs/server/data/config.json";
    final ConfigServer server;
    final MainActivity activity;

    Host(String dataFile) throws Exception {
        // Robolectric keeps static state between tests in one JVM: the stand-ins start afresh.
        Field loaded = Appodeal.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        ((Set<?>) loaded.get(null)).clear();
        XD_TUNNEL.getInstance().stopTunnel();
        // Clearing connectingSince keeps an earlier connect attempt's start time from reaching
        // this activity.
        MainActivity.connectingSince = null;
        server = new ConfigServer(Paths.get(dataFile));
        // Set before the activity is built, so it never sees an earlier test's server.
        MainActivity.apiBaseUrl = server.url();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> shown(R.id.content_layout) || shown(R.id.retry_button));
    }

    /** The shipped data with keys of the app's entry changed (key, value, ...), in a new file. */
    static String dataWith(Object... pairs) throws Exception {
        // Pairs are key then value: dataWith("last_version", 2) sets last_version to 2 in the
        // entry of the app's package and writes the result to a new temporary file, leaving the
        // shipped data alone. An odd count fails on the missing value.
        JSONObject data = new JSONObject(Files.readString(Paths.get(DATA)));
        for (int i = 0; i < pairs.length; i += 2) {
            data.getJSONObject("packages").getJSONObject("com.pitbull.vpnfree").put((String) pairs[i], pairs[i + 1]);
        }
        return Files.writeString(Files.createTempFile("config", ".json"), data.toString()).toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until done holds, waiting for background threads (HTTP, images). */
    void runUntil(BooleanSupplier done) throws InterruptedException {
        // The limit is 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen:\n" + screen());
            }
            Thread.sleep(5);
            // idle runs only the tasks already due and does not move the clock, so a delayed post
            // never fires here; the 5 ms sleep lets HTTP and image threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets ms of looper time pass in 100 ms steps, giving background threads a moment each step. */
    void run(long ms) throws InterruptedException {
        // Time goes in whole 100 ms steps, rounded up: run(150) advances 200 ms and run(0)
        // nothing.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that have since been dismissed, so only those
            // still showing are kept.
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /** What the screen shows: texts, [buttons], (x) checked choices, images and progress; then each open dialog. */
    String screen() {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("--- dialog ---\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof CompoundButton) {
            out.append(((CompoundButton) view).isChecked() ? "(x) " : "( ) ").append(((CompoundButton) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append('[').append(((Button) view).getText()).append(view.isEnabled() ? "]\n" : "] (disabled)\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("<image ").append(view.getResources().getResourceEntryName(view.getId())).append(">\n");
        } else if (view instanceof CircleProgressView) {
            out.append("progress ").append((int) ((CircleProgressView) view).getCurrentValue()).append('\n');
        }
    }

    /** Taps the view named by its id or its text, in the newest open dialog first; "back" presses back. */
    void tap(String name) {
        // Idling first lets posted work, such as a dialog just opened, land before the search.
        shadowOf(Looper.getMainLooper()).idle();
        if (name.equals("back")) {
            activity.onBackPressed();
            return;
        }
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            // Inserting at the front reverses the order from dialogs(), and the activity's window
            // is searched last.
            roots.add(0, dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        // 0 when the name is no id, such as a shown text like "English", which leaves only the
        // text search.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (View root : roots) {
            View target = id != 0 ? root.findViewById(id) : null;
            target = target != null ? target : withText(root, name);
            // A row of a list, as in the language dialog, is clicked through its AdapterView so
            // the list's item listener runs.
            if (target != null && target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
            } else if (target != null) {
                target.performClick();
            }
            if (target != null) {
                // The system's VPN consent, asked for on a connect, is accepted as a user would.
                ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
                // A request code of 0 or more marks a start for a result; that start is also taken
                // off the started-activity list so a test's getNextStartedActivity sees the next
                // start, and RESULT_OK is returned to the activity.
                if (consent != null && consent.requestCode >= 0) {
                    shadowOf(activity).getNextStartedActivity();
                    shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap named " + name + "; screen:\n" + screen());
    }

    private static View withText(View view, String text) {
        // isShown needs the view and all its parents visible; the search is depth-first and the
        // first match wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void stop() {
        server.stop();
    }
}
