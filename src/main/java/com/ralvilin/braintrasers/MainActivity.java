/*
 * Hosts every screen of the app in one frame container and swaps fragments in and out of it. On a
 * fresh start it reads the launching intent's "frame_container_name" extra to pick the screen that
 * an exercise or chart returns to, and falls back to the home screen. The options menu and the
 * back key swap in other screens or launch other activities. The static helpers are shared by
 * fragments and other activities. setACTitle reaches the action bar through mainActivity, which
 * onCreate stores, so it needs an activity to have been created first.
 */
package com.ralvilin.braintrasers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class MainActivity extends Activity {

    // full-version purchase; no store is wired in, so it stays false
    public static boolean mIsPremium = false;

    /**
     * Names the exercise families that FragmentTemplate31 is built for; fragmentFor maps each
     * returning name to one of them.
     */
    public enum MAIN_FRAG_NAME {
        FRAGMENT_EYE_EXERCISES, FRAGMENT_PATH_FINDING, FRAGMENT_FINDINGNUMBERS, FRAGMENT_TIME_DIFFERENCE, FRAGMENT_VISION_SPEED
    }

    public enum EYE_EXERCISE_STATE {
        LR, UD, INFINITE, ZIG_ZAG, EXPAND_CIRCLE, EXPAND_RECT, PICTURES, ONE_LINE, TOW_LINE, THREE_LINE, FOR_LINE, THREE_WORD, VISION_SPEED
    }

    /**
     * Holds the most recently created activity so the static setACTitle can reach its action bar;
     * each onCreate overwrites it.
     */
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        // Only on a first launch: after a recreation the fragment manager restores the shown
        // fragment itself, and replacing it here would discard that restored screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentFor(getIntent())).commit();
        }
    }

    // the screen that an exercise or the progress chart returns to
    private Fragment fragmentFor(Intent intent) {
        // An absent name and an unknown name both lead to the home screen.
        String frameContainerName = intent.getStringExtra("frame_container_name");
        if (frameContainerName == null) {
            return new HomeFragment();
        }
        switch (frameContainerName) {
            case "DailyTestFragment":
                return new FragmentDailyTest();
            case "SpeedMeasurementFragment":
                return new SpeedMeasurementFragment();
            case "FragmentStep1_2_3":
                // The step number defaults to 1 when the extra is missing; with step 4 the
                // screen's title becomes "Step 4".
                return FragmentStep1_2_3.newInstance(intent.getIntExtra("step", 1));
            case "EyeExersiceFragment":
                // The second argument differs per family: true for eye exercises, time difference
                // and vision speed, false for path finding and finding numbers.
                return FragmentTemplate31.newInstance(MAIN_FRAG_NAME.FRAGMENT_EYE_EXERCISES, true);
            case "ExercisePathFinding":
                return FragmentTemplate31.newInstance(MAIN_FRAG_NAME.FRAGMENT_PATH_FINDING, false);
            case "findingNumbersFragment":
                return FragmentTemplate31.newInstance(MAIN_FRAG_NAME.FRAGMENT_FINDINGNUMBERS, false);
            case "TimeDifferenceFragment":
                return FragmentTemplate31.newInstance(MAIN_FRAG_NAME.FRAGMENT_TIME_DIFFERENCE, true);
            case "ExerciseVisionSpeed":
                return FragmentTemplate31.newInstance(MAIN_FRAG_NAME.FRAGMENT_VISION_SPEED, true);
            default:
                return new HomeFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the selection; any other item falls through to
        // the framework.
        switch (item.getItemId()) {
            case R.id.menu_notes:
                // Notes replace the current fragment in place, while guide, references and about
                // open their own activities on top.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentRalviLinNotes()).commit();
                return true;
            case R.id.menu_guide:
                startActivity(new Intent(this, ActivityGuide.class));
                return true;
            case R.id.menu_references:
                startActivity(new Intent(this, ActivityRefrence.class));
                return true;
            case R.id.menu_about:
                startActivity(new Intent(this, ActivityAboutUs.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats of a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_container);
            // From home, back leaves the app; from any other screen it goes straight home, so back
            // never walks a deeper history.
            if (fragment instanceof HomeFragment) {
                finish();
            } else {
                // The step screen is told before it is replaced so it can stop its own timed work,
                // such as a blinking footprint.
                if (fragment instanceof FragmentStep1_2_3) {
                    ((FragmentStep1_2_3) fragment).BackPressed();
                }
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();
            }
            // Consumed so the framework does not also finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void setACTitle(String title) {
        ActionBar actionBar = mainActivity.getActionBar();
        if (actionBar != null) {
            // The title passes through PersianReshape before it is shown.
            actionBar.setTitle(PersianReshape.reshape(title));
        }
    }

    public static float dipToPixels(Context context, float dipValue) {
        // Converts density-independent pixels with the context's display metrics; for example 10
        // dip on a screen of density 2.0 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static void setAlertDialogcolorAndTitle(Context context, Dialog dialog) {
        // Looks up the platform's own alert title view by its resource name; when the dialog has
        // no such view the colour is left unchanged.
        TextView title = (TextView) dialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null) {
            title.setTextColor(context.getResources().getColor(R.color.green1));
        }
    }

    public static boolean checkPlayServices(Context context) {
        try {
            // Only checks that the package com.google.android.gms is installed; a missing package
            // returns false instead of throwing.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
