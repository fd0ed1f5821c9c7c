/*
 * Drives recording through a TrackRecordingServiceConnection, with the stored recording track id
 * as the shared state. startConnection rebinds only while that id is set. stopRecording ends the
 * track and clears the id, so a later startConnection does not rebind. pauseTrack and resumeTrack
 * act only on a service that is already bound.
 */
package com.calravia.mobile.mytracks.utils;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.services.TrackRecordingServiceConnection;
import com.google.android.apps.mytracks.services.ITrackRecordingService;

/**
 * Recording actions through a {@link TrackRecordingServiceConnection}.
 */
public class TrackRecordingServiceConnectionUtils {

  private static final String TAG = "TrackRecordingServiceConnectionUtils";

  private TrackRecordingServiceConnectionUtils() {
  }

  /**
   * Reconnects to the recording service while a track is being recorded.
   */
  public static void startConnection(Context context, TrackRecordingServiceConnection connection) {
    // -1 in the preference means no track is being recorded, so the service is started and bound
    // only when a real id is stored.
    if (PreferencesUtils.getLong(context, R.string.recording_track_id_key) != -1L) {
      connection.startAndBind();
    }
  }

  /**
   * Ends the recording track and stops the service. When the service is not bound, only the
   * recording state is cleared.
   */
  public static void stopRecording(Context context, TrackRecordingServiceConnection connection,
      boolean showEditor) {
    // getServiceIfBound gives null when the connection is not bound, and then only the stored
    // state below is reset.
    ITrackRecordingService service = connection.getServiceIfBound();
    try {
      if (service != null) {
        service.endCurrentTrack();
      }
    } catch (RemoteException e) {
      // A failed remote call is only logged, and the stored state is still cleared below, so the
      // app stops treating the track as recording either way.
      Log.e(TAG, "Unable to stop recording.", e);
    }
    // Setting the id to -1 and marking the track paused must happen before stop, so that
    // startConnection no longer rebinds.
    PreferencesUtils.setLong(context, R.string.recording_track_id_key, -1L);
    PreferencesUtils.setBoolean(context, R.string.recording_track_paused_key, true);
    connection.stop();
  }

  public static void pauseTrack(TrackRecordingServiceConnection connection) {
    // When no service is bound, both pause and resume do nothing; a RemoteException is logged and
    // not rethrown to the caller.
    ITrackRecordingService service = connection.getServiceIfBound();
    try {
      if (service != null) {
        service.pauseCurrentTrack();
      }
    } catch (RemoteException e) {
      Log.e(TAG, "Unable to pause track.", e);
    }
  }

  public static void resumeTrack(TrackRecordingServiceConnection connection) {
    ITrackRecordingService service = connection.getServiceIfBound();
    try {
      if (service != null) {
        service.resumeCurrentTrack();
      }
    } catch (RemoteException e) {
      Log.e(TAG, "Unable to resume track.", e);
    }
  }
}
