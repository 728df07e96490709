/*
 * Wraps ExIdentifierImpl and gates it on the OS release. init marks support only when SDK_INT is
 * at least Q (API 29), and only then initializes JLibrary and the impl. On older releases, the ID
 * getters return an empty string and isSupported returns false without touching the impl. A result
 * is returned only after init has run.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.evmerel.account.base.utils.AccountLog;

public class ExIdentifier implements Identifier {
    private static final String TAG = "ExIdentifier";
    private static int sMinSdkVersion = Build.VERSION_CODES.Q;
    private boolean mSupport;
    private ExIdentifierImpl mExIdentifierImpl;

    public ExIdentifier(int syncTimeout) {
        mExIdentifierImpl = new ExIdentifierImpl(syncTimeout);
    }

    @Override
    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= sMinSdkVersion) {
            mSupport = true;
        } else {
            mSupport = false;
        }

        if (mSupport) {
            try {
                // A failure here is logged and swallowed, so the impl is still initialized
                // afterwards.
                JLibrary.InitEntry(context);
            } catch (Throwable ex) {
                AccountLog.error(TAG, "", ex);
            }
            mExIdentifierImpl.init(context);
        }
    }

    @Override
    public String getOAID() {
        return mSupport ? mExIdentifierImpl.getOAID() : "";
    }

    @Override
    public String getVAID() {
        return mSupport ? mExIdentifierImpl.getVAID() : "";
    }

    @Override
    public String getAAID() {
        return mSupport ? mExIdentifierImpl.getAAID() : "";
    }

    @Override
    public boolean isSupported() {
        // Both this class's OS gate and the impl's own support flag must be true.
        return mSupport && mExIdentifierImpl.isSupported();
    }
}
