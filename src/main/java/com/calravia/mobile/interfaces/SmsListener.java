/*
 * Callback that delivers received message text to a listener as a string.
 */
package com.calravia.mobile.interfaces;

public interface SmsListener {
    void messageReceived(String messageText);
}
