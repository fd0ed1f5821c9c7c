/*
 * Shows one social feed post with its header, like line, bottom bar and a paged list of comments,
 * and lets the user like it, comment on it, share it or toggle its approval. The post comes either
 * as a parcelable in the intent or as an id that the presenter resolves, and both paths end in
 * setFeedData, which renders it and asks for the first page of comments. Pages come back through
 * onCommentsFetched, which adds them to feedCmntList and moves the topId and bottomId cursors to
 * its first and last comment ids. Later pages are requested when the outer NestedScrollView nears
 * the bottom, gated by hasMore, loading and reachedEnd. A page from the top is requested after a
 * comment is posted.
 */
package com.calravia.mobile.ui.Social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.CommentsAdapter;
import com.calravia.mobile.adapters.SocialOnClickListner;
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
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.SocialView;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailActivity extends AppCompatActivity implements SocialOnClickListner, SocialView {

    private static final String TAG = FeedDetailActivity.class.getSimpleName();
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.inc_feed_content_view)
    View feedContentView;
    @BindView(R.id.rl_feed_bottom)
    RelativeLayout rlFeedBottom;
    FeedViewController feedViewController;
    SocialPresenter presenter;
    @BindView(R.id.list_cmnt)
    RecyclerView rvListComnt;
    FeedDataModel feedData;
    @BindView(R.id.txt_comment_header)
    TextView txtCommentHeader;
    @BindView(R.id.et_cmnt)
    EditText etCmnt;
    @BindView(R.id.btn_post_cmnt)
    ImageView btnPostCmnt;
    @BindView(R.id.txt_name)
    TextView txtUserName;
    Toolbar toolbar;
    @BindView(R.id.tv_error_msg)
    TextView txtMessage;
    @BindView(R.id.switch_feedaction)
    SwitchCompat tglApproveFeed;
    CommentsAdapter adapter;
    /**
     * Direction flags sent with getFeedComments and read back from getDir(): DIR_UP pages from
     * topId and its results go before the current list, while DIR_DOWN pages from bottomId and its
     * results are appended.
     */
    final int DIR_UP = 1;
    final int DIR_DOWN = 0;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScrollView;
    /**
     * loading is set only while a bottom page is being fetched, and is cleared in
     * onCommentsFetched and onNewIntent; hasMore holds the flag from the last DIR_DOWN response.
     */
    boolean loading;
    boolean hasMore;
    /**
     * Cursors are the ids of the first and last comments in feedCmntList, and stay empty until a
     * page arrives, so the first request goes out with an empty cursor.
     */
    String topId = "", bottomId = "";
    String feedId = "";
    List<CommentDataModel> feedCmntList = new ArrayList<>();
    /**
     * Starts true so the bottom-scroll check can load a page before the list reports any scroll
     * state change.
     */
    boolean reachedEnd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        ButterKnife.bind(this);
        // The presenter reports results back to this activity through the SocialView callbacks
        // below.
        presenter=new SocialPresenter(this);
        feedViewController=new FeedViewController(this);
        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtMessage.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        toolbar=findViewById(R.id.feed_details_toolbar);
        txtCommentHeader.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        etCmnt.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        adapter=new CommentsAdapter(this,rvListComnt);
        // placeholder item shown as shimmer until the first comments arrive
        feedCmntList.add(new CommentDataModel());
        adapter.setDataList(feedCmntList);

        rvListComnt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move any further down.
                if (!recyclerView.canScrollVertically(1)) {
                    //reached end
                    reachedEnd = true;

                } else {
                    reachedEnd = false;
                }
            }
        });

        FeedDetailActivity activity = this;

        // The list sits inside the NestedScrollView, so the end of the comments is found from the
        // outer scroll: scrollY must reach the list height minus the viewport height while moving
        // down. With a 3000 px list and an 1800 px viewport, a page is requested from scrollY 1200
        // onward.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(v.getChildAt(v.getChildCount()-1) != null) {
                if (scrollY >= (activity.rvListComnt.getMeasuredHeight() - v.getMeasuredHeight())
                        && scrollY > oldScrollY) {
                    if (hasMore && !loading && reachedEnd)
                        getCmntOnBottom();
                }
            }
        });
        // The list's own vertical scrolling is turned off, so the NestedScrollView does all
        // scrolling and its listener above drives paging.
        rvListComnt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvListComnt.setAdapter(adapter);
        // Runs last because setFeedData requests comments whose callback writes into the adapter
        // set up above.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The comments and cursors of the feed shown before start again from the placeholder.
        feedCmntList = new ArrayList<>();
        feedCmntList.add(new CommentDataModel());
        adapter.setDataList(feedCmntList);
        topId = bottomId = "";
        loading = false;
        handleIntent(intent);
    }

    /**
     * A "feed_data_model" extra wins over "feedId". With neither, or with no extras, nothing loads
     * and the placeholder stays.
     */
    void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("feed_data_model")) {
                this.feedData = bundle.getParcelable("feed_data_model");
                setFeedData(feedData);
            } else if (bundle.containsKey("feedId")) {
                this.feedId = bundle.getString("feedId");
                // The fetched post comes back in onFeedDetailFetched, which renders it through
                // setFeedData.
                presenter.getFeedById(feedId);
            }
        }
    }

    private void setFeedData(FeedDataModel feedData) {
        // A null post returns before any comments are requested.
        if (feedData == null) return;

        this.feedData = feedData;

        // topId is empty when a post is first shown, so this DIR_DOWN call fetches the first page.
        presenter.getFeedComments(this.feedData.getFeedId(),topId,DIR_DOWN);
        txtUserName.setText(feedData.getUser().getFirstName());
        feedViewController.showHeader(feedData, toolbar, this);
        feedViewController.showFeedContent(feedData, feedContentView, true, this);
        feedViewController.showBottomBar(feedData, rlFeedBottom, 0, null, this);
        setLikeCommentHeader(feedData);

        FeedDetailActivity activity = this;

        // The listener is replaced each time a post is rendered, and empty text posts nothing. The
        // button stays unclickable until onPostFeedCmnt or onPostCmntError, so a second tap cannot
        // post again while one is pending.
        btnPostCmnt.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(activity.etCmnt.getText().toString())) {
                activity.btnPostCmnt.setClickable(false);
                activity.presenter.postCmnt(activity.etCmnt.getText().toString(), activity.feedData.getFeedId());
                ViewHelpers.hideKeyBoard(activity);
            }
        });
    }

    @Override
    public void onLikeClicked(FeedDataModel data, int position) {
        // The header is redrawn from data before the like is sent, and the position goes to the
        // presenter as a string.
        setLikeCommentHeader(data);
        presenter.postFeedLike(data.getFeedId(), "" + position);
        feedViewController.updateLikeCount(data);

    }

    void getCmntOnBottom() {
        // Stays true until onCommentsFetched, so the scroll listener cannot ask for the same page
        // twice.
        loading = true;
        presenter.getFeedComments(feedData.getFeedId(), bottomId, DIR_DOWN);
    }

    void getCmntOnTop(){
        // Used after a comment is posted, so the new comment is placed ahead of the loaded ones.
        presenter.getFeedComments(feedData.getFeedId(),topId,DIR_UP);
    }

    private void setLikeCommentHeader(FeedDataModel data) {
        // When the user has liked the post, they are left out of the counted people. With
        // likeCount 3 and hasLiked, count becomes 2 and the text reads "You and 2 … this". With
        // likeCount 1 it reads "You liked this". With no likes and no own like, the 0-count
        // invitation is shown.
        int count = data.getLikeCount();
        if (data.getHasLiked()) {
            count--;
            if (count == 0)
                txtCommentHeader.setText("You liked this");
            else {
                String pplStr = getResources().getQuantityString(R.plurals.peopleLikecount, count);
                txtCommentHeader.setText("You and " + (data.getLikeCount() - 1) + " " + pplStr + " this");
            }
        } else {
            String pplStr = getResources().getQuantityString(R.plurals.peopleLikecount, count);
            if (count == 0)
                txtCommentHeader.setText(count + " " + pplStr + ", be first to like this.");
            else
                txtCommentHeader.setText(count + " " + pplStr + " this");
        }
    }

    @Override
    public void onMoreClick(View v, int pos) {

    }

    @Override
    public void onCommentClicked(FeedDataModel data) {
    }

    /**
     * The stored value comes from the switch's current state, "1" or "0", and is sent to the
     * server as in the feed list.
     */
    @Override
    public void onSwitchClick(String isApproved, boolean isLongPress) {
        feedData.setIsApproved(tglApproveFeed.isChecked() ? "1" : "0");
        // The presenter gets the same switch state as a boolean, and its reply arrives in
        // onFeedAction.
        presenter.setFeedAction(feedData.getFeedId(), tglApproveFeed.isChecked());
    }

    @Override
    public void onThreeDotsClicked(FeedDataModel data) {
        // The share link is built through a callback: the share chooser opens only when a link is
        // created, and an error is only logged.
        DynamicLinkUtils dynamicLinkUtils = new DynamicLinkUtils.Builder(FeedDetailActivity.this).setListner(new DynamicLinkUtils.OnCreateLinkListner() {
            @Override
            public void onLinkCreated(String link) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(intent, FeedDetailActivity.this.getResources().getString(R.string.app_name)));
            }

            @Override
            public void onLinkError(String error) {
                Log.i(TAG, error);
            }

        }).build();
        dynamicLinkUtils.createFeedLink(data, "android_app", "dynamic_link", "in_app");
    }

    @Override
    public void analyticsListner(Bundle bundle, String eventName) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onErrorFeedTag(SimpleResponseModel model) {

    }

    @Override
    public void onFeedTagFetched(List<FeedTagDataModel> feedTagDataModelList) {

    }

    @Override
    public void onFeedPostedFailed(String messge) {

    }


    @Override
    public void onPostFeedCmnt(SimpleResponseModel simpleResponseModel) {
        // The reply message is shown, newer comments are fetched and the list is scrolled to the
        // top, and then the input is cleared and the button re-enabled.
        Toast.makeText(this, simpleResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
        getCmntOnTop();
        rvListComnt.scrollToPosition(0);
        etCmnt.setText("");
        btnPostCmnt.setClickable(true);
    }

    @Override
    public void onPostCmntError(SimpleResponseModel errorResponse) {
        btnPostCmnt.setClickable(true);
    }

    @Override
    public void onFeedNotFound(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onFeedAction(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onCmntNotFound(String err) {
        // The placeholder is removed first so it is not counted as a comment when the message is
        // chosen.
        removeShimmer();
        toggleErrorMsg(err);
    }

    void toggleErrorMsg(String err) {
        // err is shown only when no comments are left; otherwise the list is shown and the message
        // hidden.
        if (feedCmntList != null && feedCmntList.size() > 0) {
            txtMessage.setVisibility(View.GONE);
            rvListComnt.setVisibility(View.VISIBLE);
        } else {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(err);
            rvListComnt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentsFetched(FeedCommentResponseModel feedCommentResponseModel) {
        // Only a page of older comments tells whether more older ones remain.
        if (feedCommentResponseModel.getDir() == DIR_DOWN)
            hasMore = feedCommentResponseModel.getHasmore();
        List<CommentDataModel> updatedList = feedCommentResponseModel.getCmntDataModel();
        // DIR_DOWN appends. DIR_UP appends the current list to the returned page and adopts it:
        // with [c5, c4] loaded and an up page of [c7, c6], the list becomes [c7, c6, c5, c4], so
        // topId is c7 and bottomId is c4.
        if (feedCommentResponseModel.getDir() == DIR_DOWN) {
            feedCmntList.addAll(updatedList);
        } else {
            updatedList.addAll(feedCmntList);
            feedCmntList = updatedList;
        }
        // Runs before the cursors are read so the placeholder cannot end up as the first item.
        removeShimmer();
        topId = feedCmntList.get(0).getCmntId();
        bottomId = feedCmntList.get(feedCmntList.size() - 1).getCmntId();
        adapter.setDataList(feedCmntList);
        adapter.setLoaded();
        loading = false;
        // The post's comment count is taken from the response, not from the list size.
        feedData.setCommentCount(feedCommentResponseModel.getCount());
        toggleErrorMsg("");
    }

    private void removeShimmer() {
        // The placeholder is known by having no user, and only the first item is checked. Then
        // every remaining item stops showing shimmer and the whole adapter is refreshed.
        if (feedCmntList.get(0).getUser() == null) {
            feedCmntList.remove(0);
        }
        for (CommentDataModel model : feedCmntList) {
            model.setShowShimmer(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserPetFetched(GetUserPetResponseModel getUserPetResponseModel) {

    }

    @Override
    public void onFeedFetched(FeedResponseModel feedResponseModel) {

    }

    @Override
    public void onFeedPosted(PostFeedResponseModel postFeedResponseModel) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onFeedDetailFetched(FeedDataModel feedDataModel) {
        // A post loaded by id renders through the same path as one passed in the intent.
        setFeedData(feedDataModel);

    }
}
