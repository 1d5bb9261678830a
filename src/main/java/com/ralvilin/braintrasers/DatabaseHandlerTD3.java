/*
 * Same reading-result table, kept in its own database named readingResultTD3.
 */
package com.ralvilin.braintrasers;

import android.content.Context;

public class DatabaseHandlerTD3 extends DatabaseHandler {

    public DatabaseHandlerTD3(Context context) {
        super(context, "readingResultTD3");
    }
}
