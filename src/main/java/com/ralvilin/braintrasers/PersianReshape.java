/*
 * Replaces Arabic and Persian letters in a string with their Unicode presentation forms so the
 * text shows joined. A static table maps each letter to its isolated, final, initial and medial
 * forms. reshape walks the text once and looks past vowel marks to the nearest character on each
 * side to choose a form. It also folds lam followed by an alef into a single ligature. Characters
 * not in the table pass through unchanged.
 */
package com.ralvilin.braintrasers;

import java.util.HashMap;
import java.util.Map;

// Gives each Arabic-script letter its contextual presentation form so that it shows joined
public class PersianReshape {

    /**
     * These index into a letter's forms array. Letters with two forms have only ISOLATED and
     * FINAL, and a one-form letter has only ISOLATED.
     */
    private static final int ISOLATED = 0, FINAL = 1, INITIAL = 2, MEDIAL = 3;
    private static final char LAM = '\u0644';

    // letter, then its isolated and final forms and, for letters that join on both sides, initial and medial
    private static final char[][] LETTERS = {
            {'\u0621', '\uFE80'},
            {'\u0622', '\uFE81', '\uFE82'},
            {'\u0623', '\uFE83', '\uFE84'},
            {'\u0624', '\uFE85', '\uFE86'},
            {'\u0625', '\uFE87', '\uFE88'},
            {'\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C'},
            {'\u0627', '\uFE8D', '\uFE8E'},
            {'\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92'},
            {'\u0629', '\uFE93', '\uFE94'},
            {'\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98'},
            {'\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C'},
            {'\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0'},
            {'\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4'},
            {'\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8'},
            {'\u062F', '\uFEA9', '\uFEAA'},
            {'\u0630', '\uFEAB', '\uFEAC'},
            {'\u0631', '\uFEAD', '\uFEAE'},
            {'\u0632', '\uFEAF', '\uFEB0'},
            {'\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4'},
            {'\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8'},
            {'\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC'},
            {'\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0'},
            {'\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4'},
            {'\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8'},
            {'\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC'},
            {'\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0'},
            {'\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4'},
            {'\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8'},
            {'\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC'},
            {'\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0'},
            {'\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4'},
            {'\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8'},
            {'\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC'},
            {'\u0648', '\uFEED', '\uFEEE'},
            {'\u0649', '\uFEEF', '\uFEF0'},
            {'\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4'},
            {'\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59'},
            {'\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D'},
            {'\u0698', '\uFB8A', '\uFB8B'},
            {'\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91'},
            {'\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95'},
            {'\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF'},
    };

    // alef forms after lam, then the isolated and final lam-alef ligature
    private static final char[][] LAM_ALEF = {
            {'\u0622', '\uFEF5', '\uFEF6'},
            {'\u0623', '\uFEF7', '\uFEF8'},
            {'\u0625', '\uFEF9', '\uFEFA'},
            {'\u0627', '\uFEFB', '\uFEFC'},
    };

    /**
     * Both maps are filled once by the static block and are only read after that.
     */
    private static final Map<Character, char[]> FORMS = new HashMap<Character, char[]>();
    private static final Map<Character, char[]> LIGATURES = new HashMap<Character, char[]>();

    static {
        for (char[] letter : LETTERS) {
            // Dropping the key letter leaves 1, 2 or 4 forms, so the form constants index the
            // array directly.
            FORMS.put(letter[0], new String(letter, 1, letter.length - 1).toCharArray());
        }
        for (char[] ligature : LAM_ALEF) {
            LIGATURES.put(ligature[0], new char[]{ligature[1], ligature[2]});
        }
    }

    public static String reshape(String text) {
        StringBuilder reshaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char[] forms = FORMS.get(c);
            if (forms == null) {
                reshaped.append(c);
                continue;
            }
            int previous = neighbour(text, i, -1);
            int next = neighbour(text, i, 1);
            // A letter joins backward only if it has a final form and the previous letter has four
            // forms. After a two-form letter such as alef, the next letter starts a new group.
            boolean joinsPrevious = forms.length > 1 && previous >= 0 && joinsBoth(text.charAt(previous));
            // A lam with an alef form after it, with vowel marks allowed in between, becomes one
            // ligature: final if the lam joins backward, otherwise isolated. The marks in between
            // are copied after it, and setting i skips the alef.
            if (c == LAM && next >= 0 && LIGATURES.containsKey(text.charAt(next))) {
                reshaped.append(LIGATURES.get(text.charAt(next))[joinsPrevious ? FINAL : ISOLATED]).append(text, i + 1, next);
                i = next;
                continue;
            }
            // Only four-form letters join forward, and only to a following letter that has a final
            // form.
            boolean joinsNext = forms.length == 4 && next >= 0 && FORMS.containsKey(text.charAt(next))
                    && FORMS.get(text.charAt(next)).length > 1;
            // Worked example: a beh between two behs joins on both sides and gets MEDIAL. A beh at
            // the start of the text followed by alef gets INITIAL.
            int form = joinsPrevious ? (joinsNext ? MEDIAL : FINAL) : (joinsNext ? INITIAL : ISOLATED);
            reshaped.append(forms[form]);
        }
        return reshaped.toString();
    }

    private static boolean joinsBoth(char c) {
        return FORMS.containsKey(c) && FORMS.get(c).length == 4;
    }

    // index of the letter before or after i, passing over vowel marks; -1 when there is none
    private static int neighbour(String text, int i, int step) {
        int j = i + step;
        // Only U+064B to U+0652 are skipped. Any other character, including a space, stops the
        // search and counts as the neighbour, which then joins with nothing.
        while (j >= 0 && j < text.length() && text.charAt(j) >= '\u064B' && text.charAt(j) <= '\u0652') {
            j += step;
        }
        // Running off either end gives -1, so a letter at the edge of the text joins nothing on
        // that side.
        return j >= 0 && j < text.length() ? j : -1;
    }
}
