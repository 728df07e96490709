/*
 * Carries the inputs a SideInitPolicy reads to pick a side view's initial state and width. Every
 * setter returns the same instance so calls can be chained. All fields are also public and can be
 * assigned directly. A field left unset keeps its Java default: false, 0 or null.
 */
package com.vivo.rxui.view.sideview;

public class InitSideParam {
    public boolean forceMode;
    /**
     * DefaultSideInitPolicy.onInit has separate rules for 1 and 0; other values fall back to the
     * edit flag.
     */
    public int showType;
    public boolean enableSlide; //是否允许滑动
    /**
     * In the fallback branches of onInit, true selects state 1 instead of 0.
     */
    public boolean edit;
    /**
     * Read only for show type 0 in rotation 1, where true makes onInit follow the side view's
     * current state.
     */
    public boolean multStateChanged;
    /**
     * Values 6 and 7 make onInit return 0 for show types 0 and 1.
     */
    public int compressState;
    /**
     * A value of 2 or 3, together with triad mode and a non-expandable responsive state, enables
     * the triad override in onInit.
     */
    public int lastState;
    /**
     * DefaultSideInitPolicy.getSideWidth returns this when the rotation is not 2, and the
     * landscape width when it is.
     */
    public int portraitSideWidth;
    public int landscapeSideWidth;
    public int secondarySideWidth;
    public SideViewWidthConfig sideCallback;
    public SideSizeDimensionConfig sizeConfig;
    /**
     * Read in the triad override of onInit: if this view is fully hidden, the result is 1.
     */
    public SideView sideView;
    public float phoneSupplySideWidthProp;
    /**
     * In onInit, supply mode gives 2 in the triad override and 0 for show type 1 outside compress
     * states 6 and 7.
     */
    public boolean isSupply;
    /**
     * Both this and the last state decide whether the triad override in onInit is tried at all.
     */
    public boolean isTriad;

    {
        isTriad = false;
        isSupply = false;
    }

    public InitSideParam setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public InitSideParam setSideCallback(SideViewWidthConfig sideCallback) {
        this.sideCallback = sideCallback;
        return this;
    }

    public InitSideParam setSizeConfig(SideSizeDimensionConfig config) {
        this.sizeConfig = config;
        return this;
    }

    public InitSideParam setSupply(boolean supply) {
        this.isSupply = supply;
        return this;
    }
    public InitSideParam setTriad(boolean triad) {
        this.isTriad = triad;
        return this;
    }

    public int getCompressState() {
        return compressState;
    }

    public int getLandscapeSideWidth() {
        return landscapeSideWidth;
    }

    public int getSecondarySideWidth() {
        return secondarySideWidth;
    }

    public int getLastState() {
        return lastState;
    }

    public SideView getSideView() {
        return sideView;
    }

    public int getPortraitSideWidth() {
        return portraitSideWidth;
    }

    public int getShowType() {
        return showType;
    }

    public SideViewWidthConfig getSideCallback() {
        return sideCallback;
    }

    public SideSizeDimensionConfig getSizeConfig() {
        return sizeConfig;
    }

    public boolean isForceMode() {
        return forceMode;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEnableSlide() {
        return enableSlide;
    }

    public boolean isMultStateChanged() {
        return multStateChanged;
    }

    public boolean isSupplyMode() {
        return isSupply;
    }
    public boolean isTriadMode() {
        return isTriad;
    }

    public InitSideParam setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public InitSideParam setCompressState(int compressState) {
        this.compressState = compressState;
        return this;
    }

    public InitSideParam setEdit(boolean edit) {
        this.edit = edit;
        return this;
    }

    public InitSideParam setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
        return this;
    }

    public InitSideParam setLandscapeSideWidth(int landscapeSideWidth) {
        this.landscapeSideWidth = landscapeSideWidth;
        return this;
    }

    public InitSideParam setSecondarySideWidth(int secondarySideWidth) {
        this.secondarySideWidth = secondarySideWidth;
        return this;
    }

    public InitSideParam setLastState(int lastState) {
        this.lastState = lastState;
        return this;
    }

    public InitSideParam setMultStateChanged(boolean multStateChanged) {
        this.multStateChanged = multStateChanged;
        return this;
    }

    public InitSideParam setSideView(SideView sideView) {
        this.sideView = sideView;
        return this;
    }

    public InitSideParam setPhoneSupplySideWidthProp(float phoneSupplySideWidthProp) {
        this.phoneSupplySideWidthProp = phoneSupplySideWidthProp;
        return this;
    }

    public InitSideParam setPortraitSideWidth(int portraitSideWidth) {
        this.portraitSideWidth = portraitSideWidth;
        return this;
    }

    /**
     * Lists the scalar decision inputs; forceMode, secondarySideWidth and the object references
     * are left out.
     */
    @Override
    public String toString() {
        return "InitSideParam{" +
                "showType=" + showType +
                ", enableSlide=" + enableSlide +
                ", edit=" + edit +
                ", multStateChanged=" + multStateChanged +
                ", compressState=" + compressState +
                ", lastState=" + lastState +
                ", isSupply=" + isSupply +
                ", isTriad=" + isTriad +
                ", portraitSideWidth=" + portraitSideWidth +
                ", landscapeSideWidth=" + landscapeSideWidth +
                ", phoneSupplySideWidthProp=" + phoneSupplySideWidthProp +
                '}';
    }
}
