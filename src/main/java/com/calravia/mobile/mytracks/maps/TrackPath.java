package com.calravia.mobile.mytracks.maps;

import com.calravia.mobile.mytracks.MapOverlay.CachedLocation;
import com.google.android.apps.mytracks.stats.TripStatistics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a track's path on the map.
 */
public interface TrackPath {

  /**
   * Takes the track's statistics; true when the whole path must be drawn again.
   */
  boolean updateState(TripStatistics tripStatistics);

  /**
   * Draws the locations from startIndex on, breaking the line at each invalid one, and adds the
   * new polylines to paths.
   */
  void updatePath(GoogleMap googleMap, ArrayList<Polyline> paths, int startIndex,
      List<CachedLocation> locations);
}
