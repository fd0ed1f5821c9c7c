/*
 * Binds FragmentNotifCenter's list, back button and title within the view the fragment inflated,
 * and clears them in unbind(). It takes the root view as a parameter because a fragment has no
 * window of its own. Each lookup throws if the id is missing or the view has another type.
 */
package com.calravia.mobile.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;

public class FragmentNotifCenter_ViewBinding implements Unbinder {
  private FragmentNotifCenter target;

  @UiThread
  public FragmentNotifCenter_ViewBinding(FragmentNotifCenter target, View source) {
    this.target = target;

    // The list is carbon's RecyclerView, matching the type of the fragment's field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_notifs, "field 'recyclerView'", RecyclerView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvFrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvFrgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNotifCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivNavBack = null;
    target.tvFrgTitle = null;
  }
}
