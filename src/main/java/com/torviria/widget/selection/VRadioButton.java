/*
 * A radio button that draws its own animated button image, tinted with a background and frame
 * color that can follow theme or system colors. Each constructor obtains styled attributes and
 * hands them to initAttributes, which either falls back to a system drawable (mUseSystemRadio) or
 * loads the style's drawables, resolves default colors and calls refreshColors. Color callbacks
 * copy values into the mCurrent colors, and refreshColors then re-tints and rebuilds the button
 * drawable; the mDefault colors are what setViewDefaultColor restores. Check/uncheck animations
 * are attached lazily from setChecked, and onMeasure/onDraw scale the button for font size and lay
 * text out with a cached StaticLayout.
 */
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.DrawableColorUtils;
import com.torviria.core.utils.VCommonUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontSizeLimitUtils;
import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ComponentVersionUtils;

import widget.selection.style.SelectionStyle;
import widget.selection.style.SelectionResources;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ISystemColorRom14 callbacks below are the only paths that change the mCurrent colors besides
 * initAttributes; each of them calls refreshColors only when a value actually differs, so repeated
 * identical callbacks cost nothing.
 */
public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "vcheckbox_7.0.1.10";
    public static final boolean DEBUG = VLogUtils.DEBUG_ENABLED;
    /**
     * Compat types steer isSystemRadioRequired: COMPAT_LATEST always keeps the custom drawable,
     * COMPAT_TO_ROM11 and any other value fall back to the system radio on older ROM versions.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    public Context mContext;
    /**
     * Default colors come from resources, the theme or the public setters; they are the values
     * setViewDefaultColor and setSystemColorRom13AndLess copy back into the current colors.
     */
    public int mDefaultRadioBackgroundColor;
    public int mDefaultRadioFrameColor;
    /**
     * Current colors are the ones actually written into the drawables by the applyXxxColors
     * methods.
     */
    public int mCurrentRadioBackgroundColor;
    public int mCurrentRadioFrameColor;
    /**
     * Starts from the global setting; a radio_follow_sys_color attribute or setFollowSystemColor
     * overrides it, and it gates recoloring on configuration and visibility changes.
     */
    public boolean mFollowSystemColor = VThemeIconUtils.isFollowSystemColor();
    public Drawable mRadioDrawable;
    /**
     * When true, onMeasure keeps the platform size and configuration or visibility changes do not
     * re-tint.
     */
    public boolean mHasCustomButtonDrawable;
    /**
     * When true, buildButtonDrawable leaves the background in place instead of clearing it.
     */
    public boolean mHasCustomBackground;
    /**
     * Written by every onMeasure call and read by onDraw to decide whether the button is drawn at
     * its font-scaled size.
     */
    public boolean mMeasuredAsWrapContent = false;
    /**
     * Nonzero only when the background attribute held a non-default color; resetDefaultColor then
     * reloads from this id instead of the theme.
     */
    public int mBackgroundColorResId;
    /**
     * When nonzero, resetDefaultColor reloads the frame color from this id; otherwise it goes
     * through resolveFrameColor.
     */
    public int mFrameColorResId;
    /**
     * The four static drawables are fed to createRadioDrawable in the order checked, unchecked,
     * checked-disabled, unchecked-disabled.
     */
    public Drawable mCheckedDrawable = null;
    public Drawable mUncheckedDrawable = null;
    public Drawable mCheckedDisabledDrawable = null;
    public Drawable mUncheckedDisabledDrawable = null;
    /**
     * Loaded lazily by loadAnimRes; a non-null mCheckAnimDrawable marks the animations as already
     * loaded.
     */
    public Drawable mCheckAnimDrawable = null;
    public Drawable mUncheckAnimDrawable = null;
    /**
     * Per-style icon ids and boolean tint flags; only index 0 of each array is read in this class.
     */
    public SelectionStyle mDrawableConfig;
    /**
     * Stays 0 until initAttributes runs, which setChecked uses to skip animation loading during
     * construction.
     */
    public int mStyleRes = 0;
    public boolean mUseSystemRadio = false;
    /**
     * When false, an enabled checked button hides its click and select actions from accessibility
     * services.
     */
    public boolean mCheckedAccessibilityClickable;
    public int mCompatType = COMPAT_DEFAULT;
    /**
     * Makes hasWindowFocus report true so setChecked can load animations even without window
     * focus.
     */
    public boolean mAllowLoadAnimWithoutFocus = false;
    /**
     * Mirrors the high-contrast text accessibility setting and picks the high-contrast frame color
     * in resolveFrameColor.
     */
    public boolean mUseFallbackFrameColor = false;
    /**
     * Text layout drawn by onDraw for vertically centered text; setText clears it and
     * mTextLayoutWidth records the width it was built for.
     */
    public StaticLayout mTextLayout;
    public int mTextLayoutWidth;
    public boolean mShouldRefreshDefaultResOnConfigChanged = true;
    /**
     * When true, scaleForFont returns sizes unchanged; mFontLimit caps the scaled size otherwise.
     */
    public boolean mDisableFontScale = false;
    public int mFontLimit = 7;
    /**
     * True unless the attributes set paddingStart; then setText and initAttributes replace the
     * start padding whenever text is non-empty.
     */
    public boolean mAutoPaddingStart = true;
    /**
     * Each shorter constructor delegates down to the four-argument one with
     * R.style.VRadioButton_Default as the default style.
     */
    public VRadioButton(Context context) {
        this(context, null);
    }

    /**
     * Records whether a real background is present so buildButtonDrawable will not clear it later.
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        mHasCustomBackground = drawable != null;
    }

    /**
     * A non-null button drawable turns off the wrap-content resizing in onMeasure and the
     * automatic re-tinting.
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        mHasCustomButtonDrawable = drawable != null;
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * Lets the caller set the custom-background flag independently of whether the drawable is
     * null.
     */
    public void setVBackgroundDrawable(Drawable drawable, boolean hasCustomBackground) {
        super.setBackgroundDrawable(drawable);
        this.mHasCustomBackground = hasCustomBackground;
    }

    /**
     * Lets the caller set the custom-button flag independently of whether the drawable is null.
     */
    public void setVButtonDrawable(Drawable drawable, boolean hasCustomButtonDrawable) {
        super.setButtonDrawable(drawable);
        this.mHasCustomButtonDrawable = hasCustomButtonDrawable;
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // initAttributes recycles this TypedArray on both of its branches, so it must not be read
        // after that call.
        TypedArray typedArray = this.mContext.obtainStyledAttributes(attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        this.initAttributes(this.mContext, typedArray);
    }

    /**
     * mCompatType is set before initAttributes so isSystemRadioRequired sees it; a
     * radio_compat_type value found in the default style would still replace it.
     */
    public VRadioButton(Context context, int compatType) {
        super(context, null, 0, R.style.VRadioButton_Default);
        this.mCompatType = compatType;
        this.mContext = context;
        TypedArray typedArray = this.mContext.obtainStyledAttributes(null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        this.initAttributes(this.mContext, typedArray);
    }

    /**
     * States are added most specific first because a state list picks the first entry that
     * matches; the disabled entries for window-focused and focused states resolve to the same
     * drawables as the plain disabled ones. Ids 1 and 2 mark the enabled checked and enabled
     * unchecked keyframes that the transitions connect. A non-empty first list must hold four
     * drawables and a non-empty second list two AnimatedVectorDrawables, or the get calls and
     * casts fail.
     */
    public static AnimatedStateListDrawable createRadioDrawable(ArrayList arrayList, ArrayList arrayList2) {
        AnimatedStateListDrawable animatedStateListDrawable = new AnimatedStateListDrawable();
        if (arrayList != null && !arrayList.isEmpty()) {
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, (Drawable) arrayList.get(0), 1);
            animatedStateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, (Drawable) arrayList.get(1), 2);
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, (Drawable) arrayList.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, (Drawable) arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, (Drawable) arrayList.get(2));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, (Drawable) arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, (Drawable) arrayList.get(3));
            animatedStateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, (Drawable) arrayList.get(2));
        }
        if (arrayList2 != null && !arrayList2.isEmpty()) {
            // Transition 1 to 2 runs when going from checked to unchecked and takes the first
            // animation; buildButtonDrawable puts the uncheck animation first.
            animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) arrayList2.get(0), false);
            animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) arrayList2.get(1), false);
        }
        return animatedStateListDrawable;
    }

    /**
     * Places the button horizontally and draws it; the local named color is the left bound and
     * width is the right bound, while the vertical span runs from top clamped to zero down by
     * drawableHeight.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable drawable, int drawableHeight, int drawableWidth, int top) {
        int color;
        int width;
        int max = Math.max(top, 0);
        int i4 = max + drawableHeight;
        // An exact CENTER gravity centers button plus text: with view width 300, button 40 and
        // text 100, left = (300-40-100)/2 = 80 and right = 120.
        if (getGravity() == Gravity.CENTER) {
            color = Math.max(0, (int) ((getWidth() - drawableWidth) - getPaint().measureText(getText().toString())) / 2);
            width = drawableWidth + color;
        } else {
            int layoutDirection = getLayoutDirection();
            // With text or a background the button sits at the start edge, which is the right edge
            // in RTL: for a width of 300 and a button of 40 it spans 260 to 300.
            if (!TextUtils.isEmpty(getText()) || getBackground() != null) {
                color = layoutDirection == View.LAYOUT_DIRECTION_RTL ? getWidth() - drawableWidth : 0;
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    width = getWidth();
                } else {
                    width = drawableWidth;
                }
            } else {
                color = 0;
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // With no text or background, a scaled-down button is centered within its
                // intrinsic width, for example intrinsic 48 and drawn 40 give left 4 and right 44.
                if (intrinsicHeight > drawableHeight) {
                    color = (intrinsicWidth - drawableWidth) / 2;
                    width = drawableWidth + color;
                } else {
                    width = drawableWidth;
                }
            }
        }
        drawable.setBounds(color, max, width, i4);
        drawable.draw(canvas);
    }

    /**
     * Sizes pass through unchanged when font scaling is disabled or the font level is at most 1;
     * otherwise FontSizeLimitUtils caps the scaling at mFontLimit and the result is truncated to
     * int.
     */
    private int scaleForFont(int size) {
        if (mDisableFontScale || VCommonUtils.getFontSizeLevel() <= 1) {
            return size;
        }
        return (int) FontSizeLimitUtils.getLimitedSize(getContext(), size, this.mFontLimit);
    }

    /**
     * The layout is cached and rebuilt when the width changes or setText has cleared it. Text
     * width is the view width less padding and the drawable
     * width, never below zero.
     */
    private StaticLayout buildTextLayout(int viewWidth, int drawableWidth) {
        // mTextLayoutWidth is only written by onMeasure after it has called this method, so a
        // later measure at the same width reuses the layout instead of rebuilding it.
        if (mTextLayout == null || mTextLayoutWidth != viewWidth) {
            TextPaint paint = getPaint();
            // The layout copies the TextView's line spacing, break, hyphenation, justification and
            // max-line settings so it wraps like the platform text would; for a view width of 300,
            // padding 16 each side and a button of 40 it wraps at 228.
            StaticLayout layout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(viewWidth - getPaddingStart() - getPaddingEnd() - drawableWidth, 0)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency()).setJustificationMode(getJustificationMode()).setMaxLines(getMaxLines()).build();
            mTextLayout = layout;
        }
        return mTextLayout;
    }

    private void initColorConfig() {
        // Style config is chosen by compat type and must be set before loadButtonDrawables reads
        // getIcons.
        this.mDrawableConfig = SelectionResources.createRadioButtonStyle(this.mContext, this.mCompatType);
    }

    /**
     * Looks up a preferred named drawable from another package's resources, then a second name,
     * and returns null when neither identifier resolves to a positive id.
     */
    private Drawable getSysRadioDrawable() {
        int identifier = this.mContext.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (identifier == 0) {
            identifier = this.mContext.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (identifier > 0) {
            return this.mContext.getDrawable(identifier);
        }
        return null;
    }

    /**
     * Guards the indexing into the config arrays, which may be null or shorter than the requested
     * index.
     */
    private boolean hasBooleanArrayAt(boolean[][] arrays, int index) {
        return arrays != null && arrays.length > index;
    }

    private boolean hasIntArrayAt(int[][] arrays, int index) {
        return arrays != null && arrays.length > index;
    }

    /**
     * Runs at most once per loaded animation pair: once mCheckAnimDrawable is set, later calls add
     * nothing. Animation drawables come from icon ids 2 and 3 and are tinted with the current
     * colors before being attached as transitions between keyframes 1 and 2.
     */
    private void loadAnimRes() {
        if (!mUseSystemRadio) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (this.mCheckAnimDrawable == null) {
                    if (this.mDrawableConfig != null) {
                        if (hasIntArrayAt(this.mDrawableConfig.getIcons(), 0)) {
                            loadAnimDrawables(this.mDrawableConfig.getIcons()[0]);
                        }
                        if (hasBooleanArrayAt(this.mDrawableConfig.getAnimStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getNormalStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getPartStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getDialogStates(), 0)) {
                            applyAnimStateColors(this.mDrawableConfig.getAnimStates()[0], this.mDrawableConfig.getNormalStates()[0], this.mDrawableConfig.getPartStates()[0], this.mDrawableConfig.getDialogStates()[0]);
                        }
                    }
                    // Going from unchecked (2) to checked (1) plays the check animation and the
                    // reverse plays the uncheck animation, which matches the order
                    // buildButtonDrawable passes to createRadioDrawable.
                    animatedStateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) this.mCheckAnimDrawable, false);
                    animatedStateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) this.mUncheckAnimDrawable, false);
                }
            }
            if (DEBUG) {
                VLogUtils.logDebug(TAG, "loadAnimRes radio end");
            }
        }
    }

    /**
     * Logs both current and default colors in hex, which helps show whether a callback actually
     * changed the tint.
     */
    private void logState(String caller) {
        if (DEBUG) {
            VLogUtils.logDebug(TAG, caller + " mCurrentRadioBackgroundColor:" + Integer.toHexString(this.mCurrentRadioBackgroundColor) + " mDefaultRadioBackgroundColor:" + Integer.toHexString(this.mDefaultRadioBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(this.mCurrentRadioFrameColor) + " mDefaultRadioFrameColor:" + Integer.toHexString(this.mDefaultRadioFrameColor) + " mFollowSystemColor:" + this.mFollowSystemColor + " text:" + getText() + " hash:" + hashCode());
        }
    }

    /**
     * Icon slots 2 and 3 are the check and uncheck animations, so the array needs at least four
     * entries.
     */
    private void loadAnimDrawables(int[] resIds) {
        Context context = this.mContext;
        this.mCheckAnimDrawable = DrawableColorUtils.loadAnimatedDrawable(context, this.mStyleRes, resIds[2]);
        this.mUncheckAnimDrawable = DrawableColorUtils.loadAnimatedDrawable(context, this.mStyleRes, resIds[3]);
    }

    /**
     * Icon slots 0 and 1 are the checked and unchecked images; the disabled variants are derived
     * from them, so they pick up the same tint through applyStaticDrawableColors.
     */
    private void loadButtonDrawables(int[] resIds) {
        Context context = this.mContext;
        this.mCheckedDrawable = DrawableColorUtils.loadDrawable(context, this.mStyleRes, resIds[0]);
        this.mUncheckedDrawable = DrawableColorUtils.loadDrawable(this.mContext, this.mStyleRes, resIds[1]);

        // Disabled variants are the enabled drawables with reduced alpha
        this.mCheckedDisabledDrawable = DrawableColorUtils.withAlpha(this.mCheckedDrawable, 77);
        this.mUncheckedDisabledDrawable = DrawableColorUtils.withAlpha(this.mUncheckedDrawable, 77);
    }

    /**
     * The theme color replaces the resource frame color; if the theme returns the resource value
     * unchanged and high-contrast text is on, the high-contrast frame color is used instead.
     */
    private void resolveFrameColor() {
        Context context = this.mContext;
        this.mDefaultRadioFrameColor = ResourceUtils.getColor(context, SelectionResources.getRadioFrameColor(context));
        int y = VThemeIconUtils.getThemeColor(this.mContext, "torviria.radiobutton.frame_color", this.mDefaultRadioFrameColor);
        if (this.mDefaultRadioFrameColor == y && this.mUseFallbackFrameColor) {
            this.mDefaultRadioFrameColor = SelectionResources.getHighContrastFrameColor(this.mContext);
        } else {
            this.mDefaultRadioFrameColor = y;
        }
    }

    /**
     * Only the start padding is replaced and the other three are kept; empty text leaves all
     * padding as it was.
     */
    private void applyTextPaddingStart() {
        if (!TextUtils.isEmpty(getText())) {
            setPaddingRelative(SelectionResources.getCheckboxTextPaddingStart(this.mContext), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * Checks run in a fixed order: a special device always keeps the custom drawable, a global
     * theme always forces the system one, then the compat type decides. The default type and
     * unknown types use the context ROM version, COMPAT_LATEST never falls back, and
     * COMPAT_TO_ROM11 uses the context-free ROM version; both fall back below 13.
     */
    private boolean isSystemRadioRequired() {
        if (DeviceUtils.isSpecialDevice()) {
            return false;
        }
        if (GlobalThemeUtils.isGlobalThemeSet(this.mContext)) {
            VLogUtils.logInfo(TAG, "user has set GlobalTheme flag");
            return true;
        } else if (!(this.mCompatType == COMPAT_TO_ROM11 || this.mCompatType == COMPAT_LATEST)) {
            if (AiosUtils.getRomVersion(this.mContext) < 13.0f) {
                VLogUtils.logInfo(TAG, "user set torviria.version.limit");
                return true;
            }
        } else if (this.mCompatType == COMPAT_LATEST) {
            VLogUtils.logInfo(TAG, "user set COMPAT_LATEST");
            return false;
        } else if (AiosUtils.getRomVersion() < 13.0f) {
            VLogUtils.logInfo(TAG, "user set COMPAT_TO_ROM11");
            return true;
        }
        return false;
    }

    /**
     * The anim and normal flags tint the check animation, the part and dialog flags tint the
     * uncheck animation; each step is skipped when its flags or its drawable are null, which is
     * the case before loadAnimRes has run.
     */
    private void applyAnimStateColors(boolean[] animStates, boolean[] normalStates, boolean[] partStates, boolean[] dialogStates) {
        Drawable drawable;
        Drawable drawable2;
        Drawable drawable3;
        Drawable drawable4;
        if (animStates != null && (drawable4 = this.mCheckAnimDrawable) != null) {
            applyBackgroundColors(drawable4, animStates);
        }
        if (normalStates != null && (drawable3 = this.mCheckAnimDrawable) != null) {
            applyPairColors(drawable3, normalStates);
        }
        if (partStates != null && (drawable2 = this.mUncheckAnimDrawable) != null) {
            applyBackgroundColors(drawable2, partStates);
        }
        if (dialogStates != null && (drawable = this.mUncheckAnimDrawable) != null) {
            applyPairColors(drawable, dialogStates);
        }
    }

    /**
     * flags[0] tints the layer named RADIO_BOX_BACKGROUND with the background color and flags[1]
     * tints RADIO_BOX_FRAME with the frame color, so the array needs at least two entries.
     */
    private void applyBackgroundColors(Drawable drawable, boolean[] flags) {
        if (flags == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        if (flags[0]) {
            hashMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.mCurrentRadioBackgroundColor));
        }
        if (flags[1]) {
            hashMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.mCurrentRadioFrameColor));
        }
        DrawableColorUtils.tintAnimatedDrawable(drawable, hashMap);
        hashMap.clear();
    }

    /**
     * Each entry pairs a layer's primary color with the other color; the stroke and
     * RADIO_BOX_FRAME_1 entries are read only when shouldUseTint is true, so flags needs two
     * entries without tinting and five with it.
     */
    private void applyPairColors(Drawable drawable, boolean[] flags) {
        HashMap hashMap = new HashMap();
        if (flags[0]) {
            hashMap.put("RADIO_BOX_BACKGROUND", new Pair(Integer.valueOf(this.mCurrentRadioBackgroundColor), Integer.valueOf(this.mCurrentRadioFrameColor)));
        }
        if (SelectionResources.shouldUseTint(this.mContext, this.mDrawableConfig) && flags[2]) {
            hashMap.put("RADIO_BOX_BACKGROUND_STROKE", new Pair(Integer.valueOf(this.mCurrentRadioBackgroundColor), Integer.valueOf(this.mCurrentRadioFrameColor)));
        }
        if (flags[1]) {
            hashMap.put("RADIO_BOX_FRAME", new Pair(Integer.valueOf(this.mCurrentRadioFrameColor), Integer.valueOf(this.mCurrentRadioBackgroundColor)));
        }
        if (SelectionResources.shouldUseTint(this.mContext, this.mDrawableConfig) && flags[3]) {
            hashMap.put("RADIO_BOX_FRAME_STROKE", new Pair(Integer.valueOf(this.mCurrentRadioFrameColor), Integer.valueOf(this.mCurrentRadioBackgroundColor)));
        }
        if (SelectionResources.shouldUseTint(this.mContext, this.mDrawableConfig) && flags[4]) {
            hashMap.put("RADIO_BOX_FRAME_1", new Pair(Integer.valueOf(this.mCurrentRadioFrameColor), Integer.valueOf(this.mCurrentRadioBackgroundColor)));
        }
        DrawableColorUtils.tintAnimatedDrawableWithPairs(drawable, hashMap);
        hashMap.clear();
    }

    /**
     * Same layer names as applyBackgroundColors plus an optional background stroke; flags[2] is
     * read only when shouldUseTint returns true.
     */
    private void applyFlatColors(Drawable drawable, boolean[] flags) {
        HashMap hashMap = new HashMap(3);
        if (flags[0]) {
            hashMap.put("RADIO_BOX_BACKGROUND", Integer.valueOf(this.mCurrentRadioBackgroundColor));
        }
        if (flags[1]) {
            hashMap.put("RADIO_BOX_FRAME", Integer.valueOf(this.mCurrentRadioFrameColor));
        }
        if (SelectionResources.shouldUseTint(this.mContext, this.mDrawableConfig) && flags[2]) {
            hashMap.put("RADIO_BOX_BACKGROUND_STROKE", Integer.valueOf(this.mCurrentRadioBackgroundColor));
        }
        DrawableColorUtils.tintDrawable(drawable, hashMap);
        hashMap.clear();
    }

    /**
     * Tints the static and animated drawables first and rebuilds the state list afterwards, so the
     * new AnimatedStateListDrawable is made from already-tinted drawables.
     */
    private void refreshColors() {
        if (!mUseSystemRadio) {
            if (this.mDrawableConfig != null) {
                if (hasBooleanArrayAt(this.mDrawableConfig.getCheckedStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getOffStates(), 0)) {
                    applyStaticDrawableColors(this.mDrawableConfig.getCheckedStates()[0], this.mDrawableConfig.getOffStates()[0]);
                }
                if (hasBooleanArrayAt(this.mDrawableConfig.getAnimStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getNormalStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getPartStates(), 0) && hasBooleanArrayAt(this.mDrawableConfig.getDialogStates(), 0)) {
                    applyAnimStateColors(this.mDrawableConfig.getAnimStates()[0], this.mDrawableConfig.getNormalStates()[0], this.mDrawableConfig.getPartStates()[0], this.mDrawableConfig.getDialogStates()[0]);
                }
            }
            buildButtonDrawable();
        }
    }

    /**
     * Disabled drawables get the same flags as their enabled counterparts, so they change color
     * together with them.
     */
    private void applyStaticDrawableColors(boolean[] checkedStates, boolean[] offStates) {
        if (checkedStates != null && this.mCheckedDrawable != null) {
            applyFlatColors(this.mCheckedDrawable, checkedStates);
            applyFlatColors(this.mCheckedDisabledDrawable, checkedStates);
        }
        if (offStates != null && this.mUncheckedDrawable != null) {
            applyFlatColors(this.mUncheckedDrawable, offStates);
            applyFlatColors(this.mUncheckedDisabledDrawable, offStates);
        }
    }

    /**
     * Besides returning the drawable, this sets the follow-system flag and loads animations if
     * needed; on the system path it returns whatever getSysRadioDrawable found, which may be null.
     */
    public Drawable getRadioDrawable(boolean followSystemColor) {
        if (!this.mUseSystemRadio) {
            setFollowSystemColor(followSystemColor);
            if (this.mCheckAnimDrawable == null) {
                loadAnimRes();
            }
        }
        return this.mRadioDrawable;
    }

    /**
     * Order matters here: mStyleRes and the compat type are set before isSystemRadioRequired, and
     * colors are resolved before loadButtonDrawables and refreshColors tint the drawables.
     */
    public final void initAttributes(Context context, TypedArray typedArray) {
        this.mStyleRes = R.style.VRadioButton_Default;
        this.mUseFallbackFrameColor = SelectionResources.isAccessibilityHighTextEnabled(this.mContext);
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            this.mCompatType = typedArray.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_DEFAULT);
        }
        this.mUseSystemRadio = isSystemRadioRequired();
        if (!this.mUseSystemRadio) {
            VLogUtils.logInfo(TAG, "show VRadioButton_" + TAG);
            initColorConfig();
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                this.mFollowSystemColor = typedArray.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, this.mFollowSystemColor);
            }
            // d is the resource default background color, used both as the attribute fallback and
            // to detect a background value the caller did not change.
            int d = ResourceUtils.getColor(this.mContext, SelectionResources.getRadioBackgroundColor(this.mContext));
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                this.mDefaultRadioBackgroundColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, d);
            }
            // On new ROM versions in night mode the theme background color is used even when the
            // attribute gave a custom color.
            boolean z = RomVersionUtils.isNewRomVersion() && NightModeUtils.isNightMode(this.mContext);
            if (this.mDefaultRadioBackgroundColor == d || z) {
                Context context2 = this.mContext;
                this.mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(context2, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(context2));
            } else {
                // A custom background attribute keeps its resource id so resetDefaultColor can
                // re-resolve it, for example after a night-mode change.
                this.mBackgroundColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            this.mCurrentRadioBackgroundColor = this.mDefaultRadioBackgroundColor;
            resolveFrameColor();
            this.mAutoPaddingStart = !typedArray.hasValue(R.styleable.VRadioButton_Style_android_paddingStart);
            if (this.mAutoPaddingStart) {
                applyTextPaddingStart();
            }
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            // Recycled here because nothing after this point reads attributes; loadButtonDrawables
            // then requires getIcons()[0] to exist.
            typedArray.recycle();
            loadButtonDrawables(this.mDrawableConfig.getIcons()[0]);
            refreshColors();
            // Applies follow-system or default colors to the current colors through the
            // ISystemColorRom14 callbacks on this view.
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
            logState("initOrFillRadioBtnDrawable");
        } else {
            // On the system path no colors are resolved, and every color setter and callback that
            // checks mUseSystemRadio becomes a no-op.
            VLogUtils.logInfo(TAG, "show SysRadioButton_" + TAG);
            typedArray.recycle();
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            // The tint list and background are cleared so the system drawable is shown unmodified.
            setButtonTintList(null);
            setBackground(null);
            this.mRadioDrawable = sysRadioDrawable;
        }
        VViewUtils.setViewFlag(this, 0);
        ComponentVersionUtils.setComponentVersion(this, "7.0.1.10");
    }

    /**
     * Overridden so the focus check in setChecked also passes when mAllowLoadAnimWithoutFocus is
     * set.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || this.mAllowLoadAnimWithoutFocus;
    }

    /**
     * The context argument is only used for the debug log; the colors themselves are always read
     * through mContext. Only the current colors shown by the drawables change, and that happens in
     * the final applySystemColor call.
     */
    public void resetDefaultColor(Context context, boolean reloadBackground, boolean reloadFrame, boolean reloadTextColor) {
        if (DEBUG) {
            VLogUtils.logDebug(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (reloadBackground) {
            int i = this.mBackgroundColorResId;
            if (i != 0) {
                this.mDefaultRadioBackgroundColor = ResourceUtils.getColor(this.mContext, i);
            } else {
                Context context2 = this.mContext;
                this.mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(context2, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(context2));
            }
        }

        if (reloadFrame) {
            int i2 = this.mFrameColorResId;
            if (i2 != 0) {
                this.mDefaultRadioFrameColor = ResourceUtils.getColor(this.mContext, i2);
            } else {
                resolveFrameColor();
            }
        }
        if (reloadTextColor) {
            Context context3 = this.mContext;
            setTextColor(ResourceUtils.getColor(context3, SelectionResources.getTextColor(context3)));
        }
        VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Colors are refreshed only for the custom drawable while following system color and
        // without a custom button; the defaults are reloaded first unless
        // setShouldRefreshDefaultResOnConfigChanged(false) was called.
        if (!this.mUseSystemRadio && this.mFollowSystemColor && !this.mHasCustomButtonDrawable) {
            if (this.mShouldRefreshDefaultResOnConfigChanged) {
                resetDefaultColor(this.mContext, true, true, true);
            }
            VThemeIconUtils.applySystemColor(this.mContext, true, this);
        }
    }

    /**
     * With no button drawable nothing is drawn, not even text. TOP gravity uses offset 0 and
     * BOTTOM gravity aligns the button to the bottom. Centered gravity with text takes a separate
     * path that draws both button and StaticLayout here; otherwise text goes through super.onDraw
     * and a textless button is drawn by drawButtonDrawable.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int i;
        VViewUtils.setCanvasFlag(canvas, 0);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable != null) {
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int scaleForFont;
            // Scaled sizes apply only when onMeasure took the wrap-content path, keeping drawing
            // consistent with the size that was measured.
            if (this.mMeasuredAsWrapContent && RomVersionUtils.isFontScaleAllowed(this.mContext)) {
                scaleForFont = scaleForFont(buttonDrawable.getIntrinsicHeight());
                i = scaleForFont(buttonDrawable.getIntrinsicWidth());
            } else {
                scaleForFont = buttonDrawable.getIntrinsicHeight();
                i = buttonDrawable.getIntrinsicWidth();
            }
            float f = 0.0f;
            if (gravity != Gravity.CENTER_VERTICAL) {
                if (gravity == Gravity.BOTTOM) {
                    f = getHeight() - scaleForFont;
                }
            } else if (!TextUtils.isEmpty(getText())) {
                TextPaint paint = getPaint();
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Offset of the first line's vertical centre from the top of the text
                float f2 = (fontMetrics.descent + fontMetrics.ascent) / 2.0f - fontMetrics.top;
                // Built lazily from the measured width when onMeasure did not build it, for
                // example when the view was not measured with a centered gravity.
                if (this.mTextLayout == null) {
                    buildTextLayout(getMeasuredWidth(), i);
                }
                StaticLayout staticLayout = this.mTextLayout;
                float drawableTop;
                float textTop;
                // For a single line the button is centered in the view and the text is shifted so
                // its first-line center meets the button center: height 60, button 40 and a
                // line-center offset of 12 give drawableTop 10 and textTop 20 + 10 - 12 = 18.
                if (staticLayout != null && staticLayout.getLineCount() <= 1) {
                    drawableTop = (getHeight() - scaleForFont) / 2.0f;
                    textTop = scaleForFont / 2.0f + drawableTop - f2;
                } else {
                    // For several lines the button is aligned to the first line instead: with
                    // paddingTop 8, button 40 and offset 12, 12 < 8 + 20, so the button sits at 8
                    // and the text moves down to 20 + 8 - 12 = 16.
                    float halfHeight = scaleForFont / 2.0f;
                    if (f2 >= getPaddingTop() + halfHeight) {
                        drawableTop = f2 - halfHeight - getPaddingTop();
                        textTop = 0.0f;
                    } else {
                        drawableTop = getPaddingTop();
                        textTop = halfHeight + drawableTop - f2;
                    }
                }
                int round = Math.round(drawableTop);
                String language = this.mContext.getResources().getConfiguration().locale.getLanguage();
                int round2;
                // On a special device with the language code zh the text is nudged up by a
                // fraction of the text size.
                if (DeviceUtils.isSpecialDevice() && TextUtils.equals(language, "zh")) {
                    round2 = Math.round(textTop - (getTextSize() / 14.0f));
                } else {
                    round2 = Math.round(textTop);
                }
                drawButtonDrawable(canvas, buttonDrawable, scaleForFont, i, round);
                if (this.mTextLayout != null) {
                    StaticLayout staticLayout2 = this.mTextLayout;
                    // Keeps the text bottom inside the measured height: a layout 50 tall at offset
                    // 20 in a view 60 tall would end at 70, so it is moved to 10.
                    int height2 = staticLayout2.getHeight() + round2 > getMeasuredHeight() ? getMeasuredHeight() - staticLayout2.getHeight() : round2;
                    // The layout draws with the shared TextPaint, so the current text color and
                    // size are set on it before drawing.
                    paint.setColor(getCurrentTextColor());
                    paint.setTextSize(getTextSize());
                    canvas.save();
                    // In RTL the button sits at the right edge, so text starts at the end padding;
                    // in LTR it starts after the start padding plus the button width.
                    canvas.translate((float) (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + i), (float) height2);
                    staticLayout2.draw(canvas);
                    canvas.restore();
                    // Returning here skips super.onDraw, which would otherwise draw the text and
                    // button a second time.
                    return;
                }
                return;
            } else {
                f = (getHeight() - scaleForFont) / 2.0f;
            }
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                drawButtonDrawable(canvas, buttonDrawable, scaleForFont, i, Math.round(f));
            }
        }
    }

    /**
     * Setting mCheckedAccessibilityClickable keeps the platform node unchanged; disabled or
     * unchecked buttons are never altered.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        if (!this.mCheckedAccessibilityClickable) {
            // An enabled, checked radio button is exposed as neither clickable nor checkable
            if (accessibilityNodeInfo.isEnabled() && accessibilityNodeInfo.isChecked()) {
                accessibilityNodeInfo.setClickable(false);
                accessibilityNodeInfo.setCheckable(false);
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }

    /**
     * Zero or unspecified sizes become Integer.MAX_VALUE, so the later Math.min calls bound the
     * result only when the parent gave a real limit. Resizing applies only when both layout params
     * are zero or negative (wrap or match parent) and there is no custom button; in every other
     * case the platform measurement stands and mMeasuredAsWrapContent is cleared.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i3;
        boolean scaled = false;
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        if (size <= 0 || mode == MeasureSpec.UNSPECIFIED) {
            size = Integer.MAX_VALUE;
        }
        if (size2 <= 0 || mode2 == MeasureSpec.UNSPECIFIED) {
            size2 = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.width <= 0 && layoutParams.height <= 0 && !this.mHasCustomButtonDrawable) {
            if (this.mRadioDrawable != null) {
                int intrinsicHeight = this.mRadioDrawable.getIntrinsicHeight();
                int scaleForFont2;
                int scaleForFont;
                if (RomVersionUtils.isFontScaleAllowed(this.mContext)) {
                    scaleForFont2 = scaleForFont(this.mRadioDrawable.getIntrinsicWidth());
                    scaleForFont = scaleForFont(this.mRadioDrawable.getIntrinsicHeight());
                    scaled = true;
                } else {
                    scaleForFont2 = this.mRadioDrawable.getIntrinsicWidth();
                    scaleForFont = this.mRadioDrawable.getIntrinsicHeight();
                }
                // Without text or background the view becomes just the button; if scaling made it
                // smaller than intrinsic, a square of the intrinsic height is used instead.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    if (intrinsicHeight > scaleForFont) {
                        setMeasuredDimension(intrinsicHeight, intrinsicHeight);
                    } else {
                        setMeasuredDimension(scaleForFont2, scaleForFont);
                    }
                } else if (!TextUtils.isEmpty(getText()) && scaled) {
                    // The platform width is widened by however much scaling changed the button
                    // width, for example 200 + |48 - 40| = 208, capped by the parent size.
                    i3 = Math.min(getMeasuredWidth() + Math.abs(scaleForFont2 - this.mRadioDrawable.getIntrinsicWidth()), size);
                    if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                        buildTextLayout(i3, scaleForFont2);
                    }
                    if (this.mTextLayout == null) {
                        setMeasuredDimension(i3, Math.min(scaleForFont + getPaddingTop() + getPaddingBottom(), size2));
                    } else {
                        // The height is the taller of the scaled button and the text layout plus
                        // vertical padding, capped by the parent height.
                        setMeasuredDimension(i3, Math.min(Math.max(scaleForFont, this.mTextLayout.getHeight()) + getPaddingTop() + getPaddingBottom(), size2));
                    }
                }
            }
            // Set even when mRadioDrawable is null, and the measured width is stored so
            // buildTextLayout reuses the layout at this width.
            this.mMeasuredAsWrapContent = true;
            this.mTextLayoutWidth = getMeasuredWidth();
            return;
        }
        this.mMeasuredAsWrapContent = false;
    }

    /**
     * Re-applies system colors each time the view becomes visible, under the same conditions as
     * onConfigurationChanged.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        if (!this.mUseSystemRadio && visibility == View.VISIBLE && this.mFollowSystemColor && !this.mHasCustomButtonDrawable) {
            VThemeIconUtils.applySystemColor(this.mContext, true, this);
        }
    }

    /**
     * A new state list is built only when all four static drawables exist; otherwise the current
     * button drawable and mRadioDrawable are kept as they are. Animations are added only when both
     * are loaded, uncheck first, matching the transition order in createRadioDrawable.
     */
    public final void buildButtonDrawable() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        if (this.mUncheckAnimDrawable != null && this.mCheckAnimDrawable != null) {
            arrayList2.add(this.mUncheckAnimDrawable);
            arrayList2.add(this.mCheckAnimDrawable);
        }
        AnimatedStateListDrawable animatedStateListDrawable = null;
        if (this.mCheckedDrawable != null && this.mUncheckedDrawable != null && this.mCheckedDisabledDrawable != null && this.mUncheckedDisabledDrawable != null) {
            arrayList.add(this.mCheckedDrawable);
            arrayList.add(this.mUncheckedDrawable);
            arrayList.add(this.mCheckedDisabledDrawable);
            arrayList.add(this.mUncheckedDisabledDrawable);
            if (arrayList2.isEmpty()) {
                animatedStateListDrawable = createRadioDrawable(arrayList, null);
            } else {
                animatedStateListDrawable = createRadioDrawable(arrayList, arrayList2);
            }
        }
        if (animatedStateListDrawable != null) {
            setButtonDrawable(animatedStateListDrawable);
            setButtonTintList(null);
            if (!this.mHasCustomBackground) {
                setBackground(null);
            }
            this.mRadioDrawable = animatedStateListDrawable;
        }
        // Clearing the lists does not affect the drawable, because addState and addTransition have
        // already taken the drawables.
        arrayList.clear();
        arrayList2.clear();
    }

    @Override
    public void setChecked(boolean checked) {
        // While the superclass constructor runs, mContext is still null and mStyleRes is still 0,
        // so a setChecked from there skips loading; animations are attached before
        // super.setChecked so the state change can run them.
        if (this.mContext != null && this.mStyleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (DEBUG) {
            VLogUtils.logDebug(TAG, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + this.mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    /**
     * Ignored on the system path; otherwise the color callbacks run again with the new flag.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (!this.mUseSystemRadio) {
            this.mFollowSystemColor = followSystemColor;
            VThemeIconUtils.applySystemColor(this.mContext, followSystemColor, this);
        }
    }

    /**
     * Nothing is re-measured here; the new limit takes effect on the next measure and draw.
     */
    public void setFontLimit(int fontLimit) {
        this.mFontLimit = fontLimit;
    }

    @Override
    public void setMyDynamicColor() {
        // The background takes the system day background level, and the frame takes the day frame
        // level passed through ColorUtils2.withAlpha with 0.4f; a refresh happens only if either
        // differs.
        int y = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.DAY_BACKGROUND_LEVEL);
        int frameColor = ColorUtils2.withAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.DAY_FRAME_LEVEL), 0.4f);
        if (this.mCurrentRadioBackgroundColor != y || this.mCurrentRadioFrameColor != frameColor) {
            this.mCurrentRadioBackgroundColor = y;
            this.mCurrentRadioFrameColor = frameColor;
            refreshColors();
        }
        logState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Same as the day variant but with the night levels.
        int y = VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.BACKGROUND_COLOR_TYPE, VThemeIconUtils.NIGHT_BACKGROUND_LEVEL);
        int frameColor = ColorUtils2.withAlpha(VThemeIconUtils.getSystemColor(this.mContext, VThemeIconUtils.FRAME_COLOR_TYPE, VThemeIconUtils.NIGHT_FRAME_LEVEL), 0.4f);
        if (this.mCurrentRadioBackgroundColor != y || this.mCurrentRadioFrameColor != frameColor) {
            this.mCurrentRadioBackgroundColor = y;
            this.mCurrentRadioFrameColor = frameColor;
            refreshColors();
        }
        logState("setMyDynamicColorNightMode");
    }

    /**
     * Only the defaults change here; whether they reach the drawables depends on which callback
     * applySystemColor picks for the current follow-system flag.
     */
    public void setRadioBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logState("setRadioBackgroundAndFrameColor");
        if (!this.mUseSystemRadio) {
            this.mDefaultRadioBackgroundColor = backgroundColor;
            this.mDefaultRadioFrameColor = frameColor;
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
        }
    }

    public void setRadioBackgroundColor(int color) {
        logState("setRadioBackgroundColor");
        if (!this.mUseSystemRadio) {
            this.mDefaultRadioBackgroundColor = color;
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
        }
    }

    public void setRadioFrameColor(int color) {
        if (!this.mUseSystemRadio) {
            this.mDefaultRadioFrameColor = color;
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
        }
    }

    /**
     * Turning this off makes onConfigurationChanged keep the current defaults instead of reloading
     * them from resources and the theme.
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        this.mShouldRefreshDefaultResOnConfigChanged = shouldRefresh;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Reads index 2 of the color array, so it needs at least three entries; the frame color is
        // left unchanged.
        int i = colors[2];
        logState("setSystemColorByDayModeRom14");
        if (this.mCurrentRadioBackgroundColor != i) {
            this.mCurrentRadioBackgroundColor = i;
            refreshColors();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Reads index 1 of the color array, so it needs at least two entries; the frame color is
        // left unchanged.
        int i = colors[1];
        if (this.mCurrentRadioBackgroundColor != i) {
            this.mCurrentRadioBackgroundColor = i;
            refreshColors();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        // The background takes the system primary color and the frame goes back to its default;
        // the float argument is not read.
        int w = VThemeIconUtils.getSystemPrimaryColor();
        logState("setSystemColorRom13AndLess");
        if (this.mCurrentRadioBackgroundColor != w || this.mCurrentRadioFrameColor != this.mDefaultRadioFrameColor) {
            this.mCurrentRadioBackgroundColor = w;
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            refreshColors();
        }
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // During the superclass constructor fields are not yet initialized, so mAutoPaddingStart
        // reads false and initAttributes applies the padding later. Clearing mTextLayout forces
        // onMeasure or onDraw to rebuild it for the new text.
        super.setText(charSequence, bufferType);
        this.mTextLayout = null;
        if (this.mAutoPaddingStart) {
            applyTextPaddingStart();
        }
    }

    @Override
    public void setViewDefaultColor() {
        logState("setViewDefaultColor");
        // Restores both current colors from the defaults and refreshes only when one of them
        // differs.
        if (this.mCurrentRadioBackgroundColor != this.mDefaultRadioBackgroundColor || this.mCurrentRadioFrameColor != this.mDefaultRadioFrameColor) {
            this.mCurrentRadioBackgroundColor = this.mDefaultRadioBackgroundColor;
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;
            refreshColors();
        }
    }

}
