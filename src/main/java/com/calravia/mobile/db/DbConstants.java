package com.calravia.mobile.db;

/**
 * Names of the local database that keeps the case chats.
 */
public class DbConstants {
    public static final String DB_NAME = "calravia.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_CHAT = "chat";
    public static final String KEY_ID = "_id";
    public static final String KEY_CASE_ID = "case_id";
    public static final String KEY_USR_ID = "user_id";
    public static final String KEY_USR_NAME = "user_name";
    public static final String KEY_MSG = "message";
    /**
     * Seconds since the epoch.
     */
    public static final String KEY_TIMESTAMP = "timestamp";
}
