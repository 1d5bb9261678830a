/*
 * Shows a training-guide screen for one exercise, picked by a MAIN_FRAG_NAME, with two or three
 * level buttons that start that exercise's activity. newInstance puts the exercise name and the
 * third-button flag into the argument bundle, and onCreateView reads them back, binds the views,
 * fills the title, guide and level labels, and attaches the shared click and touch listeners. The
 * click listener routes by view id to a method for each level, which switches on fragName to
 * choose the activity and passes the level as an int extra. Levels above 1 open only when
 * MainActivity.mIsPremium is set.
 */
package com.ralvilin.braintrasers;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentTemplate31 extends Fragment{
	
	private Button button1;
	private Button button2;
	private Button button3;
	
	/**
	 * Container switched between VISIBLE and GONE according to hasThirdButton.
	 */
	private FrameLayout ft31FrameLayout3;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView TopText;
	/**
	 * Arrow images swapped by the touch listener; each index matches the button and label with the
	 * same number.
	 */
	private ImageView ft31ImageView1;
	private ImageView ft31ImageView2;
	private ImageView ft31ImageView3;
	
	/**
	 * Exercise this screen belongs to; every switch below reads it, so it must be set from the
	 * arguments before any of them runs, since switching on a null enum throws
	 * NullPointerException.
	 */
	public MainActivity.MAIN_FRAG_NAME fragName;
	/**
	 * When false, the third level's frame is hidden and button3 gets no listeners.
	 */
	private boolean hasThirdButton;
	
	private Intent myIntent;
	
	/**
	 * Last toast shown, kept so showToast1 can cancel it before showing the next one.
	 */
	private Toast myToast;
	
	
	
	
	/**
	 * Factory that stores both values in the argument bundle, where onCreateView reads them back
	 * under the same keys; a fragment created without setting arguments has getArguments() return
	 * null and onCreateView fails.
	 */
	public static final FragmentTemplate31 newInstance(MainActivity.MAIN_FRAG_NAME _fragName, boolean _hasThirdButton)
    {
		FragmentTemplate31 ft31 = new FragmentTemplate31();
      // Capacity 2 matches the two entries put below.
      Bundle bundle = new Bundle(2);
      bundle.putSerializable("fragName", _fragName);
      bundle.putBoolean("hasThirdButton", _hasThirdButton);
      ft31.setArguments(bundle);
      return ft31;
    }



 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		  // Keys must match those written by newInstance.
		  fragName = (MainActivity.MAIN_FRAG_NAME) getArguments().getSerializable("fragName");
		  hasThirdButton = getArguments().getBoolean("hasThirdButton");
    	
    	View rootView = inflater.inflate(R.layout.fragment_template_3b_1t, container, false);
    	
    	ft31FrameLayout3 = (FrameLayout) rootView.findViewById(R.id.ft31FrameLayout3);
    	textView1 = (TextView) rootView.findViewById(R.id.ft31TextView1);
		textView2 = (TextView) rootView.findViewById(R.id.ft31TextView2);
		textView3 = (TextView) rootView.findViewById(R.id.ft31TextView3);
		textView4 = (TextView) rootView.findViewById(R.id.ft31TextView4);
		TopText = (TextView) rootView.findViewById(R.id.ft31TopText);
    	
    	button1 = (Button) rootView.findViewById(R.id.ft31Button1);
		button2 = (Button) rootView.findViewById(R.id.ft31Button2);
		button3 = (Button) rootView.findViewById(R.id.ft31Button3);
		
		// Buttons 1 and 2 always get listeners; button3 is wired further down only when
		// hasThirdButton is true.
		button1.setOnClickListener(btnOnClickListener);
		button2.setOnClickListener(btnOnClickListener);
		
		button1.setOnTouchListener(btnOnTouchListener);
		button2.setOnTouchListener(btnOnTouchListener);
		
		ft31ImageView1 = (ImageView) rootView.findViewById(R.id.ft31ImageView1);
		ft31ImageView2 = (ImageView) rootView.findViewById(R.id.ft31ImageView2);
		ft31ImageView3 = (ImageView) rootView.findViewById(R.id.ft31ImageView3);
    	
    	Typeface SourceSansPro_Bold = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/SourceSansPro_Bold.otf"); 
    	Typeface SourceSansPro_Light = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/SourceSansPro_Light.otf"); 
    	textView4.setTypeface(SourceSansPro_Light);
    	
    	TopText.setTypeface(SourceSansPro_Light, Typeface.BOLD);
    	textView1.setTypeface(SourceSansPro_Light, Typeface.BOLD);
    	textView2.setTypeface(SourceSansPro_Light, Typeface.BOLD);
    	textView3.setTypeface(SourceSansPro_Light, Typeface.BOLD);
    	
    	
    	// The heading text goes through PersianReshape.reshape before it is displayed.
    	TopText.setText(PersianReshape.reshape("Training guidance"));
    	// Guide text and level labels both depend on fragName, so these calls must come after the
    	// arguments are read.
    	textView4.setText(setGuideText());
    	setItemText();

    	Log.i("SR", "hasThirdB  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" );
    	
		// Sets the activity title through a static MainActivity call, with the string chosen from
		// fragName.
		setActionBarTitle();
		
		Log.i("SR", "hasThirdButton: " + hasThirdButton );
		// A disabled, GONE frame takes the third level out of the layout and makes it unclickable;
		// when shown, it shares the same listeners as the other buttons.
		if (hasThirdButton)
		{
			
			button3.setEnabled(true);
			ft31FrameLayout3.setVisibility(View.VISIBLE);
			button3.setOnClickListener(btnOnClickListener);
			button3.setOnTouchListener(btnOnTouchListener);
			
		}
		else
		{
			
			button3.setEnabled(false);
			ft31FrameLayout3.setVisibility(View.GONE);
		}
		
		
    	return rootView;
    }
 
 
 /**
  * One listener serves all buttons and dispatches on the clicked view's id, so a view with an id
  * not listed here does nothing.
  */
 private View.OnClickListener btnOnClickListener = new View.OnClickListener()
 {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.ft31Button1:
				Button1Clicked();
				break;
				
			case R.id.ft31Button2:
				Button2Clicked();
				break;
				
			case R.id.ft31Button3:
				Button3Clicked();
				break;
				
			default:
				break;
			}

		
		}
 };
 
 /**
  * Level 1 is open to every user: for each of the five exercise names it starts the matching
  * activity with extra "level" = 1, and any other name falls to default and does nothing.
  */
 private void Button1Clicked()
	{
	 	switch (fragName) {
		case FRAGMENT_EYE_EXERCISES:
		{
			myIntent = new Intent(getActivity(), ExerciseEyeExercise.class);
		 	myIntent.putExtra("level", 1);
		 	getActivity().startActivity(myIntent);
			break;
		}
		
		case FRAGMENT_PATH_FINDING:
		{
			Intent myIntent = new Intent(getActivity(), ExercisePathFinding.class);
		 	myIntent.putExtra("level", 1);
		 	getActivity().startActivity(myIntent);
			break;
		}
		case FRAGMENT_FINDINGNUMBERS:
		{
			myIntent = new Intent(getActivity(), ExerciseFindingNumbers.class);
		 	myIntent.putExtra("level", 1);
		 	getActivity().startActivity(myIntent);
			break;
		}
		case FRAGMENT_VISION_SPEED:
		{
			Intent myIntent = new Intent(getActivity(), ExerciseVisionSpeed.class);
		 	myIntent.putExtra("level", 1);
		 	getActivity().startActivity(myIntent);
			break;
		}
		case FRAGMENT_TIME_DIFFERENCE:
		{
			Intent myIntent = new Intent(getActivity(), ExerciseTimeDifference.class);
		 	myIntent.putExtra("level", 1);
		 	getActivity().startActivity(myIntent);
			break;
		}
		
		
		
		default:
			break;
		}
	}
	
	
	/**
	 * Level 2 is gated: each exercise starts with "level" = 2 only when MainActivity.mIsPremium is
	 * true; otherwise showToast1 shows a message instead.
	 */
	private void Button2Clicked()
	{
	 	switch (fragName) {
		case FRAGMENT_EYE_EXERCISES:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseEyeExercise.class);
			 	myIntent.putExtra("level", 2);
			 	getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			break;
		}
		case FRAGMENT_FINDINGNUMBERS:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseFindingNumbers.class);
			 	myIntent.putExtra("level", 2);
			 	getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			break;
		}
		
		case FRAGMENT_PATH_FINDING:
		{
			if (MainActivity.mIsPremium)
			{
				Intent myIntent = new Intent(getActivity(), ExercisePathFinding.class);
			 	myIntent.putExtra("level", 2);
			 	getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			break;
		}
		case FRAGMENT_TIME_DIFFERENCE:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseTimeDifference.class);
			 	myIntent.putExtra("level", 2);
			 	getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			break;
		}
		case FRAGMENT_VISION_SPEED:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseVisionSpeed.class);
				myIntent.putExtra("level", 2);
				getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			break;
		}
		
		default:
			break;
		}
		
	}
	
	/**
	 * Level 3 uses the same gate, but only eye exercises, time difference and vision speed have a
	 * case; for finding numbers and path finding a click here does nothing.
	 */
	private void Button3Clicked()
	{
	 	switch (fragName) {
		case FRAGMENT_EYE_EXERCISES:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseEyeExercise.class);
				myIntent.putExtra("level", 3);
				getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			
			break;
		}
		
		case FRAGMENT_TIME_DIFFERENCE:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseTimeDifference.class);
				myIntent.putExtra("level", 3);
				getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			
			break;
		}
		case FRAGMENT_VISION_SPEED:
		{
			if (MainActivity.mIsPremium)
			{
				myIntent = new Intent(getActivity(), ExerciseVisionSpeed.class);
				myIntent.putExtra("level", 3);
				getActivity().startActivity(myIntent);
			}
			else
			{
				showToast1();
			}
			
			break;
		}
		
		default:
			break;
		}
		
	}
 
 
 /**
  * Draws the pressed look by hand: ACTION_DOWN switches the button to the green background with a
  * white label and the over arrow, and ACTION_UP or ACTION_CANCEL restores the white background,
  * green label and plain arrow; other actions such as ACTION_MOVE change nothing.
  */
 private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener()
 	{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.ft31Button1:
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					button1.setBackgroundResource(R.drawable.btn_green1_bg);
					textView1.setTextColor(getResources().getColor(R.color.white));
					ft31ImageView1.setImageResource(R.drawable.arrow_over_en);
					break;
				}

				case MotionEvent.ACTION_UP:
				// Cancel also restores the look, so a press that is dragged off the button or
				// interrupted does not leave it green.
				case MotionEvent.ACTION_CANCEL:
				{
					button1.setBackgroundResource(R.drawable.btn_white_bg);
					textView1.setTextColor(getResources().getColor(R.color.green1));
					ft31ImageView1.setImageResource(R.drawable.arrow_en);
					break;
				}
			}
			
				
				break;
			}
				

			case R.id.ft31Button2:
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					button2.setBackgroundResource(R.drawable.btn_green1_bg);
					textView2.setTextColor(getResources().getColor(R.color.white));
					ft31ImageView2.setImageResource(R.drawable.arrow_over_en);
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					button2.setBackgroundResource(R.drawable.btn_white_bg);
					textView2.setTextColor(getResources().getColor(R.color.green1));
					ft31ImageView2.setImageResource(R.drawable.arrow_en);
					break;
				}
			}
				
				break;
			}
				

			case R.id.ft31Button3:
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					button3.setBackgroundResource(R.drawable.btn_green1_bg);
					textView3.setTextColor(getResources().getColor(R.color.white));
					ft31ImageView3.setImageResource(R.drawable.arrow_over_en);
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					button3.setBackgroundResource(R.drawable.btn_white_bg);
					textView3.setTextColor(getResources().getColor(R.color.green1));
					ft31ImageView3.setImageResource(R.drawable.arrow_en);
					break;
				}
			}
				
				break;
			}
				
			default:
				break;
			}
			
			// Returning false leaves the event unconsumed, so the button still handles it and the
			// click listener fires after ACTION_UP.
			return false;
		}
 		
 	};
	
	
	
		/**
		 * Exercise names without a case leave the current title unchanged.
		 */
		private void setActionBarTitle()
		{
		 	switch (fragName) {
			case FRAGMENT_EYE_EXERCISES:
			{
				MainActivity.setACTitle(getResources().getString(R.string.tamrinat_cheshmi));
				break;
			}
			case FRAGMENT_FINDINGNUMBERS:
			{
				MainActivity.setACTitle(getResources().getString(R.string.yaftan_adad));
				break;
			}
			case FRAGMENT_PATH_FINDING:
			{
				MainActivity.setACTitle(getResources().getString(R.string.masiryabi));
				break;
			}
			case FRAGMENT_VISION_SPEED:
			{
				Log.i("SR", "hasThirdButton:fffffffffffffffffffffffffffffffffffffffffffffffffffffffff" );
				
				MainActivity.setACTitle(getResources().getString(R.string.faseleh_did));
				break;
			}
			case FRAGMENT_TIME_DIFFERENCE:
			{
				MainActivity.setACTitle(getResources().getString(R.string.ekhtelaf_zaman));
				break;
			}
			
			default:
				break;
			}
		}
		
		/**
		 * Returns the guide string resource for fragName; any name without a case gets the single
		 * space the variable starts with.
		 */
		private String setGuideText()
		{
			String guideText = " ";
			
			switch (fragName) {
			case FRAGMENT_EYE_EXERCISES:
			{
				guideText = getActivity().getResources().getString(R.string.fee_text);
				break;
			}
			
			case FRAGMENT_FINDINGNUMBERS:
			{
				guideText = getActivity().getResources().getString(R.string.ffn_text);
				break;
			}
			
			case FRAGMENT_PATH_FINDING:
			{
				guideText = getActivity().getResources().getString(R.string.fpf_text);
				break;
			}
			
			case FRAGMENT_VISION_SPEED:
			{
				guideText = getActivity().getResources().getString(R.string.fvs_text);
				break;
			}
			
			
			case FRAGMENT_TIME_DIFFERENCE:
			{
				guideText = getActivity().getResources().getString(R.string.ftd_text);
				break;
			}
			
			default:
				break;
			
			}
			return guideText;
		}
		
		/**
		 * Writes the R.string.sath text followed by the level number into each label, for example
		 * " 2" for the second; for finding numbers and path finding, textView3 keeps whatever the
		 * layout gave it.
		 */
		private void setItemText()
		{
		 	switch (fragName) {
			case FRAGMENT_EYE_EXERCISES:
			{
				textView1.setText(getResources().getString(R.string.sath) + " 1");
				textView2.setText(getResources().getString(R.string.sath) + " 2");
				textView3.setText(getResources().getString(R.string.sath) + " 3");
				break;
			}
			
			case FRAGMENT_FINDINGNUMBERS:
			{
				textView1.setText(getResources().getString(R.string.sath) + " 1");
				textView2.setText(getResources().getString(R.string.sath) + " 2");
				break;
			}
			
			case FRAGMENT_PATH_FINDING:
			{
				textView1.setText(getResources().getString(R.string.sath) + " 1");
				textView2.setText(getResources().getString(R.string.sath) + " 2");
				break;
			}
			
			case FRAGMENT_VISION_SPEED:
			{
				textView1.setText(getResources().getString(R.string.sath) + " 1");
				textView2.setText(getResources().getString(R.string.sath) + " 2");
				textView3.setText(getResources().getString(R.string.sath) + " 3");
				break;
			}
			
			case FRAGMENT_TIME_DIFFERENCE:
			{
				textView1.setText(getResources().getString(R.string.sath) + " 1");
				textView2.setText(getResources().getString(R.string.sath) + " 2");
				textView3.setText(getResources().getString(R.string.sath) + " 3");
				break;
			}
			
			default:
				break;
			
			}
		}

		
		/**
		 * Cancels the previous toast first so repeated taps replace the message instead of
		 * queueing; the text goes through PersianReshape.reshape before display.
		 */
		void showToast1()
		{
			if (myToast != null)
				myToast.cancel();
			
			myToast = Toast.makeText(getActivity(),
					PersianReshape.reshape(getResources().getString(R.string.baray_faal_shodan)), Toast.LENGTH_SHORT);
			// This overrides the LENGTH_SHORT given to makeText, so the toast uses the long
			// duration.
			myToast.setDuration(Toast.LENGTH_LONG);
			myToast.show();
		}
	
}
