/*
 * Shows twelve daily step images, marks each as completed or locked from a boolean array kept in
 * shared preferences, and decides on each tap whether that step may be opened. onCreateView binds
 * the views and listeners, loads or seeds the array, picks each image, and computes daysDiffrence
 * by comparing today's formatted date with the stored lastDate. The touch listener swaps in the
 * completed image while a finger is down and restores the saved look on release. The click
 * listener opens step 1 directly and sends steps 2 to 12 through the MainActivity.mIsPremium check
 * into stepClicked. stepClicked reads day and daysDiffrence, so onCreateView must have set both
 * first.
 */
package com.ralvilin.braintrasers;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentDailyTest extends Fragment {
	/**
	 * Drawable resource ids indexed 0 to 11, one per step, read by position with getResourceId;
	 * obtained in onCreateView and recycled in onDestroyView, so they are usable only while the
	 * view exists.
	 */
	private TypedArray fdtImageViewsLocked;
	private TypedArray fdtImageViewsComplete;

	/**
	 * Completion flags per step, where the index is the step number minus one; read by both
	 * listeners and by stepClicked.
	 */
	private boolean[] day;

	/**
	 * Filled in the same order as the TypedArray entries, so index i pairs a view, its two images
	 * and day[i].
	 */
	private ImageView[] fdtImageView = new ImageView[12];

	private SharedPreferences prefs;
	/**
	 * Holds the last toast shown so a new one can cancel it first; shared by stepClicked and
	 * showToast1.
	 */
	private Toast myToast;

	private SimpleDateFormat sdf;
	private Calendar c, today;

	private long diff;
	/**
	 * Day gap computed in onCreateView; it stays 0 until then or when parsing fails, and
	 * stepClicked needs at least 1 to open a step not yet completed.
	 */
	private long daysDiffrence;
	/**
	 * Both dates use the yyyy/MM/dd pattern, whose zero-padded fields let the parsing code cut
	 * year, month and day at fixed substring positions.
	 */
	private String currentFormattedDate;
	private String lastDate;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_daily_test,
				container, false);

		MainActivity.setACTitle(getResources().getString(R.string.azmun_ruzaneh));

		fdtImageView[0] = (ImageView) rootView.findViewById(R.id.fdtImageView1);
		fdtImageView[1] = (ImageView) rootView.findViewById(R.id.fdtImageView2);
		fdtImageView[2] = (ImageView) rootView.findViewById(R.id.fdtImageView3);
		fdtImageView[3] = (ImageView) rootView.findViewById(R.id.fdtImageView4);
		fdtImageView[4] = (ImageView) rootView.findViewById(R.id.fdtImageView5);
		fdtImageView[5] = (ImageView) rootView.findViewById(R.id.fdtImageView6);
		fdtImageView[6] = (ImageView) rootView.findViewById(R.id.fdtImageView7);
		fdtImageView[7] = (ImageView) rootView.findViewById(R.id.fdtImageView8);
		fdtImageView[8] = (ImageView) rootView.findViewById(R.id.fdtImageView9);
		fdtImageView[9] = (ImageView) rootView.findViewById(R.id.fdtImageView10);
		fdtImageView[10] = (ImageView) rootView
				.findViewById(R.id.fdtImageView11);
		fdtImageView[11] = (ImageView) rootView
				.findViewById(R.id.fdtImageView12);

		// The touch listener returns false, so a click still follows each touch.
		for (int i = 0; i < fdtImageView.length; i++) {
			fdtImageView[i].setOnClickListener(btnOnClickListener);
			fdtImageView[i].setOnTouchListener(btnOnTouchListener);
		}

		fdtImageViewsLocked = getResources().obtainTypedArray(
				R.array.fdtImageViewsLocked);
		fdtImageViewsComplete = getResources().obtainTypedArray(
				R.array.fdtImageViewsComplete);

		// A missing size key gives an empty array here, which marks a first run.
		day = LoadSaveDailyTest("saveDailyTest", this.getActivity());

		// Seeds twelve false flags and persists them at once so later loads find a size of 12; the
		// display loop below reads day[0] to day[11], so the stored array must hold at least
		// twelve entries.
		if(day.length == 0) {
			boolean[] saveDay = new boolean[] { false, false, false, false,
					false, false, false, false, false, false, false, false };
			saveBooleanArray(saveDay, "saveDailyTest", this.getActivity());
			day = saveDay;
		}

		for (int i = 0; i < fdtImageView.length; i++) {
			// A completed step shows its entry from the complete array, any other its locked
			// entry; getResourceId returns -1 when the entry is not a resource.
			if (day[i] == true) {
				fdtImageView[i].setImageResource(fdtImageViewsComplete
						.getResourceId(i, -1));
			} else {
				fdtImageView[i].setImageResource(fdtImageViewsLocked
						.getResourceId(i, -1));
			}
		}

		today = Calendar.getInstance();
		sdf = new SimpleDateFormat("yyyy/MM/dd");

		// For a four-digit year this gives a 10-character string: year at 0..4, month at 5..7, day
		// at 8..10.
		currentFormattedDate = sdf.format(today.getTime());
		Log.i("SR", "currentFormattedDate: " + currentFormattedDate);

		prefs = this.getActivity().getSharedPreferences("preferencename", Context.MODE_PRIVATE);
		// The default is returned only when no lastDate has been saved in this preference file.
		lastDate = prefs.getString("lastDate", "2000/01/01");

		// On a first run the stored date becomes today, so the gap computed below is zero and new
		// steps wait for a later date.
		if (lastDate == "2000/01/01") {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lastDate", currentFormattedDate);
			editor.commit();
			lastDate = currentFormattedDate;
		}

		Typeface SourceSansPro_Bold = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/SourceSansPro_Bold.otf");

		Typeface SourceSansPro_Light = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/SourceSansPro_Light.otf");

		TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
		textView1.setTypeface(SourceSansPro_Light);

		try {

			Log.i("SR", "currentFormattedDate: " + currentFormattedDate
					+ " lastDate: " + lastDate);

			// Rough difference: a change of year or month counts as enough days
			int currentYear = Integer.parseInt(currentFormattedDate.substring(
					0, 4));

			int lastYear = Integer
					.parseInt(lastDate.substring(0, 4));
			// Any later year yields 335 and any later month 29, both passing stepClicked's check
			// of at least 1; within one month the value is the day-of-month gap, e.g. day 17
			// against day 15 gives 2. A year gap of zero or less falls through to months, and a
			// month gap of zero or less falls through to days, which can then be zero or negative.
			if (currentYear - lastYear >= 1) {

				daysDiffrence = 335;

			} else {
				int currentMonth = Integer.parseInt(currentFormattedDate
						.substring(5, 7));

				int lastMonth = Integer
						.parseInt(lastDate.substring(5, 7));

				if (currentMonth - lastMonth >= 1) {

					daysDiffrence = 29;

				} else {
					int currentDay = Integer.parseInt(currentFormattedDate
							.substring(8, 10));

					int lastDay = Integer.parseInt(lastDate
									.substring(8, 10));

					daysDiffrence = currentDay - lastDay;
				}
			}
			Log.i("SR", "daysDiffrence: " + daysDiffrence);

		} catch (NumberFormatException nfe) {
			// daysDiffrence keeps its previous value here, 0 for a fresh fragment, so steps that
			// need a new day stay closed.
			System.out.println("Could not parse " + nfe);
		}

		return rootView;
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Step 1 opens without the premium or day checks; every other image passes its 1-based
			// step number to stepClicked only when MainActivity.mIsPremium is set, and calls
			// showToast1 otherwise.
			switch (v.getId()) {
			case R.id.fdtImageView1:
				// No addToBackStack is called, so this replace swaps the fragment in
				// frame_container without a back stack entry to return to.
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.frame_container,
								FragmentStep1_2_3.newInstance(1)).commit();
				break;

			case R.id.fdtImageView2:
				if (MainActivity.mIsPremium)
					stepClicked(2);
				else
					showToast1();
					break;

			case R.id.fdtImageView3:
				if (MainActivity.mIsPremium)
					stepClicked(3);
				else
					showToast1();
					break;
			case R.id.fdtImageView4:
				if (MainActivity.mIsPremium)
					stepClicked(4);
				else
					showToast1();
					break;
			case R.id.fdtImageView5:
				if (MainActivity.mIsPremium)
					stepClicked(5);
				else
					showToast1();
					break;
			case R.id.fdtImageView6:
				if (MainActivity.mIsPremium)
					stepClicked(6);
				else
					showToast1();
					break;
			case R.id.fdtImageView7:
				if (MainActivity.mIsPremium)
					stepClicked(7);
				else
					showToast1();
					break;
			case R.id.fdtImageView8:
				if (MainActivity.mIsPremium)
					stepClicked(8);
				else
					showToast1();
					break;
			case R.id.fdtImageView9:
				if (MainActivity.mIsPremium)
					stepClicked(9);
				else
					showToast1();
					break;
			case R.id.fdtImageView10:
				if (MainActivity.mIsPremium)
					stepClicked(10);
				else
					showToast1();
					break;
			case R.id.fdtImageView11:
				if (MainActivity.mIsPremium)
					stepClicked(11);
				else
					showToast1();
					break;
			case R.id.fdtImageView12:
				if (MainActivity.mIsPremium)
					stepClicked(12);
				else
					showToast1();
					break;
			}
		}
	};

	private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each case maps a view id to index id number minus one and gives press feedback:
			// ACTION_DOWN shows the completed image, and ACTION_UP or ACTION_CANCEL puts back the
			// image matching day[i], the same rule onCreateView uses.
			switch (v.getId()) {
			case R.id.fdtImageView1:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[0].setImageResource(fdtImageViewsComplete
							.getResourceId(0, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[0] == true) {
						fdtImageView[0].setImageResource(fdtImageViewsComplete
								.getResourceId(0, -1));
					} else {
						fdtImageView[0].setImageResource(fdtImageViewsLocked
								.getResourceId(0, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView2:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[1].setImageResource(fdtImageViewsComplete
							.getResourceId(1, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[1] == true) {
						fdtImageView[1].setImageResource(fdtImageViewsComplete
								.getResourceId(1, -1));
					} else {
						fdtImageView[1].setImageResource(fdtImageViewsLocked
								.getResourceId(1, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView3:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[2].setImageResource(fdtImageViewsComplete
							.getResourceId(2, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[2] == true) {
						fdtImageView[2].setImageResource(fdtImageViewsComplete
								.getResourceId(2, -1));
					} else {
						fdtImageView[2].setImageResource(fdtImageViewsLocked
								.getResourceId(2, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView4:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[3].setImageResource(fdtImageViewsComplete
							.getResourceId(3, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[3] == true) {
						fdtImageView[3].setImageResource(fdtImageViewsComplete
								.getResourceId(3, -1));
					} else {
						fdtImageView[3].setImageResource(fdtImageViewsLocked
								.getResourceId(3, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView5:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[4].setImageResource(fdtImageViewsComplete
							.getResourceId(4, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[4] == true) {
						fdtImageView[4].setImageResource(fdtImageViewsComplete
								.getResourceId(4, -1));
					} else {
						fdtImageView[4].setImageResource(fdtImageViewsLocked
								.getResourceId(4, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView6:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[5].setImageResource(fdtImageViewsComplete
							.getResourceId(5, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[5] == true) {
						fdtImageView[5].setImageResource(fdtImageViewsComplete
								.getResourceId(5, -1));
					} else {
						fdtImageView[5].setImageResource(fdtImageViewsLocked
								.getResourceId(5, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView7:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[6].setImageResource(fdtImageViewsComplete
							.getResourceId(6, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[6] == true) {
						fdtImageView[6].setImageResource(fdtImageViewsComplete
								.getResourceId(6, -1));
					} else {
						fdtImageView[6].setImageResource(fdtImageViewsLocked
								.getResourceId(6, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView8:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[7].setImageResource(fdtImageViewsComplete
							.getResourceId(7, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[7] == true) {
						fdtImageView[7].setImageResource(fdtImageViewsComplete
								.getResourceId(7, -1));
					} else {
						fdtImageView[7].setImageResource(fdtImageViewsLocked
								.getResourceId(7, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView9:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[8].setImageResource(fdtImageViewsComplete
							.getResourceId(8, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[8] == true) {
						fdtImageView[8].setImageResource(fdtImageViewsComplete
								.getResourceId(8, -1));
					} else {
						fdtImageView[8].setImageResource(fdtImageViewsLocked
								.getResourceId(8, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView10:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[9].setImageResource(fdtImageViewsComplete
							.getResourceId(9, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[9] == true) {
						fdtImageView[9].setImageResource(fdtImageViewsComplete
								.getResourceId(9, -1));
					} else {
						fdtImageView[9].setImageResource(fdtImageViewsLocked
								.getResourceId(9, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView11:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[10].setImageResource(fdtImageViewsComplete
							.getResourceId(10, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[10] == true) {
						fdtImageView[10]
								.setImageResource(fdtImageViewsComplete
										.getResourceId(10, -1));
					} else {
						fdtImageView[10].setImageResource(fdtImageViewsLocked
								.getResourceId(10, -1));
					}
					break;
				}
				break;
			case R.id.fdtImageView12:
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fdtImageView[11].setImageResource(fdtImageViewsComplete
							.getResourceId(11, -1));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (day[11] == true) {
						fdtImageView[11]
								.setImageResource(fdtImageViewsComplete
										.getResourceId(11, -1));
					} else {
						fdtImageView[11].setImageResource(fdtImageViewsLocked
								.getResourceId(11, -1));
					}
					break;
				}
				break;
			}

			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs and btnOnClickListener fires on release.
			return false;
		}
	};

	/**
	 * step is 1-based and arrives only as 2 to 12 from the click listener, so day[step - 2] is the
	 * previous step and stays within bounds.
	 */
	private void stepClicked(int step) {
		// A completed step opens directly, whatever the previous step or the day gap.
		if (day[step - 1] == true) {
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container,
							FragmentStep1_2_3.newInstance(step)).commit();
		} else {

			// A step is reachable only after the one before it is complete; otherwise the
			// game_ghabl message is shown.
			if (day[step - 2] == false) {
				// Cancelling the previous toast first keeps rapid taps from queueing several
				// messages.
				if (myToast != null) {
					myToast.cancel();
					myToast = Toast
							.makeText(
									getActivity(),
									PersianReshape.reshape(getResources()
											.getString(
													R.string.game_ghabl)),
									Toast.LENGTH_SHORT);
					myToast.setDuration(Toast.LENGTH_SHORT);
					myToast.show();
				} else {
					myToast = Toast
							.makeText(
									getActivity(),
									PersianReshape.reshape(getResources()
											.getString(
													R.string.game_ghabl)),
									Toast.LENGTH_SHORT);
					myToast.show();
				}
			} else {
				// With the previous step done, the step opens only when daysDiffrence is at least
				// 1; for example, a gap of 0 from the first-run case shows farda_mitavanid
				// instead.
				if (daysDiffrence >= 1) {
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.frame_container,
									FragmentStep1_2_3.newInstance(step))
							.commit();
				} else {
					if (myToast != null) {
						myToast.cancel();
						myToast = Toast
								.makeText(
										getActivity(),
										PersianReshape
												.reshape(getResources()
														.getString(
																R.string.farda_mitavanid)),
										Toast.LENGTH_SHORT);
						myToast.show();
					} else {
						myToast = Toast
								.makeText(
										getActivity(),
										PersianReshape
												.reshape(getResources()
														.getString(
																R.string.farda_mitavanid)),
										Toast.LENGTH_SHORT);
						myToast.show();
					}
				}
			}
		}
	}

	/**
	 * Writes the array as a size entry plus one boolean per index, e.g. saveDailyTest_size = 12
	 * and saveDailyTest_0 to saveDailyTest_11, and returns commit's result, true when the write
	 * succeeded. It also reassigns the prefs field to the same named preference file.
	 */
	public boolean saveBooleanArray(boolean[] sArray, String sKey,
			Context mContext) {
		prefs = mContext.getSharedPreferences("preferencename",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(sKey + "_size", sArray.length);

		for (int i = 0; i < sArray.length; i++)
			editor.putBoolean(sKey + "_" + i, sArray[i]);

		return editor.commit();
	}

	/**
	 * Reads back the layout saveBooleanArray writes: the size key defaulting to 0, then each
	 * indexed key defaulting to false; a missing size yields an empty array, which onCreateView
	 * treats as a first run.
	 */
	public boolean[] LoadSaveDailyTest(String arrayName,
			Context mContext) {
		prefs = mContext.getSharedPreferences("preferencename",
				Context.MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		boolean array[] = new boolean[size];
		for (int i = 0; i < size; i++)
			array[i] = prefs.getBoolean(arrayName + "_" + i, false);
		return array;
	}

	/**
	 * Shows the baray_faal_shodan message for LENGTH_LONG, replacing any toast still showing; the
	 * LENGTH_SHORT given to makeText is overridden by setDuration.
	 */
	void showToast1() {
		if (myToast != null) {
			myToast.cancel();
			myToast = Toast
					.makeText(
							getActivity(),
							PersianReshape.reshape(getResources().getString(
									R.string.baray_faal_shodan)),
							Toast.LENGTH_SHORT);
			myToast.setDuration(Toast.LENGTH_LONG);
			myToast.show();
		} else {
			myToast = Toast
					.makeText(
							getActivity(),
							PersianReshape.reshape(getResources().getString(
									R.string.baray_faal_shodan)),
							Toast.LENGTH_SHORT);
			myToast.setDuration(Toast.LENGTH_LONG);
			myToast.show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The arrays are obtained again each time onCreateView runs, so recycling here pairs each
		// obtain with one release.
		fdtImageViewsLocked.recycle();
		fdtImageViewsComplete.recycle();
	}
}
