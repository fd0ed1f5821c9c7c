/*
 * Each form builds its case in three parts. A photo is picked, cropped, shown and uploaded, and
 * the upload gives imageUrl. A location is found after the permission check, or later picked on
 * the map, and it sets latitude, longitude, isLocated and the geocoded address. The text fields
 * and spinners are read only when the case is posted. postCase checks these parts in order before
 * sending one JSON object through CreateCasePresenter, whose answers come back through the
 * CaseView callbacks.
 */
package com.calravia.mobile.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.CreateCasePresenter;
import com.calravia.mobile.ui.help.PostCaseAutoResponderDialog;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.CaseView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a rescue case: a cropped and uploaded photo, the device location, the issue, urgency,
 * landmark and description. Posting it shows PostCaseAutoResponderDialog, whose dismissal calls
 * removeFragment. One instance serves every caller until it is destroyed; the next caller gets a
 * new, empty form. Tapping the address opens SelectLocationFrg, whose place becomes the case's.
 */
public class PostResqueAlertFragment extends BaseFragment implements CaseView,
        ImageEditFragment.OnImgCroppedListner, GetLocationAsync.UpdateAddressListner, AlertDialogClickListner {

    /**
     * Request codes that tell the image-picker result and the location-permission result apart in
     * their callbacks.
     */
    private static final int REQUEST_PICK_IMAGE = 110;
    private static final int REQUEST_LOCATION = 101;
    /**
     * The single shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static PostResqueAlertFragment instance;

    @BindView(R.id.progressBar_location)
    ProgressBar progressBarGetLocation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.cb_add_location)
    TextView chkAddLocation;
    @BindView(R.id.txt_issue_lable)
    TextView txtIssueLable;
    @BindView(R.id.img_issue_spinner)
    ImageView imgIssueSpinner;
    @BindView(R.id.tv_lable_urgency)
    TextView tvLableUrgency;
    @BindView(R.id.txt_landmark_lable)
    TextView txtLandmarkLable;
    @BindView(R.id.et_landmark)
    EditText etLandmark;
    @BindView(R.id.cb_share_contact)
    CheckBox cbShareContact;
    @BindView(R.id.et_case_desc)
    EditText etComment;
    @BindView(R.id.btn_v2_createcase)
    Button btn_v2Createcase;

    ImageView ivCasePic;
    Spinner spnrIssue;
    Spinner spnrUrgency;

    CreateCasePresenter presenter;
    ViewHelpers viewHelper;
    /**
     * imageUrl stays null until an upload succeeds. address stays empty until geocoding or the
     * picker fills it.
     */
    String imageUrl;
    String address = "";
    double latitude, longitude;
    /**
     * True once a fix has been received; it gates both the map picker and posting.
     */
    boolean isLocated;
    /**
     * picker is set when the map opens and then stays set, which makes onCurrentLocation ignore
     * later fixes. pickerMap is set only from the map being ready until onResume takes its place.
     */
    SelectLocationFrg picker;
    GoogleMap pickerMap;

    public static PostResqueAlertFragment getInstance() {
        if (instance == null) {
            instance = new PostResqueAlertFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, so the presenter and helpers outlive rebuilt views.
        presenter = new CreateCasePresenter(this);
        viewHelper = new ViewHelpers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_resque_alert, container, false);
        // Binding has to come before anything below touches the annotated views.
        ButterKnife.bind(this, view);
        ivCasePic = (ImageView) view.findViewById(R.id.iv_case_pic);
        spnrIssue = (Spinner) view.findViewById(R.id.spnr_issue);
        spnrUrgency = (Spinner) view.findViewById(R.id.spnr_urgency);
        // A new form each time the screen is built: no photo, and the location is found again.
        imageUrl = null;
        isLocated = false;

        // Setting the fonts depends on getActivity, so this step needs the fragment to be
        // attached.
        txtTitle.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtIssueLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvLableUrgency.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtLandmarkLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        chkAddLocation.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        ivCasePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        imgIssueSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image only opens the issue spinner's dropdown.
                spnrIssue.performClick();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no bottom-bar item is selected after leaving.
                removeFragment(0);
            }
        });
        View.OnClickListener pickPlace = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a fix there is no place to centre the map on, so taps on the address do
                // nothing.
                if (isLocated) {
                    openPicker();
                }
            }
        };
        chkAddLocation.setOnClickListener(pickPlace);
        ivLocation.setOnClickListener(pickPlace);
        btn_v2Createcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCase();
            }
        });

        // Without the permission, the request is made here and findLocation runs later from
        // onRequestPermissionsResult.
        if (checkFineLocationPermission()) {
            findLocation();
        }
        return view;
    }

    /**
     * Opens the map picker over the form, centred on the place found so far.
     */
    private void openPicker() {
        picker = SelectLocationFrg.newInstance();
        // The picker is added over this form, and the form comes back to onResume when the picker
        // is removed.
        addFragment(picker);
        // Runs the pending add now, so the picker's view is built before its mapView is used.
        getFragmentManager().executePendingTransactions();
        picker.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                pickerMap = map;
                // Centres the picker on the current coordinates, passed as "lat,lng" text such as
                // "12.5,77.6".
                picker.updateLocation(latitude + "," + longitude);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the picker: the place it shows becomes the case's location.
        if (pickerMap != null && !picker.isAdded()) {
            LatLng place = pickerMap.getCameraPosition().target;
            latitude = place.latitude;
            longitude = place.longitude;
            // The picker's address replaces the geocoded one and is shown in the address view.
            updateAddress(picker.getServiceAddress());
            pickerMap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance held in the static field clears it, so destroying an older fragment
        // cannot drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    private void postCase() {
        // The checks run in order: photo, then location, then description. The first one missing
        // shows its toast, and nothing is sent.
        String comment = etComment.getText().toString().trim();
        // imageUrl is set only after the upload succeeds, so a photo still uploading also stops
        // the post here.
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(getActivity(), "Please add a photo of the animal.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLocated) {
            Toast.makeText(getActivity(), "Please wait until your location is found.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(getActivity(), "Please describe the case.", Toast.LENGTH_SHORT).show();
            return;
        }
        String landmark = etLandmark.getText().toString().trim();
        JSONObject caseObj = new JSONObject();
        try {
            caseObj.put("UserId", AppPreferences.getInstance().getUserId());
            caseObj.put("Comment", comment);
            caseObj.put("ImageUrl", imageUrl);
            // Coordinates are sent as strings, for example "12.5", not as JSON numbers.
            caseObj.put("Latitude", String.valueOf(latitude));
            caseObj.put("Longitude", String.valueOf(longitude));
            // A typed landmark takes priority; otherwise the geocoded or picked address is sent.
            caseObj.put("Location", TextUtils.isEmpty(landmark) ? address : landmark);
            caseObj.put("issue", spnrIssue.getSelectedItem().toString());
            caseObj.put("urgency", spnrUrgency.getSelectedItem().toString());
            // The checkbox is sent as the text "1" or "0".
            caseObj.put("ShareContact", cbShareContact.isChecked() ? "1" : "0");
            // The result comes back through onCasePosted or onFailure, with showProgress and
            // hideProgress around the call.
            presenter.createCase(caseObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes this screen off the stack once the case is posted; a non-zero menuItemId then selects
     * that bottom-bar item.
     */
    public void removeFragment(int menuItemId) {
        // A call made after the fragment has left its activity does nothing.
        if (!isAdded()) {
            return;
        }
        HomeActivity homeActivity = (HomeActivity) getActivity();
        // The back press pops this screen; after that, a non-zero item id selects its bottom-bar
        // item.
        homeActivity.onBackPressed();
        if (menuItemId != 0) {
            homeActivity.selectBottomMenu(menuItemId);
        }
    }

    private void findLocation() {
        // The spinner replaces the location icon until onCurrentLocation swaps them back.
        progressBarGetLocation.setVisibility(View.VISIBLE);
        ivLocation.setVisibility(View.GONE);
        getCurrentLocation();
    }

    private boolean checkFineLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Returns false right away; the answer comes back with REQUEST_LOCATION.
            FragmentCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // An empty grantResults means the request was cancelled, and that is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findLocation();
            } else {
                // The dialog's "Yes" leads to onPositiveClicked, which checks again and asks for
                // the permission again if it is still missing.
                viewHelper.showDialog(getActivity(), this, getString(R.string.title_createcase_permission_request),
                        getString(R.string.msg_createcase_permission_request),
                        "Yes", "No", true, UiConstants.ALERT_CREATECASE_LOCATION_PERMISSION);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content URI opens the crop screen.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The URI goes to ImageEditFragment as text, together with this class's simple name
            // and false.
            addFragment(ImageEditFragment.newInstance(data.getData().toString(),
                    PostResqueAlertFragment.class.getSimpleName(), false));
        }
    }

    @Override
    public void onImageCropped(Bitmap croppedImg) {
        // The cropped image is shown at once, but posting waits for onImageUploaded to set
        // imageUrl.
        ivCasePic.setImageBitmap(croppedImg);
        presenter.uploadImage(croppedImg);
    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {
        imageUrl = imageUploadResponseModel.getResponse().getImageurl();
    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {
        // A place picked on the map stays the case's location.
        if (picker != null) {
            // Once the picker has been opened, a later fix does not replace the chosen place.
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
        isLocated = true;
        progressBarGetLocation.setVisibility(View.GONE);
        ivLocation.setVisibility(View.VISIBLE);
        // Reverse geocoding fills the address later through updateAddress; until then it stays as
        // before.
        new GetLocationAsync(getActivity(), this, latitude, longitude).execute();
    }

    @Override
    public void updateAddress(String address) {
        // The stored address is the fallback for "Location" when no landmark is typed.
        this.address = address;
        chkAddLocation.setText(address);
    }

    @Override
    public void updateAddress(Address address) {

    }

    @Override
    public void onCasePosted(CreateCaseResponseModel createCaseResponseModel) {
        // Dismissing this dialog leads to removeFragment.
        showDialogFragment(PostCaseAutoResponderDialog.newInstance(createCaseResponseModel));
    }

    @Override
    public void onFailure(String msg, int code) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Loading is shared through getInstance, so hideProgress hides the same one.
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void onSuccess(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onSuccess(CaseDetailModel caseDetailModel) {

    }

    @Override
    public void caseAccepted(CaseRespondModel msg) {

    }

    @Override
    public void onPositiveClicked(int dialogId) {
        // Only the location-permission dialog is handled; if the permission is still missing, it
        // is requested again and the location is found later.
        if (dialogId == UiConstants.ALERT_CREATECASE_LOCATION_PERMISSION && checkFineLocationPermission()) {
            findLocation();
        }
    }

    @Override
    public void onNegativeClicked(int dialogId) {

    }

    @Override
    public void onPositiveClicked(int dialogId, Object parms) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Object param) {

    }

    @Override
    public int getTitle() {
        return R.string.frg_create_case;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }
}
