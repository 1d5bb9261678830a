/*
 * Stores reading-speed results in one SQLite table: it stamps each insert with the current time,
 * lists rows by id and deletes rows by id. The package-private constructor lets subclasses keep
 * the same table in a database with a name of their own. Each method opens the database and closes
 * it again before returning.
 */
package com.ralvilin.braintrasers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Results of the speed measurement; the other exercises keep theirs in the subclasses, each its own database
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_READING_RESULT = "reading_result";
    private static final String KEY_ID = "id";
    private static final String KEY_CREATED_DATE_TIME = "created_date_time";
    private static final String KEY_SPEED = "speed";

    public DatabaseHandler(Context context) {
        this(context, "readingResultManager");
    }

    DatabaseHandler(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id autoincrements, so ids of deleted rows are not handed out again. The date is
        // stored as text.
        db.execSQL("CREATE TABLE " + TABLE_READING_RESULT + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_CREATED_DATE_TIME + " TEXT, " + KEY_SPEED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows: the table is dropped and onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_READING_RESULT);
        onCreate(db);
    }

    public void addReadingResult(ReadingResult readingResult) {
        ContentValues values = new ContentValues();
        // The stored time is the moment of insertion in the device's default time zone. Every
        // field is zero-padded, so string order follows time order.
        values.put(KEY_CREATED_DATE_TIME, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        values.put(KEY_SPEED, readingResult.getSpeed());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_READING_RESULT, null, values);
        db.close();
    }

    public List<ReadingResult> getAllReadingResult() {
        List<ReadingResult> readingResultList = new ArrayList<ReadingResult>();
        SQLiteDatabase db = getReadableDatabase();
        // Rows come back in ascending id order. Cursor columns 0, 1 and 2 follow this projection:
        // id, date, speed.
        Cursor cursor = db.query(TABLE_READING_RESULT, new String[]{KEY_ID, KEY_CREATED_DATE_TIME, KEY_SPEED},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            readingResultList.add(new ReadingResult(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        db.close();
        return readingResultList;
    }

    public void deleteReadingResult(ReadingResult readingResult) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the result's id is used, and an id that has no row deletes nothing.
        db.delete(TABLE_READING_RESULT, KEY_ID + " = ?", new String[]{String.valueOf(readingResult.getID())});
        db.close();
    }
}
