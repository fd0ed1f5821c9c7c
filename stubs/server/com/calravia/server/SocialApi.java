package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The feed: posts (newest first, paged by an anchor id in either direction, filtered by tag),
 * tags, likes counted per user, moderation by admins (UserRole 3; a disabled post shows only to
 * its poster and to admins), post details, comments, and the user's pets for the compose screen.
 * A page's "hasmore" tells whether older items remain below it; an empty page is a 404.
 */
class SocialApi {

    private static final String ROLE_ADMIN = "3";

    private final ApiServer server;
    /** Posts, oldest first. */
    private final List<JsonObject> feeds = new ArrayList<>();
    /** Per post id: the ids of the users who like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Per post id: its comments, oldest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();

    SocialApi(ApiServer server) {
        this.server = server;
        server.on("GET", "feedtagv2", call -> feedData().get("tags"));
        server.on("GET", "feedbytag", this::feedByTag);
        server.on("POST", "feed", this::postFeed);
        server.on("POST", "feedlike", this::like);
        server.on("PUT", "feedaction", this::feedAction);
        server.on("GET", "feeddetailv2", call -> {
            JsonObject feed = feed(call.require("id"));
            String viewer = call.param("userId");
            if (!visible(feed, viewer)) {
                throw new ApiError(404, "Post not found");
            }
            return view(feed, viewer);
        });
        server.on("GET", "comment", this::comments);
        server.on("POST", "comment", this::postComment);
        server.on("GET", "getPet", call -> {
            String userId = call.require("userId");
            JsonArray pets = new JsonArray();
            for (JsonObject pet : server.pets.values()) {
                if (userId.equals(pet.get("UserId").getAsString())) {
                    pets.add(pet);
                }
            }
            return pets;
        });
    }

    private JsonObject feedData() {
        return server.data.getAsJsonObject("feed");
    }

    private Object feedByTag(Call call) {
        String viewer = call.param("UserId");
        String tag = call.param("tag");
        List<JsonObject> shown = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0; i--) {
            JsonObject feed = feeds.get(i);
            if (visible(feed, viewer) && (tag == null || tag.isEmpty() || tag.equals(feed.get("TagId").getAsString()))) {
                shown.add(feed);
            }
        }
        JsonObject page = page(shown, call.param("feedId"), call);
        JsonArray data = new JsonArray();
        for (JsonElement feed : page.getAsJsonArray("data")) {
            data.add(view(feed.getAsJsonObject(), viewer));
        }
        page.add("data", data);
        page.addProperty("addFreq", feedData().get("addFreq").getAsString());
        return page;
    }

    private Object postFeed(Call call) {
        String userId = call.require("UserId");
        server.user(userId);
        String text = orEmpty(call.param("FeedText")).trim();
        String image = orEmpty(call.param("FeedImage"));
        if (text.isEmpty() && image.isEmpty()) {
            throw new ApiError(400, "Write something or add a photo");
        }
        String tagId = orEmpty(call.param("TagId"));
        if (!tagId.isEmpty() && !knownTag(tagId)) {
            throw new ApiError(400, "Unknown tag");
        }
        String petId = orEmpty(call.param("PetId"));
        JsonObject pet = server.pets.get(petId);
        if (!petId.isEmpty() && (pet == null || !userId.equals(pet.get("UserId").getAsString()))) {
            throw new ApiError(400, "Unknown pet");
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("Id", server.newId());
        feed.addProperty("UserId", userId);
        feed.addProperty("FeedText", text);
        feed.addProperty("FeedImage", image);
        feed.addProperty("Location", orEmpty(call.param("Location")));
        feed.addProperty("PostTime", String.valueOf(System.currentTimeMillis() / 1000));
        feed.addProperty("TagId", tagId);
        feed.addProperty("PetId", petId);
        feed.addProperty("IsApproved", "1");
        feeds.add(feed);

        JsonObject response = new JsonObject();
        response.addProperty("suggestion", "Thanks for sharing! Your post is now on the feed.");
        response.addProperty("parttoclick", "on the feed");
        response.add("feed", view(feed, userId));
        return new Reply("Post published", response);
    }

    private Object like(Call call) {
        String userId = call.require("userId");
        server.user(userId);
        JsonObject feed = feed(call.require("feedId"));
        Set<String> likers = likes.computeIfAbsent(feed.get("Id").getAsString(), id -> new HashSet<>());
        boolean liked = "1".equals(call.require("liked"));
        if (liked) {
            likers.add(userId);
        } else {
            likers.remove(userId);
        }
        return new Reply(liked ? "Liked" : "Unliked", null);
    }

    private Object feedAction(Call call) {
        if (!isAdmin(server.user(call.require("userId")))) {
            throw new ApiError(403, "Only moderators can approve posts");
        }
        JsonObject feed = feed(call.require("feedId"));
        boolean approve = "1".equals(call.require("action"));
        feed.addProperty("IsApproved", approve ? "1" : "0");
        return new Reply(approve ? "Post approved" : "Post disabled", null);
    }

    private Object comments(Call call) {
        String viewer = call.param("userId");
        JsonObject feed = feed(call.require("feedId"));
        if (!visible(feed, viewer)) {
            throw new ApiError(404, "Post not found");
        }
        List<JsonObject> all = comments.getOrDefault(feed.get("Id").getAsString(), new ArrayList<>());
        List<JsonObject> newestFirst = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            newestFirst.add(all.get(i));
        }
        if (newestFirst.isEmpty()) {
            throw new ApiError(404, "No comments yet");
        }
        JsonObject page = page(newestFirst, call.param("commentId"), call);
        JsonArray data = new JsonArray();
        for (JsonElement comment : page.getAsJsonArray("data")) {
            JsonObject shown = comment.getAsJsonObject().deepCopy();
            shown.add("user", userView(shown.get("UserId").getAsString()));
            data.add(shown);
        }
        page.add("data", data);
        page.addProperty("count", all.size());
        return page;
    }

    private Object postComment(Call call) {
        String userId = call.require("userId");
        server.user(userId);
        JsonObject feed = feed(call.require("feedId"));
        String text = call.require("comment").trim();
        if (text.isEmpty()) {
            throw new ApiError(400, "comment is required");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("Id", server.newId());
        comment.addProperty("UserId", userId);
        comment.addProperty("Comment", text);
        comment.addProperty("PostTime", String.valueOf(System.currentTimeMillis() / 1000));
        comments.computeIfAbsent(feed.get("Id").getAsString(), id -> new ArrayList<>()).add(comment);
        return new Reply("Comment posted", null);
    }

    /**
     * A page of a newest-first list: dir 0 goes to items older than the anchor id, dir 1 to the
     * items just newer than it; no anchor gives the newest page.
     */
    private JsonObject page(List<JsonObject> newestFirst, String anchor, Call call) {
        int dir = Integer.parseInt(call.require("dir"));
        int limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        int from = 0;
        int to = Math.min(limit, newestFirst.size());
        if (anchor != null && !anchor.isEmpty()) {
            long id = parseId(anchor);
            int split = 0;
            while (split < newestFirst.size() && parseId(newestFirst.get(split).get("Id").getAsString()) > id) {
                split++;
            }
            if (dir == 1) {
                from = Math.max(0, split - limit);
                to = split;
            } else {
                from = split;
                while (from < newestFirst.size() && parseId(newestFirst.get(from).get("Id").getAsString()) == id) {
                    from++;
                }
                to = Math.min(from + limit, newestFirst.size());
            }
        }
        if (from >= to) {
            throw new ApiError(404, "Nothing more to show");
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : newestFirst.subList(from, to)) {
            data.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("hasmore", to < newestFirst.size());
        page.addProperty("dir", dir);
        page.add("data", data);
        return page;
    }

    /** A post as the app reads it, with counts, the viewer's like and its poster and pet. */
    private JsonObject view(JsonObject feed, String viewer) {
        String id = feed.get("Id").getAsString();
        JsonObject shown = feed.deepCopy();
        Set<String> likers = likes.getOrDefault(id, new HashSet<>());
        shown.addProperty("LikeCount", likers.size());
        shown.addProperty("hasLiked", likers.contains(viewer) ? "1" : "0");
        shown.addProperty("CommentCount", comments.getOrDefault(id, new ArrayList<>()).size());
        shown.add("user", userView(feed.get("UserId").getAsString()));
        JsonObject pet = server.pets.get(feed.get("PetId").getAsString());
        if (pet != null) {
            shown.add("pet", pet);
        }
        return shown;
    }

    private JsonObject userView(String userId) {
        JsonObject user = server.users.get(userId);
        JsonObject shown = new JsonObject();
        if (user != null) {
            shown.add("FirstName", user.get("FirstName"));
            shown.add("ProfilePic", user.get("ProfilePic"));
        }
        return shown;
    }

    private boolean visible(JsonObject feed, String viewer) {
        if ("1".equals(feed.get("IsApproved").getAsString()) || feed.get("UserId").getAsString().equals(viewer)) {
            return true;
        }
        return viewer != null && isAdmin(server.users.get(viewer));
    }

    private static boolean isAdmin(JsonObject user) {
        JsonElement role = user == null ? null : user.get("UserRole");
        return role != null && !role.isJsonNull() && ROLE_ADMIN.equals(role.getAsString());
    }

    private JsonObject feed(String id) {
        for (JsonObject feed : feeds) {
            if (feed.get("Id").getAsString().equals(id)) {
                return feed;
            }
        }
        throw new ApiError(404, "Post not found");
    }

    private boolean knownTag(String tagId) {
        for (JsonElement tag : feedData().getAsJsonArray("tags")) {
            if (tagId.equals(tag.getAsJsonObject().get("Id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid id: " + id);
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
