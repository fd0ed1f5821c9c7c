/*
 * Maps Track, Waypoint and Location objects to and from rows of the provider's three tables. It
 * writes with ContentValues and reads with cursors, always through a content resolver, so the
 * provider announces each change. Tracks and waypoints share the statistics columns, which
 * statisticsValues writes and readStatistics reads. Track points and waypoints share the location
 * columns of putLocation and readLocation. Each reader closes its cursor in a finally block.
 */
package com.google.android.apps.mytracks.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import com.calravia.mobile.utils.UiConstants;
import com.google.android.apps.mytracks.stats.TripStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes tracks, track points and waypoints through {@link MyTracksProvider}. A track
 * point with an invalid latitude (see {@link #PAUSE_LATITUDE}) marks a pause: the segment ends
 * there.
 */
public class MyTracksProviderUtils {

  /**
   * Latitude of a pause marker; its longitude is 0.
   */
  public static final double PAUSE_LATITUDE = 100;

  /**
   * Lets a caller choose the Location object that readLocation fills.
   */
  public interface LocationFactory {
    Location createLocation();
  }

  public static final LocationFactory DEFAULT_LOCATION_FACTORY = new LocationFactory() {
    @Override
    public Location createLocation() {
      return new Location(LocationManager.GPS_PROVIDER);
    }
  };

  public static class Factory {
    private Factory() {
    }

    /**
     * The constructor is private, so this is the way to get an instance; each call builds a new
     * one over the context's resolver.
     */
    public static MyTracksProviderUtils get(Context context) {
      return new MyTracksProviderUtils(context.getContentResolver());
    }
  }

  /**
   * Both selections have one placeholder, which args() fills.
   */
  private static final String BY_ID = "_id = ?";
  private static final String BY_TRACK = "trackid = ?";

  private final ContentResolver contentResolver;

  private MyTracksProviderUtils(ContentResolver contentResolver) {
    this.contentResolver = contentResolver;
  }

  /**
   * Converts the ids to the strings that selectionArgs needs, for example args(7, -1) gives {"7",
   * "-1"}.
   */
  private static String[] args(long... values) {
    String[] args = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      args[i] = String.valueOf(values[i]);
    }
    return args;
  }

  public long insertTrack(Track track) {
    // Returns the new row id parsed from the URI the provider returns; the passed track's own id
    // is not changed.
    return ContentUris.parseId(contentResolver.insert(MyTracksProvider.TRACKS_URI, trackValues(track)));
  }

  public void updateTrack(Track track) {
    // Matches the row by track.getId(); a track that was never inserted keeps its default id -1,
    // and then no row matches.
    contentResolver.update(MyTracksProvider.TRACKS_URI, trackValues(track), BY_ID, args(track.getId()));
  }

  public void updateUploadFlag(int flag, long trackId) {
    ContentValues values = new ContentValues();
    values.put("uploadflag", flag);
    // Only the uploadflag column is written, so the rest of the row is kept.
    contentResolver.update(MyTracksProvider.TRACKS_URI, values, BY_ID, args(trackId));
  }

  /**
   * Deletes the track with its points and waypoints.
   */
  public void deleteTrack(Context context, long trackId) {
    ContentResolver resolver = context.getContentResolver();
    // Three separate provider calls, each announced on its own table URI: the points and waypoints
    // with this trackid, then the track row itself.
    resolver.delete(MyTracksProvider.TRACK_POINTS_URI, BY_TRACK, args(trackId));
    resolver.delete(MyTracksProvider.WAYPOINTS_URI, BY_TRACK, args(trackId));
    resolver.delete(MyTracksProvider.TRACKS_URI, BY_ID, args(trackId));
  }

  public Track getTrack(long trackId) {
    List<Track> tracks = getTracks(BY_ID, args(trackId), null);
    return tracks.isEmpty() ? null : tracks.get(0);
  }

  public Track getLastTrack() {
    // The LIMIT rides in the sort order, because the provider hands sortOrder to SQLite as the
    // ORDER BY text. The largest AUTOINCREMENT id is the row inserted last.
    List<Track> tracks = getTracks(null, null, "_id DESC LIMIT 1");
    return tracks.isEmpty() ? null : tracks.get(0);
  }

  /**
   * The tracks not yet sent to the server (upload flag RUN_DEFAULT), oldest first.
   */
  public List<Track> getAllTracksForUploadOnly() {
    // The flag is passed as text; the INTEGER column's affinity makes SQLite compare it as a
    // number.
    return getTracks("uploadflag = ?", args(UiConstants.RUN_DEFAULT), "_id");
  }

  private List<Track> getTracks(String selection, String[] selectionArgs, String sortOrder) {
    List<Track> tracks = new ArrayList<>();
    // A null projection returns all columns; getColumnIndexOrThrow below throws if one is missing.
    Cursor cursor = contentResolver.query(MyTracksProvider.TRACKS_URI, null, selection, selectionArgs, sortOrder);
    try {
      while (cursor.moveToNext()) {
        Track track = new Track();
        track.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        track.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        track.setPetId(cursor.getString(cursor.getColumnIndexOrThrow("petid")));
        track.setStepCount(cursor.getInt(cursor.getColumnIndexOrThrow("stepcount")));
        track.setActivityType(cursor.getString(cursor.getColumnIndexOrThrow("activitytype")));
        track.setUploadFlag(cursor.getInt(cursor.getColumnIndexOrThrow("uploadflag")));
        track.setNumberOfPoints(cursor.getInt(cursor.getColumnIndexOrThrow("numpoints")));
        track.setTripStatistics(readStatistics(cursor));
        tracks.add(track);
      }
    } finally {
      cursor.close();
    }
    return tracks;
  }

  private static ContentValues trackValues(Track track) {
    // Starts from the statistics values, so one track row holds both its own fields and its
    // statistics.
    ContentValues values = statisticsValues(track.getTripStatistics());
    values.put("name", track.getName());
    values.put("petid", track.getPetId());
    values.put("stepcount", track.getStepCount());
    values.put("activitytype", track.getActivityType());
    values.put("uploadflag", track.getUploadFlag());
    values.put("numpoints", track.getNumberOfPoints());
    return values;
  }

  private static ContentValues statisticsValues(TripStatistics statistics) {
    ContentValues values = new ContentValues();
    values.put("starttime", statistics.getStartTime());
    values.put("stoptime", statistics.getStopTime());
    values.put("totaltime", statistics.getTotalTime());
    values.put("movingtime", statistics.getMovingTime());
    values.put("totaldistance", statistics.getTotalDistance());
    values.put("maxspeed", statistics.getMaxSpeed());
    values.put("minspeed", statistics.getMinSpeed());
    values.put("elevationgain", statistics.getTotalElevationGain());
    values.put("calorie", statistics.getCalorie());
    // The bounds columns are minlat for the bottom, maxlat for the top, minlon for the left and
    // maxlon for the right.
    values.put("minlat", statistics.getBottom());
    values.put("maxlat", statistics.getTop());
    values.put("minlon", statistics.getLeft());
    values.put("maxlon", statistics.getRight());
    return values;
  }

  private static TripStatistics readStatistics(Cursor cursor) {
    TripStatistics statistics = new TripStatistics();
    statistics.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("starttime")));
    statistics.setStopTime(cursor.getLong(cursor.getColumnIndexOrThrow("stoptime")));
    statistics.setTotalTime(cursor.getLong(cursor.getColumnIndexOrThrow("totaltime")));
    statistics.setMovingTime(cursor.getLong(cursor.getColumnIndexOrThrow("movingtime")));
    statistics.setTotalDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("totaldistance")));
    statistics.setMaxSpeed(cursor.getDouble(cursor.getColumnIndexOrThrow("maxspeed")));
    statistics.setMinSpeed(cursor.getDouble(cursor.getColumnIndexOrThrow("minspeed")));
    statistics.setTotalElevationGain(cursor.getDouble(cursor.getColumnIndexOrThrow("elevationgain")));
    statistics.setCalorie(cursor.getDouble(cursor.getColumnIndexOrThrow("calorie")));
    // Reads the bounds back from the same four columns that statisticsValues writes.
    statistics.setBounds(cursor.getInt(cursor.getColumnIndexOrThrow("minlon")),
        cursor.getInt(cursor.getColumnIndexOrThrow("maxlat")),
        cursor.getInt(cursor.getColumnIndexOrThrow("maxlon")),
        cursor.getInt(cursor.getColumnIndexOrThrow("minlat")));
    return statistics;
  }

  private static void putLocation(ContentValues values, Location location) {
    values.put("latitude", location.getLatitude());
    values.put("longitude", location.getLongitude());
    // A fix without altitude is stored as SQL NULL, so readLocation can tell a missing altitude
    // from an altitude of 0.
    values.put("altitude", location.hasAltitude() ? location.getAltitude() : null);
    values.put("time", location.getTime());
  }

  private static Location readLocation(Cursor cursor, LocationFactory locationFactory) {
    Location location = locationFactory.createLocation();
    location.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
    location.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
    location.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
    // Both tables have altitude, so a missing column throws here.
    int index = cursor.getColumnIndexOrThrow("altitude");
    if (!cursor.isNull(index)) {
      location.setAltitude(cursor.getDouble(index));
    }
    // The waypoints table has no accuracy, speed or bearing column; getColumnIndex then returns
    // -1, and these steps are skipped.
    index = cursor.getColumnIndex("accuracy");
    if (index >= 0 && !cursor.isNull(index)) {
      location.setAccuracy(cursor.getFloat(index));
    }
    index = cursor.getColumnIndex("speed");
    if (index >= 0 && !cursor.isNull(index)) {
      location.setSpeed(cursor.getFloat(index));
    }
    index = cursor.getColumnIndex("bearing");
    if (index >= 0 && !cursor.isNull(index)) {
      location.setBearing(cursor.getFloat(index));
    }
    return location;
  }

  /**
   * Stores a fix of the track with the activity recognised at that point; returns its id.
   */
  public long insertTrackPoint(Location location, String recognizedActivity, long trackId) {
    ContentValues values = new ContentValues();
    values.put("trackid", trackId);
    putLocation(values, location);
    // Values the fix does not have are stored as NULL, so they stay unset when read back.
    values.put("accuracy", location.hasAccuracy() ? location.getAccuracy() : null);
    values.put("speed", location.hasSpeed() ? location.getSpeed() : null);
    values.put("bearing", location.hasBearing() ? location.getBearing() : null);
    values.put("recognizedactivity", recognizedActivity);
    return ContentUris.parseId(contentResolver.insert(MyTracksProvider.TRACK_POINTS_URI, values));
  }

  private Cursor getTrackPointCursor(long trackId, long startId, boolean descending) {
    // Returns only points with an id greater than startId, in order of insertion, or the reverse
    // when descending is set. AUTOINCREMENT ids start at 1, so a startId of -1 returns all points.
    return contentResolver.query(MyTracksProvider.TRACK_POINTS_URI, null, "trackid = ? AND _id > ?",
        args(trackId, startId), descending ? "_id DESC" : "_id");
  }

  /**
   * The points of the track after the point startId (-1: all), pause markers included.
   */
  public List<Location> getTrackPointLocationList(long trackId, long startId, boolean descending,
      LocationFactory locationFactory) {
    List<Location> locations = new ArrayList<>();
    Cursor cursor = getTrackPointCursor(trackId, startId, descending);
    try {
      while (cursor.moveToNext()) {
        locations.add(readLocation(cursor, locationFactory));
      }
    } finally {
      cursor.close();
    }
    return locations;
  }

  /**
   * The activity recognised at each point of {@link #getTrackPointLocationList}, in the same order.
   */
  public List<String> getTrackPointLocationRecognizedList(long trackId, long startId,
      boolean descending, LocationFactory locationFactory) {
    List<String> activities = new ArrayList<>();
    // Uses the same query and order as the location list, so index i of both lists refers to the
    // same point.
    Cursor cursor = getTrackPointCursor(trackId, startId, descending);
    try {
      while (cursor.moveToNext()) {
        activities.add(cursor.getString(cursor.getColumnIndexOrThrow("recognizedactivity")));
      }
    } finally {
      cursor.close();
    }
    return activities;
  }

  /**
   * The id of the track's last point, -1 when it has none.
   */
  public long getLastTrackPointId(long trackId) {
    // The projection holds only _id, which is why column 0 is read.
    Cursor cursor = contentResolver.query(MyTracksProvider.TRACK_POINTS_URI, new String[] {"_id"},
        BY_TRACK, args(trackId), "_id DESC LIMIT 1");
    try {
      return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
    } finally {
      cursor.close();
    }
  }

  /**
   * The latest stored fix of any track, pause markers skipped; null when there is none.
   */
  public Location getLastValidTrackPoint() {
    // Pause markers have latitude 100, and real latitudes never exceed 90, so this filter leaves
    // them out. The "90" argument is compared as a number because the column is REAL.
    Cursor cursor = contentResolver.query(MyTracksProvider.TRACK_POINTS_URI, null,
        "latitude <= ?", new String[] {"90"}, "_id DESC LIMIT 1");
    try {
      return cursor.moveToFirst() ? readLocation(cursor, DEFAULT_LOCATION_FACTORY) : null;
    } finally {
      cursor.close();
    }
  }

  public long insertWaypoint(Waypoint waypoint) {
    ContentValues values = statisticsValues(waypoint.getTripStatistics());
    values.put("trackid", waypoint.getTrackId());
    // The type is stored by its enum name and read back with valueOf, so renaming a constant makes
    // valueOf throw for rows already stored.
    values.put("type", waypoint.getType().name());
    putLocation(values, waypoint.getLocation());
    values.put("duration", waypoint.getDuration());
    values.put("length", waypoint.getLength());
    values.put("photourl", waypoint.getPhotoUrl());
    return ContentUris.parseId(contentResolver.insert(MyTracksProvider.WAYPOINTS_URI, values));
  }

  /**
   * The waypoints of the track, oldest first.
   */
  public List<Waypoint> getWaypointsByTrackId(long trackId) {
    List<Waypoint> waypoints = new ArrayList<>();
    Cursor cursor = contentResolver.query(MyTracksProvider.WAYPOINTS_URI, null, BY_TRACK, args(trackId), "_id");
    try {
      while (cursor.moveToNext()) {
        Waypoint waypoint = new Waypoint();
        waypoint.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        // The track id is taken from the argument, since every row selected has that trackid.
        waypoint.setTrackId(trackId);
        waypoint.setType(Waypoint.WaypointType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type"))));
        waypoint.setLocation(readLocation(cursor, DEFAULT_LOCATION_FACTORY));
        waypoint.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
        waypoint.setLength(cursor.getDouble(cursor.getColumnIndexOrThrow("length")));
        waypoint.setPhotoUrl(cursor.getString(cursor.getColumnIndexOrThrow("photourl")));
        waypoint.setTripStatistics(readStatistics(cursor));
        waypoints.add(waypoint);
      }
    } finally {
      cursor.close();
    }
    return waypoints;
  }
}
