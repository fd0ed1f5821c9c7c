package com.google.firebase.dynamiclinks;

// Stand-in for Firebase Dynamic Links: builds links in the long form (see DynamicLink), and reads
// an incoming one back: an intent whose data has a "link" query parameter carries that link;
// any other intent carries none (null data).

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data != null && data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
