/*
 * Connects DialogWalkSummary's seven view fields to views found by id in the dialog layout, and
 * clears them again on unbind.
 */
package com.calravia.mobile.ui.walker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.calravia.mobile.R;

public class DialogWalkSummary_ViewBinding implements Unbinder {
  private DialogWalkSummary target;

  @UiThread
  public DialogWalkSummary_ViewBinding(DialogWalkSummary target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapImageView, "field 'mapView'", MapView.class);
    target.txtWalkTime = Utils.findRequiredViewAsType(source, R.id.txt_walk_time, "field 'txtWalkTime'", TextView.class);
    target.txtWalkDuration = Utils.findRequiredViewAsType(source, R.id.txt_walk_duration, "field 'txtWalkDuration'", TextView.class);
    target.txtWalkName = Utils.findRequiredViewAsType(source, R.id.txt_walk_name, "field 'txtWalkName'", TextView.class);
    target.txtPace = Utils.findRequiredViewAsType(source, R.id.txt_pace, "field 'txtPace'", TextView.class);
    target.txtWalkDistnace = Utils.findRequiredViewAsType(source, R.id.txt_walk_distance, "field 'txtWalkDistnace'", TextView.class);
    target.ivPetPic = Utils.findRequiredViewAsType(source, R.id.iv_pet_pic, "field 'ivPetPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogWalkSummary target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.txtWalkTime = null;
    target.txtWalkDuration = null;
    target.txtWalkName = null;
    target.txtPace = null;
    target.txtWalkDistnace = null;
    target.ivPetPic = null;
  }
}
