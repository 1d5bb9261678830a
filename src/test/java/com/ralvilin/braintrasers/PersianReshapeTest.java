package com.ralvilin.braintrasers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersianReshapeTest {

    @Test
    public void latinTextIsUnchanged() {
        // Text with no Arabic-script letters, including digits, punctuation and the newline, must
        // come back unchanged.
        assertEquals("Step 12: Reading speed, 300 words!\n", PersianReshape.reshape("Step 12: Reading speed, 300 words!\n"));
    }

    @Test
    public void lettersTakeTheirContextualForms() {
        // beh teh meem: initial, medial, final
        assertEquals("\uFE91\uFE98\uFEE2", PersianReshape.reshape("\u0628\u062A\u0645"));
        // a lone letter and Persian letters: peh, gaf and farsi yeh
        assertEquals("\uFE8F \uFB58\uFB95\uFBFD", PersianReshape.reshape("\u0628 \u067E\u06AF\u06CC"));
        // keheh then tcheh across a space: each stands alone
        assertEquals("\uFB8E \uFB7A", PersianReshape.reshape("\u06A9 \u0686"));
    }

    @Test
    public void rightJoiningLettersEndTheChain() {
        // seen dal seen: dal joins seen before it, the next seen starts again
        assertEquals("\uFEB3\uFEAA\uFEB1", PersianReshape.reshape("\u0633\u062F\u0633"));
        // noon zhe noon
        assertEquals("\uFEE7\uFB8B\uFEE5", PersianReshape.reshape("\u0646\u0698\u0646"));
    }

    @Test
    public void lamAlefBecomesALigature() {
        // Lam followed by alef is one character, so the output is shorter than the input: two
        // characters in, one out.
        assertEquals("\uFEFB", PersianReshape.reshape("\u0644\u0627"));
        // beh lam alef beh: final ligature after a joining letter, then a new chain
        assertEquals("\uFE91\uFEFC\uFE8F", PersianReshape.reshape("\u0628\u0644\u0627\u0628"));
        // a vowel mark between lam and alef follows the ligature
        assertEquals("\uFEFB\u064E", PersianReshape.reshape("\u0644\u064E\u0627"));
        // Four characters in give three out. The vowel mark moves after the ligature, even though
        // it stood between lam and alef.
        assertEquals("\uFE91\uFEFC\u064E", PersianReshape.reshape("\u0628\u0644\u064E\u0627"));
    }
}
