/*
 * Callbacks the feed rows raise for three-dots, comment, like, more and switch taps, plus a hook
 * that passes analytics bundles to the host.
 */
package com.calravia.mobile.adapters;

import android.os.Bundle;
import android.view.View;

import com.calravia.mobile.models.FeedDataModel;

public interface SocialOnClickListner {
    void onThreeDotsClicked(FeedDataModel feedModel);

    void onCommentClicked(FeedDataModel feedModel);

    void onLikeClicked(FeedDataModel feedModel, int position);

    void analyticsListner(Bundle bundle, String string);

    void onMoreClick(View view, final int position);

    void onSwitchClick(String feedId, boolean isChecked);
}
