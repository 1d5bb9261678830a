/*
 * Runs a timed word-reading drill: it scatters up to 17 random words from a space-separated string
 * resource over a grid, counts down from 2, then reveals the grid and swaps every word at a fixed
 * interval while showing the seconds left. onCreate builds and places the views, then starts
 * runnable2 on countdownHandler. runnable2 advances the shared tick once a second, reveals the
 * level's words and starts runnable3 on textHandler. When the time is up it stops runnable3 and
 * returns to MainActivity. The back key and onDestroy both remove the pending callbacks of both
 * handlers.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Main class for displaying and creating levels of Vision Speed.
 */
public class ExerciseVisionSpeed extends Activity {
	/**
	 * Tick counts with every second.
	 */
	private int tick=0;
	/**
	 * Handler for the countdown and the game timer.
	 */
	private Handler countdownHandler;
	/**
	 * Handler for refreshing the random words shown in the text views.
	 */
	private Handler textHandler;
	/**
	 * RelativeLayout: contains all text views.
	 */
	private RelativeLayout evmRelativeLayout1;
	// TextViews: For showing texts of the game
	private TextView evsTextView18;
	/**
	 * Shows the seconds left in the game, from 29 down to 0, while runnable2 runs.
	 */
	private TextView evsTextView19;
	/**
	 * Shows the pre-game countdown digits and is hidden once the words appear.
	 */
	private TextView evsTextView20;
	private TypedArray textViewsTypedArray;
	/**
	 * Level from the launching intent; it picks which grid cells are shown and the word refresh
	 * delay.
	 */
	private int level = 1;
	/**
	 * Store not Level 1 TextViews to set not visible in this activity.
	 */
	private int[] evsTextViewsNotLevel1 = { 3, 4, 5, 6, 10, 11, 12, 13 };
	/**
	 * Store not Level 2 TextViews to set not visible in this activity.
	 */
	private int[] evsTextViewsNotLevel2 = { 3, 6, 10, 13 };
	// TextViews: For showing the random words of the game
	private TextView[] evsTextViews=new TextView[17];

	/**
	 * Screen height in pixels, read in onCreate; CreateText splits it, less 48 dp, into six row
	 * bands.
	 */
	private int displayHeight;

	/**
	 * Screen width in pixels; CreateText centres the five columns at one to five sixths of it.
	 */
	private int displayWidth;

	/**
	 * Paint and bounds are reused in onCreate to measure each view's first word before it is
	 * placed.
	 */
	private Paint textPaint;

	private Rect bounds;

	/**
	 * Shared scratch index into word, overwritten for each view by onCreate and runnable3.
	 */
	private int randomIndex;

	private String[] word;
	/**
	 * Runnable for show text view and count down from 2, then remove this text
	 * view.
	 */
	public Runnable runnable2 = new Runnable() {
		private long time = 0;
		@Override
		public void run() {
			time += 1000;
			// tick is the step counter; each continuing branch reposts with a 1000 ms delay, so
			// each step runs one second after the previous one.
			tick++;
			switch (tick) {
			// Number 2
			case 1:
				evsTextView20.setText("2");
				countdownHandler.postDelayed(runnable2, 1000);
				break;
			// Number 1
			case 2:
				evsTextView20.setText("1");
				countdownHandler.postDelayed(runnable2, 1000);
				break;
			// The third step reveals the level's grid, hides the countdown digit and starts the
			// word loop; it still reposts so the game timer begins one second later.
			case 3:
				ShowTextViews(level);
				evsTextView20.setVisibility(View.INVISIBLE);
				countdownHandler.postDelayed(runnable2, 1000);
				textHandler.post(runnable3);
				break;
			}
			// Show numbers from 29 to 0, that shows the game time
			if (tick >= 4 && tick <= 33) {
				// Ticks 4 to 33 show 30-(tick-3): tick 4 shows 29 and tick 33 shows 0, giving
				// thirty one-second game steps.
				evsTextView19.setText(PersianReshape.reshape(String
						.valueOf(30 - (tick - 3))));
				countdownHandler.postDelayed(runnable2, 1000);
			}

			// After 33 seconds game finishes and the activity return to the
			// MainActivity.
			if (tick >= 34) {
				// The word loop is stopped first so no refresh runs while MainActivity starts;
				// CLEAR_TOP removes activities above an existing MainActivity in the task.
				textHandler.removeCallbacks(runnable3);
				Intent myIntent = new Intent(ExerciseVisionSpeed.this,
						MainActivity.class);
				myIntent.putExtra("frame_container_name",
						"ExerciseVisionSpeed");
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);

				// This step posts nothing new, and removing any pending runnable2 ends the timer.
				countdownHandler.removeCallbacks(runnable2);
			}
		}

		// Makes all 17 views visible, then hides the level's excluded indices. Level 1 leaves
		// columns 1, 3 and 5 (9 words). Level 2 also shows rows 2 and 4 of columns 2 and 4 (13
		// words). Any other level shows all 17.
		private void ShowTextViews(int level) {
			int i;
			for (i = 0; i < evsTextViews.length; i++) {
				evsTextViews[i].setVisibility(View.VISIBLE);
			}

			if (level == 1) {
				for (i = 0; i < evsTextViewsNotLevel1.length; i++) {
					evsTextViews[evsTextViewsNotLevel1[i]]
							.setVisibility(View.INVISIBLE);
				}
			}

			if (level == 2) {
				for (i = 0; i < evsTextViewsNotLevel2.length; i++) {
					evsTextViews[evsTextViewsNotLevel2[i]]
							.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Runnable for showing new random words in all text views.
	 */
	public Runnable runnable3 = new Runnable() {
		@Override
		public void run() {
			// Each view gets an independent random word, so the same word can appear in several
			// views or repeat in the same view.
			for (int i = 0; i < evsTextViews.length; i++) {
				randomIndex = new Random().nextInt(word.length);
				evsTextViews[i].setText(PersianReshape.reshape(word[randomIndex]));
			}
			// Refresh period is 1100 ms for level 1, 1200 ms for levels 2 and 3, and 1000 ms
			// otherwise; the loop reposts itself until removed.
			int delay=1000;
			switch (level) {
			case 1:delay=1100;
				break;
			case 2:delay=1200;
				break;
			case 3:delay=1200;
				break;
			}
			textHandler.postDelayed(runnable3, delay);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_vision_speed);
		// Keeps the display on during the timed drill.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Restarts the step counter so runnable2 begins with the digit 2.
		tick=0;
		// A missing extra defaults to 1, and an explicit 0 is also mapped to 1.
		level = getIntent().getIntExtra("level", 1);
		if (level == 0) {
			level = 1;
		}
		// Associates xml files with related components 
		evmRelativeLayout1 = (RelativeLayout) findViewById(R.id.evmRelativeLayout1);
		evsTextView18 = (TextView) findViewById(R.id.evsTextView18);
		evsTextView19 = (TextView) findViewById(R.id.evsTextView19);
		evsTextView20 = (TextView) findViewById(R.id.evsTextView20);
		// Typefaces for Text
		Typeface SourceSansPro_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Regular.otf");
		Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Bold.otf");
		Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Light.otf");
		// Set TextViews
		evsTextView18.setTypeface(SourceSansPro_Bold);
		evsTextView19.setTypeface(SourceSansPro_Light);
		evsTextView20.setTypeface(SourceSansPro_Light);
		evsTextView20.setVisibility(View.VISIBLE);
		evsTextView18.setText(getResources().getString(R.string.faseleh_did));
		// Get display size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		displayHeight = displaymetrics.heightPixels;
		displayWidth = displaymetrics.widthPixels;
		// The word pool; every view's text is chosen from it by random index.
		word=getResources().getString(R.string.evs_text).split(" ");
		// create rows of Vision Speed dynamically
		for (int i = 0; i < evsTextViews.length; i++) {
			Log.i("SR", "i: " + String.valueOf(i));
			randomIndex = new Random().nextInt(word.length);
			String text = PersianReshape.reshape(word[randomIndex]);
			evsTextViews[i] = new TextView(ExerciseVisionSpeed.this);
			evsTextViews[i].setTextColor(getResources().getColor(
					R.color.black1_text));
			evsTextViews[i].setText(text);
			evsTextViews[i].setTypeface(SourceSansPro_Regular);
			evsTextViews[i].setTextSize(18);
			// Get text width and height (pixels) for controlling the position
			// of the text on the screen.
			bounds = new Rect();
			textPaint = evsTextViews[i].getPaint();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			int textHeight = bounds.height();
			int textWidth = bounds.width();
			evsTextViews[i].setVisibility(View.INVISIBLE);
			evmRelativeLayout1.addView(evsTextViews[i]);
			CreateText(i, textWidth, textHeight);

		}
		// Both handlers must exist before the first post, because runnable2 uses textHandler at
		// its third step and onKeyDown and onDestroy remove callbacks from both.
		countdownHandler = new Handler();
		textHandler = new Handler();
		// The first runnable2 step runs after one second and shows 2.
		countdownHandler.postDelayed(runnable2, 1000);

	}

	/**
	 * Set position of text views
	 */
	private void CreateText(int i, int twidth, int tHeight) {
		// Places view i in one of 17 grid cells. x centres the word on col*(displayWidth/6) for
		// columns 1 to 5. y is row*((displayHeight-48dp)/6) plus the word height. Columns 1, 3 and
		// 5 use rows 1, 3 and 5, and columns 2 and 4 use rows 1, 2, 4 and 5. An index outside 0 to
		// 16 is left unplaced.
		switch (i) {
		case 0:
			evsTextViews[0].setX(displayWidth / 6 - (twidth / 2));
			evsTextViews[0].setY(((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6) + tHeight);
			break;
		case 1:
			evsTextViews[1].setX(displayWidth / 6 - (twidth / 2));
			evsTextViews[1].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 3) + tHeight);
			break;
		case 2:
			evsTextViews[2].setX(displayWidth / 6 - (twidth / 2));
			evsTextViews[2].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 5) + tHeight);
			break;

		case 3:
			evsTextViews[3].setX((displayWidth / 6) * 2 - (twidth / 2));
			evsTextViews[3].setY(((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6) + tHeight);
			break;
		case 4:
			evsTextViews[4].setX((displayWidth / 6) * 2 - (twidth / 2));
			evsTextViews[4].setY(((((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6)) * 2)
					+ tHeight);
			break;
		case 5:
			evsTextViews[5].setX((displayWidth / 6) * 2 - (twidth / 2));
			evsTextViews[5].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 4) + tHeight);
			break;
		case 6:
			evsTextViews[6].setX((displayWidth / 6) * 2 - (twidth / 2));
			evsTextViews[6].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 5) + tHeight);
			break;

		case 7:
			// Example: with a 1080 px width and a 100 px wide word, column 3 gives x = 180*3 - 50
			// = 490.
			evsTextViews[7].setX(((displayWidth / 6) * 3) - (twidth / 2));
			evsTextViews[7].setY(((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6) + tHeight);
			break;
		case 8:
			evsTextViews[8].setX(((displayWidth / 6) * 3) - (twidth / 2));
			evsTextViews[8].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 3) + tHeight);
			break;
		case 9:
			evsTextViews[9].setX(((displayWidth / 6) * 3) - (twidth / 2));
			evsTextViews[9].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 5) + tHeight);
			break;

		case 10:
			evsTextViews[10].setX(((displayWidth / 6) * 4) - (twidth / 2));
			evsTextViews[10].setY(((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6) + tHeight);
			break;
		case 11:
			evsTextViews[11].setX(((displayWidth / 6) * 4) - (twidth / 2));
			evsTextViews[11].setY(((((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6)) * 2)
					+ tHeight);
			break;
		case 12:
			evsTextViews[12].setX(((displayWidth / 6) * 4) - (twidth / 2));
			evsTextViews[12].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 4) + tHeight);
			break;
		case 13:
			evsTextViews[13].setX(((displayWidth / 6) * 4) - (twidth / 2));
			evsTextViews[13].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 5) + tHeight);
			break;

		case 14:
			evsTextViews[14].setX(((displayWidth / 6) * 5) - (twidth / 2));
			evsTextViews[14].setY(((displayHeight - MainActivity
					.dipToPixels(ExerciseVisionSpeed.this, 48)) / 6) + tHeight);
			break;
		case 15:
			evsTextViews[15].setX(((displayWidth / 6) * 5) - (twidth / 2));
			evsTextViews[15].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 3) + tHeight);
			break;
		case 16:
			evsTextViews[16].setX(((displayWidth / 6) * 5) - (twidth / 2));
			evsTextViews[16].setY((((displayHeight - MainActivity.dipToPixels(
					ExerciseVisionSpeed.this, 48)) / 6) * 5) + tHeight);
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back press is handled: it stops both loops before returning to
		// MainActivity, so no tick or refresh runs afterwards, and it consumes the event. Other
		// keys and repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			countdownHandler.removeCallbacks(runnable2);
			textHandler.removeCallbacks(runnable3);
			Intent myIntent = new Intent(ExerciseVisionSpeed.this,
					MainActivity.class);
			myIntent.putExtra("frame_container_name",
					"ExerciseVisionSpeed");
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			result=true;
		}else{
			result= super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending steps so neither runnable updates the views of a destroyed activity.
		countdownHandler.removeCallbacks(runnable2);
		textHandler.removeCallbacks(runnable3);
	}
}
