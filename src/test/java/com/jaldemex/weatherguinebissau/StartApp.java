/*
 * Launches the app's launcher activity under Robolectric, waits for the weather request to settle
 * and prints a text rendering of the screen. With -Dcity it then selects that city and prints
 * again. Its static helpers are shared with MainActivityTest: launch starts the activity,
 * awaitScreen pumps the main looper until the container holds a fragment other than the loading
 * one, shown reads that fragment, and screen flattens the visible rows. awaitScreen must be called
 * after each action that starts a request before screen is read.
 */
package com.jaldemex.weatherguinebissau;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start. Robolectric is Android's host here: this starts the manifest's LAUNCHER
 * activity as a person starts the app, lets the weather request finish and prints the screen;
 * given -Dcity=NAME, it then picks that city in the spinner and prints the screen again.
 * The weather service's stand-in must be running (see README). The test run does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Day rows in screen order; screen prints only those that are visible.
     */
    static final int[] DAYS = {R.id.layoutDay0, R.id.layoutDay1, R.id.layoutDay2, R.id.layoutDay3, R.id.layoutDay4, R.id.layoutDay5};

    @Test
    public void start() throws Exception {
        Activity activity = awaitScreen(launch().get());
        System.out.println(screen(activity));
        String city = System.getProperty("city");
        if (city != null) {
            Spinner spinner = activity.findViewById(R.id.spinner);
            // The name must match an entry of R.array.cities exactly, accents included.
            spinner.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.cities)).indexOf(city));
            System.out.println(screen(awaitScreen(activity)));
        }
    }

    /** Starts the launcher activity, created, started, resumed and shown. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's LAUNCHER activity, so the helper follows the manifest instead of
        // naming MainActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main thread until the container shows something other than the loading screen. */
    static Activity awaitScreen(Activity activity) throws InterruptedException {
        // At most 500 rounds of 20 ms sleep, about 10 s. When time runs out it returns without
        // failing, and the caller's asserts report the stuck screen.
        for (int i = 0; i < 500; i++) {
            // Runs main-thread tasks, including the request result posted from the background; the
            // sleep gives the background request time to arrive.
            shadowOf(getMainLooper()).idle();
            Fragment shown = shown(activity);
            // Null means no fragment has been added yet, so waiting continues.
            if (shown != null && !(shown instanceof MainActivity.LoadingFragment)) break;
            Thread.sleep(20);
        }
        return activity;
    }

    /** The fragment that the container shows. */
    static Fragment shown(Activity activity) {
        // Requires an AppCompatActivity; the cast throws for a plain Activity.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The selected city, then each visible line of the container, its texts joined by " | ". */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
        TextView today = activity.findViewById(R.id.tvDegreeToday);
        // Absent on the error screen, which shows only the retry button.
        if (today != null) out.append("\n").append(today.getText());
        for (int id : DAYS) {
            View day = activity.findViewById(id);
            // Rows set to GONE add no line, so the line count reveals how many days are shown.
            if (day != null && day.getVisibility() == View.VISIBLE) out.append("\n").append(texts(day, new StringBuilder()));
        }
        TextView retry = activity.findViewById(R.id.btnRetry);
        // Present only on the error screen.
        if (retry != null) out.append("\n").append(retry.getText());
        return out.toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Visits views depth first and puts " | " only between texts, so a row with "Hoje, …" and
        // "Máx: 31º" gives "Hoje, … | Máx: 31º".
        if (view instanceof TextView) out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
