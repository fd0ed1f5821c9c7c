package com.google.firebase.iid;

// Stand-in for Firebase's InstanceIdResult: this install's instance id and push token.

public interface InstanceIdResult {
    String getId();

    String getToken();
}
