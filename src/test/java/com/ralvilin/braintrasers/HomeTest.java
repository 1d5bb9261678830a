/*
 * Tests the home screen: its title and four buttons, the lock stored under "srActivateCheckFlag",
 * the rate button, the paid speed measurement, the screens opened from a launching intent or from
 * the menu, and the back key. The activation tests set onceSent back to false so the check runs.
 * One of them starts a local ActivationServer to answer it, and without a server the stored flag
 * is kept. The check answers from its own thread through the main looper, so these tests mix real
 * sleeps with idle.
 */
package com.ralvilin.braintrasers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import activation.ActivationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    static SharedPreferences mainPrefs() {
        // The activation flag lives in preferences named after MainActivity, apart from the file
        // the exercises use.
        return context().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    static boolean locked(MainActivity activity) {
        // Locked means BTN1 shows and both rows LL1 and LL2 are hidden; the asserts check that all
        // three views agree.
        boolean locked = activity.findViewById(R.id.BTN1).getVisibility() == View.VISIBLE;
        assertEquals(locked, activity.findViewById(R.id.LL1).getVisibility() != View.VISIBLE);
        assertEquals(locked, activity.findViewById(R.id.LL2).getVisibility() != View.VISIBLE);
        return locked;
    }

    @Test
    public void homeShowsTitleAndFourButtons() {
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("Brain Trasers", title(activity));
        for (int id : new int[]{R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertFalse(locked(activity));
    }

    @Test
    public void storedActivationFlagLocksOrFreesTheButtons() {
        // "1" locks and "0" frees, read when the screen opens.
        mainPrefs().edit().putString("srActivateCheckFlag", "1").commit();
        assertTrue(locked(startMain()));
        mainPrefs().edit().putString("srActivateCheckFlag", "0").commit();
        assertFalse(locked(startMain()));
    }

    // waits for the check's thread to answer on the main looper
    static void awaitCheck() throws InterruptedException {
        // After the first 3 s it polls for up to 200 × 25 ms = 5 s more and stops once the
        // progress bar pb1 hides.
        idle(3000);
        for (int i = 0; i < 200 && HomeFragment.pb1.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            idle(0);
        }
    }

    @Test
    public void activationCheckStoresTheRefusalAndLocks() throws Exception {
        HttpServer server = ActivationServer.start(ActivationServer.PORT);
        try {
            HomeFragment.onceSent = false;
            MainActivity activity = startMain();
            // No flag is stored yet when the screen opens, so it stays unlocked until the server
            // answers.
            assertFalse(locked(activity));
            awaitCheck();
            assertEquals("1", mainPrefs().getString("srActivateCheckFlag", ""));
            assertTrue(locked(activity));
            // the locked screen's button asks again
            mainPrefs().edit().putString("srActivateCheckFlag", "0").commit();
            activity.findViewById(R.id.BTN1).performClick();
            // Polls the flag itself, for up to 5 s, until the second answer arrives.
            for (int i = 0; i < 200 && !"1".equals(mainPrefs().getString("srActivateCheckFlag", "")); i++) {
                Thread.sleep(25);
                idle(0);
            }
            assertEquals("1", mainPrefs().getString("srActivateCheckFlag", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void activationCheckWithoutServerKeepsTheStoredFlag() throws Exception {
        mainPrefs().edit().putString("srActivateCheckFlag", "0").commit();
        HomeFragment.onceSent = false;
        MainActivity activity = startMain();
        awaitCheck();
        // A failed request leaves the stored flag and the open screen as they were.
        assertEquals("0", mainPrefs().getString("srActivateCheckFlag", ""));
        assertFalse(locked(activity));
    }

    @Test
    public void rateOpensThePlayStorePage() {
        MainActivity activity = startMain();
        click(activity, R.id.Button06);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate button opens a market: link for this app's package.
        assertEquals("market://details?id=com.ralvilin.braintrasers", intent.getDataString());
    }

    @Test
    public void speedMeasurementNeedsTheFullVersion() {
        MainActivity activity = startMain();
        click(activity, R.id.Button05);
        assertEquals("Buy the full version to activate this", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof HomeFragment);
        // Button05 opens the speed measurement screen only while the static premium flag is set;
        // AppTest resets it after each test.
        MainActivity.mIsPremium = true;
        click(activity, R.id.Button05);
        assertTrue(shown(activity) instanceof SpeedMeasurementFragment);
    }

    @Test
    public void frameContainerNameOpensItsScreen() {
        // Each name is paired with the title its screen sets. The step extra 4 gives the step
        // screen the title "Step 4".
        String[][] screens = {
                {"DailyTestFragment", "Daily test"}, {"SpeedMeasurementFragment", "Measurement of speed"},
                {"EyeExersiceFragment", "Eye exercises"}, {"ExercisePathFinding", "Path finding"},
                {"findingNumbersFragment", "Finding numbers"}, {"TimeDifferenceFragment", "Time difference"},
                {"ExerciseVisionSpeed", "Vision span"}, {"FragmentStep1_2_3", "Step 4"}};
        for (String[] screen : screens) {
            Intent intent = new Intent(context(), MainActivity.class)
                    .putExtra("frame_container_name", screen[0]).putExtra("step", 4);
            // The name is the assertion message, so a failure tells which screen it was.
            assertEquals(screen[0], screen[1], title(startMain(intent)));
        }
    }

    @Test
    public void menuOpensNotesGuideReferencesAndAbout() {
        MainActivity activity = startMain();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_notes));
        idle(0);
        assertTrue(shown(activity) instanceof FragmentRalviLinNotes);
        // The notes screen sets the title "Speed reading".
        assertEquals("Speed reading", title(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_guide);
        nextStarted(activity, ActivityGuide.class);
        shadowOf(activity).clickMenuItem(R.id.menu_references);
        nextStarted(activity, ActivityRefrence.class);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        nextStarted(activity, ActivityAboutUs.class);
    }

    static void back(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    @Test
    public void backReturnsHomeThenLeaves() {
        MainActivity activity = startMain(new Intent(context(), MainActivity.class)
                .putExtra("frame_container_name", "FragmentStep1_2_3").putExtra("step", 1));
        // Kept before going back so the test can still look at the old step screen's image once it
        // is gone.
        ImageView footStep = (ImageView) activity.findViewById(R.id.fs123ImageView3);
        back(activity);
        assertTrue(shown(activity) instanceof HomeFragment);
        Drawable stopped = footStep.getDrawable();
        idle(1500);
        // The drawable must stay the same for 1.5 s, long enough to cover a blink.
        assertSame("the footprint stops blinking", stopped, footStep.getDrawable());
        assertFalse(activity.isFinishing());
        back(activity);
        // From home, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
