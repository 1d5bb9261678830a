/*
 * Runs a timed reading-speed test. It picks one text from a string array and counts down three
 * seconds on a Handler. It then reveals the text and shows the seconds read until the finish
 * button is pressed. The button turns the word count and the seconds into words per minute, saves
 * the result through DatabaseHandler, updates the daily-step progress in SharedPreferences when
 * the screen was opened for a step, and shows a result dialog. Buttons on the screen toggle night
 * colours and change the text size, and the size is kept across runs. Pending timer ticks are
 * dropped in onDestroy.
 */
package com.ralvilin.braintrasers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class ExerciseSpeedMeasurement extends Activity {

	private FrameLayout esmFrameLayout1;
	private RelativeLayout esmRelativeLayout1;
	private ImageView esmImageView1;
	private ImageView esmImageView2;
	private ImageView esmImageView3;
	private ImageView esmImageView4;
	private TextView esmTextView1;
	private TextView esmTextView2;
	private TextView esmTextView3;
	private TextView esmTextView4;
	private Button esmButton1;

	/**
	 * Whole-second ticks of the timer, counting the three countdown ticks, so the reading time is
	 * this value minus 3. It stops growing once iRead is set, because the Runnable then no longer
	 * posts itself.
	 */
	private int elapsedSeconds = 0;

	/**
	 * Holds 1000 until the finish button replaces it with the measured seconds, which both result
	 * dialogs show.
	 */
	private int readingTime = 1000;
	private int speedPerMinutes;

	/**
	 * Set by the finish button and checked by the timer, which stops rescheduling once it is true.
	 */
	private boolean iRead = false;
	private boolean night_mode = false;
	float SRN_TextSize;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	/**
	 * Read from the "foot_step" extra, default 1. It picks the title label, decides whether a
	 * finish marks the step as done, and decides whether showFinishAlert2 offers the progress
	 * button.
	 */
	private int foot_step;
	/**
	 * 0 means a standalone test; any other value is the step number used in preference keys, topic
	 * names and navigation extras.
	 */
	private int step;
	private DatabaseHandler db;
	private String selectedSpeedMeasurementText;
	private Handler h = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_speed_measurement);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The extra key is spelled "setp", and showFinishAlert writes the same key when it
		// restarts this screen.
		step = getIntent().getIntExtra("setp", 0);
		foot_step = getIntent().getIntExtra("foot_step", 1);
		db = new DatabaseHandler(this);

		esmRelativeLayout1 = (RelativeLayout) findViewById(R.id.esmRelativeLayout1);
		esmFrameLayout1 = (FrameLayout) findViewById(R.id.esmFrameLayout1);

		esmTextView1 = (TextView) findViewById(R.id.esmTextView1);
		esmTextView2 = (TextView) findViewById(R.id.esmTextView2);
		esmTextView3 = (TextView) findViewById(R.id.esmTextView3);
		esmTextView4 = (TextView) findViewById(R.id.esmTextView4);

		esmImageView1 = (ImageView) findViewById(R.id.esmImageView1);
		esmImageView2 = (ImageView) findViewById(R.id.esmImageView2);
		esmImageView3 = (ImageView) findViewById(R.id.esmImageView3);
		esmImageView4 = (ImageView) findViewById(R.id.esmImageView4);
		esmButton1 = (Button) findViewById(R.id.esmButton1);

		esmImageView1.setOnClickListener(btnOnClickListener);
		esmImageView2.setOnClickListener(btnOnClickListener);
		esmImageView3.setOnClickListener(btnOnClickListener);
		esmButton1.setOnClickListener(btnOnClickListener);

		esmImageView1.setOnTouchListener(btnOnTouchListener);
		esmImageView2.setOnTouchListener(btnOnTouchListener);
		esmImageView3.setOnTouchListener(btnOnTouchListener);
		esmButton1.setOnClickListener(btnOnClickListener);

		String[] speedMeasurementText = getResources().getStringArray(R.array.speed_measurement_texts);
		// nextInt needs a positive bound, so the array must hold at least two texts. The result
		// lies in 1..length-1, so with 5 texts r1 is 1, 2, 3 or 4.
		int r1 = new Random().nextInt(speedMeasurementText.length - 1) + 1;

		// The word count at the finish is taken from selectedSpeedMeasurementText, so it must be
		// set to the same entry that is displayed.
		if (r1 < speedMeasurementText.length) {
			selectedSpeedMeasurementText = speedMeasurementText[r1];
			esmTextView1.setText(PersianReshape.reshape(speedMeasurementText[r1]));
		}
		else {
			selectedSpeedMeasurementText = speedMeasurementText[0];
			esmTextView1.setText(PersianReshape.reshape(speedMeasurementText[0]));
		}
		Typeface SourceSansPro_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Regular.otf");
		Typeface SourceSansPro_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Bold.otf");
		Typeface SourceSansPro_Light = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro_Light.otf");

		// Starts as the first label, so a foot_step outside 1..3 keeps that label.
		String stept = getResources().getString(R.string.aval);

		switch (foot_step) {
			case 1:
				stept = getResources().getString(R.string.aval);
				break;
			case 2:
				stept = "۲";
				break;
			case 3:
				stept = getResources().getString(R.string.sevom);
				break;
		}
		if (step == 0)
			esmTextView3.setText(getResources().getString(R.string.sanjash_sorat));
		else
			esmTextView3.setText(getResources().getString(R.string.ghadam) + " " + stept);
		esmTextView1.setTypeface(SourceSansPro_Regular);
		esmTextView2.setTypeface(SourceSansPro_Light);
		esmTextView3.setTypeface(SourceSansPro_Bold);
		esmTextView4.setTypeface(SourceSansPro_Light);
		esmButton1.setTypeface(SourceSansPro_Bold);
		esmButton1.setText(PersianReshape.reshape(esmButton1.getText().toString()));
		// Stays disabled until the countdown reaches its third tick, so a reading time cannot be
		// taken before the text is visible.
		esmButton1.setEnabled(false);

		prefs = getSharedPreferences("preferencename", MODE_PRIVATE);

		// The size is stored in pixels, matching the COMPLEX_UNIT_PX unit used when it is applied
		// and when the size buttons change it.
		SRN_TextSize = prefs.getFloat("SRN_TextSize", 40);

		prefsEditor = prefs.edit();

		esmTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, SRN_TextSize);

		final ScrollView ScrollView1 = (ScrollView) findViewById(R.id.esmScrollView1);
		// Hidden so the text cannot be read during the countdown.
		ScrollView1.setVisibility(View.INVISIBLE);

		// counts down 3 seconds, then shows the text and counts the reading seconds
		h.postDelayed(new Runnable() {
			private long time = 0;

			@Override
			public void run() {
				// Incremented on each tick but never read.
				time += 1000;
				elapsedSeconds++;

				switch (elapsedSeconds) {
					case 1:
						esmTextView2.setText("2");
						h.postDelayed(this, 1000);
						break;
					case 2:
						esmTextView2.setText("1");
						h.postDelayed(this, 1000);
						break;
					// The third tick enables the button, reveals the text and hides the countdown,
					// then keeps ticking so the reading seconds start showing on the next tick.
					case 3:
						esmButton1.setEnabled(true);
						ScrollView1.setVisibility(View.VISIBLE);
						esmTextView2.setVisibility(View.INVISIBLE);
						h.postDelayed(this, 1000);
						break;
				}
				// From the fourth tick on, the shown count is elapsedSeconds - 3: the fourth tick
				// shows 1 and the tenth shows 7. Ticks stop once iRead is true.
				if ((elapsedSeconds >= 4) && (!(iRead))) {

					esmTextView4.setText(String.valueOf(elapsedSeconds - 3));
					h.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	private OnClickListener btnOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.esmImageView1:
					// Each press flips night_mode and recolours the text and both backgrounds. The
					// framed background uses drawables on API 16 and above, and a plain colour
					// below that.
					if (night_mode != true) {
						night_mode = !night_mode;
						esmTextView1.setTextColor(getResources().getColor(R.color.night_mode_text1));
						esmRelativeLayout1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							setBgApiLevel16AndAbove(true);
						} else {
							esmFrameLayout1.setBackgroundColor(getResources().getColor(R.color.night_mode_bg1));
						}

					} else {
						night_mode = !night_mode;
						esmTextView1.setTextColor(getResources().getColor(R.color.rad_text_color));
						esmRelativeLayout1.setBackgroundColor(getResources().getColor(R.color.white));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							setBgApiLevel16AndAbove(false);
						} else {
							esmFrameLayout1.setBackgroundColor(getResources().getColor(R.color.white));
						}
					}
					break;
				case R.id.esmImageView2:
					// Grows by 2 px only while the size is at most 91, so the largest size reached
					// is 93. The size is saved on every press, even when it did not change.
					if (esmTextView1.getTextSize() <= 91)
						esmTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, esmTextView1.getTextSize() + 2);
					Log.i("SR",
							String.valueOf(esmTextView1.getTextSize()) + "   "
									+ String.valueOf(esmTextView1.getTextSize() + 2));
					prefsEditor.putFloat("SRN_TextSize", esmTextView1.getTextSize());
					prefsEditor.commit();
					break;
				case R.id.esmImageView3:
					// Shrinks by 2 px only while the size is at least 30, so the smallest size
					// reached is 28. The saved value is read back as SRN_TextSize in onCreate.
					if (esmTextView1.getTextSize() >= 30)
						esmTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, esmTextView1.getTextSize() - 2);
					Log.i("SR",
							String.valueOf(esmTextView1.getTextSize()) + "   "
									+ String.valueOf(esmTextView1.getTextSize() - 2));
					prefsEditor.putFloat("SRN_TextSize", esmTextView1.getTextSize());
					prefsEditor.commit();
					break;
				case R.id.esmButton1:
					iRead = true;
					esmButton1.setEnabled(false);

					// The button is enabled at tick 3, so a press before tick 4 gives a reading
					// time of 0.
					readingTime = elapsedSeconds - 3;
					// Words are counted by splitting on single spaces, so two spaces in a row add
					// an empty token to the count.
					String[] words = selectedSpeedMeasurementText.split(" ");
					// A zero time divides by 0.01 instead: 250 words give 250*60/0.01 = 1,500,000.
					// Otherwise the division is an int division, so 250 words in 50 seconds give
					// 250*60/50 = 300, and 251 words give 301.
					if (readingTime == 0)
						speedPerMinutes = (int) ((words.length * 60) / 0.01f);
					else
						speedPerMinutes = (int) ((words.length * 60) / readingTime);
					// Only used for the log line below.
					String[] halfSpace = selectedSpeedMeasurementText.split("½");
					Log.i("SR",
							String.valueOf(words.length) + "   " + String.valueOf(halfSpace.length));

					if (step != 0) {
						SharedPreferences prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						// stepofDays_<step> defaults to 1. Once it holds 4, repeat runs of the
						// same step change no preferences and touch no topics.
						int stepofDays = prefs.getInt("stepofDays_" + step, 1);
						if (stepofDays != 4) {
							// A first-part run only moves the step to 2. Any other foot_step
							// completes the day: it stores today's date, marks the step as 4 and
							// sets saveDailyTest_ for the previous step.
							if (foot_step == 1) {
								editor.putInt("stepofDays_" + step, 2);
								editor.commit();

							} else {
								SimpleDateFormat formatDatetime = new SimpleDateFormat("yyyy/MM/dd");
								Calendar calendar = Calendar.getInstance();
								String lastDate = formatDatetime.format(calendar.getTime());

								editor.putString("lastDate", lastDate);
								// This commit writes lastDate, and the second commit below writes
								// the two step flags.
								editor.commit();

								//daily step 3 completed
								editor.putInt("stepofDays_" + step, 4);
								editor.putBoolean("saveDailyTest_" + (step - 1), true);
								editor.commit();
								//if google play services is available
								if (MainActivity.checkPlayServices(ExerciseSpeedMeasurement.this)) {
									FirebaseMessaging fm = FirebaseMessaging.getInstance();
									// Unsubscribes from the completion topics of steps 1..step-1
									// and subscribes to this step's topic, so the device stays on
									// only the latest completed step's topic. For step 3 it drops
									// topics 1 and 2 and joins 3.
									for (int i = 1; i < step; i++) {
										fm.unsubscribeFromTopic("step_daily_completed_" + i);
									}
									fm.subscribeToTopic("step_daily_completed_" + String.valueOf(step));

									// log the completed day to Firebase
									FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ExerciseSpeedMeasurement.this);

									Bundle bundle = new Bundle();
									bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "step_daily_completed_" + String.valueOf(step));
									mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
								}
							}
						}
					}
					// Standalone tests get the restart/back dialog, and step runs get the step
					// dialog.
					if (step == 0) {
						showFinishAlert("");
					} else {

						showFinishAlert2("");
					}
					// The result is stored for every finish, step or standalone, after the dialog
					// has been shown.
					db.addReadingResult(new ReadingResult(speedPerMinutes));

					break;
			}
		}

	};

	/**
	 * Every branch does nothing and the method returns false, so the touch is never consumed and
	 * the click listener still fires.
	 */
	private OnTouchListener btnOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.esmImageView1:
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							break;
						case MotionEvent.ACTION_UP:

						case MotionEvent.ACTION_CANCEL:
							break;
					}
					break;
				case R.id.esmImageView2:
					break;
				case R.id.esmImageView3:
					break;
				default:
					break;
			}
			return false;
		}

	};

	/**
	 * Shows the result for a standalone test: the reading seconds and the words per minute.
	 * titlePrefix is put in front of both the title and the message. The positive button reopens
	 * this screen with "setp" 0, and foot_step then falls back to 1. The negative button returns
	 * to the SpeedMeasurementFragment screen of MainActivity.
	 */
	public void showFinishAlert(String titlePrefix) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExerciseSpeedMeasurement.this);
		alertDialog.setTitle(titlePrefix + PersianReshape.reshape(getResources().getString(R.string.natayej)));
		String readingTime_FormattedText = String.format("%d", readingTime);
		String speedPerMinutes_FormattedText = String.format("%d", speedPerMinutes);
		alertDialog.setMessage(titlePrefix
				+ PersianReshape.reshape(getResources().getString(R.string.zaman_motale))
				+ " " + readingTime_FormattedText + " "
				+ getResources().getString(R.string.sanieh) + "\n"
				+ PersianReshape.reshape(getResources().getString(R.string.sorate_motale)) + " "
				+ speedPerMinutes_FormattedText + " "
				+ PersianReshape.reshape(getResources().getString(R.string.kalame_bar_daghigheh)));
		alertDialog.setPositiveButton(
				PersianReshape.reshape(getResources().getString(R.string.shoru_mojaddad)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent myIntent = new Intent(ExerciseSpeedMeasurement.this,
								ExerciseSpeedMeasurement.class);
						myIntent.putExtra("setp", 0);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
					}
				});
		alertDialog.setNegativeButton(
				PersianReshape.reshape(getResources().getString(R.string.bazgasht)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent myIntent = new Intent(ExerciseSpeedMeasurement.this, MainActivity.class);
						myIntent.putExtra("frame_container_name", "SpeedMeasurementFragment");
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
					}
				});

		Dialog d = alertDialog.show();
		// The dialog's buttons are looked up only after show(), because the dialog's views are
		// built then.
		Button b = (Button) d.findViewById(android.R.id.button1);
		b.setBackgroundResource(R.drawable.alert_bg);

		b = (Button) d.findViewById(android.R.id.button2);
		b.setBackgroundResource(R.drawable.alert_bg);

		MainActivity.setAlertDialogcolorAndTitle(ExerciseSpeedMeasurement.this, d);
	}

	/**
	 * Shows the same result text for a step run. The progress-chart button is added only when
	 * foot_step is not 1, and it opens EsmProgressResult with the is_step3 flag. The negative
	 * button returns to the step screen of MainActivity and passes step along.
	 */
	public void showFinishAlert2(String titlePrefix) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExerciseSpeedMeasurement.this);
		alertDialog.setTitle(titlePrefix + PersianReshape.reshape(getResources().getString(R.string.natayej)));
		String readingTime_FormattedText = String.format("%d", readingTime);
		String speedPerMinutes_FormattedText = String.format("%d", speedPerMinutes);
		alertDialog.setMessage(titlePrefix
				+ PersianReshape.reshape(getResources().getString(R.string.zaman_motale))
				+ " " + readingTime_FormattedText + " "
				+ getResources().getString(R.string.sanieh) + "\n"
				+ PersianReshape.reshape(getResources().getString(R.string.sorate_motale)) + " "
				+ speedPerMinutes_FormattedText + " "
				+ PersianReshape.reshape(getResources().getString(R.string.kalame_bar_daghigheh)));
		if (foot_step != 1)
			alertDialog.setPositiveButton(
					PersianReshape.reshape(getResources().getString(R.string.nemudar_pishraft)),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent myIntent = new Intent(ExerciseSpeedMeasurement.this,
									EsmProgressResult.class);
							myIntent.putExtra("DataBase", "FRAGMENT_FSM");
							myIntent.putExtra("is_step3", true);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(myIntent);
						}
					});
		alertDialog.setNegativeButton(
				PersianReshape.reshape(getResources().getString(R.string.bazgasht)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent myIntent = new Intent(ExerciseSpeedMeasurement.this,
								MainActivity.class);
						myIntent.putExtra("frame_container_name", "FragmentStep1_2_3");
						myIntent.putExtra("step", step);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
					}
				});

		Dialog d = alertDialog.show();
		Button b = (Button) d.findViewById(android.R.id.button1);
		b.setBackgroundResource(R.drawable.alert_bg);

		b = (Button) d.findViewById(android.R.id.button2);
		b.setBackgroundResource(R.drawable.alert_bg);

		MainActivity.setAlertDialogcolorAndTitle(ExerciseSpeedMeasurement.this, d);
	}

	/**
	 * View.setBackground exists from API 16 on, which is why the click handler calls this only on
	 * those versions. The parameter hides the night_mode field, so the caller's value is what is
	 * used.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBgApiLevel16AndAbove(boolean night_mode) {
		if (night_mode)
			esmFrameLayout1.setBackground(getResources().getDrawable(
					R.drawable.esm_bg_night_mode));
		else
			esmFrameLayout1.setBackground(getResources().getDrawable(R.drawable.esm_bg));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to the same screens as the dialogs' back buttons, chosen by
		// whether step is 0, and is consumed. Repeated key events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			Log.i("SR", "ExerciseSpeedMeasurement onKeyDown Pressed!");

			if (step == 0) {
				Intent myIntent = new Intent(ExerciseSpeedMeasurement.this,
						MainActivity.class);
				myIntent.putExtra("frame_container_name", "SpeedMeasurementFragment");
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
			} else {
				Intent myIntent = new Intent(ExerciseSpeedMeasurement.this,
						MainActivity.class);
				myIntent.putExtra("frame_container_name", "FragmentStep1_2_3");
				myIntent.putExtra("step", step);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending timer Runnable so it cannot touch this screen's views after it is
		// destroyed.
		h.removeCallbacksAndMessages(null);
	}
}
