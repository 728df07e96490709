package app.touch2;

/**
 * A touch-light effect that GlobalConfig2 keeps (weakly) and tells about night-mode and power-save
 * changes. The listeners are effect holders; the changes reach them through their effect.
 */
public interface LightListener {
}
