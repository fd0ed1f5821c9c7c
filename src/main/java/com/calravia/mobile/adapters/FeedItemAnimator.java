/*
 * Gives liked feed rows a pop animation in place of the default change animation.
 * recordPreLayoutInformation tags a change whose payloads include the like action with a
 * LikeHolderInfo, and animateChange later spots that tag, scales the row's like button from 0.6
 * back to 1 with an overshoot, and reports the finish itself; every other change goes to
 * DefaultItemAnimator.
 */
package com.calravia.mobile.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import java.util.List;

/**
 * The feed's item animator: a row changed with the like payload keeps its holder and bounces its
 * like button; other changes animate as usual.
 */
public class FeedItemAnimator extends DefaultItemAnimator {

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state,
                                                     @NonNull RecyclerView.ViewHolder viewHolder,
                                                     int changeFlags, @NonNull List<Object> payloads) {
        // Both an exact FLAG_CHANGED and the like payload are needed; a change with other flags or
        // payloads gets the default info and the default animation.
        if (changeFlags == FLAG_CHANGED && payloads.contains(SocialFeedAdapter.ACTION_LIKE_BUTTON_CLICKED)) {
            return new LikeHolderInfo().setFrom(viewHolder);
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull final RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        if (preInfo instanceof LikeHolderInfo && newHolder instanceof SocialFeedAdapter.FeedViewHolder) {
            View btnLike = ((SocialFeedAdapter.FeedViewHolder) newHolder).btnLike;
            btnLike.setScaleX(0.6f);
            btnLike.setScaleY(0.6f);
            btnLike.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    .setInterpolator(new OvershootInterpolator(4f))
                    .withEndAction(() -> dispatchAnimationFinished(newHolder))
                    .start();
            // Returning false tells RecyclerView that no runPendingAnimations call is needed; the
            // end action's dispatchAnimationFinished still tells the animator when the holder is
            // done.
            return false;
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    /**
     * Carries no data; its type alone marks the change as a like.
     */
    static class LikeHolderInfo extends ItemHolderInfo {
    }
}
