/*
 * Shows one of six speed-reading notes on the screen inherited from ActivityGuide, choosing the
 * title and text by the 1-based "part" extra.
 */
package com.ralvilin.braintrasers;

import android.os.Bundle;

// The speed-reading notes: ActivityGuide's screen with note "part" of six in it
public class ActivityRalviLinNotes extends ActivityGuide {

    private static final int[] TITLES = {R.string.srn_title1, R.string.srn_title2, R.string.srn_title3,
            R.string.srn_title4, R.string.srn_title5, R.string.srn_title6};
    private static final int[] TEXTS = {R.string.srn_text1, R.string.srn_text2, R.string.srn_text3,
            R.string.srn_text4, R.string.srn_text5, R.string.srn_text6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, part is 1. A value outside 1 to 6 makes the array lookups below
        // throw.
        int part = getIntent().getIntExtra("part", 1);
        // Both strings go through PersianReshape so their letters show joined.
        asrnTextView1.setText(PersianReshape.reshape(getResources().getString(TITLES[part - 1])));
        asrnScrollTextView.setText(PersianReshape.reshape(getResources().getString(TEXTS[part - 1])));
    }
}
