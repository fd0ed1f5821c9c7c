/*
 * Hosts the "near me" screen: a tabbed ViewPager of resource types for a selected city, plus a
 * city spinner. Two requests start when the view is built: the city list for the spinner, and the
 * device location, which after a fine-location permission check arrives in onCurrentLocation and
 * is turned into a city through VetPresenter. A fetched city and a spinner pick both go through
 * setSelection, which records the city, moves the spinner if the list is loaded, asks for that
 * city's resource types and updates the pager's fragments. onResourceTypeFetched then fills the
 * pager shown under the tabs.
 */
package com.calravia.mobile.ui.vet;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.LocationSpinnerAdapter;
import com.calravia.mobile.adapters.ResourceTypePagerAdapter;
import com.calravia.mobile.adapters.VetAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.ResourceTypeModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.VetResponseModel;
import com.calravia.mobile.presenter.VetPresenter;
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.VetView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NearMePageHostFragment extends BaseFragment implements VetView , GetLocationAsync.UpdateAddressListner{
    public static final String TAG = "NearMePageHostFragment";
    ArrayList<String> resourceTypeArr;
    String resourceTypeId;
    RecyclerView recyclerView;


    LocationClient locationClient;

    VetAdapter adapter;
    /**
     * Set in both onAttach overloads by casting the host, so the fragment must live inside
     * HomeActivity; it is the context for the loading indicator.
     */
    HomeActivity homeActivity;
    VetPresenter presenter;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.resource_tab)
    TabLayout resourceTab;

    @BindView(R.id.spnr_locations)
    AppCompatSpinner spnrLocations;

    @BindView(R.id.rl_location)
    RelativeLayout rlLocations;

    @BindView(R.id.iv_location)
    ImageView ivLocation;

    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    @BindView(R.id.txt_title_header)
    TextView txtFrgTitle;

    List<CityModel> citiesList;
    LocationSpinnerAdapter locationSpinnerAdapter;
    ResourceTypePagerAdapter resourceTypeAdapter;
    /**
     * Zero until a location fix arrives; the pager adapter receives whatever values are held when
     * resource types come back.
     */
    double currLat = 0, currLng=0;
    String cityId = "1";
    String currCityId;

    public CityModel selectedCity;

    public static NearMePageHostFragment newInstance() {
        return new NearMePageHostFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VetPresenter(this);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCurrentLocation(double lat, double lng) {
        // Stores the fix for later pager data and resolves it to a city; the answer arrives in
        // onCityFetched.
        currLat = lat; currLng=lng;
        presenter.getCity(currLat, currLng);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        ButterKnife.bind(this, view);

        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        txtFrgTitle.setText(getTitle());
        txtFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        resourceTypeAdapter = new ResourceTypePagerAdapter(getChildFragmentManager(), getActivity());
        resourceTab.setupWithViewPager(viewPager);

        // Location and the city list are requested in parallel, so either may arrive first;
        // setSelection copes with the list not yet loaded.
        connectLocationClient();
        presenter.getResourceLocations();
        ivLocation.setOnClickListener((View v) -> {
            // The location icon reruns the same permission check and fetch, so the user can retry
            // after denying or refresh the city.
            connectLocationClient();
        });

        return view;
    }
    private void connectLocationClient() {
        // When permission is missing the request is only sent; the fetch is retried from
        // onRequestPermissionsResult once it is granted.
        if (checkFineLocationPermission()) {
            super.getCurrentLocation();
        }
    }

    private boolean checkFineLocationPermission() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> permissions = new ArrayList<>();

        // Only fine location is ever added, so the list holds zero or one entry and a non-empty
        // list means a request is needed.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permissions.isEmpty()) {
            String tempPermissions[] = new String[permissions.size()];
            tempPermissions = permissions.toArray(tempPermissions);
            FragmentCompat.requestPermissions(this, tempPermissions,
                    Constants.REQUEST_LOCATION_PERMISSION);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQUEST_LOCATION_PERMISSION: {
                // A single permission is requested, so index 0 covers the whole answer; a denial
                // or empty arrays, as for a cancelled request, show a toast instead.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    connectLocationClient();
                else
                    Toast.makeText(getActivity(), "Please provide permission to detect your device's location.", Toast.LENGTH_SHORT)
                            .show();
            }
        }
    }

    @Override
    public int getTitle() {
        return R.string.frg_near_me;
    }

    @Override
    public void onSuccess(SimpleResponseModel responseModel) {
    }

    @Override
    public void onFailure(String msg, int errorCode) {
    }

    @Override
    public void onVetListFetched(VetResponseModel model) {
    }

    @Override
    public void onVetListFetchError(String msg, int errorCode) {
    }

    @Override
    public void caseAccepted(CaseRespondModel model) {
    }

    @Override
    public void onSuccess(CaseDetailModel model) {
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
    public void updateAddress(Address address) {
    }

    @Override
    public void updateAddress(String address) {
    }

    @Override
    public void onCityFetched(CityModel model) {
        setSelection(model);
    }

    @Override
    public void onResourceTypeFetched(List<ResourceTypeModel> Model) {
        // The adapter gets a null list before the new one; the offscreen limit then equals the
        // number of types, e.g. 4 types keep 4 pages alive on each side, while an empty list gives
        // 0, which ViewPager raises to its minimum of 1.
        resourceTypeAdapter.setData(null, selectedCity, currLat, currLng);
        resourceTypeAdapter.setData(Model, selectedCity, currLat, currLng);
        viewPager.setOffscreenPageLimit(Model.size());
        viewPager.setAdapter(resourceTypeAdapter);
        TypeFaceUtils.setTypeFaceOnTabLayout(getActivity(), resourceTab);
    }

    @Override
    public void onResourceLocationsFetched(List<CityModel> models) {
        citiesList = models;
        // Each arrival of locations replaces both the list and the spinner adapter.
        locationSpinnerAdapter = new LocationSpinnerAdapter(getActivity(), R.layout.item_location_spnr,  citiesList);
        locationSpinnerAdapter.setOnItemSelectedListner(new LocationSpinnerAdapter.locationSelectionListner() {
            @Override
            public void onLocationSelected(CityModel model) {
                // After applying the pick, the spinner's onDetachedFromWindow is invoked by
                // reflection on its runtime class, the hook a Spinner uses to dismiss its popup;
                // if that class does not declare the method, the exception is printed and the
                // selection still stands.
                setSelection(model);
                if(spnrLocations!=null){
                    try{
                        Class<?> superClass = spnrLocations.getClass();
                        Method method = superClass.getDeclaredMethod("onDetachedFromWindow");
                        method.setAccessible(true);
                        method.invoke(spnrLocations);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        spnrLocations.setAdapter(locationSpinnerAdapter);
    }
    public void setSelection(CityModel model) {
        selectedCity = model;
        // When the city list has not arrived yet only the spinner move is skipped; the city is
        // still stored and its resource types fetched.
        if(citiesList!=null){
            for(int i=0; i<citiesList.size(); i++){
                // Ids are compared with equals and the loop has no break, so the last match wins,
                // e.g. an id found at positions 2 and 5 leaves the spinner on 5.
                if(citiesList.get(i).getId().equals(model.getId())){
                    spnrLocations.setSelection(i);
                }
            }
        }
        presenter.getResourceType(selectedCity.getId());
        // Relies on resourceTypeAdapter created in onCreateView, so a selection is expected only
        // after the view exists.
        resourceTypeAdapter.updateFragments(selectedCity);
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
