package motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Reads motion settings from the theme: an easing given as an interpolator resource or as a
 * "cubic-bezier(x1, y1, x2, y2)" string, and a duration given as an integer. A theme without
 * the attribute leaves the default.
 */
public abstract class AttrsParser {
    private static final String CUBIC_BEZIER = "cubic-bezier";

    public static TimeInterpolator resolveThemeInterpolator(Context context, int attrResId, TimeInterpolator defaultInterpolator) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrResId, value, true)) {
            return defaultInterpolator;
        }
        if (value.type == TypedValue.TYPE_STRING && value.string != null) {
            String easing = value.string.toString().trim();
            if (easing.startsWith(CUBIC_BEZIER + "(") && easing.endsWith(")")) {
                String[] points = easing.substring(CUBIC_BEZIER.length() + 1, easing.length() - 1).split(",");
                if (points.length == 4) {
                    try {
                        return PathInterpolatorCompat.create(Float.parseFloat(points[0].trim()), Float.parseFloat(points[1].trim()),
                                Float.parseFloat(points[2].trim()), Float.parseFloat(points[3].trim()));
                    } catch (NumberFormatException e) {
                        return defaultInterpolator;
                    }
                }
            }
            return defaultInterpolator;
        }
        if (value.resourceId != 0) {
            return AnimationUtils.loadInterpolator(context, value.resourceId);
        }
        return defaultInterpolator;
    }

    public static int resolveThemeDuration(Context context, int attrResId, int defaultDuration) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultDuration;
    }
}
