package com.calravia.mobile.mytracks.content;

import android.location.Location;

import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;

/**
 * Hears about the track loaded in a {@link TrackDataHub}. A preference callback returns true when
 * the listener wants the track's data delivered again.
 */
public interface TrackDataListener {

  void onTrackUpdated(Track track);

  void clearTrackPoints();

  void onSampledInTrackPoint(Location location);

  void onSampledOutTrackPoint(Location location);

  /**
   * A pause: the next point starts a new segment.
   */
  void onSegmentSplit(Location location);

  void onNewTrackPointsDone();

  void clearWaypoints();

  void onNewWaypoint(Waypoint waypoint);

  void onNewWaypointsDone();

  boolean onMetricUnitsChanged(boolean metricUnits);

  boolean onReportSpeedChanged(boolean reportSpeed);

  boolean onRecordingGpsAccuracy(int gpsAccuracy);

  boolean onRecordingDistanceIntervalChanged(int distanceInterval);

  boolean onMapTypeChanged(int mapType);
}
