/*
 * Ties a Dialog's cleanup to the lifecycle of the Activity that hosts it. attachLifecycle resolves
 * that Activity and adds this manager's lifecycleCallback to an ActivityCallbacks stored as a tag
 * on the Activity's decor view, so all dialogs attached to one Activity share a single
 * registration. When the Activity is destroyed, releaseAll dismisses the dialog, delivers any
 * queued dismiss callback, detaches wrapped listeners held in the Dialog's private Message fields
 * and empties its listener Handler. Configuration changes reach the dialog while it is showing.
 * Private Dialog fields are read by reflection through a shared name-to-Field cache.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.widget.dialog.R;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.torviria.widget.dialog.DialogController;
import com.torviria.widget.dialog.VDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DialogLifecycleManager {
    /**
     * Static cache shared by all instances and keyed by Dialog field name; a failed lookup is
     * stored as null, which get() cannot tell from a missing key, so that name is looked up again
     * on the next call.
     */
    public static final Map fieldCache = new HashMap();
    public final Dialog dialog;
    /**
     * Bridges ActivityCallbacks events back to this instance; ActivityCallbacks holds it only
     * weakly, so it stays registered for as long as this manager is reachable.
     */
    public final LifecycleCallback lifecycleCallback=new LifecycleCallback() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            callConfigurationChanged(DialogLifecycleManager.this, newConfig);
        }

        @Override
        public void onDestroy() {
            callDestroy(DialogLifecycleManager.this);
        }
    };

    public DialogLifecycleManager(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    public static void callDestroy(DialogLifecycleManager instance) {
        instance.releaseAll();
    }

    public static void callConfigurationChanged(DialogLifecycleManager instance, Configuration newConfig) {
        instance.dispatchConfigurationChanged(newConfig);
    }

    /**
     * The wrap methods return null for a null listener and otherwise a ListenerWrapper, which
     * releaseMessage can later detach from the Dialog's stored Message.
     */
    public static DialogInterface.OnCancelListener wrapCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            return new ListenerWrapper(listener);
        } else {
            return null;
        }
    }

    public static DialogInterface.OnDismissListener wrapDismissListener(DialogInterface.OnDismissListener listener){
        if (listener != null) {
            return new ListenerWrapper(listener);
        } else {
            return null;
        }
    }

    public static DialogInterface.OnShowListener wrapShowListener(DialogInterface.OnShowListener listener) {
        if (listener != null) {
            return new ListenerWrapper(listener);
        } else {
            return null;
        }
    }

    public static Field findField(String str) {
        Field field = (Field) fieldCache.get(str);
        if (field == null) {
            try {
                // getDeclaredField searches Dialog itself only, not its subclasses; setAccessible
                // is what allows the private field to be read.
                field = Dialog.class.getDeclaredField(str);
                field.setAccessible(true);
            } catch (NoSuchFieldException ex) {
                LogUtils.logFailure("DialogLifecycle", "getField(), failed.", ex);
            }

            fieldCache.put(str, field);
        }

        return field;
    }

    public static Message getMessage(Dialog instance, String name) {
        try {
            Field field = findField(name);
            // Returns null when the field is unknown or no dialog is given, so callers need only a
            // null check.
            if (field == null || instance == null) {
                return null;
            } else {
                return (Message) field.get(instance);
            }
        } catch (IllegalAccessException ex) {
            LogUtils.logFailure("DialogLifecycle", "getMessage(), failed.", ex);
            return null;
        }
    }

    public static void releaseMessage(Dialog dialog, String str){
        Message msg1 = getMessage(dialog, str);
        // Only listeners installed through the wrap methods are released, and a plain listener in
        // the Message stays in place; clearing the wrapper turns later callbacks into no-ops while
        // the Message keeps just the empty wrapper.
        if ((msg1 != null) && ((msg1.obj instanceof ListenerWrapper))) {
            ((ListenerWrapper) msg1.obj).clear();
            String msg2 = new StringBuilder().append("releaseMsg(), name:").append(str).toString();
            LogUtils.logI("DialogLifecycle", msg2);
        }
    }

    public final void releaseAll() {
        LogUtils.logI("DialogLifecycle", "callDestroy(), for-release");
        // Order matters: dismissing can queue the dismiss message, deliverPendingDismiss then runs
        // it directly, and only afterwards are wrappers cleared and the Handler emptied; swapping
        // those last steps would drop the dismiss callback.
        dismissDialog();
        deliverPendingDismiss();
        releaseMessages();
        clearHandler();
    }

    private void deliverPendingDismiss() {
        Message msg = getMessage(dialog, "mDismissMessage");
        if (msg == null || !(msg.obj instanceof DialogInterface.OnDismissListener)) {
            return;
        }
        try {
            Field field = findField("mListenersHandler");
            Handler handler = field == null ? null : (Handler) field.get(dialog);
            // If a message with the same what and listener is still queued, it is removed and the
            // listener is called here synchronously, so it runs now instead of being discarded by
            // clearHandler.
            if (handler != null && handler.hasMessages(msg.what, msg.obj)) {
                handler.removeMessages(msg.what, msg.obj);
                ((DialogInterface.OnDismissListener) msg.obj).onDismiss(dialog);
            }
        } catch (IllegalAccessException ex) {
            LogUtils.logFailure("DialogLifecycle", "deliverPendingDismiss(), failed.", ex);
        }
    }

    public final void dispatchConfigurationChanged(Configuration newConfig) {
        LogUtils.logI("DialogLifecycle", "callOnConfigurationChanged()");
        notifyConfigurationChanged(newConfig);
    }

    public void attachLifecycle() {
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // For a finishing or destroyed Activity no callback is registered, and the dialog is
        // released at once instead.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            final int dialog_lifecycle_listener = R.id.torviria_dialog_lifecycle_listener;
            Object tag = activity.getWindow().getDecorView().getTag(dialog_lifecycle_listener);
            ActivityCallbacks callbacks;
            // The decor-view tag keeps one ActivityCallbacks per Activity window: the first dialog
            // creates and registers it, later ones reuse it, and adding the same callback twice
            // has no effect because the callbacks are kept in a set.
            if (!(tag instanceof ActivityCallbacks)) {
                callbacks = new ActivityCallbacks((Base)null);
                activity.getWindow().getDecorView().setTag(dialog_lifecycle_listener,callbacks);
                activity.registerActivityLifecycleCallbacks(callbacks); //注册
            } else {
                callbacks = ((ActivityCallbacks) tag);
            }
            callbacks.addCallback(lifecycleCallback);
            return;
        }

        this.releaseAll();
    }

    public final void clearHandler() {
        try {
            Field field = findField("mListenersHandler");
            if (field == null || dialog == null) {
                return;
            } else {
                field.setAccessible(true);
                Handler handler = (Handler) field.get(dialog);
                if (handler != null) {
                    // A null token removes every pending callback and message on this Handler,
                    // including ones this class did not post.
                    handler.removeCallbacksAndMessages(((Object) null));
                }
            }
        } catch (IllegalAccessException ex) {
            LogUtils.logFailure("DialogLifecycle", "getListenerHandler(), failed.", ex);
        }

        LogUtils.logI("DialogLifecycle", "clearHandler(), for-release");
    }

    public final void dismissDialog(){
        // The dismiss is skipped when the dialog is not showing, but the controller release below
        // runs either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            LogUtils.logI("DialogLifecycle", "dismiss(), for-release");
        }

        Dialog current = dialog;
        // Only the VDialog type carries a DialogController that gets release() called on it.
        DialogController controller = (current instanceof VDialog) ? ((VDialog) current).controller : null;
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Unwraps base contexts recursively until an Activity appears; the visited set, keyed by class
     * name and hash code, stops the walk if a wrapper chain loops back on itself.
     */
    public final Activity findActivity(ContextWrapper wrapper, Set visited) {
        Context baseContext = wrapper.getBaseContext();
        if ((baseContext instanceof Activity)) {
            return (Activity) baseContext;
        } else {

            String key = this.identityString(wrapper);

            if (visited.contains(key)) {
                return null;
            } else {
                visited.add(key);
                if ((baseContext instanceof ContextWrapper)) {
                    return this.findActivity(((ContextWrapper) baseContext), visited);
                }

                return null;
            }
        }
    }

    /**
     * Builds the class name plus the hex hash code, the same shape as the default Object.toString;
     * null gives an empty string.
     */
    public final String identityString(Object object) {
        if (object != null) {
            StringBuilder builder = new StringBuilder();
            Class type = object.getClass();
            builder.append(type.getName());
            builder.append("@");
            String hash = Integer.toHexString(object.hashCode());
            builder.append(hash);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Prefers the owner Activity, then the dialog's context itself, then a walk of its
     * ContextWrapper chain; returns null when none of these leads to an Activity.
     */
    public Activity getActivity(){
        Activity ownerActivity = this.dialog.getOwnerActivity();
        if (ownerActivity != null) {
            return ownerActivity;
        } else {
            Context context = dialog.getContext();
            if ((context instanceof Activity)) {
                return (Activity) context;
            } else if (!(context instanceof ContextWrapper)) {
                return null;
            } else {
                return this.findActivity(((ContextWrapper) context), new HashSet());//递归
            }
        }
    }

    public final void notifyConfigurationChanged(Configuration newConfig) {
        // Nothing happens while the dialog is hidden. For a VDialog the layout is cast to
        // VCustomRoundRectLayout and so must be that type; ConfigMonitor is refreshed for any
        // showing dialog.
        if (dialog != null && this.dialog.isShowing()) {
            if (dialog instanceof VDialog) {
                View content = ((VDialog) dialog).getDialogLayout();
                ((VCustomRoundRectLayout) content).o();
                ((VDialog) dialog).onConfigurationChanged(newConfig);
            }

            ConfigMonitor.get().refreshConfig();
            LogUtils.logI("DialogLifecycle", "notifyConfigurationChanged()");
        }
    }

    public final void releaseMessages(){
        // Message listeners are only detached when DialogUtils.isEnabledFlag() is true.
        if (!DialogUtils.isEnabledFlag()) {
            return;
        }

        // Covers the three listener Messages a Dialog keeps; a missing field or an unwrapped
        // listener is skipped silently.
        Dialog current = this.dialog;
        releaseMessage(current, "mDismissMessage");
        releaseMessage(current, "mCancelMessage");
        releaseMessage(current, "mShowMessage");
        LogUtils.logI("DialogLifecycle", "releaseMsg(), for-release");
    }

    /**
     * Contract that ActivityCallbacks drives; in the anonymous implementation above, onDestroy
     * leads to releaseAll and onConfigurationChanged leads to dispatchConfigurationChanged.
     */
    public interface LifecycleCallback {
        void onDestroy();

        void onConfigurationChanged(Configuration newConfig);
    }

    // Forwards dialog callbacks to a listener that can be dropped, so pending messages no longer hold it.
    public static class ListenerWrapper implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener,
            DialogInterface.OnShowListener {
        /**
         * After clear() this is null, and every callback method becomes a no-op because instanceof
         * fails on null.
         */
        public Object listener;

        public ListenerWrapper(Object listener) {
            setListener(listener);
        }

        public void clear() {
            listener = null;
        }

        public void setListener(Object listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Each method forwards only when the held object implements the matching interface, so
            // one wrapper type serves all three listener kinds.
            Object current = listener;
            if (current instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) current).onCancel(dialogInterface);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            Object current = listener;
            if (current instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) current).onDismiss(dialogInterface);
            }
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Object current = listener;
            if (current instanceof DialogInterface.OnShowListener) {
                ((DialogInterface.OnShowListener) current).onShow(dialogInterface);
            }
        }
    }

    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Backed by a WeakHashMap, so callbacks are held weakly and drop out once their manager is
         * no longer reachable; duplicates are ignored.
         */
        public final Set callbacks = Collections.newSetFromMap(new WeakHashMap<>());

        public ActivityCallbacks(Base marker) {
            this();
        }

        public ActivityCallbacks() {}

        public void addCallback(LifecycleCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void onActivityConfigurationChanged(Activity activity) {
            // Hands the Activity's current resource configuration to each registered callback.
            for (LifecycleCallback callback : (Set<LifecycleCallback>) callbacks) {
                if (callback != null) {
                    callback.onConfigurationChanged(activity.getResources().getConfiguration());
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Each attached dialog's manager runs releaseAll from here.
            for (LifecycleCallback callback : (Set<LifecycleCallback>) callbacks) {
                if (callback != null) {
                    callback.onDestroy();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}
    }

}
