/*
 * ReplaceTextEffectHelper.startLoading reads both values; with a null config it uses a 1200 ms
 * sweep and keeps its last shimmer colour.
 */
package com.torviria.widget.motiontext.config;

/**
 * Settings of the loading shimmer: the time one sweep takes and the shimmer colour.
 */
public class LoadingTextEffectConfig {
    private long mSweepDuration = 1200;
    /**
     * ARGB; the helper draws it at the band's centre and the same colour with alpha 0 at the
     * band's edges.
     */
    private int mShimmerColor = 0x66FFFFFF;

    public LoadingTextEffectConfig(long sweepDuration, int shimmerColor) {
        mSweepDuration = sweepDuration;
        mShimmerColor = shimmerColor;
    }

    public long getSweepDuration() {
        return mSweepDuration;
    }

    public int getShimmerColor() {
        return mShimmerColor;
    }
}
