/*
 * Declares a callback that receives the new float level on change.
 */
package listener;

public interface LevelChangeListener {
    void onLevelChanged(float newLevel);
}
