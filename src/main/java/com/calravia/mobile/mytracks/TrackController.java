/*
 * Drives the recording screen's buttons and live readouts of elapsed time, distance and pace. The
 * constructor looks up the views in the activity, wires the start, pause and stop listeners and
 * takes the TrackDataHub from the activity, which must be a WalkerActivity. onResume registers
 * this object with the hub, applies the recording state and starts the auto-lock timer; onPause
 * unregisters and clears isResumed, which ends the one-second ticker. Track updates from the hub
 * store the distance and speed that the ticker combines with elapsed time to refresh the text and
 * write preferences.
 */
package com.calravia.mobile.mytracks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;
import com.google.android.apps.mytracks.services.ITrackRecordingService;
import com.google.android.apps.mytracks.stats.TripStatistics;
import com.calravia.mobile.R;
import com.calravia.mobile.mytracks.content.TrackDataHub;
import com.calravia.mobile.mytracks.content.TrackDataListener;
import com.calravia.mobile.mytracks.content.TrackDataType;
import com.calravia.mobile.mytracks.services.TrackRecordingServiceConnection;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.ui.walker.WalkerActivity;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UnitConversions;

import java.util.EnumSet;
import java.util.Timer;

public class TrackController implements TrackDataListener{

  public boolean isLocked = false;
  public boolean lockable = true;
  /**
   * Set only through update(boolean, boolean) and read by the ticker and the auto-lock callback.
   */
  private boolean isRecording;
  private boolean isPaused;
  private static final long ONE_SECOND = 1000;
  long currentTrackID = 0;
  Vibrator vibrator;

  /**
   * Delay in milliseconds before the auto-lock callback runs after the last reset.
   */
  final long DISCONNECT_TIMEOUT = 5000;
  private static final String TAG = "TrackController";
  private int timerText = 3;

  private boolean longClickActive = false;
  static Timer lockScreenTimer;
  /**
   * Service-reported total time captured at the last update call; the ticker adds whole seconds
   * elapsed since totalTimeTimestamp.
   */
  private long totalTime = 0;
  private long totalTimeTimestamp = 0;
  private double mTotalDistance = 0;
  private double mAverageMovingSpeed = 0;

  private boolean metricUnits = true;
  /**
   * Both limits stay 0 unless set elsewhere, so the absolute differences below give the raw
   * elapsed time and distance.
   */
  long timeLimit = 0;
  float distLimit = 0;
  private int animationTimeOut = 700;
  private boolean isResumed = false;

  /**
   * One-second ticker; it reposts itself only while resumed, recording and not paused, so any of
   * those turning false ends the loop after its next run.
   */
  private final Runnable updateTotalTimeRunnable = new Runnable() {
    @Override
    public void run() {
      if (isResumed && isRecording && !isPaused) {
        // Example: totalTime 120, timestamp taken at second 1000, now second 1005, gives 120 +
        // 1005 - 1000 = 125.
        long displayTime = totalTime + (long) (System.currentTimeMillis() * 0.001)
            - totalTimeTimestamp;

        // With distLimit 0 and 1500 covered, distans is 1500; with limits set, this is the
        // distance or time left to the limit.
        double distans = Math.abs(distLimit - mTotalDistance);
        long time = Math.abs(timeLimit - displayTime);

        // Both values are written to preferences on every tick, not only shown on screen.
        PreferencesUtils.setLong(activity, R.string.display_elapsedtime, time);
        PreferencesUtils.setLong(activity, R.string.display_covereddistance, (long) distans);

        String timeString = UnitConversions.formatTime(time);
        String distanceString = UnitConversions.formatDistanceForRunningActivity(activity, distans,
            metricUnits);
        txtTimer.setText(timeString);
        totalDistanceTextView.setText(distanceString);

        String speedPartsGsr[];
          // Pace uses the totalTime snapshot from the last update call, not the running
          // displayTime, and only the first returned part is shown.
          speedPartsGsr = UnitConversions.getSpeedPartsGsr(activity, mTotalDistance, totalTime , metricUnits, false,
                  PreferencesUtils.isReportSpeed(activity));

        txtPace.setText("" + speedPartsGsr[0]);
        handler.postDelayed(this, ONE_SECOND);
      }
    }
  };

   @SuppressLint("HandlerLeak")
  private Handler disconnectHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

    }
  };

  /**
   * Locks the controls only if not already locked, not paused and locking is allowed; setting
   * isLocked first keeps a second run from toggling again.
   */
  private Runnable disconnectCallback = new Runnable() {
    @Override
    public void run() {
      if (!isLocked && !isPaused && lockable) {
        isLocked = true;
        toggleLockView(isLocked);
      }
    }
  };

  View.OnTouchListener lockClickListner = new View.OnTouchListener() {
    private static final int MIN_CLICK_DURATION = 1400;
    private long startClickTime;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      return true;
    }
  };
  ImageView ivStartActivity;
  TextView txtWalkTitle, txtPace, totalDistanceTextView;
  ImageView imgBtnPauseWalk;
  CardView btnStopWalk, btnPauseStart;
  TextView txtTimer, txtDistLable, txtPaceLable;

  Activity activity;
  MyTracksProviderUtils myTracksProviderUtils;
  Handler handler;
  TrackRecordingServiceConnection trackRecordingServiceConnection;
  TrackDataHub trackDataHub;

  public TrackController(
      Activity activity,
      TrackRecordingServiceConnection trackRecordingServiceConnection,
      View.OnClickListener starListner,
      View.OnClickListener stopListner,
      View.OnClickListener pauseListner, long trackID,
      MyTracksProviderUtils myTracksProviderUtils) {

    this.activity = activity;

    ButterKnife.bind((RelativeLayout) this.activity.findViewById(R.id.rl_track_controller));

    currentTrackID = trackID;
    this.myTracksProviderUtils = myTracksProviderUtils;
    ivStartActivity = (ImageView) this.activity.findViewById(R.id.img_btn_start_walk);
    txtWalkTitle = (TextView) this.activity.findViewById(R.id.txt_pace_lable);
    txtPace = (TextView) this.activity.findViewById(R.id.txt_pace);
    totalDistanceTextView = (TextView) this.activity.findViewById(R.id.txt_distance);
    imgBtnPauseWalk = (ImageView) this.activity.findViewById(R.id.img_pause_start_walk);
    btnStopWalk = (CardView) this.activity.findViewById(R.id.btn_stop_walk);
    btnPauseStart = (CardView) this.activity.findViewById(R.id.btn_pause_start);


    txtTimer = (TextView) this.activity.findViewById(R.id.txt_timer);
    txtDistLable = (TextView) this.activity.findViewById(R.id.txt_dist_lable);
    txtPaceLable = (TextView) this.activity.findViewById(R.id.txt_pace_lable);

    setFont(activity);


    ivStartActivity.setOnClickListener(starListner);
    btnPauseStart.setOnClickListener(pauseListner);
    btnStopWalk.setOnClickListener(stopListner);

    handler = new Handler();

    this.trackRecordingServiceConnection = trackRecordingServiceConnection;
    // The cast throws ClassCastException if the controller is built with any activity other than
    // WalkerActivity.
    trackDataHub = ((WalkerActivity) activity).getTrackDataHub();
  }

  private void registerTrackDataHub() {
    // Registers for track, waypoint, sampled point and preference changes; onTrackUpdated is what
    // feeds distance and speed here.
    trackDataHub.registerTrackDataListener(this, EnumSet.of(
        TrackDataType.TRACKS_TABLE,
        TrackDataType.WAYPOINTS_TABLE,
        TrackDataType.SAMPLED_IN_TRACK_POINTS_TABLE,
        TrackDataType.SAMPLED_OUT_TRACK_POINTS_TABLE,
        TrackDataType.PREFERENCE));
  }

  private synchronized void unRegisterTrackDataHub() {
    if (trackDataHub != null) {
      trackDataHub.unregisterTrackDataListener(this);
    }
  }

  public void setTrackID(long trackID) {
    currentTrackID = trackID;
  }


  void setFont(Activity activity) {
  txtWalkTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
  txtPace.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
  totalDistanceTextView.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));

  txtTimer.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
  txtDistLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
  txtPaceLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
  }

  /**
   * Ignored while not resumed, so state passed in then is not stored; removing the pending ticker
   * before posting keeps at most one ticker queued.
   */
  public void update(boolean isRecording, boolean isPaused) {
    if (!isResumed) {
      return;
    }
    this.isRecording = isRecording;
    this.isPaused = isPaused;
    handler.removeCallbacks(updateTotalTimeRunnable);
    if (this.isRecording) {
      // Taken from the recording service; 0 when the service is not bound or the remote call
      // fails.
      totalTime = getTotalTime();
      if (!this.isPaused) {
        // Whole seconds since the epoch, truncated, marking when the running count restarts from
        // totalTime.
        totalTimeTimestamp = (long) (System.currentTimeMillis() * 0.001);
        handler.postDelayed(updateTotalTimeRunnable, ONE_SECOND);
      }
    }
  }

  /**
   * isResumed must be set before update, or update would return without applying the state.
   */
  public void onResume(boolean isRecording, boolean isPaused) {
    isResumed = true;

    registerTrackDataHub();
    update(isRecording, isPaused);

    resetDisconnectTimer();
  }

  /**
   * Does not remove the posted ticker; the ticker sees isResumed false on its next run and stops
   * rescheduling.
   */
  public void onPause() {
    isResumed = false;
    unRegisterTrackDataHub();
  }

  public void onStop() {
    stopDisconnectTimer();
  }

  public void stopDisconnectTimer() {
    disconnectHandler.removeCallbacks(disconnectCallback);
  }

  /**
   * Paused shows the start icon and reveals the stop button; running shows the pause icon and
   * hides stop.
   */
  public void toggleViews(boolean isPaused) {
    if (isPaused) {
      imgBtnPauseWalk.setImageResource(R.drawable.ic_start_walk);
      btnStopWalk.setVisibility(View.VISIBLE);
      btnStopWalk.animate().setDuration(animationTimeOut).alpha(1);
    } else {
      imgBtnPauseWalk.setImageResource(R.drawable.ic_pause_walk);
      btnStopWalk.setVisibility(View.GONE);
      btnStopWalk.animate().setDuration(animationTimeOut).alpha(1);
    }
  }

  public void setUserPet() {
  }

  private void showTimerLayout() {
    hideAllLines();
  }

  private void hideTimerLayout() {
     showAllLine();
  }

  public void setLockState(boolean lockable) {
    this.lockable = lockable;
  }

  /**
   * Removing before posting leaves exactly one pending auto-lock, restarting the 5000 ms countdown
   * from now.
   */
  public void resetDisconnectTimer() {
    disconnectHandler.removeCallbacks(disconnectCallback);
    disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
  }

  private void toggleLockView(boolean isLocked) {

    if (isLocked && !isPaused) {

      if (!metricUnits) {

      } else {
      }

    } else {

      if (isPaused && !isLocked) {

      } else {

        if (!isPaused) {

          if (!metricUnits) {
          }
        } else {

        }
      }
    }

  }

  private void showAllLine() {
  }

  private void hideAllLines() {
  }

  /**
   * Returns 0 rather than failing when the service is unbound or the remote call throws, so the
   * display restarts from the local timestamp.
   */
  private long getTotalTime() {
    ITrackRecordingService trackRecordingService = trackRecordingServiceConnection.getServiceIfBound();

    if (trackRecordingService == null) {
      return 0;
    }

    try {
      return trackRecordingService.getTotalTime();
    } catch (RemoteException e) {
      Log.e(TAG, "exception", e);
    }
    return 0;
  }

  /**
   * Only stores the values; they reach the screen on the next ticker run.
   */
  public void update(double mTotalDistance, double mAverageMovingSpeed) {

    this.mTotalDistance = mTotalDistance;
    this.mAverageMovingSpeed = mAverageMovingSpeed;

  }

  public void setStatsUnit(boolean isMetricUnits) {
    metricUnits = isMetricUnits;
  }

  /**
   * Null tracks are ignored; total distance and average speed come from the track's trip
   * statistics.
   */
  @Override
  public void onTrackUpdated(Track track) {
    if (track != null) {
      TripStatistics tripStatistics = track.getTripStatistics();
      update(tripStatistics.getTotalDistance(), tripStatistics.getAverageSpeed());
    }
  }

  @Override
  public boolean onMapTypeChanged(int mapType) {
    return false;
  }

  @Override
  public boolean onRecordingGpsAccuracy(int gpsAccuracy) {
    return false;
  }

  @Override
  public boolean onRecordingDistanceIntervalChanged(int distanceInterval) {
    return false;
  }

  @Override
  public boolean onMetricUnitsChanged(boolean metric) {
    return false;
  }

  @Override
  public boolean onReportSpeedChanged(boolean reportSpeed) {
    return false;
  }

  @Override
  public void onSampledInTrackPoint(Location location) {

  }

  @Override
  public void onSampledOutTrackPoint(Location location) {

  }

  @Override
  public void onSegmentSplit(Location location) {

  }

  @Override
  public void onNewWaypoint(Waypoint waypoint) {

  }

  @Override
  public void onNewWaypointsDone() {

  }

  @Override
  public void onNewTrackPointsDone() {

  }

  @Override
  public void clearTrackPoints() {

  }

  @Override
  public void clearWaypoints() {

  }

}
