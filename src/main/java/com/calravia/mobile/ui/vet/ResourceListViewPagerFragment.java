/*
 * Lists resources of one type for a chosen city, fetched through VetPresenter, and lets the user
 * open, copy, dial, share or navigate to an entry. newInstance packs the arguments, onCreate reads
 * them and creates the presenter, and onCreateView binds views, starts the fetch and wires the
 * adapter callbacks. The presenter answers through the VetView methods: onVetListFetched fills
 * vetList and the adapter, while onVetListFetchError shows the default message in place of the
 * list. As an Observer, update fetches again for the city passed in. Row callbacks index into
 * vetList, which is set only by a successful fetch.
 */
package com.calravia.mobile.ui.vet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.VetAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.ResourceTypeModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.VetModel;
import com.calravia.mobile.models.VetResponseModel;
import com.calravia.mobile.presenter.VetPresenter;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.LocationUtils;
import com.calravia.mobile.utils.ResourceContextMenu;
import com.calravia.mobile.utils.ResourceContextMenuManager;
import com.calravia.mobile.views.VetView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ResourceListViewPagerFragment extends BaseFragment implements VetView,Observer {
  /**
   * Bundle keys written by newInstance and read back in onCreate; the two sides must use the same
   * key or that argument is lost.
   */
  public static final String RESOURCE_TYPE="resource_type";
  public static final String CITY_MODEL="city_model";
  public static final String CURR_LAT="lat";
  public static final String CURR_LNG="lng";
  @BindView(R.id.tv_default_msg)
  TextView tvDefaultMsg;
  VetAdapter adapter;
  RecyclerView recyclerView;
  /**
   * Result of the latest successful fetch; the same list goes to the adapter, so adapter positions
   * index straight into it.
   */
  List<VetModel> vetList;
  private String mResourceType;
  double currLat;
  double currLng;
  private CityModel selectedCity;
  VetPresenter presenter;
  /**
   * Set by a tap or long press and read by onRequestPermissionsResult to dial that entry after a
   * grant.
   */
  int clickedPosition=0;


  /**
   * Arguments travel in a Bundle so they are still there when the fragment is recreated;
   * city_model goes in as a Parcelable.
   */
  public static ResourceListViewPagerFragment newInstance(String resource_type,CityModel city_model,double curr_lat,double curr_lng) {
    ResourceListViewPagerFragment fragment = new ResourceListViewPagerFragment();
    Bundle bundle = new Bundle();
    bundle.putString(RESOURCE_TYPE, resource_type);
    bundle.putParcelable(CITY_MODEL, city_model);
    bundle.putDouble(CURR_LAT, curr_lat);
    bundle.putDouble(CURR_LNG, curr_lng);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the fields keep their defaults (null type and city, 0.0 coordinates), and
    // onCreateView reads selectedCity's id, so callers must go through newInstance.
    if (getArguments() != null) {
      this.mResourceType = getArguments().getString(RESOURCE_TYPE);
      this.selectedCity = getArguments().getParcelable(CITY_MODEL);
      this.currLat = getArguments().getDouble(CURR_LAT);
      this.currLng = getArguments().getDouble(CURR_LNG);
    }
    // The presenter gets this fragment as its view, so results come back through the VetView
    // callbacks below.
    presenter=new VetPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_resource_list_viewpager, container, false);
    ButterKnife.bind(this,view);
    // Coordinates become strings by concatenation, e.g. 12.5 becomes "12.5"; the request is made
    // before recyclerView and adapter are assigned, both of which onVetListFetched uses.
    presenter.getResources(selectedCity.getId(),currLat+"",currLng+"",mResourceType);
    recyclerView=view.findViewById(R.id.recycler_view);
    adapter=new VetAdapter(getActivity());
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    DividerItemDecoration itemDecoration=new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider));
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setAdapter(adapter);
    // Item callbacks store the tapped position in clickedPosition.
    adapter.setOnClickListner(new VetAdapter.OnClickListner() {
      @Override
      public void onItemClicked(int clickedPosition) {
        ResourceListViewPagerFragment.this.clickedPosition=clickedPosition;
        // A plain tap anywhere in the list closes an open context menu and opens the row's details.
        ResourceContextMenuManager.getInstance().hideContextMenu();
        addFragment(VetDetailsFragment.newInstance(vetList.get(clickedPosition)));

      }

      @Override
      public void onLongPressed(int clickedPosition) {
        ResourceListViewPagerFragment.this.clickedPosition=clickedPosition;
        // A long press only copies the text from getResourceDetails to the clipboard and opens
        // nothing.
        VetModel vetModel=vetList.get(clickedPosition);
        String shareText=getResourceDetails(vetModel);
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip=ClipData.newPlainText("LIW Resource",shareText);
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(getActivity(),"Copied to clipboard",Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onCallClicked(int position) {
        // checkCallPhonePermissions returns true, so the dialer opens at once.
        if(checkCallPhonePermissions()){
          callDialerIntent(position);
        }
      }

      @Override
      public void onMoreClicked(View view, final int position) {
        // The row position is handed to the menu and passed back to each menu action below.
        ResourceContextMenuManager.getInstance().toggleContextMenuFromView(view,position,new ResourceContextMenu.OnFeedContextMenuItemClickListener() {
          @Override
          public void onShareClick(int position) {
            ResourceContextMenuManager.getInstance().hideContextMenu();
            VetModel vetModel=vetList.get(position);
            String sharetext=getResourceDetails(vetModel);
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_TEXT, sharetext);

            // A chooser titled with the app name is shown for every share.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
          }

          @Override
          public void onCancelClick(int position) {

          }

          @Override
          public void onReportClick(int position) {

          }

          @Override
          public void onNavigationClick(int position) {
            ResourceContextMenuManager.getInstance().hideContextMenu();
            VetModel vetModel=vetList.get(position);
            // The destination is sent as text, not coordinates: name, clinic address and city
            // joined by commas, e.g. "A,B,C".
            String address=vetModel.getDocName()+","+vetModel.getClinicAdd()+","+vetModel.getCityName();
            LocationUtils.startNavigation(getActivity(),address);
          }


        });
      }
    });

    return view;
  }

  private void callDialerIntent(int position) {
    Intent callIntent = new Intent(Intent.ACTION_DIAL);
    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, e.g. "tel:" followed
    // by the entry's contact number.
    callIntent.setData(Uri.parse("tel:" + vetList.get(position).getContactNum()));
    startActivity(callIntent);
  }

  // ACTION_DIAL only opens the dialer, so no runtime permission is requested
  private boolean checkCallPhonePermissions() {
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Dials clickedPosition only when the request code matches and the first permission is
    // CALL_PHONE and was granted.
    if(requestCode==Constants.REQUEST_PHONE_CALL_PERMISSION) {
      if (permissions[0].equalsIgnoreCase(android.Manifest.permission.CALL_PHONE)
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        callDialerIntent(clickedPosition);
      }
    }else if(requestCode==101){
      Toast.makeText(getActivity(),"Please provide permission to make a call.",Toast.LENGTH_SHORT).show();
    }
  }

  @NonNull
  public String getResourceDetails(VetModel vetModel) {
    String shareText = vetModel.getDocName() + "\n";
    shareText = shareText + vetModel.getClinicAdd() + "\n";
    shareText = shareText + vetModel.getContactNum() + "\n";
    if(!TextUtils.isEmpty(vetModel.getLat())&&!TextUtils.isEmpty(vetModel.getLng())) {
      shareText = shareText + "pin location: https://www.google.com/maps/search/?api=1&query=" + vetModel.getLat()+","+vetModel.getLng()+ "\n";
    }
    shareText = shareText + getString(R.string.app_promo_link);
    return shareText;
  }

  @Override
  public void onCurrentLocation(double latitude, double longitude) {

  }

  @Override
  public void onResourceLocationsFetched(List<CityModel> listOfLocations) {

  }

  @Override
  public void onResourceTypeFetched(List<ResourceTypeModel> listResource) {

  }

  @Override
  public void onVetListFetched(VetResponseModel vetListResponse) {
    // Storing the response list lets the row callbacks use the same indexes as the adapter.
    vetList=vetListResponse.getResponse();
    adapter.setData(vetList);
    toggleListVisibility(true);

  }

  void toggleListVisibility(boolean showList){
    if(showList){
      recyclerView.setVisibility(View.VISIBLE);
    }else{
      recyclerView.setVisibility(View.GONE);
    }

    // The message's visibility follows the list's, so exactly one of the two is shown.
    tvDefaultMsg.setVisibility(recyclerView.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
  }

  @Override
  public void onCityFetched(CityModel city) {
    // This callback only shows the city name in a toast.
    Toast.makeText(getActivity(), city.getName(),Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(SimpleResponseModel simpleResponseModel) {

  }

  @Override
  public void onSuccess(CaseDetailModel detailModel) {

  }

  @Override
  public void onFailure(String msg, int code) {

  }

  @Override
  public void caseAccepted(CaseRespondModel caseRespondModel) {

  }

  @Override
  public void onVetListFetchError(String error, int code) {
    // Clears the rows and swaps the list for the default message.
    adapter.setData(null);
    toggleListVisibility(false);
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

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
    return 0;
  }

  @Override
  public void update(Observable o, Object arg) {
    // arg must be a CityModel, or the cast throws ClassCastException; the new city's id is used
    // with the stored coordinates and type, and selectedCity itself is left unchanged.
    CityModel city=(CityModel)arg;
    presenter.getResources(city.getId(),currLat+"",currLng+"",mResourceType);
    Log.i("tag","update called"+city.getName());
  }

  @Override
  public void onDetach() {
    // The menu comes from a shared manager, so it is hidden here so that it does not stay open
    // after this fragment detaches.
    ResourceContextMenuManager.getInstance().hideContextMenu();
    super.onDetach();
  }
}
