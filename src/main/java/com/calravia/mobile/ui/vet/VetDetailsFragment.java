/*
 * Shows the details of one entry: name, address, contact number, a map marker when coordinates
 * exist, and a share button. newInstance stores the entry as a parcelable argument, onCreate reads
 * it, and onCreateView fills the views, builds the share text and, when coordinates are present,
 * parses them and starts the map. onMapReady then places the marker at the parsed lat and lng. The
 * address and location listener callbacks do nothing.
 */
package com.calravia.mobile.ui.vet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.VetModel;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.utils.GetLocationAsync;

public class VetDetailsFragment extends BaseFragment implements OnMapReadyCallback,GetLocationAsync.UpdateAddressListner {
  MapView map;
  HomeActivity homeActivity;
  private GoogleMap mMap;
  TextView tv_vetAdd;
  TextView tv_vet_contact;
  TextView tv_email;
  Button btn_shareVet;
  VetModel vetModel;
  Double lat;
  Double lng;
  /**
   * Filled in onCreateView and read by the share button's click handler.
   */
  StringBuffer strToShare=new StringBuffer();
  VetDetailsFragment fragment;


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Both onAttach overloads set homeActivity, so it is set whichever one the platform calls; the
    // cast requires the host activity to be a HomeActivity.
    homeActivity=((HomeActivity)getActivity());
  }

  @TargetApi(23)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    homeActivity = ((HomeActivity) getActivity());
  }

  public static VetDetailsFragment newInstance(VetModel vetModel){
    VetDetailsFragment fragment = new VetDetailsFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("vet_model",vetModel);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle=getArguments();
    if(bundle!=null)
      vetModel=bundle.getParcelable("vet_model");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_vet_details,container,false);

    map=(MapView)view.findViewById(R.id.mapImageView);
    // The map starts only when both coordinates are non-empty, so otherwise onMapReady never runs
    // and lat and lng stay null; non-numeric text makes parseDouble throw NumberFormatException.
    if(!TextUtils.isEmpty(vetModel.getLat())&&!TextUtils.isEmpty(vetModel.getLng())) {
      lat = Double.parseDouble(vetModel.getLat());
      lng = Double.parseDouble(vetModel.getLng());
      // No saved state is passed to the MapView.
      map.onCreate(null);
      map.getMapAsync(this);
    }
    TextView tb_drName=(TextView)view.findViewById(R.id.txt_dr_name);
    tb_drName.setText(vetModel.getDocName());
    tv_email=(TextView)view.findViewById(R.id.txt_vet_email);
    tv_vetAdd=(TextView)view.findViewById(R.id.txt_vet_address);
    tv_vetAdd.setText(vetModel.getClinicAdd());
    tv_vet_contact=(TextView)view.findViewById(R.id.txt_vet_contact);
    tv_vet_contact.setText(vetModel.getContactNum());
    strToShare.append(vetModel.getDocName()+"\n");
    strToShare.append(vetModel.getClinicAdd()+"\n");
    strToShare.append(vetModel.getContactNum()+"\n");
    strToShare.append("- Let It Wag");
    btn_shareVet=(Button)view.findViewById(R.id.btn_share_vet);
    btn_shareVet.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is sent with a plain ACTION_SEND intent, with no chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT,strToShare.toString() );
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

      }
    });

    return view;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.mMap = googleMap;
    // lat and lng are unboxed here; they were set before getMapAsync was called, so they are
    // non-null whenever this callback runs.
    LatLng sydney = new LatLng(lat, lng);
    mMap.addMarker(new MarkerOptions().position(sydney)
            .title("Helloo.."));
    mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    mMap.getUiSettings().setZoomControlsEnabled(false);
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
  public void updateAddress(String addr) {
  }

  @Override
  public void updateAddress(Address address) {

  }

  @Override
  public void onCurrentLocation(double latitude, double longitude) {

  }
}
