/*
 * Runs a search bar that moves between a collapsed state and a search state, lazily building its
 * content area, edit field, icons, clear button and up to four function buttons through helper
 * objects. Entry goes through enterSearch, startSearchSwitch and switchToSearch, which either
 * plays the switch methods as one grouped animation or applies them at once; resetSearch and
 * startCollapseAnimation mirror this on exit. The shared searchState field gates clicks, text
 * callbacks and setters while a switch is under way. For keyboard-following styles, inset events
 * slide the bar, its bottom margin and a gradient mask with the keyboard. Grid breakpoint changes
 * reset the maximum width, the paddings and every created helper.
 */
package com.torviria.widget.search.helper.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import search.view.SearchAnimManager;
import search.view.TouchDelegateUtils;
import anim.ViewAnimUtils;

import search.style.EnabledState;
import search.style.LazySearchSubView;
import search.style.SearchViewDimensionConfig;

import com.torviria.core.blur.VGradientRelativeLayout;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.widget.search.R;
import com.torviria.widget.search.SearchViewApi;
import com.torviria.widget.search.VSearchEditText;
import com.torviria.widget.search.VSearchView;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.search.button.ActionCallback;
import app.search.button.ClearIconHelper;
import app.search.button.ContainerProvider;
import app.search.button.SearchContentIcon;
import app.search.button.SearchViewEffectHelper;
import app.search.button.SearchIconHelper;
import app.search.button.SearchViewBaseHelper;
import app.search.button.VSearchEditTextHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import grid3.BreakPoint;
import grid3.BreakPointListener;
import grid3.GridOperation;

import app.norsania.LiquidFusionDelegate;
import app.norsania.NorsaNiaRegistry;

import app.grid.GridRule;
import app.grid.GridRuleDelegate;

import app.liquid.PopupMotionConfig;

import motion2.SpringInterpolator3;

import ui.pointer.PointerIconHost;

import app.util3.DeviceUtils;
import grid.GridContainer;
import grid.GridDelegate;
import responsive.ResponsiveHelper;
import grid.ResponsiveState;

import scene.SceneUtils;

import app.zalrinix.MaterialClearCallback;

import ui.search.SearchLayout;

public class VSearchViewAiosHelper extends SearchViewBaseHelper implements SearchViewApi, GridRuleDelegate, View.OnClickListener, ActionCallback, ContainerProvider, PointerIconHost {

    /**
     * Log tag used for the debug message in updateSearchViewMarginBottom and for the reflection
     * failure in getMultiWindowGravity.
     */
    private static final String TREE = "vsearchview_7.0.1.22_VAIOSSearchViewHelper";
    /**
     * Sentinel for "not set". Resource ids left at it are not applied by the lazy helper getters,
     * and savedSoftInputMode holds it whenever no original soft input mode is saved.
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * These reflection handles are static, so every instance shares them. Each stays null until
     * its first lookup in findRunningTask or getMultiWindowGravity and is then reused without
     * another lookup.
     */
    public static Method getServiceMethod;
    public static Method getTasksMethod;
    public static Field taskIdField;
    public static Field multiWindowGravityField;
    /**
     * Toolbar title view. setTitleAndContainer sets it directly; otherwise getTitleView reads it
     * once from the root layout's toolbar tag and keeps it.
     */
    public View titleView;
    /**
     * Told onSearchStateChanged when a switch starts and onSearchFocusChanged when it has
     * finished, in both the animated and the immediate paths.
     */
    public SearchLayout.SearchStateListener stateChangeListener;
    /**
     * Container that is enlarged and slid up by the collapse distance while search is shown. Only
     * styles 3 and 6, or a scrolled-out custom layout below a large breakpoint, move it; see
     * switchTitle.
     */
    public View titleContainer;
    public SearchLayout.LiquidDeformListener liquidDeformListener;
    public SearchLayout liquidDeformHelper;
    public GridDelegate gridContainer;
    public View.OnClickListener firstIconClickListener;
    public View.OnClickListener secondIconClickListener;
    /**
     * Last grid operation received, stored even when the level did not change. Button helpers
     * inflated later are given it at once, because they missed the earlier breakpoint calls.
     */
    public GridOperation breakPointInfo;
    public SearchViewDimensionConfig collapseDistanceHelper;
    /**
     * Current breakpoint. It is replaced only when the level changes, and isLargeBreakPoint treats
     * levels 4, 8 and 16 as large.
     */
    public BreakPoint breakPoint;
    public View breakPointReferenceView;
    /**
     * Non-null exactly while the title container layout listener is registered, which keeps
     * addGlobalLayoutListener from registering a second one.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public SearchViewDimensionConfig stateMarginHelper;
    public LiquidFusionDelegate sceneHelper;
    public InvertTarget dynamicInvertCallback;
    /**
     * IME bottom inset from the last handled inset event. onInsetsChanged compares new events
     * against it to skip repeats, and animateTranslation and the insets callback use it as the
     * keyboard height.
     */
    public int lastBottomInset;
    public View gradientMaskView;
    /**
     * The single keyboard-follow translation animator. animateTranslation and
     * cancelPendingAnimations cancel it before anything else moves the bar, so two slides never
     * run at once.
     */
    public ValueAnimator translationAnimator;
    /**
     * True while the search sits expanded inside a menu action view. The bottom margin is then
     * forced to 0, the style 7 fade-out is skipped and the custom-layout title check is off.
     */
    public boolean menuExpanded;
    public WindowInsetsController.OnControllableInsetsChangedListener insetsChangedListener;
    public CharSequence searchHint;
    public VSearchContentEffectHelper contentEffectHelper;
    public VSearchFunctionButtonEffectHelper leftButtonHelper;
    /**
     * Delayed setBottomOffset call posted on mainHandler by scheduleBottomOffset; kept so
     * cancelPendingAnimations can remove it before it runs.
     */
    public Runnable pendingRunnable;
    public VSearchFunctionButtonEffectHelper rightButtonHelper;
    public boolean darkMode;
    public VSearchFunctionButtonEffectHelper leftCustomButtonHelper;
    public VSearchFunctionButtonEffectHelper rightCustomButtonHelper;
    public SearchIconHelper iconHelper;
    /**
     * View of the latest click accepted by onClick. In the scale crossfade, the button that owns
     * this view gets no alpha animator.
     */
    public View lastClickedView;
    public VSearchEditTextHelper searchEditHelper;
    public SearchContentIcon firstImageHelper;
    public SearchContentIcon secondImageHelper;
    public ClearIconHelper clearButtonHelper;
    public TextView.OnEditorActionListener editorActionListener;
    public SearchViewDimensionConfig marginHelper;
    public SearchViewApi.AiosSearchListener searchListener;
    /**
     * Set once by ensureSearchViews. Before that, the setters only configure helpers and
     * inflateViews adds the views; afterwards the setters add missing views themselves.
     */
    public boolean searchInitialized = false;
    /**
     * These ids are read only when the matching helper is first created by its getter, so
     * setResIds must run before that getter is first called to have any effect.
     */
    public int firstImageResId = DEFAULT_VALUE;
    public int secondImageResId = DEFAULT_VALUE;
    public int searchIconResId = DEFAULT_VALUE;
    public int clearIconResId = DEFAULT_VALUE;
    public int editStyleResId = DEFAULT_VALUE;
    public int editTextResId = DEFAULT_VALUE;
    /**
     * Makes switchToSearch either play the grouped animation or switch at once through
     * switchSearchState.
     */
    public boolean switchWithAnimator = true;
    //0:收起 1:展开 2:展开中 3:收起中 4:等待键盘弹起后展开 5:等待键盘收起后收起
    public int searchState = 0;
    /**
     * Window soft input mode saved before adjust-nothing was forced, so setSoftInputAdjust can put
     * it back; DEFAULT_VALUE while nothing is saved.
     */
    public int savedSoftInputMode = DEFAULT_VALUE;
    //0:不跟随键盘 1:跟随键盘动画 2:折叠屏跟随键盘
    public int imeAnimationMode = 0;
    public final SearchAnimManager animationHelper = new SearchAnimManager();
    /**
     * Set by performSearch, so setCursorActive reports empty input while the field is focused even
     * if text is present. Typing in settled search mode and every collapse clear it.
     */
    public boolean typingFlag = false;
    /**
     * Height the title container grows from. lastParentHeight filters repeated layout passes, and
     * savedContainerHeight is the layout height put back when the title drops again.
     */
    public int titleContainerHeight = 0;
    public int lastParentHeight = 0;
    public int savedContainerHeight = DEFAULT_VALUE;
    public boolean dynamicInvertEnabled = false;
    /**
     * Starts from the system setting; applyIconTint passes it to VThemeIconUtils only when dynamic
     * color is enabled.
     */
    public boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    /**
     * Gap between the bar and the window edge. It is subtracted when an IME inset becomes a bottom
     * margin, and it is the start point of a hiding slide.
     */
    public int searchOutsideDistance = 0;
    /**
     * 40 dp in pixels once a mask view is set. It is added to the mask's maximum height in
     * adjust-nothing mode and subtracted from the mask's bottom margin.
     */
    public int gradientMaskPadding = 0;
    /**
     * Mask height range filled by refreshMaskHeights. updateMaskHeight interpolates between the
     * two by keyboard progress, and applyMaskHeight snaps to one end.
     */
    public int gradientMinHeight = 0;
    public int gradientMaxHeight = 0;
    /**
     * True only when the window was already in adjust-nothing mode before this helper forced it.
     * updateMaskHeight and the keyboard-open mask margin act only then.
     */
    public boolean softInputAdjustNothing = false;
    public int savedMaskHeight = 0;
    /**
     * IME inset captured when the keyboard opens; onProgress divides the live inset by it to get
     * mask progress, so 450 of 900 gives 0.5.
     */
    public int lastBottomInsetValue = 0;
    public boolean alwaysToolbarIcon = false;
    /**
     * True while an inset animation in mode 1 should move the bar. It is set by a settled inset
     * event and cleared in onEnd, or in onStart when the IME is not controllable.
     */
    public boolean imeAnimating = false;
    /**
     * Last window status, device type and IME visibility handled by onInsetsChanged.
     * resetWindowState zeroes them so the next event counts as new.
     */
    public int lastResponsiveState = 0;
    public int lastResponsiveFlag = 0;
    /**
     * Whether the IME is among the insets the app can control, kept current by the listener from
     * addInsetsChangedListener.
     */
    public boolean imeControllable = false;
    public boolean lastImeVisible = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest material progress passed to setMaterialChangeUpdate. Style 6 reuses it when its
     * effect is rebuilt or animated back.
     */
    public float materialProgress = 0.0F;
    /**
     * While false, setPointerIcons adds nothing. Menu expansion turns it on and menu collapse
     * turns it off.
     */
    public boolean hoverEffectEnabled = false;
    //键盘弹起时记录的searchOutsideDistance
    public int savedOutsideDistance = searchOutsideDistance;
    /**
     * Whether the last down event on the right icon or the edit field came from a stylus.
     * startSearchSwitch and resetSearch read it and reset it, so it affects a single switch.
     */
    public boolean stylusTouch = false;
    public boolean isSimpleLayout;
    /**
     * Keeps the clear icon in step with the text. Only in settled search mode, not mid-switch,
     * does it clear typingFlag, refresh the input state and forward the text to the listener.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text hides a visible clear icon unless keepClearIcon says otherwise; any text
            // shows it if hidden. Layout is redone only when the edit field is already inflated.
            if (editable.toString().isEmpty()) {
                if (getClearButtonHelper().isClearVisible() && !keepClearIcon()) {
                    getClearButtonHelper().setClearVisibleWithLayout(false, getSearchEditHelper().isInflated());
                }
            } else if (!getClearButtonHelper().isClearVisible()) {
                getClearButtonHelper().setClearVisibleWithLayout(true, getSearchEditHelper().isInflated());
            }
            if (isSearchMode() && !isAnimating()) {
                typingFlag = false;
                setCursorActive();
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(editable.toString());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };
    /**
     * Long-press is consumed in search mode. Otherwise, on the edit field, the listener is asked
     * first, and search is entered from the collapsed state when the listener leaves it unhandled.
     */
    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (isSearchMode()) {
                return true;
            }
            // A null listener skips this block, so without a listener a long-press never enters
            // search; returning false lets the platform's own long-press handling run.
            if (getSearchEditHelper().isSameView(view) && searchListener != null) {
                if (searchListener.onSearchContentClick()) {
                    return true;
                }
                if (searchState == 0) {
                    enterSearch();
                }
            }
            return false;
        }
    };
    /**
     * Fixed at construction. When true, updateGlass never enables the background,
     * updateDynamicInvert does nothing, and style 6 skips its material animation.
     */
    public final boolean isWsLayout;
    /**
     * Updated by onConfigurationChanged; only the right button helper is told about a later
     * change.
     */
    public boolean isRtl;
    /**
     * Style number fixed at construction. Most branches test it: for example styles 2, 5 and 7
     * follow the keyboard, 6 uses the material effect and 4 and 7 hide while collapsed.
     */
    public final int searchStyle;
    /**
     * Night-mode bits of the configuration, compared in onConfigurationChanged to decide whether
     * every color needs refreshing.
     */
    public int uiNightMode;

    /**
     * Before ensureSearchViews runs, the icon is only configured and inflateViews adds it later if
     * it is showing. After that it is added at once when not yet in the layout.
     */
    public void setSearchFirstIcon(Drawable drawable, String contentDescription) {
        getFirstImageHelper().setIconDrawableWithDescription(drawable, contentDescription);
        if (searchInitialized && !getFirstImageHelper().isInflated()) {
            getFirstImageHelper().addToParent();
        }
    }

    @Override
    public void setSearchLeftButtonActiveIcon(int drawableId, String contentDescription) {
        getLeftButtonHelper().setFirstIconLabel(drawableId, contentDescription);
        getLeftButtonHelper().refreshState();
        getLeftButtonHelper().setSuppressed(isSearchMode());
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(int drawableId, String contentDescription) {
        getLeftButtonHelper().setSecondIconLabel(drawableId, contentDescription);
        getLeftButtonHelper().refreshState();
        getLeftButtonHelper().setSuppressed(isSearchMode());
    }

    @Override
    public void setSearchLeftCustomFunView(int buttonActiveImgResId, String buttonActiveContentDescription) {
        getLeftCustomButtonHelper().getFirstIconHelper().setIconLevel(buttonActiveImgResId);
        getLeftCustomButtonHelper().setVisibilityOverride(true);
        getLeftCustomButtonHelper().setFirstVisibility(true);
        setSearchLeftCustomFunViewContentDescription(buttonActiveContentDescription);
        if (searchInitialized && !isAnimating()) {
            inflateLeftCustomButton();
        }
    }

    @Override
    public void setSearchRightButtonActiveIcon(int drawableId, String contentDescription) {
        // Same steps as the left variant, followed by refreshEmphasis, which only the right button
        // has.
        getRightButtonHelper().setFirstIconLabel(drawableId, contentDescription);
        getRightButtonHelper().refreshState();
        getRightButtonHelper().setSuppressed(isSearchMode());
        getRightButtonHelper().refreshEmphasis();
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(int drawableId, String contentDescription) {
        getRightButtonHelper().setSecondIconLabel(drawableId, contentDescription);
        getRightButtonHelper().refreshState();
        getRightButtonHelper().setSuppressed(isSearchMode());
        getRightButtonHelper().refreshEmphasis();
    }

    @Override
    public void setSearchRightCustomFunView(int buttonActiveImgResId, String buttonActiveContentDescription) {
        getRightCustomButtonHelper().getFirstIconHelper().setIconLevel(buttonActiveImgResId);
        getRightCustomButtonHelper().setVisibilityOverride(true);
        getRightCustomButtonHelper().setFirstVisibility(true);
        setSearchRightCustomFunViewContentDescription(buttonActiveContentDescription);
        if (searchInitialized && !isAnimating()) {
            inflateRightCustomButton();
        }
    }

    public void setSearchSecondIcon(Drawable drawable, String contentDescription) {
        getSecondImageHelper().setIconWithDescription(drawable, contentDescription);
        if (searchInitialized && !getSecondImageHelper().isInflated()) {
            getSecondImageHelper().addToParent();
        }
    }

    @Override
    public void setSearchText(CharSequence searchText, boolean isSearch) {
        setSearchText(searchText);
        if (isSearch) {
            performSearch();
        }
    }

    public void setSearchText(CharSequence searchText) {
        getSearchEditHelper().setSearchText(searchText);
    }

    @Override
    public void setSearchFirstIcon(int drawableId) {
        getFirstImageHelper().setIconResource(drawableId);
        if (searchInitialized && !getFirstImageHelper().isInflated()) {
            getFirstImageHelper().addToParent();
        }
    }

    @Override
    public void setSearchLeftButtonActiveIcon(Drawable drawable, String contentDescription) {
        getLeftButtonHelper().setFirstIcon(drawable, contentDescription);
        getLeftButtonHelper().refreshState();
        getLeftButtonHelper().setSuppressed(isSearchMode());
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(Drawable drawable, String contentDescription) {
        getLeftButtonHelper().setSecondIcon(drawable, contentDescription);
        getLeftButtonHelper().refreshState();
        getLeftButtonHelper().setSuppressed(isSearchMode());
    }

    @Override
    public void setSearchSecondIcon(int drawableId) {
        getSecondImageHelper().setIconResource(drawableId);
        if (searchInitialized && !getSecondImageHelper().isInflated()) {
            getSecondImageHelper().addToParent();
        }
    }

    @Override
    public void setSearchRightButtonActiveIcon(Drawable drawable, String contentDescription) {
        getRightButtonHelper().setFirstIcon(drawable, contentDescription);
        getRightButtonHelper().refreshState();
        getRightButtonHelper().setSuppressed(isSearchMode());
        getRightButtonHelper().refreshEmphasis();
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(Drawable drawable, String contentDescription) {
        getRightButtonHelper().setSecondIcon(drawable, contentDescription);
        getRightButtonHelper().refreshState();
        getRightButtonHelper().setSuppressed(isSearchMode());
        getRightButtonHelper().refreshEmphasis();
    }

    @Override
    public void setSearchLeftCustomFunView(int buttonActiveImgResId, String buttonActiveContentDescription, View.OnClickListener onClickListener) {
        setSearchLeftCustomFunView(buttonActiveImgResId, buttonActiveContentDescription);
        setSearchLeftCustomFunViewClickListener(onClickListener);
    }

    @Override
    public void setSearchRightCustomFunView(int buttonActiveImgResId, String buttonActiveContentDescription, View.OnClickListener buttonActiveClick) {
        setSearchRightCustomFunView(buttonActiveImgResId, buttonActiveContentDescription);
        setSearchRightCustomFunViewClickListener(buttonActiveClick);
    }

    /**
     * Night mode is read before any helper exists so the first configuration change can be
     * compared. The grid is set up next and the padding defaults last; only style 1 gets a top
     * padding, other styles start at 0. refreshPadding then applies them.
     */
    public VSearchViewAiosHelper(Context context, AttributeSet attrs, RelativeLayout baseView, boolean isWsLayout, boolean simpleLayout, boolean rtl, int searchStyle) {
        super(context, isWsLayout, baseView, simpleLayout);
        this.isWsLayout = isWsLayout;
        this.isRtl = rtl;
        this.searchStyle = searchStyle;
        this.isSimpleLayout = simpleLayout;
        uiNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initSearchLayout(context, attrs);
        postNightModeFlag();
        startPaddingHelper.setDefaultDimenResWithLandscape(R.dimen.torviria_search_view_aios_padding_start_rom17_0,
                R.dimen.torviria_search_view_aios_landscape_padding_start_rom17_0);
        if (searchStyle == 1) {
            topPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search_view_aios_padding_top_rom17_0);
        } else {
            topPaddingHelper.setDefaultDimen(0.0F);
        }
        endPaddingHelper.setDefaultDimenResWithLandscape(R.dimen.torviria_search_view_aios_padding_end_rom17_0,
                R.dimen.torviria_search_view_aios_landscape_padding_end_rom17_0);
        bottomPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search_view_aios_padding_bottom_rom17_0);
        refreshPadding();
    }

    /**
     * True only for a VSearchView root that has scrolled its toolbar out while no menu holds the
     * search. In that case the title moves and fades as for styles 3 and 6.
     */
    private boolean isCustomLayoutShowing() {
        RelativeLayout layout = getRootLayoutView();
        if (!(layout instanceof VSearchView)) {
            return false;
        }
        if (menuExpanded) {
            return false;
        }
        return ((VSearchView) layout).isScrollOutVToolbar();
    }

    private RelativeLayout getRootLayoutView() {
        return rootLayout;
    }

    /**
     * Runs once, from ensureSearchViews. The content area is made focusable so accessibility
     * treats the bar as one edit control. Each delegate is installed only when the view has none,
     * so a delegate set by a caller is kept.
     */
    private void initAccessibility() {
        if (getContentEffectHelper() != null && getSearchEditHelper() != null) {
            View contentView = (VSearchContentEffectHelper.VSearchContentEffectLayout) getContentEffectHelper().getView();
            VSearchEditText editText = (VSearchEditText) getSearchEditHelper().getView();
            contentView.setFocusable(true);
            contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            setEditFocus(isSearchMode());
            if (contentView.getAccessibilityDelegate() == null) {
                contentView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Both modes describe the node the same way, by text or else by hint, with
                        // an edit role. Search mode also moves input focus to the edit field
                        // whenever the node is built.
                        boolean searchMode = isSearchMode();
                        String empty = "";
                        if (searchMode) {
                            if (!editText.hasFocus()) {
                                editText.requestFocus();
                            }
                            CharSequence text = editText.getText();
                            CharSequence hint = editText.getHint();
                            String textValue;
                            if (TextUtils.isEmpty(text)) {
                                textValue = "";
                            } else {
                                textValue = text.toString();
                            }
                            String hintValue = !TextUtils.isEmpty(hint) ? hint.toString() : empty;
                            info.setContentDescription(TextUtils.isEmpty(textValue) ? hintValue : textValue);
                            info.setClickable(true);
                            if (info.getExtras() != null) {
                                info.getExtras()
                                        .putCharSequence("AccessibilityNodeInfo.roleDescription",
                                        ResourceUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                            }
                        } else {
                            CharSequence text = editText.getText();
                            CharSequence hint = editText.getHint();
                            String textValue;
                            if (TextUtils.isEmpty(text)) {
                                textValue = "";
                            } else {
                                textValue = text.toString();
                            }
                            String hintValue = !TextUtils.isEmpty(hint) ? hint.toString() : empty;
                            info.setContentDescription(TextUtils.isEmpty(textValue) ? hintValue : textValue);
                            info.setClickable(true);
                            if (info.getExtras() != null) {
                                info.getExtras()
                                        .putCharSequence("AccessibilityNodeInfo.roleDescription",
                                        ResourceUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                            }
                        }
                        // The click action label is looked up by name in the platform package each
                        // time node info is built.
                        int labelId = ContextUtils.getIdentifier(context, "whichEditApplicationLabel", "string", "android");
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ResourceUtils.getString(context, labelId)));
                    }
                });
            }
            if (editText.getAccessibilityDelegate() == null) {
                editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The hint is dropped from the node when text exists, so the two are not
                        // read together.
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            info.setHintText(null);
                        }
                    }
                });
            }
        }
    }

    private boolean keepClearIcon() {
        return false;
    }

    /**
     * Expanding refreshes the collapse distance, then grows the container by it: height 200 with
     * distance 56 gives 256. Collapsing puts back the layout height saved when expansion started.
     * A missing container or a height of 0 or less does nothing.
     */
    private void updateTitleContainerHeight(boolean expand, int height) {
        if (titleContainer != null && height > 0) {
            if (expand) {
                updateCollapseDistance();
            }
            if (titleContainer.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();
                layoutParams.height = expand ? (int) (height + getCollapseDistanceHelper().getDimen()) : savedContainerHeight;
                ViewAnimUtils.setCollapseOffset(titleContainer, expand, (int) getCollapseDistanceHelper().getDimen());
                titleContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Progress runs from 0 to 1 over either animation; a collapse inverts it so the title travels
     * back, e.g. 0.25 into a collapse applies 0.75.
     */
    private void updateTitleProgress(boolean expand, float progress) {
        if (titleContainer != null) {
            applyTitleProgress(!expand ? 1.0F - progress : progress);
        }
    }

    /**
     * Slides the container up by distance times progress: distance 56 at progress 0.5 puts it at y
     * −28.
     */
    private void applyTitleProgress(float progress) {
        View view = titleContainer;
        if (view != null) {
            view.setY((int) (-getCollapseDistanceHelper().getDimen() * progress));
            ViewAnimUtils.setCollapseProgress(titleContainer, progress);
        }
    }

    /**
     * The flag is set before inflating, so any later or re-entrant call returns at once.
     * onSearchViewsReady runs 300 ms later on the root's message queue.
     */
    private void ensureSearchViews() {
        if (searchInitialized) {
            return;
        }
        searchInitialized = true;
        inflateViews();
        initAccessibility();
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSearchViewsReady();
            }
        }, 300L);
    }

    private void updateDynamicInvertRegion() {}

    /**
     * Walks the ContextWrapper chain until it meets an Activity; returns null when the chain ends
     * without one, as with an application context.
     */
    private Activity findActivity(Context context) {
        for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * 通过反射获取当前Activity所在的任务信息
     */
    public static ActivityManager.RunningTaskInfo findRunningTask(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Asks a platform task service, reached by reflection, for up to 10 tasks and returns
            // the one whose taskId matches this activity's task. Any reflection or cast failure,
            // an empty list or no match ends in null, so callers must accept null.
            int taskId = activity.getTaskId();
            if (getServiceMethod == null) {
                (getServiceMethod = Class.forName("android.app.ActivityTaskManager").getMethod("getService"))
                        .setAccessible(true);
            }
            Object taskService = getServiceMethod.invoke(null);
            if (taskService == null) {
                return null;
            }
            if (getTasksMethod == null) {
                Class<?> serviceClass = taskService.getClass();
                (getTasksMethod = serviceClass.getMethod("getTasks", int.class, boolean.class, boolean.class, int.class))
                        .setAccessible(true);
            }
            // Handles are cached in the static fields on first success, so each later call only
            // invokes them.
            Object result = getTasksMethod.invoke(taskService, 10, Boolean.TRUE, Boolean.FALSE, 0);
            if (result instanceof List) {
                List<?> tasks = (List<?>) result;
                if (tasks.isEmpty()) {
                    return null;
                }
                for (Object runningTask : tasks) {
                    if (runningTask == null) {
                        continue;
                    }
                    if (taskIdField == null) {
                        (taskIdField = runningTask.getClass().getField("taskId")).setAccessible(true);
                    }
                    Object taskIdValue = taskIdField.get(runningTask);
                    if (taskIdValue == null || ((Integer) taskIdValue).intValue() != taskId
                            || !(runningTask instanceof ActivityManager.RunningTaskInfo)) {
                        continue;
                    }
                    return (ActivityManager.RunningTaskInfo) runningTask;
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * IME bottom inset from the root window insets; 0 while the view has no insets, such as before
     * attach.
     */
    private int getImeHeight() {
        WindowInsets rootWindowInsets = rootLayout.getRootWindowInsets();
        if (rootWindowInsets != null) {
            return rootWindowInsets.getInsets(WindowInsets.Type.ime()).bottom;
        }
        return 0;
    }

    /**
     * Focus plus keyboard, unlike setEditFocus, which only changes focus. Deactivating also
     * returns accessibility focus to the content area.
     */
    private void setEditActive(boolean active) {
        getSearchEditHelper().setFocusAndKeyboard(active);
        requestContentAccessibilityFocus(active);
    }

    /**
     * The tag is read only while no title is known; once one is found it is kept even if the tag
     * changes later.
     */
    private View getTitleView() {
        if (titleView == null) {
            RelativeLayout layout = rootLayout;
            if (layout != null) {
                titleView = (View) ViewUtils.getTag(layout, com.torviria.widget.vcoordinatorbase.R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, null);
            }
        }
        return titleView;
    }

    /**
     * Reads an integer field declared on the superclass of the task info. Null input, a failed
     * lookup or a non-integer value give 0. The field handle is cached statically, so the class of
     * the first info object decides which field is read.
     */
    public static int getMultiWindowGravity(Object taskInfo) {
        int defaultGravity = 0;
        if (taskInfo == null) {
            return 0;
        }
        Object gravity;
        try {
            if (multiWindowGravityField == null) {
                (multiWindowGravityField = taskInfo.getClass().getSuperclass().getDeclaredField("vivoMultiWindowGravity")).setAccessible(true);
            }
            gravity = multiWindowGravityField.get(taskInfo);
        } catch (Exception e) {
            LogUtils.error(TREE, "Reflect failed, " + e);
            gravity = null;
        }
        return gravity instanceof Integer ? ((Integer) gravity).intValue() : defaultGravity;
    }

    /**
     * State becomes 2 and the bar visible when the grouped animation starts, and 1 when it ends.
     * Listeners get the start callbacks first and the finished callbacks last.
     */
    private void startExpandAnimation() {
        ArrayList animators = new ArrayList<>();
        switchTitle(true, false);
        switchTitleAlpha(true, false);
        switchContent(true, false);
        switchLeftButton(true, false);
        switchRightButton(true, false);
        switchLeftCustomButton(true, false);
        switchRightCustomButton(true, false);
        dispatchSwitchProgress(true, false);
        animationHelper.playTogetherWithListener(animators, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                searchState = 1;
                if (searchListener != null) {
                    searchListener.onSearchStateChanged(true);
                }
                if (stateChangeListener != null) {
                    stateChangeListener.onSearchFocusChanged(true);
                }
                postDynamicInvertUpdate();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                searchState = 2;
                setSearchVisibility(View.VISIBLE);
                if (searchListener != null) {
                    searchListener.onSearchStateChangeStart(true);
                }
                if (stateChangeListener != null) {
                    stateChangeListener.onSearchStateChanged(true);
                }
            }
        });
    }

    /**
     * On collapse the layout listener goes first so it cannot grow the container again; then the
     * saved height returns and progress 1, inverted by updateTitleProgress to 0, settles the
     * title. On expand the title is held fully up and the listener tracks later parent height
     * changes.
     */
    private void onTitleAnimationEnd(boolean expand) {
        if (!expand) {
            removeGlobalLayoutListener();
            updateTitleContainerHeight(false, titleContainerHeight);
            updateTitleProgress(false, 1.0F);
            return;
        }
        updateTitleProgress(true, 1.0F);
        addGlobalLayoutListener();
    }

    private void applyIconTint() {
        if (!ThemeUtils.isDynamicColorEnabled()) {
            return;
        }
        VThemeIconUtils.applySystemColor(context, followSystemColor, this);
    }

    /**
     * On expand the measured and layout heights are captured before enlarging, so collapse can put
     * back the exact layout height. Then the starting progress, 0 in the animation's direction, is
     * applied.
     */
    private void onTitleAnimationStart(boolean expand) {
        if (expand) {
            View view = titleContainer;
            if (view != null) {
                titleContainerHeight = view.getMeasuredHeight();
                savedContainerHeight = titleContainer.getLayoutParams().height;
                updateTitleContainerHeight(true, titleContainerHeight);
            }
        }
        updateTitleProgress(expand, 0.0F);
    }

    /**
     * Acts only if a setter has already created the helper. Once inflated, the button joins the
     * glass targets and gets the deep motion config and the current breakpoint, which it missed
     * while absent.
     */
    public final void inflateLeftCustomButton() {
        LazySearchSubView helper = this.leftCustomButtonHelper;
        if (helper != null && !helper.isInflated()) {
            this.leftCustomButtonHelper.addToParent();
            updateGlassTargets();
            getLeftCustomButtonHelper().setContentParams(PopupMotionConfig.createDeep(context));
            if (breakPointInfo != null) {
                getLeftCustomButtonHelper().onBreakPointChange(breakPointInfo);
            }
        }
    }

    public final boolean isImeVisible() {
        WindowInsets rootWindowInsets = rootLayout.getRootWindowInsets();
        return rootWindowInsets != null && rootWindowInsets.isVisible(WindowInsets.Type.ime());
    }

    /**
     * Acts only in adjust-nothing mode. Height is linear between min and max: min 100, max 300 at
     * progress 0.25 gives 150. Layout is requested only when the height changes.
     */
    public final void updateMaskHeight(float progress) {
        View view = gradientMaskView;
        if (view != null && softInputAdjustNothing) {
            int minHeight = gradientMinHeight;
            int height = (int) (minHeight + (gradientMaxHeight - minHeight) * progress);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams.height != height) {
                layoutParams.height = height;
                gradientMaskView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Replays the stored breakpoint because the button missed earlier changes while not inflated.
     */
    public final void inflateLeftButton() {
        if (!getLeftButtonHelper().isInflated()) {
            getLeftButtonHelper().addToParent();
            if (breakPointInfo != null) {
                getLeftButtonHelper().onBreakPointChange(breakPointInfo);
            }
        }
    }

    /**
     * Large means level 4, 8 or 16, but never while a scrolled-out custom layout is shown, so the
     * title animation still runs in that case.
     */
    public final boolean isLargeBreakPoint() {
        BreakPoint point = breakPoint;
        return point != null && (point.getLevel() == 4 || breakPoint.getLevel() == 8 || breakPoint.getLevel() == 16) && !isCustomLayoutShowing();
    }

    /**
     * Acts only in settled search mode. With focus, typingFlag or empty text report empty input,
     * and other text reports inputting. Without focus, text reports a shown result and empty text
     * reports empty input.
     */
    public final void setCursorActive() {
        if (searchState == 1) {
            View searchEdit = getSearchEdit();
            if (searchEdit != null && searchEdit.hasFocus()) {
                if (typingFlag) {
                    notifyInputEmpty(true);
                    return;
                }
                if (!TextUtils.isEmpty(getSearchText())) {
                    notifyInputting(true);
                    return;
                }
                notifyInputEmpty(true);
                return;
            }
            if (!TextUtils.isEmpty(getSearchText())) {
                notifyShowResult(true);
                return;
            }
            notifyInputEmpty(true);
        }
    }

    public final void inflateRightCustomButton() {
        LazySearchSubView helper = this.rightCustomButtonHelper;
        if (helper != null && !helper.isInflated()) {
            this.rightCustomButtonHelper.addToParent();
            updateGlassTargets();
            getRightCustomButtonHelper().setContentParams(PopupMotionConfig.createDeep(context));
            if (breakPointInfo != null) {
                getRightCustomButtonHelper().onBreakPointChange(breakPointInfo);
            }
        }
    }

    public final void inflateRightButton() {
        if (!getRightButtonHelper().isInflated()) {
            getRightButtonHelper().addToParent();
            if (breakPointInfo != null) {
                getRightButtonHelper().onBreakPointChange(breakPointInfo);
            }
        }
    }

    /**
     * Skips the call when the alpha already matches.
     */
    public final void setSearchAlpha(float alpha) {
        View layout = rootLayout;
        if (layout != null && layout.getAlpha() != alpha) {
            rootLayout.setAlpha(alpha);
        }
    }

    /**
     * Does nothing until the left helper exists. Immediate mode inflates the button and sets its
     * end state. Animated mode slides by the hidden width plus the start padding: width 120 and
     * padding 16 slide 136; a width of 0 gets no padding added.
     */
    public final void switchLeftButton(boolean expand, boolean immediate) {
        if (leftButtonHelper != null) {
            if (immediate) {
                inflateLeftButton();
                getLeftButtonHelper().setExpandRequested(expand);
                updateGlassLater(expand);
                getSceneHelper().invalidateHost();
                return;
            }
            SearchAnimManager animManager = this.animationHelper;
            SpringInterpolator3 interpolator;
            if (expand) {
                interpolator = animManager.getExpandInterpolator();
            } else {
                interpolator = animManager.getCollapseInterpolator();
            }
            ValueAnimator animator = this.animationHelper.createSimpleAnimator((long) interpolator.getDuration(), interpolator);
            int hiddenWidth = getHiddenWidth(getLeftButtonHelper(), expand);
            if (hiddenWidth != 0) {
                hiddenWidth += rootLayout.getPaddingStart();
            }
            getLeftButtonHelper().animateTranslation(animator, expand, hiddenWidth);
            int style = searchStyle;
            // Styles 2 and 5 at a large breakpoint fade a button that is moving over 300 ms; in
            // every other case it is held at full opacity.
            if (style != 2 && style != 5 || !isLargeBreakPoint() || hiddenWidth == 0) {
                getLeftButtonHelper().applyAlpha(true, 1.0F);
            } else {
                ValueAnimator fadeAnimator = this.animationHelper.createSimpleAnimator(300L, SearchAnimManager.STANDARD_INTERPOLATOR);
                getLeftButtonHelper().animateAlpha(fadeAnimator, !expand);
            }
            int scaleStyle = searchStyle;
            // Styles 1 and 5 add a scale crossfade unless the helper opts out. The clicked button
            // receives null instead of an alpha animator.
            if (scaleStyle == 5 || scaleStyle == 1) {
                if (getLeftButtonHelper().skipScaleAnim()) {
                    return;
                }
                SpringInterpolator3 scaleInterpolator = this.animationHelper.getScaleInterpolator();
                ValueAnimator scaleAnimator = this.animationHelper.createSimpleAnimator((long) scaleInterpolator.getDuration(), scaleInterpolator);
                ValueAnimator alphaAnimator;
                if (!getLeftButtonHelper().isOwnView(lastClickedView)) {
                    SpringInterpolator3 alphaInterpolator = this.animationHelper.getAlphaInterpolator();
                    alphaAnimator = this.animationHelper.createSimpleAnimator((long) alphaInterpolator.getDuration(), alphaInterpolator);
                } else {
                    alphaAnimator = null;
                }
                getLeftButtonHelper().animateCrossfade(scaleAnimator, alphaAnimator, expand);
            }
            getSceneHelper().invalidateHost();
        }
    }

    /**
     * Runs on every global layout while registered. In search mode a new positive parent height
     * grows the container again and holds the title fully up; outside search mode the listener
     * removes itself.
     */
    public final void onTitleContainerLayout() {
        if (titleContainer != null && isSearchMode()) {
            if (titleContainer.getParent() instanceof View) {
                int measuredHeight = ((View) titleContainer.getParent()).getMeasuredHeight();
                if (measuredHeight > 0 && measuredHeight != lastParentHeight) {
                    lastParentHeight = measuredHeight;
                    titleContainerHeight = measuredHeight;
                    updateTitleContainerHeight(true, measuredHeight);
                    updateTitleProgress(true, 1.0F);
                }
            }
            return;
        }
        removeGlobalLayoutListener();
    }

    /**
     * When a menu holds the search the margin is forced to 0. Otherwise it comes from
     * getMarginHelper, and with no keyboard the mask follows: margin 48 and padding 40 give a mask
     * margin of 8.
     */
    public final void updateSearchViewMarginBottom() {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            if (menuExpanded) {
                if (params.bottomMargin != 0) {
                    params.bottomMargin = 0;
                    rootLayout.setLayoutParams(params);
                    return;
                }
            } else {
                float marginBottom = getMarginHelper().getDimenOr(0.0F);
                if (marginBottom != params.bottomMargin) {
                    if (LogUtils.DEBUG) {
                        LogUtils.debug(TREE, "updateSearchViewMarginBottom.marginBottom=" + marginBottom);
                    }
                    params.bottomMargin = (int) marginBottom;
                    rootLayout.setLayoutParams(params);
                }
                if (gradientMaskView != null && getImeHeight() == 0) {
                    ViewGroup.MarginLayoutParams maskParams = (ViewGroup.MarginLayoutParams) gradientMaskView.getLayoutParams();
                    int bottomMargin = maskParams.bottomMargin;
                    int padding = gradientMaskPadding;
                    if (bottomMargin != (int) (marginBottom - padding)) {
                        maskParams.bottomMargin = (int) marginBottom - padding;
                        gradientMaskView.setLayoutParams(maskParams);
                    }
                }
            }
        }
    }

    /**
     * Works out how much width the side buttons reserve and how far the content shifts. A button
     * that hides on this change has a positive hidden width; with visibility override its width is
     * reserved and the offset negated, so 120 becomes width 120, offset −120. A button kept by an
     * override reserves width with offset 0.
     */
    public final void switchContent(boolean expand, boolean immediate) {
        VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
        boolean materialEnabled = false;
        int leftWidth;
        int leftOffset;
        if (leftButton != null) {
            leftOffset = getHiddenWidth(getLeftButtonHelper(), expand);
            if (leftOffset == 0 && (Boolean.TRUE.equals(getLeftButtonHelper().getStateHelper().getOverrideValue()) || getLeftButtonHelper().getVisibilityOverride())) {
                leftWidth = getLeftButtonHelper().getSecondIconWidth();
                leftOffset = 0;
            } else if (leftOffset > 0 && getLeftButtonHelper().getVisibilityOverride()) {
                leftWidth = getLeftButtonHelper().getSecondIconWidth();
                leftOffset = 0 - leftOffset;
            } else {
                leftWidth = 0;
            }
            // Custom buttons add their width; one that hides while active also pulls the offset in
            // by its width.
            VSearchFunctionButtonEffectHelper leftCustomButton = this.leftCustomButtonHelper;
            if (leftCustomButton != null) {
                EnabledState state = leftCustomButton.getStateHelper();
                if (Boolean.TRUE.equals(state.getOverrideValue())) {
                    leftWidth += this.leftCustomButtonHelper.getSecondIconWidth();
                } else if (state.isActiveHide()) {
                    leftWidth += this.leftCustomButtonHelper.getSecondIconWidth();
                    leftOffset -= this.leftCustomButtonHelper.getSecondIconWidth();
                }
            }
        } else {
            leftWidth = 0;
            leftOffset = 0;
        }
        int rightOffset = getHiddenWidth(getRightButtonHelper(), expand);
        int rightWidth;
        // Because && binds tighter than ||, a visibility override alone selects this branch even
        // when nothing hides, leaving the offset at 0 or the negated hidden width.
        if (rightOffset > 0 && Boolean.TRUE.equals(getRightButtonHelper().getStateHelper().getOverrideValue()) || getRightButtonHelper().getVisibilityOverride()) {
            rightWidth = getRightButtonHelper().getSecondIconWidth();
            rightOffset = 0 - rightOffset;
        } else if (rightOffset == 0 && Boolean.TRUE.equals(getRightButtonHelper().getStateHelper().getOverrideValue())) {
            rightWidth = getRightButtonHelper().getSecondIconWidth();
            rightOffset = 0;
        } else {
            rightWidth = 0;
        }
        VSearchFunctionButtonEffectHelper rightCustomButton = this.rightCustomButtonHelper;
        if (rightCustomButton != null) {
            EnabledState state = rightCustomButton.getStateHelper();
            if (Boolean.TRUE.equals(state.getOverrideValue())) {
                rightWidth += this.rightCustomButtonHelper.getSecondIconWidth();
            } else if (state.isActiveHide()) {
                rightWidth += this.rightCustomButtonHelper.getSecondIconWidth();
                rightOffset -= this.rightCustomButtonHelper.getSecondIconWidth();
            }
        }
        // Immediate mode applies the margins directly. For style 6 the material effect is on when
        // expanded or at a large breakpoint and off otherwise.
        if (immediate) {
            getContentEffectHelper().applyOffsetMargins(expand, leftWidth, rightWidth, leftOffset, rightOffset);
            if (searchStyle == 6) {
                getContentEffectHelper().setEffectEnabled(isLargeBreakPoint() || expand ? true : materialEnabled);
            }
            updateGlassLater(expand);
            getSceneHelper().invalidateHost();
            return;
        }
        SearchAnimManager animManager = this.animationHelper;
        SpringInterpolator3 interpolator;
        if (expand) {
            interpolator = animManager.getExpandInterpolator();
        } else {
            interpolator = animManager.getCollapseInterpolator();
        }
        ValueAnimator animator = this.animationHelper.createSimpleAnimator((long) interpolator.getDuration(), interpolator);
        // Animated mode reports each frame's progress to the listener as content-switch progress.
        getContentEffectHelper().animateInsetLayout(animator, expand, leftWidth, rightWidth, leftOffset, rightOffset, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                if (searchListener != null) {
                    searchListener.onContentSwitchProgress(expand, floatValue);
                }
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After an expand, glass is always restored. After a collapse it is restored only
                // if some side button stays visible through an override.
                if (expand) {
                    updateGlassLater(true);
                    return;
                }
                if (!getRightButtonHelper().getVisibilityOverride()) {
                    Boolean alwaysVisible = Boolean.TRUE;
                    if (!alwaysVisible.equals(getRightButtonHelper().getStateHelper().getOverrideValue()) && (leftButtonHelper == null
                            || !leftButtonHelper.getVisibilityOverride() && !alwaysVisible.equals(leftButtonHelper.getStateHelper().getOverrideValue()))) {
                        return;
                    }
                }
                updateGlassLater(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start glass is turned off, except when expanding while fusion is already
                // off.
                if (expand && !getSceneHelper().isFusionEnabled()) {
                    return;
                }
                updateGlassLater(false);
            }
        });
        // Style 6 below large breakpoints, outside isWsLayout, also animates the material effect
        // from the stored progress over 250 ms.
        if (searchStyle == 6 && !isLargeBreakPoint() && !isWsLayout) {
            ValueAnimator materialAnimator = this.animationHelper.createSimpleAnimator(250L, SearchAnimManager.STANDARD_INTERPOLATOR);
            getContentEffectHelper().animateEffectProgress(materialAnimator, expand, materialProgress);
        }
    }

    /**
     * Records whether the app can control the IME; onStart of the insets callback reads it to
     * decide whether the keyboard animation is followed.
     */
    public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        imeControllable = (WindowInsets.Type.ime() & typeMask) != 0;
    }

    /**
     * Only for VSearchView roots. Starts at −1: style 1 keeps it; style 5 uses tool widths at
     * levels 4, 8 and 16; other styles use title widths for 3, 4, 6, or 7 without always-toolbar
     * icons, else plain widths. At any other level with a toolbar tag it returns before setting
     * anything.
     */
    public final void updateMaxWidth() {
        RelativeLayout layout = rootLayout;
        if (layout instanceof VSearchView) {
            VSearchView view = (VSearchView) layout;
            BreakPoint point = breakPoint;
            int maxWidth = -1;
            if (point != null) {
                int style = searchStyle;
                boolean withTitle = true;
                if (style != 1) {
                    if (style == 5) {
                        int level = point.getLevel();
                        if (level == 4) {
                            maxWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_max_width_point2_tools_rom17_0);
                        } else if (level == 8 || level == 16) {
                            maxWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search_view_max_width_for_title_point3_tools_rom17_0);
                        }
                    } else {
                        if (style != 4 && style != 3 && style != 6 && (style != 7 || isAlwaysToolbarIcon())) {
                            withTitle = false;
                        }
                        int level = breakPoint.getLevel();
                        if (level == 4) {
                            maxWidth = ResourceUtils.getDimensionPixelSize(context,
                                    withTitle ? R.dimen.torviria_search_view_max_width_for_title_point2_rom17_0
                                    : R.dimen.torviria_search_view_max_width_point2_rom17_0);
                        } else if (level != 8 && level != 16) {
                            if (hasToolbarTag()) {
                                return;
                            }
                        } else {
                            maxWidth = ResourceUtils.getDimensionPixelSize(context,
                                    withTitle ? R.dimen.torviria_search_view_max_width_for_title_point3_rom17_0
                                    : R.dimen.torviria_search_view_max_width_point3_rom17_0);
                        }
                    }
                }
            }
            view.setMaxWidth(maxWidth);
        }
    }

    /**
     * True only at level 8 in landscape.
     */
    public boolean isWideLayout() {
        BreakPoint point = breakPoint;
        return point != null && point.getLevel() == 8 && ScreenUtils.isLandscape();
    }

    /**
     * Needs a created and enabled helper. The requested state is the inverse of expand, unlike the
     * main buttons, and the animated path only fades over 300 ms.
     */
    public final void switchLeftCustomButton(boolean expand, boolean immediate) {
        VSearchFunctionButtonEffectHelper helper = this.leftCustomButtonHelper;
        if (helper != null && helper.isEnabled()) {
            if (immediate) {
                inflateLeftCustomButton();
                getLeftCustomButtonHelper().setExpandRequested(!expand);
                updateGlassLater(expand);
                getSceneHelper().invalidateHost();
                return;
            }
            ValueAnimator animator = animationHelper.createSimpleAnimator(300L, SearchAnimManager.STANDARD_INTERPOLATOR);
            getLeftCustomButtonHelper().animateAlpha(animator, !expand);
        }
    }

    public final void invalidateGlass() {
        getSceneHelper().invalidateHost();
    }

    /**
     * Immediate mode sends progress 0 then 1, so listeners always see a complete switch; animated
     * mode sends each frame over 200 ms.
     */
    public final void dispatchSwitchProgress(boolean expand, boolean immediate) {
        if (immediate) {
            SearchViewApi.AiosSearchListener listener = this.searchListener;
            if (listener != null) {
                listener.onSwitchProgress(expand, 0.0F);
                this.searchListener.onSwitchProgress(expand, 1.0F);
            }
            return;
        }
        animationHelper.createSimpleAnimator(200L, SearchAnimManager.STANDARD_INTERPOLATOR).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                if (searchListener != null) {
                    searchListener.onSwitchProgress(expand, floatValue);
                }
            }
        });
    }

    /**
     * Requests layout, then invalidates glass in a posted task that runs after the queued layout
     * work.
     */
    public final void relayout() {
        rootLayout.requestLayout();
        rootLayout.post(() -> invalidateGlass());
    }

    /**
     * Right-side mirror of switchLeftButton using the end padding. Styles 3, 6 and 7 at a large
     * breakpoint also add the gap from the bar's right edge to the screen edge: screen 1080, bar
     * width 800 at x 100 adds 180.
     */
    public final void switchRightButton(boolean expand, boolean immediate) {
        if (immediate) {
            inflateRightButton();
            getRightButtonHelper().setExpandRequested(expand);
            updateGlassLater(expand);
            getSceneHelper().invalidateHost();
            return;
        }
        SearchAnimManager animManager = this.animationHelper;
        SpringInterpolator3 interpolator;
        if (expand) {
            interpolator = animManager.getExpandInterpolator();
        } else {
            interpolator = animManager.getCollapseInterpolator();
        }
        ValueAnimator animator = this.animationHelper.createSimpleAnimator((long) interpolator.getDuration(), interpolator);
        int hiddenWidth = getHiddenWidth(getRightButtonHelper(), expand);
        boolean reverse = false;
        if (hiddenWidth != 0) {
            hiddenWidth += rootLayout.getPaddingEnd();
            int style = searchStyle;
            if ((style == 6 || style == 3 || style == 7) && isLargeBreakPoint()) {
                int[] location = new int[2];
                rootLayout.getLocationOnScreen(location);
                hiddenWidth += app.util3.ScreenUtils.getScreenWidth(context) - rootLayout.getWidth() - location[0];
            }
        }
        getRightButtonHelper().animateTranslationFull(animator, expand, hiddenWidth, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        int style = searchStyle;
        if ((style == 2 || style == 5) && isLargeBreakPoint() && hiddenWidth != 0) {
            ValueAnimator fadeAnimator = this.animationHelper.createSimpleAnimator(200L, SearchAnimManager.STANDARD_INTERPOLATOR);
            // Styles 2 and 5 at a large breakpoint fade the moving button over 200 ms; the second
            // argument is true when the visibility override differs from expand.
            getRightButtonHelper().animateAlpha(fadeAnimator, Boolean.TRUE.equals(getRightButtonHelper().getVisibilityOverride()) != expand ? true : reverse);
        }
        int scaleStyle = searchStyle;
        // Only styles 1, 2 and 5 add the scale crossfade, and the helper can opt out.
        if (scaleStyle != 2 && scaleStyle != 5 && scaleStyle != 1 || getRightButtonHelper().skipScaleAnim()) {
            return;
        }
        SpringInterpolator3 scaleInterpolator = this.animationHelper.getScaleInterpolator();
        ValueAnimator scaleAnimator = this.animationHelper.createSimpleAnimator((long) scaleInterpolator.getDuration(), scaleInterpolator);
        ValueAnimator alphaAnimator;
        if (!getRightButtonHelper().isOwnView(lastClickedView)) {
            SpringInterpolator3 alphaInterpolator = this.animationHelper.getAlphaInterpolator();
            alphaAnimator = this.animationHelper.createSimpleAnimator((long) alphaInterpolator.getDuration(), alphaInterpolator);
        } else {
            alphaAnimator = null;
        }
        getRightButtonHelper().animateCrossfade(scaleAnimator, alphaAnimator, expand);
    }

    public final void refreshDynamicInvert() {
        DynamicInvertRegistry.apply(rootLayout);
    }

    public final void switchRightCustomButton(boolean expand, boolean immediate) {
        VSearchFunctionButtonEffectHelper helper = this.rightCustomButtonHelper;
        if (helper != null && helper.isEnabled()) {
            if (immediate) {
                inflateRightCustomButton();
                getRightCustomButtonHelper().setExpandRequested(!expand);
                updateGlassLater(expand);
                getSceneHelper().invalidateHost();
                return;
            }
            ValueAnimator animator = animationHelper.createSimpleAnimator(300L, SearchAnimManager.STANDARD_INTERPOLATOR);
            getRightCustomButtonHelper().animateAlpha(animator, !expand);
        }
    }

    /**
     * Posted, so each helper applies its current layout type after the pending layout pass.
     * Helpers that were never created are skipped.
     */
    public final void updateHelpersLayout() {
        View layout = rootLayout;
        if (layout == null) {
            return;
        }
        layout.post(new Runnable() {
            @Override
            public void run() {
                if (contentEffectHelper != null) {
                    contentEffectHelper.updateLayout(contentEffectHelper.layoutType);
                }
                if (leftButtonHelper != null) {
                    leftButtonHelper.updateLayout(leftButtonHelper.layoutType);
                }
                if (rightButtonHelper != null) {
                    rightButtonHelper.updateLayout(rightButtonHelper.layoutType);
                }
                if (leftCustomButtonHelper != null) {
                    leftCustomButtonHelper.updateLayout(leftCustomButtonHelper.layoutType);
                }
                if (rightCustomButtonHelper != null) {
                    rightCustomButtonHelper.updateLayout(rightCustomButtonHelper.layoutType);
                }
            }
        });
    }

    /**
     * Style 7 outside a menu fades the whole bar from 1 to 0 over 300 ms. enterSearch and menu
     * expansion set the alpha back to 1.
     */
    public final void fadeOutSearch() {
        if (searchStyle == 7 && !menuExpanded) {
            animationHelper.createSimpleAnimator(300L, SearchAnimManager.STANDARD_INTERPOLATOR).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float floatValue = (Float) animator.getAnimatedValue();
                    setSearchAlpha(1.0F - floatValue);
                }
            });
        }
    }

    /**
     * Installed only in mode 1. The bounds and start values are captured in onStart and reused by
     * every onProgress call of the same animation.
     */
    public final void setWindowInsetsAnimationCallback() {
        rootLayout.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            public int viewHeight;
            public int lowerBound;
            public int upperBound;
            public int startPadding;
            public float startMask;
            public int animDelta;

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                // At the end the translation is replaced by a real margin: the mask takes its
                // final height and the bottom offset is applied without delay. Style 7 outside
                // search mode is hidden once the keyboard has gone.
                if (imeAnimating) {
                    imeAnimating = false;
                    if (isKeyboardFollowStyle()) {
                        if (!lastImeVisible && searchStyle == 7 && searchState != 1) {
                            setSearchVisibility(View.INVISIBLE);
                        }
                        applyMaskHeight(lastImeVisible, lastImeVisible ? lastBottomInset : 0);
                        scheduleBottomOffset(lastImeVisible ? lastBottomInset : 0, false);
                        return;
                    }
                }
            }

            @Override
            public void onPrepare(WindowInsetsAnimation animation) {}

            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                // A positive offset moves the bar down, a negative one up.
                if (imeAnimating && isKeyboardFollowStyle()) {
                    int bottom = insets.getInsets(WindowInsets.Type.ime()).bottom;
                    float offset;
                    if (lastImeVisible) {
                        // Style 7 appearing while collapsed rides up from below: the offset
                        // shrinks from height plus upper bound to 0 as the inset reaches the upper
                        // bound. Height 120, upper 200 and inset 100 give 320 × 0.5 = 160.
                        if (searchStyle == 7 && bottom < upperBound && searchState != 1) {
                            int height = viewHeight;
                            int upper = upperBound;
                            offset = (height + upper) * (1.0F - bottom * 1.0F / upper);
                        } else {
                            // Other showing cases lift the bar only once the inset passes the
                            // upper bound: inset 260 with upper 200 gives −60, and the cached
                            // margin becomes startPadding + 60.
                            offset = Math.min(upperBound - bottom, 0);
                            getMarginHelper().setCachedDimen(startPadding + Math.abs(offset));
                        }
                    } else if (searchStyle == 7 && searchState != 1) {
                        int height = viewHeight;
                        int lower = lowerBound;
                        int total = height + lower;
                        offset = Math.max(total > bottom ? animDelta - total + (height + total) * (1.0F - bottom * 1.0F / total) : startMask + lower - bottom,
                                0.0F);
                    } else {
                        // Other hiding cases lower the bar toward its start padding: start margin
                        // 900, padding 100, delta 800 and inset 400 give 800 × 0.5 = 400 and a
                        // margin of 500. A delta of 0 gives 0.
                        int delta = animDelta;
                        offset = Math.max(delta == 0 ? 0.0F : (startMask - startPadding) * (1.0F - bottom * 1.0F / delta), 0.0F);
                        getMarginHelper().setCachedDimen(startMask - offset);
                    }
                    // Mask progress is the live inset over the inset captured on opening; skipped
                    // while none was captured, which avoids dividing by zero.
                    if (lastBottomInsetValue > 0) {
                        updateMaskHeight((float) bottom / lastBottomInsetValue);
                    }
                    setContainerTranslation(offset);
                    translateMask(lastImeVisible, offset);
                }
                return insets;
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation,
                    WindowInsetsAnimation.Bounds bounds) {
                // Without IME control the animation is not followed at all.
                if (!imeControllable) {
                    imeAnimating = false;
                }
                // Keyboard travel: upper minus lower bound bottom inset.
                animDelta = bounds.getUpperBound().bottom - bounds.getLowerBound().bottom;
                if (imeAnimating && isKeyboardFollowStyle()) {
                    startMask = getMarginHelper().getDimen();
                    int navigationBarHeight;
                    if (isSimpleLayout) {
                        navigationBarHeight = 0;
                    } else {
                        navigationBarHeight = getNavigationBarHeight();
                    }
                    startPadding = (int) getMarginHelper().getDimenOrFallback(0.0F);
                    // The lower bound is the edge gap plus the navigation bar, and the upper bound
                    // adds the start padding: gap 20, bar 48 and padding 100 give 68 and 168.
                    lowerBound = searchOutsideDistance + navigationBarHeight;
                    upperBound = navigationBarHeight + searchOutsideDistance + startPadding;
                    viewHeight = rootLayout.getHeight();
                    refreshMaskHeights(lastImeVisible);
                    // When showing, a zero margin is applied at once so the translation alone
                    // moves the bar; when hiding, any delayed offset or running slide is
                    // cancelled.
                    if (lastImeVisible) {
                        scheduleBottomOffset(0, false);
                    } else {
                        cancelPendingAnimations();
                    }
                }
                return super.onStart(animation, bounds);
            }
        });
    }

    /**
     * Does nothing while the keyboard is visible. Forcing adjust-nothing saves the original mode
     * only the first time, so repeats keep the true original. Restoring puts it back and clears
     * the saved value, so a later force saves again.
     */
    public final void setSoftInputAdjust(Activity activity, boolean adjustNothing) {
        if (!isImeVisible()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (adjustNothing) {
                if (savedSoftInputMode == DEFAULT_VALUE) {
                    savedSoftInputMode = attributes.softInputMode;
                }
                softInputAdjustNothing = savedSoftInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                return;
            }
            if (DEFAULT_VALUE != savedSoftInputMode) {
                activity.getWindow().setSoftInputMode(savedSoftInputMode);
                savedSoftInputMode = DEFAULT_VALUE;
            }
        }
    }

    /**
     * Only below a large breakpoint and for styles 3, 6 or a scrolled-out custom layout. Expanding
     * fades the title out at once; collapsing fades it back after a 100 ms delay.
     */
    public final void switchTitleAlpha(boolean expand, boolean immediate) {
        if (!isLargeBreakPoint()) {
            int style = searchStyle;
            if (style == 3 || style == 6 || isCustomLayoutShowing()) {
                if (immediate) {
                    ViewAnimUtils.setAlpha(getTitleView(), expand ? 0.0F : 1.0F);
                    return;
                }
                SearchAnimManager animManager = this.animationHelper;
                SpringInterpolator3 interpolator = expand ? animManager.getEnterInterpolator() : animManager.getExitInterpolator();
                this.animationHelper.createAnimator((long) interpolator.getDuration(), expand ? 0L : 100L, interpolator)
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        View view = getTitleView();
                        ViewAnimUtils.setAlphaAnimated(view, expand ? 1.0F - floatValue : floatValue, expand);
                    }
                });
                return;
            }
        }
    }

    /**
     * In mode 0 on non-fold devices setup is retried, which may move to mode 1 or 2. An event is
     * handled only when window status, device type, IME visibility or inset differ from the last
     * handled ones.
     */
    @Override
    public void onInsetsChanged(View view, WindowInsets insets) {
        if (this.imeAnimationMode == 0) {
            ResponsiveState state = ResponsiveHelper.getState(context);
            if (state != null && !ResponsiveHelper.isFoldMode(state.getDeviceType())) {
                resetWindowState();
                initKeyboardFollow();
            }
        }
        if (this.imeAnimationMode != 0) {
            boolean visible = insets.isVisible(WindowInsets.Type.ime());
            int bottom = insets.getInsets(WindowInsets.Type.ime()).bottom;
            int windowStatus = getResponsiveState().getWindowStatus();
            int deviceType = getResponsiveState().getDeviceType();
            if (lastResponsiveState != windowStatus || lastResponsiveFlag != deviceType || lastImeVisible != visible || bottom != lastBottomInset) {
                int mode = this.imeAnimationMode;
                int multiWindowGravity = 0;
                // Mode 2 moves the bar itself through animateTranslation, because no insets
                // animation callback is installed there.
                if (mode == 2) {
                    Activity activity = findActivity(context);
                    if (activity != null && !activity.isDestroyed()) {
                        multiWindowGravity = getMultiWindowGravity(findRunningTask(activity));
                    }
                    // 分屏单独处理
                    if (isImeVisible() && bottom == 0 && multiWindowGravity == 8) {
                        lastResponsiveState = windowStatus;
                        lastResponsiveFlag = deviceType;
                        lastImeVisible = visible;
                        lastBottomInset = bottom;
                        applyPendingState(true);
                        return;
                    }
                    // A settled event is visible with an inset, or hidden with none. With gravity
                    // 8, an inset at least as tall as the root view is ignored without being
                    // recorded.
                    if ((visible && bottom != 0 || !visible && bottom == 0) && isKeyboardFollowStyle()) {
                        if (multiWindowGravity == 8 && bottom != 0) {
                            View layout = rootLayout;
                            if (layout != null && layout.getRootView() != null && bottom >= rootLayout.getRootView().getHeight()) {
                                return;
                            }
                        }
                        lastResponsiveState = windowStatus;
                        lastResponsiveFlag = deviceType;
                        lastImeVisible = visible;
                        lastBottomInset = bottom;
                        applyPendingState(true);
                        cancelPendingAnimations();
                        animateTranslation(visible, bottom, getNavigationBarHeight());
                        return;
                    }
                } else {
                    // Mode 1: a settled event marks the insets animation as followed and applies
                    // the final offset 200 ms later. Styles that do not follow the keyboard just
                    // cancel pending moves.
                    if (visible && bottom != 0 || !visible && bottom == 0) {
                        if (isKeyboardFollowStyle()) {
                            lastResponsiveState = windowStatus;
                            lastResponsiveFlag = deviceType;
                            lastImeVisible = visible;
                            lastBottomInset = bottom;
                            applyPendingState(false);
                            this.imeAnimating = true;
                            scheduleBottomOffset(bottom, true);
                            return;
                        }
                        cancelPendingAnimations();
                        this.imeAnimating = false;
                        return;
                    }
                    // A visible but unsettled event while waiting to enter (state 4) starts the
                    // switch at once.
                    if (visible && searchState == 4) {
                        lastResponsiveState = windowStatus;
                        lastResponsiveFlag = deviceType;
                        lastImeVisible = true;
                        lastBottomInset = bottom;
                        applyPendingState(false);
                        return;
                    }
                    // Any other unsettled event only records visibility, and only for
                    // keyboard-following styles.
                    if (isKeyboardFollowStyle()) {
                        lastImeVisible = visible;
                    }
                }
            }
        }
    }

    /**
     * Same eligibility as switchTitleAlpha. Immediate mode runs the start and end hooks back to
     * back; animated mode drives updateTitleProgress each frame with the expand interpolator in
     * both directions.
     */
    public final void switchTitle(boolean expand, boolean immediate) {
        if (!isLargeBreakPoint()) {
            int style = searchStyle;
            if (style == 6 || style == 3 || isCustomLayoutShowing()) {
                if (immediate) {
                    onTitleAnimationStart(expand);
                    onTitleAnimationEnd(expand);
                    return;
                }
                SpringInterpolator3 interpolator = animationHelper.getExpandInterpolator();
                ValueAnimator animator = animationHelper.createSimpleAnimator((long) interpolator.getDuration(), interpolator);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float floatValue = (Float) animation.getAnimatedValue();
                        updateTitleProgress(expand, floatValue);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        onTitleAnimationEnd(expand);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        onTitleAnimationStart(expand);
                    }
                });
                return;
            }
        }
    }

    /**
     * Acts only on deactivation, putting accessibility focus on the content area once the edit
     * field gives it up.
     */
    public final void requestContentAccessibilityFocus(boolean active) {
        if (!active) {
            getSearchContentAreaView().requestAccessibilityFocus();
        }
    }

    /**
     * Styles 2 to 7 use applyPaddings at a large breakpoint; every other style or breakpoint uses
     * the base padding.
     */
    @Override
    public void refreshPadding() {
        int style = searchStyle;
        if (style != 2 && style != 5 && style != 7 && style != 4 && style != 6 && style != 3) {
            super.refreshPadding();
            return;
        }
        if (breakPoint != null) {
            if (isLargeBreakPoint()) {
                applyPaddings();
                return;
            }
            super.refreshPadding();
            return;
        }
        super.refreshPadding();
    }

    /**
     * Mode 2 keyboard slide. Showing: distance = inset − resting margin − edge gap, and the target
     * margin becomes inset − gap. Inset 900, margin 100, gap 20, navigation bar 48 give distance
     * 780 and delta −780, moving the bar from 0 to −780. Without a navigation bar the start also
     * shifts by the saved gap. A hide starts at the gap.
     */
    public final void animateTranslation(boolean show, int imeBottom, int navigationBarHeight) {
        if (show && imeBottom == 0) {
            return;
        }
        refreshMaskHeights(show);
        int target = (int) getMarginHelper().getDimenOrFallback(0.0F);
        int distance;
        int start;
        if (show) {
            int bottomInset = lastBottomInset;
            int outsideDistance = searchOutsideDistance;
            distance = bottomInset - target - outsideDistance;
            if (navigationBarHeight == 0) {
                int saved = this.savedOutsideDistance;
                start = -saved;
                distance -= saved;
            } else {
                start = 0;
            }
            target = bottomInset - outsideDistance;
        } else {
            start = searchOutsideDistance;
            distance = (int) getMarginHelper().getDimen() - target - searchOutsideDistance;
        }
        int delta = distance * (show ? -1 : 1);
        ValueAnimator animator = translationAnimator;
        if (animator != null) {
            animator.cancel();
            translationAnimator = null;
        }
        SpringInterpolator3 interpolator;
        // With a navigation bar, show and hide use the enter and collapse interpolators; without
        // one, the keyboard interpolator.
        if (navigationBarHeight != 0) {
            if (show) {
                interpolator = animationHelper.getEnterInterpolator();
            } else {
                interpolator = animationHelper.getCollapseInterpolator();
            }
        } else {
            interpolator = animationHelper.getKeyboardInterpolator();
        }
        translationAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        long duration = (long) interpolator.getDuration();
        translationAnimator.setDuration(duration);
        translationAnimator.setInterpolator(interpolator);
        int startOffset = start;
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                updateMaskHeight(show ? floatValue : 1.0F - floatValue);
                float offset = startOffset + delta * floatValue;
                setContainerTranslation(offset);
                translateMask(show, offset);
                // Past 30 % progress the mask takes the target search-in-search state.
                if (floatValue > 0.3F) {
                    setMaskSearchInSearch(show);
                }
            }
        });
        int finalTarget = target;
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            // At the end the slide becomes a real margin: the cache is set or cleared and applied,
            // translation is zeroed, the mask gets its final size and the original soft input mode
            // returns.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (show) {
                    getMarginHelper().setCachedDimen(finalTarget);
                } else {
                    getMarginHelper().clearCachedDimen();
                }
                updateSearchViewMarginBottom();
                setContainerTranslation(0.0F);
                applyMaskHeight(show, show ? lastBottomInset : 0);
                Activity activity = findActivity(context);
                if (activity != null && !activity.isDestroyed()) {
                    setSoftInputAdjust(activity, false);
                }
            }
        });
        translationAnimator.start();
    }

    public final void onSearchViewsReady() {}

    /**
     * Keyboard closed: minimum height, no translation and a margin taken from the bar. Keyboard
     * open: maximum height, and in adjust-nothing mode a margin above the keyboard.
     */
    public final void applyMaskHeight(boolean keyboardOpen, int bottom) {
        View view = gradientMaskView;
        if (view != null) {
            if (!keyboardOpen) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = gradientMinHeight;
                gradientMaskView.setLayoutParams(layoutParams);
                gradientMaskView.setTranslationY(0.0F);
                updateGradientMaskBottomMargin();
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = gradientMaxHeight;
            gradientMaskView.setLayoutParams(layoutParams);
            gradientMaskView.setTranslationY(0.0F);
            if (softInputAdjustNothing) {
                setMaskBottomMargin(bottom);
            }
        }
    }

    /**
     * Only while the title is visible: distance = title height − state margin, e.g. 120 − 16 =
     * 104.
     */
    public final void updateCollapseDistance() {
        if (ViewAnimUtils.isVisible(getTitleView())) {
            getCollapseDistanceHelper().setDefaultDimen(ViewAnimUtils.getHeight(getTitleView()) - getStateMarginHelper().getDimen());
        }
    }

    /**
     * Hides the keyboard and sets typingFlag first. A missing listener, or one returning true,
     * ends it there; false makes the bar report a shown result.
     */
    public final void performSearch() {
        hideKeyboard();
        typingFlag = true;
        SearchViewApi.AiosSearchListener listener = this.searchListener;
        if (listener != null && !listener.onSearch(getSearchText())) {
            notifyShowResult(true);
        }
    }

    /**
     * Rebuilds the glass target list: the right button only when its glass is active, the content
     * always, the left button if created. Fusion is refreshed only if already on.
     */
    public final void updateGlassTargets() {
        if (sceneHelper != null) {
            ArrayList<NorsaNiaRegistry.NorsaNiaCallback> targets = new ArrayList<>();
            if (getRightButtonHelper().isGlassActive()) {
                targets.add(getRightButtonHelper());
            }
            targets.add(getContentEffectHelper());
            if (leftButtonHelper != null) {
                targets.add(getLeftButtonHelper());
            }
            sceneHelper.getConfig().setTargets(targets.toArray(new NorsaNiaRegistry.NorsaNiaCallback[0]));
            if (sceneHelper.isFusionEnabled()) {
                sceneHelper.updateFusion();
            }
        }
    }

    /**
     * Stored so menu changes can apply it again. In search mode the content material is re-read
     * and the glass redrawn.
     */
    public void setDarkMode(boolean isNight) {
        this.darkMode = isNight;
        getContentEffectHelper().setNightMode(isNight);
        getRightButtonHelper().setNightMode(isNight);
        VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
        if (leftButton != null) {
            leftButton.setNightMode(isNight);
        }
        if (leftCustomButtonHelper != null) {
            getLeftCustomButtonHelper().setNightMode(isNight);
        }
        if (rightCustomButtonHelper != null) {
            getRightCustomButtonHelper().setNightMode(isNight);
        }
        // 更新材质
        if (isSearchMode()) {
            // The primary drawable is replaced because the content material changes with night
            // mode.
            getSceneHelper().getConfig().getAbsorbParams().setPrimaryDrawable(getContentEffectHelper().getMaterial());
            getSceneHelper().refreshGlass();
            getSceneHelper().invalidateHost();
        }
    }

    /**
     * Forgets the last handled insets, so the next inset event is handled again.
     */
    public final void resetWindowState() {
        lastResponsiveState = 0;
        lastResponsiveFlag = 0;
        lastImeVisible = false;
        lastBottomInset = 0;
    }

    /**
     * Only on non-desktop devices, for styles 2, 5 and 7, and with an activity window. Safe to
     * call again: the insets listener is added once, while mode 1 replaces the animation callback.
     */
    public void initKeyboardFollow() {
        if (!DeviceUtils.isDesktopMode()) {
            int style = searchStyle;
            if (style == 2 || style == 7 || style == 5) {
                Activity activity = findActivity(context);
                if (activity != null && activity.getWindow() != null && activity.getWindow().getAttributes() != null) {
                    setSoftInputAdjust(activity, true);
                    addInsetsChangedListener();
                    // Mode 2 returns before registering the insets animation callback, so only
                    // onInsetsChanged drives the bar there.
                    if (ResponsiveHelper.isFoldMode(getResponsiveState().getDeviceType())) {
                        imeAnimationMode = 2;
                        return;
                    }
                    imeAnimationMode = 1;
                    setWindowInsetsAnimationCallback();
                }
            }
        }
    }

    /**
     * Clearing the field lets addGlobalLayoutListener register again later.
     */
    public final void removeGlobalLayoutListener() {
        View view = titleContainer;
        if (view != null && globalLayoutListener != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    /**
     * Navigation bar bottom inset; 0 while the view has no insets.
     */
    public final int getNavigationBarHeight() {
        WindowInsets rootWindowInsets = rootLayout.getRootWindowInsets();
        if (rootWindowInsets != null) {
            return rootWindowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        return 0;
    }

    /**
     * Removes the delayed offset and cancels a started or running slide, without touching the
     * insets callback.
     */
    public final void cancelPendingAnimations() {
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        ValueAnimator animator = translationAnimator;
        if (animator != null && (animator.isStarted() || translationAnimator.isRunning())) {
            translationAnimator.cancel();
        }
    }

    /**
     * Width of the reference view, measured or laid out; falls back to the root view when there is
     * no reference or its width is 0 or less.
     */
    public final int getReferenceWidth(boolean measured) {
        View view = breakPointReferenceView;
        int width;
        if (view != null) {
            if (measured) {
                width = view.getMeasuredWidth();
            } else {
                width = view.getWidth();
            }
        } else {
            width = 0;
        }
        if (width <= 0) {
            View rootView = rootLayout.getRootView();
            if (measured) {
                return rootView.getMeasuredWidth();
            }
            return rootView.getWidth();
        }
        return width;
    }

    /**
     * Each flag refreshes one part. The left and custom buttons are refreshed whenever they exist,
     * and the system icon tint is applied last.
     */
    public void refreshColors(boolean content, boolean rightIcon, boolean searchIcon, boolean clearIcon, boolean rightBackground, boolean editText, boolean editHint) {
        onSearchViewsReady();
        if (content) {
            getContentEffectHelper().refreshLiquidBackground();
        }
        if (rightIcon) {
            getRightButtonHelper().showIcons();
        }
        if (searchIcon) {
            getSearchIconHelper().refreshIconDrawable();
        }
        if (clearIcon) {
            getClearButtonHelper().refreshIcon();
        }
        if (rightBackground) {
            getRightButtonHelper().applyBackground();
        }
        if (editText) {
            getSearchEditHelper().updateTextColor();
        }
        if (editHint) {
            getSearchEditHelper().updateHintColor();
        }
        VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
        if (leftButton != null) {
            leftButton.showIcons();
            this.leftButtonHelper.applyBackground();
        }
        VSearchFunctionButtonEffectHelper leftCustomButton = this.leftCustomButtonHelper;
        if (leftCustomButton != null) {
            leftCustomButton.showIcons();
            this.leftCustomButtonHelper.applyBackground();
        }
        VSearchFunctionButtonEffectHelper rightCustomButton = this.rightCustomButtonHelper;
        if (rightCustomButton != null) {
            rightCustomButton.showIcons();
            this.rightCustomButtonHelper.applyBackground();
        }
        applyIconTint();
    }

    /**
     * Screen position converted to dp on each axis.
     */
    public final int[] getLocationInDp(View view) {
        int[] location = new int[2];
        int[] screenLocation = ColorUtils2.getLocationOnScreen(view);
        location[0] = ResourceUtils.px2dp(screenLocation[0]);
        location[1] = ResourceUtils.px2dp(screenLocation[1]);
        return location;
    }

    /**
     * Skipped when isWsLayout is set; optional buttons are updated only if created.
     */
    public final void updateDynamicInvert() {
        if (!isWsLayout) {
            getSearchEditHelper().updateDynamicInvert();
            getSearchIconHelper().updateDynamicInvert();
            getContentEffectHelper().updateDynamicInvert();
            getRightButtonHelper().updateDynamicInvert();
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.updateDynamicInvert();
            }
            VSearchFunctionButtonEffectHelper leftCustomButton = this.leftCustomButtonHelper;
            if (leftCustomButton != null) {
                leftCustomButton.updateDynamicInvert();
            }
            VSearchFunctionButtonEffectHelper rightCustomButton = this.rightCustomButtonHelper;
            if (rightCustomButton != null) {
                rightCustomButton.updateDynamicInvert();
            }
        }
    }

    public final ClearIconHelper getClearButtonHelper() {
        if (clearButtonHelper == null) {
            (clearButtonHelper = new ClearIconHelper(context, getContentEffectHelper(), isWsLayout, isRtl, true, searchStyle, this, this)).setClearIconStyle(clearIconResId, 0, 0);
        }
        return clearButtonHelper;
    }

    /**
     * 更新 gradientMaskView 的 bottomMargin
     */
    public final void updateGradientMaskBottomMargin() {
        // Mask margin = bar margin − edge gap, e.g. 48 − 20 = 28; 0 when the bar has no margin
        // params.
        View view = gradientMaskView;
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = rootLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams()).bottomMargin - searchOutsideDistance : 0;
        gradientMaskView.setLayoutParams(layoutParams);
    }

    /**
     * Defaults to 0, so the title does not move until a distance is measured or set.
     */
    public final SearchViewDimensionConfig getCollapseDistanceHelper() {
        if (collapseDistanceHelper == null) {
            (collapseDistanceHelper = new SearchViewDimensionConfig(context)).setDefaultDimen(0.0F);
        }
        return collapseDistanceHelper;
    }

    /**
     * With glass fusion on, the whole root is the target; otherwise the content area.
     */
    public final View getDynamicInvertTarget() {
        if (isGlassEnabled()) {
            return rootLayout;
        }
        return getSearchContentGlassView();
    }

    /**
     * The icon, clear and edit helpers take it as a constructor argument, so their getters create
     * it first.
     */
    public VSearchContentEffectHelper getContentEffectHelper() {
        if (contentEffectHelper == null) {
            contentEffectHelper = new VSearchContentEffectHelper(context, this, isWsLayout, isRtl, searchStyle, this, this);
        }
        return contentEffectHelper;
    }

    /**
     * Keyboard open: translation = height + offset − min; height 300, min 100 and offset −200 give
     * 0. Closed: offset − (max − height). Beyond 56 px of travel the mask follows lastImeVisible.
     */
    public final void translateMask(boolean keyboardOpen, float offset) {
        View view = gradientMaskView;
        if (view != null) {
            if (keyboardOpen) {
                view.setTranslationY(view.getLayoutParams().height + offset - gradientMinHeight);
            } else {
                view.setTranslationY(offset - (gradientMaxHeight - view.getLayoutParams().height));
            }
            if (Math.abs(offset) > 56.0F) {
                setMaskSearchInSearch(lastImeVisible);
            }
        }
    }

    /**
     * Created with the first image view id, plus the preset resource id when one was set.
     */
    public final SearchContentIcon getFirstImageHelper() {
        if (firstImageHelper == null) {
            (firstImageHelper = new SearchContentIcon(context, getContentEffectHelper(), isWsLayout, isRtl, true, this, this))
                    .setIconConfig(R.id.vigour_search_first_image, 0, 0);
            int resId = firstImageResId;
            if (DEFAULT_VALUE != resId) {
                firstImageHelper.setIconResource(resId);
            }
        }
        return firstImageHelper;
    }

    /**
     * Posts updateGlass with animation so it runs after the current layout pass.
     */
    public final void updateGlassLater(boolean enabled) {
        postUpdateGlass(enabled, true);
    }

    /**
     * Width of the left button plus, if created, the left custom button, each with its shadow
     * offset.
     */
    public final int getLeftOccupiedWidth() {
        int width = getLeftButtonHelper().getShadowOffsetWidth();
        VSearchFunctionButtonEffectHelper leftCustomButton = this.leftCustomButtonHelper;
        return leftCustomButton != null ? width + leftCustomButton.getShadowOffsetWidth() : width;
    }

    public final void postUpdateGlass(boolean enabled, boolean animate) {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                updateGlass(enabled, animate);
            }
        });
    }

    @Override
    public boolean isSearchFocused() {
        return getSearchEditHelper().isInflated() && getSearchEditHelper().getView().hasFocus();
    }

    /**
     * States 2 to 5. The keyboard waits (4 and 5) count too, so clicks and setters are blocked
     * while waiting.
     */
    public boolean isAnimating() {
        int state = this.searchState;
        return state == 2 || state == 3 || state == 4 || state == 5;
    }

    public final int getRightOccupiedWidth() {
        int width = getRightButtonHelper().getShadowOffsetWidth();
        VSearchFunctionButtonEffectHelper rightCustomButton = this.rightCustomButtonHelper;
        return rightCustomButton != null ? width + rightCustomButton.getShadowOffsetWidth() : width;
    }

    /**
     * Targets are rebuilt first. Background glass needs platform material, glass support, a
     * non-off intensity, isWsLayout false and the caller's request.
     */
    public final void updateGlass(boolean enabled, boolean animate) {
        updateGlassTargets();
        getSceneHelper().setBackgroundEnabled(RomUtils.isMaterialSupported() && Material.isGlassSupported()
                && Material.getIntensity() != Scene2.GlassSetting.OFF && !isWsLayout && enabled, animate);
    }

    /**
     * In state 0 it only hides a visible keyboard and refreshes input state; states 2 to 5 are
     * ignored.
     */
    @Override
    public void resetSearch() {
        int state = this.searchState;
        if (state != 1) {
            if (state == 0) {
                if (isImeVisible()) {
                    setEditActive(false);
                }
                setCursorActive();
            }
            return;
        }
        boolean stylus = this.stylusTouch;
        this.stylusTouch = false;
        // With the keyboard up, exit normally waits for the keyboard to close first (state 5). The
        // search then collapses from onInsetsChanged via applyPendingState. Stylus touches,
        // desktop mode and device type 256 skip the wait and collapse at once.
        if (!stylus && isImeVisible() && isKeyboardFollowStyle() && !DeviceUtils.isDesktopMode() && getResponsiveState().getDeviceType() != 256) {
            this.searchState = 5;
            startKeyboardFollow(false);
            return;
        }
        setEditActive(false);
        startCollapseAnimation(searchStyle == 7 && !isLargeBreakPoint());
    }

    public final SearchContentIcon getSecondImageHelper() {
        if (secondImageHelper == null) {
            (secondImageHelper = new SearchContentIcon(context, getContentEffectHelper(), isWsLayout, isRtl, true, this, this))
                    .setIconConfig(R.id.vigour_search_second_image, 0, 0);
            int resId = secondImageResId;
            if (DEFAULT_VALUE != resId) {
                secondImageHelper.setIconResource(resId);
            }
        }
        return secondImageHelper;
    }

    /**
     * A null listener removes the forwarder; otherwise deform events are passed on together with
     * the stored layout.
     */
    public void setLiquidDeformListener(SearchLayout.LiquidDeformListener listener, SearchLayout searchLayoutView) {
        liquidDeformListener = listener;
        liquidDeformHelper = searchLayoutView;
        if (listener != null) {
            getContentEffectHelper().setLiquidDeformListener(new VSearchContentEffectHelper.VSearchContentEffectLayout.LiquidDeformListener() {
                @Override
                public void onDeformStart() {
                    if (liquidDeformListener != null && liquidDeformHelper != null) {
                        liquidDeformListener.onDeformStart(liquidDeformHelper);
                    }
                }

                @Override
                public void onDeformEnd() {
                    if (liquidDeformListener != null && liquidDeformHelper != null) {
                        liquidDeformListener.onDeformEnd(liquidDeformHelper);
                    }
                }
            });
            return;
        }
        getContentEffectHelper().setLiquidDeformListener(null);
    }

    /**
     * Registers this helper as the breakpoint listener before the rule is bound, so no early
     * callback is missed.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null && gridRule != null) {
            gridRule.addBreakPointListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
        }
    }

    public boolean isSearchMode() {
        return searchState == 1;
    }

    public final void notifyInputting(boolean inputting) {
        SearchViewApi.AiosSearchListener listener = this.searchListener;
        if (listener != null) {
            listener.onInputting(inputting);
        }
    }

    /**
     * With liquid effect, undoes the menu expansion: hover off, padding back, style 7 offsets
     * recomputed, glass reposted, style 6 material at stored or full progress, the title lifted
     * again on the next frame in search mode, and styles 4 and 7 hidden outside search. Otherwise
     * only the toolbar tag is cleared and the width recomputed.
     */
    @Override
    public boolean collapseMenuGroupActionView(ViewGroup container, View target, boolean useLiquidEffect) {
        if (useLiquidEffect) {
            setHoverEffect(false);
            refreshPadding();
            if (searchStyle == 7) {
                getContentEffectHelper().setMenuCollapsed(true);
                getRightButtonHelper().setMenuCollapsed(true);
                VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
                if (leftButton != null) {
                    leftButton.setMenuCollapsed(true);
                }
                setOffsets(getLeftOccupiedWidth(), getRightOccupiedWidth());
                setDarkMode(darkMode);
            }
            getSceneHelper().setEnabled(false);
            postUpdateGlass(isSearchMode(), true);
            if (searchStyle == 6) {
                getContentEffectHelper().refreshToolbarMaterial();
                if (searchState == 0) {
                    getContentEffectHelper().setEffectEnabled(false);
                    getContentEffectHelper().setEffectProgress(materialProgress);
                } else {
                    getContentEffectHelper().setEffectEnabled(true);
                    getContentEffectHelper().setEffectProgress(1.0F);
                }
            }
            if (searchState == 1) {
                int style = searchStyle;
                if (style == 3 || style == 6) {
                    ViewAnimUtils.setAlpha(getTitleView(), 0.0F);
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            onTitleAnimationStart(true);
                            onTitleAnimationEnd(true);
                        }
                    });
                }
            }
            if (!isSearchMode()) {
                int style = searchStyle;
                if (style == 4 || style == 7) {
                    setSearchVisibility(View.INVISIBLE);
                }
            }
            updateHelpersLayout();
            menuExpanded = false;
            postNightModeFlag();
            return true;
        }
        RelativeLayout layout = rootLayout;
        if (layout != null) {
            ColorUtils2.setTag(layout, com.torviria.widget.vcoordinatorbase.R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, null);
        }
        updateMaxWidth();
        return true;
    }

    /**
     * Only reacts when shown while collapsed.
     */
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE && searchState == 0) {
            getContentEffectHelper().onVisible();
        }
    }

    /**
     * Posted, then disables force dark on the root.
     */
    public final void postNightModeFlag() {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                rootLayout.setForceDarkAllowed(false);
            }
        });
    }

    /**
     * Uses the laid-out reference width, where onMeasured uses the measured one.
     */
    public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
        filterBreakPoint(getReferenceWidth(false), null, null, null);
    }

    public final VSearchFunctionButtonEffectHelper getLeftButtonHelper() {
        if (leftButtonHelper == null) {
            leftButtonHelper = new VSearchFunctionButtonEffectHelper(context, this, isWsLayout, isRtl, searchStyle, 1, this, this);
        }
        return leftButtonHelper;
    }

    /**
     * With liquid effect nothing changes. Otherwise the bar fills the menu: padding 0, cached
     * margin 0, glass off, scene enabled, style 6 material forced, the title put back in search
     * mode, and the bar shown at full alpha.
     */
    @Override
    public boolean expandMenuGroupActionView(ViewGroup container, View target, boolean useLiquidEffect) {
        if (useLiquidEffect) {
            return true;
        }
        setHoverEffect(true);
        rootLayout.setPaddingRelative(0, 0, 0, 0);
        if (searchStyle == 7) {
            getContentEffectHelper().setMenuCollapsed(false);
            getRightButtonHelper().setMenuCollapsed(false);
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.setMenuCollapsed(false);
            }
            setOffsets(getLeftOccupiedWidth(), getRightOccupiedWidth());
            setDarkMode(darkMode);
        }
        getMarginHelper().setCachedDimen(0.0F);
        updateSearchViewMarginBottom();
        updateGlass(false, true);
        getSceneHelper().setEnabled(true);
        if (searchStyle == 6) {
            getContentEffectHelper().setEffectEnabled(true);
            getContentEffectHelper().setForceMaterial(true);
        }
        if (searchState == 1) {
            ViewAnimUtils.setAlpha(getTitleView(), 1.0F);
            onTitleAnimationStart(false);
            onTitleAnimationEnd(false);
        }
        setSearchVisibility(View.VISIBLE);
        if (searchStyle == 7) {
            setSearchAlpha(1.0F);
        }
        updateHelpersLayout();
        menuExpanded = true;
        postNightModeFlag();
        updateMaxWidth();
        return true;
    }

    /**
     * A back key release in search mode exits search and consumes the event.
     */
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && searchState == 1) {
            resetSearch();
            return true;
        }
        return false;
    }

    public final VSearchFunctionButtonEffectHelper getLeftCustomButtonHelper() {
        if (leftCustomButtonHelper == null) {
            leftCustomButtonHelper = new VSearchFunctionButtonEffectHelper(context, this, isWsLayout, isRtl, searchStyle, 2, this, this);
        }
        return leftCustomButtonHelper;
    }

    /**
     * Keyboard following is set up before activation, so the inset events caused by activation are
     * handled.
     */
    public final void startKeyboardFollow(boolean active) {
        initKeyboardFollow();
        setEditActive(active);
    }

    @Override
    public boolean filterBreakPoint(int realWidth, Configuration newConfig, ResponsiveState oldState, Object windowObj) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(realWidth, newConfig, oldState, windowObj);
    }

    /**
     * At a large breakpoint styles 2 to 7 drop start and end padding, and styles 3, 4, 6 and 7
     * also drop top and bottom; style 2 with keepPaddingOnBreakPoint keeps all four.
     * Float.MIN_VALUE means unset and becomes 0.
     */
    @Override
    public void applyPaddings() {
        float start = startPaddingHelper.getDimen();
        float top = topPaddingHelper.getDimen();
        float end = endPaddingHelper.getDimen();
        float bottom = bottomPaddingHelper.getDimen();
        boolean largeBreakPoint = isLargeBreakPoint();
        float newTop = 0.0F;
        float newStart;
        float newEnd;
        if (largeBreakPoint) {
            int style = searchStyle;
            if (style == 2 || style == 4 || style == 7 || style == 3 || style == 6 || style == 5) {
                newStart = 0.0F;
                newEnd = 0.0F;
            } else {
                newStart = start;
                newEnd = end;
            }
        } else {
            newStart = start;
            newEnd = end;
        }
        float newBottom;
        if (isLargeBreakPoint()) {
            int style = searchStyle;
            if (style == 4 || style == 7 || style == 3 || style == 6) {
                newBottom = 0.0F;
            } else {
                newTop = top;
                newBottom = bottom;
            }
        } else {
            newTop = top;
            newBottom = bottom;
        }
        if (!isLargeBreakPoint() || searchStyle != 2 || !keepPaddingOnBreakPoint) {
            start = newStart;
            bottom = newBottom;
            top = newTop;
            end = newEnd;
        }
        rootLayout.setPaddingRelative(Float.MIN_VALUE != start ? (int) start : 0, Float.MIN_VALUE != top ? (int) top : 0,
                Float.MIN_VALUE != end ? (int) end : 0, Float.MIN_VALUE != bottom ? (int) bottom : 0);
    }

    /**
     * Created on first use with the content material as primary and the right button as secondary.
     * A scene change turns the background off for disabled scenes and forces it on for forced
     * ones.
     */
    public LiquidFusionDelegate getSceneHelper() {
        if (sceneHelper == null) {
            NorsaNiaRegistry config = (sceneHelper = new LiquidFusionDelegate(rootLayout)).getConfig();
            config.getAbsorbParams().setPrimaryDrawable(getContentEffectHelper().getMaterialOptions(new Material.SceneListener() {
                @Override
                public void onSceneChanged(Scene2 scene, Scene2 oldScene) {
                    if (sceneHelper != null) {
                        sceneHelper.setBackgroundEnabled(!SceneUtils.isDisabledScene(scene), true);
                        if (SceneUtils.isForcedScene(scene)) {
                            sceneHelper.setBackgroundEnabled(true, true);
                        }
                    }
                }
            }));
            config.getAbsorbParams().setSecondaryDrawable(getRightButtonHelper().getNorsaNia());
            updateGlassTargets();
        }
        return sceneHelper;
    }

    public final void notifyInputEmpty(boolean empty) {
        SearchViewApi.AiosSearchListener listener = this.searchListener;
        if (listener != null) {
            listener.onInputEmpty(empty);
        }
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public View getBreakPointReferenceView() {
        return breakPointReferenceView;
    }

    @Override
    public PopupMotionConfig getContentLiquidConfig() {
        return getContentEffectHelper().getContentParams();
    }

    /**
     * In search mode without glass and outside a menu, the root is sampled; otherwise the invert
     * target.
     */
    @Override
    public View getDynamicInvertSampleSource() {
        if (!isGlassEnabled() && isSearchMode() && !menuExpanded) {
            return rootLayout;
        }
        return getDynamicInvertTarget();
    }

    @Override
    public PopupMotionConfig getFunBtnLiquidConfig() {
        return getRightButtonHelper().getContentParams();
    }

    @Override
    public View getGradientMaskView() {
        return gradientMaskView;
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    @Override
    public SearchLayout.LiquidDeformListener getOnLiquidDeformListener() {
        return liquidDeformListener;
    }

    @Override
    public SearchLayout.SearchStateListener getOnSearchStateChangeListener() {
        return stateChangeListener;
    }

    @Override
    public View getRightAreaView() {
        return getRightButtonHelper().getView();
    }

    @Override
    public ImageView getRightIconView() {
        return getRightButtonHelper().getFirstIconView();
    }

    @Override
    public ColorStateList getRightUnActiveIconColorStateList() {
        return getRightButtonHelper().getTintList();
    }

    @Override
    public ImageView getRightUnActiveIconView() {
        return getRightButtonHelper().getSecondIconView();
    }

    @Override
    public ImageView getSearchClear() {
        return (ImageView) getClearButtonHelper().getView();
    }

    @Override
    public View getSearchContentAreaView() {
        return getContentEffectHelper().getView();
    }

    @Override
    public NorsaNiaRegistry.NorsaNiaCallback getSearchContentEffectHelper() {
        return getContentEffectHelper();
    }

    @Override
    public View getSearchContentGlassView() {
        return (View) getContentEffectHelper().getView();
    }

    @Override
    public LinearLayout getSearchContentView() {
        return (LinearLayout) getContentEffectHelper().getContainer();
    }

    public EditText getSearchEdit() {
        return (EditText) getSearchEditHelper().getView();
    }

    @Override
    public ImageView getSearchFirstImage() {
        return (ImageView) getFirstImageHelper().getView();
    }

    @Override
    public NorsaNiaRegistry.NorsaNiaCallback getSearchFunctionButtonEffectHelper() {
        return getRightButtonHelper();
    }

    @Override
    public ImageView getSearchIconView() {
        return (ImageView) getSearchIconHelper().getView();
    }

    @Override
    public ImageView getSearchLeftCustomFunButton() {
        VSearchFunctionButtonEffectHelper helper = this.leftCustomButtonHelper;
        if (helper != null) {
            return helper.getFirstIconView();
        }
        return null;
    }

    @Override
    public ImageView getSearchRightCustomFunButton() {
        VSearchFunctionButtonEffectHelper helper = this.rightCustomButtonHelper;
        if (helper != null) {
            return helper.getFirstIconView();
        }
        return null;
    }

    @Override
    public View getSearchRightGlassView() {
        return (View) getRightButtonHelper().getView();
    }

    @Override
    public ImageView getSearchSecondImage() {
        return (ImageView) getSecondImageHelper().getView();
    }

    public String getSearchText() {
        return getSearchEditHelper().getSearchText().toString();
    }

    /**
     * Rounds the content and the buttons; following the system fillet makes them a little less
     * round under the first corner style.
     */
    public void updateCornerRadius(boolean followSystemFillet) {
        getContentEffectHelper().updateCornerRadius(followSystemFillet);
        getRightButtonHelper().updateCornerRadius(followSystemFillet);
        if (leftButtonHelper != null) {
            leftButtonHelper.updateCornerRadius(followSystemFillet);
        }
        if (leftCustomButtonHelper != null) {
            leftCustomButtonHelper.updateCornerRadius(followSystemFillet);
        }
        if (rightCustomButtonHelper != null) {
            rightCustomButtonHelper.updateCornerRadius(followSystemFillet);
        }
    }

    public void onSizeChanged(int width, int height) {
        updateHelpersLayout();
    }

    /**
     * Detaches the title listener and cancels pending keyboard moves.
     */
    public void release() {
        removeGlobalLayoutListener();
        if (mainHandler != null) {
            cancelPendingAnimations();
        }
    }

    /**
     * The search IME action runs performSearch; returning false lets the default action handling
     * continue.
     */
    public final TextView.OnEditorActionListener getEditorActionListener() {
        if (editorActionListener == null) {
            editorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && getSearchEditHelper().isSameView(view)) {
                        performSearch();
                    }
                    return false;
                }
            };
        }
        return editorActionListener;
    }

    public final void notifyShowResult(boolean show) {
        SearchViewApi.AiosSearchListener listener = this.searchListener;
        if (listener != null) {
            listener.onShowResult(show);
        }
    }

    public VSearchFunctionButtonEffectHelper getRightButtonHelper() {
        if (rightButtonHelper == null) {
            rightButtonHelper = new VSearchFunctionButtonEffectHelper(context, this, isWsLayout, isRtl, searchStyle, 0, this, this);
        }
        return rightButtonHelper;
    }

    public void setContainerTranslation(float translationY) {
        rootLayout.setTranslationY(translationY);
    }

    public final VSearchFunctionButtonEffectHelper getRightCustomButtonHelper() {
        if (rightCustomButtonHelper == null) {
            rightCustomButtonHelper = new VSearchFunctionButtonEffectHelper(context, this, isWsLayout, isRtl, searchStyle, 3, this, this);
        }
        return rightCustomButtonHelper;
    }

    public final void setMaskSearchInSearch(boolean searchInSearch) {
        View view = gradientMaskView;
        if (view instanceof VGradientRelativeLayout) {
            ((VGradientRelativeLayout) view).setSearchInSearch(searchInSearch);
        }
    }

    /**
     * Created once, with the preset ids, hint, text watcher and listeners, so those must be set
     * before this first call.
     */
    public final VSearchEditTextHelper getSearchEditHelper() {
        if (searchEditHelper == null) {
            (searchEditHelper = new VSearchEditTextHelper(context, getContentEffectHelper(), isWsLayout, isRtl, true, this, this))
                    .presetAttributes(editTextResId, editStyleResId, searchHint, textWatcher, longClickListener, getEditorActionListener());
        }
        return searchEditHelper;
    }

    /**
     * Resumes a switch that waited for the keyboard: state 4 expands, state 5 collapses, fading
     * only for style 7 when asked.
     */
    public final void applyPendingState(boolean fadeOut) {
        int state = this.searchState;
        if (state == 4) {
            startSearchSwitch();
            return;
        }
        if (state == 5) {
            startCollapseAnimation(fadeOut && searchStyle == 7);
        }
    }

    /**
     * The grid is told first. A night-mode change refreshes every color, a direction change
     * updates the right button and redraws glass, and in search mode focus is restored on the next
     * frame.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        GridDelegate grid = gridContainer;
        if (grid != null) {
            grid.onConfigChanged(configuration);
        }
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode != uiNightMode) {
            uiNightMode = nightMode;
            refreshColors(true, true, true, true, true, true, true);
        }
        int layoutDirection = configuration.getLayoutDirection();
        boolean rtl = true;
        if (layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            rtl = false;
        }
        if (rtl != isRtl) {
            isRtl = rtl;
            getRightButtonHelper().setRtl(isRtl);
            if (isSearchMode()) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getSceneHelper().invalidateHost();
                    }
                });
            }
        }
        if (isSearchMode()) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    getSearchEditHelper().setFocusState(true);
                }
            });
        }
        updateDynamicInvertRegion();
        rootLayout.post(() -> refreshDynamicInvert());
    }

    public final SearchIconHelper getSearchIconHelper() {
        if (iconHelper == null) {
            (iconHelper = new SearchIconHelper(context, getContentEffectHelper(), isWsLayout, isRtl, true, searchStyle, this, this)).init(searchIconResId, 0, 0);
        }
        return iconHelper;
    }

    /**
     * State 3 at start and 0 at end; at the end styles 4 and 7 below a large breakpoint are
     * hidden.
     */
    public final void startCollapseAnimation(boolean fadeOut) {
        ArrayList animators = new ArrayList<>();
        switchTitleAlpha(false, false);
        switchTitle(false, false);
        switchContent(false, false);
        switchLeftButton(false, false);
        switchRightButton(false, false);
        switchLeftCustomButton(false, false);
        switchRightCustomButton(false, false);
        dispatchSwitchProgress(false, false);
        if (fadeOut) {
            fadeOutSearch();
        }
        animationHelper.playTogetherWithListener(animators, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                searchState = 0;
                typingFlag = false;
                if (!isLargeBreakPoint() && (searchStyle == 4 || searchStyle == 7)) {
                    setSearchVisibility(View.INVISIBLE);
                }
                if (searchListener != null) {
                    searchListener.onSearchStateChanged(false);
                }
                if (stateChangeListener != null) {
                    stateChangeListener.onSearchFocusChanged(false);
                }
                postDynamicInvertUpdate();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                searchState = 3;
                if (searchListener != null) {
                    searchListener.onSearchStateChangeStart(false);
                }
                if (stateChangeListener != null) {
                    stateChangeListener.onSearchStateChanged(false);
                }
            }
        });
    }

    /**
     * Views are ensured first because the later steps use them. In search mode glass is enabled;
     * style 6 below a large breakpoint uses toolbar material; otherwise glass follows whether a
     * button's glass is active.
     */
    public void onAttached() {
        ensureSearchViews();
        initStylusDetection();
        applyLiquidConfig();
        applyIconTint();
        int state = this.searchState;
        boolean glassEnabled = false;
        if (state == 1) {
            getSceneHelper().setOutlineEnabled(true, false);
            postUpdateGlass(true, true);
            return;
        }
        if (searchStyle == 6 && !isLargeBreakPoint()) {
            getContentEffectHelper().setEffectEnabled(false);
            getContentEffectHelper().refreshToolbarMaterial();
            return;
        }
        getContentEffectHelper().setEffectEnabled(true);
        getSceneHelper().setOutlineEnabled(true, false);
        if (!getRightButtonHelper().isGlassActive()) {
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null && leftButton.isGlassActive()) {
                glassEnabled = true;
            }
        } else {
            glassEnabled = true;
        }
        postUpdateGlass(glassEnabled, true);
    }

    public final SearchViewDimensionConfig getStateMarginHelper() {
        if (stateMarginHelper == null) {
            stateMarginHelper = new SearchViewDimensionConfig(context, R.dimen.torviria_search_view_search_state_margin_top_rom16_0);
        }
        return stateMarginHelper;
    }

    /**
     * Records the edge gap for the keyboard slide. Already searching re-focuses and shows; states
     * 2 to 5 return. A gone bar becomes invisible and the switch is posted so it is laid out
     * first.
     */
    public void enterSearch() {
        savedOutsideDistance = searchOutsideDistance;
        int state = this.searchState;
        if (state != 0) {
            if (state == 1) {
                if (!isImeVisible()) {
                    setEditActive(true);
                }
                setSearchVisibility(View.VISIBLE);
                setCursorActive();
            }
            return;
        }
        if (searchStyle == 7) {
            setSearchAlpha(1.0F);
        }
        if (rootLayout.getVisibility() == View.GONE) {
            setSearchVisibility(View.INVISIBLE);
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    startSearchSwitch();
                }
            });
            return;
        }
        startSearchSwitch();
    }

    /**
     * Only while hover effect is on; the right icon is added with its dp position before the
     * default entries.
     */
    @Override
    public void setPointerIcons(List views, List xPositions, List yPositions, View searchTriggerView) {
        if (hoverEffectEnabled) {
            if (getSearchContentView() != null && getRightIconView() != null) {
                ImageView rightIconView = getRightIconView();
                int[] location = getLocationInDp(rightIconView);
                addInsetsToLists(views, xPositions, yPositions, rightIconView, location[0], location[1]);
            }
            SearchViewApi.super.setPointerIcons(views, xPositions, yPositions, searchTriggerView);
        }
    }

    public final SearchViewDimensionConfig getMarginHelper() {
        if (marginHelper == null) {
            marginHelper = new SearchViewDimensionConfig(context);
        }
        return marginHelper;
    }

    public final void switchToSearch() {
        if (switchWithAnimator) {
            startExpandAnimation();
            return;
        }
        switchSearchState(true);
    }

    /**
     * Callback from the sub helpers. Action 3 carries focus: images show only when unfocused with
     * empty text. Action 11 hides the images and shows clear. Actions 12 and 13 update the start
     * or end offset when not switching.
     */
    @Override
    public void onAction(int action, Object data) {
        boolean showEnabled = false;
        if (action != 3) {
            switch (action) {
                case 11:
                    {
                        SearchContentIcon firstImage = this.firstImageHelper;
                        if (firstImage != null) {
                            firstImage.setShowIcon(false);
                        }
                        SearchContentIcon secondImage = this.secondImageHelper;
                        if (secondImage != null) {
                            secondImage.setShowIcon(false);
                        }
                        ClearIconHelper clearButton = this.clearButtonHelper;
                        if (clearButton != null) {
                            LazySearchSubView editHelper = this.searchEditHelper;
                            clearButton.setClearVisibleWithLayout(true, editHelper != null && editHelper.isInflated() ? true : showEnabled);
                            return;
                        }
                        break;
                    }
                case 12:
                    if (!isAnimating()) {
                        setLeftOffset(getLeftOccupiedWidth());
                        postUpdateGlass(true, true);
                        return;
                    }
                    break;
                case 13:
                    if (!isAnimating()) {
                        setRightOffset(getRightOccupiedWidth());
                        if (data instanceof Boolean && (Boolean) data) {
                            postUpdateGlass(true, true);
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (this.searchEditHelper != null) {
            SearchContentIcon firstImage = getFirstImageHelper();
            Boolean focused = (Boolean) data;
            firstImage.setShowIcon(!focused && TextUtils.isEmpty(this.searchEditHelper.getSearchText()));
            getSecondImageHelper().setShowIcon(!focused.booleanValue() && TextUtils.isEmpty(this.searchEditHelper.getSearchText()) ? true : showEnabled);
        }
    }

    /**
     * Stylus, desktop mode and device type 256 skip the keyboard wait. Keyboard styles without a
     * visible keyboard wait in state 4, except style 7 at a large breakpoint; onInsetsChanged
     * finishes the switch. The state is set before activation raises the keyboard.
     */
    public final void startSearchSwitch() {
        boolean stylus = this.stylusTouch;
        this.stylusTouch = false;
        if (!stylus && !DeviceUtils.isDesktopMode() && getResponsiveState().getDeviceType() != 256) {
            int style = searchStyle;
            if (style == 2 || style == 7 || style == 5) {
                initKeyboardFollow();
                if (!isImeVisible() && (searchStyle != 7 || !isLargeBreakPoint())) {
                    searchState = 4;
                } else {
                    switchToSearch();
                }
                setEditActive(true);
                return;
            }
        }
        setEditActive(true);
        switchToSearch();
    }

    /**
     * Same steps as collapseMenuGroupActionView, without a return value.
     */
    @Override
    public void onActionViewCollapsed(MenuItem item, View view, boolean useLiquidEffect) {
        if (useLiquidEffect) {
            setHoverEffect(false);
            refreshPadding();
            if (searchStyle == 7) {
                getContentEffectHelper().setMenuCollapsed(true);
                getRightButtonHelper().setMenuCollapsed(true);
                VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
                if (leftButton != null) {
                    leftButton.setMenuCollapsed(true);
                }
                setOffsets(getLeftOccupiedWidth(), getRightOccupiedWidth());
                setDarkMode(darkMode);
            }
            getSceneHelper().setEnabled(false);
            postUpdateGlass(isSearchMode(), true);
            if (searchStyle == 6) {
                getContentEffectHelper().refreshToolbarMaterial();
                if (searchState == 0) {
                    getContentEffectHelper().setEffectEnabled(false);
                    getContentEffectHelper().setEffectProgress(materialProgress);
                } else {
                    getContentEffectHelper().setEffectEnabled(true);
                    getContentEffectHelper().setEffectProgress(1.0F);
                }
            }
            if (searchState == 1) {
                int style = searchStyle;
                if (style == 3 || style == 6) {
                    ViewAnimUtils.setAlpha(getTitleView(), 0.0F);
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            onTitleAnimationStart(true);
                            onTitleAnimationEnd(true);
                        }
                    });
                }
            }
            if (!isSearchMode()) {
                int style = searchStyle;
                if (style == 4 || style == 7) {
                    setSearchVisibility(View.INVISIBLE);
                }
            }
            updateHelpersLayout();
            menuExpanded = false;
            postNightModeFlag();
            return;
        }
        RelativeLayout layout = rootLayout;
        if (layout != null) {
            ColorUtils2.setTag(layout, com.torviria.widget.vcoordinatorbase.R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, null);
        }
        updateMaxWidth();
    }

    /**
     * Same steps as expandMenuGroupActionView, without a return value.
     */
    @Override
    public void onActionViewExpanded(MenuItem item, View view, boolean useLiquidEffect) {
        if (useLiquidEffect) {
            return;
        }
        setHoverEffect(true);
        rootLayout.setPaddingRelative(0, 0, 0, 0);
        if (searchStyle == 7) {
            getContentEffectHelper().setMenuCollapsed(false);
            getRightButtonHelper().setMenuCollapsed(false);
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.setMenuCollapsed(false);
            }
            setOffsets(getLeftOccupiedWidth(), getRightOccupiedWidth());
            setDarkMode(darkMode);
        }
        getMarginHelper().setCachedDimen(0.0F);
        updateSearchViewMarginBottom();
        updateGlass(false, true);
        getSceneHelper().setEnabled(true);
        if (searchStyle == 6) {
            getContentEffectHelper().setEffectEnabled(true);
            getContentEffectHelper().setForceMaterial(true);
        }
        if (searchState == 1) {
            ViewAnimUtils.setAlpha(getTitleView(), 1.0F);
            onTitleAnimationStart(false);
            onTitleAnimationEnd(false);
        }
        setSearchVisibility(View.VISIBLE);
        if (searchStyle == 7) {
            setSearchAlpha(1.0F);
        }
        updateHelpersLayout();
        menuExpanded = true;
        postNightModeFlag();
        updateMaxWidth();
    }

    /**
     * The operation is stored even when the level is unchanged; only a level change updates width,
     * padding, visibility and helpers. Collapsed styles 4 and 7 show only at a large breakpoint.
     */
    @Override
    public void onBreakPointChange(GridOperation info) {
        breakPointInfo = info;
        BreakPoint newBreakPoint = info.getBreakPoint();
        BreakPoint oldBreakPoint = breakPoint;
        if (oldBreakPoint != null && oldBreakPoint.getLevel() == newBreakPoint.getLevel()) {
            return;
        }
        breakPoint = newBreakPoint;
        updateMaxWidth();
        refreshPadding();
        if (!isSearchMode()) {
            int style = searchStyle;
            int visibility = View.INVISIBLE;
            if (style == 4 || style == 7) {
                setSearchVisibility(isLargeBreakPoint() ? View.VISIBLE : visibility);
            }
        }
        getContentEffectHelper().onBreakPointChange(info);
        getRightButtonHelper().onBreakPointChange(info);
        if (leftButtonHelper != null) {
            getLeftButtonHelper().onBreakPointChange(info);
        }
        if (leftCustomButtonHelper != null) {
            getLeftCustomButtonHelper().onBreakPointChange(info);
        }
        if (rightCustomButtonHelper != null) {
            getRightCustomButtonHelper().onBreakPointChange(info);
        }
        rootLayout.post(() -> relayout());
    }

    /**
     * Ignored mid-switch. Content, edit field or search icon enter search; clear empties the text;
     * the right or left button exits; image icons call their listeners. A listener returning true
     * keeps the default action from running.
     */
    @Override
    public void onClick(View v) {
        if (!isAnimating()) {
            this.lastClickedView = v;
            if (!getContentEffectHelper().isEffectView(v) && !getSearchEditHelper().isSameView(v) && !getSearchIconHelper().isSameView(v)) {
                if (getClearButtonHelper().isSameView(v)) {
                    SearchViewApi.AiosSearchListener listener = this.searchListener;
                    if (listener == null || !listener.onClearClick()) {
                        getSearchEditHelper().setSearchText("");
                        return;
                    }
                } else if (getRightButtonHelper().isOwnView(v)) {
                    SearchViewApi.AiosSearchListener listener = this.searchListener;
                    if (listener == null || !listener.onRightButtonClick()) {
                        resetSearch();
                        return;
                    }
                } else if (getLeftButtonHelper().isOwnView(v)) {
                    if (!isAnimating()) {
                        SearchViewApi.AiosSearchListener listener = this.searchListener;
                        if (listener == null || !listener.onLeftButtonClick()) {
                            resetSearch();
                            return;
                        }
                    }
                } else if (getFirstImageHelper().isViewVisible() && !isAnimating() && getFirstImageHelper().isSameView(v)) {
                    View.OnClickListener listener = firstIconClickListener;
                    if (listener != null) {
                        listener.onClick(v);
                        return;
                    }
                } else {
                    SearchContentIcon secondImage = this.secondImageHelper;
                    if (secondImage != null && secondImage.isViewVisible() && !isAnimating() && this.secondImageHelper.isSameView(v)) {
                        View.OnClickListener listener = secondIconClickListener;
                        if (listener != null) {
                            listener.onClick(v);
                            return;
                        }
                    }
                }
            } else {
                SearchViewApi.AiosSearchListener listener = this.searchListener;
                if (listener == null || !listener.onSearchContentClick()) {
                    enterSearch();
                    return;
                }
            }
        }
    }

    @Override
    public ViewGroup getContainer() {
        return rootLayout;
    }

    /**
     * Must be called before the helpers are created, since only their getters read these values.
     */
    public void setResIds(int searchIconRes, int clearIconRes, int firstImageRes, int secondImageRes, CharSequence hint, int editStyleRes, int editTextRes) {
        searchIconResId = searchIconRes;
        clearIconResId = clearIconRes;
        firstImageResId = firstImageRes;
        secondImageResId = secondImageRes;
        searchHint = hint;
        editStyleResId = editStyleRes;
        editTextResId = editTextRes;
    }

    /**
     * Switches without animation and notifies the listener.
     */
    public void switchSearchState(boolean expand) {
        switchSearchStateInternal(expand, true);
    }

    public boolean isExpandedOrExpanding() {
        int state = this.searchState;
        return state == 2 || state == 1;
    }

    public final void addInsetsToLists(List views, List xPositions, List yPositions, View view, int x, int y) {
        ListUtils.add(views, view);
        ListUtils.add(xPositions, x);
        ListUtils.add(yPositions, y);
    }

    /**
     * In adjust-nothing mode the current height is saved only on opening and becomes the minimum;
     * the maximum covers bar height, top margin and padding. Otherwise the mask jumps to its
     * maximum at once.
     */
    public final void refreshMaskHeights(boolean keyboardOpen) {
        if (gradientMaskView == null) {
            return;
        }
        int topMargin = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search_mask_top_margin_rom17_0);
        if (softInputAdjustNothing) {
            if (keyboardOpen) {
                savedMaskHeight = gradientMaskView.getLayoutParams().height;
                lastBottomInsetValue = lastBottomInset;
            }
            gradientMinHeight = savedMaskHeight;
            gradientMaxHeight = rootLayout.getHeight() + topMargin + gradientMaskPadding;
            return;
        }
        gradientMinHeight = savedMaskHeight = gradientMaskView.getLayoutParams().height;
        gradientMaxHeight = rootLayout.getHeight() + topMargin;
        ViewGroup.LayoutParams layoutParams = gradientMaskView.getLayoutParams();
        layoutParams.height = gradientMaxHeight;
        gradientMaskView.setLayoutParams(layoutParams);
    }

    /**
     * Ignored when already in the target mode or switching. Passes through 2 or 3 so isAnimating
     * guards the calls, and ends in 1 or 0.
     */
    public void switchSearchStateInternal(boolean expand, boolean notify) {
        if (isSearchMode() != expand && !isAnimating()) {
            this.searchState = expand ? 2 : 3;
            if (expand) {
                setSearchVisibility(View.VISIBLE);
            }
            if (notify) {
                SearchViewApi.AiosSearchListener listener = this.searchListener;
                if (listener != null) {
                    listener.onSearchStateChangeStart(expand);
                }
            }
            setEditActive(expand);
            switchTitleAlpha(expand, true);
            switchTitle(expand, true);
            switchContent(expand, true);
            switchLeftButton(expand, true);
            switchRightButton(expand, true);
            switchLeftCustomButton(expand, true);
            switchRightCustomButton(expand, true);
            dispatchSwitchProgress(expand, true);
            if (!expand) {
                int style = searchStyle;
                if ((style == 4 || style == 7) && !isLargeBreakPoint()) {
                    setSearchVisibility(View.INVISIBLE);
                }
            }
            this.searchState = expand ? 1 : 0;
            if (!expand) {
                typingFlag = false;
            }
            if (notify) {
                SearchViewApi.AiosSearchListener listener = this.searchListener;
                if (listener != null) {
                    listener.onSearchStateChanged(expand);
                }
            }
            SearchLayout.SearchStateListener listener = stateChangeListener;
            if (listener != null) {
                listener.onSearchFocusChanged(expand);
            }
            postDynamicInvertUpdate();
        }
    }

    /**
     * lastParentHeight is reset so the first layout pass is applied.
     */
    public final void addGlobalLayoutListener() {
        if (titleContainer != null && globalLayoutListener == null) {
            lastParentHeight = 0;
            globalLayoutListener = () -> onTitleContainerLayout();
            titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Added once. Without a controller nothing registers, yet the field stays set, so later calls
     * do not retry.
     */
    public final void addInsetsChangedListener() {
        if (insetsChangedListener == null) {
            insetsChangedListener = (controller, typeMask) -> onControllableInsetsChanged(controller, typeMask);
            WindowInsetsController windowInsetsController = rootLayout.getWindowInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.addOnControllableInsetsChangedListener(insetsChangedListener);
            }
        }
    }

    /**
     * Id 1 targets the right button; any other id targets the content area.
     */
    @Override
    public void setAiosLiquidParams(int targetViewId, float radiusNormal, float radiusSquish, float radiusFling, int overscrollMax, float widthChangeRatio, float heightChangeRatio, int moveThreshold, float snapPosRatio,
            float snapVelRatio, float baseZ, float peakZ, float nearZ, float dragIntent, int highlightAlpha) {
        if (1 == targetViewId) {
            getRightButtonHelper().setShadowParams(radiusNormal, radiusSquish, radiusFling, overscrollMax, widthChangeRatio, heightChangeRatio, moveThreshold, snapPosRatio, snapVelRatio, baseZ, peakZ, nearZ, dragIntent, highlightAlpha);
            return;
        }
        getContentEffectHelper().setShadowParams(radiusNormal, radiusSquish, radiusFling, overscrollMax, widthChangeRatio, heightChangeRatio, moveThreshold, snapPosRatio, snapVelRatio, baseZ, peakZ, nearZ, dragIntent, highlightAlpha);
    }

    @Override
    public void setAiosSearchListener(SearchViewApi.AiosSearchListener aiosSearchListener) {
        this.searchListener = aiosSearchListener;
    }

    /**
     * Both helpers get the params; id 1 also refreshes fusion.
     */
    @Override
    public void setAiosShadowParams(int targetViewId, float radius, int offsetX, int offsetY, int startColor, int shadowColor, int shadowRes, int endColor) {
        getContentEffectHelper().setAiosShadowParams(targetViewId, radius, offsetX, offsetY, startColor, shadowColor, shadowRes, endColor);
        getRightButtonHelper().setAiosShadowParams(targetViewId, radius, offsetX, offsetY, startColor, shadowColor, shadowRes, endColor);
        if (1 == targetViewId) {
            getSceneHelper().updateFusion();
        }
    }

    @Override
    public void setBreakPointReferenceView(View view) {
        breakPointReferenceView = view;
    }

    public void setClearIcon(Drawable drawable, String contentDescription) {
        getClearButtonHelper().setClearIcon(drawable, contentDescription);
    }

    @Override
    public void setClearIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode, boolean isActive) {
        if (isActive) {
            getClearButtonHelper().setClearTintList(colorStateList, tintMode);
            return;
        }
        getClearButtonHelper().setClearTintList(colorStateList, tintMode);
    }

    /**
     * 0 stores Float.MIN_VALUE; other values subtract the state margin: 120 − 16 = 104.
     */
    public void setCollapseDistance(int distance) {
        getCollapseDistanceHelper().setCustomDimen(distance == 0 ? Float.MIN_VALUE : distance - getStateMarginHelper().getDimen());
    }

    /**
     * Refreshes every part's dynamic invert on each toggle.
     */
    @Override
    public void setDynamicInvertColorEnabled(boolean isEnabled) {
        dynamicInvertEnabled = isEnabled;
        updateDynamicInvert();
        if (isEnabled) {
            updateDynamicInvertRegion();
        }
    }

    @Override
    public void setDynamicInvertRegion(DynamicInvertRegistry.RegistryEntry registryEntry) {}

    /**
     * Tint is applied again only on a real change.
     */
    public void setFollowSystemColor(boolean useFollow) {
        if (followSystemColor != useFollow) {
            followSystemColor = useFollow;
            applyIconTint();
        }
    }

    public void setFontScaleLevel(int level) {
        getSearchEditHelper().setFontScaleLevel(level);
    }

    /**
     * A 40 dp padding is set for a new mask; setting null keeps the old padding.
     */
    @Override
    public void setGradientMaskView(View view) {
        gradientMaskView = view;
        if (view != null) {
            gradientMaskPadding = DensityUtils2.dp2px(context, 40.0F);
        }
    }

    @Override
    public void setHoverEffect(boolean hoverEffect) {
        hoverEffectEnabled = hoverEffect;
    }

    @Override
    public void setIsAlwaysToolbarIcon(boolean isAlwaysToolbarIcon) {
        this.alwaysToolbarIcon = isAlwaysToolbarIcon;
    }

    /**
     * Always stored, but applied only for style 6 below a large breakpoint.
     */
    @Override
    public void setMaterialChangeUpdate(float progress) {
        this.materialProgress = progress;
        if (contentEffectHelper != null && searchStyle == 6 && !isLargeBreakPoint()) {
            contentEffectHelper.setEffectProgress(progress);
        }
    }

    /**
     * Skipped when the content uses a custom color; otherwise system background, icon and text
     * colors are applied.
     */
    @Override
    public void setMyDynamicColor() {
        if (!getContentEffectHelper().isCustomColor()) {
            int backgroundColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.KEY_BACKGROUND);
            getContentEffectHelper().setContentTint(backgroundColor);
            getRightButtonHelper().setBackgroundColor(backgroundColor);
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.setBackgroundColor(backgroundColor);
            }
            int iconColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.KEY_ICON);
            VSearchFunctionButtonEffectHelper leftButtonForIcon = this.leftButtonHelper;
            if (leftButtonForIcon != null) {
                leftButtonForIcon.setSecondIconMode(iconColor);
            }
            getSearchIconHelper().setTintColor(iconColor);
            getSearchEditHelper().setIconColor(iconColor);
            SearchContentIcon firstImage = this.firstImageHelper;
            if (firstImage != null) {
                firstImage.setTintValue(iconColor);
            }
            SearchContentIcon secondImage = this.secondImageHelper;
            if (secondImage != null) {
                secondImage.setTintValue(iconColor);
            }
            getRightButtonHelper().setSecondIconMode(iconColor);
            int textColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.KEY_TEXT);
            getSearchEditHelper().setTextColorDark(textColor);
        }
    }

    /**
     * Night variant: content color and first icons are reset, then night icon and text colors
     * applied.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        if (!getContentEffectHelper().isCustomColor()) {
            getContentEffectHelper().resetContentColor();
            getRightButtonHelper().resetFirstIcon();
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.resetFirstIcon();
            }
            int iconColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.KEY_ICON_NIGHT);
            VSearchFunctionButtonEffectHelper leftButtonForIcon = this.leftButtonHelper;
            if (leftButtonForIcon != null) {
                leftButtonForIcon.setSecondIconMode(iconColor);
            }
            getSearchIconHelper().setTintColor(iconColor);
            getSearchEditHelper().setIconColor(iconColor);
            SearchContentIcon firstImage = this.firstImageHelper;
            if (firstImage != null) {
                firstImage.setTintValue(iconColor);
            }
            SearchContentIcon secondImage = this.secondImageHelper;
            if (secondImage != null) {
                secondImage.setTintValue(iconColor);
            }
            getRightButtonHelper().setSecondIconMode(iconColor);
            int textColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.KEY_TEXT_NIGHT);
            getSearchEditHelper().setTextColorDark(textColor);
        }
    }

    @Override
    public void setOnSearchStateChangeListener(SearchLayout.SearchStateListener searchStateListener) {
        stateChangeListener = searchStateListener;
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        getSearchEditHelper().setSearchEditTextCursor(drawable);
    }

    public void setSearchEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {
        getSearchEditHelper().setCursorTint(color, mode);
    }

    public void setSearchFirstIconContentDescription(String contentDescription) {
        if (!TextUtils.isEmpty(contentDescription)) {
            getFirstImageHelper().setIconDescription(contentDescription);
        }
    }

    public void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener) {
        firstIconClickListener = onClickListener;
    }

    @Override
    public void setSearchFirstIconTintColor(ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        getFirstImageHelper().setIconTint(colorStateList, tintMode);
    }

    @Override
    public void setSearchFirstIconVisible(boolean isVisible) {
        getFirstImageHelper().setShowIcon(isVisible);
        if (searchInitialized && !getFirstImageHelper().isInflated()) {
            getFirstImageHelper().addToParent();
        }
    }

    public void setSearchHint(String hintText) {
        getSearchEditHelper().setHint2(hintText);
    }

    public void setSearchHintTextColor(int color) {
        getSearchEditHelper().setHintColorDark(color);
    }

    @Override
    public void setSearchIcon(Drawable drawable, String contentDescription) {
        getSearchIconHelper().setIconDrawableWithName(drawable, contentDescription);
    }

    @Override
    public void setSearchIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        getSearchIconHelper().setTintList(colorStateList, tintMode);
    }

    @Override
    public void setSearchInputType(int type) {
        getSearchEditHelper().setSearchInputType(type);
    }

    /**
     * Hiding also forces visibility override; the first icon shows only when collapsed and hidden.
     */
    @Override
    public void setSearchLeftButtonActiveHide(boolean hide) {
        getLeftButtonHelper().setActiveHide(hide);
        if (hide) {
            getLeftButtonHelper().setVisibilityOverride(true);
        }
        getLeftButtonHelper().setFirstVisibility(searchState == 0 && hide);
        if (searchInitialized) {
            inflateLeftButton();
        }
    }

    /**
     * A change in search mode drops to collapsed at once, so the layout is recomputed.
     */
    @Override
    public void setSearchLeftButtonAlwaysVisible(Boolean alwaysVisible) {
        getLeftButtonHelper().setSecondVisibility(alwaysVisible);
        if (!isAnimating() && searchInitialized) {
            if (Boolean.TRUE.equals(alwaysVisible)) {
                inflateLeftButton();
            }
            if (isSearchMode()) {
                switchSearchState(false);
            }
        }
    }

    @Override
    public void setSearchLeftCustomButtonAlwaysVisible(Boolean alwaysVisible) {
        VSearchFunctionButtonEffectHelper helper = this.leftCustomButtonHelper;
        if (helper != null) {
            helper.setSecondVisibility(alwaysVisible);
            if (!isAnimating() && searchInitialized) {
                if (Boolean.TRUE.equals(alwaysVisible)) {
                    inflateLeftCustomButton();
                }
                if (isSearchMode()) {
                    switchSearchState(false);
                }
            }
        }
    }

    @Override
    public void setSearchLeftCustomFunViewClickListener(View.OnClickListener leftCustomFunViewOnClickListener) {
        getLeftCustomButtonHelper().getContainer().setOnClickListener(leftCustomFunViewOnClickListener);
    }

    @Override
    public void setSearchLeftCustomFunViewContentDescription(String buttonContentDescription) {
        if (getLeftCustomButtonHelper().isInflated()) {
            getLeftCustomButtonHelper().setDescription(buttonContentDescription);
        }
    }

    /**
     * With update true the margin is applied at once.
     */
    @Override
    public void setSearchMarginBottom(int marginBottom, boolean update) {
        getMarginHelper().setCustomDimenWithRefresh(marginBottom, update);
        if (update) {
            updateSearchViewMarginBottom();
        }
    }

    @Override
    public void setSearchOutSideToWindowDistance(int distance) {
        searchOutsideDistance = distance;
    }

    @Override
    public void setSearchRightButtonActiveHide(boolean hide) {
        getRightButtonHelper().setActiveHide(hide);
        if (hide) {
            getRightButtonHelper().setVisibilityOverride(true);
        }
        getRightButtonHelper().setFirstVisibility(searchState == 0 && hide);
        if (searchInitialized) {
            inflateRightButton();
        }
    }

    @Override
    public void setSearchRightButtonAlwaysVisible(Boolean alwaysVisible) {
        getRightButtonHelper().setSecondVisibility(alwaysVisible);
        if (!isAnimating() && searchInitialized) {
            if (Boolean.TRUE.equals(alwaysVisible)) {
                inflateRightButton();
            }
            if (isSearchMode()) {
                switchSearchState(false);
            }
        }
    }

    @Override
    public void setSearchRightButtonDynamicInvertCallback(InvertTarget callback) {
        dynamicInvertCallback = callback;
    }

    @Override
    public void setSearchRightButtonEmphasized(boolean isEmphasized) {
        getRightButtonHelper().setEmphasized(isEmphasized);
    }

    @Override
    public void setSearchRightCustomButtonAlwaysVisible(Boolean alwaysVisible) {
        VSearchFunctionButtonEffectHelper helper = this.rightCustomButtonHelper;
        if (helper != null) {
            helper.setSecondVisibility(alwaysVisible);
            if (!isAnimating() && searchInitialized) {
                if (Boolean.TRUE.equals(alwaysVisible)) {
                    inflateRightCustomButton();
                }
                if (isSearchMode()) {
                    switchSearchState(false);
                }
            }
        }
    }

    @Override
    public void setSearchRightCustomFunViewClickListener(View.OnClickListener rightCustomFunViewOnClickListener) {
        getRightCustomButtonHelper().getContainer().setOnClickListener(rightCustomFunViewOnClickListener);
    }

    @Override
    public void setSearchRightCustomFunViewContentDescription(String buttonContentDescription) {
        if (getRightCustomButtonHelper().isInflated()) {
            getRightCustomButtonHelper().setDescription(buttonContentDescription);
        }
    }

    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        if (!TextUtils.isEmpty(contentDescription)) {
            getSecondImageHelper().setIconDescription(contentDescription);
        }
    }

    public void setSearchSecondIconOnClickListener(View.OnClickListener onClickListener) {
        secondIconClickListener = onClickListener;
    }

    @Override
    public void setSearchSecondIconVisible(boolean isVisible) {
        getSecondImageHelper().setShowIcon(isVisible);
        if (searchInitialized && !getSecondImageHelper().isInflated()) {
            getSecondImageHelper().addToParent();
        }
    }

    @Override
    public void setSearchStateMarginTop(int margin) {
        getStateMarginHelper().setCustomDimen(margin);
    }

    public void setSearchTextColor(int textColor) {
        getSearchEditHelper().setTextColorDark(textColor);
    }

    public void setSearchTextSize(int unit, float textSize) {
        getSearchEditHelper().setSearchTextSize(unit, textSize);
    }

    /**
     * Values are in dp and converted to pixels.
     */
    public void setStartAndEndPadding(int startPadding, int endPadding) {
        setHorizontalPaddings(DensityUtils2.dp2px(context, startPadding), DensityUtils2.dp2px(context, endPadding));
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        this.switchWithAnimator = switchWithAnimator;
    }

    @Override
    public void setTitleAndContainer(View titleView, View titleContainerView) {
        this.titleView = titleView;
        this.titleContainer = titleContainerView;
    }

    @Override
    public void setMiroZoEnable(boolean flag) {
        getContentEffectHelper().setMiroZoEnable(flag);
        getRightButtonHelper().setMiroZoEnable(flag);
    }

    /**
     * Resets colors unless the content uses a custom color.
     */
    @Override
    public void setViewDefaultColor() {
        if (!getContentEffectHelper().isCustomColor()) {
            getContentEffectHelper().resetContentColor();
            VSearchFunctionButtonEffectHelper leftButton = this.leftButtonHelper;
            if (leftButton != null) {
                leftButton.resetFirstIcon();
                this.leftButtonHelper.hideIcons();
            }
            getSearchIconHelper().resetTintList();
            getSearchEditHelper().resetCursorColor();
            getSearchEditHelper().resetTextColor();
            SearchContentIcon firstImage = this.firstImageHelper;
            if (firstImage != null) {
                firstImage.clearTint();
            }
            SearchContentIcon secondImage = this.secondImageHelper;
            if (secondImage != null) {
                secondImage.clearTint();
            }
            getRightButtonHelper().hideIcons();
        }
    }

    @Override
    public boolean shouldClearMaterialForShareBackground() {
        return MaterialClearCallback.ShareBackgroundHelper.isSupported();
    }

    /**
     * Redraws only while fusion is on.
     */
    public void refreshGlass() {
        if (getSceneHelper().isFusionEnabled()) {
            getSceneHelper().invalidateHost();
        }
    }

    /**
     * Builds the grid delegate, then binds a rule with window name "none" and offset 1.
     */
    public final void initSearchLayout(Context context, AttributeSet attrs) {
        gridContainer = new GridDelegate(rootLayout, true, context, attrs, 0, 0);
        GridRule gridRule = new GridRule.GridRuleBuilder().setWindowName("none").setOffset(1).build();
        if (getGridContainer() == null) {
            return;
        }
        bindGridRule(gridRule == null ? new GridRule.GridRuleBuilder().build() : gridRule);
    }

    /**
     * One deep config is shared by every button; the content gets the default config.
     */
    public final void applyLiquidConfig() {
        PopupMotionConfig contentConfig = PopupMotionConfig.createDefault();
        PopupMotionConfig buttonConfig = PopupMotionConfig.createDeep(context);
        getContentEffectHelper().setContentParams(contentConfig);
        getRightButtonHelper().setContentParams(buttonConfig);
        SearchViewEffectHelper leftButton = this.leftButtonHelper;
        if (leftButton != null) {
            leftButton.setContentParams(buttonConfig);
        }
        SearchViewEffectHelper leftCustomButton = this.leftCustomButtonHelper;
        if (leftCustomButton != null) {
            leftCustomButton.setContentParams(buttonConfig);
        }
        SearchViewEffectHelper rightCustomButton = this.rightCustomButtonHelper;
        if (rightCustomButton != null) {
            rightCustomButton.setContentParams(buttonConfig);
        }
    }

    /**
     * Offset 0 clears the cache; otherwise margin = offset − navigation bar − edge gap: 900 − 48 −
     * 20 = 832. Translation is then zeroed because the margin now positions the bar.
     */
    public final void setBottomOffset(int offset) {
        if (isKeyboardFollowStyle()) {
            if (offset == 0) {
                getMarginHelper().clearCachedDimen();
            } else {
                int navigationBarHeight = isSimpleLayout ? 0 : getNavigationBarHeight();
                getMarginHelper().setCachedDimen(offset - navigationBarHeight - searchOutsideDistance);
            }
            updateSearchViewMarginBottom();
            setContainerTranslation(0.0F);
        }
    }

    public final void setRightOffset(int offset) {
        getContentEffectHelper().setLayoutMarginEnd(offset);
    }

    public void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
        filterBreakPoint(getReferenceWidth(true), null, null, null);
    }

    /**
     * Both listeners return false, so touches still reach the normal handlers.
     */
    public final void initStylusDetection() {
        View rightIconView = getRightIconView();
        if (rightIconView != null) {
            rightIconView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        stylusTouch = event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
                    }
                    return false;
                }
            });
        }
        if (getSearchEditHelper() != null) {
            View editView = (VSearchEditText) getSearchEditHelper().getView();
            if (editView != null) {
                editView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            stylusTouch = event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Always cancels first; the delayed form runs after 200 ms.
     */
    public final void scheduleBottomOffset(int offset, boolean delayed) {
        cancelPendingAnimations();
        if (delayed) {
            Runnable runnable = pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setBottomOffset(offset);
                }
            };
            mainHandler.postDelayed(runnable, 200L);
            return;
        }
        setBottomOffset(offset);
    }

    public final void setOffsets(int leftOffset, int rightOffset) {
        getContentEffectHelper().setLayoutMargins(leftOffset, rightOffset);
    }

    /**
     * Gives width only for an enabled, visible button with no override that is shown in the given
     * direction; 0 otherwise.
     */
    public final int getHiddenWidth(VSearchFunctionButtonEffectHelper helper, boolean expand) {
        EnabledState state = helper.getStateHelper();
        if (state.isEnabled() && state.getOverrideValue() == null && state.isVisible() && helper.isShownAs(expand)) {
            return helper.getSecondIconWidth();
        }
        return 0;
    }

    public boolean isAlwaysToolbarIcon() {
        return alwaysToolbarIcon;
    }

    public final void setLeftOffset(int offset) {
        getContentEffectHelper().setLayoutMarginStart(offset);
    }

    public void hideKeyboard() {
        setEditFocus(false);
        getSearchEditHelper().toggleSoftInput(false);
    }

    /**
     * Styles 2 and 5 always; style 7 only below a large breakpoint.
     */
    public final boolean isKeyboardFollowStyle() {
        int style = searchStyle;
        return style == 2 || style == 5 || !isLargeBreakPoint() && searchStyle == 7;
    }

    public final void postDynamicInvertUpdate() {
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Skips the call when visibility already matches.
     */
    public final void setSearchVisibility(int visibility) {
        if (rootLayout.getVisibility() != visibility) {
            rootLayout.setVisibility(visibility);
        }
    }

    public final boolean isGlassEnabled() {
        LiquidFusionDelegate helper = sceneHelper;
        return helper != null && helper.isFusionEnabled();
    }

    /**
     * Changes focus without showing or hiding the keyboard.
     */
    public final void setEditFocus(boolean focus) {
        getSearchEditHelper().setFocusState(focus);
        requestContentAccessibilityFocus(focus);
    }

    /**
     * Content first, then the search icon and edit field, which gets a touch delegate across the
     * container. Images only if created and showing; the left button when created, or for styles 1
     * and 4, and enabled; the right only with an override; custom buttons only if created.
     */
    public void inflateViews() {
        if (!getContentEffectHelper().isInflated()) {
            getContentEffectHelper().setupView();
        }
        if (!getSearchIconHelper().isInflated()) {
            getSearchIconHelper().addToParent();
        }
        if (!getSearchEditHelper().isInflated()) {
            getSearchEditHelper().addToParent();
            TouchDelegateUtils.attachTouchDelegate(rootLayout, getSearchEditHelper().getView(), getContentEffectHelper().getContainer());
        }
        LazySearchSubView firstImage = this.firstImageHelper;
        if (firstImage != null && !firstImage.isInflated() && this.firstImageHelper.isIconShowing()) {
            this.firstImageHelper.addToParent();
        }
        LazySearchSubView secondImage = this.secondImageHelper;
        if (secondImage != null && !secondImage.isInflated() && this.secondImageHelper.isIconShowing()) {
            this.secondImageHelper.addToParent();
        }
        int style;
        if ((leftButtonHelper != null || (style = searchStyle) == 1 || style == 4) && getLeftButtonHelper().isEnabled()) {
            inflateLeftButton();
        }
        if (getRightButtonHelper().getVisibilityOverride() || Boolean.TRUE.equals(getRightButtonHelper().getStateHelper().getOverrideValue())) {
            inflateRightButton();
        }
        inflateLeftCustomButton();
        inflateRightCustomButton();
    }

    /**
     * True when the root carries a toolbar tag.
     */
    public final boolean hasToolbarTag() {
        RelativeLayout layout = rootLayout;
        if (layout == null) {
            return false;
        }
        return ViewUtils.getTag(layout, com.torviria.widget.vcoordinatorbase.R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, null) != null;
    }

    /**
     * Mask margin = bottom − padding − edge gap: 900 − 40 − 20 = 840.
     */
    public final void setMaskBottomMargin(int bottom) {
        View view = gradientMaskView;
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = bottom - gradientMaskPadding - searchOutsideDistance;
        gradientMaskView.setLayoutParams(layoutParams);
    }
}
