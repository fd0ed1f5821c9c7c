package com.google.android.apps.mytracks.content;

import android.location.Location;

import com.google.android.apps.mytracks.stats.TripStatistics;

/**
 * A marker of a track: a STATISTICS waypoint closes a segment of the walk (at a pause or at the
 * end) and holds that segment's statistics; the first one of a track marks its start.
 */
public class Waypoint {

  public enum WaypointType {
    STATISTICS
  }

  private long id = -1;
  private long trackId = -1;
  private WaypointType type = WaypointType.STATISTICS;
  private Location location;
  private long duration;
  private double length;
  private String photoUrl = "";
  private TripStatistics tripStatistics = new TripStatistics();

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getTrackId() {
    return trackId;
  }

  public void setTrackId(long trackId) {
    this.trackId = trackId;
  }

  public WaypointType getType() {
    return type;
  }

  public WaypointType getWaypointType() {
    return type;
  }

  public void setType(WaypointType type) {
    this.type = type;
  }

  public Location getLocation() {
    return location;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  /**
   * The segment's time in seconds.
   */
  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  /**
   * The segment's distance in metres.
   */
  public double getLength() {
    return length;
  }

  public void setLength(double length) {
    this.length = length;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }

  public TripStatistics getTripStatistics() {
    return tripStatistics;
  }

  public void setTripStatistics(TripStatistics tripStatistics) {
    this.tripStatistics = tripStatistics;
  }
}
