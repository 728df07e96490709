/*
 * Holds the configuration for a view effect split into absorb parameters and fusion parameters,
 * together with the target views it applies to. Builder starts from defaults, lets setters
 * override them, then build creates AbsorbParams and FusionParams and wraps them in a registry.
 * Targets are supplied separately through setTargets. FusionParams and AbsorbParams are mutable
 * holders whose enabled flags feed the registry's is*Enabled checks, which treat a missing params
 * object as disabled. NorsaNiaCallback describes one target view, and LiquidShadowDelegate
 * implements it over a concrete View.
 */
package app.norsania;

import android.content.Context;
import android.view.View;

import app.liquid.LiquidDelegate;
import glass2.GlassEffectConfig;

/**
 * 涟漪目标注册表
 */
public final class NorsaNiaRegistry {

    public AbsorbParams absorbParams; // 视图吸收参数
    public FusionParams fusionParams; // 视图融合参数
    /**
     * Null until setTargets is called, because the constructor never assigns it.
     */
    public NorsaNiaCallback[] targets; // 目标数组

    public NorsaNiaRegistry(AbsorbParams absorbParams, FusionParams fusionParams) {
        this.absorbParams = absorbParams;
        this.fusionParams = fusionParams;
    }

    public NorsaNiaCallback[] getTargets(){
        return targets;
    }

    public FusionParams getFusionParams() {
        return fusionParams;
    }

    public AbsorbParams getAbsorbParams() {
        return absorbParams;
    }

    /**
     * Yields false when fusionParams is null, so callers need no separate null check.
     */
    public boolean isFusionEnabled(){
        return getFusionParams() != null && getFusionParams().isEnabled();
    }

    public boolean isAbsorbEnabled(){
        return getAbsorbParams() != null && getAbsorbParams().isEnabled();
    }

    /**
     * Checks only the secondary flag and does not also require isAbsorbEnabled, so it can return
     * true while primary absorb is off.
     */
    public boolean isSecondaryAbsorbEnabled(){
        return getAbsorbParams() != null && getAbsorbParams().isSecondaryEnabled();
    }

    public void setTargets(NorsaNiaCallback[] val){
        this.targets = val;
    }

    public static class FusionParams {

        public int mode; // 融合时效果模式
        public float spread; // 融合时扩散距离
        public int colorStart;
        /**
         * Final, so unlike colorStart it cannot change after construction; setColor writes
         * colorStart only.
         */
        public final int colorEnd;
        public float radius; //涟漪半径
        public float strength;
        public float alpha;
        public int shape;
        public boolean enabled;

        public FusionParams(boolean enabled, int colorStart, int colorEnd, float strength, float alpha, float spread, int mode, int shape, float radius) {
            this.enabled = enabled;
            this.colorStart = colorStart;
            this.colorEnd = colorEnd;
            this.strength = strength;
            this.alpha = alpha;
            this.spread = spread;
            this.mode = mode;
            this.shape = shape;
            this.radius = radius;
        }

        public float getSpread() {
            return spread;
        }

        public int getMode() {
            return mode;
        }

        public int getColorEnd() {
            return colorStart;
        }

        public float getRadius() {
            return radius;
        }

        public void setColor(int color) {
            this.colorStart = color;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setSpread(float spread) {
            this.spread = spread;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class AbsorbParams {
        public float strength;//视图吸收时强度
        public boolean enabled;
        public boolean secondaryEnabled;
        /**
         * Both drawables start null and are set only through their setters; Builder.build always
         * sets the primary one and never the secondary.
         */
        public GlassEffectConfig primaryDrawable;
        public GlassEffectConfig secondaryDrawable;

        public AbsorbParams(boolean enabled, boolean secondaryEnabled, int primaryColor, int secondaryColor, float primaryRatio, float strength) {
            this.enabled = enabled;
            this.secondaryEnabled = secondaryEnabled;
            this.strength = strength;
        }

        public GlassEffectConfig getSecondaryDrawable() {
            return secondaryDrawable;
        }

        public GlassEffectConfig getPrimaryDrawable() {
            return primaryDrawable;
        }

        public float getStrength() {
            return strength;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSecondaryEnabled() {
            return secondaryEnabled;
        }

        public void setSecondaryDrawable(GlassEffectConfig secondaryDrawable) {
            this.secondaryDrawable = secondaryDrawable;
        }

        public void setPrimaryDrawable(GlassEffectConfig primaryDrawable) {
            this.primaryDrawable = primaryDrawable;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Fields no setter touches keep these defaults. For example, new Builder().build() yields
     * fusion enabled with spread 60, radius 10, strength 8 and alpha 1, and absorb with both the
     * primary and secondary flags on.
     */
    public static class Builder {
        public int colorA = 409;
        public int colorB = 1;
        public float ratio = -1f;
        public float strength = 8.0f;
        public int colorStart = 1;
        public boolean enabled = true;
        public boolean absorbEnabled = true;
        public boolean secondaryEnabled = true;
        public int colorEnd = 0;
        public float spread = 60.0f;
        public float offset = 0;
        public float radius = 10.0f;
        public int mode = 0;
        public int shape = 0;
        public float alpha = 1.0f;
        public GlassEffectConfig primaryDrawable;

        public Builder() {
        }

        /**
         * strength goes into both AbsorbParams and FusionParams, so a single setKPeak call changes
         * both.
         */
        public NorsaNiaRegistry build() {
            AbsorbParams absorbParams = new AbsorbParams(absorbEnabled, secondaryEnabled, colorA, colorB, ratio, strength);

            // A drawable given through setSolmeVik is used as is; otherwise
            // GlassEffectConfig.createWithRadius builds one from ratio and secondaryEnabled.
            if (primaryDrawable != null) {
                absorbParams.setPrimaryDrawable(primaryDrawable);
            } else {
                // No drawable set: fall back to a default config.
                GlassEffectConfig drawable = GlassEffectConfig.createWithRadius(ratio, 0, true, secondaryEnabled, 1, 1, 0x33, null, null);
                absorbParams.setPrimaryDrawable(drawable);
            }
            FusionParams fusionParams = new FusionParams(enabled, colorStart, colorEnd, strength, alpha, spread, mode, shape, radius);

            return new NorsaNiaRegistry(absorbParams, fusionParams);
        }

        /**
         * This radius becomes FusionParams.radius, the only value build passes for it.
         */
        public Builder setCornerRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setColorEnd(int val) {
            this.colorEnd = val;
            return this;
        }

        public Builder setOffset(float offset) {
            this.offset = offset;
            return this;
        }

        public Builder setSpread(float spread) {
            this.spread = spread;
            return this;
        }

        public Builder setSolmeVik(GlassEffectConfig val) {
            this.primaryDrawable = val;
            return this;
        }

        public Builder setColors(int primaryColor, int secondaryColor) {
            this.colorA = primaryColor;
            this.colorB = secondaryColor;
            return this;
        }

        /**
         * Writes the shared strength field used by both parameter objects in build.
         */
        public Builder setKPeak(float kPeak) {
            this.strength = kPeak;
            return this;
        }

        /**
         * Stored as colorStart, which build passes to FusionParams as its start color.
         */
        public Builder setBackgroundColor(int color) {
            this.colorStart = color;
            return this;
        }

        public Builder setRatio(float val) {
            this.ratio = val;
            return this;
        }

    }

    /**
     * Implementers must supply only getView, isVisible, isEnabled, getDrawable and getRadius; the
     * rest default to no-op setters, isAttached true, isLiquidEnabled and isShadowEnabled false,
     * and zero-filled length-4 arrays.
     */
    public interface NorsaNiaCallback {
        default void setShadowEnabled(boolean enabled){}

        default boolean isAttached(){
            return true;
        }

        /** 获取目标视图 */
        View getView();

        /** 是否可见 */
        boolean isVisible();

        /** 是否启用 */
        boolean isEnabled();

        /** 获取绘制实例 */
        LiquidDelegate getDrawable();

        /**  获取半径: 为0时取短边的最小值 */
        float getRadius();

        default void setLiquidEnabled(boolean val){

        }

        /** 是否由目标自己处理液态玻璃: 默认由融合代理处理 */
        default boolean isLiquidEnabled(){
            return false;
        }

        /** 是否由目标自己处理阴影: 默认由融合代理处理 */
        default boolean isShadowEnabled(){
            return false;
        }

        /**
         * 阴影用到的参数: length == 4
         */
        default float[] getShadowParams(){
            // Each call returns a new zero-filled array, so a caller may write into it without
            // affecting later calls.
            return new float[4];
        }

        /**
         * 光效用到的参数: length == 4
         */
        default float[] getLightParams(){
            return new float[4];
        }
    }

    /**
     * The constructor calls view.getContext(), so view must be non-null; context is captured once
     * at construction.
     */
    public static abstract class LiquidShadowDelegate  implements NorsaNiaCallback{
        public final View view;
        public final Context context;
        public LiquidDelegate drawable;
        public float radius;

        public LiquidShadowDelegate(View view, float radius, LiquidDelegate drawable) {
            this.view = view;
            this.radius = radius;
            this.drawable = drawable;
            this.context = view.getContext();
        }

        @Override
        public float getRadius() {
            // An exact radius of 0 means half the shorter side. For example, a 200x120 view gives
            // min(200, 120) / 2 = 60, and before layout both sizes are 0, so the result is 0.
            if(0 == radius){
                return Math.min(view.getWidth(), view.getHeight()) / 2f;
            }
            return radius;
        }

        @Override
        public LiquidDelegate getDrawable() {
            return drawable;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public boolean isVisible() {
            // INVISIBLE and GONE both count as not visible.
            return view.getVisibility() == View.VISIBLE;
        }

        @Override
        public boolean isEnabled() {
            return view.isEnabled();
        }
    }
}
