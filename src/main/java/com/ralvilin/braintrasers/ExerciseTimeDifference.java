/*
 * Runs a 30-second timed quiz. Two images spin at the same speed from start angles a set number of
 * 30-degree steps apart, and the player taps which of three buttons shows that step count.
 * onCreate binds the views, builds the first question through initializNeweQuestion, and starts a
 * Handler loop. That loop counts down three seconds, enables the buttons and ticks the clock; at
 * the end it saves the score and shows a summary dialog. Each answer click bumps TrueAnsNum or
 * FalseAnsNum and calls initializNeweQuestion again. That method reads and advances per-level
 * positions kept in SharedPreferences, so the question sequence carries on across sessions.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Keeps the quiz state in fields shared by onCreate, the Handler runnable and the answer
 * listeners, all of which run on the main thread.
 */
public class ExerciseTimeDifference extends Activity {

	/**
	 * Drives the countdown; created in onCreate on the main thread, and its callbacks are cleared
	 * on back press and in onDestroy.
	 */
	Handler h;
	/**
	 * One results store per level; only the one matching level receives the final score.
	 */
	private DatabaseHandlerTD1 dbTD1;
	private DatabaseHandlerTD2 dbTD2;
	private DatabaseHandlerTD3 dbTD3;
	/**
	 * Rotations for the two spinning images; replaced on every new question, and the pair current
	 * at time-out are the ones cancelled.
	 */
	private RotateAnimation anim1 , anim2;
	private ImageView etdImageView11, etdImageView1, etdImageView2, etdImageView3;
	private TextView etdTextView1, etdTextView2, etdTextView3, etdTextView4,
			etdTextViewTitle, etdTextViewTime;
	private Button etdButton1, etdButton2, etdButton3, etdButtonResult;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Copies of the positions stored in SharedPreferences, refreshed by initializNeweQuestion
	 * before every question; the entry read is always the one after the stored position.
	 */
	int IndexOfTimeDiff_1 , IndexOfTimeDiff_2 , IndexOfTimeDiff_3 , IndexOfAnswerNumber;
	
	/**
	 * For step counts above 2, gives the button slot (0 to 2) that holds the correct label;
	 * consumed in order through the IndexOfAnswerNumber position.
	 */
	private int answerNumber[] = { 1, 2, 0, 2, 1, 0, 2, 2, 0, 1, 2, 2, 0, 1, 2, 1, 0, 0, 1, 2,
			0, 1, 0, 1, 0, 1, 0, 2, 0, 1, 2, 1, 2, 1, 2, 0, 1, 2, 0, 1, 2,
			1, 0, 2, 0, 0, 2, 0, 2, 1, 0, 2, 0, 0, 2, 1, 0, 0, 2, 0, 1,
			1, 2, 0, 1, 2, 0, 0, 2, 1, 1, 2, 0, 1, 1, 2, 1, 0, 2, 0, 2, 1,
			1, 0, 0, 1, 2, 1 };

	/**
	 * Level 1 table with entries 0 to 2; one is added, so level 1 step counts run 1 to 3.
	 */
	private int timeDiff1[] = { 2, 1, 0, 1, 2, 0, 2, 1, 0, 2, 1, 0, 1, 2, 0, 0, 2, 0,
			1, 0, 1, 0, 2, 1, 2, 0, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 2, 1, 0, 2,
			0, 2, 1, 0, 2, 1, 0, 0, 2, 0, 1 ,2 ,0 , 1, 1, 0, 2 ,0, 1, 2, 0, 1, 2,
			0, 1, 2 ,1, 0, 2, 0, 1, 2, 1, 0, 2, 0, 1, 2, 2, 1, 0, 2, 1, 0, 0, 1,
			2, 2 };
	
	/**
	 * Level 2 table with entries 0 to 4; three is added, giving step counts 3 to 7.
	 */
	private int timeDiff2[] = { 2 ,3, 1 ,4, 0, 3, 2, 1, 4, 0, 1, 3, 2, 4, 0, 3, 2, 4, 0, 2, 1, 3, 4,
			0, 2, 1, 3, 4, 0, 0, 2, 3, 4, 1, 0, 2, 3, 4, 1, 3, 2, 0, 4,
			1, 1, 2, 3, 0, 4, 2, 1, 3, 0, 4, 2, 1, 3, 0, 4, 3, 4, 1, 4, 0,
			3, 2, 1, 4, 4, 3, 2, 1, 0, 4, 3, 2, 1 ,0, 2 ,4 ,3, 1 ,0 ,4 ,2,
			3, 1, 0, 4 ,2, 3, 0};
	
	/**
	 * Level 3 table with entries 0 to 6; five is added, giving step counts 5 to 11, still below
	 * the 12 steps of a full turn.
	 */
	private int timeDiff3[] = { 2 ,4, 1, 5, 6, 3, 5, 4, 2, 1, 6, 3, 0, 3, 4, 5, 0, 1, 6, 2, 0, 4, 3, 5,
			1, 6, 2, 0, 4, 3, 5, 1, 6, 2, 0, 5, 3, 4, 1, 2, 0,
			0, 5, 4, 1, 6, 3, 2, 5, 0, 4, 1, 5, 6, 3, 2, 1, 0, 5, 4, 6, 3, 2,
			0 ,1, 5 ,3 ,2 ,2 ,1 ,0 ,5 ,6 ,4 ,3 ,2 ,1 ,0 ,5 ,6 ,4 , 3, 6 ,2,
			1 ,5 ,0 ,4 ,3 ,6 ,2 ,1, 5 ,0, 4, 3, 6, 2};
	
	/**
	 * Overwritten from the launching intent's level extra at every question; a value other than 1,
	 * 2 or 3 leaves timeDiffrence unchanged and saves no score.
	 */
	private int level = 1;
	/**
	 * Slot i holds the (i+1)th button and label, in the slot order that answerNumber entries and
	 * the touch listener use.
	 */
	private Button[] etdButton = new Button[3];
	private TextView[] etdTextView = new TextView[3];
	/**
	 * timeDiffrence is the step count of the current question; score is only computed when time
	 * runs out.
	 */
	int  curAnsNum = 0 , timeDiffrence = 1 , TrueAnsNum = 0 ,FalseAnsNum = 0 ,score=0 ;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_time_difference);
		// Keeps the screen on so it does not dim during the timed round.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		dbTD1 = new DatabaseHandlerTD1(ExerciseTimeDifference.this);
		dbTD2 = new DatabaseHandlerTD2(ExerciseTimeDifference.this);
		dbTD3 = new DatabaseHandlerTD3(ExerciseTimeDifference.this);
		
		etdImageView11 = (ImageView)findViewById(R.id.etdImageView11);

		etdTextView1 = (TextView) findViewById(R.id.etdTextView1);
		etdTextView2 = (TextView) findViewById(R.id.etdTextView2);
		etdTextView3 = (TextView) findViewById(R.id.etdTextView3);
		etdTextView4 = (TextView) findViewById(R.id.etdTextView4);
		etdTextViewTitle = (TextView) findViewById(R.id.etdTextViewTitle);
		etdTextViewTime = (TextView) findViewById(R.id.etdTextViewTime);

		etdImageView1 = (ImageView) findViewById(R.id.etdImageView1);
		etdImageView2 = (ImageView) findViewById(R.id.etdImageView2);
		etdImageView3 = (ImageView) findViewById(R.id.etdImageView3);

		etdButton1 = (Button) findViewById(R.id.etdButton1);
		etdButton2 = (Button) findViewById(R.id.etdButton2);
		etdButton3 = (Button) findViewById(R.id.etdButton3);

		etdTextView[0] = (TextView) findViewById(R.id.etdTextView1);
		etdTextView[1] = (TextView) findViewById(R.id.etdTextView2);
		etdTextView[2] = (TextView) findViewById(R.id.etdTextView3);

		etdButton[0] = (Button) findViewById(R.id.etdButton1);
		etdButton[1] = (Button) findViewById(R.id.etdButton2);
		etdButton[2] = (Button) findViewById(R.id.etdButton3);
		etdButtonResult = (Button) findViewById(R.id.etdButtonResult);

		// Answers stay disabled until the countdown's third tick enables them.
		etdButton1.setEnabled(false);
		etdButton2.setEnabled(false);
		etdButton3.setEnabled(false);
		
		Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Bold.otf");

		Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Light.otf");

		etdTextViewTitle.setTypeface(SourceSansPro_Bold);
		etdTextViewTime.setTypeface(SourceSansPro_Light);

		etdTextView1.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		etdTextView2.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		etdTextView3.setTypeface(SourceSansPro_Light, Typeface.BOLD);
		etdTextView4.setTypeface(SourceSansPro_Light);

		etdButtonResult.setTypeface(SourceSansPro_Bold);

		// The result button stays hidden and disabled until time runs out, when it becomes a way
		// to reopen the summary dialog.
		etdButtonResult.setVisibility(View.INVISIBLE);
		etdButtonResult.setEnabled(false);

		// The touch listener only changes the pressed look; clicks are wired per question in
		// SetAnswerButtons.
		etdButton[0].setOnTouchListener(btnOnTouchListener);
		etdButton[1].setOnTouchListener(btnOnTouchListener);
		etdButton[2].setOnTouchListener(btnOnTouchListener);
		
		etdButtonResult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					AlertTimeFinished();
			}
		});
		
		// Shows the full 30 seconds until the first in-play tick replaces it with 29.
		etdTextViewTime.setText("30");
		
		// Builds the first question now, so anim1 and anim2 exist before the time-out step cancels
		// them.
		initializNeweQuestion();
		
		final RelativeLayout RL1 = (RelativeLayout) findViewById(R.id.etdRL1);
		final RelativeLayout RL2 = (RelativeLayout) findViewById(R.id.etdRL2);
		final TextView textView4 = (TextView) findViewById(R.id.etdTextView4);

		// 3-second countdown, then 30 seconds of play
		h = new Handler();
		// Self-rescheduling runnable: each run bumps elapsedSeconds and posts itself again one
		// second later. Ticks 1 to 3 are the pre-start countdown, ticks 4 to 33 the 30 seconds of
		// play, and tick 34 ends the round without reposting.
		h.postDelayed(new Runnable() {
			private long time = 0;
			private int elapsedSeconds = 0;

			@Override
			public void run() {
				time += 1000;
				elapsedSeconds +=1;

				// Ticks 1 and 2 update the countdown text; tick 3 makes the play area visible and
				// enables the three answer buttons.
				switch (elapsedSeconds) {
				case 1:
					textView4.setText(PersianReshape.reshape("2"));
					h.postDelayed(this, 1000);
					break;
				case 2:
					textView4.setText(PersianReshape.reshape("1"));
					h.postDelayed(this, 1000);
					break;
				case 3:
					textView4.setVisibility(View.INVISIBLE);
					RL1.setVisibility(View.VISIBLE);
					RL2.setVisibility(View.VISIBLE);
					etdButton1.setEnabled(true);
					etdButton2.setEnabled(true);
					etdButton3.setEnabled(true);
					h.postDelayed(this, 1000);
					break;
				}
				
				// Remaining time is 30 minus the seconds played since tick 3; for example tick 4
				// shows 29, tick 20 shows 13 and tick 33 shows 0.
				if(elapsedSeconds >= 4 && elapsedSeconds <= 33){ 
					etdTextViewTime.setText(PersianReshape.reshape(String.valueOf(30 - (elapsedSeconds - 3))));
					h.postDelayed(this, 1000);
				}
				// Score is correct minus wrong answers, floored at 0: 12 right and 4 wrong gives
				// 8, while 3 right and 7 wrong gives 0.
				if(elapsedSeconds >= 34){
					score = TrueAnsNum - FalseAnsNum;
					if(score < 0)
						score = 0;
					// The score goes to the store for the current level; any other level value
					// writes nothing.
					switch (level){
						case 1:
							dbTD1.addReadingResult(new ReadingResult(score));
							break;
						case 2:
							dbTD2.addReadingResult(new ReadingResult(score));
							break;
						case 3:
							dbTD3.addReadingResult(new ReadingResult(score));
							break;
					}
					// The buttons are disabled in this same main-thread run, so no answer can
					// change the counts shown in the dialog.
					AlertTimeFinished();
					// This path posts no new run; removing callbacks also drops any pending run of
					// this runnable.
					h.removeCallbacks(this);
					// Stops the spinning of the last question's images.
					anim1.cancel();
					anim2.cancel();

					etdButton[0].setEnabled(false);
					etdButton[1].setEnabled(false);
					etdButton[2].setEnabled(false);
					
					etdImageView11.setVisibility(View.INVISIBLE);
					etdTextViewTime.setVisibility(View.INVISIBLE);
					
					// The result button now reopens the same summary with the saved score.
					etdButtonResult.setEnabled(true);
					etdButtonResult.setVisibility(View.VISIBLE);
				}
			}
		}, 1000);

	}
	
	/**
	 * Sets up one question. It reads the level and the stored table position, derives the step
	 * count and two start angles, and advances and commits the position. It then wires the answer
	 * buttons and starts both rotations. Called from onCreate and from every answer click, so it
	 * also replaces the previous listeners and animations.
	 */
	private void initializNeweQuestion(){

		// Read again on every call, so the level is fixed by the intent that started this
		// activity.
		level = getIntent().getIntExtra("level", 1); 
		
		Random random = new Random();
		// Random start step from 1 to 11 for the second image; the first image starts
		// timeDiffrence steps further round, modulo 12.
		int startRandom = random.nextInt(11) + 1;
		int deg1 = 1;
		int deg2 = 1;

		// Positions are read fresh on every call, so they persist across questions and launches.
		// prefsEditor created here is also used by SetAnswerButtons, which must run after this
		// point.
		prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
		IndexOfTimeDiff_1 = prefs.getInt("IndexOfTimeDiff_1", 0);
		IndexOfTimeDiff_2 = prefs.getInt("IndexOfTimeDiff_2", 0);
		IndexOfTimeDiff_3 = prefs.getInt("IndexOfTimeDiff_3", 0);
		IndexOfAnswerNumber = prefs.getInt("IndexOfAnswerNumber", 0);
		prefsEditor = prefs.edit();
		
			switch (level) {
			case 1:

				// Reads the entry after the stored position and stores that new position. Example:
				// stored 4 gives timeDiff1[5], which is 0, so timeDiffrence is 1; with startRandom
				// 11, deg2 is 11 and deg1 is (1 + 11) % 12 = 0.
				if((IndexOfTimeDiff_1 + 1) < timeDiff1.length) {
        			timeDiffrence = timeDiff1[IndexOfTimeDiff_1 + 1] + 1;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_1", IndexOfTimeDiff_1 + 1);
            		prefsEditor.commit();
            		break;
        		}else{
        			IndexOfTimeDiff_1 = 0;
        			timeDiffrence = timeDiff1[IndexOfTimeDiff_1 + 1] + 1;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_1", IndexOfTimeDiff_1 + 1);
            		prefsEditor.commit();
            		break;
        		}
        	// Level 2 adds 3 to the table entry; the flow and wrap-around match level 1.
        	case 2:

        		if((IndexOfTimeDiff_2 + 1) < timeDiff2.length) {
        			timeDiffrence = timeDiff2[IndexOfTimeDiff_2 + 1];
        			timeDiffrence += 3;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_2", IndexOfTimeDiff_2 + 1);
            		prefsEditor.commit();
            		break;
        		}else{
        			IndexOfTimeDiff_2 = 0;
        			timeDiffrence = timeDiff2[IndexOfTimeDiff_2 + 1];
        			timeDiffrence += 3;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_2", IndexOfTimeDiff_2 + 1);
            		prefsEditor.commit();
            		break;
        		}
        	// Level 3 adds 5: an entry of 6 with startRandom 10 gives a step count of 11 and deg1
        	// of 21 % 12 = 9.
        	case 3:

        		if((IndexOfTimeDiff_3 + 1) < timeDiff3.length) {
        			timeDiffrence = timeDiff3[IndexOfTimeDiff_3 + 1];
        			timeDiffrence += 5;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_3", IndexOfTimeDiff_3 + 1);
            		prefsEditor.commit();
            		break;
        		}else{
        			IndexOfTimeDiff_3 = 0;
        			timeDiffrence = timeDiff3[IndexOfTimeDiff_3 + 1];
        			timeDiffrence += 5;
        			deg2 = startRandom;
        			deg1 = (timeDiffrence + startRandom) % 12;
            		prefsEditor.putInt("IndexOfTimeDiff_3", IndexOfTimeDiff_3 + 1);
            		prefsEditor.commit();
            		break;
        		}
			}

			// Must run after the switch, because it reads the new timeDiffrence and uses
			// prefsEditor from above.
			SetAnswerButtons();
			// Each step is 30 degrees, so 12 steps make a full turn. Both rotations cover 360
			// degrees in 8000 ms with a linear interpolator and repeat forever, which keeps their
			// angle gap at timeDiffrence steps throughout; each view turns about its own centre.
			anim1 = new RotateAnimation(deg1 * 30, (deg1 * 30) + 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim1.setInterpolator(new LinearInterpolator());
			anim1.setRepeatCount(Animation.INFINITE);
			anim1.setDuration(8000);
			anim2 = new RotateAnimation(deg2 * 30, (deg2 * 30) + 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim2.setInterpolator(new LinearInterpolator());
			anim2.setRepeatCount(Animation.INFINITE);
			anim2.setDuration(8000);
			ImageView imageView5 = (ImageView) findViewById(R.id.etdImageView5);
			ImageView imageView7 = (ImageView) findViewById(R.id.etdImageView7);
			// Starting new animations on the same views replaces the previous question's
			// rotations.
			imageView5.startAnimation(anim1);
			imageView7.startAnimation(anim2);
	}
	
	/**
	 * Puts three consecutive numbers on the answer labels, with timeDiffrence among them. The
	 * correct button increments TrueAnsNum and the other two FalseAnsNum, and every one moves to a
	 * new question. Both branches of the outer if do the same work; the else branch only resets
	 * the answer position first.
	 */
	private void SetAnswerButtons() {
		// Wrap check for answerNumber, read at the entry after IndexOfAnswerNumber, like the step
		// tables.
		if( (IndexOfAnswerNumber + 1) < answerNumber.length ) {
			// Step counts 1 and 2 use fixed labels with the correct answer in slot 0 and do not
			// read answerNumber, though the stored position still advances below.
			if( timeDiffrence == 1 ){
					etdTextView[0].setText(PersianReshape.reshape(String.valueOf(1)));
					etdTextView[1].setText(PersianReshape.reshape(String.valueOf(2)));
					etdTextView[2].setText(PersianReshape.reshape(String.valueOf(3)));

					etdButton[0].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TrueAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[1].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[2].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});
			} else if( timeDiffrence == 2 ){
					etdTextView[0].setText(PersianReshape.reshape(String.valueOf(2)));
					etdTextView[1].setText(PersianReshape.reshape(String.valueOf(3)));
					etdTextView[2].setText(PersianReshape.reshape(String.valueOf(4)));

					etdButton[0].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TrueAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[1].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[2].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

			} else {

        		// The table picks which slot holds the correct label; the other slots get
        		// neighbouring values, so the labels ascend by slot.
        		curAnsNum = answerNumber[IndexOfAnswerNumber+1];

        		etdTextView[curAnsNum].setText(PersianReshape.reshape(String.valueOf(timeDiffrence)));
				etdButton[curAnsNum].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TrueAnsNum++;
						initializNeweQuestion();
					}
				});

				// Example with timeDiffrence 6: slot 0 gives 6, 7, 8; slot 1 gives 5, 6, 7; slot 2
				// gives 4, 5, 6. This branch only sees values of 3 or more, so the lowest label is
				// at least 1.
				switch ( curAnsNum ){
    			
    			case 0:
              			etdTextView[1].setText(PersianReshape.reshape(String.valueOf(timeDiffrence+1)));
						etdTextView[2].setText(PersianReshape.reshape(String.valueOf(timeDiffrence + 2)));

    					etdButton[1].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    					etdButton[2].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});
    				
    				break;
    			case 1:

              			etdTextView[0].setText(PersianReshape.reshape(String.valueOf(timeDiffrence-1)));
						etdTextView[2].setText(PersianReshape.reshape(String.valueOf(timeDiffrence + 1)));

    					etdButton[0].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    					etdButton[2].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    				break;
    			case 2:
  
                			etdTextView[0].setText(PersianReshape.reshape(String.valueOf(timeDiffrence-2)));
							etdTextView[1].setText(PersianReshape.reshape(String.valueOf(timeDiffrence - 1)));

        					etdButton[0].setOnClickListener(new OnClickListener() {
        						@Override
        						public void onClick(View v) {
        							FalseAnsNum++;
        							initializNeweQuestion();
        						}
        					});

        					etdButton[1].setOnClickListener(new OnClickListener() {
        						@Override
        						public void onClick(View v) {
        							FalseAnsNum++;
        							initializNeweQuestion();
        						}
        					});

    				break;
    			}
			}
			// Advances the stored answer position whether or not answerNumber was read.
			prefsEditor.putInt("IndexOfAnswerNumber", IndexOfAnswerNumber + 1);
    		prefsEditor.commit();
		}else {
    			// Past the end, the answer position restarts, so entry 1 is read and 1 is stored,
    			// as in the step tables.
    			IndexOfAnswerNumber=0;

    			if( timeDiffrence == 1 ){
					etdTextView[0].setText(PersianReshape.reshape(String.valueOf(1)));
					etdTextView[1].setText(PersianReshape.reshape(String.valueOf(2)));
					etdTextView[2].setText(PersianReshape.reshape(String.valueOf(3)));

					etdButton[0].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TrueAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[1].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[2].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});
    		} else if( timeDiffrence == 2 ){
    				etdTextView[0].setText(PersianReshape.reshape(String.valueOf(2)));
					etdTextView[1].setText(PersianReshape.reshape(String.valueOf(3)));
					etdTextView[2].setText(PersianReshape.reshape(String.valueOf(4)));

					etdButton[0].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TrueAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[1].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

					etdButton[2].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FalseAnsNum++;
							initializNeweQuestion();
						}
					});

    		} else {

        		curAnsNum = answerNumber[IndexOfAnswerNumber+1];

        		etdTextView[curAnsNum].setText(PersianReshape.reshape(String.valueOf(timeDiffrence)));
				etdButton[curAnsNum].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TrueAnsNum++;
						initializNeweQuestion();
					}
				});

				switch ( curAnsNum ){
    			
    			case 0:
              			etdTextView[1].setText(PersianReshape.reshape(String.valueOf(timeDiffrence+1)));
						etdTextView[2].setText(PersianReshape.reshape(String.valueOf(timeDiffrence + 2)));

    					etdButton[1].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    					etdButton[2].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});
    				
    				break;
    			case 1:

              			etdTextView[0].setText(PersianReshape.reshape(String.valueOf(timeDiffrence-1)));
						etdTextView[2].setText(PersianReshape.reshape(String.valueOf(timeDiffrence + 1)));

    					etdButton[0].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    					etdButton[2].setOnClickListener(new OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							FalseAnsNum++;
    							initializNeweQuestion();
    						}
    					});

    				break;
    			case 2:
  
                			etdTextView[0].setText(PersianReshape.reshape(String.valueOf(timeDiffrence-2)));
							etdTextView[1].setText(PersianReshape.reshape(String.valueOf(timeDiffrence - 1)));

        					etdButton[0].setOnClickListener(new OnClickListener() {
        						@Override
        						public void onClick(View v) {
        							FalseAnsNum++;
        							initializNeweQuestion();
        						}
        					});

        					etdButton[1].setOnClickListener(new OnClickListener() {
        						@Override
        						public void onClick(View v) {
        							FalseAnsNum++;
        							initializNeweQuestion();
        						}
        					});

    				break;
    			}
    			}
    			prefsEditor.putInt("IndexOfAnswerNumber", IndexOfAnswerNumber + 1);
    			prefsEditor.commit();
    		}
	}
	
	/**
	 * Dialog offering a restart of this activity with the same intent, and so the same level, or a
	 * return to the main screen.
	 */
	private void AlertTrueAnswer(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(PersianReshape.reshape(getResources().getString(R.string.natijeh)));
		alertDialog.setMessage(PersianReshape.reshape(getResources().getString(R.string.pasokh_dorodt)));
			
		alertDialog.setPositiveButton(PersianReshape.reshape(getResources().getString(R.string.shoru_mojaddad)), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {
			        	finish();
			            // finish() followed by startActivity(getIntent()) replaces this instance
			            // with a fresh one carrying the same extras.
			            startActivity(getIntent());
					}
		    
				});
		
		alertDialog.setNegativeButton(PersianReshape.reshape(getResources().getString(R.string.bazgasht)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Returns to the main screen with the fragment name it should show; CLEAR_TOP
            	// brings back an existing MainActivity by closing the activities above it.
            	Intent myIntent = new Intent(ExerciseTimeDifference.this, MainActivity.class);
            	myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(myIntent);
            }
    });
        
		// The buttons are looked up only after show(), since the dialog builds its views when
		// shown; button1 and button2 are the positive and negative buttons.
		AlertDialog alert = alertDialog.show();
		((Button)alert.findViewById(android.R.id.button1)).setBackgroundResource(R.drawable.alert_bg);
        ((Button)alert.findViewById(android.R.id.button2)).setBackgroundResource(R.drawable.alert_bg);
        MainActivity.setAlertDialogcolorAndTitle(ExerciseTimeDifference.this,alert);
	}
	
	/**
	 * Same as AlertTrueAnswer but with the wrong-answer message.
	 */
	private void AlertFalseAnswer(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(PersianReshape.reshape(getResources().getString(R.string.natijeh)));
		alertDialog.setMessage(PersianReshape.reshape(getResources().getString(R.string.pasokh_na_dorost)));
			
		alertDialog.setPositiveButton(PersianReshape.reshape(getResources().getString(R.string.shoru_mojaddad)), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {
			            finish();
			            startActivity(getIntent());
					}
		    
				});
		
		alertDialog.setNegativeButton(PersianReshape.reshape(getResources().getString(R.string.bazgasht)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	Intent myIntent = new Intent(ExerciseTimeDifference.this, MainActivity.class);
            	myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(myIntent);
            }
    });

		AlertDialog alert = alertDialog.show();
		((Button)alert.findViewById(android.R.id.button1)).setBackgroundResource(R.drawable.alert_bg);
        ((Button)alert.findViewById(android.R.id.button2)).setBackgroundResource(R.drawable.alert_bg);
        MainActivity.setAlertDialogcolorAndTitle(ExerciseTimeDifference.this,alert);
	}
	
	/**
	 * Summary dialog with the correct, wrong and score counts; shown at time-out and again from
	 * the result button.
	 */
	private void AlertTimeFinished(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		String strTrueAns, strFalseAns, strScore;

		alertDialog.setTitle(PersianReshape.reshape(getResources().getString(R.string.natijeh)));
		strTrueAns = String.format("%d", TrueAnsNum);
		strFalseAns = String.format("%d", FalseAnsNum);
		strScore = String.format("%d", score);
		// The whole message, labels and numbers together, goes through PersianReshape as one
		// string.
		alertDialog.setMessage(PersianReshape.reshape(getResources().getString(R.string.pasokh_dorodt)+" "+strTrueAns+"\n"+
				getResources().getString(R.string.pasokh_na_dorost)+" "+strFalseAns+"\n"+getResources().getString(R.string.emtiaz) + " " + strScore));
		
			
		// Opens the progress screen, passing a DataBase key that names the current level's
		// results; any other level value leaves the click with no effect.
		alertDialog.setPositiveButton(PersianReshape.reshape(getResources().getString(R.string.nemudar_pishraft)), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,int which) {
	        	Intent myIntent;
   	    		switch(level) {
   		    		case 1:
   		    			myIntent = new Intent(ExerciseTimeDifference.this, EsmProgressResult.class);
   		    			myIntent.putExtra("DataBase", "FRAGMENT_TD1");
   		    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
   		    			startActivity(myIntent);
   		    			break;
   		    		case 2:
   		    			myIntent = new Intent(ExerciseTimeDifference.this, EsmProgressResult.class);
   		    			myIntent.putExtra("DataBase", "FRAGMENT_TD2");
   		    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
   		    			startActivity(myIntent);
   		    			break;
   		    		case 3:
   		    			myIntent = new Intent(ExerciseTimeDifference.this, EsmProgressResult.class);
   		    			myIntent.putExtra("DataBase", "FRAGMENT_TD3");
   		    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
   		    			startActivity(myIntent);
   		    			break;
   		    	}
	    
			}
	});

		alertDialog.setNegativeButton(PersianReshape.reshape(getResources().getString(R.string.bazgasht)),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						Intent myIntent = new Intent(ExerciseTimeDifference.this,MainActivity.class);
						myIntent.putExtra("frame_container_name","TimeDifferenceFragment");
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(myIntent);
					}
		});
		
		AlertDialog alert = alertDialog.show();
		((Button)alert.findViewById(android.R.id.button1)).setBackgroundResource(R.drawable.alert_bg);
        ((Button)alert.findViewById(android.R.id.button2)).setBackgroundResource(R.drawable.alert_bg);
        MainActivity.setAlertDialogcolorAndTitle(ExerciseTimeDifference.this,alert);
	}

	/**
	 * Swaps background, label colour and arrow image while a button is held, and restores them on
	 * release or cancel. It returns false, so the event is not consumed and the button's own click
	 * handling still runs.
	 */
	private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The slot index must match the view id: etdButton1 maps to slot 0, and so on.
			switch (v.getId()) {

			case R.id.etdButton1:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etdButton[0].setBackgroundResource(R.drawable.btn_green1_bg);
					etdTextView[0].setTextColor(getResources().getColor(R.color.white));
					etdImageView1.setImageResource(R.drawable.arrow_over);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					etdButton[0].setBackgroundResource(R.drawable.btn_white_bg);
					etdTextView[0].setTextColor(getResources().getColor(R.color.green1));
					etdImageView1.setImageResource(R.drawable.arrow);
					break;
				}

				break;

			case R.id.etdButton2:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etdButton[1].setBackgroundResource(R.drawable.btn_green1_bg);
					etdTextView[1].setTextColor(getResources().getColor(R.color.white));
					etdImageView2.setImageResource(R.drawable.arrow_over);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					etdButton[1].setBackgroundResource(R.drawable.btn_white_bg);
					etdTextView[1].setTextColor(getResources().getColor(R.color.green1));
					etdImageView2.setImageResource(R.drawable.arrow);
					break;
				}

				break;

			case R.id.etdButton3:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etdButton[2].setBackgroundResource(R.drawable.btn_green1_bg);
					etdTextView[2].setTextColor(getResources().getColor(R.color.white));
					etdImageView3.setImageResource(R.drawable.arrow_over);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					etdButton[2].setBackgroundResource(R.drawable.btn_white_bg);
					etdTextView[2].setTextColor(getResources().getColor(R.color.green1));
					etdImageView3.setImageResource(R.drawable.arrow);
					break;
				}

				break;
			}
			return false;
		}

	};
	
	/**
	 * Back press, on the first key event rather than an auto-repeat, stops the timer before
	 * leaving, so no score is saved for an abandoned round. Returning true stops the default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	h.removeCallbacksAndMessages(null);
	    	Intent myIntent = new Intent(ExerciseTimeDifference.this, MainActivity.class);
	    	myIntent.putExtra("frame_container_name", "TimeDifferenceFragment");
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears pending ticks, so the runnable does not run against a destroyed activity or save
		// a score after it.
		h.removeCallbacksAndMessages(null);
	}
}
