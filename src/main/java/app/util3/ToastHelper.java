/*
 * Gathers app-level helpers for toasts, icons, vibration, package and power state, and opening the
 * file manager. showToast builds a toast through the widget library's ToastController, swaps its
 * icon in updateToastIcon, shows it, and keeps it in currentToast. When the package icon cannot be
 * loaded, updateToastIcon crops a themed fallback bitmap to its opaque area with
 * getNonTransparentBounds. The package, power and setting checks read from
 * RemoteControlApplication.getInstance(). openParentFolder reduces a file path to its folder
 * before openFileManager builds the intent.
 */
package app.util3;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.torviria.widget.toast.VToastView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import app.activity.ActivityStack;

import java.io.File;

/**
 * 应用相关工具类（Toast、版本、文件管理等）
 */
public abstract class ToastHelper {

    /**
     * Overwritten by every showToast call with non-empty text; nothing here clears it.
     */
    public static com.torviria.widget.toast.ToastController currentToast;

    /**
     * 更新vivo-Toast 图标
     *
     * @param toast toast
     */
    public static void updateToastIcon(com.torviria.widget.toast.ToastController toast) {
        int iconId = R.drawable.vremotecontrol_toast_app_icon_48;
        // The toast's view must be a VToastView whose icon view is an ImageView. Any other type
        // fails with a ClassCastException before the try block.
        VToastView view = (VToastView) toast.getView();
        ImageView iconView = (ImageView) view.getIconView();
        // Decoded from the app's own resource on every call, and used only as the fallback image
        // passed to the icon utilities.
        Bitmap appIcon = BitmapFactory.decodeResource(RemoteControlApplication.getInstance().getResources(), iconId);
        Context context = view.getContext();
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // When isRom16OrAbove reports true, the icon view's background is removed, so only the
        // bitmap set below shows.
        if (com.torviria.core.utils.AiosUtils.isRom16OrAbove(context)) {
            iconView.setBackground(null);
        }
        try {
            // Looks up this app's own icon by package name. A missing package, or any exception
            // from the icon utility, sends control to the catch branch.
            Drawable icon = pm.getApplicationIcon(pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA));
            Bitmap newIcon = com.torviria.core.utils.AppIconUtils.getIconBitmap(context, icon, pkgName, null,
                    true, true, 3, appIcon);
            iconView.setImageBitmap(newIcon);
        } catch (Exception e) {
            LogUtil2.logInfo("AppUtil", "setVToastViewIcon : " + e.getMessage());
            Bitmap appIconBm = com.torviria.core.utils.AppIconUtils.getThemedIconBitmap(view.getContext(), null, true, true, appIcon);
            Rect rect = new Rect();
            // The themed bitmap is cut down to the bounds of its visible pixels before it is set
            // on the view.
            getNonTransparentBounds(appIconBm, rect);
            Bitmap icon = Bitmap.createBitmap(appIconBm, rect.left, rect.top, rect.width(), rect.height());
            iconView.setImageBitmap(icon);
        }
    }

    /**
     * 遍历图片，获取非透明像素点边界
     */
    public static void getNonTransparentBounds(Bitmap image, Rect rect) {
        if (image == null || rect == null) {
            return;
        }
        // Reads every pixel into one int array of width times height entries, indexed as y * width
        // + x.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // These defaults span the whole image and stay for any edge whose scan finds no pixel. A
        // fully transparent image therefore gives (0, 0, width, height).
        int minX = 0, minY = 0, maxX = image.getWidth(), maxY = image.getHeight();
        boolean findPixel = true;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // A pixel counts as visible when its alpha, out of 255, is above 100. This first
                // scan runs row by row from the top and records the first row with such a pixel.
                if (findPixel && Color.alpha(pixels[y * image.getWidth() + x]) > 100) {
                    minY = y;
                    findPixel = false;
                    break;
                }
            }
            if (!findPixel) {
                break;
            }
        }
        // Each scan resets the flag. This one walks columns left to right for the first visible
        // column.
        findPixel = true;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (findPixel && Color.alpha(pixels[y * image.getWidth() + x]) > 100) {
                    minX = x;
                    findPixel = false;
                    break;
                }
            }
            if (!findPixel) {
                break;
            }
        }
        findPixel = true;
        // Walks from the right edge inward and stores the index of the last visible column.
        for (int x = image.getWidth() - 1; x >= 0; x--) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (findPixel && Color.alpha(pixels[y * image.getWidth() + x]) > 100) {
                    maxX = x;
                    findPixel = false;
                    break;
                }
            }
            if (!findPixel) {
                break;
            }
        }
        findPixel = true;
        // Walks from the bottom up for the last visible row. Example: a 48 by 48 icon whose
        // visible pixels span columns 4 to 43 and rows 6 to 41 gives the rect (4, 6, 43, 41).
        for (int y = image.getHeight() - 1; y >= 0; y--) {
            for (int x = 0; x <= image.getWidth() - 1; x++) {
                if (findPixel && Color.alpha(pixels[y * image.getWidth() + x]) > 100) {
                    maxY = y;
                    findPixel = false;
                    break;
                }
            }
            if (!findPixel) {
                break;
            }
        }
        rect.set(minX, minY, maxX, maxY);
    }

    /**
     * 获取应用图标
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用图标
     */
    public static Drawable getAppIconDrawable(Context context, String packageName,
                                              boolean isAdjustAdaptive,
                                              boolean isThemeDrawEnable,
                                              int defaultIconRes) {
        // Returns null only for a null context; otherwise it returns the library drawable or the
        // default resource.
        if (context == null) {
            return null;
        }
        Drawable appDrawable = com.torviria.core.utils.AppIconUtils.getAppIconDrawable(context, packageName,
                isAdjustAdaptive, isThemeDrawEnable);
        // The defaultIconRes drawable is used when the library returns no icon for the package.
        if (appDrawable == null) {
            appDrawable = AppCompatResources.getDrawable(context, defaultIconRes);
        }
        return appDrawable;
    }

    /**
     * 展示VToast
     *
     * @param context 上下文
     * @param text    内容
     */
    public static void showToast(Context context, String text) {
        // Null or empty text shows nothing and leaves currentToast as it was. Non-empty text needs
        // a non-null context.
        if (text != null && text.length() > 0) {
            // Built on the application context rather than on the caller's context.
            currentToast = com.torviria.widget.toast.ToastController.makeToastWithIconRes(context.getApplicationContext(), R.drawable.vremotecontrol_toast_app_icon_48, text, Toast.LENGTH_SHORT);
            // Must run before show, since it changes the icon on the view that show displays.
            updateToastIcon(currentToast);
            currentToast.show();
        }
    }

    /**
     * 震动一下
     */
    public static void vibrate2(Context context, long milliseconds) {
        if (context != null) {
            Object vibrator = context.getSystemService(Service.VIBRATOR_SERVICE);
            // The instanceof test also rejects a null service, so a device without a vibrator does
            // nothing.
            if (vibrator instanceof Vibrator) {
                ((Vibrator) vibrator).vibrate(milliseconds);
            }
        }
    }

    /**
     * 获取app版本号
     */
    public static String getVersionName() {
        return getPackageVersionName(RemoteControlApplication.getInstance().getPackageName());
    }

    /**
     * 获取指定包名的app版本号
     */
    public static String getPackageVersionName(String packageName) {
        PackageManager packageManager = RemoteControlApplication.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // A missing package throws NameNotFoundException, which is caught below and also
            // yields an empty string.
            if (packageInfo == null) {
                return "";
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断包是否启用
     */
    public static boolean isPackageEnabled(String packageName) {
        PackageManager pm = RemoteControlApplication.getInstance().getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // Reports the package's enabled flag. A package that is not installed returns false
            // instead of throwing.
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断设备是否处于空闲（Doze）模式
     *
     * @return boolean
     */
    public static boolean isDeviceIdle() {
        PowerManager pm = (PowerManager) RemoteControlApplication.getInstance().getSystemService(Service.POWER_SERVICE);
        boolean deviceIdleMode = pm.isDeviceIdleMode();
        // Light idle is only queried on API 33 (TIRAMISU) and above. On earlier levels only deep
        // idle counts.
        boolean deviceLightIdleMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? pm.isDeviceLightIdleMode() : false;
        LogUtil2.logInfo("AppUtil", "isDeviceIdleMode = " + deviceIdleMode
                + ", isDeviceLightIdleMode = " + deviceLightIdleMode);
        return deviceIdleMode || deviceLightIdleMode;
    }

    /**
     * 超级省电模式
     *
     * @return 超级省电模式是否开启
     */
    public static boolean isPowerSaveMode() {
        ContentResolver contentResolver = RemoteControlApplication.getInstance().getContentResolver();
        // The setting defaults to -1 when absent, and only the value 2 counts as the power-save
        // mode.
        int type = Settings.System.getInt(contentResolver, "power_save_type", -1);
        boolean isPowerSaveMode = type == 2;
        LogUtil2.logWarning("AppUtil", "isPowerSaveMode:" + isPowerSaveMode);
        return isPowerSaveMode;
    }

    public static boolean isInMultiWindow(Context context) {
        if (context == null) {
            return false;
        }
        // Reads a system setting rather than asking an activity, unlike the same-named methods in
        // ScreenUtils2 and DeviceUtils. A null context or an absent setting gives false.
        return Settings.System.getInt(context.getContentResolver(), "in_multi_window", 0) == 1;
    }

    /**
     * 打开文件管理，并跳转指定目录
     *
     * @param path 文件管理需要跳转的路径
     */
    public static void openFileManager(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setAction("com.android.filemanager.FILE_OPEN");
        mIntent.putExtra("from", "com.vivo.remotecontrol");
        mIntent.putExtra("FilePathToBeOpenAfterScan", path);
        mIntent.putExtra("directBack", false);
        // Outside split screen, the file manager starts in its own task and any existing task is
        // cleared. In split screen, it is launched into the adjacent window instead.
        if (!isInMultiWindow(context)) {// 不在分屏状态下
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {// 在分屏状态下
            mIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        ActivityStack.startActivity(mIntent);
    }

    /**
     * 打开文件管理，并跳转文件的父目录
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void openParentFolder(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // Example: "/data/a/b.txt" gives "/data/a". A path with no parent, such as a bare file
        // name, opens nothing.
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            openFileManager(context, parentFile.getAbsolutePath());
        }
    }


    // The same calls under the names other screens use.

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    /** A short vibration as touch feedback. */
    public static void delayFeedback(Context context, long milliseconds) {
        vibrate2(context, milliseconds);
    }

    /** Opens the file manager in this folder. */
    public static void openDirectory(Context context, String dirPath) {
        openFileManager(context, dirPath);
    }

    /** Opens the file manager in the folder holding this file. */
    public static void openFolder(Context context, String filePath) {
        openParentFolder(context, filePath);
    }

    public static void openSavePath(Context context, String filePath) {
        openParentFolder(context, filePath);
    }

    public static Drawable loadIconDrawable(Context context, String packageName, boolean isAdjustAdaptive,
                                            boolean isThemeDrawEnable, int defaultIconRes) {
        return getAppIconDrawable(context, packageName, isAdjustAdaptive, isThemeDrawEnable, defaultIconRes);
    }

    public static void prepare(com.torviria.widget.toast.ToastController toast) {
        // Only swaps the icon; the caller still has to show the toast.
        updateToastIcon(toast);
    }
}
