/*
 * Hosts the settings screen: it inflates the activity layout, styles the title, puts an animated
 * menu-arrow drawable on the toolbar and adds a SettingsFragment as its content. Toolbar taps and
 * the system back key both go through onBackPressed, which pops a fragment only when more than one
 * is on the back stack and otherwise closes the activity.
 */
package com.calravia.mobile.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.ui.MenuArrowDrawable;
import com.calravia.mobile.ui.adoption.PetAdoptionActivity;
import com.calravia.mobile.utils.TypeFaceUtils;

public class SettingsActivity extends BaseActivity {

    Toolbar mToolbar;
    @BindView(R.id.tv_title_left)
    TextView txtTitle;
    final String TAG = PetAdoptionActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);

        txtTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));

        toggle = new MenuArrowDrawable(this);
        toggle.setColor(getResources().getColor(R.color.colorPrimaryBlue));

        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mToolbar.setNavigationIcon(toggle);
        setSupportActionBar(mToolbar);
        toggle.animateDrawable(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed gives it the same pop-or-finish
                // behaviour as the hardware back key.
                SettingsActivity.this.onBackPressed();
            }
        });

        SettingsFragment adoptionListFragment = new SettingsFragment();
        addFragment(adoptionListFragment);
    }

    MenuArrowDrawable toggle;

    @Override
    public void showBottomNav(boolean show) {

    }

    @Override
    public void onBackPressed() {
        // With only the settings list on the stack the count is 1, so the activity finishes
        // instead of popping its last fragment.
        if (getBackStackCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void backStackChangeListner(int i) {

    }
}
