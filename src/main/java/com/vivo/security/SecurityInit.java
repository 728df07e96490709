/*
 * Builds a default Configuration from an Android context and passes it to the MobileAgentManager
 * singleton, or passes a caller-built Configuration straight through. The context variants go
 * through initialize_main. It records the app's native library directory and rewrites the shared
 * log tag with the package name. initialize(Context) also times and logs the call under a
 * class-wide lock. initializeByThread runs the same work on a separate thread and waits at most
 * one second for it.
 */
package com.vivo.security;

import android.content.Context;

import com.vivo.security.utils.SLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class SecurityInit {
    public static String nativeLibraryDir="";

    public static boolean initialize(Context context) throws JVQException { return initialize(context, true); }
    /**
     * initialize security data, must be called firstly
     *
     * @param context context can be used in whole process life cycle
     */
    public synchronized static boolean initialize(Context context, boolean isActiveCall) throws JVQException {
        // The method is synchronized on the class, so concurrent calls through this overload run
        // one at a time. The Configuration overloads and initializeByThread do not take this lock.
        long time1 = System.currentTimeMillis();
        boolean ret = initialize_main(context, isActiveCall);
        long use_time = System.currentTimeMillis() - time1;
        SLog.info(MobileAgentManager.TAG, "sdk_version=securitysdk-v1.4.8-62312b67d,initialize use_time=" + use_time + " ms");
        return ret;
    }

    public static boolean initialize(Configuration configuration) throws JVQException {
        return initialize(configuration, true);
    }

    public static boolean initialize(Configuration configuration, boolean isActiveCall) throws JVQException {
        return MobileAgentManager.getInstance().init(configuration, isActiveCall);
    }

    public static void freeResource() {
        MobileAgentManager.getInstance().freeResource();
    }

    public static boolean initializeByThread(Context context, boolean isActiveCall) {
        if (null == context) {
            return false;
        }
        // A JVQException thrown inside the task reaches get below wrapped in an
        // ExecutionException, which the catch logs before false is returned.
        FutureTask<Boolean> initFuture = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws JVQException {
                return initialize_main(context, isActiveCall);
            }
        });
        Thread initThread = new Thread(initFuture);
        initThread.setName("SecurityInit");
        initThread.start();
        try {
            // A timeout, an interruption or a failure in the task all end in false. The worker
            // thread is not cancelled, so initialization can still finish and mark the singleton
            // ready after this method returns.
            return initFuture.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            SLog.e(MobileAgentManager.TAG, "initializeByThread", e);
        }
        return false;
    }

    public static boolean initialize_main(Context context, boolean isActiveCall) throws JVQException {
        if (null == context) {
            return false;
        }
        // Only the application context is passed on to the Builder, never the context the caller
        // supplied.
        Context appContext = context.getApplicationContext();
        nativeLibraryDir=appContext.getApplicationInfo().nativeLibraryDir;
        // Every later log call that reads MobileAgentManager.TAG, in any class, gets this
        // package-specific tag.
        MobileAgentManager.TAG = "MobileAgentManager-" + appContext.getPackageName();
        Configuration configuration = new Configuration.Builder(appContext).build();
        return MobileAgentManager.getInstance().init(configuration, isActiveCall);
    }
}
