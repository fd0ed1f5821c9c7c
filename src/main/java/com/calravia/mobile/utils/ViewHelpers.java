/*
 * Shared UI helpers for Android screens. A lazily created single instance offers snackbars, alert
 * dialogs and a recursive hook that hides the soft keyboard when a non-text view is touched.
 * Static methods hide the keyboard, load two slide animations and read the system navigation bar
 * height. Dialog button presses go back through an AlertDialogClickListner, tagged with the
 * caller's request code so one listener can serve several dialogs. The only state kept between
 * dialog calls is the most recent dialog builder.
 */
package com.calravia.mobile.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calravia.mobile.R;
import com.calravia.mobile.interfaces.AlertDialogClickListner;

public class ViewHelpers {
    private ProgressDialog progress;
    /**
     * Each showDialog call replaces this, so it only ever holds the builder of the latest dialog.
     */
    AlertDialog.Builder alertDialog;
    static ViewHelpers instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ViewHelpers getInstance(){
        if(instance==null){
            instance=new ViewHelpers();
        }
        return instance;
    }

    public void showSnackBar(View parentLayout, String msg){
        // Snackbar walks up from parentLayout to find a container to show in, so the view must
        // already be in a laid-out hierarchy.
        Snackbar snackbar= Snackbar.make(parentLayout,msg,Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Walks the view tree depth-first. Every view except an EditText gets a touch listener that
     * hides the keyboard, so tapping anywhere but a text field dismisses it. Any touch listener
     * already set on those views is replaced.
     */
    public void enableHideKeyboardCLickOutside(final Context context, View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyBoard(context);
                    // Returning false leaves the touch unconsumed, so the view's own clicks and
                    // scrolling still work.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Only containers recurse, so leaves such as an EditText end the walk on their branch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);
                enableHideKeyboardCLickOutside(context, innerView);
            }
        }
    }

    public Typeface getFontAwesome(Context context){
        // Builds a new Typeface from the asset file on each call; callers wanting to reuse it must
        // keep the result.
        return Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public static void hideKeyBoard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        Activity activity = (Activity) context;
        // Hiding needs the focused view's window token; with nothing focused there is no token and
        // nothing to hide.
        View v = activity.getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static Animation getSlideInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_reveal);
    }

    public static Animation getSlideOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_hide);
    }

    /**
     * Looks up the platform's own dimension by name. Portrait uses "navigation_bar_height", and
     * any other orientation uses the landscape name.
     */
    private static int getNavigationBarHeight(Context context, int orientation) {
        Resources resources = context.getResources();

        int id = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        // getIdentifier returns 0 when the name is not found, and in that case the method reports
        // a height of 0.
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * The dialog is not cancelable, so back or outside taps cannot close it; the user must press a
     * button, and each button reports reqCode to the listener. When isNegativeButtonShown is
     * false, negativeButtonText is ignored and only the positive button appears.
     */
    public void showDialog(Context ctx, final AlertDialogClickListner alertDialogClickListner, String title, String message, String positiveButtonText, String negativeButtonText, boolean isNegativeButtonShown, final int reqCode){
        alertDialog=new AlertDialog.Builder(ctx);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                alertDialogClickListner.onPositiveClicked(reqCode);
            }
        });
        if(isNegativeButtonShown){
            alertDialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    alertDialogClickListner.onNegativeClicked(reqCode);
                }
            });
        }

        alertDialog.show();
    }

    /**
     * Works like the first overload but also hands data back with reqCode. The buttons read "Ok"
     * and "Cancel". The dialog keeps the default cancelable setting, so closing it by back or
     * outside touch calls neither listener method.
     */
    public void showDialog(Context ctx, final AlertDialogClickListner alertDialogClickListner, String title, String message, String positiveButtonText, String negativeButtonText, boolean isNegativeButtonShown, final int reqCode, final Object data){
        alertDialog=new AlertDialog.Builder(ctx);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                alertDialogClickListner.onPositiveClicked(reqCode,data);
            }
        });
        if(isNegativeButtonShown){
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                    alertDialogClickListner.onNegativeClicked(reqCode,data);
                }
            });
        }

        alertDialog.show();
    }
}
