package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.calravia.server.ApiServer.km;
import static com.calravia.server.ApiServer.string;

/**
 * The user's profile, city, settings, device and location, and the near-me resources. Reference
 * data: "states", "cities" (with Lat/Lng), "resourceTypes", "resources" and "settingKinds" in
 * data.json. What a user changes is kept on the user in {@link ApiServer#users}: CityId, CityName,
 * Settings (kind id -> on), IsPetParent, Lati, Lngi, AppVer, DeviceId, DeviceType, LastSeen.
 */
class ProfileApi {

    private static final String[] USER_KEYS = {"Id", "FirstName", "LastName", "Email", "MobileNumber",
            "CountryCode", "ProfilePic", "CityId", "CityName", "UserRole", "IsPetParent"};
    private static final String[] EDITABLE_KEYS = {"FirstName", "LastName", "Email", "ProfilePic"};

    private final ApiServer server;

    ProfileApi(ApiServer server) {
        this.server = server;
        server.on("GET", "user", call -> profile(server.user(call.require("userId"))));
        server.on("PUT", "user", this::editUser);
        server.on("PUT", "updateusercity", call -> {
            JsonObject user = server.user(call.require("id"));
            JsonObject city = byId("cities", call.require("CityId"), "City not found");
            user.addProperty("CityId", city.get("Id").getAsString());
            user.addProperty("CityName", city.get("Name").getAsString());
            return new Reply("Your city is now " + city.get("Name").getAsString(), null);
        });
        server.on("GET", "getallState", call -> {
            JsonArray states = new JsonArray();
            for (JsonElement state : server.data.getAsJsonArray("states")) {
                if (call.param("c") == null || call.param("c").equals(string(state, "CountryCode"))) {
                    states.add(state);
                }
            }
            if (states.size() == 0) {
                throw new ApiError(404, "No states found for this country");
            }
            return states;
        });
        server.on("GET", "getallcity", call -> {
            String state = call.require("s");
            JsonArray cities = new JsonArray();
            for (JsonElement city : server.data.getAsJsonArray("cities")) {
                if (state.equals(string(city, "StateId"))) {
                    cities.add(city);
                }
            }
            return cities;
        });
        server.on("GET", "cityByLatLng", call -> nearestCity(number(call, "lat"), number(call, "lng")));
        server.on("GET", "getcity", call -> nearestCity(number(call, "lat"), number(call, "long")));
        server.on("GET", "usersetting", call -> settings(server.user(call.require("UserId"))));
        server.on("PUT", "usersetting", call -> {
            JsonObject user = server.user(call.require("UserId"));
            JsonObject kind = byId("settingKinds", call.require("Id"), "Setting not found");
            boolean on = "1".equals(call.require("Value"));
            settingsOf(user).addProperty(kind.get("Id").getAsString(), on);
            return new Reply(on ? "Setting turned on" : "Setting turned off", null);
        });
        server.on("GET", "resourcelocations", call -> {
            JsonArray cities = new JsonArray();
            for (JsonElement city : server.data.getAsJsonArray("cities")) {
                if (!resources(string(city, "Id"), null).isEmpty()) {
                    cities.add(city);
                }
            }
            return cities;
        });
        server.on("GET", "getResourceTypeV2", call -> {
            String cityId = call.require("cityId");
            JsonArray types = new JsonArray();
            for (JsonElement type : server.data.getAsJsonArray("resourceTypes")) {
                if (!resources(cityId, string(type, "Id")).isEmpty()) {
                    types.add(type);
                }
            }
            return types;
        });
        server.on("GET", "resourcelist", this::resourceList);
        server.on("PUT", "setpetparent", call -> {
            String value = call.require("IsPetParent");
            if (!value.equals("0") && !value.equals("1")) {
                throw new ApiError(400, "IsPetParent must be 0 or 1");
            }
            server.user(call.require("UserId")).addProperty("IsPetParent", value);
            return new Reply(value.equals("1") ? "Great! Now add your pet to your profile." : "Thanks for letting us know.", null);
        });
        server.on("PUT", "putuserlocation", call -> {
            JsonObject user = storeLocation(call);
            user.addProperty("AppVer", call.param("AppVer"));
            return new Reply("Location updated", null);
        });
        server.on("POST", "synclocation", call -> {
            storeLocation(call);
            return new Reply("Location synced", null);
        });
        server.on("POST", "registerdevicev2", call -> {
            JsonObject user = server.user(call.require("UserId"));
            user.addProperty("DeviceId", call.require("DeviceId"));
            user.addProperty("DeviceType", call.param("DeviceType"));
            return new Reply("Device registered", null);
        });
        server.on("PUT", "lastseen", call -> {
            JsonObject user = server.user(call.require("UserId"));
            user.addProperty("LastSeen", String.valueOf(System.currentTimeMillis()));
            user.addProperty("AppVer", call.param("AppVer"));
            return new Reply("Last seen updated", null);
        });
    }

    /** The user as the app's UserModel reads it, with the user's pets under "PetData". */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : USER_KEYS) {
            if (user.has(key)) {
                profile.add(key, user.get(key));
            }
        }
        JsonArray pets = new JsonArray();
        for (JsonObject pet : server.pets.values()) {
            if (user.get("Id").getAsString().equals(string(pet, "UserId"))) {
                pets.add(pet);
            }
        }
        profile.add("PetData", pets);
        return profile;
    }

    private Object editUser(Call call) {
        String id = call.param("UserId") != null ? call.param("UserId") : call.param("id");
        JsonObject user = server.user(id);
        for (String key : EDITABLE_KEYS) {
            if (call.param(key) != null) {
                user.addProperty(key, call.param(key));
            }
        }
        return new Reply("Profile updated", null);
    }

    private JsonArray settings(JsonObject user) {
        JsonObject values = settingsOf(user);
        JsonArray settings = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("settingKinds")) {
            JsonObject kind = element.getAsJsonObject();
            String id = kind.get("Id").getAsString();
            JsonObject setting = new JsonObject();
            setting.addProperty("Id", id);
            setting.addProperty("Value", values.has(id) ? values.get(id).getAsBoolean() : kind.get("Default").getAsBoolean());
            setting.add("TrueMessage", kind.get("TrueMessage"));
            setting.add("FalseMessage", kind.get("FalseMessage"));
            settings.add(setting);
        }
        return settings;
    }

    private static JsonObject settingsOf(JsonObject user) {
        if (!user.has("Settings")) {
            user.add("Settings", new JsonObject());
        }
        return user.getAsJsonObject("Settings");
    }

    /** The resources of a city and type, nearest first, with "dist" in km from the caller. */
    private Object resourceList(Call call) {
        JsonObject city = byId("cities", call.require("city_id"), "City not found");
        double lat = number(call, "lat");
        double lng = number(call, "long");
        if (lat == 0 && lng == 0) {
            // No position: measure from the city centre.
            lat = city.get("Lat").getAsDouble();
            lng = city.get("Lng").getAsDouble();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject resource : resources(string(city, "Id"), call.require("resourcetype"))) {
            JsonObject row = resource.deepCopy();
            row.addProperty("CityName", city.get("Name").getAsString());
            row.addProperty("dist", String.valueOf(km(lat, lng,
                    Double.parseDouble(string(row, "Lat")), Double.parseDouble(string(row, "Long")))));
            list.add(row);
        }
        if (list.isEmpty()) {
            throw new ApiError(404, "No resources found");
        }
        list.sort((a, b) -> Double.compare(a.get("dist").getAsDouble(), b.get("dist").getAsDouble()));
        return list;
    }

    private List<JsonObject> resources(String cityId, String typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (cityId.equals(string(resource, "CityId")) && (typeId == null || typeId.equals(string(resource, "TypeId")))) {
                list.add(resource);
            }
        }
        return list;
    }

    private JsonObject nearestCity(double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : server.data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            double d = km(lat, lng, city.get("Lat").getAsDouble(), city.get("Lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    private JsonObject storeLocation(Call call) {
        JsonObject user = server.user(call.require("UserId"));
        user.addProperty("Lati", number(call, "Lati"));
        user.addProperty("Lngi", number(call, "Lngi"));
        return user;
    }

    private JsonObject byId(String list, String id, String notFound) {
        for (JsonElement element : server.data.getAsJsonArray(list)) {
            if (id.equals(string(element, "Id"))) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(404, notFound);
    }

    private static double number(Call call, String name) {
        try {
            return Double.parseDouble(call.require(name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a number");
        }
    }
}
