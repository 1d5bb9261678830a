/*
 * Presents a menu of six buttons, each opening ActivityRalviLinNotes with an integer "part" extra
 * equal to its button number, 1 to 6. onCreateView sets the action-bar title through MainActivity,
 * binds the buttons and gives every one of them the same click listener and the same touch
 * listener. The touch listener only swaps colours on press and release and returns false, so the
 * click listener still gets the tap and does the navigation. All six buttons use the bold font
 * loaded from assets.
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

public class FragmentRalviLinNotes extends Fragment{
	private Button fsrnButton1,fsrnButton2,fsrnButton3,fsrnButton4,fsrnButton5,fsrnButton6;
	/**
	 * Rebuilt on each tap, so it only ever holds the most recent launch request.
	 */
	private Intent myIntent;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_speed_reading_notes, container, false);
        // The title is set each time the view is created, so it comes back when this fragment's
        // view is built again.
        MainActivity.setACTitle(getResources().getString(R.string.tond_khani));
        fsrnButton1=(Button) rootView.findViewById(R.id.fsrnButton1);
        fsrnButton2=(Button) rootView.findViewById(R.id.fsrnButton2);
        fsrnButton3=(Button) rootView.findViewById(R.id.fsrnButton3);
        fsrnButton4=(Button) rootView.findViewById(R.id.fsrnButton4);
        fsrnButton5=(Button) rootView.findViewById(R.id.fsrnButton5);
        fsrnButton6=(Button) rootView.findViewById(R.id.fsrnButton6);

        fsrnButton1.setOnClickListener(btnOnClickListener);
        fsrnButton2.setOnClickListener(btnOnClickListener);
        fsrnButton3.setOnClickListener(btnOnClickListener);
        fsrnButton4.setOnClickListener(btnOnClickListener);
        fsrnButton5.setOnClickListener(btnOnClickListener);
        fsrnButton6.setOnClickListener(btnOnClickListener);

        // The touch listener runs alongside the click listener. It sees each raw event of a tap
        // before the click is delivered.
        fsrnButton1.setOnTouchListener(btnOnTouchListener);
        fsrnButton2.setOnTouchListener(btnOnTouchListener);
        fsrnButton3.setOnTouchListener(btnOnTouchListener);
        fsrnButton4.setOnTouchListener(btnOnTouchListener);
        fsrnButton5.setOnTouchListener(btnOnTouchListener);
        fsrnButton6.setOnTouchListener(btnOnTouchListener);
        

        Typeface SourceSansPro_Bold=Typeface.createFromAsset(getActivity().getAssets(),"fonts/SourceSansPro_Bold.otf");
        Typeface.createFromAsset(getActivity().getAssets(),"fonts/SourceSansPro_Light.otf");

        fsrnButton1.setTypeface(SourceSansPro_Bold);
        fsrnButton2.setTypeface(SourceSansPro_Bold);
        fsrnButton3.setTypeface(SourceSansPro_Bold);

        fsrnButton4.setTypeface(SourceSansPro_Bold);
        fsrnButton5.setTypeface(SourceSansPro_Bold);
        fsrnButton6.setTypeface(SourceSansPro_Bold);
	    return rootView;
	}

    private View.OnClickListener btnOnClickListener 
    = new View.OnClickListener(){
 
	@Override

	public void onClick(View v) {
		// Each case builds a new intent whose "part" extra equals the button number, for example 3
		// for fsrnButton3. The launch goes through getActivity(), so the fragment must still be
		// attached when the click arrives.
		switch (v.getId()) {
        case R.id.fsrnButton1:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 1);
        	getActivity().startActivity(myIntent);
        	break;
        case R.id.fsrnButton2:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 2);
        	getActivity().startActivity(myIntent);
        	break;
        case R.id.fsrnButton3:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 3);
        	getActivity().startActivity(myIntent);
        	break;
        case R.id.fsrnButton4:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 4);
        	getActivity().startActivity(myIntent);
        	break;
        case R.id.fsrnButton5:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 5);
        	getActivity().startActivity(myIntent);
        	break;
        case R.id.fsrnButton6:
        	myIntent = new Intent(getActivity(),ActivityRalviLinNotes.class);
        	myIntent.putExtra("part", 6);
        	getActivity().startActivity(myIntent);
        	break;
           
		default:
			break;
		}
	}
    };

    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each case follows one pattern for its own button: a green background with white text
			// while pressed, and a white background with green text again on release.
			switch(v.getId()){
			case R.id.fsrnButton1:
				switch (event.getAction()) {
				// UP and CANCEL share the restore branch, so a gesture that a parent view takes
				// over does not leave the button stuck in the pressed colours.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton1.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton1.setTextColor(getResources().getColor(R.color.green1));
					break;
				// ACTION_DOWN falls through into default, which only breaks. MOVE and other
				// actions change nothing.
				case MotionEvent.ACTION_DOWN:
					fsrnButton1.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton1.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			case R.id.fsrnButton2:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton2.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton2.setTextColor(getResources().getColor(R.color.green1));
					break;
				case MotionEvent.ACTION_DOWN:
					fsrnButton2.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton2.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			case R.id.fsrnButton3:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton3.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton3.setTextColor(getResources().getColor(R.color.green1));
					break;
				case MotionEvent.ACTION_DOWN:
					fsrnButton3.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton3.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			case R.id.fsrnButton4:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton4.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton4.setTextColor(getResources().getColor(R.color.green1));
					break;
				case MotionEvent.ACTION_DOWN:
					fsrnButton4.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton4.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			case R.id.fsrnButton5:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton5.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton5.setTextColor(getResources().getColor(R.color.green1));
					break;
				case MotionEvent.ACTION_DOWN:
					fsrnButton5.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton5.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			case R.id.fsrnButton6:
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fsrnButton6.setBackgroundResource(R.drawable.btn_white_bg);
					fsrnButton6.setTextColor(getResources().getColor(R.color.green1));
					break;
				case MotionEvent.ACTION_DOWN:
					// Only button 6 also sets its pressed state here.
					fsrnButton6.setPressed(true);
					fsrnButton6.setBackgroundResource(R.drawable.btn_green1_bg);
					fsrnButton6.setTextColor(getResources().getColor(R.color.white));
				default:
					break;
				}
				break;
			
			}

			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs and onClick fires after ACTION_UP. Returning true would stop those clicks and
			// the activity launches.
			return false;
		}
	};
}
