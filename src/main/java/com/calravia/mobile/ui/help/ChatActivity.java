/*
 * Shows a one-to-one chat: it works out the other participant from the launch extras, hosts a
 * ChatFragment given those extras, and fills the title and picture once the presenter reports that
 * user. While resumed, it listens for local "new_ping" broadcasts and sends each one by type
 * either to the chat fragment, to refresh messages, or to a social feed fragment. The only
 * presenter request is for one user, so most UserView callbacks have empty bodies.
 */
package com.calravia.mobile.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.fcm.PingNotifier;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.ui.Social.SocialHomeFragment;
import com.calravia.mobile.ui.chat.ChatFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.UserView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class       ChatActivity extends BaseActivity implements UserView {
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.ic_user_pic)
    ImageView ivParnerPic;

    /**
     * Created in onCreate with this activity as its view; results come back through the UserView
     * methods below.
     */
    UserPresenter presenter;
    /**
     * Id of the other participant, chosen in handleIntent and passed on to the fragment as
     * "partner_id".
     */
    String        chatPartnerId;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must follow setContentView so the views exist; handleIntent then uses tvTitle.
        ButterKnife.bind(this);
        presenter = new UserPresenter(this);

        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // The same Bundle is read and then written to by handleIntent before it reaches the
        // fragment.
        Bundle extras = getIntent().getExtras();
        handleIntent(extras);


    }

    /**
     * Picks the partner: if the sender is the signed-in user, the partner is the assignee,
     * otherwise the sender. Example: sender_id "u1", stored id "u1", assignee_id "u7" gives "u7";
     * with stored id "u9" it gives "u1".
     */
    void handleIntent(Bundle extras) {


        String senderId = extras.getString("sender_id");
        if (senderId.equals(AppPreferences.getInstance().getUserId())) {
            chatPartnerId = extras.getString("assignee_id");
        } else
            chatPartnerId = extras.getString("sender_id");

        tvTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));

        // Adding the chosen id to the launch Bundle means ChatFragment receives it together with
        // all the original extras.
        extras.putString("partner_id", chatPartnerId);
        // Starts the user fetch; the title and picture are filled later in onUserFetch.
        presenter.getUser(chatPartnerId);
        addFragment(ChatFragment.newInstance(extras));

    }

    @Override public void hideProgress() {

    }

    @Override public void showBottomNav(boolean show) {

    }

    @Override protected void backStackChangeListner(int backStackCount) {

    }



    @Override public void showProgress() {

    }

    @Override public void onUserNotifsFetched(UserNotifsResponseModel userNotifsResponseModel) {

    }

    /**
     * Loads the partner's picture only when a URL is present, otherwise the layout's own image
     * stays; the title becomes the first name.
     */
    @Override public void onUserFetch(UserModel model) {

        if (!TextUtils.isEmpty(model.getProfilePic())) {

            Picasso.with(this).load(model.getProfilePic()).into(ivParnerPic);
        }

        tvTitle.setText(model.getFirstName());
    }

    @Override public void onUserFetchFailed(GetUserResponseModel getUserResponse) {

    }

    @Override public void onUserLocationUpdated() {

    }

    @Override public void onLocationUpdated(String caseId) {

    }

    @Override public void onFailure(String errorMsg) {

    }

    @Override public void register() {

    }

    @Override public void registeredMobileNo(SignInResponseModel model) {

    }

    @Override public void onUserSettingFetched(List<UserSettingDataModel> userSettingList) {

    }

    @Override public void onUserSettingChanged(SimpleResponseModel response) {

    }

    @Override public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override public void setPetParentSuccess(PetParentResponseModel response) {

    }

    @Override public void setPetParentFailure(PetParentResponseModel responseModel) {

    }

    /**
     * Back closes the activity at once instead of popping any fragments first.
     */
    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so broadcasts reach this screen only while it is
        // in the foreground; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageBroadcastReciever,
                                                                 new IntentFilter("new_ping")
                                                                );
    }

    @Override protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(newMessageBroadcastReciever);
    }


    /**
     * pingType arrives as a string and is parsed to an int. Type 2 refreshes the chat fragment.
     * Type 1 notifies, through PingNotifier, the fragment tagged with SocialHomeFragment's simple
     * name. Other types are ignored.
     */
    private BroadcastReceiver newMessageBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int smsType = Integer.parseInt(intent.getStringExtra("pingType"));
            if (smsType == 2) {
                ChatFragment chat = (ChatFragment)
                    getFragmentByTag(ChatFragment.class.getSimpleName());
                // Lookup by tag returns null when no such fragment is attached, and then the ping
                // is dropped.
                if (chat != null) {
                    chat.refreshChats();
                }
            } else if (smsType == 1) {
                PingNotifier page = (PingNotifier)
                    getFragmentByTag(SocialHomeFragment.class.getSimpleName());
                if (page != null) {
                    page.onNewFeedRecieved();
                }
            }
        }
    };
}
