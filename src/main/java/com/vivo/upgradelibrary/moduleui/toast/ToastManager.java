/*
 * Implements the bridge's toast calls by resolving the text, directly or from a message id through
 * the resource mapper. When the top Activity is alive it replaces the caller's context. A
 * ShowToastTask is then posted to the main looper, so the toast is always built and shown on the
 * UI thread. The toast and vivoToast fields are written by those tasks and hold the latest toast
 * of each kind.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.torviria.widget.toast.VToast;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeListener;
import com.vivo.upgradelibrary.moduleui.res.ResourceMapper;

public final class ToastManager implements BridgeListener {
    public static ToastListener listener;
    public Toast toast;
    public VToast vivoToast;

    @Override
    public void showToast(Context context, String text, int messageId) {
        // A top Activity that is finishing or destroyed counts as none, so the caller's own
        // context is kept.
        Activity currentActivity = ModuleBridgeManager.INSTANCE.getExitCallback().getTopActivity();
        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
            Logger.logInfo("ToastManager", "currentActivity =" + currentActivity);
        } else {
            currentActivity = null;
        }
        if (currentActivity == null) {
            Logger.logInfo("ToastManager", "currentActivity == null");
        } else {
            context = currentActivity;
        }

        // Only a null text stops the call here; an empty string is still posted.
        if (!UpgradeModleBuilder.issToastEnabled() || text == null) {
            return;
        }
        // The context chosen above is captured in the task now, while the toast is built later on
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowToastTask(this, messageId, context, text));
    }

    @Override
    public void showToastById(Context context, int messageId) {
        if (!UpgradeModleBuilder.issToastEnabled() || context == null) {
            return;
        }
        String text = "";
        try {
            // The message id is mapped to a string resource id through the resource provider cast
            // to ResourceMapper. Any exception, such as a provider of another type or a missing
            // resource, leaves text empty so the call returns without a toast.
            text = context.getString(((ResourceMapper) ModuleBridgeManager.INSTANCE.resourceProvider).getStringId(messageId));
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToast(context, text, messageId);
    }
}
