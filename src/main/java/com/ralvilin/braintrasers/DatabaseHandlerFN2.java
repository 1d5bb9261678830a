/*
 * Same reading-result table, kept in its own database named readingResultFN2.
 */
package com.ralvilin.braintrasers;

import android.content.Context;

public class DatabaseHandlerFN2 extends DatabaseHandler {

    public DatabaseHandlerFN2(Context context) {
        super(context, "readingResultFN2");
    }
}
