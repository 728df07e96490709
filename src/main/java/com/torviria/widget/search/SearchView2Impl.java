/*
 * Builds and drives a search bar inside a caller-supplied RelativeLayout, in one of two modes
 * fixed at construction. When the scene style is supported and set, most calls go to a
 * VSearchViewAiosHelper; otherwise the constructor builds icon, button, content and edit-text
 * helpers from styled attributes. On attach, refreshSearchView runs initOnce, which adds the
 * helper views to their parents and installs accessibility delegates; on detach, resetSearch2
 * removes the text watcher and cancels animations. One click listener routes taps by matching the
 * tapped view, and helpers report back through onAction, which recomputes content margins. Expand
 * and collapse run either immediately or animated, and their start and end callbacks flip the
 * active flag and notify the SearchListener.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.widget.search.helper.child.VSearchViewAiosHelper;

import app.liquid.PopupMotionConfig;
import motion2.SpringInterpolator3;
import app.search.button.ActionCallback;
import app.search.button.ClearIconHelper;
import app.search.button.RightButtonHelper3;
import app.search.button.SearchBackIconHelper;
import app.search.button.SearchContentHelper;
import app.search.button.SearchContentIcon;
import app.search.button.RightIconHelper;
import app.search.button.SearchHintSwitcherHelper;
import app.search.button.SearchIconHelper;
import app.search.button.LeftIconHelper;
import app.search.button.SearchViewHelper;
import app.search.button.VSearchEditTextHelper;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import search.view.SearchAnimManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-wide deprecation suppression covers calls such as the BitmapDrawable(Bitmap)
 * constructor and WindowManager.getDefaultDisplay used below. Each child helper receives this
 * object as its ActionCallback. applyFollowSystemColor passes it to
 * VThemeIconUtils.applySystemColor as the VThemeIconUtils.ISystemColorRom14 callback argument.
 */
@SuppressWarnings({"deprecation"})
public class SearchView2Impl implements SearchBarView, VThemeIconUtils.ISystemColorRom14, ActionCallback {
    private static final String TAG = "vsearchview_7.0.1.22_2";
    // Its getView result is the parent handed to the back, start, end, search button and content
    // helpers. It also holds the padding, minimum height, divider paint, blur and card-style
    // settings. It stays null in scene mode.
    private SearchViewHelper backgroundHelper;
    // Creates and plays the expand and collapse animators. Outside scene mode isSearchExpanded
    // returns its isAnimating result, so "expanded" in this class means an animation is in
    // progress, and many actions are skipped while that is true.
    private SearchAnimManager animationHelper;
    private LeftIconHelper startFuncView;
    private RightIconHelper endFuncView;
    private SearchBackIconHelper backView;
    private RightButtonHelper3 searchButtonView;
    // Its view is the parent handed to the clear, first icon, search icon, edit text and hint
    // switcher helpers, so it must exist before they are built. Its margins move as the bar
    // expands and collapses.
    private SearchContentHelper contentView;
    private SearchContentIcon firstIconView;
    private ClearIconHelper clearButtonView;
    private SearchIconHelper searchIconView;
    private VSearchEditTextHelper searchEditView;
    // Created lazily by onAction code 1 or by setHintSwitcherTextView. Until then toggleHint,
    // setHintList and setHintSwitchSpace do nothing.
    private SearchHintSwitcherHelper hintSwitcherView;
    // Optional result list supplied by setSearchList. Its visibility and alpha follow expand and
    // collapse, and it gets resultBackground.
    private View searchList;
    // The constructor replaces this with the ResMapManager-wrapped context, so each later resource
    // and style lookup goes through the resource map rather than the context the caller passed.
    private Context context;
    // The initial values come from the global VThemeIconUtils settings. setFollowSystemColor and
    // setFollowSystemFillet change them, and they re-apply colors or corner radius only when the
    // value actually changes.
    private boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    private boolean followSystemFillet = VThemeIconUtils.isFollowSystemFillet();
    // True when isGlobalThemeAllowed approves. The context then loads the isolate resource map,
    // and resetDefaultColors returns without resetting anything.
    private boolean isolateResource = false;
    // Holds the original search button text size in pixels while onConfigChanged limits the font
    // level. -1 means no size is saved and there is nothing to restore.
    private float searchBtnTextSize = -1.0F;
    private View.OnClickListener firstIconClickListener;
    private SearchBarView.SearchListener searchListener;
    // The open state outside scene mode, and the value isSearchFocused returns. showSearch without
    // card style and onShowAnimEnd set it true; hideSearch without card style and onCloseAnimEnd
    // set it false.
    private boolean active = false;
    private boolean cardStyle = false;
    private boolean tabletMode = false;
    private boolean roundedCorner = false;
    private Drawable resultBackground = null;
    // Keeps only the night-mode bits of the configuration uiMode, so onConfigChanged can tell a
    // day/night switch from other configuration changes.
    private int uiMode;
    private int searchBtnTextColor;
    // Cached fade animators for searchList. getFadeAnimator builds each one once, and later
    // expands and collapses reuse them.
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private boolean densityAdapt;
    // layoutContent computes this divider geometry and onDrawSearch draws it. Both values stay 0
    // until the first layout.
    private float lineEndX;
    private float lineY;
    // While true, onBackPressed ignores the back action.
    private boolean touchLocked = false;
    // The searchSceneStyle value stored by readSceneStyle. 0 keeps the non-scene path.
    private int sceneStyle;
    private VSearchViewAiosHelper sceneHelper;
    private final boolean isSceneSupported;
    // The first initOnce sets this, and every later call then returns at once. It is also passed
    // to backgroundHelper's card-style and blur setters, and it is still false while the
    // constructor runs.
    private boolean initialized = false;
    // One-shot flag. onBackPressed sets it and setAccessibilityFocus consumes it, so a collapse
    // that follows a back action moves accessibility focus to the content container.
    private boolean focusPending = false;
    // When false, handleKeyEvent lets the back key through instead of collapsing the search.
    private boolean switchToNormalWithBack = true;
    private boolean isPad = false;
    private TextView.OnEditorActionListener editorActionListener;

    // A single listener shared by each icon, button, content and text helper. The branches are
    // tested in order and only the first matching helper acts. A tap on the edit text and a tap on
    // the search icon both take the expand path in onFirstIconClick.
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((searchEditView != null && searchEditView.isSameView(v)) ||
                    (searchIconView != null && searchIconView.isSameView(v))) {
                onFirstIconClick();
            } else if (searchButtonView != null && searchButtonView.isSameView(v)) {
                // The search button acts only while it is visible, the bar is focused and no
                // animation runs. onCancelClick then clears focus, hides the keyboard and reports
                // onSearchButtonClick.
                if (isSearchButtonActive()) {
                    onCancelClick();
                }
            } else if (clearButtonView != null && clearButtonView.isSameView(v)) {
                onClearClick();
            } else if (firstIconView != null && firstIconView.isIconShown() && !isSearchExpanded() && firstIconView.isSameView(v)) {
                if (firstIconClickListener != null) {
                    firstIconClickListener.onClick(v);
                }
            } else if (hintSwitcherView != null && hintSwitcherView.isSameView(v)) {
                // Stopping the rotation first copies the current switcher hint into the edit text.
                // The bar then expands unless it is already focused or animating; card style takes
                // the animated path.
                stopHintSwitch();
                if (!isSearchFocused() && !isSearchExpanded()) {
                    if (cardStyle) {
                        showSearchAnimated();
                    } else {
                        showSearch();
                    }
                }
            } else if (backView != null && backView.isSameView(v)) {
                // The listener hears about the back tap even when onBackPressed then does nothing:
                // in scene mode, with touch locked, when the bar is not focused, or during an
                // animation.
                if (searchListener != null) {
                    searchListener.onBackClick();
                }
                onBackPressed();
            }
        }
    };
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed only when a listener is set, the pressed view is the edit
            // text and the listener's onLongClick returns true; otherwise the platform's default
            // long-press handling continues.
            return searchListener != null && searchEditView != null
                    && searchEditView.isSameView(v)
                    && searchListener.onLongClick();
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Shows the clear icon for non-empty text and hides it for empty text, toggling only when
        // the current state differs. The internal hook and the listener call sit inside the
        // clearButtonView check, so with no clear helper neither runs. Example: deleting "ab" down
        // to "" hides the clear icon and reports "" to the listener.
        @Override
        public void afterTextChanged(Editable s) {
            if (clearButtonView != null) {
                if (s.toString().isEmpty()) {
                    if (clearButtonView.isClearVisible()) {
                        clearButtonView.setClearVisible(false);
                    }
                } else {
                    if (!clearButtonView.isClearVisible()) {
                        clearButtonView.setClearVisible(true);
                    }
                }
                onSearchTextChanged(s.toString());
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s.toString());
                }
            }
        }
    };

    // Construction order matters. isGlobalThemeAllowed reads the caller's raw context before it is
    // wrapped. In scene mode the constructor returns early after recycling its typed arrays, so
    // every other helper stays null. Otherwise backgroundHelper is built first because the next
    // helpers use its view as parent. initContent runs before the search icon, edit, clear and
    // first icon helpers that attach to contentView. initSearchButtonStyle runs before
    // initSearchButton so that searchBtnTextColor is already set.
    public SearchView2Impl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, RelativeLayout rootView) {
        this.context = context;
        isolateResource = isGlobalThemeAllowed(context, attrs);
        densityAdapt = ThemeUtils.isDensityAdapt(context);
        isPad = DeviceUtils.isPad();
        isSceneSupported = AiosUtils.isSceneSupported(context);
        ViewUtils.setWidgetVersion(rootView, "7.0.1.22");
        if (isolateResource) {
            this.context = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_search);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }

        // Resolves the main attributes through the wrapped context, with searchViewStyle2 as the
        // default style attribute. The scene and non-scene branches both use this array, and each
        // branch recycles it.
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VSearchView2, R.attr.searchViewStyle2, 0);

        // readSceneStyle uses the original context plus the caller's default style attribute and
        // resource, unlike the main array. It also stores sceneStyle, which every later
        // isSceneEnabled check depends on.
        if (isSceneSupported && this.readSceneStyle(context, attrs, defStyleAttr, defStyleRes)) {
            this.sceneHelper = new VSearchViewAiosHelper(this.context, attrs, rootView, this.isolateResource, this.isPad, this.densityAdapt, this.sceneStyle);
            TypedArray editStyle = ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VSearchView2, R.attr.searchViewEditStyle, R.style.VSearchView_Widget_Edit);
            // Missing image attributes pass -1 and missing colors pass 0. The hint and colors come
            // from the edit style array, which falls back to the VSearchView_Widget_Edit style.
            this.sceneHelper.setResIds(typedArray.getResourceId(R.styleable.VSearchView2_searchImg, -1), typedArray.getResourceId(R.styleable.VSearchView2_clearImg, -1), typedArray.getResourceId(R.styleable.VSearchView2_searchFirstImg, -1), -1, editStyle.getText(R.styleable.VSearchView2_queryHint), editStyle.getResourceId(R.styleable.VSearchView2_android_textColorHint, 0), editStyle.getResourceId(R.styleable.VSearchView2_android_textColor, 0));
            editStyle.recycle();
            typedArray.recycle();
            return;
        }
        // Blur is offered to backgroundHelper only when the device supports it and it is enabled.
        boolean allowBlur = BlurUtils.isBlurSupported(context) && BlurUtils.isBlurEnabled();
        this.animationHelper = new SearchAnimManager();
        ViewUtils.setWidgetVersion(rootView, "7.0.1.22");
        // cardStyle chooses, throughout the class, between animated expand and collapse with
        // margin changes and the plain focus switch used by showSearch and hideSearch.
        this.cardStyle = AiosUtils.isCardStyleRom(this.context, 15.0f, 7.0f, 16.0f);
        this.tabletMode = AiosUtils.isTabletMode(this.context);
        this.roundedCorner = AiosUtils.isRoundedCorner(this.context);
        this.backgroundHelper = new SearchViewHelper(this.context, this.isolateResource, rootView, this.isPad, allowBlur, this.cardStyle);
        // The attribute value is applied with initialized still false, because initOnce has not
        // run yet.
        this.backgroundHelper.setCardStyle(typedArray.getBoolean(R.styleable.VSearchView2_vIsCardStyle, false), this.initialized);
        int paddingStart = typedArray.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0);
        int paddingEnd = typedArray.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0);
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        this.backgroundHelper.setPaddingValues(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // -1 marks the attribute as unset, so a minimum height reaches backgroundHelper only when
        // the attribute is present.
        int minHeight = typedArray.getDimensionPixelOffset(R.styleable.VSearchView2_android_minHeight, -1);
        if (-1 != minHeight) {
            this.backgroundHelper.setMinHeight(minHeight);
        }
        this.initSearchButtonStyle(attrs, typedArray);
        this.initStartFunc(typedArray);
        this.initBackButton(typedArray);
        this.initEndFunc(typedArray);
        this.initSearchButton(typedArray);
        this.initContent(typedArray);
        this.initSearchIcon(typedArray);
        // A separate array styled by searchViewEditStyle with no default resource. initSearchEdit
        // recycles it.
        this.initSearchEdit(ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VSearchView2, R.attr.searchViewEditStyle, 0));
        this.initClearButton(typedArray);
        this.initFirstIcon(typedArray);
        // Kept in a field so setSearchList can apply it to a list supplied later.
        this.resultBackground = typedArray.getDrawable(R.styleable.VSearchView2_search2ResultBg);
        this.backgroundHelper.setOptimizeBlurEnable(typedArray.getBoolean(R.styleable.VSearchView2_optimizeBlurEnable, false));
        typedArray.recycle();
        // Example: a night configuration keeps only UI_MODE_NIGHT_YES and drops the type bits, so
        // onConfigChanged reacts only to day/night changes.
        this.uiMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LogUtils.d(TAG, "vsearchview_7.0.1.22");
    }

    // Returns true only when the forceDisableGlobalTheme attribute is not set to true and
    // ContextUtils reports the global theme as enabled. With null attrs, or when reading them
    // throws, forceDisable stays false and the result rests on ContextUtils alone.
    public final boolean isGlobalThemeAllowed(Context context, AttributeSet attrs) {
        boolean forceDisable = false;
        if (attrs != null) {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2);
                forceDisable = a.getBoolean(R.styleable.VSearchView2_forceDisableGlobalTheme, false);
                a.recycle();
            } catch (Exception ignored) {
            }
        }
        return !forceDisable && ContextUtils.isGlobalThemeEnabled(context);
    }

    // Runs its body on the first call only. refreshChildren attaches the helper views before
    // initAccessibility casts and configures the content and edit views, and the background is
    // updated last. Nothing here resets initialized, so re-attaching does not repeat these steps.
    public final void initOnce() {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        this.refreshChildren();
        this.initAccessibility();
        this.backgroundHelper.updateBackground();
    }

    // The back icon is built on the background view. showSearch2BackImg turns on search mode,
    // which keeps the back icon out of the translation and alpha animations and blocks loading of
    // the start function icon. -1 is passed when no back image is set.
    public final void initBackButton(TypedArray typedArray) {
        backView = new SearchBackIconHelper(context, this.backgroundHelper.getView(), isolateResource, densityAdapt, tabletMode, clickListener, this);
        backView.setSearchMode(typedArray.getBoolean(R.styleable.VSearchView2_showSearch2BackImg, false), typedArray.getResourceId(R.styleable.VSearchView2_search2BackImg, -1));
    }

    // -1 is passed when no end function icon is set. updateEndFunc loads the icon later, and only
    // when canShowIcon allows.
    public final void initEndFunc(TypedArray typedArray) {
        endFuncView = new RightIconHelper(context, this.backgroundHelper.getView(), isolateResource, densityAdapt, tabletMode, clickListener, this);
        endFuncView.setIconStyle(typedArray.getResourceId(R.styleable.VSearchView2_search2EndFuncIcon, -1));
    }

    // Uses searchBtnTextColor, the color resource id that initSearchButtonStyle read beforehand.
    public final void initSearchButton(TypedArray typedArray) {
        searchButtonView = new RightButtonHelper3(context, this.backgroundHelper.getView(), isolateResource, densityAdapt, tabletMode, clickListener, this);
        searchButtonView.setButtonText(typedArray.getString(R.styleable.VSearchView2_searchBtnText), searchBtnTextColor);
    }

    // The clear icon is parented on contentView, so initContent must already have run. A missing
    // clearImg passes 0.
    public final void initClearButton(TypedArray typedArray) {
        this.clearButtonView = new ClearIconHelper(context, contentView, isolateResource, densityAdapt, tabletMode, clickListener, this);
        this.clearButtonView.setClearIconStyle(typedArray.getResourceId(R.styleable.VSearchView2_clearImg, 0),
                typedArray.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0),
                typedArray.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0));
    }

    // The minimum height comes from the pad dimension when isPad is true and from the default
    // dimension otherwise.
    public final void initContent(TypedArray typedArray) {
        contentView = new SearchContentHelper(
                context, this.backgroundHelper.getView(),
                isolateResource, densityAdapt, tabletMode, clickListener, this
        );
        contentView.setMinimumHeightSafe(context.getResources().getDimensionPixelSize(isPad ?
                R.dimen.torviria_search2_content_minHeight_pad_rom16_0 : R.dimen.torviria_search2_content_minHeight_rom13_0));
    }

    // Recycles the array it receives, so the caller must not use that array afterwards. The text
    // watcher, long-click listener and editor action listener are handed to the edit helper here.
    // resetSearch2 later removes the watcher and refreshSearchView adds it back.
    public final void initSearchEdit(TypedArray typedArray) {
        this.searchEditView = new VSearchEditTextHelper(context, contentView, isolateResource, densityAdapt, tabletMode, clickListener, this);
        this.searchEditView.presetAttributes(typedArray.getResourceId(R.styleable.VSearchView2_android_textColor, 0),
                typedArray.getResourceId(R.styleable.VSearchView2_android_textColorHint, 0), typedArray.getText(R.styleable.VSearchView2_queryHint),
                textWatcher, longClickListener, getEditorActionListener());
        typedArray.recycle();
    }

    // Missing padding attributes become 0. An icon resource is set only when searchFirstImg is
    // present; otherwise this method sets no icon.
    public final void initFirstIcon(TypedArray typedArray) {
        this.firstIconView = new SearchContentIcon(context, this.contentView, isolateResource, densityAdapt, tabletMode, clickListener, this);
        this.firstIconView.setIconConfig(R.id.vigour_search_first_image,
                typedArray.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingStart) ?
                        typedArray.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingStart, 0) : 0,
                typedArray.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingEnd) ?
                        typedArray.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingEnd, 0) : 0);
        if (typedArray.hasValue(R.styleable.VSearchView2_searchFirstImg)) {
            this.firstIconView.setIconResourceIfNeeded(typedArray.getResourceId(R.styleable.VSearchView2_searchFirstImg, -1));
        }
    }

    // On pads the start padding comes from a fixed dimension and searchIconPaddingStart is
    // ignored. The end padding always comes from its attribute, and is 0 when that is absent.
    public final void initSearchIcon(TypedArray typedArray) {
        this.searchIconView = new SearchIconHelper(context, this.contentView, isolateResource, densityAdapt, tabletMode, clickListener, this);
        this.searchIconView.init(typedArray.getResourceId(R.styleable.VSearchView2_searchImg, 0),
                isPad ? ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_image_padding_start_pad_rom13_0)
                        : typedArray.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0),
                typedArray.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0));
    }

    public final void initStartFunc(TypedArray typedArray) {
        this.startFuncView = new LeftIconHelper(context, this.backgroundHelper.getView(), isolateResource, densityAdapt, tabletMode, clickListener, this);
        this.startFuncView.setIconStyle(typedArray.getResourceId(R.styleable.VSearchView2_search2StartFuncIcon, -1));
    }

    // Reads only the text color resource id from the searchView2SearchButtonStyle style and stores
    // it in searchBtnTextColor; it is 0 when unset.
    public final void initSearchButtonStyle(AttributeSet attrs, TypedArray typedArray) {
        TypedArray result = ResMapManager.obtainTypedArray(context, attrs, R.styleable.VSearchView2, R.attr.searchView2SearchButtonStyle, 0);
        this.searchBtnTextColor = result.getResourceId(R.styleable.VSearchView2_android_textColor, 0);
        result.recycle();
    }

    // Immediate expansion. With card style, the immediate forms of animateViews and fadeButtons
    // fire onShowAnimStart and onShowAnimEnd back to back, which sets active. The content margins
    // then move to the back width and the search button width. Without card style only the edit
    // text focus changes, and active is set directly.
    public void showSearch() {
        if (this.isSceneEnabled()) {
            this.sceneHelper.enterSearch();
            return;
        }

        if (this.cardStyle) {
            this.animateViews(true, true);
            this.fadeButtons(true, true);
            if (contentView != null) {
                this.contentView.setMarginsAndSave(getBackWidth(), getSearchButtonWidth(), false);
            }
            if (this.searchList != null) {
                this.searchList.setAlpha(1.0f);
                this.searchList.setVisibility(View.VISIBLE);
            }
        } else {
            this.setSearchContentVisible(true, true);
            this.active = true;
        }
        if (this.searchList != null) {
            this.searchList.setVisibility(View.VISIBLE);
        }
    }

    // Animated expansion. fadeChildren and animateChildren build their own animators through
    // animationHelper. Only the searchList fade animator goes into the list played here, and since
    // it is the cached instance, repeated calls reuse one ValueAnimator.
    public void showSearchAnimated() {
        if (this.isSceneActive()) {
            this.sceneHelper.enterSearch();
            return;
        }

        List<Animator> anims = new ArrayList<>();
        this.fadeChildren(true);
        this.animateChildren(true);
        showAnimator = getFadeAnimator(true);
        anims.add(showAnimator);
        animationHelper.playTogether(anims);
    }

    // Starts hint rotation through toggleHint, which does nothing until a hint switcher exists and
    // has hints.
    public void startHintSwitch() {
        if (this.isSceneEnabled()) {
            return;
        }
        toggleHint(true);
    }

    // Stops hint rotation and copies the switcher's current hint into the edit text.
    public void stopHintSwitch() {
        if (this.isSceneEnabled()) {
            return;
        }
        toggleHint(false);
    }

    // Animated collapse, the mirror of showSearchAnimated. The hide fade sets searchList to GONE
    // once it ends.
    @Override
    public void resetSearch() {
        if (this.isSceneActive()) {
            this.sceneHelper.resetSearch();
            return;
        }

        List<Animator> anims = new ArrayList<>();
        this.fadeChildren(false);
        this.animateChildren(false);
        hideAnimator = getFadeAnimator(false);
        anims.add(hideAnimator);
        this.animationHelper.playTogether(anims);
    }

    // Detach handling, the counterpart of refreshSearchView. The removed watcher stops text events
    // while detached, and animationHelper cancels any running animations.
    @Override
    public void resetSearch2() {
        if (this.isSceneActive()) {
            this.sceneHelper.release();
        } else {
            VSearchEditTextHelper searchEditTextHelper = this.searchEditView;
            if (searchEditTextHelper != null) {
                searchEditTextHelper.removeTextWatcher();
            }

            if (this.animationHelper != null) {
                this.animationHelper.cancelAll();
            }

            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "onDetachedFromWindow");
            }

        }
    }

    // Attach handling. initOnce builds the view tree only the first time. The watcher that
    // resetSearch2 removed is added back, and system colors and corner radius are re-applied on
    // every attach.
    @Override
    public void refreshSearchView() {
        if (this.isSceneActive()) {
            this.sceneHelper.onAttached();
            this.updateCornerRadius();
        } else {
            if (this.searchEditView != null) {
                this.searchEditView.addTextWatcher();
            }

            this.initOnce();
            this.applyFollowSystemColor();
            this.updateCornerRadius();
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "onAttachedToWindow");
            }

        }
    }

    // The corner radius is refreshed in both modes. Outside scene mode, a day/night switch resets
    // the background and part colors, records the new mode and updates the background. The
    // configuration always reaches backgroundHelper at the end, even when the button size step
    // throws.
    @Override
    public void onConfigChanged(Configuration config) {
        this.updateCornerRadius();
        if (this.isSceneActive()) {
            this.sceneHelper.onConfigurationChanged(config);
        } else {
            int newUiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (this.uiMode != newUiMode) {
                this.backgroundHelper.resetBackgroundColor();
                this.resetDefaultColors(true, true, true, true, true, true);
                this.uiMode = newUiMode;
                this.backgroundHelper.updateBackground();
            }

            try {
                WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                int rotation = manager.getDefaultDisplay().getRotation();
                boolean isLand = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                // Example: in landscape at font level 7 on a narrow screen, a 48 px button text
                // size is saved and the button is limited to level 5. After rotating back, the
                // saved 48 px is restored and the marker returns to -1. Saving only while the
                // marker is -1 keeps the original size across repeated limited configurations.
                boolean isSeven = FontScaleUtils.getCurrentFontLevel(this.context) == 7;
                if (searchButtonView != null && searchButtonView.isInflated()) {
                    Button button = (Button) searchButtonView.getView();
                    if (isLand && isSeven && backgroundHelper.isNarrowScreen()) {
                        if (searchBtnTextSize == -1.0F) {
                            searchBtnTextSize = button.getTextSize();
                        }
                        FontScaleUtils.limitFontLevel(context, button, 5);
                    } else if (searchBtnTextSize != -1.0F) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBtnTextSize);
                        searchBtnTextSize = -1.0F;
                    }
                }

            } catch (Exception ex) {
                LogUtils.e(TAG, "reset SearchBtn text size error:" + ex.getMessage());
            }

            if (this.backgroundHelper != null) {
                this.backgroundHelper.onConfigurationChanged(config);
            }

        }
    }

    @Override
    public void onDrawSearch(Canvas canvas) {
        // Draws the divider across the full width at lineY with backgroundHelper's paint. Both
        // values come from the last layoutContent call; before the first layout they are 0.
        if (this.isSceneEnabled()) {
            return;
        }
        canvas.drawLine(0.0F, this.lineY, this.lineEndX, this.lineY, this.backgroundHelper.getDividerPaint());
    }

    @Override
    public void setLayoutMode(int visibility) {
        // The argument is a View visibility value. Becoming VISIBLE refreshes the corner radius in
        // either mode, and in scene mode the scene helper is also told of the change.
        if (visibility == View.VISIBLE) {
            this.updateCornerRadius();
        }
        if (this.isSceneActive()) {
            this.sceneHelper.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void resetDefaultColors(boolean searchIcon, boolean clearIcon, boolean contentBackground, boolean editText, boolean editHint, boolean searchButton) {
        // Returns at once in scene mode or with isolated resources. Past that check, the start,
        // end, back and first icons are always reset regardless of the flags. The search icon,
        // clear icon, edit text color and hint, content background and search button each follow
        // their own flag.
        if (this.isSceneEnabled() || this.isolateResource) {
            return;
        }
        if (this.startFuncView != null) {
            this.startFuncView.refreshIcon();
        }
        if (this.endFuncView != null) {
            this.endFuncView.refreshIcon();
        }

        if (this.backView != null) {
            backView.resetIcon();
        }

        if (this.firstIconView != null) {
            this.firstIconView.clearTint();
        }

        if (searchIcon && this.searchIconView != null) {
            this.searchIconView.resetIcon();
        }

        if (clearIcon && this.clearButtonView != null) {
            this.clearButtonView.resetDefaultColor();
        }

        if (this.searchEditView != null) {
            if (editText) {
                this.searchEditView.resetTextColor();
            }
            if (editHint) {
                this.searchEditView.resetHintColor();
            }
        }

        if (contentBackground && this.contentView != null) {
            this.contentView.resetContentColor();
        }

        if (searchButton && this.searchButtonView != null) {
            this.searchButtonView.resetTextStyle();
        }

        // When the content background or search button was reset and followSystemColor is set,
        // system colors are applied again. Below ROM 14 this happens after a 100 ms post on the
        // background view; otherwise it happens immediately.
        if ((contentBackground || searchButton) && this.followSystemColor) {
            if (AiosUtils.getRomVersion() < 14.0F) {
                this.backgroundHelper.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyFollowSystemColor();
                    }
                }, 100L);
                return;
            }
            this.applyFollowSystemColor();
        }

    }

    @Override
    public void onAction(int type, Object extra) {
        // Handles change codes sent by the helpers; codes not listed are ignored. Code 1 aligns
        // the edit text and hint switcher with the search icon and creates the switcher on first
        // use. Code 3 shows the first icon exactly when the clear icon is hidden. Codes 5, 6 and 9
        // recompute the content's start side, and 7, 8 and 10 its end side.
        switch (type) {
            case 1:
                if (this.searchIconView != null) {
                    if (this.searchEditView != null) {
                        // Example: a visible search icon whose drawable is 24 px wide gives the
                        // edit text a 24 px start margin, while a hidden icon gives 0. The hint
                        // switcher gets the same value.
                        this.searchEditView.setMarginStart(!this.searchIconView.isIconHidden() ? this.searchIconView.getIconDrawableWidth() : 0);
                    }
                    if (this.hintSwitcherView == null && this.contentView != null) {
                        this.hintSwitcherView = new SearchHintSwitcherHelper(this.context, (ViewGroup) this.contentView.getView(), this.isolateResource, this.densityAdapt, this.tabletMode, this.roundedCorner, this.clickListener, this);
                    }

                    if (this.hintSwitcherView != null) {
                        this.hintSwitcherView.setHintStartMargin(!this.searchIconView.isIconHidden() ? this.searchIconView.getIconDrawableWidth() : 0);
                    }
                }
                break;
            case 3:
                if (this.firstIconView != null) {
                    this.firstIconView.setIconVisible(!this.clearButtonView.isClearVisible());
                }
                break;
            case 5:
            case 6:
            case 9:
                if (this.contentView != null) {
                    // The content start area is set to getStartWidth. While focused, the margin is
                    // also set to getBackWidth, the value refreshChildren uses for the expanded
                    // state.
                    this.contentView.setSearchContentMarginStart(this.getStartWidth());
                    if (this.isSearchFocused()) {
                        this.contentView.setMarginStart(this.getBackWidth(), false);
                    }
                }
                break;
            case 7:
            case 8:
            case 10:
                if (this.contentView != null) {
                    // The end-side counterpart: the end area follows getEndWidth, and while
                    // focused the margin follows getSearchButtonWidth.
                    this.contentView.setSearchContentMarginEnd(this.getEndWidth());
                    if (this.isSearchFocused()) {
                        this.contentView.setMarginEnd(this.getSearchButtonWidth(), false);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean isSearchExpanded() {
        // Outside scene mode this is true only while animationHelper has an animation running, not
        // merely while the bar is open; isSearchFocused reports the open state.
        if (this.isSceneActive()) {
            return this.sceneHelper.isSearchExpanded();
        } else {
            return this.animationHelper.isAnimating();
        }
    }

    @Override
    public boolean isSearchFocused() {
        if (this.isSceneActive()) {
            return this.sceneHelper.isSearchFocused();
        } else {
            return this.active;
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Outside scene mode only a back key release is handled, and only while the edit text has
        // focus and switchToNormalWithBack is true. The event is then consumed and the bar
        // collapses through onBackPressed. ACTION_DOWN and all other keys return false.
        if (this.isSceneActive()) {
            return this.sceneHelper.onKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                this.getSearchEdit() != null && this.getSearchEdit().hasFocus() && this.switchToNormalWithBack) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    public final void animateChildren(boolean show) {
        this.animateViews(show, false);
    }

    // The immediate form fires the start and end callbacks back to back, so listeners see the same
    // sequence as with an animation. The back icon moves only when no start function icon is shown
    // and it is not in search mode; the search button moves only when no end function icon is
    // shown. The animated form drives every move from one animator, and its callbacks are attached
    // to the content animation.
    public final void animateViews(final boolean show, boolean isImmediate) {
        if (isImmediate) {
            if (show) {
                this.onShowAnimStart();
                this.onShowAnimEnd();
            } else {
                this.onHideAnimStart();
                this.onCloseAnimEnd();
            }

            if (!this.isStartFuncShown() && this.backView != null && !this.backView.isSearchMode()) {
                backView.onTranslationAnimStart(show);
                backView.onTranslationAnimEnd(show);
            }

            if (!this.isEndFuncShown() && this.searchButtonView != null) {
                this.searchButtonView.onTranslationAnimStart(show);
                this.searchButtonView.onTranslationAnimEnd(show);
            }
        } else {
            ValueAnimator animator;
            if (this.roundedCorner) {
                SpringInterpolator3 interpolator = this.animationHelper.getSpringInterpolator();
                // With rounded corners, the duration and curve come from the spring interpolator;
                // otherwise 250 ms with the standard interpolator.
                animator = this.animationHelper.createSimpleAnimator((long) interpolator.getDuration(), interpolator);
            } else {
                animator = this.animationHelper.createSimpleAnimator(250L, SearchAnimManager.STANDARD_INTERPOLATOR);
            }

            if (!this.isStartFuncShown() && this.backView != null && !this.backView.isSearchMode()) {
                backView.animateBackIconTranslation(animator, show);
            }

            if (!this.isEndFuncShown() && this.searchButtonView != null) {
                this.searchButtonView.animateTranslation(animator, show);
            }

            if (this.contentView != null) {
                this.contentView.executeContentWidthAndMarginAnim(animator, this.getBackWidth(), this.getSearchButtonWidth(), show, null, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (show) {
                            onShowAnimEnd();
                        } else {
                            onCloseAnimEnd();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (show) {
                            onShowAnimStart();
                        } else {
                            onHideAnimStart();
                        }
                    }
                });
            }
        }

    }

    private void showSearchContent() {
        this.setSearchContentVisible(true, true);
    }

    // Showing or hiding the content here only changes the edit text focus and the content
    // container's focused mode, immediately.
    public final void hideSearchContent() {
        this.setSearchContentVisible(false, true);
    }

    // Builds each fade animator once and caches it in showAnimator or hideAnimator. Both run for
    // 200 ms and write their value to searchList's alpha. They read the field on every frame, so a
    // list set later is still driven. The show animator makes the list VISIBLE when it starts and
    // fades 0 to 1. The hide animator fades 1 to 0 and sets GONE only when it ends, so the list
    // stays visible while fading out.
    public final ValueAnimator getFadeAnimator(boolean isShow) {
        if (isShow) {
            if (this.showAnimator == null) {
                this.showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                this.showAnimator.setDuration(200L);
                this.showAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
                this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        if (searchList != null) {
                            searchList.setAlpha(value);
                        }

                    }
                });
                this.showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (searchList != null) {
                            searchList.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
            return this.showAnimator;
        }
        if (this.hideAnimator == null) {
            this.hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            this.hideAnimator.setDuration(200L);
            this.hideAnimator.setInterpolator(SearchAnimManager.STANDARD_INTERPOLATOR);
            this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (searchList != null) {
                        searchList.setAlpha(value);
                    }

                }
            });
            this.hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (searchList != null) {
                        searchList.setVisibility(View.GONE);
                    }

                }
            });
        }
        return this.hideAnimator;
    }

    public final void fadeChildren(boolean isShow) {
        this.fadeButtons(isShow, false);
    }

    // When the back icon is in search mode, neither it nor the start function icon fades. The
    // immediate form first adds the back icon and loads the search button if they are not yet
    // attached, then runs alpha start and end at once. The animated form shares one 200 ms
    // animator among all the parts that fade.
    public final void fadeButtons(boolean show, boolean isImmediate) {
        if (isImmediate) {
            if (this.backView == null || !this.backView.isSearchMode()) {
                if (this.isStartFuncShown()) {
                    this.startFuncView.onAlphaAnimStart(show);
                    this.startFuncView.onAlphaAnimEnd(show);
                }
                if (this.backView != null) {
                    updateBackButton();
                    this.backView.onAlphaAnimStart(show);
                    this.backView.onAlphaAnimEnd(show);
                }
            }
            if (this.isEndFuncShown()) {
                this.endFuncView.onAlphaAnimStart(show);
                this.endFuncView.onAlphaAnimEnd(show);
            }
            if (this.searchButtonView != null) {
                updateSearchButton();
                this.searchButtonView.onAlphaAnimStart(show);
                this.searchButtonView.onAlphaAnimEnd(show);
            }
        } else {
            ValueAnimator animator = this.animationHelper.createSimpleAnimator(200L, SearchAnimManager.STANDARD_INTERPOLATOR);
            if (this.backView == null || !this.backView.isSearchMode()) {
                if (this.isStartFuncShown()) {
                    this.startFuncView.animateAlpha(animator, show);
                }
                if (this.backView != null) {
                    this.backView.executeBackIconAlphaAnim(animator, show);
                }
            }
            if (this.isEndFuncShown()) {
                this.endFuncView.animateAlpha(animator, show);
            }
            if (this.searchButtonView != null) {
                this.searchButtonView.animateAlpha(animator, show);
            }
        }
    }

    public final void updateSearchButton() {
        // Loads the search button only when its visible flag is set and it is not attached; a
        // button that is already attached is skipped.
        if (this.searchButtonView != null && this.searchButtonView.isRightButtonVisible() && !this.searchButtonView.isAttached()) {
            this.searchButtonView.load();
        }

    }

    public final void updateBackButton() {
        // The back icon is added when it can show and is not attached. With card style it also
        // waits until the bar is focused or the icon is in search mode, so a card bar that has
        // never been focused does not add it unless search mode is on.
        if (this.backView != null && this.backView.canShowBackIcon() && !this.backView.isAttached() && (!this.cardStyle || this.isSearchFocused() || this.backView.isSearchMode())) {
            this.backView.addToParent();
        }

    }

    public final void updateStartFunc() {
        // The start function icon is not loaded while the back icon is in search mode.
        if (this.startFuncView != null && this.startFuncView.canShowIcon() && !this.startFuncView.isAttached() && (this.backView == null || !backView.isSearchMode())) {
            this.startFuncView.load();
        }

    }

    public final void updateEndFunc() {
        if (this.endFuncView != null && this.endFuncView.canShowIcon() && !this.endFuncView.isAttached()) {
            this.endFuncView.load();
        }

    }

    // The function icons and the back icon are loaded first. Without card style the search button
    // loads here; with card style, the immediate fadeButtons path loads it. The content container
    // gets its collapsed start and end margins, plus the expanded ones if the bar is already
    // focused, before it is added; the search icon and edit text follow into it. In tablet mode,
    // the background, edit and content views are registered with DynamicInvertRegistry. A visible,
    // idle hint switcher starts rotating.
    public final void refreshChildren() {
        this.updateStartFunc();
        this.updateBackButton();
        this.updateEndFunc();
        if (!this.cardStyle) {
            this.updateSearchButton();
        }

        if (this.contentView != null && !this.contentView.isAttached()) {
            this.contentView.setMargins(this.getStartWidth(), this.getEndWidth());
            if (this.isSearchFocused()) {
                this.contentView.setMarginsAndSave(this.getBackWidth(), this.getSearchButtonWidth(), false);
            }

            this.contentView.addToParent();
        }

        if (this.searchIconView != null && !this.searchIconView.isAttached()) {
            this.searchIconView.addToParent();
        }

        if (this.searchEditView != null && !this.searchEditView.isAttached()) {
            this.searchEditView.addToParent();
            if (this.tabletMode && this.contentView != null) {
                DynamicInvertRegistry.register(this.backgroundHelper.getView(), this.searchEditView.getView(), this.contentView.getView());
            }
        }

        if (this.hintSwitcherView != null && this.hintSwitcherView.isHintVisible() && !this.hintSwitcherView.isSwitching()) {
            this.startHintSwitch();
        }

    }

    public final int getSearchButtonWidth() {
        // Returns 0 when there is no search button helper.
        if (this.searchButtonView != null) {
            return this.searchButtonView.getButtonWidth();
        }

        return 0;
    }

    public final int getEndWidth() {
        int width;
        // An end area reported by the content helper wins. Otherwise the result is the search
        // button width without card style, or the end function icon's total width with card style.
        // Example: card style, no end area, and a 48 px end icon give 48; without card style, a 64
        // px button gives 64.
        if (this.contentView != null && this.contentView.hasEndArea()) {
            width = this.contentView.getEndAreaValue();
            return width;
        } else if (!this.cardStyle) {
            return this.getSearchButtonWidth();
        } else {
            width = this.endFuncView != null ? this.endFuncView.getTotalWidth() : 0;
            return width;
        }
    }

    public final int getBackWidth() {
        int w1 = this.backView != null ? this.backView.getVisibleStartSpace() : 0;
        // With card style the expanded start margin is never smaller than the collapsed one: a 40
        // px back space and a 56 px start width give 56. Without card style the result is the back
        // icon's visible start space, or 0 when there is no back helper.
        return this.cardStyle ? Math.max(w1, this.getStartWidth()) : w1;
    }

    public final int getStartWidth() {
        // A start area reported by the content helper wins. Without card style, the back icon's
        // visible start space is used. With card style, the larger of the start function icon's
        // total width and the back icon's start space is used; for example 48 and 40 give 48.
        if (this.contentView != null && this.contentView.hasStartArea()) {
            return this.contentView.getStartAreaValue();
        } else if (!this.cardStyle) {
            return this.backView != null ? this.backView.getVisibleStartSpace() : 0;
        } else {
            int w1 = this.startFuncView != null ? this.startFuncView.getTotalWidth() : 0;
            int w2 = this.backView != null ? this.backView.getBackIconStartSpace() : 0;
            return Math.max(w1, w2);
        }
    }

    public final boolean isEndFuncShown() {
        return this.endFuncView != null && this.endFuncView.isIconShown();
    }

    public final boolean isStartFuncShown() {
        return this.startFuncView != null && this.startFuncView.isIconShown();
    }

    @Override
    public void layoutContent(boolean changed, int left, int top, int right, int bottom) {
        if (this.isSceneActive()) {
            this.sceneHelper.onLayoutChanged(changed, left, top, right, bottom);
        } else {
            // Caches divider geometry for onDrawSearch: the full width, and the height minus the
            // divider height. Example: a 720 by 160 px bar with a 2 px divider draws a line from x
            // 0 to 720 at y 158.
            this.lineEndX = this.backgroundHelper.getView().getWidth();
            this.lineY = backgroundHelper.getView().getHeight() - backgroundHelper.getDividerHeight();
        }
    }

    public final void setEditTint(ColorStateList color, PorterDuff.Mode mode) {
        // The handle tint is applied only below API level 36; on newer levels this call does
        // nothing.
        if (Build.VERSION.SDK_INT < 36 && this.searchEditView != null) {
            this.searchEditView.setHandleTint(color, mode);
        }

    }

    public final void setContentCornerRadius(int radius) {
        if (this.contentView != null) {
            this.contentView.setCornerRadius(radius);
        }

    }

    // Called by the dynamic color setters, which use it only while the bar is not focused.
    private void setContentTint(ColorStateList color, PorterDuff.Mode mode) {
        if (this.contentView != null) {
            this.contentView.setBackgroundTint(color, mode);
        }

    }

    // Does nothing without a hint switcher. Showing requires hints: the edit text's own hint is
    // turned off, the switcher is attached only once the content container is attached, and
    // switching starts. Stopping turns the edit hint back on with the switcher's current hint, so
    // the last hint shown stays as the static hint.
    public final void toggleHint(boolean isShow) {
        if (this.hintSwitcherView != null) {
            if (isShow) {
                if (this.hintSwitcherView.hasHintsToShow()) {
                    if (this.searchEditView != null) {
                        this.searchEditView.setHintEnabled(false);
                    }
                    if (this.contentView != null && this.contentView.isAttached() && !this.hintSwitcherView.isAttached()) {
                        this.hintSwitcherView.addToParent();
                    }
                    this.hintSwitcherView.setHintSwitching(true);
                }
            } else {
                if (this.searchEditView != null) {
                    this.searchEditView.setHintEnabled(true);
                    this.searchEditView.setHint2(this.hintSwitcherView.getCurrentHint());
                }
                this.hintSwitcherView.setHintSwitching(false);
            }

        }
    }

    // Changes the edit text's focus state, then the content container's focused mode through
    // setAccessibilityFocus.
    public final void setSearchContentVisible(boolean show, boolean immediate) {
        if (this.searchEditView != null) {
            if (immediate) {
                this.searchEditView.setFocusState(show);
            } else {
                this.searchEditView.setFocusState(show);
            }
        }

        setAccessibilityFocus(show);
    }

    // Runs only when both the content and edit helpers exist. The content container becomes
    // focusable and takes its focused mode from the current state. Its accessibility node reads
    // the typed text, or the hint when there is none, and is announced as clickable with a role
    // description. The click label is looked up by name among the platform's android string
    // resources.
    public final void initAccessibility() {
        if (this.contentView != null && this.searchEditView != null) {
            final LinearLayout searchContent = (LinearLayout) this.contentView.getView();
            final EditText searchEdit = (EditText) this.searchEditView.getView();
            searchContent.setFocusable(true);
            this.setSearchContentVisible(this.isSearchFocused(), false);
            searchContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence text = searchEdit.getText();
                    CharSequence hintText = searchEdit.getHint();
                    String speakText = TextUtils.isEmpty(text) ? "" : text.toString();
                    String hintTextStr = !TextUtils.isEmpty(hintText) ? hintText.toString() : "";
                    // Example: typed text "cafe" is spoken as "cafe"; empty text with the hint
                    // "Search" gives "Search"; with both empty the description is "".
                    info.setContentDescription(TextUtils.isEmpty(speakText) ? hintTextStr : speakText);
                    info.setClickable(true);
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResourceUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                    int strId = ContextUtils.getIdentifier(context, "whichEditApplicationLabel", "string", "android");
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ResourceUtils.getString(context, strId)));
                }
            });
            searchEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Once text is present, the edit text's node drops its hint, so the hint is
                    // not read along with the text.
                    if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        LogUtils.d(TAG, "SearchEdit accessibility set hint text null");
                        info.setHintText(null);
                    }

                }
            });
        }
    }

    public final TextView.OnEditorActionListener getEditorActionListener() {
        // Created once and reused. The IME search action behaves like the search button only when
        // isSearchButtonActive is true. Returning false leaves the action to default handling as
        // well.
        if (editorActionListener == null)
            editorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH && isSearchButtonActive()) {
                        onCancelClick();
                    }
                    return false;
                }
            };
        return editorActionListener;
    }

    public final boolean isSearchButtonActive() {
        // False in scene mode, where getSearchButton is null. Also false when the button is not
        // VISIBLE, when the bar is not focused, and while an animation runs.
        if (this.getSearchButton() == null) {
            return false;
        } else if (this.getSearchButton().getVisibility() != View.VISIBLE) {
            return false;
        } else {
            return this.isSearchFocused() && !this.isSearchExpanded();
        }
    }

    public void onBackPressed() {
        // Does nothing in scene mode, when touchLocked is set, when the bar is not focused, or
        // while animating. Otherwise focusPending makes the collapse move accessibility focus to
        // the content container. Card style collapses with animation through resetSearch, whose
        // hide start callback clears focus; other styles go through hideSearch directly.
        if (!this.isSceneEnabled()) {
            if (!this.touchLocked) {
                if (this.isSearchFocused() && !this.isSearchExpanded()) {
                    this.focusPending = true;
                    if (this.cardStyle) {
                        this.resetSearch();
                    } else {
                        this.hideSearch();
                    }

                }
            }
        }
    }

    public void hideSearch() {
        // Immediate collapse, the mirror of showSearch. With card style, the immediate
        // animateViews and fadeButtons fire the hide callbacks, which clear active, and the
        // collapsed margins are restored. Otherwise focus is cleared, the first icon is shown
        // again, hint rotation restarts and active is cleared here. The result list is hidden in
        // both cases.
        if (this.isSceneActive()) {
            this.sceneHelper.resetSearch();
            return;
        }
        if (this.cardStyle) {
            this.animateViews(false, true);
            this.fadeButtons(false, true);
            if (this.contentView != null) {
                this.contentView.setMarginsAndSave(this.getStartWidth(), this.getEndWidth(), false);
            }
            if (this.searchList != null) {
                this.searchList.setVisibility(View.GONE);
            }
        } else {
            this.setSearchContentVisible(false, true);
            if (this.firstIconView != null) {
                this.firstIconView.setIconVisible(true);
            }
            this.startHintSwitch();
            this.active = false;
        }

        if (this.searchList != null) {
            this.searchList.setVisibility(View.GONE);
        }
    }

    public final void setAccessibilityFocus(boolean show) {
        // Sets the content container's focused mode. On a hide with focusPending set, it clears
        // the flag and requests accessibility focus on the container once.
        this.contentView.setFocusedMode(show);
        if (!show && this.focusPending) {
            this.focusPending = false;
            LinearLayout linearLayout = (LinearLayout) this.contentView.getView();
            linearLayout.requestAccessibilityFocus();
        }
    }

    @Override
    public Button getSearchButton() {
        // Returns null in scene mode and when no helper exists; isSearchButtonActive treats null
        // as an inactive button.
        return this.isSceneEnabled() ? null : this.searchButtonView == null ? null : (Button) this.searchButtonView.getView();
    }

    @Override
    public ImageView getSearchBackImage() {
        return this.isSceneEnabled() ? null : this.backView == null ? null : (ImageView) this.backView.getView();
    }

    @Override
    public LinearLayout getSearchContent() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchContentView();
        } else {
            return this.contentView == null ? null : (LinearLayout) this.contentView.getView();
        }
    }

    @Override
    public EditText getSearchEdit() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchEdit();
        } else {
            return this.searchEditView == null ? null : (EditText) this.searchEditView.getView();
        }
    }

    @Override
    public ImageView getSearchIcon() {
        return this.isSceneEnabled() ? null : this.searchIconView == null ? null : (ImageView) this.searchIconView.getView();
    }

    @Override
    public ImageView getSearchClearButton() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchClear();
        } else {
            return this.clearButtonView == null ? null : (ImageView) this.clearButtonView.getView();
        }
    }

    @Override
    public String getSearchText() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchText();
        } else {
            // Returns an empty string when there is no edit helper.
            return this.searchEditView != null ? this.searchEditView.getSearchText().toString() : "";
        }
    }

    @Override
    public void setSearchText(CharSequence text, boolean isRefreshSearchSuggest) {
        // The suggestion-refresh overload has an effect only in scene mode.
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchText(text, isRefreshSearchSuggest);
        }

    }

    @Override
    public void setSearchText(CharSequence text) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchText(text);
        } else {
            if (this.searchEditView != null) {
                this.searchEditView.setSearchText(text);
            }

        }
    }

    @Override
    public View getSearchRightGlassView() {
        // Glass views exist only in scene mode and are null otherwise.
        return this.isSceneActive() ? this.sceneHelper.getSearchRightGlassView() : null;
    }

    @Override
    public View getSearchContentGlassView() {
        return this.isSceneActive() ? this.sceneHelper.getSearchContentGlassView() : null;
    }

    public void setEditFocusable(boolean focusable) {
        // Sets the edit text's focus state directly, without changing active, the margins or the
        // button visibility.
        if (this.searchEditView != null) {
            this.searchEditView.setFocusState(focusable);
        }

    }

    @Override
    public void setHintSwitcherTextView(float textSize, int textColor) {
        if (!this.isSceneEnabled()) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is taken as scaled pixels.
            this.setHintSwitcherTextView(2, textSize, textColor);
        }
    }

    @Override
    public void setSearchButtonText(int id) {
        if (!this.isSceneEnabled()) {
            // The string is resolved through the wrapped context before it is applied.
            this.setSearchButtonText(ResourceUtils.getString(this.context, id));
        }
    }

    @Override
    public void setSearchButtonText(CharSequence text) {
        if (!this.isSceneEnabled()) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setText2(text);
            }

        }
    }

    @Override
    public void setHintSwitcherTextView(int unit, float textSize, int textColor) {
        if (!this.isSceneEnabled()) {
            if (this.context != null) {
                // Creates the hint switcher on first use, as onAction code 1 does, so the text
                // style can be set before any hints arrive.
                if (this.hintSwitcherView == null && this.contentView != null) {
                    this.hintSwitcherView = new SearchHintSwitcherHelper(this.context, (ViewGroup) this.contentView.getView(), this.isolateResource, this.densityAdapt, this.tabletMode, this.roundedCorner, this.clickListener, this);
                }

                if (this.hintSwitcherView != null) {
                    this.hintSwitcherView.updateTextStyle(unit, textSize, textColor);
                }
            }

        }
    }

    @Override
    public void setSearchFirstIcon(int id) {
        // The resource-id overload acts only in scene mode; the Drawable overload also works
        // outside it.
        if (isSceneActive()) {
            this.sceneHelper.setSearchFirstIcon(id);
        }
    }

    @Override
    public void setSearchFirstIcon(Drawable icon) {
        if (isSceneActive()) {
            this.sceneHelper.setSearchFirstIcon(icon, null);
        } else {
            if (this.firstIconView != null) {
                this.firstIconView.setIconDrawable(icon);
            }

        }
    }

    // This setter and the right and left button icon setters below act only in scene mode and are
    // ignored otherwise.
    @Override
    public void setSearchRightButtonActiveIcon(int id, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonActiveIcon(id, description);
        }

    }

    @Override
    public void setSearchRightButtonActiveIcon(Drawable icon, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonActiveIcon(icon, description);
        }

    }

    @Override
    public void setSearchRightButtonUnActiveIcon(int id, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonUnActiveIcon(id, description);
        }

    }

    @Override
    public void setSearchRightButtonUnActiveIcon(Drawable icon, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonUnActiveIcon(icon, description);
        }

    }

    @Override
    public void setSearchLeftButtonActiveIcon(int id, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonActiveIcon(id, description);
        }

    }

    @Override
    public void setSearchLeftButtonActiveIcon(Drawable icon, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonActiveIcon(icon, description);
        }

    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(int id, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonUnActiveIcon(id, description);
        }

    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(Drawable icon, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonUnActiveIcon(icon, description);
        }

    }

    @Override
    public void setClearIcon(Drawable icon) {
        this.setClearIcon(icon, null);
    }

    @Override
    public void setClearIcon(Drawable icon, String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setClearIcon(icon, description);
        } else {
            if (this.clearButtonView != null) {
                this.clearButtonView.setClearIcon(icon, description);
            }

        }
    }

    @Override
    public void setSearchContentBackground(Bitmap bitmap) {
        // Wraps the bitmap in a BitmapDrawable built without Resources, then takes the Drawable
        // path, which is ignored in scene mode.
        this.setSearchContentBackground(new BitmapDrawable(bitmap));
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setSearchContentDisableBackground(new BitmapDrawable(bitmap));
            }

        }
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setSearchContentBackground(drawable);
            }

        }
    }

    @Override
    public void setSearchContentBackground(int id) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                // The id reaches the content helper as a background color resource.
                this.contentView.setBackgroundColorRes(id);
            }

        }
    }

    @Override
    public void setSearchContentDisableBackground(Drawable drawable) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setSearchContentDisableBackground(drawable);
            }

        }
    }

    @Override
    public View getRightAreaView() {
        // The right-area views and their color state list come only from the scene helper and are
        // null otherwise.
        return this.isSceneActive() ? this.sceneHelper.getRightAreaView() : null;
    }

    @Override
    public ImageView getRightIconView() {
        return this.isSceneActive() ? this.sceneHelper.getRightIconView() : null;
    }

    @Override
    public ImageView getRightUnActiveIconView() {
        return this.isSceneActive() ? this.sceneHelper.getRightUnActiveIconView() : null;
    }

    @Override
    public ColorStateList getRightUnActiveIconColorStateList() {
        return this.isSceneActive() ? this.sceneHelper.getRightUnActiveIconColorStateList() : null;
    }

    @Override
    public ImageView getEndFuncBtn() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchRightCustomFunButton();
        } else {
            return this.endFuncView != null ? (ImageView) this.endFuncView.getView() : null;
        }
    }

    @Override
    public PopupMotionConfig getFunBtnLiquidConfig() {
        return this.isSceneActive() ? this.sceneHelper.getFunBtnLiquidConfig() : null;
    }

    @Override
    public ImageView getStartFuncBtn() {
        if (this.isSceneActive()) {
            return this.sceneHelper.getSearchLeftCustomFunButton();
        } else {
            return this.startFuncView != null ? (ImageView) this.startFuncView.getView() : null;
        }
    }

    @Override
    public View getBreakPointReferenceView() {
        return this.isSceneActive() ? this.sceneHelper.getBreakPointReferenceView() : null;
    }

    @Override
    public View getDynamicInvertSampleSource() {
        return this.isSceneActive() ? this.sceneHelper.getDynamicInvertSampleSource() : null;
    }

    @Override
    public View getGradientMaskView() {
        // Unlike the neighbouring getters, this checks only that sceneHelper exists.
        return this.sceneHelper != null ? this.sceneHelper.getGradientMaskView() : null;
    }

    @Override
    public PopupMotionConfig getContentLiquidConfig() {
        return this.isSceneActive() ? this.sceneHelper.getContentLiquidConfig() : null;
    }

    // The scene style only applies where the device supports it.
    public final boolean isSceneEnabled() {
        return this.isSceneSupported && this.sceneStyle != 0;
    }

    // A stronger check than isSceneEnabled, because it also requires the scene helper; most calls
    // into sceneHelper are guarded by it.
    public final boolean isSceneActive() {
        return this.isSceneEnabled() && this.sceneHelper != null;
    }

    // Reads searchSceneStyle from the VSearchView styleable, not VSearchView2. With null attrs and
    // no default style attribute nothing is read and sceneStyle stays 0; a failed read also sets
    // 0. The result is isSceneEnabled, so it is false without scene support.
    public final boolean readSceneStyle(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null || defStyleAttr != 0) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.VSearchView, defStyleAttr, defStyleRes);

            try {
                this.sceneStyle = a.getInt(R.styleable.VSearchView_searchSceneStyle, 0);
            } catch (Exception ex) {
                this.sceneStyle = 0;
            }

            a.recycle();
        }

        return this.isSceneEnabled();
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        // Ignored in scene mode; otherwise initialized is passed along to backgroundHelper.
        if (!this.isSceneEnabled()) {
            this.backgroundHelper.setCardStyle(isCardStyle, this.initialized);
        }
    }

    public final void applyFollowSystemColor() {
        // Passes followSystemColor and this object, as the color callback, to
        // VThemeIconUtils.applySystemColor.
        VThemeIconUtils.applySystemColor(this.context, this.followSystemColor, this);
    }

    // Scene mode hands followSystemFillet to the scene helper. Card style takes the radius from
    // VThemeIconUtils.getSystemFilletRadius. Otherwise, when following the system fillet,
    // VThemeIconUtils picks one of four dimension resources; when not following, the default
    // radius dimension is used, converted to pixels.
    public final void updateCornerRadius() {
        if (this.isSceneActive()) {
            this.sceneHelper.updateCornerRadius(this.followSystemFillet);
        } else {
            int radius;
            if (this.cardStyle) {
                radius = VThemeIconUtils.getSystemFilletRadius(this.context, 101, this.followSystemFillet);
            } else {
                int radiusResId;
                if (this.followSystemFillet) {
                    radiusResId = VThemeIconUtils.getSystemFilletResId(R.dimen.torviria_search2_content_corner_radius_small_rom14_0, R.dimen.torviria_search2_content_corner_radius_default_rom13_0, R.dimen.originui_search2_content_corner_radius_level_2_rom13_0, R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
                } else {
                    radiusResId = R.dimen.torviria_search2_content_corner_radius_default_rom13_0;
                }
                radius = ResourceUtils.getDimensionPixelSize(this.context, radiusResId);
            }

            this.setContentCornerRadius(radius);
        }
    }

    @Override
    public void setSearchListener(SearchBarView.SearchListener lis) {
        // Ignored in scene mode, where events go through setAiosSearchListener instead.
        if (this.isSceneEnabled()) {
            return;
        }
        this.searchListener = lis;
    }

    @Override
    public void setAiosSearchListener(SearchViewApi.AiosSearchListener listener) {
        if (this.isSceneActive()) {
            this.sceneHelper.setAiosSearchListener(listener);
        }
    }

    @Override
    public void setBackgroundColorResId(int id) {
        if (this.isSceneEnabled()) {
            return;
        }
        this.backgroundHelper.setBackgroundColorRes(id);
    }

    @Override
    public void setBlurEnable(boolean enable) {
        if (this.isSceneEnabled()) {
            return;
        }
        // initialized is passed along so backgroundHelper receives the same build state as in
        // setCardStyle.
        this.backgroundHelper.setBlurEnable(enable, this.initialized);
    }

    @Override
    public void setBreakPointReferenceView(View view) {
        if (this.isSceneActive()) {
            this.sceneHelper.setBreakPointReferenceView(view);
        }
    }

    @Override
    public void setClearIconPadding(int paddingStart, int paddingEnd) {
        if (!this.isSceneEnabled()) {
            if (this.clearButtonView != null) {
                this.clearButtonView.setClearPaddings(paddingStart, paddingEnd);
            }
        }
    }

    @Override
    public void setClearIconTint(ColorStateList color, PorterDuff.Mode mode) {
        if (this.isSceneActive()) {
            // In scene mode the tint goes to the scene helper with an extra true argument.
            this.sceneHelper.setClearIconTint(color, mode, true);
            return;
        }
        if (this.clearButtonView != null) {
            this.clearButtonView.setClearTintList(color, mode);
        }
    }

    @Override
    public void setDividerAlpha(float alpha) {
        if (this.isSceneEnabled()) {
            return;
        }
        this.backgroundHelper.setDividerAlpha(alpha);
    }

    @Override
    public void setDynamicInvertColorEnabled(boolean enabled) {
        if (this.isSceneActive()) {
            this.sceneHelper.setDynamicInvertColorEnabled(enabled);
        }
    }

    @Override
    public void setDynamicInvertRegion(DynamicInvertRegistry.RegistryEntry region) {
        if (this.isSceneActive()) {
            this.sceneHelper.setDynamicInvertRegion(region);
        }
    }

    @Override
    public void setEnabledImpl(boolean enabled) {
        // Outside scene mode, the enabled state reaches the edit text, content container, search
        // button, search icon and first icon. The back, clear and function icons are not changed
        // here.
        if (this.isSceneActive()) {
            this.sceneHelper.setEnabledImpl(enabled);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setEditEnabled(enabled);
        }
        if (this.contentView != null) {
            this.contentView.setEnabledState(enabled);
        }
        if (this.searchButtonView != null) {
            this.searchButtonView.setButtonEnabled(enabled);
        }
        if (this.searchIconView != null) {
            this.searchIconView.setIconEnabled(enabled);
        }
        if (this.firstIconView != null) {
            this.firstIconView.setIconEnabled(enabled);
        }
    }

    @Override
    public void setFollowSystemColor(boolean follow) {
        // Scene mode forwards the value. Otherwise system colors are re-applied only when the
        // value changes.
        if (this.isSceneActive()) {
            this.sceneHelper.setFollowSystemColor(follow);
            return;
        }
        if (this.followSystemColor != follow) {
            this.followSystemColor = follow;
            this.applyFollowSystemColor();
        }
    }

    @Override
    public void setFollowSystemFillet(boolean follow) {
        // Works in both modes, because updateCornerRadius either forwards to the scene helper or
        // recomputes the content radius.
        if (this.followSystemFillet != follow) {
            this.followSystemFillet = follow;
            this.updateCornerRadius();
        }
    }

    @Override
    public void setFontScaleLevel(int level) {
        // The font level goes only to the edit text and the search button.
        if (!this.isSceneEnabled()) {
            if (this.searchEditView != null) {
                this.searchEditView.setFontScaleLevel(level);
            }
            if (this.searchButtonView != null) {
                this.searchButtonView.setFontLevel(level);
            }
        }
    }

    @Override
    public void setGradientMaskView(View view) {
        if (this.isSceneActive()) {
            this.sceneHelper.setGradientMaskView(view);
        }
    }

    @Override
    public void setHintList(String[] hints) {
        // Without a hint switcher the list is dropped; with one, rotation starts right away
        // through toggleHint.
        if (!this.isSceneEnabled()) {
            if (this.hintSwitcherView != null) {
                this.hintSwitcherView.setHintList(hints);
                this.toggleHint(true);
            }
        }
    }

    @Override
    public void setHintSwitchSpace(long space) {
        if (!this.isSceneEnabled()) {
            if (this.hintSwitcherView != null) {
                this.hintSwitcherView.setHintSwitchSpace(space);
            }
        }
    }

    @Override
    public void setIsVSearchFitSystemBarWidth(boolean fit) {
        if (this.isSceneEnabled()) {
            this.sceneHelper.setFitSystemBarWidth(fit);
            return;
        }
        this.backgroundHelper.setFitSystemBarWidth(fit);
    }

    @Override
    public void setKeepPaddingOnBreakPoint(boolean keep) {
        if (this.isSceneEnabled()) {
            this.sceneHelper.setKeepPaddingOnBreakPoint(keep);
            return;
        }
        this.backgroundHelper.setKeepPaddingOnBreakPoint(keep);
    }

    @Override
    public void setMaterialChangeUpdate(float progress) {
        if (this.isSceneActive()) {
            this.sceneHelper.setMaterialChangeUpdate(progress);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Day theme colors. Neutral text and hint colors go to the edit text. While not focused,
        // the content is tinted with the text color at 0.05 alpha in SRC mode. The accent color
        // tints the edit handles and, unless it is -1, the search button text.
        int textColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_KEY_TEXT_DAY);
        int hintColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_KEY_HINT_DAY);
        if (this.searchEditView != null) {
            this.searchEditView.setTextColorDark(textColor);
            this.searchEditView.setHintColorDark(hintColor);
        }
        int contentColor = ColorUtils2.withAlpha(textColor, 0.05F);
        if (!this.isSearchFocused()) {
            this.setContentTint(ColorStateList.valueOf(contentColor), PorterDuff.Mode.SRC);
        }
        int accentColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_ACCENT, VThemeIconUtils.COLOR_KEY_ACCENT_DAY);
        this.setEditTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN);
        if (accentColor != -1) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextColorRes(accentColor);
            }
        }
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setMyDynamicColor();
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // The night counterpart, using night color keys and 0.2 alpha for the content tint.
        int textColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_KEY_TEXT_NIGHT);
        int hintColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_KEY_HINT_NIGHT);
        if (this.searchEditView != null) {
            this.searchEditView.setTextColorDark(textColor);
            this.searchEditView.setHintColorDark(hintColor);
        }
        int contentColor = ColorUtils2.withAlpha(textColor, 0.2F);
        if (!this.isSearchFocused()) {
            this.setContentTint(ColorStateList.valueOf(contentColor), PorterDuff.Mode.SRC);
        }
        int accentColor = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.COLOR_GROUP_ACCENT, VThemeIconUtils.COLOR_KEY_ACCENT_NIGHT);
        this.setEditTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN);
        if (accentColor != -1) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextColorRes(accentColor);
            }
        }
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setMyDynamicColorNightMode();
        }
    }

    @Override
    public void setSameBackgroundColorResId(int id) {
        if (this.isSceneEnabled()) {
            return;
        }
        this.backgroundHelper.setSameBackgroundColorResId(id);
    }

    @Override
    public void setSearch2EndFuncIconResId(int id) {
        // Outside scene mode the end function icon is updated. When no visible search button
        // occupies the end side, the icon is loaded right away, except while focused, when the
        // method returns without loading it.
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightCustomFunView(id, null);
            return;
        }
        if (this.endFuncView != null) {
            this.endFuncView.onConfigChanged(id);
            if (this.searchButtonView == null || !this.searchButtonView.isRightButtonVisible()) {
                if (this.isSearchFocused()) {
                    this.searchButtonView.getView();
                    return;
                }
                this.updateEndFunc();
            }
        }
    }

    @Override
    public void setSearch2StartFuncIconResId(int id) {
        // The start-side counterpart. When the back icon is not visible, the start function icon
        // is loaded right away, except while focused.
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftCustomFunView(id, null);
            return;
        }
        if (this.startFuncView != null) {
            this.startFuncView.onConfigChanged(id);
            if (this.backView == null || !this.backView.isBackIconVisible()) {
                if (this.isSearchFocused()) {
                    this.startFuncView.getView();
                    return;
                }
                this.updateStartFunc();
            }
        }
    }

    @Override
    public void setSearchBackImageResId(int id) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonActiveIcon(id, null);
            return;
        }
        // Applies the back image, then tries to add the back icon under the rules of
        // updateBackButton.
        if (this.backView != null) {
            this.backView.applyIconTheme(id);
            this.updateBackButton();
        }
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList color) {
        if (!this.isSceneEnabled()) {
            if (this.searchButtonView != null) {
                // Only the default color of the ColorStateList is passed on; its state-specific
                // colors are not used.
                this.searchButtonView.setTextStyleId(color.getDefaultColor());
            }
        }
    }

    @Override
    public void setSearchButtonTextSize(int unit, float size) {
        if (!this.isSceneEnabled()) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextSize2(unit, size);
            }
        }
    }

    @Override
    public void setSearchButtonVisibility(boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonAlwaysVisible(visible);
            return;
        }
        // Records the flag first. Showing loads a hidden button right away only while focused.
        // Hiding takes effect at once when the button is visible.
        if (this.searchButtonView != null) {
            this.searchButtonView.setEnabledFlag(visible);
            if (visible) {
                if (this.isSearchFocused() && !this.searchButtonView.isRightButtonVisible()) {
                    this.searchButtonView.setButtonVisibility(true);
                    this.updateSearchButton();
                }
            } else if (this.searchButtonView.isRightButtonVisible()) {
                this.searchButtonView.setButtonVisibility(false);
            }
        }
    }

    @Override
    public void setSearchContentBackgroundTint(ColorStateList color, PorterDuff.Mode mode) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setBackgroundTint(color, mode);
            }
        }
    }

    @Override
    public void setSearchContentMarginEnd(int margin) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setContentEndArea(margin);
            }
        }
    }

    @Override
    public void setSearchContentMarginStart(int margin) {
        if (!this.isSceneEnabled()) {
            if (this.contentView != null) {
                this.contentView.setContentStartArea(margin);
            }
        }
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchEditTextCursorTint(color, mode);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setCursorTint(color, mode);
        }
    }

    @Override
    public void setSearchFirstIconContentDescription(String description) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIconContentDescription(description);
            return;
        }
        // Outside scene mode, empty or null descriptions are ignored.
        if (!TextUtils.isEmpty(description)) {
            if (this.firstIconView != null) {
                this.firstIconView.setIconDescription(description);
            }
        }
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIconOnClickListener(listener);
            return;
        }
        // Only stored here; clickListener calls it while the first icon is shown and no animation
        // runs.
        this.firstIconClickListener = listener;
    }

    @Override
    public void setSearchFirstIconResId(int id) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIcon(id);
            return;
        }
        if (this.firstIconView != null) {
            this.firstIconView.setIconResource(id);
        }
    }

    @Override
    public void setSearchFirstIconTint(ColorStateList color, PorterDuff.Mode mode) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIconTintColor(color, mode);
            return;
        }
        if (this.firstIconView != null) {
            this.firstIconView.setIconTint(color, mode);
        }
    }

    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIconVisible(visible);
        }
    }

    @Override
    public void setSearchFirstImageVisible(boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchFirstIconVisible(visible);
            return;
        }
        // The show flag is cleared first, then the requested visibility is applied, together with
        // whether the content container is attached.
        if (this.firstIconView != null) {
            this.firstIconView.setShowIcon(false);
            this.firstIconView.setShowIconWithLayout(visible, this.contentView != null && this.contentView.isAttached());
        }
    }

    @Override
    public void setSearchHint(String hint) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchHint(hint);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setHint2(hint);
        }
    }

    @Override
    public void setSearchHintTextColor(int color) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchHintTextColor(color);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setHintColorDark(color);
        }
    }

    @Override
    public void setSearchIconPadding(int paddingStart, int paddingEnd) {
        if (!this.isSceneEnabled()) {
            if (this.searchIconView != null) {
                this.searchIconView.setIconPaddings(paddingStart, paddingEnd);
            }
        }
    }

    @Override
    public void setSearchIndicatorIcon(Drawable icon) {
        if (this.isSceneActive()) {
            // The scene helper receives an empty description along with the icon.
            this.sceneHelper.setSearchIcon(icon, "");
            return;
        }
        if (this.searchIconView != null) {
            this.searchIconView.setIconDrawableAndRefresh(icon);
        }
    }

    @Override
    public void setSearchIndicatorIconTint(ColorStateList color, PorterDuff.Mode mode) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchIconTint(color, mode);
            return;
        }
        if (this.searchIconView != null) {
            this.searchIconView.setTintList(color, mode);
        }
    }

    @Override
    public void setSearchLeftButtonAlwaysVisible(Boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchLeftCustomButtonAlwaysVisible(Boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftCustomButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchLeftCustomFunView(int id, String description, View.OnClickListener listener) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchLeftCustomFunView(id, description, listener);
        }
    }

    @Override
    public void setSearchList(View searchList) {
        // Ignored in scene mode. The stored result background is applied to the new list at once,
        // and show and hide calls then drive the list's visibility and alpha.
        if (this.isSceneEnabled()) {
            return;
        }
        this.searchList = searchList;
        searchList.setBackground(this.resultBackground);
    }

    @Override
    public void setSearchMarginBottom(int margin, boolean animate) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchMarginBottom(margin, animate);
        }
    }

    @Override
    public void setSearchOutSideToWindowDistance(int distance) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchOutSideToWindowDistance(distance);
        }
    }

    @Override
    public void setSearchPaddingImpl(int start, int top, int end, int bottom) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchPaddingImpl(start, top, end, bottom);
            return;
        }
        this.backgroundHelper.setSearchPaddingImpl(start, top, end, bottom);
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        if (this.isSceneEnabled()) {
            return;
        }
        // Stored for lists set later, and applied to the current list if one is set.
        this.resultBackground = background;
        if (this.searchList != null) {
            this.searchList.setBackground(background);
        }
    }

    @Override
    public void setSearchRightButtonAlwaysVisible(Boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchRightButtonDynamicInvertCallback(InvertTarget callback) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightButtonDynamicInvertCallback(callback);
        }
    }

    @Override
    public void setSearchRightCustomButtonAlwaysVisible(Boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightCustomButtonAlwaysVisible(visible);
        }
    }

    @Override
    public void setSearchRightCustomFunView(int id, String description, View.OnClickListener listener) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchRightCustomFunView(id, description, listener);
        }
    }

    @Override
    public void setSearchSecondIcon(int id) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchSecondIcon(id);
        }
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchSecondIconVisible(visible);
        }
    }

    @Override
    public void setSearchTextColor(int color) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchTextColor(color);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setTextColorDark(color);
        }
    }

    @Override
    public void setSearchTextSize(int unit, float size) {
        if (this.isSceneActive()) {
            this.sceneHelper.setSearchTextSize(unit, size);
            return;
        }
        if (this.searchEditView != null) {
            this.searchEditView.setSearchTextSize(unit, size);
        }
    }

    @Override
    public void setStartAndEndPadding(int start, int end) {
        if (this.isSceneActive()) {
            this.sceneHelper.setHorizontalPaddings(start, end);
            return;
        }
        // The values are treated as dp and converted to pixels for backgroundHelper; the scene
        // helper receives them unconverted.
        this.backgroundHelper.setHorizontalPaddings(DensityUtils2.dp2px(this.context, start), DensityUtils2.dp2px(this.context, end));
    }

    @Override
    public void setSwitchToNormalWithBack(boolean switchToNormal) {
        if (this.isSceneEnabled()) {
            return;
        }
        this.switchToNormalWithBack = switchToNormal;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Element 2 of colors sets the search button text color, unless it is -1, and the edit
        // handle tint. The whole array is also passed to backgroundHelper.
        int color = colors[2];
        if (color != -1) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextColorRes(color);
            }
        }
        this.setEditTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setSystemColorByDayModeRom14(colors);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Same as the day variant, except that element 2 is first converted by
        // VThemeIconUtils.toNightModeColor.
        int color = VThemeIconUtils.toNightModeColor(colors[2]);
        if (color != -1) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextColorRes(color);
            }
        }
        this.setEditTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setSystemColorNightModeRom14(colors);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float level) {
        // Resets the content color first. The system primary color, when not -1, then sets the
        // search button text color and the edit handle tint, and level goes to backgroundHelper.
        if (this.contentView != null) {
            this.contentView.resetContentColor();
        }
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color != -1) {
            if (this.searchButtonView != null) {
                this.searchButtonView.setTextColorRes(color);
            }
        }
        if (color != -1) {
            this.setEditTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        }
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setSystemColorRom13AndLess(level);
        }
    }

    @Override
    public void setMiroZoEnable(boolean enable) {
        if (this.isSceneActive()) {
            this.sceneHelper.setMiroZoEnable(enable);
        }
    }

    @Override
    public void setViewDefaultColor() {
        // Restores the default content color, button text style, edit cursor, hint and text
        // colors, and the background's own defaults.
        if (this.contentView != null) {
            this.contentView.resetContentColor();
        }
        if (this.searchButtonView != null) {
            this.searchButtonView.resetTextStyle();
        }
        if (this.searchEditView != null) {
            this.searchEditView.resetCursorColor();
            this.searchEditView.resetHintColor();
            this.searchEditView.resetTextColor();
        }
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setViewDefaultColor();
        }
    }

    @Override
    public boolean shouldClearMaterialForShareBackground() {
        // True only outside scene mode.
        return !this.isSceneEnabled();
    }

    public void refreshScene() {
        if (this.isSceneActive()) {
            this.sceneHelper.refreshGlass();
        }
    }

    public final void onClearClick() {
        // Emptying the text triggers the watcher, which hides the clear icon and reports the empty
        // text. The edit text is then focused again before onSearchTextClear is reported.
        if (this.searchEditView != null) {
            this.searchEditView.setSearchText("");
        }
        this.showSearchContent();
        if (searchListener != null) {
            searchListener.onSearchTextClear();
        }
    }

    public final void onCancelClick() {
        // Clears focus and hides the keyboard without collapsing: active and the margins stay as
        // they are. Then onSearchButtonClick is reported.
        if (this.searchEditView != null) {
            this.searchEditView.setFocusState(false);
            this.searchEditView.toggleSoftInput(false);
        }
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchButtonClick();
        }
    }

    // Empty hook that the text watcher calls before notifying the listener.
    public final void onSearchTextChanged(String text) {
    }

    public final void onFirstIconClick() {
        // When the bar is already focused or animating, focus simply returns to the edit text;
        // otherwise the bar expands, with animation under card style. onSearchClick is reported in
        // every case.
        if (isSearchFocused() || isSearchExpanded()) {
            setSearchContentVisible(true, true);
        } else if (cardStyle) {
            showSearchAnimated();
        } else {
            showSearch();
        }
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchClick();
        }
    }

    // Collapse end: clears active, so isSearchFocused turns false outside scene mode, then reports
    // onSearchStateChanged(false).
    public final void onCloseAnimEnd() {
        this.active = false;
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchStateChanged(false);
        }
    }

    // Collapse start: clears edit focus and, through setAccessibilityFocus, consumes a pending
    // focusPending before reporting onSearchAnimationStart(false).
    public final void onHideAnimStart() {
        this.hideSearchContent();
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchAnimationStart(false);
        }

    }

    // Expand end: sets active, so isSearchFocused turns true outside scene mode, then reports
    // onSearchStateChanged(true).
    public final void onShowAnimEnd() {
        this.active = true;
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchStateChanged(true);
        }
    }

    // Expand start: focuses the edit text and hides the divider, then reports
    // onSearchAnimationStart(true).
    public final void onShowAnimStart() {
        showSearchContent();
        this.backgroundHelper.setShowDivider(false);
        SearchBarView.SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchAnimationStart(true);
        }
    }
}
