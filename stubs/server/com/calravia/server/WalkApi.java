package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks: POST petwalk stores a finished walk of a user, GET petwalk pages a user's walks, newest
 * first. A page goes from the anchor "Id" down to older walks (dir 0) or up to newer ones (dir 1);
 * with no anchor it is the newest page. "hasmore" tells whether walks lie beyond the page that way.
 */
class WalkApi {

    private final ApiServer server;
    private final List<JsonObject> walks;

    WalkApi(ApiServer server) {
        this.server = server;
        walks = server.walks;
        server.on("POST", "petwalk", this::postWalk);
        server.on("GET", "petwalk", this::getWalks);
    }

    private Object postWalk(Call call) {
        JsonObject user = server.user(call.require("userId"));
        JsonArray path;
        try {
            JsonElement points = new JsonParser().parse(call.require("detail_latlong"));
            path = points.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "detail_latlong is not a list of points");
        }
        JsonObject walk = new JsonObject();
        walk.addProperty("id", server.newId());
        walk.addProperty("UserId", user.get("Id").getAsString());
        walk.addProperty("UserName", user.get("FirstName").getAsString() + " " + user.get("LastName").getAsString());
        String petId = call.param("petId");
        JsonObject pet = petId == null ? null : server.pets.get(petId);
        walk.addProperty("PetId", petId);
        walk.addProperty("PetName", value(pet, "PetName"));
        walk.addProperty("PetPic", value(pet, "PetPic"));
        walk.addProperty("Name", call.param("name"));
        walk.addProperty("Distance", number(call, "distance"));
        walk.addProperty("walktime", String.valueOf((long) Double.parseDouble(number(call, "duration"))));
        walk.addProperty("starttime", String.valueOf((long) Double.parseDouble(number(call, "start_time"))));
        walk.addProperty("AvgSpeed", call.param("avg_speed"));
        walk.addProperty("AvgMinSpeed", call.param("min_speed"));
        walk.add("path", path);
        walks.add(walk);
        return new Reply("Walk saved", walk);
    }

    private Object getWalks(Call call) {
        String userId = server.user(call.require("userId")).get("Id").getAsString();
        boolean up = "1".equals(call.param("dir"));
        String anchor = call.param("Id");
        long anchorId = anchor == null || anchor.isEmpty() ? -1 : Long.parseLong(anchor);
        int limit = call.param("limit") == null ? 20 : Integer.parseInt(call.param("limit"));
        // The user's walks on the asked side of the anchor, nearest to it first; without an anchor,
        // newest first.
        boolean newer = up && anchorId >= 0;
        List<JsonObject> side = new ArrayList<>();
        for (JsonObject walk : walks) {
            long id = walk.get("id").getAsLong();
            if (userId.equals(walk.get("UserId").getAsString())
                    && (anchorId < 0 || (up ? id > anchorId : id < anchorId))) {
                side.add(newer ? side.size() : 0, walk);
            }
        }
        List<JsonObject> page = new ArrayList<>(side.subList(0, Math.min(limit, side.size())));
        if (newer) {
            Collections.reverse(page);
        }
        Reply reply = new Reply(page.isEmpty() ? "No walks yet" : "Success", page);
        reply.extra.put("hasmore", side.size() > page.size());
        reply.extra.put("dir", up ? 1 : 0);
        return reply;
    }

    private static String value(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static String number(Call call, String name) {
        String value = call.require(name);
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a number");
        }
        return value;
    }
}
