/*
 * The operations of an item-row widget, each given a default body. Setters do nothing and view
 * getters return null, so an implementer overrides only what it supports and callers must check
 * the getters' results for null.
 */
package ui.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ItemWidget {

    /**
     * Empty by default, so calling it on an implementer that does not override it changes nothing.
     */
    public default void resetAll() {

    }

    public default void setArrowBlueWidgetColor(ColorStateList colorStateList) {

    }

    public default void setBadgeVisible(boolean visible) {

    }

    public default void setCardStyle(int i) {

    }

    /**
     * The four flags are passed through without being read in the default.
     */
    public default void setCornerRadius(float f, boolean z, boolean z2, boolean z3, boolean z4) {

    }

    public default void setCustomIconView(ImageView imageView) {

    }

    public default void setCustomNaviIconView(ImageView imageView) {

    }

    public default void setDescriptiveTitle(CharSequence charSequence) {

    }

    public default void setDividerLineColor(int i) {

    }

    public default void setFollowFillet(boolean followFillet) {

    }

    public default void setFollowSystemColor(boolean followSystemColor) {

    }

    public default void setIcon(Drawable drawable) {

    }

    public default void setIconSize(int i) {

    }

    public default void setLoadingVisible(boolean visible) {

    }

    public default void setMarginStart(int i) {

    }

    public default void setMarginStartAndEnd(int i) {

    }

    public default void setMinHeight(int i) {

    }

    public default void setNaviIcon(Drawable drawable) {

    }

    public default void setNaviIconSize(int i) {

    }

    /**
     * The range values and flag are ignored by this default.
     */
    public default void setRange(int i, int i2, boolean z) {

    }

    public default void setSelectedState(boolean z, boolean z2) {

    }

    public default void setSizes(int i, int i2) {

    }

    public default void setSubtitle(CharSequence charSequence) {

    }

    public default void setSummary(CharSequence charSequence) {

    }

    public default void setTextWidgetColor(ColorStateList colorStateList) {

    }

    public default void setTextWidgetStr(String str) {

    }

    /**
     * The three setWidgetType overloads are separate defaults, so overriding one leaves the other
     * two empty.
     */
    public default void setWidgetType(int i) {

    }

    public default void setWidgetType(int i, int i2) {

    }

    public default void setWidgetType(int i, View view) {

    }

    public default void setTitle(CharSequence charSequence) {

    }

    public default void setMarginEnd(int i) {

    }

    public default void setTitleViewEllipsize(TextUtils.TruncateAt where) {

    }

    /**
     * Neither the text nor the color is applied by default.
     */
    public default void setTitleAndColor(CharSequence charSequence, ColorStateList colorStateList) {

    }

    public default void onDismiss() {

    }

    public default void setTintAlpha(int i) {

    }

    /**
     * The default has no title view, so it returns null. The summary, subtitle and icon getters
     * below follow the same rule.
     */
    public default TextView getTitleView() {
        return null;
    }

    public default TextView getSummaryView() {
        return null;
    }

    public default TextView getSubtitleView() {
        return null;
    }

    public default ImageView getIconView() {
        return null;
    }

    public default void setMarginIconAndNaviIcon(int i) {

    }

    /**
     * The custom widget, dropdown, switch, arrow and badge getters all return null unless
     * overridden.
     */
    public default View getCustomWidget() {
        return null;
    }

    public default ImageView getDropdownMenuView() {
        return null;
    }

    public default View getSwitchView() {
        return null;
    }

    public default ImageView getArrowView() {
        return null;
    }

    public default ImageView getBadgeView() {
        return null;
    }

    public default void setCardMarginStart(int start) {

    }

    public default void setCardMarginEnd(int end) {

    }
}
