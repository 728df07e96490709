/*
 * Stand-in for com.vivo.framework.themeicon.ThemeIconManager, the phone maker's host theme service
 * (corner style and system color chosen in the host's theme settings). Only the members the tree
 * calls. Without that host the theme is the platform default: fillet level 1 (standard corners),
 * no custom fillet radius, no system color; registered listeners are kept, and nothing changes the
 * theme here, so they are not called.
 */
package com.vivo.framework.themeicon;

import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.SystemFilletListener;

public class ThemeIconManager {
    private static final int DEFAULT_FILLET_LEVEL = 1;
    private static final int NO_FILLET = -1;
    private static final int NO_COLOR = -1;

    private static volatile ThemeIconManager instance;

    private final CopyOnWriteArrayList<SystemFilletListener> filletListeners = new CopyOnWriteArrayList<>();

    private ThemeIconManager() {
    }

    public static ThemeIconManager getInstance() {
        if (instance == null) {
            synchronized (ThemeIconManager.class) {
                if (instance == null) {
                    instance = new ThemeIconManager();
                }
            }
        }
        return instance;
    }

    public int getSystemFilletLevel() {
        return DEFAULT_FILLET_LEVEL;
    }

    public int getSystemFillet() {
        return NO_FILLET;
    }

    public int getSystemPrimaryColor() {
        return NO_COLOR;
    }

    public int getSystemColorMode() {
        return 0;
    }

    public int[] getSystemColorWheelIntArray() {
        return new int[0];
    }

    public boolean isEnableSystemColorMode() {
        return false;
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
        if (listener != null) {
            filletListeners.addIfAbsent(listener);
        }
    }

    public void unregisterSystemFilletChangeListener(SystemFilletListener listener) {
        filletListeners.remove(listener);
    }
}
