/*
 * Builds intents: a launcher intent that starts or reuses an activity, and a plain-text share
 * intent aimed at one explicit component. The track is looked up by id, and the share text is
 * either the bare share URL or a formatted body that combines the URL with a generated description
 * of the track.
 */
package com.calravia.mobile.mytracks.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.content.DescriptionGeneratorImpl;

/**
 * Utils class for dealing w/ intents.
 */
public class IntentUtils {

    public static final String TEXT_PLAIN_TYPE = "text/plain";

    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    private static final String BLUETOOTH_PACKAGE_NAME = "com.android.bluetooth";

    private IntentUtils() {
    }

    public static final Intent newIntent(final Context context, final Class<?> clz) {
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP finishes any
        // activities above an existing instance so that instance comes to the front.
        return new Intent(context, clz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static final Intent newShareUrlIntent(Context context, final long trackId,
                                          final String shareUrl, String packageName, String className) {

        Track track = MyTracksProviderUtils.Factory.get(context).getTrack(trackId);
        // A track not found by id yields an empty description, so the body still formats with the
        // URL alone.
        String track_share_url_body = track == null ? "" :
                new DescriptionGeneratorImpl(context).generateTrackDescription(track, null, null, false);

        // Twitter and Bluetooth get the bare url, everything else the full description
        boolean useDescription = TWITTER_PACKAGE_NAME.equals(packageName) || BLUETOOTH_PACKAGE_NAME.equals(packageName);
        // useDescription is true only for the two listed packages, so the false branch formats
        // share_track_share_url_body with the URL and description for every other package.
        return new Intent(Intent.ACTION_SEND)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_track_subject))
                .putExtra(Intent.EXTRA_TEXT, !useDescription ? context.getString(R.string.share_track_share_url_body, shareUrl, track_share_url_body) : shareUrl)
                .setComponent(new ComponentName(packageName, className))
                .setType(TEXT_PLAIN_TYPE);
    }
}
