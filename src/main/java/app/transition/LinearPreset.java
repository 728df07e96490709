/*
 * Keeps one LinearPreset, created on the first getInstance call and reused while the static field
 * stays set.
 */
package app.transition;

public class LinearPreset extends MotionPreset {

    public static LinearPreset instance;

    public static LinearPreset getInstance() {
        if (instance == null) {
            instance = new LinearPreset();
        }
        return instance;
    }
}
