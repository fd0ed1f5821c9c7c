package com.calravia.mobile.mytracks;

/**
 * Holds only static values shared across the tracking code.
 */
public class Constants {
  /**
   * Private so the class is never instantiated.
   */
  private Constants() {
  }

  /**
   * Name of the mytracks shared preferences.
   */
  public static final String SETTINGS_NAME = "SettingsActivity";


  /**
   * Max number of loaded waypoints points.
   */
  public static final int MAX_LOADED_WAYPOINTS_POINTS = 10000;


  /** Account type */
    public static final String ACCOUNT_TYPE = "com.google";
  /**
   * Detection interval for the current activity, in milliseconds.
   */
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 1000 * 5;


}
