/*
 * Supplies the API-level-17 behaviour behind the adapter interface. Most methods are no-ops or
 * return fixed flags. The rest call older framework methods directly: a synchronous preference
 * commit, a classic context menu registered for a list, and search routed through the activity's
 * search request. No state is shared between calls, so callers may invoke the methods in any
 * order.
 */
package com.calravia.mobile.mytracks.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabWidget;

import com.calravia.mobile.mytracks.ContextualActionModeCallback;
import com.calravia.mobile.mytracks.TrackController;

import java.io.IOException;
import java.util.List;

/**
 * Implementation of the {@link ApiAdapter} interface for API level 17.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Api17Adapter implements ApiAdapter {

    private static final String TAG = Api17Adapter.class.getSimpleName();

    @Override
    public int getAppWidgetSize(AppWidgetManager appWidgetManager, int appWidgetId) {
        // The same fixed size is returned whatever manager or widget id is passed.
        return 1000;
    }

    @Override
    public void setAppWidgetSize(AppWidgetManager appWidgetManager, int appWidgetId, int minCellWidth) {
    }

    @Override
    public byte[] copyByteArray(byte[] bytes, int from, int to) {
        // The result length is to - from, so from 2 and to 5 copies bytes[2], bytes[3] and
        // bytes[4] into a new 3-element array; to below from gives a negative size and Java throws
        // NegativeArraySizeException.
        byte[] byteArray = new byte[to - from];
        System.arraycopy(bytes, from, byteArray, 0, byteArray.length);
        return byteArray;
    }

    @Override
    public void applyPreferenceChanges(final SharedPreferences.Editor editor) {
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // not passed back to the caller.
        editor.commit();
    }

    @Override
    public void enableStrictMode() {
    }

    @Override
    public void hideTitle(final Activity activity) {
        // The framework only honours requestWindowFeature before the activity's content view is
        // set, so callers must invoke this early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void removeGlobalLayoutListener(final ViewTreeObserver observer,
                                           final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        observer.removeGlobalOnLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void invalidMenu(final Activity activity) {
    }

    @Override
    public void setTabBackground(final TabWidget tabWidget) {
    }

    @Override
    public void configureActionBarHomeAsUp(final Activity activity) {
    }

    @Override
    public void configureListViewContextualMenu(final Activity activity, final ListView listView,
                                                final ContextualActionModeCallback actionModeCallback) {
        // Long-pressing a list item then opens a floating context menu built by the activity's
        // onCreateContextMenu.
        activity.registerForContextMenu(listView);
    }

    @Override
    public <T> void addAllToArrayAdapter(final ArrayAdapter<T> adapter, final List<T> items) {
        // Items are appended one at a time in list order.
        for (T item : items) adapter.add(item);
    }

    @Override
    public void configureSearchWidget(final Activity activity, final MenuItem menuItem, final TrackController trackController) {
        return;
    }

    @Override
    public boolean handleSearchKey(final MenuItem searchMenuItem) {
        // Returning false leaves the search key to default handling.
        return false;
    }

    @Override
    public boolean handleSearchMenuSelection(final Activity activity) {
        // This starts the activity's search UI, and the method reports the menu selection as
        // handled.
        activity.onSearchRequested();
        return true;
    }

    @Override
    public boolean revertMenuIconColor() {
        return true;
    }

    @Override
    public boolean hasDialogTitleDivider() {
        return false;
    }

    @Override
    public void setTitleAndSubtitle(final Activity activity, final String title, final String subtitle) {
        // Title and subtitle are shown as one window title joined by a space, so "Run" and "5 km"
        // give "Run 5 km".
        activity.setTitle(title + " " + subtitle);
    }

    @Override
    public BluetoothSocket getBluetoothSocket(final BluetoothDevice device) throws IOException {
        return null;
    }

    @Override
    public boolean isGeoCoderPresent() {
        return true;
    }

    @Override
    public boolean hasLocationMode() {
        return false;
    }

    @Override
    public boolean isGoogleFeedbackAvailable() {
        return false;
    }
}
