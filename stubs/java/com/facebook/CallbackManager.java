package com.facebook;

// Stand-in for the Facebook SDK's CallbackManager: passes sign-in results to the callbacks
// registered with it.

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
