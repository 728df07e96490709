/*
 * Lets callers choose which views feed the fusion shapes, including views nested below direct
 * children, and reports their bounds in this layout's coordinates. setFusionShapes fills the list;
 * while the list is empty, the shape count and lookup fall back to the parent's direct children.
 * The base updateFusionParams calls the overridden count, lookup and bounds methods.
 * getFusionBounds adds the parent-chain offset that accumulateOffset writes into a shared buffer.
 */
package com.torviria.animation.liquid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class VLiquidFusionFlexLayoutV2 extends VLiquidFusionLayoutV2 {
    public final List<View> fusionShapes = new ArrayList<>();
    /**
     * Reused on every getFusionBounds call, so it holds only the most recently computed offset.
     */
    public final float[] offsetBuffer = new float[2];

    public VLiquidFusionFlexLayoutV2(Context context) {
        super(context);
    }

    public VLiquidFusionFlexLayoutV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VLiquidFusionFlexLayoutV2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Replaces the list rather than appending to it. A null array and null entries are dropped, so
     * calling with no views restores the fallback to the direct children.
     */
    public void setFusionShapes(View... views) {
        this.fusionShapes.clear();
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    this.fusionShapes.add(views[i]);
                }
            }
        }
    }

    @Override // com.torviria.animation.liquid.VLiquidFusionLayoutV2
    public int getFusionShapeCount() {
        return this.fusionShapes.isEmpty() ? super.getFusionShapeCount() : this.fusionShapes.size();
    }

    @Override // com.torviria.animation.liquid.VLiquidFusionLayoutV2
    public View getFusionShapeAt(int index) {
        // With an explicit list, an out-of-range index returns null, which updateFusionParams
        // handles the same way as a gone shape.
        return this.fusionShapes.isEmpty() ? super.getFusionShapeAt(index) : (index < 0 || index >= this.fusionShapes.size()) ? null : this.fusionShapes.get(index);
    }

    @Override // com.torviria.animation.liquid.VLiquidFusionLayoutV2
    public void getFusionBounds(View view, float[] bounds) {
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        float left = view.getLeft() + ((1.0f - scaleX) * pivotX) + view.getTranslationX();
        float top = view.getTop() + ((1.0f - scaleY) * pivotY) + view.getTranslationY();
        float right = view.getLeft() + pivotX + ((view.getWidth() - pivotX) * scaleX) + view.getTranslationX();
        float bottom = view.getTop() + pivotY + ((view.getHeight() - pivotY) * scaleY) + view.getTranslationY();
        accumulateOffset(view, this.offsetBuffer);
        float[] offset = this.offsetBuffer;
        bounds[0] = left + offset[0];
        bounds[1] = top + offset[1];
        bounds[2] = right + offset[0];
        bounds[3] = bottom + offset[1];
    }

    // Sums the positions of all intermediate parents up to this layout.
    public final void accumulateOffset(View view, float[] offset) {
        offset[0] = 0.0f;
        offset[1] = 0.0f;
        ViewParent parent = view.getParent();
        // Stops at this layout or at a parent that is not a View. If the view is not inside this
        // layout, the walk continues to the top of the hierarchy and sums every parent.
        while ((parent instanceof View) && parent != this) {
            View parentView = (View) parent;
            offset[0] = offset[0] + parentView.getLeft() + parentView.getTranslationX();
            offset[1] = offset[1] + parentView.getTop() + parentView.getTranslationY();
            parent = parentView.getParent();
        }
    }
}
