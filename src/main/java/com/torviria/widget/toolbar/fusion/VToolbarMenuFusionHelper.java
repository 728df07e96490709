/*
 * Drives two liquid-fusion glass effects on a toolbar: one LiquidFusionDelegate over the action
 * menu layout and one over the navigation host view, each fed an array of per-view child configs.
 * IFusionHost supplies the views, context and glass config, and posts deferred tasks. Lifecycle
 * calls (attach, layout, structure changes, detach) create, refresh and release the delegates. For
 * the menu, at most three adjacent groups fuse at once, and that window follows whichever group or
 * search view is deforming; when a SearchLayout is the active action view, its content and
 * right-area views join the fusion in place of its group. The last applied set of views is
 * recorded so that updates with an unchanged set are skipped.
 */
package com.torviria.widget.toolbar.fusion;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import app.norsania.NorsaNiaRegistry;
import app.norsania.NorsaNiaRegistry.NorsaNiaCallback;
import app.norsania.NorsaNiaRegistry.LiquidShadowDelegate;
import app.norsania.LiquidFusionDelegate;
import app.tornevan.ShadowEffectDelegate;
import glasscolor.GlassColorUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.uidesign.dynamicinvert.InvertStates;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import ui.search.SearchLayout;

import java.util.ArrayList;
import java.util.List;

public class VToolbarMenuFusionHelper {

    private static final String TAG = "VToolbarMenuFusionHelper";


    /**
     * Base strengths in dp for the menu fusion peak, chosen by computeDynamicKPeak. The smaller
     * one applies while the host reports its menu items collapsed and the larger one otherwise;
     * both are converted to pixels before use.
     */
    private static final float DYNAMIC_K_PEAK_COLLAPSED_DP = 4f;
    private static final float DYNAMIC_K_PEAK_NORMAL_DP = 10f;

    /**
     * Null until applyFusionForMenuGroupViews passes all its gates, and null again after
     * releaseFusionDelegates. Most menu paths return early or skip work while it is null.
     */
    private LiquidFusionDelegate mMenuLayoutFusionDelegate;
    /**
     * Created only by applyFusionForNavigationGroupViews, when there are at least two navigation
     * groups and a host view. notifyNavigationStructureChanged checks it for null before calling
     * updateNavigationFusionChildConfigs.
     */
    private LiquidFusionDelegate mNavigationFusionDelegate;
    /**
     * True while the tracked SearchLayout has focus. It selects the search-activated branch in
     * both rebuildFusionChildConfigsInternal and updateMenuFusionChildConfigs, and it keeps deform
     * listeners in place when there are exactly three groups.
     */
    private boolean mIsSearchViewActivated = false;
    /**
     * Re-entry guard for rebuildFusionChildConfigs. A rebuild can call back into itself through
     * ensureSearchViewFusionListener.
     */
    private boolean mRebuildingFusionConfigs = false;
    /**
     * Set between onAttachedToWindow and onDetachedFromWindow. Posted tasks and onLayout read it
     * when they run, because the view can detach before a posted task executes.
     */
    private boolean mIsAttached = false;
    private boolean mFusionEnabled = true;
    /**
     * Shared by every menu group once registerDeformListenersToMenuGroupViews decides a deform can
     * move the window. A deform start records the group and updates at once, so the fusion follows
     * it. A deform end only clears the field, so the current window stays until the next update
     * recomputes it.
     */
    private final VToolbarMenuGroupView.OnLiquidDeformListener mDeformListener = new VToolbarMenuGroupView.OnLiquidDeformListener() {
        @Override
        public void onDeformStart(VToolbarMenuGroupView groupView) {
            LogUtils.debug(TAG, "onDeformStart: groupView=" + groupView);
            mCurrentDeformingGroupView = groupView;
            requestMenuFusionUpdate(VToolbarMenuFusionHelper.this);
        }

        @Override
        public void onDeformEnd(VToolbarMenuGroupView groupView) {
            LogUtils.debug(TAG, "onDeformEnd: groupView=" + groupView);
            mCurrentDeformingGroupView = null;
        }
    };
    /**
     * Optional helper from the SearchLayout, used for the right-area view. When it is null, a
     * SearchViewFusionChildConfig wraps the view instead; mSearchContentHelper follows the same
     * fallback rule for the content view.
     */
    private NorsaNiaCallback mFunctionButtonHelper;
    private final SearchLayout.SearchStateListener mSearchStateChangeListener = new SearchLayout.SearchStateListener() {
        @Override
        public void onSearchStateChanged(boolean isSearched) {
            LogUtils.debug(TAG, "onSearchStateChangeStart: isInSearch=" + isSearched);
            if (mMenuLayoutFusionDelegate != null) {
                // Turns the background off at once, whatever isSearched says. The focus change
                // that follows rebuilds the targets and sets the background again from the scene.
                mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
            }
        }

        @Override
        public void onSearchFocusChanged(boolean isFocused) {
            LogUtils.debug(TAG, "onSearchStateChangeEnd: isInSearch=" + isFocused);
            mIsSearchViewActivated = isFocused;
            // mTrackedSearchView is non-null here: this listener is only installed on that view,
            // and it is removed before the field is reassigned or cleared.
            mSearchContentView = mTrackedSearchView.getSearchContentAreaView();
            mSearchRightAreaView = mTrackedSearchView.getRightAreaView();
            mSearchContentHelper = mTrackedSearchView.getSearchContentEffectHelper();
            mFunctionButtonHelper = mTrackedSearchView.getSearchFunctionButtonEffectHelper();
            rebuildFusionChildConfigs();
        }
    };
    /**
     * Installed only while search is active and registerDeformListenersToMenuGroupViews finds
     * enough groups. While mIsSearchContentDeforming is set,
     * updateSearchActivatedFusionChildConfigs centres its window on the search content slot.
     */
    private final SearchLayout.LiquidDeformListener mSearchDeformListener = new SearchLayout.LiquidDeformListener() {
        @Override
        public void onDeformStart(SearchLayout searchEdit) {
            LogUtils.debug(TAG, "onSearchDeformStart: searchView=" + searchEdit);
            mIsSearchContentDeforming = true;
            requestMenuFusionUpdate(VToolbarMenuFusionHelper.this);
        }

        @Override
        public void onDeformEnd(SearchLayout searchEdit) {
            LogUtils.debug(TAG, "onSearchDeformEnd: searchView=" + searchEdit);
            mIsSearchContentDeforming = false;
        }
    };
    /**
     * Source of views, context and glass config, and poster of deferred tasks. It is final and
     * never replaced after construction.
     */
    private final IFusionHost mHost;
    /**
     * The SearchLayout that is currently the host's active action view, or null.
     * ensureSearchViewFusionListener keeps this field and its listeners in step with the host.
     */
    private SearchLayout mTrackedSearchView;
    /**
     * Menu group under deformation, set by mDeformListener. calculateFusionRange and
     * updateSearchActivatedFusionChildConfigs move their windows toward it.
     */
    private VToolbarMenuGroupView mCurrentDeformingGroupView;
    private boolean mIsSearchContentDeforming;
    private View mSearchContentView;
    private View mSearchRightAreaView;
    private NorsaNiaCallback mSearchContentHelper;
    /**
     * Views of the last applied menu targets, in recorded order.
     * isSearchActivatedFusionRangeChanged compares against this list by identity, and setting it
     * to null forces the next update to apply.
     */
    private List<View> mLastSearchActivatedFusionViews;
    public VToolbarMenuFusionHelper(@NonNull IFusionHost host) {
        LogUtils.debug(TAG, "VToolbarMenuFusionHelper: host=" + host);
        this.mHost = host;
    }


    /**
     * Builds the navigation delegate only when all gates pass: fusion enabled, Android 13 (API 33)
     * or later, isAIOSUiEnabled true, and fusion supported by FeatureUtils. Unlike the menu, every
     * navigation group is fused rather than a window of three. A failed gate leaves
     * mNavigationFusionDelegate as it was.
     */
    private void applyFusionForNavigationGroupViews() {
        LogUtils.debug(TAG, "applyFusionForNavigationGroupViews");
        if (mFusionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mHost.isAIOSUiEnabled() && FeatureUtils.isFusionSupported()) {
            List<VToolbarMenuGroupView> mNavigationGroupViews = mHost.getNavigationGroupViews();
            // A single group has nothing to fuse with, so fewer than two groups create no
            // delegate.
            if (mNavigationGroupViews.size() >= 2) {
                View navigationHostView = mHost.getNavigationHostView();
                if (navigationHostView != null) {
                    int countWithOne = mNavigationGroupViews.size();
                    NorsaNiaCallback[] configWithOneList = new NorsaNiaCallback[countWithOne];

                    // Fills the array right to left: index 0 holds the last group, so groups [A,
                    // B, C] become targets C, B, A.
                    for (int i = 0; i < configWithOneList.length; i++) {
                        configWithOneList[i] = new MenuGroupFusionChildConfig(mNavigationGroupViews.get(configWithOneList.length - 1 - i));
                    }

                    float sourceRadius = VToolbarUtils.getCornerRadius(mHost.getFusionHostContext());
                    float kPeak = computeDynamicKPeak();
                    // Passing false binds the scene listener to the navigation delegate, so scene
                    // changes update this delegate and not the menu one.
                    GlassEffectConfig glassEffectConfig = buildSolmeVikWithSceneListener(mHost.buildFusionGlassEffectConfig(sourceRadius), false);

                    NorsaNiaRegistry registry = new NorsaNiaRegistry.Builder()
                            .setSolmeVik(glassEffectConfig)
                            .setCornerRadius(sourceRadius)
                            .setKPeak(kPeak)
                            .build();
                    registry.setTargets(configWithOneList);
                    mNavigationFusionDelegate = new LiquidFusionDelegate(navigationHostView, registry);
                    // Starts from the current scene. A missing scene, a material-off scene or
                    // disabled fusion leaves the background off.
                    mNavigationFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);
                    mNavigationFusionDelegate.setFallbackRadius(0f);
                }
            }
        }
    }

    /**
     * Copies baseConfig and attaches a scene listener. The listener looks up the delegate field on
     * each scene change instead of capturing it, so it does nothing while that field is null or
     * fusion is disabled. A null base yields null, which callers check before use.
     */
    private GlassEffectConfig buildSolmeVikWithSceneListener(GlassEffectConfig baseConfig, boolean isMenuLayout) {
        if (baseConfig == null) {
            return null;
        }
        return GlassEffectConfig.Builder.fromConfig(baseConfig).withPalette(new Material.SceneListener() {
            @Override
            public void onSceneChanged(Scene2 newScene, Scene2 oldScene) {
                LogUtils.debug(TAG, "fusion host scene changed: " + oldScene + " -> " + newScene);
                LiquidFusionDelegate delegate = isMenuLayout ? mMenuLayoutFusionDelegate : mNavigationFusionDelegate;
                if (delegate != null && mFusionEnabled) {
                    boolean enableEffect = !GlassEffectDelegate.isOffOrWeak(newScene);
                    delegate.setBackgroundEnabled(enableEffect, true);
                    // A WEAK scene always ends with the background on, whatever isOffOrWeak
                    // reported in the call above.
                    if (newScene.getGlassSetting() == Scene2.GlassSetting.WEAK) {
                        delegate.setBackgroundEnabled(true, true);
                    }
                }
            }
        }).build();
    }


    /**
     * Picks shapeCount adjacent groups from allViews: by default the last shapeCount, shifted
     * toward mCurrentDeformingGroupView when that group is in the list. The result is a
     * List.subList view backed by allViews, so it should not be kept beyond the current call. When
     * total does not exceed shapeCount, the whole list comes back.
     */
    @NonNull
    private List<VToolbarMenuGroupView> calculateFusionRange(@NonNull List<VToolbarMenuGroupView> allViews, int shapeCount) {
        LogUtils.debug(TAG, "calculateFusionRange: total=" + allViews.size() + ", shapeCount=" + shapeCount + ", mCurrentDeformingGroupView=" + mCurrentDeformingGroupView);
        int total = allViews.size();

        if (total <= shapeCount) {
            return allViews;
        }

        // Index of the first view in the default window, the last shapeCount views.
        int fallbackStart = total - shapeCount;

        if (mCurrentDeformingGroupView == null) {
            return allViews.subList(fallbackStart, total);
        }

        int deformIndex = allViews.indexOf(mCurrentDeformingGroupView);
        // A recorded group that is no longer among the views falls back to the default window.
        if (deformIndex < 0) {
            return allViews.subList(fallbackStart, total);
        }

        int startIndex;
        int endIndex;

        // The deforming group is already inside the default tail window, so the window usually
        // stays put; only when it sits on the window's left edge is the window re-centred on it.
        // Example: total 5, shapeCount 3, fallbackStart 2, deformIndex 2 gives start 1, end 4.
        if (deformIndex >= fallbackStart) {
            // The rightmost group keeps the default window, which already ends at it.
            if (deformIndex == total - 1) {
                startIndex = fallbackStart;
                endIndex = total;
            } else if (deformIndex == fallbackStart) {
                // Math.max keeps the start at or above 0. The end cannot pass total here, because
                // deformIndex - shapeCount / 2 + shapeCount never exceeds total when deformIndex equals total - shapeCount.
                startIndex = Math.max(0, deformIndex - shapeCount / 2);
                endIndex = startIndex + shapeCount;
            } else {
                startIndex = fallbackStart;
                endIndex = total;
            }
        } else {
            // Center the window on the deforming group where it fits.
            startIndex = deformIndex - shapeCount / 2;
            // Example: total 6, shapeCount 3, deformIndex 1 gives start 0 and end 3; deformIndex 0
            // gives start -1, which is raised to 0.
            if (startIndex < 0) {
                startIndex = 0;
            } else if (startIndex + shapeCount > total) {
                startIndex = fallbackStart;
            }
            endIndex = startIndex + shapeCount;
        }

        return allViews.subList(startIndex, endIndex);
    }


    /**
     * Reads the collapsed state on every call, so updateDynamicKPeakIfNeeded picks up a change at
     * the next layout.
     */
    private float computeDynamicKPeak() {
        float baseDp = mHost.isMenuItemsCollapsed() ? DYNAMIC_K_PEAK_COLLAPSED_DP : DYNAMIC_K_PEAK_NORMAL_DP;
        return DensityUtils2.dp2px(mHost.getFusionHostContext(), baseDp);
    }

    /**
     * Used wherever a background is set from current state. It is true only when a current scene
     * exists, that scene is not material-off, and mFusionEnabled is set.
     */
    private boolean isFusionEnabledByScene() {
        Scene2 scene = Material.getCurrentScene();
        return scene != null && !GlassEffectDelegate.isMaterialOff(scene) && mFusionEnabled;
    }

    /**
     * Static accessors hand the delegates and the tracked view to outside code. Each returns null
     * when nothing has been created or tracked.
     */
    public static LiquidFusionDelegate getMenuLayoutFusionDelegate(VToolbarMenuFusionHelper vToolbarMenuFusionHelper) {
        return vToolbarMenuFusionHelper.mMenuLayoutFusionDelegate;
    }

    public static LiquidFusionDelegate getNavigationFusionDelegate(VToolbarMenuFusionHelper vToolbarMenuFusionHelper) {
        return vToolbarMenuFusionHelper.mNavigationFusionDelegate;
    }

    /**
     * Keeps mTrackedSearchView equal to the host's active action view when that view is a
     * SearchLayout, and null otherwise. If the field already matches, nothing happens; this also
     * ends the call chain when a rebuild calls back into this method. On a change, listeners move
     * from the old view to the new one, and the search fields are refreshed before a rebuild.
     */
    private void ensureSearchViewFusionListener() {
        LogUtils.debug(TAG, "ensureSearchViewFusionListener");
        SearchLayout curSearchLayout = null;
        View curActiveActionView = mHost.getCurActiveActionView();

        if (curActiveActionView instanceof SearchLayout) {
            curSearchLayout = (SearchLayout) curActiveActionView;
        }

        if (curSearchLayout == mTrackedSearchView) {
            return;
        }

        // Removing the old listeners first stops a SearchLayout that is no longer active from
        // driving updates.
        if (mTrackedSearchView != null) {
            mTrackedSearchView.setOnSearchStateChangeListener(null);
            mTrackedSearchView.setOnLiquidDeformListener(null);
        }

        mTrackedSearchView = curSearchLayout;
        // A deform in progress on the previous view does not carry over.
        mIsSearchContentDeforming = false;

        if (mTrackedSearchView != null) {
            mTrackedSearchView.setOnSearchStateChangeListener(mSearchStateChangeListener);
            mTrackedSearchView.setOnLiquidDeformListener(mSearchDeformListener);

            if (mTrackedSearchView.isSearchFocused()) {
                mIsSearchViewActivated = true;
                mSearchContentView = mTrackedSearchView.getSearchContentAreaView();
                mSearchRightAreaView = mTrackedSearchView.getRightAreaView();
                mSearchContentHelper = mTrackedSearchView.getSearchContentEffectHelper();
                mFunctionButtonHelper = mTrackedSearchView.getSearchFunctionButtonEffectHelper();
                rebuildFusionChildConfigs();
            } else {
                // Unfocused: only the content view and its helper are read. mSearchRightAreaView
                // and mFunctionButtonHelper keep their previous values, and the non-search branch
                // of the rebuild does not read them.
                mIsSearchViewActivated = false;
                mSearchContentView = mTrackedSearchView.getSearchContentAreaView();
                mSearchContentHelper = mTrackedSearchView.getSearchContentEffectHelper();
                rebuildFusionChildConfigs();
            }
        } else {
            // No SearchLayout: every search field is cleared, so the rebuild fuses plain menu
            // groups only.
            mIsSearchViewActivated = false;
            mSearchContentView = null;
            mSearchRightAreaView = null;
            mSearchContentHelper = null;
            mFunctionButtonHelper = null;
            rebuildFusionChildConfigs();
        }
    }

    /**
     * Maps each config to its view, keeping order. The result is the set of views that stay fused,
     * passed to restoreGlassEffectForRemovedGroups.
     */
    @NonNull
    private List<View> extractChildViews(@NonNull List<NorsaNiaCallback> configList) {
        LogUtils.debug(TAG, "extractChildViews: configListSize=" + configList.size());
        List<View> mCurrentFusionViews = new ArrayList<>(configList.size());
        for (NorsaNiaCallback config : configList) {
            mCurrentFusionViews.add(config.getView());
        }
        return mCurrentFusionViews;
    }

    public static SearchLayout getTrackedSearchView(VToolbarMenuFusionHelper vToolbarMenuFusionHelper) {
        return vToolbarMenuFusionHelper.mTrackedSearchView;
    }


    /**
     * Static setters write fields directly and trigger no update. A caller needs
     * requestFusionRebuild or requestMenuFusionUpdate afterwards for the change to reach the
     * delegate.
     */
    public static void setCurrentDeformingGroupView(VToolbarMenuFusionHelper instance, VToolbarMenuGroupView groupView) {
        instance.mCurrentDeformingGroupView = groupView;
    }

    // In flat indexing the search group takes two slots: its content view, then its right area view.
    private View getFlatViewAtIndex(List<VToolbarMenuGroupView> allMenuGroupViews, int searchFlatIndex, int flatIndex) {
        // Example: groups [A, B, S, C] with the search group S at 2 map flat 0 to A, 1 to B, 2 to
        // the content view, 3 to the right-area view, and 4 to C through get(3). A search slot
        // returns null when its field is null.
        LogUtils.debug(TAG, "getFlatViewAtIndex: searchGroupIndex=" + searchFlatIndex + ", flatIndex=" + flatIndex);
        if (flatIndex < searchFlatIndex) {
            return allMenuGroupViews.get(flatIndex);
        } else if (flatIndex == searchFlatIndex) {
            return mSearchContentView;
        } else if (flatIndex == searchFlatIndex + 1) {
            return mSearchRightAreaView;
        } else {
            return allMenuGroupViews.get(flatIndex - 1);
        }
    }

    public static void setFunctionButtonHelper(VToolbarMenuFusionHelper instance, NorsaNiaCallback config) {
        instance.mFunctionButtonHelper = config;
    }

    public static void setSearchContentDeforming(VToolbarMenuFusionHelper instance, boolean deforming) {
        instance.mIsSearchContentDeforming = deforming;
    }


    public static void setSearchViewActivated(VToolbarMenuFusionHelper instance, boolean isSearchViewActivated) {
        instance.mIsSearchViewActivated = isSearchViewActivated;
    }

    public static void setSearchContentHelper(VToolbarMenuFusionHelper instance, NorsaNiaCallback helper) {
        instance.mSearchContentHelper = helper;
    }

    public static void setSearchContentView(VToolbarMenuFusionHelper vToolbarMenuFusionHelper, View view) {
        vToolbarMenuFusionHelper.mSearchContentView = view;
    }

    public static void setSearchRightAreaView(VToolbarMenuFusionHelper vToolbarMenuFusionHelper, View view) {
        vToolbarMenuFusionHelper.mSearchRightAreaView = view;
    }

    /**
     * Runs a full rebuild. That also re-syncs the tracked SearchLayout and re-registers deform
     * listeners.
     */
    public static void requestFusionRebuild(VToolbarMenuFusionHelper vToolbarMenuFusionHelper) {
        vToolbarMenuFusionHelper.rebuildFusionChildConfigs();
    }

    /**
     * Runs the lighter update, which skips work when the fused views have not changed. It does
     * nothing until the menu delegate exists.
     */
    public static void requestMenuFusionUpdate(VToolbarMenuFusionHelper vToolbarMenuFusionHelper) {
        vToolbarMenuFusionHelper.updateMenuFusionChildConfigs();
    }

    /**
     * The internal rebuild calls ensureSearchViewFusionListener, which calls back here when the
     * tracked SearchLayout changes. That nested call returns at once, and the outer rebuild
     * carries on with the refreshed fields. The finally block clears the flag even if the rebuild
     * throws, so later rebuilds are not blocked.
     */
    private void rebuildFusionChildConfigs() {
        LogUtils.debug(TAG, "rebuildFusionChildConfigs: mRebuildingFusionConfigs=" + mRebuildingFusionConfigs);
        if (mRebuildingFusionConfigs) {
            return;
        }
        mRebuildingFusionConfigs = true;
        try {
            rebuildFusionChildConfigsInternal();
        } finally {
            mRebuildingFusionConfigs = false;
        }
    }

    private void rebuildFusionChildConfigsInternal() {
        LogUtils.debug(TAG, "rebuildFusionChildConfigsInternal: mIsSearchViewActivated=" + mIsSearchViewActivated);
        // Syncs the tracked SearchLayout first, so the branches below read current search views
        // and flags.
        ensureSearchViewFusionListener();

        // Creates the menu delegate lazily. If a gate in applyFusionForMenuGroupViews still fails,
        // there is nothing to retarget.
        if (mMenuLayoutFusionDelegate == null) {
            applyFusionForMenuGroupViews();
            if (mMenuLayoutFusionDelegate == null) {
                return;
            }
        }

        List<VToolbarMenuGroupView> allMenuGroupViews = mHost.getMenuGroupViews();
        List<NorsaNiaCallback> newConfigList = new ArrayList<>();

        if (mIsSearchViewActivated) {
            View curActiveActionView = mHost.getCurActiveActionView();
            VToolbarMenuGroupView anchorGroupView = null;
            // Here the anchor is any group holding the active action view; that view need not be a
            // SearchLayout.
            if(curActiveActionView != null && curActiveActionView.getParent() instanceof VToolbarMenuGroupView) {
                anchorGroupView = (VToolbarMenuGroupView) curActiveActionView.getParent();
            }

            int menuCount = allMenuGroupViews.size();
            int lastIndex = menuCount - 1;
            VToolbarMenuGroupView prevTargetGroup = null;

            // The partner group is the last group unless that group is the anchor, in which case
            // the one before it is used; with no anchor, the second to last is taken. Example: [A,
            // B, S] with anchor S picks B; [A, S, C] with anchor S picks C.
            if(anchorGroupView != null && allMenuGroupViews.get(lastIndex) != anchorGroupView) {
                prevTargetGroup = allMenuGroupViews.get(lastIndex);
            } else if (lastIndex > 0) {
                prevTargetGroup = allMenuGroupViews.get(menuCount - 2);
            }

            if(prevTargetGroup != null) {
                newConfigList.add(new MenuGroupFusionChildConfig(prevTargetGroup));
            }

            // Targets are added as partner group, then right area, then content. The views
            // recorded below follow the same order, as does the fallback branch of
            // updateSearchActivatedFusionChildConfigs.
            if(mSearchRightAreaView != null) {
                if (mFunctionButtonHelper == null) {
                    newConfigList.add(new SearchViewFusionChildConfig(mSearchRightAreaView));
                } else {
                    newConfigList.add(this.mFunctionButtonHelper);
                }
            }

            if(mSearchContentView != null) {
                if(mSearchContentHelper == null) {
                    newConfigList.add(new SearchViewFusionChildConfig(mSearchContentView));
                } else {
                    newConfigList.add(this.mSearchContentHelper);
                }
            }

            // Records which views this target set covers, so the next update can tell whether
            // anything moved.
            mLastSearchActivatedFusionViews = new java.util.ArrayList<>();
            if(prevTargetGroup != null) {
                mLastSearchActivatedFusionViews.add(prevTargetGroup);
            }
            if(mSearchRightAreaView != null) {
                mLastSearchActivatedFusionViews.add(mSearchRightAreaView);
            }
            if(mSearchContentView != null) {
                mLastSearchActivatedFusionViews.add(mSearchContentView);
            }
        } else {
            // With fewer than two groups the list stays empty, and the block below turns the
            // background off.
            if (allMenuGroupViews.size() >= 2) {
                VToolbarMenuGroupView anchorGroupView = null;
                View curActiveActionView = mHost.getCurActiveActionView();
                // Here the anchor counts only when the active action view is a SearchLayout. Its
                // group is then replaced by the search content view, so the unfocused field fuses
                // in its place.
                if(curActiveActionView instanceof SearchLayout && curActiveActionView.getParent() instanceof VToolbarMenuGroupView) {
                    anchorGroupView = (VToolbarMenuGroupView) curActiveActionView.getParent();
                }

                int n = Math.min(allMenuGroupViews.size(), 3);
                List<VToolbarMenuGroupView> fusionRange = calculateFusionRange(allMenuGroupViews, n);
                List<View> calculateFusionViews = new java.util.ArrayList<>();

                // Walks the window right to left, so the configs and the recorded views are both
                // in reverse layout order.
                for (int i = 0; i < n; i++) {
                    VToolbarMenuGroupView targetGroupView = fusionRange.get(n - 1 - i);
                    if (targetGroupView == anchorGroupView && mSearchContentView != null) {
                        newConfigList.add(mSearchContentHelper != null ? mSearchContentHelper : new SearchViewFusionChildConfig(mSearchContentView));
                        calculateFusionViews.add(mSearchContentView);
                    } else {
                        newConfigList.add(new MenuGroupFusionChildConfig(targetGroupView));
                        calculateFusionViews.add(targetGroupView);
                    }
                }
                mLastSearchActivatedFusionViews = calculateFusionViews;
            }
        }


        // Empty targets switch the background off and drop the recorded views, so the next update
        // treats any range as new.
        if (newConfigList.isEmpty()) {
            if (mMenuLayoutFusionDelegate != null) {
                mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
            }
            mLastSearchActivatedFusionViews = null;
            return;
        }

        // Must run before setTargets below. It reads the old targets from the delegate and
        // re-enables the glass effect of every target that leaves the fusion.
        restoreGlassEffectForRemovedGroups(mMenuLayoutFusionDelegate, extractChildViews(newConfigList));

        NorsaNiaCallback[] configArray = new NorsaNiaCallback[newConfigList.size()];
        newConfigList.toArray(configArray);

        mMenuLayoutFusionDelegate.getConfig().setTargets(configArray);
        mMenuLayoutFusionDelegate.onAnimationChanged();
        mMenuLayoutFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);

        // The group count may have changed, so listener registration is re-evaluated after each
        // rebuild.
        registerDeformListenersToMenuGroupViews();
    }

    /**
     * Installs mDeformListener on every group only when a deform could move the window. With three
     * or fewer groups and no active search, calculateFusionRange returns all groups; with search
     * active, the search group takes two flat slots, so three groups already make four. Otherwise
     * listeners are removed, including the search deform listener.
     */
    private void registerDeformListenersToMenuGroupViews() {
        LogUtils.debug(TAG, "registerDeformListenersToMenuGroupViews");
        List<VToolbarMenuGroupView> allMenuGroupViews = mHost.getMenuGroupViews();
        boolean needListen = allMenuGroupViews.size() > 3
                || (allMenuGroupViews.size() == 3 && mIsSearchViewActivated);
        for (VToolbarMenuGroupView groupView : allMenuGroupViews) {
            groupView.setOnLiquidDeformListener(needListen ? mDeformListener : null);
        }

        if (mTrackedSearchView != null && mIsSearchViewActivated && needListen) {
            mTrackedSearchView.setOnLiquidDeformListener(mSearchDeformListener);
        } else if(mTrackedSearchView != null) {
            mTrackedSearchView.setOnLiquidDeformListener(null);
        }
    }

    /**
     * Hands every target back its own glass effect before the delegate is released, since the
     * targets can only be read from the delegate's config. Menu group configs always get
     * setLiquidEnabled(true). Other configs get it only when they report isLiquidEnabled, so
     * SearchViewFusionChildConfig, which reports false, is skipped.
     */
    private void restoreGlassEffectBeforeRelease(@Nullable LiquidFusionDelegate delegate) {
        if (delegate == null) {
            return;
        }
        NorsaNiaCallback[] configArray = delegate.getConfig().getTargets();
        if (configArray == null) {
            return;
        }
        for (NorsaNiaCallback config : configArray) {
            if (config instanceof MenuGroupFusionChildConfig) {
                ((MenuGroupFusionChildConfig) config).setLiquidEnabled(true);
            } else if (config.isLiquidEnabled()) {
                config.setLiquidEnabled(true);
            }
        }
    }


    /**
     * Checks each current target's view against newFusionViews and re-enables the glass effect
     * only for targets that drop out. Views that stay are left as the delegate has them, and a
     * null target array means there is nothing to restore.
     */
    private void restoreGlassEffectForRemovedGroups(@NonNull LiquidFusionDelegate delegate, @NonNull List<? extends View> newFusionViews) {
        LogUtils.debug(TAG, "restoreGlassEffectForRemovedGroups: currentFusionViewsSize=" + newFusionViews.size());
        NorsaNiaCallback[] oldConfigArray = delegate.getConfig().getTargets();
        if (oldConfigArray == null) {
            return;
        }
        for (NorsaNiaCallback oldConfig : oldConfigArray) {
            if (!newFusionViews.contains(oldConfig.getView())) {
                if (oldConfig instanceof MenuGroupFusionChildConfig) {
                    ((MenuGroupFusionChildConfig) oldConfig).setLiquidEnabled(true);
                } else if (oldConfig.isLiquidEnabled()) {
                    oldConfig.setLiquidEnabled(true);
                }
            }
        }
    }


    /**
     * Pushes the strength only when it differs from the stored one, so collapsing or expanding
     * menu items changes the fusion strength without rebuilding the delegate. The stored strength
     * is written first, so the next comparison sees the new value.
     */
    private void updateDynamicKPeakIfNeeded() {
        float newDynamicKPeak = computeDynamicKPeak();
        if (mMenuLayoutFusionDelegate != null) {
            NorsaNiaRegistry.FusionParams fusionParams = mMenuLayoutFusionDelegate.getConfig().getFusionParams();
            if (fusionParams != null && Float.compare(fusionParams.strength, newDynamicKPeak) != 0) {
                LogUtils.debug(TAG, "updateDynamicKPeakIfNeeded: " + fusionParams.strength + " -> " + newDynamicKPeak);
                fusionParams.strength = newDynamicKPeak;
                LiquidFusionDelegate.setDynamicRadius(mMenuLayoutFusionDelegate, newDynamicKPeak);
            }
        }

    }

    /**
     * Lighter counterpart of the rebuild, called on deform starts, visibility changes and
     * structure changes. It recomputes the window of up to three groups and puts the search
     * content view in place of its group when an unfocused SearchLayout is active. It returns
     * early when the resulting views match the recorded ones; search-activated state goes to
     * updateSearchActivatedFusionChildConfigs instead.
     */
    private void updateMenuFusionChildConfigs() {
        LogUtils.debug(TAG, "updateMenuFusionChildConfigs: mIsSearchViewActivated=" + mIsSearchViewActivated);
        if (mMenuLayoutFusionDelegate == null) {
            return;
        }
        if (mIsSearchViewActivated) {
            updateSearchActivatedFusionChildConfigs();
            return;
        }
        List<VToolbarMenuGroupView> allMenuGroupViews = mHost.getMenuGroupViews();
        if (allMenuGroupViews.size() < 2) {
            if (mMenuLayoutFusionDelegate != null) {
                mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
            }
            mLastSearchActivatedFusionViews = null;
            return;
        }
        int n = Math.min(allMenuGroupViews.size(), 3);
        List<VToolbarMenuGroupView> fusionRange = calculateFusionRange(allMenuGroupViews, n);

        VToolbarMenuGroupView anchorGroupView = null;
        View curActiveActionView = mHost.getCurActiveActionView();
        if(curActiveActionView instanceof SearchLayout && curActiveActionView.getParent() instanceof VToolbarMenuGroupView) {
            anchorGroupView = (VToolbarMenuGroupView) curActiveActionView.getParent();
        }

        // Views are recorded left to right in window order, while configArray below is filled
        // right to left.
        List<View> newFusionViews;
        if(anchorGroupView != null && mSearchContentView != null) {
            newFusionViews = new java.util.ArrayList<>(fusionRange.size());
            for (VToolbarMenuGroupView targetGroupView : fusionRange) {
                newFusionViews.add(targetGroupView == anchorGroupView ? mSearchContentView : targetGroupView);
            }
        } else {
            newFusionViews = new java.util.ArrayList<>(fusionRange);
        }


        // Unchanged views mean the current targets still fit, so the delegate, its colour and its
        // background are left untouched.
        if(!isSearchActivatedFusionRangeChanged(newFusionViews)) {
            LogUtils.debug(TAG, "RangeChanged false");
            return;
        }

        // As in the rebuild, this runs before setTargets so the old targets can still be read.
        restoreGlassEffectForRemovedGroups(mMenuLayoutFusionDelegate, newFusionViews);

        NorsaNiaCallback[] configArray = new NorsaNiaCallback[n];

        for (int i = 0; i < n; i++) {
            VToolbarMenuGroupView targetGroupView = fusionRange.get(n - 1 - i);
            if (targetGroupView == anchorGroupView && mSearchContentView != null) {
                configArray[i] = mSearchContentHelper != null ? mSearchContentHelper : new SearchViewFusionChildConfig(mSearchContentView);
            } else {
                configArray[i] = new MenuGroupFusionChildConfig(targetGroupView);
            }
        }

        mMenuLayoutFusionDelegate.getConfig().setTargets(configArray);
        mMenuLayoutFusionDelegate.onAnimationChanged();
        // The colour comes from the rightmost group of the window: its glass background colour
        // when isBlueFabGlassEffect holds for its colour mode, otherwise 0. refreshGlass then
        // applies it.
        int newColor = 0;
        VToolbarMenuGroupView rightest = (VToolbarMenuGroupView) (fusionRange.get(fusionRange.size() - 1));
        if (GlassColorUtils.isBlueFabGlassEffect(rightest.getGlassEffectColorMode())) {
            newColor = rightest.getGlasseEffectBgColor();
        }
        mMenuLayoutFusionDelegate.setColor(newColor);
        mMenuLayoutFusionDelegate.refreshGlass();

        // The background is only switched on here, never off.
        if (!mMenuLayoutFusionDelegate.isFusionEnabled()) {
            mMenuLayoutFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);
        }
        mLastSearchActivatedFusionViews = new java.util.ArrayList<>(newFusionViews);
    }

    /**
     * Replaces the navigation targets with every group, right to left as at creation, without a
     * change check. The caller must ensure mNavigationFusionDelegate is non-null.
     */
    private void updateNavigationFusionChildConfigs(List<VToolbarMenuGroupView> newMenuGroupViews) {
        LogUtils.debug(TAG, "updateNavigationFusionChildConfigs");
        int n = newMenuGroupViews.size();
        NorsaNiaCallback[] configArray = new NorsaNiaCallback[n];
        for (int i = 0; i < n; i++) {
            configArray[i] = new MenuGroupFusionChildConfig(newMenuGroupViews.get(n - 1 - i));
        }
        mNavigationFusionDelegate.getConfig().setTargets(configArray);
        mNavigationFusionDelegate.onAnimationChanged();
        mNavigationFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);
        mNavigationFusionDelegate.setFallbackRadius(0f);
    }

    /**
     * Chooses the menu targets while search is focused, with the search group counting as two flat
     * slots (content, then right area). Priority goes first to a deforming menu group other than
     * the search group, then to the deforming search content, then to a fixed set of partner
     * group, right area and content. The two windowed cases take up to three flat slots and walk
     * them from the right end.
     */
    private void updateSearchActivatedFusionChildConfigs() {
        LogUtils.debug(TAG, "updateSearchActivatedFusionChildConfigs: mCurrentDeformingGroupView=" + mCurrentDeformingGroupView + ", mIsSearchContentDeforming=" + mIsSearchContentDeforming);
        List<VToolbarMenuGroupView> allGroups = mHost.getMenuGroupViews();
        List<NorsaNiaCallback> newConfigList = new java.util.ArrayList<>();
        boolean handled = false;

        View curActiveActionView = mHost.getCurActiveActionView();
        VToolbarMenuGroupView curActiveGroupView = null;
        if(curActiveActionView != null && curActiveActionView.getParent() instanceof VToolbarMenuGroupView) {
            curActiveGroupView = (VToolbarMenuGroupView) curActiveActionView.getParent();
        }
        // searchFlatIndex is both the search group's index in allGroups and the flat slot of its
        // content view. It stays -1 when the active view has no group parent.
        int searchFlatIndex = -1;
        if(curActiveGroupView != null) {
            searchFlatIndex = allGroups.indexOf(curActiveGroupView);
        }

        List<View> newFusionViews = new java.util.ArrayList<>();

        if (mCurrentDeformingGroupView != null && searchFlatIndex >= 0 && mSearchContentView != null && mSearchRightAreaView != null) {
            int indexDef = allGroups.indexOf(mCurrentDeformingGroupView);
            // When the search group itself is deforming, the later branches handle it.
            if (indexDef >= 0 && indexDef != searchFlatIndex) {
                int originalTotal = allGroups.size();
                int totalFlat = originalTotal + 1;

                int start, end;

                // Groups at or after the search group sit one slot further right in flat indexing,
                // because the search group fills two slots.
                if (indexDef >= searchFlatIndex) {
                    indexDef += 1;
                }

                // Example: groups [A, B, S, C] with S at 2 give four groups and five flat slots.
                // Deforming C (index 3, shifted to 4) hits the next case: start 2, end 5, covering
                // content, right area and C. Deforming A gives start 0, end 3, covering A, B and
                // content.
                if (indexDef == 0) {
                    start = 0;
                    end = Math.min(totalFlat, 3);
                } else if (indexDef >= originalTotal) {
                    start = Math.max(0, originalTotal - 2);
                    end = originalTotal + 1;
                } else {
                    start = indexDef - 1;
                    end = indexDef + 2;
                }

                for (int flat = end - 1; flat >= start; flat--) {
                    View view = getFlatViewAtIndex(allGroups, searchFlatIndex, flat);
                    if (view != null) {
                        newFusionViews.add(view);
                        if (view instanceof VToolbarMenuGroupView) {
                            VToolbarMenuGroupView targetGroupView = (VToolbarMenuGroupView) view;
                            newConfigList.add(new MenuGroupFusionChildConfig(targetGroupView));
                        } else {
                            // Search slots use the SearchLayout's own helper when one exists, and
                            // a plain SearchViewFusionChildConfig otherwise.
                            if (view == mSearchRightAreaView) {
                                if(mFunctionButtonHelper == null) {
                                    newConfigList.add(new SearchViewFusionChildConfig(view));
                                } else {
                                    newConfigList.add(mFunctionButtonHelper);
                                }
                            } else {
                                if(mSearchContentHelper == null) {
                                    newConfigList.add(new SearchViewFusionChildConfig(view));
                                } else {
                                    newConfigList.add(this.mSearchContentHelper);
                                }
                            }
                        }
                    }
                }
                handled = true;
            }
        }

        // Search content deforming: the same window rule, centred on the content slot. Example:
        // with S at 2 in [A, B, S, C], start 1 and end 4 give right area, content, B after the
        // reverse walk.
        if (!handled && mIsSearchContentDeforming && searchFlatIndex >= 0 && mSearchContentView != null && mSearchRightAreaView != null) {
            int originalTotal = allGroups.size();
            int totalFlat = originalTotal + 1;
            int start, end;

            // Search group first: the window is its two slots plus the next group. Example: [S, B]
            // covers content, right area and B through get(1).
            if (searchFlatIndex == 0) {
                start = 0;
                end = Math.min(totalFlat, 3);
            } else if (searchFlatIndex >= originalTotal) {
                start = Math.max(0, originalTotal - 2);
                end = originalTotal + 1;
            } else {
                start = searchFlatIndex - 1;
                end = searchFlatIndex + 2;
            }

            for (int flat = end - 1; flat >= start; flat--) {
                View view = getFlatViewAtIndex(allGroups, searchFlatIndex, flat);
                if (view != null) {
                    newFusionViews.add(view);
                    if (view instanceof VToolbarMenuGroupView) {
                        VToolbarMenuGroupView targetGroupView = (VToolbarMenuGroupView) view;
                        newConfigList.add(new MenuGroupFusionChildConfig(targetGroupView));
                    } else {
                        if (view == mSearchRightAreaView) {
                            if(mFunctionButtonHelper == null) {
                                newConfigList.add(new SearchViewFusionChildConfig(view));
                            } else {
                                newConfigList.add(mFunctionButtonHelper);
                            }
                        } else {
                            if(mSearchContentHelper == null) {
                                newConfigList.add(new SearchViewFusionChildConfig(view));
                            } else {
                                newConfigList.add(this.mSearchContentHelper);
                            }
                        }
                    }
                }
            }
            handled = true;
        }

        // Fallback: the partner is the last group unless that is the search group, in which case
        // the one before it is used. With the search group alone there is no partner, and the two
        // search views fuse by themselves.
        if (!handled) {
            VToolbarMenuGroupView prevGroup = null;
            int deformIndex = allGroups.size() - 1;
            if(deformIndex != searchFlatIndex && deformIndex >= 0) {
                prevGroup = allGroups.get(deformIndex);
            } else if(deformIndex > 0) {
                prevGroup = allGroups.get(deformIndex - 1);
            }

            if(prevGroup != null) {
                newFusionViews.add(prevGroup);
                newConfigList.add(new MenuGroupFusionChildConfig(prevGroup));
            }

            if(mSearchRightAreaView != null) {
                newFusionViews.add(mSearchRightAreaView);
                if(mFunctionButtonHelper == null) {
                    newConfigList.add(new SearchViewFusionChildConfig(mSearchRightAreaView));
                } else {
                    newConfigList.add(this.mFunctionButtonHelper);
                }
            }

            if(mSearchContentView != null) {
                newFusionViews.add(mSearchContentView);
                if(mSearchContentHelper == null) {
                    newConfigList.add(new SearchViewFusionChildConfig(mSearchContentView));
                } else {
                    newConfigList.add(this.mSearchContentHelper);
                }
            }
        }
        // Nothing has changed since the last apply, so the delegate is left as it is.
        if(!isSearchActivatedFusionRangeChanged(newFusionViews)) {
            return;
        }
        if (newConfigList.isEmpty()) {
            if (mMenuLayoutFusionDelegate != null) {
                mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
            }
            mLastSearchActivatedFusionViews = null;
            return;
        }
        // Old targets are restored before setTargets replaces them.
        restoreGlassEffectForRemovedGroups(mMenuLayoutFusionDelegate, newFusionViews);
        NorsaNiaCallback[] configArray = new NorsaNiaCallback[newConfigList.size()];
        newConfigList.toArray(configArray);
        mMenuLayoutFusionDelegate.getConfig().setTargets(configArray);
        mMenuLayoutFusionDelegate.onAnimationChanged();
        if (!mMenuLayoutFusionDelegate.isFusionEnabled()) {
            mMenuLayoutFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);
        }
        // updateFusion runs right after the swap, so the new window shows without waiting for the
        // next layout.
        mMenuLayoutFusionDelegate.updateFusion();
        mLastSearchActivatedFusionViews = new java.util.ArrayList<>(newFusionViews);
    }

    /**
     * Used by both the search and non-search update paths. Views are compared by identity and
     * position, so the same views in another order count as a change; a null record or a size
     * difference also counts.
     */
    private boolean isSearchActivatedFusionRangeChanged(List<View> newFusionViews) {
        LogUtils.debug(TAG, "isSearchActivatedFusionRangeChanged: currentSize=" + newFusionViews.size() + ", lastSize=" + (mLastSearchActivatedFusionViews != null ? mLastSearchActivatedFusionViews.size() : null));
        List<View> lastSearchActivatedFusionViews = mLastSearchActivatedFusionViews;
        if (lastSearchActivatedFusionViews == null) {
            return true;
        }
        if (lastSearchActivatedFusionViews.size() != newFusionViews.size()) {
            return true;
        }
        for (int i = 0; i < newFusionViews.size(); i++) {
            if (lastSearchActivatedFusionViews.get(i) != newFusionViews.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the menu delegate when fusion is enabled, the menu layout is a
     * VActionMenuViewInternal, Android 13 (API 33) or later is running, isAIOSUiEnabled is true,
     * fusion is supported, and there are at least two groups. The initial targets are the
     * calculateFusionRange window, right to left. Deform listeners are registered afterwards so
     * the window can follow deformations.
     */
    public void applyFusionForMenuGroupViews() {
        LogUtils.debug(TAG, "applyFusionForMenuGroupViews");
        if (mFusionEnabled) {
            View menuLayout = mHost.getMenuLayout();
            if (menuLayout instanceof VActionMenuViewInternal) {
                VActionMenuViewInternal menuView = (VActionMenuViewInternal) menuLayout;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mHost.isAIOSUiEnabled() && FeatureUtils.isFusionSupported()) {
                    List<VToolbarMenuGroupView> allMenuGroupViews = mHost.getMenuGroupViews();
                    if (allMenuGroupViews.size() >= 2) {
                        int n = Math.min(allMenuGroupViews.size(), 3);
                        NorsaNiaCallback[] configArray = new NorsaNiaCallback[n];
                        List<VToolbarMenuGroupView> fusionRange = calculateFusionRange(allMenuGroupViews, n);
                        for (int i = 0; i < n; i++) {
                            configArray[i] = new MenuGroupFusionChildConfig(fusionRange.get(n - 1 - i));
                        }
                        float sourceRadius = VToolbarUtils.getCornerRadius(mHost.getFusionHostContext());
                        float kPeak = computeDynamicKPeak();
                        // The colour here comes from the last of all groups, while
                        // updateMenuFusionChildConfigs uses the last group of the window; with
                        // three or fewer groups they are the same group.
                        VToolbarMenuGroupView rightest = allMenuGroupViews.get(allMenuGroupViews.size() - 1);
                        int color = GlassColorUtils.isBlueFabGlassEffect(rightest.getGlassEffectColorMode()) ? rightest.getGlasseEffectBgColor() : 0;
                        GlassEffectConfig glassEffectConfig = buildSolmeVikWithSceneListener(mHost.buildFusionGlassEffectConfig(sourceRadius), true);

                        NorsaNiaRegistry registry = new NorsaNiaRegistry.Builder()
                                .setSolmeVik(glassEffectConfig)
                                .setCornerRadius(sourceRadius)
                                .setKPeak(kPeak)
                                .setBackgroundColor(color)
                                .build();
                        registry.setTargets(configArray);
                        mMenuLayoutFusionDelegate = new LiquidFusionDelegate(menuView, registry);
                        mMenuLayoutFusionDelegate.setBackgroundEnabled(isFusionEnabledByScene(), true);
                        mMenuLayoutFusionDelegate.setFallbackRadius(0f);
                        registerDeformListenersToMenuGroupViews();
                    }
                }
            }
        }
    }

    /**
     * Defers the work through the host, then checks attachment and mFusionEnabled again when the
     * task runs. A missing delegate is created, which also registers listeners; otherwise the
     * window is updated and listeners are re-evaluated for the new group count.
     */
    public void notifyMenuStructureChanged() {
        LogUtils.debug(TAG, "notifyMenuStructureChanged");
        mHost.postFusionTask(() -> {
            if (mIsAttached && mFusionEnabled) {
                if (mMenuLayoutFusionDelegate == null) {
                    applyFusionForMenuGroupViews();
                    return;
                }
                updateMenuFusionChildConfigs();
                registerDeformListenersToMenuGroupViews();
            }
        });
    }

    /**
     * Same deferral and checks as for the menu. Fewer than two navigation groups only switch the
     * background off, keeping the delegate and its old targets.
     */
    public void notifyNavigationStructureChanged() {
        LogUtils.debug(TAG, "notifyNavigationStructureChanged");
        mHost.postFusionTask(() -> {
            if (mIsAttached && mFusionEnabled) {
                if (mNavigationFusionDelegate == null) {
                    applyFusionForNavigationGroupViews();
                    return;
                }
                List<VToolbarMenuGroupView> navigationGroupViews = mHost.getNavigationGroupViews();
                if (navigationGroupViews.size() < 2) {
                    mNavigationFusionDelegate.setBackgroundEnabled(false, true);
                    return;
                }
                updateNavigationFusionChildConfigs(navigationGroupViews);
            }
        });
    }

    /**
     * Resets menu and search state like releaseFusionDelegates, but keeps both delegates and only
     * turns the menu background off. The navigation delegate is not touched.
     */
    public void onAllMenusCleared() {
        LogUtils.debug(TAG, "onAllMenusCleared");
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
        }
        mLastSearchActivatedFusionViews = null;
        mCurrentDeformingGroupView = null;
        mIsSearchContentDeforming = false;
        for (VToolbarMenuGroupView groupView : mHost.getMenuGroupViews()) {
            groupView.setOnLiquidDeformListener(null);
        }
        if (mTrackedSearchView != null) {
            mTrackedSearchView.setOnSearchStateChangeListener(null);
            mTrackedSearchView.setOnLiquidDeformListener(null);
            mTrackedSearchView = null;
        }
        mIsSearchViewActivated = false;
        mSearchContentView = null;
        mSearchRightAreaView = null;
        mSearchContentHelper = null;
        mFunctionButtonHelper = null;
    }

    /**
     * Sets the flag before creating the delegates, so onLayout and posted tasks do their work from
     * here on.
     */
    public void onAttachedToWindow() {
        LogUtils.debug(TAG, "onAttachedToWindow");
        mIsAttached = true;
        applyFusionForMenuGroupViews();
        applyFusionForNavigationGroupViews();
    }

    /**
     * Clearing the flag makes tasks already posted, and later onLayout calls, do nothing.
     */
    public void onDetachedFromWindow() {
        LogUtils.debug(TAG, "onDetachedFromWindow");
        mIsAttached = false;
        releaseFusionDelegates();
    }

    /**
     * Applies invert states only to the menu delegate, and only while its fusion is enabled. The
     * current primary glass config is resolved against invertStates and set as the blur source; a
     * null config or a null result leaves the source unchanged.
     */
    public void onDynamicInvert(InvertStates invertStates) {
        if (mMenuLayoutFusionDelegate != null && mMenuLayoutFusionDelegate.isFusionEnabled()) {
            GlassEffectConfig currentConfig = mMenuLayoutFusionDelegate.getConfig().getAbsorbParams().getPrimaryDrawable();
            GlassEffectConfig invertedConfig = currentConfig == null ? null : currentConfig.resolveOverride(invertStates, currentConfig);
            if (invertedConfig != null) {
                mMenuLayoutFusionDelegate.setBlurSource(invertedConfig, false);
            }
        }
    }

    /**
     * The strength is updated before updateFusion so that this pass already uses it.
     * ensureSearchViewFusionListener then catches a SearchLayout that became or stopped being the
     * active action view, which can trigger a rebuild.
     */
    public void onLayout() {
        if (mIsAttached && mFusionEnabled) {
            updateDynamicKPeakIfNeeded();
            if (mMenuLayoutFusionDelegate != null) {
                mMenuLayoutFusionDelegate.updateFusion();
            }
            ensureSearchViewFusionListener();
            if (mNavigationFusionDelegate != null) {
                mNavigationFusionDelegate.updateFusion();
            }
        }
    }

    /**
     * Runs synchronously rather than through a posted task, and does nothing before the menu
     * delegate exists.
     */
    public void onMenuItemVisibilityChanged() {
        LogUtils.debug(TAG, "onMenuItemVisibilityChanged");
        if (mMenuLayoutFusionDelegate != null) {
            updateMenuFusionChildConfigs();
        }
    }

    /**
     * Builds one base config, then wraps it separately for each delegate so that each copy's scene
     * listener targets its own delegate. A null wrapped config leaves that delegate's blur source
     * as it was.
     */
    public void refreshFusionSolmeVik() {
        if (mMenuLayoutFusionDelegate != null || mNavigationFusionDelegate != null) {
            float sourceRadius = VToolbarUtils.getCornerRadius(mHost.getFusionHostContext());
            GlassEffectConfig baseConfig = mHost.buildFusionGlassEffectConfig(sourceRadius);
            if (mMenuLayoutFusionDelegate != null) {
                GlassEffectConfig menuConfig = buildSolmeVikWithSceneListener(baseConfig, true);
                if (menuConfig != null) {
                    mMenuLayoutFusionDelegate.setBlurSource(menuConfig, false);
                }
            }
            if (mNavigationFusionDelegate != null) {
                GlassEffectConfig navigationConfig = buildSolmeVikWithSceneListener(baseConfig, false);
                if (navigationConfig != null) {
                    mNavigationFusionDelegate.setBlurSource(navigationConfig, false);
                }
            }
        }
    }

    /**
     * Glass effects are restored before release, because the targets are read from each delegate's
     * config. Afterwards both delegates are null, so the next onAttachedToWindow or structure
     * change creates new ones; all listeners and search state are cleared as well.
     */
    public void releaseFusionDelegates() {
        LogUtils.debug(TAG, "releaseFusionDelegates");
        restoreGlassEffectBeforeRelease(mMenuLayoutFusionDelegate);
        restoreGlassEffectBeforeRelease(mNavigationFusionDelegate);
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.release();
            mMenuLayoutFusionDelegate = null;
        }
        if (mNavigationFusionDelegate != null) {
            mNavigationFusionDelegate.release();
            mNavigationFusionDelegate = null;
        }
        mLastSearchActivatedFusionViews = null;
        mCurrentDeformingGroupView = null;
        mIsSearchContentDeforming = false;
        for (VToolbarMenuGroupView groupView : mHost.getMenuGroupViews()) {
            groupView.setOnLiquidDeformListener(null);
        }
        if (mTrackedSearchView != null) {
            mTrackedSearchView.setOnSearchStateChangeListener(null);
            mTrackedSearchView.setOnLiquidDeformListener(null);
            mTrackedSearchView = null;
        }
        mIsSearchViewActivated = false;
        mSearchContentView = null;
        mSearchRightAreaView = null;
        mSearchContentHelper = null;
        mFunctionButtonHelper = null;
    }

    /**
     * Undoes excludeGroupFromFusion for every menu group target in place, then refreshes the
     * fusion without rebuilding the targets.
     */
    public void restoreGroupToFusion() {
        LogUtils.debug(TAG, "restoreGroupToFusion");
        if (mMenuLayoutFusionDelegate != null) {
            NorsaNiaCallback[] targets = mMenuLayoutFusionDelegate.getConfig().getTargets();
            if (targets != null) {
                for (NorsaNiaCallback target : targets) {
                    if (target instanceof MenuGroupFusionChildConfig) {
                        ((MenuGroupFusionChildConfig) target).setNeedFusion(true);
                    }
                }
                mMenuLayoutFusionDelegate.updateFusion();
            }
        }
    }

    /**
     * Enabling posts both structure updates, which create missing delegates or retarget existing
     * ones. Disabling keeps the delegates and only switches their backgrounds off. The cleared
     * flag then makes scene listeners and posted tasks skip their work, and makes
     * isFusionEnabledByScene return false.
     */
    public void setFusionEnabled(boolean enabled) {
        LogUtils.debug(TAG, "setFusionEnabled: enabled=" + enabled);
        this.mFusionEnabled = enabled;
        if (enabled) {
            notifyMenuStructureChanged();
            notifyNavigationStructureChanged();
            return;
        }
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.setBackgroundEnabled(false, true);
        }
        if (mNavigationFusionDelegate != null) {
            mNavigationFusionDelegate.setBackgroundEnabled(false, true);
        }
    }

    /**
     * Sets both backgrounds directly, without checking mFusionEnabled or the scene.
     */
    public void setFusionRenderEnabled(boolean enabled) {
        LogUtils.debug(TAG, "setFusionRenderEnabled");
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.setBackgroundEnabled(enabled, true);
        }
        if (mNavigationFusionDelegate != null) {
            mNavigationFusionDelegate.setBackgroundEnabled(enabled, true);
        }
    }

    /**
     * glassEffectConfig is dereferenced whenever the menu delegate exists with fusion enabled, so
     * it must be non-null in that case.
     */
    public void setMenuDynamicLicLightBackgroundType(int backgroundType, GlassEffectConfig glassEffectConfig) {
        if (mMenuLayoutFusionDelegate != null && mMenuLayoutFusionDelegate.isFusionEnabled()) {
            GlassEffectConfig newConfig = glassEffectConfig.createComboTransition(backgroundType, 1.0f, glassEffectConfig);
            if (newConfig != null) {
                mMenuLayoutFusionDelegate.setBlurSource(newConfig, false);
            }
        }
    }

    /**
     * Affects only the menu delegate; the navigation delegate has no counterpart here.
     */
    public void setMenuLayoutFusionAlpha(float alpha) {
        LogUtils.debug(TAG, "applyFusionAlpha: alpha=" + alpha);
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.setRadius(alpha);
        }
    }

    /**
     * Navigation counterpart of the menu method. glassEffectConfig must be non-null whenever this
     * delegate exists with fusion enabled.
     */
    public void setNavigationDynamicLicLightBackgroundType(int backgroundType, GlassEffectConfig glassEffectConfig) {
        if (mNavigationFusionDelegate != null && mNavigationFusionDelegate.isFusionEnabled()) {
            GlassEffectConfig newConfig = glassEffectConfig.createComboTransition(backgroundType, 1.0f, glassEffectConfig);
            if (newConfig != null) {
                mNavigationFusionDelegate.setBlurSource(newConfig, false);
            }
        }
    }

    /**
     * Sets the search fields at once, but rebuilds later and only if still attached. The rebuild
     * first runs ensureSearchViewFusionListener, which overwrites these fields when the tracked
     * SearchLayout has changed, so the values set here hold only while it has not.
     */
    @Deprecated
    public void updateFusionForSearchView(boolean activated, View searchContentView, View searchRightAreaView) {
        LogUtils.debug(TAG, "updateFusionForSearchView: activated=" + activated + ", searchContentView="
                + searchContentView + ", searchRightAreaView=" + searchRightAreaView);
        this.mIsSearchViewActivated = activated;
        this.mSearchContentView = searchContentView;
        this.mSearchRightAreaView = searchRightAreaView;
        mHost.postFusionTask(() -> {
            if (mIsAttached) {
                rebuildFusionChildConfigs();
            }
        });
    }

    /**
     * Refreshes both delegates with their current targets; no windows or targets are recomputed.
     */
    public void performFusionUpdate() {
        LogUtils.debug(TAG, "performFusionUpdate");
        if (mMenuLayoutFusionDelegate != null) {
            mMenuLayoutFusionDelegate.updateFusion();
        }
        if (mNavigationFusionDelegate != null) {
            mNavigationFusionDelegate.updateFusion();
        }
    }

    /**
     * Marks the first menu group target whose view is excludedGroup as not needing fusion, then
     * refreshes. The flag lives on the config, so any rebuild or window update that creates new
     * configs, which start with needFusion true, brings the group back.
     */
    public void excludeGroupFromFusion(@Nullable VToolbarMenuGroupView excludedGroup) {
        LogUtils.debug(TAG, "excludeGroupFromFusion: groupView=" + excludedGroup);
        if(excludedGroup != null && mMenuLayoutFusionDelegate != null) {
            NorsaNiaCallback[] targets = (mMenuLayoutFusionDelegate.getConfig().getTargets());
            if (targets != null) {
                for (NorsaNiaCallback target : targets) {
                    if (target instanceof MenuGroupFusionChildConfig && target.getView() == excludedGroup) {
                        ((MenuGroupFusionChildConfig) target).setNeedFusion(false);
                        break;
                    }
                }
                mMenuLayoutFusionDelegate.updateFusion();
            }
        }
    }

    /**
     * Child config for one menu group, passing the group's own liquid delegate to the superclass.
     * isEnabled reports needFusion, which starts true.
     */
    public static class MenuGroupFusionChildConfig extends LiquidShadowDelegate {

        public boolean needFusion = true;
        public VToolbarMenuGroupView groupView;

        public MenuGroupFusionChildConfig(VToolbarMenuGroupView groupView) {
            super(groupView, 0, groupView.getLiquidDelegate());
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig: groupView=" + groupView);
            this.groupView = groupView;
        }

        public void setNeedFusion(boolean needFusion) {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.setNeedFusion: needFusion=" + needFusion);
            this.needFusion = needFusion;
        }

        /**
         * Shadow requests are logged and ignored; isShadowEnabled still reports true.
         */
        @Override
        public void setShadowEnabled(boolean enableCustomMaterialShadow) {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.dealChildCustomMaterialShadow: isOpen=" + enableCustomMaterialShadow);

        }

        @Override
        public float getRadius() {
            // Uses the same corner radius source as the delegates' sourceRadius, so child and
            // source corners match.
            float mChildRadius = VToolbarUtils.getCornerRadius(groupView.getContext());
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.getChildRadius: mChildRadius=" + mChildRadius);
            return mChildRadius;
        }

        /**
         * Always true, so the restore paths always call setLiquidEnabled on menu group configs.
         */
        @Override
        public boolean isLiquidEnabled() {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.isChildCustomMaterial");
            return true;
        }

        @Override
        public void setLiquidEnabled(boolean enableMaterial) {
            boolean isBlueFabGlassEffect = GlassColorUtils.isBlueFabGlassEffect(groupView.getGlassEffectColorMode());
            LogUtils.debug(TAG, "refreshGlassEffect MenuGroupFusionChildConfig.dealChildCustomMaterial: isOpen=" + enableMaterial + ", isBlueFabGlassEffect=" + isBlueFabGlassEffect);
            // A group whose colour mode passes isBlueFabGlassEffect keeps its own glass effect as
            // it is, whatever fusion requests.
            if (isBlueFabGlassEffect) {
                return;
            }
            groupView.setGlassEffectEnabledForFusion(enableMaterial);
        }

        @Override
        public boolean isEnabled() {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.isNeedFusion: mNeedFusion=" + needFusion);
            return needFusion;
        }

        @Override
        public float[] getLightParams() {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.getShadowLightParams");
            // context is inherited from LiquidShadowDelegate. All four values are dp defaults from
            // ShadowEffectDelegate converted to pixels, returned as offsetX, offsetY, range,
            // blurRadius rather than in the order computed.
            float blurRadius = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultBlurRadius);
            float range = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultRange);
            float offsetX = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetX);
            float offsetY = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetY);
            return new float[]{offsetX, offsetY, range, blurRadius};
        }

        @Override
        public float[] getShadowParams() {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.getShadowParams");
            // Only spread is converted from dp; alpha and both colour values pass through as
            // stored. The array order is alpha, secondary colour, colour, spread.
            float spread = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultSpread);
            float secondaryColor = ShadowEffectDelegate.defaultSecondaryColor;
            float color = ShadowEffectDelegate.defaultColor;
            return new float[]{ShadowEffectDelegate.defaultAlpha, secondaryColor, color, spread};
        }

        @Override
        public boolean isShadowEnabled() {
            LogUtils.debug(TAG, "MenuGroupFusionChildConfig.isChildCustomMaterialShadow");
            return true;
        }
    }


    /**
     * Child config for a search view, with no liquid delegate of its own. isLiquidEnabled returns
     * false and setLiquidEnabled does nothing, so the restore paths leave the view alone.
     */
    public static class SearchViewFusionChildConfig extends LiquidShadowDelegate {

        public boolean needFusion = true;

        public SearchViewFusionChildConfig(View view) {
            super(view, 0, null);
            LogUtils.debug(TAG, "SearchViewFusionChildConfig: childView=" + view);
        }

        @Override
        public void setShadowEnabled(boolean enableCustomMaterialShadow) {
            LogUtils.debug(TAG, "SearchViewFusionChildConfig.dealChildCustomMaterialShadow: isOpen=" + enableCustomMaterialShadow);

        }

        @Override
        public boolean isLiquidEnabled() {
            LogUtils.debug(TAG, "SearchViewFusionChildConfig.isChildCustomMaterial");
            return false;
        }

        @Override
        public void setLiquidEnabled(boolean enableMaterial) {
            LogUtils.debug(TAG, "SearchViewFusionChildConfig.dealChildCustomMaterial: isOpen=" + enableMaterial);

        }

        @Override
        public boolean isEnabled() {
            LogUtils.debug(TAG, "SearchViewFusionChildConfig.isNeedFusion: mNeedFusion=" + needFusion);
            return needFusion;
        }

        @Override
        public boolean isShadowEnabled() {
            LogUtils.debug(TAG, "SearchViewFusionChildConfig.isChildCustomMaterialShadow");
            return true;
        }
    }
}
