package com.calravia.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * Small view helpers: sizes, keyboard, password toggle, app version and a walk's path on a map.
 */
public class ViewUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        ViewHelpers.hideKeyBoard(activity);
    }

    /**
     * Focuses the first EditText inside the container and shows the keyboard for it.
     */
    public static void findAndFocusEditText(ViewGroup container) {
        focusEditText(container);
    }

    private static boolean focusEditText(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                child.requestFocus();
                InputMethodManager imm = (InputMethodManager) child.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(child, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
            if (child instanceof ViewGroup && focusEditText((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The eye button of a TextInputLayout whose password toggle is enabled.
     */
    public static View findTogglePasswordButton(TextInputLayout textInputLayout) {
        return textInputLayout.findViewById(android.support.design.R.id.text_input_password_toggle);
    }

    /**
     * Draws the path as a line with markers at its start and end, and fits the camera to it.
     */
    public static void drawMap(Context context, GoogleMap map, List<LatLng> points, float width, int color) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        map.addPolyline(new PolylineOptions().addAll(points).width(width).color(color));
        map.addMarker(new MarkerOptions().position(points.get(0)));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), dpToPx(24)));
    }
}
