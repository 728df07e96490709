/*
 * Connects this app process to a debug hub service over Android Messenger IPC and acts as the
 * installed debug transport. startIfEnabled creates a client only when the debug-server flag is on
 * and no transport is installed yet. It installs the client globally, then starts binding. A
 * failed bind is retried every five seconds on the main looper until the stored context is
 * collected. Outgoing JSON goes through sendJson, and the router created here sends its output
 * back through this client.
 */
package debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.diag.DebugFlags;
import app.diag.RenderLog;

import app.util2.ContextRef;
import app.util2.ContextUtils;

import java.lang.ref.WeakReference;

public class DebugIpcClient implements DebugTransport {
  /**
   * Held weakly so the client does not keep the context alive; once it is cleared, bindService
   * sets reconnectStopped and retries end.
   */
  public final WeakReference<Context> contextRef;
  public final EffectDebugRouter router;
  public volatile Messenger hubMessenger;
  public final Messenger replyMessenger;
  public final String processKey;
  public final String packageName;
  public final int pid;
  public volatile String activeKey = null;

  public final Handler handler = new Handler(Looper.getMainLooper());
  public volatile boolean reconnectStopped = false;

  /**
   * Routes handler replies through sendJson, so replies obey the same messenger and key checks as
   * any other message.
   */
  public final DebugReplier replySink = this::sendJson;

  public final HubServiceConnection connection = new HubServiceConnection(this);

  /**
   * Falls back to the given context when no application context is resolved. The key joins package
   * and pid, e.g. package a.b with pid 4321 gives a.b:4321.
   */
  public DebugIpcClient(Context context) {
          ContextRef ref = ContextUtils.resolveApplicationContext(context);
    Context resolved = ref != null ? ref.context : context;
          this.contextRef = new WeakReference<>(resolved);
          this.router = new EffectDebugRouter(this);
          this.replyMessenger = new Messenger(new IpcHandler(this));
          this.packageName = resolved.getPackageName();
          this.pid = android.os.Process.myPid();
          this.processKey = ProcessKeyFormat.formatKey(packageName, pid);

  }

  /**
   * The client is installed before connect, so DebugTransport.get() already returns it while
   * binding starts.
   */
  public static void startIfEnabled(Context context) {
    if (!DebugFlags.isDebugServer()) {
      return;
    }
    if (DebugTransport.get() != null) {
      return;
    }
    ContextRef ref = ContextUtils.resolveApplicationContext(context);
    if (ref == null) {
      RenderLog.warn("debugIpcClient", "startIfEnabled: resolveSafely=null, skip IPC client init");
      return;
    }
    Context appContext = ref.context;
    DebugIpcClient client = new DebugIpcClient(appContext);
    DebugTransport.install(client);
    client.connect(appContext);
    RenderLog.info("debugIpcClient",
        "IPC debug client started for package=" + appContext.getPackageName() + " (isApplication=" + ref.fromApplication + ")");
  }

  @Override
  public void send(String json) {
    sendJson(json);
  }

  @Override
  public boolean isConnected() {
    return hubMessenger != null;
  }

  public void connect(Context context) {
    if (reconnectStopped || hubMessenger != null) {
      return;
    }
    reconnectStopped = false;
    bindService();

  }

  /**
   * Binds with an explicit component. A false result or an exception schedules another attempt
   * 5000 ms later on the main looper, so a missing service is polled every five seconds until
   * reconnectStopped is set.
   */
  public final void bindService() {
    if (reconnectStopped) return;

    Context context = contextRef.get();
    if (context == null) {
      RenderLog.warn("debugIpcClient", "doBind: context was GC'd (WeakReference cleared), stop reconnect");
      reconnectStopped = true;
      return;
    }

    Intent intent = new Intent();
    intent.setClassName("com.vivo.systemeffect", "com.vivo.systemeffect.debugserver.IpcHubService");

    RenderLog.info("debugIpcClient",
        "binding to IpcHubService: com.vivo.systemeffect/"
            + "com.vivo.systemeffect.debugserver.IpcHubService" + " processKey=" + processKey);

    try {
      boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
      if (!bound) {
        RenderLog.warn("debugIpcClient", "bindService returned false, IpcHubService may not be installed");
        handler.postDelayed(() -> bindService(), 5000);
      }
    } catch (Exception e) {
      RenderLog.error("debugIpcClient", "bindService exception: " + e.getMessage());
      handler.postDelayed(() -> bindService(), 5000);
    }
  }

  public void sendJson(String json) {
    Messenger messenger = hubMessenger;
    // Needs both a hub messenger and an active key equal to processKey; otherwise the message is
    // dropped without logging.
    if (messenger != null && processKey.equals(activeKey)) {
      Message msg = Message.obtain();
      msg.what = 1;
      // The payload travels in the bundle under json, and replyTo lets the hub answer through
      // replyMessenger.
      msg.replyTo = replyMessenger;
      Bundle bundle = new Bundle();
      bundle.putString("json", json);
      msg.setData(bundle);
      try {
        messenger.send(msg);
      } catch (RemoteException e) {
        RenderLog.warn("debugIpcClient", "send failed, hub may be dead");
        // Clearing the messenger makes isConnected false and lets a later connect bind again.
        hubMessenger = null;
      }
    }
  }
}
