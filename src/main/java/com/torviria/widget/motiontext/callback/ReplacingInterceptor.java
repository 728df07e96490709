/*
 * Ending through it still runs the usual end steps.
 */
package com.torviria.widget.motiontext.callback;

/**
 * Lets a replacing callback end the replacing animation at once.
 */
public interface ReplacingInterceptor {
    void interceptorReplacing();
}
