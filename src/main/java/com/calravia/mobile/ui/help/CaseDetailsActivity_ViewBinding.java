/*
 * Binds each view field of CaseDetailsActivity to its view in the layout, and later clears those
 * fields. The one-argument constructor searches the window's decor view, so it works only after
 * the activity has set its content view. The two-argument form searches any root view passed in.
 * Each lookup throws an exception naming the field if the id is missing or the view is of another
 * type, so layout ids and field types must stay in step. unbind() undoes the constructor and can
 * run only once per binding.
 */
package com.calravia.mobile.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calravia.mobile.R;

/**
 * Holds the bound activity until unbind() runs; a null here means the bindings were already
 * cleared.
 */
public class CaseDetailsActivity_ViewBinding implements Unbinder {
  private CaseDetailsActivity target;

  @UiThread
  public CaseDetailsActivity_ViewBinding(CaseDetailsActivity target) {
    // Uses the decor view, the root of the whole window, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseDetailsActivity_ViewBinding(CaseDetailsActivity target, View source) {
    // Keeps the target so that unbind() clears the same activity's fields later.
    this.target = target;

    // Fields are set one after another; if one id is missing, the exception ends the constructor
    // and the fields after it stay unset.
    target.fabStartNavigation = Utils.findRequiredViewAsType(source, R.id.fab_start_navigation, "field 'fabStartNavigation'", FloatingActionButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.txtCaseId = Utils.findRequiredViewAsType(source, R.id.txt_case_id, "field 'txtCaseId'", TextView.class);
    target.txtCaseDate = Utils.findRequiredViewAsType(source, R.id.txt_case_date, "field 'txtCaseDate'", TextView.class);
    target.txtLableAssigne = Utils.findRequiredViewAsType(source, R.id.txt_lable_assigne, "field 'txtLableAssigne'", TextView.class);
    target.txtAssigneeValue = Utils.findRequiredViewAsType(source, R.id.txt_assignee_value, "field 'txtAssigneeValue'", TextView.class);
    target.txtMobileNum = Utils.findRequiredViewAsType(source, R.id.txt_mobile_num, "field 'txtMobileNum'", TextView.class);
    target.txtIssueLable = Utils.findRequiredViewAsType(source, R.id.txt_issue_lable, "field 'txtIssueLable'", TextView.class);
    target.txtIssueValue = Utils.findRequiredViewAsType(source, R.id.txt_issue_value, "field 'txtIssueValue'", TextView.class);
    target.txtLableLocation = Utils.findRequiredViewAsType(source, R.id.txt_lable_location, "field 'txtLableLocation'", TextView.class);
    target.txtLocationValue = Utils.findRequiredViewAsType(source, R.id.txt_location_value, "field 'txtLocationValue'", TextView.class);
    target.txtLableComment = Utils.findRequiredViewAsType(source, R.id.txt_lable_comment, "field 'txtLableComment'", TextView.class);
    target.txtCommentValue = Utils.findRequiredViewAsType(source, R.id.txt_comment_value, "field 'txtCommentValue'", TextView.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", Button.class);
    target.ivCasePic = Utils.findRequiredViewAsType(source, R.id.iv_case_pic, "field 'ivCasePic'", ImageView.class);
    target.shimmerCaseDetails = Utils.findRequiredViewAsType(source, R.id.shimmer_case_details, "field 'shimmerCaseDetails'", ShimmerFrameLayout.class);
    target.cvChat = Utils.findRequiredViewAsType(source, R.id.cv_chat, "field 'cvChat'", CardView.class);
    target.txtUrgency = Utils.findRequiredViewAsType(source, R.id.txt_urgency, "field 'txtUrgency'", TextView.class);
    target.txtBtnRebroadcast = Utils.findRequiredViewAsType(source, R.id.txt_btn_rebroadcast, "field 'txtBtnRebroadcast'", TextView.class);
    target.llButtonContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'llButtonContainer'", LinearLayout.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.cvShareCase = Utils.findRequiredViewAsType(source, R.id.cv_share_case, "field 'cvShareCase'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing anything, so a second call
    // sees null and throws instead of clearing again.
    CaseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views; each field added to
    // the constructor needs a matching line here.
    target.fabStartNavigation = null;
    target.tvTitle = null;
    target.txtCaseId = null;
    target.txtCaseDate = null;
    target.txtLableAssigne = null;
    target.txtAssigneeValue = null;
    target.txtMobileNum = null;
    target.txtIssueLable = null;
    target.txtIssueValue = null;
    target.txtLableLocation = null;
    target.txtLocationValue = null;
    target.txtLableComment = null;
    target.txtCommentValue = null;
    target.btnAccept = null;
    target.btnReject = null;
    target.ivCasePic = null;
    target.shimmerCaseDetails = null;
    target.cvChat = null;
    target.txtUrgency = null;
    target.txtBtnRebroadcast = null;
    target.llButtonContainer = null;
    target.ivNavBack = null;
    target.cvShareCase = null;
  }
}
