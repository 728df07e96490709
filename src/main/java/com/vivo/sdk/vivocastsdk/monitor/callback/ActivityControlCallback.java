/*
 * Single hook that is given an Intent and a Bundle and returns an int.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityControlCallback extends BaseCallback {
    int activityStarting(Intent intent, Bundle bundle);
}
