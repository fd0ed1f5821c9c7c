/*
 * Drives a paged social feed that mixes post rows and banner ad rows, choosing each row's type by
 * whether its FeedDataModel has a feed id. A post row either runs a shimmer placeholder or hands
 * the model, the row view and the click listener to one shared FeedViewController, which fills the
 * header, content and bottom bar. An ad row issues a fresh AdRequest on each bind and shows or
 * hides its container from the ad callbacks. A scroll listener added in the constructor reports
 * the direction and calls onLoadMore near the end, then blocks further calls until the host calls
 * setLoaded.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import carbon.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calravia.mobile.R;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.ui.Social.FeedViewController;

import java.util.List;

public class SocialFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button_button";
    public static final String ACTION_LIKE_IMAGE_CLICKED = "action_like_image_button";

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each one
     * maps to one layout there.
     */
    private final int LOADING_VIEW = 0;
    public static final int FEED_ITEM_VIEW = 1;
    private static final int FEED_ADS_VIEW = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when the threshold is crossed and cleared only by setLoaded; setData leaves it
     * unchanged.
     */
    private boolean loading;
    /**
     * Rows before the end that trigger the next page. With 30 items and last visible position 21,
     * 21 + 9 = 30 is not below 30, so onLoadMore fires.
     */
    private final int visibleThreshold = 9;
    Context context;
    RecyclerView mRecyclerView;
    List<FeedDataModel> feedDataList;
    LoadMoreFeedListner loadMoreListener;
    SocialOnClickListner onClickListner;
    /**
     * Created once per adapter and reused for every post row bind.
     */
    FeedViewController feedHeaderController;


    /**
     * The RecyclerView should already have its LinearLayoutManager, since setScrollListner checks
     * for it only here.
     */
    public SocialFeedAdapter(Context context, RecyclerView view) {
        this.context = context;
        this.mRecyclerView = view;
        setScrollListner(mRecyclerView);
        feedHeaderController = new FeedViewController(this.context);
    }

    public void setOnClickListner(SocialOnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    public void setOnLoadMoreListener(LoadMoreFeedListner loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The host must call this after handling onLoadMore, or no further pages are ever requested.
     */
    public void setLoaded() {
        loading = false;
    }

    void setScrollListner(RecyclerView view) {
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loadMoreListener != null) {
                        // A zero dy is reported as scrolling up.
                        if (dy > 0)
                            loadMoreListener.onScrollDown();
                        else
                            loadMoreListener.onScrollUp();
                    }

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener exists, so the first threshold crossing blocks
                        // paging until setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value getItemViewType can return has a case below, so a holder is created for every
        // type the list uses.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case FEED_ITEM_VIEW:
                View vi = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v2_item_feed_post, parent, false);
                viewHolder = new FeedViewHolder(vi);
                break;
            case FEED_ADS_VIEW:
                viewHolder = new FeedAdsHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_feed_ads, parent, false));
                break;
            case LOADING_VIEW:
                viewHolder = new FeedProgressHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_feed_progress, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (feedDataList == null) {
            return LOADING_VIEW;
        }
        // A model with no feed id marks an ad slot; for example, post, null-id model, post binds
        // as post, ad, post.
        if (feedDataList.get(position).getFeedId() != null) {
            return FEED_ITEM_VIEW;
        } else {
            return FEED_ADS_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedViewHolder) {
            final FeedDataModel feedDataModel = feedDataList.get(position);
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            // While isShowShimmer is true, only the shimmer animation runs and no post content is
            // bound.
            if (feedDataModel.isShowShimmer()) {
                feedViewHolder.shimmerFeedLayout.startShimmerAnimation();
            } else {
                feedViewHolder.shimmerFeedLayout.stopShimmerAnimation();
                feedHeaderController.showFeedContent(feedDataModel, feedViewHolder.view, false, onClickListner);
                feedHeaderController.showHeader(feedDataModel, feedViewHolder.view, onClickListner);
                feedHeaderController.showBottomBar(feedDataModel, feedViewHolder.view, position, this, onClickListner);
            }
        } else if (holder instanceof FeedAdsHolder) {
            // A new ad is requested every time an ad row is bound, including when a row that was
            // scrolled away is bound again.
            final AdRequest mAdrequest = new AdRequest.Builder().build();
            final FeedAdsHolder adsHolder = (FeedAdsHolder) holder;
            adsHolder.mAdView.loadAd(mAdrequest);
            adsHolder.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load collapses the ad container; a later successful load on the
                    // same holder shows it again.
                    adsHolder.llAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    adsHolder.llAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return feedDataList != null ? feedDataList.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row without touching the loading flag, so
     * setLoaded must still be called separately.
     */
    public void setData(List<FeedDataModel> feedDataList) {
        this.feedDataList = feedDataList;
        notifyDataSetChanged();
    }

    /**
     * Holder for the progress row inflated for LOADING_VIEW; it binds nothing.
     */
    public class FeedProgressHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public FeedProgressHolder(View view) {
            super(view);
            this.mView = view;
        }
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView feedTxt;
        public ImageView postImg;
        public View vBgLike;
        public ImageView ivLike;
        public ImageButton btnLike;
        public TextSwitcher tsLikesCounter;
        ShimmerFrameLayout shimmerFeedLayout;
        RelativeLayout rlFeedImgContainer;
        SwitchCompat tglApproveFeed;

        public FeedViewHolder(View v) {
            super(v);
            // ButterKnife binds first, then the listed fields are assigned by explicit lookups by
            // id.
            ButterKnife.bind(this, v);
            this.view = v;
            feedTxt = (TextView) v.findViewById(R.id.text_post_content);
            postImg = (ImageView) v.findViewById(R.id.image_post);
            shimmerFeedLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_feed);
            rlFeedImgContainer = (RelativeLayout) v.findViewById(R.id.rl_feed_img);
            vBgLike = v.findViewById(R.id.vBgLike);
            tsLikesCounter = (TextSwitcher) v.findViewById(R.id.tsLikesCounterNew);
            btnLike = (ImageButton) v.findViewById(R.id.btnLike);
        }

    }

    /**
     * Holds the banner AdView and the container whose visibility the ad listener toggles.
     */
    public static class FeedAdsHolder extends RecyclerView.ViewHolder {
        AdView mAdView;
        LinearLayout llAdContainer;

        public FeedAdsHolder(View view) {
            super(view);
            llAdContainer = (LinearLayout) view.findViewById(R.id.card_feedContent);
            mAdView = (AdView) view.findViewById(R.id.adViewFeed);
        }
    }

    /**
     * Direction callbacks arrive on every scroll; onLoadMore arrives once per threshold crossing
     * until setLoaded is called.
     */
    public interface LoadMoreFeedListner {
        void onLoadMore();
        void onScrollDown();
        void onScrollUp();
    }

}
