/*
 * Keeps one walk recording going in a service that is both started and bound. Bound callers go
 * through ServiceBinder, which creates, pauses, resumes and ends the track, while locationListener
 * hands each GPS fix to onLocation and stepListener counts steps. Two Recorder objects share the
 * clock: trackRecorder writes into the track's own TripStatistics, and segmentRecorder writes into
 * a fresh one per segment that endSegment stores as a waypoint. Every change to the track is
 * written back through providerUtils. After the process is restarted, onCreate rebuilds both
 * recorders from the stored track and the stored paused flag.
 */
package com.google.android.apps.mytracks.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calravia.mobile.mytracks.services.MyTracksLocationManager;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.utils.ImageUtils;
import com.calravia.mobile.utils.UiConstants;
import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;
import com.google.android.apps.mytracks.lib.R;
import com.google.android.apps.mytracks.stats.TripStatistics;

/**
 * Records walks in the app's process: takes GPS fixes, stores them with the track and its
 * statistics through {@link MyTracksProviderUtils}, and keeps recording_track_id_key (-1: none)
 * and recording_track_paused_key in the settings preferences. A pause stores a pause marker and a
 * waypoint with the statistics of the segment it ends; so does the end of the track.
 */
public class TrackRecordingService extends Service {

  private static final String TAG = "TrackRecordingService";
  /**
   * Slower than this, in metres per second, counts as standing still.
   */
  private static final double MIN_MOVING_SPEED = 0.3;
  /**
   * Calories per kilogram of body weight per kilometre: with a weight of 70 kg, 2000 m gives 0.5 ×
   * 2 × 70 = 70 kcal.
   */
  private static final double WALKING_KCAL_PER_KG_KM = 0.5;
  /**
   * Weight in kilograms used when weight_key holds no value.
   */
  private static final int WEIGHT_DEFAULT = 70;

  /**
   * onBind hands this to every client; it is an inner class, so each call acts on this service's
   * fields.
   */
  private final ServiceBinder binder = new ServiceBinder();
  private MyTracksProviderUtils providerUtils;
  /**
   * Null whenever nothing is being recorded; the listeners and every binder method check it first.
   */
  private Track track;
  /**
   * Wraps the track's own TripStatistics object, so what it computes is in the track that
   * updateTrack stores.
   */
  private Recorder trackRecorder;
  /**
   * Covers only the time since the last start or resume; resumeCurrentTrack replaces it and
   * endSegment stores it.
   */
  private Recorder segmentRecorder;
  /**
   * True while paused and after the end; onLocation and the step listener ignore input while it is
   * set.
   */
  private boolean paused;

  /**
   * The running statistics of the track or of one segment. Times are kept in milliseconds.
   */
  private class Recorder {
    final TripStatistics statistics;
    final long startMs;
    long pausedMs;
    long pauseStartMs;
    long movingMs;
    Location last;

    /**
     * Backdates startMs by the stored total so a track rebuilt in onCreate keeps counting from its
     * stored value. With 600 s stored and now at 1,000,000 ms, startMs is 400,000 and update gives
     * (1,000,000 − 400,000) / 1000 = 600 s. New statistics have a total of 0 and a start time of
     * −1, so their start is set to now.
     */
    Recorder(TripStatistics statistics, long now) {
      this.statistics = statistics;
      startMs = now - statistics.getTotalTime() * 1000L;
      movingMs = statistics.getMovingTime() * 1000L;
      if (statistics.getStartTime() < 0) {
        statistics.setStartTime(now / 1000L);
      }
      update(now);
    }

    /**
     * The distance from the previous fix always counts, but speed counts only when the time moved
     * forward. For 10 m in 5000 ms the speed is 10 × 1000 / 5000 = 2 m/s, which is moving. Min
     * speed skips standstill steps and treats 0 as not yet set. Only climbs add to elevation gain.
     */
    void add(Location location) {
      if (last != null) {
        double distance = last.distanceTo(location);
        long time = location.getTime() - last.getTime();
        statistics.setTotalDistance(statistics.getTotalDistance() + distance);
        if (time > 0) {
          double speed = distance * 1000 / time;
          if (speed >= MIN_MOVING_SPEED) {
            movingMs += time;
            if (statistics.getMinSpeed() == 0 || speed < statistics.getMinSpeed()) {
              statistics.setMinSpeed(speed);
            }
          }
          statistics.setMaxSpeed(Math.max(statistics.getMaxSpeed(), speed));
        }
        if (last.hasAltitude() && location.hasAltitude() && location.getAltitude() > last.getAltitude()) {
          statistics.setTotalElevationGain(
              statistics.getTotalElevationGain() + location.getAltitude() - last.getAltitude());
        }
      }
      statistics.includeInBounds(location);
      last = location;
    }

    /**
     * While paused (pauseStartMs not 0) the end is held at the pause, so the total freezes; paused
     * spans are subtracted. Calories are recomputed from the whole distance, with the weight read
     * from preferences on each call.
     */
    void update(long now) {
      long end = pauseStartMs > 0 ? pauseStartMs : now;
      statistics.setStopTime(end / 1000L);
      statistics.setTotalTime((end - startMs - pausedMs) / 1000L);
      statistics.setMovingTime(movingMs / 1000L);
      statistics.setCalorie(WALKING_KCAL_PER_KG_KM * statistics.getTotalDistance() / 1000
          * PreferencesUtils.getInt(TrackRecordingService.this, R.string.weight_key, WEIGHT_DEFAULT));
    }

    /**
     * update must run before pauseStartMs is set, or update would already freeze the clock and the
     * time up to now would be lost.
     */
    void pause(long now) {
      update(now);
      pauseStartMs = now;
    }

    /**
     * A 30 s pause adds 30,000 to pausedMs. Clearing last keeps the distance covered during the
     * pause out of the totals, because the first fix after resuming has no predecessor.
     */
    void resume(long now) {
      pausedMs += now - pauseStartMs;
      pauseStartMs = 0;
      last = null;
      update(now);
    }
  }

  private final LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  private final SensorEventListener stepListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // Each step-detector event counts as one step.
      if (track != null && !paused) {
        track.setStepCount(track.getStepCount() + 1);
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };

  private class ServiceBinder extends Binder implements ITrackRecordingService {

    @Override
    public long startNewTrack() {
      // A second call while recording returns the same id and does not start another track.
      if (track != null) {
        return track.getId();
      }
      long now = System.currentTimeMillis();
      Context context = TrackRecordingService.this;
      track = new Track();
      track.setName(PreferencesUtils.getString(context, R.string.track_name_key, ""));
      track.setPetId(PreferencesUtils.getString(context, R.string.selected_pet_id, "-1"));
      track.setActivityType(PreferencesUtils.getString(context, R.string.default_activity_key, "walking"));
      track.setUploadFlag(UiConstants.RUN_DEFAULT);
      // Built before insertTrack so the stored row already has its start time.
      trackRecorder = new Recorder(track.getTripStatistics(), now);
      track.setId(providerUtils.insertTrack(track));
      segmentRecorder = new Recorder(new TripStatistics(), now);
      // A waypoint with empty statistics at a pause marker marks the start of the track; it needs
      // the id that was set just before.
      insertWaypoint(pauseMarker(now), new Recorder(new TripStatistics(), now));
      paused = false;
      startRecordingUpdates();
      // buildNotification reads the track's name, so this must come after track is set.
      startForeground(UiConstants.TRACK_NOTIFICATION_ID, buildNotification());
      PreferencesUtils.setLong(context, R.string.recording_track_id_key, track.getId());
      PreferencesUtils.setBoolean(context, R.string.recording_track_paused_key, false);
      Log.d(TAG, "started track " + track.getId());
      return track.getId();
    }

    @Override
    public void startGps() {
      requestLocationUpdates();
    }

    @Override
    public long getTotalTime() {
      if (track == null) {
        return 0;
      }
      // Brings the total up to now before reading it; during a pause the value stays frozen.
      trackRecorder.update(System.currentTimeMillis());
      return track.getTripStatistics().getTotalTime();
    }

    @Override
    public void pauseCurrentTrack() {
      if (track == null || paused) {
        return;
      }
      long now = System.currentTimeMillis();
      // The marker goes into the track's points before the segment is closed, at the pause time.
      providerUtils.insertTrackPoint(pauseMarker(now), "", track.getId());
      endSegment(now);
      trackRecorder.pause(now);
      providerUtils.updateTrack(track);
      paused = true;
      stopRecordingUpdates();
      PreferencesUtils.setBoolean(TrackRecordingService.this, R.string.recording_track_paused_key, true);
    }

    @Override
    public void resumeCurrentTrack() {
      if (track == null || !paused) {
        return;
      }
      long now = System.currentTimeMillis();
      trackRecorder.resume(now);
      // A new segment starts at the resume time, while the track recorder keeps its totals.
      segmentRecorder = new Recorder(new TripStatistics(), now);
      paused = false;
      startRecordingUpdates();
      PreferencesUtils.setBoolean(TrackRecordingService.this, R.string.recording_track_paused_key, false);
    }

    @Override
    public void endCurrentTrack() {
      // If the track's row is gone, nothing is written, but the recording state below is still
      // cleared.
      if (track != null && providerUtils.getTrack(track.getId()) != null) {
        long now = System.currentTimeMillis();
        // A paused track already stored its segment when it paused, so the segment is stored here
        // only while running.
        if (!paused) {
          endSegment(now);
        }
        trackRecorder.update(now);
        providerUtils.updateTrack(track);
      }
      track = null;
      // Set before the listeners are removed, so a fix or step that arrives late is dropped.
      paused = true;
      stopRecordingUpdates();
      stopForeground(true);
      PreferencesUtils.setLong(TrackRecordingService.this, R.string.recording_track_id_key, -1L);
      PreferencesUtils.setBoolean(TrackRecordingService.this, R.string.recording_track_paused_key, true);
      stopSelf();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    providerUtils = MyTracksProviderUtils.Factory.get(this);
    // After the process was ended the system restarts the service: the recording goes on.
    long trackId = PreferencesUtils.getLong(this, R.string.recording_track_id_key);
    track = trackId == -1L ? null : providerUtils.getTrack(trackId);
    // A row that is missing clears the stored id, so the next creation does not look for it again.
    if (track == null) {
      PreferencesUtils.setLong(this, R.string.recording_track_id_key, -1L);
      return;
    }
    long now = System.currentTimeMillis();
    // The recorder starts from the stored total, so time between the last stored update and this
    // restart is not counted; the segment restarts empty.
    trackRecorder = new Recorder(track.getTripStatistics(), now);
    segmentRecorder = new Recorder(new TripStatistics(), now);
    // Counts as paused when the flag was never stored.
    paused = PreferencesUtils.getBoolean(this, R.string.recording_track_paused_key, true);
    startForeground(UiConstants.TRACK_NOTIFICATION_ID, buildNotification());
    if (paused) {
      // Freezes the total at this moment, and a later resume counts paused time from here.
      trackRecorder.pause(now);
    } else {
      startRecordingUpdates();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Asks the system to recreate the service after its process is killed, which leads to the
    // restore in onCreate.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onDestroy() {
    stopRecordingUpdates();
    super.onDestroy();
  }

  /**
   * Builds a point at the provider's pause latitude and longitude 0 with the given time, marking a
   * pause among the stored points.
   */
  private static Location pauseMarker(long time) {
    Location location = MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY.createLocation();
    location.setLatitude(MyTracksProviderUtils.PAUSE_LATITUDE);
    location.setLongitude(0);
    location.setTime(time);
    return location;
  }

  /**
   * Duration and length are copied from the recorder's statistics as they stand, so callers bring
   * the recorder up to date first.
   */
  private void insertWaypoint(Location location, Recorder recorder) {
    Waypoint waypoint = new Waypoint();
    waypoint.setTrackId(track.getId());
    waypoint.setType(Waypoint.WaypointType.STATISTICS);
    waypoint.setLocation(location);
    waypoint.setTripStatistics(recorder.statistics);
    waypoint.setDuration(recorder.statistics.getTotalTime());
    waypoint.setLength(recorder.statistics.getTotalDistance());
    providerUtils.insertWaypoint(waypoint);
  }

  /**
   * Stores the current segment's statistics as a waypoint at its last fix.
   */
  private void endSegment(long now) {
    segmentRecorder.update(now);
    // If the segment has no fix, the waypoint is placed at a pause marker instead.
    Location location = segmentRecorder.last != null ? segmentRecorder.last : pauseMarker(now);
    insertWaypoint(location, segmentRecorder);
  }

  private void onLocation(Location location) {
    if (track == null || paused || !LocationUtils.isValidLocation(location)) {
      return;
    }
    // Accuracy is a radius in metres, and fixes worse than the preference are dropped; a fix with
    // no accuracy passes.
    if (location.hasAccuracy() && location.getAccuracy() > PreferencesUtils.getInt(
        this, R.string.recording_gps_accuracy_key, PreferencesUtils.RECORDING_GPS_ACCURACY_DEFAULT)) {
      return;
    }
    // Uses the recognised activity from preferences, or the track's activity type if none is
    // stored.
    String activity = PreferencesUtils.getString(
        this, R.string.activity_recognition_type_key, track.getActivityType());
    providerUtils.insertTrackPoint(location, activity, track.getId());
    long now = System.currentTimeMillis();
    // The segment recorder is only fed here; endSegment brings its times up to date.
    trackRecorder.add(location);
    trackRecorder.update(now);
    segmentRecorder.add(location);
    track.setNumberOfPoints(track.getNumberOfPoints() + 1);
    // The track row is rewritten on every accepted fix, so the stored statistics are at most one
    // fix behind.
    providerUtils.updateTrack(track);
  }

  private void requestLocationUpdates() {
    // Minimum time 0; the minimum distance between fixes comes from the
    // recording_distance_interval_key preference.
    MyTracksLocationManager.getInstance().requestLocationUpdates(this, 0,
        PreferencesUtils.getInt(this, R.string.recording_distance_interval_key,
            PreferencesUtils.RECORDING_DISTANCE_INTERVAL_DEFAULT), locationListener);
  }

  private void startRecordingUpdates() {
    requestLocationUpdates();
    SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    // On a device without a step detector the step count stays unchanged.
    Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
    if (stepDetector != null) {
      sensorManager.registerListener(stepListener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  private void stopRecordingUpdates() {
    // This also removes location updates that startGps requested.
    MyTracksLocationManager.getInstance().removeLocationUpdates(this, locationListener);
    ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(stepListener);
  }

  private android.app.Notification buildNotification() {
    // From Android 8 on, a notification must be posted to a channel; creating the same channel on
    // each call is allowed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
          new NotificationChannel(UiConstants.TRACK_CHANNEL_ID, UiConstants.TRACK_CHANNEL_NAME,
              NotificationManager.IMPORTANCE_LOW));
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, UiConstants.TRACK_CHANNEL_ID)
        .setContentTitle(getString(com.calravia.mobile.R.string.app_name))
        .setContentText(track.getName())
        .setSmallIcon(ImageUtils.getNotificationIcon())
        .setOngoing(true);
    // Tapping the notification opens the app's launch activity, if it has one.
    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    if (launch != null) {
      builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    return builder.build();
  }
}
