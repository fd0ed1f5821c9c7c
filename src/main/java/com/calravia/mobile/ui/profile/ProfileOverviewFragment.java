/*
 * Shows the user's profile (phone number, email, city and pets) and offers settings, feedback,
 * logout and city detection. User data arrives through the Observer callback update(), which hands
 * any UserModel to showUserData. City detection runs as a chain: the auto-detect button calls
 * connectLocationClient, which checks or requests fine location permission and then calls
 * getCurrentLocation in BaseFragment. The coordinates come back through onCurrentLocation, go to
 * locationPresenter to resolve a city, and onCityFetched shows that city and sends its id through
 * userPresenter. Logout needs the user to confirm in a dialog. Most UserView and LocationView
 * callbacks have empty bodies here.
 */
package com.calravia.mobile.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.internal.AccountKitController;
import com.freshchat.consumer.sdk.Freshchat;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.UserPetAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.StateDataModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.presenter.LocationPresenter;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.ui.setting.SettingsActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.LocationView;
import com.calravia.mobile.views.UserView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProfileOverviewFragment extends BaseFragment implements UserView, LocationView, Observer, AlertDialogClickListner {


    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_USER_OBJ = "user_obj";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.img_issue_spinner) ImageView imgIssueSpinner;
    @BindView(R.id.btn_auto_detect) LinearLayout btnAutoDetect;
    @BindView(R.id.rv_pet_list) RecyclerView rvPetList;
    @BindView(R.id.txt_lable_info) TextView txtTitle;
    @BindView(R.id.txt_contact_lable) TextView tvContactLable;
    @BindView(R.id.txt_location_lable) TextView txtLocationLable;
    @BindView(R.id.txt_contact_num) TextView tvUserContact;
    @BindView(R.id.txt_contact_email) TextView txtEmail;
    @BindView(R.id.txt_contact_email_lable) TextView txtEmailLable;
    @BindView(R.id.txt_location_name) TextView txtLocationName;
    @BindView(R.id.txt_add_pet) TextView txtAddPet;
    @BindView(R.id.txt_setting_name) TextView txtSettingName;
    @BindView(R.id.txt_detect) TextView txtDetect;
    @BindView(R.id.txt_pet_lable) TextView txtPetLable;
    @BindView(R.id.rl_setting_row) RelativeLayout rlSettings;
    @BindView(R.id.rl_feedback_row) RelativeLayout rlFeedback;
    @BindView(R.id.rl_logout_row) RelativeLayout rlLogoutRow;
    @BindView(R.id.txt_feedback) TextView txtFeedback;
    @BindView(R.id.txt_logout) TextView txtLogout;

    @BindView(R.id.ll_pet_list_container) carbon.widget.LinearLayout ll_petListContainer;
    private String mParam2;
    private String userObject;
    /**
     * Both stay 0 until onCurrentLocation stores a detected position.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;

    UserPetAdapter userPetAdapter;
    ViewHelpers viewHelper;

    /**
     * Factory that stores the user as a Parcelable and param2 as a string in the arguments bundle.
     * setArguments has to run before the fragment is added, which is why it is done here and not
     * by callers later.
     */
    public static ProfileOverviewFragment newInstance( UserModel userObject, String param2) {
        ProfileOverviewFragment fragment = new ProfileOverviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER_OBJ, userObject);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the coordinates and asks the presenter for the matching city. Concatenating with ""
     * turns each double into text through Double.toString, so 12.97 is sent as "12.97" and 0 as
     * "0.0".
     */
    @Override
    public void onCurrentLocation(double latitute, double longitude) {
        currentLatitude = latitute;
        currentLongitude = longitude;
        locationPresenter.getCurrentCity("" + currentLatitude, "" + currentLongitude);
    }

    /**
     * Created in onCreate with this fragment as its view, so its results come back to
     * onCityFetched and the other LocationView methods.
     */
    LocationPresenter locationPresenter;
    @Override
    public void onCityFetched(CityModel model) {
        Toast.makeText(getActivity(), "We have detected " + model.getName() + " as your current city. ", Toast.LENGTH_SHORT).show();
        txtLocationName.setText(model.getName());

        userPresenter.updateUserLocation(model.getId());
    }


    /**
     * Also created in onCreate. onCityFetched uses it to save the detected city.
     */
    UserPresenter userPresenter;


    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    LocationClient locationClient;

    /**
     * Arguments are read only when a bundle was set. The two presenters are built here, before any
     * view exists, so they are ready by the time a click or location callback reaches them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            userObject = getArguments().getString(ARG_USER_OBJ);

            mParam2 = getArguments().getString(ARG_PARAM2);


        }
        locationPresenter = new LocationPresenter(this);

        userPresenter = new UserPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_profile_overview, viewGroup, false);
        // Fills every @BindView field and wires the @OnClick methods. All code below depends on
        // those fields, so this call must come first.
        ButterKnife.bind(this, view);
        // Needed by onLogoutClicked. That method can only run from a click, which happens after
        // this point.
        viewHelper = new ViewHelpers();

        // Bold for the heading, light for the field labels, and medium for the values and the
        // action rows.
        txtTitle.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        tvContactLable.setTypeface(TypeFaceUtils.getCircularSpotifyLight(getActivity()));
        txtEmailLable.setTypeface(TypeFaceUtils.getCircularSpotifyLight(getActivity()));
        txtPetLable.setTypeface(TypeFaceUtils.getCircularSpotifyLight(getActivity()));
        txtLocationLable.setTypeface(TypeFaceUtils.getCircularSpotifyLight(getActivity()));
        tvUserContact.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtEmail.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtLocationName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtSettingName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtDetect.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtAddPet.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtFeedback.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtLogout.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));

        // The adapter is only attached to the list in showUserData, so the list stays empty until
        // user data arrives.
        userPetAdapter = new UserPetAdapter(getActivity());
        rvPetList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Draws a vertical divider between pet rows using the app's own divider drawable instead
        // of the default one.
        DividerItemDecoration dividerItem = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItem.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_userpet_list));
        rvPetList.addItemDecoration(dividerItem);

        btnAutoDetect = (LinearLayout)view.findViewById(R.id.btn_auto_detect);
        // A tap starts the permission check. The location is only fetched once permission is
        // granted.
        btnAutoDetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectLocationClient();
            }
        });

        imgIssueSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the city picker dialog, passing the simple name of MyProfileFragment as
                // its argument.
                SelectCityDialogFragment selectCityDialogFragment = SelectCityDialogFragment.newInstance(MyProfileFragment.class.getSimpleName());
                showDialogFragment(selectCityDialogFragment);
            }
        });

        txtAddPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the add-pet screen with the same name and an empty second argument.
                addFragment(AddPetFragment.newInstance(MyProfileFragment.class.getSimpleName(),""));
            }
        });

        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Freshchat conversation list, using the application context taken from
                // AccountKitController.
                Freshchat.showConversations(AccountKitController.getApplicationContext());
            }
        });

        return view;
    }

    @OnClick(R.id.rl_setting_row)
    public void onSettingsClick()
    {
        // Wired by the binding class through a debounced listener on the settings row.
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    @OnClick(R.id.rl_logout_row)
    public void onLogoutClicked()
    {
        // Asks for confirmation before logging out. The ALERT_LOGOUT id lets
        // onPositiveClicked(int) tell this dialog apart from others that use the same listener.
        viewHelper.showDialog(getActivity() ,
                ProfileOverviewFragment.this,
                getString(R.string.title_logout),
                getString(R.string.msg_logout),
                "Yes","Cancel",true,UiConstants.ALERT_LOGOUT);

    }

    /**
     * When permission is already held, the location is fetched at once. Otherwise a request is
     * started, and onRequestPermissionsResult calls this method again after the user grants it.
     * The second time the check passes and the location is fetched.
     */
    private void connectLocationClient() {
        if (checkFineLocationPermission()) {
            super.getCurrentLocation();
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request code is handled. Any other code falls through and does
        // nothing.
        switch (requestCode) {
            case Constants.REQUEST_LOCATION_PERMISSION: {
                // A cancelled or interrupted request gives empty arrays, which counts as refused.
                if (grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is now granted, so this call goes straight to getCurrentLocation
                    // and does not request permission again.
                    connectLocationClient();

                } else {
                    Toast.makeText(getActivity(), "Please provide permission to detect your device's location.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }


    /**
     * Returns true only when fine location is already granted. False means a system permission
     * request has just been started. The list holds at most one entry.
     */
    private boolean checkFineLocationPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> permissions = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            // FragmentCompat sends the result to this fragment's onRequestPermissionsResult, not
            // only to the activity.
            FragmentCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    Constants.REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }



    /**
     * Fills the contact fields and the pet list. getPetData() must not be null, because its size
     * is read. When the city name is null, the current label text is kept. This method only ever
     * makes the pet container visible, so a later empty list leaves its visibility unchanged.
     */
    private void showUserData(UserModel currentUser)  {

        tvUserContact.setText(currentUser.getMobileNumber());
        txtEmail.setText(currentUser.getEmail());


        // Attaching the adapter again on each update is harmless, since it is the same adapter
        // created in onCreateView.
        rvPetList.setAdapter(userPetAdapter);
        userPetAdapter.setData(currentUser.getPetData());

        if (currentUser.getCityName() != null)
            txtLocationName.setText(currentUser.getCityName());

        if (currentUser.getPetData().size() > 0)
            ll_petListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The progress and error hooks from the presenters do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void onError() {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel model) {

    }

    @Override
    public void setPetParentSuccess(PetParentResponseModel model) {

    }

    @Override
    public void setPetParentFailure(PetParentResponseModel model) {

    }

    /**
     * Only the one-argument dialog callbacks are used. The two-argument ones are left empty.
     */
    @Override
    public void onPositiveClicked(int dialogId, Object object) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Object object) {

    }

    /**
     * Only the logout dialog triggers logout. Any other id is ignored.
     */
    @Override
    public void onPositiveClicked(int dialogId) {
        if (dialogId == UiConstants.ALERT_LOGOUT) {
            AppPreferences.getInstance().appLogout(getActivity());
        }
    }

    @Override
    public void onNegativeClicked(int dialogId) {

    }

    @Override
    public void onUserFetch(UserModel model) {

    }

    @Override
    public void onUserFetchFailed(GetUserResponseModel model) {

    }

    @Override
    public void register() {

    }

    @Override
    public void registeredMobileNo(SignInResponseModel model) {

    }

    @Override
    public void onLocationUpdated(String value) {

    }

    @Override
    public void onAllCityFetched(List<CityModel> models) {


    }

    @Override
    public void onStatesFetched(List<StateDataModel> stateDataModels) {

    }

    @Override
    public void onStatesFetchedFailed(String msg) {

    }

    /**
     * The updateUserLocation call from onCityFetched finishes here and does not change the screen.
     * The label was already set before the request.
     */
    @Override
    public void onUserLocationUpdated() {

    }

    @Override
    public void onUserSettingFetched(List<UserSettingDataModel> models) {

    }

    @Override
    public void onUserSettingChanged(SimpleResponseModel model) {

    }

    @Override
    public void onUserNotifsFetched(UserNotifsResponseModel model) {

    }

    /**
     * Only UserModel payloads are shown, and any other data is ignored. It touches bound views, so
     * it must run on the main thread and after onCreateView has bound them.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof UserModel) {

            showUserData((UserModel) data);
        }
    }
}
