/*
 * Connects PetForAdoptionFragment's view fields and click handlers to the views inside an inflated
 * layout, and later disconnects them. The constructor looks up each view by id in source and
 * writes it into a fragment field. For four container views it also installs a click listener that
 * calls a fragment method. Those four containers are kept in this object's own fields so unbind
 * can remove their listeners. unbind may run only once per binding, and it nulls both the
 * fragment's fields and this object's references.
 */
package com.calravia.mobile.ui.adoption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;
import com.yuyakaido.android.cardstackview.CardStackView;

public class PetForAdoptionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and treats that null as the sign that
   * bindings were already cleared.
   */
  private PetForAdoptionFragment target;

  /**
   * Held only so unbind can detach the add-pet click listener. The other three container fields
   * below serve the same purpose for their own handlers.
   */
  private View llAddpetContainerView;

  private View llNotifContainerView;

  private View llFilterContainerView;

  private View llAdoptiondocContainerView;

  /**
   * Must be called on the UI thread, with source being a root that contains every id below.
   * findRequiredView and findRequiredViewAsType throw rather than return null when an id is
   * absent, so a layout missing any of these views stops binding instead of leaving a null field.
   */
  @UiThread
  public PetForAdoptionFragment_ViewBinding(final PetForAdoptionFragment target, View source) {
    this.target = target;

    // Reused for each clickable container. Each time it is assigned, copied into its holding field
    // and given its listener before the next lookup overwrites it.
    View view;
    // The string argument names the field in the error message if the lookup, or the cast to the
    // given class, fails.
    target.mSwipeView = Utils.findRequiredViewAsType(source, R.id.swipeView, "field 'mSwipeView'", CardStackView.class);
    target.txtPetName = Utils.findRequiredViewAsType(source, R.id.txt_pet_name, "field 'txtPetName'", TextView.class);
    target.txtPetAge = Utils.findRequiredViewAsType(source, R.id.txt_pet_age, "field 'txtPetAge'", TextView.class);
    target.txtPetDistnace = Utils.findRequiredViewAsType(source, R.id.txt_pet_distnace, "field 'txtPetDistnace'", TextView.class);
    target.rlPetInfoContainer = Utils.findRequiredViewAsType(source, R.id.rl_petinfo_container, "field 'rlPetInfoContainer'", RelativeLayout.class);
    target.llHeaderInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_headerinfo_container, "field 'llHeaderInfoContainer'", LinearLayout.class);
    target.txtDefaultMsg = Utils.findRequiredViewAsType(source, R.id.txt_default_msg, "field 'txtDefaultMsg'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_pet_adoption, "field 'toolbar'", Toolbar.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvTitleHeader = Utils.findRequiredViewAsType(source, R.id.txt_title_header, "field 'tvTitleHeader'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'tvSubTitle'", TextView.class);
    target.llRejected = Utils.findRequiredViewAsType(source, R.id.ll_rejected, "field 'llRejected'", LinearLayout.class);
    target.llAccepted = Utils.findRequiredViewAsType(source, R.id.ll_accepted, "field 'llAccepted'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_addpet_container, "method 'onAddPetClicked'");
    llAddpetContainerView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap normally calls onAddPetClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPetClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notif_container, "method 'onNotifClicked'");
    llNotifContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_container, "method 'onFilterClicked'");
    llFilterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_adoptiondoc_container, "method 'onAdoptionDocClicked'");
    llAdoptiondocContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdoptionDocClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is nulled. A second
    // call sees null and throws, so callers must unbind only once.
    PetForAdoptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views of a torn-down layout. Any
    // later use of these fields in the fragment sees null.
    target.mSwipeView = null;
    target.txtPetName = null;
    target.txtPetAge = null;
    target.txtPetDistnace = null;
    target.rlPetInfoContainer = null;
    target.llHeaderInfoContainer = null;
    target.txtDefaultMsg = null;
    target.toolbar = null;
    target.ivFilter = null;
    target.ivNavBack = null;
    target.tvTitleHeader = null;
    target.tvSubTitle = null;
    target.llRejected = null;
    target.llAccepted = null;

    // Each listener is removed before its container reference is dropped, because the anonymous
    // listener holds the target fragment and would keep it reachable from the view.
    llAddpetContainerView.setOnClickListener(null);
    llAddpetContainerView = null;
    llNotifContainerView.setOnClickListener(null);
    llNotifContainerView = null;
    llFilterContainerView.setOnClickListener(null);
    llFilterContainerView = null;
    llAdoptiondocContainerView.setOnClickListener(null);
    llAdoptiondocContainerView = null;
  }
}
