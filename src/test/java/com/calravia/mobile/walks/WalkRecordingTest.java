/*
 * Drives the walk screen end to end under Robolectric, against an API stand that is started fresh
 * for each test. setUp signs a user in, grants fine location and binds a real
 * TrackRecordingService. Each test then adds pets to the stand's store, opens the walk screen from
 * HomeActivity, picks a pet, starts recording and feeds GPS fixes through the shadow
 * LocationManager. The helpers must run in order: openWalkScreen leaves the pet picker showing for
 * startWalk and stores the walker that walk and stopWalk press on. Time moves only when the main
 * looper is idled, and each fix comes a minute after the last, so timers, durations and paces
 * follow from counting fixes. Results are read from SharedPreferences, the stored track, the
 * latest dialog and the stand's walks list.
 */
package com.calravia.mobile.walks;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.robolectric.shadows.ShadowSystem;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.models.WalkResponseDataModel;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.services.UploadTrackService;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.profile.AddPetActivity;
import com.calravia.mobile.ui.walker.DialogWalkSummary;
import com.calravia.mobile.ui.walker.WalkerActivity;
import com.calravia.mobile.ui.walker.WalkerHistoryFragment;
import com.calravia.server.ApiServer;
import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.services.TrackRecordingService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a walk on the walk screen, its summary and its upload. The recording's packages
 * are instrumented so that their clock is the looper's, which the walk advances a minute a fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.calravia.mobile.mytracks", "com.google.android.apps.mytracks"})
public class WalkRecordingTest {

    /** 0.0005 degrees of latitude, in metres. */
    private static final double STEP = 55.3;

    // API stand started in setUp and stopped in tearDown; tests write its pets map and read its
    // walks list directly.
    private ApiServer server;
    private String userId;
    // The app's "SettingsActivity" preferences, where the recorder keeps the current track id (-1
    // when none) and the paused flag under the keys key() resolves.
    private Application app;
    private SharedPreferences settings;
    // Set by openWalkScreen and null before it; one test builds the walker directly and never sets
    // home.
    private HomeActivity home;
    private WalkerActivity walker;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
        // The "Id" of the signed-in user, which added pets carry and which the uploaded walk must
        // carry.
        userId = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1").get("Id").getAsString();
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
        // Granted before any activity or the service is built, so the screens find the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The recording service is created once here and its binder registered, so any bind to
        // that component from the app is answered with this instance.
        TrackRecordingService service = Robolectric.buildService(TrackRecordingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrackRecordingService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordingStoresThePointsAndStatisticsOfTheWalkedPath() throws Exception {
        String petId = addPet("Rex");
        openWalkScreen();
        // Shadow-clock seconds just before start is pressed; the 3-2-1 count down puts the track's
        // start about three seconds later, checked with one second of slack.
        double pressed = ShadowSystem.currentTimeMillis() / 1000.0;
        startWalk(12.9000, 12.9005, 12.9010);
        assertEquals(View.VISIBLE, walker.findViewById(R.id.rl_after_start).getVisibility());
        long trackId = settings.getLong(key(R.string.recording_track_id_key), -1L);
        assertFalse(settings.getBoolean(key(R.string.recording_track_paused_key), true));
        idleFor(1);
        // Three fixes at 60 s each plus idleFor(1) give 181 s, shown as 00:03:01; the fixes are
        // 0.0005 degrees apart, so two steps of STEP make 110.6 m, shown as 0.11 km.
        assertEquals("00:03:01", text(walker, R.id.txt_timer));
        assertEquals("0.11", text(walker, R.id.txt_distance));
        GoogleMap map = map();
        // The latest polyline's last point and the camera target must both follow the newest fix.
        List<LatLng> drawn = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        assertEquals(12.9010, drawn.get(drawn.size() - 1).latitude, 1e-9);
        assertEquals(12.9010, map.getCameraPosition().target.latitude, 1e-9);

        // While paused, the fix at 12.9100 must stay out of the track; after resuming, two more
        // fixes follow.
        click(walker, R.id.btn_pause_start);
        assertTrue(settings.getBoolean(key(R.string.recording_track_paused_key), false));
        assertEquals(View.VISIBLE, walker.findViewById(R.id.btn_stop_walk).getVisibility());
        walk(12.9100);
        click(walker, R.id.btn_pause_start);
        assertFalse(settings.getBoolean(key(R.string.recording_track_paused_key), true));
        walk(12.9020, 12.9025);
        stopWalk();

        assertEquals(-1L, settings.getLong(key(R.string.recording_track_id_key), 0L));
        assertTrue(settings.getBoolean(key(R.string.recording_track_paused_key), false));
        // Reads back by the id saved before stopping, since the preference is reset to -1.
        MyTracksProviderUtils provider = MyTracksProviderUtils.Factory.get(app);
        List<LatLng> path = LocationUtils.getListTrackPointLatLng(provider.getTrackPointLocationList(
                trackId, -1L, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY));
        // Five points are the three before the pause and the two after it; index 3 being 12.9020
        // shows that the paused fix was skipped.
        assertEquals(5, path.size());
        assertEquals(12.9020, path.get(3).latitude, 1e-9);
        Track track = provider.getTrack(trackId);
        assertEquals(pressed + 3, track.getTripStatistics().getStartTime(), 1);
        assertEquals(petId, track.getPetId());
        // The two steps before the pause and the one from 12.9020 to 12.9025 give 3 * STEP; the
        // jump across the pause is not counted. Time is 181 s before the pause plus 120 s after
        // it, which makes 301.
        assertEquals(3 * STEP, track.getTripStatistics().getTotalDistance(), 0.5);
        assertEquals(301, track.getTripStatistics().getTotalTime(), 2);
    }

    @Test
    public void theSummaryShowsTheFinishedWalkAndCloseEndsTheScreen() throws Exception {
        addPet("Rex");
        openWalkScreen();
        startWalk(12.9000, 12.9005, 12.9010);
        stopWalk();

        // After stop, the latest dialog is the walk summary.
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        assertTrue(text(summary, R.id.txt_walk_name).endsWith(" walk with Rex"));
        // 110.6 m shows as "0.11 km " with its trailing space; 180 s over 0.1106 km is about 1627
        // s per km, so the pace is 27:07.
        assertEquals("0.11 km ", text(summary, R.id.txt_walk_distance));
        assertEquals("00:03:00", text(summary, R.id.txt_walk_duration));
        assertEquals("27:07 /km", text(summary, R.id.txt_pace));
        // The map arrives through an async callback; the one-slot array lets the lambda hand it
        // out, and idle() runs the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) summary.findViewById(R.id.mapImageView)).getMapAsync(ready -> map[0] = ready);
        idle();
        List<LatLng> path = map[0].getPolylines().get(0).getPoints();
        assertEquals(3, path.size());
        // A zoom above 15 with both path ends in the visible region shows that the camera was
        // fitted to the path.
        assertTrue(map[0].getCameraPosition().zoom > 15);
        assertTrue(map[0].getProjection().getVisibleRegion().latLngBounds.contains(path.get(0)));
        assertTrue(map[0].getProjection().getVisibleRegion().latLngBounds.contains(path.get(2)));
        // The negative button closes the summary, and the walker is expected to finish.
        summary.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(walker.isFinishing());
    }

    @Test
    public void aWalkStoppedWhenThePetsFailedToLoadStillShowsItsSummary() throws Exception {
        // Stopping the stand first makes the pet load fail; the walker is built without
        // HomeActivity and no pet is picked, so start is pressed straight away.
        server.stop();
        walker = Robolectric.buildActivity(WalkerActivity.class).setup().get();
        idle();
        click(walker, R.id.img_btn_start_walk);
        // Waits for the recorder to write a track id, which happens only after the count down.
        ApiStand.await(() -> settings.getLong(key(R.string.recording_track_id_key), -1L) != -1L);
        walk(12.9000, 12.9005, 12.9010);
        stopWalk();

        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        assertEquals("0.11 km ", text(summary, R.id.txt_walk_distance));
    }

    @Test
    public void aSummaryMadeByNewInstanceShowsTheWalkInImperialUnits() throws Exception {
        // The units preference must be set before the dialog is built. 3218.688 m is exactly 2
        // miles, and 1800 s over 2 miles gives 900 s per mile, shown as 15:00 /mi.
        settings.edit().putString(key(R.string.stats_units_key), "IMPERIAL").commit();
        WalkResponseDataModel walk = new WalkResponseDataModel();
        walk.setName("Evening walk");
        walk.setDistance("3218.688");
        walk.setWalktime("1800");
        walk.setStarttime("1699964000");
        walk.setLatLngPoints(new ArrayList<>(Arrays.asList(new LatLng(12.90, 77.6), new LatLng(12.91, 77.6))));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DialogWalkSummary.newInstance(walk, null).show(host.getFragmentManager(), "");
        idle();

        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Evening walk", text(summary, R.id.txt_walk_name));
        assertEquals("2.00 mi ", text(summary, R.id.txt_walk_distance));
        assertEquals("15:00 /mi", text(summary, R.id.txt_pace));
    }

    @Test
    public void aFinishedWalkIsUploadedAndListedInTheHistory() throws Exception {
        String petId = addPet("Rex");
        openWalkScreen();
        startWalk(12.9000, 12.9005, 12.9010);
        stopWalk();

        // Runs the upload service with the intent the app queued, as found by startedUpload(),
        // then waits until the stand has stored one walk.
        Robolectric.buildService(UploadTrackService.class, startedUpload()).create().startCommand(0, 1);
        ApiStand.await(() -> server.walks.size() == 1);
        JsonObject walk = server.walks.get(0);
        assertEquals(userId, walk.get("UserId").getAsString());
        assertEquals(petId, walk.get("PetId").getAsString());
        // Three one-minute fixes give a walktime of "180", two steps of distance and three path
        // points.
        assertEquals("180", walk.get("walktime").getAsString());
        assertEquals(2 * STEP, walk.get("Distance").getAsDouble(), 0.5);
        assertEquals(3, walk.getAsJsonArray("path").size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_walk)).setRefreshing(true);
        ((WalkerHistoryFragment) home.getBaseFragmentManager().findFragmentByTag("WalkerHistoryFragment")).onRefresh();
        // With the summary closed and the history refresh triggered by hand above, waits until the
        // list shows one row, then checks it against the uploaded walk.
        RecyclerView list = home.findViewById(R.id.walk_list);
        ApiStand.await(() -> list.getChildCount() == 1);
        assertEquals(walk.get("Name").getAsString(), text(list.getChildAt(0), R.id.txt_walk_name));
        assertEquals("0.11 km ", text(list.getChildAt(0), R.id.txt_walk_distance));
    }

    @Test
    public void aWalkUnderTenMetresIsDroppedWithoutSummaryOrUpload() throws Exception {
        addPet("Rex");
        openWalkScreen();
        // Kept so that after stop it can be shown to still be the latest dialog, meaning no
        // summary opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        // 0.00004 degrees of latitude is about 4.4 m, under ten metres, so stopping drops the
        // track: the walker finishes, the track is deleted and no upload is queued.
        startWalk(12.90000, 12.90004);
        long trackId = settings.getLong(key(R.string.recording_track_id_key), -1L);
        stopWalk();

        assertTrue(walker.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == picker);
        assertNull(MyTracksProviderUtils.Factory.get(app).getTrack(trackId));
        assertNull(startedUpload());
    }

    @Test
    public void withoutPetsThePickerOffersToAddOne() throws Exception {
        // No pet was added, so the picker hides its pet list, and its add-pet button sends the
        // user to AddPetActivity, tagged as called from WalkerActivity.
        openWalkScreen();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.findViewById(R.id.list_user_pet).getVisibility());
        picker.findViewById(R.id.btn_add_pet).performClick();
        idle();
        Intent addPet = shadowOf(walker).getNextStartedActivity();
        assertEquals(AddPetActivity.class.getName(), addPet.getComponent().getClassName());
        assertEquals("WalkerActivity", addPet.getStringExtra("calling_activity"));
        assertTrue(walker.isFinishing());
    }

    // Fetches the walk screen's GoogleMap from its MapFragment, idling so the async callback has
    // run before returning.
    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) walker.getFragmentManager().findFragmentById(R.id.map_walker)).getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    // Puts the pet straight into the stand's store under a fresh id, owned by the signed-in user,
    // and returns that id; it must run before openWalkScreen so the picker loads the pet.
    private String addPet(String name) {
        JsonObject pet = new JsonObject();
        pet.addProperty("Id", server.newId());
        pet.addProperty("UserId", userId);
        pet.addProperty("PetName", name);
        pet.addProperty("BreedName", "Beagle");
        server.pets.put(pet.get("Id").getAsString(), pet);
        return pet.get("Id").getAsString();
    }

    /** The start button of the history tab opens the walk screen, which asks which pet walks. */
    private void openWalkScreen() throws Exception {
        // Idling lets HomeActivity's startup work finish before the tabs are clicked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        click(home, R.id.navigation_walker);
        click(home, R.id.fab_start_walk);
        // Robolectric only records started activities, so the walk screen is built by hand from
        // the intent HomeActivity queued.
        walker = Robolectric.buildActivity(WalkerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ApiStand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the first pet, presses start, waits out the 3-2-1 count down and walks the latitudes. */
    private void startWalk(double... latitudes) throws Exception {
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list_user_pet)).getChildAt(0).performClick();
        idle();
        click(walker, R.id.img_btn_start_walk);
        // Start only takes effect after the 3-2-1 count down, when the recorder stores its track
        // id; walking earlier would feed fixes to no track.
        ApiStand.await(() -> settings.getLong(key(R.string.recording_track_id_key), -1L) != -1L);
        walk(latitudes);
    }

    /** Each fix a minute after the one before, along longitude 77.6. */
    private void walk(double... latitudes) {
        // For each fix the clock moves 60 s first, then the fix is stamped with the shadow time
        // and a 5 m accuracy, and the looper is idled so the fix is handled before the next one.
        for (double latitude : latitudes) {
            idleFor(60);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(77.6);
            location.setAccuracy(5);
            location.setTime(ShadowSystem.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            idle();
        }
    }

    /** Pause shows the stop button; stop ends the walk. */
    private void stopWalk() {
        // Pause comes first because the stop button is shown only while paused.
        click(walker, R.id.btn_pause_start);
        click(walker, R.id.btn_stop_walk);
    }

    private Intent startedUpload() {
        // Each call removes one intent from the started-services queue, so this loop consumes
        // intents until it finds an upload; it returns null when the queue runs dry.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(UploadTrackService.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private String key(int id) {
        return app.getString(id);
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // Accepts a View, a Dialog or an Activity; any other object fails the Activity cast.
    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    // Runs every task due now on the main looper without moving the clock.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the shared clock forward and runs the tasks that fall due; this is what advances
    // recording time in the instrumented packages.
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
