/*
 * Holds the running numbers of one track or one segment; the recording service's recorder writes
 * them field by field and readers use the getters. A start or stop time of −1 means not yet set.
 * The bounds start at the opposite extremes, so the first includeInBounds sets all four sides to
 * that point.
 */
package com.google.android.apps.mytracks.stats;

import android.location.Location;

/**
 * Statistics of a track or of one segment of it. Times are whole seconds (start and stop since the
 * epoch), distances metres, speeds metres per second, the bounds microdegrees (E6) and the calories
 * kcal.
 */
public class TripStatistics {

  private long startTime = -1;
  private long stopTime = -1;
  private long totalTime;
  private long movingTime;
  private double totalDistance;
  private double maxSpeed;
  private double minSpeed;
  private double totalElevationGain;
  private double calorie;
  private int top = Integer.MIN_VALUE;
  private int bottom = Integer.MAX_VALUE;
  private int left = Integer.MAX_VALUE;
  private int right = Integer.MIN_VALUE;

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getStopTime() {
    return stopTime;
  }

  public void setStopTime(long stopTime) {
    this.stopTime = stopTime;
  }

  public long getTotalTime() {
    return totalTime;
  }

  public void setTotalTime(long totalTime) {
    this.totalTime = totalTime;
  }

  public long getMovingTime() {
    return movingTime;
  }

  public void setMovingTime(long movingTime) {
    this.movingTime = movingTime;
  }

  public double getTotalDistance() {
    return totalDistance;
  }

  public void setTotalDistance(double totalDistance) {
    this.totalDistance = totalDistance;
  }

  public double getMaxSpeed() {
    return maxSpeed;
  }

  public void setMaxSpeed(double maxSpeed) {
    this.maxSpeed = maxSpeed;
  }

  public double getMinSpeed() {
    return minSpeed;
  }

  public void setMinSpeed(double minSpeed) {
    this.minSpeed = minSpeed;
  }

  /**
   * Distance over total time; 0 before any time has passed.
   */
  public double getAverageSpeed() {
    // In metres per second: 1200 m over 600 s gives 2.
    return totalTime > 0 ? totalDistance / totalTime : 0;
  }

  public double getTotalElevationGain() {
    return totalElevationGain;
  }

  public void setTotalElevationGain(double totalElevationGain) {
    this.totalElevationGain = totalElevationGain;
  }

  public double getCalorie() {
    return calorie;
  }

  public void setCalorie(double calorie) {
    this.calorie = calorie;
  }

  public int getTop() {
    return top;
  }

  public int getBottom() {
    return bottom;
  }

  public int getLeft() {
    return left;
  }

  public int getRight() {
    return right;
  }

  /**
   * Before any location has been included, these return the extreme int values divided by 1E6.
   */
  public double getTopDegrees() {
    return top / 1E6;
  }

  public double getBottomDegrees() {
    return bottom / 1E6;
  }

  public double getLeftDegrees() {
    return left / 1E6;
  }

  public double getRightDegrees() {
    return right / 1E6;
  }

  /**
   * The arguments come in the order left, top, right, bottom, not the order of the fields.
   */
  public void setBounds(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Widens the bounds to take in the location.
   */
  public void includeInBounds(Location location) {
    // 12.97° becomes 12,970,000. The cast cuts toward zero, so −0.1234567 becomes −123,456. Any
    // latitude or longitude fits in an int at this scale.
    int latitude = (int) (location.getLatitude() * 1E6);
    int longitude = (int) (location.getLongitude() * 1E6);
    // Longitude moves left and right, and latitude moves top and bottom; top is the largest
    // latitude and bottom the smallest.
    setBounds(Math.min(left, longitude), Math.max(top, latitude), Math.max(right, longitude),
        Math.min(bottom, latitude));
  }
}
