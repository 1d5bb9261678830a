/*
 * Shows the About Us text from R.string.fau_text, passed through PersianReshape.reshape, in the
 * speed-reading-notes layout. The body uses a light font and the title a bold one. One click
 * listener serves three image views: the first switches between day and night colors, and the
 * second and third grow or shrink the body text by 2 px. The size is read from the "SRN_TextSize"
 * key in the "preferencename" file and written back after each size click, so it persists and is
 * shared with the other screens that use that key.
 */
package com.ralvilin.braintrasers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityAboutUs extends Activity {

    FrameLayout asrnFL1;
    RelativeLayout asrnRL1;
    TextView asrnTextView1;
    TextView asrnScrollTextView;
    /**
     * Pixel size loaded once in onCreate. The click handler reads the live size from the text view
     * instead, so this field is not updated afterwards.
     */
    float SRN_TextSize;

    ImageView asrnImageView1, asrnImageView2, asrnImageView3;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Starts false in each new instance and is never saved, so day colors return whenever the
     * activity is recreated.
     */
    private boolean night_mode = false;
    private int part;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_reading_notes);
        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        asrnRL1 = (RelativeLayout) findViewById(R.id.asrnRL1);
        asrnFL1 = (FrameLayout) findViewById(R.id.asrnFL1);
        asrnScrollTextView = (TextView) findViewById(R.id.asrnScrollTextView);
        asrnTextView1 = (TextView) findViewById(R.id.asrnTextView1);
        asrnImageView1 = (ImageView) findViewById(R.id.asrnImageView1);
        asrnImageView2 = (ImageView) findViewById(R.id.asrnImageView2);
        asrnImageView3 = (ImageView) findViewById(R.id.asrnImageView3);

        // All three buttons share one listener, which branches on the clicked view's id.
        asrnImageView1.setOnClickListener(btnOnClickListener);
        asrnImageView2.setOnClickListener(btnOnClickListener);
        asrnImageView3.setOnClickListener(btnOnClickListener);

        Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Bold.otf");
        Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro_Light.otf");
        asrnScrollTextView.setTypeface(SourceSansPro_Light);
        asrnTextView1.setTypeface(SourceSansPro_Bold);

        asrnTextView1.setText(PersianReshape.reshape(getResources().getString(R.string.darbareh_ma)));
        prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
        // Falls back to 40 px until some screen has saved a size under this key.
        SRN_TextSize = prefs.getFloat("SRN_TextSize", 40.0f);
        prefsEditor = prefs.edit();

        // Raw pixel units match what getTextSize() reports, so a saved size reloads without
        // density scaling.
        asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SRN_TextSize);
        asrnScrollTextView.setText(PersianReshape.reshape(getResources().getString(R.string.fau_text)));
        asrnScrollTextView.setGravity(Gravity.CENTER);
        asrnScrollTextView.setLineSpacing(15f, 1f);
    }



    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Flips night_mode and restyles three things together: the text color, the
                // relative layout's background and the frame's background. On API 16 and above the
                // frame gets a drawable; below that it gets a flat color.
                case R.id.asrnImageView1:
                    if (night_mode == false) {
                        night_mode = true;
                        asrnScrollTextView.setTextColor(getResources().getColor(R.color.night_mode_text1));
                        asrnRL1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            setBgApiLevel16AndAbove(true);
                        } else {
                            asrnFL1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
                        }
                    } else {
                        night_mode = false;
                        asrnScrollTextView.setTextColor(getResources().getColor(R.color.rad_text_color));
                        asrnRL1.setBackgroundColor(getResources().getColor(R.color.white));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            setBgApiLevel16AndAbove(false);
                        } else {
                            asrnFL1.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;

                case R.id.asrnImageView2:
                    // Steps up only while the size is at most 91, so from the default 40 the sizes
                    // run 42, 44 … 92 and stop there.
                    if (asrnScrollTextView.getTextSize() <= 91f)
                        asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, asrnScrollTextView.getTextSize() + 2f);
                    Log.i("SR", String.valueOf(asrnScrollTextView.getTextSize()) + "   " + String.valueOf(asrnScrollTextView.getTextSize() + 2f));
                    // The current size is saved even when the bound blocked the change, and commit
                    // writes it synchronously.
                    prefsEditor.putFloat("SRN_TextSize", asrnScrollTextView.getTextSize());
                    prefsEditor.commit();
                    break;

                case R.id.asrnImageView3:
                    // Steps down only while the size is at least 30, so from 40 the sizes run 38 …
                    // 28 and stop there.
                    if (asrnScrollTextView.getTextSize() >= 30f)
                        asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, asrnScrollTextView.getTextSize() - 2f);
                    Log.i("SR", String.valueOf(asrnScrollTextView.getTextSize()) + "   " + String.valueOf(asrnScrollTextView.getTextSize() - 2f));
                    prefsEditor.putFloat("SRN_TextSize", asrnScrollTextView.getTextSize());
                    prefsEditor.commit();
                    break;
            }
        }
    };

    /**
     * Picks the night or day drawable for the frame. View.setBackground exists only from API 16,
     * so the caller checks the SDK version first and TargetApi silences lint here. The parameter
     * shadows the field of the same name.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBgApiLevel16AndAbove(boolean night_mode) {
        if(night_mode){
        asrnFL1.setBackground(getResources().getDrawable(R.drawable.esm_bg_night_mode));
        } else {
        asrnFL1.setBackground(getResources().getDrawable(R.drawable.esm_bg));
        }
        return;
    }

}
