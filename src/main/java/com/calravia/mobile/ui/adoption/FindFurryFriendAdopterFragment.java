/*
 * Shows people offering pets for adoption as markers on a map around the device's location.
 * onCreateView builds the presenter and starts a LocationClient whose callbacks store the latest
 * location and request the map. The first onMapReady centres the camera on that location and asks
 * the presenter for records; apiCalled keeps later location updates from repeating the request.
 * onPetForAdoptionFetched keeps the returned list and adds one marker per entry, tagged with its
 * list index, and onMarkerClick uses that tag to open a DialogPetPicker for the matching record.
 */
package com.calravia.mobile.ui.adoption;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.AdoptPetPicsResModel;
import com.calravia.mobile.models.AdoptionDocModel;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.models.AnimTypeModel;
import com.calravia.mobile.models.BreedModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetAdeptModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.SaveAdopterModel;
import com.calravia.mobile.presenter.PetPresenter;
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.ui.DialogPetPicker;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.views.PetView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PetView to receive presenter results, OnMapReadyCallback to get the map, and
 * OnMarkerClickListener to react to marker taps.
 */
public class FindFurryFriendAdopterFragment extends BaseFragment
        implements PetView, OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    PetPresenter presenter;
    HomeActivity homeActivity;

    /**
     * Last location reported by the LocationClient; onMapReady reads it, and it is always set by
     * then because getMapAsync is only called from the location callbacks.
     */
    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    public FindFurryFriendAdopterFragment() {
        // Required empty public constructor
    }

    /**
     * Older platforms call this Activity overload and API 23+ calls the Context one, so both set
     * homeActivity; a host that is not a HomeActivity throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FindFurryFriendAdopterFragment.
     */
    public static FindFurryFriendAdopterFragment newInstance(String param1, String param2) {
        FindFurryFriendAdopterFragment fragment = new FindFurryFriendAdopterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Shown as soon as the fragment is created, before any location or data is available.
        Toast.makeText(getActivity(),"Fetching records as per your requirement," +
                " Please wait..",Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_adopter_map, container, false);
        // homeActivity is already set because onAttach runs before onCreateView.
        presenter = new PetPresenter(this,homeActivity);
        // The map is a child fragment declared in the inflated layout; it is final so the location
        // listener below can capture it.
        final MapFragment mapFragment = (MapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        final LocationClient client =new LocationClient(getActivity());
        // Both detection and later changes store the location and request the map again, so
        // onMapReady runs on every update, but it only fetches data once.
        client.setDetectLocationListner(
                new LocationClient.DetectLocationListner() {
                    @Override
                    public void onLocationDetected(Location location) {


                        mCurrentLocation = location;
                        mapFragment.getMapAsync(FindFurryFriendAdopterFragment.this);


                    }

                    @Override
                    public void onLocationChanged(Location location) {

                        mCurrentLocation = location;
                        mapFragment.getMapAsync(FindFurryFriendAdopterFragment.this);
                    }
                    @Override
                    public void onAddressFetched(String address) {

                    }
                    @Override
                    public void onLocationDetectionFailed() {

                    }
                });
        // Starts detection; the callbacks above arrive later, so the map stays uncentred until
        // then.
        client.connectClient();

        return view;
    }


    public void onStart(){
        super.onStart();


    }
    public void onStop(){
        super.onStop();

    }
    /**
     * Called once per fetched record; it re-applies the traffic and zoom settings each time, then
     * adds the marker before checking permissions, so missing location permission only skips the
     * my-location layer, not the marker.
     */
    private void createMarkers(LatLng p, PetForAdoptionModel.AdoptableResponse pet, int index){
        mMap.setTrafficEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        createMarker(p.latitude, p.longitude,index,pet.getPetName(),pet.getFirstName(),R.mipmap.ic_launcher);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);


    }
    /**
     * Set in onMapReady; createMarker needs it non-null, which holds because the data request is
     * only sent from onMapReady.
     */
    GoogleMap mMap;
    /**
     * Guards the one-time camera move and data request against repeated onMapReady calls from
     * location updates.
     */
    boolean apiCalled = false;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        if (!apiCalled){

            // Zoom 9 with no bearing or tilt, centred on the stored location.
            CameraPosition mLatLngZoom = CameraPosition.builder()
                    .target(new LatLng(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude())).zoom(9.0f).bearing(0).tilt(0).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mLatLngZoom), null);
            // Request body carries the stored user id and a Distance of "1000" sent as a string; a
            // JSONException is only printed, and the request still goes out.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserId",AppPreferences.getInstance().getUserId());
                jsonObject.put("Distance","1000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.getAdapters(jsonObject);
            apiCalled = true;
        }



    }

    /**
     * Marker tags are indices into this list, so it must stay the same list the markers were built
     * from.
     */
    List<PetForAdoptionModel.AdoptableResponse> responsData;
    @Override
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> responseData) {
        this.responsData = responseData;
        // An empty list shows a message instead of markers.
        if (responseData.size()>0){
            for (int i = 0;i<responseData.size();i++){
                // Coordinates arrive as strings; parseDouble throws on a null or non-numeric
                // value, which stops adding markers for the remaining records.
                double lat= Double.parseDouble(responseData.get(i).getLatitude());
                double lon = Double.parseDouble(responseData.get(i).getLongitude());
                LatLng p1 = new LatLng(lat, lon);
                PetForAdoptionModel.AdoptableResponse pet = responseData.get(i);
                createMarkers(p1,pet,i);
            }
        }
        else{
            Toast.makeText(homeActivity,"We did not find any pet adopter near you.. " +
                    "please try again later.",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPetForAdoptionNotFound() {

    }

    @Override
    public void showProgress() {
        // Shows the activity's shared loading indicator while the presenter works; hideProgress
        // below closes the same instance.
        Loading.getInstance(homeActivity).show();

    }

    @Override
    public void hideProgress() {

        Loading.getInstance(homeActivity).hide();

    }

    @Override
    public void onAddPetSuccess(String message) {

    }

    @Override
    public void onPetNotFound(String message) {
        // The server's message is shown as is.
        Toast.makeText(homeActivity,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddPetFailure(String message) {

    }

    @Override
    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> responseData) {

    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> responseData) {

    }

    @Override
    public void onAdptionRequestSuccess(String message) {

    }

    @Override
    public void onFailure(String errormessage) {

    }

    @Override
    public void getBreeds() {

    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {

    }

    @Override
    public void onPetPicsFetched(AdoptPetPicsResModel picsResModel) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel responseModel) {

    }

    @Override
    public void onAnimTypeFetched(List<AnimTypeModel> data) {

    }

    @Override
    public void onAdptStatusUpdate(String respo) {

    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel petAdeptModel) {

    }

    @Override
    public void onAdoptionDocCreated(AdoptionDocModel adoptionDocCreated) {

    }

    @Override
    public void onAdoptionDocFailed(String error) {

    }

    @Override
    public void onCurrentLocation(double longitude, double latitude) {

    }

    @Override
    public void onCloseCaseSuccess(String message) {

    }

    @Override
    public void onAdopterSaved(SaveAdopterModel saveAdopterModel) {

    }

    @Override
    public void onErrorBreedFetch(BreedModel breedModel) {

    }

    /**
     * Anchor (0.5, 0.5) centres the icon on the point; the index tag links the marker back to
     * responsData.
     */
    protected Marker createMarker(double latitude, double longitude,int index, String title, String snippet, int iconResID) {

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconResID));
        Marker marker =mMap.addMarker(options);
        marker.setTag(index);
        return marker;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {


        // The tag is the boxed index set in createMarker; it goes through a string and back, e.g.
        // tag 3 gives "3", then 3, then responsData.get(3).
        String text = ""+marker.getTag();
        int n = Integer.parseInt(text);
        DialogPetPicker dialogFragment = new DialogPetPicker();
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        // The selected record is passed whole as a Parcelable under "dataObj".
        bundle.putParcelable("dataObj",responsData.get(n));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getFragmentManager(),"");
        // Returning false lets the map's default marker behaviour (info window, camera move) run
        // as well.
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public int getTitle() {
        return 0;
    }
}
