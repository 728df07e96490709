/*
 * Drops further clicks on every listener, since the flag is static and shared, until a task posted
 * to the clicked view's queue sets it back to true; only the accepted click reaches
 * onDebouncedClick.
 */
package ui.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static boolean enabled = true;
    public static final Runnable resetEnabledTask = () -> enabled = true;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(resetEnabledTask);
            onDebouncedClick(v);
        }
    }
}
