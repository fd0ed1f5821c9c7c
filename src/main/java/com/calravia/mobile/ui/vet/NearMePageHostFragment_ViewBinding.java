/*
 * Binds and releases the seven views of NearMePageHostFragment's layout. The constructor looks
 * each one up by id in the inflated view and assigns it to the matching fragment field; unbind
 * nulls the same fields and forgets the fragment.
 */
package com.calravia.mobile.ui.vet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class NearMePageHostFragment_ViewBinding implements Unbinder {
  private NearMePageHostFragment target;

  @UiThread
  public NearMePageHostFragment_ViewBinding(NearMePageHostFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type ends in an exception whose
    // message names the field, e.g. "field 'viewPager'", so layout ids and field types must stay
    // in step.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.resourceTab = Utils.findRequiredViewAsType(source, R.id.resource_tab, "field 'resourceTab'", TabLayout.class);
    target.spnrLocations = Utils.findRequiredViewAsType(source, R.id.spnr_locations, "field 'spnrLocations'", AppCompatSpinner.class);
    target.rlLocations = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocations'", RelativeLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.txtFrgTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_header, "field 'txtFrgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearMePageHostFragment target = this.target;
    // Nulling target before the fields means a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.resourceTab = null;
    target.spnrLocations = null;
    target.rlLocations = null;
    target.ivLocation = null;
    target.ivNavBack = null;
    target.txtFrgTitle = null;
  }
}
