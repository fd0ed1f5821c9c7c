/*
 * Connects WalkerHistoryFragment's five view fields to views found by id in the inflated fragment
 * layout, and clears them again on unbind.
 */
package com.calravia.mobile.ui.walker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;

public class WalkerHistoryFragment_ViewBinding implements Unbinder {
  private WalkerHistoryFragment target;

  @UiThread
  public WalkerHistoryFragment_ViewBinding(WalkerHistoryFragment target, View source) {
    this.target = target;

    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_walk, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.walk_list, "field 'recyclerView'", RecyclerView.class);
    target.fabStartWalk = Utils.findRequiredViewAsType(source, R.id.fab_start_walk, "field 'fabStartWalk'", FloatingActionButton.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkerHistoryFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshView = null;
    target.recyclerView = null;
    target.fabStartWalk = null;
    target.ivNavBack = null;
    target.txtMessage = null;
  }
}
