/*
 * Connects the eight @BindView fields of AdoptionDocFragment to views in its inflated layout, and
 * clears them again on unbind. ButterKnife.bind in the fragment's onCreateView runs this
 * constructor. The remaining form fields are found with findViewById in the fragment itself.
 */
package com.calravia.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;

public class AdoptionDocFragment_ViewBinding implements Unbinder {
  private AdoptionDocFragment target;

  @UiThread
  public AdoptionDocFragment_ViewBinding(AdoptionDocFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. It fails with the quoted
    // field name in the message if the view is absent or of another type.
    target.rg_returnPet = Utils.findRequiredViewAsType(source, R.id.rg_return, "field 'rg_returnPet'", RadioGroup.class);
    target.listPetType = Utils.findRequiredViewAsType(source, R.id.list_pettype, "field 'listPetType'", RecyclerView.class);
    target.rg_petSex = Utils.findRequiredViewAsType(source, R.id.rg_pet_sex, "field 'rg_petSex'", RadioGroup.class);
    target.rg_spayed = Utils.findRequiredViewAsType(source, R.id.rg_spayed, "field 'rg_spayed'", RadioGroup.class);
    target.tvFrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvFrgTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptionDocFragment target = this.target;
    // A second call finds target null and throws. The first call clears target before nulling the
    // fields, so the fragment stops holding these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_returnPet = null;
    target.listPetType = null;
    target.rg_petSex = null;
    target.rg_spayed = null;
    target.tvFrgTitle = null;
    target.ivNavBack = null;
    target.appBarLayout = null;
    target.toolbar = null;
  }
}
