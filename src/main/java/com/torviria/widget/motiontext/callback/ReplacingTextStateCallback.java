/*
 * The first call comes before the fade starts, the second after alpha is restored.
 */
package com.torviria.widget.motiontext.callback;

/**
 * Told when the loading text starts being replaced and when the new text is shown.
 */
public interface ReplacingTextStateCallback {
    void onStartReplacing(ReplacingInterceptor replacingInterceptor);

    void onReplacingTextFinished();
}
