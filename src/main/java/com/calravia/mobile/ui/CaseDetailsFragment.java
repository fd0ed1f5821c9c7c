/*
 * Displays one case fetched by id. onCreate asks MyCasesPresenter for the case detail, and results
 * come back through the CaseView callbacks, mainly onSuccess(CaseDetailModel). That callback fills
 * the text views, sets the button and chat visibility from the assignment state, starts a
 * background address lookup and sets up the map. Coordinates parsed in onSuccess are kept in lat
 * and lng for onMapReady. The creator and assignee ids are saved last for the chat button.
 * Accepting the case sends a request, and caseAccepted then replaces this screen with a fresh
 * instance that has no buttons.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.MyCasesModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.MyCasesPresenter;
import com.calravia.mobile.ui.chat.ChatFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.views.CaseView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one case fetched by id. The showButtons argument only sets which controls are visible at
 * first; onSuccess resets them from the case's assignment state.
 */
public class CaseDetailsFragment extends BaseFragment implements CaseView, View.OnClickListener, OnMapReadyCallback, GetLocationAsync.UpdateAddressListner {

    public ImageView iv_caseImg;
    public TextView date;
    public TextView id;
    public TextView tv_assignee;
    public TextView tv_reportedBy;
    public TextView comments;
    public TextView onMap;
    public TextView txtAddress;
    /**
     * These stay 0 until onSuccess parses the case's coordinates; onMapReady reads them when it
     * places the marker.
     */
    double lat = 0;
    double lng = 0;
    String caseID;
    ImageView iv_fullScreen;
    HomeActivity homeActivity;
    View btnLayout;
    MyCasesPresenter presenter;
    FloatingActionButton fab_chat;
    boolean showButtons;
    Button btnAccept, btnReject;
    LinearLayout ll_caseReporterContainer;
    private GoogleMap mMap;
    /**
     * Copied from the case at the end of onSuccess and handed to ChatFragment; before the details
     * arrive both are null.
     */
    String createrId,assigneeId;

    MapView map;
    private static String TAG = "CaseDetailsFragment";

    /**
     * The int id is stored as a string, so 42 becomes "42"; caseAccepted parses it back with
     * Integer.parseInt when it reopens the screen.
     */
    public static CaseDetailsFragment newInstance(final int caseID, final boolean showButtons) {
        CaseDetailsFragment fragment = new CaseDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("flag", showButtons);
        args.putString("caseId", caseID + "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads set homeActivity, so it is set on old and new API levels alike;
        // the cast requires the host to be a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, " CaseDetailsFragment onCreate called");
        presenter = new MyCasesPresenter(this);
        if (getArguments() != null) {
            this.caseID = this.getArguments().getString("caseId");
            showButtons = this.getArguments().getBoolean("flag");
            // The request starts before any view exists, and onSuccess writes to the views bound
            // in onCreateView, so it relies on the result arriving after the view is created.
            presenter.getCaseDetail(caseID, AppPreferences.getInstance().getUserId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_case_details, container, false);
        map = (MapView) v.findViewById(R.id.mapImageView);
        btnLayout = v.findViewById(R.id.layout_btn);
        date = (TextView) v.findViewById(R.id.txt_date_time);
        tv_assignee = (TextView) v.findViewById(R.id.txt_assignee);
        id = (TextView) v.findViewById(R.id.txt_id);
        comments = (TextView) v.findViewById(R.id.txt_comment);
        txtAddress = (TextView) v.findViewById(R.id.txt_location);
        iv_caseImg = (ImageView) v.findViewById(R.id.case_img);
        iv_fullScreen = (ImageView) v.findViewById(R.id.img_remove_pic);

        ll_caseReporterContainer=v.findViewById(R.id.ll_case_reporter_container);
        tv_reportedBy=v.findViewById(R.id.txt_reported_by);
        btnAccept = (Button) v.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(this);
        fab_chat = (FloatingActionButton) v.findViewById(R.id.fab_chat);
        fab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the ids that onSuccess saved, so the chat opens for this case's creator
                // and assignee.
                addFragment(ChatFragment.newInstance(caseID,createrId,assigneeId,"new Case"));
            }
        });
        // When showButtons is true, accept/reject are shown and chat is hidden. The detail
        // response overrides this through toggleAssigned or showReBroadcast.
        if (showButtons) {
            btnLayout.setVisibility(View.VISIBLE);
            fab_chat.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }
        btnReject = (Button) v.findViewById(R.id.btn_reject);
        btnReject.setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView receives resume, pause and destroy from this fragment's lifecycle, because
        // it does not track it by itself.
        map.onResume();
    }

    @Override
    public void onPause() {
        map.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        map.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void setTitle() {

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return R.string.frg_case_details;
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(homeActivity).hide();
    }


    @Override
    public void showProgress() {
        Loading.getInstance(homeActivity).show();
    }

    @Override
    public void onSuccess(SimpleResponseModel simpleResponseModel) {
        Toast.makeText(homeActivity, simpleResponseModel.getMessage(), Toast.LENGTH_LONG).show();
        // Finishes the current HomeActivity and starts a new one, which rebuilds the home screen
        // from scratch.
        homeActivity.finish();
        startActivity(new Intent(homeActivity, HomeActivity.class));
    }
    /**
     * An assigned case shows the chat button and hides accept/reject; an unassigned case shows the
     * reverse.
     */
    void toggleAssigned(boolean isAssigned){
        if(isAssigned){
            fab_chat.show();
            btnLayout.setVisibility(View.GONE);
        }else {
            fab_chat.hide();
            btnLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Used when the case has no assignee and the current user created it: both controls are
     * hidden, and the assignee line becomes a link that calls presenter.reBroadcastCase with this
     * id.
     */
    void showReBroadcast(final String caseId){
        fab_chat.hide();
        btnLayout.setVisibility(View.GONE);
        SpannableString spannableString = new SpannableString(getString(R.string.str_rebroadcast));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {

                presenter.reBroadcastCase(caseId);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link span underlined and in the light green colour instead of the
                // default link style.
                ds.setColor(getResources().getColor(R.color.colorPrimaryLightGreen));
                ds.setUnderlineText(true);

            }
        };

        // The span runs from the first "click" to the end of the first "here", since 4 is the
        // length of "here"; for example, with "click" at index 3 and "here" at index 9 it covers 3
        // to 13.
        spannableString.setSpan(
                clickableSpan,spannableString.toString().indexOf("click"),
                spannableString.toString().indexOf("here")+4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_assignee.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        tv_assignee.setMovementMethod(LinkMovementMethod.getInstance());

    }
    @Override
    public void onSuccess(final CaseDetailModel caseDetailModel) {
        final MyCasesModel result = caseDetailModel.getResponse();
        id.setText(result.getId());
        // dateTime holds epoch time as a string; Long.parseLong throws NumberFormatException if
        // the value is not a plain number.
        date.setText(TimeUtils.getDDMMMYY12HrsDate(getActivity(), Long.parseLong(result.getDateTime())));
        comments.setText(result.getComment());
        // There are three cases: with an assignee, the name and mobile are shown with chat;
        // unassigned and created by this user, re-broadcast is offered; unassigned and created by
        // someone else, the text reads "Not Assigned" and accept/reject are shown.
        if(!TextUtils.isEmpty(result.getAssigneeId())){
            tv_assignee.setText(result.getAssigneeName()+" ("+result.getAssigneeMobileNumber()+")");
            toggleAssigned(true);
        }else{
            if(result.getCreaterId().equals(AppPreferences.getInstance().getUserId())){
                //show re-broadcast case to this guy
                showReBroadcast(result.getId());
            }else{
                tv_assignee.setText("Not Assigned");
                toggleAssigned(false);
            }
        }

        // The "reported by" row is hidden when the current user is the creator, since it would
        // only name themselves.
        if(result.getCreaterId().equalsIgnoreCase(AppPreferences.getInstance().getUserId())){
            ll_caseReporterContainer.setVisibility(View.GONE);
        }else{
            ll_caseReporterContainer.setVisibility(View.VISIBLE);
        }
        // A creator mobile of "555" gives " (555) " after the name; an empty or null mobile adds
        // nothing.
        String mobNum=!TextUtils.isEmpty(result.getCreaterMob())?" ("+result.getCreaterMob()+") ":"";

        tv_reportedBy.setText(result.getCreaterName()+mobNum);

        // The address lookup runs in the background and reports back through
        // updateAddress(String). A case without both coordinates has no address to look up.
        if (!TextUtils.isEmpty(result.getLatitude()) && !TextUtils.isEmpty(result.getLongitude()))
            new GetLocationAsync(homeActivity, CaseDetailsFragment.this, Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude())).execute();

        // Picasso loads the image in the background, so iv_caseImg may hold no bitmap for a while
        // after this call.
        Picasso.with(homeActivity).load(result.getImageUrl()).into(iv_caseImg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            iv_caseImg.setTransitionName("feedImgTransition");
        iv_fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hands over both the bitmap already displayed and its URL. Before the image has
                // loaded there is no bitmap, and the full view loads the URL alone.
                addFragment(FullImageFragment.newInstance("", "", "", iv_caseImg.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv_caseImg.getDrawable()).getBitmap() : null, result.getImageUrl()));
            }
        });

        // The coordinates are parsed again here; a case without both values leaves lat and lng at
        // 0 and never starts the map.
        if (!TextUtils.isEmpty(result.getLatitude()) && !TextUtils.isEmpty(result.getLongitude())) {
            lat = Double.parseDouble(result.getLatitude());
            lng = Double.parseDouble(result.getLongitude());
            // MapView requires onCreate before getMapAsync. A null bundle means there is no saved
            // map state. The screen is already resumed when the details arrive; onPause, onResume
            // and onDestroyView forward the later lifecycle calls.
            map.onCreate(null);
            map.onResume();
            map.getMapAsync(this);
        }

        // These are set only after every other step, so a parse failure earlier in this method
        // leaves them unset.
        createrId=result.getCreaterId();
        assigneeId=result.getAssigneeId();
    }

    @Override
    public void onFailure(final String msg, final int code) {
        Toast.makeText(homeActivity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCasePosted(CreateCaseResponseModel result) {

    }

    /**
     * Reopens this screen with showButtons false, so the case reloads without the accept/reject
     * buttons.
     */
    @Override
    public void caseAccepted(CaseRespondModel caseRespondModel) {
        Toast.makeText(homeActivity, caseRespondModel.getMessage(), Toast.LENGTH_LONG).show();
        // Pops this screen first, then adds the new instance, so the back stack holds one copy of
        // the case.
        removeTopfragment();
        homeActivity.addFragment(newInstance(Integer.parseInt(caseID),false));
    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_accept:
                // Builds a body such as {"UserId": "...", "Status": "1", "CaseId": "42"}; Status
                // is sent as the string "1", not as a number.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("UserId", AppPreferences.getInstance().getUserId());
                    jsonObject.put("Status", "1");
                    jsonObject.put("CaseId", caseID);
                    presenter.acceptCase(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_reject:

                // Reject only closes this screen; no request is sent.
                removeTopfragment();

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // getMapAsync is only called after coordinates are parsed, so lat and lng hold the case
        // location by the time this runs.
        mMap = googleMap;
        // Add a marker at the case location and move the camera.
        LatLng location = new LatLng(lat, lng);
        mMap.addMarker(new MarkerOptions().position(location).title("Helloo.."));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void updateAddress(String address) {
        // Called back by GetLocationAsync with the address it resolved for the case coordinates.
        txtAddress.setText(address);
    }

    @Override
    public void updateAddress(Address address) {

    }
}
