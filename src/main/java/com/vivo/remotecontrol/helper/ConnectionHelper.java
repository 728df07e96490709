/*
 * A process-wide singleton whose only action is to close FileTransferService's connection, reached
 * through the application instance.
 */
package com.vivo.remotecontrol.helper;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.service.FileTransferService;

/**
 * The file-transfer connection held for the current connect code. reset() drops it, so the next
 * transfer connects again under the code that the transfer managers are then given.
 */
public class ConnectionHelper {
    private static final ConnectionHelper INSTANCE = new ConnectionHelper();

    public static ConnectionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * It uses the application instance rather than a screen's context, so any caller can use it;
     * the text is the reason passed to closeConnection.
     */
    public void reset() {
        FileTransferService.getInstance(RemoteControlApplication.getInstance()).closeConnection("connect code changed");
    }
}
