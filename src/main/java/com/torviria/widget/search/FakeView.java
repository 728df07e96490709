/*
 * Stands in for another view: it draws the target view's content onto its own canvas unless told
 * to hide it, and always sizes itself to the target's last measured width and height.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

// 占位视图：以给定视图的外观绘制自身，尺寸与给定视图保持一致。
public class FakeView extends View {
    public View fakedView;
    public boolean fakedViewHidden;

    public FakeView(Context context) {
        super(context);
    }

    public void setFakedView(View view) {
        this.fakedView = view;
        this.fakedViewHidden = false;
    }

    public void setFakedView(View view, boolean hidden) {
        this.fakedView = view;
        this.fakedViewHidden = hidden;
    }

    public View getFakeView() {
        return this.fakedView;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        View view = this.fakedView;
        // Draws nothing when no view is set or the hidden flag is true; the one-argument setter
        // always clears that flag, so only the two-argument form can hide the content.
        if (view != null && !this.fakedViewHidden) {
            view.draw(canvas);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.fakedView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    public FakeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
