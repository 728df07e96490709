/*
 * Handler base class that passes each message to onMessage with its what code and its obj cast to
 * T. It times the call with a ThreadTimer and logs the name from getName2, the result, the thread
 * name and the elapsed milliseconds.
 */
package com.vivo.httpdns.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.httpdns.log.HttpDnsLogger;

public abstract class NamedHandler<T> extends Handler {
    private static final String TAG = "NamedHandler";

    private ThreadTimer timer = new ThreadTimer();

    public NamedHandler() {

    }

    public NamedHandler(Looper Looper) {
        super(Looper);
    }

    /**
     * Final, so every message goes through the timing and logging; subclasses put their work in
     * onMessage instead.
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        timer.begin();
        boolean result = onMessage(msg.what, (T) msg.obj);
        long time = timer.finish(msg.what, getName2(), isTimingEnabled());
        String threadName = Thread.currentThread().getName();
        if (HttpDnsLogger.enabled) {
            HttpDnsLogger.info(TAG, "[" + getName2() + "]-" + "what: " + msg.what +
                    ", result: " + result + ", thread name: " + threadName + " running use time: " + time + " ms");
        }
    }

    public abstract boolean onMessage(int what, T t);

    public abstract String getName2();

    public boolean isTimingEnabled() {
        return true;
    }
}
