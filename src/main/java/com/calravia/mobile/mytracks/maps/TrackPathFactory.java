/*
 * Builds the renderer that draws a track's path on a Google map in one colour from the app's
 * resources. updatePath turns a list of cached locations into polylines, starting a new polyline
 * after each invalid location and drawing only runs of at least two points. The polylines it
 * creates are added to the caller's list.
 */
package com.calravia.mobile.mytracks.maps;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.MapOverlay.CachedLocation;
import com.google.android.apps.mytracks.stats.TripStatistics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the path renderer of a track colour mode. The app draws every path in one colour, the
 * "SINGLE" mode.
 */
public class TrackPathFactory {

  private static final float PATH_WIDTH = 12;

  private TrackPathFactory() {
  }

  /**
   * The same kind of renderer is built for any trackColorMode, and each call makes a new one.
   */
  public static TrackPath getTrackPath(Context context, String trackColorMode) {
    return new SingleColorTrackPath(ContextCompat.getColor(context, R.color.v2_carol));
  }

  private static class SingleColorTrackPath implements TrackPath {

    private final int color;

    SingleColorTrackPath(int color) {
      this.color = color;
    }

    @Override
    public boolean updateState(TripStatistics tripStatistics) {
      // A single colour never depends on the statistics, so the whole path never needs redrawing
      // for them.
      return false;
    }

    @Override
    public void updatePath(GoogleMap googleMap, ArrayList<Polyline> paths, int startIndex,
        List<CachedLocation> locations) {
      List<LatLng> segment = new ArrayList<>();
      // Appended points join the line drawn up to the point before them.
      if (startIndex > 0 && locations.get(startIndex - 1).isValid()) {
        segment.add(locations.get(startIndex - 1).getLatLng());
      }
      // Example: startIndex 3, locations 0 to 5, with 4 invalid and 2 valid. The run starts with
      // point 2 and adds 3; point 4 closes it as a polyline; point 5 is left alone and draws
      // nothing.
      for (int i = startIndex; i < locations.size(); i++) {
        if (locations.get(i).isValid()) {
          segment.add(locations.get(i).getLatLng());
        } else {
          addPolyline(googleMap, paths, segment);
          segment = new ArrayList<>();
        }
      }
      addPolyline(googleMap, paths, segment);
    }

    private void addPolyline(GoogleMap googleMap, ArrayList<Polyline> paths, List<LatLng> segment) {
      // Empty or one-point runs draw nothing, so back-to-back invalid locations add no polylines.
      if (segment.size() > 1) {
        paths.add(googleMap.addPolyline(new PolylineOptions().addAll(segment).color(color).width(PATH_WIDTH)));
      }
    }
  }
}
