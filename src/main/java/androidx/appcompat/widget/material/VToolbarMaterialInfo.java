/*
 * Caches the glass blur settings last applied to a toolbar menu item view, so callers can tell
 * whether the effect must be reapplied. saveGlassViewAttr snapshots values read from the view, the
 * toolbar and the menu group info. The setters record the radius, colour, colour mode, blur state,
 * delegate, view and callback. The shouldUpdate methods compare those cached values with current
 * ones. Until a blur state is recorded, the state-aware checks return true, and after a failure
 * the full and shadow checks return false; release returns the object to that uninvoked starting
 * point.
 */
package androidx.appcompat.widget.material;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import glass2.GlassCallback;
import glass2.GlassEffectDelegate;

public class VToolbarMaterialInfo{
    private GlassEffectDelegate mGlassEffectDelegate = null;
    private GlassCallback glassSetCallback;
    private int mCornerRadius = 0;
    private int mGlassEffectColor = 0;
    /**
     * Starting uninvoked makes hadInitBlur false, so the first shouldUpdateAll,
     * shouldUpdateShdadow or shouldUpdateBlurAlpha call returns true before any cached field is
     * compared.
     */
    private int mBlurState = BLULR_STATE_UNINVOKE;
    private int mGlassViewVisibility = View.GONE;
    private boolean isViewEnable = true;
    private int mBlurContentType = -1;
    /**
     * Holds the bounds from the last saveGlassViewAttr call; shouldUpdateViewRect compares only
     * its width and height.
     */
    private Rect mGlassViewRect = new Rect();
    private int mGlassEffectColorMode = 0;
    private float blurAlpha = 1;
    private int glassEffectUiModePolicy = 0;
    private View glassView;

    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * isBlurFailed tests with <= and isBlurSuccess with >=, so any value below -1 also counts as
     * failed and any value above 1 as success.
     */
    public static final int BLULR_STATE_FAILUE = -1;
    public static final int BLULR_STATE_UNINVOKE = 0;
    public static final int BLULR_STATE_SUCCESS = 1;

    public int getBlurState() {
        return mBlurState;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }


    public int getGlassEffectColorMode() {
        return mGlassEffectColorMode;
    }

    public GlassEffectDelegate getGlassEffectDelegate() {
        return mGlassEffectDelegate;
    }

    public int getGlassEffectColor() {
        return mGlassEffectColor;
    }

    public int getGlassViewVisibility() {
        return mGlassViewVisibility;
    }

    public View getGlassView() {
        return glassView;
    }

    public GlassCallback getGlassSetCallback() {
        return glassSetCallback;
    }

    public int getGlassEffectUiModePolicy() {
        return glassEffectUiModePolicy;
    }

    /**
     * Any recorded state other than uninvoked counts as initialised, including failure.
     */
    public boolean hadInitBlur() {
        return mBlurState == BLULR_STATE_UNINVOKE ? false : true;
    }

    /**
     * The result depends only on the blur state: true before the first attempt or after success,
     * false only after failure.
     */
    public boolean shouldUpdateBlurAlpha(View menuItemView, VToolbarMenuGroupInfo menuGroupInfo) {
        if (!hadInitBlur()) {
            return true;
        }
        return !isBlurFailed();
    }


    /**
     * The radius and material arguments are compared against values stored by setCornerRadius and
     * setGlassEffectColor, not by saveGlassViewAttr. If those setters are not called after
     * applying, this keeps returning true. For example, a saved radius of 12 against a current 16
     * returns true even when everything else matches.
     */
    public boolean shouldUpdateAll(VToolbar toolbar, View view, VToolbarMenuGroupInfo menuGroupInfo, int currentRadius, int currentMaterial) {
        if (!hadInitBlur()) {
            return true;
        }
        if (isBlurFailed()) {
            return false;
        }

        // blurAlpha is compared with exact float inequality, so a change from 1.0 to 0.99 already
        // forces an update.
        boolean isNeedUpdate = mCornerRadius != currentRadius
                || mGlassEffectColor != currentMaterial
                || this.isViewEnable != view.isEnabled()
                || this.blurAlpha != menuGroupInfo.getBlurAlpha()
                || this.glassEffectUiModePolicy != VToolbarUtils.romMergeGlassEffect_uiModePolicy(toolbar)
                || this.mBlurContentType != toolbar.getVToolbarBlurContentType()
                || this.mGlassViewVisibility != view.getVisibility()
                || this.mGlassEffectColorMode != menuGroupInfo.getGlassEffectColorMode();
        return isNeedUpdate;
    }

    /**
     * Checks a narrower set than shouldUpdateAll, namely radius, enabled flag, alpha and
     * visibility. Colour, colour mode, UI mode policy and content type changes do not trigger it.
     */
    public boolean shouldUpdateShdadow(int currentRadius, View view, VToolbarMenuGroupInfo menuGroupInfo) {
        if (!hadInitBlur()) {
            return true;
        }
        if (isBlurFailed()) {
            return false;
        }
        boolean isNeedUpdate = mCornerRadius != currentRadius
                || isViewEnable != view.isEnabled()
                || blurAlpha != menuGroupInfo.getBlurAlpha()
                || mGlassViewVisibility != view.getVisibility();

        return isNeedUpdate;
    }

    /**
     * Ignores the blur state, so a radius change reports true even after a failed blur.
     */
    public boolean shouldUpdateRadius(int currentRadius) {
        boolean isNeedUpdate = (currentRadius != mCornerRadius);
        return isNeedUpdate;
    }

    /**
     * Only size counts. A view moved from (0,0,100,40) to (50,0,150,40) keeps width 100 and height
     * 40, so this returns false.
     */
    public boolean shouldUpdateViewRect(View menuItemView) {
        Rect currentRect = new Rect();
        currentRect.set(menuItemView.getLeft(), menuItemView.getTop(), menuItemView.getRight(), menuItemView.getBottom());
        return mGlassViewRect.width() != currentRect.width() || mGlassViewRect.height() != currentRect.height();
    }

    public void setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
    }

    public void setBlurState(int blurState) {
        this.mBlurState = blurState;
    }

    public void setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    public void setGlassEffectColor(int glassEffectColor) {
        this.mGlassEffectColor = glassEffectColor;
    }

    public void setGlassEffectColorMode(int glassEffectColorMode) {
        this.mGlassEffectColorMode = glassEffectColorMode;
    }

    public void setGlassEffectDelegate(GlassEffectDelegate mGlassEffectDelegate) {
        this.mGlassEffectDelegate = mGlassEffectDelegate;
    }

    public void setGlassView(View glassView) {
        this.glassView = glassView;
    }

    public void setGlassSetCallback(GlassCallback glassSetCallback) {
        this.glassSetCallback = glassSetCallback;
    }

    public boolean isBlurFailed() {
        return mBlurState <= BLULR_STATE_FAILUE;
    }

    public boolean isBlurSuccess() {
        return mBlurState >= BLULR_STATE_SUCCESS;
    }

    /**
     * Resetting the state to uninvoked makes the next state-aware check return true before any
     * field is read. Alpha, enabled flag, content type and policy are left as they were and are
     * refreshed by the next saveGlassViewAttr.
     */
    public void release() {
        mGlassEffectDelegate = null;

        mBlurState = BLULR_STATE_UNINVOKE;
        mCornerRadius = 0;
        mGlassEffectColor = 0;
        mGlassViewVisibility = View.GONE;
        mGlassViewRect.setEmpty();
        mGlassEffectColorMode = 0;
        glassView = null;
        glassSetCallback = null;
    }

    /**
     * The UI mode policy is fetched from VToolbarUtils at save time, and shouldUpdateAll fetches
     * it again for comparison.
     */
    public void saveGlassViewAttr(VToolbar toolbar, View glassView, VToolbarMenuGroupInfo menuGroupInfo) {
        this.glassEffectUiModePolicy = VToolbarUtils.romMergeGlassEffect_uiModePolicy(toolbar);
        this.isViewEnable = glassView.isEnabled();
        this.mGlassViewVisibility = glassView.getVisibility();
        this.mGlassViewRect.set(glassView.getLeft(), glassView.getTop(), glassView.getRight(), glassView.getBottom());
        this.blurAlpha = menuGroupInfo.getBlurAlpha();
        this.mBlurContentType = toolbar.getVToolbarBlurContentType();
    }

    /**
     * Concatenates the cached fields for logging; the delegate, callback and view print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "VToolbarMaterialInfo{" +
                "mGlassEffectDelegate=" + mGlassEffectDelegate +
                ", glassSetCallback=" + glassSetCallback +
                ", mCornerRadius=" + mCornerRadius +
                ", mGlassEffectColor=" + mGlassEffectColor +
                ", mBlurState=" + mBlurState +
                ", mGlassViewVisibility=" + mGlassViewVisibility +
                ", isViewEnable=" + isViewEnable +
                ", mGlassViewRect=" + mGlassViewRect +
                ", mGlassEffectColorMode=" + mGlassEffectColorMode +
                ", blurAlpha=" + blurAlpha +
                ", glassEffectUiModePolicy=" + glassEffectUiModePolicy +
                ", glassView=" + glassView +
                '}';
    }
}
