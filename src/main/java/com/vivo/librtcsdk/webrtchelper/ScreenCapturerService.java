/*
 * Foreground Android service that holds the screen-capture state. onStartCommand stores the
 * MediaProjection result intent, enters the foreground with the supplied notification and asks
 * WebrtcClient to bind. createScreenCapturer then builds a ScreenCapturerAndroid from that intent
 * and registers a display listener that mirrors the capturer's virtual displays into the shared
 * RtcSdk.listeners collection. onDestroy unbinds and removes that listener. onStartCommand must
 * run first, because the capturer is built from projectionResultIntent.
 */
package com.vivo.librtcsdk.webrtchelper;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import org.webrtc.Logging;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoCapturer;

import app.log.RtcLog;
import app.rtc.impl.AppGlobals;
import rtc.RtcSdk;

public class ScreenCapturerService extends Service {
    public static String TAG = "ScreenCapturerService";
    /**
     * An intent with this action makes onStartCommand stop the service instead of starting
     * capture.
     */
    public static String forceStopAction = "ACTION_FORCE_STOP";

    public final IBinder binder = new ScreenCapturerBinder();
    public ScreenCapturerAndroid screenCapturer;
    public Intent projectionResultIntent;

    public DisplayManager displayManager;
    public  DisplayManager.DisplayListener displayListener;

    /**
     * onBind returns this binder, so a bound client can reach this service instance directly
     * through getService.
     */
    public class ScreenCapturerBinder extends Binder {

        public ScreenCapturerService getService() {
            return ScreenCapturerService.this;
        }
    }

    /**
     * When projection ends, the callback forwards to WebrtcClient.onMediaProjectionStop. Each call
     * registers a new display listener and overwrites the displayListener field, so onDestroy
     * removes only the most recent one.
     */
    public VideoCapturer createScreenCapturer() {
        this.screenCapturer = new ScreenCapturerAndroid(
                projectionResultIntent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                RtcLog.debug(TAG, "User revoked permission to capture the screen.");

                WebrtcClient.getInstance().onMediaProjectionStop();
            }
        });

        displayManager = (DisplayManager) AppGlobals.appContext.getSystemService(
                Context.DISPLAY_SERVICE);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                // The lookup scans the capturer's own virtualDisplays, so only ids it already
                // lists are added to RtcSdk.listeners; an unknown id yields null and is skipped.
                VirtualDisplay virtualDisplay = findDisplayById(displayId);
                Logging.d(TAG, "onDisplayAdded:" + displayId + ";virtualDisplay1:" + virtualDisplay);
                if (virtualDisplay != null) {
                    RtcSdk.listeners.add(virtualDisplay);
                }
                // After the update, the capturer's list becomes the shared RtcSdk.listeners
                // collection itself, so later lookups search that collection.
                getScreenCapturer(ScreenCapturerService.this).virtualDisplays = RtcSdk.listeners;
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                VirtualDisplay virtualDisplay = findDisplayById(displayId);
                Logging.d(TAG, "onDisplayRemoved:" + displayId + ";virtualDisplay1:" + virtualDisplay);
                if (virtualDisplay != null) {
                    RtcSdk.listeners.remove(virtualDisplay);
                }
                getScreenCapturer(ScreenCapturerService.this).virtualDisplays = RtcSdk.listeners;
            }

            @Override
            public void onDisplayChanged(int displayId) {

            }
        };
        // With a null handler, callbacks arrive on the Looper of the thread that registers the
        // listener.
        displayManager.registerDisplayListener(displayListener,null);
        return screenCapturer;
    }

    /**
     * Returns the first entry whose Display has the given id, skipping null entries and entries
     * without a Display, or null if none matches. screenCapturer must already exist, because it is
     * dereferenced without a check.
     */
    public final VirtualDisplay findDisplayById(int displayId) {
        for (VirtualDisplay display : screenCapturer.virtualDisplays) {
            if (display != null && display.getDisplay() != null) {
                if (display.getDisplay().getDisplayId() == displayId) {
                    return display;
                }
            }
        }
        return null;
    }

    public static String getTag(){
        return TAG;
    }

    public static VirtualDisplay findDisplayById(ScreenCapturerService screenCapturerService, int displayId) {
        return screenCapturerService.findDisplayById(displayId);
    }

    public static ScreenCapturerAndroid getScreenCapturer(ScreenCapturerService screenCapturerService) {
       return screenCapturerService.screenCapturer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        RtcLog.debug(TAG, "onBind");
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RtcLog.warn(TAG, "onConfigurationChanged:" + newConfig);
        // The capturer exists only after createScreenCapturer, so orientation changes before then
        // are ignored.
        if (screenCapturer != null) {
            screenCapturer.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onDestroy() {
        RtcLog.debug(TAG, "onDestroy");
        WebrtcClient.getInstance().unbindScreenCapturerService();
        // displayManager is set only by createScreenCapturer; without that call there is no
        // listener to remove.
        if(displayManager != null){
            displayManager.unregisterDisplayListener(displayListener);
        }
        super.onDestroy();
    }

    /**
     * Stops the service on the force-stop action, otherwise keeps the projection
     * result and runs the service in the foreground.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RtcLog.debug(TAG, "onStartCommand");
        if (intent.getAction() != null && intent.getAction().equals(forceStopAction)) {
            RtcLog.debug(TAG, "ACTION_FORCE_STOP START_NOT_STICKY");
            // Drops the foreground state and its notification before stopSelf ends the service.
            stopForeground(true);
            stopSelf();
        } else {
            this.projectionResultIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A missing projection intent is only logged; the service still enters the foreground
            // and binds, and createScreenCapturer would then receive a null intent.
            if (this.projectionResultIntent == null) {
                RtcLog.wtf(TAG, "error get mediaProjectionPermissionResultData");
            }
            Notification notification = (Notification) intent.getExtras().get("notification");
            // If the notifyid extra is absent, the notification id defaults to 8888.
            startForeground(intent.getIntExtra("notifyid", 8888), notification);
            WebrtcClient.getInstance().bindScreenCapturerService();
        }

        // START_NOT_STICKY means that if the system kills the service, it is not recreated until a
        // new start request arrives.
        return START_NOT_STICKY;
    }
}
