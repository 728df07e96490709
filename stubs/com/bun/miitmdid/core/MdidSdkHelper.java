/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the outside device-identifier SDK (MSA).
 * Only the member the tree calls. The SDK's identifier service isn't on this device, so it
 * answers as the SDK does there: with its "device not supported" code and no callback.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    /** The SDK's result code for a device without the identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
