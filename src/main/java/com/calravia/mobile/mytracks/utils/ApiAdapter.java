/*
 * Declares the calls whose implementation depends on the device's API level, from app-widget
 * sizing and preference commits to menus, the action bar, search and Bluetooth sockets. Callers
 * hold only this interface and get the running level's implementation from ApiAdapterFactory. A
 * method added here must be implemented by each class that implements the interface.
 */
package com.calravia.mobile.mytracks.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabWidget;

import com.calravia.mobile.mytracks.ContextualActionModeCallback;
import com.calravia.mobile.mytracks.TrackController;

import java.io.IOException;
import java.util.List;

/**
 * What differs between API levels; {@link ApiAdapterFactory} gives the running level's adapter.
 */
public interface ApiAdapter {

  int getAppWidgetSize(AppWidgetManager appWidgetManager, int appWidgetId);

  void setAppWidgetSize(AppWidgetManager appWidgetManager, int appWidgetId, int minCellWidth);

  /**
   * Returns a new byte array built from the range between from and to of the given bytes.
   */
  byte[] copyByteArray(byte[] bytes, int from, int to);

  /**
   * Takes an editor holding pending changes; the implementation decides how they are committed.
   */
  void applyPreferenceChanges(SharedPreferences.Editor editor);

  void enableStrictMode();

  void hideTitle(Activity activity);

  /**
   * Removes a global layout listener that was added to the same observer.
   */
  void removeGlobalLayoutListener(ViewTreeObserver observer,
      ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener);

  void invalidMenu(Activity activity);

  void setTabBackground(TabWidget tabWidget);

  void configureActionBarHomeAsUp(Activity activity);

  /**
   * Hooks a contextual menu to the list's items, with the callback given to handle its actions.
   */
  void configureListViewContextualMenu(Activity activity, ListView listView,
      ContextualActionModeCallback actionModeCallback);

  <T> void addAllToArrayAdapter(ArrayAdapter<T> adapter, List<T> items);

  void configureSearchWidget(Activity activity, MenuItem menuItem, TrackController trackController);

  boolean handleSearchKey(MenuItem searchMenuItem);

  boolean handleSearchMenuSelection(Activity activity);

  boolean revertMenuIconColor();

  boolean hasDialogTitleDivider();

  void setTitleAndSubtitle(Activity activity, String title, String subtitle);

  /**
   * Can throw IOException when the socket to the device cannot be created, and callers must handle
   * it.
   */
  BluetoothSocket getBluetoothSocket(BluetoothDevice device) throws IOException;

  boolean isGeoCoderPresent();

  boolean hasLocationMode();

  boolean isGoogleFeedbackAvailable();
}
