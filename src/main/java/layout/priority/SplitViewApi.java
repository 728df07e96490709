package layout.priority;

/**
 * The face a split view's holder shows to the priority layout; the holder of
 * com.vivo.rxui's split view is one.
 */
public interface SplitViewApi {
}
