/*
 * Shows one finished walk in an alert dialog: a route map, the walk name, start time, duration,
 * pace, distance and a round pet picture. newInstance puts the walk model into the fragment
 * arguments, onCreate reads it back, and onCreateDialog inflates the layout, binds the views with
 * ButterKnife and fills them from that model. The MapView's lifecycle is driven by hand: it is
 * created and resumed while the dialog is built and destroyed when the dialog is dismissed.
 * Pressing Close dismisses the dialog and also finishes the host activity.
 */
package com.calravia.mobile.ui.walker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.UserPetIconAdapter;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.models.WalkResponseDataModel;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UnitConversions;
import com.calravia.mobile.utils.ViewUtils;
import com.squareup.picasso.Picasso;

public class DialogWalkSummary extends BaseDialogFragment {
    private final String TAG = DialogWalkSummary.class.getSimpleName();
    /**
     * Public key under which newInstance stores the parcelable walk model; onCreate reads it back
     * with the same key.
     */
    public static final String ARG_DATA_OBJ = "dataObj";
    private static final String ARG_PARAM2 = "param2";

    Button btn_ok;
    UserPetIconAdapter petIconAdapter;
    Activity homeActivity;
    TextView tv_name,tv_dateTime,tv_contactNum,tv_petType;
    String selectedPetId="-1";
    double lat,lng;
    GoogleMap mMap;


    @BindView(R.id.iv_pet_pic)
    ImageView ivPetPic;
    /**
     * Keeps a reference to the host activity; the Context overload below stores the same value.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = getActivity();
    }

    /**
     * The walk being shown, set in onCreate from the arguments; onCreateDialog reads it with no
     * null check, so the dialog has to be made through newInstance with a non-null model.
     */
    private WalkResponseDataModel walkData;
    private String mParam2;

    @BindView(R.id.mapImageView)
    MapView mapView;

    @BindView(R.id.txt_walk_time)
    TextView txtWalkTime;
    @BindView(R.id.txt_walk_duration)
    TextView txtWalkDuration;
    @BindView(R.id.txt_walk_name)
    TextView txtWalkName;
    @BindView(R.id.txt_pace)
    TextView txtPace;
    @BindView(R.id.txt_walk_distance)
    TextView txtWalkDistnace;

    public DialogWalkSummary() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param walkData Value stored under {@link #ARG_DATA_OBJ}.
     * @param param2 Parameter 2.
     * @return A new instance of DialogWalkSummary.
     */
    public static DialogWalkSummary newInstance(WalkResponseDataModel walkData, String param2) {
        DialogWalkSummary fragment = new DialogWalkSummary();
        Bundle args = new Bundle();
        // Because the model sits in the arguments Bundle as a Parcelable, it is available again
        // when the fragment is recreated from those arguments.
        args.putParcelable(ARG_DATA_OBJ, walkData);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, walkData stays null.
        if (getArguments() != null) {
            walkData =  getArguments().getParcelable(ARG_DATA_OBJ);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Walk Summary")
                .setNegativeButton("Close", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, then the whole host activity is finished,
                        // so closing the summary also leaves the screen that opened it.
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_walk_summary, null);
        // Views are bound against the inflated dialog view rather than a fragment view, because
        // this dialog never gets its content from onCreateView.
        ButterKnife.bind(this,dialogView);
        Log.i(TAG," size 1 : "+walkData.getLatLngPoints().size());


        // MapView needs its lifecycle calls forwarded by hand: onCreate must come before
        // getMapAsync, and onResume is called right away because the map is visible as soon as the
        // dialog is.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(final GoogleMap googleMap)
            {
                Log.i(TAG," size 2 : "+walkData.getLatLngPoints());
                // Draws the walk's points as a line of width 6 in the v2_carol colour, then clears
                // the click listener and hides the map toolbar so the map is display-only.
                ViewUtils.drawMap(getActivity(),googleMap,walkData.getLatLngPoints(), 6,getActivity().getResources().getColor(R.color.v2_carol));
                googleMap.setOnMapClickListener(null);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });

        txtWalkTime.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtWalkDuration.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtPace.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtWalkDistnace.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));

        // Pace is derived from the distance and walk time, both held as strings and parsed here,
        // so a non-numeric value throws NumberFormatException; entries 0 and 1 of the result are
        // joined with a space below.
        String[] pace = UnitConversions.getSpeedPartsGsr(getActivity(), Double.parseDouble(walkData.getDistance()), Double.parseDouble(walkData.getWalktime()),
                PreferencesUtils.isMetricUnits(getActivity()), false,false);

        txtPace.setText(pace[0]+" "+pace[1]);
        // The start time is also stored as a string and parsed as a long before being formatted as
        // a date.
        txtWalkTime.setText(TimeUtils.getDDMMMYY12HrsDate(getActivity(),Long.parseLong(walkData.getStarttime())));
        txtWalkDuration.setText(UnitConversions.formatTime(Long.parseLong(walkData.getWalktime())));
        txtWalkName.setText(walkData.getName());

        String distance = UnitConversions.formatDistanceForRunningActivity(getActivity(),Double.parseDouble(walkData.getDistance()),PreferencesUtils.isMetricUnits(getActivity()));
        // The unit suffix follows the same preference as the conversion, so a metric user sees the
        // formatted value followed by " km " and everyone else sees " mi ".
        txtWalkDistnace.setText(distance+(PreferencesUtils.isMetricUnits(getActivity())?" km ":" mi "));
        // Loads the pet picture cropped to a circle, and falls back to the launcher icon if
        // loading fails.
        Picasso.with(getActivity())
                .load(walkData.getPetPic())
                .error(R.drawable.ic_launcher)
                .transform(new CircularTransform())
                .into(ivPetPic);

        // The view is attached only after every field is filled, so the dialog opens fully
        // populated.
        builder.setView(dialogView);
        return builder.create();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Destroys the map before the dialog goes away, balancing the onCreate and onResume calls
        // made in onCreateDialog.
        mapView.onDestroy();
        super.onDismiss(dialog);
    }
}
