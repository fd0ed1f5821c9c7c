/*
 * Lists the adoption requests the user has sent and lets them dial the number on a tapped request.
 * onCreate builds a PetPresenter with this fragment as its PetView. onCreateView sets up the list
 * and asks the presenter for sent requests, which come back through onSentAdoptionRequestFetched.
 * Errors are written into the layout's error text instead of shown as a toast, and no progress
 * indicator appears. The other PetView callbacks are empty here.
 */
package com.calravia.mobile.ui.adoption;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.SentAdoptionRequestAdapter;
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
import com.calravia.mobile.views.PetView;

import java.util.List;

public class SentRequestFragment extends BaseFragment implements PetView {
    RecyclerView rv_requestList;
    SentAdoptionRequestAdapter adapter;
    PetPresenter presenter;
    /**
     * Set from the tapped row right before callDialerIntent, which reads it. It stays null until
     * the first tap.
     */
    AdoptionReqModel adoptionReqModel;
    TextView tvErrorMsg;

    /**
     * Builds the fragment with page and title in its arguments, under the same keys the
     * received-requests fragment uses.
     */
    public static SentRequestFragment newInstance(int page, String title) {
        SentRequestFragment fragmentFirst = new SentRequestFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter holds this fragment as its PetView, so its callbacks below update this
        // fragment's views.
        presenter = new PetPresenter(SentRequestFragment.this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the received-requests layout, so both screens look up the same error text and
        // list ids.
        View view = inflater.inflate(R.layout.fragment_request_list, container, false);
        tvErrorMsg = (TextView) view.findViewById(R.id.tv_error_msg);
        rv_requestList = (RecyclerView) view.findViewById(R.id.rv_request_list);

        rv_requestList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SentAdoptionRequestAdapter(getActivity(), rv_requestList);
        adapter.setOnLoadMoreListener(new SentAdoptionRequestAdapter.LoadMoreRequestListner() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        });
        // Only the call action is wired here. The sent list offers no accept, reject or close
        // actions.
        adapter.setOnClickListner(new SentAdoptionRequestAdapter.OnAdoptionRequestClickListner() {
            @Override
            public void onCallbackClicked(AdoptionReqModel adoptionReqModel) {
                // The tapped row is kept because callDialerIntent reads this field.
                SentRequestFragment.this.adoptionReqModel = adoptionReqModel;
                // ACTION_DIAL only opens the dialer, so no runtime permission is asked for.
                callDialerIntent();
            }
        });
        rv_requestList.setAdapter(adapter);
        // Each new view fetches the list, since its result callback fills this view's adapter.
        presenter.getSentRequestForAdoption();
        return view;
    }

    private void callDialerIntent() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // The number comes from getRequestedByMob on the stored request, so a stored 5551234 gives
        // tel:5551234 for the dialer.
        callIntent.setData(Uri.parse("tel:" + adoptionReqModel.getRequestedByMob()));
        startActivity(callIntent);
    }

    /**
     * The progress callbacks are empty, so no loading indicator appears while the list is fetched.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFailure(String message) {
        // Shows the presenter's message in the list's error text and makes that text visible.
        tvErrorMsg.setText(message);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPetForAdoptionFetched(List<PetForAdoptionModel.AdoptableResponse> adoptableResponses) {

    }

    @Override
    public void onPetForAdoptionNotFound() {

    }

    @Override
    public void onPetPicsFetched(AdoptPetPicsResModel adoptPetPicsResModel) {

    }

    @Override
    public void onAnimTypeFetched(List<AnimTypeModel> animTypeModel) {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Override
    public void onAddPetSuccess(String message) {

    }

    @Override
    public void onAddPetFailure(String message) {

    }

    @Override
    public void onPetNotFound(String message) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onPetAdeptPosted(PetAdeptModel petAdeptModel) {

    }

    @Override
    public void onAdopterSaved(SaveAdopterModel saveAdopterModel) {

    }

    @Override
    public void onAdoptionDocCreated(AdoptionDocModel adoptionDocModels) {

    }

    @Override
    public void onAdoptionDocFailed(String msg) {

    }

    @Override
    public void onAdptionRequestSuccess(String msg) {

    }
    @Override
    public void onSentAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqModels) {
        // Same rule as the received list. A non-empty result, say two requests, replaces the
        // adapter's data and shows the recycler. An empty result shows the error text and hides
        // the recycler.
        if(adoptionReqModels.size()>0){
            rv_requestList.setVisibility(View.VISIBLE);
            adapter.setDataList(adoptionReqModels);
            adapter.notifyDataSetChanged();
        }else{
            tvErrorMsg.setVisibility(View.VISIBLE);
            rv_requestList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqModels) {

    }

    /**
     * Sent requests are not refreshed after close or status updates, because these callbacks do
     * nothing here.
     */
    @Override
    public void onCloseCaseSuccess(String msg) {

    }

    @Override
    public void onAdptStatusUpdate(String msg) {

    }

    @Override
    public void getBreeds() {

    }

    @Override
    public void onBreedsFetched(BreedModel breedModel) {

    }

    @Override
    public void onErrorBreedFetch(BreedModel response) {

    }

    @Override
    public void setTitle() {

    }

    @Override
    public String getFragmentTag() {
        // Supplies no tag here, and getTitle below supplies title id 0.
        return null;
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
