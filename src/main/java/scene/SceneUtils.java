/*
 * Reads a material scene's glass setting into two checks; a null scene counts as neither disabled
 * nor forced.
 */
package scene;

import com.selsaro.materialsdk.Scene2;

/**
 * How a material scene asks glass effects to behave.
 */
public final class SceneUtils {

    private SceneUtils() {
    }

    /**
     * The user turned glass off.
     */
    public static boolean isDisabledScene(Scene2 scene) {
        return scene != null && scene.getGlassSetting() == Scene2.GlassSetting.OFF;
    }

    /**
     * A scene that asks for strong glass keeps it on whatever else disabled it.
     */
    public static boolean isForcedScene(Scene2 scene) {
        return scene != null && scene.getGlassSetting() == Scene2.GlassSetting.STRONG;
    }
}
