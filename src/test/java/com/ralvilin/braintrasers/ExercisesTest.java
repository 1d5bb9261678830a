/*
 * Tests each exercise activity from start to end. Its timers run by advancing the main looper, and
 * the tests check the results it saves in preferences or its result databases, the dialogs it
 * shows and the screen it sends MainActivity back to through "frame_container_name". Levels and
 * question indexes are seeded in preferences first so that runs repeat exactly. leftBeforeItsEnd
 * is shared by several tests and checks that an exercise destroyed early stops its clock and
 * starts nothing later.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExercisesTest extends AppTest {

    static Intent level(int level) {
        // Exercises read their level from the "level" extra; start adds the target class.
        return new Intent().putExtra("level", level);
    }

    static String returnsTo(Activity exercise) {
        // The screen name the exercise puts on its returning intent, which fragmentFor in
        // MainActivity turns into a screen.
        return nextStarted(exercise, MainActivity.class).getStringExtra("frame_container_name");
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    // an exercise left before its end: its timer stops with it and it starts nothing more
    static void leftBeforeItsEnd(Class<? extends Activity> type, int level, int timeId) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, level(level).setClass(context(), type)).setup();
        // Five seconds in, the clock is running and shows some time.
        idle(5000);
        TextView time = (TextView) controller.get().findViewById(timeId);
        String shown = time.getText().toString();
        // After destruction its pending callbacks must not run: 40 s later the time text is the
        // same and no returning activity has been started.
        controller.pause().stop().destroy();
        idle(40000);
        assertEquals(shown, time.getText().toString());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void eyeExerciseRunsItsPatternsToTheEndAndReturns() {
        ExerciseEyeExercise exercise = start(ExerciseEyeExercise.class, level(1));
        // At 30 s the patterns are still running; by 120 s in all the exercise has finished and
        // gone back.
        idle(30000);
        assertNull(shadowOf(exercise).getNextStartedActivity());
        idle(90000);
        assertEquals("EyeExersiceFragment", returnsTo(exercise));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dailyEyeExerciseMarksStepTwoDone() {
        // the window takes focus as on a device, which gives the line exercises their width
        ExerciseEyeExercise exercise = Robolectric.buildActivity(ExerciseEyeExercise.class,
                level(103).setClass(context(), ExerciseEyeExercise.class)).setup().windowFocusChanged(true).get();
        // Ten minutes covers every pattern of the daily level; level 103 is day 3, so the return
        // asks for step 3 and stores stepofDays_3 as 3.
        idle(600000);
        Intent back = nextStarted(exercise, MainActivity.class);
        assertEquals("FragmentStep1_2_3", back.getStringExtra("frame_container_name"));
        assertEquals(3, back.getIntExtra("step", 0));
        assertEquals(3, prefs().getInt("stepofDays_3", 0));

        // on a tablet-wide screen the lines of the last passage run to the end of the text and on
        RuntimeEnvironment.setQualifiers("w700dp-h600dp");
        prefs().edit().putInt("IndexOf_step2TextSharpSplit", 1).commit();
        exercise = Robolectric.buildActivity(ExerciseEyeExercise.class,
                level(103).setClass(context(), ExerciseEyeExercise.class)).setup().windowFocusChanged(true).get();
        idle(600000);
        assertEquals("FragmentStep1_2_3", returnsTo(exercise));
    }

    @Test
    public void pathFindingRecordsTheTimeKeepsTheAverageAndShowsTheAnswer() {
        // Level 1 starts with one recorded run of 10 s, so one more run of s seconds gives an
        // average of (10 + s) / 2; for example 17 s gives 13.50.
        prefs().edit().putInt("epf_count_level_1", 1).putFloat("total_time_level_1", 10f).commit();
        // a run of the other level in between counts only towards its own average
        ExercisePathFinding other = start(ExercisePathFinding.class, level(2));
        idle(7000);
        click(other, R.id.epfButton1);
        // Only level 2's count and total change, and level 1's seeded values stay for the checks
        // below.
        assertEquals(1, prefs().getInt("epf_count_level_2", 0));
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog())
                .contains(String.format("Average time: %.02f", prefs().getFloat("total_time_level_2", 0f))));
        ExercisePathFinding exercise = start(ExercisePathFinding.class, level(1));
        idle(7000);
        // The elapsed seconds shown just before stopping are the time the exercise records.
        int seconds = Integer.parseInt(((TextView) exercise.findViewById(R.id.epfTextView3)).getText().toString());
        click(exercise, R.id.epfButton1);
        assertEquals(2, prefs().getInt("epf_count_level_1", 0));
        assertEquals(10f + seconds, prefs().getFloat("total_time_level_1", 0f), 0f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(dialog).contains("Exercise time: " + seconds + " seconds"));
        assertTrue(message(dialog).contains(String.format("Average time: %.02f", (10f + seconds) / 2)));
        // Confirming the dialog shows the solved maze.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ImageView maze = (ImageView) exercise.findViewById(R.id.epfImageView1);
        assertEquals(((ColorDrawable) exercise.getDrawable(R.drawable.maze_solve)).getColor(),
                ((ColorDrawable) maze.getDrawable()).getColor());
        click(exercise, R.id.epfButtonBack);
        assertEquals("ExercisePathFinding", returnsTo(exercise));
        leftBeforeItsEnd(ExercisePathFinding.class, 1, R.id.epfTextView3);
    }

    @Test
    public void pathFindingDialogsDoWhatTheirItemsSay() {
        ExercisePathFinding exercise = start(ExercisePathFinding.class, level(2));
        int solved = ((ColorDrawable) exercise.getDrawable(R.drawable.maze_solve)).getColor();
        // The dialog offers three items: the second shows the solution, the third returns to the
        // path finding screen, and the first finishes this activity and starts the same level
        // again.
        exercise.ShowIDontFindAlert("");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(solved, ((ColorDrawable) ((ImageView) exercise.findViewById(R.id.epfImageView1)).getDrawable()).getColor());
        exercise.ShowIDontFindAlert("");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("ExercisePathFinding", returnsTo(exercise));
        exercise.ShowIDontFindAlert("");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(exercise.isFinishing());
        assertEquals(2, nextStarted(exercise, ExercisePathFinding.class).getIntExtra("level", 0));

        exercise = start(ExercisePathFinding.class, level(1));
        // In the answer dialog the left button returns to the path finding screen and the right
        // one restarts the exercise.
        exercise.ShowAnswerWasTrueAlert(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.md1ButtonL).performClick();
        assertEquals("ExercisePathFinding", returnsTo(exercise));
        dialog.findViewById(R.id.md1ButtonR).performClick();
        assertTrue(exercise.isFinishing());
        nextStarted(exercise, ExercisePathFinding.class);
    }

    // the numbers laid out after the countdown
    static Set<String> numbers(ExerciseFindingNumbers exercise) {
        ViewGroup board = (ViewGroup) exercise.findViewById(R.id.efnRL);
        Set<String> numbers = new HashSet<String>();
        // The board's first four children are not numbers, so the scan starts at index 4.
        for (int i = 4; i < board.getChildCount(); i++) {
            numbers.add(((TextView) board.getChildAt(i)).getText().toString());
        }
        return numbers;
    }

    @Test
    public void findingNumbersLaysOutTheNumbersAndStoresTheTimePerLevel() {
        // Level n lays out each number from 1 to 20 × n exactly once: 20 numbers at level 1 and 40
        // at level 2.
        for (int level = 1; level <= 2; level++) {
            ExerciseFindingNumbers exercise = start(ExerciseFindingNumbers.class, level(level));
            // Six seconds covers the countdown before the board fills.
            idle(6000);
            Set<String> expected = new HashSet<String>();
            for (int n = 1; n <= 20 * level; n++) {
                expected.add(String.valueOf(n));
            }
            assertEquals(expected, numbers(exercise));
            int seconds = Integer.parseInt(((TextView) exercise.findViewById(R.id.efnTextView3)).getText().toString());
            click(exercise, R.id.efnButton1);
            // Each level keeps its results in a database of its own.
            DatabaseHandler results = level == 1 ? new DatabaseHandlerFN1(context()) : new DatabaseHandlerFN2(context());
            assertEquals(1, results.getAllReadingResult().size());
            assertEquals(seconds, results.getAllReadingResult().get(0).getSpeed());
            assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("Finding time: " + seconds + " seconds"));
            // Pressing the same button again leaves for the finding numbers screen.
            click(exercise, R.id.efnButton1);
            assertEquals("findingNumbersFragment", returnsTo(exercise));
        }
        leftBeforeItsEnd(ExerciseFindingNumbers.class, 1, R.id.efnTextView3);
    }

    static ExerciseTimeDifference timeDifference(int level) {
        // Both question indexes start at 0, so a given level always asks the same first questions.
        prefs().edit().putInt("IndexOfTimeDiff_" + level, 0).putInt("IndexOfAnswerNumber", 0).commit();
        ExerciseTimeDifference exercise = start(ExerciseTimeDifference.class, level(level));
        // Three seconds let the first question appear.
        idle(3000);
        return exercise;
    }

    @Test
    public void timeDifferenceCountsAnswersAndStoresTheScoreAfterThirtySeconds() {
        ExerciseTimeDifference exercise = timeDifference(1);
        // the first questions differ by 2, 1 and 2 hours: the first button holds the answer
        assertEquals("2", ((TextView) exercise.findViewById(R.id.etdTextView1)).getText().toString());
        // Two right answers and one wrong one: the score is right minus wrong, 2 − 1 = 1.
        click(exercise, R.id.etdButton1);
        click(exercise, R.id.etdButton1);
        click(exercise, R.id.etdButton2);
        // Past its 30 s limit the exercise ends by itself and stores the score.
        idle(31000);
        List<ReadingResult> scores = new DatabaseHandlerTD1(context()).getAllReadingResult();
        assertEquals(1, scores.size());
        assertEquals(1, scores.get(0).getSpeed());
        String result = message(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(result, result.contains("Correct answers 2\nWrong answers 1\nScore 1"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("TimeDifferenceFragment", returnsTo(exercise));
        // Level 2, left early, stores nothing in its own database.
        leftBeforeItsEnd(ExerciseTimeDifference.class, 2, R.id.etdTextViewTime);
        assertEquals(0, new DatabaseHandlerTD2(context()).getAllReadingResult().size());
    }

    @Test
    public void timeDifferenceScoreNeverFallsBelowZero() {
        ExerciseTimeDifference exercise = timeDifference(3);
        // at level 3 the first question differs by 9 hours, shown on the third button
        assertEquals("9", ((TextView) exercise.findViewById(R.id.etdTextView3)).getText().toString());
        // One wrong answer would make 0 − 1 = −1, but the stored score is held at 0. Level 1's
        // database stays empty because each level writes only its own.
        click(exercise, R.id.etdButton1);
        idle(31000);
        assertEquals(0, new DatabaseHandlerTD3(context()).getAllReadingResult().get(0).getSpeed());
        assertEquals(0, new DatabaseHandlerTD1(context()).getAllReadingResult().size());
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("Wrong answers 1\nScore 0"));
    }

    // the words shown, and how many of the 17 places show one
    static String[] words(ExerciseVisionSpeed exercise) {
        ViewGroup board = (ViewGroup) exercise.findViewById(R.id.evmRelativeLayout1);
        String[] words = new String[17];
        for (int i = 0; i < 17; i++) {
            // The board's first three children are not word places, so the 17 word views are
            // children 3 to 19.
            TextView word = (TextView) board.getChildAt(3 + i);
            words[i] = word.getVisibility() == View.VISIBLE ? word.getText().toString() : null;
        }
        return words;
    }

    static int shownCount(String[] words) {
        int shown = 0;
        for (String word : words) {
            shown += word == null ? 0 : 1;
        }
        return shown;
    }

    @Test
    public void visionSpanShowsItsLevelsWordsChangesThemAndReturns() {
        ExerciseVisionSpeed exercise = start(ExerciseVisionSpeed.class, level(1));
        // Nothing shows before the start delay.
        assertEquals(0, shownCount(words(exercise)));
        idle(3000);
        String[] first = words(exercise);
        // Level 1 shows 9 words, level 2 shows 13 and level 3 fills all 17 places.
        assertEquals(9, shownCount(first));
        idle(5500);
        // After another 5.5 s the words have changed at least once.
        assertNotEquals(Arrays.asList(first), Arrays.asList(words(exercise)));
        // By 34.5 s in all (3 + 5.5 + 26) the run has ended and returned to the vision span
        // screen.
        idle(26000);
        assertEquals("ExerciseVisionSpeed", returnsTo(exercise));
        leftBeforeItsEnd(ExerciseVisionSpeed.class, 1, R.id.evsTextView19);

        for (int level = 2; level <= 3; level++) {
            exercise = start(ExerciseVisionSpeed.class, level(level));
            idle(3000);
            assertEquals(level == 2 ? 13 : 17, shownCount(words(exercise)));
        }
    }

    static String back(Activity exercise) {
        // The back key on an exercise starts MainActivity with the screen to return to named in
        // the extra.
        exercise.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return returnsTo(exercise);
    }

    @Test
    public void backKeyReturnsToTheExercisesScreen() {
        assertEquals("SpeedMeasurementFragment", back(start(ExerciseSpeedMeasurement.class, new Intent())));
        // With a day under "setp" the back key returns to the step screen instead; in the same way
        // eye exercise level 105 returns there, while level 2 returns to the eye exercises screen.
        assertEquals("FragmentStep1_2_3", back(start(ExerciseSpeedMeasurement.class, new Intent().putExtra("setp", 5))));
        assertEquals("EyeExersiceFragment", back(start(ExerciseEyeExercise.class, level(2))));
        assertEquals("FragmentStep1_2_3", back(start(ExerciseEyeExercise.class, level(105))));
        assertEquals("ExercisePathFinding", back(start(ExercisePathFinding.class, level(1))));
        assertEquals("TimeDifferenceFragment", back(start(ExerciseTimeDifference.class, level(1))));
        assertEquals("ExerciseVisionSpeed", back(start(ExerciseVisionSpeed.class, level(1))));
    }
}
