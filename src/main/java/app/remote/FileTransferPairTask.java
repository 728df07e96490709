package app.remote;

import com.vivo.remotecontrol.service.FileTransferCallback;
import com.vivo.remotecontrol.service.FileTransferService;

/**
 * Runnable that hands an error and its detail to a message listener.
 */
public final class FileTransferPairTask implements Runnable {
    public final FileTransferService.MessageListener messageListener;
    public final String error;
    public final String detail;

    public FileTransferPairTask(FileTransferService.MessageListener messageListener, String error, String detail) {
        this.messageListener = messageListener;
        this.error = error;
        this.detail = detail;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both strings go through unchanged, null included.
        FileTransferCallback.dispatchError(this.messageListener, this.error, this.detail);
    }
}
