/*
 * An abstract ItemWidget base in which every method either has an empty body or returns a fixed
 * false or 0. The constructor ignores its arguments and keeps no state, so subclasses inherit
 * these defaults together with ItemWidget's.
 */
package ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseItemWidget implements ItemWidget {

    /**
     * Static, so it is shared by every instance. It starts at 0 and is not written anywhere in
     * this class.
     */
    public static int defaultHeight;
    public static int defaultWidth;

    /**
     * False for any drawable, null included.
     */
    public boolean isDrawableSupported(Drawable drawable) {
        return false;
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void reset() {
    }

    public void setCardEnabled(boolean enabled) {
    }

    public void setLevel(int i) {
    }

    public void setPaddings(int i, int i2) {
    }

    public void setSpacing(int i) {
    }

    /**
     * Every argument is ignored and nothing is stored.
     */
    public BaseItemWidget(Context context, AttributeSet attributeSet, int i, int i2, ViewGroup viewGroup) {
    }

    public void layoutChild(View view, int i, int i2) {
    }

    public void applyCornerRadius(float f, boolean z, boolean z2, boolean z3, boolean z4) {
    }

    public void setViewVisible(View view, boolean visible) {
    }

    /**
     * Content size, minimum width and text width below all report 0 regardless of state.
     */
    public int getContentHeight() {
        return 0;
    }

    public int getContentWidth() {
        return 0;
    }

    public int getMinWidth() {
        return 0;
    }

    public void invalidateLayout() {
    }

    public float measureTextWidth(TextView textView) {
        return 0.0f;
    }

    public void updateColors() {
    }

    public void setStyle(int style) {
    }

    public void setViewSelected(View view, boolean selected) {
    }

    public void setTextSizeLevel(TextView textView, int level) {
    }

    public void refreshState() {
    }

    public void setTintColor(int tintColor) {
    }

    public void onConfigChanged(Configuration configuration) {
    }

    public void recalculate() {
    }

    public void resetState() {
    }

    public void onPress() {
    }

    public void onRelease() {
    }

    public void setEnabledState(boolean enabled) {
    }

    public void drawContent(Canvas canvas) {
    }

    public void resetDefaultMargin() {
    }

    public void refreshColors() {
    }

    /**
     * Like the other refresh and update hooks here, this changes nothing unless a subclass
     * overrides it.
     */
    public void updateSystemColor() {
    }

    /**
     * Returns false (the drawable was not taken) unless a subclass overrides it.
     */
    public boolean setCornerDrawable(Drawable drawable) {
        return false;
    }

    public void attachCustomWidget(int layoutResId) {
    }

    public void addSwitchView() {
    }

    public void initDivider() {
    }

    public void updateDividerBounds() {
    }

    public void ensureBadgeView() {
    }

    public void ensureIconView() {
    }

    public void ensureNaviIconView() {
    }

    public void measureTextView(TextView textView, int maxWidth) {
    }

    public void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    }

    public void setViewEnabled(View view, boolean enabled) {
    }

    public void setViewAlpha(View view, boolean enabled) {
    }

    public void setCustomWidgetEnable(boolean enable) {
    }

    public void setTitleColorResId(int resId) {
    }

    public void setSubTitleColorResId(int resId) {
    }

    public void setSummaryColorResId(int resId) {
    }

    /**
     * The widget measure size, type and width getters all return 0, so the type set through
     * setWidgetType is not read back here.
     */
    public int getWidgetMeasureSize() {
        return 0;
    }

    public int getWidgetType() {
        return 0;
    }

    public int getWidgetWidth() {
        return 0;
    }
}
