/*
 * Fills the tab strip, back icon and title fields of an AdoptionRequestFragment from its view by
 * id, and clears them in unbind. A missing or mistyped view makes the lookup throw.
 */
package com.calravia.mobile.ui.adoption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class AdoptionRequestFragment_ViewBinding implements Unbinder {
  private AdoptionRequestFragment target;

  @UiThread
  public AdoptionRequestFragment_ViewBinding(AdoptionRequestFragment target, View source) {
    this.target = target;

    target.tabProfile = Utils.findRequiredViewAsType(source, R.id.tab_profile, "field 'tabProfile'", TabLayout.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvFrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvFrgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptionRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held fragment first makes a repeated unbind throw. The fields are then nulled
    // so the views can be released.
    this.target = null;

    target.tabProfile = null;
    target.ivNavBack = null;
    target.tvFrgTitle = null;
  }
}
