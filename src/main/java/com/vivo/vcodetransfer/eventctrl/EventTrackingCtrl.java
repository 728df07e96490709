/*
 * Keeps an in-memory map from each mid to the set of event names enabled for it, filled from a
 * JSON config file and consulted by isEventEnabled. Lookups never block: a cache miss while the
 * file exists posts a load to a dedicated handler thread and returns the caller's default. After
 * the first successful load a FileObserver is started. Its modification events post further loads,
 * and deletion of the file stops the observer and empties the map, so queries return defaults
 * until a later load succeeds.
 */
package com.vivo.vcodetransfer.eventctrl;

import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.vcodetransfer.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import vivo.util.VLog;

public class EventTrackingCtrl {
    private static final int MSG_READ_CONFIG = 1;
    private static final String PATH = "/data/bbkcore/vcode/ctrl/config.json";
    private static final String TAG = "VCode/EventControl";
    private static final File CTRL_CONFIG_FILE = new File(PATH);
    /**
     * Written by the handler thread and the observer callback and read by callers of
     * isEventEnabled. A mid mapped to an empty set has every event disabled.
     */
    private static final ConcurrentHashMap<String, Set<String>> ENABLED_EVENT_MAPS = new ConcurrentHashMap();
    /**
     * Created only after a successful load and reset to null on deletion, so a later load attaches
     * a fresh observer.
     */
    private static volatile VCodeFileObserver sConfigObserver;
    private Handler mHandler;

    public static class VCodeFileObserver extends FileObserver {
        private static final int IGNORE = 32768;

        private VCodeFileObserver() {
            super(EventTrackingCtrl.PATH, 1554);
        }

        @Override
        public void onEvent(int event, String path) {
            boolean exist;
            switch (event & 4095) {
                case 2:
                case 8:
                    VLog.d(EventTrackingCtrl.TAG, "config file modified! update ctrl");
                    EventTrackingCtrl.getInstance().updateConfig();
                    return;
                case 512:
                case 1024:
                    // The file's presence is checked again, so an event for a file that exists
                    // again leaves the cache untouched.
                    exist = EventTrackingCtrl.CTRL_CONFIG_FILE.exists();
                    break;
                default:
                    if (event == 32768) {
                        exist = EventTrackingCtrl.CTRL_CONFIG_FILE.exists();
                        break;
                    } else {
                        return;
                    }
            }
            if (!exist) {
                VLog.d(EventTrackingCtrl.TAG, "config file deleted! clear ctrl");
                EventTrackingCtrl.getInstance().onConfigFileDelete();
            }
        }
    }

    public static class Holder {
        private static final EventTrackingCtrl INSTANCE = new EventTrackingCtrl();

        private Holder() {
        }
    }

    public static class MyHandler extends Handler {
        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                VLog.w(EventTrackingCtrl.TAG, "unknown msg " + msg.what);
            } else if (loadConfig()) {
                if (EventTrackingCtrl.sConfigObserver == null) {
                    EventTrackingCtrl.sConfigObserver = new VCodeFileObserver();
                    EventTrackingCtrl.sConfigObserver.startWatching();
                }
                // Drops load requests that queued up while this one ran, since repeated cache
                // misses can post many and the file was just read; after a failed load they stay
                // queued and retry.
                removeCallbacksAndMessages(null);
            }
        }

        private boolean loadConfig() {
            VLog.d(EventTrackingCtrl.TAG, "[load config] start...");
            if (!EventTrackingCtrl.CTRL_CONFIG_FILE.exists()) {
                return false;
            }
            try {
                String content = FileUtil.readFile(EventTrackingCtrl.TAG, EventTrackingCtrl.CTRL_CONFIG_FILE);
                // A missing, unreadable or empty file counts as a failed load and leaves the
                // previous map unchanged.
                if (TextUtils.isEmpty(content)) {
                    VLog.w(EventTrackingCtrl.TAG, "ctrl config empty");
                    return false;
                }
                // Clearing first means a mid absent from the new file loses its entry, so its
                // queries fall back to the default again.
                EventTrackingCtrl.ENABLED_EVENT_MAPS.clear();
                // Expected shape: [{"mid":"a","events":["x"]},{"mid":"b"}] maps a to {x} and b to
                // an empty set, so isEventEnabled("a","x",true) is true and every event of b is
                // false. Objects with an empty mid are skipped.
                JSONArray array = new JSONArray(content);
                for (int iCfg = 0; iCfg < array.length(); iCfg++) {
                    JSONObject cfgObj = array.getJSONObject(iCfg);
                    if (cfgObj != null) {
                        String mid = cfgObj.optString("mid");
                        if (!TextUtils.isEmpty(mid)) {
                            JSONArray jEvents = cfgObj.optJSONArray("events");
                            if (jEvents == null || jEvents.length() == 0) {
                                EventTrackingCtrl.ENABLED_EVENT_MAPS.put(mid, Collections.EMPTY_SET);
                            } else {
                                Set<String> events = new HashSet();
                                for (int iEvent = 0; iEvent < jEvents.length(); iEvent++) {
                                    events.add(jEvents.getString(iEvent));
                                }
                                EventTrackingCtrl.ENABLED_EVENT_MAPS.put(mid, events);
                            }
                        }
                    }
                }
                VLog.i(EventTrackingCtrl.TAG, "[load config] complete");
                return true;
            } catch (Exception e) {
                VLog.e(EventTrackingCtrl.TAG, "loadConfig error ", e);
                return false;
            }
        }
    }

    private EventTrackingCtrl() {
        // The single instance owns this looper thread, so all config loads run one at a time in
        // message order, off the caller's thread.
        HandlerThread thread = new HandlerThread("VCode#EventControl#" + Thread.currentThread().getName());
        thread.start();
        this.mHandler = new MyHandler(thread.getLooper());
    }

    public static EventTrackingCtrl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Runs on the observer's callback thread. Dropping the observer lets the next successful load
     * attach a new one, and clearing the map makes every query return its default.
     */
    private void onConfigFileDelete() {
        if (sConfigObserver != null) {
            sConfigObserver.stopWatching();
            sConfigObserver = null;
        }
        ENABLED_EVENT_MAPS.clear();
    }

    private void updateConfig() {
        this.mHandler.sendEmptyMessage(1);
    }

    /**
     * Answers from cache when mid has an entry, true only if eventName is listed. Otherwise it
     * returns defValue, first requesting an asynchronous load when the file exists. For example,
     * the first call for mid "a" returns defValue, and a call after the load finishes returns
     * whether "a" lists eventName.
     */
    public boolean isEventEnabled(String mid, String eventName, boolean defValue) {
        if (ENABLED_EVENT_MAPS.containsKey(mid)) {
            VLog.d(TAG, "get ctrl config from cache");
            Set<String> events = ENABLED_EVENT_MAPS.get(mid);
            if (events != null) {
                return events.contains(eventName);
            }
            return false;
        } else if (CTRL_CONFIG_FILE.exists()) {
            VLog.d(TAG, "async get ctrl config");
            updateConfig();
            return defValue;
        } else {
            VLog.d(TAG, "config file not exists");
            return defValue;
        }
    }
}
