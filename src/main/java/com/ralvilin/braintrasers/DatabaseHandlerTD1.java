/*
 * Same reading-result table, kept in its own database named readingResultTD1.
 */
package com.ralvilin.braintrasers;

import android.content.Context;

public class DatabaseHandlerTD1 extends DatabaseHandler {

    public DatabaseHandlerTD1(Context context) {
        super(context, "readingResultTD1");
    }
}
