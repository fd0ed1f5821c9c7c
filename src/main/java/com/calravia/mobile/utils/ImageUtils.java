package com.calravia.mobile.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.calravia.mobile.R;

/**
 * Drawables looked up by name, and the notification icon.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_launcher;
    }

    /**
     * A tintable copy of the drawable of that name; the launcher icon when there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.ic_launcher).mutate();
    }
}
