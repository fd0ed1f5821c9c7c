/*
 * Collects first name, last name, email, mobile and password, validates them, and sends them as
 * one JSON object through RegisterPresenter, whose RegisterView callbacks drive progress, error
 * toasts and the move to the home screen. The signup type given to newInstance shapes the form:
 * for UiConstants.AK_USER the mobile field is locked, the password block is hidden and a log-out
 * link is shown. The mobile field is filled from the current AccountKit account when one is
 * returned. A successful registration stores the returned user through LoginActivity and, only
 * when the mobile is verified, removes this screen and starts the home activity.
 */
package com.calravia.mobile.ui.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.PhoneNumber;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.models.RegisterResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserDataModel;
import com.calravia.mobile.models.UserRolesResponseModel;
import com.calravia.mobile.presenter.RegisterPresenter;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.login.LoginActivity;
import com.calravia.mobile.ui.login.LoginFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.AppTextUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewUtils;
import com.calravia.mobile.views.RegisterView;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignUpFragment extends BaseFragment implements View.OnClickListener, RegisterView {

    public static final String TAG = "UserSignUpFragment";

    @BindView(R.id.txt_name_lable)
    TextView txtFirstNameLable;

    @BindView(R.id.txt_lastname_lable)
    TextView txtLastNameLable;

    @BindView(R.id.txt_mobile_lable)
    TextView txtMobileLable;

    @BindView(R.id.txt_email_lable)
    TextView txtEmailLable;

    @BindView(R.id.et_name)
    EditText etFirstName;

    @BindView(R.id.et_last_name)
    EditText etLastName;

    @BindView(R.id.txt_pswd_lable)
    TextView txtPswdLable;

    @BindView(R.id.et_pswd)
    EditText etPassword;

    @BindView(R.id.edit_phone)
    EditText etMobileNum;

    @BindView(R.id.edit_email)
    EditText etEmail;

    @BindView(R.id.txt_input_layout)
    TextInputLayout txtInputLayout;

    @BindView(R.id.btn_submit)
    Button btnSignup;

    @BindView(R.id.btn_logout)
    TextView txtLoginWithOtherNum;

    @BindView(R.id.tv_lable_login)
    TextView txtLableLogin;

    @BindView(R.id.ll_pswd_container)
    LinearLayout llPaswdContainer;

    LoginActivity loginActivity;
    RegisterPresenter presenter;

    /**
     * False means the asterisk mask is on; the toggle listener flips it after each change.
     */
    boolean isPswdVisible = false;
    /**
     * Read from the "signup_type" argument; compared with UiConstants.AK_USER and NATIVE_USER and
     * sent as SignupType.
     */
    int userSignupType;
    /**
     * Sent unchanged as UserRole in every sign-up request.
     */
    int userRole = 2;

    /**
     * The registration type travels in the arguments under "signup_type" and is read back in
     * onCreate.
     */
    public static UserSignUpFragment newInstance(int registrationType) {
        UserSignUpFragment frg = new UserSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("signup_type", registrationType);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a LoginActivity or the cast throws; progress and the post-registration
        // steps go through this reference.
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegisterPresenter(this);
        if (getArguments() != null) {
            userSignupType = getArguments().getInt("signup_type");
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_sign_up, container, false);
        // Fills every @BindView field, so it has to run before any of the view calls below.
        ButterKnife.bind(this, view);
        txtFirstNameLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtLastNameLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtMobileLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtEmailLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        etFirstName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        etLastName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        etEmail.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        etPassword.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtPswdLable.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtLableLogin.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        etMobileNum.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        etMobileNum = (EditText) view.findViewById(R.id.edit_phone);
        txtLoginWithOtherNum.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        // Only for AK_USER: the mobile number comes from AccountKit and cannot be edited, and the
        // password is neither shown nor checked on submit.
        if (userSignupType == UiConstants.AK_USER) {
            etMobileNum.setEnabled(false);
            llPaswdContainer.setVisibility(View.GONE);
            txtLoginWithOtherNum.setVisibility(View.VISIBLE);
        }

        // Flips between plain text (no transformation) and the asterisk mask, puts the cursor back
        // at the end of the text, then records the new state.
        ViewUtils.findTogglePasswordButton(txtInputLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPswdVisible) {
                    etPassword.setTransformationMethod(null);
                } else {
                    etPassword.setTransformationMethod(new AppTextUtils.AsteriskPasswordTransformationMethod());
                }
                etPassword.setSelection(etPassword.getText().length());
                isPswdVisible = !isPswdVisible;
            }
        });

        // Starts masked, matching the initial isPswdVisible of false.
        etPassword.setTransformationMethod(new AppTextUtils.AsteriskPasswordTransformationMethod());
        txtLoginWithOtherNum.setOnClickListener(this);
        btnSignup.setOnClickListener(this);

        //Phone Number Registration

        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            // For any signup type, the current AccountKit account's phone number replaces the
            // mobile field's text; a failure is only logged and leaves the field as it is.
            @Override
            public void onSuccess(Account account) {
                PhoneNumber phoneNumber = account.getPhoneNumber();
                etMobileNum.setText(phoneNumber.getPhoneNumber());
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                Log.e("AccountKit", accountKitError.toString());
            }
        });

        return view;
    }

    @OnClick(R.id.iv_nav_back)
    public void onBackClicked() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_loginwith_otp)
    public void onAccountKitLoginClicked() {
        // This screen is left first, then the shared LoginFragment instance starts the AccountKit
        // login.
        getActivity().onBackPressed();
        LoginFragment.getInstance().onAccountKitLoginClicked();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String firstName = etFirstName.getText().toString();
                String lastName = etLastName.getText().toString();
                String password = etPassword.getText().toString();
                String email = etEmail.getText().toString();
                String mobile = etMobileNum.getText().toString();

                // Checks run in order and stop at the first failure, marking only that field; an
                // empty last name plus a bad email shows just the last-name error.
                if (TextUtils.isEmpty(firstName)) {
                    etFirstName.setError("Please enter your first name.");
                    return;
                }

                if (TextUtils.isEmpty(lastName)) {
                    etLastName.setError("Please enter your last name.");
                    return;
                }

                // Password rules apply only to NATIVE_USER; other types still send whatever the
                // password field holds.
                if (userSignupType == UiConstants.NATIVE_USER && !AppTextUtils.isValidPassword(password)) {
                    etPassword.setError("Your password must contain at least 6 characters.");
                    return;
                }

                if (!AppTextUtils.isValidEmail(email)) {
                    etEmail.setError("Please enter your valid email address.");
                    return;
                }

                if (!AppTextUtils.isValidMobile(mobile)) {
                    etMobileNum.setError("Please enter your valid mobile number.");
                    return;
                }

                // One flat object carries every field; UserTimeZone is the device's default time
                // zone id, and the object is submitted even if a put throws.
                JSONObject object = new JSONObject();
                try {
                    object.put("FirstName", firstName);
                    object.put("LastName", lastName);
                    object.put("Password", password);
                    object.put("Email", email);
                    object.put("MobileNumber", mobile);
                    object.put("UserRole", userRole);
                    object.put("SignupType", userSignupType);
                    object.put("UserTimeZone", TimeZone.getDefault().getID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                presenter.submitData(object);
                break;
            // Logs out of AccountKit and clears all stored preferences, so the user can start
            // again with another number, then removes this screen.
            case R.id.btn_logout:
                AccountKit.logOut();
                AppPreferences.clearAllData();
                removeTopfragment();
                break;
        }
    }

    @Override
    public void showProgress() {
        // Progress uses the Loading overlay obtained for loginActivity.
        Loading.getInstance(loginActivity).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(loginActivity).hide();
    }

    @Override
    public void onCurrentLocation(double lat, double lng) {

    }

    @Override
    public void onSuccessfullyRegistered(RegisterResponseModel response) {
        // The user is always saved to preferences, but the screen stays open when
        // getIsMobileVerified is false.
        UserDataModel userData = response.getResponse();
        loginActivity.setUserPrefs(userData);
        if (userData.getIsMobileVerified()) {
            removeTopfragment();
            loginActivity.startHomeActivity();
        }
    }

    @Override
    public void showUserRoles(UserRolesResponseModel response) {

    }

    @Override
    public void onSignupFailed(SimpleResponseModel response) {
        // The message shown is the one carried in the failed response.
        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOTPRegenSuccess(SimpleResponseModel response) {

    }

    @Override
    public void onOTPRegenError(SimpleResponseModel response) {
    }

    @Override
    public void setTitle() {

    }

    @Override
    public int getTitle() {
        // Title resource for this screen, returned to the base class.
        return R.string.frg_register;
    }

    @Override
    public void onMobileNotVerified(SimpleResponseModel response) {
    }

    @Override
    public void onMobileVerified(SimpleResponseModel response) {
    }
}
