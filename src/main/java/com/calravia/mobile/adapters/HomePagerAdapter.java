/*
 * Supplies the home screen's tab fragments to a ViewPager and picks the fragment for each position
 * from the user role stored in AppPreferences. The tab count comes only from setData and does not
 * depend on the role, so the caller's count has to match the positions the role maps. Role 1 maps
 * positions 0 and 1. Roles 2 and 3 map positions 0 to 2 to the same three fragments. Any other
 * role or position returns null.
 */
package com.calravia.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.calravia.mobile.ui.AcceptedCasesFragment;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.ui.ReportedCasesFragment;
import com.calravia.mobile.utils.AppPreferences;

public class HomePagerAdapter  extends FragmentStatePagerAdapter {
    /**
     * Starts at zero, so the pager shows no pages until setData stores a count.
     */
    int tabCount = 0;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(int count) {
        this.tabCount = count;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment tempFragment = null;

        // Tabs shown depend on the stored user role
        switch (AppPreferences.getUserrole()) {

            case 1:

                switch (position) {

                    case 0:
                        tempFragment = PostResqueAlertFragment.getInstance();
                        break;

                    case 1:
                        tempFragment = ReportedCasesFragment.newInstance();
                        break;

                }
                break;

            case 2:
                switch (position) {

                    case 0:
                        tempFragment = PostResqueAlertFragment.getInstance();
                        break;

                    case 1:

                        tempFragment = ReportedCasesFragment.newInstance();
                        break;

                    case 2:
                        tempFragment = AcceptedCasesFragment.newInstance();
                        break;
                }
                break;

            case 3:
                switch (position) {

                    case 0:
                        tempFragment = PostResqueAlertFragment.getInstance();
                        break;

                    case 1:
                        tempFragment = ReportedCasesFragment.newInstance();
                        break;

                    case 2:
                        tempFragment = AcceptedCasesFragment.newInstance();
                        break;

                }
        }
        // Stays null for a role other than 1 to 3, or a position that the role does not map, such
        // as 2 under role 1.
        return tempFragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
