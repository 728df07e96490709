/*
 * Wraps an Android View as an AnimationTarget. The setters only stage translation, scale and pivot
 * in fields; nothing reaches the View until commitTransform. That call compares the staged values
 * with the last values written and skips the write when both translation and scale moved less than
 * their thresholds. Clearing the committed values (clearCommitted, clearOverrides, clearState,
 * resetTransform) forces the next commit to write.
 */
package app.anim;

import android.view.View;

import log.Logger;

public class ViewAnimationTarget implements AnimationTarget {

    /**
     * Staged values that commitTransform sends to the View.
     */
    private float translationX = 0f, translationY = 0f;
    private float scaleX = 1.0f, scaleY = 1f;
    private float pivotX = 0.5f, pivotY = 0.5f;

    public View view;

    /** 门控阈值：与上次提交的差值小于阈值时跳过写入。 */
    private float translationThreshold = 0.75f;
    private float scaleThreshold = 0.001f;

    /**
     * NaN marks "nothing committed yet", which forces the first commit to write.
     */
    private float committedTranslationX = Float.NaN, committedTranslationY = Float.NaN;
    private float committedScaleX = Float.NaN, committedScaleY = Float.NaN;


    public ViewAnimationTarget(View view) {
        this.view = view;
    }

    private boolean isCommittedUnset() {
        // All four committed values are set and cleared together, so checking two of them is
        // enough.
        return Float.isNaN(committedTranslationX) || Float.isNaN(committedScaleX);
    }

    public void clearCommitted() {
        committedTranslationX = committedTranslationY = committedScaleX = committedScaleY = Float.NaN;
    }

    @Override
    public void setPivot(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
    }

    @Override
    public void setTranslation(float x, float y) {
        this.translationX = x;
        this.translationY = y;
    }

    @Override
    public void setTranslationX(float x) {
        this.translationX = x;
    }

    @Override
    public void setTranslationY(float y) {
        this.translationY = y;
    }

    @Override
    public void setScaleX(float sx) { this.scaleX = sx; }

    @Override
    public void setScaleY(float sy) { this.scaleY = sy; }

    /**
     * 单帧「缩放+锚点」；View 版仅写字段。
     *
     * @param scaleX 缩放 X
     * @param scaleY 缩放 Y
     * @param pivotX 锚点 X
     * @param pivotY 锚点 Y
     */
    @Override
    public void setScaleAndPivot(float scaleX,float scaleY,float pivotX, float pivotY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * 变化超过阈值（或尚无已提交值）时写入 View 属性并记录已提交值。
     */
    @Override
    public void commitTransform() {
        // Example: committed tx=10, staged tx=10.5 gives a difference of 0.5 < 0.75; with scale
        // unchanged the commit is skipped. If either group passes its threshold, every property is
        // written. Pivot changes alone never trigger a write.
        boolean tChanged = isCommittedUnset()
                || Math.abs(translationX - committedTranslationX) >= translationThreshold
                || Math.abs(translationY - committedTranslationY) >= translationThreshold;
        boolean sChanged = isCommittedUnset()
                || Math.abs(scaleX - committedScaleX) >= scaleThreshold
                || Math.abs(scaleY - committedScaleY) >= scaleThreshold;
        if (!tChanged && !sChanged) return;
        Logger.beginTrace("ViewAnimationTarget commitTransform");
        applyTransformViaView();
        // Committed values are recorded even when view is null and the write was skipped, so a
        // later commit with the same values does nothing.
        committedTranslationX = translationX;
        committedTranslationY = translationY;
        committedScaleX = scaleX;
        committedScaleY = scaleY;
        Logger.endTrace();
    }

    private void applyTransformViaView() {
        if (view == null) {
            Logger.warn("ViewAnimationTarget", "commitTransformViaViewProperty: mViewTarget is null, skip");
            return;
        }
        // A NaN scale is written as 1 so the View never receives NaN.
        float sx = Float.isNaN(scaleX) ? 1f : scaleX;
        float sy = Float.isNaN(scaleY) ? 1f : scaleY;
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        view.setTranslationX(translationX);
        view.setTranslationY(translationY);
        view.setScaleX(sx);
        view.setScaleY(sy);
        Logger.debug("ViewAnimationTarget",
                "commitTransformViaViewProperty: tx=" + translationX + ", ty=" + translationY
                        + ", sx=" + sx + ", sy=" + sy);
    }

    public void disableLayer() {
        // Only changes the layer type when it differs, avoiding a redundant setLayerType call.
        if (view != null && view.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public void enableLayer() {
        if (view != null && view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * 重置变换状态：translation=0，scale=1，并清除已提交值。
     */
    @Override
    public void resetTransform() {
        Logger.debug("ViewAnimationTarget","forceResetTransform: View property reset");
        // With no View, the method returns before touching anything, so staged and committed
        // values stay as they were.
        if (view == null) return;
        resetViewTransform();
        translationX = 0f; translationY = 0f;
        scaleX = 1f; scaleY = 1f;
        // Committed values are cleared because the View was reset directly, so the next commit
        // must write even if its values match the old ones.
        clearCommitted();
    }

    /** 将 View 的位移与缩放复位。 */
    private void resetViewTransform() {
        if (view == null) return;
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public void release() {
        // After release, commits log a warning and skip the write, and getWidth/getHeight return
        // 0.
        resetViewTransform();
        this.view = null;
    }

    @Override
    public void clearOverrides() {
        // Forces the next commitTransform to write whatever is staged.
        clearCommitted();
    }

    @Override
    public void clearState() {
        clearCommitted();
    }

    /** View 版无需处理，空实现。 */
    @Override
    public void setAnchor(float width, float height) { }

    @Override
    public int getWidth() {
        return view != null ? view.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return view != null ? view.getHeight() : 0;
    }


}
