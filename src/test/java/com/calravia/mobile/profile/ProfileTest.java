/*
 * Exercises the user profile screen, opened the way a user would open it: from the home screen's
 * profile icon, with the started UserProfileActivity built from the captured intent. user is the
 * object that ApiStand.signIn returns for the server's signed-in user, and tests change it before
 * opening the profile or read it afterwards. The server record it points at can therefore be set
 * up beforehand and checked for stored changes. The activity's controller is kept in a field so
 * that a test can take the profile through pause, stop and destroy. Tests cover the tabs, pet and
 * city rows, the loading dialog, settings and logout, and the state-then-city dialog with its
 * errors. They also cover location-based city detection and the feedback chat.
 */
package com.calravia.mobile.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.login.SplashActivity;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.profile.ProfileOverviewFragment;
import com.calravia.mobile.ui.profile.UserProfileActivity;
import com.calravia.mobile.ui.setting.SettingsActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: tabs, overview rows, city by hand or detected, feedback chat. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ApiServer server;
    private JsonObject user;
    /**
     * Set by openProfile and used by detectedCityIsShownAndStored to close the profile.
     */
    private ActivityController<UserProfileActivity> profileController;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
        user = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myProfileShowsTheUserWithPetsAndCity() throws Exception {
        // Set on the user before the profile opens, so the first profile load already shows
        // Bengaluru.
        user.addProperty("CityId", "1");
        user.addProperty("CityName", "Bengaluru");
        JsonObject pet = new JsonObject();
        pet.addProperty("Id", server.newId());
        pet.addProperty("UserId", user.get("Id").getAsString());
        pet.addProperty("PetName", "Bruno");
        pet.addProperty("BreedName", "Beagle");
        // The pet is keyed by its own id and tied to the user through UserId, which puts one pet
        // in the profile's list.
        server.pets.put(pet.get("Id").getAsString(), pet);

        Activity profile = openProfile();
        assertEquals(3, ((TabLayout) profile.findViewById(R.id.tab_profile)).getTabCount());
        assertEquals("asha@example.com", text(profile, R.id.txt_contact_email));
        assertEquals("Bengaluru", text(profile, R.id.txt_location_name));
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.rv_pet_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_pet_list_container).getVisibility());

        // the loading dialog, shown twice over, goes with one hide
        Loading.getInstance(profile).show();
        Loading.getInstance(profile).show();
        Loading.getInstance(profile).hide();
        // No dialog shown so far is still showing, although show was called twice before the
        // single hide.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void overviewRowsOpenSettingsAndLogOutAfterConfirming() throws Exception {
        Activity profile = openProfile();

        profile.findViewById(R.id.rl_setting_row).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        profile.findViewById(R.id.rl_logout_row).performClick();
        shadowOf(getMainLooper()).idle();
        // Keeps the last AlertDialog among all dialogs shown, which is the logout confirmation
        // just opened.
        AlertDialog confirm = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            confirm = dialog instanceof AlertDialog ? (AlertDialog) dialog : confirm;
        }
        // Tapping the positive button confirms logout.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent splash = shadowOf(profile).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // A task of its own, so that the HomeActivity under the profile goes too.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, splash.getFlags() & newTask);
        // The profile activity finishes itself after starting the splash screen.
        assertTrue(profile.isFinishing());
        // The stored user id is emptied on logout.
        assertEquals("", AppPreferences.getUserId());
    }

    @Test
    public void cityIsPickedByStateThenCityAndStored() throws Exception {
        Activity profile = openProfile();

        profile.findViewById(R.id.img_issue_spinner).performClick();
        // The dialog's state spinner is ready once it holds four entries.
        ApiStand.await(() -> dialogView(profile) != null && state(profile).getCount() == 4);
        // Picking the second state loads its cities, Mumbai first and Pune second.
        state(profile).setSelection(1);
        ApiStand.await(() -> "Mumbai".equals(city(profile).getSelectedItem()));
        // The state pick may load the cities twice; pick again until Pune stays selected.
        ApiStand.await(() -> {
            city(profile).setSelection(1);
            shadowOf(getMainLooper()).idle();
            return "Pune".equals(city(profile).getSelectedItem());
        });
        // btn_ok saves the chosen city and closes the dialog.
        dialogView(profile).findViewById(R.id.btn_ok).performClick();

        ApiStand.await(() -> "Pune".equals(text(profile, R.id.txt_location_name)));
        // Pune is stored on the server's user record as city id "4".
        assertEquals("4", user.get("CityId").getAsString());
        assertEquals(null, dialogView(profile));
    }

    @Test
    public void statesRefusedOrUnreachableAreToldToTheUser() throws Exception {
        Activity profile = openProfile();

        // The server now answers with an empty list of states, which the app reports in a toast.
        server.data.add("states", new JsonArray());
        profile.findViewById(R.id.img_issue_spinner).performClick();
        ApiStand.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No states found for this country", ShadowToast.getTextOfLatestToast());

        dialogView(profile).findViewById(R.id.btn_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        // Binding port 0 gets a free local port, and closing the socket leaves nothing listening
        // there, so pointing calravia.api at it makes the next request fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("calravia.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
        profile.findViewById(R.id.img_issue_spinner).performClick();
        // The count of two means the network-error toast came after the empty-states one.
        ApiStand.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(profile.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detectedCityIsShownAndStored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity profile = openProfile();
        // a location ask that was cancelled answers with empty arrays
        Fragment overview = ((BaseActivity) profile).getFragmentByTag("MyProfileFragment").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ProfileOverviewFragment).findFirst().get();
        // The result is delivered straight to the overview fragment with request code 101, without
        // going through the system permission request.
        overview.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertEquals("Please provide permission to detect your device's location.", ShadowToast.getTextOfLatestToast());

        // Auto-detect starts listening for location; idling lets that take effect before the fix
        // is sent.
        profile.findViewById(R.id.btn_auto_detect).performClick();
        shadowOf(getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A fix at 13.05, 80.2 maps to Chennai, stored as city id "6".
        fix.setLatitude(13.05);
        fix.setLongitude(80.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) profile.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Waits until the server has written a city onto the user record.
        ApiStand.await(() -> user.has("CityId"));
        assertEquals("6", user.get("CityId").getAsString());
        assertEquals("Chennai", text(profile, R.id.txt_location_name));
        assertEquals("We have detected Chennai as your current city. ", ShadowToast.getTextOfLatestToast());

        // Once the profile has closed, the polling stops: a fix a minute later goes nowhere.
        profileController.pause().stop().destroy();
        // Runs a minute's worth of posted tasks, so any polling still scheduled would fire now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        fix.setTime(fix.getTime() + 60000);
        shadowOf((LocationManager) profile.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        // A short real sleep allows for a request made off the main thread; the looper is then
        // idled again for any reply.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // Exactly one city update reached the server, the one made while the profile was open.
        assertEquals(1, server.requests.stream().filter(request -> request.startsWith("PUT updateusercity")).count());
    }

    @Test
    public void feedbackOpensSupportChatForTheUser() throws Exception {
        Activity profile = openProfile();

        profile.findViewById(R.id.rl_feedback_row).performClick();
        shadowOf(getMainLooper()).idle();
        // The support chat call is logged under the Freshchat tag with the user's name and number.
        assertEquals("showConversations for Asha Test 9800000001", ShadowLog.getLogsForTag("Freshchat").get(0).msg);
        assertEquals("Support chat is not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns null when the SelectCityDialogFragment is not showing or has no view yet, which is
     * how tests see that the dialog has closed.
     */
    private static View dialogView(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("SelectCityDialogFragment");
        return dialog == null ? null : dialog.getView();
    }

    private static Spinner state(Activity activity) {
        return dialogView(activity).findViewById(R.id.spnr_state);
    }

    private static Spinner city(Activity activity) {
        return dialogView(activity).findViewById(R.id.spnr_city);
    }

    /** Starts home, taps the feed's profile icon, starts the activity it asks for and waits for the user. */
    private Activity openProfile() throws Exception {
        // The wait covers a profile icon that appears only after the feed has loaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ApiStand.await(() -> home.findViewById(R.id.ll_user_profile) != null);
        home.findViewById(R.id.ll_user_profile).performClick();
        Intent intent;
        // Skips any other activity home has started, such as the first-launch screen, until the
        // UserProfileActivity intent comes up.
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(UserProfileActivity.class.getName()));
        profileController = Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        Activity profile = profileController.get();
        // The profile counts as loaded once the signed-in user's mobile number is shown.
        ApiStand.await(() -> "9800000001".equals(text(profile, R.id.txt_contact_num)));
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
