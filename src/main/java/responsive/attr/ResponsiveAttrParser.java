/*
 * Turns XML layout attributes into ResponseAttrs objects that hold sizes, margins, padding,
 * colors, orientation, animations and the responsive conditions kept in a ResponsiveConfig. There
 * are three entry points. parseLayoutAttrs reads the standard android attributes through a
 * TypedArray. parseResponseAttrs reads raw string values straight from the AttributeSet.
 * readResponseAttrs reads the ResponseAttr styleable and lets a referenced style replace the
 * responsive conditions. Raw dimension strings pass through parseDimensionAttr, which relies on
 * parseFloatSafe, dpToPx and spToPx. For width and height, -3 means the value was not given, so it
 * stays apart from -1 (match parent) and -2 (wrap content).
 */
package responsive.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vivo.libresponsive.R;

import rxui.core.ResponsiveConfig;

import rxui.util.RxuiLog;

public abstract class ResponsiveAttrParser {
    /**
     * Multiplies by the display density and adds 0.5 before truncating, so positive values round
     * to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Reads a resource reference, or else a literal "dp", "dip", "sp" or "px" value
    public static int parseDimensionAttr(AttributeSet attributeSet, Context context, String namespace, String attribute, int defaultValue) {
        int i2;
        int attributeResourceValue = attributeSet.getAttributeResourceValue(namespace, attribute, defaultValue);
        // Any result other than the fallback is taken as a dimension resource reference and
        // returned as its pixel size.
        if (attributeResourceValue != defaultValue) {
            return context.getResources().getDimensionPixelSize(attributeResourceValue);
        }
        String attributeValue = attributeSet.getAttributeValue(namespace, attribute);
        // At this point attributeResourceValue equals defaultValue, so an empty value and every
        // early return below give back the caller's default.
        if (TextUtils.isEmpty(attributeValue)) {
            return attributeResourceValue;
        }
        // "dp" is tested first, and "dip" does not end in "dp", so the two never clash. replace
        // strips every occurrence of the suffix, so "16dp" parses as 16 and is then converted with
        // dpToPx.
        if (attributeValue.endsWith("dp")) {
            float parseFloatSafe = parseFloatSafe(attributeValue.replace("dp", ""));
            // parseFloatSafe returns -1 on a parse failure, so an unparsable number, and likewise
            // a written negative value such as "-4dp", both fall back to the default.
            if (parseFloatSafe < 0.0f) {
                return attributeResourceValue;
            }
            i2 = dpToPx(context, parseFloatSafe);
        } else if (attributeValue.endsWith("dip")) {
            float parseFloatSafe2 = parseFloatSafe(attributeValue.replace("dip", ""));
            if (parseFloatSafe2 < 0.0f) {
                return attributeResourceValue;
            }
            i2 = dpToPx(context, parseFloatSafe2);
        } else if (attributeValue.endsWith("sp")) {
            float parseFloatSafe3 = parseFloatSafe(attributeValue.replace("sp", ""));
            if (parseFloatSafe3 < 0.0f) {
                return attributeResourceValue;
            }
            i2 = spToPx(context, parseFloatSafe3);
        } else if (!attributeValue.endsWith("px")) {
            return attributeResourceValue;
        } else {
            float parseFloatSafe4 = parseFloatSafe(attributeValue.replace("px", ""));
            if (parseFloatSafe4 < 0.0f) {
                return attributeResourceValue;
            }
            // Pixel values are truncated rather than rounded, so "2.7px" becomes 2.
            i2 = (int) parseFloatSafe4;
        }
        return i2;
    }

    /**
     * Unlike parseResponseAttrs, this returns an empty ResponseAttrs instead of null when the
     * attribute set or context is missing.
     */
    public static ResponseAttrs parseLayoutAttrs(AttributeSet attributeSet, Context context) {
        ResponseAttrs responseAttrs = new ResponseAttrs();
        if (!(attributeSet == null || context == null)) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AndroidAttrs, 0, 0);
            // getLayoutDimension decodes match_parent and wrap_content to -1 and -2, and -3 marks
            // the attribute as absent.
            responseAttrs.setLayoutWidth(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_width, -3));
            responseAttrs.setLayoutHeight(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_height, -3));
            responseAttrs.setMinHeight(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_minHeight, 0));
            responseAttrs.setMinWidth(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_minWidth, 0));
            responseAttrs.setLayoutMargin(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_margin, 0));
            responseAttrs.setLayoutMarginTop(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_marginTop, 0));
            responseAttrs.setLayoutMarginBottom(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_marginBottom, 0));
            responseAttrs.setLayoutMarginStart(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_marginStart, 0));
            responseAttrs.setLayoutMarginEnd(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_layout_marginEnd, 0));
            responseAttrs.setPadding(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_padding, 0));
            responseAttrs.setPaddingTop(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_paddingTop, 0));
            responseAttrs.setPaddingBottom(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_paddingBottom, 0));
            responseAttrs.setPaddingStart(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_paddingStart, 0));
            responseAttrs.setPaddingEnd(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_paddingEnd, 0));
            responseAttrs.setLayoutWeight(obtainStyledAttributes.getFloat(R.styleable.AndroidAttrs_android_layout_weight, 0.0f));
            responseAttrs.setBackground(obtainStyledAttributes.getResourceId(R.styleable.AndroidAttrs_android_background, 0));
            // Background and text color are stored as resource IDs, 0 when absent; a literal color
            // in XML has no ID and also reads as 0.
            responseAttrs.setTextColor(obtainStyledAttributes.getResourceId(R.styleable.AndroidAttrs_android_textColor, 0));
            responseAttrs.setTextSize(obtainStyledAttributes.getLayoutDimension(R.styleable.AndroidAttrs_android_textSize, 0));
            // Orientation stays -1 when absent, and the visibility value is stored through
            // setStyle.
            responseAttrs.setOrientation(obtainStyledAttributes.getInt(R.styleable.AndroidAttrs_android_orientation, -1));
            responseAttrs.setStyle(obtainStyledAttributes.getInt(R.styleable.AndroidAttrs_android_visibility, 0));
            // Column count: android numColumns, then spanCount, then the rxui attribute
            int attributeIntValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 0);
            // 0 means "not set", so an explicit 0 also falls through to the next source; the first
            // nonzero value wins.
            if (attributeIntValue == 0) {
                attributeIntValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 0);
            }
            if (attributeIntValue == 0) {
                attributeIntValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/rxui", "num_columns", 0);
            }
            responseAttrs.setNumColumns(attributeIntValue);
            // The TypedArray goes back to the framework pool here and must not be read after this
            // call.
            obtainStyledAttributes.recycle();
        }
        return responseAttrs;
    }

    /**
     * Catches any Throwable, including the NullPointerException that Float.parseFloat throws for
     * null, and returns -1 as the failure sentinel, which callers test with "< 0".
     */
    public static float parseFloatSafe(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Throwable th) {
            RxuiLog.error("ParseAttrs", "parseInt t :" + th.getMessage());
            return -1.0f;
        }
    }

    public static ResponseAttrs parseResponseAttrs(AttributeSet attributeSet, Context context) {
        int i;
        int i2;
        // context is not checked; parseDimensionAttr reads resources through it whenever a value
        // is a reference or a dp or sp literal.
        if (attributeSet == null) {
            return null;
        }
        ResponseAttrs responseAttrs = new ResponseAttrs();
        // The four responsive conditions come from the res-auto namespace, while every other
        // attribute below is read from the rxui namespace; each is 0 when absent.
        int attributeIntValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_status", 0);
        int attributeIntValue2 = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_device", 0);
        // The constructor arguments are status, device, os and model, in that order.
        ResponsiveConfig responsiveConfig = new ResponsiveConfig(attributeIntValue, attributeIntValue2, attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_os", 0), attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_model", 0));
        responseAttrs.setResponsiveState(responsiveConfig);
        // These are the size bounds of the responsive condition in pixels, 0 when absent or
        // unparsable.
        responsiveConfig.setMinHeight(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "responsive_minHeight", 0));
        responsiveConfig.setMaxHeight(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "responsive_maxHeight", 0));
        responsiveConfig.setMaxWidth(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "responsive_maxWidth", 0));
        responsiveConfig.setMinWidth(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "responsive_minWidth", 0));
        // The -3 default lets a keyword be detected: "match_parent" is neither a reference nor a
        // unit literal, so parseDimensionAttr returns -3, and the raw string then maps to -1,
        // while "120dp" comes back directly in pixels.
        int parseDimensionAttr5 = parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_width", -3);
        if (parseDimensionAttr5 == -3) {
            String attributeValue = attributeSet.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_width");
            // fill_parent is accepted as an older spelling of match_parent, and both give -1. Any
            // other unmatched text keeps -3.
            if (TextUtils.equals(attributeValue, "match_parent") || TextUtils.equals(attributeValue, "fill_parent")) {
                i2 = -1;
            } else if (TextUtils.equals(attributeValue, "wrap_content")) {
                i2 = -2;
            } else {
                i2 = parseDimensionAttr5;
            }
        } else {
            i2 = parseDimensionAttr5;
        }
        responseAttrs.setLayoutWidth(i2);
        // Height follows the same steps as width: -3 default, then keyword lookup, and otherwise
        // the parsed pixel value.
        int parseDimensionAttr6 = parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_height", -3);
        if (parseDimensionAttr6 == -3) {
            String attributeValue2 = attributeSet.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_height");
            if (TextUtils.equals(attributeValue2, "match_parent") || TextUtils.equals(attributeValue2, "fill_parent")) {
                i = -1;
            } else if (TextUtils.equals(attributeValue2, "wrap_content")) {
                i = -2;
            } else {
                i = parseDimensionAttr6;
            }
        } else {
            i = parseDimensionAttr6;
        }
        responseAttrs.setLayoutHeight(i);
        responseAttrs.setMinHeight(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_minHeight", 0));
        responseAttrs.setMinWidth(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_minWidth", 0));
        responseAttrs.setLayoutMargin(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_margin", 0));
        responseAttrs.setLayoutMarginTop(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_marginTop", 0));
        responseAttrs.setLayoutMarginBottom(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_marginBottom", 0));
        responseAttrs.setLayoutMarginStart(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_marginStart", 0));
        responseAttrs.setLayoutMarginEnd(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_layout_marginEnd", 0));
        responseAttrs.setPadding(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_padding", 0));
        responseAttrs.setPaddingTop(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_paddingTop", 0));
        responseAttrs.setPaddingBottom(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_paddingBottom", 0));
        responseAttrs.setPaddingStart(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_paddingStart", 0));
        responseAttrs.setPaddingEnd(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_paddingEnd", 0));
        // Background, text color, the hover_content and hover_controller values, and both
        // animations are kept as resource IDs; a literal value or a missing attribute gives 0.
        responseAttrs.setBackground(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_background", 0));
        responseAttrs.setTextColor(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_textColor", 0));
        responseAttrs.setTextSize(parseDimensionAttr(attributeSet, context, "http://schemas.android.com/apk/rxui", "response_textSize", 0));
        responseAttrs.setNumColumns(attributeSet.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_num_columns", 0));
        // width_proportion feeds the scale and height_proportion feeds the aspect ratio, both 0.0
        // when absent.
        responseAttrs.setScale(attributeSet.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "width_proportion", 0.0f));
        responseAttrs.setAspectRatio(attributeSet.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "height_proportion", 0.0f));
        responseAttrs.setResponsiveEnabled(attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response_hover_ab_synchronized", false));
        // An integer value is used as it is; otherwise "vertical" maps to 1 and "horizontal" to 0,
        // which match LinearLayout's constants. Any other string leaves -1.
        int attributeIntValue3 = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_orientation", -1);
        if (attributeIntValue3 == -1) {
            String attributeValue3 = attributeSet.getAttributeValue("http://schemas.android.com/apk/rxui", "response_orientation");
            if (TextUtils.equals(attributeValue3, "vertical")) {
                attributeIntValue3 = 1;
            } else if (TextUtils.equals(attributeValue3, "horizontal")) {
                attributeIntValue3 = 0;
            }
        }
        responseAttrs.setOrientation(attributeIntValue3);
        // Layout weight is read as an integer here, while parseLayoutAttrs reads it as a float.
        responseAttrs.setLayoutWeight(attributeSet.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_layout_weight", 0));
        responseAttrs.setGravity(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "hover_content", 0));
        responseAttrs.setLayoutAlign(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "hover_controller", 0));
        responseAttrs.setAutoSize(attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response_hover_ab_async", false));
        responseAttrs.setAppearAnim(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "appear_anim", 0));
        responseAttrs.setDisappearAnim(attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "disappear_anim", 0));
        // The response_visible value is stored through setStyle, as visibility is in
        // parseLayoutAttrs.
        responseAttrs.setStyle(attributeSet.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_visible", 0));
        return responseAttrs;
    }

    /**
     * Returns null when the array is null or holds no attributes. The passed TypedArray is never
     * recycled here, so that stays with the caller.
     */
    public static ResponseAttrs readResponseAttrs(Context context, TypedArray typedArray) {
        int i;
        if (typedArray == null || typedArray.getIndexCount() <= 0) {
            return null;
        }
        ResponseAttrs responseAttrs = new ResponseAttrs();
        // The inline responsive conditions and size bounds are read first, so that a referenced
        // style below can replace them.
        ResponsiveConfig responsiveConfig = new ResponsiveConfig(typedArray.getInt(R.styleable.ResponseAttr_responsive_status, 0), typedArray.getInt(R.styleable.ResponseAttr_responsive_device, 0), typedArray.getInt(R.styleable.ResponseAttr_responsive_os, 0), typedArray.getInt(R.styleable.ResponseAttr_responsive_model, 0));
        responsiveConfig.setMinHeight(typedArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_minHeight, 0));
        responsiveConfig.setMaxHeight(typedArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxHeight, 0));
        responsiveConfig.setMaxWidth(typedArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxWidth, 0));
        responsiveConfig.setMinWidth(typedArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_minWidth, 0));
        // A referenced responsive style overrides the inline responsive values
        int resourceId = typedArray.getResourceId(R.styleable.ResponseAttr_rxui_style_responsive, 0);
        // A resource ID of 0 means no style is referenced, and a context is needed to resolve the
        // style against the theme.
        if (resourceId > 0 && context != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resourceId, R.styleable.ResponseAttr);
            if (obtainStyledAttributes != null) {
                // If the style defines any ResponseAttr value, all eight responsive fields are
                // overwritten, and the ones it leaves out become 0. For example, inline status 2
                // combined with a style that sets only device ends with status 0.
                if (obtainStyledAttributes.getIndexCount() > 0) {
                    responsiveConfig.setStatus(obtainStyledAttributes.getInt(R.styleable.ResponseAttr_responsive_status, 0));
                    responsiveConfig.setDevice(obtainStyledAttributes.getInt(R.styleable.ResponseAttr_responsive_device, 0));
                    responsiveConfig.setOs(obtainStyledAttributes.getInt(R.styleable.ResponseAttr_responsive_os, 0));
                    responsiveConfig.setModel(obtainStyledAttributes.getInt(R.styleable.ResponseAttr_responsive_model, 0));
                    responsiveConfig.setMinHeight(obtainStyledAttributes.getLayoutDimension(R.styleable.ResponseAttr_responsive_minHeight, 0));
                    responsiveConfig.setMaxHeight(obtainStyledAttributes.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxHeight, 0));
                    responsiveConfig.setMaxWidth(obtainStyledAttributes.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxWidth, 0));
                    responsiveConfig.setMinWidth(obtainStyledAttributes.getLayoutDimension(R.styleable.ResponseAttr_responsive_minWidth, 0));
                }
                // Only the array obtained here is recycled.
                obtainStyledAttributes.recycle();
            }
        }
        responseAttrs.setResponsiveState(responsiveConfig);
        // -3 marks an absent width or height, apart from the -1 and -2 that getLayoutDimension
        // gives for match_parent and wrap_content.
        responseAttrs.setLayoutWidth(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_width, -3));
        responseAttrs.setLayoutHeight(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_height, -3));
        responseAttrs.setMinHeight(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_minHeight, 0));
        responseAttrs.setMinWidth(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_minWidth, 0));
        responseAttrs.setLayoutMargin(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_margin, 0));
        responseAttrs.setLayoutMarginTop(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginTop, 0));
        responseAttrs.setLayoutMarginBottom(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginBottom, 0));
        responseAttrs.setLayoutMarginStart(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginStart, 0));
        responseAttrs.setLayoutMarginEnd(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginEnd, 0));
        responseAttrs.setPadding(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_padding, 0));
        responseAttrs.setPaddingTop(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_paddingTop, 0));
        responseAttrs.setPaddingBottom(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_paddingBottom, 0));
        responseAttrs.setPaddingStart(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_paddingStart, 0));
        responseAttrs.setPaddingEnd(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_paddingEnd, 0));
        responseAttrs.setBackground(typedArray.getResourceId(R.styleable.ResponseAttr_response_background, 0));
        responseAttrs.setTextColor(typedArray.getResourceId(R.styleable.ResponseAttr_response_textColor, 0));
        responseAttrs.setTextSize(typedArray.getLayoutDimension(R.styleable.ResponseAttr_response_textSize, 0));
        responseAttrs.setNumColumns(typedArray.getInt(R.styleable.ResponseAttr_response_num_columns, 0));
        responseAttrs.setStyle(typedArray.getInt(R.styleable.ResponseAttr_response_visible, 0));
        responseAttrs.setLayoutWeight(typedArray.getInt(R.styleable.ResponseAttr_response_layout_weight, 0));
        int i3 = R.styleable.ResponseAttr_response_orientation;
        // getInt gives -1 when the attribute is absent or is not an integer; the string is then
        // checked for "vertical" (1) or "horizontal" (0), and anything else keeps -1.
        int intValue = typedArray.getInt(i3, -1);
        if (intValue == -1) {
            String string = typedArray.getString(i3);
            if (TextUtils.equals(string, "vertical")) {
                i = 1;
            } else if (TextUtils.equals(string, "horizontal")) {
                i = 0;
            } else {
                i = intValue;
            }
        } else {
            i = intValue;
        }
        responseAttrs.setOrientation(i);
        // The proportions default to 0.0, and the booleans below default to false, when the
        // attributes are absent.
        responseAttrs.setScale(typedArray.getFloat(R.styleable.ResponseAttr_width_proportion, 0.0f));
        responseAttrs.setAspectRatio(typedArray.getFloat(R.styleable.ResponseAttr_height_proportion, 0.0f));
        responseAttrs.setAutoSize(typedArray.getBoolean(R.styleable.ResponseAttr_response_hover_ab_async, false));
        responseAttrs.setResponsiveEnabled(typedArray.getBoolean(R.styleable.ResponseAttr_response_hover_ab_synchronized, false));
        responseAttrs.setGravity(typedArray.getResourceId(R.styleable.ResponseAttr_hover_content, 0));
        responseAttrs.setLayoutAlign(typedArray.getResourceId(R.styleable.ResponseAttr_hover_controller, 0));
        responseAttrs.setAppearAnim(typedArray.getResourceId(R.styleable.ResponseAttr_appear_anim, 0));
        responseAttrs.setDisappearAnim(typedArray.getResourceId(R.styleable.ResponseAttr_disappear_anim, 0));
        return responseAttrs;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and rounds the same way as dpToPx;
     * for example, 14sp at scaledDensity 3.0 gives 42 + 0.5, truncated to 42px.
     */
    public static int spToPx(Context context, float sp) {
        return (int) ((sp * context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }
}
