/*
 * Runs the entry screen's connection. connect builds a RemoteControlWsHelper from the intent
 * extras and opens it with FileTransferService's callback, the service reports socket states back
 * through StateListener, and the presenter turns them into the view's connecting, error and hidden
 * overlays. The same extras are copied onto the intents of the send and download screens.
 * cancelConnection and exit take the connection down, and detachView removes the listener from the
 * service. The view can be null after detach, so every call to it is guarded.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.command.RemoteControlWsHelper;
import app.util3.AppConfig;
import app.util3.LogUtil2;

import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.service.FileTransferService;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;

/**
 * Connects FileTransferService's socket for the file transfer entry screen and opens the send and
 * download screens. The connection values come with the starting intent, under the names that
 * RemoteControlService.initWebSocket takes them by.
 */
public class FileTransferPresenter extends BasePresenter<FileTransferView>
        implements FileTransferService.StateListener {
    /**
     * A process-wide service; the constructor registers this presenter as a state listener, and
     * only detachView removes it again.
     */
    public final FileTransferService fileTransferService;
    /**
     * Starts as an empty Bundle, so the getters in connect return null or 0 when the intent had no
     * extras, instead of failing.
     */
    public Bundle extras = new Bundle();
    /**
     * Null before connect and after cancelConnection; onStateChanged checks it before it reads the
     * retry counts.
     */
    public RemoteControlWsHelper wsHelper;

    public FileTransferPresenter(FileTransferView view, Context context) {
        super(view, context);
        fileTransferService = FileTransferService.getInstance(context);
        fileTransferService.addStateListener(this);
    }

    public void parseIntent(Intent intent) {
        // Keeps the previous extras when the intent or its extras are missing.
        if (intent != null && intent.getExtras() != null) {
            extras = intent.getExtras();
        }
    }

    /**
     * The screen connects as it binds its listeners, before its initData hands over the intent:
     * the values are taken from the screen's intent here.
     */
    public void connect() {
        if (view != null) {
            parseIntent(view.getIntent());
        }
        // String extras that are missing go in as null, and missing int extras as 0.
        wsHelper = new RemoteControlWsHelper(extras.getString("wssUrl"), extras.getString("validCode"),
                AppConfig.getAppId(), 1, extras.getInt("heartBeatTimeout"), extras.getString("deviceName"),
                extras.getString("deviceModel"), extras.getString("token"), extras.getInt("passwordType"));
        // Set after construction because the constructor takes no device id.
        wsHelper.deviceId = extras.getString("deviceId");
        if (view != null) {
            // The first try is attempt 1; retries show reconnectCount + 1 in onStateChanged.
            view.showConnecting(1);
        }
        // Passing the service's connectionCallback ties this socket to FileTransferService, which
        // reports its states back through onStateChanged.
        wsHelper.connect(context, false, fileTransferService.connectionCallback);
    }

    /**
     * Stops a connection that has not opened yet as well as an open one.
     */
    public void cancelConnection() {
        // An open socket tells the computer first (as RemoteControlService's stop does); disposing
        // then keeps the client from connecting again once the computer has closed its end.
        fileTransferService.closeConnection("cancel connection");
        if (wsHelper != null) {
            wsHelper.setAutoReconnect(false);
            wsHelper.dispose();
            // Cleared so that a later onStateChanged skips the retry counts of the discarded
            // helper, and a second call only repeats closeConnection.
            wsHelper = null;
        }
    }

    public void exit() {
        // The connection is taken down first, then the screen closes; BaseActivity detaches the
        // presenter afterwards.
        cancelConnection();
        if (view != null) {
            view.finish();
        }
    }

    public void downloadFile() {
        startWithExtras(new Intent(context, RemoteFileActivity.class));
    }

    public void sendFile() {
        startWithExtras(new Intent(context, MainTransferActivity.class));
    }

    private void startWithExtras(Intent intent) {
        // Every extra of the starting intent is passed on, so the next screen gets the same
        // connection values; nothing starts when the view is gone.
        intent.putExtras(extras);
        if (view != null) {
            view.startActivity(intent);
        }
    }

    /**
     * 1: open, 2: closed and retrying (RemoteControlWsHelper counts the attempts), 0: closed.
     */
    @Override
    public void onStateChanged(int stateCode) {
        LogUtil2.logInfo(tag, "onStateChanged " + stateCode);
        // State changes that arrive after the screen has detached are only logged.
        if (view == null) {
            return;
        }
        if (stateCode == 1) {
            view.hideConnecting();
        } else if (stateCode == 2 && wsHelper != null) {
            // Example: with maxReconnectCount 3, a reconnectCount of 0 shows attempt 1, a count of
            // 2 shows attempt 3, and a count of 3 shows the error. State 0 changes nothing on the
            // screen.
            if (wsHelper.reconnectCount >= wsHelper.maxReconnectCount) {
                view.showConnectError();
            } else {
                view.showConnecting(wsHelper.reconnectCount + 1);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (view != null) {
            // The code and the text go to the view exactly as the service reported them.
            view.showError(errorCode, errorMsg);
        }
    }

    /**
     * BaseActivity detaches the presenter when the screen is destroyed: the service keeps no
     * listener of a finished screen.
     */
    @Override
    public void detachView() {
        // The listener list is changed directly, before the base class clears the view.
        fileTransferService.stateListeners.remove(this);
        super.detachView();
    }
}
