/*
 * Connects a LoginFragment to the views in its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the fragment. It also routes
 * taps on the OTP login button to onAccountKitLoginClicked. unbind reverses this by clearing those
 * fields and the click listener. It can run only once per instance, because it nulls target and
 * throws if target is already null.
 */
package com.calravia.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after
   * btnLoginWithOtp has been set to null.
   */
  private View btnLoginWithOtpView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both; if the
    // id is absent, the lookup fails with this text.
    view = Utils.findRequiredView(source, R.id.btn_loginwith_otp, "field 'btnLoginWithOtp' and method 'onAccountKitLoginClicked'");
    target.btnLoginWithOtp = Utils.castView(view, R.id.btn_loginwith_otp, "field 'btnLoginWithOtp'", Button.class);
    btnLoginWithOtpView = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards them to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountKitLoginClicked();
      }
    });
    // Each remaining lookup also casts to the stated class, so the layout's view types must match
    // the fragment's fields or binding fails here.
    target.txtNameLable = Utils.findRequiredViewAsType(source, R.id.txt_name_lable, "field 'txtNameLable'", TextView.class);
    target.txtPswdLable = Utils.findRequiredViewAsType(source, R.id.txt_pswd_lable, "field 'txtPswdLable'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'etPassword'", EditText.class);
    target.txtInputLayout = Utils.findRequiredViewAsType(source, R.id.txt_input_layout, "field 'txtInputLayout'", TextInputLayout.class);
    target.btnV2Login = Utils.findRequiredViewAsType(source, R.id.btn_v2login, "field 'btnV2Login'", Button.class);
    target.txtLableForgotPswd = Utils.findRequiredViewAsType(source, R.id.tv_lable_forgot_pswd, "field 'txtLableForgotPswd'", TextView.class);
    target.txtLableLogin = Utils.findRequiredViewAsType(source, R.id.tv_lable_login, "field 'txtLableLogin'", TextView.class);
    target.txtSignUp = Utils.findRequiredViewAsType(source, R.id.tv_signup, "field 'txtSignUp'", TextView.class);
    target.llUserNameContainer = Utils.findRequiredViewAsType(source, R.id.ll_username_container, "field 'llUserNameContainer'", LinearLayout.class);
    target.llPswdContainer = Utils.findRequiredViewAsType(source, R.id.ll_pswd_container, "field 'llPswdContainer'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.txtOtpLogin = Utils.findRequiredViewAsType(source, R.id.txt_otp_login, "field 'txtOtpLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind call fails the check above.
    this.target = null;

    target.btnLoginWithOtp = null;
    target.txtNameLable = null;
    target.txtPswdLable = null;
    target.etPassword = null;
    target.txtInputLayout = null;
    target.btnV2Login = null;
    target.txtLableForgotPswd = null;
    target.txtLableLogin = null;
    target.txtSignUp = null;
    target.llUserNameContainer = null;
    target.llPswdContainer = null;
    target.etEmail = null;
    target.txtOtpLogin = null;

    // Uses the saved view because target.btnLoginWithOtp was set to null above.
    btnLoginWithOtpView.setOnClickListener(null);
    btnLoginWithOtpView = null;
  }
}
