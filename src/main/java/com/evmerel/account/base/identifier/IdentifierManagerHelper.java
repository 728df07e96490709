/*
 * Process-wide singleton that gathers device identifiers. The overseas flag, read at construction,
 * creates exactly one source: a GAID source for overseas builds, or IdentifierGenerator otherwise,
 * each with a one-second wait. init runs once under a lock: it initializes whichever source exists
 * and reads the eMMC ID. Getters for a missing source return an empty string, false or null. The
 * IMEI is read lazily.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.c.ImeiUtils;
import com.vivo.c.EmmcUtils;

public class IdentifierManagerHelper {
    private static final String TAG = "IdentifierManagerHelper";
    private boolean initSuccess = false;
    private String mEMMC;
    private String mIMEI;
    private IdentifierGenerator mIdentifierGenerator;
    private IdentifierGaidInterface mGaidInterface;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile IdentifierManagerHelper INSTANCE;

    private IdentifierManagerHelper() {
        if (AccountSystemProperties.getInstance().isOverseas()) {
            mGaidInterface = new IdentifierGaidImpl(1);
        } else {
            mIdentifierGenerator = new IdentifierGenerator(1);
        }
    }

    public static IdentifierManagerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (IdentifierManagerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdentifierManagerHelper();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // initSuccess is set only at the end, so if an exception escapes before that, the next
        // call tries again.
        if (initSuccess) return;

        if (!AccountSystemProperties.getInstance().isOverseas() && mIdentifierGenerator != null) {
            mIdentifierGenerator.init(context);
        }
        if (mGaidInterface != null) {
            mGaidInterface.init(context);
        }

        mEMMC = EmmcUtils.getEmmcId();
        initSuccess = true;
    }

    /**
     * This is always false on overseas builds, where no generator exists.
     */
    public boolean isSupported() {
        if (mIdentifierGenerator != null) {
            return mIdentifierGenerator.isSupported();
        }
        return false;
    }

    public String getEMMC() {
        return mEMMC;
    }

    /**
     * Null from the source is mapped to an empty string, covering overseas builds and an
     * ExIdentifierImpl wait that timed out.
     */
    public String getOAID() {
        String ret = "";
        if (mIdentifierGenerator != null) {
            String oaid = mIdentifierGenerator.getOAID();
            if (oaid != null) {
                ret = oaid;
            }
        }

        return ret;
    }

    public String getVAID() {
        String ret = "";
        if (mIdentifierGenerator != null) {
            String vaid = mIdentifierGenerator.getVAID();
            if (vaid != null) {
                ret = vaid;
            }
        }

        return ret;
    }

    public String getAAID() {
        String ret = "";
        if (mIdentifierGenerator != null) {
            String aaid = mIdentifierGenerator.getAAID();
            if (aaid != null) {
                ret = aaid;
            }
        }

        return ret;
    }

    /**
     * This returns null on domestic builds, where no GAID source exists.
     */
    public GaidInfo getGAIDInfo() {
        if (mGaidInterface != null) {
            return mGaidInterface.getGaid();
        }
        return null;
    }

    public String getImei() {
        // Only a non-empty result is cached, so a null or empty IMEI is fetched again on the next
        // call. This uses AccountBaseLib's context, not the one passed to init.
        if (TextUtils.isEmpty(mIMEI)) {
            mIMEI = ImeiUtils.getImei(AccountBaseLib.getContext());
        }
        return mIMEI;
    }
}
