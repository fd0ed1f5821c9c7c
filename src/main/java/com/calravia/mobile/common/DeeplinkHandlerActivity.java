/*
 * Entry screen for incoming links. It asks Firebase Dynamic Links to resolve the launching intent
 * and falls back to the intent's own data URI when no dynamic link data is found. The URI's path
 * segments are then routed to a feed or case detail screen: the first segment picks the screen and
 * the second is passed as the id. The activity finishes after starting the target, or on an
 * unknown or too-short path.
 */
package com.calravia.mobile.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.calravia.mobile.R;
import com.calravia.mobile.ui.Social.FeedDetailActivity;
import com.calravia.mobile.ui.help.CaseDetailsActivity;

import java.util.List;

public class DeeplinkHandlerActivity extends AppCompatActivity {

    private static final String TAG = "DeeplinkHandlerActivity";
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink_handler);
        handleIntent();

    }

    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        // Resolution is asynchronous, and listeners registered with this activity are dropped when
        // it stops, so a result that arrives later is not handled.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                            deepLink(pendingDynamicLinkData.getLink().getPathSegments());
                        } else if (pendingDynamicLinkData == null) {
                            processExtras(getIntent());
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup is only logged.
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    private void processExtras(Intent intent) {
        // Without a data URI there is nothing to route, so the screen closes.
        if (intent.getData() == null || intent.getData().getPathSegments() == null) {
            finish();
            return;
        }
        deepLink(intent.getData().getPathSegments());
    }

    private void deepLink(List<String> pathSegments) {
        // For example, a path of /feed-details/42 gives the segments feed-details and 42 and opens
        // the feed screen with feedId 42. Segments after the second are not read.
        if (pathSegments.size() > 0) {
            // Both screens need a second path segment; a link without one opens nothing, like an
            // unknown link.
            if (pathSegments.size() < 2) {
                finish();
                return;
            }
            switch (pathSegments.get(0)) {
                case "feed-details":
                    startFeedDetailsActivity(pathSegments);
                    break;
                case "case-details":
                    startCaseDetailsActivity(pathSegments);
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    private void startFeedDetailsActivity(List<String> pathSegments) {
        intent = new Intent(DeeplinkHandlerActivity.this, FeedDetailActivity.class);
        intent.putExtra("feedId", "" + pathSegments.get(1));
        startActivity(intent);
        // Finishing right after startActivity keeps this screen off the back stack, so Back from
        // the detail screen returns to whatever was below.
        finish();
    }

    private void startCaseDetailsActivity(List<String> pathSegments) {
        intent = new Intent(DeeplinkHandlerActivity.this, CaseDetailsActivity.class);
        intent.putExtra("caseId", pathSegments.get(1));
        startActivity(intent);
        finish();
    }
}
