/*
 * Binds four view fields of a SocialHomeFragment and hooks two clickable layouts to its showNotifs
 * and onClickUserProfile methods. The two layouts are kept in fields so unbind can detach their
 * listeners later. The root view passed to the constructor must contain every listed id. unbind
 * reverses the binding and can run only once.
 */
package com.calravia.mobile.ui.Social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class SocialHomeFragment_ViewBinding implements Unbinder {
  private SocialHomeFragment target;

  /**
   * Held only so unbind can clear this layout's click listener and then drop the reference.
   */
  private View llNotificationsView;

  private View llUserProfileView;

  @UiThread
  public SocialHomeFragment_ViewBinding(final SocialHomeFragment target, View source) {
    this.target = target;

    View view;
    target.rvFeedTag = Utils.findRequiredViewAsType(source, R.id.list_feedtags, "field 'rvFeedTag'", RecyclerView.class);
    target.frgTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'frgTitle'", TextView.class);
    target.txtNotifCount = Utils.findRequiredViewAsType(source, R.id.txt_notifcount, "field 'txtNotifCount'", TextView.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'rlMainContainer'", RelativeLayout.class);
    // findRequiredView checks only that the id exists; the quoted method name appears in the error
    // if it does not.
    view = Utils.findRequiredView(source, R.id.ll_notifications, "method 'showNotifs'");
    llNotificationsView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely, so
    // a quick double tap calls showNotifs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotifs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_profile, "method 'onClickUserProfile'");
    llUserProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialHomeFragment target = this.target;
    // A second unbind throws here, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeedTag = null;
    target.frgTitle = null;
    target.txtNotifCount = null;
    target.rlMainContainer = null;

    // Listeners are detached before the references are dropped, so the two layouts stop calling a
    // fragment whose bindings are gone.
    llNotificationsView.setOnClickListener(null);
    llNotificationsView = null;
    llUserProfileView.setOnClickListener(null);
    llUserProfileView = null;
  }
}
