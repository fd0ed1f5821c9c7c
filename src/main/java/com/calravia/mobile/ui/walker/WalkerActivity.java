/*
 * Runs a walk-recording screen. On create it asks the presenter for the user's pets and shows a
 * pet picker, and the start button runs a three-step countdown that starts a new track through a
 * bound recording service. The recording track id and paused flag are read from shared
 * preferences; the preference listener adopts a recording track, loads it into the TrackDataHub
 * and registers this activity for track, waypoint and sampled-point callbacks, which feed
 * MapOverlay and move the map camera. Stopping reads the stored track and either shows a walk
 * summary and starts an upload service, or deletes a too-short track and closes. The lifecycle
 * pairs the work: onStart connects and starts the hub, onResume and onPause register and
 * unregister the listener, and onStop unbinds and stops.
 */
package com.calravia.mobile.ui.walker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.Track;
import com.google.android.apps.mytracks.content.Waypoint;
import com.google.android.apps.mytracks.services.ITrackRecordingService;
import com.google.android.apps.mytracks.stats.TripStatistics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.calravia.mobile.App;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.FeedCommentResponseModel;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.models.FeedResponseModel;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.models.GetUserPetResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetModel;
import com.calravia.mobile.models.PostFeedResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.WalkResponseDataModel;
import com.calravia.mobile.mytracks.MapOverlay;
import com.calravia.mobile.mytracks.TrackController;
import com.calravia.mobile.mytracks.content.TrackDataHub;
import com.calravia.mobile.mytracks.content.TrackDataListener;
import com.calravia.mobile.mytracks.content.TrackDataType;
import com.calravia.mobile.mytracks.services.MyTracksLocationManager;
import com.calravia.mobile.mytracks.services.TrackRecordingServiceConnection;
import com.calravia.mobile.mytracks.utils.ApiAdapterFactory;
import com.calravia.mobile.mytracks.utils.LocationUtils;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.mytracks.utils.TrackRecordingServiceConnectionUtils;
import com.calravia.mobile.presenter.SocialPresenter;
import com.calravia.mobile.services.UploadTrackService;
import com.calravia.mobile.ui.DialogPetPicker;
import com.calravia.mobile.utils.AppUtils;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.CountDownAnimation;
import com.calravia.mobile.utils.MyBounceInterpolar;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.SocialView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class WalkerActivity extends BaseActivity implements SocialView, TrackDataListener, OnMapReadyCallback, AlertDialogClickListner {

    public final int PERMISSIONS_MULTIPLE_REQUEST_CAMERA_AND_STORAGE = 123;
    private static final String TAG = "WalkerActivity";
    final int TIME_OUT_OF_PROGRESS_DIALOG = 15000;
    final float DIFFRENCE_THERSOLD_FOR_STEPS = 2.0f;
    /**
     * 1000 * 10 = 10,000 ms, ten seconds.
     */
    private final int TIME_GAP_TO_ADD_PADOMETER_DISTANCE=1000 * 10;// 10 seconds
    public String challenge_result = "";
    public double distanceCovered = 0;
    /**
     * Distance added per counted step in addPedometerDistance; for example 10 steps add 10 * 0.768
     * = 7.68.
     */
    public static final double stepToDistanceRatio = 0.768;
    /**
     * Static, so the value is shared by every instance of this activity; finishActivity sets it to
     * false.
     */
    public static boolean isNormalOutdoorRunning;
    /**
     * True from the moment the walk summary is built; while it is set, the preference listener
     * skips its last-track lookup when the recording id returns to -1.
     */
    boolean isShowingMapDialog = false;
    int lastRunSoundValue = 0;
    double firstValue = 0;
    boolean isFirstTime = true;
    String uploadImagePath = "";
    /**
     * Set by clearTrackPoints so the next onNewTrackPointsDone asks MapOverlay to rebuild all
     * paths; cleared only when that update reports success.
     */
    boolean reloadPaths = false;
    public static final String EXTRA_TRACK_ID = "track_id";
    public static final String EXTRA_MARKER_ID = "marker_id";
    Activity activity;
    @BindView(R.id.img_pause_start_walk)
    ImageView imgPauseStartWalk;
    @BindView(R.id.ll_start_walk)
    LinearLayout llStartWalk;
    @BindView(R.id.rl_after_start)
    RelativeLayout rlAfterStart;

    @BindView(R.id.txt_countdown)
    TextView txtCountDown;

    @BindView(R.id.img_pet)
    ImageView imgSelectedPetPic;
    SocialPresenter presenter;
    @BindView(R.id.txt_start_walk)
    TextView txtStartWalk;
    GoogleMap googleMap;
    @BindView(R.id.ll_add_pet_msg_container)
    LinearLayout llAddPetMsg;
    MapFragment mapFragment;
    ViewHelpers viewHelper;
    private TrackDataHub trackDataHub;
    private MyTracksProviderUtils myTracksProviderUtils;
    private SensorManager senSensorManager;
    private Sensor sensor;
    private SharedPreferences sharedPreferences;
    private PetModel selectedPetModel;
    private TrackController trackController;
    LocationSource.OnLocationChangedListener onLocationChangedListener;
    private Dialog dialogUploadScreen;
    private int REQUEST_CAMERA = 100;
    private int totalTime;
    private int totalDist;
    private long markerId;
    /**
     * -1 means no track is recording. The value is refreshed from the recording track id
     * preference by sharedPreferenceChangeListener, not set directly by start or stop.
     */
    private long recordingTrackId = -1;
    private long currentTrackId = -1;
    /**
     * Starts as paused; the preference listener reloads it and uses true when the preference is
     * missing.
     */
    private boolean recordingTrackPaused = true;
    private String sensorType = "NONE";
    /**
     * Shared by the TrackController's stop control and by the confirmed end-walk dialog in
     * onPositiveClicked.
     */
    private final View.OnClickListener stopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopRecording();
        }
    };
    /**
     * When true, updateCurrentLocation pans the camera whenever the current location leaves the
     * visible region.
     */
    private boolean keepCurrentLocationVisible = true;
    /**
     * Polylines owned by this activity and passed to every MapOverlay.update call, which draws
     * into this list.
     */
    private ArrayList<Polyline> paths = new ArrayList<>();
    /**
     * Zoom used only when updateCurrentLocation is told to force a zoom.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 18;
    private static final double DEFAULT_LATITUDE = 37.423;
    private static final double DEFAULT_LONGITUDE = -122.084;
    private static final String PHOTO_URI_KEY = "photo_uri_key";
    private static final String HAS_PHOTO_KEY = "has_photo_key";

    /**
     * Padding in pixels kept between the track bounds and the map edges in moveCameraOverTrack.
     */
    private static final int MAP_VIEW_PADDING = 32;
    private final View.OnClickListener mapButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isLocked = trackController.isLocked;
        }
    };

    private final View.OnClickListener runStatsListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isLocked = trackController.isLocked;
        }
    };
    private final View.OnClickListener weatherButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isLocked = trackController.isLocked;
        }
    };
    /**
     * startGps and startNewRecording are requests that bindChangedCallback carries out once the
     * recording service is bound; each is cleared only after its call succeeds.
     */
    private boolean startGps = false;
    private boolean startNewRecording = false;
    private boolean metricUnits = true;
    /**
     * Runs when the recording service connection changes and is also called directly by
     * startRecording. The work is posted to the UI thread because TrackController touches views.
     */
    private final Runnable bindChangedCallback = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trackController.update(recordingTrackId != -1L, recordingTrackPaused);
                        }
                    });

                    // With no pending request, only the controller refresh above is needed.
                    if (!startGps && !startNewRecording) {
                        // Do not need to start gps or a new recording
                        return;
                    }

                    // If the service is not bound yet, both flags stay set, so a later run of this
                    // callback after binding carries out the request.
                    ITrackRecordingService trackRecordingService =
                            trackRecordingServiceConnection.getServiceIfBound();
                    if (trackRecordingService == null) {
                        Log.d(TAG, "service not available to start gps or a new recording");
                        return;
                    }
                    // A new track takes priority and clears startGps, so GPS is not started
                    // separately when a recording begins. If startNewTrack throws,
                    // startNewRecording stays true and the next run retries.
                    if (startNewRecording) {
                        startGps = false;
                        try {
                            trackRecordingService.startNewTrack();
                            startNewRecording = false;
                        } catch (RemoteException e) {
                            Log.e(TAG, "Unable to start a new recording.", e);
                        }
                    }
                    // On failure the flag stays true and the user sees a toast; the next callback
                    // run tries again.
                    if (startGps) {
                        try {
                            trackRecordingService.startGps();
                            startGps = false;
                        } catch (RemoteException e) {
                            Toast.makeText(WalkerActivity.this, R.string.gps_starting_error, Toast.LENGTH_LONG).show();
                            Log.e(TAG, "Unable to start gps");
                        }
                    }
                }
            });
        }
    };

    @OnClick(R.id.ll_back)
    public void backPressed() {
        super.onBackPressed();
    }
    MapOverlay mapOverlay;
    MyTracksLocationManager myTracksLocationManager;
    private TrackRecordingServiceConnection trackRecordingServiceConnection;
    Track currentTrack;
    Location currentLocation;
    Location lastTrackPoint;

    private CountDownAnimation countDownAnimation;
    float last_z;

    /**
     * Created once in onCreate and reused for every countdown; startCountDownAnimation only sets
     * its animation and count before each start.
     */
    private void initCountDownAnimation() {
        countDownAnimation = new CountDownAnimation(txtCountDown, getStartCount());
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {

            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
                llStartWalk.setVisibility(View.GONE);
                rlAfterStart.setVisibility(View.VISIBLE);
                // When the countdown ends the start layout is swapped for the in-walk layout, and
                // a recording is started only if no track id is already recording, so a countdown
                // over a running track does not open a second one.
                trackController.toggleViews(false);
                trackController.resetDisconnectTimer();
                // start recording here
                if (recordingTrackId == -1L) {
                    // The timestamp is in whole seconds: for example 12,345 ms * 0.001 = 12.345,
                    // cast to 12.
                    callApiForStartRunning("0", (long) (System.currentTimeMillis() * 0.001));
                    startRecording();
                }
            }
        });
    }

    /**
     * Parses the fixed text "3", so every countdown starts from 3.
     */
    private int getStartCount() {
        String s = "3";
        return Integer.parseInt(s);
    }

    private void startCountDownAnimation() {
        // Each count shrinks from full size to nothing around its own centre while fading from
        // opaque to transparent.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);

        // false keeps each child animation's own interpolator instead of one shared interpolator.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnim);
        set.addAnimation(alphaAnim);
        countDownAnimation.setAnimation(set);
        countDownAnimation.setStartCount(getStartCount());
        countDownAnimation.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and window flags are set before setContentView, since Android
        // rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_walker);
        ButterKnife.bind(this);
        // Resets the stored pet choice to "-1" each time the screen opens, so a pet from an
        // earlier walk is not reused until onPetSelected stores a new one.
        PreferencesUtils.setString(this, R.string.selected_pet_id, "-1");
        viewHelper = new ViewHelpers();
        presenter = new SocialPresenter(this);
        // The result arrives in onUserPetFetched, which shows the pet picker.
        presenter.getUserPets();
        mapOverlay = new com.calravia.mobile.mytracks.MapOverlay(this);
        txtStartWalk.setTypeface(TypeFaceUtils.getFontCircularStdBook(this));

        mapFragment = (MapFragment) getBaseFragmentManager().findFragmentById(R.id.map_walker);
        // onMapReady stores the map; until then googleMap is null and every map method here
        // returns early.
        mapFragment.getMapAsync(this);

        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        myTracksLocationManager = MyTracksLocationManager.getInstance();
        // trackDataHub is still null at this point, so isSelectedTrackRecording returns false and
        // the end marker is shown.
        mapOverlay.setShowEndMarker(!isSelectedTrackRecording());
        PreferencesUtils.setString(this, R.string.stats_units_key, "METRIC");
        PreferencesUtils.setString(this, R.string.stats_rate_key, this.getString(R.string.stats_rate_pace));
        activity = this;
        metricUnits = PreferencesUtils.isMetricUnits(this);
        trackDataHub = TrackDataHub.newInstance(this);
        myTracksProviderUtils = (MyTracksProviderUtils.Factory.get(this));

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        sharedPreferences = getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
        // bindChangedCallback must be built before this line because the connection keeps it and
        // runs it on bind changes.
        trackRecordingServiceConnection = new TrackRecordingServiceConnection(this, bindChangedCallback);
        // The controller starts with currentTrackId of -1; the preference listener passes the real
        // id later through setTrackID.
        trackController = new TrackController(
                this, trackRecordingServiceConnection, recordListener, stopListener, pauseListener, currentTrackId, myTracksProviderUtils);
        initCountDownAnimation();


    }
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel uploadResponseModel) {

    }

    @Override
    public void onFeedPostedFailed(String errorMessage) {

    }

    @Override
    public void onFeedPosted(PostFeedResponseModel feedResponseModel) {

    }

    @Override
    public void onSegmentSplit(Location location) {

    }

    @Override
    public void onFeedNotFound(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onFeedFetched(FeedResponseModel feedResponseModel) {

    }

    @Override
    public void showBottomNav(boolean isShow) {

    }

    @Override
    public void onFeedTagFetched(List<FeedTagDataModel> responseModels) {

    }

    @Override
    public void onCommentsFetched(FeedCommentResponseModel responseModel) {

    }

    @Override
    public void onPostFeedCmnt(SimpleResponseModel responseMessage) {

    }

    @Override
    public void onCmntNotFound(String s) {

    }

    @Override
    public void onPostCmntError(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onErrorFeedTag(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onFeedAction(SimpleResponseModel model) {

    }

    @Override
    public void onFeedDetailFetched(FeedDataModel model) {

    }

    @Override
    public void onUserPetFetched(GetUserPetResponseModel getPetResponseModel) {
        DialogPetPicker alert = new DialogPetPicker();
        alert.setCancelable(false);
        alert.setStyle(DialogPetPicker.STYLE_NORMAL, R.style.CustomDialog);

        // An empty or missing pet list leaves petModels null, so the picker receives null under
        // "dataObj".
        ArrayList<PetModel> petModels = null;
        if (getPetResponseModel != null && getPetResponseModel.getPetData() != null && getPetResponseModel.getPetData().size() > 0) {
            petModels = new ArrayList<>(getPetResponseModel.getPetData().size());
            petModels.addAll(getPetResponseModel.getPetData());
        }

        Bundle bundle1 = new Bundle();
        bundle1.putParcelableArrayList("dataObj", petModels);
        alert.setArguments(bundle1);
        // The picker was made non-cancelable above, so it stays until a choice is made in it.
        alert.show(getFragmentManager(), "");
    }

    /**
     * Stores the chosen pet's id, name and picture in preferences and names the track after it,
     * then shows the pet image and animates the pet message in.
     */
    public void onPetSelected(PetModel selectedPetModel) {
        this.selectedPetModel = selectedPetModel;
        PreferencesUtils.setString(this, R.string.selected_pet_id, selectedPetModel.getId());
        PreferencesUtils.setString(this, R.string.selected_pet_name, selectedPetModel.getPetName());
        PreferencesUtils.setString(this, R.string.selected_pet_img, selectedPetModel.getPetPic());
        // The name is the period text plus the pet name; for example, if getPeriodOfDay returns
        // "Morning" and the pet is Rex, the track is named "Morning walk with Rex".
        PreferencesUtils.setString(this, R.string.track_name_key, TimeUtils.getPeriodOfDay() + " walk with " + selectedPetModel.getPetName());
        Picasso.with(activity).load(selectedPetModel.getPetPic()).error(R.mipmap.ic_launcher).transform(new CircularTransform()).into(imgSelectedPetPic);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_bounce);
        MyBounceInterpolar interpolator = new MyBounceInterpolar(0.2, 20);
        animation.setInterpolator(interpolator);
        llAddPetMsg.setVisibility(View.VISIBLE);
        llAddPetMsg.startAnimation(animation);

    }

    /**
     * Registers the track data hub.
     */
    private synchronized void registerTrackDataHub() {
        trackDataHub.registerTrackDataListener(this, EnumSet.of(TrackDataType.TRACKS_TABLE, TrackDataType.WAYPOINTS_TABLE,
                TrackDataType.SAMPLED_IN_TRACK_POINTS_TABLE, TrackDataType.SAMPLED_OUT_TRACK_POINTS_TABLE,
                TrackDataType.PREFERENCE));
    }

    /**
     * Unregisters the track data hub.
     */
    private synchronized void unRegisterTrackDataHub() {
        if (trackDataHub != null) {
            trackDataHub.unregisterTrackDataListener(this);
        }
    }

    /**
     * Frames the current track once the map and track are both available. With fewer than two
     * points it shows the last valid stored point, or the fixed default coordinates, at the map's
     * minimum zoom.
     */
    private void showTrack() {
        if (googleMap == null || currentTrack == null) {
            return;
        }
        if (currentTrack.getNumberOfPoints() < 2) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getDefaultLatLng(), googleMap.getMinZoomLevel()));
            return;
        }

        if (mapFragment == null) {
            return;
        }

        // A zero-sized map view cannot fit bounds, so the camera move is deferred to the first
        // layout pass.
        if (mapFragment.getView().getWidth() == 0 || mapFragment.getView().getHeight() == 0) {
            // The map is not ready unless it has non-zero width and height.
            if (mapFragment.getView().getViewTreeObserver().isAlive()) {
                mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the deferred camera
                        // move runs once.
                        ApiAdapterFactory.getApiAdapter().removeGlobalLayoutListener(
                                mapFragment.getView().getViewTreeObserver(), this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                moveCameraOverTrack();
                            }
                        });
                    }
                });
            }
            return;
        }
        moveCameraOverTrack();
    }

    /**
     * Repeats the readiness checks because it also runs from the deferred layout listener, when
     * state may have changed.
     */
    private void moveCameraOverTrack() {
        if (googleMap == null || currentTrack == null || currentTrack.getNumberOfPoints() < 2) {
            return;
        }
        if (mapFragment.getView().getWidth() == 0 || mapFragment.getView().getHeight() == 0) {
            // The map is not ready unless it has non-zero width and height.
            return;
        }
        TripStatistics tripStatistics = currentTrack.getTripStatistics();
        // Spans are in millionths of a degree; for example a top of 37,430,000 and a bottom of
        // 37,420,000 give 10,000, which is 0.01 degree.
        int latitudeSpanE6 = tripStatistics.getTop() - tripStatistics.getBottom();
        int longitudeSpanE6 = tripStatistics.getRight() - tripStatistics.getLeft();
        // Only a span that is positive and below a full circle (180 degrees of latitude, 360 of
        // longitude) moves the camera; a single point or bad bounds leave the camera where it is.
        if (latitudeSpanE6 > 0 && latitudeSpanE6 < 180E6 && longitudeSpanE6 > 0 && longitudeSpanE6 < 360E6) {
            LatLng southwest = new LatLng(tripStatistics.getBottomDegrees(), tripStatistics.getLeftDegrees());
            LatLng northeast = new LatLng(tripStatistics.getTopDegrees(), tripStatistics.getRightDegrees());
            LatLngBounds latLngBounds = LatLngBounds.builder().include(southwest).include(northeast).build();
            // Fitting the bounds to the view's measured width and height is why the non-zero size
            // checks above are needed.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    latLngBounds, mapFragment.getView().getWidth(), mapFragment.getView().getHeight(), MAP_VIEW_PADDING);
            googleMap.moveCamera(cameraUpdate);
        }

    }

    /**
     * Returns true whenever the hub exists; it does not look at recordingTrackId.
     */
    private synchronized boolean isSelectedTrackRecording() {
        return trackDataHub != null ;
    }


    /**
     * The track controller is locked exactly when no fragment is on the back stack.
     */
    @Override
    protected void backStackChangeListner(int backStackItemsCount) {
        trackController.setLockState(backStackItemsCount == 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        // Calling the listener with a null key runs every key branch once, loading units,
        // recording track id and paused state; the final UI refresh branch is skipped because it
        // needs a real key.
        sharedPreferenceChangeListener.onSharedPreferenceChanged(null, null);
        // Connecting here lets bindChangedCallback act on pending start requests once the service
        // binds.
        TrackRecordingServiceConnectionUtils.startConnection(this, trackRecordingServiceConnection);
        trackDataHub.start();

    }

    /**
     * Re-registers and reloads only when a track is recording; otherwise the preference listener
     * registers the hub once a recording id appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recordingTrackId != -1L) {
            registerTrackDataHub();
            trackDataHub.loadTrack(recordingTrackId);
            // Inside this branch the id is never -1, so wasRecording is always true.
            boolean wasRecording = recordingTrackId != -1L;
            trackController.onResume(wasRecording, recordingTrackPaused);
        }
        App.activityResumed();
    }

    /**
     * Pairs with onResume: the listener is unregistered so hub callbacks stop while the screen is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        trackController.onPause();
        unRegisterTrackDataHub();
        App.activityPaused();

    }

    /**
     * Undoes onStart in reverse concerns: preference listener, service binding, then the hub.
     */
    @Override
    protected void onStop() {
        super.onStop();

        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        trackRecordingServiceConnection.unbind();
        trackDataHub.stop();
        trackController.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public TrackDataHub getTrackDataHub() {
        return trackDataHub;
    }

    /**
     * Drops the last point and the overlay points, and flags a full path rebuild for the next
     * onNewTrackPointsDone.
     */
    @Override
    public void clearTrackPoints() {
        lastTrackPoint = null ;
        mapOverlay.clearPoints();
        reloadPaths = true ;
    }

    @Override
    public void clearWaypoints() {
        mapOverlay.clearWaypoints();
    }

    @Override
    public void onNewWaypoint(Waypoint waypoint) {
        // Waypoints without a valid location are ignored instead of being drawn.
        if (waypoint == null || !LocationUtils.isValidLocation(waypoint.getLocation())) {
            return;
        }
        mapOverlay.addWaypoint(waypoint);
    }

    /**
     * Hub callbacks may come off the UI thread, so map drawing is posted to it.
     */
    @Override
    public void onNewWaypointsDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleMap != null && currentTrack != null) {
                    mapOverlay.update(googleMap, paths, currentTrack.getTripStatistics(), true);
                }
            }
        });
    }


    @Override
    public boolean onMetricUnitsChanged(final boolean metricUnits) {
        return false;
    }

    @Override
    public boolean onReportSpeedChanged(final boolean reportSpeed) {
        return false;
    }

    @Override
    public boolean onRecordingDistanceIntervalChanged(int recordingDistanceInterval) {
        return false;
    }

    @Override
    public boolean onRecordingGpsAccuracy(int gpsAccuracy) {
        return false;
    }

    @Override
    public void onTrackUpdated(final Track track) {

    }

    Vibrator vibrator;
    private long lastUpdate = 0;

    /**
     * Adds the step count times stepToDistanceRatio to both running distances and records when it
     * did so; for example 20 steps add 15.36 to each.
     */
    private void addPedometerDistance() {
        distanceCovered = distanceCovered + (smallStepCounterByAccelerometer * stepToDistanceRatio);
        pedometerFinalDistance = pedometerFinalDistance + (smallStepCounterByAccelerometer * stepToDistanceRatio);
        lastPedometerAddedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CAMERA == requestCode) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // showTrack runs before clear(), so the camera move it makes is kept while any markers or
        // lines on the map are removed.
        showTrack();

        this.googleMap.clear();

        this.googleMap.setMyLocationEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setIndoorEnabled(true);
        // Returning true consumes every marker tap, so the map's default tap handling does not
        // run.
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        // The map hands over its listener on activate; updateCurrentLocation pushes locations into
        // it while it is set.
        this.googleMap.setLocationSource(new LocationSource() {

            @Override
            public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                WalkerActivity.this.onLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                WalkerActivity.this.onLocationChangedListener = null;
            }
        });

    }

    /**
     * Replaces the current location and always returns true, which callers use as the force-zoom
     * flag.
     */
    private boolean setCurrentLocation(Location location) {
        Location oldLocation = currentLocation;
        currentLocation = location;
        return true;
    }

    /**
     * Posts the camera work to the UI thread. A forced call zooms to DEFAULT_ZOOM_LEVEL on the
     * location; otherwise the camera pans only when keep-visible is on and the location is off
     * screen.
     */
    private void updateCurrentLocation(final boolean forceZoom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null || currentLocation == null) {
                    return;
                }
                // We put the onLocationChangedListener here so that it will be updated even when the
                // map is not shown
                if (onLocationChangedListener != null) {
                    onLocationChangedListener.onLocationChanged(currentLocation);
                }
                // Skips the camera move when not forced and either following is off or the point
                // is already on screen.
                if (!forceZoom && (!keepCurrentLocationVisible || isLocationVisible(currentLocation))) {
                    return;
                }
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // newLatLng keeps the user's zoom level while panning; only a forced update resets
                // the zoom.
                CameraUpdate cameraUpdate = forceZoom
                        ? CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
                        : CameraUpdateFactory.newLatLng(latLng);

                googleMap.animateCamera(cameraUpdate);
            }

        });
    }

    /**
     * Returns false when the map is not ready, which makes updateCurrentLocation treat the point
     * as off screen.
     */
    private boolean isLocationVisible(Location location) {
        if (location == null || googleMap == null) {
            return false;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        return googleMap.getProjection().getVisibleRegion().latLngBounds.contains(latLng);
    }

    /**
     * Prefers the last valid track point stored by the provider and falls back to the fixed
     * default coordinates.
     */
    private LatLng getDefaultLatLng() {
        Location location = MyTracksProviderUtils.Factory.get(this).getLastValidTrackPoint();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
        }
    }

    private void callApiForStartRunning(final String isFinish, final long timeStamp) {
    }

    /******************************************************************************
     * complete code integration of Service
     ******************************************************************************/
    private void startRecording() {
        // Resets the summary flag and step count, requests a new track through startNewRecording,
        // then runs the callback at once in case the service is already bound.
        isShowingMapDialog = false;
        startNewRecording = true;
        trackRecordingServiceConnection.startAndBind();
        smallStepCounterByAccelerometer = 0;
        bindChangedCallback.run();
    }

    /**
     * Reads the track before asking the service to stop, so the summary and upload logic in
     * setTrackUI work on the stored track row.
     */
    public void stopRecording() {

        Track track = null;

        track = myTracksProviderUtils.getTrack(recordingTrackId);

        setTrackUI(track);
        TrackRecordingServiceConnectionUtils.stopRecording(this, trackRecordingServiceConnection, true);
    }

    /**
     * A missing track closes the screen. A track whose total distance reaches
     * UiConstants.MINIMUM_ALLOWED_DIST vibrates for 200 ms, shows the summary and starts the
     * upload service; a shorter one is deleted and the screen closes.
     */
    private void setTrackUI(Track track) {
        if (track != null) {
            callApiForStartRunning("1", (long) (System.currentTimeMillis() * 0.001));
            myTracksProviderUtils.updateTrack(track);
            if (track.getTripStatistics().getTotalDistance() >= UiConstants.MINIMUM_ALLOWED_DIST) {
                vibrator.vibrate(200);
                showMapDialog();
                startServiceForApiCalling();
            } else {
                myTracksProviderUtils.deleteTrack(activity, recordingTrackId);
                finish();
            }


        } else {
            finish();
        }
    }

    /**
     * Builds a WalkResponseDataModel from the stored track's name, statistics and every recorded
     * point, and shows it in a non-cancelable DialogWalkSummary.
     */
    private void showMapDialog() {
        isShowingMapDialog = true;
        Track track = (myTracksProviderUtils.getTrack(recordingTrackId));
        TripStatistics tripStatistics = track.getTripStatistics();
        ArrayList<LatLng> latlngs = (ArrayList) LocationUtils.getListTrackPointLatLng(myTracksProviderUtils.getTrackPointLocationList(recordingTrackId, -1L, false, MyTracksProviderUtils.DEFAULT_LOCATION_FACTORY));
        WalkResponseDataModel responseDataModel = new WalkResponseDataModel();
        responseDataModel.setName(track.getName());
        // Distance, time and start time are passed as text built from the statistics values.
        responseDataModel.setDistance("" + track.getTripStatistics().getTotalDistance());
        responseDataModel.setWalktime("" + track.getTripStatistics().getTotalTime());
        // Without a chosen pet (the pet list failed or was empty) the walk has no pet to show.
        if (selectedPetModel != null) {
            responseDataModel.setPetPic(selectedPetModel.getPetPic());
            responseDataModel.setPetName(selectedPetModel.getPetName());
        }
        responseDataModel.setLatLngPoints(latlngs);
        responseDataModel.setStarttime(""+ track.getTripStatistics().getStartTime());

        try {
            DialogWalkSummary fragment = new DialogWalkSummary();
            fragment.setCancelable(false);
            fragment.setStyle(DialogWalkSummary.STYLE_NORMAL, R.style.CustomDialog);

            Bundle bundle = new Bundle();
            bundle.putParcelable("dataObj", responseDataModel);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "");
        } catch (Exception e) {
            // If the summary cannot be shown, the error is reported to Crashlytics and the screen
            // closes through finishActivity.
            Crashlytics.logException(e);
            e.printStackTrace();
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // An open fragment is popped first. Only with an empty back stack does back ask to end the
        // walk.
        if (getBackStackCount() > 0) {
            removeTopfragment();
        } else if (trackController != null) {
            showAlertDialog();
        }
    }

    public void showAlertDialog() {

        try {
            // Uses UiConstants.ALERT_END_WALK as the request code so onPositiveClicked can tell
            // this dialog apart; "Stop" is the positive button.
            viewHelper.showDialog(this, this, getString(R.string.title_end_walk), getString(R.string.msg_end_walk), "Stop", "Continue", true, UiConstants.ALERT_END_WALK);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Gets the id of the recording track.
     */
    public long getTrackId() {
        return recordingTrackId;
    }

    /**
     * Gets the marker id.
     */
    public long getMarkerId() {
        return markerId;
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        setIntent(newIntent);
    }

    @Override
    public void onSampledInTrackPoint(Location location) {
        lastTrackPoint = location;
        // lastTrackPoint is always updated, but the point is drawn only while App reports the
        // activity as visible.
        if (App.isActivityVisible()) {
            mapOverlay.addLocation(location);
        }
    }

    /**
     * Sampled-out points only move the current position used for the camera; they are not drawn.
     */
    @Override
    public void onSampledOutTrackPoint(Location location) {
        lastTrackPoint = location;
    }

    @Override
    public void onNewTrackPointsDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null || currentTrack == null) {
                    return;
                }
                // A full rebuild requested by clearTrackPoints stays pending until
                // MapOverlay.update returns true.
                if(mapOverlay.update(googleMap, paths, currentTrack.getTripStatistics(), reloadPaths)) {
                    reloadPaths = false ;
                }
                if (lastTrackPoint != null && isSelectedTrackRecording()) {
                    // setCurrentLocation always returns true, so after each batch following is
                    // switched back on and the camera animates to the newest point at zoom 18.
                    boolean forceZoom = setCurrentLocation(lastTrackPoint);
                    if (forceZoom) {
                        keepCurrentLocationVisible = true;
                    }

                    updateCurrentLocation(forceZoom);
                }
            }
        });
    }

    /**
     * Map type changes are applied on the UI thread; returning false is the listener's answer to
     * the hub.
     */
    @Override
    public boolean onMapTypeChanged(final int mapType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleMap != null) {
                    googleMap.setMapType(mapType);
                }
            }
        });
        return false;
    }

    /**
     * Starts UploadTrackService only when online. On Android O and later it starts only while the
     * app is in the foreground, using startForegroundService; on older versions startService is
     * used.
     */
    private void startServiceForApiCalling() {
        if (!AppUtils.isOnline(this)) {
            return;
        }
        Intent apiCallIntent = new Intent(getApplicationContext(), UploadTrackService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!AppUtils.isAppInForeground(getApplicationContext())) {
                return;
            }
            startForegroundService(apiCallIntent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(apiCallIntent);
        }
    }

    /**
     * Clears the shared running flag before closing.
     */
    private void finishActivity() {
        isNormalOutdoorRunning = false;
        finish();
    }
    private long lastPedometerAddedTime = 0;
    private float smallStepCounterByAccelerometer = 0;
    private double pedometerFinalDistance = 0;
    private int up = 0;
    private int down = 0;

    private double distanceToBeSubtracted = 0;
    private boolean isPedometerLapRunning = false;

    private boolean isPaused = false;

    /**
     * Reacts to preference changes, and to a null key from onStart, by reloading units, the
     * recording track and the paused state.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A null key matches every branch, so one call refreshes all three values.
            if (key == null || key.equals(PreferencesUtils.getKey(
                    WalkerActivity.this, R.string.stats_units_key))) {
                metricUnits = PreferencesUtils.isMetricUnits(WalkerActivity.this);
                trackController.setStatsUnit(metricUnits);
            }

            // Check if we need to pick a track:
            if (key == null || key.equals(PreferencesUtils.getKey(
                    WalkerActivity.this, R.string.recording_track_id_key))) {
                // The recording id is read from preferences; a real id becomes the current track,
                // is pushed to the controller and hub, and the controller is resumed as recording.
                recordingTrackId = PreferencesUtils.getLong(
                        WalkerActivity.this, R.string.recording_track_id_key);
                if (recordingTrackId != -1L) {
                    currentTrackId = recordingTrackId;
                    trackController.setTrackID(currentTrackId);
                    Track track = myTracksProviderUtils.getTrack(recordingTrackId);
                    if (track != null) {
                        currentTrack = track;
                        myTracksProviderUtils.updateTrack(track);
                    }

                    trackDataHub.loadTrack(recordingTrackId);

                    registerTrackDataHub();

                    trackController.onResume(true, recordingTrackPaused);
                } else if (currentTrackId != -1L && !isShowingMapDialog) {
                    myTracksProviderUtils.getLastTrack();
                }
            }

            // Check if we need to modify the UI because recording state changed:
            if (key == null || key.equals(PreferencesUtils.getKey(
                    WalkerActivity.this, R.string.recording_track_paused_key))) {
                // Missing preference defaults to paused.
                recordingTrackPaused = PreferencesUtils.getBoolean(
                        WalkerActivity.this, R.string.recording_track_paused_key, true);

            }

            // UI refresh runs only for real changes, not for the null-key load from onStart.
            if (key != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApiAdapterFactory.getApiAdapter().invalidMenu(WalkerActivity.this);
                        boolean isRecording = recordingTrackId != -1L;
                        trackController.update(isRecording, recordingTrackPaused);

                    }
                });
            }
        }
    };

    /**
     * Hides the start layout and shows the countdown; recording itself starts in onCountDownEnd.
     */
    private final View.OnClickListener recordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isPaused = false;
            startCountDownAnimation();
            txtCountDown.setVisibility(View.VISIBLE);
            llStartWalk.setVisibility(View.GONE);
        }
    };

    private final View.OnClickListener pauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackController.toggleViews(true);
            // The decision uses recordingTrackPaused, which changes only when the paused
            // preference changes, so the controller is updated here at once instead of waiting for
            // the listener.
            if (!recordingTrackPaused) {
                imgPauseStartWalk.setImageResource(R.drawable.ic_start_walk);
                isPaused = true;
                TrackRecordingServiceConnectionUtils.pauseTrack(trackRecordingServiceConnection);
                trackController.update(true, true);
            } else {
                imgPauseStartWalk.setImageResource(R.drawable.ic_pause_walk);
                // Resuming also restores the in-walk views that the toggle at the top of this
                // method switched.
                TrackRecordingServiceConnectionUtils.resumeTrack(trackRecordingServiceConnection);
                trackController.update(true, false);
                trackController.toggleViews(false);

            }
        }
    };

    @Override
    public void onNegativeClicked(int requestCode) {

    }

    @Override
    public void onPositiveClicked(int requestCode) {
        // Confirming the end-walk dialog of showAlertDialog() stops the recording.
        if (requestCode == UiConstants.ALERT_END_WALK) {
            stopListener.onClick(null);
        }
    }

    @Override
    public void onPositiveClicked(int requestCode, Object data) {

    }

    @Override
    public void onNegativeClicked(int requestCode, Object data) {

    }

}
