/*
 * Keeps one shared loading dialog for the app. getInstance stores the given Activity in a static
 * field and returns a single lazily created Loading; show then builds a new untitled, transparent,
 * non-dismissable dialog for that Activity with an animated indicator. getInstance must be called
 * before show, and the latest Activity passed is used by every later show.
 */
package com.calravia.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calravia.mobile.R;
import com.wang.avi.AVLoadingIndicatorView;

public class Loading {

    /**
     * Null until the first show; each show replaces it with a new dialog.
     */
    private Dialog dialog = null;
    private static Activity iActivity;
    private static Loading loadDialog;
    private AVLoadingIndicatorView loadingIndicatorView;

    public void show() {
        // A dialog still showing goes first, so that the one kept here is the only one open.
        hide();
        dialog = new Dialog(iActivity);

        LayoutInflater inflater = iActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.loader_layout, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        loadingIndicatorView = (AVLoadingIndicatorView) layout.findViewById(R.id.avi);
        loadingIndicatorView.show();

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already closed; the indicator is cleared only
     * when an open dialog is dismissed.
     */
    public void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.hide();
                }
                loadingIndicatorView = null;
            }
        }
    }

    /**
     * Returns false before the first show.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }


    public static Loading getInstance(Activity activity) {
        // Replaced on every call, even when the instance already exists.
        iActivity = activity;
        if (loadDialog == null) {
            loadDialog = new Loading();
        }
        return loadDialog;
    }
}
