/*
 * Shows the list of five single exercises. onCreateView inflates the layout, sets the action bar
 * title and wires every button to one shared click listener and one shared touch listener. A click
 * replaces frame_container with a FragmentTemplate31 built from one MAIN_FRAG_NAME value and a
 * boolean; the fifth exercise opens only when MainActivity.mIsPremium is true and otherwise shows
 * a toast. The touch listener only swaps a button's picture between its pressed and normal
 * drawables.
 */
package com.ralvilin.braintrasers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class IndividualExercisesFragment extends Fragment {

    /**
     * Last toast shown; cancelled before a new one so repeated taps do not stack messages.
     */
    private Toast myToast;
    /**
     * The image views pair with buttons in reverse order: ieButton1 drives imageView5 and
     * ieButton5 drives imageView1.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    public IndividualExercisesFragment() {
        
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		View rootView = inflater.inflate(R.layout.fragment_individual_exercises, container, false);
        
        // Set through MainActivity's static setACTitle each time the view is built, so coming back
        // to this screen restores its title.
        MainActivity.setACTitle(getResources().getString(R.string.tamrinat_enferadi));
        
        imageView1 = (ImageView) rootView.findViewById(R.id.ieImageView1);
        imageView2 = (ImageView) rootView.findViewById(R.id.ieImageView2);
        imageView3 = (ImageView) rootView.findViewById(R.id.ieImageView3);
        imageView4 = (ImageView) rootView.findViewById(R.id.ieImageView4);
        imageView5 = (ImageView) rootView.findViewById(R.id.ieImageView5);
        
        Button Button1 = (Button) rootView.findViewById(R.id.ieButton1);
        Button Button2 = (Button) rootView.findViewById(R.id.ieButton2);
        Button Button3 = (Button) rootView.findViewById(R.id.ieButton3);
        Button Button4 = (Button) rootView.findViewById(R.id.ieButton4);
        Button Button5 = (Button) rootView.findViewById(R.id.ieButton5);
        
        // All five buttons share one listener, which tells them apart by view id.
        Button1.setOnClickListener(btnOnClickListener);
        Button2.setOnClickListener(btnOnClickListener);
        Button3.setOnClickListener(btnOnClickListener);
        Button4.setOnClickListener(btnOnClickListener);
        Button5.setOnClickListener(btnOnClickListener);
        
        Button1.setOnTouchListener(btnOnTouchListener);
        Button2.setOnTouchListener(btnOnTouchListener);
        Button3.setOnTouchListener(btnOnTouchListener);
        Button4.setOnTouchListener(btnOnTouchListener);
        Button5.setOnTouchListener(btnOnTouchListener);
        
        return rootView;
    }
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // Buttons 1, 4 and 5 pass true as the second argument of newInstance, buttons 2 and 3
            // pass false. None of the transactions is added to the back stack.
            switch (v.getId()) {
            case R.id.ieButton1:
            	getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container,
                        FragmentTemplate31.newInstance(MainActivity.MAIN_FRAG_NAME.FRAGMENT_EYE_EXERCISES, true)).commit();
                break;

            case R.id.ieButton2:
            	getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container,
                        FragmentTemplate31.newInstance(MainActivity.MAIN_FRAG_NAME.FRAGMENT_PATH_FINDING, false)).commit();
                break;

            case R.id.ieButton3:
            	getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container,
                        FragmentTemplate31.newInstance(
                        		MainActivity.MAIN_FRAG_NAME.FRAGMENT_FINDINGNUMBERS, false)).commit();
                break;
            
            case R.id.ieButton4:
            	getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container,
                        FragmentTemplate31.newInstance(MainActivity.MAIN_FRAG_NAME.FRAGMENT_TIME_DIFFERENCE, true)).commit();
                break;
            
            case R.id.ieButton5:
            	// Same gate as on the home screen: without MainActivity.mIsPremium the exercise is
            	// not opened and showToast1 runs instead.
            	if (!MainActivity.mIsPremium) {
                    showToast1();
                } else {
                	getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container,
                            FragmentTemplate31.newInstance(MainActivity.MAIN_FRAG_NAME.FRAGMENT_VISION_SPEED, true)).commit();
                }
            	break;
            }

        }

    };
    
    /**
     * Message from R.string.baray_faal_shodan passed through PersianReshape.reshape; created as
     * LENGTH_SHORT, then changed to LENGTH_LONG before being shown.
     */
    void showToast1(){
        if (myToast != null)
            myToast.cancel();
        myToast = Toast.makeText(
        		getActivity(),
                PersianReshape.reshape(getResources().getString(
                        R.string.baray_faal_shodan)),
                Toast.LENGTH_SHORT);
        myToast.setDuration(Toast.LENGTH_LONG);
        myToast.show();
    }
    
    /**
     * ACTION_DOWN loads the _over drawable, and ACTION_UP and ACTION_CANCEL restore the plain one,
     * so a drag off the button still resets its picture. Other actions such as ACTION_MOVE change
     * nothing.
     */
    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	switch(v.getId()){
        	case R.id.ieButton1:
		        	switch (event.getAction()) {
		 	        case MotionEvent.ACTION_DOWN:
		 	        	imageView5.setImageDrawable(getResources().getDrawable(R.drawable.a12tamrinat_cheshmi_over));
		 	            break;
		 	
		 	        case MotionEvent.ACTION_UP:
		 	        case MotionEvent.ACTION_CANCEL:
		 	        	imageView5.setImageDrawable(getResources().getDrawable(R.drawable.a12tamrinat_cheshmi));
		 	            break;
		        	}	
		        	break;
        	
        	case R.id.ieButton2:
	        	switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            	imageView4.setImageDrawable(getResources().getDrawable(R.drawable.a12masir_yabi_over));
		                break;
		
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		            	imageView4.setImageDrawable(getResources().getDrawable(R.drawable.a12masir_yabi));
		                break;
		    	}
		    	break;
		    	
        	case R.id.ieButton3:
            	switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	imageView3.setImageDrawable(getResources().getDrawable(R.drawable.a12yaftane_adad_over));
	                    break;
	
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                	imageView3.setImageDrawable(getResources().getDrawable(R.drawable.a12yaftane_adad));
	                    break;
            	}
            	break;

        	case R.id.ieButton4:
        		switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	imageView2.setImageDrawable(getResources().getDrawable(R.drawable.a12ekhtelafe_zaman_over));
	                    break;
	
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                	imageView2.setImageDrawable(getResources().getDrawable(R.drawable.a12ekhtelafe_zaman));
	                    break;
            	}
            	break;

        	case R.id.ieButton5:
            	switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	imageView1.setImageDrawable(getResources().getDrawable(R.drawable.a12fasele_did_over));
	                    break;
	
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                	imageView1.setImageDrawable(getResources().getDrawable(R.drawable.a12fasele_did));
	                    break;
            	}
            	break;
        	
        	}
        // Not consuming the event lets the button handle it too, so the click listener still fires
        // after the touch.
        return false;
    	}
    };
	
}
