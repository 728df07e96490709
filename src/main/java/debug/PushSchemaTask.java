/*
 * Runs on the main looper when a scheduled push fires and sends the flat effect list, then the
 * by-class listing, over the current transport.
 */
package debug;

import app.diag.RenderLog;

/** 将 schema（平铺列表与按类聚合）推送给已连接的 DebugTransport。 */
public final class PushSchemaTask implements Runnable {

    public final DebugParamRegistry registry;

    public PushSchemaTask(DebugParamRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        // Cleared before the JSON is built, so a stale-entry sweep inside the build can schedule
        // one follow-up push, and changes made from here on get their own push.
        registry.pushScheduled = false;
        DebugTransport t = DebugTransport.get();
        // With no transport, or a disconnected one, nothing is sent, and nothing is retried until
        // the next schedulePush.
        if (t != null && t.isConnected()) {
            String schemaJson = registry.getEffectParamsJson();
            t.send(JsonMessages.effectParamsMessage(schemaJson));
            // 推送按类聚合 schema
            String classJson = registry.getEffectParamsByClassJson();
            t.send(JsonMessages.effectParamsByClassMessage(classJson));
            RenderLog.debug("debugParamRegistry", "schema pushed (auto) entries=" + registry.effectsById.size());
        }
    }
}
