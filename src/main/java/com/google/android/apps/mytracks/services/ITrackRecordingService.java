package com.google.android.apps.mytracks.services;

import android.os.RemoteException;

/**
 * The recording service's interface. The service runs in the app's process, so its binder is the
 * service's own object and no interprocess stub is needed.
 */
public interface ITrackRecordingService {

  /**
   * Starts recording a new track and returns its id.
   */
  long startNewTrack() throws RemoteException;

  /**
   * Starts location updates without recording.
   */
  void startGps() throws RemoteException;

  /**
   * The recording track's time in seconds, pauses left out; 0 when nothing is recorded.
   */
  long getTotalTime() throws RemoteException;

  void pauseCurrentTrack() throws RemoteException;

  void resumeCurrentTrack() throws RemoteException;

  void endCurrentTrack() throws RemoteException;
}
