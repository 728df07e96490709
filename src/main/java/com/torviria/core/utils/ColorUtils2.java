package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;
import app.zalrinix.ZalriNix;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import java.util.List;

public class ColorUtils2 {

    public static Object A1(RelativeLayout relativeLayout, OnClickListener onClickListener) {
        return null;
    }

    public static Object C1(Object object, int value, int value2, int value3, int value4) {
        return null;
    }

    public static void I1(View view, int value) {
        setMarginTop(view, value);
    }

    public static void L0(View view, float[] values, int value) {
    }

    public static void M0(TextView textView, int value) {
    }

    public static int N() {
        return Math.round(Platform.fontScale(null) * 4f) - 3;
    }

    public static void N0(View view, Drawable drawable) {
    }

    public static Object O(View view, int value) {
        return view != null ? view.getTag(value) : null;
    }

    public static Object P(View view, int value, Integer intValue) {
        Object tag = view != null ? view.getTag(value) : null;
        return tag != null ? tag : intValue;
    }

    public static void P1(View view, int value, Integer intValue) {
    }

    public static void Q0(View view) {
    }

    public static float T(View view) {
        return view != null ? view.getAlpha() : 1f;
    }

    public static void U0(VRecyclerView vRecyclerView, boolean flag) {
    }

    public static void V1(EditText editText, int value) {
    }

    public static void W1(TextView textView, float value, float value2) {
    }

    public static int[] X(View view) {
        return getVerticalMargins(view);
    }

    public static void Y1(View view, float value) {
    }

    public static void Z0(View view, int value) {
    }

    public static void a(View view, Object object) {
    }

    public static void a0(View view) {
    }

    public static void addChildView(ViewGroup group, View view) {
        if (group != null && view != null && view.getParent() == null) {
            group.addView(view);
        }
    }

    public static void addChildView(VCommonLayoutCoordinator vCommonLayoutCoordinator, ViewGroup group, LayoutParams layoutParams) {
    }

    public static void addView(ViewGroup group, View view, int value, LayoutParams layoutParams) {
        if (group != null) {
            group.addView(view, value, layoutParams);
        }
    }

    public static void addViewAt(VCommonLayoutCoordinator vCommonLayoutCoordinator, int value, View view) {
    }

    public static int applyAlpha(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static int applyAlphaToColor(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static void applyButtonStyle(TextView textView) {
    }

    public static void applyDrawable(TextView textView, Drawable drawable) {
    }

    public static void applyIconStyle(ImageView imageView) {
    }

    public static void applyVerticalInsets(FrameLayout frameLayout, int value, int value2) {
    }

    public static void attachChild(ViewParent viewParent, View view, View view2, LayoutParams layoutParams) {
    }

    public static void b0(View view) {
    }

    public static void bindHost(Object object, RelativeLayout relativeLayout) {
    }

    public static void c(ViewGroup group, View view, int value, LayoutParams layoutParams) {
    }

    public static void c2(View view, float value) {
    }

    public static boolean canScrollVertically(View view, int value, boolean flag) {
        return Platform.feature("canScrollVertically");
    }

    public static void checkView(View view) {
    }

    public static ColorStateList createColorStateList(int value, int value2, int value3) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}}, new int[]{value2, value3, value});
    }

    public static ColorStateList createColorStateList(int value, int value2, int value3, int value4, int value5) {
        return q(value, value2, value3, value4, value5);
    }

    public static Object createHoverEffect(View view, int value) {
        return null;
    }

    public static int d0(ViewGroup group, View view) {
        return group != null ? group.indexOfChild(view) : -1;
    }

    public static void d2(View view, int value) {
    }

    public static void e2(View view, int value) {
        setWidth(view, value);
    }

    public static void enableTouchAnim(View view) {
    }

    public static void f2(View view, int value, int value2) {
        setLayoutSize(view, value, value2);
    }

    public static View findChildAt(ViewGroup group, int value) {
        return t(group, value);
    }

    public static View findChildById(View view, int value) {
        return view != null ? view.findViewById(value) : null;
    }

    public static View findChildView(ViewGroup group, int value) {
        return t(group, value);
    }

    public static View findOrInflateStub(View view, int value, int value2) {
        return null;
    }

    public static View findView(View view, int value) {
        return view != null ? view.findViewById(value) : null;
    }

    public static View findViewById(View view, Object object) {
        return view != null && object instanceof Integer ? view.findViewById((Integer) object) : null;
    }

    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static int getAlpha(View view) {
        return view != null ? Math.round(view.getAlpha() * 255) : 255;
    }

    public static float getAnimatedAlpha(View view) {
        return view != null ? view.getAlpha() : 1f;
    }

    public static View getChildAt(ViewGroup group, int value) {
        return group != null ? group.getChildAt(value) : null;
    }

    public static int getChildCount(ViewGroup group) {
        return group != null ? group.getChildCount() : 0;
    }

    public static void getChildRect(ViewGroup group, View view, Rect rect) {
    }

    public static View getChildView(FrameLayout frameLayout, int value) {
        return t(frameLayout, value);
    }

    public static List getChildViews(View view, int value) {
        return null;
    }

    public static int getColorWithAlpha(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static CharSequence getContentDescription(View view) {
        return view != null ? view.getContentDescription() : null;
    }

    public static String getContentText(Object object) {
        return null;
    }

    public static Object getEllipsize(TextView textView) {
        return textView != null ? textView.getEllipsize() : null;
    }

    public static int getFontLevel() {
        return N();
    }

    public static Object getKeyTags(View view) {
        return view != null ? String.valueOf(view.getTag()) : null;
    }

    public static LayoutParams getLayoutParams(View view) {
        return view != null ? view.getLayoutParams() : null;
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    public static int[] getLocationOnScreen(View view) {
        return view != null ? view.getLocationOnScreen() : null;
    }

    public static int[] getLocationOnScreen(View view, int value, int value2) {
        return null;
    }

    public static int[] getMarginSize(ViewGroup group) {
        return null;
    }

    public static int[] getMarginStartEnd(View view) {
        return null;
    }

    public static Rect getMargins(View view) {
        Rect margins = new Rect();
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            margins.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
        return margins;
    }

    public static long[] getMeasureSize(View view) {
        return view != null ? new long[]{view.getMeasuredWidth(), view.getMeasuredHeight()} : new long[2];
    }

    public static int[] getPaddingSize(ViewGroup group) {
        return null;
    }

    public static int[] getPaddingStartEnd(ViewGroup group) {
        return group != null ? new int[]{group.getPaddingStart(), group.getPaddingEnd()} : new int[2];
    }

    public static int[] getPaddingTopBottom(ViewGroup group) {
        return group != null ? new int[]{group.getPaddingTop(), group.getPaddingBottom()} : new int[2];
    }

    public static int[] getPaddingValues(View view) {
        return view != null ? new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()} : new int[4];
    }

    public static ViewParent getParent(View view) {
        return view != null ? view.getParent() : null;
    }

    public static Object getParentOf(View view) {
        return view != null ? view.getParent() : null;
    }

    public static void getRelativeRect(ViewGroup group, View view, Rect rect) {
        getChildRect(group, view, rect);
    }

    public static VToolbarMaterialInfo getTag(View view, int value) {
        return view != null ? (VToolbarMaterialInfo) view.getTag(value) : null;
    }

    public static Object getTag(View view, int value, Object object) {
        Object tag = view != null ? view.getTag(value) : null;
        return tag != null ? tag : object;
    }

    public static Object getTagObject(View view, int value) {
        return view != null ? view.getTag(value) : null;
    }

    public static Object getTagOrDefault(View view, int value, boolean flag) {
        return null;
    }

    public static Object getTagOrDefault(View view, int value, Boolean boolValue) {
        return null;
    }

    public static Object getTagOrDefault(View view, int value, float value2) {
        return null;
    }

    public static Object getTagOrDefault(View view, int value, Object object) {
        Object tag = view != null ? view.getTag(value) : null;
        return tag != null ? tag : object;
    }

    public static String getText(TextView textView) {
        return textView != null ? (String) textView.getText() : null;
    }

    public static int[] getVerticalMargins(View view) {
        return null;
    }

    public static int[] getVerticalPadding(View view) {
        return view != null ? new int[]{view.getPaddingTop(), view.getPaddingBottom()} : new int[2];
    }

    public static int getViewAlpha(View view) {
        return view != null ? Math.round(view.getAlpha() * 255) : 255;
    }

    public static int getViewId(View view) {
        return view != null ? view.getId() : View.NO_ID;
    }

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static int[] getViewSize(View view) {
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : new int[2];
    }

    public static Object getViewTag(View view, int value) {
        return view != null ? view.getTag(value) : null;
    }

    public static Object getViewTagOrDefault(View view, int value, Object object) {
        Object tag = view != null ? view.getTag(value) : null;
        return tag != null ? tag : object;
    }

    public static int getViewWidth(TextView textView) {
        return textView != null ? textView.getWidth() : 0;
    }

    public static int[] getViewWidthHeight(FrameLayout frameLayout) {
        return frameLayout != null ? new int[]{frameLayout.getWidth(), frameLayout.getHeight()} : new int[2];
    }

    public static float getVisibility(View view) {
        return view != null ? view.getVisibility() : 0f;
    }

    public static String getVisibilityName(TextView textView) {
        int v = textView != null ? textView.getVisibility() : View.GONE;
        return v == View.VISIBLE ? "VISIBLE" : v == View.INVISIBLE ? "INVISIBLE" : "GONE";
    }

    public static List getVisibleChildren(ViewGroup group, int value) {
        return null;
    }

    public static void h(View view) {
    }

    public static boolean hasOnClickListeners(View view) {
        return Platform.feature("hasOnClickListeners");
    }

    public static void i2(Drawable drawable, ColorStateList colors) {
    }

    public static int indexOfChild(ViewGroup group, View view) {
        return group != null ? group.indexOfChild(view) : 0;
    }

    public static void inflateViewStub(View view, int value, int value2) {
    }

    public static void initView(ImageView imageView) {
    }

    public static void invalidateDrawableView(TextView textView, Drawable drawable) {
    }

    public static boolean isActivityValid(Activity activity) {
        return activity instanceof Activity && !((Activity) activity).isFinishing() && !((Activity) activity).isDestroyed();
    }

    public static boolean isAnimatedDrawable(Drawable drawable) {
        return Platform.feature("isAnimatedDrawable");
    }

    public static boolean isAnimationRunning(TextView textView, Drawable drawable, boolean flag) {
        return Platform.feature("isAnimationRunning");
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static boolean isEnabled(View view) {
        return Platform.feature("isEnabled");
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }

    public static boolean isLandscape(Context context) {
        return Platform.isLandscape(context);
    }

    public static boolean isSelected(View view) {
        return Platform.feature("isSelected");
    }

    public static boolean isTouchInView(EditText editText, MotionEvent motionEvent) {
        return Platform.feature("isTouchInView");
    }

    public static boolean isValidView(View view) {
        return Platform.feature("isValidView");
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void j1(LinearLayout linearLayout, int value) {
        setMarginTop(linearLayout, value);
    }

    public static Drawable j2(Drawable drawable, ColorStateList colors, Mode mode) {
        return tintDrawable(drawable, colors, mode);
    }

    public static int k(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static int l(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static int[] measureView(View view) {
        return null;
    }

    public static boolean n0(View view, MotionEvent motionEvent) {
        return view != null && motionEvent != null && view.onTouchEvent(motionEvent);
    }

    public static View o(View view, int value) {
        return null;
    }

    public static void prepareView(View view) {
    }

    public static ColorStateList q(int value, int value2, int value3, int value4, int value5) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, {android.R.attr.state_checked}, {}},
                new int[]{value2, value3, value4, value5, value});
    }

    public static Activity r(Context context) {
        return getActivity(context);
    }

    public static void refreshViewColor(TextView textView) {
    }

    public static void removeChildView(ViewGroup group, View view) {
        if (group != null && view != null) {
            group.removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeStateColor(ColorStateList colors, int value) {
    }

    public static void removeView(Object object, View view) {
    }

    public static void removeViewAt(ViewGroup group, int value) {
        if (group != null) {
            group.removeViewAt(value);
        }
    }

    public static void requestLayoutCompat(View view, boolean flag) {
        if (view != null) {
            view.requestLayout();
            if (flag) {
                view.invalidate();
            }
        }
    }

    public static void setAlpha(Object object, float value) {
        if (object instanceof View) {
            ((View) object).setAlpha(value);
        } else if (object instanceof Drawable) {
            ((Drawable) object).setAlpha((int) (value * 255));
        }
    }

    public static void setAutoSizePresetSizes(TextView textView, float[] values, int value) {
    }

    public static void setBackground(View view, Object object) {
        if (view == null) {
            return;
        }
        if (object instanceof Drawable || object == null) {
            view.setBackground((Drawable) object);
        } else if (object instanceof Integer) {
            view.setBackgroundColor((Integer) object);
        }
    }

    public static void setBackgroundAlpha(Drawable drawable, float value) {
        if (drawable != null) {
            drawable.setAlpha((int) (value * 255));
        }
    }

    public static void setBackgroundTint(View view, ColorStateList colors) {
        if (view != null) {
            view.setBackgroundTintList(colors);
        }
    }

    public static void setBackgroundTintList(View view, Object object) {
        if (view != null && (object == null || object instanceof ColorStateList)) {
            view.setBackgroundTintList((ColorStateList) object);
        } else if (view != null && object instanceof Integer) {
            view.setBackgroundTintList(ColorStateList.valueOf((Integer) object));
        }
    }

    public static void setChildGap(ViewGroup group, Object object) {
    }

    public static void setClipChildren(ViewGroup group, boolean flag) {
        if (group != null) {
            group.setClipChildren(flag);
        }
    }

    public static void setContentDescription(View view, Object object) {
        if (view != null) {
            view.setContentDescription(object instanceof CharSequence || object == null ? (CharSequence) object : String.valueOf(object));
        }
    }

    public static void setDrawableAlpha(Drawable drawable, float value) {
        if (drawable != null) {
            drawable.setAlpha((int) (value * 255));
        }
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList colors, Mode mode) {
        tintDrawable(drawable, colors, mode);
    }

    public static void setEllipsize(View view, TruncateAt truncateAt) {
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(truncateAt);
        }
    }

    public static void setEnabled(View view, boolean flag) {
        if (view != null) {
            view.setEnabled(flag);
        }
    }

    public static void setEnabledState(View view, boolean flag) {
        if (view != null) {
            view.setEnabled(flag);
        }
    }

    public static void setFocusable(View view, boolean flag) {
        if (view != null) {
            view.setFocusable(flag);
        }
    }

    public static void setGravity(TextView textView, int value) {
        if (textView != null) {
            textView.setGravity(value);
        }
    }

    public static void setHeight(View view, int value) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = value;
            view.requestLayout();
        }
    }

    public static void setHorizontalPadding(View view, int value, int value2) {
        if (view != null) {
            view.setPaddingRelative(value, view.getPaddingTop(), value2, view.getPaddingBottom());
        }
    }

    public static void setId(ViewGroup group, int value) {
        if (group != null) {
            group.setId(value);
        }
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setImageTint(ImageView imageView, ColorStateList colors) {
        if (imageView != null) {
            imageView.setImageTintList(colors);
        }
    }

    public static void setImageTintList(ImageView imageView, ColorStateList colors) {
        if (imageView != null) {
            imageView.setImageTintList(colors);
        }
    }

    public static void setImportantForAccessibility(View view, int value) {
        if (view != null) {
            view.setImportantForAccessibility(value);
        }
    }

    public static void setLayerType(ViewGroup group, int value) {
        if (group != null) {
            group.setLayerType(value, null);
        }
    }

    public static void setLayoutSize(View view, int value, int value2) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = value;
            view.getLayoutParams().height = value2;
            view.requestLayout();
        }
    }

    public static void setMarginEnd(View view, int value) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginEnd(value);
            view.requestLayout();
        }
    }

    public static void setMarginHorizontal(View view, int value, int value2) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMarginStart(value);
            lp.setMarginEnd(value2);
            view.requestLayout();
        }
    }

    public static void setMarginStart(View view, int value) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(value);
            view.requestLayout();
        }
    }

    public static void setMarginTop(View view, int value) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = value;
            view.requestLayout();
        }
    }

    public static void setMarqueeRepeatLimit(View view, int value) {
        if (view instanceof TextView) {
            ((TextView) view).setMarqueeRepeatLimit(value);
        }
    }

    public static void setMaxLines(View view, int value) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(value);
        }
    }

    public static void setMaxWidth(View view, int value) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(value);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(value);
        }
    }

    public static void setMinSize(CheckBox checkBox, int value, int value2) {
    }

    public static void setMinWidthHeight(View view, int value, int value2) {
        if (view != null) {
            view.setMinimumWidth(value);
            view.setMinimumHeight(value2);
        }
    }

    public static void setNestedScrollingTarget(View view, Object object) {
    }

    public static void setOnClickListener(View view, OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public static void setPadding(TextView textView, int value, int value2, int value3, int value4) {
        if (textView != null) {
            textView.setPadding(value, value2, value3, value4);
        }
    }

    public static void setPaddingBottom(View view, int value) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), value);
        }
    }

    public static void setPaddingBottomValue(View view, int value) {
    }

    public static void setPaddingHorizontal(View view, int value) {
        if (view != null) {
            view.setPaddingRelative(value, view.getPaddingTop(), value, view.getPaddingBottom());
        }
    }

    public static void setPaddingStartEnd(ViewGroup group, int value, int value2) {
        if (group != null) {
            group.setPaddingRelative(value, group.getPaddingTop(), value2, group.getPaddingBottom());
        }
    }

    public static void setPaddingTop(View view, int value) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), value, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setPaddingTopValue(View view, int value) {
    }

    public static void setScaleType(ImageView imageView, ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    public static void setSelected(View view, boolean flag) {
        if (view != null) {
            view.setSelected(flag);
        }
    }

    public static void setSingleLine(View view, boolean flag) {
        if (view instanceof TextView) {
            ((TextView) view).setSingleLine(flag);
        }
    }

    public static void setSize(View view, Object object, Object object2) {
    }

    public static void setSymbolIconSize(ImageView imageView, int value, int value2, int value3) {
    }

    public static void setSymbolSize(ImageView imageView, int value, int value2, int value3) {
    }

    public static void setTag(View view, int value, Object object) {
        if (view != null) {
            view.setTag(value, object);
        }
    }

    public static void setTagSafe(View view, int value, Object object) {
        if (view != null) {
            view.setTag(value, object);
        }
    }

    public static void setTagSafe(VCommonLayoutCoordinator vCommonLayoutCoordinator, int value, boolean flag) {
    }

    public static void setTagValue(VCommonLayoutCoordinator vCommonLayoutCoordinator, int value, int value2) {
    }

    public static void setText(TextView textView, Object object) {
        if (textView != null) {
            textView.setText(object instanceof CharSequence || object == null ? (CharSequence) object : String.valueOf(object));
        }
    }

    public static void setTextColor(TextView textView, Object object) {
        if (textView == null) {
            return;
        }
        if (object instanceof ColorStateList) {
            textView.setTextColor((ColorStateList) object);
        } else if (object instanceof Integer) {
            textView.setTextColor((Integer) object);
        }
    }

    public static void setTextColorInt(TextView textView, int value) {
        if (textView != null) {
            textView.setTextColor(value);
        }
    }

    public static void setTextColorList(TextView textView, ColorStateList colors) {
        if (textView != null && colors != null) {
            textView.setTextColor(colors);
        }
    }

    public static void setTextColorResId(TextView textView, int value) {
        if (textView != null && value != 0) {
            textView.setTextColor(textView.getContext().getColorStateList(value));
        }
    }

    public static void setTextSize(TextView textView, int value, float value2) {
        if (textView != null) {
            textView.setTextSize(value, value2);
        }
    }

    public static void setTint(Drawable drawable, ColorStateList colors, Mode mode) {
        tintDrawable(drawable, colors, mode);
    }

    public static void setTopMargin(RelativeLayout relativeLayout, int value) {
        setMarginTop(relativeLayout, value);
    }

    public static void setTranslationX(View view, float value) {
        if (view != null) {
            view.setTranslationX(value);
        }
    }

    public static void setViewAlpha(View view, float value) {
        if (view != null) {
            view.setAlpha(value);
        }
    }

    public static void setViewBackground(TextView textView, Object object) {
        setBackground(textView, object);
    }

    public static void setViewId(View view, int value) {
        if (view != null) {
            view.setId(value);
        }
    }

    public static void setViewMaxWidth(TextView textView, int value) {
        if (textView != null) {
            textView.setMaxWidth(value);
        }
    }

    public static void setViewPadding(TextView textView, int value, int value2, int value3, int value4) {
        if (textView != null) {
            textView.setPadding(value, value2, value3, value4);
        }
    }

    public static void setViewStyle(View view, boolean flag, int value) {
    }

    public static void setViewTag(View view, int value, int value2) {
        if (view != null) {
            view.setTag(value, value2);
        }
    }

    public static void setViewTag(View view, int value, Object object) {
        if (view != null) {
            view.setTag(value, object);
        }
    }

    public static void setViewTag(VCommonLayoutCoordinator vCommonLayoutCoordinator, int value, int value2) {
    }

    public static void setViewTag(View view, int value, ZalriNix zalriNix) {
        if (view != null) {
            view.setTag(value, zalriNix);
        }
    }

    public static void setVisibility(View view, int value) {
        if (view != null) {
            view.setVisibility(value);
        }
    }

    public static void setVisibilityOf(View view, int value) {
        if (view != null) {
            view.setVisibility(value);
        }
    }

    public static void setWidth(View view, int value) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = value;
            view.requestLayout();
        }
    }

    public static void setWidthHeight(ImageView imageView, int value, int value2) {
        setLayoutSize(imageView, value, value2);
    }

    public static void startAnimatedDrawable(TextView textView, Drawable drawable, boolean flag) {
    }

    public static void stopAnimatedDrawable(TextView textView, Drawable drawable) {
    }

    public static void syncAppBarState(View view, LinearLayout linearLayout) {
    }

    public static View t(ViewGroup group, int value) {
        return group != null && value >= 0 && value < group.getChildCount() ? group.getChildAt(value) : null;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, Mode mode) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setTintList(colors);
        if (mode != null) {
            tinted.setTintMode(mode);
        }
        return tinted;
    }

    public static int u(View view) {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
    }

    public static boolean updateMarginStart(View view, int value) {
        return false;
    }

    public static boolean updatePaddingStartEnd(ViewGroup group, int value, int value2) {
        return false;
    }

    public static boolean v0(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow();
    }

    public static boolean w0(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int withAlpha(int value, float value2) {
        return ((value & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) value2)) * 255) << 24));
    }

    public static boolean z0(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
