package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links' ShortDynamicLink: the stand-in's "short" link is the long
// link form (see DynamicLink).

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
