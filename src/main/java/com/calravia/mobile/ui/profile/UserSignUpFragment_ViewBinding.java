/*
 * Connects UserSignUpFragment's layout views to its fields and click handlers for ButterKnife, and
 * undoes that on unbind. The constructor looks up each required view by id, failing if one is
 * missing or has another type, and wires the back and OTP-login views to onBackClicked and
 * onAccountKitLoginClicked. unbind clears every field and both listeners and may run only once;
 * the target reference being null marks a binding that is already cleared.
 */
package com.calravia.mobile.ui.profile;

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

public class UserSignUpFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind, which sets it to null.
     */
    private UserSignUpFragment target;

    /**
     * Kept so unbind can detach their click listeners, which hold a reference to the target.
     */
    private View ivNavBackView;
    private View btnLoginWithOtpView;

    @UiThread
    public UserSignUpFragment_ViewBinding(final UserSignUpFragment target, View source) {
        this.target = target;

        // Each description string names the field, so a missing view or wrong type yields an error
        // that points at it.
        target.txtFirstNameLable = Utils.findRequiredViewAsType(source, R.id.txt_name_lable, "field 'txtFirstNameLable'", TextView.class);
        target.txtLastNameLable = Utils.findRequiredViewAsType(source, R.id.txt_lastname_lable, "field 'txtLastNameLable'", TextView.class);
        target.txtMobileLable = Utils.findRequiredViewAsType(source, R.id.txt_mobile_lable, "field 'txtMobileLable'", TextView.class);
        target.txtEmailLable = Utils.findRequiredViewAsType(source, R.id.txt_email_lable, "field 'txtEmailLable'", TextView.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.txtPswdLable = Utils.findRequiredViewAsType(source, R.id.txt_pswd_lable, "field 'txtPswdLable'", TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'etPassword'", EditText.class);
        target.etMobileNum = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'etMobileNum'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'etEmail'", EditText.class);
        target.txtInputLayout = Utils.findRequiredViewAsType(source, R.id.txt_input_layout, "field 'txtInputLayout'", TextInputLayout.class);
        target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSignup'", Button.class);
        target.txtLoginWithOtherNum = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'txtLoginWithOtherNum'", TextView.class);
        target.txtLableLogin = Utils.findRequiredViewAsType(source, R.id.tv_lable_login, "field 'txtLableLogin'", TextView.class);
        target.llPaswdContainer = Utils.findRequiredViewAsType(source, R.id.ll_pswd_container, "field 'llPaswdContainer'", LinearLayout.class);

        ivNavBackView = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onBackClicked'");
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // double tap runs onBackClicked once.
        ivNavBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClicked();
            }
        });

        btnLoginWithOtpView = Utils.findRequiredView(source, R.id.btn_loginwith_otp, "method 'onAccountKitLoginClicked'");
        // Same debounced wiring for the OTP-login view, which calls onAccountKitLoginClicked.
        btnLoginWithOtpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAccountKitLoginClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSignUpFragment target = this.target;
        // A second unbind call is rejected instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree.
        target.txtFirstNameLable = null;
        target.txtLastNameLable = null;
        target.txtMobileLable = null;
        target.txtEmailLable = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.txtPswdLable = null;
        target.etPassword = null;
        target.etMobileNum = null;
        target.etEmail = null;
        target.txtInputLayout = null;
        target.btnSignup = null;
        target.txtLoginWithOtherNum = null;
        target.txtLableLogin = null;
        target.llPaswdContainer = null;

        // Detaching the listeners breaks the view-to-fragment link held by the anonymous click
        // handlers.
        ivNavBackView.setOnClickListener(null);
        ivNavBackView = null;
        btnLoginWithOtpView.setOnClickListener(null);
        btnLoginWithOtpView = null;
    }
}
