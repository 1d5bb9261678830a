/*
 * Shows the speed-measurement menu with two buttons: one starts the ExerciseSpeedMeasurement
 * activity, the other the EsmProgressResult activity. onCreateView inflates the layout, loads two
 * fonts from assets for the texts and attaches one click and one touch listener to both buttons.
 * The touch listener repaints a button while it is pressed, changing its background, its label
 * colour and its arrow icon, and restores all three on release.
 */
package com.ralvilin.braintrasers;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SpeedMeasurementFragment extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView topText;
    
    private ImageView fsmImageView1;
    private ImageView fsmImageView2;
    
    private Button button1;
    private Button button2;
    
    /**
     * Rebuilt on each click; only the latest intent is kept.
     */
    private Intent myIntent;
    public SpeedMeasurementFragment() {
        
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		View rootView = inflater.inflate(R.layout.fragment_speed_measurement, container, false);
        MainActivity.setACTitle("Measurement of speed");
		textView1 = (TextView) rootView.findViewById(R.id.fsmTextView1);
		textView2 = (TextView) rootView.findViewById(R.id.fsmTextView2);
		textView3 = (TextView) rootView.findViewById(R.id.fsmTextView3);
		topText = (TextView) rootView.findViewById(R.id.fsmTopText);
		
		
		
		// Each call reads the font file from the app's assets every time the view is built; a
		// missing file makes createFromAsset throw.
		Typeface SourceSansPro_Bold = Typeface.createFromAsset(getActivity().getAssets() , "fonts/SourceSansPro_Bold.otf"); 
		Typeface SourceSansPro_Light = Typeface.createFromAsset(getActivity().getAssets() , "fonts/SourceSansPro_Light.otf");
		
		// The light face gets the Typeface.BOLD style for the two button labels and the top text;
		// the body text keeps its plain style.
		textView1.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		textView2.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		textView3.setTypeface(SourceSansPro_Light);
		textView3.setText(getActivity().getResources().getString(R.string.fsm_text));
		topText.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		topText.setText(PersianReshape.reshape("Training guidance"));
		
		button1 = (Button) rootView.findViewById(R.id.fsmButton1);
		button2 = (Button) rootView.findViewById(R.id.fsmButton2);
		
		
		// Listeners go on before the image views are looked up; the order holds because touch
		// events only arrive after onCreateView has returned and both fields are set.
		button1.setOnClickListener(btnOnClickListener);
		button2.setOnClickListener(btnOnClickListener);
		
		button1.setOnTouchListener(btnOnTouchListener);
		button2.setOnTouchListener(btnOnTouchListener);
		
		fsmImageView1 = (ImageView) rootView.findViewById(R.id.fsmImageView1);
		fsmImageView2 = (ImageView) rootView.findViewById(R.id.fsmImageView2);
		
		return rootView;
    }
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.fsmButton1:
            	// The receiving activities read these extras by key, so "setp" and "DataBase" must
            	// match the names used there.
            	myIntent = new Intent(getActivity(), ExerciseSpeedMeasurement.class);
            	myIntent.putExtra("setp", 0);
    			getActivity().startActivity(myIntent);
                break;
            case R.id.fsmButton2:
                myIntent = new Intent(getActivity(), EsmProgressResult.class);
                myIntent.putExtra("DataBase", "FRAGMENT_FSM");
                getActivity().startActivity(myIntent);
                break;
            }

        }

    };
    
    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {

        // Resources.getColor(int) is deprecated, hence the suppression.
        @SuppressWarnings("deprecation")
		@Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()) {
            case R.id.fsmButton1:
            	// ACTION_DOWN switches to the green background, white label and highlighted arrow;
            	// ACTION_UP and ACTION_CANCEL return to the white background, green label and
            	// plain arrow, so a drag off the button also resets it.
            	switch (event.getAction()) {

		 	        case MotionEvent.ACTION_DOWN:
		 	        	
		 	        	button1.setBackgroundResource(R.drawable.btn_green1_bg);
		 	        	textView1.setTextColor(getResources().getColor(R.color.white));
		 	        	fsmImageView1.setImageResource(R.drawable.arrow_over_en);
		 	        
		 	           break;
		 	
		 	        case MotionEvent.ACTION_UP:
		 	        case MotionEvent.ACTION_CANCEL:
		 	        	
		 	        	button1.setBackgroundResource(R.drawable.btn_white_bg);
		 	        	textView1.setTextColor(getResources().getColor(R.color.green1));
		 	        	fsmImageView1.setImageResource(R.drawable.arrow_en);
		 	        	
		 	        	break;
            	}
            	break;
        	case R.id.fsmButton2:
                switch (event.getAction()) {

	                case MotionEvent.ACTION_DOWN:
	                	
	                	button2.setBackgroundResource(R.drawable.btn_green1_bg);
	                	textView2.setTextColor(getResources().getColor(R.color.white));
	                	fsmImageView2.setImageResource(R.drawable.arrow_over_en);
	                    break;
	
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                	
	                	button2.setBackgroundResource(R.drawable.btn_white_bg);
	                	textView2.setTextColor(getResources().getColor(R.color.green1));
	                	fsmImageView2.setImageResource(R.drawable.arrow_en);
	                	break;
                }
                break;
            }
        // Returning false lets the button keep handling the touch, so the click listener still
        // runs.
        return false;
    	}
    };
	
}
