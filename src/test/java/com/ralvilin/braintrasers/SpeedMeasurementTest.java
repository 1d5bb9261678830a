/*
 * Exercises the speed measurement flow and its progress chart. A timed read stores a
 * words-per-minute result and shows it in a dialog. Daily-test steps update shared preferences,
 * messaging topics and analytics events. The progress screen lists and charts results from the
 * database named by its "DataBase" extra, and it deletes the selected row. Back from that screen
 * reopens MainActivity with the fragment it came from. read and chart start these activities for
 * the tests.
 */
package com.ralvilin.braintrasers;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeedMeasurementTest extends AppTest {

    /**
     * Converts the CharSequence to a String so it can be split, parsed or compared.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // reads for the given seconds after the countdown, then presses "I finished reading"
    static ExerciseSpeedMeasurement read(Intent intent, int seconds) {
        ExerciseSpeedMeasurement exercise = start(ExerciseSpeedMeasurement.class, intent);
        // The first 3000 ms cover the countdown, so read(intent, 10) advances the clock 13000 ms
        // before pressing; the 1000L keeps the product in long arithmetic.
        idle(3000 + seconds * 1000L);
        click(exercise, R.id.esmButton1);
        return exercise;
    }

    @Test
    public void measuresWordsPerMinuteStoresItAndShowsTheResult() {
        MainActivity.mIsPremium = true;
        MainActivity activity = startMain();
        click(activity, R.id.Button05);
        click(activity, R.id.fsmButton1);
        ExerciseSpeedMeasurement exercise = read(nextStarted(activity, ExerciseSpeedMeasurement.class), 10);
        // Words are counted by splitting the shown text on single spaces, which is the same text
        // the stored speed is compared against.
        int words = text(exercise, R.id.esmTextView1).split(" ").length;
        int seconds = Integer.parseInt(text(exercise, R.id.esmTextView4));
        // Only a lower bound is asserted, so a displayed time of 9 after idling 10 seconds still
        // passes.
        assertTrue(seconds >= 9);
        List<ReadingResult> results = new DatabaseHandler(context()).getAllReadingResult();
        assertEquals(1, results.size());
        // Speed uses integer division, so 250 words over 10 seconds gives 1500, and any remainder
        // is dropped.
        assertEquals(words * 60 / seconds, results.get(0).getSpeed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Reading speed: " + words * 60 / seconds + " words per minute"));
    }

    @Test
    public void dailyStepsRecordProgressAndTheLastStepCompletesTheDay() {
        // The step extra key is read as "setp", spelled exactly as written here. With foot_step 1,
        // stepofDays_2 becomes 2 and the day is not yet saved.
        Intent intent = new Intent().putExtra("setp", 2).putExtra("foot_step", 1);
        read(intent, 5);
        assertEquals(2, prefs().getInt("stepofDays_2", 0));
        assertFalse(prefs().getBoolean("saveDailyTest_1", false));

        // A package with the Play services name is registered in the Robolectric package manager
        // before the completing step. The topic and event checks below run with it installed.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(playServices);
        // Subscribing to the day-1 topic first lets the test see it replaced by the day-2 topic
        // when the step completes.
        FirebaseMessaging.getInstance().subscribeToTopic("step_daily_completed_1");
        // foot_step 3 is the last step: it raises stepofDays_2 to 4, sets saveDailyTest_1 and
        // stores today's date as "lastDate".
        read(intent.putExtra("foot_step", 3), 5);
        assertEquals(4, prefs().getInt("stepofDays_2", 0));
        assertTrue(prefs().getBoolean("saveDailyTest_1", false));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), prefs().getString("lastDate", ""));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("step_daily_completed_2"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("step_daily_completed_1"));
        List<android.os.Bundle> events = FirebaseAnalytics.getInstance(context()).getLoggedEvents();
        // The most recently logged event carries the completion topic name under the content_type
        // parameter.
        assertEquals("step_daily_completed_2", events.get(events.size() - 1).getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }

    @Test
    public void nightModeAndZoomWithinBounds() {
        // The ids are the text view that zooms and the three image buttons, in the order
        // assertNightModeAndZoom takes them.
        assertNightModeAndZoom(ExerciseSpeedMeasurement.class, R.id.esmTextView1, R.id.esmImageView1,
                R.id.esmImageView2, R.id.esmImageView3);
    }

    static EsmProgressResult chart(String database) {
        // The "DataBase" extra selects which results the screen reads; for example, "FRAGMENT_FN1"
        // shows the rows stored through DatabaseHandlerFN1.
        return start(EsmProgressResult.class, new Intent().putExtra("DataBase", database));
    }

    @Test
    public void progressChartListsNewestFirstChartsAndDeletesTheSelectedRow() {
        DatabaseHandlerFN1 numbers = new DatabaseHandlerFN1(context());
        numbers.addReadingResult(new ReadingResult(5));
        numbers.addReadingResult(new ReadingResult(9));
        // A result in a different database checks that the chart shows only FN1's two rows.
        new DatabaseHandler(context()).addReadingResult(new ReadingResult(300));
        EsmProgressResult result = chart("FRAGMENT_FN1");
        TableLayout rows = (TableLayout) result.findViewById(R.id.TL1);
        assertEquals(2, rows.getChildCount());
        // The table lists the newest result (9) first, and its date starts with today's
        // yyyy/MM/dd.
        assertEquals("9", ((TextView) rows.getChildAt(0).findViewById(R.id.eprTv2)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.eprTv1)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
        assertEquals("Time (seconds)", text(result, R.id.textView2));
        List<Entry> values = ((LineChart) result.findViewById(R.id.chart)).getData().getDataSets().get(0).getYVals();
        // The chart keeps insertion order, oldest first: 5 at index 0 and then 9, the reverse of
        // the table.
        assertEquals(5f, values.get(0).getVal(), 0f);
        assertEquals(9f, values.get(1).getVal(), 0f);

        // Clicking a row selects it, and prButton1 then deletes only that row, the 9. The 5
        // remains, and the other databases are left untouched.
        rows.getChildAt(0).performClick();
        click(result, R.id.prButton1);
        assertEquals(1, rows.getChildCount());
        assertEquals(5, numbers.getAllReadingResult().get(0).getSpeed());
        assertEquals(1, numbers.getAllReadingResult().size());
        assertEquals(1, new DatabaseHandler(context()).getAllReadingResult().size());
        assertEquals(0, new DatabaseHandlerFN2(context()).getAllReadingResult().size());
    }

    @Test
    public void progressChartBackReturnsToItsExercise() {
        // Each pair holds a "DataBase" extra and the frame_container_name that back must send to
        // MainActivity.
        String[][] backs = {{"FRAGMENT_FSM", "SpeedMeasurementFragment"}, {"FRAGMENT_FN2", "findingNumbersFragment"},
                {"FRAGMENT_TD3", "TimeDifferenceFragment"}};
        for (String[] back : backs) {
            EsmProgressResult result = chart(back[0]);
            result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(back[1], nextStarted(result, MainActivity.class).getStringExtra("frame_container_name"));
        }
        // With is_step3 set, back goes to DailyTestFragment even though the database is
        // FRAGMENT_FSM.
        EsmProgressResult result = start(EsmProgressResult.class,
                new Intent().putExtra("DataBase", "FRAGMENT_FSM").putExtra("is_step3", true));
        result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("DailyTestFragment", nextStarted(result, MainActivity.class).getStringExtra("frame_container_name"));
    }
}
