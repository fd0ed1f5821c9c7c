package com.calravia.mobile.ui.walker.dummy;

/**
 * The item type of WalkerHistoryFragment's list interaction callback.
 */
public class DummyContent {

    public static class DummyItem {
    }
}
