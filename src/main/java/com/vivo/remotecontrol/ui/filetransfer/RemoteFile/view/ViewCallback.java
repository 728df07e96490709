package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

/**
 * Lifecycle callbacks. Only onLoad, onCancel and onClose must be implemented; the rest default to
 * no-ops.
 */
public interface ViewCallback {

    default void onEnter() {
    }

    default void onPrepare() {
    }

    void onLoad();

    default void onFinish() {
    }


    default void onReset() {
    }

    void onCancel();

    default void onUpdate() {
    }

    void onClose();

    default void onExit() {
    }



}
