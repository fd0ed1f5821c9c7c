/*
 * Drives the settings screen under Robolectric against an in-process API server that is started
 * before and stopped after every test. Each test opens the screen through openSettings, which
 * returns only once the list has three laid-out rows, then acts on rows by position and polls with
 * ApiStand.await until the asynchronous reply shows. Building a second activity after a change
 * checks that a fresh screen reads the stored state back, from the server's user record for
 * toggles and from the SDK's current token for the connect row.
 */
package com.calravia.mobile.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.ui.setting.SettingsActivity;
import com.calravia.server.ApiServer;
import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings: toggles stored on the server, Facebook connect and disconnect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ApiServer server;
    /**
     * The server's record for the signed-in user; the first test reads its Settings object after a
     * toggle, so it relies on this being the live record the server updates.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
        // Signs in before any activity is built, so each screen opened later finds this user on
        // the device.
        user = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void toggledSettingIsStoredAndReadBack() throws Exception {
        Activity settings = openSettings();
        // Row 0's switch maps to the Settings key "1" on the server, as the assertion below
        // checks; it starts on, so one click turns it off.
        row(settings, 0).findViewById(R.id.switch_compat).performClick();

        // The click returns before the request completes; the row's message changing is the sign
        // the reply has landed, so the toast and stored value are checked only after it.
        ApiStand.await(() -> message(settings, 0).startsWith("You get no notifications"));
        assertEquals("Setting turned off", ShadowToast.getTextOfLatestToast());
        assertFalse(user.getAsJsonObject("Settings").get("1").getAsBoolean());

        // A new activity loads the settings again: row 0 must come back off while row 1, never
        // touched, stays on.
        Activity again = openSettings();
        assertFalse(((SwitchCompat) row(again, 0).findViewById(R.id.switch_compat)).isChecked());
        assertEquals(true, ((SwitchCompat) row(again, 1).findViewById(R.id.switch_compat)).isChecked());
    }

    @Test
    public void facebookConnectsAndDisconnectsAfterConfirming() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.ll_fb_connect).performClick();
        // Idling the main looper runs the work the click posted, so the label and the SDK token
        // are read after the login callback.
        shadowOf(getMainLooper()).idle();
        assertEquals("Logout", ((TextView) settings.findViewById(R.id.txt_status)).getText().toString());
        assertNotNull(AccessToken.getCurrentAccessToken());

        // The second instance also shows Logout, so the connected state outlives the activity that
        // made it.
        Activity again = openSettings();
        assertEquals("Logout", ((TextView) again.findViewById(R.id.txt_status)).getText().toString());
        again.findViewById(R.id.ll_fb_connect).performClick();
        shadowOf(getMainLooper()).idle();
        // Keeps the last AlertDialog among all dialogs shown so far and skips other Dialog types;
        // if none was shown, confirm stays null and the click below throws.
        AlertDialog confirm = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            confirm = dialog instanceof AlertDialog ? (AlertDialog) dialog : confirm;
        }
        // After the positive button and an idle, the label reads Connect and the SDK's current
        // token is null.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Connect", ((TextView) again.findViewById(R.id.txt_status)).getText().toString());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** Starts the settings screen as the profile's settings row does, and waits for its list. */
    private static Activity openSettings() throws Exception {
        // setup() runs create, start and resume, but the rows come from a server reply, so the
        // helper polls until exactly three children are laid out.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ApiStand.await(() -> list(settings) != null && list(settings).getChildCount() == 3);
        return settings;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list_settings);
    }

    /**
     * getChildAt counts laid-out children, which matches adapter positions here because
     * openSettings waits until all three rows are children.
     */
    private static android.view.View row(Activity activity, int position) {
        return list(activity).getChildAt(position);
    }

    private static String message(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_setting_msg)).getText().toString();
    }
}
