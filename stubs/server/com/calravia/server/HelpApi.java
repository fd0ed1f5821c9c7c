package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rescue cases and their chat. A new case is sent to every other user (a case notification and a
 * push each); its reporter sees who accepted it, the acceptor sees who reported it, and the two
 * chat through pushes. A case as the app reads it carries "userrole": "0" for its reporter, "1"
 * for its acceptor, "2" for anyone else. Case notifications page newest first by their id.
 */
class HelpApi {

    private static final String[] REACH = {"Very low", "Low", "Average", "Good", "Excellent"};

    private final ApiServer server;
    /** The cases by id, oldest first. */
    private final Map<String, JsonObject> cases = new LinkedHashMap<>();
    /** Per case, each user's answer to it: "1" accepted, "0" rejected. */
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    /** Per user, the case notifications, oldest first. */
    private final Map<String, List<JsonObject>> notifs = new HashMap<>();

    HelpApi(ApiServer server) {
        this.server = server;
        server.on("POST", "createcase", this::createCase);
        server.on("GET", "getcasev2", call -> view(byId(call.require("Id")), call.param("userId")));
        server.on("POST", "acceptcase", this::acceptCase);
        server.on("POST", "rebroadcastcase", this::rebroadcast);
        server.on("GET", "getcreatedcasesv2", call -> list(call.require("userId"), false));
        server.on("GET", "getacceptedcasesv2", call -> list(call.require("UserId"), true));
        server.on("GET", "usercasenotifs", this::caseNotifs);
        server.on("POST", "sendmessage", this::sendMessage);
    }

    private Object createCase(Call call) {
        JsonObject reporter = server.user(call.require("UserId"));
        JsonObject c = new JsonObject();
        c.addProperty("Id", server.newId());
        c.addProperty("createrId", reporter.get("Id").getAsString());
        c.addProperty("Comment", call.require("Comment"));
        c.addProperty("ImageUrl", call.require("ImageUrl"));
        c.addProperty("Latitude", call.require("Latitude"));
        c.addProperty("Longitude", call.require("Longitude"));
        c.addProperty("Location", value(call.param("Location")));
        c.addProperty("issue", value(call.param("issue")));
        c.addProperty("urgency", value(call.param("urgency")));
        c.addProperty("ShareContact", "1".equals(call.param("ShareContact")) ? "1" : "0");
        c.addProperty("DateTime", String.valueOf(System.currentTimeMillis() / 1000));
        c.addProperty("assigneeId", "");
        cases.put(c.get("Id").getAsString(), c);
        answers.put(c.get("Id").getAsString(), new HashMap<>());

        int count = broadcast(c);
        int level = count == 0 ? 0 : count <= 2 ? 1 : count <= 5 ? 2 : count <= 10 ? 3 : 4;
        JsonObject reach = new JsonObject();
        reach.addProperty("title", REACH[level]);
        reach.addProperty("value", String.valueOf(level));
        reach.addProperty("count", count);
        reach.addProperty("suggestion", level < 3
                ? "Few animal lovers are near this place. Call a rescue group from Near Me for quick help."
                : "Animal lovers near this place have been told. You can also call a rescue group from Near Me.");
        reach.addProperty("parttoclick", "Near Me");
        reach.add("caseDetails", view(c, reporter.get("Id").getAsString()));
        return new Reply("Your case has been sent to " + count + " animal lovers", reach);
    }

    private Object acceptCase(Call call) {
        JsonObject c = byId(call.require("CaseId"));
        String userId = server.user(call.require("UserId")).get("Id").getAsString();
        String caseId = c.get("Id").getAsString();
        if (userId.equals(c.get("createrId").getAsString())) {
            throw new ApiError(400, "You reported this case");
        }
        if (!"1".equals(call.require("Status"))) {
            answers.get(caseId).put(userId, "0");
            return new Reply("You have rejected this case", view(c, userId));
        }
        String assignee = c.get("assigneeId").getAsString();
        if (!assignee.isEmpty() && !assignee.equals(userId)) {
            throw new ApiError(409, "This case has already been accepted");
        }
        c.addProperty("assigneeId", userId);
        answers.get(caseId).put(userId, "1");
        Map<String, String> data = new HashMap<>();
        data.put("title", "Your case has been accepted");
        data.put("body", name(server.user(userId)) + " accepted case #" + caseId);
        data.put("case_id", caseId);
        data.put("payload", caseDetailsPayload(caseId));
        server.push(c.get("createrId").getAsString(), data);
        return new Reply("You have accepted this case", view(c, userId));
    }

    private Object rebroadcast(Call call) {
        JsonObject c = byId(call.require("CaseId"));
        if (!c.get("assigneeId").getAsString().isEmpty()) {
            throw new ApiError(409, "This case has already been accepted");
        }
        return new Reply("Your case has been sent again to " + broadcast(c) + " animal lovers", null);
    }

    /** The cases the user reported, or answered, newest first. */
    private Object list(String userId, boolean answered) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cases.values()) {
            String caseId = c.get("Id").getAsString();
            if (answered ? answers.get(caseId).containsKey(userId) : userId.equals(c.get("createrId").getAsString())) {
                list.add(view(c, userId));
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return newestFirst;
    }

    /**
     * dir 0 gives the page after Id (older; from the newest when Id is empty), dir 1 the page just
     * before it (newer). hasmore tells whether more lie beyond the page in that direction.
     */
    private Object caseNotifs(Call call) {
        List<JsonObject> all = notifs.getOrDefault(call.require("userId"), new ArrayList<>());
        int dir = Integer.parseInt(call.require("dir"));
        int limit = Integer.parseInt(call.require("limit"));
        String id = value(call.param("Id"));
        List<JsonObject> newestFirst = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            newestFirst.add(all.get(i));
        }
        int at = -1;
        for (int i = 0; i < newestFirst.size(); i++) {
            if (newestFirst.get(i).get("id").getAsString().equals(id)) {
                at = i;
            }
        }
        int from, to;
        if (dir == 0) {
            from = id.isEmpty() ? 0 : at + 1;
            to = Math.min(newestFirst.size(), from + limit);
        } else {
            to = id.isEmpty() ? 0 : Math.max(at, 0);
            from = Math.max(0, to - limit);
        }
        JsonObject page = new JsonObject();
        page.addProperty("hasmore", dir == 0 ? to < newestFirst.size() : from > 0);
        page.addProperty("dir", dir);
        page.add("notifs", server.gson.toJsonTree(newestFirst.subList(from, Math.max(from, to))));
        return page;
    }

    private Object sendMessage(Call call) {
        JsonObject c = byId(call.require("CaseId"));
        JsonObject sender = server.user(call.require("UserId"));
        String message = call.require("Message");
        String senderId = sender.get("Id").getAsString();
        String creator = c.get("createrId").getAsString();
        String assignee = c.get("assigneeId").getAsString();
        if (!senderId.equals(creator) && !senderId.equals(assignee)) {
            throw new ApiError(403, "Only the reporter and the acceptor of a case can chat about it");
        }
        String partner = value(call.param("PartnerId"));
        if (partner.isEmpty()) {
            partner = senderId.equals(creator) ? assignee : creator;
        }
        if (partner.isEmpty() || partner.equals(senderId) || (!partner.equals(creator) && !partner.equals(assignee))) {
            throw new ApiError(400, "No one to send this message to yet");
        }
        String caseId = c.get("Id").getAsString();
        Map<String, String> data = new HashMap<>();
        data.put("pingType", "2");
        data.put("title", name(sender));
        data.put("body", message);
        data.put("case_id", caseId);
        data.put("user_id", senderId);
        data.put("user_name", text(sender, "FirstName"));
        data.put("message", message);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject payload = new JsonObject();
        payload.addProperty("uri", "com.calravia.mobile.ui.chat.ChatFragment");
        payload.addProperty("case_id", caseId);
        payload.addProperty("sender_id", creator);
        payload.addProperty("sender_name", name(server.user(creator)));
        payload.addProperty("assignee_id", assignee);
        payload.addProperty("partner_id", senderId);
        data.put("payload", payload.toString());
        server.push(partner, data);
        return new Reply("Message sent", null);
    }

    /** Tells every user but the reporter of the case; gives how many were told. */
    private int broadcast(JsonObject c) {
        String caseId = c.get("Id").getAsString();
        int count = 0;
        for (String userId : server.users.keySet()) {
            if (userId.equals(c.get("createrId").getAsString())) {
                continue;
            }
            JsonObject notif = new JsonObject();
            notif.addProperty("id", server.newId());
            notif.addProperty("caseId", caseId);
            notif.addProperty("comment", c.get("Comment").getAsString());
            notif.addProperty("dateTime", String.valueOf(System.currentTimeMillis() / 1000));
            notif.addProperty("imageUrl", c.get("ImageUrl").getAsString());
            notifs.computeIfAbsent(userId, k -> new ArrayList<>()).add(notif);
            Map<String, String> data = new HashMap<>();
            data.put("title", "An animal near you needs help");
            data.put("body", c.get("Comment").getAsString());
            data.put("case_id", caseId);
            data.put("payload", caseDetailsPayload(caseId));
            server.push(userId, data);
            count++;
        }
        return count;
    }

    /** The case as the given user sees it: names of both sides, the reporter's number if shared. */
    private JsonObject view(JsonObject c, String userId) {
        JsonObject v = c.deepCopy();
        JsonObject reporter = server.user(c.get("createrId").getAsString());
        String assigneeId = c.get("assigneeId").getAsString();
        JsonObject assignee = server.users.get(assigneeId);
        String reporterMob = "1".equals(c.get("ShareContact").getAsString())
                ? text(reporter, "MobileNumber") : "";
        v.remove("ShareContact");
        v.addProperty("createrName", name(reporter));
        v.addProperty("createrMob", reporterMob);
        v.addProperty("CreatedByName", name(reporter));
        v.addProperty("CreatedByMob", reporterMob);
        v.addProperty("AssigneeName", assignee == null ? "" : name(assignee));
        v.addProperty("AssigneeMobileNumber", assignee == null ? "" : text(assignee, "MobileNumber"));
        v.addProperty("userrole", c.get("createrId").getAsString().equals(userId) ? "0"
                : assigneeId.equals(userId) ? "1" : "2");
        v.addProperty("Status", answers.get(c.get("Id").getAsString()).getOrDefault(userId, ""));
        return v;
    }

    private String caseDetailsPayload(String caseId) {
        JsonObject payload = new JsonObject();
        payload.addProperty("uri", "com.calravia.mobile.ui.CaseDetailsFragment");
        payload.addProperty("caseId", caseId);
        return payload.toString();
    }

    private JsonObject byId(String id) {
        JsonObject c = cases.get(id);
        if (c == null) {
            throw new ApiError(404, "Case not found");
        }
        return c;
    }

    private static String name(JsonObject user) {
        return (text(user, "FirstName") + " " + text(user, "LastName")).trim();
    }

    private static String text(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
