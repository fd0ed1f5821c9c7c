/*
 * Robolectric tests that drive the Help screens against a local API server, with each test getting
 * its own server from setUp that tearDown stops. Cases, accepts and chat messages are mostly
 * posted straight to that server by the helpers. The pushes it records are handed to the app's
 * push service by deliver, and the notifications this posts are reopened through
 * notificationIntent. The device's signed-in user lives in AppPreferences, and signedIn rewrites
 * it, so it must run before the screen it affects is built. Tests that never call signedIn expect
 * the device to act as asha, whom setUp signs in last. Screen state is read through the text and
 * rowText helpers after the main looper is idled or an ApiStand.await condition holds.
 */
package com.calravia.mobile.help;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.db.DbHandler;
import com.calravia.mobile.fcm.PushMessagingService;
import com.calravia.mobile.ui.CaseDetailsFragment;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.HomeFragment;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.ui.SelectLocationFrg;
import com.calravia.mobile.ui.help.CaseDetailsActivity;
import com.calravia.mobile.ui.help.ChatActivity;
import com.calravia.mobile.ui.help.HelpAnimalFragment;
import com.calravia.mobile.ui.help.NotificationCenterActivity;
import com.calravia.mobile.ui.profile.UserProfileActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.NotifConstants;
import com.calravia.server.ApiServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Help area through its screens: rescue cases, their details, lists, notifications and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpTest.FixedGeocoder.class)
public class HelpTest {

    /**
     * A geocoder that names every place "Gate 2, Indiranagar, Bengaluru", but has no match at sea at
     * (0, 0), where it answers null as some devices do.
     */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Claiming a geocoder is present lets code that first checks Geocoder.isPresent() go on to
         * ask this shadow for addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Stands in for the device geocoder: every lookup yields the same single address, except
         * the point (0, 0), which yields null instead of an empty list.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A Location built without setLatitude or setLongitude sits at exactly (0, 0), so the
            // test that simulates such a fix reaches this null branch.
            if (latitude == 0 && longitude == 0) {
                return null;
            }
            // The three parts set here are what the tests later expect to see joined as "Gate 2,
            // Indiranagar, Bengaluru" in the form, the case details and the map picker.
            Address address = new Address(Locale.getDefault());
            address.setFeatureName("Gate 2");
            address.setSubLocality("Indiranagar");
            address.setLocality("Bengaluru");
            // maxResults is not consulted, so callers get this one match whatever count they ask
            // for.
            return Collections.singletonList(address);
        }
    }

    /**
     * Started anew in setUp and stopped in tearDown; tests read its pushes and requests lists to
     * see what the app and the helpers caused on the server side.
     */
    private ApiServer server;
    /**
     * Used for system services such as location and notifications, granting permissions, the cache
     * directory that holds the picked photo, and the local database.
     */
    private Application app;
    /**
     * The two user records returned by sign-in; id, signedIn and the assertions read their Id,
     * FirstName, UserRole and MobileNumber fields.
     */
    private JsonObject asha, ben;

    /**
     * The sign-in order matters: asha goes last, and the tests that never call signedIn post and
     * view as her.
     */
    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
        app = RuntimeEnvironment.getApplication();
        ben = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "2");
        asha = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
    }

    /**
     * Stopping the server after every test keeps one test's cases and pushes from leaking into the
     * next test's fresh server.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    // The help tab's form: location, a picked and cropped photo, upload, post, auto-responder.
    @Test
    public void reportACaseWithAPhotoFromTheHelpTab() throws Exception {
        // Granting the permission before the activity is built means the Help tab finds its
        // location without asking, unlike the test where the permission is missing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openLocatedForm(home);
        // By this point openLocatedForm has seen the address arrive, and the location spinner it
        // saw earlier must be hidden again.
        assertEquals(View.GONE, home.findViewById(R.id.progressBar_location).getVisibility());
        addPhoto(home);
        ((EditText) home.findViewById(R.id.et_landmark)).setText("Near the temple");
        // The photo is added first, because posting without one only shows a toast and sends
        // nothing.
        post(home, "Dog with a hurt leg");

        // Asha has posted only this one case so far, so element 0 of her created cases is the case
        // the form just sent.
        JsonObject saved = get("getcreatedcasesv2?userId=" + id(asha)).getAsJsonArray("response").get(0).getAsJsonObject();
        assertEquals("Dog with a hurt leg", saved.get("Comment").getAsString());
        assertEquals("Near the temple", saved.get("Location").getAsString());
        assertEquals("12.97", saved.get("Latitude").getAsString());
        // The test never picks an issue, so "Injured" is the value the form sends when left as it
        // is.
        assertEquals("Injured", saved.get("issue").getAsString());
        assertEquals("9800000001", saved.get("CreatedByMob").getAsString());
        // An image URL under the server's uploads path shows that the upload started in addPhoto
        // reached the server and that its URL went into the case.
        assertTrue(saved.get("ImageUrl").getAsString().startsWith(server.url() + "/uploads/"));
        // The first recorded push goes to ben, the other signed-in user, and not to the reporter.
        assertEquals(id(ben), server.pushes.get(0).userId);

        // getRootView from a view inside the dialog gives its window's root, so the lookups below
        // search the whole auto-responder layout.
        View dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("PostCaseAutoResponderDialog"))
                .getDialog().findViewById(R.id.card_close).getRootView();
        // The count "1" matches the single other user the case was pushed to.
        assertEquals("Your case has been sent to 1 animal lovers", text(dialog, R.id.tv_title));
        assertEquals("Low", text(dialog, R.id.tv_reach_value));
        // Clearing earlier started activities makes the next one read below the share chooser
        // itself.
        shadowOf(home).clearNextStartedActivities();
        dialog.findViewById(R.id.btn_shareapp).performClick();
        idle();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; "%2F" is the URL-encoded slash,
        // so the shared text carries a link path ending in this case's id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("case-details%2F" + saved.get("Id").getAsString()));
        // The suggestion text holds a clickable span; clicking the first one by hand mimics
        // tapping the link inside the message.
        TextView suggestion = dialog.findViewById(R.id.tv_message);
        ((Spanned) suggestion.getText()).getSpans(0, suggestion.length(),
                ClickableSpan.class)[0].onClick(suggestion);
        idle();
        // Following the suggestion must close both the dialog and the report form and leave the
        // near-me page showing.
        assertNull(home.getFragmentManager().findFragmentByTag("PostCaseAutoResponderDialog"));
        assertNull(home.getFragmentManager().findFragmentByTag("PostResqueAlertFragment"));
        assertTrue(home.getFragmentManager().findFragmentByTag("NearMePageHostFragment").isVisible());

        // The next report starts from an empty form that looks for the place again.
        openLocatedForm(home);
        // Both fields must have been cleared after the earlier post, even though the form is
        // opened again in the same activity.
        assertEquals("", text(home, R.id.et_landmark));
        assertEquals("", text(home, R.id.et_case_desc));
    }

    /**
     * The geocoder's null answer for (0, 0) must leave the form's address text empty, without a
     * crash and without stale text.
     */
    @Test
    public void aPlaceTheGeocoderCannotNameLeavesTheAddressBlank() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.navigation_help_animal).performClick();
        idle();
        // No coordinates are set, so the fix is at (0, 0), the one point FixedGeocoder cannot
        // name.
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        sea.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(sea);
        // The condition is an empty address text, not a specific one.
        ApiStand.await(() -> text(home, R.id.cb_add_location).isEmpty());
    }

    /** The Help tab's form once the device's place is found. */
    private void openLocatedForm(HomeActivity home) throws Exception {
        home.findViewById(R.id.navigation_help_animal).performClick();
        idle();
        // The spinner must show while no fix has arrived yet, so this check has to come before the
        // simulated location.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar_location).getVisibility());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this fix to the app's registered listeners, which then
        // geocode (12.97, 77.59) through FixedGeocoder.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ApiStand.await(() -> text(home, R.id.cb_add_location).equals("Gate 2, Indiranagar, Bengaluru"));
    }

    /** Picks a photo for the form, crops and uploads it. */
    private void addPhoto(HomeActivity home) throws Exception {
        // Tapping the picture starts a content picker for a result, which the shadow records so
        // its intent can be answered below.
        home.findViewById(R.id.iv_case_pic).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "dog.png");
        // A real 40 by 30 PNG is written so the app has an image it can decode from the returned
        // file Uri.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with RESULT_OK and the file Uri plays the part of the user choosing
        // the photo.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // Confirming the image starts the upload, and the loading dialog stays up until it ends,
        // so its hiding marks the upload as done.
        home.findViewById(R.id.btn_use_img).performClick();
        ApiStand.await(() -> !Loading.getInstance(home).isShowing());
    }

    /** Describes the case and posts it; waits for the auto-responder. */
    private void post(HomeActivity home, String description) throws Exception {
        ((EditText) home.findViewById(R.id.et_case_desc)).setText(description);
        // The wait is for the auto-responder dialog because it is added only after the case has
        // been created on the server.
        home.findViewById(R.id.btn_v2_createcase).performClick();
        ApiStand.await(() -> home.getFragmentManager().findFragmentByTag("PostCaseAutoResponderDialog") != null);
        idle();
    }

    // Without the location permission the form asks for it, explains, and posts nothing.
    @Test
    public void withoutLocationOrPhotoNoCaseIsPosted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.navigation_help_animal).performClick();
        idle();
        // Without the permission granted, the request is recorded as an activity started for a
        // result, with the asked names in the platform's request-permissions extra.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // The reply echoes the asked names with PERMISSION_DENIED, the same shape the platform's
        // permission dialog returns.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // The denial brings up a dialog explaining why location is needed.
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This needs your location. Allow location access?",
                text(why.getWindow().getDecorView(), android.R.id.message));

        ((EditText) home.findViewById(R.id.et_case_desc)).setText("Cat stuck on a roof");
        // A description but no photo: the form must refuse with a toast.
        home.findViewById(R.id.btn_v2_createcase).performClick();
        idle();
        assertEquals("Please add a photo of the animal.", ShadowToast.getTextOfLatestToast());
        // The reporter's created-case list on the server is still empty, so the refused post sent
        // nothing.
        assertEquals(0, get("getcreatedcasesv2?userId=" + id(asha)).getAsJsonArray("response").size());
    }

    // One user reports, another opens the case, accepts it, navigates, shares and opens chat.
    @Test
    public void anotherUserAcceptsTheCaseFromItsDetails() throws Exception {
        // The case is created directly on the server; ben then sees it on his own device after
        // signedIn.
        String caseId = report(asha, "Dog with a hurt leg");
        signedIn(ben);
        CaseDetailsActivity details = openCase(caseId);
        assertEquals("Case #" + caseId, text(details, R.id.txt_case_id));
        assertEquals("Dog with a hurt leg", text(details, R.id.txt_comment_value));
        assertEquals("Injured", text(details, R.id.txt_issue_value));
        // "High" is the urgency that report sends.
        assertEquals("High", text(details, R.id.txt_urgency));
        // Because report sends ShareContact "1", the details show the reporter's name and mobile
        // under the "Reported by" label.
        assertEquals("Reported by", text(details, R.id.txt_lable_assigne));
        assertEquals("Asha Test", text(details, R.id.txt_assignee_value));
        assertEquals("9800000001", text(details, R.id.txt_mobile_num));
        assertEquals("Gate 2, Indiranagar, Bengaluru", text(details, R.id.txt_location_value));
        // Before accepting, the accept and reject buttons show and the chat card is hidden;
        // accepting swaps the two.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_btn_container).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.cv_chat).getVisibility());

        details.findViewById(R.id.btn_accept).performClick();
        ApiStand.await(() -> "You have accepted this case".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, details.findViewById(R.id.ll_btn_container).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.cv_chat).getVisibility());
        // The server's copy of the case, fetched as the reporter sees it, now names ben as the
        // assignee.
        assertEquals(id(ben), caseAsSeenBy(caseId, asha).get("assigneeId").getAsString());
        // The most recent push goes to the reporter after the accept.
        assertEquals(id(asha), server.pushes.get(server.pushes.size() - 1).userId);

        details.findViewById(R.id.fab_start_navigation).performClick();
        Intent navigate = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The navigation intent is an ACTION_VIEW whose destination query is "latitude,longitude"
        // from the case, here "12.97,77.59".
        assertEquals("12.97,77.59", navigate.getData().getQueryParameter("destination"));
        details.findViewById(R.id.cv_share_case).performClick();
        idle();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("case-details%2F" + caseId));
        // The chat extras name the reporter as sender_id and the accepting user as assignee_id,
        // the same pair openChat builds.
        details.findViewById(R.id.cv_chat).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(caseId, chat.getStringExtra("case_id"));
        assertEquals(id(asha), chat.getStringExtra("sender_id"));
        assertEquals(id(ben), chat.getStringExtra("assignee_id"));
    }

    // The reporter of a case nobody took sends it out again.
    @Test
    public void theReporterRebroadcastsACaseNobodyTook() throws Exception {
        String caseId = report(asha, "Puppy in a drain");
        // Remembering the push count lets the wait below detect the rebroadcast's push and index
        // straight to it.
        int pushes = server.pushes.size();
        CaseDetailsActivity details = openCase(caseId);
        assertEquals("Not Assigned", text(details, R.id.txt_assignee_value));
        // Viewed by its own reporter, the case offers no reject button.
        assertEquals(View.GONE, details.findViewById(R.id.btn_reject).getVisibility());
        details.findViewById(R.id.txt_btn_rebroadcast).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Send this case again to the animal lovers near it?",
                text(ask.getWindow().getDecorView(), android.R.id.message));
        // The rebroadcast goes out only after the confirm dialog's positive button is pressed.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiStand.await(() -> server.pushes.size() > pushes);
        assertEquals(id(ben), server.pushes.get(pushes).userId);
        // The new push carries the case id under case_id and goes to ben, the other signed-in
        // user.
        assertEquals(caseId, server.pushes.get(pushes).data.get("case_id"));
    }

    // A stale accept gets the server's refusal; a case someone else took offers nothing.
    @Test
    public void acceptingACaseSomeoneElseTookShowsTheServersRefusal() throws Exception {
        // A third user, signed in here, accepts the case behind ben's back.
        JsonObject cara = ApiStand.signIn(server, "Cara", "cara@example.com", "9800000003", "2");
        String caseId = report(asha, "Injured kite");
        signedIn(ben);
        CaseDetailsActivity details = openCase(caseId);
        // Cara's accept happens on the server after ben's details screen has loaded, so that
        // screen still offers accept.
        accept(caseId, cara);
        details.findViewById(R.id.btn_accept).performClick();
        // The server refuses the stale accept, and its message shows as a toast while the buttons
        // stay visible.
        ApiStand.await(() -> "This case has already been accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_btn_container).getVisibility());
        // The server keeps cara, the first to accept, as the assignee.
        assertEquals(id(cara), caseAsSeenBy(caseId, asha).get("assigneeId").getAsString());

        CaseDetailsActivity again = openCase(caseId);
        // A fresh open of the same case loads it as already taken and says so at once.
        assertEquals("This case has been accepted by other animal lover", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.ll_btn_container).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.cv_chat).getVisibility());
        // Reject on the stale screen just closes it.
        details.findViewById(R.id.btn_reject).performClick();
        assertTrue(details.isFinishing());
    }

    // A case push's notification opens the case in HomeActivity.
    @Test
    public void aCasePushOpensTheCaseDetailsFragment() throws Exception {
        String caseId = report(asha, "Dog with a hurt leg");
        signedIn(ben);
        // Delivering the case-created push makes the app post a notification, which
        // notificationIntent then finds.
        deliver(server.pushes.get(0));
        // HomeActivity is built with the very intent the notification would open, as if the user
        // tapped it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, notificationIntent(caseId)).setup().get();
        // Moves the main looper's clock 200 ms forward so main-thread work posted with a delay
        // inside that window runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment shown = home.getFragmentManager().findFragmentByTag("CaseDetailsFragment");
        ApiStand.await(() -> text(shown.getView(), R.id.txt_id).equals(caseId));
        // The expected text ends with a space after the mobile number in brackets.
        assertEquals("Asha Test (9800000001) ", text(shown.getView(), R.id.txt_reported_by));
        assertEquals("Not Assigned", text(shown.getView(), R.id.txt_assignee));
        assertEquals("Gate 2, Indiranagar, Bengaluru", text(shown.getView(), R.id.txt_location));
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.layout_btn).getVisibility());
        // A one-element array lets the lambda hand the map back, since locals captured by a lambda
        // must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) shown.getView().findViewById(R.id.mapImageView)).getMapAsync(m -> map[0] = m);
        idle();
        // The map's only marker sits on the case's coordinates from report.
        assertEquals(new LatLng(12.97, 77.59), map[0].getMarkers().get(0).getPosition());

        shown.getView().findViewById(R.id.btn_accept).performClick();
        // After the accept the fragment under this tag is a new instance, so the wait compares
        // references rather than view contents.
        ApiStand.await(() -> home.getFragmentManager().findFragmentByTag("CaseDetailsFragment") != shown);
        Fragment accepted = home.getFragmentManager().findFragmentByTag("CaseDetailsFragment");
        // The new fragment shows ben, with his mobile, as the assignee.
        ApiStand.await(() -> text(accepted.getView(), R.id.txt_assignee).equals("Ben Test (9800000002)"));
        assertEquals("You have accepted this case", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, accepted.getView().findViewById(R.id.layout_btn).getVisibility());
        assertEquals(id(ben), caseAsSeenBy(caseId, asha).get("assigneeId").getAsString());

        // The case image must have loaded before tapping it, since the full-image view is opened
        // from it.
        ApiStand.await(() -> ((ImageView) accepted.getView().findViewById(R.id.case_img)).getDrawable() != null);
        accepted.getView().findViewById(R.id.img_remove_pic).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("FullImageFragment"));
        // Back closes the full image and leaves the accepted case on top for the chat button.
        home.onBackPressed();
        idle();
        accepted.getView().findViewById(R.id.fab_chat).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("ChatFragment"));
    }

    // A case without its place, whose picture has not come, shows and opens the full view.
    @Test
    public void aCaseWithoutPlaceOrPictureShowsAndOpensTheFullImage() throws Exception {
        String caseId = report(asha, "Cat on a wall");
        // The case is fetched as ben sees it and then edited in place before being served back.
        JsonObject c = caseAsSeenBy(caseId, ben);
        c.addProperty("Latitude", "");
        c.addProperty("Longitude", "");
        // The image URL points at an upload the server never stored, so the picture cannot arrive.
        c.addProperty("ImageUrl", server.url() + "/uploads/none.jpg");
        // A GET to getcasev2 is answered from now on with the edited case, blank coordinates
        // included.
        server.on("GET", "getcasev2", call -> c);
        signedIn(ben);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fragment is added straight away with the numeric case id instead of through a
        // notification.
        home.addFragment(CaseDetailsFragment.newInstance(Integer.parseInt(caseId), true));
        idle();
        View shown = home.getFragmentManager().findFragmentByTag("CaseDetailsFragment").getView();
        ApiStand.await(() -> text(shown, R.id.txt_id).equals(caseId));
        assertEquals("Cat on a wall", text(shown, R.id.txt_comment));
        // Even with no loaded picture, tapping the image area must open the full-image fragment.
        shown.findViewById(R.id.img_remove_pic).performClick();
        idle();
        assertNotNull(home.getFragmentManager().findFragmentByTag("FullImageFragment"));
    }

    // With one case open, another case's notification shows that other case.
    @Test
    public void anotherCasesNotificationOverAnOpenCaseShowsIt() throws Exception {
        // Two cases give two pushes and two notifications, one per case id.
        String first = report(asha, "Dog with a hurt leg");
        String second = report(asha, "Cat on a roof");
        signedIn(ben);
        deliver(server.pushes.get(0));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, notificationIntent(first)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The first notification must show the first case before the second arrives.
        ApiStand.await(() -> first.equals(openCaseId(home.get())));
        // The last push belongs to the second case, so delivering it posts that case's
        // notification.
        deliver(server.pushes.get(server.pushes.size() - 1));
        // newIntent stands for tapping the second notification while HomeActivity is already
        // running.
        home.newIntent(notificationIntent(second));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ApiStand.await(() -> second.equals(openCaseId(home.get())));
    }

    /**
     * Reads the id shown by whichever fragment is tagged CaseDetailsFragment at that moment.
     */
    private static String openCaseId(HomeActivity home) {
        return text(home.getFragmentManager().findFragmentByTag("CaseDetailsFragment").getView(), R.id.txt_id);
    }

    // The profile's Reported tab lists the reporter's cases, the Accepted tab the acceptor's.
    @Test
    public void eachUsersProfileListsTheCasesTheyReportedOrAccepted() throws Exception {
        // Two cases by asha, only the first accepted by ben; the device user is still asha.
        String first = report(asha, "Dog with a hurt leg");
        String second = report(asha, "Cow on the highway");
        accept(first, ben);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        RecyclerView reported = list(profile, "ReportedCasesFragment");
        assertEquals(2, reported.getAdapter().getItemCount());
        // The newest case comes first, so position 0 is the second case and position 1 the first.
        assertEquals("Case #" + second, rowText(reported, 0, R.id.txt_case_id));
        // The first case's row shows its acceptor's name.
        assertEquals("Ben Test", rowText(reported, 1, R.id.txt_assignee_value));
        reported.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row starts a screen with the case id under the "caseId" extra.
        assertEquals(first, shadowOf(profile).getNextStartedActivity().getStringExtra("caseId"));

        // A new profile activity is built after switching users, so the lists load for ben.
        signedIn(ben);
        profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        RecyclerView accepted = list(profile, "AcceptedCasesFragment");
        assertEquals(1, accepted.getAdapter().getItemCount());
        assertEquals("Case #" + first, rowText(accepted, 0, R.id.txt_case_id));
        assertEquals("Asha Test", rowText(accepted, 0, R.id.txt_assignee_value));
        assertEquals("Accepted", rowText(accepted, 0, R.id.txt_status));
        // Ben reported nothing, so the Reported tab shows its empty message, which sits in the
        // list's parent layout.
        assertEquals(View.VISIBLE, ((View) list(profile, "ReportedCasesFragment").getParent())
                .findViewById(R.id.tv_default_msg).getVisibility());
    }

    // The notification centre pages through the user's case notifications to the end.
    @Test
    public void theNotificationCentreListsEveryCaseNotification() throws Exception {
        List<String> cases = new ArrayList<>();
        // Twelve cases make twelve pushes to ben, enough that the centre has to page.
        for (int i = 0; i < 12; i++) {
            cases.add(report(asha, "Case number " + i));
        }
        signedIn(ben);
        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        RecyclerView notifs = centre.findViewById(R.id.rv_notifs);
        assertEquals("Notifications", text(centre, R.id.tv_title));
        // Each poll advances the looper 50 ms so posted and delayed work, such as loading the next
        // page, can run before the count is checked again.
        ApiStand.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return notifs.getAdapter().getItemCount() == 12;
        });
        // A further second of idling lets any late page request finish, and the count must stay at
        // twelve with nothing added twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, notifs.getAdapter().getItemCount());
        // Newest first: row 0 is the twelfth case and row 11 the first, "Case number 0".
        assertEquals("Case #" + cases.get(11), rowText(notifs, 0, R.id.txt_case_id));
        assertEquals("Case number 0", rowText(notifs, 11, R.id.txt_comment));
        notifs.findViewHolderForAdapterPosition(11).itemView.performClick();
        assertEquals(cases.get(0), shadowOf(centre).getNextStartedActivity().getStringExtra("caseId"));
        // The back arrow finishes the notification centre.
        centre.findViewById(R.id.iv_nav_back).performClick();
        assertTrue(centre.isFinishing());
    }

    // A message reaches the server; the partner's push lands in their local store and its
    // "new_ping" broadcast refreshes the chat they have open.
    @Test
    public void aChatMessageReachesThePartnersOpenChat() throws Exception {
        String caseId = report(asha, "Dog with a hurt leg");
        // The case is accepted before opening chat, so openChat finds an assignee to pass along.
        accept(caseId, ben);
        signedIn(ben);
        ChatActivity benChat = openChat(caseId);
        // The title shows the reporter's first name once the chat has loaded.
        ApiStand.await(() -> text(benChat, R.id.tv_title).equals("Asha"));
        // A send with the box still empty comes first; the request count further down shows it
        // never reached the server.
        benChat.findViewById(R.id.btn_post_cmnt).performClick();
        ((EditText) benChat.findViewById(R.id.et_cmnt)).setText("On my way");
        benChat.findViewById(R.id.btn_post_cmnt).performClick();
        RecyclerView benRows = benChat.findViewById(R.id.rv_messages);
        // The sender's own message appears at once in row 0, labelled "You ".
        assertEquals("You ", rowText(benRows, 0, R.id.tv_user_name));
        // The wait is for the newest push to carry a message, since the send happens in the
        // background.
        ApiStand.await(() -> server.pushes.get(server.pushes.size() - 1).data.containsKey("message"));
        ApiServer.Push push = server.pushes.get(server.pushes.size() - 1);
        assertEquals(id(asha), push.userId);
        assertEquals("On my way", push.data.get("message"));
        // The empty send before it reached no server.
        assertEquals(1, server.requests.stream().filter(request -> request.startsWith("POST sendmessage")).count());

        // Both users share one app here, so the local database is deleted to start asha's device
        // with no stored messages.
        app.deleteDatabase("calravia.db");
        signedIn(asha);
        ChatActivity ashaChat = openChat(caseId);
        RecyclerView ashaRows = ashaChat.findViewById(R.id.rv_messages);
        assertEquals(0, ashaRows.getAdapter().getItemCount());
        // Delivering ben's push should store the message and send the new_ping broadcast that the
        // open chat reacts to.
        deliver(push);
        idle();
        // One row after one delivered message, so the chat refreshed from the broadcast.
        assertEquals(1, ashaRows.getAdapter().getItemCount());
        assertEquals("Ben", rowText(ashaRows, 0, R.id.tv_user_name));
        assertEquals("On my way", rowText(ashaRows, 0, R.id.tv_msg));
    }

    // Each push of a case's life makes a notification naming its screen; a chat message is
    // also stored and pinged.
    @Test
    public void pushesPostNotificationsThatNameTheirScreen() throws Exception {
        // These two calls and the message sent below each cause a push, all for the same case.
        String caseId = report(asha, "Dog with a hurt leg");
        accept(caseId, ben);
        JsonObject message = new JsonObject();
        message.addProperty("UserId", id(ben));
        message.addProperty("CaseId", caseId);
        message.addProperty("Message", "On my way");
        message.addProperty("PartnerId", id(asha));
        // The message is sent straight to the server rather than through ChatActivity.
        assertEquals(200, call("POST", "sendmessage", message).get("status").getAsInt());
        List<String> pings = new ArrayList<>();
        // The receiver is registered before delivery; LocalBroadcastManager delivers on the main
        // thread later, which is why the looper is idled before checking.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pings.add(intent.getStringExtra("pingType"));
            }
        }, new IntentFilter("new_ping"));
        // Delivering from a copy keeps the loop unaffected if server.pushes grows while the pushes
        // are handled.
        for (ApiServer.Push push : new ArrayList<>(server.pushes)) {
            deliver(push);
        }
        idle();
        // Only the chat message pings, with type "2"; the case pushes send no new_ping.
        assertEquals(Collections.singletonList("2"), pings);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // One notification each for the create, the accept and the message.
        assertEquals(3, shown.size());
        List<String> screens = new ArrayList<>();
        for (Notification notification : shown) {
            // Each contentIntent is a PendingIntent, and the shadow hands back the Intent it was
            // built from.
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NotifConstants.NOTIFICATION_ACTION, open.getAction());
            assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(caseId, open.getStringExtra("case_id"));
            // The payload extra is JSON, and its "uri" field names the screen to open.
            JsonObject payload = new JsonParser().parse(open.getStringExtra("payload")).getAsJsonObject();
            screens.add(payload.get("uri").getAsString());
        }
        // remove returns true only if the chat screen was present, and taking it out leaves just
        // the two case-detail entries to compare.
        assertTrue(screens.remove("com.calravia.mobile.ui.chat.ChatFragment"));
        assertEquals(Collections.nCopies(2, "com.calravia.mobile.ui.CaseDetailsFragment"), screens);
        // The cursor is closed by try-with-resources; exactly one stored row with ben's id and the
        // text is expected.
        try (Cursor stored = new DbHandler(app).getChatCursor(caseId)) {
            assertTrue(stored.moveToFirst());
            assertEquals(id(ben), stored.getString(stored.getColumnIndex("user_id")));
            assertEquals("On my way", stored.getString(stored.getColumnIndex("message")));
            assertEquals(1, stored.getCount());
        }
    }

    // The form's address opens the map picker on the device's place; the place the map is
    // moved to, named there, becomes the posted case's place. The crosshair goes back.
    @Test
    public void pickAPlaceOnTheMapForTheCase() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openLocatedForm(home);
        // Tapping the located address opens the map picker.
        home.findViewById(R.id.cb_add_location).performClick();
        idle();
        SelectLocationFrg picker = (SelectLocationFrg) home.getFragmentManager().findFragmentByTag("SelectLocationFrg");
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) picker.getView().findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        // The picker opens centred on the device's fix, with a marker on the same point.
        assertEquals(new LatLng(12.97, 77.59), map[0].getCameraPosition().target);
        assertEquals(new LatLng(12.97, 77.59), map[0].getMarkers().get(0).getPosition());
        // The picker names its centre through FixedGeocoder as well.
        ApiStand.await(() -> picker.getServiceAddress().equals("Gate 2, Indiranagar, Bengaluru"));

        View wrapper = picker.getView();
        // Measuring and laying out at 480 by 800 gives the views real bounds, so the dispatched
        // touches land on them.
        wrapper.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        wrapper.layout(0, 0, 480, 800);
        // Dragging from the centre 300 px up pans the map, and the camera target moves to a lower
        // latitude.
        drag(wrapper, 240, 400, 240, 100);
        idle();
        assertTrue(map[0].getCameraPosition().target.latitude < 12.97);
        // Once the map has been moved away from the device's place, the crosshair shows its grey
        // drawable.
        assertEquals(R.drawable.ic_crosshair_grey,
                shadowOf(((ImageView) wrapper.findViewById(R.id.imgBtnCrossHair)).getDrawable())
                        .getCreatedFromResId());
        // The crosshair returns the camera to the device's place and restores its normal drawable.
        wrapper.findViewById(R.id.imgBtnCrossHair).performClick();
        idle();
        assertEquals(new LatLng(12.97, 77.59), map[0].getCameraPosition().target);
        assertEquals(R.drawable.ic_crosshair,
                shadowOf(((ImageView) wrapper.findViewById(R.id.imgBtnCrossHair)).getDrawable())
                        .getCreatedFromResId());

        // Dragging 200 px to the right leaves a lower longitude at the centre, which is checked
        // after the post.
        drag(wrapper, 240, 400, 440, 400);
        idle();
        LatLng picked = map[0].getCameraPosition().target;
        // Back closes the picker and returns to the form, now holding the picked place.
        home.onBackPressed();
        idle();
        addPhoto(home);
        post(home, "Dog under a car");
        JsonObject saved = get("getcreatedcasesv2?userId=" + id(asha)).getAsJsonArray("response").get(0).getAsJsonObject();
        // The saved longitude must equal the camera target's longitude as String.valueOf renders
        // it, digit for digit.
        assertEquals(String.valueOf(picked.longitude), saved.get("Longitude").getAsString());
        assertTrue(picked.longitude < 77.59);
        // The case's Location is the address the picker named for the picked point.
        assertEquals(picker.getServiceAddress(), saved.get("Location").getAsString());
    }

    // The help tabs follow the user's role; the help menu opens its three screens.
    @Test
    public void theRoleTabsAndTheHelpMenu() throws Exception {
        // One case by asha, so her Reported list has one row and her Accepted list is empty.
        report(asha, "Dog with a hurt leg");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Role "1" shows two tabs and role "2" three.
        assertEquals(2, tabs(home, "1"));
        assertEquals(3, tabs(home, "2"));

        // The Help menu fragment is added by hand to reach its three entries.
        home.addFragment(HelpAnimalFragment.newInstance());
        idle();
        home.findViewById(R.id.ll_reported).performClick();
        idle();
        RecyclerView reported = home.getFragmentManager().findFragmentByTag("ReportedCasesFragment")
                .getView().findViewById(R.id.recycler_view);
        ApiStand.await(() -> reported.getAdapter().getItemCount() == 1);
        // Back closes each screen before the next menu entry is tapped.
        home.onBackPressed();
        home.findViewById(R.id.ll_accepted).performClick();
        idle();
        View accepted = home.getFragmentManager().findFragmentByTag("AcceptedCasesFragment").getView();
        // Asha accepted nothing, so the Accepted screen shows its empty message.
        ApiStand.await(() -> accepted.findViewById(R.id.tv_default_msg).getVisibility() == View.VISIBLE);
        home.onBackPressed();
        home.findViewById(R.id.ll_save_animal).performClick();
        idle();
        // The save-animal entry shows the report form fragment.
        assertTrue(PostResqueAlertFragment.getInstance().isVisible());
    }

    /** Opens the role tabs for that role, checks each tab shows its page, and closes them. */
    private int tabs(HomeActivity home, String role) throws Exception {
        // The role must be stored before the fragment is created, since that is when it builds its
        // tabs.
        AppPreferences.setUserrole(role);
        HomeFragment tabs = HomeFragment.newInstance();
        home.addFragment(tabs);
        idle();
        assertNotNull(tabs.getView().getBackground());
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        TabLayout bar = tabs.getView().findViewById(R.id.tabLayout);
        int count = bar.getTabCount();
        // The tab bar and the pager must agree on the number of pages.
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals("Report a case", bar.getTabAt(0).getText().toString());
        // Selecting the last tab must move the pager to it, so the two are linked.
        bar.getTabAt(count - 1).select();
        idle();
        assertEquals(count - 1, pager.getCurrentItem());
        // Back removes this HomeFragment, so the next call starts without it.
        home.onBackPressed();
        return count;
    }

    /**
     * Sends a down, five moves and an up, 10 ms apart, each move at i/5 of the way; from (240,
     * 400) to (240, 100) the moves fall at y = 340, 280, 220, 160 and 100.
     */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Waits for the named tab of MyProfileFragment to show rows or its empty message, then returns
     * that tab's list.
     */
    private RecyclerView list(BaseActivity host, String tag) throws Exception {
        idle();
        Fragment profile = host.getFragmentByTag("MyProfileFragment");
        Fragment page = null;
        for (Fragment f : profile.getChildFragmentManager().getFragments()) {
            // Tabs are matched by simple class name, and if several match, the last one found is
            // used.
            if (f.getClass().getSimpleName().equals(tag)) {
                page = f;
            }
        }
        RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
        View empty = page.getView().findViewById(R.id.tv_default_msg);
        ApiStand.await(() -> rows.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return rows;
    }

    /**
     * Opens CaseDetailsActivity with the "caseId" extra and waits for the id, then the address,
     * since the address fills in later than the rest.
     */
    private CaseDetailsActivity openCase(String caseId) throws Exception {
        CaseDetailsActivity details = Robolectric.buildActivity(CaseDetailsActivity.class,
                new Intent(app, CaseDetailsActivity.class).putExtra("caseId", caseId)).setup().get();
        ApiStand.await(() -> text(details, R.id.txt_case_id).length() > 0 && !Loading.getInstance(details).isShowing());
        ApiStand.await(() -> text(details, R.id.txt_location_value).length() > 0);
        return details;
    }

    /** ChatActivity with the extras CaseDetailsActivity's chat card gives it. */
    private ChatActivity openChat(String caseId) throws Exception {
        // Assignee, creator id and creator name come from the server's copy of the case as the
        // reporter sees it.
        JsonObject c = caseAsSeenBy(caseId, asha);
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("case_id", caseId)
                .putExtra("assignee_id", c.get("assigneeId").getAsString())
                .putExtra("sender_id", c.get("createrId").getAsString())
                .putExtra("sender_name", c.get("createrName").getAsString());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    /** The device's signed-in user becomes this one, as on that user's phone. */
    private static void signedIn(JsonObject user) {
        // Only these four preferences are changed; screens built afterwards act as this user.
        AppPreferences.setId(id(user));
        AppPreferences.setFName(user.get("FirstName").getAsString());
        AppPreferences.setUserrole(user.get("UserRole").getAsString());
        AppPreferences.setPhone(user.get("MobileNumber").getAsString());
    }

    /** What the reporter's phone posts for a case with its contact shared; gives the case id. */
    private String report(JsonObject reporter, String comment) throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("UserId", id(reporter));
        c.addProperty("Comment", comment);
        // The PNG bytes are stored on the server and the returned value becomes the case's
        // ImageUrl.
        c.addProperty("ImageUrl", server.store(png(), "jpg"));
        c.addProperty("Latitude", "12.97");
        c.addProperty("Longitude", "77.59");
        c.addProperty("issue", "Injured");
        c.addProperty("urgency", "High");
        c.addProperty("ShareContact", "1");
        // The new case's id is read from response.caseDetails.Id.
        return call("POST", "createcase", c).getAsJsonObject("response").getAsJsonObject("caseDetails")
                .get("Id").getAsString();
    }

    /**
     * Posts an accept with Status "1" for the user, as their phone would, and fails the test
     * unless the server answers status 200.
     */
    private void accept(String caseId, JsonObject user) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("UserId", id(user));
        body.addProperty("Status", "1");
        body.addProperty("CaseId", caseId);
        assertEquals(200, call("POST", "acceptcase", body).get("status").getAsInt());
    }

    /**
     * Returns the case object inside the response, as fetched by that user.
     */
    private JsonObject caseAsSeenBy(String caseId, JsonObject user) throws Exception {
        return get("getcasev2?Id=" + caseId + "&userId=" + id(user)).getAsJsonObject("response");
    }

    private JsonObject get(String pathAndQuery) throws Exception {
        return call("GET", pathAndQuery, null);
    }

    /**
     * Every server call goes through ApiStand.send; a null body is used for GETs.
     */
    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        return ApiStand.send(server, method, path, body);
    }

    /**
     * The same 40 by 30 PNG as addPhoto writes, but kept in memory for report.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Hands a push the server sent to the app's push service, as FCM would. */
    private void deliver(ApiServer.Push push) {
        // setupService creates the service, and the RemoteMessage carries the push's data, with
        // its user id as the message's target.
        Robolectric.setupService(PushMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder(push.userId).setData(push.data).build());
    }

    /** What tapping the notification of that case opens. */
    private Intent notificationIntent(String caseId) {
        // Returns the saved intent of the first posted notification whose case_id matches, or null
        // when none does.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            if (caseId.equals(open.getStringExtra("case_id"))) {
                return open;
            }
        }
        return null;
    }

    /**
     * A 20000 px tall layout binds every row, so findViewHolderForAdapterPosition finds rows far
     * down the list.
     */
    private static String rowText(RecyclerView rows, int position, int id) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 20000);
        return text(rows.findViewHolderForAdapterPosition(position).itemView, id);
    }

    /**
     * Searches the activity's whole window, dialogs excluded.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String id(JsonObject user) {
        return user.get("Id").getAsString();
    }

    /**
     * Runs every task now due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
