/*
 * ReplaceTextEffectHelper.startLoading returns one; calling it stops the shimmer, sets the text
 * and fades it in.
 */
package com.torviria.widget.motiontext.callback;

/**
 * Handed out when a text starts loading; the caller passes the final text through it to end the
 * loading state and replace the shown text.
 */
public interface LoadingInterceptor {
    void interceptLoading(CharSequence text, ReplacingTextStateCallback callback);
}
