/*
 * Returns true only for a non-null context and a scene that CodeChecks accepts as a valid code and
 * does not mark as the no-search scene.
 */
package uiutils;

import android.content.Context;

import app.display3.CodeChecks;

/**
 * Tells whether a common layout's search scene code places a search view at all.
 */
public final class SearchSceneHelper {
    private SearchSceneHelper() {
    }

    public static boolean hasSearchScene(Context context, int scene) {
        return context != null && CodeChecks.isValidCode(scene) && !CodeChecks.isNoSearchScene(scene);
    }
}
