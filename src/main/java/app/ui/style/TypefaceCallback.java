/*
 * Callbacks for the outcome of a font load, success or failure.
 */
package app.ui.style;

import android.graphics.Typeface;

public abstract class TypefaceCallback {
    public abstract void onFontError(int reason);

    public abstract void onFontLoaded(Typeface typeface, boolean synchronous);
}
