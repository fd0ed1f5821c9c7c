/*
 * Robolectric tests that drive HomeActivity and the deep-link handler against an in-process
 * ApiServer, which ApiStand starts and signs a user into before each test and which is stopped
 * after it. Each test acts as a user would: it clicks the bottom bar, presses back, answers the
 * pet-parent prompt, supplies a location fix, recreates the activity, delivers push messages
 * through PushMessagingService or opens shared links. It then checks which fragment sits in
 * fragment_container, what the server recorded and which activity was started. Main-looper work is
 * run with idle or idleFor, and results that depend on the server are polled with ApiStand.await
 * until the given condition holds.
 */
package com.calravia.mobile.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.common.DeeplinkHandlerActivity;
import com.calravia.mobile.fcm.PushMessagingService;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.ui.CaseDetailsFragment;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.ui.Social.FeedDetailActivity;
import com.calravia.mobile.ui.Social.SocialHomeFragment;
import com.calravia.mobile.ui.adoption.PetForAdoptionFragment;
import com.calravia.mobile.ui.help.CaseDetailsActivity;
import com.calravia.mobile.ui.profile.AddPetFragment;
import com.calravia.mobile.ui.vet.NearMePageHostFragment;
import com.calravia.mobile.ui.walker.WalkerHistoryFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.NotifConstants;
import com.calravia.server.ApiServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell's bottom bar, prompts, syncs, push messages and deep links. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so routes, requests and pushes recorded by
     * one test never reach the next.
     */
    private ApiServer server;
    /**
     * The server's record for the signed-in user. Assertions read fields the app sends
     * (IsPetParent, Lati, DeviceId, LastSeen) straight from this object, so they depend on it
     * reflecting what the server stored.
     */
    private JsonObject user;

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
    public void bottomBarOpensEachTabAndBackWalksThemBack() throws Exception {
        // Stores an answered pet-parent value, the same one the no-answer case of the third test
        // ends with, so the pet-parent prompt does not cover the bottom bar.
        AppPreferences.getInstance().setIsPetParent("0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The social feed is the first screen before any tab is chosen.
        assertTrue(top(home) instanceof SocialHomeFragment);
        // Paired by index with screens: clicking items[i] must leave screens[i] on top, from the
        // help tab through to near me.
        int[] items = {R.id.navigation_help_animal, R.id.navigation_walker, R.id.navigation_adoption, R.id.navigation_near_me};
        Class<?>[] screens = {PostResqueAlertFragment.class, WalkerHistoryFragment.class,
                PetForAdoptionFragment.class, NearMePageHostFragment.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            idle();
            assertEquals(screens[i], top(home).getClass());
        }

        BottomNavigationView bar = home.findViewById(R.id.bnv_navigation);
        // Back from near me must restore the adoption screen and move the bar's selection with it,
        // so the selection follows the back stack and not only clicks.
        home.onBackPressed();
        idle();
        assertEquals(PetForAdoptionFragment.class, top(home).getClass());
        assertEquals(R.id.navigation_adoption, bar.getSelectedItemId());
        // From adoption, three more backs pass walker and help and end on home, which takes the
        // five screens opened, less the first, in reverse.
        for (int i = 0; i < 3; i++) {
            home.onBackPressed();
            idle();
        }
        assertEquals(R.id.navigation_home, bar.getSelectedItemId());
        // On the home tab the first back only warns with a toast and the activity stays open; only
        // a second back finishes it.
        home.onBackPressed();
        assertEquals("Click back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Reads the framework FragmentManager's private listener list by reflection; exactly one
        // entry shows that switching tabs five times did not register a back-stack listener again
        // each time. If the framework renames this field, getDeclaredField throws.
        Field listeners = home.getFragmentManager().getClass().getDeclaredField("mBackStackChangeListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(home.getFragmentManager())).size());
    }

    @Test
    public void anOpenScreenIsShownAgainPastOneAddedWithoutATag() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The add-pet form is added with no back-stack entry and, per the test's name, no tag, so
        // it sits over the feed.
        home.addFragmentWithoutBackStackEntry(AddPetFragment.newInstance("", ""));
        idle();
        // Asking for the feed again must bring back the instance already registered under the tag
        // "SocialHomeFragment" and make it visible past the untagged form.
        home.addFragment(SocialHomeFragment.newInstance());
        idle();
        assertTrue(home.getFragmentByTag("SocialHomeFragment").isVisible());
    }

    @Test
    public void petParentAnswerIsStoredAndLeadsToTheAddPetForm() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The yes answer goes to the server before the add-pet prompt appears, so the next step
        // waits for that button instead of idling once.
        home.findViewById(R.id.btn_pet_parent_y).performClick();
        ApiStand.await(() -> home.findViewById(R.id.btn_add_pet_y) != null);
        assertEquals("1", user.get("IsPetParent").getAsString());
        home.findViewById(R.id.btn_add_pet_y).performClick();
        idle();
        assertTrue(top(home) instanceof AddPetFragment);

        // Resets the stored answer so a newly built HomeActivity asks the question again.
        AppPreferences.getInstance().setIsPetParent("-1");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        again.findViewById(R.id.btn_pet_parent_n).performClick();
        ApiStand.await(() -> "0".equals(user.get("IsPetParent").getAsString()));
        // idleFor also runs main-looper tasks posted with a delay of up to one second, which a
        // plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, again.findViewById(R.id.ll_topmsg_container).getVisibility());
        // A later start must read the stored "no" and show no prompt at all.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertNull(later.findViewById(R.id.btn_pet_parent_y));
    }

    @Test
    public void locationPushTokenAndLastSeenReachTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a last-known GPS fix let the activity read a position at once,
        // without waiting for location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The three fields are awaited together, and values are asserted only once all of them are
        // present.
        ApiStand.await(() -> user.has("Lati") && user.has("DeviceId") && user.has("LastSeen"));
        assertEquals(12.97, user.get("Lati").getAsDouble(), 1e-6);
        assertEquals(77.59, user.get("Lngi").getAsDouble(), 1e-6);
        // The stored device id must equal the FCM token that Firebase gives in this environment.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.get("DeviceId").getAsString());
        // The local flag may be set only after the record changes, so it is awaited on its own.
        ApiStand.await(() -> AppPreferences.getInstance().isUserLocationUpdated());
    }

    @Test
    public void aRefusedPushTokenIsSentAgainOnTheNextStart() throws Exception {
        // Every device registration now fails with a 500, so no start can register the push token.
        server.on("POST", "registerdevicev2", call -> {
            throw new ApiServer.ApiError(500, "Try again later");
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        // server.requests holds entries of the form "METHOD path". The first start must attempt
        // the registration once.
        ApiStand.await(() -> server.requests.contains("POST registerdevicev2"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A second start must try again, making two attempts in all, so the failed reply did not
        // mark the token as sent.
        ApiStand.await(() -> server.requests.stream().filter("POST registerdevicev2"::equals).count() == 2);
    }

    @Test
    public void aRecreatedHomeKeepsItsScreensAndLeavesItsNotificationDone() throws Exception {
        AppPreferences.getInstance().setIsPetParent("0");
        // A notification-tap intent whose payload names a fragment class; the activity is expected
        // to open the fragment named in "uri".
        Intent notified = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setAction(NotifConstants.NOTIFICATION_ACTION)
                .putExtra("payload", "{\"uri\":\"" + PetForAdoptionFragment.class.getName() + "\"}");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, notified).setup();
        // 200 ms of looper time lets delayed work such as opening the payload's screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(top(controller.get()) instanceof PetForAdoptionFragment);
        controller.get().findViewById(R.id.navigation_near_me).performClick();
        idle();
        // The city list's reply is awaited, so it reaches the screen before recreation and not the
        // detached one after it.
        ApiStand.await(() -> ((Spinner) controller.get().findViewById(R.id.spnr_locations)).getAdapter() != null);
        // Destroys and rebuilds the activity with saved state, as a configuration change does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(top(controller.get()) instanceof NearMePageHostFragment);
        // The restored near-me screen must be on top and also not hidden, since a restored
        // fragment can be found and still be invisible.
        assertFalse(top(controller.get()).isHidden());
    }

    @Test
    public void pushesRefreshTheFeedAndOpenTheScreenTheyName() throws Exception {
        // Posted before the activity starts, so it must appear in the feed's first load.
        post("First walk in the park");
        AppPreferences.getInstance().setIsPetParent("0");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ApiStand.await(() -> shows(home.getWindow().getDecorView(), "First walk in the park"));

        post("A new friend at home");
        // A push with pingType "1" must make the open feed reload and show the post made after it
        // started.
        push(Collections.singletonMap("pingType", "1"));
        ApiStand.await(() -> shows(home.getWindow().getDecorView(), "A new friend at home"));

        // A second account reports a case nearby; the server is expected to push it to the
        // signed-in user, whose id the first recorded push must carry.
        JsonObject other = ApiStand.signUp(server, "Ravi", "ravi@example.com", "9800000002", "1");
        JsonObject report = new JsonObject();
        report.addProperty("UserId", other.get("Id").getAsString());
        report.addProperty("Comment", "Injured dog near the gate");
        report.addProperty("ImageUrl", server.url() + "/uploads/none.jpg");
        report.addProperty("Latitude", "12.9");
        report.addProperty("Longitude", "77.6");
        ApiStand.send(server, "POST", "createcase", report);
        assertEquals(user.get("Id").getAsString(), server.pushes.get(0).userId);
        // Feeds the server's push data to the messaging service, which must post a system
        // notification.
        push(server.pushes.get(0).data);

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("An animal near you needs help", shadowOf(notification).getContentTitle());
        // The notification's PendingIntent must target HomeActivity; newIntent delivers it to the
        // running activity, which must then show the case details.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        controller.newIntent(open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(top(home) instanceof CaseDetailsFragment);
    }

    @Test
    public void linksOpenTheFeedOrCaseTheyNameAndOthersClose() throws Exception {
        // A minimal feed item whose only meaningful field here is Id "7", the value the opened
        // link must carry back.
        FeedDataModel feed = new Gson().fromJson("{\"Id\":\"7\",\"FeedText\":\"Look\",\"FeedImage\":\"\"}", FeedDataModel.class);
        String[] shared = new String[1];
        // The link is built asynchronously; the listener stores the URL and the test waits for it,
        // and an error callback leaves it null so the await does not end.
        new DynamicLinkUtils.Builder(RuntimeEnvironment.getApplication()).setListner(new DynamicLinkUtils.OnCreateLinkListner() {
            @Override
            public void onLinkCreated(String url) {
                shared[0] = url;
            }

            @Override
            public void onLinkError(String errMsg) {
            }
        }).build().createFeedLink(feed, "app", "share", "feed");
        ApiStand.await(() -> shared[0] != null);
        Intent feedOpened = open(shared[0]);
        assertEquals(FeedDetailActivity.class.getName(), feedOpened.getComponent().getClassName());
        assertEquals("7", feedOpened.getStringExtra("feedId"));

        // Fills the app's case URL template with id "12", which must come back as the caseId
        // extra.
        String caseUrl = String.format(RuntimeEnvironment.getApplication().getString(R.string.web_case_url), "12");
        Intent caseOpened = open(caseUrl);
        assertEquals(CaseDetailsActivity.class.getName(), caseOpened.getComponent().getClassName());
        assertEquals("12", caseOpened.getStringExtra("caseId"));

        // A path the handler does not know must close the handler and start nothing.
        Activity unknown = Robolectric.buildActivity(DeeplinkHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calravia.example/about/1"))).setup().get();
        idle();
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // Feed and case paths with no id must open nothing either.
        assertNull(open("https://www.calravia.example/feed-details"));
        assertNull(open("https://www.calravia.example/case-details"));
    }

    /**
     * Runs DeeplinkHandlerActivity on a VIEW intent for the URL, requires it to finish, and
     * returns the one activity it started, or null if it started none.
     */
    private static Intent open(String url) {
        Activity handler = Robolectric.buildActivity(DeeplinkHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        idle();
        assertTrue(handler.isFinishing());
        return shadowOf(handler).getNextStartedActivity();
    }

    /**
     * Creates a feed entry as the signed-in user directly on the server, bypassing the app's UI.
     */
    private void post(String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("UserId", user.get("Id").getAsString());
        body.addProperty("FeedText", text);
        ApiStand.send(server, "POST", "feed", body);
    }

    private static void push(java.util.Map<String, String> data) {
        // setupService creates the service and runs onCreate before the message is handed in, as
        // the platform would; the idle then runs any UI work it posts.
        Robolectric.setupService(PushMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("device").setData(data).build());
        idle();
    }

    /**
     * Depth-first search of the view tree for any TextView, buttons and edit fields included,
     * whose text contains the substring; it does not check visibility.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Fragment top(Activity activity) {
        // Whatever fragment currently occupies fragment_container, which these tests treat as the
        // screen on show.
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
