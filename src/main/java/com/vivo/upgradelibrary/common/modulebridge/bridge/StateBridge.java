/*
 * reset comes before a new dialog; each click method names only the side, left or right.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * Told of the upgrade dialog's state: reset before a new dialog, and the clicks on its left and
 * right buttons.
 */
public interface StateBridge {
    void reset();

    void onLeftButtonClick();

    void onRightButtonClick();
}
