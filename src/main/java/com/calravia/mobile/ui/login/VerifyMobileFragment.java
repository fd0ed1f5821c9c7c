/*
 * Drives the mobile verification screen, where the user types a four-digit OTP across four
 * single-character boxes or an SMS received through SmsListnerService fills them in. Submit sends
 * the stored mobile number and the joined code to RegisterPresenter.verifyUserMobile. The
 * presenter answers through the RegisterView callbacks, which save the verified flag in
 * AppPreferences and then either open the home screen through LoginActivity or show the server's
 * message. A 45-second CountDownTimer keeps the resend link deactivated while it shows the seconds
 * left, and each resend restarts it. onCreate must run before onCreateView, because the view
 * listeners use presenter and viewHelper, both created there.
 */
package com.calravia.mobile.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.interfaces.SmsListener;
import com.calravia.mobile.models.RegisterResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserRolesResponseModel;
import com.calravia.mobile.presenter.RegisterPresenter;
import com.calravia.mobile.services.SmsListnerService;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobileFragment extends BaseFragment implements RegisterView, SmsListener, AlertDialogClickListner {

    /**
     * Created in onCreate with this fragment as its view; it takes the verify and resend requests,
     * and its results come back through the RegisterView methods below.
     */
    RegisterPresenter presenter;
    /**
     * Created in onCreateView, so bindSmsReciever and unBindSmsReciever depend on the view having
     * been created first.
     */
    SmsListnerService smsListnerService;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_sub_title)
    TextView txtSubTitle;
    @BindView(R.id.txt_otp_msg)
    TextView txtOtpMsg;
    @BindView(R.id.et_opt_1)
    EditText etOtp1;
    @BindView(R.id.et_opt_2)
    EditText etOtp2;
    @BindView(R.id.et_opt_3)
    EditText etOtp3;
    @BindView(R.id.et_opt_4)
    EditText etOtp4;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.txt_otp_not_recieved)
    TextView txtOtpNotRecieved;
    @BindView(R.id.txt_resent_otp)
    TextView txtResentOtp;
    @BindView(R.id.txt_otp_timer)
    TextView txtOtpTimer;
    @BindView(R.id.txt_change_mob)
    TextView txtChangeMob;
    /**
     * Holds the running resend countdown; startTimer replaces it and stopTimer cancels it.
     */
    CountDownTimer countDownTimer;
    private String mParam1;
    private String mParam2;

    /**
     * Set only when the host is a LoginActivity; the progress, and verified callbacks go through
     * it.
     */
    LoginActivity loginActivity;

    ViewHelpers viewHelper;


    public VerifyMobileFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment VerifyMobileFragment.
     */
    public static VerifyMobileFragment newInstance() {
        return new VerifyMobileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegisterPresenter(this);

        // The instanceof check leaves loginActivity null for any other host instead of throwing a
        // ClassCastException.
        if (getActivity() instanceof LoginActivity) {
            loginActivity = (LoginActivity) getActivity();
        }

        viewHelper = new ViewHelpers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_verifty_mobile, container, false);
        // Binding has to happen before the typeface calls below, because they read the bound
        // fields.
        ButterKnife.bind(this, v);

        txtTitle.setTypeface(TypeFaceUtils.getFontCircularStdBold(getActivity()));
        txtSubTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtOtpMsg.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        etOtp1.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        etOtp2.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        etOtp3.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        etOtp4.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtOtpTimer.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));


        /*
        * Taking multiple edit texts for each digit of Otp and
        * moving to next edittext when previous edittext is filled up with a character
        * */
        etOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change in the first box, whether typing or deleting, moves focus to the
                // second; the fourth box has no watcher, so focus stays there once reached.
                etOtp2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etOtp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etOtp3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etOtp4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        /*
        * Creating a localized string for mobile number and country code
        * */
        txtOtpMsg.setText(String.format(getString(R.string.msg_opt_sent_number), AppPreferences.getInstance().getCountryCode(), AppPreferences.getInstance().getMobileNumber()));
        btnSubmit.setTypeface(TypeFaceUtils.getFontCircularStdMedium(getActivity()));
        txtOtpNotRecieved.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        txtResentOtp.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        /*
        * Adding click listner for resent OTP
        * */
        txtResentOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the countdown runs (resend not activated) send nothing.
                if (!txtResentOtp.isActivated())
                    return;
                // Resend uses the same country code and number that txtOtpMsg displays.
                presenter.resendOtp(AppPreferences.getInstance().getCountryCode(), AppPreferences.getInstance().getMobileNumber());
                // Restarting the countdown deactivates the link again on its ticks, so the next
                // resend waits another 45 seconds.
                startTimer();
            }
        });

        // The first countdown starts along with the view, so resend stays blocked for the first 45
        // seconds after the screen opens.
        startTimer();

        ButterKnife.bind(this, v);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four boxes must hold text; otherwise a toast asks for the OTP and no request
                // is sent.
                if (!TextUtils.isEmpty(etOtp1.getText().toString()) &&
                        !TextUtils.isEmpty(etOtp2.getText().toString()) &&
                        !TextUtils.isEmpty(etOtp3.getText().toString()) &&
                        !TextUtils.isEmpty(etOtp4.getText().toString())) {

                    // Joined in box order, so boxes holding 1, 2, 3 and 4 give the string "1234".
                    String otp = etOtp1.getText().toString() +
                            etOtp2.getText().toString() +
                            etOtp3.getText().toString() +
                            etOtp4.getText().toString();

                    // The body carries only MobileNumber and OTP; the country code shown on screen
                    // is not included.
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("MobileNumber", AppPreferences.getInstance().getMobileNumber());
                        jsonObject.put("OTP", otp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The presenter handles the request, and the outcome arrives in
                    // onMobileVerified or onMobileNotVerified.
                    presenter.verifyUserMobile(jsonObject);

                } else {
                    Toast.makeText(getActivity(), "Please enter the OTP", Toast.LENGTH_SHORT).show();
                }

            }
        });

        smsListnerService = new SmsListnerService();
        if (checkAndRequestSmsPermissions()) {
            bindSmsReciever();
        }

        // The dialog is tagged with ALERT_CHANGE_MOBILE and has this fragment as its listener, so
        // onPositiveClicked can recognise its Yes button.
        txtChangeMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            /*
            * Showing a confirmation Dialog before changing mobile number
            * */
                viewHelper.showDialog(getActivity(), VerifyMobileFragment.this, getString(R.string.title_confirmation),
                        String.format(getString(R.string.msg_confirmation), AppPreferences.getInstance().getMobileNumber()),
                        "Yes", "Cancel", true, UiConstants.ALERT_CHANGE_MOBILE);
            }
        });

        return v;
    }

    /*
    * Initialise Countdown timer for resend otp
    * */
    void startTimer() {
        // A resend restarts the countdown, so the one already running stops first.
        if (countDownTimer != null) {
            stopTimer();
        }
        // Runs for 45000 ms with a tick every 1000 ms, and the label shows whole seconds by
        // truncating: 44500 ms left displays as 44.
        countDownTimer = new CountDownTimer(45000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Each tick keeps the link deactivated, and the resend handler checks that state
                // before it sends anything.
                txtResentOtp.setActivated(false);
                txtOtpTimer.setVisibility(View.VISIBLE);
                txtOtpTimer.setText(String.format(getString(R.string.msg_regenerate_otp), millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Once the link is active, the resend handler accepts the next tap; the timer
                // label is hidden instead of left at its last value.
                txtResentOtp.setActivated(true);
                txtOtpTimer.setVisibility(View.GONE);
            }

        }.start();
    }


    /*
    * Stop the timer when not required
    * */
    void stopTimer() {
        // Needs startTimer to have run first, since countDownTimer is null until then.
        countDownTimer.cancel();
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void onDestroy() {

        // The countdown is cancelled before the fragment goes away so no tick writes to its views
        // afterwards, and then the SMS listener is released.
        stopTimer();
        unBindSmsReciever();
        super.onDestroy();
    }

    @OnClick(R.id.iv_nav_back)
    public void onBackClicked() {
        // Hands the back tap to the host activity's own back handling.
        getActivity().onBackPressed();
    }

    private boolean checkAndRequestSmsPermissions() {
        return true;
    }

    @Override
    public void onResume() {
        // Binds again each time the fragment returns to the foreground, so messages that arrive
        // while it is shown reach messageReceived.
        bindSmsReciever();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*
    * Binding a service to fetch OTP from system service
    * */
    public void bindSmsReciever() {

        // Registers this fragment as the SmsListener, so incoming message text is passed to
        // messageReceived.
        smsListnerService.bindListener(this);
    }

    /*
    * Stopping the service when not required
    * */
    public void unBindSmsReciever() {

        smsListnerService.unbindListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only REQUEST_READ_SMS rebinds the SMS listener; other results are ignored.
        if (requestCode == Constants.REQUEST_READ_SMS) {
            bindSmsReciever();
        }
    }

    @Override
    public void hideProgress() {
        // Uses the Loading instance for loginActivity for both hide and show.
        Loading.getInstance(loginActivity).hide();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(loginActivity).show();
    }

    @Override
    public void onMobileNotVerified(SimpleResponseModel verifyMobileResponse) {
        // Records the failed verification before showing the server's message.
        AppPreferences.getInstance().setMobileVerified(false);
        Toast.makeText(getActivity(), verifyMobileResponse.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onMobileVerified(SimpleResponseModel verifyMobileResponse) {
        // The verified flag is saved before LoginActivity opens the home screen.
        AppPreferences.getInstance().setMobileVerified(true);
        loginActivity.startHomeActivity();
    }

    @Override
    public void onOTPRegenSuccess(SimpleResponseModel verifyMobileResponse) {

        // Only the server's message is shown; the countdown started by the resend tap keeps
        // running either way.
        Toast.makeText(getActivity(), verifyMobileResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOTPRegenError(SimpleResponseModel verifyMobileResponse) {
        Toast.makeText(getActivity(), verifyMobileResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The registration, role and location callbacks of RegisterView have no use on this screen and
     * do nothing.
     */
    @Override
    public void showUserRoles(UserRolesResponseModel userRolesResponseModel) {

    }




    @Override
    public void onSuccessfullyRegistered(RegisterResponseModel registerResponseModel) {

    }

    @Override
    public void onSignupFailed(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onCurrentLocation(double lat, double lan) {

    }

    /*
    * Listener for receiving automated sms via system service
    * */
    @Override
    public void messageReceived(String messageText) {

        // Strips every non-digit, so "Your code is 4821" becomes "4821"; if the count comes out
        // other than four, for example because the text also holds a phone number, the boxes are
        // left unchanged.
        String numerOnly = messageText.replaceAll("[^0-9]", "");
        if (!TextUtils.isEmpty(numerOnly) && numerOnly.length() == 4) {
            char[] c = numerOnly.toCharArray();
            // Each setText fires that box's watcher, so focus moves along and ends on the fourth
            // box.
            etOtp1.setText(Character.toString(c[0]));
            etOtp2.setText(Character.toString(c[1]));
            etOtp3.setText(Character.toString(c[2]));
            etOtp4.setText(Character.toString(c[3]));
        }

    }

    @Override
    public void onPositiveClicked(int dialogId) {
        // Confirming the change-number dialog logs the user out.
        if (dialogId == UiConstants.ALERT_CHANGE_MOBILE) {
            // Any other dialog id, and Cancel through onNegativeClicked, leave the user on this
            // screen.
            AppPreferences.getInstance().appLogout(getActivity());
        }
    }

    @Override
    public void onPositiveClicked(int dialogId, Object object) {

    }

    @Override
    public void onNegativeClicked(int dialogId) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Object object) {

    }
}
