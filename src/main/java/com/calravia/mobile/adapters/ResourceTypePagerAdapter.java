/*
 * Supplies one resource-list page per resource type to a fragment-state pager. setData stores the
 * types, city and current coordinates. getItem packs them into each new page's arguments and
 * registers the page with a FragmentObserver. destroyItem unregisters it, so updateFragments
 * reaches only the pages currently held.
 */
package com.calravia.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.ResourceTypeModel;
import com.calravia.mobile.ui.FragmentObserver;
import com.calravia.mobile.ui.vet.ResourceListViewPagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ResourceTypePagerAdapter extends FragmentStatePagerAdapter {

    Context mContext;
    private Observable mObservers = new FragmentObserver();
    CityModel location;

    List<ResourceTypeModel> resourceTypeData;
    double currLat,currLng;

    List<Fragment> fragmentList = new ArrayList<>();

    public ResourceTypePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        fragmentList.clear();
    }

    /**
     * The coordinates are assigned before notifyDataSetChanged, so pages built during it carry
     * them.
     */
    public void setData(List<ResourceTypeModel> resourceTypeData, CityModel location,double currLat,double currLng) {
        this.resourceTypeData = resourceTypeData;
        this.location=location;
        this.currLat = currLat;
        this.currLng = currLng;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Every call creates a new fragment, registers it as an observer and appends it to
        // fragmentList. destroyItem takes it off both again.
        Fragment fragmentResourceListViewPager = new ResourceListViewPagerFragment();
        if (fragmentResourceListViewPager instanceof Observer) {
            mObservers.addObserver((Observer) fragmentResourceListViewPager);
        }

        Bundle bundle = new Bundle();
        // The page reads these keys: the type id picks its resources, and the city and coordinates
        // come from the latest setData call.
        bundle.putString("resource_type", resourceTypeData.get(position).getId());
        bundle.putParcelable("city_model",location);
        bundle.putDouble("lat", currLat);
        bundle.putDouble("lng", currLng);

        fragmentResourceListViewPager.setArguments(bundle);
        fragmentList.add( fragmentResourceListViewPager);
        return fragmentResourceListViewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is cast to Observer without a check, so every page getItem returns must
        // implement Observer.
        mObservers.deleteObserver((Observer) object);
        fragmentList.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list before setData gives zero pages.
        if (resourceTypeData != null) {
            return resourceTypeData.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles and pages come from the same list, so each tab label names the type whose id its
        // page received.
        if (resourceTypeData != null) {
            return resourceTypeData.get(position).getName();
        } else {
            return "";
        }
    }

    /**
     * Passes the model to mObservers.notifyObservers. The possible receivers are the pages added
     * in getItem and not yet removed by destroyItem.
     */
    public void updateFragments(Object model){
        mObservers.notifyObservers(model);
    }

}
