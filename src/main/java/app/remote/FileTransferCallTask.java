package app.remote;

import com.vivo.remotecontrol.service.FileTransferCallback;
import com.vivo.remotecontrol.service.FileTransferService;

/**
 * Runnable that hands one message to a message listener, for posting onto another thread.
 */
public final class FileTransferCallTask implements Runnable {
    public final FileTransferService.MessageListener messageListener;
    public final String message;

    public FileTransferCallTask(FileTransferService.MessageListener messageListener, String message) {
        this.messageListener = messageListener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FileTransferCallback.dispatchMessage(this.messageListener, this.message);
    }
}
