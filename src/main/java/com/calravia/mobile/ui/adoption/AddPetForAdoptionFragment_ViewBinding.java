/*
 * Ties the add-pet screen's views to fields of an AddPetForAdoptionFragment and later cuts those
 * links. The constructor looks up each view by id in the given source view and stores it in the
 * matching fragment field. unbind drops the held fragment and sets the same fields back to null.
 * unbind is meant to run once after the constructor, since a second call finds no fragment and
 * throws.
 */
package com.calravia.mobile.ui.adoption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;

public class AddPetForAdoptionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private AddPetForAdoptionFragment target;

  @UiThread
  public AddPetForAdoptionFragment_ViewBinding(AddPetForAdoptionFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the given class. listPetType is the carbon RecyclerView, not the support one.
    target.listPetType = Utils.findRequiredViewAsType(source, R.id.list_pettype, "field 'listPetType'", RecyclerView.class);
    target.cb_shareContact = Utils.findRequiredViewAsType(source, R.id.cb_shareContactNum, "field 'cb_shareContact'", CheckBox.class);
    target.txtFrgTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'txtFrgTitle'", TextView.class);
    target.txtPetnameLable = Utils.findRequiredViewAsType(source, R.id.txt_petname_lable, "field 'txtPetnameLable'", TextView.class);
    target.txtLableBreed = Utils.findRequiredViewAsType(source, R.id.tv_lable_breed, "field 'txtLableBreed'", TextView.class);
    target.txtLableDob = Utils.findRequiredViewAsType(source, R.id.txt_lable_dob, "field 'txtLableDob'", TextView.class);
    target.txtLableMark = Utils.findRequiredViewAsType(source, R.id.txt_mark_lable, "field 'txtLableMark'", TextView.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
    target.etPetName = Utils.findRequiredViewAsType(source, R.id.et_pet_name, "field 'etPetName'", EditText.class);
    target.etPetAge = Utils.findRequiredViewAsType(source, R.id.et_pet_age, "field 'etPetAge'", EditText.class);
    target.etMarkOnBody = Utils.findRequiredViewAsType(source, R.id.et_mark_on_body, "field 'etMarkOnBody'", EditText.class);
    target.progressBarGetLocation = Utils.findRequiredViewAsType(source, R.id.progressBar_location, "field 'progressBarGetLocation'", ProgressBar.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPetForAdoptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    // Nulling every bound field lets the views be collected while the fragment object itself lives
    // on.
    target.listPetType = null;
    target.cb_shareContact = null;
    target.txtFrgTitle = null;
    target.txtPetnameLable = null;
    target.txtLableBreed = null;
    target.txtLableDob = null;
    target.txtLableMark = null;
    target.txtLocation = null;
    target.etPetName = null;
    target.etPetAge = null;
    target.etMarkOnBody = null;
    target.progressBarGetLocation = null;
    target.ivLocation = null;
    target.ivNavBack = null;
  }
}
