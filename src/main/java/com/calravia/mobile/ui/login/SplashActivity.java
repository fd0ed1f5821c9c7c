package com.calravia.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calravia.mobile.ui.onboarding.OnboardingActivity;
import com.calravia.mobile.utils.AppPreferences;

/**
 * Launcher: the onboarding pages until they are done, then LoginActivity, which routes on to
 * login, mobile verification or home.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreferences.getInstance().getOnBoardingDone()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, OnboardingActivity.class));
        }
        finish();
    }
}
