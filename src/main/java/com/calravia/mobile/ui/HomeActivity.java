/*
 * Main screen that hosts the app's fragments above a custom bottom navigation bar. onCreate styles
 * the bar's menu, handles a notification intent on a fresh start, and shows a top banner chosen by
 * the pet-parent preference. It also reports the device location once, registers the FCM token
 * when it has changed, opens the deep-link activity on the first launch, and finally registers the
 * bar items and adds the home feed. While resumed, a local "new_ping" receiver refreshes the chat
 * or feed fragment. Back presses pop fragments until one is left, then need a second press to
 * exit. Results from UserPresenter come back through the UserView callbacks.
 */
package com.calravia.mobile.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import carbon.beta.AppBarLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravia.mobile.App;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.common.DeeplinkHandlerActivity;
import com.calravia.mobile.db.DbHandler;
import com.calravia.mobile.fcm.PingNotifier;
import com.calravia.mobile.models.GetUserResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetParentResponseModel;
import com.calravia.mobile.models.SignInResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.models.UserModel;
import com.calravia.mobile.models.UserNotifsResponseModel;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.mytracks.utils.PreferencesUtils;
import com.calravia.mobile.presenter.UserPresenter;
import com.calravia.mobile.services.LocationClient;
import com.calravia.mobile.services.LocationService;
import com.calravia.mobile.ui.Social.SocialHomeFragment;
import com.calravia.mobile.ui.adoption.PetForAdoptionFragment;
import com.calravia.mobile.ui.chat.ChatFragment;
import com.calravia.mobile.ui.login.LoginActivity;
import com.calravia.mobile.ui.profile.AddPetFragment;
import com.calravia.mobile.ui.vet.NearMePageHostFragment;
import com.calravia.mobile.ui.walker.WalkerHistoryFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.NotifConstants;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.ViewUtils;
import com.calravia.mobile.views.UserView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements UserView {

    private static String TAG = "HomeActivity";

    CustomBottomNavigationView bottomNavigationView;

    LinearLayout llTopMsgContainer;

    AppBarLayout appBarLayout;

    int mSelectedItem;
    LocationClient locationClient;

    /**
     * Stay 0 until the location client's first fix. After that they hold the last coordinates sent
     * to the server.
     */
    double currentLatitude = 0;
    double currentLongitude = 0;
    /**
     * Set by the first back press at the root fragment, so the second one finishes the activity.
     * onResume and any back press that pops a fragment clear it, so a later exit again needs two
     * presses.
     */
    private Boolean ACTIVITY_BACKPRESSED_EXIT = false;
    UserPresenter presenter;

    public DbHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        db = new DbHandler(App.getInstance());
        ButterKnife.bind(this);
        MobileAds.initialize(this, getString(R.string.id_admob));
        Crashlytics.setUserIdentifier(AppPreferences.getInstance().getUserId());
        presenter = new UserPresenter(this);
        bottomNavigationView = (CustomBottomNavigationView) findViewById(R.id.bnv_navigation);
        CustomBottomNavigationView.disableShiftMode(bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        // Applies the custom font to each top-level bar item and to every item of its submenu, if
        // it has one.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            // apply the custom font to sub menu items as well
            SubMenu subMenu = mi.getSubMenu();
            if (null != subMenu && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    TypeFaceUtils.applyFontToBottomMenuItem(this, subMenuItem);
                }
            }
            TypeFaceUtils.applyFontToBottomMenuItem(this, mi);
        }
        // Runs before configureActivity. A notification fragment is posted with a delay, so it
        // still lands above the home fragment added afterwards. A recreated activity has handled
        // its intent already and gets its fragments back from the saved state.
        if (savedInstanceState == null)
            handleIntent();
        llTopMsgContainer = (LinearLayout) findViewById(R.id.ll_topmsg_container);
        // -1 shows the "are you a pet parent" question, 1 shows the add-pet offer, and any other
        // value hides the banner. hideTopMsgContainer stores "0", so a dismissed banner takes the
        // last branch on later starts.
        if (AppPreferences.getInstance().getIsPetParent() == -1) {
            inflateSetPetParent();
        } else if (AppPreferences.getInstance().getIsPetParent() == 1) {
            inflateAddPet();
        } else {
            hideTopMsgContainer();
        }

        locationClient = new LocationClient(this);
        // The first detected location is sent with the app version, and then the client
        // disconnects, so each start reports at most one fix. The other callbacks do nothing.
        locationClient.setDetectLocationListner(new LocationClient.DetectLocationListner() {
            @Override
            public void onLocationDetected(Location location) {
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                presenter.putUserLatLng(currentLatitude, currentLongitude, ViewUtils.getAppVersion(HomeActivity.this));
                locationClient.disconnectClient();
            }

            @Override
            public void onAddressFetched(String city) {

            }

            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onLocationDetectionFailed() {
            }
        });
        // onUserLocationUpdated sets this flag once the server accepts the location, so later
        // starts skip the location client. A failed report leaves it unset and is tried again next
        // time.
        if (!AppPreferences.getInstance().isUserLocationUpdated())
            connectLocationClient();

        // Registers the token only when it differs from the last saved one. It is saved once the
        // server confirms registration, so a failed registration is tried again on a later start.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e(TAG, "newToken " + newToken);

                        String token = PreferencesUtils.getString(HomeActivity.this, R.string.fcm_token, "");
                        // The saved default is "", so the first run registers any non-empty token.
                        // The match ignores case.
                        if (!token.equalsIgnoreCase(newToken)) {
                            presenter.registerFcmToken(newToken);
                        }
                    }
                });
        // The first-launch check runs before the fragments are configured. The deep-link activity
        // is started over this one, which still sets up its bar and home feed.
        onFirstLaunch();
        configureActivity();
    }

    private void onFirstLaunch() {
        // The flag is stored before the activity starts, so even if that activity fails, the
        // deep-link screen opens only on the very first launch.
        if (!PreferencesUtils.getBoolean(this, R.string.first_launch, false)) {
            PreferencesUtils.setBoolean(this, R.string.first_launch, true);
            startActivity(new Intent(this, DeeplinkHandlerActivity.class));
        }
    }

    protected void configureActivity() {
        configureMenuNavigation();
        configureMainFragment();
    }

    private void configureMenuNavigation() {
        // Pairs each bar item id with a fragment class and a lambda that adds a new instance of
        // that class through addFragment. The walker history is always built with the argument 1.
        bottomNavigationView.registerFragmentToBarItem(R.id.navigation_home, SocialHomeFragment.class, () -> addFragment(SocialHomeFragment.newInstance()));
        bottomNavigationView.registerFragmentToBarItem(R.id.navigation_help_animal, PostResqueAlertFragment.class, () -> addFragment(PostResqueAlertFragment.getInstance()));
        bottomNavigationView.registerFragmentToBarItem(R.id.navigation_walker, WalkerHistoryFragment.class, () -> addFragment(WalkerHistoryFragment.newInstance(1)));
        bottomNavigationView.registerFragmentToBarItem(R.id.navigation_adoption, PetForAdoptionFragment.class, () -> addFragment(PetForAdoptionFragment.newInstance()));
        bottomNavigationView.registerFragmentToBarItem(R.id.navigation_near_me, NearMePageHostFragment.class, () -> addFragment(NearMePageHostFragment.newInstance()));
    }

    private void configureMainFragment() {
        // A recreated activity gets its fragments, the home feed among them, back from the saved
        // state.
        if (getBackStackCount() == 0)
            addFragment(SocialHomeFragment.newInstance());
    }

    /**
     * Connects only when fine location is already granted; no permission is requested here.
     * Without it, no location is reported and the stored flag stays unset.
     */
    private void connectLocationClient() {
        if (checkFineLocationPermission()) {
            locationClient.connectClient();
        }
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted. Storage permission plays no part here.
     */
    private boolean checkFineLocationPermission() {
        int accessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITY_BACKPRESSED_EXIT = false;
        // Sends the last-seen update with the app version on every resume, including returns from
        // other apps.
        presenter.setLastSeen(ViewUtils.getAppVersion(this));
        // Registered here and unregistered in onPause, so pings are handled only while this screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageBroadcastReciever, new IntentFilter("new_ping"));
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // An installed version code below 3 logs the user out, opens the login screen and
            // finishes this activity.
            if (versionCode < 3) {
                AppPreferences.getInstance().appLogout(this);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageBroadcastReciever);
    }

    private BroadcastReceiver newMessageBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "pingType" extra must be a numeric string, because Integer.parseInt throws on
            // null or non-numeric text.
            int pingType = Integer.parseInt(intent.getStringExtra("pingType"));
            // Type 2 refreshes the chat list and type 1 tells the feed about a new post, but only
            // if that fragment is found by its simple class name. Other types are ignored.
            if (pingType == 2) {
                ChatFragment chatFragment = (ChatFragment) getFragmentByTag(ChatFragment.class.getSimpleName());
                if (chatFragment != null)
                    chatFragment.refreshChats();

            } else if (pingType == 1) {
                PingNotifier socialHomeFragment = (PingNotifier) getFragmentByTag(SocialHomeFragment.class.getSimpleName());
                if (socialHomeFragment != null)
                    socialHomeFragment.onNewFeedRecieved();
            }
        }
    };

    @Override
    public void showBottomNav(boolean show) {
        if (show)
            bottomNavigationView.setVisibility(View.VISIBLE);
        else
            bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    protected void backStackChangeListner(int backStackCount) {

    }

    public void setUpActionBarTitle(int res) {
    }

    public void setUpActionBarTitle(String title, int res) {
        getSupportActionBar().setTitle(title);

    }

    public void setUpActionBarTitle(String title, String subTitle, int iconPath, int color) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subTitle);
        setToolBarColor(color);
    }

    /**
     * Colours the status bar only on API 21 and up. On older devices the call does nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setToolBarColor(int color) {
        // Status-bar colouring requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and no
        // FLAG_TRANSLUCENT_STATUS, so the flags are changed before the colour is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(color);
        }
    }

    /**
     * Set by getCurrentLatLng to the name the caller passes in. Starts as "".
     */
    String callingFrgName = "";

    /**
     * When either permission is missing, this call only raises the permission dialog and starts no
     * location fetch.
     */
    public void getCurrentLatLng(String callingFrgName) {
        this.callingFrgName = callingFrgName;
        if (checkAndRequestPermissions()) {
            getDeviceLocation();
        }
    }

    private void getDeviceLocation() {
        Log.i(TAG, " getDeviceLocation called");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // SERVICE_TYPE 2 is the value used for this one-off location request.
            // startSyncLocationService starts the same service with 1.
            Intent i = new Intent(this, LocationService.class);
            i.putExtra("SERVICE_TYPE", 2);
            startService(i);
        } else {
            Toast.makeText(this, "For better experience, please provide location permisssion. ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when fine location and external-storage write are both granted. Otherwise
     * it requests the missing ones in one dialog and returns false.
     */
    private boolean checkAndRequestPermissions() {
        // Despite its name, gpsPermission holds the external-storage write check.
        int gpsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int accessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (gpsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // All missing permissions go in one request under Constants.REQUEST_ID_LOCATION. If
            // both are missing, the array holds location first, then storage.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), Constants.REQUEST_ID_LOCATION);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent has to be stored first. Otherwise the
        // intent that first started the activity would be handled again.
        setIntent(intent);
        handleIntent();
    }

    protected void handleIntent() {

        Intent intent = getIntent();

        String action = intent.getAction();
        // Only intents with the notification action carry a payload. Its "payload" extra goes to
        // processPayload, and "case_id" is only logged.
        if (NotifConstants.NOTIFICATION_ACTION.equals(action)) {

            String caseId = intent.getStringExtra("case_id");
            Log.i(TAG, " onNewIntent called " + caseId);
            String payload = intent.getStringExtra("payload");
            processPayload(payload);

        } else if (Intent.ACTION_VIEW.equals(action)) {
        }
    }

    /**
     * The payload is a JSON object of strings. "uri" names the screen class, and every other pair
     * becomes a string argument. For example, {"uri":"<class>","id":"7"} opens that class with
     * arguments {id="7"}. Empty or null payloads are ignored.
     */
    private void processPayload(String payloadJson) {
        if (TextUtils.isEmpty(payloadJson)) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(payloadJson)) {
                Gson gson = new Gson();
                Type param = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> spot = gson.fromJson(payloadJson.toString(), param);
                String caseDetailsFragName = spot.get("uri");
                // "uri" is removed first so the class name is not passed on as an argument.
                spot.remove("uri");
                final Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : spot.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }

                // The class is loaded without running its static initialisers, and newInstance
                // needs a public no-argument constructor. Bad JSON, a missing "uri", an unknown
                // class or a failed construction all reach the catch below, and the notification
                // then opens nothing.
                Class<?> frgClass = Class.forName(caseDetailsFragName, false, getClassLoader());
                // BaseFragment subclasses are pushed as screens and BaseDialogFragment subclasses
                // are shown as dialogs. Any other class is loaded but not used.
                if (BaseFragment.class.isAssignableFrom(frgClass)) {
                    final Fragment frg = (Fragment) frgClass.newInstance();
                    frg.setArguments(bundle);

                    // A feed target adds no second feed. It shows the home fragment and asks the
                    // existing feed fragment to run getFeedOnTop, and the new instance is dropped.
                    if (frg instanceof SocialHomeFragment) {
                        showHomeFragment();
                        SocialHomeFragment socialHomeFragment = (SocialHomeFragment) getFragmentByTag(SocialHomeFragment.class.getSimpleName());
                        if (socialHomeFragment != null)
                            socialHomeFragment.getFeedOnTop();
                        return;
                    }

                    // The Handler is created on the main thread, so the runnable runs there 100 ms
                    // later, once the fragments that onCreate adds are in place.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen of this class already open shows another item: it goes,
                            // so that this one shows.
                            getFragmentManager().popBackStackImmediate(frg.getClass().getSimpleName(),
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            addFragment(frg);
                            Log.i(TAG, " CaseDetailsFragment called");
                        }
                    }, 100);

                } else if (BaseDialogFragment.class.isAssignableFrom(frgClass)) {
                    DialogFragment frg = (DialogFragment) frgClass.newInstance();
                    frg.setArguments(bundle);
                    showDialogFragment(frg);

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With more than one fragment, the top one is removed, and if that worked the bar is
        // re-synced to the fragment now showing. Either way the pending exit is cancelled.
        if (getBackStackCount() > 1) {
            if (removeTopfragment()) {
                bottomNavigationView.setSelectedByFragmentManager(getBaseFragmentManager());
            }
            ACTIVITY_BACKPRESSED_EXIT = false;
        } else {
            if (!ACTIVITY_BACKPRESSED_EXIT) {
                Toast.makeText(this, "Click back again to exit.", Toast.LENGTH_LONG).show();
                // At the root, the first press only shows the hint and arms the flag. A second
                // press before anything clears the flag finishes the activity.
                ACTIVITY_BACKPRESSED_EXIT = true;
            } else finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onUserFetch(UserModel userModel) {
    }

    @Override
    public void onUserFetchFailed(GetUserResponseModel getUserResponseModel) {

    }

    @Override
    public void onUserNotifsFetched(UserNotifsResponseModel userModel) {

    }

    @Override
    public void onLocationUpdated(String msg) {
    }

    @Override
    public void registeredMobileNo(SignInResponseModel signInResponseModel) {

        // Saves the id and user role from the server's response into the app preferences.
        AppPreferences.getInstance().setId(signInResponseModel.getResponse().getId());
        AppPreferences.getInstance().setUserrole(signInResponseModel.getResponse().getUserRole());

    }

    @Override
    public void register() {

    }

    @Override
    public void onUserSettingChanged(SimpleResponseModel simpleResponseModel) {

    }

    @Override
    public void onUserSettingFetched(List<UserSettingDataModel> userSettingList) {

    }

    @Override
    public void onFailure(String message) {

    }

    void startSyncLocationService() {
        Intent i = new Intent(this, LocationService.class);
        // SERVICE_TYPE 1 distinguishes this start from the one-off request in getDeviceLocation.
        i.putExtra("SERVICE_TYPE", 1);
        startService(i);
    }


    /**
     * "Yes" sends "1" and leaves the question up until setPetParentSuccess swaps in the add-pet
     * banner. "No" sends "0" and hides the banner straight away.
     */
    void inflateSetPetParent() {
        showAndResetTopMsgContainer();
        View view = LayoutInflater.from(this).inflate(R.layout.include_is_pet_parent, null, false);
        Button btnY = (Button) view.findViewById(R.id.btn_pet_parent_y);
        btnY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setPetParent("1");

            }
        });
        Button btnN = (Button) view.findViewById(R.id.btn_pet_parent_n);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setPetParent("0");
                hideTopMsgContainer();

            }
        });
        llTopMsgContainer.addView(view);
    }

    /**
     * Either answer hides the banner. "Yes" also opens AddPetFragment with two empty arguments.
     */
    void inflateAddPet() {
        showAndResetTopMsgContainer();
        View view = LayoutInflater.from(this).inflate(R.layout.include_add_pet, null, false);
        Button btnY = (Button) view.findViewById(R.id.btn_add_pet_y);
        btnY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFragment(AddPetFragment.newInstance("", ""));
                hideTopMsgContainer();

            }
        });
        Button btnN = (Button) view.findViewById(R.id.btn_add_pet_n);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTopMsgContainer();

            }
        });
        llTopMsgContainer.addView(view);
    }

    void showAndResetTopMsgContainer() {
        llTopMsgContainer.setVisibility(View.VISIBLE);
        // Clearing the container first keeps at most one banner in it, because the question banner
        // is replaced by the add-pet one in the same container.
        llTopMsgContainer.removeAllViews();
    }

    void hideTopMsgContainer() {
        // The child views go at once, and the container is set to GONE only when the animation
        // ends.
        llTopMsgContainer.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llTopMsgContainer.setVisibility(View.GONE);
            }
        }).start();
        // Storing "0" makes later starts take the hide branch in onCreate. This runs for every
        // dismissal, including opening AddPetFragment.
        AppPreferences.getInstance().setIsPetParent("0");
        llTopMsgContainer.removeAllViews();
    }

    @Override
    public void setPetParentSuccess(PetParentResponseModel petParentResponse) {
        // On success, the question banner is replaced by the add-pet offer and the server's
        // message is shown. On failure, only the message is shown and the question stays.
        inflateAddPet();
        Toast.makeText(this, petParentResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPetParentFailure(PetParentResponseModel petParentResponse) {
        Toast.makeText(this, petParentResponse.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserLocationUpdated() {
        // Records that the server holds the location, so onCreate stops connecting the location
        // client.
        AppPreferences.getInstance().setUserLocationUpdated();

    }

    public void selectBottomMenu(int position) {
        // "position" must be the view id of a bar item. findViewById returns null for any other
        // id, and performClick would then throw. The click runs the bar's own selection handling,
        // just as a tap would.
        View view = bottomNavigationView.findViewById(position);
        view.performClick();
    }
}
