/*
 * Static predicates over an int scene code, each testing for one of the codes 0 to 6 declared
 * below, with no state of their own. The checks that take a Context return false whenever the
 * context is null, whatever the code, so a caller without a context always gets the negative
 * answer.
 */
package app.display3;

import android.content.Context;

/**
 * Checks on the search scene code of a common layout: 0 (or -1) is no search view, 1 a search
 * view in the top toolbar, 2 a pinned top search view under the title, 3 a pinned top search
 * view, 4 a top search view hidden under the title, 5 a bottom search view beside a menu button
 * and 6 a bottom search view.
 */
public final class CodeChecks {
    public static final int SCENE_NONE = 0;
    public static final int SCENE_TOP_TOOLBAR = 1;
    public static final int SCENE_TOP_PIN_TITLE_BOTTOM = 2;
    public static final int SCENE_TOP_PIN = 3;
    public static final int SCENE_TOP_TITLE = 4;
    public static final int SCENE_MENU_BOTTOM = 5;
    public static final int SCENE_BOTTOM = 6;

    private CodeChecks() {
    }

    public static boolean isMinusOne(int code) {
        return code == -1;
    }

    /**
     * Range check from 0 to 6 inclusive; -1 fails it even though isNoSearchScene accepts it, so
     * isValidCode(-1) is false while isNoSearchScene(-1) is true.
     */
    public static boolean isValidCode(int code) {
        return code >= SCENE_NONE && code <= SCENE_BOTTOM;
    }

    public static boolean isNoSearchScene(int code) {
        return code == SCENE_NONE || isMinusOne(code);
    }

    public static boolean isTopToolbarScene(int code) {
        return code == SCENE_TOP_TOOLBAR;
    }

    public static boolean shouldHideForCode(Context context, int code) {
        return context != null && code == SCENE_TOP_PIN_TITLE_BOTTOM;
    }

    public static boolean isTopPinScene(int code) {
        return code == SCENE_TOP_PIN;
    }

    /**
     * Tests the same value as isTopPinScene, so both return true only for 3.
     */
    public static boolean isCode3(int code) {
        return code == SCENE_TOP_PIN;
    }

    public static boolean isDisabledForCode(Context context, int code) {
        return context != null && code == SCENE_TOP_TITLE;
    }

    public static boolean isEnabledForCode(Context context, int code) {
        return context != null && code == SCENE_MENU_BOTTOM;
    }

    public static boolean shouldShowForCode(Context context, int code) {
        return context != null && code == SCENE_BOTTOM;
    }
}
