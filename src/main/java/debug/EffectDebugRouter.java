/*
 * Turns JSON debug commands into actions. dispatch reads the cmd field, looks up a handler in a
 * concurrent name-to-handler map and runs it. A missing field, an unknown name or a thrown
 * exception becomes an error reply. The constructor fills the map with default handlers, and
 * registerHandler2 can replace any of them by name. Handlers answer through the DebugReplier they
 * are given, except those that change parameters: they do the change on the main thread and report
 * through the transport passed at construction.
 */
package debug;

import android.os.Handler;
import android.os.Looper;

import app.diag.DebugFlags;
import app.diag.RenderLog;

import app.blur2.LoggingCanvas;

import app.view.effect.BooleanLogUtil;
import app.view.effect.LogUtil2;
import app.view.effect.ViewEffectHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes debug commands received as JSON to registered handlers.
 */
public class EffectDebugRouter {

  /**
   * Handles one debug command.
   */
  public interface CommandHandler {
    /**
     * Handles a command.
     *
     * @param replier receives the replies.
     * @param cmd the command name.
     * @param json the full JSON message.
     * @param router the router that dispatched the command.
     */
    void handle(DebugReplier replier, String cmd, String json, EffectDebugRouter router);
  }

  /**
   * Transport that sendToClient writes to; main-thread results of parameter changes go out here
   * rather than through the caller's replier.
   */
  public final DebugTransport sink;
  /**
   * Concurrent map so handlers can be registered while another thread dispatches or lists them.
   */
  public final ConcurrentHashMap<String, CommandHandler> handlers;
  /**
   * Main-looper handler used by runOnMainThread to post work from other threads.
   */
  public final Handler mainHandler;

  public EffectDebugRouter(DebugTransport sink) {
    this.sink = sink;
    this.handlers = new ConcurrentHashMap<>();
    this.mainHandler = new Handler(Looper.getMainLooper());
    // Defaults are registered during construction, so a later registerHandler2 with the same name
    // overrides them.
    registerDefaultHandlers();
  }

  /**
   * Sends a message through the transport.
   *
   * @param json the message.
   */
  public void sendToClient(String json) {
    this.sink.send(json);
  }

  /**
   * Dispatches a JSON message to the handler named by its "cmd" field.
   *
   * @param replier receives the replies.
   * @param text the JSON message.
   */
  public void dispatch(DebugReplier replier, String text) {
    if (text == null || text.isEmpty()) {
      replier.reply(JsonMessages.errorMessage("empty message"));
      return;
    }

    RenderLog.debug("effectDebugRouter", "dispatch: " + text);

    // A blank cmd value is treated the same as a missing field.
    String cmd = JsonMessages.extractJsonString(text, "cmd");
    if (cmd == null || cmd.isEmpty()) {
      replier.reply(JsonMessages.errorMessage("missing 'cmd' field"));
      return;
    }

    CommandHandler handler = this.handlers.get(cmd);
    if (handler == null) {
      replier.reply(JsonMessages.errorMessage("unknown cmd: " + cmd));
      RenderLog.warn("effectDebugRouter", "no handler for cmd: " + cmd);
      return;
    }

    try {
      // Exceptions from a handler become an error reply carrying their message, so they do not
      // escape to the transport.
      handler.handle(replier, cmd, text, this);
    } catch (Exception e) {
      RenderLog.error("effectDebugRouter", "handler error for cmd: " + cmd);
      replier.reply(JsonMessages.errorMessage("handler exception: " + e.getMessage()));
    }
  }

  /**
   * Registers the handler for a command, replacing any previous one.
   *
   * @param cmd the command name.
   * @param handler the handler.
   */
  public void registerHandler2(String cmd, CommandHandler handler) {
    this.handlers.put(cmd, handler);
    RenderLog.debug("effectDebugRouter", "registered handler for cmd: " + cmd);
  }

  /**
   * Runs the task now when on the main thread, else posts it there.
   *
   * @param r the task.
   */
  public void runOnMainThread(Runnable r) {
    // On the main thread the task runs synchronously before this returns; from any other thread it
    // is only queued, so its effects are not yet visible when this returns.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      r.run();
    } else {
      this.mainHandler.post(r);
    }
  }

  public final void registerDefaultHandlers() {
    registerHandler2("ping", (replier, cmd, json, router) ->
      replier.reply(JsonMessages.resultMessage("ping", true, "pong")));

    // Lists every registered name, this one included, in the map's iteration order, giving a reply
    // whose commands field is an array such as ["ping","query"].
    registerHandler2("query", (replier, cmd, json, router) -> {
      StringBuilder cmds = new StringBuilder("[");
      boolean first = true;
      for (String c : this.handlers.keySet()) {
        if (!first) cmds.append(",");
        cmds.append("\"").append(c).append("\"");
        first = false;
      }
      cmds.append("]");
      replier.reply("{\"type\":\"result\",\"cmd\":\"query\"," +
        "\"success\":true,\"commands\":" + cmds + "}");
    });

    registerHandler2("log", (replier, cmd, json, router) -> {
      // A missing msg field is logged as an empty string.
      String msg = JsonMessages.extractJsonString(json, "msg");
      RenderLog.debug("effectDebugRouter", "[PC] " + (msg != null ? msg : ""));
      replier.reply(JsonMessages.resultMessage("log", true, "received"));
    });

    registerHandler2("setParam", (replier, cmd, json, router) -> {
      String effect = JsonMessages.extractJsonString(json, "effect");
      String param = JsonMessages.extractJsonString(json, "param");
      String value = JsonMessages.extractJsonString(json, "value");
      // A missing field shows up as null in the log text, since StringBuilder appends a null
      // string that way.
      LogUtil2.appendAndLog(new StringBuilder("setParam effect=")
        .append(effect)
        .append(" param=")
        .append(param)
        .append(" value="), value, "effectDebugRouter");
      // Replies with success false; registering another setParam handler replaces this one.
      replier.reply(JsonMessages.resultMessage(cmd, false,
        "no handler registered for setParam, override via registerHandler()"));
    });

    registerHandler2("play", (replier, cmd, json, router) -> {
      String effect = JsonMessages.extractJsonString(json, "effect");
      RenderLog.debug("effectDebugRouter", "play effect=" + effect);
      replier.reply(JsonMessages.resultMessage(cmd, false,
        "no handler registered for play, override via registerHandler()"));
    });

    registerHandler2("stop", (replier, cmd, json, router) -> {
      String effect = JsonMessages.extractJsonString(json, "effect");
      RenderLog.debug("effectDebugRouter", "stop effect=" + effect);
      replier.reply(JsonMessages.resultMessage(cmd, false,
        "no handler registered for stop, override via registerHandler()"));
    });

    registerHandler2("requestHierarchy", (replier, cmd, json, router) -> {
      RenderLog.debug("effectDebugRouter", "requestHierarchy: rebroadcasting all active ViewEffect hierarchies");
      ViewEffectHelper.registerCallback();
      // The acknowledgement is sent before broadcastAllViews is called.
      replier.reply(JsonMessages.resultMessage(cmd, true, "rebroadcasting hierarchies..."));
      ViewEffectHelper.broadcastAllViews();
    });

    registerHandler2("requestCanvasCommands", EffectDebugRouter::handleRequestCanvasCommands);

    registerHandler2("requestShaderCode", (replier, cmd, json, router) -> {
      String shaderClass = JsonMessages.extractJsonString(json, "shaderClass");
      if (shaderClass == null || shaderClass.isEmpty()) {
        replier.reply(JsonMessages.errorMessage("requestShaderCode: missing shaderClass"));
        return;
      }
      // When the lookup returns null the reply carries an empty code string and found false.
      String code = LoggingCanvas.lookupShaderName(shaderClass);
      String escaped = "";
      if (code != null) {
        // Backslashes are escaped first so the ones added later are not doubled, and CRLF is
        // replaced before lone LF and CR so it becomes one \n, not two; e.g. a tab followed by
        // CRLF turns into \t\n.
        escaped = code
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\r\n", "\\n")
            .replace("\n", "\\n")
            .replace("\r", "\\n")
            .replace("\t", "\\t");
      }
      replier.reply("{\"type\":\"shaderCode\",\"shaderClass\":\"" + shaderClass +
          "\",\"code\":\"" + escaped +
          "\",\"found\":" + (code != null) + "}");
      BooleanLogUtil.appendBooleanAndLog(new StringBuilder("requestShaderCode: ")
          .append(shaderClass)
          .append(" found="), code != null, "effectDebugRouter");
    });

    registerHandler2("getEffectParams", (replier, cmd, json, router) -> {
      RenderLog.debug("effectDebugRouter", "getEffectParams");
      DebugParamRegistry reg = DebugParamRegistry.getInstance();
      // Sends two separate replies, first the parameters message and then the by-class one.
      replier.reply(JsonMessages.effectParamsMessage(reg.getEffectParamsJson()));
      replier.reply(JsonMessages.effectParamsByClassMessage(reg.getEffectParamsByClassJson()));
    });

    registerHandler2("setClassParam", (replier, cmd, json, router) -> {
      final String className = JsonMessages.extractJsonString(json, "className");
      final String key = JsonMessages.extractJsonString(json, "key");
      final String value = JsonMessages.extractJsonString(json, "value");
      // Only null fields are rejected; empty strings pass through to the registry.
      if (className == null || key == null || value == null) {
        replier.reply(JsonMessages.errorMessage("setClassParam: missing className/key/value"));
        return;
      }
      LogUtil2.appendAndLog(new StringBuilder("setClassParam className=")
          .append(className)
          .append(" key=")
          .append(key)
          .append(" value="), value, "effectDebugRouter");
      // The registry change runs on the main thread, and its result with the ok flag goes through
      // the router's transport instead of replier, so no direct reply is sent here.
      router.runOnMainThread(() -> {
        boolean ok = DebugParamRegistry.getInstance().setClassParam(className, key, value);
        String echo = JsonMessages.classParamChangedMessage(className, key, value, ok);
        router.sendToClient(echo);
      });
    });

    registerHandler2("clearClassParam", (replier, cmd, json, router) -> {
      final String className = JsonMessages.extractJsonString(json, "className");
      final String key = JsonMessages.extractJsonString(json, "key");
      // Only className is required; the reply reports (all) when key is absent.
      if (className == null || className.isEmpty()) {
        replier.reply(JsonMessages.errorMessage("clearClassParam: missing className"));
        return;
      }
      // Runs on the calling thread, unlike setClassParam.
      DebugParamRegistry.getInstance().clearClassParam(className, key);
      replier.reply(JsonMessages.resultMessage(cmd, true,
          "cleared className=" + className + (key != null ? " key=" + key : " (all)")));
    });

    registerHandler2("clearAllSticky", (replier, cmd, json, router) -> {
      DebugParamRegistry.getInstance().clearStickyParams();
      replier.reply(JsonMessages.resultMessage(cmd, true, "all sticky cleared"));
    });

    registerHandler2("setEffectParam", (replier, cmd, json, router) -> {
      final String effectId = JsonMessages.extractJsonString(json, "effectId");
      final String key = JsonMessages.extractJsonString(json, "key");
      final String value = JsonMessages.extractJsonString(json, "value");
      if (effectId == null || key == null || value == null) {
        replier.reply(JsonMessages.errorMessage("setEffectParam: missing effectId/key/value"));
        return;
      }
      LogUtil2.appendAndLog(new StringBuilder("setEffectParam effectId=")
          .append(effectId)
          .append(" key=")
          .append(key)
          .append(" value="), value, "effectDebugRouter");
      // As with setClassParam, the change and its echo happen on the main thread; a false result
      // is also logged as a warning.
      router.runOnMainThread(() -> {
        boolean ok = DebugParamRegistry.getInstance().setParam(effectId, key, value);
        String echo = JsonMessages.paramChangedMessage(effectId, key, value, ok);
        router.sendToClient(echo);
        if (!ok) {
          RenderLog.warn("effectDebugRouter", "setEffectParam failed: effectId=" + effectId + " key=" + key);
        }
      });
    });

    registerHandler2("clearStickyParams", (replier, cmd, json, router) -> {
      String className = JsonMessages.extractJsonString(json, "className");
      // A missing or empty className clears every sticky parameter, the same as clearAllSticky.
      if (className != null && !className.isEmpty()) {
        DebugParamRegistry.getInstance().clearClassStickies(className);
        replier.reply(JsonMessages.resultMessage(cmd, true, "sticky cleared: " + className));
      } else {
        DebugParamRegistry.getInstance().clearStickyParams();
        replier.reply(JsonMessages.resultMessage(cmd, true, "sticky cleared all"));
      }
    });

    registerHandler2("toggleCanvasCommand", (replier, cmd, json, router) -> {
      String effectId = JsonMessages.extractJsonString(json, "effectId");
      String seqStr = JsonMessages.extractJsonString(json, "seq");
      String enabledStr = JsonMessages.extractJsonString(json, "enabled");
      if (effectId == null || seqStr == null || enabledStr == null) {
        replier.reply(JsonMessages.errorMessage("toggleCanvasCommand: missing effectId/seq/enabled"));
        return;
      }
      try {
        // Both values are trimmed: seq must parse as an int, e.g. " 3 " gives 3, while enabled is
        // true only for text equal to true ignoring case, so yes gives false.
        int seq = Integer.parseInt(seqStr.trim());
        boolean enabled = Boolean.parseBoolean(enabledStr.trim());
        Map<String, LoggingCanvas> proxies = LoggingCanvas.liveCanvases();
        LoggingCanvas proxy = proxies.get(effectId);
        if (proxy == null) {
          replier.reply(JsonMessages.errorMessage("toggleCanvasCommand: proxy not found for effectId=" + effectId));
          return;
        }
        proxy.setEntryEnabled(seq, enabled);
        RenderLog.debug("effectDebugRouter", "toggleCanvasCommand effectId=" + effectId + " seq=" + seq + " enabled=" + enabled);
        replier.reply(JsonMessages.resultMessage(cmd, true, "seq=" + seq + " enabled=" + enabled));
      } catch (NumberFormatException e) {
        replier.reply(JsonMessages.errorMessage("toggleCanvasCommand: invalid seq=" + seqStr));
      }
    });

  }

  /**
   * Acknowledges on the replier, then sends snapshots through the globally installed transport
   * rather than the replier. After the acknowledgement it stops quietly when the debug-server flag
   * is off or that transport is missing or disconnected.
   */
  public static void handleRequestCanvasCommands(DebugReplier replier, String cmd, String json, EffectDebugRouter router) {
          RenderLog.debug("effectDebugRouter", "requestCanvasCommands");
          replier.reply(JsonMessages.resultMessage(cmd, true, "broadcasting canvas commands..."));
          Handler effectHandler = ViewEffectHelper.mainHandler;
          if (!DebugFlags.isDebugServer()) {
            return;
          }
          DebugTransport transport = DebugTransport.get();
          if (transport == null || !transport.isConnected()) {
            return;
          }
          Map<String, LoggingCanvas> proxies = LoggingCanvas.liveCanvases();
          if (proxies.isEmpty()) {
            // With no live canvases a single placeholder is sent, with id (none), size 0 by 0 and
            // an empty command list.
            transport.send(JsonMessages.canvasCommandsMessage("(none)", 0, 0, "[]"));
            return;
          }
          // A canvas registered under several ids is sent once, under its first id.
          LinkedHashMap<LoggingCanvas, String> firstIds = new LinkedHashMap<>();
          // The LinkedHashMap keeps first-seen order, so output follows the order in which each
          // canvas is first met while iterating the ids.
          for (Map.Entry<String, LoggingCanvas> entry : proxies.entrySet()) {
            LoggingCanvas proxy = entry.getValue();
            if (!firstIds.containsKey(proxy)) {
              firstIds.put(proxy, entry.getKey());
            }
          }
          for (Map.Entry<LoggingCanvas, String> entry : firstIds.entrySet()) {
            LoggingCanvas proxy = entry.getKey();
            String effectId = entry.getValue();
            List entries = proxy.getSnapshot();
            int width = proxy.getSnapshotWidth();
            int height = proxy.getSnapshotHeight();
            // A canvas whose snapshot is empty sends nothing.
            if (entries.isEmpty()) {
              continue;
            }
            StringBuilder commands = new StringBuilder("[");
            for (int i = 0; i < entries.size(); i++) {
              if (i > 0) {
                commands.append(",");
              }
              // The snapshot is a raw list, so each entry is cast to CallRecord and its JSON
              // joined with commas into an array.
              commands.append(((LoggingCanvas.CallRecord) entries.get(i)).toJson());
            }
            transport.send(JsonMessages.canvasCommandsMessage(effectId, width, height, commands.append("]").toString()));
          }
  }
}
