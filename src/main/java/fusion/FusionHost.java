package fusion;

/**
 * An effect that a {@link LiquidKey} scene key creates on its host view (liquid, glass or
 * fusion delegate).
 */
public interface FusionHost {
}
