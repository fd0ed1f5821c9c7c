/*
 * Shows a social feed: a horizontal strip of tags and a vertical list of posts loaded through a
 * SocialPresenter, filtered by the tag last stored in AppPreferences. Paging down uses bottomId as
 * a cursor, and fetching newer posts uses topId. onCreateView binds the views, seeds the list with
 * one empty FeedDataModel, and asks for the first page and the tag list. Results come back through
 * the SocialView callbacks, mainly onFeedFetched, which merges pages, moves the cursors and
 * inserts empty spacer entries at regular intervals. Swipe-to-refresh, the new-feed ping and
 * onResume all request newer posts; a tag click resets the cursors, and the old list is cleared
 * once the answer arrives.
 */
package com.calravia.mobile.ui.Social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.CustomLinearLayoutSmoothScroll;
import com.calravia.mobile.adapters.FeedItemAnimator;
import com.calravia.mobile.adapters.FeedTagAdapter;
import com.calravia.mobile.adapters.SocialFeedAdapter;
import com.calravia.mobile.adapters.SocialOnClickListner;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.fcm.PingNotifier;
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
import com.calravia.mobile.ui.help.NotificationCenterActivity;
import com.calravia.mobile.ui.profile.UserProfileActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.ResourceContextMenu;
import com.calravia.mobile.utils.ResourceContextMenuManager;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.SocialView;

import java.util.ArrayList;
import java.util.List;

public class SocialHomeFragment extends BaseFragment implements SocialView, PingNotifier,
        SwipeRefreshLayout.OnRefreshListener, DialogInterface.OnDismissListener, ResourceContextMenu.OnFeedContextMenuItemClickListener {

    @BindView(R.id.list_feedtags)
    RecyclerView rvFeedTag;

    @BindView(R.id.txt_title)
    TextView frgTitle;

    @BindView(R.id.txt_notifcount)
    TextView txtNotifCount;

    @BindView(R.id.rl_main_container)
    RelativeLayout rlMainContainer;

    Unbinder unbinder;
    RecyclerView recyclerView;
    CustomLinearLayoutSmoothScroll llManager;
    SocialFeedAdapter adapter;
    FeedTagAdapter tagAdapter;
    List<FeedDataModel> feedList = new ArrayList<>();
    SocialPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * hasMore holds the server's flag from the last page and gates onLoadMore; tagClicked tells
     * the next onFeedFetched to clear the list and scroll to the top.
     */
    boolean hasMore, tagClicked;
    /**
     * Assigned only in newInstance; getInstance returns whatever that call last created, or null
     * if it has not run.
     */
    static SocialHomeFragment socialFragment;
    /**
     * Direction codes passed to the presenter and compared with responseModel.getDirection():
     * DIR_UP asks for posts above topId, DIR_DOWN for posts below bottomId.
     */
    final int DIR_UP = 1, DIR_DOWN = 0;
    /**
     * topId and bottomId are cursors taken from the first and last feed entries after each fetch;
     * an empty string means no cursor, as at start-up and after a tag click.
     */
    String topId = "", bottomId = "", feedTagId = "";
    FloatingActionMenu fabMain;

    SocialHomeFragment fragment;
    /**
     * Assigned in both onAttach overloads; the cast throws ClassCastException if the host activity
     * is not a HomeActivity.
     */
    HomeActivity homeActivity;
    LinearLayout topMsgContainer;

    public static BaseFragment getInstance() {
        return socialFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView uses it straight away to request the first page and
        // the tags.
        presenter = new SocialPresenter(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataChanged();
        // The list starts holding one empty seed entry, so a top fetch runs only once more than
        // that entry is present.
        if (feedList != null && feedList.size() > 1) {
            getFeedOnTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_home, container, false);
        unbinder = ButterKnife.bind(this, v);
        frgTitle.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtNotifCount.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));

        // First request goes out with bottomId still empty, using the stored tag.
        getFeedOnBottom();
        presenter.getFeedTags("");

        rvFeedTag.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new FeedTagAdapter(homeActivity);
        rvFeedTag.setAdapter(tagAdapter);
        tagAdapter.setOnClickListner(new FeedTagAdapter.OnItemClickListner() {
            @Override
            public void onItemClicked(FeedTagDataModel model, int position) {
                // Clearing both cursors makes the next bottom fetch start from the first page of
                // the new tag; the old posts are dropped only when that answer reaches
                // onFeedFetched.
                topId = bottomId = "";
                // The fetch methods read the tag from AppPreferences, so it must be stored before
                // getFeedOnBottom runs.
                AppPreferences.getInstance().setLastSelectedTag(model.getId());
                tagClicked = true;
                getFeedOnBottom();
            }
        });

        // Cached tags are shown at once; onFeedTagFetched replaces them when the presenter
        // answers.
        List<FeedTagDataModel> models = AppPreferences.getInstance().getFeedTags(true);
        if (models != null) {
            tagAdapter.setData(models, AppPreferences.getInstance().getLastSelectedTag());
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.list_feed);
        recyclerView.setHasFixedSize(true);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_feeds);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLightRed,
                R.color.colorPrimaryLightGreen);

        llManager = new CustomLinearLayoutSmoothScroll(homeActivity);
        recyclerView.setLayoutManager(llManager);
        adapter = new SocialFeedAdapter(homeActivity, recyclerView);
        // The seed entry has no user and no feed id; onFeedFetched removes it from index 0 on the
        // first answer.
        feedList.add(new FeedDataModel());
        adapter.setData(feedList);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new FeedItemAnimator());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ResourceContextMenuManager.getInstance().onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnLoadMoreListener(new SocialFeedAdapter.LoadMoreFeedListner() {
            @Override
            public void onLoadMore() {
                // More pages are requested only while the last response reported hasMore;
                // otherwise reaching the end of the list does nothing.
                if (hasMore)
                    getFeedOnBottom();
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        adapter.setOnClickListner(new SocialOnClickListner() {
            @Override
            public void onSwitchClick(String action, boolean b) {
                presenter.setFeedAction(action, b);
            }

            @Override
            public void onLikeClicked(FeedDataModel feedDataModel, int pos) {
                // The row position is sent as a decimal string together with the feed id.
                presenter.postFeedLike(feedDataModel.getFeedId(), pos + "");
            }

            @Override
            public void onCommentClicked(FeedDataModel feedDataModel) {
                Intent i = new Intent(getActivity(), FeedDetailActivity.class);
                i.putExtra("feed_data_model", feedDataModel);
                startActivity(i);
            }

            @Override
            public void onMoreClick(View view, int id) {

                // Passing this fragment as the listener routes the menu choice to onShareClick,
                // onReportClick or onCancelClick below.
                ResourceContextMenuManager.getInstance().toggleContextMenuFromView(view, id, SocialHomeFragment.this);
            }

            @Override
            public void onThreeDotsClicked(FeedDataModel feedDataModel) {

                // Once the link for the post is created, a text/plain share chooser opens with it;
                // on error the message is only logged.
                DynamicLinkUtils shareLink = new DynamicLinkUtils.Builder(getActivity())
                        .setListner(new DynamicLinkUtils.OnCreateLinkListner() {
                            @Override
                            public void onLinkCreated(String shareablelink) {
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareablelink);
                                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                            }

                            @Override
                            public void onLinkError(String msg) {
                                Log.i(TAG, msg);
                            }
                        })
                        .build();

                shareLink.createFeedLink(feedDataModel, "android_app", "dynamic_link", "in_app");
            }

            @Override
            public void analyticsListner(Bundle bundle, String eventname) {

            }
        });

        fabMain = (FloatingActionMenu) v.findViewById(R.id.fab);
        // The plain click and the menu-button click both open the same PostFeedFragment, so either
        // kind of tap on the button starts a new post.
        fabMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(PostFeedFragment.getInstance());
            }
        });
        fabMain.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(PostFeedFragment.getInstance());
            }
        });

        topMsgContainer = (LinearLayout) v.findViewById(R.id.ll_topmsg_container);


        return v;
    }

    @OnClick(R.id.ll_notifications)
    public void showNotifs() {
        startActivity(new Intent(getActivity(), NotificationCenterActivity.class));
    }

    @OnClick(R.id.ll_user_profile)
    public void onClickUserProfile() {
        startActivity(new Intent(getActivity(), UserProfileActivity.class));
    }

    public void getFeedOnTop() {
        // Asks for posts newer than topId under the stored tag; onFeedFetched prepends them.
        presenter.getFeedsByTag(DIR_UP, topId, AppPreferences.getInstance().getLastSelectedTag());
    }

    void getFeedOnBottom() {
        // Asks for posts older than bottomId under the stored tag; onFeedFetched appends them.
        presenter.getFeedsByTag(DIR_DOWN, bottomId, AppPreferences.getInstance().getLastSelectedTag());
    }


    /**
     * Each call builds a new fragment and replaces the static one that getInstance returns.
     */
    public static BaseFragment newInstance() {
        socialFragment = new SocialHomeFragment();
        return socialFragment;
    }

    @Override
    public void setTitle() {
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onUserPetFetched(GetUserPetResponseModel responseModel) {

    }

    /**
     * Slides the moderation notice in, replacing whatever the container held, and schedules a
     * slide-out after 12000 ms (12 seconds); an earlier scheduled hide is not cancelled by a
     * second call.
     */
    public void showModeratorMsg() {
        topMsgContainer.startAnimation(ViewHelpers.getSlideInAnimation(homeActivity));
        topMsgContainer.setVisibility(View.VISIBLE);
        topMsgContainer.removeAllViews();
        topMsgContainer.addView(LayoutInflater.from(homeActivity).inflate(R.layout.include_feed_moderation_msg, topMsgContainer, false));
        topMsgContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                topMsgContainer.startAnimation(ViewHelpers.getSlideOutAnimation(homeActivity));
                topMsgContainer.setVisibility(View.GONE);
            }
        }, 12000);
    }

    @Override
    public void onFeedFetched(FeedResponseModel responseModel) {

        swipeRefreshLayout.setRefreshing(false);
        hasMore = responseModel.getHasmore();
        // getAddFreq text is parsed as an int; non-numeric text throws NumberFormatException, and
        // 0 makes the modulo below throw ArithmeticException.
        int freq = Integer.parseInt(responseModel.getAddFreq());
        List<FeedDataModel> list = responseModel.getResponseData();
        // After a tag click the previous tag's posts are dropped before merging, so the list holds
        // only the new tag's page.
        if (tagClicked) {
            recyclerView.scrollToPosition(0);
            feedList.clear();
            tagClicked = false;
        }

        // Down pages are appended. Up pages are prepended by adding the current list to the
        // response list and adopting that list, so feedList becomes a different object. For
        // example, current [5,4] plus an up page [7,6] gives [7,6,5,4].
        if (responseModel.getDirection() == DIR_DOWN) {
            feedList.addAll(list);
        } else {
            list.addAll(feedList);
            feedList = list;
        }
        // Removes the seed entry from onCreateView while it is still first, which is recognised by
        // its null user.
        if (feedList.get(0).getUser() == null) {
            feedList.remove(0);
        }
        // Clears the shimmer flag on every entry, including spacers left over from the previous
        // call.
        for (FeedDataModel m : feedList) {
            m.setShowShimmer(false);
        }
        //feed ki id
        topId = feedList.get(0).getFeedId();
        // Both cursors are read before the null-id sweep below; spacers are inserted only at index
        // 1 or later and never after the last entry, so neither end is a spacer left by the
        // previous call.
        bottomId = feedList.get(feedList.size() - 1).getFeedId();

        // Collects every entry with a null feed id, which includes the spacers inserted last time,
        // so spacing is rebuilt from scratch each time.
        List<FeedDataModel> toR = new ArrayList<>();
        for (FeedDataModel m : feedList) {
            if (m.getFeedId() == null) {
                toR.add(m);
            }
        }
        feedList.removeAll(toR);

        // Inserts an empty FeedDataModel at each nonzero index that is a multiple of freq. Because
        // the list grows while the loop runs, inserted entries are counted too. For example, freq
        // 3 with posts A to G gives A B C _ D E _ F G.
        for (int i = 0; i < feedList.size(); i++) {

            if (i == 0) {
                continue;
            }
            if (i % freq == 0) {
                feedList.add(i, new FeedDataModel());
            }
        }

        // setData is called again because an up fetch replaces feedList with a different list
        // object.
        adapter.setData(feedList);
        adapter.setLoaded();
    }

    @Override
    public void onFeedDetailFetched(FeedDataModel responseModel) {

    }

    @Override
    public void onFeedTagFetched(List<FeedTagDataModel> responseModel) {
        // Tags are saved first and then read back through getFeedTags(true), matching how
        // onCreateView loads the cached tags.
        AppPreferences.getInstance().setFeedTags(responseModel);
        tagAdapter.setData(AppPreferences.getInstance().getFeedTags(true), AppPreferences.getInstance().getLastSelectedTag());
    }

    @Override
    public void onFeedPosted(PostFeedResponseModel responseModel) {

    }

    @Override
    public void onFeedPostedFailed(String msg) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel responseModel) {

    }

    @Override
    public void onErrorFeedTag(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onCommentsFetched(FeedCommentResponseModel responseModel) {

    }

    @Override
    public void onCmntNotFound(String msg) {

    }

    @Override
    public void onPostFeedCmnt(SimpleResponseModel responseModel) {

    }

    @Override
    public void onPostCmntError(SimpleResponseModel responseModel) {

    }

    @Override
    public void onFeedAction(SimpleResponseModel simpleResponseModel) {
        Toast.makeText(homeActivity, simpleResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeedNotFound(SimpleResponseModel simpleResponseModel) {
        // Only the refresh spinner stops; the list and both cursors stay as they were.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNavigationClick(int rowId) {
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
    public void onNewMessageRecieved() {
    }

    @Override
    public void onNewFeedRecieved() {
        // A ping about a new post pulls posts newer than topId.
        getFeedOnTop();
    }

    @Override
    public void onCurrentLocation(double lat, double lon) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches only posts newer than topId; it does not reload the whole list.
        getFeedOnTop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        notifyDataChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears only the @BindView fields; recyclerView, swipeRefreshLayout, fabMain and
        // topMsgContainer keep their references.
        unbinder.unbind();
    }

    /**
     * Share and cancel only close the shared context menu; report does nothing.
     */
    @Override
    public void onShareClick(int contextMenuId) {
        ResourceContextMenuManager.getInstance().hideContextMenu();
    }

    @Override
    public void onReportClick(int contextMenuId) {

    }

    @Override
    public void onCancelClick(int contextMenuId) {
        ResourceContextMenuManager.getInstance().hideContextMenu();
    }

}
