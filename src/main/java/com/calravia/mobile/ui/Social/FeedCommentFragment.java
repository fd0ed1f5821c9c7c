/*
 * Shows one feed post as a full screen inside HomeActivity, with its like and comment counts, a
 * like toggle, a comment box and a paged comment list. The post comes in the arguments or is
 * fetched by id first. SocialPresenter makes the requests and answers through the SocialView
 * callbacks, most of which are left empty. feedCmntList, topId, bottomId and hasMore link the
 * callbacks: older pages are appended, newer comments fetched after posting are prepended, and
 * both ids are reset from the list ends after each page. These live in fields, so they carry over
 * when the view is rebuilt while the fragment is kept.
 */
package com.calravia.mobile.ui.Social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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

public class FeedCommentFragment extends BaseFragment implements SocialView {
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
     * These codes go out with each comment request and are compared with the reply's getDir().
     * DIR_DOWN appends the page and DIR_UP prepends it.
     */
    final int DIR_UP = 1;
    final int DIR_DOWN = 0;
    /**
     * These are the comment ids at the top and bottom rows, the starting points for fetching newer
     * and older comments. They stay empty until the first page arrives.
     */
    String topId = "", bottomId = "";
    String feedId = "";
    /**
     * The adapter's rows. Prepending swaps in a new list object, which is then passed to the
     * adapter again.
     */
    List<CommentDataModel> feedCmntList = new ArrayList<>();
    SocialPresenter presenter;
    FeedDataModel feedData;
    /**
     * Changed only by pages of older comments; it decides whether load-more fetches another page.
     */
    boolean hasMore;


    /**
     * Either overload sets homeActivity, depending on which the platform calls. The cast requires
     * the host to be a HomeActivity.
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
     * Only the "feedData" key is set here; onCreate also handles a "feedId" string key from other
     * callers.
     */
    public static FeedCommentFragment newInstance(FeedDataModel feedData) {
        FeedCommentFragment fragment=new FeedCommentFragment();
        Bundle bundle=new Bundle();

        bundle.putParcelable("feedData",feedData);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because both request paths below use it, and its replies
        // come back through this fragment's callbacks.
        presenter = new SocialPresenter(this);

        Bundle bundle=getArguments();
        if (bundle!=null){
            if (bundle.containsKey("feedData")) {
                feedData=bundle.getParcelable("feedData");

                // The first page starts from the empty topId. Its reply uses the adapter and
                // views, so it must arrive after onCreateView.
                presenter.getFeedComments(feedData.getFeedId(), topId, DIR_DOWN);
            }else if (bundle.containsKey("feedId")){
                feedId=bundle.getString("feedId");
                // Only the id is known, so comments wait until onFeedDetailFetched has the post.
                presenter.getFeedById(feedId);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_comment, container, false);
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
        // When the post is still being fetched by id, onFeedDetailFetched binds the header
        // instead.
        if (feedData!=null)
            setFeedData();

        cmntList = (RecyclerView) view.findViewById(R.id.list_cmnt);
        cmntList.hasFixedSize();
        cmntList.setLayoutManager(new LinearLayoutManager(homeActivity));
        adapter = new CommentsAdapter(homeActivity, cmntList);

        // placeholder row without a user, shown as shimmer until comments arrive; a view made
        // again over comments already loaded needs none
        if (feedCmntList.isEmpty())
            feedCmntList.add(new CommentDataModel());
        // On a first view the list holds only the placeholder row.
        adapter.setDataList(feedCmntList);

        // The rows are set before the adapter is attached, so the first layout already shows the
        // placeholder or the kept comments.
        cmntList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new CommentsAdapter.LoadMoreCmntListner() {


            @Override
            public void onLoadMore() {
                // Older pages are fetched only while hasMore is set; the scroll hooks are empty.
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
     * Binds the header from feedData and wires the like and send buttons. It needs the views from
     * onCreateView and a non-null feedData.
     */
    private void setFeedData() {
        txtCmntCount.setText(String.valueOf(feedData.getCommentCount()));
        // The plural form follows the count, e.g. 1 yields the singular word and 3 the plural,
        // shown as "3 <word>".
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
                // The like state and count change locally before any reply. For example, 7 likes
                // while liked becomes 6 and not liked, and "0" is sent.
                feedData.setHasLiked(!feedData.getHasLiked());
                btnLike.setActivated(feedData.getHasLiked());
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
                // Blank text sends nothing. The spinner is started before postCmnt, so
                // onPostFeedCmnt or onPostCmntError can revert it.
                if (!TextUtils.isEmpty(et_cmnt.getText().toString())) {
                    btnSendCmnt.startAnimation();

                    presenter.postCmnt(et_cmnt.getText().toString(), feedData.getFeedId());
                    ViewHelpers.hideKeyBoard(homeActivity);

                }
            }
        });
    }


    /**
     * Requests comments after bottomId and appends them.
     */
    void getCmntOnBottom() {
        presenter.getFeedComments(feedData.getFeedId(), bottomId, DIR_DOWN);

    }

    /**
     * Requests comments before topId and prepends them; it runs after a successful post.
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
     * Merges a page by direction, removes the placeholder and resets the two ids from the list
     * ends. Example: [placeholder] plus a down page [a, b] gives [a, b] with topId a and bottomId
     * b. An up page [z] then gives [z, a, b] and topId z.
     */
    @Override
    public void onCommentsFetched(FeedCommentResponseModel feedCommentResponseModel) {
        // Only a page of older comments tells whether more older ones remain.
        if (feedCommentResponseModel.getDir() == DIR_DOWN)
            hasMore = feedCommentResponseModel.getHasmore();
        List<CommentDataModel> cmntDataModel = feedCommentResponseModel.getCmntDataModel();

        if (feedCommentResponseModel.getDir() == DIR_DOWN) {
            feedCmntList.addAll(cmntDataModel);

        } else {
            // The reply's list receives the current rows after its own and becomes feedCmntList.
            cmntDataModel.addAll(feedCmntList);
            feedCmntList = cmntDataModel;
        }

        removeShimmer();

        // The ids are read only after the placeholder is removed, and this needs at least one row
        // left.
        topId = feedCmntList.get(0).getCmntId();
        bottomId = feedCmntList.get(feedCmntList.size() - 1).getCmntId();


        adapter.setDataList(feedCmntList);
        adapter.setLoaded();

        // The message shows only if no rows remain.
        toggleErrorMsg("No comments found");

        // The header takes the total count from the reply, not the number of loaded rows.
        feedData.setCommentCount(feedCommentResponseModel.getCount());
        txtCmntCount.setText(String.valueOf(feedData.getCommentCount()));

    }

    /**
     * Drops the first row only if it has no user, as the placeholder has, then clears shimmer on
     * all rows and refreshes the adapter.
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

        // Ends the spinner after a failed post and keeps the typed text.
        btnSendCmnt.revertAnimation();

    }

    @Override
    public void onPostFeedCmnt(SimpleResponseModel simpleResponseModel) {
        btnSendCmnt.revertAnimation();
        Toast.makeText(homeActivity, simpleResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
        // Fetches newer comments so the new one is prepended, then scrolls to the top row. The
        // input is cleared only here, after success.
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
     * Swaps the list for msg when feedCmntList is empty, and back otherwise.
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

        // Removing the placeholder empties a list that held only that row, so the message is shown
        // in its place.
        removeShimmer();
        toggleErrorMsg(message);

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    /**
     * Finishes the feedId path by binding the header and requesting the first page. A null post
     * changes nothing.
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

    /**
     * Location updates are not used on this screen.
     */
    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void setTitle() {

    }
}
