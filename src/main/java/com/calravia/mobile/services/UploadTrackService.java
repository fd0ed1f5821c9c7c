/*
 * Uploads finished recorded tracks from the local MyTracks store to the server as a foreground
 * service, then stops itself. onCreate builds the WalkerPresenter and, on API 26 and up, posts the
 * ongoing notification. onStartCommand opens the provider and runs uploadTracks, which calls
 * callFxnForLoadData once for each track marked for upload. That method gathers the track's
 * waypoints and points into shared fields through setActivityData, then getActivityData turns them
 * into the JSON posted by the presenter. These fields are overwritten per track, so the
 * build-then-post order inside one call has to be kept.
 */
package com.calravia.mobile.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;
import com.google.android.gms.maps.model.LatLng;
import com.calravia.mobile.R;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.WalkResponseModel;
import com.calravia.mobile.mytracks.utils.IntentUtils;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.mytracks.utils.StringUtils;
import com.calravia.mobile.network.Volley;
import com.calravia.mobile.presenter.WalkerPresenter;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.AppUtils;
import com.calravia.mobile.utils.ImageUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewUtils;
import com.calravia.mobile.views.WalkerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadTrackService extends Service implements WalkerView {

    final String TAG = UploadTrackService.class.getSimpleName();
    /**
     * Static slot filled only by getInstance; the object it returns is built with the constructor,
     * so onCreate and onStartCommand have not run on it and presenter and myTracksProviderUtils
     * stay null on it.
     */
    private static UploadTrackService instance = null;
    /**
     * Per-track payload values held as strings; setActivityData fills most of them, while
     * db_device_id, db_distance_gps and db_run_status are never assigned in this class and stay
     * empty.
     */
    String db_device_id = "",db_pet_id = "", db_accuracy = "", db_speed = "", db_step_count = "", db_calories = "", db_distance = "", db_distance_gps = "", db_duration = "", db_start_time = "", db_end_time ="", db_start_location = "", db_end_location = "", db_is_valid = "", db_activity_type = "";
    JSONArray db_latlong = null;
    String db_run_status = "";
    String db_track_name = "";
    /**
     * Speed summaries over the uploaded waypoints, reset at the start of each track and read by
     * getActivityData; a value of 0 means no value found yet.
     */
    double totalAvgSpeed = 0.0;
    double totalMinSpeed = 0.0;
    double totalMaxSpeed = 0.0;
    private long currentTrackId = 0L;
    MyTracksProviderUtils myTracksProviderUtils;
    WalkerPresenter presenter;
    SharedPreferences sharedPreferences;
    /**
     * Reset to 0 in uploadTracks, but callFxnForLoadData takes a parameter of the same name, so
     * the loop index, not this field, picks the track.
     */
    private int globalPosition;
    public static ResponceRunData listener;
    /**
     * Waypoint JSON for the track being processed, rebuilt in callFxnForLoadData and sent as a
     * string by getActivityData.
     */
    JSONArray userWayPointData;
    private List<Track> allTracks;
    Volley volley;

    public UploadTrackService() {

    }

    /**
     * Lazily creates one shared instance on the first call and returns the same object afterwards.
     */
    public static UploadTrackService getInstance() {
        if (instance == null) {
            instance = new UploadTrackService();
            return instance;
        } else {
            return instance;
        }
    }


    private void DatabasePullService() {

    }

    private void releaseLock() {

    }

    /**
     * upload tracks main
     */
    private void uploadTracks() {
        // Only tracks the provider selects for upload are loaded; they are processed one by one
        // and in order, each reusing the same fields.
        allTracks = myTracksProviderUtils.getAllTracksForUploadOnly();
        if (allTracks.size() > 0) {
            int i;
            globalPosition = 0;
            for (i = 0; i < allTracks.size(); i++) {
                callFxnForLoadData(i);
            }
        }

        // Runs after every track has been handled, even when none were found, so the notification
        // is always removed once the loop ends.
        stopForegroundService();

    }

    /**
     * Builds the payload for the track at this index and posts it, or deletes the track when it is
     * shorter than the minimum distance.
     */
    private void callFxnForLoadData(int globalPosition) {
        Track track;
        track = allTracks.get(globalPosition);
        currentTrackId = track.getId();
        // The track still being recorded is skipped; releaseLock has an empty body, so this only
        // leaves the method with the track untouched.
        if (track.getId() == PreferencesUtils.getLong(UploadTrackService.this, R.string.recording_track_id_key)) {
            releaseLock();
            return;
        }

        try {
            // The flag is set to uploading before any data is gathered. If this fails, the error
            // is only logged and the upload goes on.
            myTracksProviderUtils.updateUploadFlag(UiConstants.RUN_UPLOADING, currentTrackId);
        }catch (Exception e){
            e.printStackTrace();
        }

        List<Waypoint> waypoint_id_data;
        // Waypoints of this track, in the order the provider returns them.
        waypoint_id_data = myTracksProviderUtils.getWaypointsByTrackId(track.getId());

        Log.i(TAG, "DB2Server - waypoint_id_data:(size:)"+waypoint_id_data.size()+", value:"+waypoint_id_data.toString());

        userWayPointData = new JSONArray();
        // speed totals are per track
        totalAvgSpeed = 0.0;
        totalMinSpeed = 0.0;
        totalMaxSpeed = 0.0;
        // With one waypoint or none, no waypoint JSON is built and the speed totals stay 0.
        if (waypoint_id_data.size() > 1){
            // the first waypoint is skipped
            waypoint_id_data.remove(0);
            for (int i=0; i<waypoint_id_data.size(); i++){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("duration", ""+waypoint_id_data.get(i).getDuration());
                    jsonObject.put("length", ""+waypoint_id_data.get(i).getLength());
                    jsonObject.put("location", ""+waypoint_id_data.get(i).getLocation().getLatitude()+","+ waypoint_id_data.get(i).getLocation().getLongitude());
                    jsonObject.put("startTime", ""+waypoint_id_data.get(i).getTripStatistics().getStartTime());
                    jsonObject.put("stopTime", ""+waypoint_id_data.get(i).getTripStatistics().getStopTime());
                    jsonObject.put("totalDistance", ""+waypoint_id_data.get(i).getTripStatistics().getTotalDistance());
                    jsonObject.put("totalTime", ""+waypoint_id_data.get(i).getTripStatistics().getTotalTime());
                    jsonObject.put("movingTime", ""+waypoint_id_data.get(i).getTripStatistics().getMovingTime());
                    jsonObject.put("maxSpeed", ""+waypoint_id_data.get(i).getTripStatistics().getMaxSpeed());
                    jsonObject.put("minSpeed", ""+waypoint_id_data.get(i).getTripStatistics().getMinSpeed());
                    jsonObject.put("avgSpeed", ""+waypoint_id_data.get(i).getTripStatistics().getAverageSpeed());
                    jsonObject.put("totalElevationGain", ""+waypoint_id_data.get(i).getTripStatistics().getTotalElevationGain());
                    jsonObject.put("calorie", ""+waypoint_id_data.get(i).getTripStatistics().getCalorie());
                    jsonObject.put("photo_url", ""+waypoint_id_data.get(i).getPhotoUrl());
                    jsonObject.put("waypoint_type", ""+waypoint_id_data.get(i).getWaypointType());
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Keeps the smallest per-waypoint minimum speed, treating 0 as unset; minimums
                    // 0.0, 0.4, 0.2 give 0 then 0.4 then 0.2.
                    if (totalMinSpeed == 0) {
                        totalMinSpeed = waypoint_id_data.get(i).getTripStatistics().getMinSpeed();
                    } else if (totalMinSpeed > waypoint_id_data.get(i).getTripStatistics().getMinSpeed()) {
                        totalMinSpeed =  waypoint_id_data.get(i).getTripStatistics().getMinSpeed();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    // Keeps the largest per-waypoint maximum speed; because 0 means unset, the
                    // first non-zero value is always taken.
                    if(totalMaxSpeed == 0){
                        totalMaxSpeed = waypoint_id_data.get(i).getTripStatistics().getMaxSpeed();
                    }else if(totalMaxSpeed<waypoint_id_data.get(i).getTripStatistics().getMaxSpeed()){
                        totalMaxSpeed = waypoint_id_data.get(i).getTripStatistics().getMaxSpeed();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // Sums averages here; the division by count happens after the loop.
                    totalAvgSpeed = totalAvgSpeed + waypoint_id_data.get(i).getTripStatistics().getAverageSpeed();
                }catch (Exception e){
                    e.printStackTrace();
                }
                userWayPointData.put(jsonObject);
                Log.i(TAG, "DB2Serverposition:"+i+",userWayPointData:"+jsonObject);
            }
        }

        // The size is taken after the first waypoint was removed; averages 2.0, 3.0 and 4.0 give
        // 9.0 / 3 = 3.0. With a single waypoint the sum is 0, so the result stays 0.
        if (waypoint_id_data.size() > 0){
            totalAvgSpeed = totalAvgSpeed/waypoint_id_data.size();
        }


        // for getting start point and end point ..

        String start_point = "";
        String end_point = "";

        // The first and last track points become the start and end strings as "lat,lng"; with no
        // points both stay empty.
        List<LatLng> markers = LocationUtils.getListTrackPointLatLng(myTracksProviderUtils.getTrackPointLocationList(track.getId(), -1L, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY));

        if (markers != null && markers.size()>0) {
            start_point = markers.get(0).latitude + "," + markers.get(0).longitude;
            end_point = markers.get(markers.size() - 1).latitude + "," + markers.get(markers.size() - 1).longitude;
        }

        List<String> mode_type_list = new ArrayList<>();
        try {
            // One recognized mode string per track point; on failure the list stays empty.
            mode_type_list = myTracksProviderUtils.getTrackPointLocationRecognizedList(track.getId(), -1L, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        // Points are loaded again with the same arguments as the markers so that index i lines up
        // with mode_type_list.
        List<Location> location_data = myTracksProviderUtils.getTrackPointLocationList(track.getId(), -1L, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY);
        if (location_data != null && location_data.size()>0) {
            try {
                // The try wraps the whole loop, so any exception ends it and jsonArray keeps only
                // the points put before it.
                for (int i = 0; i < location_data.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    // Points whose longitude is exactly 0 are left out of the detailed list.
                    if(location_data.get(i).getLongitude() != 0) {
                        jsonObject.put("lt", "" + location_data.get(i).getLatitude());
                        jsonObject.put("lg", "" + location_data.get(i).getLongitude());
                        jsonObject.put("a", "" + location_data.get(i).getAltitude());
                        jsonObject.put("ts", "" + location_data.get(i).getTime());
                        // Uses the same index as the location, relying on both lists having the
                        // same length and order.
                        jsonObject.put("mt", mode_type_list.get(i));
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * start api call to upload walk
         */
        if(track.getTripStatistics().getTotalDistance()>= UiConstants.MINIMUM_ALLOWED_DIST) {
            // When offline nothing is sent and the track keeps the uploading flag set above.
            if (AppUtils.isOnline(UploadTrackService.this)) {
                String[] parts = new String[0];
                try {
                    // Only the first element of the returned parts is used, as the speed value.
                    parts = StringUtils.getSpeedPartsGsr(UploadTrackService.this, track.getTripStatistics().getTotalDistance(), track.getTripStatistics().getTotalTime(), true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Arguments follow setActivityData's order: the second is accuracy and the third
                // is speed, and validity is passed empty.
                setActivityData(
                        track.getPetId(),
                        "",
                        "" + parts[0],
                        "" + track.getStepCount(),
                        "" + track.getTripStatistics().getCalorie(),
                        "" + track.getTripStatistics().getTotalTime(),
                        "" + track.getTripStatistics().getTotalDistance(),
                        "" + track.getTripStatistics().getStartTime(),
                        "" + track.getTripStatistics().getStopTime(),
                        start_point,
                        end_point,
                        jsonArray,
                        "",
                        "" + track.getActivityType(),
                        track.getName()
                );

                // getActivityData must run right after setActivityData, since both work on the
                // shared fields of this track.
                presenter.postActivityData(getActivityData());
            }
        }else{

            // track is too short: delete it
            myTracksProviderUtils.deleteTrack(UploadTrackService.this, track.getId());

            releaseLock();

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Callback shape for passing back a run-data message or an error message as text.
     */
    public interface ResponceRunData {
        void ApiResponceRunData(String message);
        void ApiResponceError(String message);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The service passes itself as the WalkerView, so presenter results arrive in the empty
        // callbacks below.
        presenter = new WalkerPresenter(this);
        sharedPreferences = getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);

        // The notification is posted only on API 26 and up, so the pre-O branch of
        // startForegroundService is not reached from here.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent goToHomeClass = IntentUtils.newIntent(this, HomeActivity.class);
            // The millisecond time is cast to int to give a varying request code;
            // FLAG_UPDATE_CURRENT updates the extras of a matching intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), goToHomeClass, PendingIntent.FLAG_UPDATE_CURRENT);
            startForegroundService(pendingIntent, R.string.notif_message_synching);
        }

    }

    protected void startForegroundService(PendingIntent intent, int messageId) {

        //Create notification builder
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;

        // On O and up the notification needs a channel; creating a channel that already exists
        // with the same id does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_ID = "upload_data";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Uploading data", NotificationManager.IMPORTANCE_LOW);
            //Boolean value to set if lights are enabled for Notifications from this channel
            notificationChannel.enableLights(true);
            //Set the notification light color for notifications posted to this channel, if lights are enabled on this channel
            notificationChannel.setLightColor(Color.RED);
            //Boolean value to set if vibration is enabled for Notifications from this channel
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder channelBuilder = new Notification.Builder(this)
                    .setContentIntent(intent)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(messageId))
                    .setSmallIcon(ImageUtils.getNotificationIcon())
                    .setChannelId(NOTIFICATION_CHANNEL_ID);
            // Notification id 1 is shared by both branches, so either one replaces the same
            // notification.
            startForeground(1, channelBuilder.build());
        } else {

            long when = System.currentTimeMillis();

            // Below O an ongoing compat notification with its own timestamp is used instead of a
            // channel.
            builder = new NotificationCompat.Builder(this)
                    .setContentIntent(intent)
                    .setContentText(getString(messageId))
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .setSmallIcon(ImageUtils.getNotificationIcon())
                    .setWhen(when);

            startForeground(1, builder.build());
        }
    }

    @VisibleForTesting
    protected void stopForegroundService() {
        // stopService is requested only while the service is found running; stopForeground(true)
        // then removes the notification in either case.
        if (AppUtils.isMyServiceRunning(UploadTrackService.this, UploadTrackService.class))
            stopService(new Intent(getApplicationContext(), UploadTrackService.class));
        stopForeground(true);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Log.i(TAG, " onStartCommand ");

        // The provider is obtained before uploadTracks runs, since that method uses it at once.
        myTracksProviderUtils = MyTracksProviderUtils.Factory.get(this);

        uploadTracks();
        // START_STICKY lets the system restart the service after it is killed, and each restart
        // runs the full upload pass again.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * All WalkerView callbacks have empty bodies, so posting results, including onActivityPosted,
     * change no state in this service.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onWalkHistoryFailure(String message) {

    }

    @Override
    public void onWalkNotFound(WalkResponseModel errorModel) {

    }

    @Override
    public void onActivityPosted(ImageUploadResponseModel iUploadModel) {

    }

    @Override
    public void onWalkFetched(WalkResponseModel walkHistoryModel) {

    }

    /**
     * Copies the parameters into the shared fields with the same names, and leaves the device id,
     * GPS distance and run status fields unchanged.
     */
    private void setActivityData(String db_pet_id, String db_accuracy, String db_speed, String db_step_count, String db_calories,
                                 String db_duration, String db_distance, String db_start_time,
                                 String db_end_time, String db_start_location, String db_end_location,
                                 JSONArray db_latlong, String db_is_valid, String db_activity_type,
                                 String db_track_name) {
        this.db_pet_id = db_pet_id;
        this.db_accuracy = db_accuracy;
        this.db_speed = db_speed;
        this.db_step_count = db_step_count;
        this.db_calories = db_calories;
        this.db_distance = db_distance;
        this.db_duration = db_duration;
        this.db_start_time = db_start_time;
        this.db_end_time = db_end_time;
        this.db_start_location = db_start_location;
        this.db_end_location = db_end_location;
        this.db_latlong = db_latlong;
        this.db_is_valid = db_is_valid;
        this.db_activity_type = db_activity_type;
        this.db_track_name = db_track_name;
    }

    /**
     * Builds the upload body from the shared fields and the speed totals; every value is stored as
     * a string, and a failing put stops the rest of the outer try.
     */
    private JSONObject getActivityData() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("petId", ""+this.db_pet_id);
            jsonObject.put("userId", ""+AppPreferences.getInstance().getUserId());
            jsonObject.put("name", ""+this.db_track_name);
            jsonObject.put("speed", ""+this.db_speed);
            jsonObject.put("distance", ""+this.db_distance);
            // Not set by setActivityData, so this and the run status and device id below send
            // whatever the fields hold, empty by default.
            jsonObject.put("distance_gps", ""+this.db_distance_gps);
            jsonObject.put("start_location", ""+this.db_start_location);
            jsonObject.put("end_location", ""+this.db_end_location);
            jsonObject.put("calories", ""+this.db_calories);
            jsonObject.put("duration", ""+this.db_duration);
            // The raw point list is sent under detail_latlong below, not here.
            jsonObject.put("latlong", "");
            jsonObject.put("start_time", ""+this.db_start_time);
            jsonObject.put("end_time", ""+this.db_end_time);
            jsonObject.put("run_status", ""+this.db_run_status);
            jsonObject.put("is_valid", ""+this.db_is_valid);
            jsonObject.put("device_id", ""+this.db_device_id);
            jsonObject.put("app_version", ""+ViewUtils.getAppVersion(this));
            jsonObject.put("accuracy", ""+this.db_accuracy);

            try {
                // The waypoint array is sent as a string with double quotes turned into single
                // quotes, so [{"duration":"5"}] becomes [{'duration':'5'}].
                jsonObject.put("waypoint", ""+userWayPointData.toString().replaceAll("\"", "'"));
            }catch (Exception e){
                e.printStackTrace();
            }

            jsonObject.put("category", "");

            jsonObject.put("avg_speed", ""+totalAvgSpeed);
            jsonObject.put("max_speed", ""+totalMaxSpeed);
            jsonObject.put("min_speed", ""+totalMinSpeed);
            jsonObject.put("min_elevation", "");
            jsonObject.put("max_elevation", "");
            jsonObject.put("elevation_gain", "");

            // add here detail_latlong
            try {
                // The point array is sent as a string; single quotes are turned into double
                // quotes, and a null array is caught here and the key is left out.
                jsonObject.put("detail_latlong", "" + this.db_latlong.toString().replaceAll("'", "\""));
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject;
    }

}
