/*
 * Drives a search bar inside a host RelativeLayout, choosing one of three backends in init: a
 * delegate helper for non-zero scene styles, a platform SearchView on older ROM versions, or its
 * own lazily attached sub-views built by helper objects. Public setters mostly test those backends
 * in that order. Normal and search states are switched either by animators run through
 * SearchAnimManager or directly through applySearchState. Both paths end in the
 * onSwitchTo*Start/End hooks, which set isSearching, the blur backgrounds and the divider alpha.
 * The host's title and moving container shift by collapseDistance as progress runs, and
 * onDrawSystemSearch paints lines at the positions computed in updateLinePositions.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.access.BlockLayoutListener;
import grid3.GridOperation;
import app.norsania.NorsaNiaRegistry;
import app.liquid.PopupMotionConfig;
import motion2.SpringInterpolator3;
import grid.ResponsiveState;
import app.search.button.ActionCallback;
import app.search.button.ClearIconHelper;
import app.search.button.RightButtonHelper;
import app.search.button.RightButtonHelper2;
import app.search.button.SearchViewHelper;
import app.search.button.SearchContentHelper2;
import app.search.button.SearchContentIcon;
import app.search.button.SearchIconHelper;
import app.search.button.BaseHelper;
import app.search.button.SearchViewBaseHelper;
import app.search.button.VSearchEditTextHelper;
import ui.search.SearchLayout;
import search.view.ListMaskAlphaAnimListener;
import search.view.SearchAnimManager;
import search.view.ToolbarIconHelper;
import searchutil.ToolbarUtils;
import search.view.TouchDelegateUtils;
import search.view.VSearchViewScreenListener;
import search.style.LazySearchSubView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.GridUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemUtils;
import com.torviria.core.utils.TypeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VersionTagUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.widget.search.helper.child.VSearchViewAiosHelper;
import com.torviria.widget.search.helper.child.VSearchViewContentHelper;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SystemSearchView so the hosting view can forward its calls here, and
 * ISystemColorRom14 so system color lookups can call back into the setSystemColor* and
 * setMyDynamicColor* methods. It also implements ActionCallback so sub-view helpers can report
 * events through onAction. Every sub-view helper receives clickListener and this instance in its
 * constructor, so clicks and events from all helpers come back to one place.
 */
public class VSearchViewImpl implements SystemSearchView, VThemeIconUtils.ISystemColorRom14, ActionCallback {
    /**
     * Values accepted from the searchCompatType attribute and used by shouldShowSystemSearchView.
     * COMPAT_LATEST always keeps the own views. COMPAT_TO_ROM11 switches to the platform
     * SearchView when the globally read ROM version is below 14 and latest is not forced.
     * COMPAT_UNSET, or any other value, applies the same version test but reads the ROM version
     * through the context.
     */
    public static int COMPAT_UNSET = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;

    /**
     * Log tag shared by every debug and error message written by this class.
     */
    public final String TAG = "vsearchview_7.0.1.22_de";
    public final int modeNormal = 0;
    public final int modeSearch = 1;
    public final int modeAlt = 2;
    public final int modeExtra = 3;
    public final int stateIdle = 0;
    public final int stateActive = 1;
    public final int stateAlt = 2;
    public final int flagNone = 0;
    public final int flagSet = 1;
    public final int defaultShadowAlpha = 35;
    public final int nightShadowAlpha = 220;

    /**
     * Host view supplied through setTitleAndContainer. In search state its layout height grows by
     * collapseDistance and its Y moves up by collapseDistance times progress. It stays null in the
     * system and scene backends, which is why every use checks it first.
     */
    public View movingContainer;
    /**
     * Animators in this group are created lazily on first use, cached in these fields and reused
     * on later switches. isAnimating inspects several of them to decide whether a switch is still
     * in progress.
     */
    public ValueAnimator listSlideOutAnimator;
    public ValueAnimator listMaskFadeOutAnimator;
    public SearchAnimManager animManager;
    public ValueAnimator listMaskFadeInAnimator;
    public boolean isRtl;
    /**
     * Pair {top, bottom} stored by setNoBlurMultiBackgroundColors. Blends between the two colors
     * are used only when the array exists and holds exactly two entries, and only on the non-blur
     * paths of the switch hooks.
     */
    public int[] noBlurBackgroundColors;
    /**
     * Sub-view helpers created by init in a fixed order. Each one stays null in the scene and
     * system backends, so almost every access to them is null-checked.
     */
    public VSearchViewContentHelper searchContentHelper;
    public SearchIconHelper searchIconHelper;
    public VSearchEditTextHelper searchEditHelper;
    /**
     * Line color restored when system colors are reapplied or setViewDefaultColor runs. Calling
     * setSearchContentLineColor with updateCache false changes the drawn color while leaving this
     * value untouched.
     */
    public int searchContentLineColorCache;
    public ClearIconHelper clearIconHelper;
    /**
     * True from onSwitchToSearchStart until onSwitchingToNormal clears it. isSearchFocused reports
     * it outside the scene style.
     */
    public boolean searchModeActive;
    public int rightButtonLineColorCache;
    public SearchContentIcon searchFirstImageHelper;
    public SearchContentIcon searchSecondImageHelper;
    public SearchView sysSearchView;
    public RightButtonHelper2 rightButtonHelper;
    /**
     * Layout mode from setSearchLayoutType, forced to 0 when grids are unsupported. Type 0 follows
     * isTopEnter, type 2 always counts as top-enter, and type 3 hides the bar while getContentType
     * is 0. Any non-zero type lets action-view and break-point events rebuild the layout.
     */
    public int defaultSearchLayoutType;
    /**
     * Last grid state received by onBreakPointChange. A break-point level above 2 enables the wide
     * action layout, and level 4 selects content type 1.
     */
    public GridOperation breakPointState;
    /**
     * Cleared on every configuration change.
     */
    public ResponsiveState responsiveState;
    public int iconMarginEnd;
    public int searchContentLineColorResId;
    public int rightButtonLineColorResId;
    public int hintColorResId;
    public int textColorResId;
    public int rightButtonTextColorResId;
    /**
     * View slid and faded by the top-search animators. It is stored only while isTopEnterLayout is
     * true at the moment setTopSearchLayout is called.
     */
    public View topSearchLayout;
    /**
     * Paint for the two underlines. It exists only outside the facial layout, and
     * onDrawSystemSearch uses it only there.
     */
    public Paint linePaint;
    /**
     * Delegate that receives almost every call when the scene style is active; it is created only
     * in that case.
     */
    public VSearchViewAiosHelper aiosHelper;
    /**
     * Night-mode bits of the configuration, kept so onSystemConfigChanged can detect day/night
     * changes.
     */
    public int uiMode;
    public int searchContentLineColor;
    public int orientation;
    public int rightButtonLineColor;
    /**
     * Underline geometry in pixels. The *StartX and *EndX fields hold the search-state targets
     * computed by updateLinePositions. contentLineCurrentEndX and rightLineCurrentStartX are the
     * values actually drawn, animated between lineEndX and those targets.
     */
    public float contentLineStartX;
    public float contentLineEndX;
    public TextView.OnEditorActionListener editorActionListener;
    public float rightLineStartX;
    /**
     * Container for the top blur views, brought to the front whenever the list or mask is added.
     * Blur alpha and background changes prefer it and fall back to topBlurViews only when it is
     * null.
     */
    public View topBlurViewContainer;
    public float lineEndX;
    public View[] topBlurViews;
    public float contentLineCurrentEndX;
    /**
     * Resource for the window background color; -1 means no resource. Several switch hooks reload
     * windowBackgroundColor from it so theme changes are picked up.
     */
    public int windowBackgroundResId;
    public float rightLineCurrentStartX;
    public int windowBackgroundColor;
    public float lineY;
    public Context context;
    /**
     * Records that onSwitchToSearchStart forced the top blur alpha to 1 because the normal blur
     * alpha was 0, so the normal-state hooks know to put it back to 0.
     */
    public boolean topBlurAlphaChanged;
    /**
     * Value of searchSceneStyle read in readSceneStyle; 0 means no scene style.
     */
    public int sceneStyle;
    public ValueAnimator switchToNormalAnimator;
    /**
     * System capability read in init. Together with a non-zero sceneStyle it selects the delegate
     * helper backend.
     */
    public boolean liquidSearchEnabled;
    public ValueAnimator titleAlphaToNormalAnimator;
    /**
     * Kept only for the system backend, so setSearchIconTint can tint this drawable and hand it
     * back to the platform view.
     */
    public Drawable searchIconDrawable;
    public ValueAnimator rightLineToNormalAnimator;
    /**
     * Optional host view below the container; translateBottomView moves it up in step with the
     * container.
     */
    public View containerAttachedBottomView;
    public ValueAnimator contentLineToNormalAnimator;
    /**
     * Created once in addGlobalLayoutListener. It is attached when a switch to search ends and
     * detached in onSwitchToNormalStart.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public ValueAnimator listAlphaToNormalAnimator;
    public int dividerColorResId;
    public ValueAnimator switchToSearchAnimator;
    public int dividerColor;
    /**
     * User listener for the right button, run by clickListener after it has ended search.
     */
    public View.OnClickListener rightButtonClickListener;
    public ValueAnimator titleAlphaToSearchAnimator;
    /**
     * Stroke width of the divider paint; it is also subtracted from the root height to place
     * dividerY.
     */
    public float dividerHeight;
    public View.OnClickListener firstIconClickListener;
    public ValueAnimator rightLineToSearchAnimator;
    public Paint dividerPaint;
    public View.OnClickListener secondIconClickListener;
    public ValueAnimator contentLineToSearchAnimator;
    public float dividerWidth;
    public ValueAnimator listAlphaToSearchAnimator;
    public float dividerY;
    public ValueAnimator topSearchMoveInAnimator;
    public ValueAnimator topSearchFadeInAnimator;
    public SearchViewHelper backgroundHelper;
    /**
     * Host result list and its optional mask, both hidden (GONE) when set. Their visibility, alpha
     * and background change through the list animators and the show and hide helpers.
     */
    public View searchList;
    public ValueAnimator listSlideInAnimator;
    public View searchListMask;
    public ValueAnimator topSearchMoveOutAnimator;
    /**
     * Host title view; it is filled lazily from a root tag by getToolbar when none was passed in.
     */
    public View titleView;
    public ValueAnimator topSearchFadeOutAnimator;
    public Drawable searchResultBackground = null; // listview 背景drawable
    public int searchResultBackgroundResId = -1; // listview 背景  res id
    public boolean switchWithAnimator = true; //切换搜索框和普通状态的方式，true：动画切换， false： 非动画切换
    /**
     * Animate flag that the *Default wrappers pass to the switch hooks; nothing in this class
     * changes it.
     */
    public boolean animateByDefault = true;
    /**
     * Set only around the setSearchText call in clearSearchText, so textWatcher skips its
     * clear-icon and list updates for that programmatic clear.
     */
    public boolean isClearingText = false;
    /**
     * Top margin kept in search state; it is subtracted from the toolbar height when deriving
     * collapseDistance.
     */
    public int searchStateMarginTop = 0;
    /**
     * Alpha, 0 to 255, of the black shadow painted behind the search list. It is shifted into the
     * top byte of an ARGB int, so 35 gives 0x23000000. Night mode switches it to 220.
     */
    public int searchResultShadowAlpha = 35;
    /**
     * True after onSwitchToSearchEnd and false after onSwitchToNormalEnd. It drives
     * isSearchExpanded, back key handling, accessibility focus and layout refreshes.
     */
    public boolean isSearching = false;
    /**
     * True on the ROM16 style. It selects dimension-based sizes and padding, spring button moves
     * and tinted colors, and it turns the underlines off.
     */
    public boolean useFacialLayout = false;
    public int stateBarOffset = 6;
    public boolean isPad = DeviceUtils.isPad();
    public boolean layoutUpdatePending = false; // 当前是否需要更新layout
    /**
     * Initial theme-following flags; setFollowSystemColor updates the first, and
     * updateContentCornerRadius reads the second.
     */
    public boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    public boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    public boolean isBackgroundFixed = false;
    /**
     * Raw searchCompatType attribute; it stays COMPAT_UNSET when the attribute is absent.
     */
    public int searchCompatType = COMPAT_UNSET;
    /**
     * True when init chose to wrap the platform SearchView. In that case the own helpers are never
     * created and most calls are forwarded to sysSearchView.
     */
    public boolean useSysSearch = false;
    /**
     * Global theming, decided first in init. It loads isolated resources, disables blur and skips
     * updateColors.
     */
    public boolean applyGlobalTheme = false;
    /**
     * attach 标识，true 表示已经attach
     */
    public boolean attachSetupDone = false;
    /**
     * Value of setTopEnter, consulted only by layout type 0 in isTopEnterLayout.
     */
    public boolean isTopEnter = false;
    /**
     * When true, the older top-enter return path leaves the list top margin unanimated.
     */
    public boolean skipListSlide = false;
    /**
     * Distance in pixels that the moving container travels up in search state. It is derived from
     * the toolbar height minus searchStateMarginTop, or set through setCollapseDistance.
     */
    public int collapseDistance = 0;
    /**
     * When true, the search list is shown directly at alpha 0 and faded in, and the mask and
     * shadow paths are skipped.
     */
    public boolean showSearchView = false;
    /**
     * Material blur alpha of the top blur views in normal state. -1 means it has not been read
     * yet; onSwitchToSearchStart reads it from a view tag and onSwitchToNormalEnd sets it back to
     * -1.
     */
    public float normalMaterialBlurAlpha = -1.0F;
    /**
     * Background alpha of the blur views in search state, equal to 1 minus the value given to
     * setTopBlurViewContainerBackgroundAlpha. The to-normal title animator picks its fade
     * direction from it.
     */
    public float activeBlurViewsBgAlpha = 1.0F;
    /**
     * Forces the window color to fade on the blur views during switches, even without blur.
     */
    public boolean windowBackgroundTransition = false;
    /**
     * originActivityHeight is the moving container's measured height captured before it grows.
     * originMovingHeight is its layout-params height, restored on return to normal; its initial -1
     * equals MATCH_PARENT. previousActivityHeight is the last window height seen by the global
     * layout listener.
     */
    public int originActivityHeight = 0;
    public int originMovingHeight = -1;
    public int previousActivityHeight = 0;
    /**
     * ROM capability flags set once in init. They pick layout style, animation types and whether
     * spring interpolators replace fixed durations.
     */
    public boolean isNewRomStyle = false;
    public boolean isRom16OrVos7 = false;
    public boolean useSpringAnim = false;
    /**
     * Pixel start of the toolbar title relative to the root's start padding; the type-1 content
     * animation uses it.
     */
    public int searchIconStart = 0;
    /**
     * Switch style: SWITCH_TYPE_MOVE slides and resizes parts, while SWITCH_TYPE_ALPHA cross-fades
     * the toolbar content and root in top-enter layouts.
     */
    public int switchType = SearchAnimManager.SWITCH_TYPE_MOVE;
    /**
     * True while a non-search title action view is expanded; it is one condition of the wide
     * action layout.
     */
    public boolean isTitleActionViewShown = false;
    /**
     * Set when the right button ends search, so the next focus clear moves accessibility focus to
     * the content view.
     */
    public boolean pendingAccessibilityFocus = false;
    /**
     * Content type from the previous changeSearchLayout call; -1 makes the first call count as a
     * change.
     */
    public int lastContentType = -1;
    /**
     * When true, changeSearchLayout hides the root: INVISIBLE for content type 0, GONE otherwise.
     */
    public boolean forceHideSearchView = false;
    /**
     * Material alpha of the top blur container saved at search start and restored at normal end;
     * -1 means nothing is saved.
     */
    public float savedTopBlurViewAlpha = -1.0F;
    /**
     * Divider alpha set by the user. It is replayed at normal end because search start forces the
     * divider to 0; -1 means none is pending.
     */
    public float pendingDividerAlpha = -1.0F;
    /**
     * Caption height cached by getAppBounds; it is -1 until first looked up.
     */
    public int desktopCaptionHeight = -1;
    /**
     * Desktop-mode check cached for getAppBounds: -1 unknown, 1 desktop, 0 not. It is reset on
     * every configuration change.
     */
    public int pcModeState = -1;
    /**
     * When true, switch animations ask a BlockLayoutListener parent to block layout requests while
     * they run.
     */
    public boolean specialBlockRequestLayout = false;

    /**
     * Single listener shared by all sub-view helpers. It finds the clicked view by asking each
     * helper in turn through isSameView.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (rightButtonHelper != null && rightButtonHelper.isSameView(view)) {
                // The right button ends search only while it is visible and no switch is running;
                // the user listener below runs either way.
                if (isInSearchState() && !isAnimating()) {
                    pendingAccessibilityFocus = true;
                    resetSearch();
                }
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(view);
                    return;
                }
            } else if (searchEditHelper != null && searchEditHelper.isSameView(view)
                    || searchIconHelper != null && searchIconHelper.isSameView(view)) {
                // Edit or icon clicks open search unless the layout is top-enter with the move
                // switch type and not wide. In that case such clicks do nothing here.
                if (!isInSearchState() && !isAnimating()
                        && (isWideActionLayout() || !isTopEnterLayout() || switchType != SearchAnimManager.SWITCH_TYPE_MOVE)) {
                    switchToSearch();
                    return;
                }
            } else if (clearIconHelper != null && clearIconHelper.isSameView(view)) {
                // Focus and keyboard are requested first, then the text is cleared. textWatcher
                // then hides the clear icon and updates the list for the empty text.
                requestEditFocus();
                if (searchEditHelper != null) {
                    searchEditHelper.setSearchText("");
                    return;
                }
            } else if (searchFirstImageHelper != null && searchFirstImageHelper.isViewVisible() && !isAnimating()
                    && searchFirstImageHelper.isSameView(view)) {
                // The extra icons react only while visible and not during a switch animation; with
                // no listener set, the click is ignored.
                if (firstIconClickListener != null) {
                    firstIconClickListener.onClick(view);
                    return;
                }
            } else if (searchSecondImageHelper != null && searchSecondImageHelper.isViewVisible() && !isAnimating()
                    && searchSecondImageHelper.isSameView(view) && secondIconClickListener != null) {
                secondIconClickListener.onClick(view);
            }
        }
    };

    /**
     * Registered by requestEditFocus when the edit got focus before its window did. Once focus
     * arrives it shows the keyboard and removes itself, so it runs once.
     */
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (searchEditHelper != null && searchEditHelper.isInflated()) {
                VSearchEditText text = (VSearchEditText) searchEditHelper.getView();
                LogUtils.debug(TAG, "Show inputmethod when edit gain focus delayed, view focused is " + text.hasFocus());
                if (hasFocus && text.hasFocus()) {
                    LogUtils.debug(TAG, "Show inputmethod when edit gain focus delayed");
                    showSoftInput();
                    text.removeFocusChangeListener(focusChangeListener);
                }
            }
        }
    };

    /**
     * Returns true, consuming the long press, outside search state. In search state it returns
     * false so the edit's default long-press handling runs.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (isInSearchState()) {
                return false;
            }
            return true;
        }
    };

    /**
     * Keeps the clear icon in step with the text, shown when non-empty and hidden when empty, and
     * passes every change on to updateSearchList.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (!isClearingText) {
                boolean empty = editable.toString().isEmpty();
                // Each toggle happens only when the icon's state actually differs. The second
                // argument tells the helper whether the edit view is already attached.
                if (empty) {
                    if (clearIconHelper.isClearVisible() && !isSearchViewHidden()) {
                        clearIconHelper.setClearVisibleWithLayout(false, searchEditHelper != null && searchEditHelper.isAttached());
                    }
                } else if (!clearIconHelper.isClearVisible()) {
                    clearIconHelper.setClearVisibleWithLayout(true, searchEditHelper != null && searchEditHelper.isAttached());
                }
                updateSearchList(editable.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };

    /**
     * Host RelativeLayout that owns every sub-view. It is invalidated whenever line or divider
     * geometry or color changes.
     */
    public RelativeLayout rootLayout;

    @Override
    public void setClearIcon(Drawable drawable) {
        setClearIcon(drawable, null);
    }

    @Override
    public void setClearIconTint(ColorStateList list, PorterDuff.Mode mode) {
        // The two-argument form treats the tint as the default one, so the clear helper applies it
        // through setClearTintIfExists rather than setClearTintList.
        if (!useSysSearch) {
            setClearIconTint(list, mode, true);
        }
    }

    @Override
    public void setRightButtonLineColor(int color) {
        if (!useSysSearch) {
            setRightButtonLineColor(color, true);
        }
    }

    /**
     * Ignored in the scene style. The own button takes the color through setTextColorByMode.
     */
    @Override
    public void setRightButtonTextColor(int color) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setButtonTextColor(color);
                return;
            }
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.setTextColorByMode(color);
            }
        }
    }

    @Override
    public void setSearchContentLineColor(int color) {
        if (!useSysSearch) {
            setSearchContentLineColor(color, true);
        }
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        setSearchFirstIcon(drawable, null);
    }

    @Override
    public void setSearchIcon(Drawable drawable) {
        setSearchIcon(drawable, null);
    }

    @Override
    public void setSearchLeftButtonActiveIcon(int resId, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonActiveIcon(resId, description);
        }
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(int resId, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonUnActiveIcon(resId, description);
        }
    }

    @Override
    public void setSearchRightButtonActiveIcon(int resId, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonActiveIcon(resId, description);
        }
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(int resId, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonUnActiveIcon(resId, description);
        }
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable) {
        setSearchSecondIcon(drawable, null);
    }

    /**
     * Routing order used by most setters here: the delegate helper first, then the platform
     * SearchView, then the own helper. A null own helper makes the call a no-op.
     */
    @Override
    public void setSearchText(CharSequence sequence) {
        if (useAiosHelper()) {
            aiosHelper.setSearchText(sequence);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setQuery(sequence);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setSearchText(sequence);
        }
    }

    @Override
    public void setTitleAndContainer(View title, View movingContainer) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setTitleAndContainer two params error");
        }
        setTitleAndContainer(title, movingContainer, null);
    }

    @Override
    public void setClearIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setClearIcon(drawable, description);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setClearMarkImage(drawable);
            return;
        }
        ClearIconHelper helper = clearIconHelper;
        if (helper != null) {
            helper.setClearIcon(drawable, description);
        }
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchFirstIcon(drawable, description);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchFirstImageHelper;
            if (helper != null) {
                helper.setIconDrawableWithDescription(drawable, description);
            }
        }
    }

    @Override
    public void setSearchIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchIcon(drawable, description);
            return;
        }
        if (useSysSearch) {
            searchIconDrawable = drawable;
            sysSearchView.setFindMarkImage(drawable);
            return;
        }
        SearchIconHelper helper = searchIconHelper;
        if (helper != null) {
            helper.setIconDrawableWithName(drawable, description);
        }
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchSecondIcon(drawable, description);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchSecondImageHelper;
            if (helper != null) {
                helper.setIconDrawableWithDescription(drawable, description);
            }
        }
    }

    @Override
    public void setClearIconTint(ColorStateList list, PorterDuff.Mode mode, boolean isDefault) {
        if (useAiosHelper()) {
            aiosHelper.setClearIconTint(list, mode, isDefault);
            return;
        }
        if (!useSysSearch) {
            ClearIconHelper helper = clearIconHelper;
            if (helper != null) {
                if (isDefault) {
                    helper.setClearTintIfExists(list, mode);
                    return;
                }
                helper.setClearTintList(list, mode);
            }
        }
    }

    /**
     * Only a changed color is stored and redrawn. updateCache true also makes it the color
     * restored later by the system-color callbacks and setViewDefaultColor; those callers pass
     * false so the cache is kept.
     */
    @Override
    public void setRightButtonLineColor(int color, boolean updateCache) {
        if (!isAiosScene() && !useSysSearch && rightButtonLineColor != color) {
            rightButtonLineColor = color;
            if (updateCache) {
                rightButtonLineColorCache = color;
            }
            rootLayout.invalidate();
        }
    }

    /**
     * Same caching and change rule as setRightButtonLineColor, applied to the underline under the
     * search content.
     */
    @Override
    public void setSearchContentLineColor(int color, boolean updateCache) {
        if (!isAiosScene() && !useSysSearch && searchContentLineColor != color) {
            searchContentLineColor = color;
            if (updateCache) {
                searchContentLineColorCache = color;
            }
            rootLayout.invalidate();
        }
    }

    @Override
    public void setSearchLeftButtonActiveIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonActiveIcon(drawable, description);
        }
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonUnActiveIcon(drawable, description);
        }
    }

    @Override
    public void setSearchRightButtonActiveIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonActiveIcon(drawable, description);
        }
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(Drawable drawable, String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonUnActiveIcon(drawable, description);
        }
    }

    @Override
    public void setTitleAndContainer(View title, View movingContainer, View blurContentView) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setTitleAndContainer three params error");
        }
        setTitleAndContainer(title, movingContainer, blurContentView, null, -1);
    }

    /**
     * The own button reads only the default color of the list, so state-specific colors are
     * dropped there.
     */
    @Override
    public void setRightButtonTextColor(ColorStateList list) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setButtonTextColor(list);
                return;
            }
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.setTextColorByMode(list.getDefaultColor());
            }
        }
    }

    @Override
    public void setSearchFirstIcon(int resId) {
        if (useAiosHelper()) {
            aiosHelper.setSearchFirstIcon(resId);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchFirstImageHelper;
            if (helper != null) {
                helper.setIconResource(resId);
            }
        }
    }

    @Override
    public void setSearchSecondIcon(int resId) {
        if (useAiosHelper()) {
            aiosHelper.setSearchSecondIcon(resId);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchSecondImageHelper;
            if (helper != null) {
                helper.setIconResource(resId);
            }
        }
    }

    /**
     * The notify flag is honored only by the delegate helper; in the other backends this call does
     * nothing.
     */
    @Override
    public void setSearchText(CharSequence sequence, boolean notify) {
        if (useAiosHelper()) {
            aiosHelper.setSearchText(sequence, notify);
        }
    }

    /**
     * Connects the host title and moving container. The system backend builds an invisible
     * FakeView wrapping the title and adds it to the container's parent, which must be a
     * ViewGroup. It then hands the fake view, title and container to the platform SearchControl.
     */
    @Override
    public void setTitleAndContainer(View title, View container, View blurContentView, View topBlurContainer,
            int backgroundResId) {
        if (useAiosHelper()) {
            aiosHelper.setTitleAndContainer(title, container);
            return;
        }
        if (useSysSearch) {
            FakeView fakeView = new FakeView(context);
            fakeView.setFakedView(title);
            fakeView.setVisibility(View.INVISIBLE);
            ((ViewGroup) container.getParent()).addView(fakeView);
            SearchControl sysSearchControl = getSysSearchControl();
            sysSearchControl.setFakeTitleView(fakeView);
            sysSearchControl.setSearchBarType(SearchControl.OUT_OF_CONTENTVIEW);
            sysSearchControl.setTitleView(title);
            sysSearchControl.setMovingContainer(container);
            return;
        }
        // The own backend stores the views only outside plain top-enter layouts, or always on the
        // ROM16 style, and only when one of the four values changed. The blur container is raised
        // so it draws above the search list.
        if ((!isTopEnterLayout() || isRom16OrVos7) && (titleView != title || movingContainer != container
                || windowBackgroundResId != backgroundResId || topBlurViewContainer != topBlurContainer)) {
            titleView = title;
            movingContainer = container;
            windowBackgroundResId = backgroundResId;
            topBlurViewContainer = topBlurContainer;
            if (topBlurContainer != null) {
                topBlurContainer.bringToFront();
            } else {
                LogUtils.error(TAG, "setTitleAndContainer mTopBlurViewContainer is null");
            }
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "setTitleAndContainer movingContainer:" + container + " blurContentView:" + blurContentView
                        + " topBlurViewContainer:" + topBlurContainer + " windowBackgroundResId:" + backgroundResId);
            }
        }
    }

    /**
     * rootLayout must be assigned before init, because init tags it, adds child views and reads
     * its state.
     */
    public VSearchViewImpl(Context context, AttributeSet set, int defStyleAttr, int defStyleRes, RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
        init(context, set, defStyleAttr, defStyleRes);
    }

    /**
     * The handle tint is applied only below API 36, and only to the own edit view.
     */
    private void setEditIconTint(ColorStateList list, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT < 36 && !useSysSearch) {
            VSearchEditTextHelper helper = searchEditHelper;
            if (helper != null) {
                helper.setHandleTint(list, mode);
            }
        }
    }

    private void setContentBackgroundTint(ColorStateList list, PorterDuff.Mode mode) {
        SearchContentHelper2 helper = searchContentHelper;
        if (helper != null) {
            helper.setBackgroundTint(list, mode);
        }
    }

    /**
     * The divider color is looked up by a global-theme identifier, and its height depends on pad
     * or phone. The paint starts with alpha 0, so the divider stays invisible until
     * setDividerAlpha raises it.
     */
    private void initDividerPaint() {
        int colorResId = dividerColorResId = com.torviria.core.utils.ContextUtils.getGlobalIdentifier(context,
                R.color.torviria_vsearchview_divider_color_rom13_0, applyGlobalTheme, "vigour_tmbsel_text_color_light",
                "color", "vivo");
        dividerColor = ResourceUtils.getColor(context, colorResId);
        int heightResId;
        if (DeviceUtils.isPad()) {
            heightResId = R.dimen.torviria_search_divider_height_pad_rom15_0;
        } else {
            heightResId = R.dimen.torviria_search_divider_height_rom13_0;
        }
        dividerHeight = ResourceUtils.getDimensionPixelSize(context, heightResId);
        (dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(ColorUtils2.withAlpha(dividerColor, 0.0F));
        dividerPaint.setAntiAlias(false);
    }

    /**
     * The facial layout takes the content minimum height from a pad or phone dimension; other
     * layouts use the searchContentMinHeight attribute, default 0.
     */
    private void initContentHelper(TypedArray array) {
        (searchContentHelper = new VSearchViewContentHelper(context, rootLayout, applyGlobalTheme, isRtl, isRom16OrVos7,
                clickListener, this))
                .setMinimumHeightSafe(useFacialLayout
                ? ResourceUtils.getDimensionPixelSize(context,
                isPad ? R.dimen.torviria_search2_content_minHeight_pad_rom16_0
                : R.dimen.torviria_search2_content_minHeight_rom13_0)
                : array.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0));
    }

    /**
     * Edit and right-button colors come from their own style attributes, read through separate
     * TypedArrays that are each recycled here. The facial layout replaces the button color
     * resource with a fixed one.
     */
    private void initColorResIds(AttributeSet set, TypedArray array) {
        searchContentLineColorResId = array.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0);
        rightButtonLineColorResId = array.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0);
        int[] styleable = R.styleable.VSearchView;
        TypedArray editArray = ResMapManager.obtainTypedArray(context, set, styleable, R.attr.searchViewEditStyle, 0);
        hintColorResId = editArray.getResourceId(R.styleable.VSearchView_android_textColorHint, 0);
        int textColorIndex = R.styleable.VSearchView_android_textColor;
        textColorResId = editArray.getResourceId(textColorIndex, 0);
        editArray.recycle();
        TypedArray buttonArray = ResMapManager.obtainTypedArray(context, set, styleable, R.attr.searchViewRightButtonStyle, 0);
        rightButtonTextColorResId = buttonArray.getResourceId(textColorIndex, 0);
        if (useFacialLayout) {
            rightButtonTextColorResId = R.color.torviria_vsearchview_2_right_button_color_rom13_0;
        }
        buttonArray.recycle();
    }

    /**
     * Depends on textColorResId, hintColorResId and searchContentHelper, so initColorResIds and
     * initContentHelper must run first.
     */
    private void initSearchEditHelper(TypedArray array) {
        (searchEditHelper = new VSearchEditTextHelper(context, searchContentHelper, applyGlobalTheme, isRtl, isRom16OrVos7,
                clickListener, this))
                .presetAttributes(textColorResId, hintColorResId, array.getText(R.styleable.VSearchView_searchHint), textWatcher,
                longClickListener, getEditorActionListener());
    }

    /**
     * The scene style is active only on systems that support liquid search and have a non-zero
     * searchSceneStyle. useAiosHelper adds a null check on aiosHelper for the callers that use it.
     */
    private boolean isAiosScene() {
        return liquidSearchEnabled && sceneStyle != 0;
    }

    private boolean useAiosHelper() {
        return isAiosScene() && aiosHelper != null;
    }

    /**
     * Attributes are read only when an AttributeSet or default style attribute is given, so
     * sceneStyle stays 0 otherwise; a failed read also leaves 0. Returns whether the scene style
     * is now active.
     */
    private boolean readSceneStyle(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        if (set != null || defStyleAttr != 0) {
            TypedArray array = context.obtainStyledAttributes(set, R.styleable.VSearchView, defStyleAttr, defStyleRes);
            try {
                sceneStyle = array.getInt(R.styleable.VSearchView_searchSceneStyle, 0);
            } catch (Exception e) {
                sceneStyle = 0;
            }
            array.recycle();
        }
        return isAiosScene();
    }

    /**
     * Gives the edit focus now and shows the keyboard in a posted runnable. If the window has no
     * focus yet, the keyboard is deferred to focusChangeListener. Nothing happens until the edit
     * view is inflated.
     */
    private void requestEditFocus() {
        LazySearchSubView helper = searchEditHelper;
        if (helper != null && helper.isInflated()) {
            VSearchEditText edit = (VSearchEditText) searchEditHelper.getView();
            setSearchEditFocusState(true);
            edit.post(new Runnable() {
                @Override
                public void run() {
                    if (edit.isFocused() && edit.hasWindowFocus()) {
                        showSoftInput();
                        return;
                    }
                    LogUtils.debug(TAG, "SearchEdit gain focus but window has no focus");
                    if (edit != null) {
                        edit.addFocusChangeListener(focusChangeListener);
                    }
                }
            });
        }
    }

    /**
     * Adds each lazy sub-view to its parent once; the two extra icons are added only when marked
     * visible. It is called on first attach and by changeSearchLayout, and each attached check
     * makes repeated calls harmless.
     */
    private void attachSubViews() {
        LazySearchSubView contentHelper = searchContentHelper;
        if (contentHelper != null && !contentHelper.isAttached()) {
            searchContentHelper.attachSearchContent();
        }
        LazySearchSubView iconHelper = searchIconHelper;
        if (iconHelper != null && !iconHelper.isAttached()) {
            searchIconHelper.addToParent();
        }
        LazySearchSubView editHelper = searchEditHelper;
        if (editHelper != null && !editHelper.isAttached()) {
            searchEditHelper.addToParent();
            // On the ROM16 style, a touch delegate linking the edit view with the content view is
            // registered on the root.
            if (isRom16OrVos7 && searchContentHelper != null) {
                TouchDelegateUtils.attachTouchDelegate(rootLayout, searchEditHelper.getView(), searchContentHelper.getView());
            }
        }
        SearchContentIcon firstHelper = searchFirstImageHelper;
        if (firstHelper != null && firstHelper.isViewVisible() && !searchFirstImageHelper.isAttached()) {
            searchFirstImageHelper.addToParent();
        }
        SearchContentIcon secondHelper = searchSecondImageHelper;
        if (secondHelper != null && secondHelper.isViewVisible() && !searchSecondImageHelper.isAttached()) {
            searchSecondImageHelper.addToParent();
        }
    }

    /**
     * Clears the text without textWatcher reacting, then shows each extra icon that is marked
     * visible again.
     */
    private void clearSearchText() {
        isClearingText = true;
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setSearchText("");
        }
        isClearingText = false;
        SearchContentIcon firstHelper = searchFirstImageHelper;
        if (firstHelper != null && firstHelper.isViewVisible()) {
            searchFirstImageHelper.setIconVisible(true);
        }
        SearchContentIcon secondHelper = searchSecondImageHelper;
        if (secondHelper != null && secondHelper.isViewVisible()) {
            searchSecondImageHelper.setIconVisible(true);
        }
    }

    /**
     * Runs accessibility setup, background update and sub-view attachment once per instance, on
     * the first refreshSystemSearch.
     */
    private void setupOnFirstAttach() {
        if (attachSetupDone) {
            return;
        }
        attachSetupDone = true;
        setupAccessibility();
        backgroundHelper.updateBackground();
        attachSubViews();
    }

    /**
     * Global theming applies unless the forceDisableGlobalTheme attribute is true; a failed
     * attribute read counts as false.
     */
    private boolean shouldApplyGlobalTheme(Context context, AttributeSet set) {
        // 获取是否强制关闭跨厂特性
        boolean forceDisableGlobalTheme = false;
        if (set != null) {
            try {
                TypedArray array = context.obtainStyledAttributes(set, R.styleable.VSearchView);
                forceDisableGlobalTheme = array.getBoolean(R.styleable.VSearchView_forceDisableGlobalTheme, false);
                array.recycle();
            } catch (Exception e) {
                // 忽略异常，使用默认值
            }
        }
        return !forceDisableGlobalTheme && GlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * The *Default wrappers pass animateByDefault, so animator callbacks, which have no flag of
     * their own, can call the flag-taking hooks.
     */
    private void onSwitchToNormalEndDefault() {
        onSwitchToNormalEnd(animateByDefault);
    }

    /**
     * Makes the content view the accessible element. It is focusable, announces the text (or the
     * hint when empty), is marked clickable with a role description, and gains a labelled click
     * action. Delegates are installed only when none is set, so repeated calls keep the first.
     */
    private void setupAccessibility() {
        LazySearchSubView contentHelper = searchContentHelper;
        if (contentHelper != null && searchEditHelper != null) {
            View view = (LinearLayout) contentHelper.getView();
            VSearchEditText edit = (VSearchEditText) searchEditHelper.getView();
            view.setFocusable(true);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            setSearchEditFocusState(isSearching);
            if (view.getAccessibilityDelegate() == null) {
                view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // When accessibility inspects the content view during search, focus moves
                        // into the edit.
                        if (isSearching && !edit.hasFocus()) {
                            edit.requestFocus();
                        }
                        CharSequence text = edit.getText();
                        CharSequence hint = edit.getHint();
                        String textString = TextUtils.isEmpty(text) ? "" : text.toString();
                        String hintString = !TextUtils.isEmpty(hint) ? hint.toString() : "";
                        info.setContentDescription(TextUtils.isEmpty(textString) ? hintString : textString);
                        info.setClickable(true);
                        if (info.getExtras() != null) {
                            info.getExtras()
                                    .putCharSequence("AccessibilityNodeInfo.roleDescription",
                                    ResourceUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                        }
                        // The click action label comes from a platform string resolved by name at
                        // runtime.
                        int labelId = ContextUtils.getIdentifier(context, "whichEditApplicationLabel", "string", "android");
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ResourceUtils.getString(context, labelId)));
                    }
                });
            }
            if (edit.getAccessibilityDelegate() == null) {
                edit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Once the edit has text, its hint is removed from the node so the hint is
                        // not read along with the text.
                        if (!TextUtils.isEmpty(edit.getText().toString())) {
                            LogUtils.debug(TAG, "SearchEdit accessibility set hint text null");
                            info.setHintText(null);
                        }
                    }
                });
            }
        }
    }

    private void onSwitchToNormalStartDefault() {
        onSwitchToNormalStart(animateByDefault);
    }

    private void onSwitchToSearchEndDefault() {
        onSwitchToSearchEnd(animateByDefault);
    }

    private void onSwitchToSearchStartDefault() {
        onSwitchToSearchStart(animateByDefault);
    }

    /**
     * The scene style forwards the fillet setting. A facial layout that follows the system fillet
     * uses a system-chosen radius resource when the ROM supports it. Without following, the radius
     * is reset; other layouts are left unchanged.
     */
    private void updateContentCornerRadius() {
        if (useAiosHelper()) {
            aiosHelper.updateCornerRadius(followSystemFillet);
            return;
        }
        if (useFacialLayout) {
            if (followSystemFillet) {
                if (RomUtils.isFilletSupported(context)) {
                    int radiusResId = VThemeIconUtils.getSystemFilletResId(R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                            R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_2_rom13_0,
                            R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
                    int radius = ResourceUtils.getDimensionPixelSize(context, radiusResId);
                    SearchContentHelper2 helper = searchContentHelper;
                    if (helper != null) {
                        helper.setCornerRadius(radius);
                    }
                    return;
                }
            } else {
                SearchContentHelper2 helper = searchContentHelper;
                if (helper != null) {
                    helper.resetCornerRadius();
                }
            }
        }
    }

    /**
     * withAttachState passes attachSetupDone so the background helper knows whether setup has
     * happened yet; the direct form skips that. The call is ignored in the scene style.
     */
    private void setBlurEnableInternal(boolean enable, boolean withAttachState) {
        if (isAiosScene()) {
            return;
        }
        if (withAttachState) {
            backgroundHelper.setBlurEnable(enable, attachSetupDone);
            return;
        }
        backgroundHelper.setBlurEnableDirect(enable);
    }

    /**
     * Built once and reused. On the IME search action the edit loses focus and the keyboard hides
     * without clearing focus again. Returning false leaves the event to other handlers.
     */
    private TextView.OnEditorActionListener getEditorActionListener() {
        if (editorActionListener == null) {
            editorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && searchEditHelper != null) {
                        ((VSearchEditText) searchEditHelper.getView()).clearFocus();
                        hideSoftInput(false);
                    }
                    return false;
                }
            };
        }
        return editorActionListener;
    }

    /**
     * Depth-first search that returns the first EditText found, or null if none; it is used to
     * reach the edit inside the platform SearchView.
     */
    public final EditText findEditText(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = group.getChildAt(i);
            if (childAt instanceof EditText) {
                return (EditText) childAt;
            }
            if (childAt instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) childAt);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setSearchModeActive(boolean active) {
        if (searchModeActive == active) {
            return;
        }
        searchModeActive = active;
    }

    /**
     * When no title view was given, falls back to a toolbar stored as a tag on the root and caches
     * it in titleView.
     */
    public final View getToolbar() {
        if (titleView == null) {
            RelativeLayout root = this.rootLayout;
            if (root != null) {
                titleView = (View) ViewUtils.getTagOrDefault(root,
                        com.torviria.widget.vcoordinatorbase.R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, null);
            }
        }
        return titleView;
    }

    public void setSearchEditFocus(boolean focus) {
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setFocusState(focus);
        }
    }

    /**
     * Pass -1 to measure the toolbar's menu width here. The end offset is returned only when the
     * menu has a width, so a toolbar without menu items gives 0.
     */
    public final int getToolbarEndOffset(int menuWidth) {
        if ((-1 == menuWidth ? ToolbarUtils.getMenuWidth(getToolbar()) : menuWidth) > 0) {
            return ToolbarUtils.getEndOffset(getToolbar());
        }
        return 0;
    }

    /**
     * For a toolbar the distance is its height minus searchStateMarginTop, for example 150 - 20 =
     * 130 px. Other title views keep the stored collapseDistance.
     */
    public final int getCollapseDistanceFromToolbar() {
        if (ToolbarUtils.isToolbar(getToolbar())) {
            return ToolbarUtils.getHeight(getToolbar()) - searchStateMarginTop;
        }
        return collapseDistance;
    }

    /**
     * Hides the keyboard using the edit's window token; clearFocus also clears the edit's focus
     * through setSearchEditFocusState.
     */
    public final void hideSoftInput(boolean clearFocus) {
        LazySearchSubView helper = searchEditHelper;
        if (helper != null && helper.isInflated()) {
            View view = (VSearchEditText) searchEditHelper.getView();
            if (clearFocus) {
                setSearchEditFocusState(false);
            }
            InputMethodManager systemService = (InputMethodManager) context.getSystemService("input_method");
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Prefers the blur container. Only when it is null are the individual topBlurViews updated,
     * and an error is logged when neither exists.
     */
    public final void setTopBlurViewBlurAlpha(float alpha) {
        View container = this.topBlurViewContainer;
        if (container != null) {
            ToolbarUtils.setBlurAlpha(container, alpha);
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "setTopBlurViewBlurAlpha mTopBlurViewContainer alpha " + alpha);
                return;
            }
        } else {
            LogUtils.debug(TAG, "mTopBlurViewContainer is null");
            View[] views = this.topBlurViews;
            if (views == null || views.length <= 0) {
                LogUtils.error(TAG, "setTopBlurViewBlurAlpha mTopBlurViewContainer or mTopBlurViews is null");
                return;
            }
            for (View view : views) {
                BlurUtils.setMaterialAlpha(view, alpha);
            }
        }
    }

    /**
     * Builds the chosen backend. Order matters: global theme and RTL come first, then a
     * resource-mapped context that every later lookup uses, then the styled attributes. The scene
     * and system branches return early and leave the own helpers null.
     */
    public final void init(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        applyGlobalTheme = shouldApplyGlobalTheme(context, set);
        isRtl = RtlUtils.isRtl(context);
        liquidSearchEnabled = RomUtils.isLiquidSearchSupported(context);
        VersionTagUtils.setWidgetVersion(rootLayout, "7.0.1.22");
        if (applyGlobalTheme) {
            // The field context is replaced by a resource-mapped one. The parameter context is
            // still used for the scene-style read, the platform SearchView and the blur check.
            this.context = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_search);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }
        int[] styleable = R.styleable.VSearchView;
        // A defStyleRes of -1 selects the widget's default style.
        TypedArray array = ResMapManager.obtainTypedArray(this.context, set, styleable, R.attr.searchViewStyle,
                -1 != defStyleRes ? defStyleRes : R.style.VSearchView_Widget);
        // Scene branch: icon, hint and color resource ids are handed to the delegate, and
        // backgroundHelper stays null. That is why its users check isAiosScene first.
        if (liquidSearchEnabled && readSceneStyle(context, set, defStyleAttr, defStyleRes)) {
            aiosHelper = new VSearchViewAiosHelper(this.context, set, rootLayout, applyGlobalTheme, isPad, isRtl, sceneStyle);
            TypedArray editArray = ResMapManager.obtainTypedArray(this.context, set, styleable, R.attr.searchViewEditStyle, 0);
            aiosHelper.setResIds(array.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, -1),
                    array.getResourceId(R.styleable.VSearchView_clearIcon, -1),
                    array.getResourceId(R.styleable.VSearchView_searchFirstIcon, -1),
                    array.getResourceId(R.styleable.VSearchView_searchSecondIcon, -1),
                    array.getText(R.styleable.VSearchView_searchHint),
                    editArray.getResourceId(R.styleable.VSearchView_android_textColorHint, 0),
                    editArray.getResourceId(R.styleable.VSearchView_android_textColor, 0));
            editArray.recycle();
            array.recycle();
            return;
        }
        int compatTypeIndex = R.styleable.VSearchView_searchCompatType;
        // The compat type must be known before shouldShowSystemSearchView runs below.
        if (array.hasValue(compatTypeIndex)) {
            searchCompatType = array.getInt(compatTypeIndex, COMPAT_UNSET);
        }
        backgroundHelper = new SearchViewHelper(this.context, applyGlobalTheme, rootLayout, isPad);
        // System branch: the platform SearchView fills the root's width and wraps its height. No
        // animation manager or helpers are created.
        if (useSysSearch = shouldShowSystemSearchView()) {
            LogUtils.debug(TAG, "show System Search_vsearchview_7.0.1.22");
            array.recycle();
            sysSearchView = new SearchView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.addView(sysSearchView, params);
            return;
        }
        LogUtils.debug(TAG, "show VSearchView_vsearchview_7.0.1.22");
        animManager = new SearchAnimManager();
        // isNewRomStyle covers version 15 and newer, isRom16OrVos7 the newest layout, and
        // useSpringAnim chooses spring interpolators over fixed durations.
        isNewRomStyle = RomUtils.isRomVersionAtLeast(this.context, 15.0F, 7.0F, 16.0F);
        isRom16OrVos7 = RomUtils.isRom16OrVos7(this.context);
        useSpringAnim = RomUtils.isSpringAnimSupported(this.context);
        backgroundHelper.setNewRomStyle(isNewRomStyle);
        backgroundHelper.setCardStyle(array.getBoolean(R.styleable.VSearchView_vIsCardStyle, false), attachSetupDone);
        // The facial layout is the ROM16 style. It takes minimum heights from dimensions and uses
        // fixed, equal top and bottom padding instead of the view attributes.
        if (useFacialLayout = isRom16OrVos7) {
            backgroundHelper.setCornerRadiusValues(R.dimen.torviria_search_view_facial_min_height_rom16_0,
                    R.dimen.torviria_search_view_facial_min_height_pad_rom16_0);
        } else {
            backgroundHelper.setMinHeight(array.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight,
                    ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_view_min_height_rom13_0)));
        }
        // Start and end padding always come from the attributes, default 0.
        int paddingStart = array.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
        int paddingEnd = array.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
        int paddingTop;
        int paddingBottom;
        if (useFacialLayout) {
            paddingTop = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_view_facial_padding_top_rom16_0);
            backgroundHelper.setUseDefaultPadding(false);
            paddingBottom = paddingTop;
        } else {
            paddingTop = array.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
            paddingBottom = array.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
        }
        backgroundHelper.setPaddingValues(paddingStart, paddingTop, paddingEnd, paddingBottom);
        if (isRom16OrVos7) {
            if (DeviceUtils.isFoldable()) {
                stateBarOffset = 4;
            } else {
                stateBarOffset = 5;
            }
            // On the ROM16 style the search state keeps a top margin, which is subtracted from
            // collapseDistance.
            searchStateMarginTop = ResourceUtils.getDimensionPixelSize(this.context,
                    R.dimen.torviria_search_view_search_state_margin_top_rom16_0);
        }
        int iconMarginEndIndex = R.styleable.VSearchView_searchIconMarginEnd;
        if (array.hasValue(iconMarginEndIndex)) {
            iconMarginEnd = array.getDimensionPixelOffset(iconMarginEndIndex, 0);
        }
        // Helper creation order is required: colors, then the content box that later helpers
        // attach into, then icon, edit, clear icon, button, divider, lines and the extra icons.
        initColorResIds(set, array);
        initContentHelper(array);
        initSearchIconHelper(array);
        initSearchEditHelper(array);
        initClearIconHelper(array);
        initRightButtonHelper(array);
        initDividerPaint();
        if (!useFacialLayout) {
            initLinePaint(array);
        }
        initFirstImageHelper(array, iconMarginEnd);
        initSecondImageHelper(array, iconMarginEnd);
        // -1 means no result background resource; getSearchResultBackground and updateColors check
        // it.
        searchResultBackgroundResId = array.getResourceId(R.styleable.VSearchView_searchResultBg, -1);
        backgroundHelper.setOptimizeBlurEnable(array.getBoolean(R.styleable.VSearchView_optimizeBlurEnable, false));
        array.recycle();
        // Night mode raises the list shadow alpha from 35 to 220.
        if (isNightMode()) {
            searchResultShadowAlpha = 220;
        }
        Configuration configuration = this.context.getResources().getConfiguration();
        // Only the night bits are kept, so onSystemConfigChanged can detect day/night changes.
        uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        orientation = configuration.orientation;
        // Blur is enabled only if supported and turned on, with no global theme. false is passed
        // as the attach state because setup has not happened yet.
        boolean blurEnable = BlurUtils.isBlurSupported(context) && BlurUtils.isBlurEnabled() && !applyGlobalTheme;
        backgroundHelper.setBlurEnable(blurEnable, false);
    }

    public final void updateMovingContainerState(boolean toSearch) {
        View view = movingContainer;
        if (view != null) {
            ToolbarUtils.setMovingState(view, toSearch, collapseDistance);
        }
    }

    public final void initRightButtonHelper(TypedArray array) {
        (rightButtonHelper = new RightButtonHelper2(context, rootLayout, applyGlobalTheme, isRtl, isRom16OrVos7, clickListener, this))
                .setPendingButtonAttributes(rightButtonTextColorResId, array.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0));
    }

    /**
     * Recomputes underline and divider geometry from the current layout, swapping line start and
     * end in RTL. Example LTR: width 1080, paddingEnd 40 and button 120 give rightLineStartX 920
     * and lineEndX 1040. RTL gives 160 and 40.
     */
    public final void updateLinePositions(boolean changed) {
        if (!useFacialLayout) {
            VSearchViewContentHelper helper = searchContentHelper;
            if (helper != null && rightButtonHelper != null) {
                float startX = helper.getSearchContentLeft();
                float endX = searchContentHelper.getSearchContentRight();
                int buttonWidth = rightButtonHelper.getButtonWidth();
                boolean rtl = isRtl;
                contentLineStartX = !rtl ? startX : endX;
                contentLineEndX = !rtl ? endX : startX;
                View root = this.rootLayout;
                rightLineStartX = !rtl ? root.getWidth() - this.rootLayout.getPaddingEnd() - buttonWidth : root.getPaddingEnd() + buttonWidth;
                lineEndX = !isRtl ? this.rootLayout.getWidth() - this.rootLayout.getPaddingEnd() : this.rootLayout.getPaddingEnd();
            }
        }
        dividerWidth = this.rootLayout.getWidth();
        dividerY = this.rootLayout.getHeight() - dividerHeight;
        // Current animated ends are reset only on a real layout change, or after padding or text
        // size changes set layoutUpdatePending. Other layout passes leave a running animation
        // alone.
        if (!changed && !layoutUpdatePending) {
            return;
        }
        if (!useFacialLayout) {
            // In top-enter search state the lines take their search targets. Otherwise the content
            // line runs to lineEndX and the right-button line has zero length.
            if (isSearching && isTopEnterLayout()) {
                contentLineCurrentEndX = contentLineEndX;
                rightLineCurrentStartX = rightLineStartX;
            } else {
                rightLineCurrentStartX = contentLineCurrentEndX = lineEndX;
            }
        }
        VSearchViewContentHelper helper = searchContentHelper;
        if (helper != null) {
            // The lines sit 5 dp below the bottom of the content box.
            lineY = helper.getSearchContentBottom() + DensityUtils2.dp2px(context, 5.0F);
        }
        layoutUpdatePending = false;
    }

    /**
     * The facial layout adds a padding dimension to the clear button; the other layout uses 0.
     */
    public final void initClearIconHelper(TypedArray array) {
        (clearIconHelper = new ClearIconHelper(context, searchContentHelper, applyGlobalTheme, isRtl, isRom16OrVos7, clickListener, this))
                .setClearIconStyle(array.getResourceId(R.styleable.VSearchView_clearIcon, 0), 0,
                useFacialLayout ? ResourceUtils.getDimensionPixelOffset(context, R.dimen.torviria_search2_clear_button_padding_rom13_0) : 0);
    }

    /**
     * Underline paint for the non-facial layout. With a global theme the colors come from
     * resources; otherwise they come from the attributes. The caches start equal to the drawn
     * colors.
     */
    public final void initLinePaint(TypedArray array) {
        (linePaint = new Paint(Paint.ANTI_ALIAS_FLAG))
                .setStrokeWidth(context.getResources()
                .getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (applyGlobalTheme) {
            searchContentLineColor = ResourceUtils.getColor(context, R.color.torviria_vsearchview_search_content_line_rom14_0);
            rightButtonLineColor = ResourceUtils.getColor(context, R.color.torviria_vsearchview_right_button_line_rom14_0);
            // Two fixed default colors are replaced by 0, a fully transparent color, so those
            // lines vanish under the global theme.
            if (searchContentLineColor == Color.parseColor("#0D000000")) {
                searchContentLineColor = 0;
            }
            if (rightButtonLineColor == Color.parseColor("#505050")) {
                rightButtonLineColor = 0;
            }
        } else {
            searchContentLineColor = array.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            rightButtonLineColor = array.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }
        searchContentLineColorCache = searchContentLineColor;
        rightButtonLineColorCache = rightButtonLineColor;
    }

    /**
     * Adds a listener to the moving container that keeps its height in step with the window while
     * searching. The listener object is created once and reused across switches.
     */
    public final void addGlobalLayoutListener() {
        if (movingContainer != null) {
            if (globalLayoutListener == null) {
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
                        Rect rect = getAppBounds(context.getResources().getConfiguration());
                        // Without window bounds it toggles from the captured heights. The first
                        // call sets the height to originActivityHeight in normal state. A later
                        // call with previousActivityHeight above originActivityHeight grows the
                        // height by collapseDistance in moving state and resets the record.
                        if (rect == null) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug(TAG,
                                        "onGlobalLayout bounds is null request layout mPreviousActivityHeight:"
                                        + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                            if (previousActivityHeight == 0 || previousActivityHeight > originActivityHeight) {
                                if (previousActivityHeight == 0) {
                                    previousActivityHeight = originActivityHeight;
                                    layoutParams.height = previousActivityHeight;
                                    updateMovingContainerState(false);
                                } else {
                                    layoutParams.height = previousActivityHeight + collapseDistance;
                                    previousActivityHeight = originActivityHeight;
                                    updateMovingContainerState(true);
                                }
                                movingContainer.setLayoutParams(layoutParams);
                                movingContainer.requestLayout();
                            }
                        } else if (rect.height() != previousActivityHeight) {
                            // With bounds, a changed window height reruns the container height and
                            // full search progress, except in the wide layout where the container
                            // does not move.
                            previousActivityHeight = rect.height();
                            if (!isWideActionLayout()) {
                                updateTitleMoveContainerHeight(true, rect.height());
                                updateMovingProgress(true, 1.0F);
                            }
                        }
                        // Each global layout also refreshes the content box for the current state
                        // and the right button's width with margin.
                        if (searchContentHelper != null) {
                            searchContentHelper.updateSearchState(isSearching,
                                    rightButtonHelper != null ? rightButtonHelper.getRightButtonWidthWithMargin() : 0);
                        }
                    }
                };
            }
            movingContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Inflates the icon view if needed, then records where the toolbar title starts relative to
     * the root's start padding. The width-and-margin content animation starts from this value.
     */
    public final void updateSearchIconStart() {
        LazySearchSubView helper = searchIconHelper;
        if (helper != null) {
            if (!helper.isInflated()) {
                searchIconHelper.getView();
            }
            searchIconStart = ToolbarUtils.getTitleStart(getToolbar()) - rootLayout.getPaddingStart();
            if (LogUtils.isDebug) {
                Context ctx = context;
                LogUtils.debug(TAG,
                        "searchMenuAnimStart searchViewIcon padding start:" + DisplayUtils.px2Dp(ctx,
                        ResourceUtils.getDimensionPixelSize(ctx, R.dimen.torviria_search2_search_image_padding_start_rom13_0)));
            }
        }
    }

    /**
     * Start and end margins both take the searchIconMarginEnd value. The icon resource is applied
     * only when the attribute is present.
     */
    public final void initFirstImageHelper(TypedArray array, int marginEnd) {
        (searchFirstImageHelper = new SearchContentIcon(context, searchContentHelper, applyGlobalTheme, isRtl, isRom16OrVos7,
                clickListener, this)).setIconConfig(R.id.vigour_search_first_image, marginEnd, marginEnd);
        int index = R.styleable.VSearchView_searchFirstIcon;
        if (array.hasValue(index)) {
            searchFirstImageHelper.setIconResourceIfNeeded(array.getResourceId(index, -1));
        }
    }

    /**
     * Fades only the toolbar's title; the rest of the toolbar is changed by updateToolbarForState.
     */
    public final void animateToolbarAlpha(float alpha) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "animateVToolbar alpha:" + alpha);
        }
        ToolbarUtils.setTitleAlpha(getToolbar(), alpha);
    }

    /**
     * The facial layout adds a start padding to the search icon.
     */
    public final void initSearchIconHelper(TypedArray array) {
        (searchIconHelper = new SearchIconHelper(context, searchContentHelper, applyGlobalTheme, isRtl, isRom16OrVos7,
                clickListener, this))
                .init(array.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, 0),
                useFacialLayout ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_image_padding_start_rom13_0) : 0,
                iconMarginEnd);
    }

    /**
     * Passes this object as the ISystemColorRom14 callback; the setSystemColor* and
     * setMyDynamicColor* overrides below apply the colors it reports.
     */
    public final void updateSystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    public final void initSecondImageHelper(TypedArray array, int marginEnd) {
        (searchSecondImageHelper = new SearchContentIcon(context, searchContentHelper, applyGlobalTheme, isRtl, isRom16OrVos7,
                clickListener, this)).setIconConfig(R.id.vigour_search_second_image, marginEnd, marginEnd);
        int index = R.styleable.VSearchView_searchSecondIcon;
        if (array.hasValue(index)) {
            searchSecondImageHelper.setIconResourceIfNeeded(array.getResourceId(index, -1));
        }
    }

    /**
     * The alternate icon style is used for layout type 0 with the move switch, or for layout type
     * 2; every other case uses the default style.
     */
    public final void updateSearchIconStyle() {
        SearchIconHelper helper = searchIconHelper;
        if (helper != null) {
            int layoutType = defaultSearchLayoutType;
            helper.setIconMode(layoutType == 0 && switchType == SearchAnimManager.SWITCH_TYPE_MOVE || 2 == layoutType
                    ? ToolbarIconHelper.STYLE_ALT : ToolbarIconHelper.STYLE_DEFAULT);
        }
    }

    /**
     * Reapplies the layout after layout type, break point, action view or force-hide changes.
     * Sub-views are attached first. Helper layout types, root padding and background change only
     * when the content type differs from the last call.
     */
    public final void changeSearchLayout() {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG,
                    "changeSearchLayout isShowSysSearchView=" + isShowSysSearchView() + ",mIsRom16_0OrVos7_0=" + this.isRom16OrVos7
                    + ",mDefaultSearchLayoutType=" + defaultSearchLayoutType + ",isShowTitleActionView=" + isTitleActionViewShown
                    + ",mBreakPointGridOp=" + breakPointState);
        }
        if (!isShowSysSearchView()) {
            attachSubViews();
            int contentType = getContentType();
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "changeSearchLayout contentType=" + contentType);
            }
            boolean contentTypeChanged = lastContentType != contentType;
            lastContentType = contentType;
            int layoutType = defaultSearchLayoutType;
            // Layout type 3 with non-wide content hides the search bar entirely and restores the
            // full toolbar.
            if (3 == layoutType && contentType == 0) {
                ToolbarUtils.setVisibility(getToolbar(), View.VISIBLE);
                ToolbarUtils.setAlpha(getToolbar(), 1.0F);
                ToolbarUtils.setContentVisibility(getToolbar(), View.VISIBLE);
                this.rootLayout.setVisibility(View.GONE);
                return;
            }
            if (contentTypeChanged) {
                // In wide content types the root's end padding leaves room only when the toolbar
                // has no menu, blur is turned off directly, and the background collapses. Content
                // type 0 restores padding, layout and background.
                if (contentType != 0) {
                    View root = this.rootLayout;
                    root.setPaddingRelative(0, root.getPaddingTop(),
                            ToolbarUtils.getMenuWidth(getToolbar()) > 0 ? 0 : ToolbarUtils.getEndOffset(getToolbar()),
                            this.rootLayout.getPaddingBottom());
                    setBlurEnableInternal(false, false);
                    SearchViewBaseHelper helper = backgroundHelper;
                    if (helper != null) {
                        helper.setCollapsed(true, false);
                        backgroundHelper.updateLayout(true, 0);
                    }
                } else {
                    SearchViewBaseHelper helper = backgroundHelper;
                    if (helper != null) {
                        helper.setCollapsed(false, false);
                        backgroundHelper.refreshPadding();
                        backgroundHelper.updateLayout(false, 0);
                        backgroundHelper.updateBackground();
                    }
                }
                VSearchViewContentHelper contentHelper = searchContentHelper;
                if (contentHelper != null) {
                    contentHelper.setSearchLayoutType(contentType);
                }
                RightButtonHelper2 buttonHelper = rightButtonHelper;
                if (buttonHelper != null) {
                    buttonHelper.setSearchLayoutType(contentType);
                }
                BaseHelper iconHelper = searchIconHelper;
                if (iconHelper != null) {
                    iconHelper.setSearchLayoutType(contentType);
                }
                BaseHelper editHelper = searchEditHelper;
                if (editHelper != null) {
                    editHelper.setSearchLayoutType(contentType);
                }
                BaseHelper clearHelper = clearIconHelper;
                if (clearHelper != null) {
                    clearHelper.setSearchLayoutType(contentType);
                }
            }
            // Force-hide keeps the space in content type 0 (INVISIBLE) but removes it in wide
            // types (GONE).
            if (forceHideSearchView) {
                this.rootLayout.setVisibility(contentType == 0 ? View.INVISIBLE : View.GONE);
                return;
            }
            // Non-default layout types then reapply the current state without animation,
            // refreshing the list for the current text while searching.
            if (defaultSearchLayoutType != 0) {
                if (!isSearching) {
                    switchSearchState(false, false);
                    return;
                }
                applySearchState(true, false);
                VSearchEditTextHelper helper = searchEditHelper;
                if (helper != null && helper.getSearchText() != null) {
                    updateSearchList(searchEditHelper.getSearchText().toString());
                }
            }
        }
    }

    public final boolean isNightMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Returns true to use the platform SearchView. COMPAT_LATEST never uses it. COMPAT_TO_ROM11
     * uses it below ROM 14, read globally, unless latest is forced. Other values do the same with
     * the version read through the context.
     */
    public final boolean shouldShowSystemSearchView() {
        int compatType = searchCompatType;
        if (compatType != COMPAT_TO_ROM11 && compatType != COMPAT_LATEST) {
            float mergedRomVersion = AiosUtils.getRomVersion(context);
            if (!SystemUtils.isForceLatest() && mergedRomVersion < 14.0F) {
                LogUtils.debug(TAG, "compat to mergedRom");
                return true;
            }
        } else {
            if (compatType == COMPAT_LATEST) {
                LogUtils.debug(TAG, "user set COMPAT_LATEST");
                return false;
            }
            float romVersion = AiosUtils.getRomVersion();
            if (!SystemUtils.isForceLatest() && romVersion < 14.0F) {
                LogUtils.debug(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        }
        return false;
    }

    /**
     * The wide action layout needs the ROM16 style, a non-zero layout type, a shown title action
     * view and a break-point level above 2. In it the toolbar is hidden rather than faded, and the
     * moving container is not animated.
     */
    public final boolean isWideActionLayout() {
        if (isRom16OrVos7 && defaultSearchLayoutType != 0 && isTitleActionViewShown) {
            GridOperation state = breakPointState;
            if (state != null && state.getBreakPoint().getLevel() > 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animated return to normal for layouts other than top-enter; the clear icon is hidden first.
     * Helper calls such as animateMovingContainer build their own animators through animManager.
     * Only the ValueAnimators collected in list play together here, with parent layout requests
     * blocked while they run.
     */
    public final void switchToNormalWithAnim() {
        if (animManager != null) {
            ClearIconHelper helper = clearIconHelper;
            if (helper != null) {
                LazySearchSubView editHelper = searchEditHelper;
                helper.setClearVisibleWithLayout(false, editHelper != null && editHelper.isAttached());
            }
            List<Animator> list = new ArrayList<>();
            // The ROM16 style normally uses spring moves (type 1) and width-to-end content (type
            // 2), or the alternate types in the wide layout. Older styles use type 0, plus
            // underline animators unless the layout is facial.
            if (isRom16OrVos7) {
                animateSearchLayout(false);
                if (getToolbar() != null) {
                    list.add(createTitleAlphaAnimator(false));
                }
                if (!isWideActionLayout()) {
                    animateMovingContainer(false, 1);
                    animateSearchContent(2, false);
                    animateRightButton(1, false);
                } else {
                    animateSearchContent(3, false);
                    animateRightButton(2, false);
                }
            } else {
                if (getToolbar() != null) {
                    list.add(createTitleAlphaAnimator(false));
                }
                animateMovingContainer(false, 0);
                animateRightButton(0, false);
                animateSearchContent(0, false);
                if (!useFacialLayout) {
                    list.add(createRightLineAnimator(false));
                    list.add(createContentLineAnimator(false));
                }
            }
            list.add(createListAlphaAnimator(false));
            animManager.playTogetherWithListener(list, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    requestBlockAnimRequestLayout(false);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    requestBlockAnimRequestLayout(true);
                }
            });
        }
    }

    /**
     * Search state here means the right button is visible; it does not read isSearching.
     */
    public final boolean isInSearchState() {
        RightButtonHelper2 helper = rightButtonHelper;
        return helper != null && helper.isRightButtonVisible();
    }

    /**
     * ROM16 top-enter return. Content, icon, edit, title and button are each animated by their own
     * spring or timed animators, and only the list fade goes through playTogether.
     */
    public final void switchToNormalRom16() {
        List<Animator> list = new ArrayList<>();
        animateSearchLayout(false);
        if (!isWideActionLayout()) {
            animateMovingContainer(false, 1);
            animateToolbarTitle(false);
            animateSearchContent(1, false);
            animateContentHeight(false);
            animateSearchIcon(false);
            animateSearchEdit(false);
            animateRightButton(1, false);
        } else {
            animateSearchContent(3, false);
            animateRightButton(2, false);
        }
        list.add(createListAlphaAnimator(false));
        animManager.playTogether(list);
    }

    /**
     * Cached per direction and reused. Both directions compute the start as lineEndX minus the
     * span times the value; for example, lineEndX 1040 and rightLineStartX 920 at value 0.5 give
     * 980. The to-search animator runs 0 to 1 to grow the line, the to-normal one 1 to 0 to shrink
     * it.
     */
    public final ValueAnimator createRightLineAnimator(boolean toSearch) {
        if (toSearch) {
            if (rightLineToSearchAnimator == null) {
                (rightLineToSearchAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                rightLineToSearchAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
                rightLineToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        rightLineCurrentStartX = lineEndX - (lineEndX - rightLineStartX) * floatValue;
                        rootLayout.invalidate();
                    }
                });
            }
            return rightLineToSearchAnimator;
        }
        if (rightLineToNormalAnimator == null) {
            (rightLineToNormalAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)).setDuration(500L);
            rightLineToNormalAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
            rightLineToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    rightLineCurrentStartX = lineEndX - (lineEndX - rightLineStartX) * floatValue;
                    rootLayout.invalidate();
                }
            });
        }
        return rightLineToNormalAnimator;
    }

    public final boolean isSearchIconShown() {
        SearchIconHelper helper = searchIconHelper;
        return helper == null || !helper.isIconHidden();
    }

    /**
     * The platform SearchView's showSearch is called by reflection, and failures are only logged.
     * The own path ignores the call while in search state or animating.
     */
    public void switchToSearch() {
        if (useAiosHelper()) {
            aiosHelper.switchToSearch();
            return;
        }
        if (useSysSearch) {
            try {
                Method declaredMethod = sysSearchView.getClass().getDeclaredMethod("showSearch");
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(sysSearchView);
                return;
            } catch (Exception e) {
                LogUtils.error(TAG, "System SearchView switchToSearch error, Exception: " + e.getMessage());
                return;
            }
        }
        if (!isInSearchState() && !isAnimating()) {
            if (switchWithAnimator) {
                switchToSearchWithAnim();
                return;
            }
            switchState(true);
        }
    }

    /**
     * Animates the content box by type: 1 changes width and margin from the title start, 2 changes
     * width up to the button, and 3 changes only the end margin for the wide layout. Any other
     * value runs the 500 ms animation that also drives the switch hooks. Type 3 without a toolbar
     * does nothing.
     */
    public final void animateSearchContent(int type, boolean toSearch) {
        VSearchViewContentHelper helper = searchContentHelper;
        if (helper != null && rightButtonHelper != null) {
            if (1 == type) {
                updateSearchIconStart();
                SpringInterpolator3 spring = animManager.createSpringMedium();
                ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
                searchContentHelper.executeSearchContentWidthAndMarginSimple(animator, searchIconStart, rightButtonHelper.getRightButtonWidthWithMargin(), toSearch);
                return;
            }
            if (2 == type) {
                SpringInterpolator3 spring = animManager.createSpringMedium();
                ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
                searchContentHelper.executeSearchContentWidthAnimToEnd(animator, rightButtonHelper.getRightButtonWidthWithMargin(), toSearch);
                return;
            }
            if (3 == type) {
                if (getToolbar() != null) {
                    SpringInterpolator3 spring = animManager.createSpringMedium();
                    ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
                    int menuWidth = ToolbarUtils.getMenuWidth(getToolbar());
                    int endOffset = getToolbarEndOffset(menuWidth);
                    // The end margin shift is the button width with margin, minus the menu width,
                    // plus the end offset; for example 200 - 150 + 30 = 80 px.
                    int offset = rightButtonHelper.getRightButtonWidthWithMargin() - menuWidth + endOffset;
                    searchContentHelper.executeSearchContentMarginEndSimple(animator, offset, toSearch);
                    return;
                }
            } else {
                helper.executeSearchContentWidthAnimWithListeners(animManager.createSimpleAnimator(500L, SearchAnimManager.EXPO_OUT_INTERPOLATOR),
                        rightButtonHelper.getRightButtonWidthWithMargin(), toSearch, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        if (toSearch) {
                            onSwitchingToSearchDefault(floatValue);
                            return;
                        }
                        // The to-normal progress passed on is 1 minus the animated value.
                        onSwitchingToNormalDefault(1.0F - floatValue);
                    }
                }, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (toSearch) {
                            onSwitchToSearchEndDefault();
                            return;
                        }
                        dispatchSwitchToNormalEndDefault();
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (toSearch) {
                            requestEditFocus();
                            dispatchSwitchToSearchStartDefault();
                            return;
                        }
                        hideSoftInput(true);
                        onSwitchToNormalStartDefault();
                    }
                });
            }
        }
    }

    public final boolean isSearchViewHidden() {
        return false;
    }

    /**
     * Animated entry to search. With a toolbar on the ROM16 style it mirrors
     * switchToNormalWithAnim. Otherwise the underline animators, the button fade and the 500 ms
     * content and container moves run. The list fade is always added last.
     */
    public final void switchToSearchWithAnim() {
        if (animManager != null) {
            List<Animator> list = new ArrayList<>();
            if (getToolbar() != null) {
                if (isRom16OrVos7) {
                    animateSearchLayout(true);
                    list.add(createTitleAlphaAnimator(true));
                    if (!isWideActionLayout()) {
                        animateMovingContainer(true, 1);
                        animateSearchContent(2, true);
                        animateRightButton(1, true);
                    } else {
                        animateSearchContent(3, true);
                        animateRightButton(2, true);
                    }
                } else {
                    list.add(createTitleAlphaAnimator(true));
                    list.add(createRightLineAnimator(true));
                    animateRightButton(0, true);
                    list.add(createContentLineAnimator(true));
                    animateMovingContainer(true, 0);
                    animateSearchContent(0, true);
                }
            } else {
                list.add(createRightLineAnimator(true));
                animateRightButton(0, true);
                list.add(createContentLineAnimator(true));
                animateMovingContainer(true, 0);
                animateSearchContent(0, true);
            }
            list.add(createListAlphaAnimator(true));
            animManager.playTogetherWithListener(list, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    requestBlockAnimRequestLayout(false);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    requestBlockAnimRequestLayout(true);
                }
            });
        }
    }

    /**
     * Only the move switch type animates the content background alpha.
     */
    public final void animateContentHeight(boolean toSearch) {
        if (switchType == SearchAnimManager.SWITCH_TYPE_MOVE) {
            SpringInterpolator3 spring = animManager.createSpringMedium();
            ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
            searchContentHelper.executeSearchContentBackgroundAlphaSimple(animator, toSearch);
        }
    }

    public boolean isShowSysSearchView() {
        return useSysSearch;
    }

    /**
     * Switches without the animators defined in this class, passing animateByDefault on to the
     * hooks.
     */
    public void switchState(boolean toSearch) {
        switchSearchState(toSearch, animateByDefault);
    }

    /**
     * Same cached pattern as the right-line animator; for example, lineEndX 1040 and
     * contentLineEndX 900 at value 0.5 give an end of 970.
     */
    public final ValueAnimator createContentLineAnimator(boolean toSearch) {
        if (toSearch) {
            if (contentLineToSearchAnimator == null) {
                (contentLineToSearchAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                contentLineToSearchAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
                contentLineToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        contentLineCurrentEndX = lineEndX - (lineEndX - contentLineEndX) * floatValue;
                        rootLayout.invalidate();
                    }
                });
            }
            return contentLineToSearchAnimator;
        }
        if (contentLineToNormalAnimator == null) {
            (contentLineToNormalAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)).setDuration(500L);
            contentLineToNormalAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
            contentLineToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    contentLineCurrentEndX = lineEndX - (lineEndX - contentLineEndX) * floatValue;
                    rootLayout.invalidate();
                }
            });
        }
        return contentLineToNormalAnimator;
    }

    /**
     * Layout type 0 follows setTopEnter, type 2 always counts as top-enter, and any other type
     * never does.
     */
    public boolean isTopEnterLayout() {
        int layoutType = defaultSearchLayoutType;
        if (layoutType == 0) {
            return isTopEnter;
        }
        return 2 == layoutType;
    }

    /**
     * The scene style chooses between direct and animated delegate calls. The own backend posts
     * the switch to search so it runs after work already queued on the root, then refreshes the
     * list for the current text. The switch to normal runs at once.
     */
    public void switchSearchState(boolean toSearch, boolean animate) {
        if (useAiosHelper()) {
            if (!animate) {
                aiosHelper.switchSearchState(toSearch);
            } else if (toSearch) {
                aiosHelper.switchToSearch();
            } else {
                aiosHelper.resetSearch();
            }
            return;
        }
        if (toSearch) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    applySearchState(true, animate);
                    if (searchEditHelper != null && searchEditHelper.getSearchText() != null) {
                        updateSearchList(searchEditHelper.getSearchText().toString());
                    }
                }
            });
            return;
        }
        applySearchState(false, animate);
    }

    /**
     * Move switch only. Entering uses createAnimator with two timings and requests focus when it
     * starts. Leaving uses a simple animator of 100 ms when the search icon shows, 200 ms
     * otherwise.
     */
    public final void animateSearchEdit(boolean toSearch) {
        if (searchEditHelper != null && switchType == SearchAnimManager.SWITCH_TYPE_MOVE) {
            ValueAnimator animator = toSearch
                    ? animManager.createAnimator(250L, 150L, SearchAnimManager.STANDARD_INTERPOLATOR)
                    : animManager.createSimpleAnimator(isSearchIconShown() ? 100L : 200L, SearchAnimManager.STANDARD_INTERPOLATOR);
            searchEditHelper.runRightButtonAnimation(animator, toSearch, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    if (toSearch) {
                        requestEditFocus();
                    }
                }
            });
        }
    }

    /**
     * Jumps to a state without animators. Focus or keyboard comes first, then every helper's
     * layout mode (1 search, 0 normal). Next come the same hooks the animations call at start, end
     * point and end, and finally list, lines and toolbar.
     */
    public final void applySearchState(boolean toSearch, boolean animate) {
        if (toSearch) {
            requestEditFocus();
        } else {
            hideSoftInput(true);
        }
        BaseHelper contentHelper = searchContentHelper;
        if (contentHelper != null) {
            contentHelper.updateLayout(toSearch ? 1 : 0);
        }
        BaseHelper buttonHelper = rightButtonHelper;
        if (buttonHelper != null) {
            buttonHelper.updateLayout(toSearch ? 1 : 0);
        }
        BaseHelper iconHelper = searchIconHelper;
        if (iconHelper != null) {
            iconHelper.updateLayout(toSearch ? 1 : 0);
            updateSearchIconStyle();
        }
        BaseHelper editHelper = searchEditHelper;
        if (editHelper != null) {
            editHelper.updateLayout(toSearch ? 1 : 0);
            ClearIconHelper clearHelper = clearIconHelper;
            if (clearHelper != null) {
                // The clear icon shows in search state only when the edit holds text.
                clearHelper.updateSearchState(toSearch ? 1 : 0, !TextUtils.isEmpty(searchEditHelper.getSearchText()));
            }
        }
        if (toSearch) {
            dispatchSwitchToSearchStart(animate);
            onSwitchingToSearch(1.0F, animate);
            // Non-wide layouts grow and move the moving container. The wide layout leaves it alone
            // and shifts the right button by the toolbar end offset instead.
            if (!isWideActionLayout()) {
                prepareMovingContainer(true);
                updateMovingContainer(true);
                if (useFacialLayout) {
                    updateRightButtonOffset(true, 0);
                }
            } else {
                translateBottomView(0.0F);
                updateRightButtonOffset(true, getToolbarEndOffset(-1));
            }
            onSwitchToSearchEnd(animate);
        } else {
            onSwitchToNormalStart(animate);
            onSwitchingToNormal(0.0F, animate);
            dispatchSwitchToNormalEnd(animate);
            updateMovingContainer(false);
            if (useFacialLayout) {
                updateRightButtonOffset(false, 0);
            }
        }
        updateSearchListVisibility(toSearch);
        if (toSearch) {
            // Full-length underline ends are applied in a posted runnable, after work already
            // queued on the root such as layout.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    contentLineCurrentEndX = contentLineEndX;
                    rightLineCurrentStartX = rightLineStartX;
                    rootLayout.invalidate();
                }
            });
        } else {
            rightLineCurrentStartX = contentLineCurrentEndX = lineEndX;
            rootLayout.invalidate();
        }
        updateToolbarForState(toSearch);
    }

    /**
     * Move switch only. The icon moves using the toolbar's navigation offset and width, and fades
     * unless it is hidden.
     */
    public final void animateSearchIcon(boolean toSearch) {
        if (searchIconHelper != null && switchType == SearchAnimManager.SWITCH_TYPE_MOVE) {
            SpringInterpolator3 spring = animManager.createSpringMedium();
            ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
            searchIconHelper.animateMove(animator, ToolbarUtils.getNavigationOffset(context, getToolbar()),
                    ToolbarUtils.getNavigationWidth(getToolbar()), toSearch);
            if (!searchIconHelper.isIconHidden()) {
                ValueAnimator alphaAnimator = toSearch
                        ? animManager.createSimpleAnimator(150L, SearchAnimManager.STANDARD_INTERPOLATOR)
                        : animManager.createAnimator(150L, 100L, SearchAnimManager.STANDARD_INTERPOLATOR);
                searchIconHelper.executeSearchIconAlphaAnim(alphaAnimator, toSearch);
            }
        }
    }

    /**
     * To normal restores the container height from originMovingHeight, zero progress and no bottom
     * translation. To search only applies full progress.
     */
    public final void updateMovingContainer(boolean toSearch) {
        if (!toSearch) {
            updateTitleMoveContainerHeight(false, originActivityHeight);
            updateMovingProgress(false, 1.0F);
            translateBottomView(0.0F);
            return;
        }
        updateMovingProgress(true, 1.0F);
    }

    /**
     * List fade, 200 ms or a low spring. The to-search animator shows the list when it starts; the
     * to-normal one hides list and mask when it ends. Each cached instance keeps the direction it
     * was built with.
     */
    public final ValueAnimator createListAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (listAlphaToSearchAnimator == null) {
                ValueAnimator animator = listAlphaToSearchAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                if (useSpringAnim) {
                    SpringInterpolator3 spring = animManager.createSpringLow();
                    listAlphaToSearchAnimator.setDuration((long) spring.getDuration());
                    listAlphaToSearchAnimator.setInterpolator(spring);
                } else {
                    animator.setDuration(200L);
                    listAlphaToSearchAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                }
                listAlphaToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        setSearchListAlpha(toSearch, floatValue);
                    }
                });
                listAlphaToSearchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        showSearchList();
                    }
                });
            }
            return listAlphaToSearchAnimator;
        }
        if (listAlphaToNormalAnimator == null) {
            ValueAnimator animator = listAlphaToNormalAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            if (useSpringAnim) {
                SpringInterpolator3 spring = animManager.createSpringLow();
                listAlphaToNormalAnimator.setDuration((long) spring.getDuration());
                listAlphaToNormalAnimator.setInterpolator(spring);
            } else {
                animator.setDuration(200L);
                listAlphaToNormalAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
            }
            listAlphaToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    setSearchListAlpha(toSearch, floatValue);
                }
            });
            listAlphaToNormalAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    hideSearchList();
                }
            });
        }
        return listAlphaToNormalAnimator;
    }

    /**
     * Reacts to text changes. Returns true only when empty text starts the mask fade-out. Empty
     * text without a mask paints the shadow color on the list instead. Non-empty text first ends
     * running fade-in animators, so the result background appears at once.
     */
    public final boolean updateSearchList(String text) {
        if (searchList == null) {
            return false;
        }
        if (showSearchView) {
            return false;
        }
        // A fixed background skips the empty-text shadow path and always applies the result
        // styling.
        if (text.equals("") && !isBackgroundFixed) {
            if (searchListMask != null) {
                animateListMask(true, text);
                return true;
            }
            searchList.setBackgroundColor(searchResultShadowAlpha << 24);
            return false;
        }
        if (switchWithAnimator) {
            ValueAnimator toSearchAnimator = listAlphaToSearchAnimator;
            if (toSearchAnimator != null && toSearchAnimator.isRunning()) {
                listAlphaToSearchAnimator.end();
            }
            ValueAnimator switchAnimator = switchToSearchAnimator;
            if (switchAnimator != null && switchAnimator.isRunning()) {
                switchToSearchAnimator.end();
            }
        }
        // With a mask, the list fades in only if it is not already visible. Without one, the list
        // background becomes the result drawable, using setBackgroundColor for color drawables.
        if (searchListMask != null) {
            if (searchList.getVisibility() != View.VISIBLE) {
                animateListMask(false, text);
            }
        } else if (searchList != null) {
            if (getSearchResultBackground() instanceof ColorDrawable) {
                searchList.setBackgroundColor(((ColorDrawable) searchResultBackground).getColor());
            } else {
                searchList.setBackground(searchResultBackground);
            }
        }
        return false;
    }

    /**
     * Captures the container's measured height and layout height before enlarging it, so
     * updateMovingContainer can restore them. Progress is then set to the start of the move.
     */
    public final void prepareMovingContainer(boolean toSearch) {
        if (toSearch) {
            View view = movingContainer;
            if (view != null) {
                originActivityHeight = view.getMeasuredHeight();
                originMovingHeight = movingContainer.getLayoutParams().height;
                updateTitleMoveContainerHeight(true, originActivityHeight);
            }
        }
        updateMovingProgress(toSearch, 0.0F);
    }

    public final void hideSearchList() {
        View list = searchList;
        if (list != null) {
            list.setVisibility(View.INVISIBLE);
        }
        View mask = searchListMask;
        if (mask != null) {
            mask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Top-enter return to normal. The ROM16 style uses switchToNormalRom16. Older styles slide and
     * fade the top layout out while the list fades and slides and the switch animator drives the
     * hooks. A missing top layout simply drops those animators.
     */
    public final void switchToNormalTopEnter() {
        if (animManager != null) {
            ClearIconHelper helper = clearIconHelper;
            if (helper != null) {
                LazySearchSubView editHelper = searchEditHelper;
                helper.setClearVisibleWithLayout(false, editHelper != null && editHelper.isAttached());
            }
            if (isRom16OrVos7) {
                switchToNormalRom16();
                return;
            }
            List<Animator> list = new ArrayList<>();
            ValueAnimator moveAnimator = createTopSearchMoveAnimator(false);
            if (moveAnimator != null) {
                list.add(moveAnimator);
            }
            ValueAnimator alphaAnimator = createTopSearchAlphaAnimator(false);
            if (alphaAnimator != null) {
                list.add(alphaAnimator);
            }
            list.add(createListAlphaAnimator(false));
            list.add(createSwitchAnimator(false));
            if (!skipListSlide) {
                ValueAnimator slideAnimator = createListSlideAnimator(false);
                if (slideAnimator != null) {
                    list.add(slideAnimator);
                }
            }
            animManager.playTogether(list);
        }
    }

    /**
     * With showSearchView, the list shows directly at alpha 0 for the fade. Otherwise, with a
     * mask, the mask shows transparent and the list stays hidden until text arrives. Without a
     * mask, the list shows fully opaque.
     */
    public final void showSearchList() {
        if (showSearchView) {
            ColorUtils2.setVisibility(searchListMask, View.GONE);
            ColorUtils2.setVisibility(searchList, View.VISIBLE);
            View list = searchList;
            if (list != null) {
                list.setAlpha(0.0F);
                return;
            }
        } else {
            if (searchListMask != null) {
                searchList.setVisibility(View.INVISIBLE);
                searchListMask.setBackgroundColor(0);
                searchListMask.setVisibility(View.VISIBLE);
                searchListMask.setAlpha(1.0F);
                return;
            }
            View list = searchList;
            if (list != null) {
                list.setBackgroundColor(0);
                searchList.setVisibility(View.VISIBLE);
                searchList.setAlpha(1.0F);
            }
        }
    }

    /**
     * Ends the return to normal. It clears isSearching, restores the top background, then replays
     * the saved divider alpha and the container's material alpha.
     */
    public final void onSwitchToNormalEnd(boolean animate) {
        isSearching = false;
        if (normalMaterialBlurAlpha == 0.0F && topBlurAlphaChanged) {
            // Puts back a top blur alpha of 0 if search start raised it to 1.
            setTopBlurViewBlurAlpha(0.0F);
            topBlurAlphaChanged = false;
            normalMaterialBlurAlpha = -1.0F;
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onSwitchToNormalEnd reset mTopBlurViewContainer alpha 0");
            }
        } else {
            normalMaterialBlurAlpha = -1.0F;
        }
        // Without blur or window transition, the top views get the top color of a two-color pair.
        // Otherwise the blur views' background is cleared to 0.
        if (!backgroundHelper.isBlurEnable() && !windowBackgroundTransition) {
            int[] colors = noBlurBackgroundColors;
            if (colors != null && 2 == colors.length) {
                setTopBlurViewsBackgroundColor(getTopBackgroundColor());
            }
        } else {
            setBlurViewsBackgroundColor(0);
        }
        // Replays a divider alpha that was set during search and kept pending.
        float dividerAlpha = pendingDividerAlpha;
        if (-1.0F != dividerAlpha) {
            setDividerAlpha(dividerAlpha);
            pendingDividerAlpha = -1.0F;
        }
        // Restores the material alpha saved by onSwitchToSearchStart.
        float blurAlpha = savedTopBlurViewAlpha;
        if (blurAlpha != -1.0F) {
            ToolbarUtils.setMaterialAlpha(this.topBlurViewContainer, blurAlpha);
            savedTopBlurViewAlpha = -1.0F;
        }
    }

    /**
     * Moves the attached bottom view up with the container; for example, collapseDistance 130 at
     * progress 0.5 gives -65 px.
     */
    public final void translateBottomView(float progress) {
        View view = containerAttachedBottomView;
        if (view != null) {
            view.setTranslationY(-collapseDistance * progress);
        }
    }

    /**
     * True while any of the six cached animators has started, or animManager reports running
     * animations. The scene style asks the delegate instead.
     */
    public boolean isAnimating() {
        if (useAiosHelper()) {
            return aiosHelper.isAnimating();
        }
        ValueAnimator toSearch = switchToSearchAnimator;
        if (toSearch == null || !toSearch.isStarted()) {
            ValueAnimator toNormal = switchToNormalAnimator;
            if (toNormal == null || !toNormal.isStarted()) {
                ValueAnimator listToSearch = listAlphaToSearchAnimator;
                if (listToSearch == null || !listToSearch.isStarted()) {
                    ValueAnimator listToNormal = listAlphaToNormalAnimator;
                    if (listToNormal == null || !listToNormal.isStarted()) {
                        ValueAnimator maskFadeIn = listMaskFadeInAnimator;
                        if (maskFadeIn == null || !maskFadeIn.isStarted()) {
                            ValueAnimator maskFadeOut = listMaskFadeOutAnimator;
                            if (maskFadeOut == null || !maskFadeOut.isStarted()) {
                                SearchAnimManager manager = animManager;
                                if (manager == null || !manager.isAnimating()) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * With showSearchView, entering search fades the list itself. Otherwise the mask, or the list
     * when there is no mask, takes the alpha, and the shadow alpha scales with it. Alpha 0.5 with
     * shadow 35 gives 17, that is 0x11000000.
     */
    public final void setSearchListAlpha(boolean toSearch, float alpha) {
        if (toSearch && showSearchView) {
            View list = searchList;
            if (list != null) {
                list.setAlpha(alpha);
                return;
            }
        }
        View mask = searchListMask;
        if (mask != null) {
            mask.setAlpha(alpha);
        } else {
            View list = searchList;
            if (list != null) {
                list.setAlpha(alpha);
            }
        }
        if (toSearch) {
            if (!isBackgroundFixed) {
                View maskView = searchListMask;
                if (maskView != null) {
                    maskView.setBackgroundColor((int) (alpha * searchResultShadowAlpha) << 24);
                    return;
                }
                View list = searchList;
                if (list != null) {
                    list.setBackgroundColor((int) (alpha * searchResultShadowAlpha) << 24);
                    return;
                }
            } else if (searchList != null) {
                // A fixed background replaces the shadow with the result drawable.
                if (getSearchResultBackground() instanceof ColorDrawable) {
                    searchList.setBackgroundColor(((ColorDrawable) searchResultBackground).getColor());
                    return;
                }
                searchList.setBackground(searchResultBackground);
            }
        }
    }

    public final void dispatchSwitchToNormalEndDefault() {
        dispatchSwitchToNormalEnd(animateByDefault);
    }

    public final void updateRightButtonOffset(boolean toSearch, int offset) {
        RightButtonHelper2 helper = rightButtonHelper;
        if (helper != null) {
            helper.updateButtonPadding(toSearch, offset);
        }
    }

    /**
     * Own path: ignored unless in search state and idle. The text is cleared first. Then top-enter
     * layouts use their own return path and others the generic animated one, or switchState when
     * animation is off.
     */
    @Override
    public void resetSearch() {
        if (isAiosScene()) {
            aiosHelper.resetSearch();
            return;
        }
        if (useSysSearch) {
            sysSearchView.getSearchControl().switchToNormal();
            return;
        }
        if (isInSearchState() && !isAnimating()) {
            clearSearchText();
            if (switchWithAnimator) {
                if (isTopEnterLayout()) {
                    switchToNormalTopEnter();
                    return;
                }
                switchToNormalWithAnim();
                return;
            }
            switchState(false);
        }
    }

    /**
     * Sets the list state at once: fully visible for search, hidden for normal.
     */
    public final void updateSearchListVisibility(boolean toSearch) {
        if (toSearch) {
            showSearchList();
            setSearchListAlpha(true, 1.0F);
            return;
        }
        setSearchListAlpha(false, 1.0F);
        hideSearchList();
    }

    public final void dispatchSwitchToNormalEnd(boolean animate) {
        onSwitchToNormalEnd(animate);
    }

    @Override
    public boolean isSearchExpanded() {
        if (useAiosHelper()) {
            return aiosHelper.isSearchMode();
        }
        return isSearching;
    }

    /**
     * fadeOut fades the list from 1 to 0 and then makes it invisible. Otherwise the list is made
     * visible with the result background and faded from 0 to 1. Both animators take 200 ms and are
     * cached.
     */
    public final void animateListMask(boolean fadeOut, String text) {
        if (fadeOut) {
            if (listMaskFadeOutAnimator == null) {
                (listMaskFadeOutAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(200L);
                listMaskFadeOutAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                listMaskFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        searchList.setAlpha(1.0F - floatValue);
                    }
                });
                listMaskFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        searchList.setVisibility(View.INVISIBLE);
                    }
                });
            }
            listMaskFadeOutAnimator.start();
            return;
        }
        if (listMaskFadeInAnimator == null) {
            (listMaskFadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(200L);
            listMaskFadeInAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
            listMaskFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    searchList.setAlpha(floatValue);
                }
            });
            listMaskFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    searchList.setVisibility(View.VISIBLE);
                    if (getSearchResultBackground() instanceof ColorDrawable) {
                        searchList.setBackgroundColor(((ColorDrawable) searchResultBackground).getColor());
                        return;
                    }
                    searchList.setBackground(searchResultBackground);
                }
            });
        }
        listMaskFadeInAnimator.start();
    }

    /**
     * Outside top-enter layouts, clearing focus after the right button ended search moves
     * accessibility focus to the content view once.
     */
    public final void setSearchEditFocusState(boolean focus) {
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setFocusState(focus);
        }
        if (!focus && !isTopEnterLayout() && pendingAccessibilityFocus) {
            pendingAccessibilityFocus = false;
            ((LinearLayout) searchContentHelper.getView()).requestAccessibilityFocus();
        }
    }

    /**
     * The own backend acts only when a search action view collapses with a non-zero layout type:
     * it marks the title action hidden and rebuilds the layout. It always returns true.
     */
    @Override
    public boolean collapseMenuGroupActionView(ViewGroup group, View view, boolean isSearch) {
        if (useAiosHelper()) {
            aiosHelper.collapseMenuGroupActionView(group, view, isSearch);
            return true;
        }
        if (!isSearch) {
            return true;
        }
        if (defaultSearchLayoutType != 0) {
            isTitleActionViewShown = false;
            changeSearchLayout();
        }
        return true;
    }

    @Override
    public void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
        if (useAiosHelper()) {
            aiosHelper.onMeasured(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (useAiosHelper()) {
            aiosHelper.onVisibilityChanged(visibility);
        }
    }

    /**
     * Animates the right button by type. Type 1 changes alpha and translation on medium and high
     * springs, and type 2 runs the alternate move through the root overlay for the wide layout.
     * Any other type runs a 250 ms fade, plus translation in the facial layout.
     */
    public final void animateRightButton(int type, boolean toSearch) {
        if (rightButtonHelper != null) {
            if (1 == type) {
                SpringInterpolator3 spring = animManager.createSpringMedium();
                ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
                SpringInterpolator3 highSpring = animManager.createSpringHigh();
                ValueAnimator highAnimator = animManager.createSimpleAnimator((long) highSpring.getDuration(), highSpring);
                rightButtonHelper.animateAlphaAndTranslation(animator, highAnimator, toSearch);
                return;
            }
            if (2 == type) {
                if (searchContentHelper != null && getToolbar() != null) {
                    SpringInterpolator3 spring = animManager.createSpringMedium();
                    long duration = (long) spring.getDuration();
                    ValueAnimator animator = animManager.createSimpleAnimator(duration, spring);
                    int[] location = new int[2];
                    rootLayout.getLocationOnScreen(location);
                    int menuWidth = ToolbarUtils.getMenuWidth(getToolbar());
                    int endOffset = getToolbarEndOffset(menuWidth);
                    // The alternate move uses the root's screen location and height, the content
                    // height, the menu width and the end offset. When it ends, it applies the
                    // button offset, hides the toolbar after entering search, and releases the
                    // toolbar's animating state.
                    rightButtonHelper.animateAlternate(animator, ((ViewGroup) rootLayout.getRootView()).getOverlay(), location,
                            rootLayout.getHeight(), searchContentHelper.getContentHeight(), menuWidth, endOffset, toSearch,
                            null, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            updateRightButtonOffset(toSearch, endOffset);
                            if (toSearch) {
                                ToolbarUtils.setVisibility(getToolbar(), View.GONE);
                            }
                            ToolbarUtils.setAnimating(getToolbar(), false);
                            ToolbarUtils.refreshLayout(getToolbar());
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            ToolbarUtils.setAnimating(getToolbar(), true);
                            ToolbarUtils.setVisibility(getToolbar(), View.VISIBLE);
                        }
                    });
                    ValueAnimator alphaAnimator = toSearch
                            ? animManager.createSimpleAnimator(200L, SearchAnimManager.STANDARD_INTERPOLATOR)
                            : animManager.createAnimator(100L, 150L, SearchAnimManager.STANDARD_INTERPOLATOR);
                    ToolbarUtils.setAlpha(getToolbar(), 0.0F);
                    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            if (!toSearch) {
                                float floatValue = (Float) animator.getAnimatedValue();
                                ToolbarUtils.setAlpha(getToolbar(), toSearch ? 1.0F - floatValue : floatValue);
                            }
                        }
                    });
                    return;
                }
            } else {
                ValueAnimator animator = animManager.createSimpleAnimator(250L, SearchAnimManager.EXPO_OUT_INTERPOLATOR);
                if (useFacialLayout) {
                    rightButtonHelper.animateAlphaAndTranslation(animator, animator, toSearch);
                    return;
                }
                rightButtonHelper.animateAlpha(animator, toSearch);
            }
        }
    }

    /**
     * Start of the return to normal. It refreshes the window color from its resource and drops the
     * top blur alpha to 0 when search start raised it and the search background was fully opaque.
     * It then detaches the global layout listener.
     */
    public final void onSwitchToNormalStart(boolean animate) {
        int resId = this.windowBackgroundResId;
        if (resId != -1) {
            windowBackgroundColor = ResourceUtils.getColor(context, resId);
        }
        if (normalMaterialBlurAlpha == 0.0F && topBlurAlphaChanged && activeBlurViewsBgAlpha == 1.0F) {
            setTopBlurViewBlurAlpha(0.0F);
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onSwitchToNormalStart reset mTopBlurViewContainer alpha 0");
            }
        }
        removeGlobalLayoutListener();
    }

    /**
     * Entering search recomputes collapseDistance and sets the height to collapseDistance plus the
     * given height, for example 130 + 2000 = 2130 px. Leaving restores originMovingHeight. Heights
     * of 0 or less are ignored.
     */
    public final void updateTitleMoveContainerHeight(boolean toSearch, int height) {
        if (movingContainer != null && height > 0) {
            if (toSearch) {
                collapseDistance = isTopEnterLayout() ? ToolbarUtils.getCollapseDistance(getToolbar()) : getCollapseDistanceFromToolbar();
            }
            ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
            layoutParams.height = toSearch ? collapseDistance + height : originMovingHeight;
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG,
                        "updateTitleMoveContainerHeight. layoutParams.height=" + layoutParams.height + ",height=" + height
                        + ",isToSearch=" + toSearch + ",mCollapseDistance=" + collapseDistance);
            }
            updateMovingContainerState(toSearch);
            movingContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout hook: the own backend updates line and divider geometry here.
     */
    @Override
    public void layoutSystemContent(boolean changed, int left, int top, int right, int bottom) {
        if (useAiosHelper()) {
            aiosHelper.onLayoutChanged(changed, left, top, right, bottom);
            return;
        }
        if (!useSysSearch) {
            updateLinePositions(changed);
        }
    }

    /**
     * Title fade, cached per direction: 200 ms or a low spring, and 400 ms after a 100 ms delay
     * back to normal on the ROM16 style. The wide layout leaves the title alpha alone. With blur,
     * the window color on the blur views fades the other way.
     */
    public final ValueAnimator createTitleAlphaAnimator(boolean toSearch) {
        long defaultDuration = 200L;
        if (toSearch) {
            if (titleAlphaToSearchAnimator == null) {
                ValueAnimator animator = titleAlphaToSearchAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                if (this.useSpringAnim) {
                    SpringInterpolator3 spring = animManager.createSpringLow();
                    titleAlphaToSearchAnimator.setDuration((long) spring.getDuration());
                    titleAlphaToSearchAnimator.setInterpolator(spring);
                } else {
                    animator.setDuration(200L);
                    titleAlphaToSearchAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                }
                titleAlphaToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        if (!isWideActionLayout()) {
                            animateToolbarAlpha(floatValue);
                        }
                        if (LogUtils.isDebug) {
                            LogUtils.debug(TAG,
                                    "createTitleAlphaAnimator to search alpha:" + floatValue
                                    + " mNormalMaterialBlurAlpha:" + normalMaterialBlurAlpha + " mActiveBlurViewsBgAlpha:"
                                    + activeBlurViewsBgAlpha);
                        }
                        if (normalMaterialBlurAlpha > 0.0F && backgroundHelper.isBlurEnable()) {
                            setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, 1.0F - floatValue));
                        }
                    }
                });
            }
            return titleAlphaToSearchAnimator;
        }
        if (titleAlphaToNormalAnimator == null) {
            ValueAnimator animator = titleAlphaToNormalAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            if (this.useSpringAnim) {
                SpringInterpolator3 spring = animManager.createSpringLow();
                titleAlphaToNormalAnimator.setDuration((long) spring.getDuration());
                titleAlphaToNormalAnimator.setInterpolator(spring);
            } else {
                animator.setDuration(isRom16OrVos7 ? 400L : defaultDuration);
                titleAlphaToNormalAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                if (isRom16OrVos7) {
                    titleAlphaToNormalAnimator.setStartDelay(100L);
                }
            }
            titleAlphaToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    if (!isWideActionLayout()) {
                        animateToolbarAlpha(floatValue);
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG,
                                "createTitleAlphaAnimator to normal alpha:" + floatValue + " mNormalMaterialBlurAlpha:"
                                + normalMaterialBlurAlpha + " mActiveBlurViewsBgAlpha:" + activeBlurViewsBgAlpha);
                    }
                    // Back to normal, the blur background fades in when both normal blur and
                    // search background alphas are 0. It fades out when normal blur is positive
                    // and the search background was opaque.
                    if (backgroundHelper.isBlurEnable()) {
                        if (normalMaterialBlurAlpha == 0.0F && activeBlurViewsBgAlpha == 0.0F) {
                            setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, floatValue));
                            return;
                        }
                        if (normalMaterialBlurAlpha > 0.0F && activeBlurViewsBgAlpha == 1.0F) {
                            setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, 1.0F - floatValue));
                        }
                    }
                }
            });
        }
        return titleAlphaToNormalAnimator;
    }

    /**
     * The normal direction inverts progress, so 0.3 becomes 0.7, and the bottom view receives the
     * remainder, 0.3 here.
     */
    public final void updateMovingProgress(boolean toSearch, float progress) {
        if (movingContainer != null) {
            if (!toSearch) {
                progress = 1.0F - progress;
            }
            setMovingContainerProgress(progress);
            translateBottomView(1.0F - progress);
        }
    }

    /**
     * Mirror of collapseMenuGroupActionView: a non-search action view that expands marks the title
     * action shown and rebuilds the layout.
     */
    @Override
    public boolean expandMenuGroupActionView(ViewGroup group, View view, boolean isSearch) {
        if (useAiosHelper()) {
            aiosHelper.expandMenuGroupActionView(group, view, isSearch);
            return true;
        }
        if (isSearch) {
            return true;
        }
        if (defaultSearchLayoutType != 0) {
            isTitleActionViewShown = true;
            changeSearchLayout();
        }
        return true;
    }

    /**
     * A back key release in search state clicks the right button, whose listener ends search, and
     * consumes the event.
     */
    @Override
    public boolean handleSystemKeyEvent(KeyEvent event) {
        if (useAiosHelper()) {
            return aiosHelper.onKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isSearching && getRightButton() != null) {
            getRightButton().callOnClick();
            return true;
        }
        return false;
    }

    public final void animateMovingContainer(boolean toSearch, int type) {
        animateMovingContainerInternal(toSearch, type, false);
    }

    /**
     * When search entry ends, isSearching turns true and the moving container starts following
     * window size changes.
     */
    public final void onSwitchToSearchEnd(boolean animate) {
        isSearching = true;
        addGlobalLayoutListener();
    }

    /**
     * Y is truncated to whole pixels; collapseDistance 130 at 0.7 gives -91.
     */
    public final void setMovingContainerProgress(float progress) {
        View view = movingContainer;
        if (view != null) {
            view.setY((int) (-collapseDistance * progress));
            ToolbarUtils.setMovingAlpha(movingContainer, progress);
        }
    }

    /**
     * immediately applies the start and end states at once. Otherwise a spring (type 1) or 500 ms
     * animator updates progress between them, with the same prepare and finish calls at start and
     * end.
     */
    public final void animateMovingContainerInternal(boolean toSearch, int type, boolean immediately) {
        if (immediately) {
            prepareMovingContainer(toSearch);
            updateMovingContainer(toSearch);
            return;
        }
        ValueAnimator animator;
        if (type == 1) {
            SpringInterpolator3 spring = animManager.createSpringMedium();
            animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
        } else {
            animator = animManager.createSimpleAnimator(500L, SearchAnimManager.EXPO_OUT_INTERPOLATOR);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                updateMovingProgress(toSearch, floatValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                updateMovingContainer(toSearch);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                prepareMovingContainer(toSearch);
            }
        });
    }

    /**
     * The scene-only getters that follow return the delegate's object, and null in the other
     * backends.
     */
    @Override
    public View getBreakPointReferenceView() {
        if (useAiosHelper()) {
            return aiosHelper.getBreakPointReferenceView();
        }
        return null;
    }

    @Override
    public PopupMotionConfig getContentLiquidConfig() {
        if (useAiosHelper()) {
            return aiosHelper.getContentLiquidConfig();
        }
        return null;
    }

    @Override
    public View getDynamicInvertSampleSource() {
        if (useAiosHelper()) {
            return aiosHelper.getDynamicInvertSampleSource();
        }
        return null;
    }

    @Override
    public PopupMotionConfig getFunBtnLiquidConfig() {
        if (useAiosHelper()) {
            return aiosHelper.getFunBtnLiquidConfig();
        }
        return null;
    }

    @Override
    public View getGradientMaskView() {
        VSearchViewAiosHelper helper = aiosHelper;
        if (helper != null) {
            return helper.getGradientMaskView();
        }
        return null;
    }

    @Override
    public SearchLayout.LiquidDeformListener getOnLiquidDeformListener() {
        if (useAiosHelper()) {
            return aiosHelper.getOnLiquidDeformListener();
        }
        return null;
    }

    @Override
    public SearchLayout.SearchStateListener getOnSearchStateChangeListener() {
        if (useAiosHelper()) {
            return aiosHelper.getOnSearchStateChangeListener();
        }
        return null;
    }

    @Override
    public View getRightAreaView() {
        if (useAiosHelper()) {
            return aiosHelper.getRightAreaView();
        }
        return null;
    }

    /**
     * The right button is unavailable in the scene style; elsewhere it is the helper's lazily
     * created view.
     */
    @Override
    public Button getRightButton() {
        if (isAiosScene()) {
            return null;
        }
        LazySearchSubView helper = rightButtonHelper;
        if (helper == null) {
            return null;
        }
        return (Button) helper.getView();
    }

    @Override
    public ImageView getRightIconView() {
        if (useAiosHelper()) {
            return aiosHelper.getRightIconView();
        }
        return null;
    }

    @Override
    public ColorStateList getRightUnActiveIconColorStateList() {
        if (useAiosHelper()) {
            return aiosHelper.getRightUnActiveIconColorStateList();
        }
        return null;
    }

    @Override
    public ImageView getRightUnActiveIconView() {
        if (useAiosHelper()) {
            return aiosHelper.getRightUnActiveIconView();
        }
        return null;
    }

    @Override
    public ImageView getSearchClear() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchClear();
        }
        LazySearchSubView helper = clearIconHelper;
        if (helper == null) {
            return null;
        }
        return (ImageView) helper.getView();
    }

    @Override
    public View getSearchContentAreaView() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchContentAreaView();
        }
        return null;
    }

    @Override
    public NorsaNiaRegistry.NorsaNiaCallback getSearchContentEffectHelper() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchContentEffectHelper();
        }
        return null;
    }

    @Override
    public View getSearchContentGlassView() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchContentGlassView();
        }
        return null;
    }

    @Override
    public LinearLayout getSearchContentView() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchContentView();
        }
        LazySearchSubView helper = searchContentHelper;
        if (helper == null) {
            return null;
        }
        return (LinearLayout) helper.getView();
    }

    /**
     * In the system backend the edit is found by searching the platform SearchView's children.
     */
    @Override
    public EditText getSearchEdit() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchEdit();
        }
        if (useSysSearch) {
            return findEditText(sysSearchView);
        }
        LazySearchSubView helper = searchEditHelper;
        if (helper != null) {
            return (EditText) helper.getView();
        }
        return null;
    }

    @Override
    public ImageView getSearchFirstImage() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchFirstImage();
        }
        LazySearchSubView helper = searchFirstImageHelper;
        if (helper == null) {
            return null;
        }
        return (ImageView) helper.getView();
    }

    @Override
    public NorsaNiaRegistry.NorsaNiaCallback getSearchFunctionButtonEffectHelper() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchFunctionButtonEffectHelper();
        }
        return null;
    }

    @Override
    public ImageView getSearchIconView() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchIconView();
        }
        LazySearchSubView helper = searchIconHelper;
        if (helper == null) {
            return null;
        }
        return (ImageView) helper.getView();
    }

    @Override
    public View getSearchList() {
        if (isAiosScene()) {
            return null;
        }
        return searchList;
    }

    @Override
    public View getSearchListMask() {
        if (isAiosScene()) {
            return null;
        }
        return searchListMask;
    }

    @Override
    public View getSearchRightGlassView() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchRightGlassView();
        }
        return null;
    }

    @Override
    public ImageView getSearchSecondImage() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchSecondImage();
        }
        LazySearchSubView helper = searchSecondImageHelper;
        if (helper == null) {
            return null;
        }
        return (ImageView) helper.getView();
    }

    /**
     * Returns an empty string when no edit helper exists.
     */
    @Override
    public String getSearchText() {
        if (useAiosHelper()) {
            return aiosHelper.getSearchText();
        }
        if (useSysSearch) {
            return sysSearchView.getSearchText();
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper == null) {
            return "";
        }
        return helper.getSearchText().toString();
    }

    @Override
    public SearchControl getSysSearchControl() {
        if (useSysSearch) {
            return sysSearchView.getSearchControl();
        }
        return null;
    }

    /**
     * Returns -1 outside the system backend.
     */
    @Override
    public int getSysSearchState() {
        if (useSysSearch) {
            return getSysSearchControl().getSearchState();
        }
        return -1;
    }

    @Override
    public SearchView getSysSearchView() {
        return sysSearchView;
    }

    /**
     * Detach path: the own edit stops watching text and all manager animations are cancelled.
     * refreshSystemSearch adds the watcher back on attach.
     */
    @Override
    public void resetSystemSearch() {
        if (useAiosHelper()) {
            aiosHelper.release();
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.removeTextWatcher();
        }
        SearchAnimManager manager = animManager;
        if (manager != null) {
            manager.cancelAll();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "onDetachedFromWindow");
        }
    }

    /**
     * Top-enter slide for older styles; the top height is the toolbar's when the top layout is the
     * root itself. Start Y and height are fixed when the animator is first built. Title bottom
     * 200, top height 150 and root 120 give 200 - 150 + 15 - 150 = -85, moving to 65 on entry.
     */
    public final ValueAnimator createTopSearchMoveAnimator(boolean toSearch) {
        if (topSearchLayout != null && getToolbar() != null) {
            View view = topSearchLayout;
            int topHeight;
            if (view == rootLayout) {
                topHeight = ToolbarUtils.getHeight(getToolbar());
            } else {
                topHeight = view.getMeasuredHeight();
            }
            int startY = ToolbarUtils.getTitleBottom(titleView) - topHeight + (topHeight - rootLayout.getMeasuredHeight()) / 2 - topHeight;
            if (toSearch) {
                if (topSearchMoveInAnimator == null) {
                    (topSearchMoveInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                    topSearchMoveInAnimator.setInterpolator(SearchAnimManager.SHARP_INTERPOLATOR);
                    int height = topHeight;
                    topSearchMoveInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float floatValue = (Float) animator.getAnimatedValue();
                            topSearchLayout.setY(startY + floatValue * height);
                        }
                    });
                    topSearchMoveInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            topSearchLayout.setY(startY);
                            if (topSearchLayout.getVisibility() != View.VISIBLE) {
                                topSearchLayout.setVisibility(View.VISIBLE);
                            }
                            // Entering calls switchState when the slide starts. Leaving calls it
                            // only after the slide ends.
                            switchState(true);
                        }
                    });
                }
                return topSearchMoveInAnimator;
            }
            if (topSearchMoveOutAnimator == null) {
                (topSearchMoveOutAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                topSearchMoveOutAnimator.setInterpolator(SearchAnimManager.SHARP_INTERPOLATOR);
                int height = topHeight;
                topSearchMoveOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        topSearchLayout.setY(startY + (1.0F - floatValue) * height);
                    }
                });
                topSearchMoveOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        switchState(false);
                    }
                });
            }
            return topSearchMoveOutAnimator;
        }
        return null;
    }

    /**
     * Start of search, which needs the search list; without it the method logs and stops. With
     * blur, it reads the normal material alpha once and paints the window color behind the blur
     * views. The divider and the container's material alpha then drop to 0.
     */
    public final void onSwitchToSearchStart(boolean animate) {
        if (searchList == null) {
            LogUtils.error(TAG, "onSwitchToSearchStart mSearchList is null");
            return;
        }
        setSearchModeActive(true);
        int resId = this.windowBackgroundResId;
        if (resId != -1) {
            windowBackgroundColor = ResourceUtils.getColor(context, resId);
        }
        if (backgroundHelper.isBlurEnable() && -1.0F == normalMaterialBlurAlpha) {
            View container = this.topBlurViewContainer;
            if (container instanceof VBlurLinearLayout) {
                ViewGroup group = (VBlurLinearLayout) container;
                if (group.getChildCount() > 0) {
                    normalMaterialBlurAlpha = TypeUtils.toFloat(ColorUtils2.getTagObject(group.getChildAt(0),
                            com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0F);
                }
            }
            // The alpha comes from a tag on the blur container's first child, or from the root
            // when that gives nothing.
            if (-1.0F == normalMaterialBlurAlpha) {
                normalMaterialBlurAlpha = TypeUtils.toFloat(ColorUtils2.getTagObject(rootLayout,
                        com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0F);
            }
            // The search background starts fully opaque when a window color resource exists.
            if (this.windowBackgroundResId != -1) {
                setBlurViewsBackgroundColor(windowBackgroundColor);
                activeBlurViewsBgAlpha = 1.0F;
            }
            // A normal blur alpha of 0 is raised to 1 for search, and topBlurAlphaChanged records
            // it for restoring later.
            if (normalMaterialBlurAlpha == 0.0F) {
                setTopBlurViewBlurAlpha(1.0F);
                topBlurAlphaChanged = true;
            }
        }
        // remember false keeps the user's divider alpha pending for onSwitchToNormalEnd.
        setDividerAlphaInternal(0.0F, false);
        savedTopBlurViewAlpha = ToolbarUtils.getMaterialAlpha(this.topBlurViewContainer);
        ToolbarUtils.setMaterialAlpha(this.topBlurViewContainer, 0.0F);
    }

    /**
     * Generic 500 ms switch animators. They drive the switching hooks, the blur background and the
     * title alpha. Each request for the normal direction also hides the keyboard and clears focus.
     */
    public final ValueAnimator createSwitchAnimator(boolean toSearch) {
        if (toSearch) {
            if (switchToSearchAnimator == null) {
                (switchToSearchAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                switchToSearchAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
                switchToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        onSwitchingToSearchDefault(floatValue);
                        if (normalMaterialBlurAlpha > 0.0F && backgroundHelper.isBlurEnable()) {
                            setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, floatValue));
                        }
                        animateToolbarAlpha(1.0F - floatValue);
                    }
                });
                switchToSearchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        onSwitchToSearchEndDefault();
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        requestEditFocus();
                        dispatchSwitchToSearchStartDefault();
                    }
                });
            }
            return switchToSearchAnimator;
        }
        if (switchToNormalAnimator == null) {
            (switchToNormalAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)).setDuration(500L);
            switchToNormalAnimator.setInterpolator(SearchAnimManager.EXPO_OUT_INTERPOLATOR);
            switchToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    onSwitchingToNormalDefault(floatValue);
                    if (backgroundHelper.isBlurEnable()) {
                        setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, floatValue));
                    }
                    animateToolbarAlpha(1.0F - floatValue);
                }
            });
            switchToNormalAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    dispatchSwitchToNormalEndDefault();
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    onSwitchToNormalStartDefault();
                }
            });
        }
        hideSoftInput(true);
        return switchToNormalAnimator;
    }

    public final void dispatchSwitchToSearchStartDefault() {
        dispatchSwitchToSearchStart(animateByDefault);
    }

    /**
     * 200 ms fade of the top search layout; returns null when none is set.
     */
    public final ValueAnimator createTopSearchAlphaAnimator(boolean toSearch) {
        if (topSearchLayout == null) {
            return null;
        }
        if (toSearch) {
            if (topSearchFadeInAnimator == null) {
                (topSearchFadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(200L);
                topSearchFadeInAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                topSearchFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        ColorUtils2.setViewAlpha(topSearchLayout, floatValue);
                    }
                });
            }
            return topSearchFadeInAnimator;
        }
        if (topSearchFadeOutAnimator == null) {
            (topSearchFadeOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)).setDuration(200L);
            topSearchFadeOutAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
            topSearchFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    ColorUtils2.setViewAlpha(topSearchLayout, floatValue);
                }
            });
        }
        return topSearchFadeOutAnimator;
    }

    public final void dispatchSwitchToSearchStart(boolean animate) {
        onSwitchToSearchStart(animate);
    }

    /**
     * In non-facial layouts, draws the content line from its start to its animated end and the
     * button line from its animated start to lineEndX. The divider is then drawn across the full
     * width. Nothing is drawn in the wide layout.
     */
    @Override
    public void onDrawSystemSearch(Canvas canvas) {
        if (!isAiosScene() && !useSysSearch) {
            SystemUtils.prepareCanvas(canvas, 0);
            if (!isWideActionLayout()) {
                if (!useFacialLayout) {
                    linePaint.setColor(searchContentLineColor);
                    float startX = contentLineStartX;
                    float y = lineY;
                    canvas.drawLine(startX, y, contentLineCurrentEndX, y, linePaint);
                    linePaint.setColor(rightButtonLineColor);
                    float rightStartX = rightLineCurrentStartX;
                    float rightY = lineY;
                    canvas.drawLine(rightStartX, rightY, lineEndX, rightY, linePaint);
                }
                float y = this.dividerY;
                canvas.drawLine(0.0F, y, dividerWidth, y, dividerPaint);
            }
        }
    }

    /**
     * Slides the list by its top margin between 0 and the top height, for example 0 to 150 px on
     * entry and back on exit.
     */
    public final ValueAnimator createListSlideAnimator(boolean toSearch) {
        View view = topSearchLayout;
        if (view == null) {
            return null;
        }
        int topHeight;
        if (view == rootLayout) {
            topHeight = ToolbarUtils.getHeight(getToolbar());
        } else {
            topHeight = view.getMeasuredHeight();
        }
        if (toSearch) {
            if (listSlideInAnimator == null) {
                (listSlideInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
                listSlideInAnimator.setInterpolator(SearchAnimManager.SHARP_INTERPOLATOR);
                int height = topHeight;
                listSlideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        ViewUtils.setMarginTop(searchList, (int) (floatValue * height));
                    }
                });
            }
            return listSlideInAnimator;
        }
        if (listSlideOutAnimator == null) {
            (listSlideOutAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)).setDuration(500L);
            listSlideOutAnimator.setInterpolator(SearchAnimManager.SHARP_INTERPOLATOR);
            int height = topHeight;
            listSlideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    View list = searchList;
                    ViewUtils.setMarginTop(list, height - (int) (floatValue * height));
                }
            });
        }
        return listSlideOutAnimator;
    }

    public final void onSwitchingToNormalDefault(float progress) {
        onSwitchingToNormal(progress, animateByDefault);
    }

    /**
     * The radius is refreshed first for every backend, and the cached responsive and desktop
     * states are dropped on any change. A day/night change recolors all parts, reloads the window
     * and divider colors, and resets the shadow alpha to 35 or 220.
     */
    @Override
    public void onSystemConfigChanged(Configuration configuration) {
        updateContentCornerRadius();
        if (useAiosHelper()) {
            aiosHelper.onConfigurationChanged(configuration);
            return;
        }
        responsiveState = null;
        pcModeState = -1;
        // Only the night bits are compared, so other configuration changes skip the recoloring.
        int newUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            updateColors(true, true, true, true, true, true, true);
            uiMode = newUiMode;
            int resId = this.windowBackgroundResId;
            if (resId != -1) {
                this.windowBackgroundColor = ResourceUtils.getColor(context, resId);
            }
            backgroundHelper.updateBackground();
            dividerColor = ResourceUtils.getColor(context, dividerColorResId);
            Paint paint = this.dividerPaint;
            if (paint != null) {
                // The divider keeps its current alpha, for example 128 of 255 becomes 0.5 applied
                // to the new color.
                int alpha = paint.getAlpha();
                this.dividerPaint.setColor(ColorUtils2.withAlpha(dividerColor, alpha / 255.0F));
            }
            int shadowAlpha;
            if (isNightMode()) {
                shadowAlpha = 220;
            } else {
                shadowAlpha = 35;
            }
            searchResultShadowAlpha = shadowAlpha;
            View mask = searchListMask;
            if (mask != null) {
                mask.setBackgroundColor(shadowAlpha << 24);
            }
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "onConfigurationChanged:" + configuration);
        }
        SearchViewBaseHelper helper = backgroundHelper;
        if (helper != null) {
            helper.onConfigurationChanged(configuration);
        }
    }

    public final void animateToolbarTitle(boolean toSearch) {
        animateToolbarTitleInternal(toSearch, false);
    }

    /**
     * Progress runs toward 0 when leaving search. Top-enter layouts fade the window color on the
     * blur views or blend the two-color pair. With blur, the blur views are also invalidated.
     */
    public final void onSwitchingToNormal(float progress, boolean animate) {
        setSearchModeActive(false);
        if (isTopEnterLayout() && normalMaterialBlurAlpha > 0.0F && backgroundHelper.isBlurEnable() || windowBackgroundTransition) {
            setBlurViewsBackgroundColor(ColorUtils2.withAlpha(this.windowBackgroundColor, progress));
        } else if (isTopEnterLayout()) {
            int[] colors = noBlurBackgroundColors;
            if (colors != null && 2 == colors.length) {
                setTopBlurViewsBackgroundColor(blendColor(getTopBackgroundColor(), getBottomBackgroundColor(), progress));
            }
        }
        if (backgroundHelper.isBlurEnable()) {
            if (this.topBlurViewContainer == null) {
                View[] views = this.topBlurViews;
                if (views == null || views.length <= 0) {
                    return;
                }
            }
            // Near the end, top blur alpha is 100 times progress, capped at 1; for example 0.005
            // gives 0.5.
            if (normalMaterialBlurAlpha == 0.0F && progress < 0.01 && activeBlurViewsBgAlpha < 1.0F) {
                float alpha = 100.0F * progress;
                setTopBlurViewBlurAlpha(Math.min(alpha, 1.0F));
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG,
                            "onSwitchingToNormal reset mTopBlurViewContainer alpha :" + Math.min(alpha, 1.0F) + " p:" + progress);
                }
            }
            View container = this.topBlurViewContainer;
            if (container != null) {
                container.invalidate();
            }
            View[] views = this.topBlurViews;
            if (views != null) {
                for (View view : views) {
                    view.invalidate();
                }
            }
        }
    }

    /**
     * Attach path: the own backend re-adds the text watcher and runs one-time setup, then
     * reapplies system colors and the corner radius.
     */
    @Override
    public void refreshSystemSearch() {
        if (useAiosHelper()) {
            aiosHelper.onAttached();
            updateContentCornerRadius();
            return;
        }
        if (!useSysSearch) {
            VSearchEditTextHelper helper = searchEditHelper;
            if (helper != null) {
                helper.addTextWatcher();
            }
            setupOnFirstAttach();
        }
        if (!useSysSearch) {
            updateSystemColor();
            updateContentCornerRadius();
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "onAttachedToWindow");
        }
    }

    /**
     * Title fade: 150 ms out on entry and a delayed, decelerating fade in on exit. Start and end
     * pin the alpha to exact end values.
     */
    public final void animateToolbarTitleInternal(boolean toSearch, boolean immediately) {
        if (immediately) {
            animateToolbarAlpha(toSearch ? 0.0F : 1.0F);
            return;
        }
        ValueAnimator animator;
        if (toSearch) {
            animator = animManager.createSimpleAnimator(150L, SearchAnimManager.STANDARD_INTERPOLATOR);
        } else {
            animator = animManager.createAnimator(300L, 150L, SearchAnimManager.DECELERATE_INTERPOLATOR);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                animateToolbarAlpha(toSearch ? 1.0F - floatValue : floatValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateToolbarAlpha(toSearch ? 0.0F : 1.0F);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                animateToolbarAlpha(toSearch ? 1.0F : 0.0F);
            }
        });
    }

    public final void onSwitchingToSearchDefault(float progress) {
        onSwitchingToSearch(progress, animateByDefault);
    }

    @Override
    public void setPointerIcons(List views, List xPositions, List yPositions, View searchTriggerView) {
        if (useAiosHelper()) {
            aiosHelper.setPointerIcons(views, xPositions, yPositions, searchTriggerView);
        }
    }

    public final void animateSearchLayout(boolean toSearch) {
        animateSearchLayoutInternal(toSearch, false);
    }

    /**
     * Redraws the blur views, then in top-enter move layouts fades the window color in or blends
     * the top and bottom colors by progress.
     */
    public final void onSwitchingToSearch(float progress, boolean animate) {
        if (searchList != null) {
            if (backgroundHelper.isBlurEnable()) {
                View container = this.topBlurViewContainer;
                View[] views = this.topBlurViews;
                if (container != null || views != null && views.length > 0) {
                    if (container != null) {
                        container.invalidate();
                    }
                    if (views != null) {
                        for (View view : views) {
                            view.invalidate();
                        }
                    }
                }
            }
            if (isTopEnterLayout() && switchType == SearchAnimManager.SWITCH_TYPE_MOVE) {
                if (normalMaterialBlurAlpha > 0.0F && backgroundHelper.isBlurEnable() || windowBackgroundTransition) {
                    setBlurViewsBackgroundColor(ColorUtils2.withAlpha(windowBackgroundColor, progress));
                    return;
                }
                int[] colors = noBlurBackgroundColors;
                if (colors != null && colors.length == 2) {
                    setTopBlurViewsBackgroundColor(blendColor(getTopBackgroundColor(), getBottomBackgroundColor(), progress));
                }
            }
        }
    }

    /**
     * Events from sub-view helpers. Type 1 sets the edit's start margin to the icon width or 0.
     * Types 2 and 3 update clear and extra icon visibility from the boolean value and current
     * text. Type 4 attaches a clear icon that should be visible, and type 11 hides the extra icons
     * and shows the clear icon.
     */
    @Override
    public void onAction(int type, Object value) {
        if (type == 1) {
            VSearchEditTextHelper editHelper = searchEditHelper;
            if (editHelper != null) {
                SearchIconHelper iconHelper = searchIconHelper;
                if (iconHelper != null) {
                    editHelper.setMarginStart(!iconHelper.isIconHidden() ? searchIconHelper.getIconDrawableWidth() : 0);
                }
            }
        } else if (type == 2) {
            ClearIconHelper clearHelper = clearIconHelper;
            if (clearHelper != null && searchEditHelper != null) {
                clearHelper.updateVisibility(!((Boolean) value).booleanValue() && isSearchExpanded() && searchEditHelper.isInflated()
                        && searchEditHelper.getSearchText().length() > 0);
            }
        } else if (type == 3) {
            if (searchEditHelper != null) {
                SearchContentIcon firstHelper = searchFirstImageHelper;
                if (firstHelper != null) {
                    firstHelper.setIconVisible(!(Boolean) value && searchEditHelper.getSearchText().length() == 0);
                }
                SearchContentIcon secondHelper = searchSecondImageHelper;
                if (secondHelper != null) {
                    secondHelper.setIconVisible(!((Boolean) value).booleanValue() && searchEditHelper.getSearchText().length() == 0);
                }
            }
        } else if (type == 4) {
            LazySearchSubView clearHelper = clearIconHelper;
            if (clearHelper != null && !clearHelper.isAttached() && clearIconHelper.isClearVisible()) {
                clearIconHelper.setClearVisibleWithLayout(true, true);
            }
        } else if (type == 11) {
            SearchContentIcon firstHelper = searchFirstImageHelper;
            if (firstHelper != null) {
                firstHelper.setIconVisible(false);
            }
            SearchContentIcon secondHelper = searchSecondImageHelper;
            if (secondHelper != null) {
                secondHelper.setIconVisible(false);
            }
            ClearIconHelper clearHelper = clearIconHelper;
            if (clearHelper != null) {
                LazySearchSubView editHelper = searchEditHelper;
                clearHelper.setClearVisibleWithLayout(true, editHelper != null && editHelper.isAttached());
            }
        }
    }

    /**
     * immediately calls start, an update at 1 and end, in that order. Otherwise a medium spring
     * drives the same three calls.
     */
    public final void animateSearchLayoutInternal(boolean toSearch, boolean immediately) {
        if (immediately) {
            onSearchLayoutAnimStart(toSearch);
            onSearchLayoutAnimUpdate(toSearch, 1.0F);
            onSearchLayoutAnimEnd(toSearch);
            return;
        }
        SpringInterpolator3 spring = animManager.createSpringMedium();
        ValueAnimator animator = animManager.createSimpleAnimator((long) spring.getDuration(), spring);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                onSearchLayoutAnimUpdate(toSearch, floatValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                onSearchLayoutAnimEnd(toSearch);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                onSearchLayoutAnimStart(toSearch);
            }
        });
    }

    /**
     * The keyboard targets getSearchEdit, so it follows whichever backend provides the edit.
     */
    public final void showSoftInput() {
        InputMethodManager systemService = (InputMethodManager) context.getSystemService("input_method");
        if (systemService != null) {
            systemService.showSoftInput(getSearchEdit(), 0);
        }
    }

    @Override
    public void onActionViewCollapsed(MenuItem item, View view, boolean isSearch) {
        if (useAiosHelper()) {
            aiosHelper.onActionViewCollapsed(item, view, isSearch);
            return;
        }
        if (isSearch && defaultSearchLayoutType != 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onActionViewCollapsed");
            }
            isTitleActionViewShown = false;
            changeSearchLayout();
        }
    }

    @Override
    public void onActionViewExpanded(MenuItem item, View view, boolean isSearch) {
        if (useAiosHelper()) {
            aiosHelper.onActionViewExpanded(item, view, isSearch);
            return;
        }
        if (!isSearch && defaultSearchLayoutType != 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onActionViewExpanded");
            }
            isTitleActionViewShown = true;
            changeSearchLayout();
        }
    }

    /**
     * Grid changes matter only for non-zero layout types; the new state decides the wide layout
     * and the content type.
     */
    @Override
    public void onBreakPointChange(GridOperation state) {
        if (!isAiosScene() && defaultSearchLayoutType != 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "onBreakPointChange level=" + state.getBreakPoint().getLevel());
            }
            breakPointState = state;
            changeSearchLayout();
        }
    }

    /**
     * End of the ROM16 layout switch. The top-enter title view is hidden in search. On return,
     * top-enter layouts hide the root unless wide, and show the toolbar content.
     */
    public final void onSearchLayoutAnimEnd(boolean toSearch) {
        if (toSearch) {
            onSwitchToSearchEndDefault();
            if (isTopEnterLayout() && isRom16OrVos7 && !isWideActionLayout()) {
                ToolbarUtils.setViewVisibility(titleView, View.INVISIBLE);
                return;
            }
        } else {
            onSwitchToNormalEndDefault();
            if (isTopEnterLayout()) {
                if (!isWideActionLayout()) {
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                ToolbarUtils.setContentVisibility(getToolbar(), View.VISIBLE);
            }
        }
    }

    public final void removeGlobalLayoutListener() {
        View view = movingContainer;
        if (view != null && globalLayoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Start of the layout switch. Entering focuses the edit and runs the start hook; top-enter
     * layouts also show the root and, for the move type, hide the toolbar content. Leaving hides
     * the keyboard and shows the title again.
     */
    public final void onSearchLayoutAnimStart(boolean toSearch) {
        if (toSearch) {
            requestEditFocus();
            onSwitchToSearchStartDefault();
            if (isTopEnterLayout()) {
                if (switchType == SearchAnimManager.SWITCH_TYPE_MOVE) {
                    ToolbarUtils.setContentVisibility(getToolbar(), View.INVISIBLE);
                }
                rootLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        hideSoftInput(true);
        if (isTopEnterLayout() && isRom16OrVos7 && !isWideActionLayout()) {
            ToolbarUtils.setViewVisibility(titleView, View.VISIBLE);
        }
        onSwitchToNormalStartDefault();
    }

    /**
     * Acts only when enabled and the root's parent is a BlockLayoutListener.
     */
    public final void requestBlockAnimRequestLayout(boolean block) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "requestBlockAnimRequestLayout=" + block);
        }
        if (specialBlockRequestLayout) {
            View root = this.rootLayout;
            if (root != null && root.getParent() != null && this.rootLayout.getParent() instanceof BlockLayoutListener) {
                ((BlockLayoutListener) this.rootLayout.getParent()).setSpecialBlockRequestLayout(block);
            }
        }
    }

    @Override
    public boolean isSearchFocused() {
        if (useAiosHelper()) {
            return aiosHelper.isSearchMode();
        }
        return searchModeActive;
    }

    /**
     * For the alpha switch type in top-enter layouts, the toolbar content and the root cross-fade
     * with progress.
     */
    public final void onSearchLayoutAnimUpdate(boolean toSearch, float progress) {
        if (toSearch) {
            onSwitchingToSearchDefault(progress);
        } else {
            onSwitchingToNormalDefault(1.0F - progress);
        }
        if (isTopEnterLayout() && switchType == SearchAnimManager.SWITCH_TYPE_ALPHA) {
            ToolbarUtils.setContentAlpha(getToolbar(), toSearch ? 1.0F - progress : progress);
            rootLayout.setAlpha(!toSearch ? 1.0F - progress : progress);
        }
    }

    /**
     * Skipped in the scene style and under a global theme. The extra icons and content colors are
     * always reset, and the flags select the rest. Line caches reload from resources and are
     * applied through updateSystemColor, delayed 100 ms below ROM 14.
     */
    public void updateColors(boolean updateSearchIcon, boolean updateClearIcon, boolean updateContentLine,
            boolean updateRightLine, boolean updateHint, boolean updateText, boolean updateRightButton) {
        if (!isAiosScene() && !applyGlobalTheme) {
            SearchContentIcon firstHelper = searchFirstImageHelper;
            if (firstHelper != null) {
                firstHelper.resetIcon();
            }
            SearchContentIcon secondHelper = searchSecondImageHelper;
            if (secondHelper != null) {
                secondHelper.resetIcon();
            }
            SearchContentHelper2 contentHelper = searchContentHelper;
            if (contentHelper != null) {
                contentHelper.resetContentColor();
            }
            if (updateSearchIcon) {
                SearchIconHelper iconHelper = searchIconHelper;
                if (iconHelper != null) {
                    iconHelper.resetIcon();
                }
            }
            if (updateClearIcon) {
                ClearIconHelper clearHelper = clearIconHelper;
                if (clearHelper != null) {
                    clearHelper.refreshIcon();
                }
            }
            if (updateHint) {
                resetHintColor();
            }
            if (updateText) {
                resetTextColor();
            }
            if (updateRightButton) {
                resetRightButtonColor();
            }
            int resId = searchResultBackgroundResId;
            if (resId != -1) {
                setSearchResultBackground(ResourceUtils.getDrawable(context, resId));
            }
            if (updateContentLine) {
                searchContentLineColorCache = ResourceUtils.getColor(context, searchContentLineColorResId);
            }
            if (updateRightLine) {
                rightButtonLineColorCache = ResourceUtils.getColor(context, rightButtonLineColorResId);
            }
            if (updateContentLine || updateRightLine) {
                if (AiosUtils.getRomVersion() < 14.0F) {
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSystemColor();
                        }
                    }, 100L);
                    return;
                }
                updateSystemColor();
            }
        }
    }

    /**
     * The system backend has no reset, so the default color of the button color resource is set
     * directly.
     */
    public final void resetRightButtonColor() {
        if (useSysSearch) {
            ColorStateList list = ResourceUtils.getColorStateList(context, rightButtonTextColorResId);
            if (list != null) {
                setRightButtonTextColor(list.getDefaultColor());
                return;
            }
        } else {
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.resetTextColor();
            }
        }
    }

    @Override
    public void setAiosLiquidParams(int targetViewId, float radiusNormal, float radiusSquish, float radiusFling, int overscrollMax, float widthChangeRatio, float heightChangeRatio, int moveThreshold, float snapPosRatio,
            float snapVelRatio, float baseZ, float peakZ, float nearZ, float dragIntent, int highlightAlpha) {
        if (useAiosHelper()) {
            aiosHelper.setAiosLiquidParams(targetViewId, radiusNormal, radiusSquish, radiusFling, overscrollMax, widthChangeRatio, heightChangeRatio, moveThreshold, snapPosRatio, snapVelRatio, baseZ, peakZ, nearZ, dragIntent, highlightAlpha);
        }
    }

    @Override
    public void setAiosSearchListener(SearchViewApi.AiosSearchListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setAiosSearchListener(listener);
        }
    }

    @Override
    public void setAiosShadowParams(int targetViewId, float radius, int offsetX, int offsetY, int startColor, int shadowColor, int shadowRes, int endColor) {
        if (useAiosHelper()) {
            aiosHelper.setAiosShadowParams(targetViewId, radius, offsetX, offsetY, startColor, shadowColor, shadowRes, endColor);
        }
    }

    @Override
    public void setBackgroundColorResId(int resId) {
        if (isAiosScene()) {
            return;
        }
        backgroundHelper.setBackgroundColorRes(resId);
    }

    @Override
    public void setBlurEnable(boolean enable) {
        setBlurEnableInternal(enable, true);
    }

    @Override
    public void setBreakPointReferenceView(View view) {
        if (useAiosHelper()) {
            aiosHelper.setBreakPointReferenceView(view);
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        if (isAiosScene()) {
            return;
        }
        backgroundHelper.setCardStyle(cardStyle, attachSetupDone);
    }

    /**
     * 0 takes the toolbar height, and the margin top is subtracted: 0 with height 150 and margin
     * 20 gives 130. Nothing changes when there is no toolbar.
     */
    @Override
    public void setCollapseDistance(int distance) {
        if (useAiosHelper()) {
            aiosHelper.setCollapseDistance(distance);
            return;
        }
        View view = getToolbar();
        if (view != null) {
            collapseDistance = (distance == 0 ? view.getHeight() : distance) - searchStateMarginTop;
        }
    }

    @Override
    public void setContainerAttachedBottomView(View view) {
        if (isAiosScene()) {
            return;
        }
        containerAttachedBottomView = view;
    }

    @Override
    public void setDividerAlpha(float alpha) {
        setDividerAlphaInternal(alpha, true);
    }

    @Override
    public void setDynamicInvertColorEnabled(boolean enabled) {
        if (useAiosHelper()) {
            aiosHelper.setDynamicInvertColorEnabled(enabled);
        }
    }

    @Override
    public void setDynamicInvertRegion(DynamicInvertRegistry.RegistryEntry region) {
        if (useAiosHelper()) {
            aiosHelper.setDynamicInvertRegion(region);
        }
    }

    /**
     * Enables or disables the edit, icons and content box together.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
        if (useAiosHelper()) {
            aiosHelper.setEnabledImpl(enabled);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setEnabled(enabled);
            return;
        }
        VSearchEditTextHelper editHelper = searchEditHelper;
        if (editHelper != null) {
            editHelper.setEditEnabled(enabled);
        }
        SearchIconHelper iconHelper = searchIconHelper;
        if (iconHelper != null) {
            iconHelper.setIconEnabled(enabled);
        }
        SearchContentIcon firstHelper = searchFirstImageHelper;
        if (firstHelper != null) {
            firstHelper.setIconEnabled(enabled);
        }
        SearchContentIcon secondHelper = searchSecondImageHelper;
        if (secondHelper != null) {
            secondHelper.setIconEnabled(enabled);
        }
        SearchContentHelper2 contentHelper = searchContentHelper;
        if (contentHelper != null) {
            contentHelper.setEnabledState(enabled);
        }
    }

    /**
     * Only a real change triggers a color update.
     */
    @Override
    public void setFollowSystemColor(boolean follow) {
        if (useAiosHelper()) {
            aiosHelper.setFollowSystemColor(follow);
            return;
        }
        if (!useSysSearch && followSystemColor != follow) {
            followSystemColor = follow;
            updateSystemColor();
        }
    }

    @Override
    public void setFontScaleLevel(int level) {
        if (isAiosScene()) {
            aiosHelper.setFontScaleLevel(level);
            return;
        }
        if (!useSysSearch) {
            VSearchEditTextHelper editHelper = searchEditHelper;
            if (editHelper != null) {
                editHelper.setFontScaleLevel(level);
            }
            RightButtonHelper buttonHelper = rightButtonHelper;
            if (buttonHelper != null) {
                buttonHelper.setFontLevel(level);
            }
        }
    }

    /**
     * Reapplies the layout so the hidden state takes effect at once.
     */
    @Override
    public void setForceHideSearchView(boolean hide) {
        if (isAiosScene()) {
            return;
        }
        forceHideSearchView = hide;
        changeSearchLayout();
    }

    @Override
    public void setGradientMaskView(View view) {
        if (useAiosHelper()) {
            aiosHelper.setGradientMaskView(view);
        }
    }

    @Override
    public void setHoverEffect(boolean enable) {
        if (useAiosHelper()) {
            aiosHelper.setHoverEffect(enable);
        }
    }

    @Override
    public void setIsAlwaysToolbarIcon(boolean always) {
        if (useAiosHelper()) {
            aiosHelper.setIsAlwaysToolbarIcon(always);
        }
    }

    @Override
    public void setIsVSearchFitSystemBarWidth(boolean fit) {
        if (isAiosScene()) {
            aiosHelper.setFitSystemBarWidth(fit);
            return;
        }
        backgroundHelper.setFitSystemBarWidth(fit);
    }

    @Override
    public void setKeepPaddingOnBreakPoint(boolean keep) {
        if (isAiosScene()) {
            aiosHelper.setKeepPaddingOnBreakPoint(keep);
            return;
        }
        backgroundHelper.setKeepPaddingOnBreakPoint(keep);
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimListener listener) {
        isAiosScene();
    }

    @Override
    public void setMaterialChangeUpdate(float progress) {
        if (useAiosHelper()) {
            aiosHelper.setMaterialChangeUpdate(progress);
        }
    }

    /**
     * Day dynamic colors: highlight and cursor go to the edit. In the facial layout the content
     * background is tinted with the primary color at 5% alpha, and the edit tint and button tone
     * come from the icon color.
     */
    @Override
    public void setMyDynamicColor() {
        int primaryColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_COLOR_GROUP, VThemeIconUtils.COLOR_PRIMARY);
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setHighlightColor(primaryColor);
            int cursorColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_COLOR_GROUP, VThemeIconUtils.COLOR_CURSOR);
            searchEditHelper.setCursorColor(cursorColor);
        }
        if (useFacialLayout) {
            setContentBackgroundTint(ColorStateList.valueOf(ColorUtils2.withAlpha(primaryColor, 0.05F)), PorterDuff.Mode.SRC);
            int iconColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.ICON_COLOR_GROUP, VThemeIconUtils.COLOR_ICON);
            setEditIconTint(ColorStateList.valueOf(iconColor), PorterDuff.Mode.SRC_IN);
            RightButtonHelper2 buttonHelper = rightButtonHelper;
            if (buttonHelper != null) {
                buttonHelper.setTextColorByTone(iconColor);
            }
            SearchViewHelper bgHelper = backgroundHelper;
            if (bgHelper != null) {
                bgHelper.setMyDynamicColor();
            }
        }
    }

    /**
     * Night variant of the same steps, with the content background tint at 20% alpha.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int primaryColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_COLOR_GROUP, VThemeIconUtils.COLOR_PRIMARY_NIGHT);
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setHighlightColor(primaryColor);
            int cursorColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_COLOR_GROUP, VThemeIconUtils.COLOR_CURSOR);
            searchEditHelper.setCursorColor(cursorColor);
        }
        if (useFacialLayout) {
            setContentBackgroundTint(ColorStateList.valueOf(ColorUtils2.withAlpha(primaryColor, 0.2F)), PorterDuff.Mode.SRC);
            int iconColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.ICON_COLOR_GROUP, VThemeIconUtils.COLOR_ICON_NIGHT);
            setEditIconTint(ColorStateList.valueOf(iconColor), PorterDuff.Mode.SRC_IN);
            RightButtonHelper2 buttonHelper = rightButtonHelper;
            if (buttonHelper != null) {
                buttonHelper.setTextColorByTone(iconColor);
            }
            SearchViewHelper bgHelper = backgroundHelper;
            if (bgHelper != null) {
                bgHelper.setMyDynamicColorNightMode();
            }
        }
    }

    @Override
    public void setNoBlurMultiBackgroundColors(int topColor, int bottomColor) {
        if (isAiosScene()) {
            return;
        }
        noBlurBackgroundColors = new int[]{topColor, bottomColor};
    }

    @Override
    public void setOnLiquidDeformListener(SearchLayout.LiquidDeformListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setLiquidDeformListener(listener, this);
        }
    }

    @Override
    public void setOnSearchStateChangeListener(SearchLayout.SearchStateListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setOnSearchStateChangeListener(listener);
        }
    }

    @Override
    public void setRightButtonBackground(Drawable drawable) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setButtonBackground(drawable);
                return;
            }
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * The own backend stores the listener; clickListener calls it after ending search.
     */
    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (isAiosScene()) {
            aiosHelper.setRightButtonOnClickListener(listener);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setOnButtonClickLinster(listener);
            return;
        }
        rightButtonClickListener = listener;
    }

    @Override
    public void setRightButtonText(CharSequence sequence) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setButtonText(sequence.toString());
                return;
            }
            RightButtonHelper helper = rightButtonHelper;
            if (helper != null) {
                helper.setText2(sequence);
            }
        }
    }

    /**
     * Marks the geometry stale, so the next layout recomputes line positions for the new button
     * width.
     */
    @Override
    public void setRightButtonTextSize(int unit, float size) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setButtonTextSize(size);
                return;
            }
            RightButtonHelper helper = rightButtonHelper;
            if (helper != null) {
                helper.setTextSize2(unit, size);
                layoutUpdatePending = true;
            }
        }
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        if (!isAiosScene()) {
            if (useSysSearch) {
                sysSearchView.setSearchContentBackground(drawable);
                return;
            }
            SearchContentHelper2 helper = searchContentHelper;
            if (helper != null) {
                helper.setSearchContentBackground(drawable);
            }
        }
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        if (!isAiosScene()) {
            SearchContentHelper2 helper = searchContentHelper;
            if (helper != null) {
                helper.setSearchContentBackgroundColor(color);
            }
        }
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        if (useAiosHelper()) {
            aiosHelper.setSearchEditTextCursor(drawable);
            return;
        }
        if (!useSysSearch) {
            VSearchEditTextHelper helper = searchEditHelper;
            if (helper != null) {
                helper.setSearchEditTextCursor(drawable);
            }
        }
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList list, PorterDuff.Mode mode) {
        if (useAiosHelper()) {
            aiosHelper.setSearchEditTextCursorTint(list, mode);
            return;
        }
        if (!useSysSearch) {
            VSearchEditTextHelper helper = searchEditHelper;
            if (helper != null) {
                helper.setCursorTint(list, mode);
            }
        }
    }

    @Override
    public void setSearchFirstIconContentDescription(String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchFirstIconContentDescription(description);
            return;
        }
        if (!useSysSearch && description != null && !description.isEmpty()) {
            SearchContentIcon helper = searchFirstImageHelper;
            if (helper != null) {
                helper.setIconDescription(description);
            }
        }
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setSearchFirstIconOnClickListener(listener);
            return;
        }
        if (!useSysSearch) {
            firstIconClickListener = listener;
        }
    }

    /**
     * The first icon's padding depends on whether the second icon is shown. Layout is requested
     * only once the content box is attached.
     */
    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchFirstIconVisible(visible);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchFirstImageHelper;
            if (helper != null) {
                SearchContentIcon other = searchSecondImageHelper;
                helper.updatePaddingForFirst(!(other != null && other.isIconShown() && searchSecondImageHelper.isViewVisible()));
                SearchContentIcon firstHelper = searchFirstImageHelper;
                LazySearchSubView contentHelper = searchContentHelper;
                firstHelper.setShowIconWithLayout(visible, contentHelper != null && contentHelper.isAttached());
            }
        }
    }

    @Override
    public void setSearchHint(String hint) {
        if (useAiosHelper()) {
            aiosHelper.setSearchHint(hint);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setSearchHint(hint);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setHint2(hint);
        }
    }

    @Override
    public void setSearchHintTextColor(int color) {
        if (useSysSearch) {
            sysSearchView.setSearchHintTextColor(color);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setHintColorDark(color);
        }
    }

    @Override
    public void setSearchIconTint(ColorStateList list, PorterDuff.Mode mode) {
        if (useAiosHelper()) {
            aiosHelper.setSearchIconTint(list, mode);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setFindMarkImage(ViewUtils.tintDrawable(searchIconDrawable, list, mode));
            return;
        }
        SearchIconHelper helper = searchIconHelper;
        if (helper != null) {
            helper.setTintList(list, mode);
        }
    }

    @Override
    public void setSearchInputType(int inputType) {
        if (useAiosHelper()) {
            aiosHelper.setSearchInputType(inputType);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setSoftInputType(inputType);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setSearchInputType(inputType);
        }
    }

    /**
     * Grid support is required for any non-zero type; the layout is rebuilt immediately.
     */
    @Override
    public void setSearchLayoutType(int layoutType) {
        if (isAiosScene()) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setSearchLayoutType mDefaultSearchLayoutType=" + defaultSearchLayoutType);
        }
        defaultSearchLayoutType = !GridUtils.isGridSupported() ? 0 : layoutType;
        changeSearchLayout();
    }

    @Override
    public void setSearchLeftButtonActiveHide(boolean hide) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonActiveHide(hide);
        }
    }

    @Override
    public void setSearchLeftButtonAlwaysVisible(Boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchLeftCustomButtonAlwaysVisible(Boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftCustomButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchLeftCustomFunView(int resId, String description, View.OnClickListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setSearchLeftCustomFunView(resId, description, listener);
        }
    }

    /**
     * Own backend: the list starts hidden and is raised, then the blur container is raised again
     * so it stays above. The system backend accepts only a ListView.
     */
    @Override
    public void setSearchList(View list) {
        if (isAiosScene()) {
            if (list != null) {
                list.setVisibility(View.GONE);
                return;
            }
        } else if (useSysSearch) {
            if (list instanceof ListView) {
                ListView view = (ListView) list;
                getSysSearchControl().setSearchList(view);
                return;
            }
        } else {
            searchList = list;
            if (list != null) {
                list.setVisibility(View.GONE);
                searchList.bringToFront();
            }
            View container = this.topBlurViewContainer;
            if (container != null) {
                container.bringToFront();
            }
        }
    }

    /**
     * Raising the mask, then the list, then the blur container stacks them in that order, with the
     * blur container on top.
     */
    @Override
    public void setSearchListMask(View mask) {
        if (isAiosScene()) {
            if (mask != null) {
                mask.setVisibility(View.GONE);
                return;
            }
        } else {
            searchListMask = mask;
            if (mask != null) {
                mask.setVisibility(View.GONE);
                searchListMask.bringToFront();
            }
            View list = searchList;
            if (list != null) {
                list.bringToFront();
            }
            View container = this.topBlurViewContainer;
            if (container != null) {
                container.bringToFront();
            }
        }
    }

    @Override
    public void setSearchListener(SystemSearchView.SystemSearchListener listener) {
        isAiosScene();
    }

    @Override
    public void setSearchMarginBottom(int marginBottom, boolean isDp) {
        if (useAiosHelper()) {
            aiosHelper.setSearchMarginBottom(marginBottom, isDp);
        }
    }

    @Override
    public void setSearchOutSideToWindowDistance(int distance) {
        if (useAiosHelper()) {
            aiosHelper.setSearchOutSideToWindowDistance(distance);
        }
    }

    /**
     * Marks the geometry stale before forwarding the padding.
     */
    @Override
    public void setSearchPaddingImpl(int start, int top, int end, int bottom) {
        if (useAiosHelper()) {
            aiosHelper.setSearchPaddingImpl(start, top, end, bottom);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setPaddingRelative(start, top, end, bottom);
            return;
        }
        layoutUpdatePending = true;
        backgroundHelper.setSearchPaddingImpl(start, top, end, bottom);
    }

    @Override
    public void setSearchResultBackground(Drawable drawable) {
        if (isAiosScene()) {
            return;
        }
        if (useSysSearch) {
            sysSearchView.setSearchResoultBackground(drawable);
            return;
        }
        searchResultBackground = drawable;
    }

    /**
     * Alpha from 0 to 255, used as the top byte of the shadow color.
     */
    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        if (isAiosScene()) {
            return;
        }
        if (useSysSearch) {
            getSysSearchControl().setShadowAlpha(alpha);
            return;
        }
        searchResultShadowAlpha = alpha;
    }

    @Override
    public void setSearchRightButtonActiveHide(boolean hide) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonActiveHide(hide);
        }
    }

    @Override
    public void setSearchRightButtonAlwaysVisible(Boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchRightButtonDynamicInvertCallback(InvertTarget callback) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonDynamicInvertCallback(callback);
        }
    }

    @Override
    public void setSearchRightButtonEmphasized(boolean emphasized) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightButtonEmphasized(emphasized);
        }
    }

    @Override
    public void setSearchRightCustomButtonAlwaysVisible(Boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightCustomButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchRightCustomFunView(int resId, String description, View.OnClickListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setSearchRightCustomFunView(resId, description, listener);
        }
    }

    @Override
    public void setSearchSecondIconContentDescription(String description) {
        if (useAiosHelper()) {
            aiosHelper.setSearchSecondIconContentDescription(description);
            return;
        }
        if (!useSysSearch && description != null && !description.isEmpty()) {
            SearchContentIcon helper = searchSecondImageHelper;
            if (helper != null) {
                helper.setIconDescription(description);
            }
        }
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (useAiosHelper()) {
            aiosHelper.setSearchSecondIconOnClickListener(listener);
            return;
        }
        if (!useSysSearch) {
            secondIconClickListener = listener;
        }
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        if (useAiosHelper()) {
            aiosHelper.setSearchSecondIconVisible(visible);
            return;
        }
        if (!useSysSearch) {
            SearchContentIcon helper = searchSecondImageHelper;
            SearchContentIcon other = searchFirstImageHelper;
            helper.updatePaddingForFirst(!(other != null && other.isIconShown() && searchFirstImageHelper.isViewVisible()));
            SearchContentIcon secondHelper = searchSecondImageHelper;
            LazySearchSubView contentHelper = searchContentHelper;
            secondHelper.setShowIconWithLayout(visible, contentHelper != null && contentHelper.isAttached());
        }
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        if (useAiosHelper()) {
            aiosHelper.setSearchStateMarginTop(marginTop);
            return;
        }
        searchStateMarginTop = marginTop;
    }

    @Override
    public void setSearchTextColor(int color) {
        if (useAiosHelper()) {
            aiosHelper.setSearchTextColor(color);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setTextColor(color);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setTextColorDark(color);
        }
    }

    @Override
    public void setSearchTextSize(int unit, float size) {
        if (useAiosHelper()) {
            aiosHelper.setSearchTextSize(unit, size);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setTextSize((int) size);
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.setSearchTextSize(unit, size);
        }
    }

    /**
     * Switches the list to the direct-fade path; see showSearchList.
     */
    @Override
    public void setShowSearchView(boolean show) {
        if (isAiosScene()) {
            return;
        }
        this.showSearchView = show;
    }

    @Override
    public void setSpecialBlockRequestLayout(boolean block) {
        specialBlockRequestLayout = block;
        VSearchViewContentHelper helper = searchContentHelper;
        if (helper != null) {
            helper.setSpecialBlockRequestLayout(block);
        }
    }

    /**
     * Values are in dp and are converted to pixels for both backends.
     */
    @Override
    public void setStartAndEndPadding(int start, int end) {
        if (useAiosHelper()) {
            aiosHelper.setStartAndEndPadding(start, end);
            return;
        }
        if (useSysSearch) {
            sysSearchView.setPaddingRelative(DensityUtils2.dp2px(context, start), sysSearchView.getPaddingTop(),
                    DensityUtils2.dp2px(context, end), sysSearchView.getPaddingBottom());
            return;
        }
        layoutUpdatePending = true;
        backgroundHelper.setHorizontalPaddings(DensityUtils2.dp2px(context, start), DensityUtils2.dp2px(context, end));
    }

    @Override
    public void setSwitchWithAnimator(boolean animate) {
        if (useAiosHelper()) {
            aiosHelper.setSwitchWithAnimator(animate);
            return;
        }
        if (useSysSearch) {
            sysSearchView.getSearchControl().setSwitchWithAnimate(animate);
            return;
        }
        switchWithAnimator = animate;
    }

    /**
     * The setters below apply only to the platform SearchView and are ignored otherwise.
     */
    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (useSysSearch) {
            getSysSearchControl().setAnimationListener(listener);
        }
    }

    @Override
    public void setSysDisableShadowProgess(float progress) {
        if (useSysSearch) {
            sysSearchView.setDisableShadowProgess(progress);
        }
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (useSysSearch) {
            sysSearchView.setEnableInnerButtonClickProcess(enable);
        }
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock lock) {
        if (useSysSearch) {
            sysSearchView.setScrollLockImp(lock);
        }
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        if (useSysSearch) {
            sysSearchView.setAnimatorDuration(duration);
        }
    }

    @Override
    public void setSysSearchDisableShadow(Drawable drawable) {
        if (useSysSearch) {
            sysSearchView.setDisableShadow(drawable);
        }
    }

    @Override
    public void setSysSearchDivider(boolean show) {
        if (useSysSearch) {
            sysSearchView.showDivider(show);
        }
    }

    @Override
    public void setSysSearchListener(SearchView.SearchLinstener linstener) {
        if (!isAiosScene() && useSysSearch) {
            sysSearchView.setSearchLinstener(linstener);
        }
    }

    @Override
    public void setSysSearchMarginLeft(int margin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginLeft(margin);
        }
    }

    @Override
    public void setSysSearchMarginRight(int margin) {
        if (useSysSearch) {
            sysSearchView.setSearchMarginRight(margin);
        }
    }

    @Override
    public void setSysSearchType(int type) {
        if (useSysSearch) {
            getSysSearchControl().setSearchBarType(type);
        }
    }

    /**
     * Day colors from the system: the edit tint comes from colors[2]. The cached line colors are
     * reapplied with updateCache false, so the caches stay the restore point.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setEditIconTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN);
        setSearchContentLineColor(searchContentLineColorCache, false);
        setRightButtonLineColor(rightButtonLineColorCache, false);
        if (useFacialLayout) {
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.setTextColorByTone(colors[2]);
            }
        }
        SearchViewHelper bgHelper = backgroundHelper;
        if (bgHelper != null) {
            bgHelper.setSystemColorByDayModeRom14(colors);
        }
    }

    /**
     * Night variant: the edit tint uses a night form of colors[2], and the button tone uses
     * colors[1].
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setEditIconTint(ColorStateList.valueOf(VThemeIconUtils.getNightSystemColor(colors[2])), PorterDuff.Mode.SRC_IN);
        setSearchContentLineColor(searchContentLineColorCache, false);
        setRightButtonLineColor(rightButtonLineColorCache, false);
        if (useFacialLayout) {
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.setTextColorByTone(colors[1]);
            }
        }
        SearchViewHelper bgHelper = backgroundHelper;
        if (bgHelper != null) {
            bgHelper.setSystemColorNightModeRom14(colors);
        }
    }

    /**
     * Applies the system primary color unless it is -1; the background helper is updated either
     * way.
     */
    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color != -1) {
            setEditIconTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
            if (useFacialLayout) {
                RightButtonHelper2 helper = rightButtonHelper;
                if (helper != null) {
                    helper.setTextColorByTone(color);
                }
            }
        }
        SearchViewHelper bgHelper = backgroundHelper;
        if (bgHelper != null) {
            bgHelper.setSystemColorRom13AndLess(alpha);
        }
    }

    /**
     * The search background alpha is 1 minus the argument, for example 0.3 gives 0.7, stored in
     * activeBlurViewsBgAlpha. Nothing is painted when blur is off or the window color is 0.
     */
    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        if (!isAiosScene()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "setBlurViewsBackgroundAlpha alpha:" + (1.0F - alpha));
            }
            if (backgroundHelper.isBlurEnable()) {
                int color = this.windowBackgroundColor;
                if (color != 0) {
                    setBlurViewsBackgroundColor(ColorUtils2.withAlpha(color, activeBlurViewsBgAlpha = 1.0F - alpha));
                }
            }
        }
    }

    @Override
    public void setTopEnter(boolean topEnter) {
        if (isAiosScene()) {
            return;
        }
        isTopEnter = topEnter;
    }

    /**
     * Stored only while the layout is top-enter and not in the scene style.
     */
    @Override
    public void setTopSearchLayout(View view) {
        if (isTopEnterLayout() && view != null && !isAiosScene()) {
            topSearchLayout = view;
        }
    }

    @Override
    public void setMiroZoEnable(boolean enable) {
        if (useAiosHelper()) {
            aiosHelper.setMiroZoEnable(enable);
        }
    }

    @Override
    public void setVSearchViewScreenListener(VSearchViewScreenListener listener) {
        isAiosScene();
    }

    /**
     * Resets text and hint colors, then button or line colors by layout, then the edit's and the
     * background's colors.
     */
    @Override
    public void setViewDefaultColor() {
        resetTextColor();
        resetHintColor();
        if (useFacialLayout) {
            RightButtonHelper2 helper = rightButtonHelper;
            if (helper != null) {
                helper.resetTextColor();
            }
        } else {
            setSearchContentLineColor(searchContentLineColorCache, false);
            setRightButtonLineColor(rightButtonLineColorCache, false);
        }
        VSearchEditTextHelper editHelper = searchEditHelper;
        if (editHelper != null) {
            editHelper.resetAllColors();
        }
        SearchViewHelper bgHelper = backgroundHelper;
        if (bgHelper != null) {
            bgHelper.setViewDefaultColor();
        }
    }

    /**
     * A direct color clears the resource id, so the switch hooks stop reloading the color from a
     * resource.
     */
    @Override
    public void setWindowBackgroundColor(int color) {
        if (isAiosScene()) {
            return;
        }
        windowBackgroundResId = -1;
        this.windowBackgroundColor = color;
    }

    /**
     * Stores the resource for later reloads in the switch hooks and on configuration changes.
     */
    @Override
    public void setWindowBackgroundResId(int resId) {
        if (isAiosScene()) {
            return;
        }
        this.windowBackgroundResId = resId;
        windowBackgroundColor = ResourceUtils.getColor(context, resId);
    }

    @Override
    public void setWindowBackgroundTransition(boolean transition) {
        if (isAiosScene()) {
            return;
        }
        this.windowBackgroundTransition = transition;
    }

    @Override
    public boolean shouldClearMaterialForShareBackground() {
        return !isAiosScene();
    }

    @Override
    public void onLayoutChanged() {
        if (useAiosHelper()) {
            aiosHelper.onLayoutChanged();
        }
    }

    /**
     * Linear per-channel blend with the alpha dropped, so the result is opaque; red 200 to 100 at
     * 0.25 gives 175.
     */
    public final int blendColor(int fromColor, int toColor, float progress) {
        float remain = 1.0F - progress;
        return Color.rgb((int) (Color.red(fromColor) * remain + Color.red(toColor) * progress),
                (int) (Color.green(fromColor) * remain + Color.green(toColor) * progress),
                (int) (Color.blue(fromColor) * remain + Color.blue(toColor) * progress));
    }

    public final void resetHintColor() {
        if (useSysSearch) {
            setSearchHintTextColor(ResourceUtils.getColor(context, hintColorResId));
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.resetHintColor();
        }
    }

    /**
     * Reads the window bounds through reflection on Configuration. Any failure returns null, which
     * the global layout listener handles.
     */
    public final Rect getAppBounds(Configuration configuration) {
        try {
            Field field = Configuration.class.getField("windowConfiguration");
            field.setAccessible(true);
            Object windowConfiguration = field.get(configuration);
            Class<?> configClass = windowConfiguration.getClass();
            Rect rect = (Rect) configClass.getMethod("getBounds").invoke(windowConfiguration);
            // The desktop-mode check runs once and is cached until the next configuration change.
            if (pcModeState == -1) {
                pcModeState = app.util3.DeviceUtils.isDesktopMode() ? 1 : 0;
            }
            if (pcModeState == 1) {
                // For this windowing mode in desktop mode, the top of the bounds is pushed down by
                // the caption height.
                if (((Integer) configClass.getMethod("getWindowingMode").invoke(windowConfiguration)).intValue() == 106) {
                    if (-1 == desktopCaptionHeight) {
                        int captionResId = ContextUtils.getIdentifier(context, "vigour_desktop_caption_top_height", "dimen", "vivo");
                        desktopCaptionHeight = ResourceUtils.getDimensionPixelSize(context, captionResId);
                    }
                    int pcModeType = Settings.Global.getInt(context.getContentResolver(), "vivo_pc_mode_type", -1);
                    boolean scaleEnabled = SystemProperties.get("persist.debug.pc.mode.scale", "yes").equals("yes");
                    // The caption is scaled by 1.5 when a global mode-type setting is 3 and the
                    // scale property is yes or unset; for example 40 becomes 60.
                    float scale = pcModeType == 3 && scaleEnabled ? 1.5F : 1.0F;
                    Rect bounds = new Rect(rect);
                    bounds.top += (int) (desktopCaptionHeight * scale);
                    return bounds;
                }
            } else if (rect != null && rect.width() == DeviceUtils.getScreenWidth(context)) {
                // Full-width windows whose container parent height differs from the bounds drop
                // the navigation bar height.
                View view = movingContainer;
                if (view != null && ((View) view.getParent()).getMeasuredHeight() != rect.height()) {
                    Rect bounds = new Rect(rect);
                    bounds.bottom -= NavigationBarUtils.getNavigationBarHeight(context);
                    return bounds;
                }
            }
            return rect;
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "getAppBounds error " + e.getMessage());
            }
            return null;
        }
    }

    public void resetTextColor() {
        if (useSysSearch) {
            sysSearchView.setTextColor(ResourceUtils.getColor(context, textColorResId));
            return;
        }
        VSearchEditTextHelper helper = searchEditHelper;
        if (helper != null) {
            helper.resetTextColor();
        }
    }

    public void onSizeChanged(int width, int height) {
        if (useAiosHelper()) {
            aiosHelper.onSizeChanged(width, height);
        }
    }

    /**
     * Callers check that the array holds two entries before calling.
     */
    public final int getTopBackgroundColor() {
        // Index 0 holds the top color, because setNoBlurMultiBackgroundColors stores them as
        // {top, bottom}. A value of 0 falls back to the background color.
        int color = noBlurBackgroundColors[0];
        if (color == 0) {
            return backgroundHelper.getStatusBarColor();
        }
        return color;
    }

    /**
     * Toolbar and root visibility for a settled state. The ROM16 style hides the title in non-wide
     * search, and the wide layout hides the toolbar in search. Top-enter normal state hides the
     * root.
     */
    public final void updateToolbarForState(boolean toSearch) {
        ToolbarUtils.setViewVisibility(titleView, toSearch && isRom16OrVos7 && !isWideActionLayout() ? View.INVISIBLE : View.VISIBLE);
        ToolbarUtils.setVisibility(getToolbar(), toSearch && isWideActionLayout() ? View.GONE : View.VISIBLE);
        ToolbarUtils.setAlpha(getToolbar(), toSearch && isWideActionLayout() ? 0.0F : 1.0F);
        ToolbarUtils.setContentVisibility(getToolbar(), isRom16OrVos7 && (toSearch || !isWideActionLayout() && !isTopEnterLayout()) ? View.INVISIBLE : View.VISIBLE);
        animateToolbarAlpha(toSearch && !isWideActionLayout() ? 0.0F : 1.0F);
        rootLayout.setVisibility(toSearch || isWideActionLayout() || !isTopEnterLayout() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A bottom color of 0 falls back to the window background resource color, or to the status bar
     * color when no resource is set.
     */
    public final int getBottomBackgroundColor() {
        int color = noBlurBackgroundColors[1];
        if (color == 0) {
            int resId = this.windowBackgroundResId;
            if (-1 == resId) {
                return backgroundHelper.getStatusBarColor();
            }
            return ResourceUtils.getColor(context, resId);
        }
        return color;
    }

    /**
     * Paints only while blur is on.
     */
    public final void setBlurViewsBackgroundColor(int color) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG,
                    "setBlurViewsBackgroundColor mIsBlurEnable:" + backgroundHelper.isBlurEnable() + " mWindowBackgroundColor:"
                    + Integer.toHexString(color));
        }
        if (backgroundHelper.isBlurEnable()) {
            setTopBlurViewsBackgroundColor(color);
        }
    }

    /**
     * Returns 0 for normal, 1 for wide at break-point level 4, and 2 for other wide levels.
     * breakPointState is non-null whenever the wide layout holds.
     */
    public final int getContentType() {
        if (isWideActionLayout()) {
            if (breakPointState.getBreakPoint().getLevel() == 4) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Uses the container first, and the individual views only when there is no container.
     */
    public final void setTopBlurViewsBackgroundColor(int color) {
        View container = this.topBlurViewContainer;
        if (container != null) {
            container.setBackgroundColor(color);
            return;
        }
        View[] views = this.topBlurViews;
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setBackgroundColor(color);
            }
        }
    }

    /**
     * Loaded once on demand, from a system drawable under a global theme or from searchResultBg
     * otherwise.
     */
    public final Drawable getSearchResultBackground() {
        if (searchResultBackground == null) {
            if (applyGlobalTheme) {
                Context ctx = context;
                searchResultBackground = ResourceUtils.getDrawable(ctx,
                        GlobalThemeUtils.getSystemIdentifier(ctx, "vigour_window_settting_background_light", "drawable", "vivo"));
            } else {
                searchResultBackground = ResourceUtils.getDrawable(context, searchResultBackgroundResId);
            }
        }
        return searchResultBackground;
    }

    /**
     * Negative values, the wide layout and the scene style are ignored. remember keeps the value
     * for replay at normal end, and the divider color's alpha is scaled by the value.
     */
    public final void setDividerAlphaInternal(float alpha, boolean remember) {
        if (!(alpha < 0.0F) && !isWideActionLayout() && !isAiosScene()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "setDividerAlpha " + alpha);
            }
            if (remember) {
                pendingDividerAlpha = alpha;
            }
            int color = ViewUtils.getColorWithScaledAlpha(dividerColor, alpha);
            Paint paint = this.dividerPaint;
            if (paint != null) {
                paint.setColor(color);
            }
            rootLayout.invalidate();
        }
    }
}
