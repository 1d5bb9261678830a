/*
 * Same reading-result table, kept in its own database named readingResultFN1.
 */
package com.ralvilin.braintrasers;

import android.content.Context;

public class DatabaseHandlerFN1 extends DatabaseHandler {

    public DatabaseHandlerFN1(Context context) {
        super(context, "readingResultFN1");
    }
}
