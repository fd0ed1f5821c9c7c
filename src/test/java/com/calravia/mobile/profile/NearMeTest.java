/*
 * Signs in a user, opens the home screen's near-me tab, and feeds a GPS fix through Robolectric's
 * shadow LocationManager. The app answers with a pager of resource-type tabs, each page holding a
 * RecyclerView of places. Tests check the detected city, row order, and the dial, copy, share,
 * navigate and detail actions on a row. They also cover a city picked by hand after location is
 * refused, and how many list requests each city pick sends. The helpers rows, lists and pickCity
 * look things up again on each call and return null or a count rather than failing. They are meant
 * to be polled through ApiStand.await while pages and requests arrive. The tall h1000dp screen
 * gives each RecyclerView room to lay out every row, since getChildCount counts only views that
 * have been laid out.
 */
package com.calravia.mobile.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.LocationSpinnerAdapter;
import com.calravia.mobile.adapters.ResourceTypePagerAdapter;
import com.calravia.mobile.models.CityModel;
import com.calravia.mobile.models.ResourceTypeModel;
import com.calravia.mobile.models.VetModel;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.vet.ResourceListViewPagerFragment;
import com.calravia.server.ApiServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Near-me resources: the detected city's types, each listed nearest first, and a row's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NearMeTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
        // Every test runs as this signed-in user, since the near-me screen is opened from the home
        // activity.
        ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detectedCityListsEachTypeNearestFirstWithRowActions() throws Exception {
        // Granting location before the screen opens lets it read the simulated fix without a
        // permission prompt; the denied-location test leaves this out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = openNearMe();
        // Same coordinates the newInstance test passes directly, so both see the same three vets
        // in the same order.
        fix(home, 12.9780, 77.6400);

        TabLayout tabs = home.findViewById(R.id.resource_tab);
        // rows may return null while the pager or page view is not ready, so the null checks come
        // before the child count.
        ApiStand.await(() -> tabs.getTabCount() == 3 && rows(home, 0) != null && rows(home, 0).getChildCount() == 3);
        assertEquals("Vets", tabs.getTabAt(0).getText());
        assertEquals("Shelters", tabs.getTabAt(2).getText());
        // The detected city shows in the spinner's selected view, read from its txt_city_name row.
        assertEquals("Bengaluru", ((TextView) ((Spinner) home.findViewById(R.id.spnr_locations))
                .getSelectedView().findViewById(R.id.txt_city_name)).getText().toString());
        RecyclerView vets = rows(home, 0);
        assertEquals("Dr Asha Rao", name(vets, 0));
        assertEquals("Koramangala Pet Clinic", name(vets, 1));
        assertEquals("Dr Vikram Shetty", name(vets, 2));

        // Row index 2 is the third-nearest vet, whose number becomes a tel: URI on an ACTION_DIAL
        // intent.
        vets.getChildAt(2).findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:08040001002", call.getDataString());

        // Only the start of the copied text is checked, so whatever follows the pin label is left
        // out of the assertion.
        vets.getChildAt(1).performLongClick();
        String copied = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Koramangala Pet Clinic\n80 Feet Road, Koramangala\n08040001003\npin location: "));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // The more button opens a menu whose btn_share is looked up from the activity, not from
        // the row.
        vets.getChildAt(0).findViewById(R.id.img_more).performClick();
        home.findViewById(R.id.btn_share).performClick();
        // The share intent comes wrapped in a chooser, and the real ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dr Asha Rao\n12th Main, Indiranagar\n08040001001\n"));

        // The menu is opened again before btn_navigate, rather than reusing the one opened for
        // sharing.
        vets.getChildAt(0).findViewById(R.id.img_more).performClick();
        home.findViewById(R.id.btn_navigate).performClick();
        Intent maps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The maps destination parameter joins name, address and city with commas, without spaces
        // after them.
        assertEquals("Dr Asha Rao,12th Main, Indiranagar,Bengaluru", maps.getData().getQueryParameter("destination"));
    }

    @Test
    public void rowOpensItsVetDetails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = openNearMe();
        fix(home, 19.06, 72.83);
        // A Mumbai fix is enough here; only the first row is opened.
        ApiStand.await(() -> rows(home, 0) != null && rows(home, 0).getChildCount() > 0);

        rows(home, 0).getChildAt(0).performClick();
        // The detail screen counts as open once txt_dr_name exists in the activity.
        ApiStand.await(() -> home.findViewById(R.id.txt_dr_name) != null);
        assertEquals("Dr Meera Kulkarni", text(home, R.id.txt_dr_name));
        assertEquals("Hill Road, Bandra West", text(home, R.id.txt_vet_address));
        assertEquals("02240001001", text(home, R.id.txt_vet_contact));
        // Writing the fragment's VetModel argument to a Parcel and reading it back through CREATOR
        // shows that the city name survives parcelling.
        Parcel parcel = Parcel.obtain();
        ((VetModel) home.getFragmentByTag("VetDetailsFragment").getArguments().getParcelable("vet_model")).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start and not from where writing
        // stopped.
        parcel.setDataPosition(0);
        assertEquals("Mumbai", VetModel.CREATOR.createFromParcel(parcel).getCityName());

        home.findViewById(R.id.btn_share_vet).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dr Meera Kulkarni\nHill Road, Bandra West\n02240001001\n"));
    }

    @Test
    public void withLocationDeniedTheCityIsPickedByHand() throws Exception {
        HomeActivity home = openNearMe();
        // Without the grant, opening near-me starts the system permission request for a result;
        // the reply below answers it as denied.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        // These extra names are the ones Android's permission request activity puts in its result,
        // so the activity treats this reply as a real refusal.
        Intent denied = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, denied);
        // The result is handled through the main looper, so it is idled before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Please provide permission to detect your device's location.", ShadowToast.getTextOfLatestToast());

        Spinner cities = home.findViewById(R.id.spnr_locations);
        ApiStand.await(() -> cities.getAdapter() != null);
        // The city is picked by clicking its dropdown row's text, so the adapter's own click
        // handling makes the selection rather than Spinner.setSelection.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            TextView name = cities.getAdapter().getDropDownView(i, null, cities).findViewById(R.id.txt_city_name);
            if (name.getText().toString().equals("Mumbai")) {
                name.performClick();
            }
        }
        // Once Mumbai is picked by hand, three vets load with no location fix at all.
        ApiStand.await(() -> rows(home, 0) != null && rows(home, 0).getChildCount() == 3);
        assertEquals("Mumbai", ((TextView) cities.getSelectedView().findViewById(R.id.txt_city_name)).getText().toString());
        assertEquals("Dr Rohan Desai", name(rows(home, 0), 0));
        assertEquals("Dr Meera Kulkarni", name(rows(home, 0), 1));
    }

    @Test
    public void aPageMadeByNewInstanceListsItsCityFromItsPosition() throws Exception {
        // Builds a page directly, with type id "1", Bengaluru and fixed coordinates, without going
        // through the tabs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CityModel bengaluru = new Gson().fromJson("{\"Id\":\"1\",\"Name\":\"Bengaluru\"}", CityModel.class);
        ResourceListViewPagerFragment page = ResourceListViewPagerFragment.newInstance("1", bengaluru, 12.9780, 77.6400);
        home.addFragment(page);
        ApiStand.await(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getChildCount() == 3);
        // The request shows the coordinates in Java's double form: 12.9780 becomes "12.978" and
        // 77.6400 becomes "77.64".
        assertTrue(server.requests.contains("GET resourcelist?city_id=1&lat=12.978&long=77.64&resourcetype=1"));
        RecyclerView vets = page.getView().findViewById(R.id.recycler_view);
        assertEquals("Dr Asha Rao", name(vets, 0));
        assertEquals("Dr Vikram Shetty", name(vets, 2));
    }

    @Test
    public void eachCityPickAsksOnceAPageForItsList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = openNearMe();
        fix(home, 12.9780, 77.6400);
        ApiStand.await(() -> rows(home, 0) != null && rows(home, 0).getChildCount() == 3);
        // asked holds how many list requests followed the Mumbai pick and then the Bengaluru pick.
        int[] asked = new int[2];
        for (int pick = 0; pick < 2; pick++) {
            int before = lists();
            pickCity(home, pick == 0 ? "Mumbai" : "Bengaluru");
            // Waits for at least six new list requests and a filled first page before counting.
            ApiStand.await(() -> lists() - before >= 6 && rows(home, 0) != null && rows(home, 0).getChildCount() == 3);
            // A further half second lets any late requests arrive, so that a pick which asks twice
            // shows up as a larger count.
            long settled = System.currentTimeMillis() + 500;
            ApiStand.await(() -> System.currentTimeMillis() > settled);
            asked[pick] = lists() - before;
        }
        // Both picks must send the same number of list requests, whichever city is picked.
        assertEquals(asked[0], asked[1]);
    }

    @Test
    public void cityAndTypeAdaptersTakeNewDataWhole() throws Exception {
        Activity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Gson gson = new Gson();
        // The adapter starts with one city so that setData must replace it rather than append to
        // it: after the call there are two cities, and position 1 is Goa.
        LocationSpinnerAdapter cities = new LocationSpinnerAdapter(a, R.layout.item_location_spnr,
                new ArrayList<>(Arrays.asList(gson.fromJson("[{\"Name\":\"Mumbai\"}]", CityModel[].class))));
        cities.setData(Arrays.asList(gson.fromJson("[{\"Name\":\"Pune\"},{\"Name\":\"Goa\"}]", CityModel[].class)));
        assertEquals(2, cities.getCount());
        assertEquals("Goa", ((TextView) cities.getView(1, null, new Spinner(a)).findViewById(R.id.txt_city_name)).getText().toString());

        ViewPager pager = new ViewPager(a);
        // A FragmentPagerAdapter-style pager needs a view id for its fragments, and setContentView
        // attaches the pager to the window before the adapter is set.
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        ResourceTypePagerAdapter types = new ResourceTypePagerAdapter(a.getFragmentManager(), a);
        pager.setAdapter(types);
        // Idling lets the pager finish its first layout before setData changes the pages.
        shadowOf(getMainLooper()).idle();
        types.setData(Arrays.asList(gson.fromJson("[{\"Id\":\"1\"}]", ResourceTypeModel[].class)),
                gson.fromJson("{\"Id\":\"1\"}", CityModel.class), 12.97, 77.64);
        // The page made for position 0 carries the latitude passed to setData in its "lat"
        // argument.
        assertEquals(12.97, ((Fragment) types.instantiateItem(pager, 0)).getArguments().getDouble("lat"), 0);
    }

    /**
     * Counts every "GET resourcelist" request the server has logged so far; tests compare counts
     * taken before and after an action.
     */
    private int lists() {
        int count = 0;
        for (String request : server.requests) {
            count += request.startsWith("GET resourcelist") ? 1 : 0;
        }
        return count;
    }

    /**
     * Clicks the text of every dropdown row whose name equals city, as the denied-location test
     * does inline.
     */
    private static void pickCity(HomeActivity home, String city) {
        Spinner cities = home.findViewById(R.id.spnr_locations);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            TextView name = cities.getAdapter().getDropDownView(i, null, cities).findViewById(R.id.txt_city_name);
            if (name.getText().toString().equals(city)) {
                name.performClick();
            }
        }
    }

    private static HomeActivity openNearMe() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles first so the home activity's posted startup work runs before the tab is tapped.
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.navigation_near_me).performClick();
        ApiStand.await(() -> home.findViewById(R.id.resource_tab) != null);
        shadowOf(home).getNextStartedActivity(); // the first-launch screen home starts on its own
        return home;
    }

    /**
     * Each fix is stamped with the current time before the shadow LocationManager delivers it to
     * the activity's location listeners.
     */
    private static void fix(Activity activity, double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The list of the pager's page at that position, once the page shows it. */
    private static RecyclerView rows(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= page) {
            return null;
        }
        // instantiateItem is used to get the fragment for that position, and its view stays null
        // until the fragment has been created.
        ResourceListViewPagerFragment fragment = (ResourceListViewPagerFragment) pager.getAdapter().instantiateItem(pager, page);
        View view = fragment.getView();
        return view == null ? null : view.findViewById(R.id.recycler_view);
    }

    private static String name(RecyclerView list, int row) {
        // row is a child index among laid-out rows, which matches list position here because the
        // tall screen shows every row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_doc_name)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
