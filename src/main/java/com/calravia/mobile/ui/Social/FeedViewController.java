/*
 * Binds one feed post's FeedDataModel onto a row view in three parts: a header with author, pet,
 * time and location, a content area with text that can collapse behind a view-more label and an
 * optional image, and a bottom bar with likes, comments, a more button and an approval switch.
 * Each show method looks up its child views by id on the view it is given and routes clicks to the
 * SocialOnClickListner together with the model. The like counter views live in fields that
 * showBottomBar sets, so updateLikeCount acts on the views from the most recent showBottomBar call
 * and needs that call to come first. The like button changes the model in place before it tells
 * the listener and the adapter.
 */
package com.calravia.mobile.ui.Social;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.SocialOnClickListner;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewUtils;
import com.squareup.picasso.Picasso;

public class FeedViewController {

    /**
     * Overwritten on every showBottomBar call, so these point at the views of the row bound last,
     * not at a fixed row.
     */
    TextSwitcher tsLikesCounter;
    TextView txtTsOne, txtTsTwo;

    /**
     * Supplies fonts, plural resources and the Picasso instance for every bind.
     */
    Context context;

    public FeedViewController(Context context) {
        this.context = context;
    }

    /**
     * Each branch below sets visibility both ways, so a recycled row never keeps the pet, location
     * or image state of the post it showed before.
     */
    public void showHeader(FeedDataModel feedDataModel, View view, SocialOnClickListner onClickListner) {
        TextView txtName = view.findViewById(R.id.txt_name);
        TextView txtAction = view.findViewById(R.id.txt_action);
        TextView txtPetName = view.findViewById(R.id.txt_pet_name);
        TextView txtTime = view.findViewById(R.id.tv_time);
        ImageView profileImage = view.findViewById(R.id.image_profile);
        ImageView petProfileImage = view.findViewById(R.id.image_pet_profile);
        CardView cvThreeDots = view.findViewById(R.id.cv_three_dots);
        TextView location = view.findViewById(R.id.tv_location);
        View view_dot_post_feed = view.findViewById(R.id.view_dot_feed);

        // The post time is stored as numeric text, and Long.parseLong throws NumberFormatException
        // if it is null or not a number.
        txtTime.setText(TimeUtils.getTimeSince(Long.parseLong(feedDataModel.getPostTime())));
        txtTime.setBackground(null);
        txtTime.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
        location.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
        txtName.setText(feedDataModel.getUser().getFirstName());
        txtName.setBackground(null);
        txtName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

        if (TextUtils.isEmpty(feedDataModel.getLocation())) {
            view_dot_post_feed.setVisibility(View.GONE);
        } else {
            view_dot_post_feed.setVisibility(View.VISIBLE);
        }

        location.setText(feedDataModel.getLocation());
        // The location text copies the dot's visibility, so an empty location hides both together.
        location.setVisibility(view_dot_post_feed.getVisibility());
        txtAction.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        txtPetName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

        // The pet picture needs both a pet and a non-empty picture URL, while a pet without a
        // picture still shows its name and the action text below.
        if (feedDataModel.getPet() != null && !TextUtils.isEmpty(feedDataModel.getPet().getPetPic())) {
            petProfileImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(feedDataModel.getPet().getPetPic())
                    .transform(new CircularTransform()).into(petProfileImage);
        } else {
            petProfileImage.setVisibility(View.GONE);
        }

        if (feedDataModel.getPet() != null) {
            txtAction.setVisibility(View.VISIBLE);
            txtPetName.setVisibility(View.VISIBLE);
            txtPetName.setBackground(null);
            txtPetName.setText(feedDataModel.getPet().getPetName());

        } else {
            txtAction.setVisibility(View.GONE);
            txtPetName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(feedDataModel.getUser().getProfilePic())) {
            profileImage.setBackground(null);
            // A failed download falls back to the same placeholder used when there is no URL.
            Picasso.with(context).load(feedDataModel.getUser().getProfilePic())
                    .error(R.drawable.ph_user)
                    .transform(new CircularTransform()).into(profileImage);
        } else {
            // A recycled row drops the picture of the user it showed before.
            Picasso.with(context).cancelRequest(profileImage);
            profileImage.setImageResource(R.drawable.ph_user);
        }

        cvThreeDots.setOnClickListener(view1 -> onClickListner.onThreeDotsClicked(feedDataModel));
    }

    /**
     * When isExpanded is true the text is never clamped and the image box takes the full screen
     * width, and when it is false the text is cut to a fixed number of lines and the image box
     * uses the cached width.
     */
    public void showFeedContent(FeedDataModel feedDataModel, View view, boolean isExpanded, SocialOnClickListner onClickListner) {
        final TextView feedTxt = view.findViewById(R.id.text_post_content);
        final TextView txtViewMore = view.findViewById(R.id.txt_viewmore);
        ImageView imgPost = view.findViewById(R.id.image_post);
        ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.shimmer_feed);
        RelativeLayout rlFeedContent = view.findViewById(R.id.rl_feed_img);
        View vBgLike = view.findViewById(R.id.vBgLike);
        CardView cvImagePost = view.findViewById(R.id.card_post_img_container);

        feedTxt.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
        txtViewMore.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));

        if (!TextUtils.isEmpty(feedDataModel.getFeedText())) {
            feedTxt.setVisibility(View.VISIBLE);
            feedTxt.setText(feedDataModel.getFeedText().trim());

            if (!isExpanded) {
                // The line count is only known after layout, so the check waits for the next
                // global layout pass of the text view.
                feedTxt.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first so it runs once, because a listener left
                                // registered would fire again on every later layout of the row.
                                feedTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int lineCount = feedTxt.getLineCount();
                                // Text longer than MAX_LINES is cut and the view-more label shown,
                                // and shorter text hides the label so a recycled row does not keep
                                // it.
                                if (lineCount > UiConstants.MAX_LINES) {
                                    feedTxt.setMaxLines(UiConstants.MAX_LINES);
                                    txtViewMore.setVisibility(View.VISIBLE);
                                } else {
                                    txtViewMore.setVisibility(View.GONE);
                                }
                            }
                        });
            }

            feedTxt.setBackground(null);
            // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
            // text into tappable links.
            Linkify.addLinks(feedTxt, Linkify.ALL);
        } else {
            feedTxt.setVisibility(View.GONE);
        }
        // Before the first layout the width is 0, so only a measured width is cached for later
        // rows to use as their image height.
        if (rlFeedContent.getWidth() != 0) {
            AppPreferences.getInstance().setFeedImgDimen(rlFeedContent.getWidth());
        }

        if (!TextUtils.isEmpty(feedDataModel.getFeedImage())) {
            if (isExpanded) {
                // The expanded text gets wrap-content params with 18 dp side margins, replacing
                // its params from the layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(ViewUtils.dpToPx(18), 0, ViewUtils.dpToPx(18), 0);
                feedTxt.setLayoutParams(params);
                // Height equal to screen width gives a square image box that spans the whole
                // screen.
                rlFeedContent.getLayoutParams().height = ViewUtils.getScreenWidth(context);
                cvImagePost.setRadius(0);
            } else {
                // Using the cached container width as the height keeps collapsed images square,
                // e.g. a stored width of 1000 px gives a 1000 px tall box.
                rlFeedContent.getLayoutParams().height = AppPreferences.getInstance().getFeedImgDimen();
            }
            imgPost.setVisibility(View.VISIBLE);
            imgPost.setBackground(null);
            Picasso.with(context).load(feedDataModel.getFeedImage()).into(imgPost);
        } else {
            // A height of 0 collapses the image area entirely for text-only posts.
            rlFeedContent.getLayoutParams().height = 0;
            imgPost.setVisibility(View.GONE);
            vBgLike.setVisibility(View.GONE);
        }

        // A tap anywhere on the row opens the same comment flow as the comments button.
        view.setOnClickListener(view12 -> onClickListner.onCommentClicked(feedDataModel));
    }

    /**
     * position and adapter are captured by the click listeners, so a like redraws the row at the
     * position it had when it was bound.
     */
    public void showBottomBar(FeedDataModel feedData, View view, final int position, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, final SocialOnClickListner onClickListner) {
        ImageButton btnComments = view.findViewById(R.id.btnComments);

        tsLikesCounter = view.findViewById(R.id.tsLikesCounterNew);
        txtTsOne = view.findViewById(R.id.txt_ts_one);
        txtTsTwo = view.findViewById(R.id.txt_ts_two);

        TextView txtCommentsCount = view.findViewById(R.id.text_comment_count);
        ImageButton btnLike = view.findViewById(R.id.btnLike);
        ImageButton btnMore = view.findViewById(R.id.btnMore);
        ImageView ivLike = view.findViewById(R.id.ivLike);
        View vBgLike = view.findViewById(R.id.vBgLike);
        SwitchCompat tglApproveFeed = view.findViewById(R.id.switch_feedaction);

        btnLike.setActivated(feedData.getHasLiked());
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is flipped first, then the count follows it, e.g. 4 likes and not
                // liked becomes liked with 5, and the listener receives 1.
                feedData.setHasLiked(!feedData.getHasLiked());
                btnLike.setActivated(feedData.getHasLiked());

                int likeCount = feedData.getLikeCount();
                if (feedData.getHasLiked())
                    likeCount++;
                else
                    likeCount--;

                feedData.setLikeCount(likeCount);

                onClickListner.onLikeClicked(feedData, feedData.getHasLiked() ? 1 : 0);
                if (adapter != null) {
                    // Passing a payload lets the adapter do a partial rebind of this row instead
                    // of a full one.
                    adapter.notifyItemChanged(position, "action_like_button_button");
                }
            }
        });

        // Must run after the fields above are set, since updateLikeCount writes to them.
        updateLikeCount(feedData);

        int commentCount = feedData.getCommentCount();
        // getQuantityString picks the plural form for the count, e.g. 2 becomes "2 " followed by
        // the plural form and 1 becomes "1 " followed by the singular form.
        txtCommentsCount.setText(commentCount + " " + context.getResources().getQuantityString(R.plurals.cmntCount, commentCount));
        txtCommentsCount.setBackground(null);
        txtCommentsCount.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

        btnComments.setOnClickListener(view1 -> onClickListner.onCommentClicked(feedData));
        btnMore.setOnClickListener(view12 -> onClickListner.onMoreClick(view, position));

        // Approval toggle is only shown for user role 3
        int userType = AppPreferences.getInstance().getUserrole();
        if (userType == 3) {
            tglApproveFeed.setVisibility(View.VISIBLE);

            // The checked state is set on every bind, so a recycled switch shows this post's
            // approval rather than the last post's.
            if (feedData.getIsApproved()) {
                tglApproveFeed.setChecked(true);
            } else {
                tglApproveFeed.setChecked(false);
            }
            tglApproveFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isChecked already holds the new state by the time onClick runs, so turning
                    // the switch on sends true and stores "1" in the model.
                    onClickListner.onSwitchClick(feedData.getFeedId(), tglApproveFeed.isChecked());
                    feedData.setIsApproved(tglApproveFeed.isChecked() ? "1" : "0");
                }
            });
        } else {
            tglApproveFeed.setVisibility(View.GONE);
        }


    }

    /**
     * Update like count
     */
    public void updateLikeCount(FeedDataModel feedData) {
        int likeCount = feedData.getLikeCount();
        String quantityString = context.getResources().getQuantityString(R.plurals.likecount, likeCount);
        // TextSwitcher sets the text on its hidden child and swaps it in, which is why both child
        // text views get the font below.
        tsLikesCounter.setText(feedData.getLikeCount() + " " + quantityString);
        tsLikesCounter.setBackground(null);
        txtTsOne.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        txtTsTwo.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
    }
}
