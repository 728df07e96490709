/*
 * Layout subclass that keeps all of its superclass's behaviour and only adds debug logging: one
 * entry when inflation finishes and one for each child added. Each override calls the superclass
 * first, so the logging runs after the layout has updated.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.LogUtils;
import com.vivo.common.animation.HoldingLayout;

/**
 * 已废弃的辅助布局，仅在填充完成和添加子视图时输出日志
 **/
@RestrictTo(RestrictTo.Scope.TESTS)
@Deprecated
public class VHoldingLayout extends HoldingLayout {
    private static final String TAG = "VHoldingLayout";

    public VHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.log(TAG, "onFinishInflate: ");
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LogUtils.log(TAG, "onViewAdded: child = " + child);
    }

    @Override
    public void onViewRemoved(View child) {
        // Removal is passed straight on to the superclass and nothing is logged here.
        super.onViewRemoved(child);
    }
}
