/*
 * Copies background, text color, text size and image source resource ids from a view's styled
 * attributes into the view's BaseViewAttr, and keeps any id already stored there. On a
 * configuration change, onConfigurationChanged compares the view's current screen and ui-mode
 * strings with the ones stored in the attr's Config. For each string that differs, it posts
 * refreshes for the attributes whose active mode is on, then stores the new string. The refresh
 * methods resolve the stored ids against the view's current Resources and reapply size, padding,
 * margin, background, text color, text size or image source. onApplyView walks a view tree and
 * reapplies only stored sizes.
 */
package com.torviria.resmap.attr;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.Objects;

public class ConfigAttrParser implements BaseAttrParser<View> {
    private static final String TAG = "ConfigAttrParser";

    @Override
    public int[] getStyleableAttr() {
        return R.styleable.ViewAttr;
    }

    @Override
    public void parserAttrIds(View view, TypedArray ta, ResourcesBridge bridge) {
        // Without a BaseViewAttr there is nowhere to record the ids, so nothing is parsed.
        BaseViewAttr baseAttr = ParserUtil.getBaseViewAttr(view);
        if (baseAttr == null) {
            return;
        }

        // getResourceId yields 0 when the attribute is absent or is not a resource reference. The
        // id is stored only when it is valid and no background id is stored yet, so an id recorded
        // earlier wins over this one.
        int background = ta.getResourceId(R.styleable.ViewAttr_android_background, 0);
        if (isValidResId(background) && baseAttr.getBackground() == 0) {
            baseAttr.setBackground(background);
        }
        parserTextViewAttr(view, ta, baseAttr);
        parserImageViewAttr(view, ta, baseAttr);
    }

    private void parserTextViewAttr(View view, TypedArray ta, BaseViewAttr baseViewAttr) {
        // The view and its attr must both be the text variants. A TextView whose attr is a plain
        // BaseViewAttr gets no text ids recorded.
        if (view instanceof TextView && baseViewAttr instanceof TextViewAttr) {
            int textColor = ta.getResourceId(R.styleable.ViewAttr_android_textColor, 0);
            if (isValidResId(textColor) && ((TextViewAttr) baseViewAttr).getTextColor() == 0) {
                ((TextViewAttr) baseViewAttr).setTextColor(textColor);
            }
            // Text size is read as a resource id, so a literal dimension in the layout yields 0
            // and is not recorded.
            int textSize = ta.getResourceId(R.styleable.ViewAttr_android_textSize, 0);
            if (isValidResId(textSize) && ((TextViewAttr) baseViewAttr).getTextSize() == 0) {
                ((TextViewAttr) baseViewAttr).setTextSize(textSize);
            }

        }
    }

    private void parserImageViewAttr(View view, TypedArray ta, BaseViewAttr baseViewAttr) {
        if (view instanceof ImageView && baseViewAttr instanceof ImageViewAttr) {
            // Uses the same keep-first rule as background: the src id is stored only if none is
            // stored yet.
            int src = ta.getResourceId(R.styleable.ViewAttr_android_src, 0);
            if (isValidResId(src) && ((ImageViewAttr) baseViewAttr).getSrc() == 0) {
                ((ImageViewAttr) baseViewAttr).setSrc(src);
            }
        }
    }
    // -------------------------------- 应用配置上的属性 start--------------------------------


    /**
     * 仅仅用于当configuration改变时,刷新配置上发生过变化的属性值
     */
    public static void onConfigurationChanged(final View view) {
        // Handles both the night-mode change and the screen-size change.
        onConfigurationChanged(view, true, true);
    }

    public static void onConfigurationChanged(final View view, boolean applyNightMode, boolean applyScreenSize) {
        final BaseViewAttr attr = ParserUtil.getBaseViewAttr(view);
        if (attr == null) {
            return;
        }

        // Objects.equals tolerates a null stored screen string. When the stored value is null and
        // the current one is not, the strings differ and the size-related refreshes run.
        String configScreen = BaseViewAttr.Config.getScreenInfo(view);
        if (applyScreenSize && !Objects.equals(configScreen, attr.getConfig().getScreen())) {
            if (ViewAttrConstant.isActive(attr.getSizeActiveMode())) {
                // Each refresh is posted to the view's message queue instead of running inside
                // this call. All the lambdas share the same attr instance.
                view.post(() -> refreshSize(view, attr));
            }
            if (ViewAttrConstant.isActive(attr.getPaddingActiveMode())) {
                view.post(() -> refreshPadding(view, attr));
            }
            if (ViewAttrConstant.isActive(attr.getMarginActiveMode())) {
                view.post(() -> refreshMargin(view, attr));
            }
            if (view instanceof TextView) {
                if (attr instanceof TextViewAttr) {
                    if (ViewAttrConstant.isActive(((TextViewAttr) attr).getTextSizeActiveMode())) {
                        view.post(() -> refreshTextSize((TextView) view, attr));
                    }
                }
            }
            // The new screen string is stored now, before the posted refreshes run, so a second
            // call with the same screen schedules nothing more.
            attr.getConfig().setScreen(configScreen);
        }

        String uiModeInfo = BaseViewAttr.Config.getUiModeInfo(view);
        // A ui-mode change refreshes only colour and drawable attributes: background, text color
        // and image source. It never touches size.
        if (applyNightMode && !Objects.equals(uiModeInfo, attr.getConfig().getUiMode())) {
            if (ViewAttrConstant.isActive(attr.getBackgroundActiveMode())) {
                view.post(() -> refreshBackground(view, attr));
            }
            if (view instanceof TextView) {
                if (attr instanceof TextViewAttr) {
                    if (ViewAttrConstant.isActive(((TextViewAttr) attr).getTextColorActiveMode())) {
                        view.post(() -> refreshTextColor((TextView) view, attr));
                    }
                }
            } else if (view instanceof ImageView) {
                // Reached only for views that are not TextViews, so a view never gets both a
                // text-color refresh and an image-source refresh.
                if (attr instanceof ImageViewAttr) {
                    if (ViewAttrConstant.isActive(((ImageViewAttr) attr).getSrcActiveMode())) {
                        view.post(() -> refreshImageSrc((ImageView) view, attr));
                    }
                }
            }
            attr.getConfig().setUiMode(uiModeInfo);
        }
    }

    /**
     * Public entry points that each delegate to the matching private on...Changed method. They can
     * be called directly, without a configuration comparison.
     */
    public static void refreshSize(final View view, final BaseViewAttr attr) {
        onSizeChanged(view, attr);
    }

    public static void refreshPadding(final View view, final BaseViewAttr attr) {
        onPaddingChanged(view, attr);
    }

    public static void refreshMargin(final View view, final BaseViewAttr attr) {
        onMarginChanged(view, attr);
    }

    public static void refreshBackground(final View view, final BaseViewAttr attr) {
        onBackgroundChanged(view, attr);
    }

    public static void refreshTextSize(final TextView view, final BaseViewAttr attr) {
        onTextSizeChanged(view, attr);
    }

    public static void refreshTextColor(final TextView view, final BaseViewAttr attr) {
        onTextColorChanged(view, attr);
    }


    public static void refreshImageSrc(final ImageView view, final BaseViewAttr attr) {
        onImageViewChanged(view, attr);
    }

    /**
     * An invalid id resolves to 0 pixels rather than keeping any existing value. The margin and
     * size code depend on this.
     */
    private static int getDimen(Resources res, int resId) {
        if (isValidResId(resId)) {
            return res.getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 按字体缩放限制调整原始大小
     *
     * @param rawSize   原始大小
     * @param fontLimit 字体缩放限制
     * @return 最终应用到View的大小
     */
    private static int getSizeByFontLimit(Context context, int rawSize, int fontLimit) {
        // Limiting applies only when the context is non-null, AiosUtils reports enabled, and the
        // font level is above 1. For example, at font level 1 the raw size is returned unchanged.
        // The float result is truncated to an int.
        if (context != null && AiosUtils.isEnabled(context) && ColorUtils2.getFontLevel() > 1) {
            return (int) FontScaleUtils.getLimitedSize(context, rawSize, fontLimit);
        }
        return rawSize;
    }

    /**
     * Returns true as soon as any one argument is valid. With no arguments, or with all of them
     * invalid, it returns false. For example, (0, validId) gives true.
     */
    private static boolean isValidResId(int... resIds) {
        for (int id : resIds) {
            if (ParserUtil.isValidResId(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The group itself is applied before its children. Nested groups recurse and apply themselves
     * the same way, so every view in the tree is visited once.
     */
    private static void applyViewGroup(final ViewGroup viewGroup) {
        final int count = viewGroup.getChildCount();
        onApplySubView(viewGroup);
        for (int i = 0; i < count; i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyViewGroup((ViewGroup) child);
            } else {
                onApplySubView(child);
            }
        }
    }

    /**
     * Views without a BaseViewAttr are skipped.
     */
    private static void onApplySubView(final View view) {
        final BaseViewAttr attr = ParserUtil.getBaseViewAttr(view);
        if (attr != null && ViewAttrConstant.isActive(attr.getSizeActiveMode())) {
            onSizeChanged(view, attr);
        }
    }

    public static void onApplyView(final View view) {
        if (view instanceof ViewGroup) {
            applyViewGroup((ViewGroup) view);
        } else {
            onApplySubView(view);
        }
    }

    private static void onBackgroundChanged(View view, final BaseViewAttr attr) {
        final Resources resource = view.getResources();
        // A valid global background takes precedence when the global theme flag is set. Otherwise
        // the stored background is used, and if neither id is valid the current background is left
        // as is.
        if (ViewAttrConstant.isGlobalTheme && isValidResId(attr.getGlobalBackground())) {
            view.setBackground(resource.getDrawable(attr.getGlobalBackground()));
            LogUtils.debug("ConfigAttrParser", "onBackgroundChanged(), global [config-changed] view:" + view);
        } else if (isValidResId(attr.getBackground())) {
            view.setBackground(resource.getDrawable(attr.getBackground()));
            LogUtils.debug("ConfigAttrParser", "onBackgroundChanged(), [config-changed] view:" + view);
        }
        // Blur is updated even when no background was set above.
        if (view instanceof IUpdateBlur) {
            ((IUpdateBlur) view).updateBlur();
        }
    }

    private static void onImageViewChanged(ImageView view, final BaseViewAttr attr) {
        if (attr instanceof ImageViewAttr) {
            ImageViewAttr imgAttr = (ImageViewAttr) attr;
            if (isValidResId(imgAttr.getSrc())) {
                view.setImageResource(imgAttr.getSrc());
                LogUtils.debug("ConfigAttrParser", "onImageViewChanged(), [config-changed] view:" + view);
            }
        }
    }

    private static void onMarginChanged(View view, final BaseViewAttr attr) {
        final Resources resource = view.getResources();
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Margins can only be written when the parent supplied MarginLayoutParams; otherwise
        // nothing changes.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) lp);
        int left = mlp.leftMargin;
        int right = mlp.rightMargin;
        int top = mlp.topMargin;
        int bottom = mlp.bottomMargin;
        final ParserUtil.EdgeParam margins = attr.getMargins();
        // Edge mode gives all four sides the same pixel value. For example, an edge dimen of 8px
        // sets left, right, top and bottom to 8.
        if (margins.useEdge && isValidResId(margins.edge)) {
            right = left = getDimen(resource, margins.edge);
            top = bottom = right;
        } else {
            // Once any of the six ids is valid, top, bottom and one horizontal pair are all
            // resolved. Each invalid id among them becomes 0 through getDimen. For example, if
            // only top is valid, bottom, left and right become 0.
            if (isValidResId(margins.left, margins.right, margins.top, margins.bottom, margins.start, margins.end)) {
                top = getDimen(resource, margins.top);
                bottom = getDimen(resource, margins.bottom);
                if (margins.fitRtl) {
                    left = getDimen(resource, margins.start);
                    right = getDimen(resource, margins.end);
                } else {
                    left = getDimen(resource, margins.left);
                    right = getDimen(resource, margins.right);
                }
            }
        }
        // If every value already matches, the method returns before any write or requestLayout. In
        // RTL mode left and right hold start and end values, so they are compared with the
        // relative margins.
        if (mlp.topMargin == top && mlp.bottomMargin == bottom && (margins.fitRtl
                ? mlp.getMarginStart() == left && mlp.getMarginEnd() == right
                : mlp.leftMargin == left && mlp.rightMargin == right)) {
            return;
        }
        mlp.topMargin = top;
        mlp.bottomMargin = bottom;
        if (margins.fitRtl) {
            mlp.setMarginStart(left);
            mlp.setMarginEnd(right);
        } else {
            mlp.leftMargin = left;
            mlp.rightMargin = right;
        }
        // Writing fields on the layout params does not re-lay out the view by itself, so a layout
        // pass is requested.
        view.requestLayout();
        LogUtils.debug("ConfigAttrParser", "onMarginChanged(), [config-changed] view:" + view);
    }

    private static void onPaddingChanged(View view, final BaseViewAttr attr) {
        final Resources resource = view.getResources();
        ParserUtil.EdgeParam paddings = attr.getPaddings();
        if (paddings.useEdge && isValidResId(paddings.edge)) {
            int padding = getDimen(resource, paddings.edge);
            view.setPadding(padding, padding, padding, padding);
        } else {
            // Unlike margins, each side here keeps its current padding when its own id is invalid.
            // Only sides with a valid id are replaced.
            if (isValidResId(paddings.left, paddings.right, paddings.top, paddings.bottom, paddings.start, paddings.end)) {
                int top = view.getPaddingTop();
                top = isValidResId(paddings.top) ? getDimen(resource, paddings.top) : top;
                int bottom = view.getPaddingBottom();
                bottom = isValidResId(paddings.bottom) ? getDimen(resource, paddings.bottom) : bottom;

                // In RTL-aware mode the current values and ids are start and end; otherwise they
                // are left and right.
                int left = paddings.fitRtl ? view.getPaddingStart() : view.getPaddingLeft();
                int leftId = paddings.fitRtl ? paddings.start : paddings.left;
                left = isValidResId(leftId) ? getDimen(resource, leftId) : left;
                int right = paddings.fitRtl ? view.getPaddingEnd() : view.getPaddingRight();
                int rightId = paddings.fitRtl ? paddings.end : paddings.right;
                right = isValidResId(rightId) ? getDimen(resource, rightId) : right;

                if (paddings.fitRtl) {
                    // Relative padding is used in RTL mode, so the start and end values follow the
                    // layout direction.
                    view.setPaddingRelative(left, top, right, bottom);
                } else {
                    view.setPadding(left, top, right, bottom);
                }
                LogUtils.debug("ConfigAttrParser", "onPaddingChanged(), [config-changed] view:" + view);
            }
        }
    }

    private static void onSizeChanged(View view, final BaseViewAttr attr) {
        final Resources resource = view.getResources();
        // Runs only if the width or height id is valid. Without layout params, only the minimum
        // sizes are updated.
        if (isValidResId(attr.getWidth(), attr.getHeight())) {
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // This checks for non-zero rather than validity, so an id that is non-zero but
                // invalid still writes 0 pixels through getDimen. isFitSymbol decides whether the
                // font-scale limit is applied.
                if (attr.getWidth() != 0) {
                    int width = getDimen(resource, attr.getWidth());
                    lp.width = attr.isFitSymbol() ? getSizeByFontLimit(view.getContext(), width, attr.getFontLimit()) : width;
                }
                if (attr.getHeight() != 0) {
                    int height = getDimen(resource, attr.getHeight());
                    lp.height = attr.isFitSymbol() ? getSizeByFontLimit(view.getContext(), height, attr.getFontLimit()) : height;
                }
            }
            // Minimum sizes are always rewritten, and getDimen turns an invalid min id into 0.
            view.setMinimumWidth(getDimen(resource, attr.getMinWidth()));
            view.setMinimumHeight(getDimen(resource, attr.getMinHeight()));
            view.requestLayout();
            LogUtils.debug("ConfigAttrParser", "onSizeChanged(), [config-changed] view:" + view);
        }

    }

    private static void onTextColorChanged(TextView view, final BaseViewAttr theme) {
        if (theme instanceof TextViewAttr) {
            final TextViewAttr attr = (TextViewAttr) theme;
            final Resources resource = view.getResources();
            // Same precedence as background: a global color when the flag is set and its id is
            // valid, otherwise the stored color, otherwise no change.
            if (ViewAttrConstant.isGlobalTheme && isValidResId(attr.getGlobalTextColor())) {
                view.setTextColor(resource.getColor(attr.getGlobalTextColor()));
                LogUtils.debug("ConfigAttrParser", "onTextColorChanged(), global [config-changed] view:" + view);
            } else if (isValidResId(attr.getTextColor())) {
                view.setTextColor(resource.getColor(attr.getTextColor()));
                LogUtils.debug("ConfigAttrParser", "onTextColorChanged(), [config-changed] view:" + view);
            }
            // The system-colour call runs after the resource color is set. On ROM 14 or above,
            // when following the system colour, whatever it applies is applied last.
            if (view instanceof VThemeIconUtils.ISystemColorRom14) {
                if (AiosUtils.isRom14OrAbove() && VThemeIconUtils.isFollowSystemColor()) {
                    VThemeIconUtils.setSystemColorRom14(view.getContext(), VThemeIconUtils.isFollowSystemColor(), (VThemeIconUtils.ISystemColorRom14) view);
                }
            }
        }

    }

    private static void onTextSizeChanged(TextView view, final BaseViewAttr theme) {
        if (theme instanceof TextViewAttr) {
            final TextViewAttr attr = (TextViewAttr) theme;
            final Resources res = view.getResources();
            if (isValidResId(attr.getTextSize())) {
                // getDimensionPixelSize already gives pixels, so the unit must be PX. The default
                // sp unit would scale the size a second time.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(attr.getTextSize()));
                LogUtils.debug("ConfigAttrParser", "onTextSizeChanged(), [config-changed] view:" + view);
            }
        }
    }
    // -------------------------------- 应用配置上的属性 end--------------------------------
}
