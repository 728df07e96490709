package fusion;

/**
 * A scene key: the parameters from which a host view creates its {@link FusionHost}.
 */
public interface LiquidKey {
}
