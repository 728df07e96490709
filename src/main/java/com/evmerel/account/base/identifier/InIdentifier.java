/*
 * Reads every identifier once, synchronously, in init through InIdentifierHelper, and then serves
 * the stored values. Before init, the getters return null and isSupported returns false.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

public class InIdentifier implements Identifier {
    private static final String TAG = "InIdentifier";
    private String mOaid;
    private String mVaid;
    private String mAaid;
    private String mUdid;
    private boolean mIsSupported;

    @Override
    public void init(Context context) {
        try {
            // The IDs below are fetched whether or not the device reports support.
            mIsSupported = InIdentifierHelper.isSupported(context);
            mOaid = InIdentifierHelper.getOAID(context);
            mVaid = InIdentifierHelper.getVAID(context);
            mAaid = InIdentifierHelper.getAAID(context);
        } catch (Throwable ex) {
            AccountLog.info(TAG,"InIdentifier init call exception");
        }
        AccountLog.info(TAG,"InIdentifier init run complete");
    }

    @Override
    public String getOAID() {
        return mOaid;
    }

    @Override
    public String getVAID() {
        return mVaid;
    }

    @Override
    public String getAAID() {
        return mAaid;
    }

    @Override
    public boolean isSupported() {
        return mIsSupported;
    }
}
