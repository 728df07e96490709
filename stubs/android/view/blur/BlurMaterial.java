/*
 * Stand-in for android.view.blur.BlurMaterial, the glass/blur material table of the phone maker's
 * host renderer (absent from stock Android). Only the members the tree calls. This host has no
 * material table: each style's parameter bundle is empty, so readers see their defaults.
 */
package android.view.blur;

import android.os.Bundle;

public class BlurMaterial {

    public BlurMaterial() {
    }

    public static Bundle getGlassEffectParamsByStyle(int style) {
        return new Bundle();
    }

    public static Bundle getBlurDynamicColorParamsByStyle(int style) {
        return new Bundle();
    }
}
