package com.calravia.mobile.mytracks.content;

/**
 * What a {@link TrackDataListener} hears about from the {@link TrackDataHub}.
 */
public enum TrackDataType {
  TRACKS_TABLE,
  WAYPOINTS_TABLE,
  SAMPLED_IN_TRACK_POINTS_TABLE,
  SAMPLED_OUT_TRACK_POINTS_TABLE,
  PREFERENCE
}
