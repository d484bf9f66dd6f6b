/*
 * Drives MainActivity as a user would, starting it through StartApp.launch and letting
 * StartApp.awaitScreen run the main looper until the loading screen gives way to a result. Most
 * tests start WeatherService on the fixed WeatherService.PORT with a data file, and stopService
 * closes it after each test. The asserted texts therefore follow from that file's readings as the
 * app formats and translates them. The failure tests instead hold the port with a socket that
 * never answers. The tests rely on the app's forecast request going to localhost on that port.
 */
package com.jaldemex.weatherguinebissau;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import weatherservice.WeatherService;

import static android.os.Looper.getMainLooper;
import static com.jaldemex.weatherguinebissau.StartApp.awaitScreen;
import static com.jaldemex.weatherguinebissau.StartApp.launch;
import static com.jaldemex.weatherguinebissau.StartApp.screen;
import static com.jaldemex.weatherguinebissau.StartApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs, through MainActivity as a person uses it, against the weather service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Null until startService runs. Every test uses the same port, so a server left running would
     * make the next test's bind fail.
     */
    private HttpServer service;

    @After
    public void stopService() {
        // The rate and ads tests never start a server, so the field can still be null here;
        // stop(0) frees the port without waiting for open exchanges.
        if (service != null) service.stop(0);
    }

    private void startService(Path data) throws Exception {
        // The server reads the data file again on every request, so a later edit to the file shows
        // up in the next answer without a restart.
        service = WeatherService.start(WeatherService.PORT, data);
    }

    /**
     * Throws if the id is absent from the current screen (null view) or is not a TextView, so call
     * it only once the weather screen is shown.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsTheFirstCitysWeather() throws Exception {
        startService(WeatherService.DATA);
        Activity activity = awaitScreen(launch().get());
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner must list every entry of R.array.cities, in that order, since other tests
        // pick cities by position.
        assertEquals(activity.getResources().getStringArray(R.array.cities).length, spinner.getCount());
        // With no saved choice, the first city of the array is selected and loaded.
        assertEquals("Bissau", spinner.getSelectedItem());
        assertEquals("29º", text(activity, R.id.tvDegreeToday));
        assertTrue(text(activity, R.id.tvTitleDay0).startsWith("Hoje, "));
        assertEquals("Parcialmente Nublado", text(activity, R.id.tvConditionDay0));
        assertEquals("Máx: 31º", text(activity, R.id.tvForecastMaxDay0));
        assertEquals("Mín: 24º", text(activity, R.id.tvForecastMinDay0));
        assertEquals("Vento: 14 km/h", text(activity, R.id.tvWindDay0));
        assertEquals("Humidade: 78%", text(activity, R.id.tvHumidityDay0));
        // Day 1's condition code is translated by the Portuguese translator; TranslatorTest ties
        // "Ceu Limpo" to code 32.
        assertEquals("Ceu Limpo", text(activity, R.id.tvConditionDay1));
        // screen() gives the city line, the today line and one line per visible day row, so 8 = 1
        // + 1 + 6: all six days are shown and no retry button is present.
        assertEquals(8, screen(activity).split("\n").length);
    }

    /** Cacheu has three forecast days, a "-17" low today and a "-17" high tomorrow. */
    @Test
    public void pickingAnotherCityLoadsItsWeather() throws Exception {
        startService(WeatherService.DATA);
        Activity activity = awaitScreen(launch().get());
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Builds the dropdown row for position 5, as the open spinner would, without opening it.
        TextView row = (TextView) spinner.getAdapter().getDropDownView(5, null, spinner);
        assertEquals("Cacheu", row.getText().toString());
        // The dropdown rows must be themed like the toolbar, not the plain activity theme.
        assertEquals(activity.findViewById(R.id.toolbar).getContext().getTheme(), row.getContext().getTheme());

        // Selecting a city starts a new request; awaitScreen then waits for its answer.
        spinner.setSelection(5);
        awaitScreen(activity);
        assertEquals("27º", text(activity, R.id.tvDegreeToday));
        // According to these asserts, today's low is shown as the current 27º, and tomorrow's high
        // is shown as a dash.
        assertEquals("Mín: 27º", text(activity, R.id.tvForecastMinDay0));
        assertEquals("Máx: 30º", text(activity, R.id.tvForecastMaxDay0));
        assertEquals("Máx: -º", text(activity, R.id.tvForecastMaxDay1));
        assertEquals("Máx: 29º", text(activity, R.id.tvForecastMaxDay2));
        // Three forecast days fill only rows 0 to 2, so rows from 3 on must be hidden rather than
        // left with old values.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutDay3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutDay5).getVisibility());
    }

    @Test
    public void refreshLoadsTheWeatherAgain() throws Exception {
        // A private copy, so the edit below leaves the shared data file untouched.
        Path data = Files.createTempFile("forecasts", ".txt");
        Files.write(data, Files.readAllBytes(WeatherService.DATA));
        startService(data);
        Activity activity = awaitScreen(launch().get());
        assertEquals("29º", text(activity, R.id.tvDegreeToday));

        // Changes only the current temperature, from 29 to 31, on the line whose first field is
        // 1352284, which this launch has just shown as 29º. The spaces in the pattern match the
        // file's column layout.
        Files.write(data, Files.readString(data).replace("1352284   29 ", "1352284   31 ").getBytes());
        // The refresh item must send a new request, not redraw cached data.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        awaitScreen(activity);
        assertEquals("31º", text(activity, R.id.tvDegreeToday));
    }

    @Test
    public void failureShowsTheErrorScreenAndRetryLoads() throws Exception {
        Activity activity;
        // A socket bound to the port but never accepting, so the app's request connects and gets
        // no answer; nothing else may hold the port here.
        try (ServerSocket silent = new ServerSocket()) {
            silent.bind(new InetSocketAddress("localhost", WeatherService.PORT));
            activity = launch().get();
            // Runs the posted work so the loading fragment is shown while the request hangs.
            shadowOf(getMainLooper()).idle();
            assertTrue(shown(activity) instanceof MainActivity.LoadingFragment);
        }
        // Leaving the try closes the socket, which makes the pending request fail, so the error
        // screen follows.
        awaitScreen(activity);
        assertTrue(shown(activity) instanceof MainActivity.ErrorFragment);

        // The port is free again once the socket is closed.
        startService(WeatherService.DATA);
        // Retry on the error screen must start a fresh request that can now succeed.
        activity.findViewById(R.id.btnRetry).performClick();
        awaitScreen(activity);
        assertEquals("29º", text(activity, R.id.tvDegreeToday));
    }

    /** The answer comes after the app was left and its state saved: no crash, it shows on return. */
    @Test
    public void anAnswerAfterTheAppIsLeftShowsOnReturn() throws Exception {
        ActivityController<? extends Activity> controller;
        try (ServerSocket silent = new ServerSocket()) {
            silent.bind(new InetSocketAddress("localhost", WeatherService.PORT));
            controller = launch();
            shadowOf(getMainLooper()).idle();
            // The activity is paused, its state saved and then stopped before the request fails,
            // so the error arrives after onSaveInstanceState, when an ordinary fragment commit
            // throws.
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        // Delivers the failure while the activity is stopped.
        awaitScreen(controller.get());
        controller.restart().resume();
        // Returning must show the error screen that the late answer produced.
        assertTrue(shown(controller.get()) instanceof MainActivity.ErrorFragment);
    }

    @Test
    public void theChosenCityIsKept() throws Exception {
        startService(WeatherService.DATA);
        ActivityController<? extends Activity> first = launch();
        Spinner spinner = awaitScreen(first.get()).findViewById(R.id.spinner);
        // Position 2 of the cities array is Gabú.
        spinner.setSelection(2);
        awaitScreen(first.get());
        // Pauses the first activity before a second one is launched in the same application, so
        // both read the same preferences.
        first.pause();

        // A new launch must restore the stored city and load its weather, not Bissau's.
        Activity next = awaitScreen(launch().get());
        assertEquals("Gabú", ((Spinner) next.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("34º", text(next, R.id.tvDegreeToday));

        // A stored name that is not in the cities array must fall back to position 0 without a
        // crash.
        new Utils(next).savePreference(MainActivity.PREF_CITY, "Atlântida");
        Activity last = awaitScreen(launch().get());
        assertEquals(0, ((Spinner) last.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        // No server is needed, because rating never loads weather.
        Activity activity = launch().get();
        String page = "details?id=" + activity.getPackageName();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(Uri.parse("market://" + page), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a fake browser as the only activity for the web store page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void adsAreRequestedAndTheInterstitialShownFiveSecondsLater() throws Exception {
        // Clears log lines left by earlier tests, so the counts below start from this launch.
        ShadowLog.clear();
        // Taken before launch, so the delay is measured from before setup; launch time is
        // subtracted below.
        long start = SystemClock.uptimeMillis();
        launch();
        assertTrue(ads().contains("initialize " + MainActivity.ADMOB_APP_ID));
        assertTrue(ads().contains("interstitial requested " + MainActivity.ADMOB_INTERESTITIAL_AD_ID));
        assertTrue(ads().contains("banner requested"));
        // Baseline count of interstitial shows, which the stub InterstitialAd.show logs as
        // "interstitial not shown".
        long shows = shows();
        // Idles until 1 ms before start + delay. For example, with a 5000 ms delay and launch
        // taking 40 ms of uptime, it idles 4959 ms and ends at start + 4999, so no show may have
        // run yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + MainActivity.ADMOB_INTERESTITIAL_DELAY - 1 - SystemClock.uptimeMillis()));
        assertEquals(shows, shows());
        // A further full delay certainly passes the mark, so exactly one show must have happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MainActivity.ADMOB_INTERESTITIAL_DELAY));
        assertEquals(shows + 1, shows());
    }

    /**
     * Messages logged under the "Ads" tag, which the MobileAds stub and the ad classes use.
     */
    private static List<String> ads() {
        return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static long shows() {
        return ads().stream().filter(msg -> msg.startsWith("interstitial not shown")).count();
    }
}
