/*
 * Connects WalkerActivity's view fields to views in its window and routes taps on the back arrow
 * to the activity's backPressed method. unbind clears the fields and detaches that click listener.
 */
package com.calravia.mobile.ui.walker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class WalkerActivity_ViewBinding implements Unbinder {
  private WalkerActivity target;

  /**
   * Kept only so that unbind can remove the click listener it installs.
   */
  private View ivNavBackView;

  @UiThread
  public WalkerActivity_ViewBinding(WalkerActivity target) {
    // Searches the whole window by starting from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkerActivity_ViewBinding(final WalkerActivity target, View source) {
    this.target = target;

    View view;
    target.llStartWalk = Utils.findRequiredViewAsType(source, R.id.ll_start_walk, "field 'llStartWalk'", LinearLayout.class);
    target.rlAfterStart = Utils.findRequiredViewAsType(source, R.id.rl_after_start, "field 'rlAfterStart'", RelativeLayout.class);
    target.txtStartWalk = Utils.findRequiredViewAsType(source, R.id.txt_start_walk, "field 'txtStartWalk'", TextView.class);
    target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountDown'", TextView.class);
    target.imgPauseStartWalk = Utils.findRequiredViewAsType(source, R.id.img_pause_start_walk, "field 'imgPauseStartWalk'", ImageView.class);
    target.llAddPetMsg = Utils.findRequiredViewAsType(source, R.id.ll_add_pet_msg_container, "field 'llAddPetMsg'", LinearLayout.class);
    target.imgSelectedPetPic = Utils.findRequiredViewAsType(source, R.id.img_pet, "field 'imgSelectedPetPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'backPressed'");
    ivNavBackView = view;
    // ButterKnife's debouncing listener ignores repeat taps that come in quick succession, so a
    // double tap calls backPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStartWalk = null;
    target.rlAfterStart = null;
    target.txtStartWalk = null;
    target.txtCountDown = null;
    target.imgPauseStartWalk = null;
    target.llAddPetMsg = null;
    target.imgSelectedPetPic = null;

    // Removing the listener drops the anonymous class's hold on the activity, which otherwise
    // stays reachable from the view.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
  }
}
