/*
 * Hosts the user's profile screens: it adds MyProfileFragment on creation, and on back pops the
 * top fragment while more than one is stacked, otherwise finishes.
 */
package com.calravia.mobile.ui.profile;

import android.os.Bundle;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;

public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        addFragment(MyProfileFragment.newInstance());
    }

    @Override
    protected void backStackChangeListner(int count) {

    }

    @Override
    public void showBottomNav(boolean isShow) {

    }

    @Override
    public void onBackPressed() {
        // With one fragment left, back closes the activity instead of emptying the container.
        if (getBackStackCount() > 1) {
            removeTopfragment();
        } else {
            finish();
        }
    }
}
