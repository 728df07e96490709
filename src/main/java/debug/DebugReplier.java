package debug;

/**
 * Reply sink provided by each transport so command handlers can respond without knowing the
 * transport type.
 */
public interface DebugReplier {
  /** Sends a reply. @param json the reply message. */
  void reply(String json);
}
