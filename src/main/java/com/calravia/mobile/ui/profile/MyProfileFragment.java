/*
 * Shows the signed-in user's profile as three tabs: overview, reported cases and accepted cases.
 * onCreateView builds the pager and requests the user. Each reply is passed to every page through
 * the adapter. Two other events also reload the user. A city picked elsewhere is saved through
 * updateUserLocation, and its success in onLocationUpdated fetches the user again. A pet added
 * from the overview calls onPetListUpdated, which does the same. The presenter must exist before
 * the view is built, and the adapter before any user reply arrives.
 */
package com.calravia.mobile.ui.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.ProfileViewPagerAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.PetListner;
import com.calravia.mobile.interfaces.UserCitySelectListner;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.views.UserView;

import java.util.List;

/**
 * The user's profile in tabs: overview, cases reported and cases accepted. It fetches the user and
 * hands it to the tabs, and sets the city picked in SelectCityDialogFragment, which finds this
 * fragment by its tag.
 */
public class MyProfileFragment extends BaseFragment implements UserView, UserCitySelectListner, PetListner {

    /**
     * Returned by getFragmentTag; other screens use this tag to find this fragment and call its
     * listener methods.
     */
    public static final String TAG = MyProfileFragment.class.getSimpleName();

    ImageView ivNavBack;
    TextView tvFrgTitle;
    TabLayout tabProfile;
    ViewPager vpProfile;

    ProfileViewPagerAdapter adapter;
    UserPresenter presenter;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView, which needs it to request the user.
        presenter = new UserPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);

        ivNavBack = (ImageView) view.findViewById(R.id.iv_nav_back);
        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands control to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        tvFrgTitle = (TextView) view.findViewById(R.id.tv_title_left);
        tvFrgTitle.setText(getTitle());
        tvFrgTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        vpProfile = (ViewPager) view.findViewById(R.id.vp_profile);
        // Pages live in the child fragment manager, so they belong to this fragment. The three
        // titles give the tab order: overview, reported, accepted.
        adapter = new ProfileViewPagerAdapter(getChildFragmentManager(), getActivity(), new String[]{
                getString(R.string.profile_overview),
                getString(R.string.profile_reported_cases),
                getString(R.string.profile_accepted_cases)});
        // All three pages stay alive, so each is registered before the user arrives.
        vpProfile.setOffscreenPageLimit(2);
        // Set after the offscreen limit, so all pages are kept from the first layout.
        vpProfile.setAdapter(adapter);

        tabProfile = (TabLayout) view.findViewById(R.id.tab_profile);
        // The tabs take their labels from the adapter's page titles and follow the pager's swipes.
        tabProfile.setupWithViewPager(vpProfile);
        TypeFaceUtils.setTypeFaceOnTabLayout(getActivity(), tabProfile);

        // Runs each time the view is created; the reply arrives in onUserFetch, which needs the
        // adapter made above.
        presenter.getUser(AppPreferences.getInstance().getUserId());
        return view;
    }

    @Override
    public void onCitySelected(String cityId) {
        // Called by the city picker with the chosen id; a successful save comes back through
        // onLocationUpdated.
        presenter.updateUserLocation(cityId);
    }

    /**
     * The city is stored: fetch the user again so the overview shows it.
     */
    @Override
    public void onLocationUpdated(String msg) {
        presenter.getUser(AppPreferences.getInstance().getUserId());
    }

    /**
     * A pet was added from the overview: fetch the user again so its pets show.
     */
    @Override
    public void onPetListUpdated() {
        presenter.getUser(AppPreferences.getInstance().getUserId());
    }

    @Override
    public void onUserFetch(UserModel userModel) {
        // One reply refreshes all three pages at once, since the adapter receives the whole user
        // model.
        adapter.updateFragments(userModel);
    }

    @Override
    public void onFailure(String msg) {
        // Network and server errors reach the user only as a short toast.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Shares the single per-activity loading dialog with other screens.
        Loading.getInstance(getActivity()).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(getActivity()).hide();
    }

    /**
     * A failed user fetch gets no handling of its own here, and the other UserView callbacks are
     * empty too.
     */
    @Override
    public void onUserFetchFailed(GetUserResponseModel getUserResponseModel) {

    }

    @Override
    public void registeredMobileNo(SignInResponseModel signInResponseModel) {

    }

    @Override
    public void register() {

    }

    @Override
    public void onUserNotifsFetched(UserNotifsResponseModel userNotifsResponseModel) {

    }

    @Override
    public void onUserSettingFetched(List<UserSettingDataModel> userSettingDataModel) {

    }

    @Override
    public void onUserSettingChanged(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void setPetParentSuccess(PetParentResponseModel successResp) {

    }

    @Override
    public void setPetParentFailure(PetParentResponseModel errorResp) {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onUserLocationUpdated() {

    }

    @Override
    public int getTitle() {
        // String resource that onCreateView puts in the left-aligned title.
        return R.string.frg_my_profile;
    }

    @Override
    public String getFragmentTag() {
        // Lets this fragment be found by the tag that other screens use to reach it.
        return TAG;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }
}
