/*
 * Implemented by the activity, so startActivity, getIntent and finish resolve to its inherited
 * methods with no extra code.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.content.Intent;

/**
 * What FileTransferPresenter reports to the file transfer entry screen (FileTransferPickerActivity):
 * the connecting overlay's progress and errors. startActivity, getIntent and finish are the activity's own.
 */
public interface FileTransferView {
    /**
     * attempt counts from 1 for the first try; retries pass reconnectCount + 1.
     */
    void showConnecting(int attempt);

    void showConnectError();

    void showError(int error, String errMsg);

    void hideConnecting();

    void startActivity(Intent intent);

    Intent getIntent();

    void finish();
}
