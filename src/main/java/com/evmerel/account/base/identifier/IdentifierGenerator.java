/*
 * Chooses its identifier source once, at construction, and forwards every Identifier call to it.
 * When the JLibrary class can be loaded, the source is ExIdentifier; otherwise it is InIdentifier.
 * syncTimeout is used only by ExIdentifier.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

public class IdentifierGenerator implements Identifier {
    private static final String TAG = "IdentifierGenerator";

    private Identifier mDdentifier;

    public IdentifierGenerator(int syncTimeout) {
        if (isExternal()) {
            AccountLog.info(TAG, "ExIdentifier create");
            mDdentifier = new ExIdentifier(syncTimeout);
        } else {
            AccountLog.info(TAG, "InIdentifier create");
            mDdentifier = new InIdentifier();
        }
    }

    @Override
    public void init(Context context) {
        mDdentifier.init(context);
    }

    @Override
    public String getOAID() {
        return mDdentifier.getOAID();
    }

    @Override
    public String getVAID() {
        return mDdentifier.getVAID();
    }

    @Override
    public String getAAID() {
        return mDdentifier.getAAID();
    }

    @Override
    public boolean isSupported() {
        return mDdentifier.isSupported();
    }


    /**
     * 判断是否使用外部SDK<br>
     * 设置反射JLibrary类是否存在，存在时使用外部SDK
     */
    private static boolean isExternal() {

        try {
            // Class.forName either returns a Class or throws, so this is true whenever loading
            // succeeds. ClassNotFoundException lands in the catch and gives false.
            return Class.forName("com.bun.miitmdid.core.JLibrary") != null;
        } catch (Exception ex) {
            AccountLog.error(TAG, "JLibrary class not found");
            return false;
        }
    }
}
