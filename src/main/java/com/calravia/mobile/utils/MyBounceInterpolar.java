package com.calravia.mobile.utils;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles like a spring: the amplitude sets how fast the swing dies away, the
 * frequency how many swings there are.
 */
public class MyBounceInterpolar implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolar(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
