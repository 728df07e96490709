package app.tabs2;

/**
 * Listener a tab item with a per-tab (start-over) indicator can be handed, for the light effect
 * that follows its indicator.
 */
public interface StartOverEffectCallback {
}
