/*
 * Supplies device identifiers through the MdidSdkHelper library, gated by a minimum Android API
 * level. MSAIdentifier sets supported in init from SDK_INT versus sMinSdkVersion; when that is
 * false, init returns false and every id getter returns "" without touching the inner provider.
 * MsaIdProvider starts the library, which delivers an IdSupplier through an asynchronous callback.
 * A one-shot CountDownLatch lets getters block up to timeoutSeconds until that callback arrives or
 * init decides none will come. Before init is called, supported is false, so the outer getters
 * return "" and never wait.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.params.MsaCallbackAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class MSAIdentifier implements DeviceIdProvider {
    private static final String TAG = "MSAIdentifier";

    /**
     * Public and non-final so the threshold can be changed; init reads it at call time, so a
     * change must come before init.
     */
    public static int sMinSdkVersion = Build.VERSION_CODES.M;

    private final DeviceIdProvider impl;
    private boolean supported;


    MSAIdentifier(int timeout) {
        impl = new MsaIdProvider(timeout);
    }

    @Override
    public boolean init(Context ctx) {
        supported = Build.VERSION.SDK_INT >= sMinSdkVersion;
        if (supported) {
            try {
                // Failures here are swallowed and logged only in debug builds, so impl.init still
                // runs afterwards.
                JLibrary.InitEntry(ctx);
            } catch (Throwable e) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "com.bun.miitmdid.core.JLibrary.InitEntry",
                            e);
                }
            }
            return impl.init(ctx);
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        // Both flags must hold; the inner check may block for up to the timeout while the callback
        // is pending.
        return supported && impl.isSupported();
    }

    @Override
    public String getOAID() {
        return supported ? impl.getOAID() : "";
    }

    @Override
    public String getVAID() {
        return supported ? impl.getVAID() : "";
    }

    @Override
    public String getAAID() {
        return supported ? impl.getAAID() : "";
    }

    @Override
    public String getUDID() {
        return supported ? impl.getUDID() : "";
    }

    @Override
    public String getGUID() {
        return supported ? impl.getGUID() : "";
    }

    static class MsaIdProvider implements DeviceIdProvider {
        /**
         * Count of 1, so the first countDown, from either the callback or init, releases every
         * waiter; later countDowns have no effect.
         */
        private final CountDownLatch readyLatch = new CountDownLatch(1);
        /**
         * Once true, getters skip the latch entirely.
         */
        private boolean initDone;
        private IdSupplier idSupplier;
        private final int timeoutSeconds;

        MsaIdProvider(int timeout) {
            timeoutSeconds = timeout;
        }

        @Override
        public boolean init(Context ctx) {
            int result = -1;
            try {
                if (Logger.DEBUG) {
                    Logger.info(TAG,
                            "init mas sdk");
                }
                result = MdidSdkHelper.InitSdk(ctx,
                        true,
                        new MsaCallbackAdapter(new IdCallback() {
                            @Override
                            public void onIdsAvailable(boolean supported,
                                                       IdSupplier idSupplier) {
                                if (Logger.DEBUG) {
                                    Logger.debug(TAG,
                                            "msa callback: " + supported);
                                }
                                // 保存一个supplier
                                MsaIdProvider.this.idSupplier = idSupplier;
                                readyLatch.countDown();
                                initDone = true;
                            }
                        }));
            } catch (Throwable e) {
                if (Logger.DEBUG) {
                    Logger.info(TAG,
                            e.toString());
                }
            }
            if (Logger.DEBUG) {
                Logger.info(TAG,
                        "init mas code: " + result);
            }
            // 返回码为 0 或 1008614 时等待回调，否则直接结束等待
            if (result == 0 ||
                    result == 1008614) {
                return true;
            } else {
                initDone = true;
                readyLatch.countDown();
            }
            return false;
        }

        @Override
        public boolean isSupported() {
            // A getter called before the callback can block for up to timeoutSeconds; if the wait
            // times out, initDone stays false and the next call waits again.
            if (!initDone) {
                awaitReady();
            }
            try {
                // Any Throwable from the supplier is caught and turned into false.
                return idSupplier != null && idSupplier.isSupported();
            } catch (Throwable t) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "MSA isSupported",
                            t);
                }
            }
            return false;
        }

        @Override
        public String getOAID() {
            if (!initDone) {
                awaitReady();
            }
            try {
                return idSupplier != null ? idSupplier.getOAID() : "";
            } catch (Throwable t) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "MSA getOAID",
                            t);
                }
            }
            return "";
        }

        @Override
        public String getVAID() {
            if (!initDone) {
                awaitReady();
            }
            try {
                return idSupplier != null ? idSupplier.getVAID() : "";
            } catch (Throwable t) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "MSA getVAID",
                            t);
                }
            }
            return "";
        }

        @Override
        public String getAAID() {
            if (!initDone) {
                awaitReady();
            }
            try {
                return idSupplier != null ? idSupplier.getAAID() : "";
            } catch (Throwable t) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "MSA getAAID",
                            t);
                }
            }
            return "";
        }

        @Override
        public String getUDID() {
            if (!initDone) {
                awaitReady();
            }
            try {
                return idSupplier != null ? idSupplier.getUDID() : "";
            } catch (Throwable t) {
                if (Logger.DEBUG) {
                    Logger.error(TAG,
                            "MSA getUDID",
                            t);
                }
            }
            return "";
        }

        @Override
        public String getGUID() {
            // Always "" in this provider; the supplier is never asked for this id.
            return "";
        }

        private void awaitReady() {
            if (Logger.DEBUG) {
                Logger.info(TAG,
                        "checkIsReady()");
            }
            try {
                // A timeout just returns and leaves idSupplier null, so callers fall back to empty
                // values; an interrupt is caught and only logged.
                readyLatch.await(timeoutSeconds,
                        TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                if (Logger.DEBUG) {
                    Logger.debug(TAG,
                            "await() timeout!",
                            e);
                }
            }
        }
    }
}
