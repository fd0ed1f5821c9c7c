/*
 * Keeps chat messages per case in one SQLite table: insertMsg writes a row for each message, and
 * getChatCursor reads one case's rows back in time order. The table is built on first open; on a
 * version change it is dropped and rebuilt, which discards every stored message.
 */
package com.calravia.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.calravia.mobile.db.DbConstants.*;

/**
 * The local store of case chats: the messages sent from this device and those pushed to it.
 */
public class DbHandler extends SQLiteOpenHelper {

    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CHAT + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_CASE_ID + " TEXT, " + KEY_USR_ID + " TEXT NOT NULL, " + KEY_USR_NAME + " TEXT, "
                + KEY_MSG + " TEXT, " + KEY_TIMESTAMP + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        onCreate(db);
    }

    /**
     * userId must be non-null, since the column is NOT NULL; otherwise insert writes no row and
     * returns -1.
     */
    public void insertMsg(String userId, String message, String caseId, String userName, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(KEY_USR_ID, userId);
        values.put(KEY_MSG, message);
        values.put(KEY_CASE_ID, caseId);
        values.put(KEY_USR_NAME, userName);
        values.put(KEY_TIMESTAMP, timestamp);
        getWritableDatabase().insert(TABLE_CHAT, null, values);
    }

    /**
     * The messages of one case, oldest first.
     */
    public Cursor getChatCursor(String caseId) {
        // Sorts by timestamp, then by row id, so two messages stamped in the same second keep the
        // order they were stored in. The caller owns the returned cursor and must close it.
        return getReadableDatabase().query(TABLE_CHAT, null, KEY_CASE_ID + " = ?",
                new String[]{String.valueOf(caseId)}, null, null, KEY_TIMESTAMP + ", " + KEY_ID);
    }
}
