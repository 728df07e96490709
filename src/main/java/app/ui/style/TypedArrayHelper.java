/*
 * Helpers that read styled attributes and fall back to defaults when an attribute is absent.
 */
package app.ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.torviria.core.utils.ResourceUtils;

public abstract class TypedArrayHelper {
    /**
     * An absent attribute returns defaultValue without calling getResourceId.
     */
    public static int getResourceIdOrDefault(TypedArray typedArray, int index, int defaultValue) {
        // Returns the resource id whenever the attribute has a value.
        return typedArray.hasValue(index) ? typedArray.getResourceId(index, defaultValue) : defaultValue;
    }

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        // A referenced color resource is resolved through ResourceUtils first. A zero id or a null
        // result falls back to the TypedArray's own color lookup, which also covers inline color
        // values.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ResourceUtils.getColorStateListById(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }
}
