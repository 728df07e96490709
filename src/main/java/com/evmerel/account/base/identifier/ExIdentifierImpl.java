/*
 * Requests OAID, VAID and AAID from MdidSdkHelper; the answer arrives later on
 * IdentifierCallbackImpl. A one-count latch connects the two sides. The callback releases it after
 * storing the IDs. init also releases it itself when the returned code means no callback will
 * come. Each getter that runs before initialization waits up to mSyncTimeout seconds on the latch
 * and then returns the fields. A field stays null if the wait times out or the supplier is null.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ExIdentifierImpl implements Identifier {

    private static final String TAG = "ExIdentifier";
    private boolean mIsInitialized;
    private int mSyncTimeout;
    /**
     * The latch is one-shot and never replaced. After its first countDown, every later await
     * returns at once, and calling init again does not re-arm it.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);
    private String mOAID;
    private String mAAID;
    private String mVAID;
    private boolean mIsSupport;

    public ExIdentifierImpl(int syncTimeout) {
        mSyncTimeout = syncTimeout;
    }

    @Override
    public void init(Context context) {
        // If InitSdk throws, -1 is kept, which falls into the branch that releases waiters
        // immediately.
        int code = -1;
        try {
            AccountLog.info(TAG, "init mas sdk");
            code = MdidSdkHelper.InitSdk(context, true, new IdentifierCallbackImpl());
        } catch (Throwable ex) {
            AccountLog.info(TAG, ex.toString());
        }
        AccountLog.info(TAG, "init mas code: " + code);
        // 0 and 1008614 deliver the result via the callback; any other code is treated as not supported
        if (code != 0 && code != 1008614) {
            mIsInitialized = true;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public String getOAID() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mOAID;
    }

    @Override
    public String getVAID() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mVAID;
    }

    @Override
    public String getAAID() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mAAID;
    }

    @Override
    public boolean isSupported() {
        if (!mIsInitialized) {
            checkIsReady();
        }
        return mIsSupport;
    }

    private void checkIsReady() {
        AccountLog.info(TAG, "checkIsReady");
        try {
            // The boolean from await is ignored. With a timeout of 1 (as IdentifierManagerHelper
            // passes), each getter may block up to one second and then returns whatever is stored,
            // null if the callback has not run. Until mIsInitialized is set, each call waits
            // again.
            mCountDownLatch.await(mSyncTimeout, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    class IdentifierCallbackImpl implements IIdentifierListener {

        @Override
        public void OnSupport(boolean isSupport, IdSupplier supplier) {
            mIsSupport = isSupport;
            if (supplier != null) {
                mOAID = supplier.getOAID();
                mAAID = supplier.getAAID();
                mVAID = supplier.getVAID();
            }
            // The fields are written before countDown, so a thread that returns from await sees
            // them.
            mCountDownLatch.countDown();
            mIsInitialized = true;
        }
    }
}
