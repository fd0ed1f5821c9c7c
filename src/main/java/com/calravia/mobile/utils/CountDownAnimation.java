/*
 * Counts down in a TextView on a Handler. Each tick shows the number, plays the optional animation
 * and posts the next tick one second later. At zero it hides the view and calls the listener.
 * start() may be called again to restart from startCount.
 */
package com.calravia.mobile.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView, one number a second with the animation on each, then hides it and
 * tells the listener.
 */
public class CountDownAnimation {

    /**
     * One second in milliseconds; both the tick interval and the animation length use it.
     */
    private static final long TICK = 1000;

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private final TextView textView;
    private final Handler handler = new Handler();
    private Animation animation;
    private int startCount;
    private int count;
    private CountDownListener listener;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Example: startCount 3 shows 3, 2 and 1 at 0, 1 and 2 seconds, then hides the view
            // and ends at 3 seconds.
            if (count > 0) {
                textView.setText(String.valueOf(count));
                if (animation != null) {
                    textView.startAnimation(animation);
                }
                count--;
                handler.postDelayed(this, TICK);
            } else {
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * The animation shown on each number; it lasts one tick.
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
        // The length is forced to TICK, so one play of the animation fits exactly between two
        // numbers.
        animation.setDuration(TICK);
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void start() {
        // Cancels a pending tick, so a restart never runs two countdowns at once.
        handler.removeCallbacks(countDown);
        count = startCount;
        textView.setVisibility(View.VISIBLE);
        // Posted rather than delayed, so the first number appears on the next loop pass.
        handler.post(countDown);
    }
}
