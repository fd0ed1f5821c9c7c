/*
 * Shows one feed post full-screen in a dialog, with its like and comment counts, a like toggle, a
 * comment box and a paged comment list. The arguments carry either the post itself or only its id.
 * With just the id, the post is fetched first, and onFeedDetailFetched binds it and then asks for
 * comments. SocialPresenter makes the requests and answers through the SocialView callbacks here,
 * most of which are left empty. feedCmntList, topId, bottomId and hasMore tie the callbacks
 * together: older pages are appended, newer comments fetched after a post are prepended, and both
 * ids are reset from the list ends after each page.
 */
package com.calravia.mobile.ui.Social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressImageButton;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.CommentsAdapter;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.CommentDataModel;
import com.calravia.mobile.models.FeedCommentResponseModel;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.models.FeedResponseModel;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.models.GetUserPetResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PostFeedResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.SocialPresenter;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.SocialView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentDialogFragment extends BaseDialogFragment implements SocialView {
    HomeActivity homeActivity;
    RecyclerView cmntList;
    CommentsAdapter adapter;

    EditText et_cmnt;
    TextView txtCmntCount;
    TextSwitcher txtLikeCount;
    ImageButton btnLike;

    CircularProgressImageButton btnSendCmnt;

    TextView tv_errorMsg;

    ImageView ivFeedThumb;

    TextView tvFeed;
    Button btnCmnt;


    /**
     * Direction codes are sent with each comment request and compared with the reply's getDir().
     * DIR_DOWN appends the page after the current rows, and DIR_UP puts it in front.
     */
    final int DIR_UP = 1;
    final int DIR_DOWN = 0;
    /**
     * These are the comment ids of the first and last rows, used as starting points for fetching
     * newer (topId) or older (bottomId) comments. Both stay empty until a page has arrived, so the
     * first request passes an empty topId.
     */
    String topId = "", bottomId = "";
    String feedId = "";
    /**
     * Rows handed to the adapter. The list starts with one placeholder row and is replaced by a
     * new list object whenever newer comments are prepended.
     */
    List<CommentDataModel> feedCmntList = new ArrayList<>();
    SocialPresenter presenter;
    FeedDataModel feedData;
    /**
     * Set from each comments reply; load-more asks for another page only while it is true.
     */
    boolean hasMore;


    /**
     * Both overloads set homeActivity, whichever one the platform calls. The cast means the host
     * must be a HomeActivity, or attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }


    /**
     * Stores the post under the "feedData" key that onCreate checks first. onCreate also accepts a
     * "feedId" string key, which this factory never sets.
     */
    public static FeedCommentDialogFragment newInstance(FeedDataModel feedData) {
        FeedCommentDialogFragment fragment=new FeedCommentDialogFragment();
        Bundle bundle=new Bundle();

        bundle.putParcelable("feedData",feedData);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before any request; it reports back through this fragment's
        // SocialView methods.
        presenter = new SocialPresenter(this);

        Bundle bundle=getArguments();
        if (bundle!=null){
            if (bundle.containsKey("feedData")) {
                feedData=bundle.getParcelable("feedData");

                // The first page starts from the still-empty topId. onCommentsFetched uses the
                // adapter and views, so its reply has to arrive after onCreateView.
                presenter.getFeedComments(feedData.getFeedId(), topId, DIR_DOWN);
            }else if (bundle.containsKey("feedId")){
                feedId=bundle.getString("feedId");
                // Comments cannot be requested until the post is known, so onFeedDetailFetched
                // continues from here once the post is loaded.
                presenter.getFeedById(feedId);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only from onStart on. Here it is stretched to full screen and given a
        // transparent background, so only the layout's own background shows.
        if (getDialog()!=null){
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_feed_comment, container, false);
        txtLikeCount = (TextSwitcher) view.findViewById(R.id.tsLikesCounterNew);
        txtLikeCount.setBackground(null);
        txtCmntCount = (TextView) view.findViewById(R.id.text_comment_count);
        txtCmntCount.setBackground(null);
        btnLike = (ImageButton) view.findViewById(R.id.btnLike);
        tv_errorMsg = (TextView) view.findViewById(R.id.tv_error_msg);
        ivFeedThumb = (ImageView) view.findViewById(R.id.img_feed_thumb);
        tvFeed = (TextView) view.findViewById(R.id.txt_feed);
        et_cmnt = (EditText) view.findViewById(R.id.et_cmnt);
        btnSendCmnt = (CircularProgressImageButton) view.findViewById(R.id.btn_post_cmnt);
        // On the feedId path the post is not known yet, so the header is bound later by
        // onFeedDetailFetched.
        if (feedData!=null)
            setFeedData();

        cmntList = (RecyclerView) view.findViewById(R.id.list_cmnt);
        cmntList.hasFixedSize();
        cmntList.setLayoutManager(new LinearLayoutManager(homeActivity));
        adapter = new CommentsAdapter(homeActivity, cmntList);

        // placeholder row without a user, shown as shimmer until comments arrive
        feedCmntList.add(new CommentDataModel());
        adapter.setDataList(feedCmntList);

        cmntList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new CommentsAdapter.LoadMoreCmntListner() {


            @Override
            public void onLoadMore() {
                // Older pages are requested only while the last reply said more exist. The
                // scroll-up and scroll-down hooks do nothing.
                if (hasMore) {
                    getCmntOnBottom();
                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {

            }
        });


        return view;
    }

    /**
     * Fills the header from feedData and wires the like and send buttons. It needs the views from
     * onCreateView and a non-null feedData.
     */
    private void setFeedData() {
        txtCmntCount.setText(String.valueOf(feedData.getCommentCount()));
        // getQuantityString picks the plural form that matches the count, so 1 gets the singular
        // word and 5 the plural, shown as "5 <word>".
        String likeCount = homeActivity.getResources().getQuantityString(R.plurals.likecount, feedData.getLikeCount());
        txtLikeCount.setText(feedData.getLikeCount() + " " + likeCount);
        if (!TextUtils.isEmpty(feedData.getFeedImage()))
            Picasso.with(homeActivity).load(feedData.getFeedImage()).into(ivFeedThumb);
        else ivFeedThumb.setVisibility(View.GONE);
        tvFeed.setText(feedData.getFeedText());
        btnLike.setActivated(feedData.getHasLiked());
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state flips locally at once and the count moves by one without waiting
                // for the server. For example, 4 likes and not liked becomes liked with 5 likes.
                feedData.setHasLiked(!feedData.getHasLiked());
                btnLike.setActivated(feedData.getHasLiked());
                // The server receives "1" for a like and "0" for an unlike.
                presenter.postFeedLike(feedData.getFeedId(), feedData.getHasLiked() ? "1" : "0");
                int likeCount = feedData.getLikeCount();
                if (feedData.getHasLiked()) {
                    likeCount++;

                } else {
                    likeCount--;
                }
                feedData.setLikeCount(likeCount);
                String likeCountText = homeActivity.getResources().getQuantityString(R.plurals.likecount, feedData.getLikeCount());
                txtLikeCount.setText(feedData.getLikeCount() + " " + likeCountText);

            }
        });

        btnSendCmnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text sends nothing. Otherwise the button spins until onPostFeedCmnt or
                // onPostCmntError reverts it.
                if (!TextUtils.isEmpty(et_cmnt.getText().toString())) {
                    presenter.postCmnt(et_cmnt.getText().toString(), feedData.getFeedId());
                    btnSendCmnt.startAnimation();
                    ViewHelpers.hideKeyBoard(homeActivity);
                }
            }
        });
    }


    /**
     * Fetches comments after bottomId, the last row, so they are appended.
     */
    void getCmntOnBottom() {
        presenter.getFeedComments(feedData.getFeedId(), bottomId, DIR_DOWN);

    }

    /**
     * Fetches comments before topId, the first row, so they are prepended; it is used after
     * posting so the new comment appears at the top.
     */
    void getCmntOnTop() {
        presenter.getFeedComments(feedData.getFeedId(), topId, DIR_UP);
    }

    @Override
    public void onUserPetFetched(GetUserPetResponseModel userPetModel) {

    }

    @Override
    public void onFeedFetched(FeedResponseModel feedResponseModel) {

    }

    @Override
    public void onFeedNotFound(SimpleResponseModel simpleResponseModel) {

    }

    /**
     * Merges a page by direction, drops the placeholder and moves topId and bottomId to the new
     * list ends. Example: [placeholder] plus a down page [c1, c2] gives [placeholder, c1, c2],
     * then [c1, c2] with topId c1 and bottomId c2. A later up page [n] gives [n, c1, c2] and topId
     * n.
     */
    @Override
    public void onCommentsFetched(FeedCommentResponseModel feedCommentResponseModel) {
        hasMore = feedCommentResponseModel.getHasmore();
        List<CommentDataModel> cmntDataModel = feedCommentResponseModel.getCmntDataModel();

        if (feedCommentResponseModel.getDir() == DIR_DOWN) {
            feedCmntList.addAll(cmntDataModel);

        } else {
            // Prepending appends the current rows to the reply's own list and makes that list the
            // new feedCmntList.
            cmntDataModel.addAll(feedCmntList);
            feedCmntList = cmntDataModel;
        }

        removeShimmer();

        // The ends are read after the placeholder is gone, so the ids come from real comments; at
        // least one row must remain here.
        topId = feedCmntList.get(0).getCmntId();
        bottomId = feedCmntList.get(feedCmntList.size() - 1).getCmntId();


        // The list is passed again because prepending replaced the list object.
        adapter.setDataList(feedCmntList);
        adapter.setLoaded();

        // The message appears only if the list ended up empty.
        toggleErrorMsg("No comments found");

        // The total from the reply replaces the header count, which may include comments not yet
        // loaded.
        feedData.setCommentCount(feedCommentResponseModel.getCount());
        txtCmntCount.setText(String.valueOf(feedData.getCommentCount()));

    }

    /**
     * Removes the first row only when it has no user, as the placeholder has. It then turns
     * shimmer off on every remaining row before refreshing the adapter.
     */
    private void removeShimmer() {
        if (feedCmntList.get(0).getUser() == null)
            feedCmntList.remove(0);

        for (CommentDataModel commentDataModel : feedCmntList) {
            commentDataModel.setShowShimmer(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPostCmntError(SimpleResponseModel simpleResponseModel) {

        // Stops the send button's spinner; the typed text stays in the box.
        btnSendCmnt.revertAnimation();

    }

    @Override
    public void onPostFeedCmnt(SimpleResponseModel simpleResponseModel) {
        btnSendCmnt.revertAnimation();
        Toast.makeText(homeActivity, simpleResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
        // Requests newer comments so the posted one is prepended and scrolls to the top where it
        // will appear. The box is cleared only on this success path.
        getCmntOnTop();
        cmntList.scrollToPosition(0);
        et_cmnt.setText("");

    }

    @Override
    public void onFeedPosted(PostFeedResponseModel postFeedResponseModel) {

    }

    @Override
    public void onFeedPostedFailed(String message) {

    }

    @Override
    public void onFeedTagFetched(List<FeedTagDataModel> tags) {

    }

    @Override
    public void onFeedAction(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Shows msg in place of the list when feedCmntList is empty, and shows the list otherwise.
     */
    void toggleErrorMsg(String msg) {

        if (feedCmntList != null && feedCmntList.size() > 0) {
            tv_errorMsg.setVisibility(View.GONE);
            cmntList.setVisibility(View.VISIBLE);
        } else {
            tv_errorMsg.setVisibility(View.VISIBLE);
            tv_errorMsg.setText(msg);
            cmntList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorFeedTag(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onCmntNotFound(String message) {

        // Dropping the placeholder leaves the list empty when it held only that row, so the given
        // message replaces the list.
        removeShimmer();
        toggleErrorMsg(message);

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    /**
     * Completes the feedId path by binding the header and asking for the first page. A null post
     * does neither, leaving only the placeholder row.
     */
    @Override
    public void onFeedDetailFetched(FeedDataModel feedData) {
        if (feedData != null) {
            this.feedData = feedData;
            if (this.feedData != null)
                setFeedData();
            presenter.getFeedComments(this.feedData.getFeedId(), topId, DIR_DOWN);
        }
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the dismissal on to the social home fragment when it implements
        // OnDismissListener, so that screen can react when the dialog closes.
        BaseFragment fragment = SocialHomeFragment.getInstance();
        if (fragment instanceof DialogInterface.OnDismissListener){
            ((DialogInterface.OnDismissListener)fragment).onDismiss(dialog);
        }
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }


}
