/*
 * Builds the home screen as a swipeable pager with a tab strip, where the tabs shown depend on the
 * user role read from AppPreferences. Role 1 gets two tabs and roles 2 and 3 get three, and the
 * adapter is given the same count through setData. The pager and tabs are linked both ways: a
 * page-change listener moves the selected tab when the user swipes, and onTabSelected moves the
 * pager and updates the host's action bar title. The host must be a HomeActivity, since both
 * onAttach overloads cast to it and onCreateView calls it before building the pager.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.HomePagerAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.utils.AppPreferences;

/***
 * Home fragment
 *
 */
public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Value returned by getFragmentTag.
     */
    public final static String TAG = "HomeFragment";
    /**
     * Assigned in onAttach, which runs before onCreateView, so it is set when the view is built
     * and when tabs are selected.
     */
    HomeActivity homeActivity;

    HomePagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static HomeFragment newInstance(){
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    /**
     * Both onAttach overloads store the same cast, so the field is set whichever one the platform
     * invokes.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home,container,false);

        //setup viewpager
        homeActivity.setUpActionBarTitle(getTitle());

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        // The child manager keeps the page fragments nested under this fragment's lifecycle.
        FragmentManager frgMgr = getChildFragmentManager();
        adapter = new HomePagerAdapter(frgMgr);

        // Tab order here must match the adapter's page order and the position cases in
        // onTabSelected; for role 2, positions 0, 1 and 2 are create case, reported by me and
        // accepted by me.
        if(AppPreferences.getInstance().getUserrole() == 1) {


            // Page count 2 matches the two tabs added below, so every tab has a page.
            adapter.setData(2);

            tabLayout.addTab(tabLayout
                            .newTab()
                            .setText(R.string.frg_create_case)
            );

            tabLayout.addTab(tabLayout
                            .newTab()
                            .setText(R.string.frg_reported_by_me)
            );
        }else if(AppPreferences.getInstance().getUserrole() == 2 || AppPreferences.getInstance().getUserrole() == 3){

            // Roles 2 and 3 get the same three pages and tabs.
            adapter.setData(3);

            tabLayout.addTab(tabLayout
                            .newTab()
                            .setText(R.string.frg_create_case)
            );

            tabLayout.addTab(tabLayout
                            .newTab()
                            .setText(R.string.frg_reported_by_me)
            );

            tabLayout.addTab(tabLayout
                            .newTab()
                            .setText(R.string.frg_accepted_by_me)
            );
        }

        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tapping a tab calls onTabSelected, which moves the pager, closing the loop with the
        // listener above.
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Fixed mode with fill gravity spreads the two or three tabs evenly across the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        return view;
    }



    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getTitle() {
        return R.string.frg_home;
    }


    /**
     * Picks the action bar title from role and tab position; roles 2 and 3 share one mapping. For
     * role 1, tab 1 gives the reported by me title and then shows page 1.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        switch (AppPreferences.getInstance().getUserrole()){

            case 1:

                switch (tab.getPosition()) {
                    case 0:
                        homeActivity.setUpActionBarTitle(R.string.frg_create_case);
                        break;
                    case 1:
                        homeActivity.setUpActionBarTitle(R.string.frg_reported_by_me);
                        break;
                }
                break;

            case 2:
                switch (tab.getPosition()) {
                    case 0:
                        homeActivity.setUpActionBarTitle(R.string.frg_create_case);
                        break;
                    case 1:
                        homeActivity.setUpActionBarTitle(R.string.frg_reported_by_me);
                        break;
                    case 2:
                        homeActivity.setUpActionBarTitle(R.string.frg_accepted_by_me);
                        break;
                }
                break;

            case 3:
                switch (tab.getPosition()) {
                    case 0:
                        homeActivity.setUpActionBarTitle(R.string.frg_create_case);
                        break;
                    case 1:
                        homeActivity.setUpActionBarTitle(R.string.frg_reported_by_me);
                        break;
                    case 2:
                        homeActivity.setUpActionBarTitle(R.string.frg_accepted_by_me);
                        break;
                }
                break;




        }


        // Runs for every role and position, so the pager follows the tab even when no title case
        // matched.
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Left empty; titles are set through the host activity's setUpActionBarTitle instead.
     */
    @Override
    public void setTitle() {

    }

    /**
     * Location updates are ignored by this screen.
     */
    @Override
    public void onCurrentLocation(double lat, double lang) {

    }
}
