package com.vivo.upgradelibrary.normal.exitApp;

import com.vivo.upgradelibrary.common.modulebridge.DelayedCallbackQueue;

/**
 * The activity tracker that ModuleBridgeManager registers with the Application when the library
 * starts, so it sees every activity of the app.
 */
public class ExitAppCallback extends DelayedCallbackQueue {
}
