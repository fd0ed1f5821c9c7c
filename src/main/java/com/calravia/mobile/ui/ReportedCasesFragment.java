/*
 * Shows the cases reported by the signed-in user in a vertical list. onCreate builds a
 * MyCasesPresenter with this fragment as its CaseView, and onCreateView then sets up a
 * RecyclerView with a ReportedCasesAdapter and asks the presenter for the stored user id's cases,
 * so onCreate must run before onCreateView. The presenter answers through
 * onSuccess(SimpleResponseModel), which fills the adapter or shows the default message, or through
 * onFailure, which puts the error text in that message view. The remaining CaseView callbacks and
 * the Observer update have empty bodies here.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.ReportedCasesAdapter;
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

public class ReportedCasesFragment extends BaseFragment implements CaseView, Observer {

  public static final String TAG = ReportedCasesFragment.class.getSimpleName();
  ReportedCasesAdapter adapter;
  /**
   * Last list delivered by the presenter; replaced on each successful fetch.
   */
  List<SimpleResponseModel.MyCasesModel> list;
  RecyclerView recyclerView;

  MyCasesPresenter presenter;
  TextView tv_defaultMsg;
  /**
   * Both onAttach overloads set it, so it is filled whichever one the platform calls; attach
   * precedes onCreateView, where it becomes the adapter's and layout manager's context.
   */
  Activity hostActivity;

  public static ReportedCasesFragment newInstance() {
    return new ReportedCasesFragment();
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, ahead of onCreateView, which calls fetchCases on it.
    presenter = new MyCasesPresenter(this);

  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    hostActivity = getActivity();
  }

  @TargetApi(23)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = getActivity();
  }

  @Override
  public void update(Observable observable, Object o) {

  }


  @Override
  public int getTitle() {
    return R.string.frg_reported_by_me;
  }

  @Override
  public void setTitle() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mycases, container, false);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    adapter = new ReportedCasesAdapter(hostActivity);
    recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
    recyclerView.setAdapter(adapter);
    tv_defaultMsg = (TextView) view.findViewById(R.id.tv_default_msg);
    // The result arrives asynchronously in onSuccess or onFailure, both of which use the views
    // assigned above.
    presenter.fetchCases(AppPreferences.getInstance().getUserId());
    return view;
  }

  @Override
  public void onSuccess(SimpleResponseModel model) {
    list = model.getResponse();
    // A null or empty response counts as no cases, e.g. zero items shows the default message and
    // hides the list.
    if (list != null && list.size() > 0) {
      // The adapter receives the new list only when it has at least one item; an empty reply
      // leaves its earlier data in place but hidden.
      adapter.setData(list);
      tv_defaultMsg.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      tv_defaultMsg.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onFailure(final String mMessage, final int code) {

    // Only the message is made visible; the list's visibility is left as the last onSuccess set
    // it.
    tv_defaultMsg.setVisibility(View.VISIBLE);
    tv_defaultMsg.setText(mMessage);

  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void onSuccess(CaseDetailModel res) {

  }

  @Override
  public void caseAccepted(CaseRespondModel res) {

  }

  @Override
  public void onImageUploaded(ImageUploadResponseModel res) {

  }

  @Override
  public void onCasePosted(CreateCaseResponseModel res) {

  }

  @Override
  public void onCurrentLocation(final double latitude, final double longitude) {

  }

}
