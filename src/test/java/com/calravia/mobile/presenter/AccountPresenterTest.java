/*
 * Drives LoginPresenter and RegisterPresenter against a local ApiServer that setUp starts and
 * tearDown stops for each test. Recorder is the view for both presenters, and each callback stores
 * its model in a field. A test starts a presenter call, waits until the matching Recorder field is
 * non-null, then asserts on it. The signUp helper registers an account, then clears
 * recorder.registered so that a later wait is not satisfied by an earlier result. Failures from
 * three different callbacks share one field, so a test clears it before waiting on a second
 * failure.
 */
package com.calravia.mobile.presenter;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.models.RegisterResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserRolesResponseModel;
import com.calravia.mobile.views.LoginView;
import com.calravia.mobile.views.RegisterView;
import com.calravia.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign-up, sign-in and mobile verification through the app's presenters and the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {

    private ApiServer server;
    /**
     * One Recorder per test instance serves every presenter the test creates, so its fields carry
     * over between calls within a test unless a test resets them.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpThenSignInGivesTheStoredUser() throws Exception {
        RegisterResponseModel registered = signUp("asha@example.com", "9800000001");
        assertEquals("Asha", registered.getResponse().getFirstName());
        // A freshly registered user starts with the mobile unverified; the OTP test below is what
        // sets it.
        assertFalse(registered.getResponse().getIsMobileVerified());

        new LoginPresenter(recorder).signInUser("asha@example.com", "secret1", "", 1, "");
        ApiStand.await(() -> recorder.signedIn != null);
        assertEquals(registered.getResponse().getId(), recorder.signedIn.getResponse().getId());
        assertEquals("9800000001", recorder.signedIn.getResponse().getMobileNum());
        // A user who has just signed up reports -1 from getIsPetParent, not 0 or 1.
        assertEquals(-1, recorder.signedIn.getResponse().getIsPetParent());
    }

    @Test
    public void wrongPasswordOrTakenEmailIsRefusedWithTheServersMessage() throws Exception {
        signUp("ben@example.com", "9800000002");

        new LoginPresenter(recorder).signInUser("ben@example.com", "wrong", "", 1, "");
        ApiStand.await(() -> recorder.failure != null);
        assertEquals("Invalid email or password", recorder.failure.getMessage());
        // showProgress adds one and hideProgress takes one away, so zero here means every show on
        // the failed sign-in path was matched by a hide.
        assertTrue(recorder.progress == 0);

        // onSignInFailed already set failure above, so without this reset the next await would
        // pass at once on the old message.
        recorder.failure = null;
        // The email differs from the registered one only in letter case, so the refusal shows the
        // server matches emails regardless of case.
        new RegisterPresenter(recorder).submitData(signUpBody("BEN@example.com", "9800000003"));
        ApiStand.await(() -> recorder.failure != null);
        assertEquals("This email is already registered", recorder.failure.getMessage());
    }

    @Test
    public void theMobileIsVerifiedOnlyWithTheOtpTheServerSent() throws Exception {
        signUp("cara@example.com", "9800000004");
        RegisterPresenter presenter = new RegisterPresenter(recorder);
        // Keeps only the digits of the last SMS sent to this number and takes them as the OTP.
        String otp = ApiStand.lastSms(server, "9800000004").replaceAll("\\D", "");
        // Picks a code that cannot equal the real one: if the OTP is "0000" it uses "1111",
        // otherwise "0000".
        String wrong = otp.equals("0000") ? "1111" : "0000";

        presenter.verifyUserMobile(new JSONObject().put("MobileNumber", "9800000004").put("OTP", wrong));
        ApiStand.await(() -> recorder.failure != null);
        assertEquals("Invalid OTP", recorder.failure.getMessage());

        presenter.resendOtp("+91", "9800000004");
        ApiStand.await(() -> recorder.otpResent != null);
        // The OTP is read again after the resend, so verification uses the newest SMS rather than
        // the first one.
        String resent = ApiStand.lastSms(server, "9800000004").replaceAll("\\D", "");
        presenter.verifyUserMobile(new JSONObject().put("MobileNumber", "9800000004").put("OTP", resent));
        ApiStand.await(() -> recorder.verified != null);
        // Checks the server's own record under key "1", the only user this test has signed up,
        // instead of relying on the callback alone.
        assertEquals("1", server.users.get("1").get("IsMobileVerified").getAsString());
    }

    @Test
    public void rolesComeWithTheDefaultMarked() throws Exception {
        new RegisterPresenter(recorder).getUserRoles();
        ApiStand.await(() -> recorder.roles != null);
        UserRolesResponseModel.UserRolesModel roles = recorder.roles.getResponse();
        assertEquals(3, roles.getResult().size());
        assertTrue(roles.getResult().get(0).getIsDefault());
        assertFalse(roles.getResult().get(1).getIsDefault());
    }

    /**
     * Registers through the presenter, waits for the success callback, checks that the server sent
     * an SMS to the mobile, and returns the model with the Recorder field cleared for the next
     * registration.
     */
    private RegisterResponseModel signUp(String email, String mobile) throws Exception {
        new RegisterPresenter(recorder).submitData(signUpBody(email, mobile));
        ApiStand.await(() -> recorder.registered != null);
        assertNotNull(ApiStand.lastSms(server, mobile));
        RegisterResponseModel registered = recorder.registered;
        // Clearing the field lets a second signUp in the same test wait for its own response.
        recorder.registered = null;
        return registered;
    }

    private static JSONObject signUpBody(String email, String mobile) throws Exception {
        return new JSONObject().put("FirstName", "Asha").put("LastName", "Rao").put("Password", "secret1")
                .put("Email", email).put("MobileNumber", mobile).put("UserRole", "1").put("SignupType", 1);
    }

    /**
     * Callbacks not under test do nothing or only store their model; onSignInFailed,
     * onOTPRegenError, onSignupFailed and onMobileNotVerified all write the same failure field.
     */
    private static class Recorder implements LoginView, RegisterView {
        int progress;
        SignInResponseModel signedIn;
        SimpleResponseModel failure;
        SimpleResponseModel otpResent;
        SimpleResponseModel verified;
        RegisterResponseModel registered;
        UserRolesResponseModel roles;

        public void showProgress() { progress++; }
        public void hideProgress() { progress--; }
        public void onSignInFailed(SimpleResponseModel errorModel) { failure = errorModel; }
        public void registerUser() { }
        public void onValidUser(SignInResponseModel model) { signedIn = model; }
        public void onOTPRegenSuccess(SimpleResponseModel model) { otpResent = model; }
        public void onOTPRegenError(SimpleResponseModel model) { failure = model; }
        public void onSuccessfullyRegistered(RegisterResponseModel model) { registered = model; }
        public void showUserRoles(UserRolesResponseModel model) { roles = model; }
        public void onMobileVerified(SimpleResponseModel model) { verified = model; }
        public void onSignupFailed(SimpleResponseModel model) { failure = model; }
        public void onMobileNotVerified(SimpleResponseModel model) { failure = model; }
    }
}
