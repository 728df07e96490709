/*
 * Single-method callback that receives an ApiError object.
 */
package com.vivo.sdk.vivocastsdk.listener;

import com.vivo.sdk.vivocastsdk.bean.ApiError;

public interface ApiListener {
    void onCallError(ApiError error);
}
