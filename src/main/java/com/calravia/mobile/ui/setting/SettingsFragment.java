/*
 * Shows the user's settings as a list of toggles plus a Facebook connect row. Settings are
 * requested through UserPresenter when the fragment is created and loaded into UserSettingAdapter
 * when onUserSettingFetched arrives; each toggle sends a change whose reply, success or failure,
 * triggers a fresh fetch. The Facebook row reads the current access token to choose between
 * logging in through the LoginButton and confirming a logout in a dialog whose positive answer
 * returns in onPositiveClicked. Login results reach the SDK only because onActivityResult forwards
 * the login request code to the CallbackManager.
 */
package com.calravia.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.UserSettingAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.UserView;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the presenter's UserView and as the listener for its own alert dialogs; most UserView
 * callbacks are left empty here.
 */
public class SettingsFragment extends BaseFragment implements UserView, AlertDialogClickListner{
    String TAG = SettingsFragment.class.getSimpleName();
    @BindView(R.id.list_settings)
    RecyclerView recyclerView;

    @BindView(R.id.ll_fb_connect)
    LinearLayout llFbConnect;

    @BindView(R.id.login_button)
    LoginButton fbLoginBtn;

    @BindView(R.id.txt_status)
    TextView txtStatus;

    Unbinder unbinder;
    UserPresenter presenter;
    UserSettingAdapter adapter;
    private static final String EMAIL = "email";
    /**
     * Created in onCreateView before the login callback is registered; onActivityResult hands
     * Facebook login results to it.
     */
    CallbackManager callbackManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter= new UserPresenter(this);

        // The request starts before any view exists; its result is applied in onUserSettingFetched
        // to the adapter built in onCreateView.
        getUserSettings();
    }

    private void getUserSettings() {
        presenter.setUserSetting(AppPreferences.getInstance().getUserId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserSettingAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListner(new UserSettingAdapter.OnClickListner() {
            @Override
            public void onCheckChangeListner(UserSettingDataModel model) {
                boolean value = model.getValue();
                // Sends "0" when model.getValue() is true and "1" when it is false, keyed by the
                // setting's id.
                presenter.putUserSetting(model.getId(), model.getValue() ? "0" : "1");
            }

            @Override
            public void onItemClicked(int position) {

            }
        });

        callbackManager = CallbackManager.Factory.create();
        fbLoginBtn.setReadPermissions(Arrays.asList(EMAIL));
        // setFragment makes the LoginButton start its login flow from this fragment, so the result
        // arrives in this fragment's onActivityResult rather than the activity's.
        fbLoginBtn.setFragment(this);
        fbLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "FB access token received");
                String accessToken = loginResult.getAccessToken().getToken();
                // A successful login flips the row to its connected state; cancel and error leave
                // the label as it was.
                toggleFbLoginView(true);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "FB login Canceled.. ");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });

        llFbConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLoggedIn()){//perform logout action
                    // The logout itself is done in onPositiveClicked.
                    ViewHelpers.getInstance().showDialog(getActivity(), SettingsFragment.this, "Facebook logout", "Do you want to disconnect from facebook?", "Yes", "No",true, UiConstants.FB_LOGOUT);
                }else{
                    // With no access token, the tap is passed to the Facebook LoginButton, which
                    // runs the login with the email read permission set above.
                    fbLoginBtn.performClick();
                }
            }
        });
        toggleFbLoginView(isLoggedIn());
        return view;
    }

    // facebook
    public boolean isLoggedIn(){
        // Connection state comes from the SDK's current access token alone: any non-null token
        // counts as logged in.
        return AccessToken.getCurrentAccessToken()!=null;
    }
    /**
     * true shows a green "Logout" label, false a blue "Connect" label; called on view creation,
     * after a successful login and after logout.
     */
    void toggleFbLoginView(boolean isConnected){
        if(isConnected){
            txtStatus.setTextColor(getResources().getColor(R.color.colorPrimaryLightGreen));
            txtStatus.setText("Logout");
        }else {
            txtStatus.setTextColor(getResources().getColor(R.color.colorPrimaryBlue));
            txtStatus.setText("Connect");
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

    @Override
    public void setTitle() {

    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

        // Only the Facebook login request code is forwarded; other results stop at the superclass
        // call.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode ()) {
            callbackManager.onActivityResult (requestCode, resultCode, data);
            return;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void onUserLocationUpdated() {

    }

    @Override
    public void onLocationUpdated(String address) {

    }

    @Override
    public void onUserFetch(UserModel user) {

    }

    @Override
    public void onUserFetchFailed(GetUserResponseModel errorObject) {

    }

    @Override
    public void onUserNotifsFetched(UserNotifsResponseModel model) {

    }

    @Override
    public void register() {

    }

    @Override
    public void registeredMobileNo(SignInResponseModel model) {

    }

    @Override
    public void setPetParentFailure(PetParentResponseModel errModel) {

    }

    @Override
    public void setPetParentSuccess(PetParentResponseModel model) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel model) {

    }

    @Override
    public void onUserSettingFetched(List<UserSettingDataModel> models) {
        adapter.setData(models);
        // setData replaces the list and notifyDataSetChanged redraws every row, since the adapter
        // is not told which items changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserSettingChanged(SimpleResponseModel model) {
        Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
        // Refetching after every change keeps the toggles in line with the server's values.
        getUserSettings();
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // A failed change also refetches, so the toggles are redrawn from the stored values rather
        // than left as the user flipped them.
        getUserSettings();
    }

    // Negative click event of Alert dialog
    @Override
    public void onNegativeClicked(int requestCode) {

    }

    @Override
    public void onPositiveClicked(int requestCode) {
        // FB_LOGOUT matches the Facebook logout dialog shown from the connect row.
        if(requestCode==UiConstants.FB_LOGOUT){
            // Clears the SDK login state so isLoggedIn reports false on the next tap.
            LoginManager.getInstance().logOut();
            toggleFbLoginView(false);
        }
    }

    @Override
    public void onNegativeClicked(int requestCode, Object userObject) {

    }

    @Override
    public void onPositiveClicked(int requestCode, Object userObject) {

    }

    @Override
    public void onCurrentLocation(double lat, double lng) {

    }
}
