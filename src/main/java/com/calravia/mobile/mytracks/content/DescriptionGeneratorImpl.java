/*
 * Builds the text of a shared track by filling a string-resource template with the track's name
 * and trip statistics. The distance and rate are formatted in the units and rate mode chosen in
 * the settings.
 */
package com.calravia.mobile.mytracks.content;

import android.content.Context;

import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.utils.UnitConversions;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.stats.TripStatistics;

import java.util.List;

/**
 * Writes the text that describes a track when it is shared.
 */
public class DescriptionGeneratorImpl {

  private final Context context;

  public DescriptionGeneratorImpl(Context context) {
    this.context = context;
  }

  /**
   * The track's name, distance, time and pace; in HTML, lines end with a break tag.
   */
  public String generateTrackDescription(Track track, List<Double> distances,
      List<Double> elevations, boolean html) {
    TripStatistics statistics = track.getTripStatistics();
    boolean metricUnits = PreferencesUtils.isMetricUnits(context);
    // Template arguments in order: name, total distance, total time, then the first part returned
    // by getSpeedPartsGsr for the whole trip, whose form follows the pace-or-speed setting.
    String description = context.getString(R.string.track_description, track.getName(),
        UnitConversions.formatDistanceForRunningActivity(context, statistics.getTotalDistance(), metricUnits),
        UnitConversions.formatTime(statistics.getTotalTime()),
        UnitConversions.getSpeedPartsGsr(context, statistics.getTotalDistance(),
            statistics.getTotalTime(), metricUnits, false, PreferencesUtils.isReportSpeed(context))[0]);
    // Each newline of the filled template becomes a break tag; in plain mode the text comes back
    // as built.
    return html ? description.replace("\n", "<br>") : description;
  }
}
