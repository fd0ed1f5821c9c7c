/*
 * Typed getters and setters over one private SharedPreferences file, each taking a string resource
 * id that getKey turns into the stored key, so callers never write key strings. Setters commit
 * with apply. Two helpers turn the stored units and rate strings into booleans. TrackDataHub
 * matches changed keys against getKey, so both must resolve the same resources.
 */
package com.calravia.mobile.mytracks.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.Constants;

/**
 * Reads and writes the settings in the {@link Constants#SETTINGS_NAME} preferences, each under the
 * key that a string resource names.
 */
public class PreferencesUtils {

  /**
   * The stored value that means metric; as the default too, it makes an unset units setting count
   * as metric.
   */
  public static final String STATS_UNITS_METRIC = "METRIC";
  /**
   * Fallbacks TrackDataHub passes when the map type, GPS accuracy and distance interval settings
   * are unset.
   */
  public static final int MAP_TYPE_DEFAULT = 1;
  public static final int RECORDING_GPS_ACCURACY_DEFAULT = 50;
  public static final int RECORDING_DISTANCE_INTERVAL_DEFAULT = 5;

  private PreferencesUtils() {
  }

  public static String getKey(Context context, int keyId) {
    return context.getString(keyId);
  }

  /**
   * Looked up by name on each call; Android keeps one instance per file name, so reads see writes
   * already applied.
   */
  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(Constants.SETTINGS_NAME, Context.MODE_PRIVATE);
  }

  public static String getString(Context context, int keyId, String defaultValue) {
    return getPreferences(context).getString(getKey(context, keyId), defaultValue);
  }

  public static void setString(Context context, int keyId, String value) {
    // apply updates the in-memory values at once and writes to disk later, so a read right after
    // sees the new value.
    getPreferences(context).edit().putString(getKey(context, keyId), value).apply();
  }

  /**
   * -1 when the value is not set.
   */
  public static long getLong(Context context, int keyId) {
    // A stored -1 cannot be told apart from an unset value.
    return getPreferences(context).getLong(getKey(context, keyId), -1L);
  }

  public static void setLong(Context context, int keyId, long value) {
    getPreferences(context).edit().putLong(getKey(context, keyId), value).apply();
  }

  public static int getInt(Context context, int keyId, int defaultValue) {
    return getPreferences(context).getInt(getKey(context, keyId), defaultValue);
  }

  public static boolean getBoolean(Context context, int keyId, boolean defaultValue) {
    return getPreferences(context).getBoolean(getKey(context, keyId), defaultValue);
  }

  public static void setBoolean(Context context, int keyId, boolean value) {
    getPreferences(context).edit().putBoolean(getKey(context, keyId), value).apply();
  }

  public static boolean isMetricUnits(Context context) {
    // Any stored value other than "METRIC" counts as not metric.
    return STATS_UNITS_METRIC.equals(getString(context, R.string.stats_units_key, STATS_UNITS_METRIC));
  }

  /**
   * False when the rate is shown as pace (the default), true when as speed.
   */
  public static boolean isReportSpeed(Context context) {
    // The pace string serves as both default and comparison: unset or equal to it gives false, and
    // any other stored string gives true.
    String pace = context.getString(R.string.stats_rate_pace);
    return !pace.equals(getString(context, R.string.stats_rate_key, pace));
  }
}
