/*
 * Abstract LinkMovementMethod subclass that provides the static alpha lookup AlphaSpan uses when
 * drawing.
 */
package com.vivo.remotecontrol.ui.view;

import android.text.method.LinkMovementMethod;

public abstract class RCLinkMovementMethod extends LinkMovementMethod {

    public static int getAlpha(RCLinkMovementMethod movementMethod) {
        throw null;
    }
}
