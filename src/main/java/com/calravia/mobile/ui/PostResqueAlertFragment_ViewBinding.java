/*
 * Binds the views of a fragment's layout to that fragment's fields and clears them again. The
 * constructor looks up each required view in the source view by its resource id, casts it to the
 * field's declared type and assigns it to the target. unbind drops the target reference and then
 * nulls each field, so one binding can be unbound only once. Both steps are annotated for the UI
 * thread, the only thread on which Android views may be touched.
 */
package com.calravia.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class PostResqueAlertFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is how a second unbind call is
   * detected.
   */
  private PostResqueAlertFragment target;

  @UiThread
  public PostResqueAlertFragment_ViewBinding(PostResqueAlertFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in that error message.
    target.progressBarGetLocation = Utils.findRequiredViewAsType(source, R.id.progressBar_location, "field 'progressBarGetLocation'", ProgressBar.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    target.chkAddLocation = Utils.findRequiredViewAsType(source, R.id.cb_add_location, "field 'chkAddLocation'", TextView.class);
    target.txtIssueLable = Utils.findRequiredViewAsType(source, R.id.txt_issue_lable, "field 'txtIssueLable'", TextView.class);
    target.imgIssueSpinner = Utils.findRequiredViewAsType(source, R.id.img_issue_spinner, "field 'imgIssueSpinner'", ImageView.class);
    target.tvLableUrgency = Utils.findRequiredViewAsType(source, R.id.tv_lable_urgency, "field 'tvLableUrgency'", TextView.class);
    target.txtLandmarkLable = Utils.findRequiredViewAsType(source, R.id.txt_landmark_lable, "field 'txtLandmarkLable'", TextView.class);
    target.etLandmark = Utils.findRequiredViewAsType(source, R.id.et_landmark, "field 'etLandmark'", EditText.class);
    target.cbShareContact = Utils.findRequiredViewAsType(source, R.id.cb_share_contact, "field 'cbShareContact'", CheckBox.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_case_desc, "field 'etComment'", EditText.class);
    target.btn_v2Createcase = Utils.findRequiredViewAsType(source, R.id.btn_v2_createcase, "field 'btn_v2Createcase'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostResqueAlertFragment target = this.target;
    // A repeated unbind finds the target already cleared and fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment even if a later step
    // fails.
    this.target = null;

    // Nulling each field lets the old views be garbage collected while the fragment instance
    // itself lives on.
    target.progressBarGetLocation = null;
    target.ivLocation = null;
    target.imgClose = null;
    target.txtTitle = null;
    target.chkAddLocation = null;
    target.txtIssueLable = null;
    target.imgIssueSpinner = null;
    target.tvLableUrgency = null;
    target.txtLandmarkLable = null;
    target.etLandmark = null;
    target.cbShareContact = null;
    target.etComment = null;
    target.btn_v2Createcase = null;
  }
}
