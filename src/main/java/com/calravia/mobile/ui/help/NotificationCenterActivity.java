/*
 * Hosts the notification center: it sets its layout and adds FragmentNotifCenter, and Back removes
 * fragments until only one is left.
 */
package com.calravia.mobile.ui.help;

import android.os.Bundle;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;

public class NotificationCenterActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        addFragment(FragmentNotifCenter.newInstance());
    }

    @Override protected void backStackChangeListner(int backStackCount) {

    }

    @Override public void onBackPressed() {

        // Example: a count of 2 removes the top fragment; a count of 1 closes the activity.
        if (getBackStackCount() > 1) {
            removeTopfragment();
        } else {
            finish();
        }
    }

    @Override public void showBottomNav(boolean show) {

    }
}
