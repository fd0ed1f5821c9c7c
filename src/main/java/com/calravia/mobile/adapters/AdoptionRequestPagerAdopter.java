/*
 * Backs a two-page pager of adoption requests; TITLES sets the page count, each page's title and
 * the title handed to the fragment, so all three stay in step.
 */
package com.calravia.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.calravia.mobile.ui.adoption.ReceivedRequestFragment;
import com.calravia.mobile.ui.adoption.SentRequestFragment;

/**
 * Adoption request tabs: page 0 lists the requests received, page 1 the requests sent.
 */
public class AdoptionRequestPagerAdopter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"Received", "Sent"};

    public AdoptionRequestPagerAdopter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 falls through to the sent list, so adding a third title to
        // TITLES would give another SentRequestFragment.
        if (position == 0) {
            return ReceivedRequestFragment.newInstance(position, TITLES[position]);
        }
        return SentRequestFragment.newInstance(position, TITLES[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
