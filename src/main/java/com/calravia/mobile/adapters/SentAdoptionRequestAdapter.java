/*
 * Shows the adoption requests the user has sent as a RecyclerView list, and asks the host for more
 * rows as the user nears the end. The constructor attaches a scroll listener. On each scroll it
 * reports the direction. When the last visible row comes within nine rows of the end, it calls
 * onLoadMore and sets a loading flag. setDataList replaces the list and clears that flag, so each
 * onLoadMore must be answered by a setDataList call before another is made. Each row shows a pet
 * image, a status badge, the request time and a formatted sentence. Accepted, active requests get
 * a call button wired to OnAdoptionRequestClickListner.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SentAdoptionRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    /**
     * Values read from the layout manager on a scroll event; they are used only by that event's
     * threshold check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment the threshold is crossed until setDataList delivers rows; while it is
     * true, no further onLoadMore calls are made.
     */
    private boolean loading;
    /**
     * Rows before the end at which more rows are requested. With 20 items and lastVisibleItem 11,
     * 11 + 9 = 20 meets the total of 20, so onLoadMore fires.
     */
    private final int visibleThreshold = 9;
    List<AdoptionReqModel> dataList;
    RecyclerView mRecyclerView;
    OnAdoptionRequestClickListner requestClickListner;
    LoadMoreRequestListner loadMoreListener;

    /**
     * The RecyclerView must already have a LinearLayoutManager here, because setScrollListner
     * checks it once and adds no listener otherwise.
     */
    public SentAdoptionRequestAdapter(Context context, RecyclerView view) {
        this.context = context;
        this.mRecyclerView = view;
        setScrollListner(mRecyclerView);
    }

    /**
     * Replaces the list reference rather than appending, so to show new rows beside earlier ones
     * the list passed must hold all of them; a null list shows zero rows.
     */
    public void setDataList(List<AdoptionReqModel> dataList) {
        this.dataList = dataList;
        // The requested rows have arrived, so the end of the list may ask for more again.
        loading = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(LoadMoreRequestListner loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sent_adoption_request, parent, false);
        return new ReceivedRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so this check holds for every holder from
        // onCreateViewHolder.
        if (holder instanceof ReceivedRequestViewHolder) {
            final AdoptionReqModel dataModel = dataList.get(position);
            ReceivedRequestViewHolder requestViewHolder = (ReceivedRequestViewHolder) holder;
            // An empty or null image URL skips the Picasso load altogether.
            if (!TextUtils.isEmpty(dataModel.getImageUrl())) {
                Picasso.with(context).load(dataModel.getImageUrl()).into(requestViewHolder.ivPetImage);
            }
            requestViewHolder.txtStatus.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            requestViewHolder. tvRequest.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            // Inactive requests show Closed whatever their status and hide the call button; active
            // ones pick the badge text, the colour and the call button from the status value.
            if (!dataModel.isActive()) {
                /* request closed */
                requestViewHolder.txtStatus.setText("Closed");
                requestViewHolder.txtStatus.setBackground(context.getResources().getDrawable(R.drawable.v2_shape_oval_rosy_pink));
                requestViewHolder.txtStatus.setVisibility(View.VISIBLE);
                requestViewHolder.btnCall.setVisibility(View.GONE);
            } else {
                requestViewHolder.btnCall.setVisibility(View.VISIBLE);
                /* Status pending*/
                if (dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_DEFAULT) {
                    requestViewHolder.txtStatus.setText("Request Pending");
                    requestViewHolder.txtStatus.setBackground(context.getResources().getDrawable(R.drawable.v2_shape_oval_neon_blue));
                    requestViewHolder.btnCall.setOnClickListener(null);
                    requestViewHolder.btnCall.setVisibility(View.GONE);
                } else if (dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_ACCEPTED) {
                    /* status accepted*/
                    requestViewHolder.txtStatus.setText("Request Accepted");
                    requestViewHolder.txtStatus.setBackground(context.getResources().getDrawable(R.drawable.v2_shape_oval_base_green));
                    requestViewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // requestClickListner must be set through setOnClickListner before
                            // this button is tapped; the model is the one captured when the row
                            // was bound.
                            requestClickListner.onCallbackClicked(dataModel);
                        }
                    });
                } else if (dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_REJECTED) {
                    /* status Rejected*/
                    requestViewHolder.txtStatus.setText("Request Rejected");
                    requestViewHolder.txtStatus.setBackground(context.getResources().getDrawable(R.drawable.v2_shape_oval_rosy_pink));
                    requestViewHolder.btnCall.setOnClickListener(null);
                    requestViewHolder.btnCall.setVisibility(View.GONE);
                }
            }
            // getRequestTime must return a string that Long.parseLong accepts, or binding throws
            // NumberFormatException.
            requestViewHolder.txtTime.setText(TimeUtils.getDDMMMYY12HrsDate(context, Long.parseLong(dataModel.getRequestTime())));
            requestViewHolder.txtTime.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            // Both names are HTML-escaped before being wrapped in bold tags, so a < or & in a name
            // shows as text when Html.fromHtml parses the sentence; String.valueOf turns a null
            // name into the word null.
            String requestText = String.format(context.getString(R.string.sent_adoption_req_string), "<b>"
                    + TextUtils.htmlEncode(String.valueOf(dataModel.getPetOwnerFName())) + "</b>",
                    "<b>" + TextUtils.htmlEncode(String.valueOf(dataModel.getPetName())) + "</b>");
            requestViewHolder. tvRequest.setText(Html.fromHtml(requestText));
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null
                ? dataList.size() :0;
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class ReceivedRequestViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvRequest;
        public ImageView ivPetImage;
        public TextView txtStatus;
        public ImageView btnCall;
        public TextView txtTime;

        public ReceivedRequestViewHolder(View view) {
            super(view);
            this.view = view;
            ivPetImage = (ImageView) view.findViewById(R.id.iv_pet_img);
            tvRequest = (TextView) view.findViewById(R.id.txt_received_req);
            txtStatus = (TextView) view.findViewById(R.id.txt_status);
            btnCall = (ImageView) view.findViewById(R.id.img_call);
            txtTime=(TextView)view.findViewById(R.id.txt_time);
        }
    }

    /**
     * onScrollDown or onScrollUp fires on every scroll event; onLoadMore fires only when the
     * threshold is crossed while no request is pending.
     */
    public interface LoadMoreRequestListner {
        void onLoadMore();
        void onScrollDown();
        void onScrollUp();
    }

    /**
     * Reads the layout manager once; without a LinearLayoutManager no listener is added, so no
     * paging or direction callbacks ever occur.
     */
    void setScrollListner(RecyclerView view) {
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (loadMoreListener != null) {
                        // Any dy that is not positive, zero included, is reported as scrolling up.
                        if (dy > 0) {
                            loadMoreListener.onScrollDown();
                        } else {
                            loadMoreListener.onScrollUp();
                        }
                    }

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // This is set even without a listener, so one scroll event cannot request
                        // the same page again. setDataList clears it.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Raised only from the call button of an active, accepted request, with that row's model.
     */
    public interface OnAdoptionRequestClickListner {
        void onCallbackClicked(AdoptionReqModel dataModel);
    }

    public void setOnClickListner(OnAdoptionRequestClickListner requestClickListner) {
        this.requestClickListner = requestClickListner;
    }
}
