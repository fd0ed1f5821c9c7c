package com.calravia.mobile.utils;

import android.content.Context;
import android.content.Intent;

import com.calravia.mobile.R;

/**
 * Opens the share chooser with a link to the app's content.
 */
public class SharingUtils {

    public static void shareAppAction(Context context, String link) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
    }
}
