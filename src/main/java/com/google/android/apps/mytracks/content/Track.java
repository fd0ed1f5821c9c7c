package com.google.android.apps.mytracks.content;

import com.google.android.apps.mytracks.stats.TripStatistics;

/**
 * A recorded track: a row of the tracks table with its statistics, the pet walked, the step count,
 * the activity type and the upload flag (UiConstants.RUN_*).
 */
public class Track {

  private long id = -1;
  private String name = "";
  private int numberOfPoints;
  private String petId = "-1";
  private int stepCount;
  private String activityType = "";
  private int uploadFlag;
  private TripStatistics tripStatistics = new TripStatistics();

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The number of valid fixes; pause markers are not counted.
   */
  public int getNumberOfPoints() {
    return numberOfPoints;
  }

  public void setNumberOfPoints(int numberOfPoints) {
    this.numberOfPoints = numberOfPoints;
  }

  public String getPetId() {
    return petId;
  }

  public void setPetId(String petId) {
    this.petId = petId;
  }

  public int getStepCount() {
    return stepCount;
  }

  public void setStepCount(int stepCount) {
    this.stepCount = stepCount;
  }

  public String getActivityType() {
    return activityType;
  }

  public void setActivityType(String activityType) {
    this.activityType = activityType;
  }

  public int getUploadFlag() {
    return uploadFlag;
  }

  public void setUploadFlag(int uploadFlag) {
    this.uploadFlag = uploadFlag;
  }

  public TripStatistics getTripStatistics() {
    return tripStatistics;
  }

  public void setTripStatistics(TripStatistics tripStatistics) {
    this.tripStatistics = tripStatistics;
  }
}
