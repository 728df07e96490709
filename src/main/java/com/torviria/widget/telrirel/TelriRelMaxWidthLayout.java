/*
 * Limits a VDesignRelativeLayout to an optional maximum width and height by rewriting the measure
 * specs before the normal measurement. The width limit is tightened further when the parent is a
 * TelriRelView, and a limit of 0 or less turns clamping off. When AiosUtils.isAios reports true,
 * the incoming specs are used unchanged and both setters ignore new limits, so the limits stay 0.
 */
package com.torviria.widget.telrirel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.AiosUtils;
import com.torviria.layout.VDesignRelativeLayout;

/**
 * 支持最大尺寸控制的布局
 * 使用范围 库内部使用 不对外开放
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TelriRelMaxWidthLayout extends VDesignRelativeLayout {
    /**
     * Both limits start at 0, meaning no clamp, until a setter changes them.
     */
    private int maximumHeight;
    private int maximumWidth;

    /**
     * On a TelriRelView parent the limit is also capped by screen width minus that parent's
     * margins and padding; for example, 1080 − 48 − 32 = 1000 when maximumWidth is larger.
     */
    private int getRealMaximumWidth() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof TelriRelView) {
            TelriRelView menuView = (TelriRelView) viewParent;
            ViewGroup.LayoutParams layoutParams = menuView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int margin = marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
                int padding = menuView.getPaddingStart() + menuView.getPaddingEnd();
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                return Math.min(screenWidth - margin - padding, maximumWidth);
            }
        }
        return maximumWidth;
    }

    public final int clampMeasureSpec(int measureSpec, int maxSize) {
        // A zero or negative limit leaves the spec untouched; e.g. with maximumWidth 0 and a
        // TelriRelView parent the min gives 0 and nothing is clamped.
        if (maxSize <= 0) {
            return measureSpec;
        }

        final int size = MeasureSpec.getSize(measureSpec);
        final int mode = MeasureSpec.getMode(measureSpec);
        // UNSPECIFIED becomes AT_MOST at the limit, whatever size it carries.
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
        }
        // Sizes at or under the limit keep their spec, e.g. EXACTLY 800 with limit 1000 is
        // returned as is, while AT_MOST 1200 becomes AT_MOST 1000.
        if (size > maxSize) {
            // AT_MOST stays AT_MOST so content can be smaller; EXACTLY with a
            // larger size becomes an EXACTLY spec at the limit.
            if (mode == MeasureSpec.AT_MOST) {
                return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
        }

        return measureSpec;
    }

    public int getMaximumHeight() {
        return maximumHeight;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public TelriRelMaxWidthLayout(Context context) {
        super(context);
    }

    public TelriRelMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelriRelMaxWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width uses the parent-aware limit; height uses the stored one.
        int maxWidth = getRealMaximumWidth();
        final int height = getMaximumHeight();

        int clampedWidthSpec = clampMeasureSpec(widthMeasureSpec, maxWidth);
        int clampedHeightSpec = clampMeasureSpec(heightMeasureSpec, height);
        // In that case the incoming specs go straight to the parent class and the clamped ones are
        // not used.
        if (AiosUtils.isAios(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(clampedWidthSpec, clampedHeightSpec);
        }
    }

    public void setMaximumHeight(int maximumHeight) {
        if (!AiosUtils.isAios(getContext())) {
            // Each setter requests layout so the next onMeasure applies the new limit.
            this.maximumHeight = maximumHeight;
            requestLayout();
        }
    }

    public void setMaximumWidth(int maximumWidth) {
        if (!AiosUtils.isAios(getContext())) {
            this.maximumWidth = maximumWidth;
            requestLayout();
        }
    }
}
