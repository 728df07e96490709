package debug;

import app.view.effect.EffectManagerHolder;

/**
 * Transport for sending debug messages.
 */
public interface DebugTransport {

  /** Sends a message. @param json the message. */
  void send(String json);

  /** @return whether the transport is connected. */
  boolean isConnected();

  /**
   * The installed transport is kept in one static field, so a second install replaces the first.
   */
  static void install(DebugTransport transport) {
    EffectManagerHolder.manager = transport;
  }
  static DebugTransport get() {
    return EffectManagerHolder.manager;
  }
}
