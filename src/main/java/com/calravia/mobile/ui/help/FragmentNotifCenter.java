/*
 * Shows the user's case notifications in a list that pages from the server. onCreateView asks the
 * presenter for a first page. Each load-more from the adapter asks for another page, but only
 * while the last reply said more exist. Replies arrive in onUserNotifsFetched, which merges each
 * page into notifList by its direction, hands the whole list to the adapter, and keeps the first
 * and last ids as cursors for the next requests.
 */
package com.calravia.mobile.ui.help;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.NotifCenterAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsDataModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.UserView;

import java.util.ArrayList;
import java.util.List;

public class FragmentNotifCenter extends BaseFragment implements UserView {
  @BindView(R.id.rv_notifs)
  RecyclerView      recyclerView;
  NotifCenterAdapter adapter;
  @BindView(R.id.iv_nav_back)
  ImageView         ivNavBack;
  @BindView(R.id.tv_title)
  TextView          tvFrgTitle;
  UserPresenter     presenter;
  /**
   * Set from each reply; it is false until the first reply, so load-more signals before then send
   * no request.
   */
  boolean hasMore;
  /**
   * Direction codes sent to the presenter and read back through getDir(): a DIR_UP page goes
   * before the current items, a DIR_DOWN page after them.
   */
  final int DIR_UP   = 1;
  final int DIR_DOWN = 0;
  /**
   * Paging cursors holding the ids of the first and last shown items; both start empty, so the
   * first request carries an empty cursor.
   */
  String    topId    = "";
  String    bottomId = "";
  /**
   * The full list handed to the adapter; downward pages extend it, upward pages replace it with a
   * new combined list.
   */
  List<UserNotifsDataModel> notifList = new ArrayList<>();

  @Override public void onCurrentLocation(double lat, double longi) {

  }

  @Override public String getFragmentTag() {
    return null;
  }

  @Override public void setTitle() {

  }

  @Override public int getTitle() {
    return R.string.frg_title_notifications;
  }

  public static FragmentNotifCenter newInstance() {
    return new FragmentNotifCenter();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new UserPresenter(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notif_center, container, false);
    ButterKnife.bind(this, view);

    tvFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
    tvFrgTitle.setText(getTitle());

    ivNavBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // Layout manager and adapter are set before the first request, so the reply always has an
    // adapter to fill.
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new NotifCenterAdapter(getActivity(), recyclerView);
    recyclerView.setAdapter(adapter);

    adapter.setOnLoadMoreListener(new NotifCenterAdapter.LoadMoreListner() {
      @Override public void onScrollUp() {

      }

      @Override public void onScrollDown() {

      }

      @Override public void onLoadMore() {
        // Asks for the next bottom page only if the last reply reported more; otherwise the signal
        // is ignored.
        if (hasMore) {
          getFeedOnBottom();
        }
      }
    });
    // The first load goes downward from the still-empty bottomId.
    getFeedOnBottom();
    return view;
  }

  /**
   * Asks for the page on the far side of the current first item, using topId as the cursor.
   */
  public void getFeedOnTop() {
    presenter.getCaseNotifs(DIR_UP, topId, AppPreferences.getInstance().getUserId());
  }

  void getFeedOnBottom() {
    presenter.getCaseNotifs(DIR_DOWN, bottomId, AppPreferences.getInstance().getUserId());
  }

  @Override public void showProgress() {

  }

  @Override public void hideProgress() {

  }

  /**
   * Example: notifList [A,B] with a DIR_DOWN reply [C] becomes [A,B,C]. A DIR_UP reply [Z] becomes
   * [Z,A,B], because the current items are appended to the new page and that page's list replaces
   * notifList. topId and bottomId then take the ids of the first and last entries.
   */
  @Override public void onUserNotifsFetched(UserNotifsResponseModel notifCenterNotifications) {
    hasMore = notifCenterNotifications.getHasmore();

    List<UserNotifsDataModel> feedItems = notifCenterNotifications.getResponse();

    if (notifCenterNotifications.getDir() == DIR_DOWN) {
      notifList.addAll(feedItems);
    } else {
      feedItems.addAll(notifList);
      notifList = feedItems;
    }

    // The adapter gets the whole merged list each time, not only the new page.
    adapter.setData(notifList);
    // paging ids can only be taken from a non-empty list
    if (!notifList.isEmpty()) {
      topId = notifList.get(0).getId();
      bottomId = notifList.get(notifList.size() - 1).getId();
    }
    // Called on success, as it is in onFailure, so every reply ends the pending load.
    adapter.setLoaded();
  }

  @Override public void onUserFetch(UserModel userData) {

  }

  @Override public void onUserFetchFailed(GetUserResponseModel userResponseModel) {

  }

  @Override public void onUserLocationUpdated() {

  }

  @Override public void onLocationUpdated(String tag) {

  }

  @Override public void onFailure(String error) {
    // A failed page ends this load, so a later scroll to the end may ask again.
    adapter.setLoaded();
  }

  @Override public void register() {

  }

  @Override public void registeredMobileNo(SignInResponseModel signInResponseModel) {

  }

  @Override public void onUserSettingFetched(List<UserSettingDataModel> models) {

  }

  @Override public void onUserSettingChanged(SimpleResponseModel successModel) {

  }

  @Override public void onImageUploaded(ImageUploadResponseModel uploadResponse) {

  }

  @Override public void setPetParentSuccess(PetParentResponseModel responseModel) {

  }

  @Override public void setPetParentFailure(PetParentResponseModel responseModel) {

  }
}
