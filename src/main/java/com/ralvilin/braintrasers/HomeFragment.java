/*
 * Builds the home screen: four menu buttons inside LL1 and LL2, and a lone button BTN1 shown in
 * their place while a remote flag is set. onCreateView applies the flag cached in shared
 * preferences, then, until the automatic check has once run in this process, posts srActivateCheck
 * to run 3 seconds later. srActivateCheck reads one line from a URL on a worker thread, posts it
 * back through handler h, caches it and swaps the layouts. The listeners act on the menu buttons
 * only while srActivateCheckFlagBoolean is false. Views sit in static fields, so the static
 * helpers touch the most recently inflated screen.
 */
package com.ralvilin.braintrasers;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("WrongConstant")
public class HomeFragment extends Fragment {

    /**
     * Last toast shown, kept so showToast1 can cancel it before a new one appears instead of
     * letting taps queue them.
     */
    private Toast myToast;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView ImageView01;

    static Button BTN1;

    static ProgressBar pb1;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; the delayed check and the network result both come back through it, which is what
     * lets them touch views.
     */
    private Handler h = new Handler();
    private Runnable runnable;

    /**
     * Activity captured in onCreateView; the delayed check and the BTN1 handler pass it to
     * srActivateCheck for resources and preferences.
     */
    static Context staticContext;

    /**
     * True when the last applied answer was "1". While true, the menu buttons ignore clicks and
     * touches and only BTN1 reacts.
     */
    public static boolean srActivateCheckFlagBoolean = false;

    static LinearLayout LL1;
    static LinearLayout LL2;

    /**
     * Set only when the delayed check actually runs, so screens created after that point skip the
     * automatic check for the rest of the process.
     */
    static boolean onceSent = false;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        Log.i("SR", "hasThirdButton: kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");

        MainActivity.setACTitle(getResources().getString(R.string.app_name));

        imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        ImageView01 = (ImageView) rootView.findViewById(R.id.ImageView01);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);

        Button Button06 = (Button) rootView.findViewById(R.id.Button06);
        Button Button05 = (Button) rootView.findViewById(R.id.Button05);
        Button Button08 = (Button) rootView.findViewById(R.id.Button08);
        Button Button07 = (Button) rootView.findViewById(R.id.Button07);

        // These are static and overwritten on each inflate; active4Button and the other static
        // helpers need them assigned before they are called.
        LL1 = (LinearLayout) rootView.findViewById(R.id.LL1);
        LL2 = (LinearLayout) rootView.findViewById(R.id.LL2);
        BTN1 = (Button) rootView.findViewById(R.id.BTN1);

        pb1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);


        Button06.setOnClickListener(btnOnClickListener);
        Button05.setOnClickListener(btnOnClickListener);
        Button08.setOnClickListener(btnOnClickListener);
        Button07.setOnClickListener(btnOnClickListener);

        BTN1.setOnClickListener(btnOnClickListener);

        Button06.setOnTouchListener(btnOnTouchListener);
        Button05.setOnTouchListener(btnOnTouchListener);
        Button08.setOnTouchListener(btnOnTouchListener);
        Button07.setOnTouchListener(btnOnTouchListener);


        // Shows the menu by default; the cached flag below may hide it again.
        active4Button();

String srActivateCheckFlag000=getActivity().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
        .getString("srActivateCheckFlag",  "");

        pb1.setVisibility(View.GONE);
        pb1.setEnabled(false);

        // Empty or "0" enables the menu, "1" shows BTN1 instead. Any other cached text, say "2",
        // matches no branch: the menu stays shown from the earlier call and
        // srActivateCheckFlagBoolean keeps whatever value it already had in this process.
        if (srActivateCheckFlag000.isEmpty()){

            Log.i("SR"," 0000 Network Not Available isEmpty()");
            srActivateCheckFlagBoolean=false;
            active4Button();
        }
        else if (srActivateCheckFlag000.equals("0")){

            Log.i("SR"," 0000 Network Not Available equals 0");
            srActivateCheckFlagBoolean=false;
            active4Button();
        }
        else if (srActivateCheckFlag000.equals("1")){

            Log.i("SR"," 0000 Network Not Available equals 1");
            srActivateCheckFlagBoolean=true;
            deactivate4Button();
        }

        staticContext = getActivity();

        // onceSent is set inside the task, not here, so it only turns true once the 3000 ms delay
        // has passed.
        if (!onceSent) {
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onceSent = true;
                    srActivateCheck(staticContext);
                }
            }, 3000);
        }

        return rootView;
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flag false: the menu is re-shown and the tapped menu button navigates. Flag true:
            // the menu is hidden again and only BTN1 does anything, re-running the check.
            if (!srActivateCheckFlagBoolean) {

                active4Button();
                switch (v.getId()) {
                    case R.id.Button07:
                        getFragmentManager().beginTransaction().replace(
                                R.id.frame_container,
                                new FragmentDailyTest()).commit();
                        break;

                    case R.id.Button08:
                        getFragmentManager().beginTransaction().replace(
                                R.id.frame_container,
                                new IndividualExercisesFragment()).commit();
                        break;

                    case R.id.Button05:
                        // Button05 opens the speed screen only when MainActivity.mIsPremium is
                        // true; otherwise it shows the toast from showToast1.
                        if (!MainActivity.mIsPremium) {
                            showToast1();
                        } else {
                            getFragmentManager().beginTransaction().replace(
                                    R.id.frame_container,
                                    new SpeedMeasurementFragment()).commit();
                        }
                        break;
                    case R.id.Button06:
                        StarOnPlayStore();
                        break;
                }
            } else {
                deactivate4Button();
                switch (v.getId()) {
                    case R.id.BTN1:
                        srActivateCheck(staticContext);
                        break;
                }
            }

        }

    };

    /**
     * Must be called on the thread owning h's looper, since showPB touches the progress bar at
     * once. The request runs on a new thread with 5000 ms connect and read timeouts, and only the
     * first line of the response is kept; the result is posted back through h, where it is cached
     * and applied.
     */
    void srActivateCheck(final Context cnt) {
        showPB();
        final String activateUrl = cnt.getResources().getString(R.string.sr_activate_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(activateUrl).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // readLine gives null for an empty body, and answer also stays null after an
                    // IOException; the posted task treats both alike.
                    answer = reader.readLine();
                    reader.close();
                } catch (IOException e) {
                    Log.i("SR", "srActivateCheck: server not reached " + e);
                } finally {
                    if (connection != null) connection.disconnect();
                }
                final String srActivateCheckFlag = answer;
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // On null nothing is stored and the screen keeps its state; the progress
                        // bar is hidden either way. Unlike the startup read, any non-null answer
                        // other than "1", such as "0" or "ok", sets the flag false and shows the
                        // menu.
                        if (srActivateCheckFlag != null) {
                            // commit writes the value before returning, so later onCreateView
                            // calls read this answer as their cached flag.
                            cnt.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                                    .putString("srActivateCheckFlag", srActivateCheckFlag).commit();
                            srActivateCheckFlagBoolean = srActivateCheckFlag.equals("1");
                            if (srActivateCheckFlagBoolean) {
                                deactivate4Button();
                            } else {
                                active4Button();
                            }
                        }
                        hidePB();
                    }
                });
            }
        }).start();
    }

    /**
     * Shows R.string.baray_faal_shodan after PersianReshape.reshape; the toast is made with
     * LENGTH_SHORT but switched to LENGTH_LONG before show.
     */
    void showToast1() {
        if (myToast != null) myToast.cancel();
        myToast = Toast.makeText(getActivity(),
                PersianReshape.reshape(getResources().getString(R.string.baray_faal_shodan)),
                Toast.LENGTH_SHORT);
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.show();
    }

    /**
     * On press each menu button swaps its picture to the pressed drawable, and on release or
     * cancel restores it: Button07 uses imageView1, Button08 ImageView01, Button05 imageView2,
     * Button06 imageView3. Nothing changes while the flag is true.
     */
    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!srActivateCheckFlagBoolean) {
                switch (v.getId()) {
                    case R.id.Button07:

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                imageView1.setImageDrawable(getResources().getDrawable(R.drawable.a1azmoon_ruzaneh_over));
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                imageView1.setImageDrawable(getResources().getDrawable(R.drawable.a1azmoon_ruzaneh_up));
                                break;
                        }
                        break;

                    case R.id.Button08:

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                ImageView01.setImageDrawable(getResources().getDrawable(R.drawable.a1tamrinat_enferadi_over));
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                ImageView01.setImageDrawable(getResources().getDrawable(R.drawable.a1tamrinat_enferadi_up));
                                break;
                        }
                        break;

                    case R.id.Button05:

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.a1sanjesh_sorat_over));
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                imageView2.setImageDrawable(getResources().getDrawable(R.drawable.a1sanjesh_sorat_up));
                                break;
                        }
                        break;

                    case R.id.Button06:

                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                imageView3.setImageDrawable(getResources().getDrawable(R.drawable.a1tond_khani_over));
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                imageView3.setImageDrawable(getResources().getDrawable(R.drawable.a1tond_khani_up));
                                break;
                        }
                        break;
                }
            }
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener fires.
            return false;
        }
    };

    /**
     * Shows and enables both menu layouts and hides BTN1; deactivate4Button is its exact mirror.
     * Both are static and work on whichever views onCreateView assigned last.
     */
    public static void active4Button() {
        LL1.setEnabled(true);
        LL2.setEnabled(true);
        LL1.setVisibility(View.VISIBLE);
        LL2.setVisibility(View.VISIBLE);
        BTN1.setVisibility(View.GONE);
        BTN1.setEnabled(false);
    }

    public static void deactivate4Button() {
        BTN1.setEnabled(true);
        BTN1.setVisibility(View.VISIBLE);
        LL1.setVisibility(View.GONE);
        LL2.setVisibility(View.GONE);
        LL1.setEnabled(false);
        LL2.setEnabled(false);
    }

    /**
     * Paired with showPB around srActivateCheck; it runs in the posted task whether or not an
     * answer arrived.
     */
    public static void hidePB() {
        pb1.setVisibility(View.GONE);
        pb1.setEnabled(false);
    }

    public static void showPB() {
        pb1.setEnabled(true);
        pb1.setVisibility(View.VISIBLE);
    }

    public void StarOnPlayStore() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getActivity().getPackageName())));
        // NO_HISTORY drops the store page from the back stack once the user leaves it; on API 21
        // and above NEW_DOCUMENT is added, below it CLEAR_WHEN_TASK_RESET.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }


}
