/*
 * Keeps the spring interpolators used by tab animations, building most of them on first request
 * and handing back the same instance afterwards. Three tunables feed construction: currentFactor
 * for the selection, dot, text, icon and ripple group, xFactor for the press interpolator, and
 * alphaFactor for the background, show, hide and background-alpha group. setBaseFactor and
 * updateFactorByDistance change currentFactor and push it into interpolators that already exist
 * through updateAnimators. setXFactor and setAlphaFactor are only read when an interpolator is
 * next built.
 */
package app.tabs;

import motion2.SpringInterpolator3;

public class TabAnimators {

    /**
     * Distance adjustments in updateFactorByDistance are always added on top of this value, never
     * on top of currentFactor.
     */
    public float baseFactor = 0.35f;
    /**
     * Starts equal to baseFactor's 0.35 because field initializers run in order; it is the value
     * the lazy getters and updateAnimators actually pass on.
     */
    public float currentFactor = baseFactor;
    public float xFactor = 0.3f;
    public float alphaFactor = 0.35f;

    public SpringInterpolator3 iconScaleAnimator;
    public SpringInterpolator3 textAlphaAnimator;
    public SpringInterpolator3 iconAlphaAnimator;
    public SpringInterpolator3 textScaleAnimator;
    public SpringInterpolator3 pressAnimator;
    public SpringInterpolator3 dotAnimator;
    public SpringInterpolator3 selectAnimator;
    public SpringInterpolator3 unselectAnimator;
    public SpringInterpolator3 iconSelectAnimator;
    public SpringInterpolator3 iconUnselectAnimator;
    public SpringInterpolator3 textSelectAnimator;
    public SpringInterpolator3 textUnselectAnimator;
    public SpringInterpolator3 hoverAnimator;
    public SpringInterpolator3 indicatorAnimator;
    public SpringInterpolator3 tabAnimator;
    public SpringInterpolator3 rippleAnimator;
    public SpringInterpolator3 backgroundAnimator;
    public SpringInterpolator3 showAnimator;
    public SpringInterpolator3 hideAnimator;
    public SpringInterpolator3 backgroundAlphaAnimator;

    /**
     * 每次调用都会重新创建按压动画。
     */
    public SpringInterpolator3 getPressAnimator() {

        // A new instance replaces the field on every call, so a press interpolator returned
        // earlier keeps its old settings and is never reached by updateAnimators. xFactor is read
        // here, which is how setXFactor takes effect.
        pressAnimator = new SpringInterpolator3(0f, 1f, xFactor, 0f, 1);

        pressAnimator.setDamping(0.0);

        pressAnimator.setMinVisibleChange(0.0001f);

        pressAnimator.setSnapEnabled(true);

        return pressAnimator;
    }

    public SpringInterpolator3 getSelectAnimator() {

        if (selectAnimator == null){

            // currentFactor is captured only at creation; later changes arrive through
            // updateAnimators, which covers this field.
            selectAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            selectAnimator.setDamping(0.0);

            selectAnimator.setMinVisibleChange(0.0001f);

            selectAnimator.setSnapEnabled(true);
        }

        return selectAnimator;
    }

    public SpringInterpolator3 getUnselectAnimator() {

        if (unselectAnimator == null){

            unselectAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            unselectAnimator.setDamping(0.0);

            unselectAnimator.setMinVisibleChange(0.0001f);

            unselectAnimator.setSnapEnabled(true);
        }

        return unselectAnimator;
    }

    /**
     * Same construction and settings as the selection getters; the single instance is shared by
     * every caller.
     */
    public SpringInterpolator3 getDotAnimator(){

        if (dotAnimator == null) {

            dotAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            dotAnimator.setDamping(0.0);

            dotAnimator.setMinVisibleChange(0.0001f);

            dotAnimator.setSnapEnabled(true);
        }

        return dotAnimator;
    }

    public SpringInterpolator3 getTextAlphaAnimator(){

        if (textAlphaAnimator == null) {

            textAlphaAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            textAlphaAnimator.setDamping(0.0);

            textAlphaAnimator.setMinVisibleChange(0.0001f);

            textAlphaAnimator.setSnapEnabled(true);
        }

        return textAlphaAnimator;
    }

    public SpringInterpolator3 getTextScaleAnimator(){

        if (textScaleAnimator == null) {

            textScaleAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            textScaleAnimator.setDamping(0.0);

            textScaleAnimator.setMinVisibleChange(0.0001f);

            textScaleAnimator.setSnapEnabled(true);
        }

        return textScaleAnimator;
    }

    public SpringInterpolator3 getIconSelectAnimator(){

        if (iconSelectAnimator == null) {

            iconSelectAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            iconSelectAnimator.setDamping(0.0);

            iconSelectAnimator.setMinVisibleChange(0.0001f);

            iconSelectAnimator.setSnapEnabled(true);
        }

        return iconSelectAnimator;
    }

    public SpringInterpolator3 getIconScaleAnimator(){

        if (iconScaleAnimator == null) {

            iconScaleAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            iconScaleAnimator.setDamping(0.0);

            iconScaleAnimator.setMinVisibleChange(0.0001f);

            iconScaleAnimator.setSnapEnabled(true);
        }

        return iconScaleAnimator;
    }

    public SpringInterpolator3 getIconAlphaAnimator(){

        if (iconAlphaAnimator == null) {

            iconAlphaAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            iconAlphaAnimator.setDamping(0.0);

            iconAlphaAnimator.setMinVisibleChange(0.0001f);

            iconAlphaAnimator.setSnapEnabled(true);
        }

        return iconAlphaAnimator;
    }

    /**
     * Last getter of the currentFactor group; every getter from getSelectAnimator down to here
     * follows the same build-once pattern.
     */
    public SpringInterpolator3 getRippleAnimator(){

        if (rippleAnimator == null) {

            rippleAnimator = new SpringInterpolator3(0, 1, currentFactor, 0, 1);

            rippleAnimator.setDamping(0.0);

            rippleAnimator.setMinVisibleChange(0.0001f);

            rippleAnimator.setSnapEnabled(true);
        }

        return rippleAnimator;
    }

    /**
     * The alpha-factor group differs from the getters above: snap is not enabled, and
     * updateAnimators never touches these four, so they keep the alphaFactor they were built with.
     */
    public SpringInterpolator3 getBackgroundAnimator(){

        if (backgroundAnimator == null) {

            backgroundAnimator = new SpringInterpolator3(0, 1, alphaFactor, 0, 1);

            backgroundAnimator.setDamping(0.0);

            backgroundAnimator.setMinVisibleChange(0.0001f);
        }

        return backgroundAnimator;
    }

    /**
     * Built with whatever alphaFactor holds on the first call; a later setAlphaFactor has no
     * effect on it.
     */
    public SpringInterpolator3 getShowAnimator(){

        if(showAnimator == null){

            showAnimator = new SpringInterpolator3(0, 1, alphaFactor, 0, 1);

            showAnimator.setDamping(0.0);

            showAnimator.setMinVisibleChange(0.0001f);
        }

        return showAnimator;
    }

    /**
     * A separate instance from the show interpolator, though built with identical arguments.
     */
    public SpringInterpolator3 getHideAnimator(){

        if(hideAnimator == null){

            hideAnimator = new SpringInterpolator3(0, 1, alphaFactor, 0, 1);

            hideAnimator.setDamping(0.0);

            hideAnimator.setMinVisibleChange(0.0001f);
        }

        return hideAnimator;
    }

    public SpringInterpolator3 getBackgroundAlphaAnimator(){

        if(backgroundAlphaAnimator == null){

            backgroundAlphaAnimator = new SpringInterpolator3(0, 1, alphaFactor, 0, 1);

            backgroundAlphaAnimator.setDamping(0.0);

            backgroundAlphaAnimator.setMinVisibleChange(0.0001f);
        }

        return backgroundAlphaAnimator;
    }

    /**
     * 设置基础动画因子，同时重置当前因子并更新已创建的动画器。
     *
     * @param baseFactor 基础动画因子。
     */
    public void setBaseFactor(float baseFactor) {
        // Resetting currentFactor here discards any adjustment made by updateFactorByDistance.
        this.baseFactor = baseFactor;
        this.currentFactor = baseFactor;
        updateAnimators();
    }

    /**
     * 设置按压动画使用的因子。
     *
     * @param xFactor 按压动画因子。
     */
    public void setXFactor(float xFactor) {
        // Read only by getPressAnimator, so it applies from the next call onward.
        this.xFactor = xFactor;
    }

    /**
     * 设置背景、显示与隐藏动画使用的因子。
     *
     * @param alphaFactor 动画因子。
     */
    public void setAlphaFactor(float alphaFactor) {
        // Existing background, show, hide and background-alpha interpolators are not retuned.
        this.alphaFactor = alphaFactor;
    }

    /**
     * 根据位置差异更新动画因子。
     *
     * @param fromPos 开始位置。
     * @param toPos   结束位置。
     */
    public void updateFactorByDistance(int fromPos, int toPos) {
        // Adds 0.05 per step of |from - to - 1|, so the result is not symmetric. With base 0.35, 0
        // to 3 gives 4 steps, 0.2 and 0.55; 0 to 1 gives 0.45; 1 to 0 gives 0.35; staying at 2
        // gives 0.4.
        float adjustment = Math.abs(fromPos - toPos - 1) * 0.05f;
        // Capped at 1.0; with base 0.35 the cap is reached at 13 or more steps.
        this.currentFactor = Math.min(baseFactor + adjustment, 1.0f);
        updateAnimators();
    }

    /**
     * 更新已创建动画器的因子。
     */
    public final void updateAnimators() {
        // Retunes fifteen fields. Six of them have no getter in this class, so they change only
        // when assigned directly. The press interpolator and the four alpha-factor ones are left
        // out.
        if (iconScaleAnimator != null) {
            iconScaleAnimator.setDurationSpring(currentFactor, 0);
        }

        if (textAlphaAnimator != null) {
            textAlphaAnimator.setDurationSpring(currentFactor, 0);
        }

        if (iconAlphaAnimator != null) {
            iconAlphaAnimator.setDurationSpring(currentFactor, 0);
        }

        if (textScaleAnimator != null) {
            textScaleAnimator.setDurationSpring(currentFactor, 0);
        }

        if( dotAnimator != null){
            dotAnimator.setDurationSpring(currentFactor, 0);
        }

        if (selectAnimator != null){
            selectAnimator.setDurationSpring(currentFactor, 0);
        }

        if (unselectAnimator != null){
            unselectAnimator.setDurationSpring(currentFactor, 0);
        }

        if (iconSelectAnimator != null){
            iconSelectAnimator.setDurationSpring(currentFactor, 0);
        }

        if (iconUnselectAnimator != null){
            iconUnselectAnimator.setDurationSpring(currentFactor, 0);
        }

        if (textSelectAnimator != null){
            textSelectAnimator.setDurationSpring(currentFactor, 0);
        }

        if(hoverAnimator != null){
            hoverAnimator.setDurationSpring(currentFactor, 0);
        }

        if(textUnselectAnimator != null){
            textUnselectAnimator.setDurationSpring(currentFactor, 0);
        }

        if(indicatorAnimator != null){
            indicatorAnimator.setDurationSpring(currentFactor, 0);
        }

        if (tabAnimator != null){
            tabAnimator.setDurationSpring(currentFactor, 0);
        }

        if (rippleAnimator != null){
            rippleAnimator.setDurationSpring(currentFactor, 0);
        }
    }

}
