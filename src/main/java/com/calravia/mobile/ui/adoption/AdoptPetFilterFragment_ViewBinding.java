/*
 * Links the filter screen's header, close icon, two lists and the apply and clear controls to
 * fields of an AdoptPetFilterFragment, and clears them again in unbind. The fields are filled here
 * before the fragment's onCreateView attaches listeners to them.
 */
package com.calravia.mobile.ui.adoption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class AdoptPetFilterFragment_ViewBinding implements Unbinder {
  private AdoptPetFilterFragment target;

  @UiThread
  public AdoptPetFilterFragment_ViewBinding(AdoptPetFilterFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in the message. The RecyclerViews here are the support library type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title_header, "field 'tvTitle'", TextView.class);
    target.ivCloseFrg = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivCloseFrg'", ImageView.class);
    target.rvFilterParams = Utils.findRequiredViewAsType(source, R.id.rv_filter_params, "field 'rvFilterParams'", RecyclerView.class);
    target.rvFilterVals = Utils.findRequiredViewAsType(source, R.id.rv_filter_vals, "field 'rvFilterVals'", RecyclerView.class);
    target.tvClearFilter = Utils.findRequiredViewAsType(source, R.id.tv_clearfilter, "field 'tvClearFilter'", TextView.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_applyfilter, "field 'tvApplyFilter'", TextView.class);
    target.llApplyFilter = Utils.findRequiredViewAsType(source, R.id.ll_apply_filter, "field 'llApplyFilter'", LinearLayout.class);
    target.rlClearFilter = Utils.findRequiredViewAsType(source, R.id.rl_clear_filter, "field 'rlClearFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptPetFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the fragment first makes a second unbind throw instead of clearing the fields
    // twice.
    this.target = null;

    // Nulling the fields releases the views while the fragment stays alive.
    target.tvTitle = null;
    target.ivCloseFrg = null;
    target.rvFilterParams = null;
    target.rvFilterVals = null;
    target.tvClearFilter = null;
    target.tvApplyFilter = null;
    target.llApplyFilter = null;
    target.rlClearFilter = null;
  }
}
