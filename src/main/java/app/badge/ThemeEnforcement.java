/*
 * Checks, before a component reads its styled attributes, that a text appearance is present
 * whenever the theme's venforceTextAppearance flag is set, and throws IllegalArgumentException
 * otherwise. obtainStyledAttributes runs that check and then returns a fresh TypedArray that the
 * caller must recycle. The helper methods recycle every TypedArray they open.
 */
package app.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.widget.vbadgedrawable.R;

public abstract class ThemeEnforcement {

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceAttrs) {
        checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceAttrs);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    public static void checkTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceAttrs) {
        boolean hasTextAppearance = false;
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.VThemeEnforcement, defStyleAttr, defStyleRes);
        // Flag off or absent: no check at all.
        if (!array.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false)) {
            array.recycle();
            return;
        }
        // With indices given, each one into attrs must resolve to a resource; with none, the
        // android:textAppearance entry of the VThemeEnforcement styleable decides.
        if (textAppearanceAttrs != null && textAppearanceAttrs.length != 0) {
            hasTextAppearance = hasTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceAttrs);
        } else if (array.getResourceId(R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1) {
            hasTextAppearance = true;
        }
        array.recycle();
        if (!hasTextAppearance) {
            throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    public static boolean hasTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceAttrs) {
        TypedArray a = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        for (int index : textAppearanceAttrs) {
            // -1 is the default returned for an attribute without a resource, so indices {0, 2}
            // fail if either is unset.
            if (a.getResourceId(index, -1) == -1) {
                a.recycle();
                return false;
            }
        }
        a.recycle();
        return true;
    }
}
