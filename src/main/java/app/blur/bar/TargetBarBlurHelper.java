/*
 * Keeps a view that hangs off the coordinator's top or bottom bar visually in step with that bar's
 * blur state. resolveTargets must run first and return true, because every later method
 * dereferences targetView and anchorView, and refreshBlurState reads anchorFlag. refreshBlurState
 * then caches four flags and assigns a material group. attachToBlur registers this helper with the
 * anchor, and configureBlurView and updateAnchorLayout prepare and position the target. After
 * that, the anchor's blur callbacks push alpha and background changes onto the target, gated by
 * shouldApplyBlur and the coordinator's search state, while onLayoutChange feeds the target's
 * margin back into the anchor as extra view height.
 */
package app.blur.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.display3.FlagHelper;
import app.zalrinix.BlurCallback2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.telrirel.TelriRelView;

/**
 * Acts as the anchor's blur listener and the target's layout listener at once, so all of its
 * callbacks share the fields set by resolveTargets and refreshBlurState.
 */
public class TargetBarBlurHelper implements VBlurLinearLayout.BlurStateListener, View.OnLayoutChangeListener {
    public VCommonLayoutCoordinator coordinator;
    public View anchorView;
    public View targetView;
    public boolean isTopBar;
    /**
     * Set only by resolveTargets and passed unchanged to each FlagHelper check.
     */
    public int anchorFlag;
    public int anchorId;
    /**
     * True when the resolved target's id equals the coordinator's search-result anchor bottom view
     * id; shouldApplyBlur and updateDividerVisibility branch on it.
     */
    public boolean searchResultAnchor;
    /**
     * True when the resolved target's id equals the top bar's anchor bottom view id; the callbacks
     * use it to ignore changes while a search is running.
     */
    public boolean anchorBottomTarget;
    /**
     * These four flags stay false until refreshBlurState runs, so callbacks that arrive earlier
     * apply nothing through them.
     */
    public boolean blurEnabledFlag;
    public boolean blurAlphaFlag;
    public boolean materialFlag;
    public boolean dividerFlag;
    public Context context;
    /**
     * Both rects are overwritten on every layout change of the target: targetRect gets the new
     * bounds and extraRect the old ones.
     */
    public Rect extraRect = new Rect();
    public Rect targetRect = new Rect();

    /**
     * The coordinator must be non-null, since its context is read here.
     */
    public TargetBarBlurHelper(boolean isTopBar, int anchorId, VCommonLayoutCoordinator coordinator) {
        this.isTopBar = isTopBar;
        this.anchorId = anchorId;
        this.coordinator = coordinator;
        this.context = coordinator.getContext();
    }

    /**
     * Returns false when no target is found or the target is not a direct CoordinatorLayout child.
     * In that case anchorView and anchorFlag keep their earlier values, although targetView has
     * already been replaced.
     */
    public boolean resolveTargets() {
        targetView = coordinator.findTargetView(anchorId, null, false);
        // The layout-params check also guards the unconditional cast in updateAnchorLayout.
        if (targetView == null || !(targetView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return false;
        }
        searchResultAnchor = targetView.getId() == coordinator.getTargetTopBarSearchViewResultAnchorBottomViewId();
        anchorBottomTarget = targetView.getId() == coordinator.getTargetTopBarAnchorBottomViewId();
        if (isTopBar) {
            anchorView = coordinator.getTargetTopBarView();
            // Each bar reads its own anchor flag; refreshBlurState derives every mode from this value.
            anchorFlag = coordinator.getTargetTopBarAnchorBottomViewFlag();
        } else {
            anchorView = coordinator.getTargetBottomBarView();
            anchorFlag = coordinator.getTargetBottomBarAnchorTopViewFlag();
        }
        return true;
    }

    /**
     * Always returns true. All four flags come from the same anchorFlag, so they only change when
     * resolveTargets picks up a new flag.
     */
    public boolean refreshBlurState() {
        blurEnabledFlag = FlagHelper.isMode16Allowed(context, anchorFlag);
        blurAlphaFlag = FlagHelper.isMode1Allowed(context, anchorFlag);
        materialFlag = FlagHelper.isMode2Allowed(context, anchorFlag);
        dividerFlag = FlagHelper.isNotRestricted(context, anchorFlag);

        // With blur enabled, the coordinator's own divider for this bar is hidden; afterwards
        // onDividerAlphaChanged and updateDividerVisibility decide whether a divider shows.
        if (blurEnabledFlag) {
            if (isTopBar) {
                coordinator.setTopTargetViewDividerVisibility(false);
            } else {
                coordinator.setBottomTargetViewDividerVisibility(false);
            }
        }

        applyMaterialGroup(anchorView, targetView, isTopBar, dividerFlag);
        return true;
    }

    /**
     * Returns false when the anchor is not a VBlurLinearLayout, and then none of the blur
     * callbacks below will be delivered.
     */
    public boolean attachToBlur() {
        if (!(anchorView instanceof VBlurLinearLayout)) {
            return false;
        }
        ((VBlurLinearLayout) anchorView).addBlurStateListener(true, this);
        return true;
    }

    /**
     * Does nothing unless the target is a VBlurLinearLayout and AiosUtils.isAiosRom holds.
     * Otherwise it switches off the target's own blur, gradient background, dynamic invert and
     * divider height, so its look changes through the listener callbacks instead.
     */
    public void configureBlurView() {
        if (!(targetView instanceof VBlurLinearLayout) || !AiosUtils.isAiosRom(context)) {
            return;
        }
        VBlurLinearLayout targetLayout = (VBlurLinearLayout) targetView;
        targetLayout.setBlurEnabled(false);
        targetLayout.setGradientBackgroundEnable(false);
        targetLayout.setDynamicInvertEnabled(false);
        targetLayout.setDividerHeight(0);

        // Compares the constructor's anchorId, not targetView's id as searchResultAnchor does.
        if (anchorId == coordinator.getTargetTopBarSearchViewResultAnchorBottomViewId()) {
            ColorUtils2.Z0(targetView, 11);
        } else {
            ColorUtils2.Z0(targetView, 10);
        }
        // Registering here is what makes onLayoutChange keep the anchor's extra view height up to
        // date.
        ColorUtils2.addOnLayoutChangeListener(targetView, this);
        if (anchorView instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) anchorView).setBlurAIOSGradinentType(2);
        }
    }

    /**
     * Returns true only when the layout params were rewritten. For example, with a top bar whose
     * id is 5 and a target already anchored to id 5, it returns false and triggers no relayout.
     */
    public boolean updateAnchorLayout() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) targetView.getLayoutParams();
        if (isTopBar) {
            if (layoutParams.getAnchorId() == anchorView.getId()) {
                return false;
            }
            layoutParams.setAnchorId(anchorView.getId());
            layoutParams.anchorGravity = Gravity.BOTTOM;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            targetView.setLayoutParams(layoutParams);
            // bringChildToFront moves the target to the end of the coordinator's child order, so
            // it draws above its siblings, including the bar.
            coordinator.bringChildToFront(targetView);
            return true;
        }

        // With no anchor in the coordinator the target is pinned to the parent's bottom edge
        // instead. bottomMargin then comes from ColorUtils2.getVerticalMarginSizes on a view that may be null.
        if (anchorView == null || !(anchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            // The comparison needs the exact combined gravity, so a target with BOTTOM alone is
            // still rewritten.
            if (layoutParams.gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                return false;
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = ColorUtils2.getVerticalMarginSizes(anchorView)[1];
            targetView.setLayoutParams(layoutParams);
            coordinator.bringChildToFront(targetView);
            return true;
        }

        // Bottom-bar case: the target is anchored to the top edge of the anchor view.
        if (layoutParams.getAnchorId() == anchorView.getId()) {
            return false;
        }
        layoutParams.setAnchorId(anchorView.getId());
        layoutParams.anchorGravity = Gravity.TOP;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        targetView.setLayoutParams(layoutParams);
        coordinator.bringChildToFront(targetView);
        return true;
    }

    /**
     * alpha is forwarded with blurContent set to hasExtraViewHeight() and dividerContent false.
     * When the anchor has no extra height, most target types only get side effects, such as their
     * divider being shown, and a BlurCallback2 still receives the alpha.
     */
    @Override
    public void onBlurAlphaChanged(float alpha) {
        if (!shouldApplyBlur()) {
            return;
        }
        // A target anchored below the top bar stops following alpha while the search shows its results.
        if (anchorBottomTarget && coordinator.isSearchViewInSearchEnd()) {
            return;
        }
        if (!blurAlphaFlag) {
            return;
        }

        applyBlurAlpha(targetView, isTopBar, alpha, hasExtraViewHeight(), false);
    }

    /**
     * A ColorDrawable background is reduced to its color, and a null background becomes color 0.
     * Any other drawable is copied onto the target as is. The color is then written into the
     * target's current background. For example, a null background with a current ColorDrawable of
     * a non-zero color ends in setBackgroundColor(0).
     */
    @Override
    public void onBackgroundChanged(Drawable background) {
        if (!materialFlag) {
            return;
        }
        Drawable currentBackground = targetView.getBackground();
        if (!shouldApplyBlur()) {
            return;
        }
        // This reduces to end || start: a target anchored below the top bar ignores background
        // changes in either state.
        if (anchorBottomTarget && (coordinator.isSearchViewInSearchEnd() || (!coordinator.isSearchViewInSearchEnd() && coordinator.isSearchViewInSearchStart()))) {
            return;
        }
        int targetColor;
        if (background instanceof ColorDrawable) {
            targetColor = ((ColorDrawable) background).getColor();
        } else {
            if (background != null) {
                applyBackgroundDrawable(targetView, background);
                return;
            }
            targetColor = 0;
        }

        if (currentBackground instanceof ColorDrawable) {
            int currentColor = ((ColorDrawable) currentBackground).getColor();
            // Skipping an equal color avoids a needless background update.
            if (currentColor != targetColor) {
                targetView.setBackgroundColor(targetColor);
            }
            return;
        }
        if (currentBackground instanceof LayerDrawable) {
            // Only layer 0 is recolored, and the other layers of the LayerDrawable keep their
            // drawables.
            Drawable firstLayer = ((LayerDrawable) currentBackground).getDrawable(0);
            if (firstLayer instanceof GradientDrawable) {
                ((GradientDrawable) firstLayer).setColor(targetColor);
            } else {
                ColorUtils2.setDrawableTintList(firstLayer, ColorStateList.valueOf(targetColor));
            }
            return;
        }
        // Any other current background, including none, is replaced by a new ColorDrawable.
        ColorUtils2.setBackgroundDrawable(targetView, new ColorDrawable(targetColor));
    }

    @Override
    public void onMaterialClearChanged(boolean cleared) {
        shouldApplyBlur();
    }

    @Override
    public void onDividerAlphaChanged(float alpha) {
        // Divider visibility is updated before the gate below, so the coordinator's divider can
        // reappear even when blur is off for this target.
        boolean applyBlur = shouldApplyBlur();
        updateDividerVisibility(isTopBar, searchResultAnchor, anchorBottomTarget, coordinator, blurEnabledFlag, applyBlur, alpha);
        if (!applyBlur) {
            return;
        }
        if (!blurEnabledFlag) {
            return;
        }
        // Only the divider side is driven here: blurContent is false and dividerContent is true.
        applyBlurAlpha(targetView, isTopBar, alpha, false, true);
    }

    /**
     * A search-result target follows blur while a search starts or shows its results. Every other
     * target follows blur only while no search shows its results.
     */
    public final boolean shouldApplyBlur() {
        // targetBarFlag holds the search-end state and searchActive the search-start state.
        boolean targetBarFlag = coordinator.isSearchViewInSearchEnd();
        boolean searchActive = coordinator.isSearchViewInSearchStart();
        boolean finalFlag = false;

        if (searchResultAnchor) {
            if (searchActive || targetBarFlag) {
                finalFlag = true;
            }
        } else {
            if (!targetBarFlag) {
                finalFlag = true;
            }
        }
        return finalFlag;
    }

    /**
     * False for any anchor that is not a VBlurLinearLayout, including a null one.
     */
    public final boolean hasExtraViewHeight() {
        if (anchorView instanceof VBlurLinearLayout) {
            return ((VBlurLinearLayout) anchorView).extraViewHeight > 0;
        }
        return false;
    }

    /**
     * Ignored unless the anchor is a VBlurLinearLayout.
     */
    public final void setExtraViewHeight2(int height) {
        if (!(anchorView instanceof VBlurLinearLayout)) {
            return;
        }
        ((VBlurLinearLayout) anchorView).setExtraViewHeight(height);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        targetRect.set(left, top, right, bottom);
        extraRect.set(oldLeft, oldTop, oldRight, oldBottom);
        int l_t_h;
        if (isTopBar) {
            // Element [1] of each returned array is used. For example, values of 12 and 20 give an
            // extra height of 20.
            int l_a_t_h = ColorUtils2.getVerticalMarginSizes(coordinator.getTargetTopBarAnchorBottomView())[1];
            int l_a_s_h = ColorUtils2.getVerticalMarginSizes(coordinator.getTargetTopBarSearchViewResultAnchorBottomView())[1];
            // For the top bar the extra height comes from Math.max over the heights of the two views
            // that may hang below it.
            l_t_h = Math.max(l_a_t_h, l_a_s_h);
        } else {
            // The bottom bar takes its height only from its anchor-top view.
            l_t_h = ColorUtils2.getVerticalMarginSizes(coordinator.getTargetBottomBarAnchorTopView())[1];
        }
        setExtraViewHeight2(l_t_h);
    }

    /**
     * When enabled, anchor and target get the same group id, chosen by isTopBar. A
     * VBlurLinearLayout takes the id through its own setter, while other views go through
     * BlurUtils with group material disabled.
     */
    public static void applyMaterialGroup(View anchor, View target, boolean isTopBar, boolean dividerEnabled) {
        // When dividers are restricted, the target is only passed to BlurUtils.clearMaterialGroupId and no material group
        // is assigned.
        if (!dividerEnabled) {
            BlurUtils.clearMaterialGroupId(target);
            return;
        }
        int groupId = isTopBar ? R.id.orginui_vcommonlayout_targettopview_materialgroupid : R.id.orginui_vcommonlayout_targetbottomview_materialgroupid;
        if (anchor instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) anchor).setMaterialGroupId(groupId);
        } else {
            BlurUtils.setBlurGroupId(anchor, groupId);
            BlurUtils.enableGroupMaterial(anchor, false);
        }

        if (target instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) target).setMaterialGroupId(groupId);
        } else {
            BlurUtils.setBlurGroupId(target, groupId);
            BlurUtils.enableGroupMaterial(target, false);
        }
    }

    /**
     * With sharedState false, the same instance is returned after mutate. With it true, a new
     * drawable built from the constant state is returned, or the mutated original when there is no
     * constant state. A null drawable gives null.
     */
    public static Drawable copyDrawable(Drawable drawable, boolean sharedState) {
        if (drawable == null) {
            return null;
        }
        if (!sharedState) {
            return drawable.mutate();
        }
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable.mutate();
        }
        return state.newDrawable();
    }

    /**
     * Acts only for a top bar with blur enabled. It shows the coordinator's top divider when blur
     * is off for this target, the target is one of the two views hung below the bar, and the other
     * of those views is absent; in every other case it hides the divider. For example,
     * anchorBottomTarget true, applyBlur false and no search-result view shows it.
     */
    public static void updateDividerVisibility(boolean isTopBar, boolean searchResultAnchor, boolean anchorBottomTarget, VCommonLayoutCoordinator coordinator, boolean blurEnabled, boolean applyBlur, float alpha) {
        if (!blurEnabled || !isTopBar) {
            return;
        }
        if (!applyBlur && anchorBottomTarget && coordinator.getTargetTopBarSearchViewResultAnchorBottomView() == null) {
            coordinator.setTopTargetViewDividerVisibility(true);
            return;
        }
        if (!applyBlur && searchResultAnchor && coordinator.getTargetTopBarAnchorBottomView() == null) {
            coordinator.setTopTargetViewDividerVisibility(true);
            return;
        }
        coordinator.setTopTargetViewDividerVisibility(false);
    }

    public static void applyBackgroundDrawable(View view, Drawable background) {
        // Passing true gives the target its own drawable instead of sharing the anchor's instance
        // where a constant state exists.
        ColorUtils2.setBackgroundDrawable(view, copyDrawable(background, true));
    }

    /**
     * Dispatches on the target's type, and the first matching branch wins. VBottomNavigationView
     * and VTabLayout can apply both the blur and divider alpha in one call. The other types return
     * after the first flag that is set, and a VBlurLinearLayout passes dividerContent into its
     * combined setter instead.
     */
    public static void applyBlurAlpha(View target, boolean isTopBar, float alpha, boolean blurContent, boolean dividerContent) {
        if (target instanceof TelriRelView) {
            TelriRelView menuView = (TelriRelView) target;
            if (blurContent) {
                menuView.setTelriRelViewBlureAlpha(alpha);
                return;
            }
            // Linear menu type 1 is the only menu type whose divider follows alpha; setBlurAlphaAndEnable is called
            // with 1.0f as its second argument.
            if (menuView.getTalraLinType() == 1 && dividerContent) {
                menuView.setBlurAlphaAndEnable(alpha, 1.0f);
                return;
            }
            return;
        }

        if (target instanceof VBottomNavigationView) {
            VBottomNavigationView navigationView = (VBottomNavigationView) target;
            // The navigation divider line is made visible on every call, whatever the flags.
            navigationView.setDividerLineVisibility(true);
            if (blurContent) {
                BlurUtils.applyBlurAlpha(navigationView, alpha);
            }
            if (dividerContent) {
                navigationView.setDividerLineAlpha(alpha);
                return;
            }
            return;
        }

        if (target instanceof VBlurLinearLayout) {
            VBlurLinearLayout blurLayout = (VBlurLinearLayout) target;
            // The divider is shown and its side set before each alpha change; top bars put their
            // divider at the bottom.
            blurLayout.setDividerVisible(true);
            blurLayout.setDividerBottom(isTopBar);
            if (blurContent) {
                blurLayout.setBlurAlphaAndMaterialAlpha(alpha, dividerContent);
                return;
            }
            if (dividerContent) {
                blurLayout.setDividerAlpha(alpha);
                return;
            }
            return;
        }

        if (target instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout blurLayout = (VBlurRelativeLayout) target;
            if (blurContent) {
                blurLayout.setBlurAlpha(alpha);
                return;
            }
            if (dividerContent) {
                blurLayout.setDividerAlpha(alpha);
                return;
            }
            return;
        }

        if (target instanceof VTabLayout) {
            VTabLayout tabLayout = (VTabLayout) target;
            if (blurContent) {
                BlurUtils.applyBlurAlpha(tabLayout, alpha);
            }
            if (dividerContent) {
                tabLayout.setDividerAlpha(alpha);
            }
            return;
        }

        // BlurCallback2 targets get the alpha regardless of blurContent and dividerContent, split
        // only by isTopBar.
        if (target instanceof BlurCallback2) {
            if (isTopBar) {
                ((BlurCallback2) target).onTopBlurChanged(alpha);
            } else {
                ((BlurCallback2) target).onBottomBlurChanged(alpha);
            }
        }
    }
}
