/*
 * Hosts AddPetFragment and passes on which fragment and which activity launched it, closing itself
 * once its fragment back stack is empty.
 */
package com.calravia.mobile.ui.profile;

import android.content.Intent;
import android.os.Bundle;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;

public class AddPetActivity extends BaseActivity {
    public static final String ARG_CALLING_FRG = "calling_fragment";
    public static final String ARG_CALLING_ACT = "calling_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet);

        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras are passed on as empty strings rather than null.
            addFragment(AddPetFragment.newInstance(
                    intent.hasExtra(ARG_CALLING_FRG) ? intent.getStringExtra(ARG_CALLING_FRG) : "",
                    intent.hasExtra(ARG_CALLING_ACT) ? intent.getStringExtra(ARG_CALLING_ACT) : ""
            ));
        } else {
            finish();
        }
    }

    @Override
    protected void backStackChangeListner(int backStackCount) {
        // Once the last fragment is popped there is nothing left to show, so the activity closes
        // instead of leaving an empty container.
        if (backStackCount == 0) {
            finish();
        }
    }

    @Override
    public void showBottomNav(boolean isShow) {

    }
}
