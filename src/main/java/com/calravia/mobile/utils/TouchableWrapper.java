/*
 * Records in a static flag whether a finger is down on the wrapped content; the flag is shared by
 * all instances.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a map screen and tells, through mMapIsTouched, whether a finger is on it.
 */
public class TouchableWrapper extends FrameLayout {

    public static boolean mMapIsTouched = false;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // dispatchTouchEvent runs before the children get the event, so the flag is set even when
        // the map consumes the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMapIsTouched = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMapIsTouched = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
