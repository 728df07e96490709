package blursource;

/**
 * What an effect drawer takes its colours from; the drawers use the sources they know, such as a
 * PriveRix colour field, and ignore others.
 */
public interface BlurSource {
}
