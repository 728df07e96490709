/*
 * Holds one file-transfer web socket connection and its two listener sets, shared across the
 * process through getInstance. The socket arrives through connectionCallback.onResult, which also
 * attaches messageCallback so incoming traffic reaches FileTransferCallback. onState records the
 * latest connection state and posts it to each state listener. closeConnection resets the state to
 * 0 and drops the socket; only state listeners can be added through this class.
 */
package com.vivo.remotecontrol.service;

import android.content.Context;

import app.callback.PairCallback;
import app.callback.ValueCallback;
import app.command.RemoteControlWsHelper;
import app.command.TransferAckHandler;
import app.remote.RemoteControlService;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FileTransferService {
  public static final String TAG = "FileTransferService";
  public Context appContext;
  public RemoteControlWsHelper webSocket;
  public TransferAckHandler responseHandler;
  public Gson gson;
  public int connectState = 0; // 默认状态为未连接
  /**
   * add is thread-safe and duplicates are ignored, but iteration must hold the set's lock, as
   * every loop over these sets does.
   */
  public final Set<StateListener> stateListeners =
      Collections.synchronizedSet(new HashSet<>(2));
  public final Set<MessageListener> messageListeners =
      Collections.synchronizedSet(new HashSet<>(2));

  public FileTransferService(Context context) {
    appContext = context.getApplicationContext();
    gson = new Gson();
    initResponseHandler();
  }

  public void addStateListener(StateListener listener) {
    stateListeners.add(listener);
  }

  public void closeConnection(String description) {
    // Once the socket is dropped, further calls do nothing, so closing twice is harmless.
    if (webSocket != null) {
      connectState = 0;
      webSocket.close(description);
      webSocket = null;
    }
  }

  public void sendDisconnect() {
    // Unlike closeConnection, this keeps the socket reference and the recorded state.
    if(webSocket != null){
       webSocket.close("websocket disconnet");
    }
  }

  // ====== 初始化与回调 ====== //
  public void initResponseHandler() {
    responseHandler = new TransferAckHandler();
  }

  public ValueCallback connectionCallback = new ValueCallback() {
    @Override
    public void onState(int connectState) {
      LogUtil2.logInfo(TAG, ">>> onConnectStateChange,connectState=" + connectState);
      // The parameter shadows the field, so the qualified this is needed to store it.
      FileTransferService.this.connectState = connectState;
      synchronized (stateListeners) {
        for (StateListener listener : stateListeners) {
          ThreadUtils.postToMain(() -> listener.onStateChanged(connectState));
        }
      }
    }

    @Override
    public void onResult(RemoteControlWsHelper ws) {
      LogUtil2.logInfo(TAG, "android websocket open success ~~");
      webSocket = ws;
      webSocket.setMessageListener(messageCallback);
    }
  };

  /**
   * The FileTransferCallback only stores this reference while the object is still being
   * constructed.
   */
  public PairCallback messageCallback = new FileTransferCallback(this);

  // ====== 静态方法与单例 ====== //
  public static volatile FileTransferService instance;

  /**
   * Double-checked locking on the volatile field creates one instance. The lock is
   * RemoteControlService.class, shared with any other code that locks on that class. After the
   * first call the context argument is ignored.
   */
  public static FileTransferService getInstance(Context context) {
    if (instance == null) {
      synchronized (RemoteControlService.class) {
        if (instance == null) {
          instance = new FileTransferService(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  // ====== 内部接口 ====== //
  public interface StateListener {
    void onError(int errorCode, String errorMsg);
    void onStateChanged(int stateCode);
  }

  public interface MessageListener {
    void onMessage(String callbackMessage);
    void onError(int errorCode, String errorMsg);
  }
}
