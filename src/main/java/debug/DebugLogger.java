package debug;

/** Debug logging interface. */
public interface DebugLogger {

  /**
   * Logs a message.
   *
   * @param tag     log tag
   * @param message message text
   */
  void logMessage(String tag, String message);

  /**
   * Logs an event.
   *
   * @param eventId numeric event identifier
   * @param args    event arguments
   */
  void logEvent(int eventId, Object... args);
}
