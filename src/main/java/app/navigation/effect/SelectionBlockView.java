/*
 * Shows the selection slider either as a material applied through SliderMaterialHelper or, when
 * none is applied, as the base class's plain rounded fill in a light or dark mask colour.
 * blurApplied is the shared switch: it makes the base onDraw skip the fill, and it decides whether
 * updateTint reapplies the material or recolours the fill. Material needs a positive size, so it
 * is first applied from onSizeChanged, and setBlurSuccess clears and reapplies it when the flag
 * flips.
 */
package app.navigation.effect;

import android.content.Context;

import com.torviria.core.utils.LogUtils;

/**
 * 选中滑块视图
 * 支持毛玻璃材质效果，未应用材质时绘制纯色圆角矩形
 */
public class SelectionBlockView extends CornerShapeView {

    // ========== 状态 ==========
    public boolean blurApplied = false;

    public boolean nightMode = false;

    public SelectionBlockView(Context context) {
        super(context);
        setFillColor(getResources().getColor(SliderMaterialHelper.lightMaskColorRes));
        // Before layout the view has no width or height, so this call normally returns early and
        // onSizeChanged applies the material once a size is known.
        applyBlurEffect();
    }

    // ========== 实现抽象方法 ==========

    @Override
    public boolean isBlurApplied() {
        return blurApplied;
    }

    @Override
    public CornerShapeView setBlurSuccess(boolean blurSuccess) {
        // The reapply runs before super stores the new flag, so blurSuccess still holds the old
        // value while applyBlurEffect runs.
        if (blurSuccess != this.blurSuccess) {
            LogUtils.logD("SelectionBlockView", "[setBlurSuccess] CHANGED -> clear+apply");
            if (blurApplied) {
                clearBlurEffect();
            }
            applyBlurEffect();
        } else {
            LogUtils.logD("SelectionBlockView", "[setBlurSuccess] SKIP (unchanged)");
        }
        super.setBlurSuccess(blurSuccess);
        return this;
    }
    
    /**
     * 应用材质效果（视图尺寸有效时）
     */
    public void applyBlurEffect() {
        if (blurApplied) {
            LogUtils.logD("SelectionBlockView", "[applyV7Material] SKIP (already applied), isBlurSuccess=" + blurSuccess);
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // A zero-size view leaves blurApplied false, so a later onSizeChanged with a positive size
        // still applies the material.
        if (width <= 0 || height <= 0) {
            return;
        }

        float radius = getDefaultCornerRadius();
        SliderMaterialHelper.applyBlockMaterial(this, radius);
        blurApplied = true;
    }

    /**
     * 清除材质效果
     */
    public  void clearBlurEffect() {
        SliderMaterialHelper.clearMaterial(this);
        blurApplied = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Applies only on the first positive size; later size changes keep the material built with
        // the earlier radius until updateTint reapplies it.
        if (w > 0 && h > 0 && !blurApplied) {
            float radius = getDefaultCornerRadius();
            SliderMaterialHelper.applyBlockMaterial(this, radius);
            blurApplied = true;
        }
    }

    // ========== 扩展方法 ==========
    
    /**
     * 更新效果：已应用材质时按给定半径重新应用，否则按日夜模式更新填充颜色
     */
    public void updateTint(float radius) {
        if (blurApplied) {
            SliderMaterialHelper.applyBlockMaterial(this, radius);
            return;
        }
        // nightMode is read only here, so setNightMode takes effect only after updateTint runs.
        setFillColor(getResources().getColor(nightMode
                ? SliderMaterialHelper.darkMaskColorRes
                : SliderMaterialHelper.lightMaskColorRes));
        invalidate();
    }

    /**
     * 应用 Blur 效果（直接使用指定颜色和透明度）
     *
     * @param blurTintColor Blur 材质的 Tint 叠加颜色
     * @param fillAlpha     透明度
     */
    public void applyBlurWithTint(int blurTintColor, float fillAlpha) {
        SliderMaterialHelper.applyBlockMaterialWithColor(
                this,
                blurTintColor,
                fillAlpha
        );
        // Marks the material as applied even for a zero-size view, which turns off the plain fill
        // in onDraw.
        blurApplied = true;
    }

    /**
     * 设置夜间模式状态
     */
    public void setNightMode(boolean nightMode) {
        // Does not redraw by itself; call updateTint afterwards to apply the matching colour.
        this.nightMode = nightMode;
    }
}
