/*
 * doQueryProgress calls it once per completed query through the main handler, after any toast for
 * a user-started query.
 */
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Receives the answer of an update query, on the main thread; null when the query failed.
 */
public interface OnUpgradeQueryListener {
    void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
}
