/*
 * Every void method returns at once with no effect, and both queries answer false, so an upgrade
 * mode driving it sees a dialog that is never in the foreground and never active.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.normal.upgrademode.PermissionCallback;

/**
 * The dialog bridge in use while no upgrade dialog is set up: there is no dialog to drive, no
 * activity in the foreground and no permission can be asked.
 */
public final class RtlUtils implements DialogBridge {
    @Override
    public void refreshDialog() {
    }

    @Override
    public void start() {
    }

    @Override
    public void recoverActivity() {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void updateProgress(int progress) {
    }

    @Override
    public void destroyDelayed() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void updateView(View view, String info) {
    }

    @Override
    public void destroyDialog() {
    }

    @Override
    public void removeDialog() {
    }

    /**
     * The callback is never called, so a flow waiting on a permission answer through this bridge
     * receives none.
     */
    @Override
    public void requestStoragePermission(String[] permissions, PermissionCallback callback) {
    }

    @Override
    public boolean isForeground() {
        // Always false, whatever activity is showing.
        return false;
    }

    @Override
    public boolean isDialogActive() {
        return false;
    }

    /**
     * The id and text are ignored.
     */
    @Override
    public void updateText(int resId, String desc) {
    }
}
