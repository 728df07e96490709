/*
 * GenerateEffectAnimateTask calls onGenerateStart with its own text and onGenerateFinished with
 * the view's whole resulting text.
 */
package com.torviria.widget.motiontext.callback;

/**
 * Told when a generated-text animation starts and when its text is fully shown.
 */
public interface GeneratedTextStateCallback {
    void onGenerateStart(CharSequence text);

    void onGenerateFinished(CharSequence text);
}
