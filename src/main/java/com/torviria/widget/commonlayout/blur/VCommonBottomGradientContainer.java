/*
 * FrameLayout that stacks a bottom-aligned gradient mask at child index 0 beneath a search view at
 * index 1. It moves the search view's bottom margin with the navigation insets or with a distance
 * supplied by the caller. setCommonLayoutCoordinator must be called before the inset and distance
 * methods, because they read the coordinator without a null check. setTargetView expects a
 * VSearchView and gives it the gradient as its mask. onMeasure places and shows the gradient
 * relative to the target, and setVSearchViewInSearchByAnimateRunning fades the gradient during
 * search animations.
 */
package com.torviria.widget.commonlayout.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.blur.VGradientRelativeLayout;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.display3.CodeChecks;

import grid.DeviceUtils;
import grid.ResponsiveState;

public class VCommonBottomGradientContainer extends FrameLayout  {
    /**
     * Last bottom inset applied. It is also set, without moving the search view, when a bottom bar
     * exists.
     */
    public int bottomInset = 0;
    public VGradientRelativeLayout gradientLayout;
    public View targetView;
    public VCommonLayoutCoordinator coordinator;
    /**
     * Last distance given to setSearchOutSideToWindowDistance, used to skip repeats.
     */
    public int searchWindowDistance = 0;
    /**
     * Navigation mode and gesture from the last applied inset. Together with bottomInset they let
     * a repeat update be skipped.
     */
    public int lastNavMode;
    public int lastNavGesture;


    public VCommonBottomGradientContainer(@NonNull Context context) {
        this(context, null);
    }

    public VCommonBottomGradientContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonBottomGradientContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The gradient is added at index 0, so it draws beneath the search view that setTargetView
     * adds later.
     */
    public VCommonBottomGradientContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gradientLayout = new VGradientRelativeLayout(getContext());
        gradientLayout.setId(R.id.orginui_vcommonlayout_targetbottombar_gradient_search_bg_bottom);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(gradientLayout, 0, p);
    }

    /**
     * The view is added at index 1, above the gradient. The cast requires the target to be a
     * VSearchView.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(targetView, 1, p);
        VSearchView searchView = (VSearchView) targetView;
        searchView.setGradientMaskView(gradientLayout);
    }

    /**
     * The current insets are applied at once using the system bars bottom. Later passes use the
     * navigation bars bottom through the listener. The listener returns the insets unchanged so
     * that children still receive them, and requestApplyInsets asks for a new pass.
     */
    public void listenWindowInsets() {
        WindowInsetsCompat windowInsetsCompat = ViewCompat.getRootWindowInsets(this);
        if(windowInsetsCompat != null){
            Insets navigationBar = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            updateBottomInset(navigationBar.bottom);
        }
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets navigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                applyBottomInset(VCommonBottomGradientContainer.this, navigationBar.bottom);
                return insets;
            }
        });

        ViewCompat.requestApplyInsets(this);
    }

    public static void applyBottomInset(VCommonBottomGradientContainer contentFrameLayout, int bottom) {
        contentFrameLayout.updateBottomInset(bottom);
    }

    /**
     * The equality check runs on the raw value, before any zeroing below. When a bottom bar
     * exists, the value is only recorded and the search margin is left unchanged.
     */
    public final void updateBottomInset(int bottom) {
        int code = coordinator.getVSearchScene();
        if (CodeChecks.isMinusOne(code)) {
            return;
        }
        if (bottomInset == bottom) {
            return;
        }

        VSearchView searchView = (VSearchView) coordinator.getSearchView();
        if (coordinator.getTargetBottomBarView() != null) {
            //存在底部导航，暂不减小
            bottomInset = bottom;
            return;
        }
        ResponsiveState rs = DeviceUtils.getResponsiveState(getContext());
        int mode = rs.getNavMode();
        int gesture = rs.getNavGesture();
        boolean need1 = CodeChecks.isEnabledForCode(getContext(), code);
        boolean need3 = need1 || CodeChecks.isEnabledForCode(getContext(), code);

        // Navigation mode 16 combined with gesture 1 or 4 forces the inset to 0. Example: mode 16,
        // gesture 1, bottom 48 gives 0.
        if (16 == mode) {
            if (1 == gesture || 4 == gesture) {
                bottom = 0;
            }
        }
        if (!need3) {
            return;
        }
        if (searchView == null) {
            return;
        }
        // Skips when the mode, the gesture and the possibly zeroed bottom all match the last
        // applied values. Example: a second call with mode 16, gesture 4 and bottom 48 becomes 0
        // and returns here if 0 was already applied.
        if (lastNavMode == mode && lastNavGesture == gesture && bottomInset == bottom) {
            return;
        }
        lastNavMode = mode;
        lastNavGesture = gesture;

        bottomInset = bottom;


        boolean cursorByDistance = true;

        // While the search is expanded or focused, the margin is applied with cursorByDistance set
        // to false.
        if (searchView.isSearchExpanded() || searchView.isSearchFocused()) {
            cursorByDistance = false;
        }
        searchView.setSearchMarginBottom(bottom, cursorByDistance);
    }

    public View getTargetView() {
        return this.targetView;
    }

    /**
     * The gradient is adjusted before super.onMeasure, so its margin and visibility count in this
     * same pass. It is shown only when the target should be laid out and is visible.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (VToolbarUtils.shouldLayout(this, targetView) && ColorUtils2.isVisible(targetView)) {
            // When the inset is 0, the gradient keeps its previous top margin. Example: a target y
            // of 1800 and an offset of 24 gives a margin of 1824.
            if(bottomInset>0){
                //蒙版位置 = 搜索框纵向位置 + 默认偏移
                int[] loc = ColorUtils2.getViewLocation(targetView);
                int searchDefaultOffset = ResourceUtils.getDimensionPixelSize(getContext(), com.torviria.widget.search.R.dimen.torviria_search_mask_top_margin_rom17_0);
                int top = loc[1] + searchDefaultOffset;
                ColorUtils2.setTopMargin(gradientLayout, top);
            }
            ColorUtils2.setVisibility(gradientLayout, View.VISIBLE);
        } else {
            ColorUtils2.setVisibility(gradientLayout, View.GONE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCommonLayoutCoordinator(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
    }


    /**
     * Repeated distances are ignored, although the search view is looked up first. The margin is
     * the distance minus the search view's bottom padding, e.g. 120 − 16 = 104. A view that is not
     * a VSearchView only has the distance recorded.
     */
    public void setSearchOutSideToWindowDistance(int searchWindowDistance) {
        final View searchView = coordinator.getSearchView();
        if (this.searchWindowDistance == searchWindowDistance) {
            return;
        }
        this.searchWindowDistance = searchWindowDistance;

        if (searchView instanceof VSearchView) {
            VSearchView searchView2 = (VSearchView) searchView;
            int newDistance = searchWindowDistance - searchView2.getPaddingBottom();
            boolean cursorByDistance = true;
            if (searchView2.isSearchExpanded() || searchView2.isSearchFocused()) {
                cursorByDistance = false;
            }
            searchView2.setSearchMarginBottom(newDistance, cursorByDistance);
        }
    }

    /**
     * When the user drives the animation, the gradient alpha equals verticalOffset and the
     * gradient stays visible. Otherwise, and only while the search is active, the alpha is 1 −
     * verticalOffset and the gradient is hidden once the offset reaches 1. For example, 0.25 gives
     * an alpha of 0.75 and the gradient stays visible.
     */
    public void setVSearchViewInSearchByAnimateRunning(final boolean responseByUser, final float verticalOffset, boolean forceUpdate) {
        if (responseByUser) {
            ColorUtils2.setAlpha(gradientLayout, verticalOffset);
            ColorUtils2.setVisibility(gradientLayout, View.VISIBLE);
        } else {
            if (!coordinator.isSearchViewActive()) {
                return;
            }
            ColorUtils2.setAlpha(gradientLayout, 1.0f - verticalOffset);
            if (verticalOffset < 1.0f) {
                ColorUtils2.setVisibility(gradientLayout, View.VISIBLE);
            } else {
                ColorUtils2.setVisibility(gradientLayout, View.GONE);
            }
        }
    }




}
