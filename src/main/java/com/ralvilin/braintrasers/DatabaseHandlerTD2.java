/*
 * Same reading-result table, kept in its own database named readingResultTD2.
 */
package com.ralvilin.braintrasers;

import android.content.Context;

public class DatabaseHandlerTD2 extends DatabaseHandler {

    public DatabaseHandlerTD2(Context context) {
        super(context, "readingResultTD2");
    }
}
