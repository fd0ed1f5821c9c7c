package com.calravia.mobile.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Text of a walk's time, distance and pace or speed. Distances are metres, times seconds.
 */
public class UnitConversions {

    private static final double METRES_PER_KM = 1000;
    private static final double METRES_PER_MILE = 1609.344;

    private UnitConversions() {
    }

    /**
     * Hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The distance in km (or miles) with two decimals, without the unit.
     */
    public static String formatDistanceForRunningActivity(Context context, double distance, boolean metricUnits) {
        return String.format(Locale.getDefault(), "%.2f", distance / (metricUnits ? METRES_PER_KM : METRES_PER_MILE));
    }

    /**
     * [0]: the pace as minutes:seconds per km (or mile), or with reportSpeed the speed in km/h (or
     * mph) with one decimal; [1]: its unit. extra is false at every call and not read.
     */
    public static String[] getSpeedPartsGsr(Context context, double distance, double time, boolean metricUnits,
                                            boolean extra, boolean reportSpeed) {
        double units = distance / (metricUnits ? METRES_PER_KM : METRES_PER_MILE);
        if (reportSpeed) {
            double speed = time > 0 ? units * 3600 / time : 0;
            return new String[]{String.format(Locale.getDefault(), "%.1f", speed), metricUnits ? "km/h" : "mph"};
        }
        long pace = units > 0 ? Math.round(time / units) : 0;
        return new String[]{String.format(Locale.getDefault(), "%02d:%02d", pace / 60, pace % 60), metricUnits ? "/km" : "/mi"};
    }
}
