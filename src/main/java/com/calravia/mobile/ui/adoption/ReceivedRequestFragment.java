/*
 * Shows received adoption requests and lets the user call a requester, accept, reject or close the
 * adoption case. onCreate builds a PetPresenter with this fragment as its PetView. onCreateView
 * sets up the list and asks the presenter for received requests, which arrive through
 * onReceivedAdoptionRequestFetched. A row tap stores the chosen request in adoptionReqModel and
 * opens a confirmation dialog whose request code comes back in onPositiveClicked. That method
 * sends the matching update, and the success callbacks then fetch the list again. Most PetView
 * callbacks are empty because this screen does not use them.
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
import android.widget.Toast;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.ReceivedAdoptionRequestAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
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
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.PetView;

import java.util.List;

public class ReceivedRequestFragment extends BaseFragment implements PetView, AlertDialogClickListner {
    private int page;
    private String title;
    TextView tvErrorMsg;
    RecyclerView rv_requestList;
    ReceivedAdoptionRequestAdapter adapter;
    PetPresenter presenter;
    ViewHelpers viewHelpers;
    /**
     * The request from the last tapped row. It is set before any dialer or dialog opens and read
     * again when the dialog's positive button calls back, so nothing may replace it in between.
     */
    AdoptionReqModel adoptionReqModel;


    /**
     * Stores page and title under the keys onCreate reads back. Create the fragment through this
     * method, because onCreate calls getArguments() without a null check.
     */
    public static ReceivedRequestFragment newInstance(int page, String title) {
        ReceivedRequestFragment fragmentFirst = new ReceivedRequestFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        // The presenter reports results back to this fragment through the PetView methods below.
        presenter = new PetPresenter(ReceivedRequestFragment.this, getActivity());
        viewHelpers = new ViewHelpers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the sent-requests list: an error text and a recycler view.
        View view = inflater.inflate(R.layout.fragment_request_list, container, false);
        tvErrorMsg = (TextView) view.findViewById(R.id.tv_error_msg);
        rv_requestList = (RecyclerView) view.findViewById(R.id.rv_request_list);

        rv_requestList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceivedAdoptionRequestAdapter(getActivity(), rv_requestList);
        adapter.setOnLoadMoreListener(new ReceivedAdoptionRequestAdapter.LoadMoreRequestListner() {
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

        adapter.setOnClickListner(new ReceivedAdoptionRequestAdapter.OnAdoptionRequestClickListner() {
            @Override
            public void onCallbackClicked(AdoptionReqModel adoptionReqModel) {
                // The tapped row is kept in a field because the dialer and the dialog callbacks
                // read it instead of receiving it.
                ReceivedRequestFragment.this.adoptionReqModel = adoptionReqModel;
                // ACTION_DIAL only opens the dialer, so no runtime permission is asked for.
                callDialerIntent();
            }

            @Override
            public void onCloseCaseClicked(AdoptionReqModel adoptionReqModel) {
                ReceivedRequestFragment.this.adoptionReqModel = adoptionReqModel;
                // The dialog gets this fragment as its click listener and
                // ALERT_CLOSE_ADOPTION_CASE as its request code, so confirming arrives in
                // onPositiveClicked with that code.
                viewHelpers.showDialog(getActivity(), ReceivedRequestFragment.this, "Alert",
                        "Are you sure you want to close adoption case of "+adoptionReqModel.getPetName(), getActivity().getString(R.string.str_cancel),
                        getActivity().getString(R.string.str_ok), true, UiConstants.ALERT_CLOSE_ADOPTION_CASE, ReceivedRequestFragment.this.adoptionReqModel);
            }

            @Override
            public void onAcceptClicked(AdoptionReqModel adoptionReqModel) {
                ReceivedRequestFragment.this.adoptionReqModel = adoptionReqModel;
                // This dialog uses the literal request code 1, which is also the value
                // onPositiveClicked checks for acceptance. Changing one without the other breaks
                // accepting.
                viewHelpers.showDialog(getActivity(), ReceivedRequestFragment.this, "Alert",
                        "By accepting request you are authorizing Let It Wag to share your mobile number with "+adoptionReqModel.getRequestedByFname()
                        , getActivity().getString(R.string.str_cancel),
                        getActivity().getString(R.string.str_accept), true, 1, ReceivedRequestFragment.this.adoptionReqModel);
            }

            @Override
            public void onRejectCaseClicked(AdoptionReqModel adoptionReqModel) {
                ReceivedRequestFragment.this.adoptionReqModel = adoptionReqModel;
                // Confirming sends ALERT_REJECT_ADOPTION_REQ back, and onPositiveClicked turns
                // that into a status update with the rejected status.
                viewHelpers.showDialog(getActivity(), ReceivedRequestFragment.this, "Alert",
                        "Are you sure you want to reject "+adoptionReqModel.getRequestedByFname()+"'s request to adopt "+adoptionReqModel.getPetName(),
                        getActivity().getString(R.string.str_cancel),
                        getActivity().getString(R.string.str_ok), true, UiConstants.ALERT_REJECT_ADOPTION_REQ, ReceivedRequestFragment.this.adoptionReqModel);
            }
        });
        rv_requestList.setAdapter(adapter);
        // Each new view fetches the list, since its result callback fills this view's adapter.
        presenter.getReceivedRequestForAdoption();
        return view;
    }


    private void callDialerIntent() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // Builds a tel: URI from the stored requester's number, so a stored 5551234 becomes
        // tel:5551234 and the dialer opens with it filled in.
        callIntent.setData(Uri.parse("tel:" + adoptionReqModel.getRequestedByMob()));
        startActivity(callIntent);
    }

    @Override
    public void showProgress() {
        // The presenter may answer after the fragment is detached, when getActivity() returns
        // null, so the loader is only touched while the fragment is attached.
        if(getActivity() != null)
            Loading.getInstance(getActivity()).show();
    }

    @Override
    public void hideProgress() {
        if(getActivity() != null)
            Loading.getInstance(getActivity()).hide();
    }

    @Override
    public void onFailure(String message) {
        // Failures appear only as a short toast, and only while the fragment is attached.
        if(getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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

    }

    @Override
    public void onReceivedAdoptionRequestFetched(List<AdoptionReqModel> adoptionReqModels) {
        // A non-empty list replaces the adapter's data and shows the recycler. An empty one shows
        // the error text and hides the recycler. For example, with three requests the adapter
        // receives all three and redraws.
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
    public void onCloseCaseSuccess(String msg) {
        // Closing a case changes the list, so the whole received list is fetched again and redrawn
        // through onReceivedAdoptionRequestFetched.
        presenter.getReceivedRequestForAdoption();
    }

    @Override
    public void onAdptStatusUpdate(String msg) {
        // The notify right after this call redraws whatever data the adapter holds at that moment.
        // Refreshed rows reach the adapter through onReceivedAdoptionRequestFetched.
        presenter.getReceivedRequestForAdoption();
        adapter.notifyDataSetChanged();
        if(getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onPositiveClicked(int requestCode) {

    }

    @Override
    public void onPositiveClicked(int requestCode, Object data) {
        // Closing closes the case by pet id, dialog 1 accepts the request and rejecting rejects
        // it. Other codes do nothing. The data argument is ignored, and the
        // field set on click is used instead.
        if(requestCode == UiConstants.ALERT_CLOSE_ADOPTION_CASE){
            // Closing acts on the pet's whole case by pet id, not on the single request id that
            // accept and reject use.
            presenter.putCloseCase(adoptionReqModel.getPetId());
        }else if(requestCode == 1){
            // For example, confirming the accept dialog gives requestCode 1, so the stored
            // request's reqId is sent with ADPT_RQE_STATUS_ACCEPTED.
            presenter.putAdptRequestStatus(adoptionReqModel.getReqId(), UiConstants.ADPT_RQE_STATUS_ACCEPTED);
        }else if(requestCode == UiConstants.ALERT_REJECT_ADOPTION_REQ){
            presenter.putAdptRequestStatus(adoptionReqModel.getReqId(), UiConstants.ADPT_RQE_STATUS_REJECTED);
        }

    }

    @Override
    public void onNegativeClicked(int requestCode) {

    }

    /**
     * Cancelling any dialog does nothing. The stored request stays set until the next row tap
     * replaces it.
     */
    @Override
    public void onNegativeClicked(int requestCode, Object data) {

    }
}
