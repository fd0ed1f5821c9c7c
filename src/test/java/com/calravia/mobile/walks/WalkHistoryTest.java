/*
 * Checks the walk history tab of HomeActivity against an in-process API server started and stopped
 * around each test. Walks are seeded through the server's petwalk endpoint with a fixed distance,
 * duration and start time, then the tab is opened through the bottom bar and its RecyclerView
 * polled until the expected count arrives. signIn stores userId for later seeding and deletion,
 * and openHistory stores home for refresh and the message view, so tests call signIn before
 * posting their own walks and openHistory before refresh.
 */
package com.calravia.mobile.walks;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.walker.WalkerHistoryFragment;
import com.calravia.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walk history tab of the home screen, paged from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalkHistoryTest {

    private ApiServer server;
    private String userId;
    /**
     * Set by openHistory; refresh and the message lookups read it, so they work only after the tab
     * is opened.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void historyTabListsMyWalksNewestFirst() throws Exception {
        // Another user's walk goes to the server first; the list must hold only the two walks of
        // the user signed in last.
        postWalk(signIn("Ben", "ben@example.com", "9800000002"), "Ben's walk");
        signIn("Asha", "asha@example.com", "9800000001");
        postWalk(userId, "Morning walk with Rex");
        postWalk(userId, "Evening walk with Rex");

        RecyclerView list = openHistory();
        ApiStand.await(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 0);
        assertEquals("Evening walk with Rex", text(row, R.id.txt_walk_name));
        // Each walk is 1500 m in 1200 s: 1500 / 1000 gives 1.50 km, 1200 s is 00:20:00, and 20
        // minutes over 1.5 km is 13.33 minutes, shown as 13:20 per km.
        assertEquals("1.50 km ", text(row, R.id.txt_walk_distance));
        assertEquals("00:20:00", text(row, R.id.txt_walk_duration));
        assertEquals("13:20 /km", text(row, R.id.txt_pace));
        assertTrue(text(row, R.id.txt_walk_time).startsWith("14 Nov 23"));
        assertEquals("Morning walk with Rex", text(row(list, 1), R.id.txt_walk_name));
        // With walks to show, the empty-state message is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.txt_message).getVisibility());
        // Opaque, so that the previous tab's screen doesn't show through.
        assertNotNull(home.getBaseFragmentManager().findFragmentByTag("WalkerHistoryFragment").getView().getBackground());
    }

    @Test
    public void scrollingPagesDownToTheOldestWalk() throws Exception {
        signIn("Asha", "asha@example.com", "9800000001");
        // 45 walks with a page of 20: the first load shows 20, and each scroll to the last row
        // loads the next page, giving 40 and then the last 5.
        for (int i = 1; i <= 45; i++) {
            postWalk(userId, "Walk " + i);
        }
        RecyclerView list = openHistory();
        ApiStand.await(() -> list.getAdapter().getItemCount() == 20);
        for (int expected : new int[]{40, 45}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ApiStand.await(() -> list.getAdapter().getItemCount() == expected);
        }
        // Newest first, so the first walk posted sits at the last position, 44.
        assertEquals("Walk 1", text(row(list, 44), R.id.txt_walk_name));
    }

    @Test
    public void anEmptyOrFailedHistoryTellsWhy() throws Exception {
        signIn("Asha", "asha@example.com", "9800000001");
        RecyclerView list = openHistory();
        TextView message = home.findViewById(R.id.txt_message);
        // With no walks the message appears in place of the list.
        ApiStand.await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No walks yet", message.getText().toString());

        // Removing the user on the server makes the next load fail, and the screen shows the
        // server's error text.
        server.users.remove(userId);
        refresh();
        ApiStand.await(() -> message.getText().toString().equals("User not found"));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_walk);
        // With the server stopped the request cannot connect; the spinner must still clear, the
        // message is hidden and the list stays empty.
        server.stop();
        refresh();
        ApiStand.await(() -> !swipe.isRefreshing());
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private String signIn(String name, String email, String mobile) throws Exception {
        userId = ApiStand.signIn(server, name, email, mobile, "1").get("Id").getAsString();
        return userId;
    }

    /** Home screen, then the walk item of its bottom bar. */
    private RecyclerView openHistory() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each idle runs what setup and the click posted, so the tab's fragment and list exist
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.navigation_walker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.walk_list);
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    private void refresh() {
        ((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_walk)).setRefreshing(true);
        ((WalkerHistoryFragment) home.getBaseFragmentManager().findFragmentByTag("WalkerHistoryFragment")).onRefresh();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the row is not laid out after the idle.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A walk of 1.5 km in 20 minutes, uploaded as UploadTrackService does. */
    private void postWalk(String user, String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", user);
        body.addProperty("name", name);
        body.addProperty("distance", "1500.0");
        body.addProperty("duration", "1200");
        body.addProperty("start_time", "1699964000");
        // The track is a JSON string of two points with lt and lg keys, sent as text inside the
        // body rather than as a nested array.
        body.addProperty("detail_latlong", "[{\"lt\":\"12.9\",\"lg\":\"77.6\"},{\"lt\":\"12.91\",\"lg\":\"77.6\"}]");
        ApiStand.send(server, "POST", "petwalk", body);
    }
}
