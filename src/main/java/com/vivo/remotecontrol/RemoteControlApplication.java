/*
 * Keeps the single application object in a static field and sets up process-wide listeners when
 * the process starts, starting the SDKs only after privacy consent has been stored. A counter of
 * started activities turns activity starts and stops into AppLifecycleEvent posts on the default
 * EventBus: false when the first activity starts, true when the last one stops. getInstance and
 * getAppContext depend on onCreate having run. The soft-input check reads only the keyboard flag.
 */
package com.vivo.remotecontrol;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.remotecontrol.event.AppLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

import app.account.privacy.AccountController;
import prefs.PreferenceStore;
import remotecontrol.manager.RunningActivityManager;
import sdk.SdkInitializer;

/**
 * The application object: one process-wide instance that the code reaches through getInstance.
 * It holds the input-device flags that TabActivity keeps up to date and tells listeners when the
 * app goes to the background or comes back (AppLifecycleEvent).
 */
public class RemoteControlApplication extends Application {
    /**
     * Null until onCreate assigns it.
     */
    private static RemoteControlApplication instance;
    /**
     * True while a mouse-like external input device (InputDeviceManager type 1) is connected.
     */
    public boolean hasInputType1 = false;
    /**
     * True while a full external keyboard (InputDeviceManager type 2) is connected.
     */
    public boolean hasInputType2 = false;
    /**
     * Number of started activities; 0 means the app is in the background.
     */
    private int startedActivities = 0;

    public static RemoteControlApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate, so anything started here can already use getInstance
        // and getAppContext.
        instance = this;
        registerActivityLifecycleCallbacks(RunningActivityManager.getInstance());
        registerActivityLifecycleCallbacks(app.activity.ActivityStack.INSTANCE);
        // listens from the start: a computer announces its abilities as its connection opens
        util.AccountAuthManager.getInstance();
        // The SDKs start once the privacy terms are agreed to: SplashActivity starts them right after
        // the consent, and here every later start of the process, whose splash goes straight on.
        if (PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false)) {
            SdkInitializer.init(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Only the move from 0 to 1 posts. Going from activity A to activity B, B starts
                // (count 2) before A stops (count 1), so no event is posted.
                if (startedActivities == 1) {
                    EventBus.getDefault().post(new AppLifecycleEvent(false));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Back at 0 means no activity is visible, so true (background) is posted. The next
                // start brings the count back to 1 and posts false again.
                if (startedActivities == 0) {
                    EventBus.getDefault().post(new AppLifecycleEvent(true));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Whether an external keyboard is connected, in which case the on-screen keyboard is not
     * brought up when an input field gets focus.
     */
    public boolean hasRemoteDevice() {
        return hasInputType2;
    }

    /**
     * The soft input stays off while an external keyboard is connected.
     */
    public boolean isSoftInputDisabled() {
        // Same result as hasRemoteDevice, so both follow hasInputType2.
        return hasRemoteDevice();
    }
}
