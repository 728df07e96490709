package app.remote;

import com.vivo.remotecontrol.service.FileTransferService;

/**
 * Runnable that hands an error and its detail to the file transfer callback.
 */
public final class FileTransferPairTask implements Runnable {
    public final String error;
    public final String detail;

    // The listener is not kept; the callback is dispatched without one.
    public FileTransferPairTask(FileTransferService.MessageListener messageListener, String error, String detail) {
        this.error = error;
        this.detail = detail;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Passes a null listener; both strings go through unchanged, null included.
        FileTransferService.FileTransferCallback.dispatchError(null, this.error, this.detail);
    }
}
