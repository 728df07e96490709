/*
 * Shows one toast on the main thread for ToastManager, which posts it. An app-registered listener
 * may veto it by message id. Otherwise the VToast widget is used when its class loads and the
 * builder allows it, and the platform Toast is used in every other case. The manager's toast and
 * vivoToast fields hold the last toast of each kind, so each run cancels the previous one first. A
 * toast tied to an Activity that is finishing or destroyed is dropped.
 */
package com.vivo.upgradelibrary.moduleui.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.torviria.widget.toast.VToast;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class ShowToastTask implements Runnable {
    public final ToastManager manager;
    public final int messageId;
    public final Context context;
    public final String text;

    public ShowToastTask(ToastManager manager, int messageId, Context context, String text) {
        this.manager = manager;
        this.messageId = messageId;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // The listener is static and shared by all managers; a false result from onShowToast stops
        // this toast entirely, while true lets the default display go ahead.
        ToastListener listener = ToastManager.listener;
        if (listener != null) {
            Logger.logInfo("ToastManager", "ToastListener not null ,onShowToast call back");
            if (!listener.onShowToast(messageId)) {
                return;
            }
        }
        ModuleBridgeManager bridgeManager = ModuleBridgeManager.INSTANCE;
        // A zero icon resource and a null drawable together select the plain text toast below.
        int finalIconRes = bridgeManager.toastIconRes;
        Drawable finalIconDrawable = bridgeManager.icon;
        boolean isOverSea = ExtendUtils.isOverSea;
        // The VToast class may be missing at runtime; fall back to the native toast then
        boolean vToastClassFound = true;
        // Touching VToast.class forces the class to resolve; if the widget library is absent the
        // JVM throws an Error rather than an Exception, which is why Throwable is caught.
        try {
            if (!TextUtils.isEmpty(VToast.class.getName())) {
                Logger.logDebug("ExtendUtils", "VToast class find");
            }
        } catch (Throwable e) {
            Logger.logError("ExtendUtils", "VToast class not find");
            vToastClassFound = false;
        }
        if (vToastClassFound && UpgradeModleBuilder.issIsAllowVToast()) {
            if (manager.vivoToast != null) {
                // Cancelling the previous VToast keeps repeated requests from stacking on screen.
                manager.vivoToast.cancel();
            }
            // The instanceof test is already false for null, so a null context skips the check and
            // goes on to makeText.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Logger.logInfo("ToastManager", "VToast context instanceof Activity isFinishing");
                    return;
                }
            }

            // The drawable wins whenever it is non-null, even if a resource id is also set; e.g.
            // res 0 with a drawable goes to makeTextWithIcon, and res set with no drawable goes to
            // makeTextWithIconRes. The 0 passed as duration is the value of Toast.LENGTH_SHORT.
            if (finalIconRes == 0 && finalIconDrawable == null) {
                manager.vivoToast = VToast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                if (finalIconDrawable != null) {
                    manager.vivoToast = VToast.makeTextWithIcon(context,
                            finalIconRes, finalIconDrawable, text, 0);
                } else {
                    manager.vivoToast = VToast.makeTextWithIconRes(context,
                            finalIconRes,
                            text, 0);
                }
            }

            if (context instanceof Activity) {
                Logger.logInfo("ToastManager", "finalCurrentContext instanceof Activity");
                // Catching Throwable also covers a NoSuchMethodError when the loaded VToast has no
                // setOnlyUseActivity; the toast is still shown without the restriction.
                try {
                    // limit the toast to the current activity where the library supports it
                    manager.vivoToast.setOnlyUseActivity(true);
                } catch (Throwable e) {
                    Logger.logError("ToastManager", "setOnlyUseActivity not exist");
                }
            }
            manager.vivoToast.show();
        } else {
            if (manager.toast != null) {
                manager.toast.cancel();
            }
            // The new toast is stored before the Activity check, so a toast dropped below still
            // becomes the one the next run cancels.
            manager.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Logger.logInfo("ToastManager", "showNativeApiToast context instanceof Activity isFinishing");
                    return;
                }
            }
            manager.toast.show();
        }
    }
}
