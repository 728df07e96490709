/*
 * Recolors shapes in a Lottie animation. fillKeyPaths stores the drawable and the resolved
 * key-path list in static fields shared by all callers. It then gives a constant color to each key
 * path whose key matches, unless excluded. setPathColor reads the static drawable, so resetState,
 * which fillKeyPaths calls first, must run before it.
 */
package app.util3;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LottieColorFiller {

    /**
     * The drawable last passed to resetState; setPathColor adds its callbacks to this one.
     */
    public static LottieDrawable drawable;
    public static List matchedKeyPaths = new ArrayList<>();

    public static void fillKeyPaths(LottieDrawable drawable, int[] excludeIndices, String targetKeyBase, int... paletteColors) {
        LottieColorFiller.resetState(drawable);
        // The "**" pattern matches every key path at any depth, so this lists all paths of the
        // animation.
        LottieColorFiller.matchedKeyPaths = drawable.resolveKeyPath(new KeyPath("**"));
        LottieColorFiller.fillMatchingPaths(matchedKeyPaths, excludeIndices, targetKeyBase, paletteColors);
    }

    public static void resetState(LottieDrawable lottieDrawable) {
        if (drawable != lottieDrawable) {
            drawable = lottieDrawable;
        }
        // The list is emptied and dropped here and replaced by the resolved list in fillKeyPaths.
        matchedKeyPaths.clear();
        matchedKeyPaths = null;
    }

    // Colors every path matching the key at depth 2 to 5, unless its running match index is in excludeIndices.
    public static void fillMatchingPaths(List keyPaths, int[] excludeIndices, String targetKey, int... paletteColors) {
        // A null targetKey falls back to a fixed default key.
        String key = targetKey == null ? "填充 1" : targetKey;
        int index = 0;
        Iterator iterator = keyPaths.iterator();
        while (iterator.hasNext()) {
            KeyPath keyPath = (KeyPath) iterator.next();
            if (!keyPath.matches(key, 5) && !keyPath.matches(key, 4) && !keyPath.matches(key, 3) && !keyPath.matches(key, 2)) continue;
            int excluded = 0;
            int length = excludeIndices.length;
            for (int i = 0; i < length; i++) {
                // Entries of -1 or less never exclude anything.
                if (excludeIndices[i] <= -1 || index != excludeIndices[i]) continue;
                excluded = 1;
                break;
            }
            // index counts only matching paths, excluded or not; with excludeIndices {1}, the
            // first and third matches are colored and the second is skipped.
            ++index;
            if (excluded != 0) continue;
            // Only the first palette color is used, so paletteColors needs at least one entry.
            LottieColorFiller.setPathColor(keyPath, paletteColors[0]);
        }
    }

    public static void setPathColor(KeyPath keyPath, int color) {
        // The callback returns the same color for every frame.
        LottieColorFiller.drawable.addValueCallback(keyPath, com.airbnb.lottie.LottieProperty.COLOR, frameInfo -> color);
    }
}
