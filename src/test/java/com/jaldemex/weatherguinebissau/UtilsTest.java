/*
 * Checks Utils helpers against a bare Activity that Robolectric sets up for each test. It covers
 * preferences, date parsing and comparison, toasts and dialogs, spinner, margin and enable
 * helpers, dp conversion, activity start, file deletion, MD5 and switchable logging. Robolectric
 * shadows capture toasts, dialogs, started intents and log lines for the asserts. Global state
 * that a test changes, such as the default locale and Utils.LOG_ENABLED, is restored in finally
 * blocks so later tests see the defaults.
 */
package com.jaldemex.weatherguinebissau;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and a fresh Utils
     * bound to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Utils utils = new Utils(activity);

    @Test
    public void preferences() {
        utils.savePreference("city", "Bafatá");
        assertEquals("Bafatá", utils.readPreference("city"));
        // A key that was never saved reads as null, not as an empty string.
        assertNull(utils.readPreference("never_saved"));
        // deleteAllPreferences also removes keys saved earlier in the test.
        utils.deleteAllPreferences();
        assertNull(utils.readPreference("city"));
    }

    @Test
    public void dates() {
        // Formats the parsed Date back in a fixed US pattern, so the check does not depend on the
        // device locale.
        assertEquals("15 Dec 2026", new SimpleDateFormat("d MMM yyyy", Locale.US).format(utils.parseDate("Dec 15, 2026", "MMM d, yyyy")));
        // Text that does not match the pattern gives null rather than throwing.
        assertNull(utils.parseDate("tomorrow", "yyyy-MM-dd"));
        assertEquals("15.12.26", utils.changeDateFormat("2026-12-15", "yyyy-MM-dd", "dd.MM.yy"));
        assertEquals("", utils.changeDateFormat("2026-12-15", "yyyy-MM-dd", " "));
        assertTrue(utils.didDatePass("2000-01-01", "yyyy-MM-dd"));
        assertFalse(utils.didDatePass("2999-01-01", "yyyy-MM-dd"));
        // A time a minute in the past must count as passed, including the hour and minute, not
        // just the day.
        String minuteAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(new Date().getTime() - 60000));
        assertTrue(utils.didDatePass(minuteAgo, "yyyy-MM-dd HH:mm"));
        Locale device = Locale.getDefault();
        // Under a Portuguese default locale, "January" is still parsed, so didDatePass must not
        // use the device's month names.
        Locale.setDefault(new Locale("pt"));
        try {
            assertTrue(utils.didDatePass("January 2000", "MMMM yyyy"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void viewsAndDialogs() {
        utils.toast("Olá");
        assertEquals("Olá", ShadowToast.getTextOfLatestToast());

        utils.confirm("Tem a certeza?", "Sim");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tem a certeza?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismiss is posted to the main looper, so it must run before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"Bissau", "Bafatá", "Gabú"}));
        // Selects by item text: "Gabú" is at index 2.
        utils.setSpinnerSelections(spinner, "Gabú");
        assertEquals(2, spinner.getSelectedItemPosition());

        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        // The parent gets MarginLayoutParams so the child has margins to set; the asserted top of
        // 2 shows the arguments go left, top, right, bottom.
        parent.addView(child, new ViewGroup.MarginLayoutParams(10, 10));
        utils.setMargins(child, 1, 2, 3, 4);
        assertEquals(2, ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin);

        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView leaf = new TextView(activity);
        inner.addView(leaf);
        outer.addView(inner);
        // Disabling must reach the group itself, a nested group and its leaf.
        utils.toggleChildrenEnabled(outer, false);
        assertFalse(outer.isEnabled() || inner.isEnabled() || leaf.isEnabled());

        assertEquals(15, utils.dpToPixel(10));

        // With true, the current activity is finished after the new one is started.
        utils.openActivity(MainActivity.class, true);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filesHashesAndLogs() throws Exception {
        File dir = folder.newFolder("a");
        new File(dir, "b/c").mkdirs();
        assertTrue(new File(dir, "b/c/d.txt").createNewFile());
        assertTrue(new File(dir, "e.txt").createNewFile());
        // Deletes a non-empty tree, nested folders and files first, then the folder itself.
        Utils.deleteFiles(dir);
        assertFalse(dir.exists());

        // Lowercase hex, 32 characters.
        assertEquals("5d41402abc4b2a76b9719d911017c592", Utils.md5("hello"));

        String tag = activity.getString(R.string.app_name);
        ShadowLog.clear();
        // Logging is off by default, so nothing is written.
        utils.logInfo("hidden");
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        // A static flag shared by all of Utils; it is reset in finally so other tests run with
        // logging off.
        Utils.LOG_ENABLED = true;
        try {
            utils.logInfo("shown");
            utils.logError(this, "filesHashesAndLogs", "failed");
        } finally {
            Utils.LOG_ENABLED = false;
        }
        assertEquals(Log.INFO, ShadowLog.getLogsForTag(tag).get(0).type);
        assertEquals("shown", ShadowLog.getLogsForTag(tag).get(0).msg);
        // logError's tag is the app name, then "::", the simple class name of its first argument,
        // "->" and the method name.
        assertEquals("failed", ShadowLog.getLogsForTag(tag + "::UtilsTest->filesHashesAndLogs").get(0).msg);
    }
}
