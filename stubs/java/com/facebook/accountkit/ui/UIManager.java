package com.facebook.accountkit.ui;

// Stand-in for Account Kit's UIManager: the look of the login screen.

public interface UIManager {
}
