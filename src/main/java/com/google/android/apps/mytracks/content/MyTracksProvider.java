/*
 * Serves the three tables of the walk database through the ContentProvider interface. onCreate
 * registers each table name with the URI matcher under its index in TABLES. Every operation calls
 * table() to turn the URI back into a table name, and passes the caller's projection, selection
 * and sort order to SQLiteDatabase unchanged. DatabaseHelper creates the tables on first open, and
 * each write is followed by a change notice on the URI it was made on.
 */
package com.google.android.apps.mytracks.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The content provider of the recorded walks: a SQLite database with the tables tracks,
 * trackpoints and waypoints, each addressed as content://AUTHORITY/&lt;table&gt;, rows chosen by
 * the selection. Every change is announced on the table's URI.
 */
public class MyTracksProvider extends ContentProvider {

  public static final String AUTHORITY = "com.calravia.mobile.mytracks";
  public static final String TRACKS = "tracks";
  public static final String TRACK_POINTS = "trackpoints";
  public static final String WAYPOINTS = "waypoints";
  public static final Uri TRACKS_URI = Uri.parse("content://" + AUTHORITY + "/" + TRACKS);
  public static final Uri TRACK_POINTS_URI = Uri.parse("content://" + AUTHORITY + "/" + TRACK_POINTS);
  public static final Uri WAYPOINTS_URI = Uri.parse("content://" + AUTHORITY + "/" + WAYPOINTS);

  private static final String DATABASE_NAME = "mytracks.db";
  private static final int DATABASE_VERSION = 1;
  /**
   * The order matters: a table's index here is its matcher code, and table() reads the name back
   * by that index.
   */
  private static final String[] TABLES = {TRACKS, TRACK_POINTS, WAYPOINTS};
  /**
   * Ends with a comma and space so that the bounds columns can follow it directly in both CREATE
   * statements.
   */
  private static final String STATISTICS_COLUMNS = "starttime INTEGER, stoptime INTEGER, "
      + "totaltime INTEGER, movingtime INTEGER, totaldistance REAL, maxspeed REAL, minspeed REAL, "
      + "elevationgain REAL, calorie REAL, ";

  private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private SQLiteOpenHelper databaseHelper;

  private static class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Points and waypoints refer to their track only by the trackid value; the schema has no
      // foreign key, so removing a track's rows is left to callers.
      db.execSQL("CREATE TABLE " + TRACKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
          + "petid TEXT, stepcount INTEGER, activitytype TEXT, uploadflag INTEGER DEFAULT 0, "
          + "numpoints INTEGER, " + STATISTICS_COLUMNS
          + "minlat INTEGER, maxlat INTEGER, minlon INTEGER, maxlon INTEGER)");
      db.execSQL("CREATE TABLE " + TRACK_POINTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "trackid INTEGER, latitude REAL, longitude REAL, altitude REAL, time INTEGER, "
          + "accuracy REAL, speed REAL, bearing REAL, recognizedactivity TEXT)");
      db.execSQL("CREATE TABLE " + WAYPOINTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "trackid INTEGER, type TEXT, latitude REAL, longitude REAL, altitude REAL, time INTEGER, "
          + "duration INTEGER, length REAL, photourl TEXT, " + STATISTICS_COLUMNS
          + "minlat INTEGER, maxlat INTEGER, minlon INTEGER, maxlon INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  @Override
  public boolean onCreate() {
    for (int i = 0; i < TABLES.length; i++) {
      uriMatcher.addURI(AUTHORITY, TABLES[i], i);
    }
    databaseHelper = new DatabaseHelper(getContext());
    return true;
  }

  private String table(Uri uri) {
    int match = uriMatcher.match(uri);
    // The matcher returns NO_MATCH (-1) for unregistered paths, including a table URI with an id
    // appended, like the one insert returns, so such a URI throws here.
    if (match < 0) {
      throw new IllegalArgumentException("Unknown URI " + uri);
    }
    return TABLES[match];
  }

  private void notifyChange(Uri uri) {
    getContext().getContentResolver().notifyChange(uri, null);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return databaseHelper.getReadableDatabase().query(
        table(uri), projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    // Each table is reported with the directory MIME type.
    return "vnd.android.cursor.dir/" + table(uri);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and the returned URI then
    // ends in -1.
    long id = databaseHelper.getWritableDatabase().insert(table(uri), null, values);
    notifyChange(uri);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = databaseHelper.getWritableDatabase().delete(
        table(uri), selection, selectionArgs);
    // The notice is sent even when no row was deleted.
    notifyChange(uri);
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = databaseHelper.getWritableDatabase().update(
        table(uri), values, selection, selectionArgs);
    notifyChange(uri);
    return count;
  }
}
