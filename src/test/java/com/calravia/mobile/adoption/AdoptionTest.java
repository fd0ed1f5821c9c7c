/*
 * Drives the adoption, pet and walker screens the way a user would, against the API server that
 * ApiStand.start brings up fresh for each test. A test seeds the server directly (putUp, ask,
 * call) as other phones would. The device's user is whoever ApiStand.signIn stored last, and
 * onDevice switches it. The test then taps views and waits with ApiStand.await-based helpers that
 * run the main looper until a dialog, toast, list or loading state appears. It checks both what
 * the screen shows and what the server stored in its users, pets, adoption listings and requests,
 * and pushes. The last tests build adapters directly to check list behaviour without a screen.
 */
package com.calravia.mobile.adoption;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.FilterParamsAdapter;
import com.calravia.mobile.adapters.FilterValuesAdapter;
import com.calravia.mobile.adapters.PetForAdoptionSwipeAdapter;
import com.calravia.mobile.adapters.PetSexAdapter;
import com.calravia.mobile.adapters.PetTypeAdapter;
import com.calravia.mobile.adapters.ReceivedAdoptionRequestAdapter;
import com.calravia.mobile.adapters.SentAdoptionRequestAdapter;
import com.calravia.mobile.fcm.PushMessagingService;
import com.calravia.mobile.help.HelpTest;
import com.calravia.mobile.models.AdoptionReqModel;
import com.calravia.mobile.models.FilterDataModel;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.models.PetSexModel;
import com.calravia.mobile.models.PetTypeModel;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.ui.AdoptionDocFragment;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.adoption.AddPetForAdoptionFragment;
import com.calravia.mobile.ui.adoption.AdoptionRequestFragment;
import com.calravia.mobile.ui.adoption.FindFurryFriendAdopterFragment;
import com.calravia.mobile.ui.adoption.PetAdoptionActivity;
import com.calravia.mobile.ui.profile.AddPetActivity;
import com.calravia.mobile.ui.profile.UserProfileActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.ui.walker.WalkerActivity;
import com.calravia.server.ApiServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adoption screens driven as a user drives them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionTest {

    /**
     * Replaced in every setUp, so no test sees another test's users, listings or requests.
     */
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // ApiStand.start also clears the app's singletons, so each test starts as a fresh process
        // would.
        server = ApiStand.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nearbyPetsShowAsCardsAndARightSwipeAsksForACallback() throws Exception {
        // Asha signs in first and Ben last, so the device belongs to Ben and Bruno is someone
        // else's pet.
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        String bruno = putUp(owner, "Bruno", "1", "12.98", "77.60");
        JsonObject asker = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        // The fix is about 0.01° from Bruno's listing in both latitude and longitude; the card
        // shows this as 1 Km.
        locate(12.97, 77.59);
        Activity home = adoptionTab();
        assertEquals("Bruno", text(home, R.id.txt_pet_name));
        assertEquals("1 Km away", text(home, R.id.txt_pet_distnace));
        assertEquals("1 pets looking for a home", text(home, R.id.txt_sub_title));

        // Per the test's name, this is the card's right-swipe action, which asks the owner, named
        // in the dialog, for a callback.
        home.findViewById(R.id.ll_accepted).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals("Do you want to request callback from Asha to adop Bruno", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Your request has been sent to Asha");
        // The only request on the server must name Bruno and the device's user as the one asking.
        JsonObject request = server.adoption.requests.values().iterator().next();
        assertEquals(bruno, request.get("PetId").getAsString());
        assertEquals(asker.get("Id").getAsString(), request.get("RequestedById").getAsString());
        // With the only card answered, the empty-list message shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_default_msg).getVisibility());
    }

    @Test
    public void aFilterNarrowsThePetsAndClearingItWidensThemAgain() throws Exception {
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        putUp(owner, "Bruno", "1", "12.98", "77.60");
        putUp(owner, "Misty", "2", "12.99", "77.61");
        ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        locate(12.97, 77.59);
        Activity home = adoptionTab();
        assertEquals("2 pets looking for a home", text(home, R.id.txt_sub_title));

        home.findViewById(R.id.ll_filter_container).performClick();
        // The values list has 5 rows and the parameters list 3, with Type first; row 2 of the
        // values is Cat.
        RecyclerView values = awaitRows(home, R.id.rv_filter_vals, 5);
        assertEquals("Type", rowText(awaitRows(home, R.id.rv_filter_params, 3), 0, R.id.txt_params_name));
        assertEquals("Cat", rowText(values, 2, R.id.txt_params_name));
        values.findViewHolderForAdapterPosition(2).itemView.performClick();
        home.findViewById(R.id.ll_apply_filter).performClick();
        // The count label is polled because the filtered list arrives from the server after apply.
        ApiStand.await(() -> "1 pets looking for a home".equals(text(home, R.id.txt_sub_title)));
        assertEquals("Misty", text(home, R.id.txt_pet_name));

        home.findViewById(R.id.ll_filter_container).performClick();
        awaitRows(home, R.id.rv_filter_vals, 5);
        // Clearing from the reopened filter must bring back both pets, Bruno first.
        home.findViewById(R.id.rl_clear_filter).performClick();
        ApiStand.await(() -> "2 pets looking for a home".equals(text(home, R.id.txt_sub_title)));
        assertEquals("Bruno", text(home, R.id.txt_pet_name));
    }

    @Test
    public void theOwnerAcceptsARequestTheAskerCallsAndTheOwnerClosesTheCase() throws Exception {
        JsonObject asker = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        String bruno = putUp(owner, "Bruno", "1", "12.98", "77.60");
        // Ben's request goes straight to the server, as if sent from his phone.
        ask(asker, owner, bruno);

        Activity a = open(AdoptionRequestFragment.class.getName());
        View row = row(a, 0);
        assertEquals("Ben would like to adopt Bruno", rowText(row, R.id.txt_received_req));
        row.findViewById(R.id.img_call).performClick();
        // The accept dialog's positive button reads Ok.
        Button ok = awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        awaitToast("Request accepted");
        // The row is looked up again on each poll, because the list may rebind its views after the
        // server answers.
        ApiStand.await(() -> "ACCEPTED".equals(rowText(list(a, 0).getChildAt(0), R.id.txt_status)));
        assertEquals("1", request().get("Status").getAsString());

        // Switching to Ben shows the other side of the case on the sent tab, pager item 1.
        onDevice(asker);
        Activity sent = open(AdoptionRequestFragment.class.getName());
        ((ViewPager) sent.findViewById(R.id.adoptionRequestPager)).setCurrentItem(1);
        View sentRow = row(sent, 1);
        assertEquals("You asked Asha to adopt Bruno", rowText(sentRow, R.id.txt_received_req));
        assertEquals("Request Accepted", rowText(sentRow, R.id.txt_status));
        sentRow.findViewById(R.id.img_call).performClick();
        // The call button on an accepted request dials the owner's mobile number.
        assertEquals("tel:9800000001", shadowOf(sent).getNextStartedActivity().getDataString());

        onDevice(owner);
        Activity b = open(AdoptionRequestFragment.class.getName());
        // Closing the case must deactivate both the listing and the request on the server.
        row(b, 0).findViewById(R.id.btn_close).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiStand.await(() -> "CLOSED".equals(rowText(list(b, 0).getChildAt(0), R.id.txt_status)));
        assertEquals("0", server.adoption.listings.get(bruno).get("IsActive").getAsString());
        assertEquals("0", request().get("IsActive").getAsString());
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void theAdoptionDocumentIsMadeAndItsPdfDownloaded() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // an earlier download on the device: Robolectric numbers downloads from 0, a device from 1
        downloads.enqueue(new DownloadManager.Request(Uri.parse(server.url() + "/other")));
        Activity a = open(AdoptionDocFragment.class.getName());
        ((EditText) a.findViewById(R.id.et_pet_name)).setText("Bruno");
        ((EditText) a.findViewById(R.id.et_rehoming_name)).setText("Asha Test");
        ((EditText) a.findViewById(R.id.et_adopting_name)).setText("Ben Test");
        ((EditText) a.findViewById(R.id.et_location_name)).setText("12 Lake Road");
        // This choice is what puts "Find the pet a new family" into the PDF.
        a.findViewById(R.id.rb_find_new).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        awaitToast("Downloading document...");

        // Request 1 is the document's download, since the earlier one took its place before.
        DownloadManager.Request request = shadowOf(downloads).getRequest(1);
        // ISO-8859-1 maps each byte to one char, so the PDF header and its text strings can be
        // matched as plain strings.
        String pdf = new String(fetch(shadowOf(request).getUri().toString()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("(Pet: Bruno)") && pdf.contains("(Adopting family: Ben Test)"));
        assertTrue(pdf.contains("(If the adoption does not work out: Find the pet a new family)"));
        // The file goes to calravia/adoption_doc under a numbered name.
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/calravia/adoption_doc/Adoption Doc\\d+\\.pdf"));
    }

    @Test
    public void putAPetUpForAdoption() throws Exception {
        JsonObject asha = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // Grants location and sets the fix that the location button below fills in.
        locate(12.97, 77.59);
        Activity a = open(AddPetForAdoptionFragment.class.getName());
        ((EditText) a.findViewById(R.id.et_pet_name)).setText("Bruno");
        a.findViewById(R.id.et_pet_age).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, which the listing stores as "05 January, 2023".
        dob.updateDate(2023, 0, 5);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.iv_location).performClick();
        ApiStand.await(() -> text(a, R.id.txt_location).length() > 0);
        pickPhoto(a);
        // With the user gone, the first submit must fail with the server's message; putting the
        // user back shows that a second submit goes through.
        server.users.remove(asha.get("Id").getAsString());
        a.findViewById(R.id.btn_submit).performClick();
        awaitToast("User not found");
        server.users.put(asha.get("Id").getAsString(), asha);
        a.findViewById(R.id.btn_submit).performClick();
        // The screen closes itself once the listing is stored.
        ApiStand.await(a::isFinishing);

        assertEquals("Your pet is now listed for adoption", ShadowToast.getTextOfLatestToast());
        JsonObject listing = server.adoption.listings.values().iterator().next();
        assertEquals("Bruno", listing.get("PetName").getAsString());
        assertEquals("05 January, 2023", listing.get("PetDob").getAsString());
        assertEquals("12.97", listing.get("Latitude").getAsString());
        assertEquals("1", listing.get("AnimalType").getAsString());
        // The picked photo was uploaded to the test server, so the listing's image URL points
        // there.
        assertTrue(listing.get("ImageUrl").getAsString().startsWith(server.url()));
    }

    @Test
    public void aPetAddedFromTheHomeBannerIsListedByGetPet() throws Exception {
        JsonObject user = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // Marks the user as a pet parent, which the home screen's add-pet banner (btn_add_pet_y)
        // needs.
        AppPreferences.getInstance().setIsPetParent("1");
        Activity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.btn_add_pet_y).performClick();
        addMisty(home);

        JsonObject pet = server.pets.values().iterator().next();
        assertEquals("2", pet.get("AnimalType").getAsString());
        assertEquals("2", pet.get("Sex").getAsString());
        assertEquals("6", pet.get("BreedId").getAsString());
        // Reads the pets back through the API, as another screen would, to show that getPet lists
        // the new pet.
        JsonObject listed = call("GET", "getPet?userId=" + user.get("Id").getAsString(), null);
        assertEquals("Misty", listed.getAsJsonArray("response").get(0).getAsJsonObject().get("PetName").getAsString());
    }

    @Test
    public void aPetAddedFromTheProfileShowsInMyPets() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        Activity profile = start(UserProfileActivity.class, new Intent(app, UserProfileActivity.class));
        profile.findViewById(R.id.txt_add_pet).performClick();
        addMisty(profile);
        // The profile's pet list is polled until the new pet shows up.
        ApiStand.await(() -> ((RecyclerView) profile.findViewById(R.id.rv_pet_list)).getAdapter().getItemCount() == 1);
    }

    /** Fills the add-pet form on that screen as Misty, a female cat, and submits it. */
    private static void addMisty(Activity a) throws Exception {
        // Runs the form's start-up work first, so its lists have been asked for before they are
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_pet_name)).setText("Misty");
        // Four pet types; row 1 is the cat, per the method's comment.
        RecyclerView types = awaitRows(a, R.id.list_pettype, 4);
        Spinner breeds = a.findViewById(R.id.spnr_breeds);
        // the first type's breeds first, so that they can't answer after the cat's
        ApiStand.await(() -> breeds.getAdapter() != null);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Sex row 1 is female; the list must have laid out its rows before a holder can be found.
        awaitRows(a, R.id.list_pet_sex, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until the breed list is the cat's, whose first entry is Indian Domestic, so the
        // submit does not carry the first type's breeds.
        ApiStand.await(() -> breeds.getAdapter() != null && "Indian Domestic".equals(breeds.getAdapter().getItem(0)));
        a.findViewById(R.id.btn_submit).performClick();
        awaitToast("Misty added to your pets");
    }

    @Test
    public void theAdoptersMapMarksThePetsNearTheUser() throws Exception {
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        putUp(owner, "Bruno", "1", "12.98", "77.60");
        // Rex is far away and must not show on the map.
        putUp(owner, "Rex", "1", "51.50", "-0.12");
        JsonObject user = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        locate(12.97, 77.59);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The server stores the user's position under Lati once the home screen has sent it; the
        // map would have nothing near to show before that.
        ApiStand.await(() -> user.has("Lati"));
        Map<String, String> push = new HashMap<>();
        push.put("title", "Pets near you");
        // The push names the fragment class to open, as the server's own pushes do.
        push.put("payload", "{\"uri\":\"" + FindFurryFriendAdopterFragment.class.getName() + "\"}");
        Robolectric.setupService(PushMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("device").setData(push).build());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's tap must be a HomeActivity intent; it is delivered to the running
        // activity rather than starting a new one.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tapped.getComponent().getClassName());
        home.newIntent(tapped);
        // Runs the looper for 100 ms so that the delayed fragment change takes place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment adopters = home.get().getFragmentManager().findFragmentByTag(FindFurryFriendAdopterFragment.class.getSimpleName());
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) adopters.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        ApiStand.await(() -> map[0] != null && !map[0].getMarkers().isEmpty());

        // Only Bruno is near; the marker names the pet and its owner, and the camera centres on
        // the user's fix.
        assertEquals(1, map[0].getMarkers().size());
        assertEquals("Bruno", map[0].getMarkers().get(0).getTitle());
        assertEquals("Asha", map[0].getMarkers().get(0).getSnippet());
        assertEquals(12.97, map[0].getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void theWalkerPicksOneOfMyPets() throws Exception {
        JsonObject user = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // The pet is added through the API, so the picker loads it from the server.
        call("POST", "addpet", json("UserId", user.get("Id").getAsString(), "PetName", "Misty", "AnimalType", "2"));
        Activity walker = Robolectric.buildActivity(WalkerActivity.class).setup().get();
        // The walker screen opens its pet picker by itself when it starts.
        ApiStand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView pets = picker.findViewById(R.id.list_user_pet);
        ApiStand.await(() -> pets.getChildCount() == 1);
        assertEquals("Misty", rowText(pets, 0, R.id.txt_pet_name));
        pets.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!picker.isShowing());
        // Picking a pet closes the picker and stores the pet's name in preferences for the walk.
        assertEquals("Misty", PreferencesUtils.getString(walker, R.string.selected_pet_name, ""));
    }

    @Test
    public void adoptionScreensOpenByClassNameAndByNotification() throws Exception {
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        String bruno = putUp(owner, "Bruno", "1", "12.98", "77.60");
        locate(12.97, 77.59);
        Activity home = adoptionTab();
        // The adoption document tile opens PetAdoptionActivity, which is started here from the
        // intent it sent.
        home.findViewById(R.id.ll_adoptiondoc_container).performClick();
        Activity doc = start(PetAdoptionActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Adoption document", text(doc, R.id.tv_title_left));

        // Ben's sign-in switches the device to Ben, so onDevice switches back to the owner before
        // the push arrives.
        ask(ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1"), owner, bruno);
        onDevice(owner);
        // The request made the server queue a push for the owner, which is fed into the app's
        // messaging service as delivered.
        ApiServer.Push push = server.pushes.get(0);
        assertEquals(owner.get("Id").getAsString(), push.userId);
        Robolectric.setupService(PushMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("device").setData(push.data).build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ben would like to adopt Bruno", shadowOf(notification).getContentText().toString());
        // Tapping the notification must open the requests screen and show Ben's request.
        Activity requests = start(PetAdoptionActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Adoption requests", text(requests, R.id.tv_title_left));
        assertEquals("Ben would like to adopt Bruno", rowText(row(requests, 0), R.id.txt_received_req));
    }

    @Test
    public void withoutLocationPermissionThePetsLoadUnplacedAndNoneShowsTheEmptyMessage() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        Activity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.navigation_adoption).performClick();
        AlertDialog ask = awaitDialog();
        assertEquals("Please allow location access to find adoptable pets near you.", message(ask));
        // Refusing the permission still loads the pets, without a position, and the user has no
        // listings nearby, so the empty message shows and the card stays hidden.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitToast("We did not find any adoptable pet near you.. please try again later.");
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_default_msg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_petinfo_container).getVisibility());
    }

    @Test
    public void theOwnerIgnoresARequestAndCallsWithoutThePhonePermission() throws Exception {
        JsonObject ben = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        JsonObject cara = ApiStand.signIn(server, "Cara", "cara@example.com", "9800000003", "1");
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        String bruno = putUp(owner, "Bruno", "1", "12.98", "77.60");
        ask(ben, owner, bruno);
        String benRequest = request().get("ReqId").getAsString();
        // Ben's request is accepted through the API before Cara asks, so the list holds one open
        // request and one accepted one.
        call("PUT", "putadptreqstatus", json("UserId", owner.get("Id").getAsString(), "ReqId", benRequest, "Status", "1"));
        ask(cara, owner, bruno);
        Activity a = open(AdoptionRequestFragment.class.getName());

        // The first row is Cara's open request, as the dialog text checks.
        row(a, 0).findViewById(R.id.btn_ignore).performClick();
        assertEquals("Are you sure you want to reject Cara's request to adopt Bruno", message(awaitDialog()));
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Request rejected");
        ApiStand.await(() -> "REJECTED".equals(rowText(list(a, 0).getChildAt(0), R.id.txt_status)));
        // Cara's request is the second one in the server's map and must now have status 2.
        assertEquals("2", server.adoption.requests.values().toArray(new JsonObject[0])[1].get("Status").getAsString());

        // No phone permission is granted in this test, yet calling from Ben's accepted row still
        // starts an activity with his tel: URI.
        list(a, 0).getChildAt(1).findViewById(R.id.img_call).performClick();
        assertEquals("tel:9800000002", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void leavingTheRequestsBeforeTheirFetchFailsShowsNothing() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        CountDownLatch answer = new CountDownLatch(1);
        // The handler runs on the server's thread and blocks this one request until the latch
        // opens, then fails it with 500.
        server.on("GET", "getreceivedadoptionrequests", call -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new ApiServer.ApiError(500, "Server busy");
        });
        ActivityController<PetAdoptionActivity> requests = Robolectric.buildActivity(PetAdoptionActivity.class,
                new Intent(app, PetAdoptionActivity.class).putExtra("add_frg_name", AdoptionRequestFragment.class.getName())).setup();
        // Waits until the app has sent the fetch, so the screen is destroyed while the fetch is
        // still unanswered.
        ApiStand.await(() -> server.requests.stream().anyMatch(r -> r.contains("getreceivedadoptionrequests")));
        requests.pause().stop().destroy();
        answer.countDown();
        // Runs the looper for half a second after the failure is released, giving a late error a
        // chance to show.
        long end = System.currentTimeMillis() + 500;
        ApiStand.await(() -> System.currentTimeMillis() > end);
        // A screen torn down before its fetch failed must show no error toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeringARequestOfACaseClosedMeanwhileShowsWhyNot() throws Exception {
        JsonObject asker = ApiStand.signIn(server, "Ben", "ben@example.com", "9800000002", "1");
        JsonObject owner = ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        String bruno = putUp(owner, "Bruno", "1", "12.98", "77.60");
        ask(asker, owner, bruno);
        Activity a = open(AdoptionRequestFragment.class.getName());
        View row = row(a, 0);
        // The case is closed on the server after the row is on screen, so the row is out of date
        // when it is answered.
        call("PUT", "putclosecase", json("UserId", owner.get("Id").getAsString(), "PetId", bruno));
        row.findViewById(R.id.btn_ignore).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rejecting after the close must tell the user why the reply is not taken.
        awaitToast("This adoption case is closed");
    }

    @Test
    public void withNoPetThePickerOffersAddingOneAndTheWalkerOpensAgainAfterwards() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        // With no pets, the picker offers to add one instead.
        Activity walker = Robolectric.buildActivity(WalkerActivity.class).setup().get();
        ApiStand.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_pet).performClick();
        // The walker screen closes, and the add-pet screen it started is built from its intent.
        assertTrue(walker.isFinishing());
        Activity add = start(AddPetActivity.class, shadowOf(walker).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_pet_name)).setText("Misty");
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast("Misty added to your pets");
        // After the pet is added, the add-pet screen sends the user back to the walker and closes.
        assertEquals(WalkerActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void theDocumentNeedsTheStoragePermissionAndTheFamiliesNames() throws Exception {
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
        Activity a = open(AdoptionDocFragment.class.getName());
        ((EditText) a.findViewById(R.id.et_pet_name)).setText("Bruno");
        ((EditText) a.findViewById(R.id.et_rehoming_name)).setText("Asha Test");
        a.findViewById(R.id.btn_submit).performClick();
        // Robolectric shows the permission request as an activity started for a result; the denial
        // is fed back through that result's extras.
        Intent permission = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(permission, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        awaitToast("Please allow storage access to save the adoption document.");

        // With the permission granted, the empty adopting-family field is what now stops the
        // submit.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter adopting family's name/details", ((EditText) a.findViewById(R.id.et_adopting_name)).getError());
        // The field error must not leave the loading dialog showing.
        assertTrue(!Loading.getInstance(a).isShowing());
    }

    @Test
    public void choiceListsMarkOnlyTheStoredOrGivenDefaultRow() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(a);
        FilterValuesAdapter values = new FilterValuesAdapter(a);
        HashMap<String, String> stored = new HashMap<>();
        stored.put("Type", "3");
        // Type already has 3 stored as its selection, so only row 2 (id 3) is drawn as activated,
        // and 3 is reported as the selection.
        values.setData("Type", stored, models(FilterDataModel[].class, "[{'id':'1'},{'id':'2'},{'id':'3'}]"));
        for (int position = 0; position < 3; position++) {
            FilterValuesAdapter.MyViewHolder row = values.createViewHolder(parent, 0);
            values.bindViewHolder(row, position);
            assertEquals(position == 2, row.itemView.isActivated());
        }
        assertEquals("3", values.getDefaultSelected());

        FilterParamsAdapter params = new FilterParamsAdapter(a);
        params.setData(Arrays.asList("Type", "Age"));
        // For the other adapters the index given is the selection, reported as that row's name or
        // id.
        params.setDefaultSelected(1);
        assertEquals("Age", params.getDefaultSelected());
        PetTypeAdapter types = new PetTypeAdapter(a);
        types.setData(models(PetTypeModel[].class, "[{'Id':'1'},{'Id':'2'}]"));
        types.setDefaultSelected(1);
        assertEquals("2", types.getDefaultSelected());
        PetSexAdapter sexes = new PetSexAdapter(a);
        sexes.setData(models(PetSexModel[].class, "[{'Id':'1'},{'Id':'2'}]"));
        sexes.setDefaultSelected(1);
        assertEquals("2", sexes.getDefaultSelected());
    }

    @Test
    public void requestListsAskForMoreAfterEachLoadAndLayOutWithoutAListener() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout lists = new LinearLayout(a);
        lists.setOrientation(LinearLayout.VERTICAL);
        // Both request lists must be laid out on screen for the adapters to see their rows.
        a.setContentView(lists);
        List<AdoptionReqModel> one = models(AdoptionReqModel[].class, "[{'RequestTime':'1600000000','IsActive':'1','Status':'0'}]");
        List<AdoptionReqModel> two = new ArrayList<>(one);
        two.addAll(one);
        int[] loads = new int[2];
        ReceivedAdoptionRequestAdapter received = new ReceivedAdoptionRequestAdapter(a, requestList(lists));
        // Only the received list has a listener at first; the sent list must still lay out without
        // one.
        received.setOnLoadMoreListener(new ReceivedAdoptionRequestAdapter.LoadMoreRequestListner() {
            public void onLoadMore() { loads[0]++; }
            public void onScrollUp() { }
            public void onScrollDown() { }
        });
        SentAdoptionRequestAdapter sent = new SentAdoptionRequestAdapter(a, requestList(lists));
        ((RecyclerView) lists.getChildAt(0)).setAdapter(received);
        ((RecyclerView) lists.getChildAt(1)).setAdapter(sent);
        received.setDataList(one);
        sent.setDataList(one);
        shadowOf(Looper.getMainLooper()).idle();
        // Loading the first list of data asks for more once.
        assertEquals(1, loads[0]);

        sent.setOnLoadMoreListener(new SentAdoptionRequestAdapter.LoadMoreRequestListner() {
            public void onLoadMore() { loads[1]++; }
            public void onScrollUp() { }
            public void onScrollDown() { }
        });
        // Each list gets two rows on its second load; by now the sent list has a listener too, so
        // it asks once.
        received.setDataList(two);
        sent.setDataList(two);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) lists.getChildAt(1)).getChildCount());
        assertEquals(2, loads[0]);
        assertEquals(1, loads[1]);
    }

    @Test
    @Config(shadows = HelpTest.FixedGeocoder.class)
    public void aCardShownForAnotherPetDropsTheAddressLookupOfTheFirst() throws Exception {
        // Runs the address lookups inline, so both are done before the looper delivers their
        // results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PetForAdoptionSwipeAdapter adapter = new PetForAdoptionSwipeAdapter(app);
        adapter.addAll(models(PetForAdoptionModel.AdoptableResponse[].class,
                "[{'PetName':'Bruno','Latitude':'12.98','Longitude':'77.6'},{'PetName':'Misty','Latitude':'0','Longitude':'0'}]"));
        // The same card is reused for Misty, as a list reuses views when scrolling.
        View card = adapter.getView(0, null, new LinearLayout(app));
        adapter.getView(1, card, new LinearLayout(app));
        shadowOf(Looper.getMainLooper()).idle();
        // Misty sits at 0,0, and her result must win: Bruno's earlier lookup must not write his
        // address onto the reused card.
        assertEquals("Location not available", rowText(card, R.id.txt_pet_location));
    }

    /**
     * DownloadManager.Request as on a device for this app, which targets SDK 28 and so keeps legacy
     * storage: a public directory of any name (Robolectric takes only the standard ones).
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Creates the public directory if needed, and fails the test if it cannot be made.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            assertTrue(dir.isDirectory() || dir.mkdirs());
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    private static <T> List<T> models(Class<T[]> type, String json) {
        // The JSON is written with single quotes; each one becomes a double quote, including any
        // inside a value.
        return Arrays.asList(new Gson().fromJson(json.replace('\'', '"'), type));
    }

    private static RecyclerView requestList(LinearLayout lists) {
        RecyclerView list = new RecyclerView(lists.getContext());
        list.setLayoutManager(new LinearLayoutManager(lists.getContext()));
        // Height 0 with weight 1 gives the two lists equal halves of the screen, so each has room
        // to lay out rows.
        lists.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return list;
    }

    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        // Goes to the server directly, as another phone would; a non-2xx reply fails the test.
        return ApiStand.send(server, method, path, body);
    }

    private static JsonObject json(String... keysAndValues) {
        JsonObject object = new JsonObject();
        // Arguments come in key, value pairs; an odd count throws when the last key has no value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private void locate(double lat, double lng) {
        // Grants the location permission and sets the GPS provider's last known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** PetAdoptionActivity showing the screen of that class name, as the adoption header starts it. */
    private Activity open(String fragmentClass) throws Exception {
        // The add_frg_name extra holds the class name of the screen to show.
        Intent intent = new Intent(app, PetAdoptionActivity.class).putExtra("add_frg_name", fragmentClass);
        return start(PetAdoptionActivity.class, intent);
    }

    private Activity start(Class<? extends Activity> activity, Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(activity, intent).setup().get();
        // Waiting until the loading dialog is hidden lets the screen's first server replies
        // arrive.
        ApiStand.await(() -> !Loading.getInstance(a).isShowing());
        return a;
    }

    /** Picks a photo in the gallery, crops it and waits for its upload. */
    private void pickPhoto(Activity a) throws Exception {
        a.findViewById(R.id.iv_pet_pic).performClick();
        // The gallery pick is answered with a 40 × 40 PNG written to the cache directory.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(app.getCacheDir(), "pet.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Idling shows the crop step; its confirm button then starts the upload, which ends when
        // the loading dialog hides.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_use_img).performClick();
        ApiStand.await(() -> !Loading.getInstance(a).isShowing());
    }

    private String putUp(JsonObject owner, String name, String type, String lat, String lng) throws Exception {
        // Stores the listing on the server as the owner's phone would, with a fixed birth date and
        // an image path on the test server, and returns the new listing's id.
        return call("POST", "addpetforadaption", json("UserId", owner.get("Id").getAsString(), "PetName", name,
                "AnimalType", type, "PetDob", "05 January, 2023", "Latitude", lat, "Longitude", lng,
                "ImageUrl", server.url() + "/none.jpg")).getAsJsonObject("response").get("Id").getAsString();
    }

    private void ask(JsonObject asker, JsonObject owner, String petId) throws Exception {
        // The endpoint's keys are lower case, unlike the other calls.
        call("POST", "petadoptionrequest", json("petownerId", owner.get("Id").getAsString(), "petid", petId,
                "requestedby", asker.get("Id").getAsString()));
    }

    private JsonObject request() {
        // Takes the first request in the server's map; most tests that use it have only one.
        return server.adoption.requests.values().iterator().next();
    }

    /** The device's signed-in user becomes that one, as on a second phone. */
    private static void onDevice(JsonObject user) {
        // Only the id and first name change; the token and other settings stay from the last
        // sign-in.
        AppPreferences.setId(user.get("Id").getAsString());
        AppPreferences.setFName(user.get("FirstName").getAsString());
    }

    private byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** HomeActivity with its bottom bar's adoption item tapped, once the pets have loaded. */
    private Activity adoptionTab() throws Exception {
        Activity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.navigation_adoption).performClick();
        // The card's name view exists only once the pets have loaded.
        ApiStand.await(() -> home.findViewById(R.id.txt_pet_name) != null && !Loading.getInstance(home).isShowing());
        return home;
    }

    private static AlertDialog awaitDialog() throws Exception {
        // The instanceof check is false for null, so waiting starts before any dialog exists.
        ApiStand.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void awaitToast(String text) throws Exception {
        ApiStand.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView awaitRows(Activity a, int id, int count) throws Exception {
        // A laid-out child is also required, since findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        ApiStand.await(() -> a.findViewById(id) != null && ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount() == count
                && ((RecyclerView) a.findViewById(id)).getChildCount() > 0);
        return a.findViewById(id);
    }

    /** The first row of the request list on that tab (0 received, 1 sent). */
    private static View row(Activity a, int tab) throws Exception {
        ViewPager pager = a.findViewById(R.id.adoptionRequestPager);
        // The pager must hold both tabs and the loading dialog must be hidden before the row is
        // read.
        ApiStand.await(() -> pager.getChildCount() == 2 && list(a, tab).getChildCount() > 0 && !Loading.getInstance(a).isShowing());
        return list(a, tab).getChildAt(0);
    }

    private static RecyclerView list(Activity a, int tab) {
        // Takes the pager's child at that index and finds its request list.
        return ((ViewPager) a.findViewById(R.id.adoptionRequestPager)).getChildAt(tab).findViewById(R.id.rv_request_list);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The row must be laid out, or the holder is null and this throws.
        return rowText(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
