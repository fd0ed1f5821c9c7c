/*
 * Hosts a MapView inside a TouchableWrapper that becomes the fragment's root view, and forwards
 * the map's lifecycle from onResume, onPause and onDestroyView. The GoogleMap arrives
 * asynchronously in onCreateView, and initilizeMap runs only from updateLocation, which parses a
 * "lat,lng" string, stores it as the current position, installs the camera listener, animates
 * there and adds a current-location marker. updateLocation therefore needs onMapReady to have set
 * googleMap first. Each reverse geocode result comes back through updateAddress(String) into the
 * static address TextView that getServiceAddress reads, and the crosshair button animates the
 * camera back to the stored position.
 */
package com.calravia.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.DeviceLocationListner;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.LocationUtils;
import com.calravia.mobile.utils.TouchableWrapper;

/**
 * Map screen for choosing a location with a crosshair. Moving the camera starts a reverse
 * geocode lookup of the map center.
 */
public class SelectLocationFrg extends BaseFragment
    implements GoogleMap.OnMapLongClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener, DeviceLocationListner,
    GetLocationAsync.UpdateAddressListner {

  TextView _tvMessage;
  FrameLayout frmMessageContainer;
  ImageView imgBtnCrossHair;
  private GoogleMap googleMap;
  private View view;
  MapView mapView;
  MapFragment supportMapFragment;
  /**
   * Static, so it is shared by every instance and points at the address bar of the most recently
   * created view.
   */
  private static TextView _tvAddress;
  /**
   * Last camera target seen while the map was not touched; stays null until the first such camera
   * change.
   */
  private LatLng center;
  /**
   * Set by initilizeMap; both are 0.0 until then, which the crosshair button and the distance
   * check would use as the position.
   */
  private double _currLat, _currLong;
  ImageView ivLUMarker;
  Context context;
  TouchableWrapper mTouchView;

  public static SelectLocationFrg newInstance() {
    return new SelectLocationFrg();
  }

  public void showToast(String msg) {
    Log.i("", "DEBUG method called");
  }

  /**
   * getView returns the TouchableWrapper, so the whole fragment, map included, becomes half
   * transparent; it is null before onCreateView.
   */
  public void setAlphaOnFrg() {
    getView().setAlpha(0.5f);
  }


  /**
   * The cast is unchecked, so a wrong type fails with ClassCastException at the caller's
   * assignment; it searches the inflated layout, not the wrapper.
   */
  public final <T extends View> T findTypedViewById(int id) {
    return (T) view.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

  }

  @Override
  public void onStop() {
    super.onStop();
    removeMap();
  }

  public String getServiceAddress() {
    // Returns whatever the shared address bar currently shows, normally the latest reverse geocode
    // result.
    return _tvAddress.getText().toString();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause() {
    // Forwarded before super, the reverse of onResume, so the MapView pauses while the fragment is
    // still active.
    mapView.onPause();
    super.onPause();
  }

  private boolean isViewDestroyed = false;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
      Bundle savedInstanceState) {
    context = getActivity().getApplicationContext();
    // A layout kept from an earlier onCreateView call is still attached to its old wrapper and is
    // detached from it first.
    if (view != null) {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        parent.removeView(view);
      }
    }
    try {

      view = inflater.inflate(R.layout.fragment_select_location, container, false);

      mapView = (MapView) view.findViewById(R.id.map);
      // MapView gets onCreate here; this fragment's onResume, onPause and onDestroyView forward
      // the later lifecycle calls.
      mapView.onCreate(savedInstanceState);
      try {
        // A failure here is only printed; the map setup continues.
        MapsInitializer.initialize(getActivity().getApplicationContext());
      } catch (Exception e) {
        e.printStackTrace();
      }

      // googleMap stays null until this callback fires, and initilizeMap,
      // moveBackToCurruntLocation, onMapClick and onMapLongClick all dereference it.
      mapView.getMapAsync(new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap mMap) {
          googleMap = mMap;
          googleMap.setOnMarkerDragListener(SelectLocationFrg.this);

        }
      });



      frmMessageContainer = (FrameLayout) view.findViewById(R.id.frm_messagecontainer);
      _tvMessage = (TextView) view.findViewById(R.id.textMessage);
      imgBtnCrossHair = (ImageView) view.findViewById(R.id.imgBtnCrossHair);
      // The wrapper is returned as the fragment's root, with the inflated layout added as its
      // child below.
      mTouchView = new TouchableWrapper(getActivity());

      ivLUMarker = (ImageView) view.findViewById(R.id.imageViewLU_Marker);
      _tvAddress = (TextView) view.findViewById(R.id.textAddress);

      imgBtnCrossHair.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          moveBackToCurruntLocation();


        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
    mTouchView.addView(view);
    return mTouchView;
  }


  private void initilizeMap(View rootView, String[] separatedString) {

    if (separatedString == null) {// no coordinates given, use the device position
      double[] gps =
          LocationUtils.getGPS(getActivity());

      // LocationUtils.getGPS returns latitude at index 0 and longitude at index 1.
      _currLat = gps[0];
      _currLong = gps[1];
    } else {
      // Throws NumberFormatException for non-numeric text and ArrayIndexOutOfBoundsException if
      // fewer than two parts are given.
      _currLat = Double.parseDouble(separatedString[0]);
      _currLong = Double.parseDouble(separatedString[1]);
    }
    // With rotation off, the bearing set to 0 in the camera positions below stays 0.
    googleMap.getUiSettings().setRotateGesturesEnabled(false);


    // Setting the listener replaces any earlier one, so repeated updateLocation calls keep a
    // single listener.
    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        // Changes reported while TouchableWrapper's static flag is set start no lookup and leave
        // the crosshair icon as it is.
        if (!TouchableWrapper.mMapIsTouched) {
          center = googleMap.getCameraPosition().target;
          try {

            // Each qualifying change starts its own GetLocationAsync task, whose address comes
            // back through updateAddress(String).
            new GetLocationAsync(getActivity(), SelectLocationFrg.this, center.latitude,
                center.longitude).execute();
            // distanceTo gives metres, e.g. a centre 0.0001 degrees of latitude north of the
            // current position is about 11 m away and gets the grey icon.
            Location crossHairLocation = new Location("CenterLocation");
            crossHairLocation.setLatitude(center.latitude);
            crossHairLocation.setLongitude(center.longitude);

            Location currLocation = new Location("CurrLocation");
            currLocation.setLatitude(_currLat);
            currLocation.setLongitude(_currLong);

            // grey crosshair once the map center is more than 10 m away from the current location
            if (currLocation.distanceTo(crossHairLocation) > 10) {
              imgBtnCrossHair.setImageResource(R.drawable.ic_crosshair_grey);
            } else {
              imgBtnCrossHair.setImageResource(R.drawable.ic_crosshair);
            }
          } catch (Exception e) {
          }
        }

      }
    });

    // Same target and zoom 15.5 as moveBackToCurruntLocation, so the crosshair button returns
    // exactly to this view.
    CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(new LatLng(_currLat, _currLong)).zoom(15.5f).bearing(0).tilt(0).build();
    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    // Each call adds another marker, because earlier ones are neither kept nor removed.
    showCurrentLocationMarker();
    ivLUMarker.setVisibility(View.VISIBLE);
    if (googleMap == null) {
      Toast.makeText(getActivity(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Hides the message box only once a camera change has set center; before that it does nothing.
   */
  public void getUstaadsInVinicity(int numberOfUstaads) {
    if (center != null) {
      frmMessageContainer.setVisibility(View.GONE);
    }
  }

  private void moveBackToCurruntLocation() {
    CameraPosition cameraPosition =
        new CameraPosition.Builder().target(new LatLng(_currLat, _currLong)).zoom(15.5f)
            .bearing(0)
            .tilt(0).build();
    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
  }

  private void showCurrentLocationMarker() {

    googleMap.addMarker(
        new MarkerOptions().position(new LatLng(_currLat, _currLong)).icon(BitmapDescriptorFactory
            .fromResource(R.drawable.ic_current_location)));

  }

  public void updateMapAddressBar_(String address) {
    // Writes to the static address bar that getServiceAddress reads back.
    _tvAddress.setText(address);
  }

  @Override
  public void updateAddress(String address) {
    // Reverse geocode results from GetLocationAsync arrive here and go straight to the address
    // bar.
    updateMapAddressBar_(address);
  }

  @Override
  public void updateAddress(Address addres) {
  }

  @Override
  public void onMarkerDragEnd(Marker marker) {
    // The dragged marker's new position is only logged and never stored.
    LatLng dragPosition = marker.getPosition();
    double dragLat = dragPosition.latitude;
    double dragLong = dragPosition.longitude;
    Log.i("info", "on drag end :" + dragLat + " dragLong :" + dragLong);

  }

  @Override
  public void onDestroyView() {

    isViewDestroyed = true;
    // The MapView is destroyed with the fragment's view rather than the fragment, matching the
    // onCreate call made when the view was built.
    mapView.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void onMarkerDrag(Marker marker) {
  }

  @Override
  public void onMarkerDragStart(Marker marker) {

  }

  @Override
  public void onMapLongClick(LatLng latLng) {

    // Long-clicked markers are draggable, which the drag listener registered in onMapReady
    // reports.
    MarkerOptions mo = new MarkerOptions().position(latLng).draggable(true);
    googleMap.addMarker(mo);

  }

  @Override
  public void onMapClick(LatLng latLng) {

    // The animation changes the camera, which starts a new address lookup once initilizeMap has
    // installed the camera listener.
    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

  }

  @Override
  public void updateLocation(String data) {

    // For example "12.5, 77.25" splits into "12.5" and " 77.25"; Double.parseDouble trims the
    // space, giving latitude 12.5 and longitude 77.25.
    String[] separated = data.split(",");
    CameraPosition cameraPosition = new CameraPosition.Builder().target(
        new LatLng(Double.parseDouble(separated[0]), Double.parseDouble(separated[1])))
        .zoom(15.5f)
        .bearing(0)
        .tilt(0).build();

    // Reuses the parsed parts as the stored current position; googleMap must already be set by
    // onMapReady.
    initilizeMap(null, separated);
  }

  private void removeMap() {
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
  public void onCurrentLocation(final double latitude, final double longitude) {

  }

}
