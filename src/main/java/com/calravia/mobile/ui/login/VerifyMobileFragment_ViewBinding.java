/*
 * Connects a VerifyMobileFragment to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the fragment. It also routes taps on the back icon
 * to onBackClicked. unbind clears those fields and the listener, and a second call throws because
 * target is emptied first.
 */
package com.calravia.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class VerifyMobileFragment_ViewBinding implements Unbinder {
  private VerifyMobileFragment target;

  /**
   * Holds the back icon, which has a click method but no field in the fragment, so unbind needs
   * this reference to detach its listener.
   */
  private View ivNavBackView;

  @UiThread
  public VerifyMobileFragment_ViewBinding(final VerifyMobileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description string when the id is absent or the view has another
    // type, so the layout and the fragment's fields must match.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'txtSubTitle'", TextView.class);
    target.txtOtpMsg = Utils.findRequiredViewAsType(source, R.id.txt_otp_msg, "field 'txtOtpMsg'", TextView.class);
    target.etOtp1 = Utils.findRequiredViewAsType(source, R.id.et_opt_1, "field 'etOtp1'", EditText.class);
    target.etOtp2 = Utils.findRequiredViewAsType(source, R.id.et_opt_2, "field 'etOtp2'", EditText.class);
    target.etOtp3 = Utils.findRequiredViewAsType(source, R.id.et_opt_3, "field 'etOtp3'", EditText.class);
    target.etOtp4 = Utils.findRequiredViewAsType(source, R.id.et_opt_4, "field 'etOtp4'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.txtOtpNotRecieved = Utils.findRequiredViewAsType(source, R.id.txt_otp_not_recieved, "field 'txtOtpNotRecieved'", TextView.class);
    target.txtResentOtp = Utils.findRequiredViewAsType(source, R.id.txt_resent_otp, "field 'txtResentOtp'", TextView.class);
    target.txtOtpTimer = Utils.findRequiredViewAsType(source, R.id.txt_otp_timer, "field 'txtOtpTimer'", TextView.class);
    target.txtChangeMob = Utils.findRequiredViewAsType(source, R.id.txt_change_mob, "field 'txtChangeMob'", TextView.class);
    // The back icon is looked up without a cast, since only its click listener is used.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onBackClicked'");
    ivNavBackView = view;
    // The debouncing listener filters rapid repeat taps before onBackClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.txtTitle = null;
    target.txtSubTitle = null;
    target.txtOtpMsg = null;
    target.etOtp1 = null;
    target.etOtp2 = null;
    target.etOtp3 = null;
    target.etOtp4 = null;
    target.btnSubmit = null;
    target.txtOtpNotRecieved = null;
    target.txtResentOtp = null;
    target.txtOtpTimer = null;
    target.txtChangeMob = null;

    // Uses the saved view, because the fragment holds no reference to the back icon.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
  }
}
