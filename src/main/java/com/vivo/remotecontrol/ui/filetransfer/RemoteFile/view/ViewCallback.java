package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

/**
 * Title bar button callbacks. Only onCancelPressed, onSelectNonePressed and onSelectAllPressed must
 * be implemented; the rest default to no-ops.
 */
public interface ViewCallback {

    default void onSearchPressed() {
    }

    default void onTitleClick() {
    }

    void onCancelPressed();

    default void onBackPressed() {
    }


    default void onSendPressed() {
    }

    void onSelectNonePressed();

    default void onTransferPressed() {
    }

    void onSelectAllPressed();

    default void onExitPressed() {
    }



}
