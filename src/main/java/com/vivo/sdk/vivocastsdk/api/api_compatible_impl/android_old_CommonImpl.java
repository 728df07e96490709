/*
 * Implements the common cast API by reaching hidden system-service methods through Java
 * reflection, so each call resolves its target at run time instead of linking to it. Most public
 * methods first call CheckUtil.checkVersion with the method's name and the caller's listeners, and
 * return a fixed default when it reports nonzero. The work then takes one of three routes: an
 * input method or activity manager from ReflectionUtils, a window manager proxy built from
 * ServiceManager and IWindowManager$Stub, or UsbManager and ActivityManagerNative. Most reflective
 * failures are caught and logged or printed instead of thrown, and two reflected Method objects
 * are cached in fields after their first lookup.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoCommonImpl;
import com.vivo.sdk.vivocastsdk.listener.ApiListener;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.sdk.vivocastsdk.utils.ReflectionUtils;
import com.vivo.sdk.vivocastsdk.utils.SecureUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vivo.app.car.ICarWindowObserver;
import vivo.app.vivocast.IVivoFocusedWindowObserver;

/**
 * Common API implementation that reaches the hidden framework methods through reflection.
 */

public class android_old_CommonImpl extends VivoCommonImpl {
    /**
     * Secure settings key read by isFakePowerMode; a stored value of 1 means the mode is on, and
     * any other value or a missing entry means off.
     */
    public static final String KEY_SCREEN_ALWAYS_ON = "vscreen_always_on";
    private static final String TAG = "android_old_CommonImpl";
    private final Method getServiceMethod=null;


    private static Map<String, String> AoaMap = new ConcurrentHashMap<>();

    /**
     * Cached reflected method for deleteSurroundingText, resolved from the runtime class of the
     * first input manager seen and reused on later calls; it stays null until a lookup succeeds.
     */
    private Method deleteSurroundingText;

    /**
     * Cached reflected method for removeAllTask, filled on the first successful lookup against the
     * activity manager's runtime class.
     */
    private Method removeAllTaskForCast;
    private IInterface activityManager;

    /**
     * Static pass-through to ReflectionUtils with no version check and no listeners.
     */
    public static boolean isFeatureSupport(String key){
        return ReflectionUtils.isFeatureSupport(key);
    }

    @Override
    public void commitInputText(String text, int newCursorPosition, ApiListener... listeners) {
        // A nonzero result from CheckUtil.checkVersion ends the call before any reflection is
        // attempted; the input-method calls pass Q as the version argument.
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"commitInputText", listeners);
        CastLog.d(TAG,"check_result:commitInputText");
        if (check_result!=0)return;

        CastLog.d(TAG,"setCommitText:"+text+"     newCursorPosition:"+newCursorPosition);
        try {
            IInterface mInputMethodManager = ReflectionUtils.getInputManager();
            // A missing input manager is logged and the text is dropped; nothing is returned to
            // the caller.
            if (mInputMethodManager == null) {
                CastLog.logAlways(TAG,"setCommitText IInputMethodManager == null");
                return;
            }

            // The setter is looked up on every call rather than cached, so a manager class without
            // setCommitText(String, int) fails here with NoSuchMethodException, which the catch
            // below logs.
            Method mSetCommitTextMethod = mInputMethodManager.getClass().getMethod("setCommitText", new Class[]{String.class, int.class});
            mSetCommitTextMethod.invoke(mInputMethodManager, new Object[]{text, newCursorPosition});
        } catch (Exception e) {
            CastLog.e(TAG,"setCommitText error", e);
        }
    }

    @Override
    public void deleteSurroundingText(int beforeLength, int afterLength, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"deleteSurroundingText", listeners);
        CastLog.d(TAG,"check_result:deleteSurroundingText");
        if (check_result!=0)return;

        CastLog.d(TAG,"deleteSurroundingText beforeLength:"+beforeLength+"    afterLength:"+afterLength);
        try {
            IInterface mInputMethodManager = ReflectionUtils.getInputManager();
            if (mInputMethodManager == null) {
                CastLog.logAlways(TAG,"deleteSurroundingText IInputMethodManager == null");
                return;
            }

            // Lookup happens only while the cache is empty; later calls invoke the cached Method
            // on whatever manager ReflectionUtils returns, which must be an instance of the first
            // manager's class or invoke throws IllegalArgumentException, caught below.
            if (deleteSurroundingText ==null){
                deleteSurroundingText = mInputMethodManager.getClass().getMethod("deleteSurroundingText", new Class[]{int.class,int.class});
            }
            if (deleteSurroundingText==null){
                CastLog.logAlways(TAG,"deleteSurroundingText == null");
                return;
            }
            deleteSurroundingText.invoke(mInputMethodManager, new Object[]{beforeLength, afterLength});
        } catch (Exception e) {
            CastLog.e(TAG,"deleteSurroundingText error", e);
        }

    }

    @Override
    public int getCurrentFocusedWindow(ApiListener... listeners) {

        // This check passes P; a nonzero result returns 0, while a failed reflective path returns
        // -1 at the end, so the two early exits give different values.
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"getCurrentFocusedWindow", listeners);
        CastLog.d(TAG,"check_result:getCurrentFocusedWindow");
        if (check_result!=0)return 0;

        try {
            // Builds the window manager proxy: ServiceManager.getService("window") gives the raw
            // binder, and IWindowManager$Stub.asInterface wraps it so methods can be looked up on
            // the proxy's runtime class; each window-observer method repeats this chain and
            // nothing is cached.
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = iWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManagerObject = asInterface.invoke(null, iBinder);
            Method getFocusedWindow = iWindowManagerObject.getClass().getMethod("getFocusedWindowForVCar");
            getFocusedWindow.setAccessible(true);
            // The cast unboxes the Integer result; a null result would throw NullPointerException,
            // which none of the four catch blocks handles.
            int focusId = (int) getFocusedWindow.invoke(iWindowManagerObject);
            return focusId;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        }

        // Reached only after one of the four caught reflection failures.
        return -1;
    }

    @Override
    public int getFrameworkApiVersion(ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"getFrameworkApiVersion", listeners);
        CastLog.d(TAG,"check_result:getFrameworkApiVersion");
        if (check_result!=0)return 0;

        try {
            // ActivityManagerNative.getDefault gives the activity manager object on which
            // versionForCarnetworking is then invoked.
            Class<?> ActivityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = ActivityManagerNativeClazz.getMethod("getDefault");
            Object activityManagerNative = getDefault.invoke(null);
            if (activityManagerNative != null) {
                final Object obj = activityManagerNative.getClass().getMethod("versionForCarnetworking").invoke(activityManagerNative);
                // Only an Integer result is returned; a null manager, a non-Integer result or any
                // exception all fall through to 0, the same value a failed version check gives.
                if (obj instanceof Integer) {
                    return (int) obj;
                }
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
        return 0;
    }

    @Override
    public boolean isFakePowerMode(ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"isFakePowerMode", listeners);
        CastLog.d(TAG,"check_result:isFakePowerMode");
        if (check_result!=0) {
            return false;
        }else {
            // Reads the secure setting with default 0, so an absent key yields false; a stored 1
            // gives true, while 2 gives false because only exact equality with 1 counts.
            return Settings.Secure.getInt(
                    ContextUtil.getApplication().getContentResolver(),
                    KEY_SCREEN_ALWAYS_ON, 0)==1;
        }
    }

    @Override
    public boolean isPasswordWindow(int windowId, ApiListener... listeners) {
        // No version check here; the window id goes straight to SecureUtil and the listeners are
        // ignored.
        return SecureUtil.isPasswordWindow(windowId).isMethodResultBoolean();
    }

    @Override
    public boolean isSecureWindow(int windowId, ApiListener... listeners) {
        // Same direct delegation as isPasswordWindow, with the listeners unused.
        return SecureUtil.isSecureWindow(windowId).isMethodResultBoolean();
    }

    @Override
    public boolean isSysSupportScreenShare(ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"isSysSupportScreenShare", listeners);
        CastLog.d(TAG,"check_result:isSysSupportScreenShare");
        if (check_result!=0){
            return false;
        }else {
            CastLog.d(TAG,"isSysSupportScreenShare==========");
            // Returns true only for the exact string "1"; equals is called on the literal, so a
            // null, empty or other property value gives false without throwing.
            String screenshare = ReflectionUtils.getString("persist.vivo.support.pcshare");
            return "1".equals(screenshare);
        }
    }

    @Override
    public void monitorEnabled4CarNetworking(boolean enable, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"monitorEnabled4CarNetworking", listeners);
        CastLog.d(TAG,"check_result:monitorEnabled4CarNetworking");
        if (check_result!=0)return;

        // The manager comes from the application context held by ContextUtil.
        UsbManager usbManager = (UsbManager) ContextUtil.getApplication().getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            CastLog.d(TAG,"can't get usbManager");
        }

        try {
            // The hidden method is resolved on the UsbManager class itself and made accessible,
            // then invoked on the instance obtained above with the enable flag.
            Method monitorEnabled4CarNetworking = UsbManager.class.getDeclaredMethod("monitorEnabled4CarNetworking", boolean.class);
            monitorEnabled4CarNetworking.setAccessible(true);
            monitorEnabled4CarNetworking.invoke(usbManager, enable);
            // Logged only after invoke returns without throwing.
            CastLog.d(TAG,"AOA init finish");

        }catch (NoSuchMethodException e) {
            // Each reflective failure is logged by message only; no result reaches the caller.
            CastLog.e(TAG,e.getMessage());
        } catch (IllegalAccessException e) {

            CastLog.e(TAG,e.getMessage());
        } catch (InvocationTargetException e) {

            CastLog.e(TAG,e.getMessage());
        }
    }

    @Override
    public void registerVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"registerVivoFocusedWindowObserver", listeners);
        CastLog.d(TAG,"check_result:registerVivoFocusedWindowObserver");
        if (check_result!=0)return;

        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = iWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManagerObject = asInterface.invoke(null, iBinder);
            // Looked up with parameter type ICarWindowObserver, so invoke requires the passed
            // observer to be assignable to that type; otherwise it throws
            // IllegalArgumentException, which is not among the caught exceptions.
            Method registerCarWindowObserver = iWindowManagerObject.getClass().getMethod("registerCarWindowObserver", ICarWindowObserver.class);
            registerCarWindowObserver.setAccessible(true);
             registerCarWindowObserver.invoke(iWindowManagerObject, observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        }
    }

    @Override
    public void removeAllTask(int displayId, boolean includingHome, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"removeAllTask", listeners);
        CastLog.d(TAG,"check_result:removeAllTask");
        if (check_result!=0)return;

        CastLog.d(TAG,"removeAllTaskForCast displayId:"+displayId+"          destroyContentOnRemoval:"+includingHome);
        try {
            // The manager is fetched from ReflectionUtils on every call, while the Method looked
            // up on it is cached in the field.
            IInterface activityManager = ReflectionUtils.getActivityManager();
            if (activityManager == null) {
                CastLog.logAlways(TAG,"removeAllTask activityManager == null");
                return;
            }

            if (removeAllTaskForCast==null){
                removeAllTaskForCast = activityManager.getClass().getMethod("removeAllTaskForCast", new Class[]{int.class,boolean.class});
            }

            if (removeAllTaskForCast ==null){
                CastLog.logAlways(TAG,"removeAllTaskForCast == null");
                return;
            }
            // displayId and includingHome are boxed and passed in that order to match the (int,
            // boolean) signature used in the lookup.
            removeAllTaskForCast.invoke(activityManager, new Object[]{displayId,includingHome});
        } catch (Exception e) {
            // Failures here are only printed to standard error, not sent to CastLog.
            e.printStackTrace();
        }
    }

    @Override
    public void setAppConfigs(List<String> configs, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"setAppConfigs", listeners);
        CastLog.d(TAG,"check_result:setAppConfigs");
        if (check_result!=0)return;

        try {
            Class<?> ActivityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = ActivityManagerNativeClazz.getMethod("getDefault");
            Object activityManagerNative = getDefault.invoke(null);
            // A null configs list returns silently, but only after the manager has been fetched;
            // an empty list is still forwarded.
            if (activityManagerNative == null  || configs == null){
                return;
            }
            // The lookup uses the List interface as the parameter type, so the framework method
            // must be declared with exactly that type for getMethod to find it.
            activityManagerNative.getClass().getMethod("setCarNetworkingConfigs",List.class).invoke(activityManagerNative, configs);
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }


    @Override
    public void setComposingText(String text, int newCursorPosition, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.Q,"setComposingText", listeners);
        CastLog.d(TAG,"check_result:setComposingText");
        if (check_result!=0)return;

        CastLog.d(TAG,"setComposingText:"+text);
        try {
            IInterface mInputMethodManager = ReflectionUtils.getInputManager();
            if (mInputMethodManager == null) {
                CastLog.logAlways(TAG,"setComposingText IInputMethodManager == null");
                return;
            }

            // Same per-call lookup as commitInputText, here for setComposingText(String, int).
            Method mSetComposingTextMethod = mInputMethodManager.getClass().getMethod("setComposingText", new Class[]{String.class, int.class});
            mSetComposingTextMethod.invoke(mInputMethodManager, new Object[]{text, newCursorPosition});
        } catch (Exception e) {
            CastLog.e(TAG,"setComposingText error", e);
        }
    }

    @Override
    public void setFakePowerMode(boolean isfakePowerMode, String packageName, ApiListener... listeners) {
        // No version check; the success flag from SecureUtil is read and dropped, and the
        // listeners are unused.
        SecureUtil.setFakePowerMode(isfakePowerMode,packageName).isMethodCallSuccess();
    }

    @Override
    public void setFreezingScreen(boolean freezingScreen, int animationType, int exclusiveWindowId, ApiListener... listeners) {
        // Runs without a version check; the three arguments go in order to
        // setFreezingScreen(boolean, int, int), and a null manager makes the call do nothing.
        try {
            Class<?> ActivityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = ActivityManagerNativeClazz.getMethod("getDefault");
            Object activityManagerNative = getDefault.invoke(null);
            if (activityManagerNative != null ) {
                activityManagerNative.getClass().getMethod("setFreezingScreen",boolean.class,int.class,int.class)
                        .invoke(activityManagerNative, freezingScreen,animationType,exclusiveWindowId);
            }
        } catch (Exception e) {
            CastLog.e(TAG, "", e);
        }
    }

    @Override
    public void unregisterVivoFocusedWindowObserver(IVivoFocusedWindowObserver observer, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"unregisterVivoFocusedWindowObserver", listeners);
        CastLog.d(TAG,"check_result:unregisterVivoFocusedWindowObserver");
        if (check_result!=0)return ;

        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = iWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManagerObject = asInterface.invoke(null, iBinder);
            // Uses the same ICarWindowObserver parameter type as registration, so the same
            // assignability rule applies to the observer.
            Method unregisterCarWindowObserver = iWindowManagerObject.getClass().getMethod("unregisterCarWindowObserver", ICarWindowObserver.class);
            unregisterCarWindowObserver.setAccessible(true);
            unregisterCarWindowObserver.invoke(iWindowManagerObject, observer);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
        }
    }

    @Override
    public void updateAccessory4CarNetworking(ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"updateAccessory4CarNetworking", listeners);
        CastLog.d(TAG,"check_result:updateAccessory4CarNetworking");
        if (check_result!=0)return ;

        UsbManager usbManager = (UsbManager) ContextUtil.getApplication().getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
           CastLog.d(TAG,"can't get usbManager");
        }
        try {
            // Resolved on the UsbManager class and invoked with no arguments on the manager
            // obtained above; unlike monitorEnabled4CarNetworking, failures are logged with the
            // full exception.
            Method updateAccessory4CarNetworking = UsbManager.class.getDeclaredMethod("updateAccessory4CarNetworking");
            updateAccessory4CarNetworking.setAccessible(true);
            updateAccessory4CarNetworking.invoke(usbManager);
            CastLog.d(TAG,"updateAccessory4CarNetworking finish");
        } catch (NoSuchMethodException e) {
            CastLog.e(TAG,"",e);
        } catch (IllegalAccessException e) {
            CastLog.e(TAG,"",e);
        } catch (InvocationTargetException e) {
            CastLog.e(TAG,"",e);
        }
    }

    @Override
    public boolean updateFocusedWindowForCast(int windowId, ApiListener... listeners) {
        int check_result = CheckUtil.checkVersion(-1,android.os.Build.VERSION_CODES.P,"updateFocusedWindowForCast", listeners);
        CastLog.d(TAG,"check_result:updateFocusedWindowForCast");
        // False covers both a failed version check and any of the caught reflection failures.
        if (check_result!=0)return false;

        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null, Context.WINDOW_SERVICE);
            Class<?> iWindowManagerStub = Class.forName("android.view.IWindowManager$Stub");
            Method asInterface = iWindowManagerStub.getMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object iWindowManagerObject = asInterface.invoke(null, iBinder);
            Method updateFocusedWindowForVCar = iWindowManagerObject.getClass().getMethod("updateFocusedWindowForVCar",int.class);
            updateFocusedWindowForVCar.setAccessible(true);
            updateFocusedWindowForVCar.invoke(iWindowManagerObject,windowId);
            // True means only that invoke returned without throwing; any value the framework
            // method returns is ignored.
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
            return false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG, e.toString());
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CastLog.logAlways(TAG,e.toString());
            return false;
        }
    }

}
