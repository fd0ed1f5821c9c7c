package com.calravia.mobile.fcm;

/**
 * Told by the host activity when a push ping arrives: pingType 1 is a new feed post.
 */
public interface PingNotifier {
    void onNewMessageRecieved();

    void onNewFeedRecieved();
}
