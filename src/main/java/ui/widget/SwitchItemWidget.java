/*
 * A BaseItemWidget subclass whose methods are empty or return 0 or null. onDismiss is the only
 * method with a body: it calls setBadgeCount(-1), and because that is empty here, the call has an
 * effect only in a subclass that overrides setBadgeCount.
 */
package ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SwitchItemWidget extends BaseItemWidget {

    /**
     * This and the icon, subtitle and ellipsize overrides below replace the interface defaults
     * with empty bodies of their own.
     */
    @Override
    public void setBadgeVisible(boolean visible) {
    }

    @Override
    public void setCustomIconView(ImageView imageView) {
    }

    @Override
    public void setCustomNaviIconView(ImageView imageView) {
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setIconSize(int width) {
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
    }

    public SwitchItemWidget(Context context, AttributeSet attributeSet, int i, int i2, ViewGroup viewGroup) {
        super(context, attributeSet, i, i2, viewGroup);
    }

    public int getState() {
        // Reports state 0 no matter what setChecked was given.
        return 0;
    }

    public void setBounds(int left, int top, int right, int bottom) {
    }

    /**
     * The two setOffsets overloads differ only in arity, and both ignore their values.
     */
    public void setOffsets(int i, int i2, int i3) {
    }

    public void setOffsets(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public void onTitleUpdated() {
    }

    public void setDefaultTextMaxWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
    }

    public void setDisableHeightAdjust(boolean disable) {
    }

    public void setHighlighted(boolean highlighted) {
    }

    public void onFinish() {
    }

    public void onPrepare() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onAnimate() {
    }

    public void onBlur() {
    }

    public void onCollapse() {
    }

    @Override
    public View getSwitchView() {
        return null;
    }

    public void onLayout() {
    }

    public int measureChild(View view, int i, int i2, int i3) {
        return 0;
    }

    public void onTouchCancel() {
    }

    public void onTouchDown() {
    }

    public void onTouchUp() {
    }

    public void onUpdate() {
    }

    public void attachView(View view, int i) {
    }

    public void onLongPress() {
    }

    public void setScroll(int i, int i2) {
    }

    @Override
    public void onDismiss() {
        // -1 is passed through the overridable setBadgeCount hook rather than being stored here.
        setBadgeCount(-1);
    }

    public void setBadgeCount(int i) {
    }

    public int computeWidth(int i, int i2) {
        // Returns 0 for any input sizes.
        return 0;
    }

    public void setAnimated(boolean animated) {
    }

    public void onFocus() {
    }

    public void setRect(boolean z, int i, int i2, int i3, int i4) {
    }

    public void setChecked(boolean checked) {
    }

    public void onHoverEnter() {
    }

    public void onHoverExit() {
    }

    public void onReset() {
    }
}
