/*
 * Paint subclass that clamps alpha into 0..255 and ignores text-locale changes; two constructors
 * also install a PorterDuff transfer mode.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class AlphaClampedPaint extends Paint {
    public AlphaClampedPaint() {
    }

    public AlphaClampedPaint(int flags) {
        super(flags);
    }

    public AlphaClampedPaint(PorterDuff.Mode mode) {
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int alpha) {
        // Out-of-range values are clamped, not wrapped: 300 becomes 255 and -5 becomes 0.
        super.setAlpha(MathUtils.clamp(alpha, 0, 255));
    }

    /**
     * Empty body: any locale list passed in is discarded.
     */
    @Override
    public void setTextLocales(LocaleList locales) {
    }
}
