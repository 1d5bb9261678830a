/*
 * Runs a timed number-search exercise: after a two-step countdown, the screen fills with the
 * numbers 1 to 20 (level 1) or 1 to 40 (any other level) in shuffled order on a ten-column grid,
 * and the user presses the button once they have found them. One Handler runnable ticks each
 * second to drive the countdown, the grid layout and the on-screen timer, and it stops
 * rescheduling once iFind is set. The first button press stores the elapsed seconds through the
 * level's database handler and opens a result dialog. A random placement routine that rejects
 * spots too close to earlier ones is also kept.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ExerciseFindingNumbers extends Activity {
    Typeface B_NazaninTypeface;
    Typeface MitraWebBoldTypeface;
    private DatabaseHandlerFN1 dbFN1;
    private DatabaseHandlerFN2 dbFN2;
    RelativeLayout efnRL;
    /**
     * Points at efnTextViews20 or efnTextViews40 depending on level; DrawDefaultNumbers later
     * replaces it with a fresh array of the same length.
     */
    TextView[] efnTextViews;
    TextView[] efnTextViews40 = new TextView[40];
    TextView[] efnTextViews20 = new TextView[20];
    Button efnButton1;
    TextView efnTextView2;
    TextView efnTextView3;
    TextView efnTextView4;
    int displayHeight;
    int displayWidth;
    TextPaint textPaint;
    Rect bounds = new Rect();
    int THeight;
    int TWidth;
    Random r1, r2;
    /**
     * Top-left corners of positions accepted by SelectRandomXY; checkConflict measures each new
     * candidate against every entry here.
     */
    List<Integer> x1List = new ArrayList<Integer>();
    List<Integer> y1List = new ArrayList<Integer>();
    List<Integer> rList = new ArrayList<Integer>();
    int xr1, yr1;
    /**
     * Minimum distance in pixels between two accepted top-left corners in the random placement.
     */
    int dimen = 75;
    int LRpadding = 30, UDPadding = 30;
    boolean hasConflict;
    /**
     * Created while the activity is constructed on the UI thread, so the ticking runnable runs
     * there and may touch views directly.
     */
    Handler h1 = new Handler();
    /**
     * Counts timer ticks; ticks 1 to 3 are the countdown, so the user's time is elapsedSeconds
     * minus 3.
     */
    int elapsedSeconds = 0;
    int level;
    /**
     * Set by the first button press; it stops the timer from rescheduling and switches the button
     * to navigation.
     */
    boolean iFind = false;
    /**
     * Placeholder until the first press overwrites it with the measured time.
     */
    int readingTime = 1000;
    int conflit_count = 0;
    boolean continiue = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_findig_numbers);
        // Keeps the display awake while the timer runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A missing extra means level 1, which uses 20 numbers; any other value uses 40.
        level = getIntent().getIntExtra("level", 1);
        if (level == 1) {
            efnTextViews = efnTextViews20;
        } else {
            efnTextViews = efnTextViews40;
        }
        conflit_count = 0;
        continiue = true;
        dbFN1 = new DatabaseHandlerFN1(this);
        dbFN2 = new DatabaseHandlerFN2(this);


        efnRL = (RelativeLayout) findViewById(R.id.efnRL);
        efnButton1 = (Button) findViewById(R.id.efnButton1);
        efnTextView2 = (TextView) findViewById(R.id.efnTextView2);
        efnTextView3 = (TextView) findViewById(R.id.efnTextView3);
        efnTextView4 = (TextView) findViewById(R.id.efnTextView4);

        efnButton1.setOnClickListener(btnOnClickListener);
        // Stays disabled until the numbers are drawn at tick 3, so a recorded time is never
        // negative.
        efnButton1.setEnabled(false);
        Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Bold.otf");
        Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Light.otf");
        efnTextView2.setTypeface(SourceSansPro_Bold);
        efnTextView3.setTypeface(SourceSansPro_Light);
        efnTextView4.setTypeface(SourceSansPro_Light);
        efnButton1.setTypeface(SourceSansPro_Bold);


        efnButton1.setText(PersianReshape.reshape(efnButton1.getText().toString()));

        // Countdown 2, 1, then lay out the numbers and count the seconds until the user finds them
        h1.postDelayed(new Runnable() {
            // Each call reschedules itself at most once: cases 1 to 3 post the next tick, and from
            // tick 4 the bottom check posts while the user has not yet pressed the button. For
            // example, tick 4 shows 1, one second after the numbers appear.
            public void run() {

                elapsedSeconds++;
                switch (elapsedSeconds) {
                    case 1: {
                        efnTextView4.setText("2");
                        h1.postDelayed(this, 1000);
                        break;
                    }
                    case 2: {
                        efnTextView4.setText("1");
                        h1.postDelayed(this, 1000);
                        break;
                    }
                    case 3: {
                        // Measured here rather than in onCreate because the content view only has
                        // a height after layout; a zero height would break the grid spacing.
                        getScreenWH();
                        DrawDefaultNumbers();
                        efnTextView4.setVisibility(View.INVISIBLE);
                        efnButton1.setEnabled(true);
                        h1.postDelayed(this, 1000);
                        break;
                    }
                    default:
                        break;

                }
                if (elapsedSeconds >= 4 && !iFind) {
                    efnTextView3.setText(String.valueOf(elapsedSeconds - 3));
                    h1.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public void showFinishAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(provider + PersianReshape.reshape(getResources().getString(R.string.natayej)));

        String findingTime_FormattedText;
        // Shows the whole seconds stored by the first button press.
        findingTime_FormattedText = String.format("%d", readingTime);

        // Setting Dialog Message
        alertDialog.setMessage(provider + PersianReshape.reshape(getResources().getString(R.string.zaman_yaftan) + " ")
                + findingTime_FormattedText + " " + getResources().getString(R.string.sanieh));

        // On pressing progress chart button
        alertDialog.setPositiveButton(PersianReshape.reshape(getResources().getString(R.string.nemudar_pishraft)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The "DataBase" extra selects the same level-specific store that the button
                // handler wrote to.
                final Intent myIntent = new Intent(ExerciseFindingNumbers.this, EsmProgressResult.class);
                if (level == 1) {
                    myIntent.putExtra("DataBase", "FRAGMENT_FN1");
                } else {
                    myIntent.putExtra("DataBase", "FRAGMENT_FN2");
                }
                // CLEAR_TOP reuses an existing instance of the target activity and removes those
                // above it from the back stack.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });

        // on pressing back button
        alertDialog.setNegativeButton(PersianReshape.reshape(getResources().getString(R.string.bazgasht)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(ExerciseFindingNumbers.this, MainActivity.class);
                myIntent.putExtra("frame_container_name", "findingNumbersFragment");
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });

        // Showing Alert Message
        AlertDialog alert = alertDialog.show();
        // Dialog button views can only be looked up after show() has built the dialog.
        Button posbtn = (Button) alert.findViewById(android.R.id.button1);
        posbtn.setBackgroundResource(R.drawable.alert_bg);
        Button negbtn = (Button) alert.findViewById(android.R.id.button2);
        negbtn.setBackgroundResource(R.drawable.alert_bg);
        MainActivity.setAlertDialogcolorAndTitle(this, alert);



    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.efnButton1:
                    if (!iFind) {
                        iFind = true;
                        // Pressing right after the button is enabled, before tick 4, gives 3 minus
                        // 3, a time of 0.
                        readingTime = elapsedSeconds - 3;
                        if (level == 1) {
                            dbFN1.addReadingResult(new ReadingResult(readingTime));
                        } else {
                            dbFN2.addReadingResult(new ReadingResult(readingTime));
                        }
                        showFinishAlert("");
                        // From now on this button takes the else branch below and leaves the
                        // exercise.
                        efnButton1.setText("Back");
                    } else {
                        Intent myIntent = new Intent(ExerciseFindingNumbers.this, MainActivity.class);
                        myIntent.putExtra("frame_container_name", "findingNumbersFragment");
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    }
                    break;

            }
        }
    };

    /**
     * Builds one label per slot, numbered i+1, measures its height by laying the text out at full
     * display width and its width from its glyph bounds, adds it to the layout, and places it at a
     * random spot from SelectRandomXY.
     */
    private void DrawNumbers() {

        r1 = new Random();
        r2 = new Random();
        for (int i = 0; (i < efnTextViews.length) && continiue; i++) {
            String str = PersianReshape.reshape(String.valueOf(i + 1));
            efnTextViews[i] = new TextView(this);
            efnTextViews[i].setTextColor(getResources().getColor(R.color.black1_text));
            efnTextViews[i].setText(str);
            efnTextViews[i].setTypeface(B_NazaninTypeface);
            efnTextViews[i].setTextSize(18);
            StaticLayout layout = new StaticLayout(str, efnTextViews[i].getPaint(), displayWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            THeight = layout.getHeight();
            textPaint = efnTextViews[i].getPaint();
            textPaint.getTextBounds(str, 0, str.length(), bounds);
            TWidth = bounds.width();
            efnRL.addView(efnTextViews[i]);
            SelectRandomXY();
            if (continiue) {
                efnTextViews[i].setX(xr1);
                efnTextViews[i].setY(yr1);
            }
        }
        Log.i("SR", "conflit_count:  " + conflit_count);


    }

    private void SelectRandomXY() {
        // x lies in [LRpadding, displayWidth - LRpadding - TWidth) so the label stays inside the
        // side margins. Random.nextInt throws if that span is not positive.
        xr1 = r1.nextInt((displayWidth - (LRpadding * 2) - TWidth)) + LRpadding;
        // y starts below a 48dp band and UDPadding, and stops THeight plus UDPadding above the
        // bottom of the content height.
        yr1 = r2.nextInt(
                (int) (displayHeight - MainActivity.dipToPixels(ExerciseFindingNumbers.this, 48))
                        - THeight - UDPadding * 2) + UDPadding + (int) MainActivity.dipToPixels(ExerciseFindingNumbers.this, 48);
        hasConflict = false;
        // For any level at least one of these two conditions holds (level 1 meets the second,
        // other levels meet the first), and a second check only repeats the first, so every
        // candidate is checked.
        if (level != 1 || conflit_count <= 175) {
            checkConflict();
        }

        if (level == 1 || conflit_count <= 450) {
            checkConflict();
        }

        // A rejected point increments conflit_count, and the method calls itself to draw a fresh
        // point; only an accepted point is recorded.
        if (hasConflict && continiue) {
            conflit_count++;
            SelectRandomXY();
        } else {
            x1List.add(xr1);
            y1List.add(yr1);
        }

    }

    void checkConflict() {
        for (int i = 0; i < x1List.size(); i++) {
            // Euclidean distance between top-left corners; for example, (100,200) against
            // (150,250) gives about 70.7, under 75, so it conflicts.
            if (Math.sqrt(Math.pow(Math.abs(x1List.get(i) - xr1), 2) +
                    Math.pow(Math.abs(y1List.get(i) - yr1), 2)) < dimen) {
                hasConflict = true;
                break;
            }
        }

    }

    private void DrawDefaultNumbers() {
        rList.clear();
        int length = efnTextViews.length;
        for (int i = 0; i < efnTextViews.length; i++) {
            // Views from an earlier call stay in efnRL, so they are hidden and disabled instead of
            // removed before the array is replaced.
            if (efnTextViews[i] != null) {
                efnTextViews[i].setVisibility(View.INVISIBLE);
                efnTextViews[i].setEnabled(false);
            }
        }
        efnTextViews = new TextView[length];
        r1 = new Random();
        r2 = new Random();

        for (int i = 0; i < efnTextViews.length; i++) {
            String str = PersianReshape.reshape(String.valueOf(i + 1));
            efnTextViews[i] = new TextView(ExerciseFindingNumbers.this);
            efnTextViews[i].setTextColor(getResources().getColor(R.color.black1_text));
            efnTextViews[i].setText(str);
            efnTextViews[i].setTypeface(B_NazaninTypeface);
            efnTextViews[i].setTextSize(18);
            StaticLayout layout = new StaticLayout(str, efnTextViews[i].getPaint(), displayWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            THeight = layout.getHeight();
            textPaint = efnTextViews[i].getPaint();
            textPaint.getTextBounds(str, 0, str.length(), bounds);
            TWidth = bounds.width();
            efnRL.addView(efnTextViews[i]);
            // Grid of 10 columns; each block of 10 numbers goes to the next row
            int row;
            if (i < 10)
                row = 0;
            else if (i < 20)
                row = 1;
            else if (i < 30)
                row = 2;
            else
                row = 3;

            float action_bar_height = MainActivity.dipToPixels(ExerciseFindingNumbers.this, 48);
            // Integer column step: with displayWidth 1080, padding 30 and TWidth 20,
            // (1080-60-20)/10 = 100, so column 3 sits at x = 330. TWidth is remeasured per label,
            // so the step can differ slightly between labels.
            efnTextViews[i].setX(LRpadding + (displayWidth - (LRpadding * 2) - TWidth) / 10 * (i % 10));
            // Row step is a quarter of the usable height; with height 1700, a bar of 144 and
            // THeight 60, the step is 1436/4 = 359, so row 1 sits at 30 + 359 + 144 = 533. Level 1
            // fills only rows 0 and 1.
            efnTextViews[i].setY(UDPadding + (displayHeight - action_bar_height - UDPadding * 2 - THeight) / 4f * row +
                    action_bar_height);
        }
        ArrayList<String> myList = new ArrayList<String>();//create an empty array list;
        for (int i = 0; i < efnTextViews.length; i++)
            myList.add(String.valueOf(i + 1));

        // Views keep their grid slots; only their texts are permuted, so each number appears once
        // at a random cell.
        Collections.shuffle(myList);
        for (int i = 0; i < efnTextViews.length; i++) {
            efnTextViews[i].setText(myList.get(i));
        }

        Log.i("SR", "##nu end");
    }

    void getScreenWH() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Width comes from the full display metrics, while height comes from the content view,
        // which leaves out system bars.
        displayWidth = displaymetrics.widthPixels;
        View contentView = getWindow().findViewById(android.R.id.content);
        Log.i("SR", "contetView, w: " + contentView.getWidth() + " h: " + contentView.getHeight());
        displayHeight = contentView.getHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post, so the ticking runnable does not touch views
        // after the activity is destroyed.
        h1.removeCallbacksAndMessages(null);
    }


}
