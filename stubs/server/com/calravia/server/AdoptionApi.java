/*
 * Keeps listings, requests and adopters in in-memory maps, which the handlers registered in the
 * constructor read and change; users, pets, stored files and reference data come from the shared
 * ApiServer. When the owner closes a case, the listing's IsActive and every one of its requests'
 * IsActive become "0" together. That hides the pet from every search and makes new requests and
 * answers to its requests fail.
 */
package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.calravia.server.ApiServer.km;
import static com.calravia.server.ApiServer.string;

/**
 * Adoption: pets put up for adoption and the searches over them (filter keys, distance from the
 * caller), adoption requests between adopter and owner, the adoption document (a PDF served back
 * from the uploads), breeds and animal types, adopters, and the pets of the users' profiles
 * (addpet, into {@link ApiServer#pets}).
 */
public class AdoptionApi {

    private static final String DOB_FORMAT = "dd MMMM, yyyy";

    private final ApiServer server;
    /** Pets up for adoption by id, oldest first: the keys of the app's form, Id and IsActive. */
    public final Map<String, JsonObject> listings = new LinkedHashMap<>();
    /** Adoption requests by id: ReqId, PetId, PetOwnerId, RequestedById, RequestTime, Status, IsActive. */
    public final Map<String, JsonObject> requests = new LinkedHashMap<>();
    /** Saved adopters by id: the fields sent, with Id and UserId. */
    private final Map<String, JsonObject> adopters = new LinkedHashMap<>();

    AdoptionApi(ApiServer server) {
        this.server = server;
        server.on("GET", "getpetforadoptv2", call -> search(call.require("userId"), call.param("Type"), null,
                call.param("Age"), call.param("Distance"), call.param("lati"), call.param("lngi")));
        server.on("GET", "getpetforadopt", call -> search(call.require("userId"), call.param("animType"),
                call.param("breedId"), null, null, call.param("lati"), call.param("lngi")));
        server.on("POST", "petadaptbylocation", call -> search(call.require("userId"), call.param("animType"),
                call.param("breedId"), null, call.param("Distance"), call.param("lati"), call.param("lngi")));
        server.on("POST", "petadopterbylocation", call -> {
            JsonObject user = server.user(call.param("UserId"));
            return search(call.param("UserId"), null, null, null, call.param("Distance"),
                    string(user, "Lati"), string(user, "Lngi"));
        });
        server.on("GET", "getadoptionfilterparams", call -> server.data.get("adoptionFilters"));
        server.on("GET", "getanimtype", call -> server.data.get("adoptionPetTypes"));
        server.on("GET", "getbreeds", call -> {
            JsonArray breeds = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("adoptionBreeds")) {
                JsonObject breed = element.getAsJsonObject();
                if (breed.get("TypeId").getAsString().equals(call.require("type_id"))) {
                    JsonObject row = new JsonObject();
                    row.add("Id", breed.get("Id"));
                    row.add("Name", breed.get("Name"));
                    breeds.add(row);
                }
            }
            if (breeds.size() == 0) {
                throw new ApiError(404, "No breeds found for this pet type");
            }
            return breeds;
        });
        server.on("POST", "addpetforadaption", this::addListing);
        server.on("GET", "getrandadoptionpets", call -> {
            List<JsonObject> pics = new ArrayList<>();
            for (JsonObject listing : listings.values()) {
                if ("1".equals(string(listing, "IsActive")) && string(listing, "ImageUrl") != null) {
                    JsonObject pic = new JsonObject();
                    pic.add("ImageUrl", listing.get("ImageUrl"));
                    pics.add(pic);
                }
            }
            Collections.shuffle(pics);
            return pics.subList(0, Math.min(9, pics.size()));
        });
        server.on("POST", "petadoptionrequest", this::requestAdoption);
        server.on("GET", "getreceivedadoptionrequests", call -> requestList(call.require("userId"), true));
        server.on("GET", "getsentadoptionrequests", call -> requestList(call.require("userId"), false));
        server.on("PUT", "putadptreqstatus", this::answerRequest);
        server.on("PUT", "putclosecase", this::closeCase);
        server.on("POST", "createAdoptionDoc", this::createDocument);
        server.on("POST", "addpet", this::addPet);
        server.on("POST", "petadopter", call -> {
            JsonObject user = server.user(call.param("UserId"));
            JsonObject adopter = call.body.deepCopy();
            adopter.addProperty("Id", server.newId());
            adopter.addProperty("FirstName", string(user, "FirstName"));
            adopters.put(adopter.get("Id").getAsString(), adopter);
            return new Reply("Adopter saved", adopter);
        });
    }

    /**
     * Active pets of other users that pass the filters ("-1" or empty: any), as the app's adoptable
     * pets; with the caller's position each gets its Distance in km and the nearest come first.
     */
    private List<JsonObject> search(String userId, String type, String breed, String age, String distance,
                                    String lat, String lng) {
        server.user(userId);
        boolean located = number(lat) != null && number(lng) != null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject listing : listings.values()) {
            if (!"1".equals(string(listing, "IsActive")) || userId.equals(string(listing, "UserId"))
                    || (any(type) != null && !type.equals(string(listing, "AnimalType")))
                    || (any(breed) != null && !breed.equals(string(listing, "BreedId")))
                    || (any(age) != null && !age.equals(ageGroup(months(string(listing, "PetDob")))))) {
                continue;
            }
            JsonObject pet = adoptable(listing);
            if (located) {
                double km = km(number(lat), number(lng), number(string(listing, "Latitude")), number(string(listing, "Longitude")));
                if (any(distance) != null && km > number(distance)) {
                    continue;
                }
                pet.addProperty("Distance", String.format(Locale.US, "%.2f", km));
            }
            found.add(pet);
        }
        if (located) {
            found.sort(Comparator.comparingDouble(pet -> Double.parseDouble(pet.get("Distance").getAsString())));
        } else {
            Collections.reverse(found);
        }
        return found;
    }

    /** The keys the app's adoptable pet model reads. */
    private JsonObject adoptable(JsonObject listing) {
        JsonObject pet = new JsonObject();
        for (String key : new String[]{"Id", "UserId", "PetName", "ImageUrl", "Latitude", "Longitude"}) {
            pet.add(key, listing.get(key));
        }
        JsonObject owner = server.users.get(string(listing, "UserId"));
        pet.addProperty("FirstName", owner == null ? "" : string(owner, "FirstName"));
        pet.addProperty("PetAge", ageText(months(string(listing, "PetDob"))));
        return pet;
    }

    private Object addListing(Call call) {
        server.user(call.param("UserId"));
        JsonObject listing = new JsonObject();
        for (String key : new String[]{"UserId", "PetName", "AnimalType", "BreedId", "PetDob", "Marks",
                "ShareContact", "Address", "ImageUrl"}) {
            String value = "PetName".equals(key) || "AnimalType".equals(key) ? call.require(key) : call.param(key);
            if (value != null && !value.isEmpty()) {
                listing.addProperty(key, value);
            }
        }
        listing.addProperty("Latitude", number(call.param("Latitude")) == null ? "0" : call.param("Latitude"));
        listing.addProperty("Longitude", number(call.param("Longitude")) == null ? "0" : call.param("Longitude"));
        listing.addProperty("Id", server.newId());
        listing.addProperty("IsActive", "1");
        listings.put(listing.get("Id").getAsString(), listing);
        return new Reply(listing.get("PetName").getAsString() + " is now up for adoption", listing);
    }

    private Object requestAdoption(Call call) {
        JsonObject requester = server.user(call.require("requestedby"));
        JsonObject listing = listings.get(call.require("petid"));
        if (listing == null || !"1".equals(string(listing, "IsActive"))) {
            throw new ApiError(404, "This pet is no longer up for adoption");
        }
        if (!string(listing, "UserId").equals(call.require("petownerId"))) {
            throw new ApiError(400, "This pet belongs to another owner");
        }
        if (string(listing, "UserId").equals(call.param("requestedby"))) {
            throw new ApiError(400, "You cannot adopt your own pet");
        }
        for (JsonObject request : requests.values()) {
            if (string(request, "PetId").equals(call.param("petid")) && "1".equals(string(request, "IsActive"))
                    && string(request, "RequestedById").equals(call.param("requestedby"))) {
                throw new ApiError(409, "You have already asked to adopt " + string(listing, "PetName"));
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("ReqId", server.newId());
        request.addProperty("PetId", call.param("petid"));
        request.addProperty("PetOwnerId", string(listing, "UserId"));
        request.addProperty("RequestedById", string(requester, "Id"));
        request.addProperty("RequestTime", String.valueOf(System.currentTimeMillis() / 1000));
        request.addProperty("Status", "0");
        request.addProperty("IsActive", "1");
        requests.put(request.get("ReqId").getAsString(), request);
        JsonObject owner = server.user(string(listing, "UserId"));
        pushRequests(string(owner, "Id"), "New adoption request",
                string(requester, "FirstName") + " would like to adopt " + string(listing, "PetName"));
        return new Reply("Your request has been sent to " + string(owner, "FirstName"), null);
    }

    /**
     * The requests a user received (as owner) or sent, newest first. RequestedByMob is the number
     * of the other side: the requester's to the owner, the owner's once the owner has accepted.
     */
    private List<JsonObject> requestList(String userId, boolean received) {
        server.user(userId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject request : requests.values()) {
            if (!userId.equals(string(request, received ? "PetOwnerId" : "RequestedById"))) {
                continue;
            }
            JsonObject listing = listings.get(string(request, "PetId"));
            JsonObject requester = server.user(string(request, "RequestedById"));
            JsonObject owner = server.user(string(request, "PetOwnerId"));
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ReqId", "PetId", "PetOwnerId", "RequestedById", "RequestTime", "Status", "IsActive"}) {
                row.add(key, request.get(key));
            }
            row.add("PetName", listing.get("PetName"));
            row.add("ImageUrl", listing.get("ImageUrl"));
            row.add("RequestedByFname", requester.get("FirstName"));
            row.add("RequestedByLname", requester.get("LastName"));
            row.add("PetOwnerFname", owner.get("FirstName"));
            row.add("PetOwnerLname", owner.get("LastName"));
            row.addProperty("RequestedByMob", received ? string(requester, "MobileNumber")
                    : "1".equals(string(request, "Status")) ? string(owner, "MobileNumber") : "");
            rows.add(0, row);
        }
        return rows;
    }

    private Object answerRequest(Call call) {
        JsonObject request = requests.get(call.require("ReqId"));
        if (request == null) {
            throw new ApiError(404, "Request not found");
        }
        if (!string(request, "PetOwnerId").equals(call.require("UserId"))) {
            throw new ApiError(403, "Only the pet's owner can answer this request");
        }
        if (!"1".equals(string(request, "IsActive"))) {
            throw new ApiError(400, "This adoption case is closed");
        }
        String status = call.require("Status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new ApiError(400, "Unknown status");
        }
        request.addProperty("Status", status);
        if ("1".equals(status)) {
            String owner = string(server.user(call.param("UserId")), "FirstName");
            String pet = string(listings.get(string(request, "PetId")), "PetName");
            pushRequests(string(request, "RequestedById"), "Adoption request accepted",
                    owner + " accepted your request to adopt " + pet);
        }
        return new Reply("1".equals(status) ? "Request accepted" : "Request rejected", null);
    }

    /** A push whose notification opens the adoption requests screen. */
    private void pushRequests(String userId, String title, String body) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("payload", "{\"uri\":\"com.calravia.mobile.ui.adoption.AdoptionRequestFragment\"}");
        server.push(userId, data);
    }

    private Object closeCase(Call call) {
        JsonObject listing = listings.get(call.require("PetId"));
        if (listing == null) {
            throw new ApiError(404, "Pet not found");
        }
        if (!string(listing, "UserId").equals(call.require("UserId"))) {
            throw new ApiError(403, "Only the pet's owner can close its adoption case");
        }
        listing.addProperty("IsActive", "0");
        for (JsonObject request : requests.values()) {
            if (string(request, "PetId").equals(call.param("PetId"))) {
                request.addProperty("IsActive", "0");
            }
        }
        return new Reply("Adoption case of " + string(listing, "PetName") + " closed", null);
    }

    private Object addPet(Call call) {
        JsonObject user = server.user(call.param("UserId"));
        JsonObject pet = new JsonObject();
        pet.addProperty("Id", server.newId());
        pet.addProperty("UserId", string(user, "Id"));
        pet.addProperty("PetName", call.require("PetName"));
        for (String key : new String[]{"PetPic", "BreedId", "AnimalType", "Sex"}) {
            if (call.param(key) != null && !call.param(key).isEmpty()) {
                pet.addProperty(key, call.param(key));
            }
        }
        pet.addProperty("BreedName", breedName(call.param("BreedId")));
        server.pets.put(pet.get("Id").getAsString(), pet);
        user.addProperty("IsPetAdded", "1");
        return new Reply(pet.get("PetName").getAsString() + " added to your pets", pet);
    }

    private Object createDocument(Call call) {
        JsonObject user = server.user(call.param("user_id"));
        String[][] fields = {{"pet_name", "Pet's name"}, {"rehoming_fmly", "Rehoming family"},
                {"adopting_fmly", "Adopting family"}, {"adopter_add", "Adopting family's address"}};
        for (String[] field : fields) {
            if (call.param(field[0]) == null || call.param(field[0]).trim().isEmpty()) {
                throw new ApiError(400, field[1] + " is required");
            }
        }
        String[] returns = {"", "Return the pet to the rehoming family", "The adopting family rehomes the pet",
                "Find the pet a new family"};
        String returnOption = call.param("pet_return");
        List<String> lines = new ArrayList<>();
        lines.add("PET ADOPTION AGREEMENT");
        lines.add("");
        lines.add("Pet: " + call.param("pet_name"));
        lines.add("Type: " + typeName(call.param("pet_type")));
        lines.add("Breed: " + breedName(call.param("breed_id")));
        lines.add("Sex: " + value(call.param("pet_sex")));
        lines.add("Spayed or neutered: " + value(call.param("spayed")));
        lines.add("Date of birth: " + value(call.param("pet_dob")));
        lines.add("Last vaccination: " + value(call.param("pet_vaccin")));
        lines.add("Description: " + value(call.param("pet_desc")));
        lines.add("Health conditions: " + value(call.param("pet_health")));
        lines.add("");
        lines.add("Rehoming family: " + call.param("rehoming_fmly"));
        lines.add("Adopting family: " + call.param("adopting_fmly"));
        lines.add("Address of the adopting family: " + call.param("adopter_add"));
        lines.add("If the adoption does not work out: " + (returnOption != null && returnOption.matches("[123]")
                ? returns[Integer.parseInt(returnOption)] : "-"));
        lines.add("");
        lines.add("Drawn up on " + new SimpleDateFormat(DOB_FORMAT, Locale.US).format(new Date()) + " by "
                + string(user, "FirstName") + " " + string(user, "LastName"));
        lines.add("");
        lines.add("Signed, rehoming family: ____________________");
        lines.add("Signed, adopting family: ____________________");
        JsonObject doc = new JsonObject();
        doc.addProperty("PdfUrl", server.store(pdf(lines), "pdf"));
        return new Reply("Adoption document created", doc);
    }

    /** A one-page PDF (Helvetica, 11 pt) with the lines, long ones wrapped. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 15 TL 50 760 Td\n");
        for (String line : lines) {
            String rest = line.replaceAll("[^\\x20-\\x7e]", "?");
            do {
                int cut = Math.min(rest.length(), 90);
                if (cut < rest.length() && rest.lastIndexOf(' ', cut) > 0) {
                    cut = rest.lastIndexOf(' ', cut);
                }
                text.append('(').append(rest.substring(0, cut).replaceAll("([\\\\()])", "\\\\$1")).append(") Tj T*\n");
                rest = rest.substring(cut).trim();
            } while (!rest.isEmpty());
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private String typeName(String id) {
        for (JsonElement type : server.data.getAsJsonArray("adoptionPetTypes")) {
            if (type.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return type.getAsJsonObject().get("PetType").getAsString();
            }
        }
        return "-";
    }

    private String breedName(String id) {
        for (JsonElement breed : server.data.getAsJsonArray("adoptionBreeds")) {
            if (breed.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return breed.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    /** Whole months since a birth date in the app's "dd MMMM, yyyy" form, or -1. */
    static int months(String dob) {
        if (dob == null) {
            return -1;
        }
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat(DOB_FORMAT, Locale.US).parse(dob));
            Calendar now = Calendar.getInstance();
            int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
            return now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH) ? months - 1 : months;
        } catch (ParseException e) {
            return -1;
        }
    }

    static String ageText(int months) {
        if (months < 0) {
            return "Age not known";
        } else if (months < 1) {
            return "Under a month old";
        } else if (months < 12) {
            return months + (months == 1 ? " month old" : " months old");
        }
        return months / 12 + (months < 24 ? " year old" : " years old");
    }

    /** The "Age" filter's value ids: 1 under a year, 2 one to three years, 3 over three years. */
    private static String ageGroup(int months) {
        return months < 0 ? "" : months < 12 ? "1" : months < 36 ? "2" : "3";
    }

    private static String any(String filter) {
        return filter == null || filter.isEmpty() || "-1".equals(filter) ? null : filter;
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String value(String s) {
        return s == null || s.trim().isEmpty() ? "-" : s;
    }
}
