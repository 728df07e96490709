/*
 * Manages the shadow of one slider view. applySegmentShadow creates a ShadowEffectDelegate on
 * first use and otherwise updates the existing one when the view's size or corner radius has
 * changed; releaseShadow removes it and resets all fields. Change detection compares against the
 * rectangle and radius stored by the last successful apply, so captureViewState has to run after
 * each update for the next comparison to be right. shadowState is 0 before any shadow or after
 * release, 1 once a delegate is stored, and -1 when creation produced no shadow.
 */
package app.tabs2;

import android.graphics.Rect;
import android.view.View;

import app.tornevan.ShadowConfig;
import app.tornevan.ShadowEffectDelegate;

import com.torviria.core.utils.LogUtils;

public class SegmentShadowInfo {

    /**
     * Null until an apply succeeds and again after releaseShadow; whether it is set decides
     * between the update path and the create path.
     */
    public ShadowEffectDelegate shadowDelegate = null;
    // 记录渐变背景滑块圆角（用于圆角变化检测）
    public float cornerRadius = 0;
    // 记录阴影的显示状态
    public int shadowState = 0;
    // 记录View的可见性（visibility）
    public int viewVisibility = View.GONE;
    // 记录View的矩形信息（用于变化检测）
    public Rect viewRect = new Rect();

    /**
     * 应用渐变背景滑块阴影
     */
    public void applySegmentShadow(View sliderView, float cornerRadius) {
        if (sliderView == null) {
            return;
        }
        // 检查视图尺寸
        if (sliderView.getWidth() <= 0 || sliderView.getHeight() <= 0) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VTabSegmentShadowInfo", "applySegmentShadow: skip, size=" + sliderView.getWidth() + "x" + sliderView.getHeight());
            }
            // A null or zero-size view returns before any state changes, so a call after layout
            // still takes the create path.
            return;
        }
        if (this.shadowDelegate != null) {
            // 检测是否需要更新阴影
            if (isViewSizeChanged(sliderView)) {
                // Only width and height are compared, so a slider that moves without resizing
                // keeps its shadow size.
                this.shadowDelegate.updateShadowSize(sliderView);
            }
            if (isCornerRadiusChanged(cornerRadius)) {
                // Exact float comparison: 12.0 followed by 12.0001 counts as a change.
                this.shadowDelegate.setShadowScale(cornerRadius);
            }
            this.cornerRadius = cornerRadius;
            // 记录View的状态
            captureViewState(sliderView);
        } else {
            // Spread and blur are fixed at 0.1 with no offset; only the view and the radius vary
            // from one slider to another.
            ShadowConfig sliderConfig =
                    new ShadowConfig.ShadowConfigBuilder()
                            .target(sliderView, cornerRadius) // 入参直接是最终圆角
                            .spread(0.1f)
                            .blurRadius(0.1f)
                            .offset(0, 0)
                            .shadowEnabled(true)
                            .build();
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VTabSegmentShadowInfo", "applySegmentShadow: creating new delegate, config.cornerRadius=" + sliderConfig.cornerRadius + ", config.shapeType=" + sliderConfig.shapeType + ", config.g2Style=" + sliderConfig.g2Style+ ", config.cx=" + sliderConfig.cx+ ", config.cy=" + sliderConfig.cy + ", config.width=" + sliderConfig.width + ", config.height=" + sliderConfig.height+ ", config.lightX=" + sliderConfig.lightX + ", config.lightY=" + sliderConfig.lightY);
            }
            ShadowEffectDelegate shadowDelegate = new ShadowEffectDelegate(sliderConfig);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD("VTabSegmentShadowInfo", "applySegmentShadow: after create, hasShadowEffect=" + shadowDelegate.hasDelegate());
            }
            // When the delegate reports no underlying effect it is released at once and not
            // stored, so shadowDelegate stays null and the next call tries creation again.
            if (!shadowDelegate.hasDelegate()) {
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD("VTabSegmentShadowInfo", "applySegmentShadow: no shadow effect, releasing delegate");
                }
                // 如果未创建阴影，释放 delegate
                shadowDelegate.removeShadowNow();
                this.shadowState = -1;
                return;
            }

            this.shadowDelegate = shadowDelegate;

            this.shadowState = 1;
            this.cornerRadius = cornerRadius;
            // 记录View的状态
            captureViewState(sliderView);
        }
    }

    /**
     * 清理滑块阴影资源
     */
    public void releaseShadow() {
        if (this.shadowDelegate != null) {
            this.shadowDelegate.removeShadowNow();
            this.shadowDelegate = null;
        }
        // Every field returns to its initial value, so a later apply behaves like the first one.
        this.shadowState = 0;
        this.cornerRadius = 0;
        this.viewVisibility = View.GONE;
        this.viewRect.setEmpty();
    }

    /**
     * 记录View的状态（可见性和矩形）
     */
    public void captureViewState(View sliderView) {
        this.viewVisibility = sliderView.getVisibility();
        // Stores parent-relative bounds, the same getLeft, getTop, getRight and getBottom values
        // that isViewSizeChanged reads.
        this.viewRect.set(sliderView.getLeft(), sliderView.getTop(),
                sliderView.getRight(), sliderView.getBottom());
    }

    /**
     * 检测圆角是否变化
     */
    public boolean isCornerRadiusChanged(float newCornerRadius) {
        return newCornerRadius != this.cornerRadius;
    }

    /**
     * 检测View尺寸是否变化（用于视图尺寸变化检测）
     */
    public boolean isViewSizeChanged(View sliderView) {
        Rect newRect = new Rect();
        newRect.set(sliderView.getLeft(), sliderView.getTop(),
                sliderView.getRight(), sliderView.getBottom());
        // Example: stored 0,0,200,60 and current 20,0,220,60 match in width and height, so this
        // returns false.
        return this.viewRect.width() != newRect.width() ||
                this.viewRect.height() != newRect.height();
    }

    @Override
    public String toString() {
        return "VTabSegmentShadowInfo{" +
                "mShadowEffectDelegate=" + shadowDelegate +
                ", mCornerRadius=" + cornerRadius +
                ", mShadowState=" + shadowState +
                ", mShadowViewVisibility=" + viewVisibility +
                ", mShadowViewRect=" + viewRect +
                '}';
    }
}
