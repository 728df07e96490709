/*
 * A BaseItemWidget subclass whose methods are empty or return fixed defaults, so text, color,
 * touch and lifecycle calls are accepted and dropped. setWidgetType is the one method that
 * delegates, and the constructor forwards its arguments to the base.
 */
package ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArrowItemWidget extends BaseItemWidget {

    @Override
    public void setTextWidgetStr(String str) {
    }

    @Override
    public void setWidgetType(int i, View view) {
        // BaseItemWidget does not override this overload, so the call reaches ItemWidget's empty
        // default.
        super.setWidgetType(i, view);
    }

    public ArrowItemWidget(Context context, AttributeSet attributeSet, int i, int i2, ViewGroup viewGroup) {
        super(context, attributeSet, i, i2, viewGroup);
    }

    public void clearState() {
    }

    /**
     * Returns null for every style, so callers must handle a missing ColorStateList.
     */
    public ColorStateList getTextColor(int style) {
        return null;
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

    public void setTextColor(ColorStateList colorStateList) {
    }

    /**
     * No view is created for any type or attributes, so callers must expect null.
     */
    public View createView(int i, TypedArray typedArray) {
        return null;
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    public void onLayout() {
    }

    /**
     * Always measures as 0, whatever the child or the constraints.
     */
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

    public void onFinish() {
    }

    public void onReset() {
    }

    public void setScroll(int i, int i2) {
    }

    public void setRect(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }
}
