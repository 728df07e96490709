package app.remote;

import com.vivo.remotecontrol.service.FileTransferService;

/**
 * Runnable that hands one message to the file transfer callback, for posting onto another thread.
 */
public final class FileTransferCallTask implements Runnable {
    public final String message;

    // The listener is not kept; the callback is dispatched without one.
    public FileTransferCallTask(FileTransferService.MessageListener messageListener, String message) {
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is always given a null listener.
        FileTransferService.FileTransferCallback.dispatchMessage(null, this.message);
    }
}
