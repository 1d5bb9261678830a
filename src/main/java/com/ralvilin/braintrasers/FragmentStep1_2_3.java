/*
 * A screen for one training step that shows three footprint images, each paired with a button that
 * opens an exercise. Progress for every step is kept as an int array in SharedPreferences, and the
 * entry at index step says which footprint comes next. A Handler loop swaps that footprint's image
 * every 750 ms until the entry reaches 4. The loop is stopped before an exercise is launched, then
 * restarted in onResume after progress is reloaded, so the blinking follows whatever the exercise
 * saved.
 */
package com.ralvilin.braintrasers;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class FragmentStep1_2_3 extends Fragment {
    private ImageView fs123ImageView1, fs123ImageView2, fs123ImageView3;
    /**
     * StepofDay is indexed directly by step, so it needs more than step entries. Values 1 to 3
     * select which footprint blinks, and 4 ends the blinking.
     */
    private int step, StepofDay[];
    private Intent myIntent;
    private Toast myToast;
    /**
     * Created at field initialisation, so it is bound to the thread that constructs the fragment,
     * and Runnable1 runs there.
     */
    private Handler handler1 = new Handler();
    /**
     * Shared by the three blink branches, so it is not reset when the blinking footprint changes.
     */
    private boolean toggleImage = false;

    /**
     * The step travels in the arguments Bundle under "step", which onCreateView reads back.
     */
    public static final FragmentStep1_2_3 newInstance(int _step) {
        FragmentStep1_2_3 f123 = new FragmentStep1_2_3();
        Bundle bundle = new Bundle(1);
        bundle.putInt("step", _step);
        f123.setArguments(bundle);
        return f123;

    }

    /**
     * Only set by the switch below for steps 1 to 12; any other step leaves its earlier value in
     * the title.
     */
    String stept;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        step = getArguments().getInt("step");
        View rootView = inflater.inflate(R.layout.fragment_step_1_2_3,
                container, false);

        switch (step) {
        case 1:
            stept = "1";
            break;
        case 2:
            stept = "2";
            break;
        case 3:
            stept = "3";
            break;
        case 4:
            stept = "4";
            break;
        case 5:
            stept = "5";
            break;
        case 6:
            stept = "6";
            break;
        case 7:
            stept = "7";
            break;
        case 8:
            stept = "8";
            break;
        case 9:
            stept = "9";
            break;
        case 10:
            stept = "10";
            break;
        case 11:
            stept = "11";
            break;
        case 12:
            stept = "12";
            break;
        default:

            break;

        }
        MainActivity.setACTitle("Step " + stept);

        fs123ImageView1 = (ImageView) rootView.findViewById(R.id.fs123ImageView1);
        fs123ImageView2 = (ImageView) rootView.findViewById(R.id.fs123ImageView2);
        fs123ImageView3 = (ImageView) rootView.findViewById(R.id.fs123ImageView3);

        Button fs123Button1 = (Button) rootView.findViewById(R.id.fs123Button1);
        Button fs123Button2 = (Button) rootView.findViewById(R.id.fs123Button2);
        Button fs123Button3 = (Button) rootView.findViewById(R.id.fs123Button3);

        fs123Button1.setOnClickListener(btnOnClickListener);
        fs123Button2.setOnClickListener(btnOnClickListener);
        fs123Button3.setOnClickListener(btnOnClickListener);

        fs123Button1.setOnTouchListener(btnOnTouchListener);
        fs123Button2.setOnTouchListener(btnOnTouchListener);
        fs123Button3.setOnTouchListener(btnOnTouchListener);

        // On first run no "stepofDays_size" key exists, so LoadStepofDays returns an empty array
        // and the seeding below runs.
        StepofDay = LoadStepofDays("stepofDays", getActivity());

        if (StepofDay.length == 0) {
            // Seventeen ones put every step at its first footprint. The array is saved and then
            // reloaded so StepofDay matches what is stored.
            int StepofDayAtFirst[] = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
            SaveStepofDays(StepofDayAtFirst, "stepofDays", getActivity());
            StepofDay = LoadStepofDays("stepofDays", getActivity());
        }

        // Starts the blink loop at once; onResume removes this posting and posts again after
        // reloading progress.
        handler1.post(Runnable1);

        return rootView;
    }

    // Blinks the footprint of the next exercise to take; stops once all are done
    public Runnable Runnable1 = new Runnable() {
        public void run() {
            // A value of 1 blinks the third image, 2 the second and 3 the first. Any other value
            // posts nothing more, so the loop ends.
            if (StepofDay[step] == 1) {
                if (toggleImage) {
                    fs123ImageView3.setImageResource(R.drawable.foot_step3_over);
                    toggleImage = !toggleImage;
                } else {
                    fs123ImageView3.setImageResource(R.drawable.foot_step3);
                    toggleImage = !toggleImage;
                }
                // Each call reposts itself, so a full off/on cycle takes 1500 ms.
                handler1.postDelayed(Runnable1, 750);
            } else if (StepofDay[step] == 2) {
                if (toggleImage) {
                    fs123ImageView2.setImageResource(R.drawable.foot_step2_over);
                    toggleImage = !toggleImage;
                } else {
                    fs123ImageView2.setImageResource(R.drawable.foot_step2);
                    toggleImage = !toggleImage;
                }
                handler1.postDelayed(Runnable1, 750);
            } else if (StepofDay[step] == 3) {
                if (toggleImage) {
                    fs123ImageView1.setImageResource(R.drawable.foot_step1_over);
                    toggleImage = !toggleImage;
                } else {
                    fs123ImageView1.setImageResource(R.drawable.foot_step1);
                    toggleImage = !toggleImage;
                }
                handler1.postDelayed(Runnable1, 750);
            } else if (StepofDay[step] == 4) {
            }

        }
    };

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {

            case R.id.fs123Button1:
                // The loop is stopped before leaving, and onResume restarts it when the user
                // returns.
                handler1.removeCallbacks(Runnable1);
                myIntent = new Intent(getActivity(), ExerciseSpeedMeasurement.class);
                // The extra key is spelled "setp", and the receiving activity must read that exact
                // key.
                myIntent.putExtra("setp", step);
                myIntent.putExtra("foot_step", 1);
                startActivity(myIntent);

                break;

            case R.id.fs123Button2:
                handler1.removeCallbacks(Runnable1);
                myIntent = new Intent(getActivity(), ExerciseEyeExercise.class);
                // The level is offset by 100, so step 3 sends level 103.
                myIntent.putExtra("level", step + 100);
                startActivity(myIntent);
                break;

            case R.id.fs123Button3:
                // The third exercise opens only once progress for this step is 3 or more.
                // Otherwise a toast is shown and the blinking keeps running.
                if (StepofDay[step] >= 3) {
                    handler1.removeCallbacks(Runnable1);
                    myIntent = new Intent(getActivity(), ExerciseSpeedMeasurement.class);
                    myIntent.putExtra("setp", step);
                    myIntent.putExtra("foot_step", 3);
                    startActivity(myIntent);

                } else
                    showInAccessibleAlert("");

                break;

            default:
                break;
            }
        }
    };

    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {

        // Shows the pressed look on the image paired with each button. Button1 lights the third
        // image and Button3 the first, matching the blink order in Runnable1.
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()) {
            case R.id.fs123Button1:

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fs123ImageView3.setImageDrawable(getResources().getDrawable(R.drawable.foot_step3_over));
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fs123ImageView3.setImageDrawable(getResources().getDrawable(R.drawable.foot_step3));

                    break;
                }
                break;

            case R.id.fs123Button2:

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fs123ImageView2.setImageDrawable(getResources().getDrawable(R.drawable.foot_step2_over));
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fs123ImageView2.setImageDrawable(getResources().getDrawable(R.drawable.foot_step2));

                    break;
                }
                break;

            case R.id.fs123Button3:

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fs123ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.foot_step1_over));
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fs123ImageView1.setImageDrawable(getResources().getDrawable(R.drawable.foot_step1));

                    break;
                }
                break;

            default:
                break;
            }

            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            return false;
        }
    };

    /**
     * The provider argument is not used; the message text is fixed and passed through
     * PersianReshape.reshape before it is shown.
     */
    private void showInAccessibleAlert(String provider) {

        String msg = "Second step hsa not taken compeletely!";

        myToast = Toast.makeText(getActivity(), PersianReshape.reshape(msg), Toast.LENGTH_SHORT);
        myToast.show();

    }

    /**
     * Stores the length under "<name>_size" and each element under "<name>_<index>" in the private
     * "preferencename" file. It returns commit's result, which is written synchronously.
     */
    public boolean SaveStepofDays(int[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; i++)
            editor.putInt(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Reads the keys written by SaveStepofDays. The size defaults to 0, giving an empty array, and
     * any missing element defaults to 1.
     */
    public int[] LoadStepofDays(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        int array[] = new int[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getInt(arrayName + "_" + i, 1);
        return array;
    }

    /**
     * Only cancels pending blink posts. It does not change saved progress or the screen.
     */
    public void BackPressed() {

        handler1.removeCallbacks(Runnable1);

    }

    // back from a day's exercise: read what it completed and blink the next footprint again
    @Override
    public void onResume() {
        super.onResume();
        StepofDay = LoadStepofDays("stepofDays", getActivity());
        // Removing first ensures only one blink chain runs; a second posting would double the
        // toggle rate.
        handler1.removeCallbacks(Runnable1);
        handler1.post(Runnable1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending posts so Runnable1 does not keep updating image views after the fragment's
        // view is destroyed.
        handler1.removeCallbacks(Runnable1);
    }

}
