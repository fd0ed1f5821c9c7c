/*
 * Holds the track-statistics text helpers. getSpeedPartsGsr passes every argument unchanged to
 * UnitConversions.getSpeedPartsGsr and returns its array as it is.
 */
package com.calravia.mobile.mytracks.utils;

import android.content.Context;

import com.calravia.mobile.utils.UnitConversions;

/**
 * Text of the track's statistics.
 */
public class StringUtils {

  private StringUtils() {
  }

  /**
   * See {@link UnitConversions#getSpeedPartsGsr}.
   */
  public static String[] getSpeedPartsGsr(Context context, double distance, double time,
      boolean metricUnits, boolean reserved, boolean reportSpeed) {
    return UnitConversions.getSpeedPartsGsr(context, distance, time, metricUnits, reserved, reportSpeed);
  }
}
