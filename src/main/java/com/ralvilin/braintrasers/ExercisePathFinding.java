/*
 * An Android screen runs a timed path-finding puzzle. onCreate picks a random puzzle image, from
 * one resource array for level 1 and another for any other level, and keeps it hidden while a
 * handler-driven runnable counts down "2", "1". The runnable then reveals the images and ticks a
 * seconds counter until the player presses the done button. The click handler stops the ticker,
 * stores a per-level attempt count and a cumulative time in shared preferences, and opens a
 * results dialog with this time and the running average. From that dialog the player can swap in
 * the solution image at the same index r1, or go back to MainActivity.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class ExercisePathFinding extends Activity {

    private FrameLayout epfFrameLayout1;
    private LinearLayout epfLinearLayout1, epfLinearLayout2;
    private TextView epfTextView1, epfTextView2, epfTextView3;
    private ImageView epfImageView1, epfImageView2, epfImageView3, epfImageView4;
    private Button epfButton1, epfButtonBack;

    /**
     * elapsedSeconds goes up by one per runnable tick; the first three ticks are the countdown, so
     * solve time is elapsedSeconds - 3. findingTime keeps 1000 until an answer sets it. r1 is the
     * chosen puzzle index and is reused later to pick the matching solution image.
     */
    private int elapsedSeconds = 0, findingTime = 1000, level = 1, speedPerMinutes, r1;
    /**
     * Set once the done button is handled; it stops the ticker from re-posting itself and blocks a
     * second recording of the same attempt.
     */
    private boolean iAnswer = false;
    /**
     * The level totals are loaded from and written back to prefs on answer; average_time is
     * computed there and read later by ShowIFindAlert.
     */
    private float total_time_level_1, total_time_level_2, average_time;

    /**
     * Puzzle images are taken from the _2 arrays for any level other than 1, and solution images
     * come from the matching solve array at the same index r1. All four are recycled in onDestroy.
     */
    private TypedArray pathFindingImages, pathFindingImages_2;
    private TypedArray pathFindingSolveImages, pathFindingSolveImages_2;

    /**
     * runnable holds the ticker once it first runs, so the done button can remove it from h.
     */
    private Handler h = new Handler();
    private Runnable runnable;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_path_finding);


        // A missing "level" extra defaults to level 1.
        level = getIntent().getIntExtra("level", 1);

        // Keeps the display awake while the player is being timed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        epfFrameLayout1 = (FrameLayout) findViewById(R.id.epfFrameLayout1);
        epfLinearLayout1 = (LinearLayout) findViewById(R.id.epfLinearLayout1);
        epfLinearLayout2 = (LinearLayout) findViewById(R.id.epfLinearLayout2);
        epfTextView1 = (TextView) findViewById(R.id.epfTextView1);
        epfTextView2 = (TextView) findViewById(R.id.epfTextView2);
        epfTextView3 = (TextView) findViewById(R.id.epfTextView3);
        epfImageView1 = (ImageView) findViewById(R.id.epfImageView1);
        epfImageView2 = (ImageView) findViewById(R.id.epfImageView2);
        epfImageView3 = (ImageView) findViewById(R.id.epfImageView3);
        epfImageView4 = (ImageView) findViewById(R.id.epfImageView4);
        epfButton1 = (Button) findViewById(R.id.epfButton1);
        epfButtonBack = (Button) findViewById(R.id.epfButtonBack);

        epfImageView1.setOnClickListener(btnOnClickListener);
        epfImageView2.setOnClickListener(btnOnClickListener);
        epfImageView3.setOnClickListener(btnOnClickListener);
        epfButton1.setOnClickListener(btnOnClickListener);
        epfButtonBack.setOnClickListener(btnOnClickListener);

        // The touch listener returns false, so it never consumes events and image clicks still
        // reach btnOnClickListener, which has no case for the image ids.
        epfImageView1.setOnTouchListener(btnOnTouchListener);
        epfImageView2.setOnTouchListener(btnOnTouchListener);
        epfImageView3.setOnTouchListener(btnOnTouchListener);
        epfButton1.setOnClickListener(btnOnClickListener);
        epfButtonBack.setOnClickListener(btnOnClickListener);

        pathFindingImages = getResources().obtainTypedArray(R.array.path_finding_images);
        pathFindingImages_2 = getResources().obtainTypedArray(R.array.path_finding_images_2);

        pathFindingSolveImages = getResources().obtainTypedArray(R.array.path_finding_solve_images);
        pathFindingSolveImages_2 = getResources().obtainTypedArray(R.array.path_finding_solve_images_2);

        if (level == 1) {
            // nextInt(n) yields 0 to n-1, e.g. 0..9 for ten images, and throws
            // IllegalArgumentException if the array is empty. getResourceId returns -1 for an
            // entry that is not a resource.
            r1 = new Random().nextInt(pathFindingImages.length());
            if (r1 < pathFindingImages.length())
                epfImageView1.setImageResource(pathFindingImages.getResourceId(r1, -1));
            else {
                r1 = 0;
                epfImageView1.setImageResource(pathFindingImages.getResourceId(r1, -1));
            }
        } else {
            r1 = new Random().nextInt(pathFindingImages_2.length());
            if (r1 < pathFindingImages_2.length())
                epfImageView1.setImageResource(pathFindingImages_2.getResourceId(r1, -1));
            else {
                r1 = 0;
                epfImageView1.setImageResource(pathFindingImages_2.getResourceId(r1, -1));
            }
        }

        // inject Fonts

        Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Bold.otf");
        Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Light.otf");

        epfTextView1.setTypeface(SourceSansPro_Light);
        epfTextView2.setTypeface(SourceSansPro_Bold);
        epfTextView3.setTypeface(SourceSansPro_Light);

        epfButton1.setTypeface(SourceSansPro_Bold);
        epfButtonBack.setTypeface(SourceSansPro_Bold);

        epfTextView2.setText(getResources().getString(R.string.masiryabi));

        // Images stay hidden and both buttons disabled during the countdown, so the player can
        // neither study the maze nor answer early.
        epfImageView1.setVisibility(View.INVISIBLE);
        epfImageView2.setVisibility(View.INVISIBLE);
        epfImageView3.setVisibility(View.INVISIBLE);


        epfButton1.setEnabled(false);
        epfButtonBack.setEnabled(false);

        // Layout1 is shown while playing and layout2 after an answer.
        epfLinearLayout1.setVisibility(View.VISIBLE);
        epfLinearLayout2.setVisibility(View.INVISIBLE);

        // Holds per-level attempt counts under "epf_count_level_<level>" and the cumulative times.
        prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The first tick fires one second after onCreate; each tick schedules the next itself.
        h.postDelayed(new Runnable() {

            private long time = 0;

            @Override
            public void run() {

                // Saved so removeCallbacks in the click handler can cancel this exact runnable;
                // the done button is disabled until tick 3, by which time this is set.
                runnable = this;

                time += 1000;
                elapsedSeconds++;

                // Each tick re-posts exactly once: the switch handles ticks 1 to 3, and the if
                // below handles tick 4 onward. Tick 3 reveals the images and enables the done
                // button.
                switch (elapsedSeconds) {
                    case 1:
                        epfTextView1.setText("2");
                        h.postDelayed(this, 1000);
                        break;
                    case 2:
                        epfTextView1.setText("1");
                        h.postDelayed(this, 1000);
                        break;
                    case 3:
                        epfButton1.setEnabled(true);
                        epfImageView1.setVisibility(View.VISIBLE);
                        epfImageView2.setVisibility(View.VISIBLE);
                        epfImageView3.setVisibility(View.VISIBLE);
                        epfTextView1.setVisibility(View.INVISIBLE);
                        h.postDelayed(this, 1000);
                        break;
                    default:
                        break;
                }

                // From tick 4 on, the shown counter is elapsedSeconds - 3, e.g. tick 5 shows 2.
                // Re-posting stops once iAnswer is true.
                if (elapsedSeconds >= 4)
                    if (!iAnswer) {
                        epfTextView3.setText(String.valueOf(elapsedSeconds - 3));
                        h.postDelayed(this, 1000);
                    }

            }
        }, 1000);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        public void onClick(View btnPressed) {
            switch (btnPressed.getId()) {

                case R.id.epfButton1:
                    // Cancels the pending tick first, so elapsedSeconds is frozen at the value
                    // read next.
                    h.removeCallbacks(runnable);

                    if (!iAnswer) {

                        // Matches the counter on screen, e.g. pressed after tick 10 gives 10 - 3 =
                        // 7 seconds.
                        findingTime = elapsedSeconds - 3;

                        iAnswer = true;

                        // The count is incremented before it is used as a divisor below, so the
                        // divisor is at least 1.
                        int epf_count = prefs.getInt("epf_count_level_" + level, 0);
                        epf_count++;
                        prefsEditor.putInt("epf_count_level_" + level, epf_count).commit();

                        // The average is the stored total plus this time, divided by the new
                        // count, e.g. total 20 + 7 = 27 over 3 attempts gives 9.0. commit() writes
                        // synchronously.
                        if (level == 1) {
                            total_time_level_1 = prefs.getFloat("total_time_level_1", 0f);
                            total_time_level_1 = total_time_level_1 + findingTime;
                            average_time = total_time_level_1 / epf_count;
                            prefsEditor.putFloat("total_time_level_1", total_time_level_1).commit();
                        } else {
                            total_time_level_2 = prefs.getFloat("total_time_level_2", 0f);
                            total_time_level_2 = total_time_level_2 + findingTime;
                            average_time = total_time_level_2 / epf_count;
                            prefsEditor.putFloat("total_time_level_2", total_time_level_2).commit();
                        }

                        // show() does not block, so the layout and button changes below run
                        // immediately while the dialog is open.
                        ShowIFindAlert("");

                        epfLinearLayout1.setVisibility(View.INVISIBLE);
                        epfLinearLayout2.setVisibility(View.VISIBLE);

                        epfButton1.setEnabled(false);
                        epfButtonBack.setEnabled(true);
                    }
                    break;

                // NEW_TASK with CLEAR_TOP brings an existing MainActivity in the task to the front
                // and closes activities above it. The extra tells it which screen the user came
                // from.
                case R.id.epfButtonBack:

                    Intent myIntent = new Intent(ExercisePathFinding.this, MainActivity.class);
                    myIntent.putExtra("frame_container_name", "ExercisePathFinding");
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ExercisePathFinding.this.startActivity(myIntent);

                    break;
            }

        }
    };

    /**
     * Only epfImageView1 is matched, and its inner switch does nothing for any action; returning
     * false leaves the event unconsumed.
     */
    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View btnPressed, MotionEvent ev) {

            switch (btnPressed.getId()) {

                case R.id.epfImageView1:

                    switch (ev.getAction()) {
                        default:
                            break;
                    }
                    break;
            }

            return false;
        }
    };

    /**
     * Builds the results dialog; provider is prefixed to the title and message, and the click
     * handler passes "". Persian strings go through PersianReshape before display. findingTime
     * prints as an integer and average_time with two decimals, e.g. 9.0 becomes "9.00".
     */
    public void ShowIFindAlert(String provider) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(provider + PersianReshape.reshape(getResources().getString(R.string.natayej)));

        String findingTime_FormattedText = String.format("%d", findingTime);

        String average_time_FormattedText = String.format("%.02f", average_time);

        // Setting Dialog Message
        alertDialog.setMessage(provider + PersianReshape.reshape(getResources().getString(R.string.zaman_tamrin)) + " " + findingTime_FormattedText + " " + PersianReshape.reshape(getResources().getString(R.string.sanieh)) + "\n" + PersianReshape.reshape(getResources().getString(R.string.miangin_zaman_tamrin)) + " " + average_time_FormattedText + " " + PersianReshape.reshape(getResources().getString(R.string.sanieh)));

        // Setting Positive Button: show the solution
        alertDialog.setPositiveButton(PersianReshape.reshape(getResources().getString(R.string.moshahedeh_javab)),
                new DialogInterface.OnClickListener() {
                    // Replaces the puzzle with its solution, chosen from the array that matches
                    // the level and indexed by the same r1.
                    public void onClick(DialogInterface dialog, int which) {

                        if (level == 1)
                            epfImageView1.setImageResource(pathFindingSolveImages.getResourceId(r1, -1));
                        else
                            epfImageView1.setImageResource(pathFindingSolveImages_2.getResourceId(r1, -1));

                        epfImageView2.setVisibility(View.VISIBLE);
                        epfImageView3.setVisibility(View.VISIBLE);

                        epfLinearLayout1.setVisibility(View.INVISIBLE);
                        epfLinearLayout2.setVisibility(View.VISIBLE);

                        epfButton1.setEnabled(false);
                        epfButtonBack.setEnabled(true);
                    }
                });

        // Setting Negative Button: go back
        alertDialog.setNegativeButton(PersianReshape.reshape(getResources().getString(R.string.bazgasht)),
                new DialogInterface.OnClickListener() {
                    // Goes back to MainActivity with the same extra and flags as the back button.
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(ExercisePathFinding.this, MainActivity.class);
                        myIntent.putExtra("frame_container_name", "ExercisePathFinding");
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ExercisePathFinding.this.startActivity(myIntent);
                    }
                });

        // Showing Alert Message
        final AlertDialog alert = alertDialog.show();
        ((Button) alert.findViewById(android.R.id.button1)).setBackgroundResource(R.drawable.alert_bg);
        ((Button) alert.findViewById(android.R.id.button2)).setBackgroundResource(R.drawable.alert_bg);
        // Further styling of the shown dialog is handled by MainActivity.
        MainActivity.setAlertDialogcolorAndTitle(this, alert);
    }

    /**
     * Offers a list dialog whose item index arrives as which: 0 restarts, 1 shows the solution, 2
     * returns to MainActivity.
     */
    public void ShowIDontFindAlert(String provider) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(provider + PersianReshape.reshape("You don't find answer!"));

        CharSequence listItems[] = {PersianReshape.reshape("Again"), PersianReshape.reshape("See"), PersianReshape.reshape("Back")};

        alertDialog.setItems(listItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Log.i("SR", "000");

                        // Restarts by finishing and relaunching with the same intent, so the level
                        // extra is kept and the new instance starts with fresh counters.
                        ExercisePathFinding.this.finish();
                        ExercisePathFinding.this.startActivity(ExercisePathFinding.this.getIntent());
                        break;
                    case 1:
                        Log.i("SR", "111");

                        // Same solution swap as in ShowIFindAlert.
                        if (level == 1)
                            epfImageView1.setImageResource(pathFindingSolveImages.getResourceId(r1, -1));
                        else
                            epfImageView1.setImageResource(pathFindingSolveImages_2.getResourceId(r1, -1));

                        epfImageView2.setVisibility(View.VISIBLE);
                        epfImageView3.setVisibility(View.VISIBLE);
                        // Unlike the results dialog, both layouts are hidden and both buttons
                        // disabled, leaving only the images.
                        epfLinearLayout1.setVisibility(View.INVISIBLE);
                        epfLinearLayout2.setVisibility(View.INVISIBLE);

                        epfButton1.setEnabled(false);
                        epfButtonBack.setEnabled(false);

                        // The cast needs the frame's parent to be a RelativeLayout; otherwise it
                        // throws ClassCastException.
                        RelativeLayout.LayoutParams rp0 = (RelativeLayout.LayoutParams) epfFrameLayout1.getLayoutParams();
                        rp0.addRule(RelativeLayout.BELOW, 0);

                        break;
                    case 2:
                        Log.i("SR", "222");

                        Intent myIntent = new Intent(ExercisePathFinding.this, MainActivity.class);
                        myIntent.putExtra("frame_container_name", "ExercisePathFinding");
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ExercisePathFinding.this.startActivity(myIntent);
                        break;
                }
            }
        });

        alertDialog.create().show();
    }

    /**
     * Shows the inflated my_dialog_1 layout with the solve time. The right button restarts the
     * exercise and the left button returns to MainActivity.
     */
    public void ShowAnswerWasTrueAlert(boolean was_true) { // Custom Dialog

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();

        // Inflated with a null root because the dialog supplies the parent once setView is called.
        final View dialogView = inflater.inflate(R.layout.my_dialog_1, null);

        TextView titel = (TextView) dialogView.findViewById(R.id.md1Titel);
        TextView message = (TextView) dialogView.findViewById(R.id.md1Message);
        Button ButtonL = (Button) dialogView.findViewById(R.id.md1ButtonL);
        Button ButtonR = (Button) dialogView.findViewById(R.id.md1ButtonR);

        titel.setText(PersianReshape.reshape("Result"));
        message.setText(PersianReshape.reshape("Time:") + String.valueOf(findingTime) + " Second");
        ButtonR.setText(PersianReshape.reshape("Again"));
        ButtonR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View battonPressed) {

                // The same finish-and-relaunch restart as in ShowIDontFindAlert.
                ExercisePathFinding.this.finish();
                ExercisePathFinding.this.startActivity(ExercisePathFinding.this.getIntent());
            }
        });
        ButtonL.setText(PersianReshape.reshape("Back"));
        ButtonL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View battonPressed) {

                Intent myIntent = new Intent(ExercisePathFinding.this, MainActivity.class);
                myIntent.putExtra("frame_container_name", "ExercisePathFinding");
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ExercisePathFinding.this.startActivity(myIntent);
            }
        });

        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Only the first back event is handled, since repeats have getRepeatCount() > 0. Removing
        // every pending callback stops the ticker before leaving, and returning true skips the
        // default back handling. Other keys and repeats go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            h.removeCallbacksAndMessages(null);

            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.putExtra("frame_container_name", "ExercisePathFinding");
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);

            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so the runnable cannot touch the views of a destroyed activity. The
        // TypedArrays must not be read after they are recycled.
        h.removeCallbacksAndMessages(null);
        pathFindingImages.recycle();
        pathFindingImages_2.recycle();
        pathFindingSolveImages.recycle();
        pathFindingSolveImages_2.recycle();
    }
}
