package com.google.android.gms.maps;

// Stand-in for the Maps API's MapsInitializer: the map stand-in needs no set-up, so this answers
// success (0) at once.

import android.content.Context;

public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
