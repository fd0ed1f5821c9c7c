/*
 * Supplies profile tab pages to a fragment-state pager. The titles passed to the constructor
 * decide both the tab labels and which fragment each position gets. Pages that implement Observer
 * are added to a FragmentObserver while they exist and removed in destroyItem. As a result,
 * updateFragments reaches only the pages currently held.
 */
package com.calravia.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calravia.mobile.R;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.ui.AcceptedCasesFragment;
import com.calravia.mobile.ui.FragmentObserver;
import com.calravia.mobile.ui.ReportedCasesFragment;
import com.calravia.mobile.ui.profile.ProfileOverviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    Context mContext;
    private Observable mObservers = new FragmentObserver();
    String cityId = "";
    CityModel location;

    String[] resourceTypeData;

    List<Fragment> fragmentList = new ArrayList<>();

    public ProfileViewPagerAdapter(FragmentManager fm,Context context,String[] data) {
        super(fm);
        mContext = context;
        resourceTypeData = data;
        fragmentList.clear();
    }

    @Override
    public Fragment getItem(int position) {
       Fragment fragment=null;
       // The page type is picked by matching this position's title against the localized strings,
       // so array order sets tab order. For example, with data {overview, reported cases},
       // position 1 yields ReportedCasesFragment.
       if(resourceTypeData[position].equals(mContext.getString(R.string.profile_overview))){
           fragment= new ProfileOverviewFragment();
       }else if(resourceTypeData[position].equals(mContext.getString(R.string.profile_reported_cases))){
           fragment= ReportedCasesFragment.newInstance();
       }else if(resourceTypeData[position].equals(mContext.getString(R.string.profile_accepted_cases))){
           fragment= AcceptedCasesFragment.newInstance();
       }


        // Each newly created page that is an Observer is registered, so updateFragments can reach
        // it. destroyItem unregisters it.
        if (fragment instanceof Observer) {
            mObservers.addObserver((Observer) fragment);
        }


        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Observer) {
            mObservers.deleteObserver((Observer) object);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (resourceTypeData != null) {
            return resourceTypeData.length;
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (resourceTypeData != null) {
            return resourceTypeData[position];
        } else {
            return "";
        }
    }

    /**
     * Passes the model to mObservers.notifyObservers. The possible receivers are the pages
     * registered in getItem and not yet removed by destroyItem.
     */
    public void updateFragments(Object model){
        mObservers.notifyObservers(model);
    }

}
