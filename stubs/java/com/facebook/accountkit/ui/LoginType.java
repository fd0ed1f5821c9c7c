package com.facebook.accountkit.ui;

// Stand-in for Account Kit's LoginType.

public enum LoginType {
    EMAIL, PHONE
}
