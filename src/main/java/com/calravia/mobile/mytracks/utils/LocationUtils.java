package com.calravia.mobile.mytracks.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and converts the locations of a track.
 */
public class LocationUtils {

  private LocationUtils() {
  }

  /**
   * False for null and for a pause marker, whose latitude is out of range.
   */
  public static boolean isValidLocation(Location location) {
    return location != null && Math.abs(location.getLatitude()) <= 90
        && Math.abs(location.getLongitude()) <= 180;
  }

  /**
   * The valid locations as an ArrayList of LatLng, in order.
   */
  public static List<LatLng> getListTrackPointLatLng(List<Location> locations) {
    ArrayList<LatLng> latLngs = new ArrayList<>();
    for (Location location : locations) {
      if (isValidLocation(location)) {
        latLngs.add(new LatLng(location.getLatitude(), location.getLongitude()));
      }
    }
    return latLngs;
  }
}
