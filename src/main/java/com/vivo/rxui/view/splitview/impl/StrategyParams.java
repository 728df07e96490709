/*
 * Holds the options for a split layout strategy and builds the strategy from them. The fluent
 * setters return the same instance so options can be chained before buildSplitStrategy, which
 * hands this object to the created strategy's initByStrategyParams.
 */
package com.vivo.rxui.view.splitview.impl;

import android.text.TextUtils;
import ui.fragment.SplitProportion;
import rxui.util.RxuiLog;

public class StrategyParams {
    public final String TAG = "StrategyParams";
    public boolean strictMode = false;
    public boolean autoRotate = false;
    /**
     * Empty by default, which selects the built-in SplitStrategy.
     */
    public String strategyClassName = "";
    /**
     * Scales default to 1 and margins to 0.
     */
    public float widthScale = 1;
    public float heightScale = 1;
    public boolean landscape = false;
    public float topMargin = 0;
    public float bottomMargin = 0;

    public SplitProportion buildSplitStrategy() {
        if (TextUtils.isEmpty(strategyClassName)) {
            //new SplitStrategy
            return new SplitStrategy().initByStrategyParams(this);
        }

        SplitProportion splitStrategy = null;
        try {
            // The named class is loaded by reflection and created through its no-argument
            // constructor; an object that is not a SplitProportion is discarded.
            Class clz = Class.forName(strategyClassName);
            Object obj = clz.newInstance();
            RxuiLog.verbose(TAG, "build ISplitStrategy :" + obj);
            if (obj instanceof SplitProportion) {
                splitStrategy = ((SplitProportion) obj);
                splitStrategy.initByStrategyParams(this);
            }
        } catch (Throwable t) {
            // Any failure, such as a missing class or constructor, is logged and left to the
            // fallback below.
            RxuiLog.error(TAG, "build t : " + t);
        } finally {
            // Runs after the try and catch, so a null result from any path becomes a default
            // SplitStrategy; if initByStrategyParams throws after assignment, that instance is
            // still returned.
            if (splitStrategy == null) {
                //new SplitStrategy
                return new SplitStrategy().initByStrategyParams(this);
            }
        }
        return splitStrategy;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public float getHeightScale() {
        return heightScale;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public StrategyParams setLandscape(boolean landscape) {
        this.landscape = landscape;
        return this;
    }

    public StrategyParams setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public StrategyParams setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public StrategyParams setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        return this;
    }

    public StrategyParams setStrategyClassName(String strategyClass) {
        strategyClassName = strategyClass;
        return this;
    }

    public StrategyParams setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        return this;
    }

    public StrategyParams setTopMargin(float topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public StrategyParams setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }
}
