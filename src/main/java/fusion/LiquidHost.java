/*
 * Lets a host view turn one scene key into its effect per call.
 */
package fusion;

/**
 * A view that hosts liquid, glass or fusion effects: it creates the {@link FusionHost} that a
 * {@link LiquidKey} scene key describes, or null for a key it does not know.
 */
public interface LiquidHost {
    FusionHost createFusionHost(LiquidKey key);
}
