/*
 * Base for the app's Robolectric tests, which drive real activities on a paused main looper and
 * advance its clock by hand through idle. Before each test the one-time activation check is marked
 * as sent so no request starts. After each test the static premium flag is reset so it cannot leak
 * into the next one. The helpers start MainActivity, read the fragment in its frame container,
 * click views and check which activity was started next.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// What the tests share: the app's context, its looper and the screens MainActivity shows
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void noActivationCheck() {
        // Tests of the activation check set this back to false before they start the activity.
        HomeFragment.onceSent = true;
    }

    @After
    public void notPremium() {
        MainActivity.mIsPremium = false;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The same preferences file that the exercises and step screens read, so tests can seed
        // and inspect their stored values.
        return context().getSharedPreferences("preferencename", Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        // Runs every task that falls due within the given time; idle(0) runs only what is already
        // due, such as a fragment transaction that was just committed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain(Intent intent) {
        // setup drives create, start and resume; the idle then runs the fragment transaction
        // committed in onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    static MainActivity startMain() {
        return startMain(new Intent(context(), MainActivity.class));
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String title(Activity activity) {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        return String.valueOf(activity.getActionBar().getTitle());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass retargets the intent, so callers can pass an intent that carries only extras.
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    // night mode switches the text colour and back; zoom changes and saves the size, and stops
    // at its bounds: no larger past 91 px, no smaller below 30 px
    static void assertNightModeAndZoom(Class<? extends Activity> type, int textId, int night, int zoomIn, int zoomOut) {
        // Starting from 40 px makes each 2 px zoom step visible: one zoom in gives 42, then two
        // zooms out give 38.
        prefs().edit().putFloat("SRN_TextSize", 40f).commit();
        Activity activity = start(type, new Intent());
        TextView text = (TextView) activity.findViewById(textId);
        click(activity, night);
        assertEquals(activity.getColor(R.color.night_mode_text1), text.getCurrentTextColor());
        click(activity, night);
        assertEquals(activity.getColor(R.color.rad_text_color), text.getCurrentTextColor());
        click(activity, zoomIn);
        assertEquals(42f, text.getTextSize(), 0f);
        assertEquals(42f, prefs().getFloat("SRN_TextSize", 0f), 0f);
        click(activity, zoomOut);
        click(activity, zoomOut);
        assertEquals(38f, text.getTextSize(), 0f);
        assertEquals(38f, prefs().getFloat("SRN_TextSize", 0f), 0f);

        // 92 is past the upper bound, so zooming in leaves the stored size unchanged; in the same
        // way 29 is below the lower bound for zooming out.
        prefs().edit().putFloat("SRN_TextSize", 92f).commit();
        click(start(type, new Intent()), zoomIn);
        assertEquals(92f, prefs().getFloat("SRN_TextSize", 0f), 0f);
        prefs().edit().putFloat("SRN_TextSize", 29f).commit();
        click(start(type, new Intent()), zoomOut);
        assertEquals(29f, prefs().getFloat("SRN_TextSize", 0f), 0f);
    }

    // the next activity started, checked to be of the given class
    static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // When nothing was started, intent is null and the test fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
