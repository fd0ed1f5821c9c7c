/*
 * Runs the first-launch walkthrough: a full-screen ViewPager of four image pages with titles and
 * subtitles, a worm-animated page indicator kept in step with the selected page, and Next, Skip
 * and Get Started controls. Views are bound by ButterKnife in init, then page-change and click
 * listeners are attached. Skip and Get Started both record onboarding as done and replace this
 * screen with LoginActivity.
 */
package com.calravia.mobile.ui.onboarding;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.OnboardingViewpagerAdapter;
import com.calravia.mobile.ui.login.LoginActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;

public class OnboardingActivity extends AppCompatActivity  {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @BindView(R.id.txt_get_started)
    TextView tvGetStarted;

    @BindView(R.id.rl_pager_indicator)
    RelativeLayout rl_pagerIndicator;

    PageIndicatorView pageIndicatorView;

    /**
     * The SDK level and system UI flags are kept in fields so onResume can reapply the same
     * full-screen flags that onCreate set.
     */
    int currentApiVersion, flags;

    String[] titles, subTitles;
    private OnboardingViewpagerAdapter adapter;
    private static int currentPage = 0;
    private static int NUM_PAGES =0;

    /**
     * Drawable ids for the pages; the length of this array sets both the page count and the
     * last-page index the page listener checks.
     */
    private static final Integer[] IMAGES={
            R.drawable.onboarding_1,R.drawable.onboarding_2,
            R.drawable.onboarding_3,R.drawable.onboarding_4
    };

    private static final Integer[] titleList={
            R.string.str_onboarding_1,R.string.str_onboarding_2,
            R.string.str_onboarding_3,R.string.str_onboarding_4,
    };
    private static final Integer[] subTitleList={
            R.string.str_onboarding_1,R.string.str_onboarding_2,
            R.string.str_onboarding_3,R.string.str_onboarding_4,
    };

    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title has to happen before setContentView, which is why the window setup
        // comes before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentApiVersion = Build.VERSION.SDK_INT;
        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        setContentView(R.layout.activity_onboarding);
        init();
    }

    @Override
    public void onResume() {
        // The full-screen flags set in onCreate may not survive the activity leaving the
        // foreground, so they are applied again on each resume.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
        super.onResume();
    }

    private void init() {
        // This must run before any bound field is used, since it fills viewPager, tvNext, tvSkip,
        // tvGetStarted and rl_pagerIndicator and wires the Skip click.
        ButterKnife.bind(this);
        titles = getResources().getStringArray(R.array.onboarding_title);
        subTitles = getResources().getStringArray(R.array.onboarding_sub_title);

        // Copies the drawable ids into the list handed to the adapter; with four entries the pager
        // has pages 0 to 3.
        for(int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OnboardingViewpagerAdapter(this, ImagesArray, titles, subTitles));

        // The listener reads pageIndicatorView, which is assigned further down in init; this works
        // because page selection is only reported after init has returned.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicatorView.setSelection(position);
                // Only the last page shows Get Started: with four images, selecting position 3
                // shows it, while positions 0, 1 and 2 hide it.
                if (position == (IMAGES.length - 1)) {
                    tvGetStarted.setVisibility(View.VISIBLE);
                } else {
                    tvGetStarted.setVisibility(View.GONE);
                }
                // The indicator row takes the opposite visibility to Get Started, so the two never
                // appear together.
                rl_pagerIndicator.setVisibility(tvGetStarted.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Advances one page from the indicator's current selection; for example, selection 1
            // moves the pager to page 2.
            viewPager.setCurrentItem(pageIndicatorView.getSelection()+1);
            }
        });
        pageIndicatorView = (PageIndicatorView)findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setAnimationType(AnimationType.WORM);
        pageIndicatorView.setSelectedColor(getResources().getColor(R.color.v2_baseGreen));
        pageIndicatorView.setUnselectedColor(getResources().getColor(R.color.v2_gray));

        TypeFaceUtils.setFontCircularStdBook(this, tvSkip);
        TypeFaceUtils.setFontCircularStdBook(this, tvNext);
        TypeFaceUtils.setFontCircularStdBook(this, tvGetStarted);
        // Get Started reuses the Skip handler, so finishing the walkthrough and skipping it lead
        // to the same state.
        tvGetStarted.setOnClickListener(view->onSkipClicked());
    }

    @OnClick({R.id.tv_skip})
    public void onSkipClicked() {
        // The completion flag is stored before login is launched, and finish removes this screen
        // so Back does not return to it.
        AppPreferences.getInstance().setOnBoardingDone(true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
