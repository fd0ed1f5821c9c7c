package com.calravia.mobile.utils;

/**
 * The action of the intent that a tapped notification opens; its "payload" extra names the screen.
 */
public class NotifConstants {
    public static final String NOTIFICATION_ACTION = "com.calravia.mobile.NOTIFICATION";
}
