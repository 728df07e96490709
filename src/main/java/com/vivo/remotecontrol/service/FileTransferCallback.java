/*
 * Receives the socket messages for a FileTransferService and passes them on to its listeners, each
 * through a task posted to the main thread. onSuccess is handled as an error: it disconnects,
 * closes the connection, and reports the code to both listener sets. onFailure parses the text as
 * JSON and gives it to the message listeners only when the service's response handler does not
 * consume it.
 */
package com.vivo.remotecontrol.service;

import com.vivo.remotecontrol.database.bean.FileTransferBaseResponse;

import app.callback.PairCallback;
import app.remote.FileTransferCallTask;
import app.remote.FileTransferPairTask;
import app.util3.ErrorMessages;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;

public class FileTransferCallback implements PairCallback {
  public final FileTransferService service;

  public FileTransferCallback(FileTransferService service) {
    this.service = service;
  }

  @Override
  public void onSuccess(String errorCode, String errorMsg) {
    // The socket is closed first and then closeConnection resets the state to 0 and drops the
    // socket reference, so later sends find no socket.
    service.sendDisconnect();
    service.closeConnection(errorMsg);
    // A synchronizedSet must be locked by hand while it is iterated; otherwise a concurrent add
    // can break the loop.
    synchronized (service.stateListeners) {
      for (FileTransferService.StateListener listener : service.stateListeners) {
        // errorCode is parsed inside the posted task, so a non-numeric code makes Integer.valueOf
        // throw NumberFormatException on the main thread.
        ThreadUtils.postToMain(() -> listener.onError(Integer.valueOf(errorCode), ErrorMessages.getErrorMessage(Integer.valueOf(errorCode))));
      }
    }

    synchronized (service.messageListeners) {
      for (FileTransferService.MessageListener listener : service.messageListeners) {
        Runnable command = new FileTransferPairTask(listener, errorCode, errorMsg);
        ThreadUtils.postToMain(command);
      }
    }
    LogUtil2.logError(FileTransferService.TAG, ">>> receive error msg: code=" + errorCode + " desc=" + errorMsg);
  }

  @Override
  public void onFailure(String type, String msgThumb) {
    LogUtil2.logInfo(FileTransferService.TAG, "<<< receive msg:" + msgThumb);
    FileTransferBaseResponse baseResponse = service.gson.fromJson(
          msgThumb, FileTransferBaseResponse.class);
    // handleResponse returning true means the response was consumed, and the listeners never see
    // the raw message.
    if (!service.responseHandler.handleResponse(baseResponse)) {
      synchronized (service.messageListeners) {
        for (FileTransferService.MessageListener listener : service.messageListeners) {
          Runnable command = new FileTransferCallTask(listener, msgThumb);
          ThreadUtils.postToMain(command);
        }
      }
    }
  }

  /**
   * Both helpers call the listener directly on the calling thread, with no posting.
   */
  public static void dispatchMessage(FileTransferService.MessageListener listener, String msg) {
    listener.onMessage(msg);
  }

  public static void dispatchError(FileTransferService.MessageListener listener, String errorCode, String errorMsg) {
    listener.onError(Integer.valueOf(errorCode), errorMsg);
  }
}
