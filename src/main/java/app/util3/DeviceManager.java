/*
 * Keeps one process-wide holder for this device's registration record. It loads the record lazily,
 * first from MMKV and then from a JSON copy kept by PrefsUtil. When neither store has it, it asks
 * RemoteDataManager to register the device, and the registration callback caches the result and
 * writes it back to both stores so later lookups find it. Separately it keeps a persisted set of
 * device identifiers: addDeviceNotPromptedToSave writes to it and shouldPromptToSave reads it.
 */
package app.util3;

import android.content.Context;
import android.util.ArraySet;

import com.tencent.mmkv.MMKV;
import com.vivo.remotecontrol.database.bean.DeviceInfo;

import remote.DeviceCallback;
import remote.RemoteDataManager;

import java.util.Set;

public class DeviceManager {
    private static final String TAG = "o";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile DeviceManager instance;
    private Context context;
    private DeviceInfo deviceInfo = null;

    public DeviceManager(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no reference to
        // a short-lived activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call that creates the instance; later calls ignore it.
     */
    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context);
                }
            }
        }
        return instance;
    }

    public void addDeviceNotPromptedToSave(String str) {
        // Decoding gives null when the key was never written, so the first call starts from a new
        // empty set; adding an id that is already present leaves the set unchanged.
        Set<String> deviceSet = MMKV.defaultMMKV().decodeStringSet("device_set_not_prompted_to_save", null);
        if (deviceSet == null) {
            deviceSet = new ArraySet<>();
        }
        deviceSet.add(str);
        // The whole set is written back on each add.
        MMKV.defaultMMKV().putStringSet("device_set_not_prompted_to_save", deviceSet);
    }

    /**
     * When no record exists, this returns "" even if the registration callback fills the field, so
     * the number can only appear on a later call.
     */
    public String getDeviceNo() {
        if (this.deviceInfo == null) {
            this.deviceInfo = (DeviceInfo) MMKV.defaultMMKV().decodeParcelable("device_info", DeviceInfo.class);
        }
        if (this.deviceInfo == null) {
            // jsonToObject gives null for empty or malformed JSON, so either case falls through to
            // registration.
            this.deviceInfo = (DeviceInfo) GsonUtils.jsonToObject(PrefsUtil.getDeviceInfo(this.context), DeviceInfo.class);
        }
        DeviceInfo deviceInfo = this.deviceInfo;
        if (deviceInfo != null) {
            return deviceInfo.getDeviceNo();
        }
        registerDevice();
        return "";
    }

    /**
     * Can return null when neither store has a record; the callback then fills the field for later
     * callers.
     */
    public DeviceInfo getDeviceInfo() {
        if (this.deviceInfo == null) {
            this.deviceInfo = (DeviceInfo) MMKV.defaultMMKV().decodeParcelable("device_info", DeviceInfo.class);
        }
        if (this.deviceInfo == null) {
            this.deviceInfo = (DeviceInfo) GsonUtils.jsonToObject(PrefsUtil.getDeviceInfo(this.context), DeviceInfo.class);
        }
        if (this.deviceInfo == null) {
            registerDevice();
        }
        return this.deviceInfo;
    }

    public boolean shouldPromptToSave(String str) {
        Set<String> deviceSet = MMKV.defaultMMKV().decodeStringSet("device_set_not_prompted_to_save", null);
        // Prompts unless this id was added by addDeviceNotPromptedToSave; a missing or empty set
        // means prompt for every id.
        return deviceSet == null || deviceSet.isEmpty() || !deviceSet.contains(str);
    }

    public void registerDevice() {
        RemoteDataManager.getInstance(this.context).registerListener(String.valueOf(2), new DeviceCallback() {
            @Override
            public void onDeviceInfo(DeviceInfo deviceInfo) {
                // The field is set first, because the prefs copy below is serialised from it
                // rather than from the parameter.
                DeviceManager.this.deviceInfo = deviceInfo;
                MMKV.defaultMMKV().encode("device_info", deviceInfo);
                PrefsUtil.setDeviceInfo(DeviceManager.this.context, GsonUtils.toJson(DeviceManager.this.deviceInfo));
                VivoAccountManager vivoAccountManager = VivoAccountManager.getInstance();
                // Login status is synced only for a logged-in account, after the record is stored.
                if (vivoAccountManager.isLoggedIn()) {
                    vivoAccountManager.syncLoginStatus(true);
                }
            }

            @Override
            public void onDeviceError(String str) {
                // Failure is only logged; the field stays null, so the next lookup tries
                // registration again.
                LogUtil2.logError(DeviceManager.TAG, "registDevice fail!! error=" + str);
            }
        });
    }

    /** Loads the stored device record at start, registering this phone when there is none yet. */
    public void init() {
        getDeviceInfo();
    }
}
