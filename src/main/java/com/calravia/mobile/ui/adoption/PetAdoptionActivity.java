/*
 * Hosts adoption screens and opens the fragment or dialog named in its launching intent.
 * handleIntent runs on first creation and on each new intent: it adds the fragment named under
 * "add_frg_name" and, for notification actions, parses a JSON payload whose "uri" entry names the
 * class and whose other entries become its arguments. newFragmentInstance loads a class by name
 * and instantiates it only if it extends BaseFragment or BaseDialogFragment.
 */
package com.calravia.mobile.ui.adoption;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseActivity;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.utils.NotifConstants;

import java.lang.reflect.Type;
import java.util.Map;

public class PetAdoptionActivity extends BaseActivity {

    final String TAG = PetAdoptionActivity.class.getSimpleName();
    @Override
    protected void backStackChangeListner(int backstackCount) {

    }

    @Override
    public void showBottomNav(boolean show) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_adoption);
        // A recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null)
            handleIntent();
    }
    /**
     * With one entry or fewer, the activity finishes instead of popping the last screen.
     */
    @Override
    public void onBackPressed() {
        if (getBackStackCount() > 1)
            super.onBackPressed();
        else
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must replace the stored one first.
        setIntent(intent);
        handleIntent();
    }
    protected void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Only BaseFragment types are added here; a dialog class or a failed load (unknown class,
        // no usable no-arg constructor) adds nothing and the exception is only printed.
        if(bundle != null && bundle.containsKey("add_frg_name")){
            Object frg = null;
            try {
                frg = newFragmentInstance(bundle.getString("add_frg_name"));
                if (frg instanceof BaseFragment) {
                    addFragment((Fragment) frg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Constant-first equals also handles an intent with no action.
        if(NotifConstants.NOTIFICATION_ACTION.equals(action)) {
            String caseId = intent.getStringExtra("case_id");
            Log.i(TAG," onNewIntent called "+caseId);
            String payload = intent.getStringExtra("payload");
            processPayload(payload);
        }

    }

    private void processPayload(String payload) {
        if(!TextUtils.isEmpty(payload)){
            try{
                if(!TextUtils.isEmpty(payload)){

                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>(){}.getType();
                    // E.g. {"uri":"a.b.C","id":"7"} loads class a.b.C and gives it the argument
                    // id="7"; a payload without "uri" makes Class.forName fail, and the catch
                    // below swallows it.
                    Map<String, String> map = gson.fromJson(payload.toString(), type);
                    String classname = map.get("uri");
                    map.remove("uri");

                    Bundle args = new Bundle();
                    for(Map.Entry<String , String> entry: map.entrySet()){
                        args.putString(entry.getKey(), entry.getValue());
                    }

                    Object frg = newFragmentInstance(classname);

                    if(frg instanceof BaseFragment) {
                        // frg only serves the type check; a second instance is created to receive
                        // the arguments and be added.
                        final Fragment fragmentToAdd = (Fragment) newFragmentInstance(classname);
                        fragmentToAdd.setArguments(args);


                        // The add is posted 100 ms later on the queue of the thread that created
                        // the Handler rather than done immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addFragment(fragmentToAdd);
                                Log.i(TAG," CaseDetailsFragment called");
                            }
                        },100L);

                    }else if(frg instanceof BaseDialogFragment) {
                        DialogFragment dialogFragment = (DialogFragment) frg;
                        dialogFragment.setArguments(args);
                        showDialogFragment(dialogFragment);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing false for initialize defers static initialisers until an instance is created; other
     * types return null, which both callers' instanceof checks reject, and newInstance needs an
     * accessible no-arg constructor.
     */
    private Object newFragmentInstance(String className) throws Exception {
        Class<?> cls = Class.forName(className, false, getClassLoader());
        if (!BaseFragment.class.isAssignableFrom(cls)
                && !BaseDialogFragment.class.isAssignableFrom(cls)) {
            return null;
        }
        return cls.newInstance();
    }
}
