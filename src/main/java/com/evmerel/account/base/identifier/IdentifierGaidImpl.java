/*
 * Fetches the Google advertising ID info on a background thread and reuses it within a two-hour
 * window. init starts the first fetch and must run before getGaid, because mFutureTask is created
 * only there. getGaid refreshes only when more than two hours have passed since sLastGaidTime. It
 * starts a new task only if the previous one has finished, then waits up to mSyncTimeout seconds.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class IdentifierGaidImpl implements IdentifierGaidInterface {
    private static final String TAG = "IdentifierGaidImpl";
    private Context mContext;
    private GaidInfo mGaidInfo;
    /**
     * This is static, so all instances share one window. It starts at 0, so the first getGaid call
     * always takes the refresh branch.
     */
    private static long sLastGaidTime;

    private static final long VALIDATE_TIME_TWO_HOUR = 2 * 60 * 60 * 1000L; // 两个小时检测一次

    private int mSyncTimeout;

    public IdentifierGaidImpl(int syncTimeout) {
        mSyncTimeout = syncTimeout;
    }

    private FutureTask<GaidInfo> mFutureTask;

    @Override
    public void init(Context context) {
        mContext = context;
        mFutureTask = new FutureTask<>(new GAIDCallable());
        Thread thread = new Thread(mFutureTask);
        thread.setName("accountsdk-get-gaid");
        thread.start();
    }

    @Override
    public GaidInfo getGaid() {

        // Math.abs means a clock set back by more than two hours also triggers a refresh.
        if (Math.abs(System.currentTimeMillis() - sLastGaidTime) > VALIDATE_TIME_TWO_HOUR) {
            // If the earlier task is still running, its result is awaited instead of starting a
            // second thread.
            if (mFutureTask.isDone()) {
                // 重新发起异步请求
                mFutureTask = new FutureTask<>(new GAIDCallable());
                Thread thread = new Thread(mFutureTask);
                thread.setName("accountsdk-get-gaid");
                thread.start();
            }
            try {
                // On timeout or failure, the previous mGaidInfo is returned and the window is not
                // stamped here.
                mGaidInfo = mFutureTask.get(mSyncTimeout, TimeUnit.SECONDS);
                sLastGaidTime = System.currentTimeMillis();
            } catch (Exception ex) {
                AccountLog.error(TAG, "", ex);
            }
        }

        return mGaidInfo;
    }

    class GAIDCallable implements Callable<GaidInfo> {

        @Override
        public GaidInfo call() throws Exception {
            try {
                // If this throws, mGaidInfo keeps its older value. The time is still stamped
                // below, so a failed fetch delays the next refresh by two hours.
                mGaidInfo = GAIDUtils.getGoogleAdId(mContext);
            } catch (Throwable ex) {
                AccountLog.error(TAG, "", ex);
            }
            sLastGaidTime = System.currentTimeMillis();
            return mGaidInfo;
        }
    }
}
