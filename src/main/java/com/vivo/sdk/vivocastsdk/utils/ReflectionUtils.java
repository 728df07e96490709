/*
 * Wraps reflection around hidden platform fields, system properties and binder services, so
 * callers can read constants, query window, activity, input-method and USB state, and invoke
 * non-public methods. Most service calls follow one path. They fetch a service object from
 * ServiceManager or from a static getter on ActivityManager, ActivityManagerNative or
 * WindowManagerGlobal. They then look up a method on that object by name and invoke it. Shared
 * state is limited to lazily cached Method objects and a cached window manager service, filled on
 * first use without locking. Most methods catch reflection failures, log them through CastLog and
 * return a fallback value; getService, callObjectMethod and invokeStaticMethod instead let errors
 * reach the caller.
 */
package com.vivo.sdk.vivocastsdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ReflectionUtils {
    public static final String TAG = "ReflectionUtils";
    public static final int INVLID_STACK_ID = -1;
    /**
     * Read once at class load from the WindowManager static field of that name. When the field is
     * absent or inaccessible, the lookup logs and yields -1, which isSplitScreen then uses as its
     * "not docked" marker.
     */
    public static final int DOCKED_INVALID = getSFieldInt(WindowManager.class, "DOCKED_INVALID");

    /**
     * Window manager service object from WindowManagerGlobal, fetched on the first isSplitScreen
     * call and reused afterwards.
     */
    private static Object wms = null;
    private static Object iActivityManager = null;
    private static Method getDockedStackSide = null;
    private static Method getAllStackInfos = null;
    private static Method getActivityNumOnAppShareDisplay = null;
    /**
     * Cached Method handles; getAMS is shared by getForegroundPackage and
     * isLastActivityOnVirtualDisplay and is resolved by whichever runs first. The null check and
     * the assignment have no locking, so concurrent first calls may each perform the lookup.
     */
    private static Method getForegroundPackage = null;
    private static Method getAMS = null;

    /**
     * Windowing mode constants resolved in the static block below; being final, each must be
     * assigned exactly once there, which is why the values pass through locals first.
     */
    private static final int WINDOWING_MODE_FULLSCREEN;
    private static final int WINDOWING_MODE_PINNED;
    private static final int WINDOWING_MODE_FREEFORM;
    private static final int WINDOWING_MODE_SPLIT_SCREEN_PRIMARY;
    private static final int WINDOWING_MODE_SPLIT_SCREEN_SECONDARY;

    static {
        /**
         * WindowConfiguration获取失败默认值
         */
        int fullscreen = 1;
        int pinned = 2;
        int splitScreenPrimary = 3;
        int splitScreenSecondary = 4;
        // freeform gets no initial value, so it must be definitely assigned on both the try and
        // catch paths; the catch supplies 5.
        int freeform;
        // Fields are read in order and the first failure skips the rest. If, say, the pinned field
        // is missing, fullscreen keeps the value already read, while pinned, both split-screen
        // modes and freeform keep their defaults.
        try{
            Class<?> windowConfiguration = Class.forName("android.app.WindowConfiguration");
            Field field = windowConfiguration.getDeclaredField("WINDOWING_MODE_FULLSCREEN");
            // get(null) works because the fields are static; the (int) cast unboxes the returned
            // Integer.
            fullscreen = (int) field.get(null);

            field = windowConfiguration.getDeclaredField("WINDOWING_MODE_PINNED");
            pinned = (int) field.get(null);

            field = windowConfiguration.getDeclaredField("WINDOWING_MODE_SPLIT_SCREEN_PRIMARY");
            splitScreenPrimary = (int) field.get(null);

            field = windowConfiguration.getDeclaredField("WINDOWING_MODE_SPLIT_SCREEN_SECONDARY");
            splitScreenSecondary = (int) field.get(null);

            field = windowConfiguration.getDeclaredField("WINDOWING_MODE_FREEFORM");
            freeform = (int) field.get(null);

        }catch (Exception e){
            CastLog.e(TAG,"", e);

            CastLog.e(TAG, "static initializer: " + e);
            freeform = 5;
        }
        WINDOWING_MODE_FULLSCREEN = fullscreen;
        WINDOWING_MODE_PINNED = pinned;
        WINDOWING_MODE_SPLIT_SCREEN_PRIMARY = splitScreenPrimary;
        WINDOWING_MODE_SPLIT_SCREEN_SECONDARY = splitScreenSecondary;
        WINDOWING_MODE_FREEFORM = freeform;
    }

    /**
     * Looks first among the class's own declared methods of any visibility, then among public
     * methods including inherited ones, and forces access so private members can be called.
     * Calling with no trailing arguments passes an empty array, so parameterTypes is still used.
     * Only an explicit null array routes to the no-argument overload and ignores parameterTypes.
     * Reflection exceptions reach the caller.
     */
    public static Object callObjectMethod(Object paramObject, String methodName, Class<?>[] parameterTypes, Object... paramArgs)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method localMethod;
        Class localClass = paramObject.getClass();
        if (paramArgs != null) {
            try {
                localMethod = localClass.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException localNoSuchMethodException) {
                localMethod = localClass.getMethod(methodName, parameterTypes);
            }
            localMethod.setAccessible(true);
            return localMethod.invoke(paramObject, paramArgs);
        }
        return callObjectMethod(paramObject, methodName);
    }

    /**
     * Loads the class by name and reads a static int field declared directly on it, not inherited.
     * Returns -1 when the class or field is missing or access is denied, so a field whose real
     * value is -1 cannot be told apart from a failure. A field that is not int-compatible throws
     * an IllegalArgumentException that is not caught.
     */
    public static int getSFieldInt(String className, String fieldName) {
        try {
            Class<?> localClass = Class.forName(className);
            Field localField = localClass.getDeclaredField(fieldName);
            // For a static field the receiver argument is ignored, so passing the Class object has
            // no effect.
            return localField.getInt(localClass);
        } catch (ClassNotFoundException  e) {
            CastLog.e(TAG,"", e);
        }catch (IllegalAccessException e) {
            CastLog.e(TAG,"", e);
        }
        catch (NoSuchFieldException e) {
            CastLog.e(TAG,"", e);
        }
        return -1;
    }

    /**
     * String counterpart of the name-based int reader: it returns null on any of the three caught
     * failures. A field holding a non-String value raises a ClassCastException that is not caught.
     */
    public static String getSFieldString(String className, String fieldName) {
        try {
            Class<?> localClass = Class.forName(className);
            Field localField = localClass.getDeclaredField(fieldName);
            return (String)localField.get(localClass);
        } catch (ClassNotFoundException  e) {
            CastLog.e(TAG,"", e);
        }catch (IllegalAccessException e) {
            CastLog.e(TAG,"", e);
        }
        catch (NoSuchFieldException e) {
            CastLog.e(TAG,"", e);
        }
        return null;
    }

    /**
     * Same as the name-based lookup but with the Class supplied, so no class loading can fail. The
     * field is not made accessible, so a private field ends in IllegalAccessException and -1.
     */
    public static int getSFieldInt(Class paramClass, String paramString) {
        try {
            Field localField = paramClass.getDeclaredField(paramString);
            if (localField == null) {
                return 0;
            }
            return localField.getInt(paramClass);
        }catch (IllegalAccessException e) {
            CastLog.e(TAG,"", e);
        }
        catch (NoSuchFieldException e) {
            CastLog.e(TAG,"", e);
        }
        return -1;
    }

    /**
     * Class-based String variant; null covers both a failed lookup and a field that actually holds
     * null.
     */
    public static String getSFieldString(Class paramClass, String paramString) {
        try {
            Field localField = paramClass.getDeclaredField(paramString);
            if (localField == null) {
                return null;
            }
            return (String)localField.get(paramClass);
        } catch (IllegalAccessException e) {
            CastLog.e(TAG,"", e);
        }
        catch (NoSuchFieldException e) {
            CastLog.e(TAG,"", e);
        }
        return null;
    }

    /**
     * No-argument variant with the same declared-then-public lookup. Passing (Class[]) null to the
     * lookup and (Object[]) null to invoke both mean an empty parameter list.
     */
    public static Object callObjectMethod(Object paramObject, String paramString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class localClass = paramObject.getClass();
        Method localMethod;
        try {
            localMethod = localClass.getDeclaredMethod(paramString, (Class[])null);
        } catch (NoSuchMethodException localNoSuchMethodException) {
            localMethod = localClass.getMethod(paramString, (Class[])null);
        }
        localMethod.setAccessible(true);
        return localMethod.invoke(paramObject, (Object[])null);
    }

    /**
     * Inherits getService's failure rule: any lookup error becomes an AssertionError rather than a
     * null return.
     */
    public static IInterface getActivityManager()
    {
        return getService("activity", "android.app.IActivityManager");
    }

    /**
     * Delegates to the hidden SystemProperties.getBoolean and passes defaultValue through, so the
     * platform applies it when the key is unset. If reflection itself fails, defaultValue is
     * returned unchanged.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        try {
            Class<?> SystemPropertiesProxy = Class.forName("android.os.SystemProperties");
            Method mGet = SystemPropertiesProxy.getMethod("getBoolean", new Class[] { String.class, Boolean.TYPE });
            ret = ((Boolean)mGet.invoke(SystemPropertiesProxy, new Object[] { key, Boolean.valueOf(defaultValue) })).booleanValue();
        } catch (Exception e) {
            CastLog.e(TAG, "getString failed", e);
        }
        return ret;
    }

    /**
     * Prefers a system property read through getString. Because getString yields an empty string
     * both when the property is absent and when reading fails, TextUtils.isEmpty sends both cases
     * to Build.MODEL.
     */
    public static String getDeviceName(){
        String boardName = getString("ro.vivo.market.name");
        if(TextUtils.isEmpty(boardName)){
            boardName = Build.MODEL;
        }
        return boardName;
    }

    /**
     * 通过无参构造创建一个空的Surface
     * @return Surface，失败时返回null
     */
    public static Surface getEmptySurface() {
        // Uses the no-argument constructor found through getDeclaredConstructor without forcing
        // access; any failure, including an inaccessible constructor, returns null.
        try {
            Class<?> clazz = Class.forName("android.view.Surface");
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            Object instance = ctor.newInstance();
            return (Surface) instance;
        } catch (Exception e) {
            CastLog.e(TAG,
                    "getString failed", e);
            return null;
        }
    }

    /**
     * Reads the DisplayManager flag constant with access forced. -1 signals a missing field, and
     * -1 has every bit set, so OR-ing it unchecked into a flag mask would turn on every flag.
     */
    public static int getFlagDestroy(){
        try {
            Field declaredField = DisplayManager.class.getDeclaredField("VIRTUAL_DISPLAY_FLAG_DESTROY_CONTENT_ON_REMOVAL");
            declaredField.setAccessible(true);
            return (int)declaredField.get(null);
        } catch (NoSuchFieldException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        }
    }

    /**
     * Same pattern as getFlagDestroy for the trusted-display flag, with the same -1 sentinel.
     */
    public static int getFlagTrusted(){
        try {
            Field declaredField = DisplayManager.class.getDeclaredField("VIRTUAL_DISPLAY_FLAG_TRUSTED");
            declaredField.setAccessible(true);
            return (int)declaredField.get(null);
        } catch (NoSuchFieldException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        }
    }

    /**
     * Fetches the raw "window" binder from ServiceManager and wraps it with
     * IWindowManager.Stub.asInterface. It then calls the no-argument getFocusedWindowForVCar on
     * that proxy. Returns -1 if any of the four caught reflection errors occurs.
     */
    public static int getFocusedWindowForVCar() {
        int foucusedWindow = -1;
        try {
            // A null types array makes getMethod look up the no-argument overload.
            Class[] types = null;
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Object windowManager = serviceManagerClass.getDeclaredMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{"window"});
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");
            Class[] types2 = new Class[]{IBinder.class};
            Method method = stubClass.getMethod("asInterface", types2);
            method.setAccessible(true);
            Object windowManager2 = method.invoke(null, new Object[]{windowManager});
            // Resolved with getMethod on the proxy's runtime class, so only a public method is
            // found.
            method = windowManager2.getClass().getMethod("getFocusedWindowForVCar", types);
            method.setAccessible(true);
            foucusedWindow = (int) method.invoke(windowManager2, new Object[0]);
            return foucusedWindow;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        }
        return foucusedWindow;
    }

    /**
     * Gets the activity manager service through the hidden static ActivityManager.getService and
     * invokes its getForegroundPackage, caching both Method objects in static fields. Returns null
     * if the service is null or a caught reflection step fails.
     */
    public static String getForegroundPackage() {
        try {
            if (getAMS == null) {
                getAMS = ActivityManager.class.getDeclaredMethod("getService");
            }
            // invoke on a static method ignores the receiver, so the Class object passed here has
            // no effect.
            Object activityManager = getAMS.invoke(ActivityManager.class);
            if (activityManager != null) {
                if (getForegroundPackage == null) {
                    // Cached from the first service object's class. Later calls reuse it on new
                    // service objects, which works only while they share that class; otherwise
                    // invoke rejects the receiver.
                    getForegroundPackage = activityManager.getClass().getMethod("getForegroundPackage");
                }
                return (String) getForegroundPackage.invoke(activityManager);
            }
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e1) {
            CastLog.e(TAG, "", e1);
        } catch (InvocationTargetException e2) {
            CastLog.e(TAG, "", e2);
        }
        return null;
    }

    /**
     * Builds an IInputMethodManager proxy from the input_method binder; errors surface as
     * AssertionError.
     */
    public static IInterface getInputManager()
    {
        return getService("input_method", "com.android.internal.view.IInputMethodManager");
    }

    /**
     * Fetches the binder registered under serviceType from ServiceManager, then loads className +
     * "$Stub" and wraps the binder with its static asInterface. For example,
     * getService("activity", "android.app.IActivityManager") loads
     * android.app.IActivityManager$Stub. Any exception is rethrown as AssertionError instead of
     * being logged with a fallback.
     */
    public static IInterface getService(String serviceType, String className)
    {
        try
        {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getDeclaredMethod("getService", new Class[] { String.class });

            // The IBinder cast checks the returned object's type before it reaches asInterface.
            Object obj = (IBinder) method.invoke(null, new Object[] { serviceType });

            clazz = Class.forName(className + "$Stub");

            method = clazz.getMethod("asInterface", new Class[] { IBinder.class });

            return (IInterface)method.invoke(null, new Object[] { obj });
        }
        catch (Exception ex) {
            // AssertionError is an Error, not an Exception, so catch (Exception) blocks in callers
            // will not intercept it.
            throw new AssertionError(ex);
        }
    }

    /**
     * Calls the hidden SystemProperties.get(key, "") and keeps "" for an unset key, a non-String
     * return or any failure, so the result is never null.
     */
    public static String getString(String key) {
        String value = "";
        try {
            Class<?> SystemPropertiesProxy = Class.forName("android.os.SystemProperties");
            Method mGet = SystemPropertiesProxy.getMethod("get", new Class[] { String.class, String.class });
            Object valueO = mGet.invoke(SystemPropertiesProxy, new Object[] { key, "" });
            if (valueO instanceof String) {
                value = (String) valueO;
            }
        } catch (Exception e) {
            CastLog.e(TAG, "getString failed", e);
        }
        return value;
    }

    /**
     * Passes the argument to the hidden static UserHandle.getUserId(int) and returns its result,
     * or -1 when the method cannot be found or called.
     */
    public static int getUserId(int userId) {
        int ret = -1;
        try {
            Class[] types = new Class[]{Integer.TYPE};
            Method declaredMethod = UserHandle.class.getDeclaredMethod("getUserId", types);
            Object[] args = new Object[]{Integer.valueOf(userId)};
            ret = (int) declaredMethod.invoke(UserHandle.class, args);
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e2) {
            CastLog.e(TAG, "", e2);
        } catch (InvocationTargetException e3) {
            CastLog.e(TAG, "", e3);
        }
        return ret;
    }

    /**
     * Gets the default activity manager from ActivityManagerNative.getDefault and calls its
     * no-argument versionForCarnetworking. Returns 0 when the service is null, the result is not
     * an Integer or any exception occurs, so a failure cannot be told apart from a real value of
     * 0.
     */
    public static int getVersionForCarnetworking() {
        int version = 0;
        try {
            Object activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", (Class[]) null).invoke(null, new Object[0]);
            if (activityManager != null) {
                Object versionO = activityManager.getClass().getMethod("versionForCarnetworking", (Class[]) null).invoke(activityManager, new Object[0]);
                if (versionO instanceof Integer) {
                    version = ((Integer)versionO).intValue();
                }
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
        return version;
    }

    /**
     * Resolves the package's ApplicationInfo, including uninstalled packages, to get its uid. It
     * turns that uid into a UserHandle and calls the hidden grantRuntimePermission on the
     * application's PackageManager. Failures, including an unknown package name, are logged and
     * swallowed, so the caller gets no signal whether the grant happened.
     */
    public static void grantRuntimePermission(String pkgName, String permission) {
        try {
            ApplicationInfo ai = ContextUtil.getApplication().getPackageManager().getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (ai != null) {
                // Looked up on ApplicationPackageManager, the platform's concrete class behind a
                // context's PackageManager, because the hidden method is not on the public
                // PackageManager type.
                Method declaredMethod = Class.forName("android.app.ApplicationPackageManager").getMethod("grantRuntimePermission", new Class[]{String.class, String.class, UserHandle.class});
                // The UserHandle comes from the package's uid, so the permission applies to the
                // user that owns that uid.
                declaredMethod.invoke(ContextUtil.getApplication().getPackageManager(), new Object[]{pkgName, permission, UserHandle.getUserHandleForUid(ai.uid)});
                return;
            }
            CastLog.logAlways(TAG, "ai = null");
        } catch (Exception e) {
            CastLog.logAlways(TAG, e + "");
        }
    }

    /**
     * Calls a hidden two-argument soft-input hide method on InputMethodManager, passing a fixed
     * int and a ResultReceiver whose handler adds nothing beyond the default. Only the three
     * reflection exceptions are caught.
     */
    public static void hideInputManager() {
        InputMethodManager mIms = (InputMethodManager) ContextUtil.getApplication().getSystemService("input_method");
        try {
            Class[] hiddenMethodConstructorSignature = new Class[]{Integer.TYPE, ResultReceiver.class};
            Method hiddenMethod = InputMethodManager.class.getDeclaredMethod("hideSoftInputFromJovi", hiddenMethodConstructorSignature);
            hiddenMethod.setAccessible(true);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. Otherwise the constructor throws a
            // RuntimeException that is not caught here.
            hiddenMethod.invoke(mIms, new Object[]{Integer.valueOf(2), new ResultReceiver(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            })});
        }
        catch (NoSuchMethodException e)
        {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e2) {
            CastLog.e(TAG, "", e2);
        } catch (InvocationTargetException e3) {
            CastLog.e(TAG, "", e3);
        }
    }

    /**
     * Static-method counterpart of callObjectMethod, with the same declared-then-public lookup;
     * checked reflection exceptions go to the caller.
     */
    public static Object invokeStaticMethod(Class<?> paramClass, String paramString, Class<?>[] paramArrayOfClass, Object[] paramArrayOfObject)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method localMethod;
        try {
            localMethod = paramClass.getDeclaredMethod(paramString, paramArrayOfClass);
        } catch (NoSuchMethodException localNoSuchMethodException) {
            localMethod = paramClass.getMethod(paramString, paramArrayOfClass);
        }
        localMethod.setAccessible(true);
        // The lookup and the call both use the given parameters. Static, so the class passed as
        // receiver is ignored.
        return localMethod.invoke(paramClass, paramArrayOfObject);
    }

    /**
     * Invokes a hidden no-argument query on the application's InputMethodManager. False is
     * returned both when the query reports false and when any caught reflection step fails.
     */
    public static boolean isCarNetworkingInputMethodShown() {
        boolean b = false;
        InputMethodManager mIms = (InputMethodManager) ContextUtil.getApplication().getSystemService("input_method");
        try {
            Method declaredMethod = InputMethodManager.class.getDeclaredMethod("isCarNetworkingInputMethodShown", (Class[]) null);
            Method isshow = declaredMethod;
            isshow.setAccessible(true);
            b = ((Boolean) isshow.invoke(mIms, new Object[0])).booleanValue();
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e2) {
            CastLog.e(TAG, "", e2);
        } catch (InvocationTargetException e3) {
            CastLog.e(TAG, "", e3);
        }
        return b;
    }

    /**
     * Asks the default activity manager, via ActivityManagerNative.getDefault, whether the named
     * feature is supported. Caught reflection errors fall through to false, so false means either
     * unsupported or the call could not be made.
     */
    public static boolean isFeatureSupport(String feature) {
        try {
            Object activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", (Class[]) null).invoke(null, new Object[0]);
            Method declaredMethod = activityManager.getClass().getMethod("isFeatureSupport", new Class[]{String.class});
            if (declaredMethod != null) {
                CastLog.d(TAG, "isFeatureSupport ");
                return ((Boolean) declaredMethod.invoke(activityManager, new Object[]{feature})).booleanValue();
            }
        } catch (ClassNotFoundException ex) {
            CastLog.e(TAG, "", ex);
        } catch (NoSuchMethodException ex2) {
            CastLog.e(TAG, "", ex2);
        } catch (IllegalAccessException ex3) {
            CastLog.e(TAG, "", ex3);
        } catch (InvocationTargetException ex4) {
            CastLog.e(TAG, "", ex4);
        }
        CastLog.d(TAG, "isFeatureSupport false");
        return false;
    }

    /**
     * Reads an activity count from a hidden activity manager method and returns true when it is at
     * most one: a count of 0 or 1 gives true, 2 gives false. Uses the cached getAMS handle; a null
     * service and the caught failures give false.
     */
    public static boolean isLastActivityOnVirtualDisplay() {
        try {
            if (getAMS == null) {
                getAMS = ActivityManager.class.getDeclaredMethod("getService");
            }
            Object activityManager = getAMS.invoke(ActivityManager.class);
            if (activityManager != null) {
                if (getActivityNumOnAppShareDisplay == null) {
                    getActivityNumOnAppShareDisplay = activityManager.getClass().getMethod("getActivityNumOnAppShareDisplay");
                }
                return ((Integer) getActivityNumOnAppShareDisplay.invoke(activityManager)).intValue() <= 1;
            }
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e1) {
            CastLog.e(TAG, "", e1);
        } catch (InvocationTargetException e2) {
            CastLog.e(TAG, "", e2);
        }
        return false;
    }


    /**
     * 获取分屏状态
     */
    public static boolean isSplitScreen() {
        try {
            // Both the service object and the method are cached across calls. The method is
            // resolved on the IWindowManager interface, not on the object's class, so it can be
            // invoked on whatever proxy class the service object has.
            if (wms == null) {
                Class clz = Class.forName("android.view.WindowManagerGlobal");
                Method getWmService = clz.getDeclaredMethod("getWindowManagerService");
                wms = getWmService.invoke(clz);
            }
            if (null == getDockedStackSide) {
                getDockedStackSide = Class.forName("android.view.IWindowManager").getDeclaredMethod("getDockedStackSide");
            }
            // Split screen is reported whenever the docked side differs from DOCKED_INVALID. For
            // instance, if DOCKED_INVALID fell back to -1 and the service returns -1, the answer
            // is false.
            int pos = (int) getDockedStackSide.invoke(wms);
            return pos != DOCKED_INVALID;
        } catch (ClassNotFoundException e) {
            CastLog.e(TAG, "", e);
        } catch (NoSuchMethodException e1) {
            CastLog.e(TAG, "", e1);
        } catch (IllegalAccessException e2) {
            CastLog.e(TAG, "", e2);
        } catch (InvocationTargetException e3) {
            CastLog.e(TAG, "", e3);
        }
        return false;
    }


    /**
     * Looks up the activity manager and its hidden moveAppToDisplay(String, int, int) on every
     * call, without the cached handles, and logs the three arguments before invoking. A null
     * service does nothing; failures are only logged.
     */
    public static void moveAppToDisplay(String shareApp,int userId,int displayId){

        try {
            Object activityManagerNative = ActivityManager.class.getDeclaredMethod("getService").invoke(ActivityManager.class, new Object[0]);
            if (activityManagerNative != null) {
                Method declaredMethod = activityManagerNative.getClass().getMethod("moveAppToDisplay", new Class[]{String.class,int.class,int.class});
                CastLog.d(TAG, "sharePkg = "+ shareApp);
                CastLog.d(TAG, "userId = "+ userId);
                CastLog.d(TAG, "displayId = "+ displayId);

                declaredMethod.invoke(activityManagerNative, new Object[]{shareApp, userId, displayId});
            }
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG, "", e);
        } catch (IllegalAccessException e1) {
            CastLog.e(TAG, "", e1);
        } catch (InvocationTargetException e2) {
            CastLog.e(TAG, "", e2);
        }
    }

    /**
     * Mirror of grantRuntimePermission that calls the hidden revokeRuntimePermission with the same
     * uid-based UserHandle; failures are likewise logged and swallowed.
     */
    public static void revokeRuntimePermission(String pkgName, String permission) {
        try {
            ApplicationInfo ai = ContextUtil.getApplication().getPackageManager().getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (ai != null) {
                Method declaredMethod = Class.forName("android.app.ApplicationPackageManager").getMethod("revokeRuntimePermission", new Class[]{String.class, String.class, UserHandle.class});
                declaredMethod.invoke(ContextUtil.getApplication().getPackageManager(), new Object[]{pkgName, permission, UserHandle.getUserHandleForUid(ai.uid)});
                return;
            }
            CastLog.logAlways(TAG, "ai = null");
        } catch (Exception e) {
            CastLog.logAlways(TAG, e + "");
        }
    }


    /**
     * Pushes the list to the default activity manager's setCarNetworkingConfigs. A null list or
     * null service skips the call, and every exception is logged and dropped.
     */
    public static void setCarNetworkingConfigs(List<String> list) {
        try {
            Object activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", (Class[]) null).invoke(null, new Object[0]);
            if (activityManager != null && list != null) {
                activityManager.getClass().getMethod("setCarNetworkingConfigs", new Class[]{List.class}).invoke(activityManager, new Object[]{list});
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }

    /**
     * Resolves setCurrentFunctions(long) as a declared method of UsbManager, forces access and
     * invokes it on the application's UsbManager. The four caught reflection errors are printed
     * and logged.
     */
    public static int setCurrentFunctions(long functions) {
        try {
            Class[] types = new Class[]{Long.TYPE};
            Method declaredMethod = Class.forName("android.hardware.usb.UsbManager").getDeclaredMethod("setCurrentFunctions", types);
            UsbManager usbManager = (UsbManager) ContextUtil.getApplication().getSystemService("usb");
            Method method = declaredMethod;
            method.setAccessible(true);
            Object[] args = new Object[]{Long.valueOf(functions)};
            method.invoke(usbManager, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            CastLog.logAlways(TAG, e2.toString());
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            CastLog.logAlways(TAG, e3.toString());
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            CastLog.logAlways(TAG, e4.toString());
        }
        return -1;
    }

    /**
     * Same flow as setCarNetworkingConfigs, but calls setVCarWhiteList with the list.
     */
    public static void setVCarWhiteList(List<String> list) {
        try {
            Object activityManager = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", (Class[]) null).invoke(null, new Object[0]);
            if (activityManager != null && list != null) {
                activityManager.getClass().getMethod("setVCarWhiteList", new Class[]{List.class}).invoke(activityManager, new Object[]{list});
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }

    /**
     * 强制input展示或隐藏
     * @param context context
     * @param displayId 显示id
     * @param needShow 是否展示
     * @return 是否调用成功
     */
    public static boolean showIme(Context context, int displayId, boolean needShow) {
        // The method lookup runs before the null check, so a missing setShouldShowIme yields false
        // even when a window manager exists. True means only that invoke returned without
        // throwing.
        CastLog.logAlways(TAG, "showIme displayId ="+ displayId + ", needShow ="+ needShow);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        boolean res = false;

        try {
            Class[] hiddenMethodConstructorSignature = new Class[]{Integer.TYPE, Boolean.TYPE};
            Method hiddenMethod = WindowManager.class.getDeclaredMethod("setShouldShowIme", hiddenMethodConstructorSignature);
            if (windowManager != null) {
                CastLog.i(TAG, "windowManager != null");
                hiddenMethod.invoke(windowManager, new Object[]{displayId, needShow});
                res = true;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            CastLog.e(TAG, "exception: " + e);
            res = false;
        }
        return res;
    }

    /**
     * Detects support only by whether the default activity manager exposes
     * updateSpecTokenForVirtualDisplay(int, boolean); the method is looked up but never invoked.
     */
    public static boolean supportStatusBar() {
        try {
            Method declaredMethod = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", (Class[]) null).invoke(null, new Object[0]).getClass().getMethod("updateSpecTokenForVirtualDisplay", new Class[]{Integer.TYPE, Boolean.TYPE});
            if (declaredMethod != null) {
                CastLog.logAlways(TAG, "supportStatusBar true");
                return true;
            }
        } catch (ClassNotFoundException ex) {
            CastLog.e(TAG, "", ex);
        } catch (NoSuchMethodException ex2) {
            CastLog.e(TAG, "", ex2);
        } catch (IllegalAccessException ex3) {
            CastLog.e(TAG, "", ex3);
        } catch (InvocationTargetException ex4) {
            CastLog.e(TAG, "", ex4);
        }
        CastLog.logAlways(TAG, "supportStatusBar false");
        return false;
    }

    /**
     * 强制切换usb类型
     * @param context context
     * @param currentFunctions usb类型
     * @return 是否调用成功
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static boolean switchUsbMode(Context context, long currentFunctions) {
        // Like showIme, the lookup of the hidden setCurrentFunctionsForSpecialApp(long) precedes
        // the null check. True means only that the invoke finished without an exception.
        UsbManager mUsbMgr = (UsbManager) context.getSystemService("usb");
        boolean res = false;
        try {
            Class[] hiddenMethodConstructorSignature = new Class[]{Long.TYPE};
            Method method = UsbManager.class.getDeclaredMethod("setCurrentFunctionsForSpecialApp", hiddenMethodConstructorSignature);
            if (mUsbMgr != null) {
                CastLog.i(TAG, "usbManager != null");
                method.invoke(mUsbMgr, new Object[]{Long.valueOf(currentFunctions)});
                res = true;
            } else {
                res = false;
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            CastLog.i(TAG, "exception: " + e);
            res = false;
        }
        return res;
    }

    /**
     * Follows the same ServiceManager-to-IWindowManager path as getFocusedWindowForVCar, then
     * calls updateFocusedWindowForVCar(int); the four caught reflection errors are printed and
     * logged.
     */
    public static void updateFocusedWindowForVCar(boolean isFocused) {
        try {
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Object windowManager = serviceManagerClass.getDeclaredMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{"window"});
            Class stubClass = Class.forName("android.view.IWindowManager$Stub");
            Class[] types2 = new Class[]{IBinder.class};
            Method method = stubClass.getMethod("asInterface", types2);
            method.setAccessible(true);
            Object windowManager2 = method.invoke(null, new Object[]{windowManager});
            Class[] argsTypes = new Class[]{Integer.TYPE};
            method = windowManager2.getClass().getMethod("updateFocusedWindowForVCar", argsTypes);
            method.setAccessible(true);
            Object[] args = new Object[1];
            // The boolean becomes 1 or 0 and is autoboxed to Integer, which invoke unboxes to
            // match the int parameter.
            args[0] = isFocused ? 1 : 0;
            method.invoke(windowManager2, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            CastLog.logAlways(TAG, e2.toString());
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            CastLog.logAlways(TAG, e3.toString());
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            CastLog.logAlways(TAG, e4.toString());
        }
    }
}
