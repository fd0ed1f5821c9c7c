package com.calravia.server;

import com.calravia.server.ApiServer.ApiError;
import com.calravia.server.ApiServer.Call;
import com.calravia.server.ApiServer.Reply;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-up, sign-in (SignupType 1: e-mail and password; 0: mobile number with the phone login's
 * access token), user roles, mobile verification by OTP and the registered-user check. An OTP goes
 * out as a text message in {@link ApiServer#sms}.
 */
class AuthApi {

    private final ApiServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    AuthApi(ApiServer server) {
        this.server = server;
        server.on("POST", "signup", this::signUp);
        server.on("POST", "signin", this::signIn);
        server.on("GET", "userrole", call -> {
            JsonObject roles = new JsonObject();
            roles.add("result", server.data.get("userRoles"));
            return roles;
        });
        server.on("POST", "verifymobile", this::verifyMobile);
        server.on("POST", "regenotp", call -> {
            byMobile(call.require("MobileNumber"));
            sendOtp(call.param("MobileNumber"));
            return new Reply("OTP sent to your mobile number", null);
        });
        server.on("GET", "checkuser", call -> byMobile(call.require("MobileNumber")));
    }

    private Object signUp(Call call) {
        String email = call.param("Email");
        String mobile = call.require("MobileNumber");
        boolean byPhone = "0".equals(call.param("SignupType"));
        if (!byPhone && (email == null || email.isEmpty() || call.param("Password") == null)) {
            throw new ApiError(400, "Email and password are required");
        }
        for (JsonObject user : server.users.values()) {
            if (!byPhone && email.equalsIgnoreCase(user.get("Email").getAsString())) {
                throw new ApiError(409, "This email is already registered");
            }
            if (mobile.equals(user.get("MobileNumber").getAsString())) {
                throw new ApiError(409, "This mobile number is already registered");
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("Id", server.newId());
        user.addProperty("FirstName", call.param("FirstName"));
        user.addProperty("LastName", call.param("LastName"));
        user.addProperty("Email", email == null ? "" : email);
        user.addProperty("MobileNumber", mobile);
        user.addProperty("CountryCode", call.param("CountryCode") == null ? "+91" : call.param("CountryCode"));
        user.addProperty("UserRole", call.param("UserRole"));
        user.addProperty("IsPetParent", "-1");
        user.addProperty("IsPetAdded", "0");
        user.addProperty("ProfilePic", "");
        // A phone sign-up comes with the phone login's token: the number is proven already.
        user.addProperty("IsMobileVerified", byPhone ? "1" : "0");
        user.addProperty("Token", UUID.randomUUID().toString());
        server.users.put(user.get("Id").getAsString(), user);
        if (!byPhone) {
            passwords.put(user.get("Id").getAsString(), call.param("Password"));
            sendOtp(mobile);
        }
        return new Reply("Registered successfully", user);
    }

    private Object signIn(Call call) {
        if ("0".equals(call.param("SignupType"))) {
            if (call.param("AccessToken") == null || call.param("AccessToken").isEmpty()) {
                throw new ApiError(401, "Phone login failed");
            }
            return byMobile(call.require("MobileNumber"));
        }
        String email = call.require("Email");
        for (JsonObject user : server.users.values()) {
            String id = user.get("Id").getAsString();
            if (email.equalsIgnoreCase(user.get("Email").getAsString())
                    && passwords.containsKey(id) && passwords.get(id).equals(call.param("Password"))) {
                return new Reply("Signed in", user);
            }
        }
        throw new ApiError(401, "Invalid email or password");
    }

    private Object verifyMobile(Call call) {
        JsonObject user = byMobile(call.require("MobileNumber"));
        String otp = otps.get(call.param("MobileNumber"));
        if (otp == null || !otp.equals(call.param("OTP"))) {
            throw new ApiError(400, "Invalid OTP");
        }
        otps.remove(call.param("MobileNumber"));
        user.addProperty("IsMobileVerified", "1");
        return new Reply("Mobile number verified", null);
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject user : server.users.values()) {
            if (mobile.equals(user.get("MobileNumber").getAsString())) {
                return user;
            }
        }
        throw new ApiError(404, "This mobile number is not registered");
    }

    private void sendOtp(String mobile) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        server.sms.add(new String[]{mobile, otp + " is your OTP to verify your mobile number."});
    }
}
