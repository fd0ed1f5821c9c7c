/*
 * Shows a paged list of comments and asks for more as the user nears the end. A scroll listener on
 * the RecyclerView reports scroll direction and fires onLoadMore once the last visible item comes
 * within visibleThreshold of the end. It then sets loading, which blocks further requests until
 * the caller calls setLoaded. setDataList swaps in the whole list. Items flagged for shimmer show
 * an animated placeholder, and the others are bound with name, text, avatar and elapsed time.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calravia.mobile.R;
import com.calravia.mobile.models.CommentDataModel;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    RecyclerView mRecyclerView;
    List<CommentDataModel> dataList;

    /**
     * How many items may remain past the last visible one before more are requested.
     */
    private final int visibleThreshold = 9;

    private int lastVisibleItem, totalItemCount;
    /**
     * True from the time onLoadMore fires until the caller calls setLoaded, so one approach to the
     * end triggers only one request.
     */
    private boolean loading;
    LoadMoreCmntListner loadMoreListener;

    private final int LOADING_VIEW = 0;
    private final int FEED_ITEM_VIEW = 1;

    public CommentsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.mRecyclerView= recyclerView;
        // The RecyclerView must already have a LinearLayoutManager when the adapter is built.
        // Otherwise no scroll listener is added and paging never starts.
        setScrollListner(mRecyclerView);
    }
    public void setOnLoadMoreListener(LoadMoreCmntListner onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }
    public void setLoaded() {
        loading = false;
    }
    void setScrollListner(RecyclerView recyclerView){
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loadMoreListener != null) {
                        // Any dy that is not positive, including 0, is reported as scrolling up.
                        if (dy > 0) {
                            loadMoreListener.onScrollDown();
                        } else {
                            loadMoreListener.onScrollUp();
                        }
                    }
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 30 items and the last visible at position 21, 30 <= 21 + 9, so more are
                    // requested. At position 20, 30 > 29, so nothing happens yet.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays blocked until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setDataList(List<CommentDataModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList == null ? LOADING_VIEW :  FEED_ITEM_VIEW;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {

            case LOADING_VIEW:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feed_progress, viewGroup, false);
                viewHolder = new FeedProgressHolder(view);

                break;
            case FEED_ITEM_VIEW:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cmnt_row, viewGroup, false);
                viewHolder = new CmntViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        // Only comment rows carry data. The progress holder is left as inflated.
        if (viewHolder instanceof CmntViewHolder) {
            CommentDataModel commentData = dataList.get(pos);
            CmntViewHolder holder = (CmntViewHolder) viewHolder;
            // A placeholder model just animates the shimmer. None of its fields are read, so it
            // may have no user or post time.
            if (commentData.isShowShimmer()) {
                holder.shimmerCmntContainer.startShimmerAnimation();
            } else {
                // Stops any shimmer left over from earlier use of this reused holder. The name,
                // comment and time views then have their backgrounds cleared once real text is
                // set.
                holder.shimmerCmntContainer.stopShimmerAnimation();
                holder.txtUserName.setText(commentData.getUser().getFirstName());
                holder.txtUserName.setBackground(null);
                holder.txtUserName.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
                holder.cmntTxt.setText(commentData.getComment());
                holder.cmntTxt.setBackground(null);
                holder.cmntTxt.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
                Linkify.addLinks(holder.cmntTxt, Linkify.ALL);

                // Without a picture URL, or when the load fails, the row shows ph_user.
                if (!TextUtils.isEmpty(commentData.getUser().getProfilePic())) {
                    Picasso.with(context)
                            .load(commentData.getUser().getProfilePic())
                            .error(R.drawable.ph_user)
                            .transform(new CircularTransform())
                            .into(holder.userProfile);
                    holder.userProfile.setBackground(null);
                } else {
                    // Cancels any load still pending for this recycled holder, so an earlier row's
                    // picture can't replace the placeholder.
                    Picasso.with(context).cancelRequest(holder.userProfile);
                    holder.userProfile.setImageResource(R.drawable.ph_user);
                }

                // The post time is a number stored as text. A value that isn't a whole number
                // makes parseLong throw.
                holder.txtTimeElapsed.setText(TimeUtils.getTimeSince(Long.parseLong(commentData.getPostTime())));
                holder.txtTimeElapsed.setBackground(null);
                holder.txtTimeElapsed.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));


            }

        }

    }



    @Override
    public int getItemCount() {
        // Zero while no list has been set, so nothing is bound from a null list.
        return dataList != null ? dataList.size() : 0;
    }

    public class CmntViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtUserName, cmntTxt, txtTimeElapsed;
        public ShimmerFrameLayout shimmerCmntContainer;
        public ImageView userProfile;

        public CmntViewHolder(View v) {
            super(v);
            view = v;
            txtUserName = (TextView) view.findViewById(R.id.txt_name);
            cmntTxt = (TextView) view.findViewById(R.id.tv_comment);
            shimmerCmntContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_cmnt);
            txtTimeElapsed = (TextView) view.findViewById(R.id.tv_time);
            userProfile =(ImageView) view.findViewById(R.id.image_profile);

        }
    }

    public class FeedProgressHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public FeedProgressHolder(View view) {
            super(view);
            this.mView = view;

        }
    }


    /**
     * onScrollUp or onScrollDown is called on every scroll event. onLoadMore is called once per
     * loading cycle.
     */
    public interface LoadMoreCmntListner{
        void onLoadMore();
        void onScrollUp();
        void onScrollDown();
    }
}
