/*
 * Checks the text screens. The notes menu's six buttons each start ActivityRalviLinNotes with a
 * 1-based "part" extra, and that note shows the button's label as its title along with the
 * matching text. The guide, references, about and notes screens all use the same title and
 * scroll-text view ids. They are also checked for night mode and zoom with the shared image-button
 * ids.
 */
package com.ralvilin.braintrasers;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotesAndGuideTest extends AppTest {

    static String text(Activity activity, int id) {
        // getText returns a CharSequence, so it is turned into a String for assertEquals to
        // compare it with String values.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachNoteButtonOpensItsNoteWithItsTitle() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_notes);
        // The queued work is run before the note buttons are looked up on the screen that the menu
        // item opened.
        idle(0);
        int[] buttons = {R.id.fsrnButton1, R.id.fsrnButton2, R.id.fsrnButton3, R.id.fsrnButton4, R.id.fsrnButton5, R.id.fsrnButton6};
        int[] notes = {R.string.srn_text1, R.string.srn_text2, R.string.srn_text3, R.string.srn_text4, R.string.srn_text5, R.string.srn_text6};
        // part runs from 1 to 6 to match the "part" extra, while the arrays are indexed with part
        // - 1; for example, part 3 pairs fsrnButton3 with srn_text3.
        for (int part = 1; part <= 6; part++) {
            click(activity, buttons[part - 1]);
            Intent intent = nextStarted(activity, ActivityRalviLinNotes.class);
            assertEquals(part, intent.getIntExtra("part", 0));
            // The captured intent is started as a real activity, so the note receives exactly the
            // extras the button set.
            ActivityRalviLinNotes note = start(ActivityRalviLinNotes.class, intent);
            assertEquals(text(activity, buttons[part - 1]), text(note, R.id.asrnTextView1));
            assertEquals(activity.getString(notes[part - 1]), text(note, R.id.asrnScrollTextView));
        }
    }

    @Test
    public void guideReferencesAndAboutShowTheirTextsWithNightModeAndZoom() {
        Object[][] screens = {{ActivityGuide.class, "Guide", R.string.fg_text}, {ActivityRefrence.class, "References", R.string.ref_text},
                {ActivityAboutUs.class, "About us", R.string.fau_text}, {ActivityRalviLinNotes.class, "What speed reading is", R.string.srn_text1}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            // An empty Intent carries no "part" extra; the notes row still expects part 1's title
            // and srn_text1.
            Activity activity = start(type, new Intent());
            assertEquals(screen[1], text(activity, R.id.asrnTextView1));
            assertEquals(activity.getString((Integer) screen[2]), text(activity, R.id.asrnScrollTextView));
            assertNightModeAndZoom(type, R.id.asrnScrollTextView, R.id.asrnImageView1, R.id.asrnImageView2, R.id.asrnImageView3);
        }
    }
}
