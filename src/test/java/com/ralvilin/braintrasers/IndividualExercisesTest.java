/*
 * Checks the individual exercises menu reached from the main screen. Each exercise button opens
 * the same FragmentTemplate31 guide page, with a title, guide text and level buttons. Those
 * buttons start the matching exercise activity with a "level" extra. guidePage does the shared
 * navigation and confirms the guide is showing before it returns the activity. The premium checks
 * flip the static MainActivity.mIsPremium flag partway through a test, so the order of steps in
 * those tests matters.
 */
package com.ralvilin.braintrasers;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndividualExercisesTest extends AppTest {

    /**
     * The list title is asserted before the exercise button is clicked, so a wrong turn from
     * Button08 fails here rather than as a confusing fragment mismatch.
     */
    static MainActivity guidePage(int button) {
        MainActivity activity = startMain();
        click(activity, R.id.Button08);
        assertEquals("Individual exercises", title(activity));
        click(activity, button);
        assertTrue(shown(activity) instanceof FragmentTemplate31);
        return activity;
    }

    @Test
    public void eachExerciseOpensItsGuideAndLevelOneStartsIt() {
        // Each row holds the exercise button id, the expected title, the guide text resource and
        // the exercise activity class; the loop reads them back by index and casts them.
        Object[][] exercises = {
                {R.id.ieButton1, "Eye exercises", R.string.fee_text, ExerciseEyeExercise.class},
                {R.id.ieButton2, "Path finding", R.string.fpf_text, ExercisePathFinding.class},
                {R.id.ieButton3, "Finding numbers", R.string.ffn_text, ExerciseFindingNumbers.class},
                {R.id.ieButton4, "Time difference", R.string.ftd_text, ExerciseTimeDifference.class}};
        for (Object[] exercise : exercises) {
            // A fresh main activity for each row keeps one exercise's guide from carrying into the
            // next.
            MainActivity activity = guidePage((Integer) exercise[0]);
            assertEquals(exercise[1], title(activity));
            assertEquals(activity.getString((Integer) exercise[2]),
                    ((TextView) activity.findViewById(R.id.ft31TextView4)).getText().toString());
            assertEquals("Level 1", ((TextView) activity.findViewById(R.id.ft31TextView1)).getText().toString());
            click(activity, R.id.ft31Button1);
            // With a default of 0, a missing "level" extra fails the comparison with 1 instead of
            // passing quietly.
            assertEquals(1, nextStarted(activity, (Class<?>) exercise[3]).getIntExtra("level", 0));
        }
    }

    @Test
    public void higherLevelsAndVisionSpanNeedTheFullVersion() {
        MainActivity activity = guidePage(R.id.ieButton1);
        click(activity, R.id.ft31Button2);
        assertEquals("Buy the full version to activate this", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ft31Button3);
        // A null next-started activity proves the locked level-3 button launched nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The flag is static, so the following clicks on the same guide page see it without
        // reopening the page.
        MainActivity.mIsPremium = true;
        click(activity, R.id.ft31Button2);
        assertEquals(2, nextStarted(activity, ExerciseEyeExercise.class).getIntExtra("level", 0));
        click(activity, R.id.ft31Button3);
        assertEquals(3, nextStarted(activity, ExerciseEyeExercise.class).getIntExtra("level", 0));

        // The flag is reset before the vision span part so that ieButton5 is first tried while
        // locked.
        MainActivity.mIsPremium = false;
        activity = startMain();
        click(activity, R.id.Button08);
        click(activity, R.id.ieButton5);
        assertEquals("Buy the full version to activate this", ShadowToast.getTextOfLatestToast());
        // While locked, vision span only shows the toast and leaves the list in place instead of
        // opening a guide.
        assertFalse(shown(activity) instanceof FragmentTemplate31);
        MainActivity.mIsPremium = true;
        click(activity, R.id.ieButton5);
        assertEquals("Vision span", title(activity));
        click(activity, R.id.ft31Button3);
        assertEquals(3, nextStarted(activity, ExerciseVisionSpeed.class).getIntExtra("level", 0));
    }

    @Test
    public void onlyExercisesWithAThirdLevelShowItsButton() {
        MainActivity activity = guidePage(R.id.ieButton2);
        // Path finding has no third level: its frame counts as hidden whether it is gone or
        // invisible, and the button is disabled so it cannot start a level 3.
        assertTrue(activity.findViewById(R.id.ft31FrameLayout3).getVisibility() != View.VISIBLE);
        assertFalse(activity.findViewById(R.id.ft31Button3).isEnabled());
        // Time difference is the counter-case, where the third level is shown and enabled.
        activity = guidePage(R.id.ieButton4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ft31FrameLayout3).getVisibility());
        assertTrue(activity.findViewById(R.id.ft31Button3).isEnabled());
    }
}
