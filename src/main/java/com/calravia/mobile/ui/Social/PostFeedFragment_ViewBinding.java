/*
 * Connects eight view fields of a PostFeedFragment to views found under a given root view, and
 * later clears them. The constructor looks up each view by resource id and casts it to the field's
 * type. unbind then nulls those same fields. Because unbind drops the held target on its first
 * call, it can run only once per binding.
 */
package com.calravia.mobile.ui.Social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.LinearLayout;

import com.calravia.mobile.R;

public class PostFeedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private PostFeedFragment target;

  @UiThread
  public PostFeedFragment_ViewBinding(PostFeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has a different class; the
    // quoted field name is used in that error message.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'tvLocation'", TextView.class);
    target.tvNameLable = Utils.findRequiredViewAsType(source, R.id.txt_name_lable, "field 'tvNameLable'", TextView.class);
    target.progressBarGetLocation = Utils.findRequiredViewAsType(source, R.id.progressBar_location, "field 'progressBarGetLocation'", ProgressBar.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.txtAddPet = Utils.findRequiredViewAsType(source, R.id.txt_add_pet, "field 'txtAddPet'", TextView.class);
    target.txtAddPetMsg = Utils.findRequiredViewAsType(source, R.id.txt_add_pet_msg, "field 'txtAddPetMsg'", TextView.class);
    target.cbShareLocation = Utils.findRequiredViewAsType(source, R.id.cb_share_location, "field 'cbShareLocation'", CheckBox.class);
    target.llLocationContainer = Utils.findRequiredViewAsType(source, R.id.ll_location_container, "field 'llLocationContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the fragment's fields are
    // nulled, so any later unbind sees null and throws at the check below.
    PostFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.tvNameLable = null;
    target.progressBarGetLocation = null;
    target.ivLocation = null;
    target.txtAddPet = null;
    target.txtAddPetMsg = null;
    target.cbShareLocation = null;
    target.llLocationContainer = null;
  }
}
