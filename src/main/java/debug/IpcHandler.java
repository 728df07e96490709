/*
 * Handles hub messages on the main thread. what=2 carries a JSON debug command that goes to the
 * client's router together with its reply sink, and what=4 sets or clears the selected process
 * key. Other codes are ignored.
 */
package debug;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.diag.RenderLog;

public final class IpcHandler extends Handler {

    public final DebugIpcClient client;

    public IpcHandler(DebugIpcClient client) {
        super(Looper.getMainLooper());
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // hub 转发的调试指令
                BaseBundle cmdData = msg.getData();
                if (cmdData != null) {
                    String json = cmdData.getString("json");
                    if (json != null && !json.isEmpty()) {
                        RenderLog.debug("debugIpcClient", "received cmd from hub: " + json);
                        // Replies go out through client.replySink; a missing bundle or an empty
                        // json string is ignored.
                        client.router.dispatch(client.replySink, json);
                    }
                }
                break;
            }
            case 4: {
                // hub 下发的选中实例变更
                BaseBundle cmdData = msg.getData();
                String selectedKey = (cmdData != null)
                        ? cmdData.getString("selectedKey") : null;
                // A missing or empty key clears the selection; this process counts as active only
                // when the key equals its own processKey.
                client.activeKey = (selectedKey != null && !selectedKey.isEmpty())
                        ? selectedKey : null;
                RenderLog.info("debugIpcClient", "selectedKey updated: " + client.activeKey
                        + " (self=" + client.processKey + ", active=" + (client.processKey.equals(client.activeKey) ) + ")");
                break;
            }
            default:
                break;
        }
    }
}
