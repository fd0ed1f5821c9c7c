/*
 * Connects OnboardingActivity's annotated fields to views in its layout and routes Skip taps to
 * onSkipClicked; unbind undoes both. Every lookup is a required one, so binding must happen after
 * the layout has been set.
 */
package com.calravia.mobile.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  /**
   * Kept so that unbind can detach the Skip click listener.
   */
  private View tvSkipView;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Uses the window's decor view as the root for all of the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    tvSkipView = view;
    // A debouncing listener drops rapid repeat taps, so a double tap does not run onSkipClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvGetStarted = Utils.findRequiredViewAsType(source, R.id.txt_get_started, "field 'tvGetStarted'", TextView.class);
    target.rl_pagerIndicator = Utils.findRequiredViewAsType(source, R.id.rl_pager_indicator, "field 'rl_pagerIndicator'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingActivity target = this.target;
    // A second unbind fails instead of doing nothing; target is cleared straight away so that this
    // check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.tvNext = null;
    target.viewPager = null;
    target.tvGetStarted = null;
    target.rl_pagerIndicator = null;

    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
