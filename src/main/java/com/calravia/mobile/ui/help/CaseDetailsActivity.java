/*
 * Shows one case fetched by id: its details, photo, map marker and street address, with actions to
 * accept, rebroadcast, share, navigate to it or open its chat. onCreate binds the views, reads the
 * case id from the intent and asks the presenter for the details. Until the reply arrives, a
 * shimmer runs and the bottom sheet stays hidden, while the map loads separately. onSuccess fills
 * the sheet, sets which actions are visible from the assignee and the user role, places the marker
 * if the map is ready, starts an address lookup and expands the sheet. An accepted case is updated
 * in place by caseAccepted, and a rebroadcast is confirmed through a dialog before the presenter
 * is called.
 */
package com.calravia.mobile.ui.help;

import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.MyCasesModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.MyCasesPresenter;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.LocationUtils;
import com.calravia.mobile.utils.SharingUtils;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.CaseView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseDetailsActivity extends BaseActivity implements CaseView, View.OnClickListener, OnMapReadyCallback, GetLocationAsync.UpdateAddressListner, AlertDialogClickListner {

    private String TAG = CaseDetailsActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.shimmer_case_details)
    ShimmerFrameLayout shimmerCaseDetails;
    @BindView(R.id.iv_case_pic)
    ImageView ivCasePic;
    @BindView(R.id.cv_chat)
    CardView cvChat;
    @BindView(R.id.cv_share_case)
    CardView cvShareCase;
    @BindView(R.id.fab_start_navigation)
    FloatingActionButton fabStartNavigation;
    @BindView(R.id.txt_case_id)
    TextView txtCaseId;
    @BindView(R.id.txt_case_date)
    TextView txtCaseDate;
    @BindView(R.id.txt_mobile_num)
    TextView txtMobileNum;
    @BindView(R.id.txt_lable_assigne)
    TextView txtLableAssigne;
    @BindView(R.id.txt_assignee_value)
    TextView txtAssigneeValue;

    @BindView(R.id.txt_issue_lable)
    TextView txtIssueLable;
    @BindView(R.id.txt_issue_value)
    TextView txtIssueValue;
    @BindView(R.id.txt_lable_location)
    TextView txtLableLocation;
    @BindView(R.id.txt_location_value)
    TextView txtLocationValue;
    @BindView(R.id.txt_lable_comment)
    TextView txtLableComment;
    @BindView(R.id.txt_comment_value)
    TextView txtCommentValue;
    @BindView(R.id.btn_accept)
    Button btnAccept;
    @BindView(R.id.btn_reject)
    Button btnReject;
    @BindView(R.id.txt_btn_rebroadcast)
    TextView txtBtnRebroadcast;
    @BindView(R.id.txt_urgency)
    TextView txtUrgency;
    @BindView(R.id.ll_btn_container)
    LinearLayout llButtonContainer;

    /**
     * The bottom sheet starts hidden and is expanded once the case details arrive.
     */
    BottomSheetBehavior behavior;
    MapStyleOptions style;
    MyCasesPresenter presenter;
    ViewHelpers viewHelper;

    MapFragment mapFragment;
    /**
     * Stays null until onMapReady runs.
     */
    GoogleMap mMap;

    /**
     * Set from the intent in handleIntent, again on every new intent. The accept and rebroadcast
     * requests use it.
     */
    String caseId;
    /** The case the last detail response showed; the chat card reads its assignee. */
    MyCasesModel caseData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        ButterKnife.bind(this);

        // The presenter must exist before handleIntent, which uses it to request the details.
        presenter = new MyCasesPresenter(this);
        viewHelper = new ViewHelpers();

        handleIntent(getIntent());

        tvTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtCaseId.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtCaseDate.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtLableAssigne.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtAssigneeValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtMobileNum.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));

        txtIssueLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtIssueValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtLableLocation.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtLocationValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtLableComment.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));
        txtCommentValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        btnAccept.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        btnReject.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtUrgency.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this));
        txtBtnRebroadcast.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));

        txtBtnRebroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog id ALERT_REBROADCAST is what routes a "Yes" click to the rebroadcast
                // branch of onPositiveClicked.
                viewHelper.showDialog(CaseDetailsActivity.this, CaseDetailsActivity.this,
                        getString(R.string.title_rebroad), getString(R.string.msg_rebroadcast),
                        "Yes", "No", true, UiConstants.ALERT_REBROADCAST);
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request body holds the current user id, status "1" and the case id. If a put
                // throws, the error is only printed and no request is sent.
                JSONObject caseObj = new JSONObject();
                try {
                    caseObj.put("UserId", AppPreferences.getInstance().getUserId());
                    caseObj.put("Status", "1");
                    caseObj.put("CaseId", caseId);
                    presenter.acceptCase(caseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reject only closes the screen and sends no request.
                finish();
            }
        });

        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls BaseActivity's onBackPressed directly, so any override of it in this class
                // is skipped.
                CaseDetailsActivity.super.onBackPressed();
            }
        });

        // The share card stays hidden until onSuccess has the data the link is built from.
        cvShareCase.setVisibility(View.GONE);

        // getMapAsync later delivers the map to onMapReady.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_rescue_case);
        mapFragment.getMapAsync(this);

        // The View with the BottomSheetBehavior
        View bottomSheet = findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                //showing the different states
                if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    fabStartNavigation.hide();
                } else if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    fabStartNavigation.show();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        behavior.setHideable(true);

        //adjusting peek height
        behavior.setPeekHeight(300);

        //hides the bottom sheet; only a hideable sheet takes the hidden state, and the user cannot
        //hide it afterwards
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior.setHideable(false);

        // The shimmer runs until onSuccess stops it. After a failed request it keeps running.
        shimmerCaseDetails.startShimmerAnimation();

        // The button appears only when the sheet callback sees STATE_EXPANDED.
        fabStartNavigation.hide();

        // The style is applied to the map in onMapReady.
        style = MapStyleOptions.loadRawResourceStyle(this, R.raw.my_map_style);


    }

    /**
     * Precondition: the intent has extras with a "caseId" string. If the extras are null,
     * getString throws. A new intent re-requests the details for its case, and the old values stay
     * on screen until the reply arrives.
     */
    void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        caseId = extras.getString("caseId");
        presenter.getCaseDetail(caseId, AppPreferences.getInstance().getUserId());
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCasePosted(CreateCaseResponseModel model) {

    }

    @Override
    public void onSuccess(CaseDetailModel caseDetailModel) {
        // caseData and data are the same object, so the assignee that caseAccepted sets on
        // caseData is what the chat card listener reads later.
        MyCasesModel data = caseDetailModel.getResponse();
        caseData = data;

        fabStartNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination is passed as "latitude,longitude", for example "12.9,77.6".
                LocationUtils.startNavigation(CaseDetailsActivity.this,
                        data.getLatitude() + "," + data.getLongitude());
            }
        });

        txtCaseId.setText(String.format(getString(R.string.str_case_id), data.getId()));
        // The date field must be a millisecond count in text; anything else makes parseLong throw
        // NumberFormatException.
        txtCaseDate.setText(TimeUtils.getDDMMMYY12HrsDate(this, Long.parseLong(data.getDateTime())));
        txtCommentValue.setText(data.getComment());
        txtUrgency.setText(data.getUrgency());
        txtIssueValue.setText(data.getIssue());

        // A null or empty assignee id both count as unassigned.
        final boolean hasAssignee = !TextUtils.isEmpty(data.getAssigneeId());

        llButtonContainer.setVisibility(hasAssignee ? View.GONE : View.VISIBLE);
        // This setting is replaced by the role-based visibility set below.
        cvChat.setVisibility(hasAssignee ? View.VISIBLE : View.GONE);

        CaseDetailsActivity activity = this;
        // The extra keys match the argument keys ChatFragment reads.
        cvChat.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("case_id", data.getId());
            intent.putExtra("assignee_id", data.getAssigneeId());
            intent.putExtra("sender_id", data.getCreaterId());
            intent.putExtra("sender_name", data.getCreaterName());
            activity.startActivity(intent);
        });

        // With role "0", the viewer sees who accepted the case. If nobody has, reject is hidden
        // and rebroadcast is offered. Roles "1" and "2" see the creator's name and number. Any
        // other role leaves these labels as they are. A null role throws.
        if (data.getUserrole().equals("0")) {
            if (hasAssignee) {
                txtLableAssigne.setText(R.string.str_lable_acceptedby);
                txtAssigneeValue.setText(data.getAssigneeName());
                txtMobileNum.setText(data.getAssigneeMobileNumber());
            } else {
                txtAssigneeValue.setText("Not Assigned");
                btnReject.setVisibility(View.GONE);
                txtBtnRebroadcast.setVisibility(View.VISIBLE);
            }
        } else if (data.getUserrole().equals("1") || data.getUserrole().equals("2")) {
            txtLableAssigne.setText(R.string.str_lable_createdby);
            txtAssigneeValue.setText(data.getCreaterName());
            txtMobileNum.setText(data.getCreaterMob());
        }
        // The final chat visibility depends only on the role. For example, role "2" hides chat
        // even when the case has an assignee.
        cvChat.setVisibility(
                (data.getUserrole().equals("0") || data.getUserrole().equals("1"))
                ? View.VISIBLE : View.GONE);

        if(hasAssignee && data.getUserrole().equals("2")) {
            Toast.makeText(this, "This case has been accepted by other animal lover",
                    Toast.LENGTH_LONG).show();
        }

        // Both coordinates must parse as doubles, or this throws NumberFormatException.
        LatLng position = new LatLng(
                Double.parseDouble(data.getLatitude()),
                Double.parseDouble(data.getLongitude()));

        // The lookup runs off the main thread and reports back through this activity's
        // updateAddress methods. Only the String overload shows text.
        GetLocationAsync task = new GetLocationAsync(this, this, position.latitude, position.longitude);
        task.execute();

        Picasso.with(this).load(data.getImageUrl()).into(ivCasePic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from API 21, hence the version check.
            ivCasePic.setTransitionName("feedImgTransition");
        }
        ivCasePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The marker and camera are set only if onMapReady has already run when the details
        // arrive. Otherwise this reply places no marker.
        if (mMap != null) {

            mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(data.getComment()));

            mMap.getUiSettings().setZoomControlsEnabled(false);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(15).build();
            // The camera centres on the case at zoom 15, then scrolls 300 pixels down, so the
            // marker appears 300 pixels above the screen centre.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
            mMap.animateCamera(CameraUpdateFactory.scrollBy(0, 300));
        }

        cvShareCase.setVisibility(View.VISIBLE);
        cvShareCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicLinkUtils dynamicLinkUtils = new DynamicLinkUtils.Builder(CaseDetailsActivity.this)
                        .setListner(new DynamicLinkUtils.OnCreateLinkListner() {
                            @Override
                            public void onLinkCreated(String url) {
                                SharingUtils.shareAppAction(CaseDetailsActivity.this, url);
                            }

                            @Override
                            public void onLinkError(String NotificationUrl) {
                                Log.i(TAG, NotificationUrl);
                            }
                        })
                        .build();
                // The link arrives on the listener above: a created link opens the share action,
                // and an error is only logged.
                dynamicLinkUtils.createCaseLink(data, "android_app", "dynamic_link", "in_app");
            }
        });

        // Expanding fires the sheet callback, which shows the navigation button. The shimmer then
        // stops.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shimmerCaseDetails.stopShimmerAnimation();

    }

    @Override
    public void onSuccess(SimpleResponseModel model) {

    }

    @Override
    public void onFailure(String msg, int from) {
        // Every presenter failure only shows its message. The sheet stays as it was, and after a
        // failed details request it stays hidden.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(this).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(this).hide();
    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel model) {

    }

    /**
     * Switches to the assigned state without reloading: chat is shown, and accept, reject and
     * rebroadcast are hidden. The user who accepted becomes the case's assignee, whom the chat
     * card opens the chat with.
     */
    @Override
    public void caseAccepted(CaseRespondModel model) {
        Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
        // Because caseData is the object the chat listener captured, chat now opens with the
        // current user as assignee. This needs the details to have arrived first, or caseData is
        // null.
        caseData.setAssigneeId(AppPreferences.getInstance().getUserId());
        cvChat.setVisibility(View.VISIBLE);
        llButtonContainer.setVisibility(View.GONE);
        txtBtnRebroadcast.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        mMap.setMapStyle(style);
        // Zoom controls are enabled here. If the details arrive after this, onSuccess turns them
        // off again.
        mMap.getUiSettings().setZoomControlsEnabled(true);
    }


    @Override
    protected void backStackChangeListner(int backStackEntryCount) {

    }

    @Override
    public void showBottomNav(boolean show) {

    }

    @Override
    public void updateAddress(String address) {
        txtLocationValue.setText(address);
        // Selecting the TextView lets a marquee-style label scroll long addresses.
        txtLocationValue.setSelected(true);
    }

    @Override
    public void updateAddress(Address address) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPositiveClicked(int dialogId) {
        // Only the rebroadcast dialog leads to a rebroadcast request.
        if(dialogId == UiConstants.ALERT_REBROADCAST) {
            // The rebroadcast request uses the case id taken from the intent.
            presenter.reBroadcastCase(caseId);
        }
    }

    @Override
    public void onNegativeClicked(int dialogId) {

    }

    @Override
    public void onPositiveClicked(int dialogId, Object data) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Object data) {

    }
}
