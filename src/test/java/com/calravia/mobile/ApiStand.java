package com.calravia.mobile;

import android.content.Context;
import android.os.Looper;

import com.calravia.mobile.utils.AppPreferences;
import com.calravia.server.ApiServer;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test and points the app's "calravia.api" setting at it. */
public final class ApiStand {

    /** The app's singletons, which outlive a test's application in Robolectric's class loader. */
    private static final String[][] SINGLETONS = {
            {"com.calravia.mobile.utils.AppPreferences", "instance"},
            {"com.calravia.mobile.network.Volley", "instance"},
            {"com.calravia.mobile.ui.Loading", "iActivity"},
            {"com.calravia.mobile.ui.Loading", "loadDialog"},
            {"com.calravia.mobile.utils.ViewHelpers", "instance"},
            {"com.calravia.mobile.utils.ResourceContextMenuManager", "instance"},
            {"com.calravia.mobile.ui.login.LoginFragment", "fragment"},
            {"com.calravia.mobile.ui.Social.SocialHomeFragment", "socialFragment"},
            {"com.calravia.mobile.ui.Social.PostFeedFragment", "postFeedFragment"},
            {"com.calravia.mobile.ui.adoption.AdoptPetFilterFragment", "fragment"},
            {"com.calravia.mobile.ui.PostResqueAlertFragment", "instance"},
            {"com.calravia.mobile.mytracks.services.MyTracksLocationManager", "instance"},
            {"com.calravia.mobile.services.UploadTrackService", "instance"},
    };

    /** What a test waits for; it may ask the server. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    private ApiStand() {
    }

    /** Starts a fresh server and clears the app's singletons, as a new process would have them. */
    public static ApiServer start() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ApiServer server = ApiServer.start();
        System.setProperty("calravia.api", server.url());
        return server;
    }

    /** Runs the main looper until done holds, as the app's replies arrive on it. */
    public static void await(Condition done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The last text message the server sent to that number. */
    public static String lastSms(ApiServer server, String mobile) {
        for (int i = server.sms.size() - 1; i >= 0; i--) {
            if (server.sms.get(i)[0].equals(mobile)) {
                return server.sms.get(i)[1];
            }
        }
        return null;
    }

    /** Signs a new user up on the server, as another phone would, with the mobile verified. */
    public static JsonObject signUp(ApiServer server, String firstName, String email, String mobile, String role)
            throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("FirstName", firstName);
        body.addProperty("LastName", "Test");
        body.addProperty("Password", "secret1");
        body.addProperty("Email", email);
        body.addProperty("MobileNumber", mobile);
        body.addProperty("UserRole", role);
        body.addProperty("SignupType", 1);
        JsonObject user = server.users.get(send(server, "POST", "signup", body)
                .getAsJsonObject("response").get("Id").getAsString());
        user.addProperty("IsMobileVerified", "1");
        return user;
    }

    /**
     * Signs a new user up and stores the user on the device as LoginActivity.setUserPrefs does
     * after a sign-in. Returns the server's user.
     */
    public static JsonObject signIn(ApiServer server, String firstName, String email, String mobile, String role)
            throws Exception {
        JsonObject user = signUp(server, firstName, email, mobile, role);
        AppPreferences preferences = AppPreferences.getInstance();
        AppPreferences.setId(user.get("Id").getAsString());
        AppPreferences.setFName(firstName);
        AppPreferences.setLName("Test");
        AppPreferences.setUserrole(role);
        AppPreferences.setPhone(mobile);
        preferences.setIsPetParent(user.get("IsPetParent").getAsString());
        preferences.setIsPetAdded(user.get("IsPetAdded").getAsString());
        preferences.setMobileVerified(true);
        preferences.setAccessToken(user.get("Token").getAsString());
        preferences.setOnBoardingDone(true);
        Context app = RuntimeEnvironment.getApplication();
        Freshchat.getInstance(app).setUser(Freshchat.getInstance(app).getUser().setFirstName(firstName).setLastName("Test")
                .setPhone(preferences.getCountryCode(), mobile));
        return user;
    }

    /** Sends a request to the server as another device would, and gives its reply; fails on a non-2xx. */
    public static JsonObject send(ApiServer server, String method, String path, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/index.php/" + path).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(method + " " + path + " failed: " + http.getResponseCode(), http.getResponseCode() < 300);
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
