/*
 * Tests the daily programme: the screen of twelve days, the rules that unlock a day, and each
 * day's step screen, whose footprints launch the exercises in order. Progress is seeded straight
 * into the shared preferences. daysDone marks how many days are complete and the date of the last
 * one, and "stepofDays_<day>" says how far a day's steps have gone. Each test reads the result
 * back through the colours of the day and footprint images, toasts, titles and the intents started
 * next.
 */
package com.ralvilin.braintrasers;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyTest extends AppTest {

    static MainActivity dailyTest() {
        MainActivity activity = startMain();
        // Button07 on the home screen opens the daily test.
        click(activity, R.id.Button07);
        assertTrue(shown(activity) instanceof FragmentDailyTest);
        return activity;
    }

    static void daysDone(int days, String lastDate) {
        // All twelve day flags are written and the first `days` of them are true; for example
        // daysDone(1, ...) marks only saveDailyTest_0 as complete.
        prefs().edit().putInt("saveDailyTest_size", 12).putString("lastDate", lastDate).commit();
        for (int i = 0; i < 12; i++) {
            prefs().edit().putBoolean("saveDailyTest_" + i, i < days).commit();
        }
    }

    // a day's flat colour or a footprint's shape colour
    static int colour(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Flat colours come from a ColorDrawable and shape colours from a GradientDrawable; any
        // other drawable fails the cast.
        return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                : ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void dayOneOpensItsStepsAndDoneDaysShowComplete() {
        daysDone(1, "2020/05/01");
        MainActivity activity = dailyTest();
        int complete = colour((ImageView) activity.findViewById(R.id.fdtImageView1));
        // Day 2 is not complete, so its colour must differ from day 1's.
        assertTrue(complete != colour((ImageView) activity.findViewById(R.id.fdtImageView2)));
        assertEquals(complete, ((ColorDrawable) activity.getDrawable(R.drawable.day_complete)).getColor());
        click(activity, R.id.fdtImageView1);
        assertTrue(shown(activity) instanceof FragmentStep1_2_3);
        assertEquals("Step 1", title(activity));
    }

    @Test
    public void laterDaysNeedTheFullVersionThePreviousDayAndANewDate() {
        daysDone(1, "2020/05/01");
        MainActivity activity = dailyTest();
        click(activity, R.id.fdtImageView2);
        // Without the full version every day after the first is refused.
        assertEquals("Buy the full version to activate this", ShadowToast.getTextOfLatestToast());
        MainActivity.mIsPremium = true;
        click(activity, R.id.fdtImageView3);
        // Even with the full version, day 3 is refused while day 2 is unfinished, and the daily
        // screen stays.
        assertEquals("Finish the previous day first", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof FragmentDailyTest);
        click(activity, R.id.fdtImageView2);
        assertEquals("Step 2", title(activity));

        // With today as the last date, the next day must wait even though day 1 is done.
        daysDone(1, new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
        activity = dailyTest();
        click(activity, R.id.fdtImageView2);
        assertEquals("Come back tomorrow for the next day", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof FragmentDailyTest);
    }

    static Intent stepIntent(int step) {
        return new Intent(context(), MainActivity.class).putExtra("frame_container_name", "FragmentStep1_2_3").putExtra("step", step);
    }

    static MainActivity step(int step) {
        return startMain(stepIntent(step));
    }

    // whether the footprint changes its image within one blink, once what is due now has run
    static boolean blinks(ImageView footprint) {
        idle(0);
        int before = colour(footprint);
        // 750 ms covers one blink, so an unchanged colour after it means nothing is blinking.
        idle(750);
        return before != colour(footprint);
    }

    @Test
    public void footprintsStartTheDaysExercisesInOrder() {
        // Kept as a controller so the test can pause and resume the same activity, as happens when
        // an exercise started from it finishes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, stepIntent(2)).setup();
        MainActivity activity = controller.get();
        idle(0);
        click(activity, R.id.fs123Button1);
        Intent speed = nextStarted(activity, ExerciseSpeedMeasurement.class);
        // The exercise gets the day under the key "setp" and the footprint under "foot_step",
        // spelled exactly as the app spells them.
        assertEquals(2, speed.getIntExtra("setp", 0));
        assertEquals(1, speed.getIntExtra("foot_step", 0));
        click(activity, R.id.fs123Button2);
        // For day 2 the second footprint starts the eye exercise at level 102.
        assertEquals(102, nextStarted(activity, ExerciseEyeExercise.class).getIntExtra("level", 0));
        click(activity, R.id.fs123Button3);
        // The third footprint stays closed until step 2 is done; the toast text is matched
        // character for character.
        assertEquals("Second step hsa not taken compeletely!", ShadowToast.getTextOfLatestToast());

        // back on the same screen after the eye exercise marked step 2 done: the third footprint opens and blinks
        controller.pause();
        // Written while paused, so the resume reads the new progress as it would after the eye
        // exercise returns.
        prefs().edit().putInt("stepofDays_2", 3).commit();
        controller.resume();
        click(activity, R.id.fs123Button3);
        assertEquals(3, nextStarted(activity, ExerciseSpeedMeasurement.class).getIntExtra("foot_step", 0));
        // A pause and resume refresh the screen after the third exercise starts, and the image the
        // test calls third then blinks.
        controller.pause().resume();
        ImageView third = (ImageView) activity.findViewById(R.id.fs123ImageView1);
        assertTrue(blinks(third));
        // another screen replaces the steps: the blinking stops with them
        shadowOf(activity).clickMenuItem(R.id.menu_notes);
        idle(0);
        assertTrue(shown(activity) instanceof FragmentRalviLinNotes);
        assertFalse(blinks(third));

        // A freshly started step screen for day 2 also reads the stored progress, so its third
        // footprint opens at once.
        activity = step(2);
        click(activity, R.id.fs123Button3);
        speed = nextStarted(activity, ExerciseSpeedMeasurement.class);
        assertEquals(2, speed.getIntExtra("setp", 0));
        assertEquals(3, speed.getIntExtra("foot_step", 0));
    }
}
