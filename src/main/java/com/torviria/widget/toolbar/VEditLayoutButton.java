/*
 * A toolbar edit-layout button built on a text view that shows either its text or an icon, in some
 * modes over a rounded background drawable that it draws itself. The content setters switch
 * mCurMenuViewUIMode, and that mode then drives padding, the choice of background, icon size
 * limits, tinting, measuring and drawing. For color, refreshDefaultTint hands this button to
 * VToolbarUtils.refreshSystemColor, while the theme callbacks (setMyDynamicColor, the Rom14 day
 * and night methods, setSystemColorRom13AndLess, setViewDefaultColor) pass colors to the icon,
 * text and background setters. Those setters act only while isButtonColorFollowSystemColor is set.
 * onMeasure must run before draw, because it fills the icon and background canvas rects that draw
 * paints from before the text. Animated content switches go through one shared
 * VSwitchNormalEditAnimationMananger, whose listener pairs fade text and icon alpha.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.SizeUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.HashMap;
import java.util.Map;

import app.counts.FontSymbolHelper;

/**
 *
 * 1.实现VThemeIconUtils.ISystemColorRom14
 *
 * 2.支持文字、图标、图标背景等多种ui展现模式
 *  2.1 设置icon会自动切换ui展现模式为icon
 *  2.2 设置text会自动切换ui展现模式为text
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14, IVToolbarGroupViewItem, View.OnClickListener {

    /**
     * One easing curve for both halves of the normal and edit switch animations; the control
     * points (0.25, 0.1) and (0.25, 1) give a quick start and a long ease-out.
     */
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private static final long ANIM_START_DELAY = 0;
    /**
     * Length in milliseconds of each animation phase configured in
     * ensureShowHideAnimationMananger.
     */
    private static final long ANIM_SWITCH_DURATION = 250;
    private static final String TAG = "VEditLayoutButton";
    /**
     * The owning toolbar, which supplies the rom version, theme flags, sizes and paddings; the
     * constructor dereferences it at once, so it must not be null.
     */
    private final VToolbar mVToolbar;
    private final Context mContext;
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    @ColorRes
    private int defaultTextColorResId_bgNo_black;
    /**
     * Color resource for the icon in the white-icon modes; it is also the fallback when no
     * white-theme system color is supplied.
     */
    private int defaultIconColorResId_bgSolid;
    /**
     * Icon tint resource for the black-icon modes, passed through two remapping steps in initAttr.
     */
    private int defaultIconTintResId_bgNo_Black;
    /**
     * Full color list captured whenever a public setTextColor runs; steTextPaintAlpha fades from
     * its default color and calls super.setTextColor, so faded colors never overwrite this
     * snapshot.
     */
    private ColorStateList textColorOrigin;
    /**
     * Two values, start and end, added to the text width in onMeasure as extra lead space.
     */
    private int[] textLeadSpaceStartEnd;
    /**
     * Copied once from the toolbar; it decides whether loading colors go through theme key lookup
     * or come straight from resources.
     */
    private boolean isApplyGlobalTheme = false;

    /**
     * Calls super first so getTextColors returns the list just applied, then snapshots it for
     * later fades.
     */
    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }

    /**
     * Same snapshot as the int overload, so whichever form a caller uses, textColorOrigin matches
     * the visible color.
     */
    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }

    /**
     * The order matters: mRomversion and isApplyGlobalTheme are set before initLoading and
     * initAttr read them, and initAttr fills originPaddingRect, icon sizes and minimum sizes that
     * measuring, drawing and mode changes depend on.
     */
    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mRomversion = vToolbar.getRomVersion();
        // Keeps only the night bits of uiMode, so onConfigurationChanged can tell a day/night
        // switch from other changes.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initLoading();
        initAttr(attrs);
        initTextView();
        ViewUtils.setVersionTag(this, "7.0.1.20");
        ColorUtils2.refreshViewColor(this);
        ViewUtils.setVersionTag(this, "7.0.1.20");
        // setOnClickListener is overridden to store the caller's listener, so the superclass slot
        // holds only this button, and onClick forwards to the stored listener and the group
        // listener.
        setOnClickListenerInternal(this);
    }

    /**
     * Resolves the loading colors once; both the current and the default pair are set so
     * setViewDefaultColor and setSystemColorRom13AndLess can later restore the defaults.
     */
    private void initLoading() {
        int[] circlePointColors = VToolbarUtils.romMergeLoadingCirclePoint(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        // The first two entries of the rom-merged array are color resource ids; with a global
        // theme, getColorResId may substitute a theme resource found by name in this package.
        int backgroundColorCircleId = ContextUtils.getColorResId(mContext, circlePointColors[0], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        int backgroundColorPointId = ContextUtils.getColorResId(mContext, circlePointColors[1], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        // Without a global theme, a theme color looked up by key wins and the resource color
        // serves as its fallback; with one, the resource color is used directly.
        if (!isApplyGlobalTheme) {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_circle_color", ResourceUtils.getColor(mContext, backgroundColorCircleId));
            mLoadingPointColor = mDefaultLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_point_color", ResourceUtils.getColor(mContext, backgroundColorPointId));
        } else {
            mLoadingCircleColor = mDefaultLoadingCircleColor = ResourceUtils.getColor(mContext, backgroundColorCircleId);
            mLoadingPointColor = mDefaultLoadingPointColor = ResourceUtils.getColor(mContext, backgroundColorPointId);
        }
    }

    /**
     * Rom version from the toolbar; the dynamic color methods compare it against 7.0 to pick
     * loading color levels.
     */
    private final float mRomversion;
    private int mCurrentUiMode_dayNight;

    /**
     * The icon is drawn by draw() itself rather than as a compound drawable; while held it has
     * this view as callback so its invalidations are accepted by verifyDrawable.
     */
    private Drawable mIcon = null;
    /**
     * Width and height of the icon bounds at the last update; draw skips the icon when either is
     * zero, and onMeasure and the canvas rects are sized from them.
     */
    private int mIconWidth;
    private int mIconHeight;
    /**
     * Becomes true on the first setFrame; until then configureIconBounds ignores the drawable's
     * intrinsic size and uses a square of mIconSize.
     */
    private boolean mHaveFrame = false;
    /**
     * When not null, draw concatenates this matrix before painting the icon and the background.
     */
    private Matrix mDrawMatrix = null;

    /**
     * Alpha the drawable had before setImageDrawableByAnim zeroed it; fades scale it and removal
     * restores it onto the drawable.
     */
    private int drawableAlphaOrigin = 255;

    //标识菜单入口系统色跟随
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.isFollowSystemColor();

    //标识菜单入口背景设置
    private boolean isButtonBackgroundDefault = true;

    /**
     * Base padding from the rom merge; UI-mode insets are added to it fresh each time, so padding
     * never accumulates across mode changes.
     */
    private final Rect originPaddingRect = new Rect();

    /**
     * Extra space between content and the edge of the UI-mode background, looked up per mode.
     */
    private final Rect mViewModeBG_layerInset = new Rect();

    /**
     * Whichever of the two cached backgrounds the current mode uses, drawn in draw() and separate
     * from the View background.
     */
    private GradientDrawable mUIModeBackground;

    /**
     * Created lazily, one per kind, and then reused; later color changes tint these same instances
     * in place.
     */
    private GradientDrawable menuItemViewModeBg_solid;
    private GradientDrawable menuItemViewModeBg_stroke;

    /**
     * Default background color list, built lazily and only once; whichever of setCurMenuViewUIMode
     * or setDefaultBgColor runs first decides its source.
     */
    private ColorStateList defaultViewModeBgColor_value;

    /**
     * Current UI mode; setButtonText switches to 4 for text and setImageDrawableInternal to 0 for
     * icon, and the field starts at 4.
     */
    @MenuViewUIMode
    private int mCurMenuViewUIMode = 4;

    /**
     * Top-left positions and sizes for the icon and background, recomputed at the end of every
     * onMeasure and used by draw to translate the canvas.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();
    /**
     * Minimum width and height pairs for icon modes and text modes, applied in onMeasure after the
     * content size is known.
     */
    private int[] mIconViewMinWidthHeight;
    private int[] mTextViewMinWidthHeight;

    /**
     * Path names inside the animated loading drawable whose colors refreshDrawableColor replaces.
     */
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    private boolean mIsStartLoading = false;

    /**
     * Defaults from initLoading; the two current colors below change with system color callbacks
     * and return to these on reset.
     */
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;
    private int mLoadingCircleColor;
    private int mLoadingPointColor;

    /**
     * Integer.MAX_VALUE means no custom size; any other value replaces every mode-based icon size
     * limit.
     */
    int mCustomIconSize = Integer.MAX_VALUE;

    /**
     * Mode-independent icon size from the rom merge in initAttr; it also serves as the square size
     * for symbol drawables and for a first icon.
     */
    int mIconSize = Integer.MAX_VALUE;

    /**
     * State for visibility tracking: attachment, last visibility reported by any hook, the last
     * combined result, and whether the icon animation was started and should resume when shown.
     */
    private boolean isAttach = false;
    private int curVisiability = View.GONE;
    private boolean isViewRealVisiable = false;
    private boolean isImageDrawableStart = false;
    /**
     * Resource id of the current icon; zero after a drawable-based set. It is used to reload the
     * icon and to decide whether it maps to a default symbol.
     */
    private int mIconResId = 0;

    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    /**
     * Hands this button to the toolbar utilities to apply system colors; every mode change,
     * configuration change and visibility change ends up here.
     */
    public void refreshDefaultTint() {
        VToolbarUtils.refreshSystemColor(mContext, getVToolBar(), this);
    }

    /**
     * Passes the new direction to both drawables so auto-mirrored icons and backgrounds flip with
     * the layout.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        Drawable iconDrawable = this.mIcon;
        if (iconDrawable != null) {
            iconDrawable.setLayoutDirection(layoutDirection);
        }
        Drawable mUIModeBackgroundlayoutDirection = this.mUIModeBackground;
        if (mUIModeBackgroundlayoutDirection != null) {
            mUIModeBackgroundlayoutDirection.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Window, attach, detach and visibility hooks all funnel into checkRealVisiable so the icon
     * learns one combined visibility.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // curVisiability holds whichever visibility was reported last, whether from the window,
        // this view or an ancestor.
        super.onWindowVisibilityChanged(visibility);
        this.curVisiability = visibility;
        checkRealVisiable();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.curVisiability = visibility;
        checkRealVisiable();
    }

    public @MenuViewUIMode
    int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * Visible only when attached and the last reported visibility is VISIBLE.
     */
    public void checkRealVisiable() {
        invokeRealVisiableChange(isAttach && curVisiability == VISIBLE);
    }

    /**
     * Acts only on a change; it tells the icon its visibility without restarting it, and resumes
     * or stops an animatable icon only if its animation had been started.
     */
    public synchronized void invokeRealVisiableChange(boolean isViewRealVisiable) {
        if (this.isViewRealVisiable == isViewRealVisiable) {
            return;
        }
        this.isViewRealVisiable = isViewRealVisiable;
        if (mIcon != null) {
            mIcon.setVisible(isViewRealVisiable, false);
        }
        if (isImageDrawableStart) {
            if (mIcon instanceof Animatable) {
                if (isViewRealVisiable) {
                    restartDrawableAnimationRunning();
                } else {
                    stopDrawableLoading();
                }
                isImageDrawableStart = true;
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Besides the visibility check, this recolors through the toolbar, refreshes a symbol icon
        // when shown and updates corner radii.
        super.onVisibilityChanged(changedView, visibility);
        this.curVisiability = visibility;
        checkRealVisiable();
        final VToolbar vToolbar = this.mVToolbar;
        if (vToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, vToolbar, VEditLayoutButton.this);
        }
        if (visibility == VISIBLE) {
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(this.mIcon);
        }
        updateBgFillet();
    }

    @Override
    public void updateLandStyle(boolean isLandStyle) {
    }

    @Override
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean isLandStyle) {
    }

    /**
     * Reports overlapping rendering only when a View background with a current drawable exists, so
     * alpha changes on a bare button can skip an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return (getBackground() != null && (getBackground().getCurrent() != null));
    }

    /**
     * A day/night switch recolors only when the toolbar opts in, while any other configuration
     * change recolors every time; the symbol icon is rebuilt from mIconResId in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ui_mode_dayMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode_dayNight != ui_mode_dayMode) {
            mCurrentUiMode_dayNight = ui_mode_dayMode;
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                refreshDefaultTint();
            }
        } else {
            refreshDefaultTint();
        }
        VToolbarSymbolBaseUtils.refreshSymbolDrawable(mContext, mIcon, mIconResId);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    /**
     * Returns null unless the layout params come from VToolbarMenuGroupView; the mode predicates
     * below then receive null group info.
     */
    public VToolbarMenuGroupInfo getMenuGroupInfo() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof VToolbarMenuGroupView.LayoutParams)) {
            return null;
        }
        VToolbarMenuGroupView.LayoutParams groupViewLayoutParams = (VToolbarMenuGroupView.LayoutParams) layoutParams;
        return groupViewLayoutParams.getGroupInfo();
    }

    /**
     * Null when the direct parent is not a menu group view, which makes
     * setMenuGroupViewGlassEffectColorMode return false.
     */
    public VToolbarMenuGroupView getMenuGroupView() {
        ViewParent parent = getParent();
        if (!(parent instanceof VToolbarMenuGroupView)) {
            return null;
        }
        return (VToolbarMenuGroupView) parent;
    }

    private VSwitchNormalEditAnimationMananger mSwitchAnimationMananger;

    /**
     * The mode picks which color applies, and a zero argument means not supplied, so the resource
     * default is used. For example, night Rom14 passes a white-theme value of 0, and white text
     * then uses defaultTextColorResId_bgSolid; the black-text fallback always uses alpha mode 0.
     */
    public void setTextColorByFollowSystemColor(int followSystemColor, int followSystemColor_DefTheme, int followSystemColor_WhiteTheme, int colorMode_blueAlpha_WhiteAlpha) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        final VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
        if (MenuViewUIMode.Type.isUIModeBlueTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
            ColorUtils2.setTextColorList(this, VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor, colorMode_blueAlpha_WhiteAlpha));
        } else if (MenuViewUIMode.Type.isUIModeWhiteTxt(groupInfo, mCurMenuViewUIMode)) {
            final ColorStateList colorStateList = followSystemColor_WhiteTheme == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid), colorMode_blueAlpha_WhiteAlpha) : VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
            ColorUtils2.setTextColorList(this, colorStateList);
        } else if (MenuViewUIMode.Type.isUIModeBlackTxt(groupInfo, mCurMenuViewUIMode, this.mVToolbar)) {
            final ColorStateList colorStateList = followSystemColor_DefTheme == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultTextColorResId_bgNo_black), 0) : VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor_DefTheme, colorMode_blueAlpha_WhiteAlpha);
            ColorUtils2.setTextColorList(this, colorStateList);
        }
    }

    /**
     * Icons that do not map to a default symbol are reloaded from their resource instead of
     * tinted, so they keep their own colors; blue mode with a zero color keeps the current tint,
     * and black mode with zero falls back to setDefaultIconTint.
     */
    private void setMenuIconSystemColor(int followSystemColor, int followSystemColor_DefTheme, int followSystemColor_WhiteTheme, int colorMode_blueAlpha_WhiteAlpha) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (!isUseDefaultIcon()) {
            if (ResourceUtils.isValidResId(mIconResId)) {
                final Drawable drawable = ResourceUtils.getDrawable(mContext, mIconResId, true);
                setIcon(drawable);
            }
            return;
        }
        final VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
        if (MenuViewUIMode.Type.isUIModeBlueIcon(groupInfo, mCurMenuViewUIMode)) {
            if (followSystemColor == 0) {
                return;
            }
            setImageDrawableTint(VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor, colorMode_blueAlpha_WhiteAlpha), PorterDuff.Mode.SRC_IN);
        } else if (MenuViewUIMode.Type.isUIModeWhiteIcon(groupInfo, mCurMenuViewUIMode)) {
            final ColorStateList tint = followSystemColor_WhiteTheme == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultIconColorResId_bgSolid), colorMode_blueAlpha_WhiteAlpha) : VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
            setImageDrawableTint(tint, PorterDuff.Mode.SRC_IN);
        } else if (MenuViewUIMode.Type.isUIModeBlackIcon(groupInfo, mCurMenuViewUIMode)) {
            if (followSystemColor_DefTheme == 0) {
                setDefaultIconTint();
                return;
            }
            setImageDrawableTint(VToolbarUtils.text_generateStateListColorsByColor(getContext(), followSystemColor_DefTheme, 0), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * In background modes both cached backgrounds are tinted, even one never created; otherwise
     * only the View background is cleared, and the UI-mode background drawn by draw() stays.
     */
    public void setBgColorByFollowSystemColor(int followSystemColor, int colorMode_blueAlpha_WhiteAlpha) {
        if (isButtonColorFollowSystemColor && MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            final ColorStateList colorStateList = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), followSystemColor, colorMode_blueAlpha_WhiteAlpha);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, colorStateList);
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, colorStateList);
        } else {
            ColorUtils2.setViewBackground(this, null);
        }
    }

    //设置文字样式后不再跟随系统色
    public void setButtonAppearance(@StyleRes int resid) {
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, resid);
    }

    //菜单入口色值跟随
    public void setButtonTextColor(ColorStateList color, boolean resetDefColor) {
        // setTextColor refreshes textColorOrigin; when resetDefColor is true, the refresh that
        // follows can replace this color with a system-derived one.
        setTextColor(color);
        isButtonColorFollowSystemColor = resetDefColor;
        refreshDefaultTint();
    }

    //设置自定义背景后不再使用默认背景
    public void setButtonBackground(@DrawableRes int resId) {
        // Besides setting the View background, this makes setUIModeBackground and
        // setDefaultBgColor no-ops for good.
        isButtonBackgroundDefault = false;
        setBackgroundResource(resId);
    }

    /**
     * Non-empty text can clear the icon when requested, and switches the view to text mode 4. Null
     * counts as empty text.
     */
    public void setButtonText(CharSequence txt, boolean invalidIconOrDrawable) {
        // Clearing the icon does not change the mode, since setImageDrawableInternal changes mode
        // only for a non-null drawable; passing null text never clears the icon.
        if (invalidIconOrDrawable && !EffectParams.isEmpty(txt == null ? "" : "" + txt)) {
            setImageDrawableInternal(null, false);
            mIconResId = 0;
        }
        super.setText(txt);
        // Switches to mode 4 only when the current mode is not already a text mode, so a
        // text-with-background mode chosen earlier is kept.
        if (!EffectParams.isEmpty(txt == null ? "" : "" + txt) && !MenuViewUIMode.Type.isUIModeTxt(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    //菜单入口图标跟随
    public void setButtonIconColor(ColorStateList tintColorList) {
        setImageDrawableTint(tintColorList, PorterDuff.Mode.SRC_IN);
        isButtonColorFollowSystemColor = false;
    }

    //返回真实的icon尺寸
    public int getRealIconSizeLimited() {
        // Precedence: a custom size first; then, in icon-with-background modes, mIconSize for
        // symbol drawables and mIconSizeNeedBg for others; otherwise mIconSize, possibly raised
        // for animated icons.
        if (isUseCustomIconSize()) {
            return mCustomIconSize;
        }
        if (MenuViewUIMode.Type.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
                return mIconSize;
            }
            return mIconSizeNeedBg;
        } else {
            return getAminDrawableSizeForFontLevel(mIconSize);
        }
    }

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    //设置编辑态按钮ui模式
    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        // Same or unknown modes return at once, which also keeps insets from being added twice;
        // the later steps run in order: inset, padding, background, icon bounds under the new size
        // limit, then colors.
        if (this.mCurMenuViewUIMode == curMenuViewUIMode || MenuViewUIMode.Type.isUIModeUnKnown(curMenuViewUIMode)) {
            return;
        }
        mCurMenuViewUIMode = curMenuViewUIMode;
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolBar(), mCurMenuViewUIMode));
        if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            // The default background color is created here only if still null, from the blue-mode
            // menu tint.
            if (this.defaultViewModeBgColor_value == null) {
                this.defaultViewModeBgColor_value = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme), 0);
            }
            // Example: an origin left padding of 10 and a mode inset of 6 give a left padding of
            // 16; leaving a background mode resets it to 10.
            ColorUtils2.setPadding(this, this.originPaddingRect.left + this.mViewModeBG_layerInset.left, this.originPaddingRect.top + this.mViewModeBG_layerInset.top, this.originPaddingRect.right + this.mViewModeBG_layerInset.right, this.originPaddingRect.bottom + this.mViewModeBG_layerInset.bottom);
        } else {
            ColorUtils2.setPadding(this, this.originPaddingRect.left, this.originPaddingRect.top, this.originPaddingRect.right, this.originPaddingRect.bottom);
        }

        // The stroke and solid backgrounds are lazily created with the default color and cached,
        // so switching back to a mode reuses the earlier instance and its tint.
        if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(this.mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_stroke == null) {
                menuItemViewModeBg_stroke = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(this.mContext, this.mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_stroke);
        } else if (MenuViewUIMode.Type.isUIModeNeedBg_solid(this.mCurMenuViewUIMode)) {
            if (menuItemViewModeBg_solid == null) {
                menuItemViewModeBg_solid = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(this.mContext, this.mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
            setUIModeBackground(menuItemViewModeBg_solid);
        } else {
            setUIModeBackground(null);
        }
        updateIconBounds();
        refreshDefaultTint();
    }

    /**
     * Reruns setIcon on the current icon so its bounds follow the size limit of the new icon mode;
     * text modes leave bounds alone.
     */
    private void updateIconBounds() {
        if (mIcon != null && MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            setIcon(mIcon);
        }
    }

    @Override
    public void setButtonViewMaxWidth(int maxWidth) {
        ColorUtils2.setViewMaxWidth(this, maxWidth);
    }

    /**
     * Returns early when the same drawable already has the same intrinsic size and bounds; null
     * releases the icon, and anything else gets new bounds and a relayout.
     */
    private void setIcon(Drawable iconDrawable) {
        final int[] wiewdrawableSize = VToolbarUtils.getDrawableWidthHeight(iconDrawable);
        final Rect boundsnewRead = configureIconBounds(iconDrawable);
        final int[] drawableWidthHeightCurrent = VToolbarUtils.getDrawableWidthHeight(mIcon);
        final Rect currentBounds = VToolbarUtils.getDrawableBounds(mIcon);
        if (iconDrawable == mIcon && wiewdrawableSize[0] == drawableWidthHeightCurrent[0] && wiewdrawableSize[1] == drawableWidthHeightCurrent[1] && boundsnewRead.equals(currentBounds)) {
            //当前icon信息一模一样，不重新设置
            return;
        }
        if (iconDrawable == null) {
            releaseIcon();
            invalidate();
        } else {
            iconDrawable.setBounds(boundsnewRead);
            updateIconDrawable(iconDrawable, boundsnewRead);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Uses a square of mIconSize for symbol drawables, before the first frame, or when no icon is
     * held yet; since setIcon calls this before mIcon is assigned, a first icon is always square.
     */
    private Rect configureIconBounds(Drawable dr) {
        Rect bounds = new Rect();
        int intrinsicWidth = mIconSize;
        int intrinsicHeight = mIconSize;
        final boolean defSymbolDrawable = VToolbarSymbolBaseUtils.isSymbolDrawable(dr);
        if (mIcon != null && mHaveFrame && !defSymbolDrawable) {
            int[] iconWidthHeight = VToolbarUtils.getDrawableWidthHeight(dr);
            int[] drawableWidthHeightCurrent = VToolbarUtils.getDrawableWidthHeight(mIcon);
            Rect drawableBoundsCurrent = VToolbarUtils.getDrawableBounds(mIcon);
            // The same drawable already sized at its intrinsic size keeps its current bounds
            // unchanged.
            if (dr == mIcon && iconWidthHeight[0] == drawableWidthHeightCurrent[0] && iconWidthHeight[1] == drawableWidthHeightCurrent[1] && drawableBoundsCurrent.width() == iconWidthHeight[0] && drawableBoundsCurrent.height() == iconWidthHeight[1]) {
                bounds.set(drawableBoundsCurrent);
                return bounds;
            }
            // Each side is scaled to the limit with the aspect ratio kept, and the int results are
            // truncated. Example: 48x24 with a limit of 24 gives ratio 0.5 and 24x12. With a
            // custom size of 30, 20x40 becomes 30x60, then 15x30.
            final int maxSizeRealIcon = getRealIconSizeLimited();
            if (iconWidthHeight[0] > maxSizeRealIcon || isUseCustomIconSize()) {
                float ratio = ((float) maxSizeRealIcon / iconWidthHeight[0]);
                iconWidthHeight[0] = maxSizeRealIcon;
                iconWidthHeight[1] *= ratio;
            }
            if (iconWidthHeight[1] > maxSizeRealIcon || isUseCustomIconSize()) {
                float ratio = ((float) maxSizeRealIcon / iconWidthHeight[1]);
                iconWidthHeight[1] = maxSizeRealIcon;
                iconWidthHeight[0] *= ratio;
            }
            intrinsicWidth = iconWidthHeight[0];
            intrinsicHeight = iconWidthHeight[1];
        }
        bounds.set(0, 0, intrinsicWidth, intrinsicHeight);
        return bounds;
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        // Marks that a frame exists, which lets later configureIconBounds calls scale by the
        // drawable's intrinsic size.
        boolean changed = super.setFrame(left, top, right, bottom);
        mHaveFrame = true;
        configureIconBounds(mIcon);
        return changed;
    }

    /**
     * Only for animatable, non-symbol icons with Aios enabled on a non-special device does the
     * size grow to the icon's current bounds width; it never shrinks below the given width.
     */
    private int getAminDrawableSizeForFontLevel(int iconViewWidth) {
        boolean isAiosEnabled = AiosUtils.isAiosEnabled(getContext()) && !ContextUtils.isSpecialDevice(getContext());
        if (!isAiosEnabled || VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
            return iconViewWidth;
        }
        if (mIcon instanceof Animatable) {
            Rect drawableBounds = mIcon.getBounds();
            return Math.max(drawableBounds.width(), iconViewWidth);
        }
        return iconViewWidth;
    }

    /**
     * Caps the button at 30% of the toolbar width left after the edit layout's margins, paddings
     * and this view's padding, plus its own padding, and sets that as the view's max width.
     * Example: toolbar 1080, margins and paddings 40, padding 20+20 gives gap 1000, 300 and a max
     * of 340.
     */
    private int getButtonWidth_setMaxWidth(int tempMeasuredWidth) {
        int[] realSize = mVToolbar.getToolbarRealWidthHeight();
        final int vToolBarWidth = realSize[0];
        // The toolbar may not be measured yet; a width of zero or less leaves the measured width
        // as it is.
        if (vToolBarWidth <= 0) {
            return tempMeasuredWidth;
        }
        int[] marginWH = ColorUtils2.getMarginSize(mVToolbar.getVEditLayout());
        int[] paddWH = ColorUtils2.getPaddingSize(mVToolbar.getVEditLayout());
        final int editLayLRMarginDpSum = marginWH[0] + marginWH[1] + paddWH[0] + paddWH[1];
        Float ratioWidthRemain = 0.3f;
        final int gap = vToolBarWidth - editLayLRMarginDpSum - (originPaddingRect.left + originPaddingRect.right);
        final int remainDpSubtract = Math.round(gap * ratioWidthRemain);
        final int buttonMaxWidth = remainDpSubtract + (originPaddingRect.left + originPaddingRect.right);
        ColorUtils2.setViewMaxWidth(this, buttonMaxWidth);
        return Math.min(tempMeasuredWidth, buttonMaxWidth);
    }

    /**
     * Built once; both modes get the same timing values and the same interpolator pair, and later
     * calls only swap listeners.
     */
    private void ensureShowHideAnimationMananger() {
        if (this.mSwitchAnimationMananger != null) {
            return;
        }
        VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo vSwitchAnimatiorInfo = new VSwitchNormalEditAnimationMananger.VSwitchAnimatiorInfo();
        vSwitchAnimatiorInfo.appendEditMode_Time(0, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        vSwitchAnimatiorInfo.appendEditMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        vSwitchAnimatiorInfo.appendNormalMode_Time(0, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        vSwitchAnimatiorInfo.appendNormalMode_interpolator(INTERPOLATOR, INTERPOLATOR);
        this.mSwitchAnimationMananger = new VSwitchNormalEditAnimationMananger(vSwitchAnimatiorInfo);
    }

    /**
     * Listener pairs for the normal-mode switch, created on first use and reused by every later
     * call.
     */
    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter normalMode_showNormalListener, normalMode_hideEditListener;

    private CharSequence mAnimText;

    /**
     * The listeners are created once and read the text of the latest call. Later calls reuse the
     * same listeners.
     */
    public void setTextByAnim(CharSequence text) {
        // The show listener reads mAnimText when the animation starts, so the text from the latest
        // call is the one shown.
        mAnimText = text;
        if (normalMode_showNormalListener == null) {
            normalMode_showNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The text is hidden first, then replaced, so the new text does not flash at
                    // full alpha before the fade begins.
                    steTextPaintAlpha(0F);
                    setButtonText(mAnimText, false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator must carry a float property named alpha; the manager supplies
                    // these values.
                    final float animAlpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(animAlpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ends at full alpha, which restores the original color list rather than an
                    // alpha-adjusted single color.
                    applyTextPaintAlpha(VEditLayoutButton.this, 1F);
                }

            };
        }
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // This hide listener fades the icon; its end value of -1 makes
                    // setDrawableAlpha remove the icon and restore its alpha.
                    applyDrawableAlpha(VEditLayoutButton.this, 1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float animAlpha = (float) animation.getAnimatedValue("alpha");
                    applyDrawableAlpha(VEditLayoutButton.this, animAlpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyDrawableAlpha(VEditLayoutButton.this, -1);
                }

            };
        }

        ensureShowHideAnimationMananger();
        this.mSwitchAnimationMananger.setNormalMode_listener(normalMode_showNormalListener, normalMode_hideEditListener);
        this.mSwitchAnimationMananger.switchNormalMode();
    }

    /**
     * Clearing mIconResId keeps default-icon tinting from touching this drawable. The drawable is
     * recolored and set at alpha 0, so it stays invisible until the show listener raises it, and
     * the existing text stays so it can fade out.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        mIconResId = 0;
        if (drawable == null) {
            setImageDrawableInternal(null, false);
            return;
        }
        refreshDrawableColor(drawable);
        drawableAlphaOrigin = drawable.getAlpha();
        drawable.setAlpha(0);
        // defaultIcon false keeps the text; the mode still switches to icon mode 0 if not already
        // an icon mode.
        setImageDrawableInternal(drawable, false);
        if (editMode_hideNormalListener == null) {
            editMode_hideNormalListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Edit-mode hide listener: fades the text, and the end value of -1 makes
                    // steTextPaintAlpha clear the text and restore its colors.
                    applyTextPaintAlpha(VEditLayoutButton.this, 1F);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float animAlpha = (float) animation.getAnimatedValue("alpha");
                    applyTextPaintAlpha(VEditLayoutButton.this, animAlpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyTextPaintAlpha(VEditLayoutButton.this, -1F);
                }

            };
        }
        if (editMode_showEditListener == null) {
            editMode_showEditListener = new VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Starting at alpha 0 also restarts the icon animation, because
                    // setDrawableAlpha treats exactly zero that way.
                    applyDrawableAlpha(VEditLayoutButton.this, 0F);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float animAlpha = (float) animation.getAnimatedValue("alpha");
                    applyDrawableAlpha(VEditLayoutButton.this, animAlpha);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyDrawableAlpha(VEditLayoutButton.this, 1F);
                }

            };
        }

        ensureShowHideAnimationMananger();
        this.mSwitchAnimationMananger.setEditMode_listener(editMode_hideNormalListener, editMode_showEditListener);
        this.mSwitchAnimationMananger.switchEditModeAnim();
    }

    private VSwitchNormalEditAnimationMananger.VAnimatorListenerAdapter editMode_showEditListener, editMode_hideNormalListener;

    /**
     * Acts only when an animation is actually running; animated vector style drawables go through
     * ColorUtils2 and others through Animatable.stop.
     */
    public void stopDrawableLoading() {
        if (isDrawableAnimationRunning()) {
            if (mIcon instanceof Animatable) {
                isImageDrawableStart = false;
                if (ColorUtils2.isAnimatedDrawable(mIcon)) {
                    ColorUtils2.stopAnimatedDrawable(this, mIcon);
                } else {
                    ((Animatable) mIcon).stop();
                }
            }
        }
    }

    /**
     * Does nothing if already running; the start flag is set before starting so visibility changes
     * can resume the animation later.
     */
    public void restartDrawableAnimationRunning() {
        if (isDrawableAnimationRunning()) {
            return;
        }
        if (mIcon instanceof Animatable) {
            isImageDrawableStart = true;
            if (ColorUtils2.isAnimatedDrawable(mIcon)) {
                ColorUtils2.startAnimatedDrawable(this, mIcon, true);
            } else {
                ((Animatable) mIcon).start();
            }
        }
    }

    public boolean isDrawableAnimationRunning() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        if (ColorUtils2.isAnimatedDrawable(mIcon)) {
            return ColorUtils2.isAnimationRunning(this, mIcon, true);
        }
        return ((Animatable) mIcon).isRunning();
    }

    /**
     * Repeating the same id does nothing. The id is mapped to an internal symbol when one exists,
     * and only such default symbols are recolored right away.
     */
    public void setImageDrawable(int resId) {
        if (mIconResId == resId) {
            return;
        }
        mIconResId = resId;
        final int defSymbolId = VToolBarDefaultIcon.getInternalResource(resId, mContext, mRomversion);
        final int finalResId = defSymbolId != 0 ? defSymbolId : resId;
        final Drawable drawableNew = VToolbarSymbolIconUtils.get(getContext()).getDrawableForId(mContext, finalResId, true);
        setImageDrawableInternal(drawableNew, true);
        if (defSymbolId != 0) {
            refreshDefaultTint();
        }
    }

    /**
     * Text is cleared only on the default-icon path with a real drawable; a null drawable keeps
     * the current mode, and a new drawable stops any running animation first.
     */
    private void setImageDrawableInternal(@Nullable Drawable drawable, boolean defaultIcon) {
        if (defaultIcon && drawable != null) {
            setButtonText(null, true);
        }
        if (mIcon != drawable) {
            stopDrawableLoading();
            setIcon(drawable);
            if (drawable != null && !MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
                setCurMenuViewUIMode(0);
            }
        }
    }

    /**
     * Symbol drawables are colored through FontSymbolHelper at index 0, with tintMode ignored;
     * other drawables get a regular tint, then the view redraws the icon.
     */
    public void setImageDrawableTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
            FontSymbolHelper.getInstance().setColorStateLists(mIcon, 0, tint);
            mIcon.invalidateSelf();
        } else {
            ColorUtils2.setDrawableTint(mIcon, tint, tintMode);
        }
        ColorUtils2.invalidateDrawableView(this, mIcon);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        super.setLayoutParams(lp);
    }

    public void setIsStartLoading(boolean isStartLoading) {
        this.mIsStartLoading = isStartLoading;
    }

    /**
     * New names take effect at once by recoloring the current icon with the current loading
     * colors.
     */
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        this.mCirclePathName = circlePathName;
        this.mPointPathName = pointPathName;
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * Day colors: no white-theme color is supplied, so white modes fall back to resources. From
     * rom 7.0 both loading colors are primary levels; below that, the circle is the secondary
     * color at 10% alpha.
     */
    @Override
    public void setMyDynamicColor() {
        int followSystemColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_DAY);
        int followSystemColor_DefTheme = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.LEVEL_DAY_SECONDARY);
        int followSystemColor_WhiteTheme = 0;
        int colorMode_blueAlpha_WhiteAlpha = 0;
        setMenuIconSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setTextColorByFollowSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setBgColorByFollowSystemColor(followSystemColor, colorMode_blueAlpha_WhiteAlpha);
        if (mRomversion >= 7.0) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_DAY_CIRCLE);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_DAY);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_DAY);
            mLoadingCircleColor = ColorUtils2.withAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.LEVEL_DAY_SECONDARY), 0.1F);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_VERIFY);
        // Night colors: the secondary color is dropped unless the toolbar's AIOS UI is on, so
        // black modes use resource defaults, and alpha mode -1 goes to the color generators.
        int followSystemColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_NIGHT);
        int followSystemColor_DefTheme = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.LEVEL_NIGHT_SECONDARY);
        if (!mVToolbar.isAIOSUiEnabled()) {
            followSystemColor_DefTheme = 0;
        }
        int followSystemColor_WhiteTheme = 0;
        int colorMode_blueAlpha_WhiteAlpha = -1;
        setMenuIconSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setTextColorByFollowSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setBgColorByFollowSystemColor(followSystemColor, colorMode_blueAlpha_WhiteAlpha);
        // Below rom 7.0 the point still uses the day level, and the circle uses the night
        // secondary color at 20% alpha.
        if (mRomversion >= 7.0) {
            mLoadingCircleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_NIGHT_SECONDARY);
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_NIGHT);
        } else {
            mLoadingPointColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_PRIMARY, VThemeIconUtils.LEVEL_DAY);
            mLoadingCircleColor = ColorUtils2.withAlpha(VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.COLOR_TYPE_SECONDARY, VThemeIconUtils.LEVEL_NIGHT_SECONDARY), 0.2F);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float iconAlpha) {
        // Without a system primary color nothing changes; otherwise loading colors return to their
        // defaults.
        int followSystemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor == 0) {
            return;
        }
        int followSystemColor_DefTheme = 0;
        int followSystemColor_WhiteTheme = 0;
        int colorMode_blueAlpha_WhiteAlpha = 0;
        setMenuIconSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setTextColorByFollowSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setBgColorByFollowSystemColor(followSystemColor, colorMode_blueAlpha_WhiteAlpha);
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorRom14InfoArray) {
        // Missing array entries default to white; text, icon and background all follow entry 2,
        // and the loading circle and point take entries 0 and 2.
        int followSystemColor_TextGroup = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 2, Color.WHITE);
        int followSystemColor_IconGroup = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 12, Color.WHITE);
        int followSystemColor = followSystemColor_TextGroup;
        int followSystemColor_DefTheme = 0;
        int followSystemColor_WhiteTheme = 0;
        int colorMode_blueAlpha_WhiteAlpha = 0;
        setMenuIconSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setTextColorByFollowSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setBgColorByFollowSystemColor(followSystemColor, colorMode_blueAlpha_WhiteAlpha);
        int loading_icon_color_light_primary = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 0, Color.WHITE);
        int loading_icon_color_light_secondary = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 2, Color.WHITE);
        mLoadingCircleColor = loading_icon_color_light_primary;
        mLoadingPointColor = loading_icon_color_light_secondary;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorRom14InfoArray) {
        int followSystemColor = 0;
        int followSystemColor_DefTheme = 0;
        int followSystemColor_WhiteTheme = 0;
        int colorMode_blueAlpha_WhiteAlpha = 0;
        // With night colors present, entries 1 and 5 are used; otherwise entry 2 is converted with
        // toNightModeColor. A zero result leaves every color unchanged.
        if (VThemeIconUtils.hasNightModeColors(systemColorRom14InfoArray)) {
            followSystemColor = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 1, 0);
            followSystemColor_DefTheme = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 5, 0);
        } else {
            followSystemColor = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 2, 0);
            followSystemColor = VThemeIconUtils.toNightModeColor(followSystemColor);
        }
        if (followSystemColor == 0) {
            return;
        }
        // 图标使用白色主题位，文字使用默认主题位
        setMenuIconSystemColor(followSystemColor, followSystemColor_WhiteTheme, followSystemColor_DefTheme, colorMode_blueAlpha_WhiteAlpha);
        setTextColorByFollowSystemColor(followSystemColor, followSystemColor_DefTheme, followSystemColor_WhiteTheme, colorMode_blueAlpha_WhiteAlpha);
        setBgColorByFollowSystemColor(followSystemColor, colorMode_blueAlpha_WhiteAlpha);
        // Loading colors take entries 3 and 1, defaulting to white when absent.
        int loading_icon_color_light_primary = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 3, Color.WHITE);
        int loading_icon_color_light_secondary = ListUtils.getIntOrDefault(systemColorRom14InfoArray, 1, Color.WHITE);
        mLoadingCircleColor = loading_icon_color_light_primary;
        mLoadingPointColor = loading_icon_color_light_secondary;
        refreshDrawableColor(getImageDrawable());
    }

    /**
     * True when the current resource id maps to an internal default symbol; a zero id is passed
     * through the same lookup.
     */
    private boolean isUseDefaultIcon() {
        int iconId = VToolBarDefaultIcon.getInternalResource(mIconResId, mContext, mRomversion);
        return iconId != 0;
    }

    /**
     * If both path names are equal, the point color wins because it is put second; the last
     * argument is passed through as given.
     */
    private void refreshDrawableColor(Drawable targetDrawable) {
        Map<String, Integer> colorMap = new HashMap<>();
        colorMap.put(mCirclePathName, mLoadingCircleColor);
        colorMap.put(mPointPathName, mLoadingPointColor);
        AnimatedDrawableUtils.setDrawableColors(targetDrawable, colorMap, 1);
    }

    public void setEditButtonMarqueeCount(int marqueeCount) {
        setMarqueeRepeatLimit(marqueeCount);
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

    /**
     * The custom size serves as the limit in getRealIconSizeLimited; the icon bounds change only
     * the next time setIcon runs.
     */
    public void setImageDrawableWidth(int customIconWidth) {
        if (mCustomIconSize == customIconWidth) {
            return;
        }
        this.mCustomIconSize = customIconWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Shares one field with the width setter, so of the two calls the later one decides the size.
     */
    public void setImageDrawableHeight(int customIconHeight) {
        setImageDrawableWidth(customIconHeight);
    }

    /**
     * The old icon's callback is dropped before the new one takes this view; visibility is set
     * from attach and window state with restart, and applyIconTint mutates the drawable and syncs
     * its state.
     */
    private void updateIconDrawable(Drawable dr, Rect newBounds) {
        releaseIcon();
        mIcon = dr;
        dr.setCallback(VEditLayoutButton.this);
        dr.setLayoutDirection(getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        dr.setVisible(visible, true);
        mIconWidth = newBounds.width();
        mIconHeight = newBounds.height();
        applyIconTint();
        applyIconAlpha();
    }

    /**
     * Detaching the callback keeps a dropped icon from invalidating this view.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);
        mIcon = null;
    }

    /**
     * Ignored once a custom background was set; the same instance returns early, and null releases
     * the current one.
     */
    public void setUIModeBackground(GradientDrawable uiModeBackground) {
        if (!isButtonBackgroundDefault) {
            return;
        }
        if (mUIModeBackground == uiModeBackground) {
            return;
        }
        if (uiModeBackground == null) {
            releaseUIModeBg();
            invalidate();
        } else {
            updateUIModeBgDrawable(uiModeBackground);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Same ownership steps as for the icon: release, take callback, set direction and visibility,
     * then mutate and sync state.
     */
    private void updateUIModeBgDrawable(GradientDrawable uiModeBackground) {
        releaseUIModeBg();
        mUIModeBackground = uiModeBackground;
        uiModeBackground.setCallback(VEditLayoutButton.this);
        uiModeBackground.setLayoutDirection(getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        uiModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The background and icon are painted before super.draw, so text lands on top; adding scrollX
     * keeps them fixed while scrolled text such as a marquee moves.
     */
    @Override
    public void draw(Canvas canvas) {
        int paddingLeft = getScrollX();
        if (mUIModeBackground != null) {
            // restoreToCount undoes both the save and any concatenated matrix, leaving the canvas
            // as it was for the icon pass.
            int curSaveCount = canvas.getSaveCount();
            canvas.save();
            int xTranslate = paddingLeft + mUIModeBg_canvasRect.left;
            int yTranslate = mUIModeBg_canvasRect.top;
            canvas.translate(xTranslate, yTranslate);
            final boolean changed_mUIModeBg = mDrawMatrix != null;
            if (changed_mUIModeBg) {
                int saveCount = canvas.getSaveCount();
                canvas.concat(mDrawMatrix);
                mUIModeBackground.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                mUIModeBackground.draw(canvas);
            }
            canvas.translate(-xTranslate, -yTranslate);
            canvas.restoreToCount(curSaveCount);
        }
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int curSaveCount = canvas.getSaveCount();
            canvas.save();
            int xTranslate = paddingLeft + mIcon_canvasRect.left;
            int yTranslate = mIcon_canvasRect.top;
            canvas.translate(xTranslate, yTranslate);
            final boolean changed = mDrawMatrix != null;
            if (changed) {
                int saveCount = canvas.getSaveCount();
                canvas.concat(mDrawMatrix);
                mIcon.draw(canvas);
                canvas.restoreToCount(saveCount);
            } else {
                mIcon.draw(canvas);
            }
            canvas.translate(-xTranslate, -yTranslate);
            canvas.restoreToCount(curSaveCount);
        }
        super.draw(canvas);
    }

    /**
     * Icon size for icon-with-background modes, taken from entry 2 of the rom-merged icon sizes.
     */
    private int mIconSizeNeedBg;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getLayout reflects the current text before its size is read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthDesize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightDesize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int[] matrixSize = new int[2];
        final int[] matrixIconWH = getMatrixIconSizeWH();
        if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
                // Icon with background: width is icon plus horizontal insets plus padding, and
                // height is icon plus vertical padding, without vertical insets. Example: icon 24,
                // insets 6+6, padding 12+12 gives 60.
                matrixSize[0] = matrixIconWH[0] + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right + (originPaddingRect.left + originPaddingRect.right);
                matrixSize[1] = matrixIconWH[1] + (originPaddingRect.top + originPaddingRect.bottom);
                checkTargetWidthHeight(matrixSize);
            } else {
                // Text width is the ellipsized layout width plus padding, insets and lead space;
                // height is the layout height alone.
                int[] textTextWh = VToolbarUtils.getLayoutWidthHeightByEllpsized(getLayout());
                matrixSize[0] = textTextWh[0] + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right + (originPaddingRect.left + originPaddingRect.right) + (textLeadSpaceStartEnd[0] + textLeadSpaceStartEnd[1]);
                matrixSize[1] = textTextWh[1];
            }
        } else {
            if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
                matrixSize[0] = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;
                matrixSize[1] = matrixIconWH[1] + (originPaddingRect.top + originPaddingRect.bottom);
                checkTargetWidthHeight(matrixSize);
            } else {
                int[] textTextWh = VToolbarUtils.getLayoutWidthHeightByEllpsized(getLayout());
                matrixSize[0] = textTextWh[0] + (originPaddingRect.left + originPaddingRect.right) + (textLeadSpaceStartEnd[0] + textLeadSpaceStartEnd[1]);
                matrixSize[1] = textTextWh[1];
            }
        }

        if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            matrixSize[0] = SizeUtils.maxValue(matrixSize[0], mIconViewMinWidthHeight[0]);
            matrixSize[1] = SizeUtils.maxValue(matrixSize[1], mIconViewMinWidthHeight[1]);
        } else {
            matrixSize[0] = SizeUtils.maxValue(matrixSize[0], mTextViewMinWidthHeight[0]);
            matrixSize[1] = SizeUtils.maxValue(matrixSize[1], mTextViewMinWidthHeight[1]);
        }

        int tempMeasuredWidth = matrixSize[0];
        // The AT_MOST spec is built from the uncapped size, so resolving the capped width always
        // returns the capped value; the parent's width spec is not consulted, while height
        // resolves against the parent's spec.
        final int widthSpecTemp = MeasureSpec.makeMeasureSpec(tempMeasuredWidth, MeasureSpec.AT_MOST);
        tempMeasuredWidth = getButtonWidth_setMaxWidth(tempMeasuredWidth);
        tempMeasuredWidth = View.resolveSizeAndState(tempMeasuredWidth, widthSpecTemp, 0);
        int tempMeasuredHeight = matrixSize[1];
        tempMeasuredHeight = View.resolveSizeAndState(tempMeasuredHeight, heightMeasureSpec, 0);
        matrixSize[0] = tempMeasuredWidth;
        matrixSize[1] = tempMeasuredHeight;
        setMeasuredDimension(matrixSize[0], matrixSize[1]);
        // The icon rect comes first because in icon-with-background modes the background rect is
        // placed relative to it.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    /**
     * In icon modes with text also present, the size grows to hold the text too; empty text leaves
     * the target untouched.
     */
    private void checkTargetWidthHeight(int[] targetWidthHeightArray) {
        if (EffectParams.isEmpty("" + getText())) {
            return;
        }
        int[] textWh = VToolbarUtils.getLayoutWidthHeightByEllpsized(getLayout());
        final int currenttextViewMeasuredWidth = textWh[0] + originPaddingRect.left + originPaddingRect.right;
        final int currenttextViewMeasuredHeight = textWh[1] + originPaddingRect.left + originPaddingRect.right;
        targetWidthHeightArray[0] = Math.max(targetWidthHeightArray[0], currenttextViewMeasuredWidth);
        targetWidthHeightArray[1] = Math.max(targetWidthHeightArray[1], currenttextViewMeasuredHeight);
    }

    /**
     * A focus highlight is drawn only when the superclass wants one and neither drawable shows a
     * focused state itself; hasFocusStateSpecified exists only from Android S.
     */
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable changingBounds) {
        boolean imageStateHandled = mIcon == null || !mIcon.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            imageStateHandled = imageStateHandled || !mIcon.hasFocusStateSpecified();
        }
        boolean backgroundStateHandled = mUIModeBackground == null || !mUIModeBackground.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            backgroundStateHandled = backgroundStateHandled || !mUIModeBackground.hasFocusStateSpecified();
        }

        return super.isDefaultFocusHighlightNeeded(background, changingBounds)
                && imageStateHandled && backgroundStateHandled;
    }

    @Override
    public boolean verifyDrawable(Drawable dr) {
        // Accepting both drawables lets their invalidateSelf calls, for example from animations,
        // reach invalidateDrawable.
        boolean more = super.verifyDrawable(dr);
        if (!more && mIcon != null && dr == mIcon) {
            more = true;
        }
        if (!more && mUIModeBackground != null && dr == mUIModeBackground) {
            more = true;
        }
        return more;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) mIcon.jumpToCurrentState();
        if (mUIModeBackground != null) mUIModeBackground.jumpToCurrentState();
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) mIcon.setHotspot(x, y);
        if (mUIModeBackground != null) mUIModeBackground.setHotspot(x, y);
    }

    /**
     * Reapplies mutate and state on the changed drawable before redrawing.
     */
    @Override
    public void invalidateDrawable(Drawable dr) {
        super.invalidateDrawable(dr);
        if (dr == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (dr == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // State is pushed only to stateful drawables, and a redraw follows only when the state
        // actually changed the drawable.
        if (mIcon != null && mIcon.isStateful()) {
            int[] myDrawableState = getDrawableState();
            if (mIcon.setState(myDrawableState)) {
                invalidateDrawable(mIcon);
            }
        }
        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            int[] myDrawableState = getDrawableState();
            if (mUIModeBackground.setState(myDrawableState)) {
                invalidateDrawable(mUIModeBackground);
            }
        }
    }

    private int[] getMatrixIconSizeWH() {
        return new int[]{mIconWidth,
                mIconHeight,
        };
    }

    /**
     * The icon sits against the end edge and is vertically centered. In LTR, x = width − icon −
     * right padding (− inset); RTL uses the right padding from the left. Example: width 48, icon
     * 24, padding 12 gives x = 12.
     */
    private void getIcon_canvasRect() {
        if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode) || mIcon != null) {
            final int viewMeasuredWidth = getMeasuredWidth(), viewMeasuredHeight = getMeasuredHeight();
            final int[] matrixIconWH = getMatrixIconSizeWH();
            final int matrixIconWidth = matrixIconWH[0], matrixHeight = matrixIconWH[1];
            int fitX = 0;
            if (MenuViewUIMode.Type.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
                if (getLayoutDirection() ==
                        LAYOUT_DIRECTION_RTL) {
                    fitX = originPaddingRect.right + mViewModeBG_layerInset.right;
                } else {
                    fitX = viewMeasuredWidth -
                            matrixIconWidth - (originPaddingRect.right + mViewModeBG_layerInset.right);
                }
            } else {
                if (getLayoutDirection() ==
                        LAYOUT_DIRECTION_RTL) {
                    fitX = originPaddingRect.right;
                } else {
                    fitX = viewMeasuredWidth -
                            matrixIconWidth - (originPaddingRect.right);
                }
            }
            int fitY = (viewMeasuredHeight - matrixHeight) / 2;
            mIcon_canvasRect.set(fitX, fitY, fitX + matrixIconWidth, fitY +
                    matrixHeight);
        } else {
            // A zero rect when neither an icon mode nor an icon exists; draw then skips the icon
            // through the size check.
            mIcon_canvasRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Icon modes wrap the background around the icon by the insets; text modes span the padded
     * width and the layout height plus vertical insets, centered vertically. When no background is
     * held, the previous rect stays.
     */
    private void getUIModeBg_canvasRect() {
        if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (mUIModeBackground != null) {
                final int viewMeasuredWidth = getMeasuredWidth(), viewMeasuredHeight = getMeasuredHeight();
                int fitX = 0, fitY = 0;
                final int fitWidth, fitHeight;
                if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
                    final Rect drawBoundsNew = new Rect();
                    fitWidth = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
                    fitHeight = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
                    drawBoundsNew.set(0, 0, fitWidth, fitHeight);
                    mUIModeBackground.setBounds(drawBoundsNew);
                    fitX = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
                    fitY = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
                } else {
                    final Rect drawBoundsNew = new Rect();
                    fitWidth = viewMeasuredWidth - originPaddingRect.left - originPaddingRect.right;
                    fitHeight = getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
                    drawBoundsNew.set(0, 0, fitWidth, fitHeight);
                    mUIModeBackground.setBounds(drawBoundsNew);
                    fitX = originPaddingRect.left;
                    fitY = (viewMeasuredHeight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
                }
                mUIModeBg_canvasRect.set(fitX, fitY, fitX + fitWidth, fitY +
                        fitHeight);

            }
        } else {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Static entry points for the animation listeners.
     */
    public static void applyDrawableAlpha(final VEditLayoutButton button, float alpha) {
        button.setDrawableAlpha(alpha);
    }

    public static void applyTextPaintAlpha(final VEditLayoutButton button, float alpha) {
        button.steTextPaintAlpha(alpha);
    }

    /**
     * Below zero, the icon is removed and its original alpha restored onto the old drawable;
     * exactly zero restarts its animation. Otherwise alpha scales the original. Example: 255 × 0.5
     * gives 127.
     */
    private void setDrawableAlpha(float drawableAlpha) {
        if (mIcon == null) {
            return;
        }
        if (drawableAlpha < 0) {
            stopDrawableLoading();
            final Drawable drawable = mIcon;
            // defaultIcon true is passed with null, which removes the icon without clearing text.
            setImageDrawableInternal(null, true);
            drawable.setAlpha(drawableAlphaOrigin);
            return;
        } else if (drawableAlpha == 0) {
            restartDrawableAnimationRunning();
        }
        mIcon.setAlpha((int) (drawableAlphaOrigin * drawableAlpha));
    }

    /**
     * Relies on textColorOrigin having been captured by an earlier setTextColor. Below zero, the
     * text is cleared and colors restored; at 1 or above, the full list returns. In between, the
     * default color gets that alpha, and the View background alpha follows, clamped at 0.
     */
    private void steTextPaintAlpha(float paintAlpha) {
        int colorTemp = textColorOrigin.getDefaultColor();
        if (paintAlpha < 0) {
            setButtonText(null, true);
            super.setTextColor(textColorOrigin);
        } else if (paintAlpha >= 1) {
            super.setTextColor(textColorOrigin);
        } else {
            colorTemp = ColorUtils2.withAlpha(colorTemp, paintAlpha);
            super.setTextColor(colorTemp);
        }
        ColorUtils2.setBackgroundAlpha(getBackground(), paintAlpha < 0 ? 0.F : paintAlpha);
    }

    /**
     * Mutating gives this view its own drawable state, so state changes do not leak to other users
     * of the same resource; mIcon holds the mutated instance.
     */
    private void applyIconTint() {
        if (mIcon != null) {
            mIcon = mIcon.mutate();
            if (mIcon.isStateful()) {
                mIcon.setState(getDrawableState());
            }
        }
    }

    private void applyIconAlpha() {
    }

    /**
     * Same as applyIconTint; the cast holds because only GradientDrawables are accepted as UI-mode
     * backgrounds.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground != null) {
            mUIModeBackground = (GradientDrawable) mUIModeBackground.mutate();
            if (mUIModeBackground.isStateful()) {
                mUIModeBackground.setState(getDrawableState());
            }
        }
    }

    private void applyUIModeBgAlpha() {
    }

    /**
     * Accessibility services report this view as a Button rather than a text view.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * The caller's listener, after merging, runs first, and the group item listener runs second
     * with this button as the view.
     */
    @Override
    public void onClick(View v) {
        final View.OnClickListener internalClickListener = mergeGetViewClickListener(mOnClickListener);
        if (internalClickListener != null) {
            internalClickListener.onClick(v);
        }
        final View.OnClickListener groupItemViewClickListenenr = getGroupItemViewClickListenenr();
        if (groupItemViewClickListenenr != null) {
            groupItemViewClickListenenr.onClick(this);
        }
    }

    /**
     * Restores resource defaults for icon, text, background and loading colors; the first three
     * still act only while system color following is on.
     */
    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void resetDefColor() {
        // Turns following back on before refreshing, so the refresh can apply system colors again.
        this.isButtonColorFollowSystemColor = true;
        refreshDefaultTint();
    }

    /**
     * When no text mode matches, null is passed on as the color list.
     */
    private void setDefaultTextColor() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        final VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
        ColorStateList cur_defColorStateList = null;
        if (MenuViewUIMode.Type.isUIModeBlueTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
            final int textColorDefault = VToolbarUtils.getEditBtnTintForBlueMode(mVToolbar, isApplyGlobalTheme);
            cur_defColorStateList = VToolbarUtils.text_generateStateListColorsByColor(getContext(), textColorDefault, 0);
        } else if (MenuViewUIMode.Type.isUIModeWhiteTxt(groupInfo, mCurMenuViewUIMode)) {
            final int textColorResId = defaultTextColorResId_bgSolid;
            cur_defColorStateList = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, textColorResId), 0);
        } else if (MenuViewUIMode.Type.isUIModeBlackTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
            final int textColorResId = defaultTextColorResId_bgNo_black;
            final int textColorResValue = VToolbarUtils.romMergeTextColorValue_MenuItem_BgNo(mVToolbar, textColorResId);
            cur_defColorStateList = VToolbarUtils.text_generateStateListColorsByColor(getContext(), textColorResValue, 0);
        }
        ColorUtils2.setTextColorList(this, cur_defColorStateList);
    }

    /**
     * With a custom background nothing happens; without following or outside background modes,
     * only the View background is cleared.
     */
    public void setDefaultBgColor() {
        if (isButtonBackgroundDefault) {
            if (!isButtonColorFollowSystemColor || !MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
                ColorUtils2.setViewBackground(this, null);
                return;
            }
            // Built only if still null, here from the edit button tint; an earlier
            // setCurMenuViewUIMode may already have filled it from a different source.
            if (this.defaultViewModeBgColor_value == null) {
                final int bgColorDefault = VToolbarUtils.getEditBtnTintForBlueMode(mVToolbar, isApplyGlobalTheme);
                this.defaultViewModeBgColor_value = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), bgColorDefault, 0);
            }
            if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            } else if (MenuViewUIMode.Type.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
                VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Stores the caller's listener through the merge helper without replacing the internal
        // listener, which stays this button.
        this.mOnClickListener = mergeSetViewClickListener(listener);
    }

    public void setOnClickListenerInternal(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    private View.OnClickListener mOnClickListener;

    /**
     * Default symbol icons are tinted by mode, with black-icon tint as the fallback for any other
     * mode; other icons are reloaded from their resource so they keep their own colors.
     */
    public void setDefaultIconTint() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (isUseDefaultIcon()) {
            final VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
            final ColorStateList tint;
            if (MenuViewUIMode.Type.isUIModeBlueIcon(groupInfo, mCurMenuViewUIMode)) {
                final int iconColorDefault = VToolbarUtils.getEditBtnTintForBlueMode(mVToolbar, isApplyGlobalTheme);
                tint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), iconColorDefault, 0);
            } else if (MenuViewUIMode.Type.isUIModeWhiteIcon(groupInfo, mCurMenuViewUIMode)) {
                final int iconColorResId = defaultIconColorResId_bgSolid;
                tint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, iconColorResId), 0);
            } else {
                final int iconColorResId = defaultIconTintResId_bgNo_Black;
                tint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, iconColorResId), 0);
            }
            setImageDrawableTint(tint, PorterDuff.Mode.SRC_IN);
        } else {
            if (ResourceUtils.isValidResId(mIconResId)) {
                final Drawable drawable = ResourceUtils.getDrawable(mContext, mIconResId, true);
                setIcon(drawable);
            }
        }
    }

    /**
     * False when the parent is not a menu group view; otherwise the group's answer is returned.
     */
    public boolean setMenuGroupViewGlassEffectColorMode(int mMode) {
        final VToolbarMenuGroupView menuGroupView = getMenuGroupView();
        if (menuGroupView == null) {
            return false;
        }
        return menuGroupView.setGlassEffectColorMode(mMode);
    }

    /**
     * Runs only while visible and when the platform lacks round corner support; each cached
     * background gets the radius only if it differs.
     */
    private void updateBgFillet() {
        if (!(curVisiability == VISIBLE && !CanvasUtils.isRoundCornerSupported())) {
            return;
        }
        int cornerRadiusPx = VToolbarUtils.getCornerRadius(getContext());
        if (menuItemViewModeBg_stroke != null && menuItemViewModeBg_stroke.getCornerRadius() != cornerRadiusPx) {
            menuItemViewModeBg_stroke.setCornerRadius(cornerRadiusPx);
        }
        if (menuItemViewModeBg_solid != null && menuItemViewModeBg_solid.getCornerRadius() != cornerRadiusPx) {
            menuItemViewModeBg_solid.setCornerRadius(cornerRadiusPx);
        }
    }

    private void initAttr(AttributeSet attrs) {
        // Attributes resolve against the toolbar edit button style; the array is recycled before
        // the size lookups, which do not need it.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        // The icon tint goes through three steps in turn: attribute or default resource, rom
        // remapping, then a possible theme substitution.
        defaultIconTintResId_bgNo_Black = a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        defaultIconTintResId_bgNo_Black = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, defaultIconTintResId_bgNo_Black);
        defaultIconTintResId_bgNo_Black = ContextUtils.getColorResId(mContext, defaultIconTintResId_bgNo_Black, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");

        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        defaultTextColorResId_bgNo_black = VToolbarUtils.romMergeTextColor_MenuItem_blackcolorResId(getVToolBar(), R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(mVToolbar, mCurMenuViewUIMode));
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx_edit(mVToolbar));
        textLeadSpaceStartEnd = VToolbarUtils.romMergeMenuView_textLeadSpace(getVToolBar());
        a.recycle();

        // Entry 0 is the plain icon size and entry 2 the size used with a background.
        int[] romMergeMenuItemView_iconSize_porland_bg = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
        mIconSize = romMergeMenuItemView_iconSize_porland_bg[0];
        mIconSizeNeedBg = romMergeMenuItemView_iconSize_porland_bg[2];

        mIconViewMinWidthHeight = VToolbarUtils.romMergeMenuItemView_minWidthHeightPx_editbtn(mVToolbar);
        mTextViewMinWidthHeight = VToolbarUtils.romMergeMenuItemView_textBtn_minWidthHeightPx_editbtn(mVToolbar);
        // Only horizontal padding is applied here; setCurMenuViewUIMode later resets all four
        // sides from originPaddingRect.
        ColorUtils2.setHorizontalPadding(this, originPaddingRect.left, originPaddingRect.right);
    }

    /**
     * Centers the text, then applies rom-specific size, marquee, font scale limit and weight, then
     * refreshes colors.
     */
    private void initTextView() {
        setGravity(Gravity.CENTER);
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);
        VToolbarUtils.romMergeMenuView_canMarqueen(mVToolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(mVToolbar));
        VToolbarUtils.romMergeTextWeight_MenuText(this, mVToolbar);
        setVerticalScrollBarEnabled(false);
        ColorUtils2.refreshViewColor(this);
    }

}
