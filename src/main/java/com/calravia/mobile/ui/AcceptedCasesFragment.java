/*
 * Shows the current user's cases in a vertical list, fed by a MyCasesPresenter that calls back
 * through the CaseView interface. The presenter is built in onCreate, and onCreateView both wires
 * the adapter and starts the fetch with the user id from AppPreferences. The reply arrives either
 * in onSuccess, which fills the adapter or swaps the list for a default message when nothing came
 * back, or in onFailure, which puts the error text in that same message view. The remaining
 * CaseView and Observer callbacks have empty bodies.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.MyAcceptedCasesAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.CaseDetailModel;
import com.calravia.mobile.models.CaseRespondModel;
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.MyCasesPresenter;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.views.CaseView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AcceptedCasesFragment extends BaseFragment implements CaseView, Observer {

    public static final String TAG = "AcceptedCasesFragment";
    /**
     * Set in both onAttach overloads and used as the context for the adapter and the layout
     * manager. The Context overload is annotated for API 23.
     */
    Activity hostActivity;
    MyCasesPresenter presenter;
    List<SimpleResponseModel.MyCasesModel> list;
    TextView tv_defaultMsg;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    MyAcceptedCasesAdapter adapter;

    public static AcceptedCasesFragment newInstance() {
        return new AcceptedCasesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView, which needs it to start the fetch.
        presenter = new MyCasesPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = getActivity();
    }

    @Override
    public int getTitle() {
        return R.string.frg_accepted_by_me;
    }

    @Override
    public String getFragmentTag() {
        return AcceptedCasesFragment.TAG;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycases, parent, false);
        ButterKnife.bind(this, view);

        adapter = new MyAcceptedCasesAdapter(hostActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
        // The fetch starts before tv_defaultMsg is looked up below. onSuccess and onFailure both
        // use that view, so the callback has to arrive after this method returns.
        presenter.getAllCases(AppPreferences.getInstance().getUserId());
        tv_defaultMsg = (TextView)view.findViewById(R.id.tv_default_msg);
        return view;
    }

    @Override
    public void caseAccepted(CaseRespondModel caseRespondModel) {

    }

    @Override
    public void onSuccess(SimpleResponseModel model) {
        list = model.getResponse();
        // A null or empty list hides the recycler and shows the default message instead. For
        // example, a response with 0 cases leaves only the message visible.
        if (list != null && list.size() > 0) {
            adapter.setData(list);
            tv_defaultMsg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tv_defaultMsg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCasePosted(CreateCaseResponseModel model) {

    }

    @Override
    public void onFailure(String msg, int code) {
        // Reuses the empty-state text view for the error message and leaves the recycler's
        // visibility as it was.
        tv_defaultMsg.setVisibility(View.VISIBLE);
        tv_defaultMsg.setText(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Observer notifications are ignored by this screen.
     */
    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel model) {

    }

    @Override
    public void onSuccess(CaseDetailModel model) {

    }


}
