package com.calravia.mobile.mytracks.utils;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Implementation of the {@link ApiAdapter} interface for API level 19.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Api19Adapter extends Api17Adapter {

    /**
     * Only this query differs; everything else comes from the level 17 adapter.
     */
    @Override
    public boolean hasLocationMode() {
        return true;
    }
}
