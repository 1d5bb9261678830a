/*
 * Shows a scrolling reading text with a night-mode toggle and zoom buttons, and keeps the chosen
 * text size in shared preferences. onCreateView binds the views, loads two fonts from assets,
 * restores the saved size and routes all three image views to one click listener. That listener
 * either flips night_mode and recolours the text and backgrounds, or grows or shrinks the text by
 * 2 pixels and writes the new size back, so the next onCreateView starts at it.
 * setBgApiLevel16AndAbove supplies the drawable background for the framed area on newer platforms.
 */
package com.ralvilin.braintrasers;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragmentGuide extends Fragment {
	private int part;
	/**
	 * Starts false for every new instance and is never saved, so a recreated fragment always opens
	 * in day colours.
	 */
	private boolean night_mode=false;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout asrnRL1;
	FrameLayout asrnFL1;
	TextView asrnScrollTextView,asrnTextView1;
	ImageView asrnImageView1,asrnImageView2,asrnImageView3;
	/**
	 * Held in raw pixels, which matches COMPLEX_UNIT_PX in setTextSize and the unit getTextSize
	 * returns.
	 */
	float SRN_TextSize;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_speed_reading_notes, container, false);
        asrnRL1=(RelativeLayout) rootView.findViewById(R.id.asrnRL1);
        asrnFL1=(FrameLayout) rootView.findViewById(R.id.asrnFL1);
        asrnScrollTextView=(TextView) rootView.findViewById(R.id.asrnScrollTextView);
        asrnTextView1=(TextView) rootView.findViewById(R.id.asrnTextView1);
        asrnImageView1=(ImageView) rootView.findViewById(R.id.asrnImageView1);
        asrnImageView2=(ImageView) rootView.findViewById(R.id.asrnImageView2);
        asrnImageView3=(ImageView) rootView.findViewById(R.id.asrnImageView3);
        asrnImageView1.setOnClickListener(btnOnClickListener);
        asrnImageView2.setOnClickListener(btnOnClickListener);
        asrnImageView3.setOnClickListener(btnOnClickListener);
        
        Typeface SourceSansPro_Bold=Typeface.createFromAsset(getActivity().getAssets(),"fonts/SourceSansPro_Bold.otf");
        Typeface SourceSansPro_Light=Typeface.createFromAsset(getActivity().getAssets(),"fonts/SourceSansPro_Light.otf");

        asrnScrollTextView.setTypeface(SourceSansPro_Light);
        asrnTextView1.setTypeface(SourceSansPro_Bold);
        prefs = getActivity().getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        // 57 pixels is used until a zoom tap has stored a value.
        SRN_TextSize = prefs.getFloat("SRN_TextSize", 57);
        // The editor is kept as a field because the click listener writes to it after each zoom.
        prefsEditor=prefs.edit();
        asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SRN_TextSize);
		// The string resource is passed through PersianReshape.reshape before it is shown.
		asrnScrollTextView.setText(PersianReshape.reshape(getResources().getString(R.string.fg_text)));
	    return rootView;
	}

    private View.OnClickListener btnOnClickListener 
    = new View.OnClickListener(){
 
	@Override
	public void onClick(View v) {
		// The cases are the ids of the three image views that were given this listener in
		// onCreateView.
		switch (v.getId()) {
            case R.id.asrnImageView1:
            	// The flag is flipped first, then colours for the new state go to the text, the
            	// outer layout and the framed area.
            	if(night_mode==false){
            		night_mode=!night_mode;
            		asrnScrollTextView.setTextColor(getResources().getColor(R.color.night_mode_text1));
            		asrnRL1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
            		// View.setBackground exists only from API 16, so older devices get a flat
            		// colour instead of the drawable.
            		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) setBgApiLevel16AndAbove(true);
            		else asrnFL1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
            	}
            	else if(night_mode==true){
            		night_mode=!night_mode;
            		asrnScrollTextView.setTextColor(getResources().getColor(R.color.rad_text_color));
            		asrnRL1.setBackgroundColor(getResources().getColor(R.color.white));
            		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) setBgApiLevel16AndAbove(false);
            		else asrnFL1.setBackgroundColor(getResources().getColor(R.color.white));
            	}
                break;

            case R.id.asrnImageView2:// Zoom In
            	// Grows by 2 pixels only while the size is at most 91, so 93 is the largest size
            	// reached. For example, 91 becomes 93, and the next tap fails the check and leaves
            	// 93. From the default 57, one tap gives 59.
            	if (asrnScrollTextView.getTextSize()<=91) asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,asrnScrollTextView.getTextSize()+2);
            	Log.i("SR", asrnScrollTextView.getTextSize()+"   "+(asrnScrollTextView.getTextSize()+2));
                // The size is stored even when it did not change. commit writes synchronously, so
                // the value is there for the next onCreateView.
                prefsEditor.putFloat("SRN_TextSize", asrnScrollTextView.getTextSize());
                prefsEditor.commit();
            	break;

            case R.id.asrnImageView3:// Zoom Out
            	// Shrinks by 2 pixels only while the size is at least 30, so 28 is the smallest.
            	// For example, 30 becomes 28, and the size then stays at 28.
            	if (asrnScrollTextView.getTextSize()>=30) asrnScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,asrnScrollTextView.getTextSize()-2);
            	Log.i("SR", asrnScrollTextView.getTextSize()+"   "+(asrnScrollTextView.getTextSize()-2));
                prefsEditor.putFloat("SRN_TextSize", asrnScrollTextView.getTextSize());
                prefsEditor.commit();
            	break;

	default:
		break;
	}
	}
    };

    /**
     * The parameter shadows the field. The caller passes the state that night_mode was just
     * switched to.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBgApiLevel16AndAbove(boolean night_mode) {
    	if(night_mode==true){
            asrnFL1.setBackground(getResources().getDrawable(R.drawable.esm_bg_night_mode));
    	}
    	else{
            asrnFL1.setBackground(getResources().getDrawable(R.drawable.esm_bg));
    	}
	}
	
}
