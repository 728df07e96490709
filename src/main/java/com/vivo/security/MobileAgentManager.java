/*
 * Holds the process-wide initialization state that the cipher and signing classes check before
 * they call native crypto. A lazily created singleton stores the configuration and a success flag
 * in init. checkInited reports ready only when a configuration is stored and the success flag is
 * set. The TAG field is the log tag used by the other classes, and SecurityInit reassigns it.
 */
package com.vivo.security;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.SLog;

public class MobileAgentManager {
    public static String  TAG       = "MobileAgentManager";
    private Configuration configuration = null;
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile MobileAgentManager mInstance = null;
    private       boolean       mIsInitSuccess    = false;
    private boolean isActiveCall;

    public boolean init(Configuration config) throws JVQException {
        return init(config, true);
    }

    public boolean init(Configuration config, boolean isActiveCall) throws JVQException {
        if (config == null) {
            throw new JVQException("configuration is null!", 501);
        }
        try {
            // Assigning a static field of SecurityCryptor starts that class's initialization if it
            // has not run yet, so errors from its static setup surface here and the catch below
            // turns them into code 520.
            SecurityCryptor.initClass = true;
            if (!SecurityCryptor.isLoadSoOK) {
                // If the native library is not loaded, false is returned and any earlier
                // configuration and flag stay as they were.
                return false;
            }
            this.isActiveCall = isActiveCall;
            this.configuration = config;
            // Both fields that checkInited reads are set only here, after the native library
            // check.
            mIsInitSuccess = true;
            return true;
        } catch (Throwable e) {
            SLog.e(TAG, "initSecurityData failed! security_data.png not exist?", e);
            throw new JVQException(e, 520);
        }
    }

    private MobileAgentManager() {
    }

    public static MobileAgentManager getInstance() {
        if (mInstance == null) {
            synchronized (MobileAgentManager.class) {
                if (mInstance == null) {
                    mInstance = new MobileAgentManager();
                }
            }
        }
        return mInstance;
    }

    public boolean checkInited() {
        if (configuration == null) {
            SLog.w(TAG, "checkInited SecuritySDK is not inited!");
            return false;
        }
        if (!mIsInitSuccess) {
            return false;
        }
        return true;
    }

    public void freeResource() {
        // The native release runs whatever the init state is, and the success flag is not cleared,
        // so checkInited still returns true afterwards.
        boolean ok = SecurityCryptor.nativeFreeResource();
        if (ok) {
            SLog.i(TAG, "free resource success!");
        }
    }

}
