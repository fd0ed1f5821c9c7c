/*
 * Lists case notifications in a RecyclerView and adds endless-scroll paging. The constructor
 * attaches a scroll listener that reports each scroll's direction. When the last visible row comes
 * within visibleThreshold rows of the end, the listener calls onLoadMore once and sets loading.
 * Further load requests stay blocked until the caller adds its data and calls setLoaded. Binding
 * fills text and fonts, loads a Picasso image and makes a tap open CaseDetailsActivity with the
 * notification's case id.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.UserNotifsDataModel;
import com.calravia.mobile.ui.help.CaseDetailsActivity;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotifCenterAdapter extends RecyclerView.Adapter<NotifCenterAdapter.MyViewHolder> {
    private Context context;
    private List<UserNotifsDataModel> resultList;
    RecyclerView mRecyclerView;

    /**
     * True from a load request until setLoaded is called; while it is true, no further onLoadMore
     * calls are made.
     */
    private boolean loading;
    LoadMoreListner loadMoreListener;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private final int visibleThreshold = 9;

    /**
     * The RecyclerView must already have its layout manager set, because setScrollListner checks
     * for it only once, here, and adds no listener otherwise.
     */
    public NotifCenterAdapter(Context context, RecyclerView mRecyclerView) {
        this.context = context;

        this.mRecyclerView = mRecyclerView;
        setScrollListner(mRecyclerView);

    }

    public void setData(List<UserNotifsDataModel> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_case_notifs, parent, false);

        return new MyViewHolder(itemView);
    }

    public interface LoadMoreListner {
        void onLoadMore();

        void onScrollUp();

        void onScrollDown();
    }

    public void setOnLoadMoreListener(LoadMoreListner loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call this after the requested page is added, or scrolling will never request another one.
     */
    public void setLoaded() {
        loading = false;
    }

    void setScrollListner(RecyclerView mRecyclerView) {

        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loadMoreListener != null) {
                        // A dy of 0 falls into the else branch and is reported as onScrollUp.
                        if (dy > 0) {
                            loadMoreListener.onScrollDown();// scrolling down
                        } else {
                            loadMoreListener.onScrollUp(); //scrolling up
                        }
                    }
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and row 11 the last visible one, 20 <= 11 + 9 holds,
                    // so a load is requested; with row 10 last visible, 20 <= 19 fails and nothing
                    // is requested.
                    if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so setLoaded is still needed
                        // before a later load can fire.
                        loading = true;
                    }
                }
            });

        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final UserNotifsDataModel result = resultList.get(position);

        if (holder != null) {

            holder.comments.setText(result.getComment());
            // The case id from getCaseId is both shown here and passed as the caseId extra on tap.
            holder.txtCaseId.setText(String.format(context.getString(R.string.str_case_id), result.getCaseId()));
            // getDateTime must be a whole number as text, or Long.parseLong throws.
            holder.txtCaseDate.setText(TimeUtils.getDDMMMYY12HrsDate(context, Long.parseLong(result.getDateTime())));

            holder.txtCaseId.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.txtCaseDate.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtLocationValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.comments.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));


            Picasso.with(context)
                    .load(result.getImageUrl())
                    .into(holder.pic);

            // Set on each bind, so a recycled card opens the case it currently shows.
            holder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaseDetailsActivity.class);
                    intent.putExtra("caseId", result.getCaseId());

                    context.startActivity(intent);

                }
            });


        }

    }


    /**
     * Looks up the card's views once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtCaseId, txtCaseDate, txtNameLable, txtAssigneeValue, txtMobileNum,
                txtLableLocation, txtLocationValue, comments, status;
        public ImageView pic;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            txtCaseId = (TextView) view.findViewById(R.id.txt_case_id);
            txtCaseDate = (TextView) view.findViewById(R.id.txt_case_date);
            txtNameLable = (TextView) view.findViewById(R.id.txt_lable_assigne);
            txtAssigneeValue = (TextView) view.findViewById(R.id.txt_assignee_value);
            txtMobileNum = (TextView) view.findViewById(R.id.txt_mobile_num);
            txtLableLocation = (TextView) view.findViewById(R.id.txt_lable_location);
            txtLocationValue = (TextView) view.findViewById(R.id.txt_location_value);
            comments = (TextView) view.findViewById(R.id.txt_comment);
            pic = (ImageView) view.findViewById(R.id.img_pic);

        }


    }

    @Override
    public int getItemCount() {

        // Returns 0 until setData supplies a list.
        if (resultList != null)
            return resultList.size();
        else
            return 0;
    }

}
