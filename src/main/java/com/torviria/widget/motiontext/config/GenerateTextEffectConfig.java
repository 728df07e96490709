/*
 * GenerateEffectAnimateTask reads the duration from it; with a null config the task uses 300 ms,
 * and a negative duration becomes 0.
 */
package com.torviria.widget.motiontext.config;

/**
 * Settings of a generated-text effect: type 0 or 1 reveals the text as a whole, type 2 reveals it
 * character by character; duration is the time for the whole text (type 0/1) or per character
 * (type 2).
 */
public class GenerateTextEffectConfig {
    private int mGenerateType;
    private long mDuration = 300;

    public GenerateTextEffectConfig(int generateType, long duration) {
        mGenerateType = generateType;
        mDuration = duration;
    }

    public int getGenerateType() {
        return mGenerateType;
    }

    public long getDuration() {
        return mDuration;
    }
}
