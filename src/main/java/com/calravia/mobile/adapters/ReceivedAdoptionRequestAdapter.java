/*
 * Lists received adoption requests with paging on scroll. setDataList replaces the rows and
 * re-arms paging. onBindViewHolder sets each row's buttons and status text from the active flag
 * and the request status. Button taps go to OnAdoptionRequestClickListner. A scroll listener added
 * in the constructor reports the scroll direction and calls onLoadMore near the end of the list.
 * The shared loading flag keeps onLoadMore from repeating until setDataList runs again.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReceivedAdoptionRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AdoptionReqModel> dataList;
    Context context;
    OnAdoptionRequestClickListner requestClickListner;

    LoadMoreRequestListner loadMoreListener;

    /**
     * Refreshed from the layout manager on every scroll event and used only for the end-of-list
     * test.
     */
    private int lastVisibleItem,totalItemCount;
    private boolean loading;
    /**
     * Number of rows before the end at which more are requested. With 30 items, onLoadMore fires
     * once the last visible position reaches 21.
     */
    private final int visibleThreshold = 9;
    RecyclerView mRecyclerView;


    /**
     * The scroll listener is only attached if the RecyclerView already has a LinearLayoutManager
     * at this point. The layout manager must therefore be set before this adapter is built, or
     * paging and direction callbacks never happen.
     */
    public ReceivedAdoptionRequestAdapter(Context mContext,RecyclerView view) {
        context = mContext;
        mRecyclerView = view;
        setScrollListner(mRecyclerView);
    }

    public void setDataList(List<AdoptionReqModel> resultList) {
        dataList = resultList;
        // The requested items have arrived, so the end of the list may ask for more again.
        loading = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(LoadMoreRequestListner loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_received_adoption_request, parent, false);

        return new ReceivedRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ReceivedRequestViewHolder) {

            final AdoptionReqModel dataModel = dataList.get(position);
            ReceivedRequestViewHolder rqHolder = ((ReceivedRequestViewHolder) holder);


            // A null or empty URL skips the Picasso request entirely.
            if(!TextUtils.isEmpty(dataModel.getImageUrl())) {
                Picasso.with(context).load(dataModel.getImageUrl()).into(rqHolder.ivPetImage);
            }

            // The requester's first name and the pet name are wrapped in bold tags before
            // insertion into the format string. Html.fromHtml then turns those tags into bold
            // spans.
            String str_req = String.format(context.getString(R.string.received_adoption_req_string),
                    "<b>"+dataModel.getRequestedByFname()+"</b>","<b>"+dataModel.getPetName()+"</b>");
            rqHolder.tvRequest.setText(Html.fromHtml(str_req));
            rqHolder.txtStatus.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            rqHolder.tvRequest.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            // requestTime must hold a decimal long string, or Long.parseLong throws
            // NumberFormatException during binding.
            rqHolder.txtTime.setText(TimeUtils.getDDMMMYY12HrsDate(context,Long.parseLong(dataModel.getRequestTime())));
            rqHolder.txtTime.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));

            // Active rows first make all four controls visible, because a reused holder may carry
            // GONE states from an earlier row. The status branches then hide what they don't need.
            // A status matching none of the three constants keeps everything visible and leaves
            // txtStatus text as it was.
            if(dataModel.isActive()){
                rqHolder.btnCallback.setVisibility(View.VISIBLE);
                rqHolder.btnIgnore.setVisibility(View.VISIBLE);
                rqHolder.txtStatus.setVisibility(View.VISIBLE);
                rqHolder.btnClose.setVisibility(View.VISIBLE);

                // A pending request shows the checked icon on btnCallback, which accepts it.
                // Ignore and close stay visible, and the status text is hidden.
                if(dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_DEFAULT){//pending

                    rqHolder.btnCallback.setVisibility(View.VISIBLE);
                    rqHolder.btnIgnore.setVisibility(View.VISIBLE);
                    rqHolder.txtStatus.setVisibility(View.GONE);

                    rqHolder.btnCallback.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
                    rqHolder.btnCallback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestClickListner.onAcceptClicked(dataModel);
                        }
                    });


                }else if(dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_ACCEPTED){//accepted

                    rqHolder.txtStatus.setText("ACCEPTED");
                    rqHolder.txtStatus.setVisibility(View.VISIBLE);
                    rqHolder.btnCallback.setVisibility(View.VISIBLE);
                    rqHolder.btnIgnore.setVisibility(View.GONE);

                    rqHolder.btnCallback.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call));
                    rqHolder.btnCallback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestClickListner.onCallbackClicked(dataModel);
                        }
                    });

                }else if(dataModel.getStatus() == UiConstants.ADPT_RQE_STATUS_REJECTED){//rejected

                    rqHolder.txtStatus.setText("REJECTED");
                    rqHolder.txtStatus.setVisibility(View.VISIBLE);
                    rqHolder.btnIgnore.setVisibility(View.GONE);
                    rqHolder.btnCallback.setVisibility(View.GONE);
                    rqHolder.btnClose.setVisibility(View.GONE);
                }

            }else{
                rqHolder.txtStatus.setText("CLOSED");
                rqHolder.btnCallback.setVisibility(View.GONE);
                rqHolder.btnIgnore.setVisibility(View.GONE);
                rqHolder.txtStatus.setVisibility(View.VISIBLE);
                rqHolder.btnClose.setVisibility(View.GONE);

            }

            // The close and ignore listeners are attached on every bind, even when those buttons
            // are hidden. Taps reach requestClickListner without a null check, so
            // setOnClickListner must be called first.
            rqHolder.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestClickListner.onCloseCaseClicked(dataModel);

                }
            });

            rqHolder.btnClose.setBackgroundResource(0);

            rqHolder.btnIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestClickListner.onRejectCaseClicked(dataModel);
                }
            });


        }
    }

    @Override
    public int getItemCount() {

        if (dataList != null) {

            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Adds one listener per call, so calling it again on the same RecyclerView adds a second one.
     */
    void setScrollListner(RecyclerView mRecyclerView) {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (loadMoreListener != null) {
                        // Any dy that is not positive, including 0, is reported as onScrollUp.
                        if(dy > 0){
                            loadMoreListener.onScrollDown();
                        }else {
                            loadMoreListener.onScrollUp();
                        }
                    }

                    // Example: with 20 items and last visible position 11, 20 <= 11 + 9 holds, so
                    // onLoadMore is called and loading becomes true. Even with no listener set,
                    // loading still becomes true.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // loading is set to true here, and setDataList sets it back to false. Until
                    // then, onLoadMore is not called again by this adapter.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });


        }
    }

    /**
     * Looks up the row's views once, so each bind uses the stored references instead of searching
     * the layout.
     */
    public class ReceivedRequestViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvRequest;
        public ImageView ivPetImage;
        public TextView txtStatus;
        public ImageView btnCallback;
        public TextView txtTime;
        public ImageView btnIgnore,btnReject;
        public TextView txtBtnIgnore;
        public ImageButton btnClose;
        public ReceivedRequestViewHolder(View view1) {
            super(view1);
            view=view1;
            ivPetImage = (ImageView) view
                    .findViewById(R.id.iv_pet_img);

            tvRequest = (TextView) view
                    .findViewById(R.id.txt_received_req);

            txtStatus = (TextView) view
                    .findViewById(R.id.txt_status);
            btnCallback = (ImageView) view
                    .findViewById(R.id.img_call);

            txtTime = (TextView) view
                    .findViewById(R.id.txt_time);



            btnIgnore = (ImageView) view
                    .findViewById(R.id.btn_ignore);

            btnClose = (ImageButton) view
                    .findViewById(R.id.btn_close);
        }
    }

    public void setOnClickListner(OnAdoptionRequestClickListner listner){
        this.requestClickListner=listner;
    }
    /**
     * Callbacks for the row buttons, each receiving the request model bound to that row. Which one
     * fires depends on the status branch that set up the buttons.
     */
    public interface OnAdoptionRequestClickListner {
        public void onAcceptClicked(AdoptionReqModel dataModel);
        public void onCallbackClicked(AdoptionReqModel dataModel);
        public void onRejectCaseClicked(AdoptionReqModel dataModel);
        public void onCloseCaseClicked(AdoptionReqModel dataModel);
    }

    /**
     * onLoadMore asks for the next page. The two scroll callbacks report the direction of each
     * scroll event.
     */
    public interface LoadMoreRequestListner {
        public void onLoadMore();
        public void onScrollUp();
        public void onScrollDown();
    }
}
