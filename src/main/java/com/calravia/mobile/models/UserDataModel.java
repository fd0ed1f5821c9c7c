/*
 * Gson target for the user profile carried in a sign-in reply, holding identity, contact, role,
 * token and flag values as JSON strings. Two flags are turned into other types only when read:
 * getIsMobileVerified compares against "1" and getIsPetParent parses an integer. The other getters
 * return the stored text unchanged.
 */
package com.calravia.mobile.models;

import com.google.gson.annotations.SerializedName;

public class UserDataModel {
    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public String getUserRole() {
        return UserRole;
    }

    @SerializedName("UserRole")
    private String UserRole;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @SerializedName("Id")
    private String Id;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    @SerializedName("FirstName")
    private String FirstName;

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    @SerializedName("LastName")
    private String LastName;


    /**
     * Kept as text from the "IsPetParent" key; getIsPetParent converts it again on every call.
     */
    @SerializedName("IsPetParent")
    private String isPetParent;

    public String getIsPetAdded() {
        return IsPetAdded;
    }

    public void setIsPetAdded(String isPetAdded) {
        IsPetAdded = isPetAdded;
    }

    @SerializedName("IsPetAdded")
    private String IsPetAdded;

    @SerializedName("CountryCode")
    private String CountryCode;

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * True only for the exact string "1"; "0", "true" or any other text gives false. A null field
     * makes equals throw, so the value must be set first.
     */
    public boolean getIsMobileVerified() {
        return isMobileVerified.equals("1");
    }

    /**
     * Stores "1" or "0" so that a later getIsMobileVerified returns the same boolean that was
     * passed in.
     */
    public void setIsMobileVerified(boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified ? "1" : "0";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @SerializedName("Email")
    private String email;

    @SerializedName("MobileNumber")
    private String mobileNum;

    @SerializedName("ProfilePic")
    private String profilePic;

    @SerializedName("IsMobileVerified")
    private String isMobileVerified;

    @SerializedName("Token")
    private String accessToken;

    /**
     * Parses the stored text on each call, e.g. "1" gives 1 and "0" gives 0; null or non-numeric
     * text makes Integer.parseInt throw NumberFormatException.
     */
    public int getIsPetParent() {
        return Integer.parseInt(isPetParent);
    }

    public void setIsPetParent(String isPetParent) {
        this.isPetParent = isPetParent;
    }

}
