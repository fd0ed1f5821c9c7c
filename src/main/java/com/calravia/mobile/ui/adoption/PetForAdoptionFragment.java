/*
 * Shows pets up for adoption as a swipeable card stack and lets the user ask an owner for a
 * callback. Pets are fetched through PetPresenter with a query string built from three parts: the
 * user id, a location part and a filter part. The location flow runs from onCreateView, the dialog
 * callbacks, onRequestPermissionsResult and onResume, and every path ends in getPetForAdoption.
 * The presenter answers through the PetView callbacks: onPetForAdoptionFetched fills the adapter
 * and the info panel, and later swipes advance that panel. A right swipe opens a callback dialog
 * whose positive answer sends an adoption request, while the filter fragment rebuilds the filter
 * part and refetches.
 */
package com.calravia.mobile.ui.adoption;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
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

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.PetForAdoptionSwipeAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.interfaces.PetAdoptFilter;
import com.calravia.mobile.models.AdoptPetPicsResModel;
import com.calravia.mobile.models.AdoptionDocModel;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.models.AnimTypeModel;
import com.calravia.mobile.models.BreedDataModel;
import com.calravia.mobile.models.BreedModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetAdeptModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.SaveAdopterModel;
import com.calravia.mobile.presenter.PetPresenter;
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.ui.AdoptionDocFragment;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.PetView;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.SwipeDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetForAdoptionFragment extends BaseFragment implements PetView, AlertDialogClickListner, PetAdoptFilter {
    /**
     * Host activity, set by both onAttach overloads; used by the presenter, the toasts and the
     * callback dialog.
     */
    Activity activity;
    PetPresenter presenter;
    LocationClient locationClient;
    /**
     * Permissions to request; onPositiveClicked adds fine location to it each time the location
     * dialog is accepted.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();

    /**
     * Written by both onLocationDetected and onLocationChanged, but only the detected fix is
     * copied into strLocation.
     */
    double currentLatitude, currentLongitude;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    @BindView(R.id.ll_headerinfo_container)
    LinearLayout llHeaderInfoContainer;

    @BindView(R.id.rl_petinfo_container)
    RelativeLayout rlPetInfoContainer;

    @BindView(R.id.txt_pet_age)
    TextView txtPetAge;

    @BindView(R.id.txt_pet_distnace)
    TextView txtPetDistnace;

    @BindView(R.id.txt_pet_name)
    TextView txtPetName;

    @BindView(R.id.txt_default_msg)
    TextView txtDefaultMsg;


    @BindView(R.id.txt_title_header)
    TextView tvTitleHeader;

    @BindView(R.id.txt_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.swipeView)
    CardStackView mSwipeView;

    @BindView(R.id.ll_accepted)
    LinearLayout llAccepted;

    @BindView(R.id.ll_rejected)
    LinearLayout llRejected;

    /**
     * Not bound by ButterKnife: it is looked up with findViewById at the end of onCreateView, so
     * it is null until then.
     */
    LinearLayout llActionBtnContainer;

    PetForAdoptionSwipeAdapter adapter;

    @BindView(R.id.toolbar_pet_adoption)
    Toolbar toolbar;

    ViewHelpers viewHelper;

    /**
     * Every query part ends in "&", so plain concatenation works: "?userId=7&" +
     * "lati=1.5&lngi=2.5&" + "size=S&" gives "?userId=7&lati=1.5&lngi=2.5&size=S&". strLocation
     * stays empty until a location fix arrives.
     */
    String strLocation = "", getReqParms;

    /**
     * Query part from the filter screen: rebuilt by onApplyFilter and emptied by onClearFilter.
     */
    String filterParams = "";

    /**
     * True while the user has been sent to the system location settings; onResume reads it to
     * retry on return.
     */
    boolean locationSettingCalled = false;

    /**
     * Latest list from the presenter; it is also what fills the adapter, so a card stack index is
     * a valid index into this list.
     */
    List<PetForAdoptionModel.AdoptableResponse> responsData;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static PetForAdoptionFragment newInstance() {
        PetForAdoptionFragment fragment = new PetForAdoptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Both onAttach overloads store the host activity, so activity is set before onCreateView
     * needs it, whichever overload the platform calls.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    /**
     * Runs after the user returns from the location settings opened by the ALERT_ENABLE_GPS
     * dialog. The flag is cleared only after the retry: if GPS is still off, connectLocationClient
     * sees true and fetches without location instead of asking again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationSettingCalled == true) {
            connectLocationClient();
            locationSettingCalled = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pet_for_adoption, container, false);
        ButterKnife.bind(this, view);
        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        tvTitleHeader.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        tvSubTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        txtPetName.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtPetAge.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtPetDistnace.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtDefaultMsg.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));


        // The presenter reports back through this fragment's PetView methods.
        presenter = new PetPresenter(this, activity);
        adapter = new PetForAdoptionSwipeAdapter(getActivity());
        mSwipeView.setAdapter(adapter);


        mSwipeView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float v, float v1) {

            }

            @Override
            public void onCardSwiped(SwipeDirection swipeDirection) {
                // After a swipe, the top index points at the next card. With 3 pets, swiping the
                // first leaves index 1, so pet 1's details are shown. A swipe of the third leaves
                // index 3, which hides the panels.
                if (mSwipeView.getTopIndex() < responsData.size()) {
                    setPetInfo(responsData.get(mSwipeView.getTopIndex()));
                } else {
                    onNoCardsLeft();
                }

                // the top index already points past the swiped card
                if (swipeDirection == SwipeDirection.Right)
                    requestCallBack(responsData.get(mSwipeView.getTopIndex() - 1));


            }

            @Override
            public void onCardReversed() {
            }

            @Override
            public void onCardMovedToOrigin() {
            }

            @Override
            public void onCardClicked(int i) {
            }
        });

        viewHelper = new ViewHelpers();

        locationClient = new LocationClient(getActivity());

        // Built once per view creation from the stored user id, giving "?userId=<id>&".
        getReqParms = "?userId=" + AppPreferences.getInstance().getUserId() + "&";

        locationClient.setDetectLocationListner(new LocationClient.DetectLocationListner() {
            @Override
            public void onLocationDetected(final Location location) {
                // A successful fix gives strLocation such as "lati=12.5&lngi=77.25&". The client
                // is then disconnected, so a single fix drives the fetch.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                strLocation = "lati=" + currentLatitude + "&" + "lngi=" + currentLongitude + "&";

                locationClient.disconnectClient();
                getPetForAdoption();
            }

            @Override
            public void onLocationDetectionFailed() {
                // With the permission already held, the fetch runs with whatever strLocation
                // holds. Without it, a dialog asks, and onPositiveClicked or onNegativeClicked
                // handles the answer.
                if (hasFineLocationPermission())
                    getPetForAdoption();
                else
                    viewHelper.showDialog(getActivity(), PetForAdoptionFragment.this, "Location permission", "Please allow location access to find adoptable pets near you.", "Yes", "No", true, UiConstants.ALERT_LOCATION_PERMISSION);
            }

            @Override
            public void onAddressFetched(String address) {
            }

            @Override
            public void onLocationChanged(Location location) {
                // Updates the stored coordinates only: strLocation is not rebuilt and no refetch
                // starts.
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
            }
        });


        // The accept and reject buttons animate the top card off through swipeRight and swipeLeft.
        llAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRight();
            }
        });

        llRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLeft();
            }
        });

        // Starts the location flow, which ends in a pet fetch whether or not a location is
        // obtained.
        connectLocationClient();

        llActionBtnContainer = view.findViewById(R.id.ll_action_btn_container);
        // Tapping the empty-state message opens the same filter screen as the filter icon, tagged
        // with this class's simple name.
        txtDefaultMsg.setOnClickListener(view1 -> {
            addFragment(AdoptPetFilterFragment.getInstance(PetForAdoptionFragment.class.getSimpleName(), ""));
        });
        return view;
    }

    @OnClick(R.id.iv_nav_add)
    public void onAddPetClicked() {
        // Each header action starts PetAdoptionActivity with "add_frg_name" set to the class name
        // of the fragment it should host.
        Intent intent = new Intent(getActivity(), PetAdoptionActivity.class);
        intent.putExtra("add_frg_name", AddPetForAdoptionFragment.class.getName());
        startActivity(intent);
    }

    @OnClick(R.id.iv_kabab)
    public void onNotifClicked() {
        Intent intent = new Intent(getActivity(), PetAdoptionActivity.class);
        intent.putExtra("add_frg_name", AdoptionRequestFragment.class.getName());
        startActivity(intent);
    }

    @OnClick(R.id.iv_filter)
    public void onFilterClicked() {
        // Adds the filter screen, which reports back through onApplyFilter or onClearFilter.
        addFragment(AdoptPetFilterFragment.getInstance(PetForAdoptionFragment.class.getSimpleName(), ""));
    }

    @OnClick(R.id.iv_adoptiondoc)
    public void onAdoptionDocClicked() {
        Intent intent = new Intent(getActivity(), PetAdoptionActivity.class);
        intent.putExtra("add_frg_name", AdoptionDocFragment.class.getName());
        startActivity(intent);
    }

    /**
     * The tilt to -10 degrees takes 200 ms. The slide starts after 100 ms and moves the card 2000
     * px left and 500 px down over 500 ms, so the card set lasts 600 ms. The overlay fades in from
     * 0 to 1 over 200 ms, and both sets go to CardStackView.swipe.
     */
    public void swipeLeft() {
        View target = mSwipeView.getTopView();
        View targetOverlay = mSwipeView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, -2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);


        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        mSwipeView.swipe(SwipeDirection.Left, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * Mirrors swipeLeft with a tilt to +10 degrees and a slide 2000 px to the right.
     */
    public void swipeRight() {
        View target = mSwipeView.getTopView();
        View targetOverlay = mSwipeView.getTopView().getOverlayContainer();

        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, 2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);


        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        mSwipeView.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * The distance string is parsed as a double and cast to int, which truncates: "3.9" becomes 3,
     * shown as "3 Km away". A null distance leaves the previous text, and a non-numeric string
     * throws NumberFormatException.
     */
    private void setPetInfo(PetForAdoptionModel.AdoptableResponse adoptableResponse) {
        txtPetName.setText(adoptableResponse.getPetName());
        txtPetAge.setText(adoptableResponse.getPetAge());
        if (adoptableResponse.getDistance() != null) {
            int dist = (int) Double.parseDouble(adoptableResponse.getDistance());
            txtPetDistnace.setText(dist + " Km away");
        }
    }

    /**
     * Clears the shown cards before the new request, so stale cards are not visible while it runs.
     */
    private void getPetForAdoption() {
        mSwipeView.removeAllViews();
        presenter.getPetsForAdoptionV2(getReqParms + strLocation + filterParams);
    }

    /**
     * With GPS on, the client connects and its listener continues the flow. With GPS off, the flag
     * chooses between the settings dialog and a fetch without a fresh location.
     */
    private void connectLocationClient() {
        if (isGpsEnabled(getActivity()) == true) {
            locationClient.connectClient();
        } else {
            // A false flag means the user has not yet been sent to settings, so ask with the
            // ALERT_ENABLE_GPS dialog. A true flag means they already went and GPS is still off, so
            // fetch using whatever location text is present (empty unless a fix arrived earlier).
            if (locationSettingCalled == false) {
                viewHelper.showDialog(getActivity(), this, "Enable GPS", "Your GPS is not enabled, please enable GPS for better experience. Do you want to enable?", "Yes", "No", true, UiConstants.ALERT_ENABLE_GPS);
            } else {
                getPetForAdoption();
            }
        }
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted to the host activity.
     */
    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns true when nothing needs requesting. Returns false when a location request has
     * been started; its outcome arrives in onRequestPermissionsResult.
     */
    private boolean requestLocationPermission(List<String> permissionsList) {
        // An empty list means nothing to request, so no system prompt is shown.
        if (!permissionsList.isEmpty()) {
            FragmentCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]),
                    Constants.REQUEST_LOCATION_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    private BreedDataModel getDefaultBreed() {
        BreedDataModel breedDataModel = new BreedDataModel();
        breedDataModel.setId("-1");
        breedDataModel.setName("Any");
        return breedDataModel;
    }


    /**
     * A non-empty list shows the panels, replaces the adapter contents and shows pet 0, the first
     * top card. An empty list hides the panels and shows a toast.
     */
    @Override
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> responseList) {
        responsData = responseList;
        if (responsData.size() > 0) {
            llActionBtnContainer.setVisibility(View.VISIBLE);
            rlPetInfoContainer.setVisibility(View.VISIBLE);
            llHeaderInfoContainer.setVisibility(View.VISIBLE);
            txtDefaultMsg.setVisibility(View.GONE);

            // The count goes in as text: 5 pets fills the adoption_subtitle format with "5".
            tvSubTitle.setText(String.format(getString(R.string.adoption_subtitle), responsData.size() + ""));
            adapter.clear();
            adapter.addAll(responsData);
            setPetInfo(responsData.get(0));
        } else {
            onNoCardsLeft();
            Toast.makeText(activity, "We did not find any adoptable pet near you.. please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the buttons and pet panels and shows the default message, whose tap opens the filter
     * screen. It is used both for an empty result and when the last card is swiped.
     */
    public void onNoCardsLeft() {
        llActionBtnContainer.setVisibility(View.GONE);
        rlPetInfoContainer.setVisibility(View.GONE);
        llHeaderInfoContainer.setVisibility(View.GONE);
        txtDefaultMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first permission and result are checked; 0 is PackageManager.PERMISSION_GRANTED. A
     * grant restarts the location flow, and a denial does nothing further here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQUEST_LOCATION_PERMISSION:
                if (permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == 0) {
                    connectLocationClient();
                }
                break;
        }
    }

    @Override
    public void onPetNotFound(String msg) {
    }

    @Override
    public void onPetForAdoptionNotFound() {
        llActionBtnContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> sentResponse) {

    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> receivedResponse) {

    }


    @Override
    public void getBreeds() {

    }

    @Override
    public void setTitle() {

    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void hideProgress() {
        // Both progress methods use the shared Loading instance for the current activity.
        Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void onFailure(String error) {
    }

    @Override
    public void onAnimTypeFetched(List<AnimTypeModel> animTypeList) {
    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {
    }

    @Override
    public void onAddPetSuccess(String message) {
    }

    @Override
    public void onAddPetFailure(String message) {
    }

    @Override
    public void onCurrentLocation(double lat, double lang) {
    }

    @Override
    public void onErrorBreedFetch(BreedModel breedModel) {
    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel data) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel response) {

    }

    @Override
    public void onPetPicsFetched(AdoptPetPicsResModel picModel) {

    }

    @Override
    public void onAdopterSaved(SaveAdopterModel response) {

    }


    @Override
    public void onCloseCaseSuccess(String response) {

    }

    @Override
    public void onAdoptionDocCreated(AdoptionDocModel response) {

    }

    @Override
    public void onAdoptionDocFailed(String response) {

    }

    @Override
    public void onAdptStatusUpdate(String response) {

    }

    @Override
    public void onAdptionRequestSuccess(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The pet is passed as the dialog payload so the positive answer gets it back in
     * onPositiveClicked(int, Object).
     */
    public void requestCallBack(PetForAdoptionModel.AdoptableResponse adoptableResponse) {
        viewHelper.showDialog(activity, this, "Request callback", "Do you want to request callback from " + adoptableResponse.getFirstName() + " to adop " + adoptableResponse.getPetName(), "Yes", "Later", true, UiConstants.REQUEST_CALL_BACK, adoptableResponse);
    }

    @Override
    public void onPositiveClicked(int requestCode) {
        switch (requestCode) {
            case UiConstants.ALERT_LOCATION_PERMISSION:
                // This dialog asks for fine location. The grant is handled under
                // Constants.REQUEST_LOCATION_PERMISSION.
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                requestLocationPermission(listPermissionsNeeded);
                break;
            case UiConstants.ALERT_ENABLE_GPS:
                // Set before leaving, so onResume knows to retry when the user comes back from
                // settings.
                locationSettingCalled = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
        }
    }

    @Override
    public void onNegativeClicked(int requestCode) {
        // Refusing either prompt still loads pets, using whatever strLocation already holds.
        switch (requestCode) {
            case UiConstants.ALERT_LOCATION_PERMISSION:
                getPetForAdoption();
                break;
            case UiConstants.ALERT_ENABLE_GPS:
                getPetForAdoption();
                break;
        }
    }

    @Override
    public void onNegativeClicked(int requestCode, Object object) {

    }

    @Override
    public void onPositiveClicked(int requestCode, Object object) {
        // REQUEST_CALL_BACK is the callback dialog from requestCallBack. Its payload is the pet
        // that was swiped right, and the request is sent with that pet's owner id and pet id.
        if (requestCode == UiConstants.REQUEST_CALL_BACK) {
            PetForAdoptionModel.AdoptableResponse adoptableResponse = (PetForAdoptionModel.AdoptableResponse) object;
            if (adoptableResponse != null) {
                presenter.requestPetAdoption(adoptableResponse.getUserId(), adoptableResponse.getId());
            }
        }
    }

    @Override
    public void onApplyFilter(HashMap<String, String> params) {
        filterParams = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            filterParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        getPetForAdoption();
    }

    @Override
    public void onClearFilter(HashMap<String, String> params) {
        filterParams = "";
        getPetForAdoption();
    }


}
