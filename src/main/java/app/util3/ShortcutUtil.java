/*
 * Manages the app's launcher shortcut to its splash activity. createShortcut asks ShortcutManager
 * to pin a shortcut whose fixed id is the app's package name, but only once isShortcutSupported
 * approves. hasShortcut looks for that id among the pinned shortcuts, and deleteShortcut sends a
 * launcher removal broadcast that names the shortcut. Every method uses the application context
 * from RemoteControlApplication, and the support check is worked out once and cached in
 * shortcutSupport.
 */
package app.util3;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;

import com.tencent.mmkv.MMKV;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ShortcutUtil {

    /**
     * -1 means not yet checked, 0 unsupported and 1 supported; once isShortcutSupported sets it,
     * the value is kept for the life of the process.
     */
    public static final AtomicInteger shortcutSupport = new AtomicInteger(-1);

    public static boolean createShortcut() {
        Context context = RemoteControlApplication.getInstance().getApplicationContext();
        String TAG = "ShortCutUtil";
        LogUtil2.logInfo(TAG, "createShortcut 开始创建快捷方式");
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (isShortcutSupported()) {
            Intent shortcutIntent = new Intent();
            ComponentName componentName = new ComponentName("com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivity");
            shortcutIntent.setComponent(componentName);
            shortcutIntent.setAction("android.intent.action.MAIN");
            shortcutIntent.setAction("android.intent.action.MAIN");
            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
            String shortcutName = context.getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.app_name_launcher : R.string.app_name);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.remote_control_launcher);
            Icon icon = Icon.createWithBitmap(com.torviria.core.utils.AppIconUtils.getThemedIconBitmap(context, null, false, true, bitmap));
            // The id here matches the one hasShortcut searches for and the shortcut_id extra in
            // createLauncherIntent.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "com.vivo.remotecontrol").setIcon(icon).setShortLabel(shortcutName).setIntent(shortcutIntent).setActivity(componentName).build();
            // The IntentSender broadcasts this action back to the app when the system confirms the
            // pin.
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.vivo.remotecontrol.ACTION_SHORTCUT_INSTALL_ACTION"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.requestPinShortcut(shortcutInfo, broadcastIntent.getIntentSender());
            // The flag is saved and true is returned as soon as the pin request is sent, before
            // the user accepts or declines it.
            MMKV.defaultMMKV().encode("MMKV_SHORTCUT_HAS_CREATED", true);
            return true;
        } else {
            LogUtil2.logError(TAG, "createShortcut 不支持创建快捷方式");
        }
        return false;
    }

    public static boolean deleteShortcut() {
        Context context = RemoteControlApplication.getInstance().getApplicationContext();
        String TAG = "ShortCutUtil";
        // Removal goes through a launcher broadcast, so its outcome is not observed here and true
        // is always returned.
        Intent intent = new Intent("com.evmerel.launcher2.SHORTCUT_REMOVE");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.app_name_launcher : R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, createLauncherIntent());
        // Looks the flag up by reflection; if the field cannot be read, the value is 0 and
        // addFlags adds nothing.
        intent.addFlags(getIntConstant(Intent.class.getCanonicalName(),"FLAG_RECEIVER_INCLUDE_BACKGROUND", 0));
        context.sendBroadcast(intent);
        LogUtil2.logInfo(TAG, "deleteShortcut 删除快捷方式");
        return true;
    }

    /**
     * Carries only the component and a shortcut_id extra, with no action or category.
     */
    public static Intent createLauncherIntent() {
        Intent shortcutIntent = new Intent();
        ComponentName componentName = new ComponentName("com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivity");
        shortcutIntent.setComponent(componentName);
        shortcutIntent.putExtra("shortcut_id", "com.vivo.remotecontrol");
        return shortcutIntent;
    }

    public static boolean hasShortcut() {
        Context context = RemoteControlApplication.getInstance().getApplicationContext();
        String TAG = "ShortCutUtil";
        List<ShortcutInfo> pinnedShortcuts;
        boolean found = false;
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Only pinned shortcuts are searched. The id comparison ignores case, the loop stops at
        // the first match, and an empty list gives false.
        pinnedShortcuts = manager.getPinnedShortcuts();
        Iterator<ShortcutInfo> it = pinnedShortcuts.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if ("com.vivo.remotecontrol".equalsIgnoreCase(it.next().getId())) {
                found = true;
                break;
            } else {
                continue;
            }
        }
        if (found) {
            LogUtil2.logInfo(TAG, "hasShortcut 桌面有快捷方式");
        } else {
            LogUtil2.logInfo(TAG, "hasShortcut 桌面无快捷方式");
        }
        return found;
    }

    /**
     * Reads a public static int field by name; getField sees only public fields, and get ignores
     * the object passed for a static field. Any failure, such as a missing class or field or a
     * non-int value, is logged and defVal is returned.
     */
    public static int getIntConstant(String className, String fieldName, int defVal) {
        int val = defVal;
        try {
            Class clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            val = (int) field.get(clz);
        } catch (Exception ex) {
            LogUtil2.logErrorWithThrowable("ShortCutUtil", "int constants error: ", ex);
        }
        return val;
    }

    public static boolean isShortcutSupported() {
        // Computed only while the cache is -1. The result means supported only when the system
        // reports pin support and the device is a phone, a foldable or a pad.
        if (shortcutSupport.get() < 0) {
            Context context = RemoteControlApplication.getInstance().getApplicationContext();
            String TAG = "ShortCutUtil";

            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            boolean isavailable = manager.isRequestPinShortcutSupported();
            boolean support = false;
            if (DeviceUtil2.isPhone() || DeviceUtils.isFoldable() || DeviceUtil2.isPad()) {
                support = true;
            } else {
                support = false;
            }
            LogUtil2.logInfo(TAG, "isSupCreateShotrtCut isavailable:" + isavailable);
            shortcutSupport.set(isavailable && support ? 1 : 0);
        }
        return shortcutSupport.get() == 1;
    }
}
