package com.calravia.mobile.mytracks.utils;

import android.os.Build;

/**
 * Gives the {@link ApiAdapter} of the running API level.
 */
public class ApiAdapterFactory {

  private static ApiAdapter apiAdapter;

  private ApiAdapterFactory() {
  }

  public static synchronized ApiAdapter getApiAdapter() {
    if (apiAdapter == null) {
      apiAdapter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new Api19Adapter()
          : new Api17Adapter();
    }
    return apiAdapter;
  }
}
