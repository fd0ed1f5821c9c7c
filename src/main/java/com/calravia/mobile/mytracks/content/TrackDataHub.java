/*
 * Pushes the loaded track's data to registered listeners, each receiving only the TrackDataType
 * kinds it registered for. start registers content observers on the tracks, waypoints and points
 * tables and a settings listener; their callbacks run on the main-thread handler and lead into the
 * notify methods. Two fields carry state across calls: selectedTrackId, which is -1 while no track
 * is loaded, and lastPointId, the newest point already sent, which lets a points change send only
 * the tail. stop removes the observers but keeps listeners and the loaded track, so a later start
 * resends everything.
 */
package com.calravia.mobile.mytracks.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.Constants;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.google.android.apps.mytracks.content.MyTracksProvider;
import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the provider and the settings for the loaded track and tells its listeners, on the main
 * thread. A listener that registers, or a newly loaded track, gets everything from the start (after
 * clearTrackPoints and clearWaypoints); after that, only the new points.
 */
public class TrackDataHub {

  private final Context context;
  private final MyTracksProviderUtils providerUtils;
  /**
   * Each listener with the data kinds it asked for; LinkedHashMap keeps registration order, so
   * listeners are told in the order they registered.
   */
  private final Map<TrackDataListener, EnumSet<TrackDataType>> listeners = new LinkedHashMap<>();
  /**
   * Given to every observer, so each onChange runs on the main thread whatever thread changed the
   * provider.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * -1 means no track loaded; notifyTrack, notifyWaypoints and notifyNewPoints return early then.
   */
  private long selectedTrackId = -1L;
  /**
   * notifyNewPoints sends the points after this id and then moves it to the newest one.
   */
  private long lastPointId = -1L;
  /**
   * Keeps start and stop from registering or unregistering the observers twice.
   */
  private boolean started;

  private final ContentObserver tracksObserver = new ContentObserver(handler) {
    @Override
    public void onChange(boolean selfChange) {
      // Any change under the tracks URI rereads the selected track and resends it.
      notifyTrack(listeners());
    }
  };

  private final ContentObserver waypointsObserver = new ContentObserver(handler) {
    @Override
    public void onChange(boolean selfChange) {
      // Waypoints are resent in full, each listener cleared first, since onChange does not say
      // which row changed.
      notifyWaypoints(listeners());
    }
  };

  private final ContentObserver pointsObserver = new ContentObserver(handler) {
    @Override
    public void onChange(boolean selfChange) {
      // Unlike tracks and waypoints, a points change sends only points past lastPointId and clears
      // nothing.
      notifyNewPoints();
    }
  };

  private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
          for (TrackDataListener listener : listeners()) {
            notifyPreferences(listener, key);
          }
        }
      };

  private TrackDataHub(Context context) {
    this.context = context;
    providerUtils = MyTracksProviderUtils.Factory.get(context);
  }

  public static TrackDataHub newInstance(Context context) {
    return new TrackDataHub(context);
  }

  public void start() {
    if (started) {
      return;
    }
    started = true;
    register(MyTracksProvider.TRACKS_URI, tracksObserver);
    register(MyTracksProvider.WAYPOINTS_URI, waypointsObserver);
    register(MyTracksProvider.TRACK_POINTS_URI, pointsObserver);
    // The same preferences file PreferencesUtils reads, so a change to any setting reaches the
    // listeners.
    context.getSharedPreferences(Constants.SETTINGS_NAME, Context.MODE_PRIVATE)
        .registerOnSharedPreferenceChangeListener(preferenceListener);
    // Catches up listeners that registered while stopped, since registration sends nothing then.
    for (TrackDataListener listener : listeners()) {
      notifyAll(listener);
    }
  }

  private void register(Uri uri, ContentObserver observer) {
    // false means changes notified on a descendant URI, such as a single row's, are not delivered
    // to this observer.
    context.getContentResolver().registerContentObserver(uri, false, observer);
  }

  public void stop() {
    if (!started) {
      return;
    }
    started = false;
    context.getContentResolver().unregisterContentObserver(tracksObserver);
    context.getContentResolver().unregisterContentObserver(waypointsObserver);
    context.getContentResolver().unregisterContentObserver(pointsObserver);
    context.getSharedPreferences(Constants.SETTINGS_NAME, Context.MODE_PRIVATE)
        .unregisterOnSharedPreferenceChangeListener(preferenceListener);
  }

  /**
   * Loads the track and sends it to every listener; loading the loaded track again does nothing.
   */
  public void loadTrack(long trackId) {
    // Loading the same id returns before any query, so listeners are not cleared and refilled for
    // nothing.
    if (trackId == selectedTrackId) {
      return;
    }
    selectedTrackId = trackId;
    // Marks every point stored now as sent, because notifyPoints below sends all of them; later
    // changes then send only what follows.
    lastPointId = providerUtils.getLastTrackPointId(trackId);
    // While stopped nothing is sent here; start later replays the track through notifyAll.
    if (started) {
      List<TrackDataListener> all = listeners();
      notifyTrack(all);
      notifyWaypoints(all);
      // startId -1 asks for points from the start, and clear true makes each listener drop what it
      // held of the previous track.
      notifyPoints(all, -1L, true);
    }
  }

  public void registerTrackDataListener(TrackDataListener listener, EnumSet<TrackDataType> types) {
    // A second registration is ignored and the first type set stays.
    if (listeners.containsKey(listener)) {
      return;
    }
    if (started) {
      // Brings the existing listeners up to date and advances lastPointId before the new one
      // joins, so the points notifyAll sends it are not sent to it again on the next points
      // change.
      notifyNewPoints();
    }
    listeners.put(listener, types);
    if (started) {
      notifyAll(listener);
    }
  }

  public void unregisterTrackDataListener(TrackDataListener listener) {
    // Unknown listeners are ignored.
    listeners.remove(listener);
  }

  private List<TrackDataListener> listeners() {
    // A copy, so callbacks that register or unregister listeners do not disturb a loop over it.
    return new ArrayList<>(listeners.keySet());
  }

  /**
   * Keeps, in target order, each target registered for at least one of the types, once. Example: a
   * listener registered only for SAMPLED_OUT, asked for with SAMPLED_IN and SAMPLED_OUT, matches
   * the second type; the break stops a listener with both from being added twice.
   */
  private List<TrackDataListener> listening(List<TrackDataListener> targets, TrackDataType... types) {
    List<TrackDataListener> result = new ArrayList<>();
    for (TrackDataListener listener : targets) {
      EnumSet<TrackDataType> registered = listeners.get(listener);
      for (TrackDataType type : types) {
        // null for a target no longer in the map, which is then skipped.
        if (registered != null && registered.contains(type)) {
          result.add(listener);
          break;
        }
      }
    }
    return result;
  }

  /**
   * Full replay to one listener: settings first, then track, waypoints and every point, each step
   * still filtered by the listener's types.
   */
  private void notifyAll(TrackDataListener listener) {
    List<TrackDataListener> target = new ArrayList<>();
    target.add(listener);
    // Key null sends every setting; notifyPreferences then skips its own replay, so notifyAll does
    // not call itself.
    notifyPreferences(listener, null);
    if (selectedTrackId != -1L) {
      notifyTrack(target);
      notifyWaypoints(target);
      notifyPoints(target, -1L, true);
    }
  }

  private void notifyTrack(List<TrackDataListener> targets) {
    if (selectedTrackId == -1L) {
      return;
    }
    // Queried once, and the same Track object goes to every listener.
    Track track = providerUtils.getTrack(selectedTrackId);
    for (TrackDataListener listener : listening(targets, TrackDataType.TRACKS_TABLE)) {
      listener.onTrackUpdated(track);
    }
  }

  private void notifyWaypoints(List<TrackDataListener> targets) {
    if (selectedTrackId == -1L) {
      return;
    }
    List<Waypoint> waypoints = providerUtils.getWaypointsByTrackId(selectedTrackId);
    for (TrackDataListener listener : listening(targets, TrackDataType.WAYPOINTS_TABLE)) {
      listener.clearWaypoints();
      for (Waypoint waypoint : waypoints) {
        listener.onNewWaypoint(waypoint);
      }
      listener.onNewWaypointsDone();
    }
  }

  /**
   * Sends every listener the points stored since the last ones it was sent.
   */
  private void notifyNewPoints() {
    if (selectedTrackId == -1L) {
      return;
    }
    // Example: lastPointId 40 and newest stored 45, so points after 40 go to all listeners and
    // lastPointId becomes 45; if the newest is still 40 nothing is sent.
    long startId = lastPointId;
    lastPointId = providerUtils.getLastTrackPointId(selectedTrackId);
    if (lastPointId != startId) {
      // clear false: listeners append these points to what they already hold.
      notifyPoints(listeners(), startId, false);
    }
  }

  /**
   * Sends the points after startId; a pause marker comes as a segment split.
   */
  private void notifyPoints(List<TrackDataListener> targets, long startId, boolean clear) {
    List<Location> points = providerUtils.getTrackPointLocationList(
        selectedTrackId, startId, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY);
    for (TrackDataListener listener : listening(targets,
        TrackDataType.SAMPLED_IN_TRACK_POINTS_TABLE, TrackDataType.SAMPLED_OUT_TRACK_POINTS_TABLE)) {
      // Never null here, because listening keeps only listeners found in the map.
      boolean sampledIn = listeners.get(listener).contains(TrackDataType.SAMPLED_IN_TRACK_POINTS_TABLE);
      if (clear) {
        listener.clearTrackPoints();
      }
      for (Location point : points) {
        // Pause markers reach every listener here as a split, while valid points go only to
        // listeners registered for SAMPLED_IN_TRACK_POINTS_TABLE.
        if (!LocationUtils.isValidLocation(point)) {
          listener.onSegmentSplit(point);
        } else if (sampledIn) {
          listener.onSampledInTrackPoint(point);
        }
      }
      // Sent even when no point was delivered, so each listener can close the batch.
      listener.onNewTrackPointsDone();
    }
  }

  /**
   * Tells the listener the settings under the key (null: all of them).
   */
  private void notifyPreferences(TrackDataListener listener, String key) {
    // Listeners without PREFERENCE, or no longer registered, get nothing.
    EnumSet<TrackDataType> types = listeners.get(listener);
    if (types == null || !types.contains(TrackDataType.PREFERENCE)) {
      return;
    }
    // ORs together the callbacks' answers; any true means the listener wants its data sent again.
    boolean reload = false;
    if (is(key, R.string.map_type_key)) {
      reload |= listener.onMapTypeChanged(
          PreferencesUtils.getInt(context, R.string.map_type_key, PreferencesUtils.MAP_TYPE_DEFAULT));
    }
    if (is(key, R.string.stats_units_key)) {
      reload |= listener.onMetricUnitsChanged(PreferencesUtils.isMetricUnits(context));
    }
    if (is(key, R.string.stats_rate_key)) {
      reload |= listener.onReportSpeedChanged(PreferencesUtils.isReportSpeed(context));
    }
    if (is(key, R.string.recording_gps_accuracy_key)) {
      reload |= listener.onRecordingGpsAccuracy(PreferencesUtils.getInt(context,
          R.string.recording_gps_accuracy_key, PreferencesUtils.RECORDING_GPS_ACCURACY_DEFAULT));
    }
    if (is(key, R.string.recording_distance_interval_key)) {
      reload |= listener.onRecordingDistanceIntervalChanged(PreferencesUtils.getInt(context,
          R.string.recording_distance_interval_key, PreferencesUtils.RECORDING_DISTANCE_INTERVAL_DEFAULT));
    }
    // Replays only for a real change. Example: the units setting changes and onMetricUnitsChanged
    // returns true, so the listener gets everything again; with key null the caller is already
    // replaying.
    if (reload && key != null) {
      notifyAll(listener);
    }
  }

  private boolean is(String key, int keyId) {
    // null matches every setting; otherwise the key must equal the string the resource names.
    return key == null || key.equals(PreferencesUtils.getKey(context, keyId));
  }
}
