/*
 * Robolectric tests for the app's entry and account flows against an in-process ApiServer:
 * SplashActivity routing, the onboarding pager, email login checks, phone login through
 * AccountKitActivity, email sign-up, OTP verification by typing, by incoming SMS and by resend,
 * number change and log out. Screens are opened with start, which records each controller so
 * destroyStarted can later take them through pause, stop and destroy. Results are checked through
 * next, which takes the next started activity off the shadow's queue, through AppPreferences and
 * through the server's users and sms records. Server replies are waited for with ApiStand.await,
 * and looper work runs with idle or idleFor.
 */
package com.calravia.mobile.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.login.LoginActivity;
import com.calravia.mobile.ui.login.SplashActivity;
import com.calravia.mobile.ui.onboarding.OnboardingActivity;
import com.calravia.mobile.ui.profile.UserProfileActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.server.ApiServer;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, onboarding, sign-in, sign-up, mobile verification and log out. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * Started fresh before each test and stopped after it, so no account or text carries over.
     */
    private ApiServer server;
    /**
     * Controllers opened by start in this test, kept so destroyStarted can end them before a later
     * screen is opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startGoesToOnboardingThenLoginThenHome() throws Exception {
        // With nothing stored, the splash must route to onboarding; once onboarding is done it
        // must route to login.
        assertEquals(OnboardingActivity.class.getName(), next(start(SplashActivity.class)));

        AppPreferences.getInstance().setOnBoardingDone(true);
        assertEquals(LoginActivity.class.getName(), next(start(SplashActivity.class)));

        // A stored session makes LoginActivity go straight to home and finish itself.
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        Activity login = start(LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void onboardingPagesEndInGetStarted() throws Exception {
        Activity onboarding = start(OnboardingActivity.class);
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        View getStarted = onboarding.findViewById(R.id.txt_get_started);
        // Page starts at 1 because each next click moves the pager forward one page; get-started
        // stays hidden until three clicks reach index 3.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, getStarted.getVisibility());
            onboarding.findViewById(R.id.tv_next).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        // On the last page the page indicator is hidden in favour of get-started.
        assertEquals(View.GONE, onboarding.findViewById(R.id.rl_pager_indicator).getVisibility());

        getStarted.performClick();
        assertEquals(LoginActivity.class.getName(), next(onboarding));
        // Finishing onboarding must persist the flag the splash reads.
        assertTrue(AppPreferences.getInstance().getOnBoardingDone());
    }

    @Test
    public void emailSignInReachesHomeAndBadFieldsAreMarked() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // Clears the device session while the server keeps the account, so login has to go through
        // the form.
        signOutOnDevice();
        Activity login = start(LoginActivity.class);
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_pswd);

        // The empty email is reported first; the password error only appears once the email
        // passes, so checks stop at the first bad field.
        login.findViewById(R.id.btn_v2login).performClick();
        assertEquals("Please enter a valid Email Id.", String.valueOf(email.getError()));
        email.setText("asha@example.com");
        login.findViewById(R.id.btn_v2login).performClick();
        assertEquals("Please enter your password", String.valueOf(password.getError()));

        password.setText("wrong1");
        login.findViewById(R.id.btn_v2login).performClick();
        // The rejection comes from the server, so the toast is awaited.
        ApiStand.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());

        password.setText("secret1");
        login.findViewById(R.id.btn_v2login).performClick();
        // peekNextStartedActivity leaves the intent queued so next can take it afterwards.
        ApiStand.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(login));
        // The first name saved on the device comes from the login reply.
        assertEquals("Asha", AppPreferences.getFName());
    }

    @Test
    public void phoneSignInSignsUpANewNumberThenSignsItIn() throws Exception {
        AppPreferences.getInstance().setOnBoardingDone(true);
        Activity login = start(LoginActivity.class);
        // An unknown number must lead to the sign-up form with that number already filled in.
        phoneLogin(login, "9811111111");
        ApiStand.await(() -> login.getFragmentManager().findFragmentByTag("UserSignUpFragment") != null);
        idle();
        View form = fragmentView(login, "UserSignUpFragment");
        assertEquals("9811111111", ((TextView) form.findViewById(R.id.edit_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("Ravi");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Kumar");
        ((EditText) form.findViewById(R.id.edit_email)).setText("ravi@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        ApiStand.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(login));
        // server.users is keyed by the user id the app saved locally, so this confirms both the id
        // and the stored fields.
        JsonObject user = server.users.get(AppPreferences.getUserId());
        assertEquals("Ravi", user.get("FirstName").getAsString());
        assertEquals("9811111111", user.get("MobileNumber").getAsString());

        // Clears the token, logs out of AccountKit and ends the earlier screens, so the same
        // number must now be recognised and go straight to home.
        AppPreferences.getInstance().setAccessToken("");
        AccountKit.logOut();
        destroyStarted();
        Activity again = start(LoginActivity.class);
        phoneLogin(again, "9811111111");
        ApiStand.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(again));
    }

    @Test
    public void emailSignUpStoresTheUserAndAsksForTheOtp() throws Exception {
        AppPreferences.getInstance().setOnBoardingDone(true);
        Activity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_signup).performClick();
        idle();
        View form = fragmentView(login, "UserSignUpFragment");
        ((EditText) form.findViewById(R.id.et_name)).setText("Mira");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Das");
        ((EditText) form.findViewById(R.id.et_pswd)).setText("abc");
        ((EditText) form.findViewById(R.id.edit_email)).setText("mira@example.com");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("9822222222");
        // "abc" has 3 characters, under the 6 the form requires, so no request is sent.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Your password must contain at least 6 characters.",
                String.valueOf(((EditText) form.findViewById(R.id.et_pswd)).getError()));

        ((EditText) form.findViewById(R.id.et_pswd)).setText("secret1");
        form.findViewById(R.id.btn_submit).performClick();
        ApiStand.await(() -> login.getFragmentManager().findFragmentByTag("VerifyMobileFragment") != null);
        JsonObject user = server.users.get(AppPreferences.getUserId());
        assertEquals("mira@example.com", user.get("Email").getAsString());
        // The role the server stored for a form sign-up must be "2".
        assertEquals("2", user.get("UserRole").getAsString());
        // A text must have gone to the new number, and no activity starts, since the app waits for
        // verification.
        assertNotNull(ApiStand.lastSms(server, "9822222222"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void otpScreenTakesTheTypedOrTextedCodeAndResends() throws Exception {
        JsonObject user = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // Marks the account unverified on the server and the device so login opens the OTP screen.
        user.addProperty("IsMobileVerified", "0");
        AppPreferences.getInstance().setMobileVerified(false);
        Activity login = start(LoginActivity.class);
        View otp = fragmentView(login, "VerifyMobileFragment");
        EditText[] boxes = {otp.findViewById(R.id.et_opt_1), otp.findViewById(R.id.et_opt_2),
                otp.findViewById(R.id.et_opt_3), otp.findViewById(R.id.et_opt_4)};

        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter the OTP", ShadowToast.getTextOfLatestToast());
        // The code is taken as the digits of the last text to the number; the wrong code is "2222"
        // only when the sent one is "1111", so it always differs.
        String sent = ApiStand.lastSms(server, "9800000001").replaceAll("\\D", "");
        String wrong = sent.equals("1111") ? "2222" : "1111";
        // One digit per box, as the four fields hold the code.
        for (int i = 0; i < 4; i++) {
            boxes[i].setText(wrong.substring(i, i + 1));
        }
        otp.findViewById(R.id.btn_submit).performClick();
        ApiStand.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        int texts = server.sms.size();
        // A tap during the countdown sends no code; once it ends, resend sends one.
        otp.findViewById(R.id.txt_resent_otp).performClick();
        // A wall-clock half second gives an early resend time to reach the server, yet the count
        // of texts must not change.
        long end = System.currentTimeMillis() + 500;
        ApiStand.await(() -> System.currentTimeMillis() > end);
        assertEquals(texts, server.sms.size());
        // 45 seconds of looper time run the countdown to its end so resend becomes active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        otp.findViewById(R.id.txt_resent_otp).performClick();
        // Two toasts were already shown, so a count above two means another toast followed the
        // resend.
        ApiStand.await(() -> server.sms.size() > texts && ShadowToast.shownToastCount() > 2);
        String resent = ApiStand.lastSms(server, "9800000001");
        // The broadcast carries the resent text; the screen's receiver must fill the four boxes
        // with its digits.
        login.sendBroadcast(smsIntent(resent));
        idle();
        assertEquals(resent.replaceAll("\\D", ""), boxes[0].getText().toString() + boxes[1].getText()
                + boxes[2].getText() + boxes[3].getText());

        otp.findViewById(R.id.btn_submit).performClick();
        ApiStand.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertEquals("1", user.get("IsMobileVerified").getAsString());
        // The countdown before the resend was stopped, so nothing ticks once the screen is gone.
        destroyStarted();
        // Anything still scheduled would run here against destroyed screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
    }

    @Test
    public void changingTheNumberOrLoggingOutClearsTheSession() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        AppPreferences.getInstance().setMobileVerified(false);
        Activity login = start(LoginActivity.class);
        // Choosing to change the number and confirming must end the session, clearing the token
        // and returning to the splash.
        fragmentView(login, "VerifyMobileFragment").findViewById(R.id.txt_change_mob).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), next(login));
        assertEquals("", AppPreferences.getInstance().getAuthToken());

        ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        // The logout row appears only once the profile has loaded, so it is awaited.
        Activity profile = start(UserProfileActivity.class);
        ApiStand.await(() -> profile.findViewById(R.id.rl_logout_row) != null
                && profile.findViewById(R.id.rl_logout_row).isShown());
        profile.findViewById(R.id.rl_logout_row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), next(profile));
        assertTrue(profile.isFinishing());
        assertEquals("", AppPreferences.getUserId());
        // Logging out also clears the onboarding flag, so the splash routes to onboarding again.
        assertEquals(OnboardingActivity.class.getName(), next(start(SplashActivity.class)));
    }

    /** An incoming text as the phone's radio hands it to the app (a GSM deliver PDU, UCS-2 text). */
    private static Intent smsIntent(String text) {
        // UCS-2 text is carried as UTF-16 big-endian bytes, two per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteBuffer pdu = ByteBuffer.allocate(20 + body.length);
        pdu.put(new byte[]{0x00, 0x04, 0x0A, (byte) 0x81, 0x19, 0x00, 0x00, 0x00, 0x10, 0x00, 0x08,
                0x62, 0x21, 0x71, 0x11, 0x30, 0x00, 0x00, (byte) body.length});
        pdu.put(body);
        // copyOf keeps only the bytes written so far, up to the buffer's position.
        byte[] bytes = Arrays.copyOf(pdu.array(), pdu.position());
        // "pdus" and "format" are the extras Telephony.Sms.Intents.getMessagesFromIntent reads to
        // rebuild the message.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{bytes}).putExtra("format", "3gpp");
    }

    /** Logs in through the phone-login stand-in's screen, as the user types the number there. */
    private static void phoneLogin(Activity login, String phone) {
        login.findViewById(R.id.btn_loginwith_otp).performClick();
        // Robolectric records a start-for-result in both queues; the plain one is drained too so
        // later next calls see only later starts.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        Activity accountKit = Robolectric.buildActivity(AccountKitActivity.class, request.intent).setup().get();
        ((EditText) accountKit.findViewById(AccountKitActivity.ID_COUNTRY_CODE)).setText("91");
        ((EditText) accountKit.findViewById(AccountKitActivity.ID_PHONE)).setText(phone);
        accountKit.findViewById(AccountKitActivity.ID_NEXT).performClick();
        // Hands the sign-in screen's result code and intent back to the login screen's
        // onActivityResult, matched to the original request.
        shadowOf(login).receiveResult(request.intent, shadowOf(accountKit).getResultCode(),
                shadowOf(accountKit).getResultIntent());
    }

    private static View fragmentView(Activity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void signOutOnDevice() {
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.setId("");
        AppPreferences.getInstance().setOnBoardingDone(true);
    }

    private <T extends Activity> T start(Class<T> type) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Ends the screens started so far, as the system does once they have finished. */
    private void destroyStarted() {
        for (ActivityController<?> controller : started) {
            // Each controller is taken through pause, stop and destroy in that order, then the
            // list is emptied so none is ended twice.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    private static String next(Activity activity) {
        // Takes the intent off the queue, so calling it twice returns the following start, or
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
