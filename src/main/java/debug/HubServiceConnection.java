/*
 * Reacts to binding changes with the hub service. On connect it stores a Messenger for the hub,
 * marks debug flags as overridden and sends a what=3 registration carrying the package name, pid,
 * process key and a reply Messenger. On disconnect it drops the Messenger and the selection,
 * resets the override, and rebinds after 5 seconds unless reconnection has been stopped.
 */
package debug;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.diag.DebugFlags;
import app.diag.RenderLog;

/**
 * 绑定 IpcHubService 的连接回调。
 *
 * <p>连接成功时向 hub 发送注册消息；
 * 断开时清空 Messenger 并延迟重连。
 */
public final class HubServiceConnection implements ServiceConnection {

    public final DebugIpcClient client;

    public HubServiceConnection(DebugIpcClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.hubMessenger = new Messenger(service);
        DebugFlags.setOverridden(true);
        RenderLog.info("debugIpcClient", "connected to IpcHubService");

        // 注册前先清空 activeKey，直到 hub 下发选择变更消息才知道是否被选中
        client.activeKey = null;
        // 注册实例到 hub（消息类型 3）
        if (client.hubMessenger != null) {
            // replyTo gives the hub a Messenger for sending later messages back to this process.
            Message regMsg = Message.obtain();
            regMsg.what = 3;
            regMsg.replyTo = client.replyMessenger;
            Bundle regData = new Bundle();
            regData.putString("packageName", client.packageName);
            regData.putInt("pid", client.pid);
            regData.putString("processKey", client.processKey);
            regMsg.setData(regData);
            try {
                client.hubMessenger.send(regMsg);
                RenderLog.info("debugIpcClient", "registered to hub: " + client.processKey);
            } catch (RemoteException e) {
                RenderLog.warn("debugIpcClient", "register failed: " + e.getMessage());
                // After a failed send the client holds no hub Messenger, as if the connection had
                // not been made.
                client.hubMessenger = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.hubMessenger = null;
        client.activeKey = null;
        DebugFlags.setOverridden(false);
        RenderLog.warn("debugIpcClient", "IpcHubService disconnected, retry in 5000ms");
        // Each disconnect posts one rebind on the client's handler; reconnectStopped suppresses
        // it.
        if (!client.reconnectStopped) {
            client.handler.postDelayed(client::bindService, 5000L);
        }
    }
}
