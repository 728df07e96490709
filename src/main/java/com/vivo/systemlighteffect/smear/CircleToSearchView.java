/*
 * Stacks a hidden CircleSearchTransitionView under a SmearView, both filling the frame. When the
 * smear listener reports its end, the state switches to LOADING. LOADING fades the smear view out
 * over one second, then hides it, shows the circle view, hands it the smear rect and starts its
 * animation. The CIRCLE state does nothing beyond the initial layout.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Deprecated
public class CircleToSearchView extends FrameLayout {

    public enum StatType
    {
        CIRCLE,
        LOADING
    }

    // 子View实例
    public CircleSearchTransitionView circleView;
    public SmearView smearView;
    public boolean loadingStarted = false;

    public CircleToSearchView(Context context) {
        super(context);
        initViews(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // 创建CircleSearchTransitionView (底层)
        circleView = new CircleSearchTransitionView(context);
        circleView.setVisibility(GONE); // 初始隐藏
        LayoutParams circleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        circleView.setLayoutParams(circleParams);
        // Added first so the smear view, added after it, draws on top.
        addView(circleView);

        // 创建SmearView (上层)
        smearView = new SmearView(context);
        smearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        LayoutParams smearParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        smearView.setLayoutParams(smearParams);
        addView(smearView);

        // 设置状态监听
        smearView.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void onSmearStart() {
            }

            @Override
            public void onSmearEnd(Path path, RectF rectF) {
                // The callback's path and rect are not passed on; startSmearExit reads the rect
                // from smearView once the fade ends.
                setStatType(StatType.LOADING);
            }
        });

        // 初始状态
        setStatType(StatType.CIRCLE);
    }

    private void setStatType(StatType s) {
        switch (s) {
            case LOADING:
                startSmearExit();
                break;
            case CIRCLE:
                // 初始状态已经通过布局设置
                break;
        }
    }

    public final void startSmearExit() {
        smearView.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> {
                    smearView.setVisibility(GONE);
                    // The circle view is shown and given the rect before its animation starts, so
                    // the first frame already has the rect uniforms.
                    circleView.setVisibility(VISIBLE);
                    circleView.setCircleResultRect(smearView.getSmearRectF());
                    circleView.startAnimation();
                })
                .start();
    }

    // ========== 配置方法 ==========

    /**
     * 获取内部的SmearView，用于配置样式等
     */
    public SmearView getmSmearView() {
        return smearView;
    }

    /**
     * 设置圆形切换状态监听器
     */
    public void setOnCircleSearchStateListener(CircleSearchStateListener listener) {
    }

    public interface CircleSearchStateListener {
    }
}
