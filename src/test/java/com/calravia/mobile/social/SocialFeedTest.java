/*
 * Runs the social screens under Robolectric against an in-process API server created before and
 * stopped after every test. Tests seed users, posts and comments straight through the server's
 * HTTP interface with post, comment and call, build HomeActivity or FeedDetailActivity, then poll
 * with ApiStand.await or settle until replies reach the main looper. Assertions read both the
 * views, found by adapter position through row, and the server's own data through detail,
 * newestComment and the logged requests. The tests that sign in set me first, and detail and
 * newestComment put it in their queries, so they need that order.
 */
package com.calravia.mobile.social;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.calravia.mobile.ApiStand;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.SocialFeedAdapter;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.Social.FeedDetailActivity;
import com.calravia.mobile.utils.NotifConstants;
import com.calravia.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social screens against the API stand-in: the feed tab HomeActivity opens on, the compose
 * screen its button opens, the post detail and the comment screen and dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest {

    private ApiServer server;
    /**
     * Id of the device's signed-in user, set by signIn; the helpers that query the server as that
     * user read it.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        server = ApiStand.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedPagesOlderPostsByTagAndRefreshesNewerOnes() throws Exception {
        me = signIn("1");
        // 25 posts, the three oldest tagged "2" and the rest "1", so the first page holds 20 and
        // the tag filter later leaves exactly three.
        for (int i = 1; i <= 25; i++) {
            post(me, "post " + i, i <= 3 ? "2" : "1");
        }
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.list_feed);
        // The first page holds 20 posts, newest first, so post 25 is on top.
        ApiStand.await(() -> posts(list) == 20);
        assertEquals("post 25", rowText(list, 0));

        // Scrolling to the last row asks for the next page; the remaining 5 bring the count to 25,
        // ending at post 1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStand.await(() -> posts(list) == 25);
        assertEquals("post 1", rowText(list, list.getAdapter().getItemCount() - 1));
        // The number of feed requests is noted, then both ends are visited and replies allowed in;
        // a further page request after the end would raise the count and fail the check.
        int asked = feedRequests();
        row(list, 0);
        row(list, list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals("no page is asked for past the end", asked, feedRequests());

        RecyclerView tags = home.findViewById(R.id.list_feedtags);
        // The third chip reads Funny, and choosing it leaves the posts tagged "2", which are posts
        // 1 to 3, newest first.
        assertEquals("Funny", ((TextView) tags.getChildAt(2).findViewById(R.id.txt_tag)).getText().toString());
        tags.getChildAt(2).performClick();
        ApiStand.await(() -> posts(list) == 3);
        assertEquals("post 3", rowText(list, 0));

        // One new post of each tag is added while the filter is on; the refresh must bring in only
        // post 26, making four, and put it on top.
        post(me, "post 26", "2");
        post(me, "post 27", "1");
        ((SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager().findFragmentByTag("SocialHomeFragment")).onRefresh();
        ApiStand.await(() -> posts(list) == 4);
        assertEquals("post 26", rowText(list, 0));
        // The spinner must be cleared once the refresh reply is handled.
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipe_refresh_feeds)).isRefreshing());
    }

    @Test
    public void firstStartWithNoPostsShowsThemAfterARefresh() throws Exception {
        me = signIn("1");
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.list_feed);
        settle();
        // With no posts the launch makes exactly one feed request and the list has no post rows.
        assertEquals(1, feedRequests());
        assertEquals(0, posts(list));

        // A post by another user then appears after a refresh, so an empty first load must not
        // block later refreshes.
        post(otherUser(), "first post", "1");
        ((SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager().findFragmentByTag("SocialHomeFragment")).onRefresh();
        ApiStand.await(() -> posts(list) == 1);
        assertEquals("first post", rowText(list, 0));
    }

    @Test
    public void likeAndUnlikeMoveTheCountOnScreenAndOnTheServer() throws Exception {
        me = signIn("1");
        String id = post(otherUser(), "a dog", "1");
        RecyclerView list = feedOf(home(), 1);
        // The signed-in role is "1", and for that role the row hides the approve switch that the
        // moderator test sees.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.switch_feedaction).getVisibility());

        row(list, 0).findViewById(R.id.btnLike).performClick();
        // The click returns at once; polling the server's LikeCount waits for the like to be
        // stored.
        ApiStand.await(() -> detail(id).get("LikeCount").getAsInt() == 1);
        assertEquals("1", detail(id).get("hasLiked").getAsString());
        assertTrue(likesShown(row(list, 0)).contains("1 like"));

        // A second click on the same button unlikes, taking the count back to 0 and the label to
        // the plural form.
        row(list, 0).findViewById(R.id.btnLike).performClick();
        ApiStand.await(() -> detail(id).get("LikeCount").getAsInt() == 0);
        assertTrue(likesShown(row(list, 0)).contains("0 likes"));
    }

    @Test
    public void moderatorDisablesAndApprovesAPost() throws Exception {
        // Role "3" is the one for which the row shows the approve switch, checked on for an
        // approved post.
        me = signIn("3");
        String id = post(otherUser(), "a cat", "1");
        RecyclerView list = feedOf(home(), 1);
        SwitchCompat approved = row(list, 0).findViewById(R.id.switch_feedaction);
        assertEquals(View.VISIBLE, approved.getVisibility());
        assertTrue(approved.isChecked());

        // Turning the switch off disables the post; the toast marks the reply, after which
        // IsApproved is "0" on the server.
        approved.performClick();
        ApiStand.await(() -> "Post disabled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", detail(id).get("IsApproved").getAsString());

        approved.performClick();
        ApiStand.await(() -> "Post approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", detail(id).get("IsApproved").getAsString());

        // The role is lowered on the server only, while the device still shows the switch, so the
        // server refuses the next change and IsApproved stays "1".
        server.users.get(me).addProperty("UserRole", "1");
        approved.performClick();
        ApiStand.await(() -> "Only moderators can approve posts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", detail(id).get("IsApproved").getAsString());
    }

    @Test
    public void shareOpensTheChooserWithThePostsDynamicLink() throws Exception {
        me = signIn("1");
        String id = post(me, "share me", "1");
        HomeActivity home = home();
        RecyclerView list = feedOf(home, 1);
        // Empties the intents started during launch, so sharedLink reads the chooser this click
        // starts.
        drainStarted(home);

        row(list, 0).findViewById(R.id.cv_three_dots).performClick();
        settle();
        // The shared text is a link whose link query parameter holds the post's feed-details
        // address ending in its id.
        assertEquals("https://www.calravia.example/feed-details/" + id, sharedLink(home).getQueryParameter("link"));
    }

    @Test
    public void rowMenuOpensFromMoreAndShareOrCancelCloseIt() throws Exception {
        me = signIn("1");
        post(me, "menu", "1");
        HomeActivity home = home();
        RecyclerView list = feedOf(home, 1);
        View more = row(list, 0).findViewById(R.id.btnMore);

        // More opens a menu inside the activity's view tree; once it closes its buttons are gone
        // from the tree, which is what the null checks rely on.
        more.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_report).getVisibility());
        home.findViewById(R.id.btn_cancel).performClick();
        assertNull(home.findViewById(R.id.btn_cancel));

        more.performClick();
        home.findViewById(R.id.btn_share).performClick();
        assertNull(home.findViewById(R.id.btn_share));

        // Two clicks in a row leave no menu open, so the second click closes the menu the first
        // opened.
        more.performClick();
        more.performClick();
        assertNull(home.findViewById(R.id.btn_share));
    }

    @Test
    public void composedPostWithPetTagAndPhotoIsPublishedAndFirstOnTheFeed() throws Exception {
        me = signIn("1");
        // The pet is put straight into the server's map under the signed-in user, so the composer
        // can offer it and the published post carries its Id.
        JsonObject pet = new JsonObject();
        pet.addProperty("Id", server.newId());
        pet.addProperty("UserId", me);
        pet.addProperty("PetName", "Rex");
        server.pets.put(pet.get("Id").getAsString(), pet);
        String ben = otherUser();
        // Two posts by another user give the feed two rows before composing, so the new post must
        // make three.
        post(ben, "older post", "1");
        post(ben, "old post", "1");
        HomeActivity home = home();
        RecyclerView feed = feedOf(home, 2);

        // The fab opens the composer; posting with neither text nor photo is refused with a toast.
        home.findViewById(R.id.fab).performClick();
        settle();
        home.findViewById(R.id.btn_post_feed).performClick();
        assertEquals("Write something or add a photo.", ShadowToast.getTextOfLatestToast());
        ((TextView) home.findViewById(R.id.et_feed_text)).setText("Rex at the park");
        ((RecyclerView) home.findViewById(R.id.list_post_tags)).getChildAt(1).performClick();
        // Location permission is granted before the box is ticked, then a GPS location is pushed
        // through the shadow LocationManager to whatever listener the tick registered.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((CheckBox) home.findViewById(R.id.cb_share_location)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        fix.setLongitude(73.8);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Robolectric's geocoder knows no places
        ApiStand.await(() -> home.getString(R.string.msg_feed_location_not_found).equals(
                ((TextView) home.findViewById(R.id.txt_location)).getText().toString()));

        // A 60 by 40 PNG in a temp file serves as the gallery pick; it is deleted when the JVM
        // exits.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Older intents are drained so the next started-for-result intent is the one this tap
        // starts, a GET_CONTENT pick; its result is fed back with the file's Uri.
        drainStarted(home);
        home.findViewById(R.id.iv_post_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // Using the image uploads it; waiting for POST upload in the server's log lets the post
        // below refer to the uploaded file.
        home.findViewById(R.id.btn_use_img).performClick();
        ApiStand.await(() -> server.requests.contains("POST upload"));
        settle();
        home.findViewById(R.id.btn_post_feed).performClick();
        // Publishing ends in a dialog that has a tv_message view; waiting for that view skips any
        // earlier dialog that lacks it.
        ApiStand.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);

        Dialog responder = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for sharing! Your post is now on the feed.",
                ((TextView) responder.findViewById(R.id.tv_message)).getText().toString());
        // Reads the unfiltered feed from the server, dir 0 and no feedId; index 0 is the newest
        // post, which must be the one just published.
        JsonObject published = call("GET", "feedbytag?UserId=" + me + "&dir=0&feedId=&limit=20&tag=", null)
                .getAsJsonObject("response").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Rex at the park", published.get("FeedText").getAsString());
        assertEquals("2", published.get("TagId").getAsString());
        assertEquals(pet.get("Id").getAsString(), published.get("PetId").getAsString());
        // The image URL lies under the server's uploads path, so the post refers to the uploaded
        // file rather than the local Uri.
        assertTrue(published.get("FeedImage").getAsString().startsWith(server.url() + "/uploads/"));
        // The dialog's share button starts a chooser carrying the new post's link.
        responder.findViewById(R.id.btn_shareapp).performClick();
        settle();
        assertEquals("https://www.calravia.example/feed-details/" + published.get("Id").getAsString(),
                sharedLink(home).getQueryParameter("link"));

        // Closing the dialog returns to the feed, now three posts with the new one first, and the
        // composer's views are gone from the activity.
        responder.findViewById(R.id.card_close).performClick();
        ApiStand.await(() -> posts(feed) == 3);
        assertNull(home.findViewById(R.id.et_feed_text));
        assertEquals("Rex at the park", rowText(feed, 0));
        View row = row(feed, 0);
        assertEquals("Rex", ((TextView) row.findViewById(R.id.txt_pet_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_post).getVisibility());
    }

    @Test
    public void feedAndCommentListsLayOutBeforeALoadMoreListenerIsSet() throws Exception {
        // A bare activity hosts the adapter with one empty FeedDataModel and no load-more listener
        // set; layout must still yield one child.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView feed = new RecyclerView(a);
        feed.setLayoutManager(new LinearLayoutManager(a));
        SocialFeedAdapter adapter = new SocialFeedAdapter(a, feed);
        feed.setAdapter(adapter);
        adapter.setData(new ArrayList<>(Collections.singletonList(new FeedDataModel())));
        a.setContentView(feed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feed.getChildCount());
    }

    @Test
    public void postDetailShowsThePostPagesItsCommentsAndTakesACommentAndALike() throws Exception {
        me = signIn("1");
        String ben = otherUser();
        String id = post(ben, "hello world", "1");
        // 11 comments against a first page of 10: the list shows 10, newest first, so comment 11
        // heads it.
        for (int i = 1; i <= 11; i++) {
            comment(ben, id, "comment " + i);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feedId", id);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        RecyclerView comments = detail.findViewById(R.id.list_cmnt);
        // Waiting on both count and top text ensures the page is bound, not just counted.
        ApiStand.await(() -> comments.getAdapter().getItemCount() == 10 && commentText(comments, 0).equals("comment 11"));
        assertEquals("hello world", ((TextView) detail.findViewById(R.id.text_post_content)).getText().toString());
        assertEquals("Ben", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
        settle();
        ((NestedScrollView) detail.findViewById(R.id.nested_scroll)).scrollTo(0, 100000);
        ApiStand.await(() -> comments.getAdapter().getItemCount() == 11);

        ((TextView) detail.findViewById(R.id.et_cmnt)).setText("nice one");
        detail.findViewById(R.id.btn_post_cmnt).performClick();
        // The new comment goes on top, making 12, and the server also lists it as newest.
        ApiStand.await(() -> comments.getAdapter().getItemCount() == 12 && commentText(comments, 0).equals("nice one"));
        assertEquals("nice one", newestComment(id));

        detail.findViewById(R.id.btnLike).performClick();
        ApiStand.await(() -> detail(id).get("LikeCount").getAsInt() == 1);
        // The like changes the header text as well as the counter in the bottom bar.
        assertEquals("You liked this", ((TextView) detail.findViewById(R.id.txt_comment_header)).getText().toString());
        assertTrue(likesShown(detail.findViewById(R.id.rl_feed_bottom)).contains("1 like"));

        // reused for another post: that post's comments alone
        String other = post(ben, "second post", "1");
        comment(ben, other, "only comment");
        detail.onNewIntent(new Intent(open).putExtra("feedId", other));
        ApiStand.await(() -> commentText(comments, 0).equals("only comment"));
        // A count of 1 shows the 12 earlier comments were dropped rather than kept with the new
        // post's one.
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void commentScreenAndDialogOpenedByANotificationShowAndTakeComments() throws Exception {
        me = signIn("1");
        String ben = otherUser();
        String id = post(ben, "hello", "1");
        comment(ben, id, "first!");
        // The payload names the fragment class, and HomeActivity shows it under its simple name as
        // tag, which is how it is found below.
        HomeActivity home = notified("com.calravia.mobile.ui.Social.FeedCommentFragment", id);
        View screen = home.getFragmentManager().findFragmentByTag("FeedCommentFragment").getView();
        RecyclerView comments = screen.findViewById(R.id.list_cmnt);
        ApiStand.await(() -> commentText(comments, 0).equals("first!"));
        assertEquals("hello", ((TextView) screen.findViewById(R.id.txt_feed)).getText().toString());
        ((TextView) screen.findViewById(R.id.et_cmnt)).setText("nice one");
        screen.findViewById(R.id.btn_post_cmnt).performClick();
        ApiStand.await(() -> comments.getAdapter().getItemCount() == 2 && commentText(comments, 0).equals("nice one"));
        assertEquals("nice one", newestComment(id));
        // The screen's comment count rises to 2 after posting.
        assertEquals("2", ((TextView) screen.findViewById(R.id.text_comment_count)).getText().toString());

        home = notified("com.calravia.mobile.ui.Social.FeedCommentDialogFragment", id);
        // The dialog's views live in its own window, not the activity's, so they are found through
        // the dialog's decor view; there the newest comment is at 0 and the earlier one at 1.
        View dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("FeedCommentDialogFragment")).getDialog()
                .getWindow().getDecorView();
        RecyclerView dialogComments = dialog.findViewById(R.id.list_cmnt);
        ApiStand.await(() -> dialogComments.getAdapter().getItemCount() == 2 && commentText(dialogComments, 1).equals("first!"));
        dialog.findViewById(R.id.btnLike).performClick();
        ApiStand.await(() -> detail(id).get("LikeCount").getAsInt() == 1);
        assertTrue(likesShown(dialog).contains("1 like"));
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // settle lets the first feed reply arrive before the caller looks at the list.
        settle();
        return home;
    }

    /** HomeActivity opened from a notification whose payload names the screen and the post. */
    private HomeActivity notified(String screen, String feedId) throws Exception {
        JsonObject payload = new JsonObject();
        payload.addProperty("uri", screen);
        payload.addProperty("feedId", feedId);
        // The payload travels as a JSON string extra on an intent with NOTIFICATION_ACTION.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setAction(NotifConstants.NOTIFICATION_ACTION).putExtra("payload", payload.toString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // idleFor also advances the clock by 200 ms, running posts delayed up to then, which a
        // plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    private String signIn(String role) throws Exception {
        return ApiStand.signIn(server, "Asha", "asha@example.com", "9800000001", role).get("Id").getAsString();
    }

    /** Another user, on the server only; the device keeps the signed-in one. */
    private String otherUser() throws Exception {
        // Signs this user up on the server only, so the device keeps the user from signIn and its
        // role.
        return ApiStand.signUp(server, "Ben", "ben@example.com", "9800000002", "1").get("Id").getAsString();
    }

    private static RecyclerView feedOf(HomeActivity home, int posts) throws Exception {
        RecyclerView list = home.findViewById(R.id.list_feed);
        ApiStand.await(() -> posts(list) == posts);
        return list;
    }

    /** The texts of the like counter's two views, one of which shows. */
    private static String likesShown(View row) {
        TextSwitcher likes = row.findViewById(R.id.tsLikesCounterNew);
        return ((TextView) likes.getChildAt(0)).getText() + "|" + ((TextView) likes.getChildAt(1)).getText();
    }

    private static void drainStarted(Activity activity) {
        Intent started;
        do {
            // getNextStartedActivity removes the intent it returns, so looping until null empties
            // the queue.
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null);
    }

    /** The link in the share chooser the activity started last. */
    private static Uri sharedLink(Activity activity) {
        // Takes the next started intent, which must be a chooser, and parses the EXTRA_TEXT of the
        // send intent it wraps; callers drain first so this is the share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The post as the server now holds it for the signed-in user. */
    private JsonObject detail(String id) throws Exception {
        // Querying with me makes hasLiked describe the signed-in user.
        return call("GET", "feeddetailv2?id=" + id + "&userId=" + me, null).getAsJsonObject("response");
    }

    /** Lets replies in flight arrive. */
    private static void settle() throws Exception {
        // Ten rounds of a 50 ms sleep and an idle, about half a second, let replies from server
        // threads post to the main looper between idles.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int feedRequests() {
        int n = 0;
        // Counts only feed GETs in the server's request log, so other calls such as likes do not
        // change the number.
        for (String request : server.requests) {
            n += request.startsWith("GET feedbytag") ? 1 : 0;
        }
        return n;
    }

    /** The post rows of the feed list (not its ad slots). */
    private static int posts(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only FEED_ITEM_VIEW items count, so ad slots inserted among posts do not shift the
            // totals the tests wait for.
            n += list.getAdapter().getItemViewType(i) == SocialFeedAdapter.FEED_ITEM_VIEW ? 1 : 0;
        }
        return n;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolls, advances a frame, then waits until a holder is bound; the returned view can be
        // recycled by a later scroll, so callers fetch it again rather than keep it.
        list.scrollToPosition(position);
        // a frame, for the changes a RecyclerView posts to the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ApiStand.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position).findViewById(R.id.text_post_content)).getText().toString();
    }

    private static String commentText(RecyclerView comments, int position) {
        RecyclerView.ViewHolder holder = comments.findViewHolderForAdapterPosition(position);
        // An unbound position yields an empty string, so await conditions keep polling instead of
        // throwing.
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_comment)).getText().toString();
    }

    private void comment(String userId, String feedId, String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("feedId", feedId);
        body.addProperty("comment", text);
        call("POST", "comment", body);
    }

    private String newestComment(String feedId) throws Exception {
        // dir 0 with no commentId reads the newest page, and index 0 is its newest comment.
        return call("GET", "comment?userId=" + me + "&feedId=" + feedId + "&commentId=&dir=0&limit=10", null)
                .getAsJsonObject("response").getAsJsonArray("data").get(0).getAsJsonObject().get("Comment").getAsString();
    }

    private String post(String userId, String text, String tag) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("UserId", userId);
        body.addProperty("FeedText", text);
        body.addProperty("TagId", tag);
        // The server replies with the stored post under response.feed, whose Id callers use to
        // find it later.
        return call("POST", "feed", body).getAsJsonObject("response").getAsJsonObject("feed").get("Id").getAsString();
    }

    private JsonObject call(String method, String path, JsonObject body) throws Exception {
        return ApiStand.send(server, method, path, body);
    }
}
