/*
 * Collects track locations, segment splits and waypoints and draws the track on a GoogleMap
 * through a TrackPath. addLocation and addSegmentSplit only enqueue CachedLocation entries into a
 * bounded queue; update drains that queue into the locations list under the list's lock, then
 * redraws everything when the path state changed or a redraw is forced, or else appends just the
 * new points. The TrackPath is picked from the track color mode preference, read at construction
 * and again whenever that preference changes. Waypoints live in a separate list guarded by their
 * own lock.
 */
package com.calravia.mobile.mytracks;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.google.android.apps.mytracks.content.Waypoint;
import com.google.android.apps.mytracks.stats.TripStatistics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.maps.TrackPath;
import com.calravia.mobile.mytracks.maps.TrackPathFactory;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Handles showing the map overlay (track and waypoints).
 *
 */
public class MapOverlay {

  /**
   * Only the starting capacity of the locations list; the list grows past it as points arrive.
   */
  private static final int INITIAL_LOCATIONS_SIZE = 1024;

  /**
   * Marker anchors are fractions of the icon's width and height, written as 96ths, so 26f / 96
   * puts the waypoint anchor about 27% in from the left edge.
   */
  public static final float WAYPOINT_X_ANCHOR = 26f / 96;
  private static final float WAYPOINT_Y_ANCHOR = 86f / 96;
  private static final float MARKER_X_ANCHOR = 50f / 96;
  private static final float MARKER_Y_ANCHOR = 90f / 96;

  private final Context context;

  private final List<Waypoint> waypoints;
  /**
   * Drawing order of the track; an invalid entry marks a break in the line, and the list is read
   * and written only while holding its own monitor.
   */
  private final List<CachedLocation> locations;
  /**
   * Fair queue holding at most 10000 entries; once full, further offers fail and the point is
   * dropped.
   */
  private final BlockingQueue<CachedLocation> pendingLocations;
  private TrackPath trackPath;
  private static final String TAG = "MapOverlay";
  /**
   * A null key is treated like a change to the color mode key, which lets the constructor use this
   * listener for the first load.
   */
  private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      if (key == null || key.equals(PreferencesUtils.getKey(context, R.string.track_color_mode_key))) {
        trackColorMode = PreferencesUtils.getString(context, R.string.track_color_mode_key, "SINGLE");
        trackPath = TrackPathFactory.getTrackPath(context, trackColorMode);
      }
    }
  };
  
  private String trackColorMode = "SINGLE";

  private boolean showEndMarker = true;

  /**
   * Immutable snapshot of one location as the map needs it: validity, position and speed.
   */
  public static class CachedLocation {
    private final boolean valid;
    private final LatLng latLng;
    private final double speed;

    /**
     * Creates a marker for previous segment split.
     */
    public CachedLocation() {
      // Split marker: invalid, so it has no position and the path breaks here.
      valid = false;
      latLng = null;
      speed = -1;
    }

    public CachedLocation(Location location) {
      // A location that fails the validity check keeps a null LatLng but still records its speed.
      valid = LocationUtils.isValidLocation(location);
          LatLng ll = null;
      if (valid) {
        ll = new LatLng(location.getLatitude(), location.getLongitude());
      }
      latLng = ll;
      // Speed in km/h, or -1 when the location has no speed.
      speed = location.hasSpeed() ? location.getSpeed() * 3.6 : -1.0;
    }

    public boolean isValid() {
      return valid;
    }

    public double getSpeed() {
      return speed;
    }

    public LatLng getLatLng() {
      return latLng;
    }
  }

  public MapOverlay(Context context) {
    this.context = context;
    waypoints = new ArrayList<Waypoint>();
    locations = new ArrayList<CachedLocation>(INITIAL_LOCATIONS_SIZE);
    // SharedPreferences holds change listeners only weakly, so keeping the listener in a field
    // keeps it registered for the life of this object.
    pendingLocations = new ArrayBlockingQueue<CachedLocation>(10000, true);
    context.getSharedPreferences(Constants.SETTINGS_NAME, Context.MODE_PRIVATE)
        .registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    // Runs the refresh branch once so trackPath is set before the first update; without it update
    // would dereference a null trackPath.
    sharedPreferenceChangeListener.onSharedPreferenceChanged(null, null);
  }

  /**
   * Sets whether the end marker should be shown.
   *
   * @param showEndMarker true to show the end marker
   */
  public void setShowEndMarker(boolean showEndMarker) {
    this.showEndMarker = showEndMarker;
  }

  /**
   * Adds the location to this map overlay.
   *
   * @param newLocation the new location
   */
  public void addLocation(Location newLocation) {
    // offer does not block; when 10000 entries are already pending the new location is lost and
    // only logged.
    boolean offerSuccess = pendingLocations.offer(new CachedLocation(newLocation));
    if (!offerSuccess) {
      Log.e(TAG, "Unable to add to pendingLocations.");
    }
  }

  /**
   * Adds a segment split (a break with the line to the previous point).
   */
  public void addSegmentSplit() {
    boolean offerSuccess = pendingLocations.offer(new CachedLocation());
    if (!offerSuccess) {
      Log.e(TAG, "Unable to add to pendingLocations.");
    }
  }

  public void clearPoints() {
    // Both collections are cleared under the locations lock, so an update cannot be between
    // draining and drawing while points vanish.
    synchronized (locations) {
      locations.clear();
      pendingLocations.clear();
    }
  }

  /**
   * Adds a waypoint to this map overlay.
   *
   * @param waypoint the new waypoint
   */
  public void addWaypoint(Waypoint waypoint) {
    synchronized (waypoints) {
      waypoints.add(waypoint);
    }
  }

  public void clearWaypoints() {
    synchronized (waypoints) {
      waypoints.clear();
    }
  }

  /**
   * Called from the drawing side to move pending points onto the map; returns false.
   */
  public boolean update(GoogleMap map, ArrayList<Polyline> trackLines,
      TripStatistics trackTripStatistics, boolean forceRedraw) {
    synchronized (locations) {
      // drainTo moves every queued entry to the end of locations and returns how many moved, e.g.
      // 5 new points onto 100 existing gives size 5 and a list of 105.
      int size = pendingLocations.drainTo(locations);
      // updateState is evaluated before forceRedraw, so the path sees the new statistics even when
      // a redraw is forced.
      if (trackPath.updateState(trackTripStatistics) || forceRedraw) {
        // Clearing the map removes markers too, which is why waypoints are drawn again after the
        // full path.
        map.clear();
        trackLines.clear();
        trackPath.updatePath(map, trackLines, 0, locations);
        updateWaypoints(map);
      } else if (size != 0) {
        // Append only the newly drained points to the path.
        trackPath.updatePath(map, trackLines, locations.size() - size, locations);
      }
      return false;
    }
  }

  /**
   * Builds the start marker options. Returns true if a valid start location
   * was found.
   */
  private boolean updateStartMarker(GoogleMap map) {
    // Scans forward from the first entry and stops at the first valid one, skipping split markers
    // and invalid fixes.
    int index = 0;
    while (index < locations.size()) {
      CachedLocation cachedLocation = locations.get(index);
      if (cachedLocation.valid) {
        MarkerOptions markerOptions = new MarkerOptions()
            .position(cachedLocation.getLatLng())
            .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
            .draggable(false).visible(true);
        return true;
      }
      ++index;
    }
    return false;
  }

  /**
   * Builds the start and end marker options. Returns true if a valid start
   * location was found.
   */
  private boolean updateStartAndEndMarkers(GoogleMap map) {
    // When the end marker is wanted, scans backward from the last entry to the newest valid point.
    if (showEndMarker) {
      int index = locations.size() - 1;
      while (index >= 0) {
        CachedLocation cachedLocation = locations.get(index);
        if (cachedLocation.valid) {
          MarkerOptions markerOptions = new MarkerOptions()
              .position(cachedLocation.getLatLng())
              .anchor(MARKER_X_ANCHOR, MARKER_Y_ANCHOR)
              .draggable(false).visible(true);
          break;
        }
        --index;
      }
    }
    // The start search runs whether or not the end marker is shown, and only its result is
    // returned.
    return updateStartMarker(map);
  }

  /**
   * Updates the waypoints on the map.
   */
  private void updateWaypoints(GoogleMap map) {
    // The waypoints lock is held for the whole loop so a concurrent addWaypoint or clearWaypoints
    // cannot change the list mid-iteration.
    synchronized (waypoints) {
      for (Waypoint waypoint : waypoints) {
        Location location = waypoint.getLocation();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        Waypoint.WaypointType waypointType = waypoint.getType();
        int imageSrc = (waypointType == Waypoint.WaypointType.STATISTICS) ? R.drawable.activity_walk
            : R.drawable.activity_walk;

        // The marker title is the waypoint id as text.
        MarkerOptions markerOptions = new MarkerOptions()
            .position(latLng)
            .anchor(WAYPOINT_X_ANCHOR, WAYPOINT_Y_ANCHOR)
            .draggable(false).visible(true)
            .title(String.valueOf(waypoint.getId()));
      }
    }
  }
}
