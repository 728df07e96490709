/*
 * Inherits all drag behavior from VivoDragImpl and adds or overrides nothing.
 */
package com.vivo.sdk.vivocastsdk.api.api_compatible_impl;

import com.vivo.sdk.vivocastsdk.api.api_impl.VivoDragImpl;

public class android_old_VivoDragImpl extends VivoDragImpl {
}
