package com.facebook.accountkit;

// Stand-in for Account Kit's AccessToken: a token made on the device when a phone number signs in.

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only token and account id; Account Kit's token also carries application id and refresh
 * times.
 */
public final class AccessToken implements Parcelable {

    private final String token;
    private final String accountId;

    public AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(accountId);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in.readString(), in.readString());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
