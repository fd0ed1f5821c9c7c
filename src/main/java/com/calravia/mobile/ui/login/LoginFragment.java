/*
 * Collects email and password, or starts OTP login through Account Kit, and hands both paths to
 * LoginActivity. One static instance is reused by getInstance, so its fields outlive each view;
 * onCreateView rebinds views and resets the password mask each time. signInType records which
 * button was pressed, so onRequestPermissionsResult can resume the same path. The permission check
 * currently allows both paths to proceed at once.
 */
package com.calravia.mobile.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.ui.profile.UserSignUpFragment;
import com.calravia.mobile.utils.AppTextUtils;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewUtils;

public class LoginFragment extends BaseFragment {

    /**
     * Shared instance returned by getInstance; created once and reused afterwards.
     */
    static LoginFragment fragment;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.txt_name_lable)
    TextView txtNameLable;
    @BindView(R.id.ll_username_container)
    LinearLayout llUserNameContainer;
    @BindView(R.id.et_pswd)
    EditText etPassword;
    @BindView(R.id.txt_pswd_lable)
    TextView txtPswdLable;
    @BindView(R.id.tv_lable_forgot_pswd)
    TextView txtLableForgotPswd;
    @BindView(R.id.btn_v2login)
    Button btnV2Login;
    @BindView(R.id.tv_lable_login)
    TextView txtLableLogin;
    @BindView(R.id.tv_signup)
    TextView txtSignUp;
    @BindView(R.id.btn_loginwith_otp)
    Button btnLoginWithOtp;
    @BindView(R.id.txt_otp_login)
    TextView txtOtpLogin;
    @BindView(R.id.ll_pswd_container)
    LinearLayout llPswdContainer;
    @BindView(R.id.txt_input_layout)
    TextInputLayout txtInputLayout;

    /**
     * Set on attach; both overloads cast the host, so this fragment requires LoginActivity.
     */
    LoginActivity loginActivity;
    int signInType;
    boolean isPswdVisible = false;

    public static LoginFragment getInstance() {

        if (fragment == null) {
            fragment = new LoginFragment();
        }
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return LoginFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loginActivity = (LoginActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public int getTitle() {
        return R.string.str_login;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstance) {

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        txtNameLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        etEmail.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        etPassword.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtPswdLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtLableForgotPswd.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtLableLogin.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtSignUp.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtOtpLogin.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        // Replaces the layout's own toggle behaviour: when the password is hidden, removing the
        // transformation shows plain text; otherwise the asterisk mask is applied again.
        ViewUtils.findTogglePasswordButton(txtInputLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPswdVisible) {
                    etPassword.setTransformationMethod(null);
                } else {
                    etPassword.setTransformationMethod(new AppTextUtils.AsteriskPasswordTransformationMethod());
                }
                // Puts the cursor back at the end after the text is redrawn with the new
                // transformation.
                etPassword.setSelection(etPassword.getText().length());
                isPswdVisible = !isPswdVisible;

            }
        });
        etPassword.setTransformationMethod(new AppTextUtils.AsteriskPasswordTransformationMethod());
        // The new view starts masked, so the reused instance's flag starts so too.
        isPswdVisible = false;

        btnV2Login.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        btnV2Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the permission check, so a permission callback knows to resume
                // native login.
                signInType = UiConstants.NATIVE_USER;
                if (checkAndRequestSmsPermissions()) {
                    onNativeLoginClicked();
                }
            }
        });

        txtSignUp.setOnClickListener(v -> {
            addFragment(UserSignUpFragment.newInstance(UiConstants.NATIVE_USER));
        });

        // Tapping anywhere in a field's container focuses the EditText inside it.
        llUserNameContainer.setOnClickListener(view -> {
            onNameContainerClicked(llUserNameContainer);
        });

        llPswdContainer.setOnClickListener(view -> {
            onNameContainerClicked(llPswdContainer);
        });


        return rootView;
    }

    /**
     * Bound through ButterKnife.bind in onCreateView rather than by a manual listener.
     */
    @OnClick(R.id.btn_loginwith_otp)
    public void onAccountKitLoginClicked() {

        signInType = UiConstants.AK_USER;
        ViewUtils.hideKeyboard(getActivity());
        if (checkAndRequestSmsPermissions()) {
            loginActivity.launchAccountKit();
        }

    }

    public void onNativeLoginClicked() {

        ViewUtils.hideKeyboard(getActivity());

        // Checks run in order, and the first failure shows an inline error and stops: an invalid
        // email, then an empty password.
        if (!AppTextUtils.isValidEmail(etEmail.getText().toString())) {
            etEmail.setError("Please enter a valid Email Id.");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError("Please enter your password");
            return;
        }

        // Passes email and password, an empty phone and an empty Account Kit token; LoginActivity
        // records signInType from this call.
        loginActivity.userSignIn(etEmail.getText().toString(), etPassword.getText().toString(), "", signInType, "");

    }

    public void onNameContainerClicked(ViewGroup container) {

        ViewUtils.findAndFocusEditText(container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resumes whichever login was pending, based on signInType, without looking at
        // grantResults.
        if (requestCode == Constants.REQUEST_READ_SMS) {
            switch (signInType) {
                case UiConstants.AK_USER:
                    loginActivity.launchAccountKit();
                    break;
                case UiConstants.NATIVE_USER:
                    onNativeLoginClicked();
                    break;
            }
        }

    }

    /**
     * Returns true unconditionally, so both login buttons proceed straight away.
     */
    private boolean checkAndRequestSmsPermissions() {

        return true;

    }
}
