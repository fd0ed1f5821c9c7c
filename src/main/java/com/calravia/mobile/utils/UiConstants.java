/*
 * Holds app-wide constants: integer codes for rating levels, login user types, dialogs, requests,
 * run upload states and notification types, plus extra keys, tag identifiers, page and line
 * limits, and millisecond time units. Most fields are final. The tracking channel fields,
 * TRACK_NOTIFICATION_ID and MINIMUM_ALLOWED_DIST are plain static fields and can be reassigned at
 * runtime.
 */
package com.calravia.mobile.utils;

public class UiConstants {

    /**
     * Rating levels form a contiguous range from 0 to 4, so they can be compared or used as
     * indices.
     */
    public static final int VERY_LOW = 0;
    public static final int LOW = 1;
    public static final int AVERAGE = 2;
    public static final int GOOD = 3;
    public static final int EXCELLENT = 4;

    //user types
    public static final int AK_USER = 0;
    public static final int NATIVE_USER = 1;
    public static final int FB_USER = 2;
    public static final int TW_USER = 3;

    //extra keys
    public static final String FEED_ID = "feedId";
    public static final String CASE_ID = "caseId";
    public static final String FEED_TAG_RESCUE = "4e0d62b5-1be3-11e8-9478-0ab62596654c";
    public static final String FEED_TAG_ADOPTION = "6fbcd313-1a52-11e8-9478-0ab62596654c";

    public static final int FEED_PAGE_SIZE = 20;
    public static final int MAX_LINES = 5;

    //run-constants
    public static final int RUN_DEFAULT = 0;
    public static final int RUN_UPLOADED = 1;
    public static final int RUN_UPLOADING = 2;

    /**
     * Request and alert codes share one integer space running from 50 to 65, with REQUEST_INVITE
     * at 70.
     */
    public static final int REQUEST_CALL_BACK = 50;

    //dialog types
    public static final int ALERT_LOGOUT = 61;
    public static final int ALERT_CHANGE_MOBILE = 60;
    public static final int ALERT_CLOSE_ADOPTION_CASE = 51;
    public static final int ALERT_ENABLE_GPS = 53;
    public static final int ALERT_LOCATION_PERMISSION = 52;
    public static final int ALERT_REBROADCAST = 62;
    public static final int ALERT_CREATECASE_LOCATION_PERMISSION = 63;
    public static final int ALERT_END_WALK = 64;
    public static final int ALERT_WALKER_LOCATION_PERMISSION = 65;
    /**
     * Equal to FB_LOGOUT (55), so a handler that receives 55 can't tell the two apart by value
     * alone.
     */
    public static final int ALERT_REJECT_ADOPTION_REQ = 55;

    //logout-requests
    public static final int FB_LOGOUT = 55;

    //adopt-request-statuses
    public static final int ADPT_RQE_STATUS_DEFAULT = 0;
    public static final int ADPT_RQE_STATUS_ACCEPTED = 1;
    public static final int ADPT_RQE_STATUS_REJECTED = 2;

    public static final int NOTIF_NEW_FEED = 1;
    public static final int NOTIF_NEW_MSG = 2;

    public static final int APP_ID = 1;

    public static final int DEFAULT_PET = -1;

    /**
     * ONE_MINUTE equals 60 × ONE_SECOND, both in milliseconds.
     */
    public static final long ONE_MINUTE = 60000L;
    public static final long ONE_SECOND = 1000L;

    public static final int TRACK_RECORDING_LOCATION_TYPE = 0;
    public static String TRACK_CHANNEL_ID = "record_activity";
    public static CharSequence TRACK_CHANNEL_NAME = "Recording acitivity";
    public static int TRACK_NOTIFICATION_ID = 1002;

    public static final int STORE_RUN_DATA_COUNT = 10;
    public static double MINIMUM_ALLOWED_DIST = 10;

    public static final int REQUEST_INVITE = 70;

}
