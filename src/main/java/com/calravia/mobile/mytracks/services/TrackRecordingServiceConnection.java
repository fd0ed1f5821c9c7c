package com.calravia.mobile.mytracks.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.apps.mytracks.services.ITrackRecordingService;
import com.google.android.apps.mytracks.services.TrackRecordingService;

/**
 * The connection to the recording service. The service runs in the app's process, so the binder
 * it hands back is the service's {@link ITrackRecordingService} itself. The callback runs on every
 * bind and unbind.
 */
public class TrackRecordingServiceConnection {

  private static final String TAG = "TrackRecordingServiceConnection";

  private final Context context;
  private final Runnable callback;
  private ITrackRecordingService trackRecordingService;
  private boolean bound;

  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.d(TAG, "connected to the recording service");
      trackRecordingService = service instanceof ITrackRecordingService
          ? (ITrackRecordingService) service : null;
      callback.run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      trackRecordingService = null;
      callback.run();
    }
  };

  public TrackRecordingServiceConnection(Context context, Runnable callback) {
    this.context = context;
    this.callback = callback;
  }

  private Intent getServiceIntent() {
    return new Intent(context, TrackRecordingService.class);
  }

  /**
   * Starts the service, so that it outlives the screen, and binds to it.
   */
  public void startAndBind() {
    context.startService(getServiceIntent());
    bind();
  }

  private void bind() {
    if (!bound) {
      bound = context.bindService(getServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  /**
   * The service, or null while it is not bound.
   */
  public ITrackRecordingService getServiceIfBound() {
    return trackRecordingService;
  }

  public void unbind() {
    if (bound) {
      context.unbindService(serviceConnection);
      bound = false;
    }
    trackRecordingService = null;
    callback.run();
  }

  /**
   * Unbinds and stops the service.
   */
  public void stop() {
    unbind();
    context.stopService(getServiceIntent());
  }
}
