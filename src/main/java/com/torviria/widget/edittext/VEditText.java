package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LocaleUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.Locale;

import app.edittext.ColorStates;
import app.edittext.EditTextStyle;
import app.edittext.EditTextStyleHelper;
import app.edittext.EditTextStyleUtils;
import app.edittext.ViewAnimatorAdapter;

import app.grid.GridRule;
import app.grid.GridRuleHost;

import grid2.GridManager;

public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, GridRuleHost {
    /**
     * Field initializers run only after super() returns, so this is still null while the
     * superclass constructor runs; the overrides that constructor can reach check it for null
     * before use.
     */
    public final EditTextStyleHelper backgroundHelper = new EditTextStyleHelper(this);
    /**
     * Starts from the global setting and is changed only through setFollowSystemColor;
     * updateSystemColors passes it to the dispatcher.
     */
    public boolean followSystemColor = VThemeIconUtils.isFollowSystemColor();
    /**
     * Holds the default color of the last cursor tint, or -1 after a null tint, so
     * setEditTextCursorDrawableTint can skip re-tinting with the same color.
     */
    public int cursorTintColor;
    /**
     * Null means not read yet; isNightMode fills it once from getContext and reuses it afterwards.
     */
    public Boolean nightMode = null;
    /**
     * Holds only the night bits of the configuration's uiMode, re-read in onConfigurationChanged.
     */
    public int uiMode;
    /**
     * Cached result of the ancestor search in getKeyBoardFocusView; null until a view with the
     * helper's focus id is found.
     */
    public View keyBoardFocusView;
    public boolean keyBoardFocusedViewEnabled = true;
    public OnCursorVisibleChangeListener cursorVisibleListener;
    /**
     * These three lists are set together by setEditTextStyle and may be null until then;
     * setViewDefaultColor and getWarningColor pass them to ColorStates.resolveTextSelectColors.
     */
    public ColorStateList textColors;
    public ColorStateList hintColors;
    public ColorStateList highlightColors;
    public static String styleColorKey = "torviria.vedittext.style_color";
    /**
     * The derived keys are computed once at class initialization, so a later reassignment of
     * styleColorKey does not change them.
     */
    public static String cursorColorKey = styleColorKey + ".cursor";
    public static String highlightColorKey = styleColorKey + ".highlight";
    public static String handleColorKey = styleColorKey + ".handle";

    /**
     * Assigned first in the constructor because the helper attributes, theme colors and minimum
     * height all read resources through it rather than through getContext.
     */
    public Context romContext;

    /**
     * Declares no methods; a listener of this type is only stored by
     * setOnCursorVisibleChangeListener.
     */
    public interface OnCursorVisibleChangeListener {

    }

    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Picks the default style by the context's first locale, using the _my variant when that
     * locale is a high-ascender one.
     */
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,
                isHighAscenderLanguage(context) ?
                        R.style.VEditText_Default_BottomLine_Bold_my :
                        R.style.VEditText_Default_BottomLine_Bold);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // After super(), the order matters: romContext must exist before initBackgroundHelper uses
        // it. The posted runnable runs on a later UI-thread pass, after construction has finished.
        super(context, attrs, defStyleAttr, defStyleRes);
        romContext = ResMapManager.byRomVer(context);
        // Masking keeps only the night bits, so a night configuration yields UI_MODE_NIGHT_YES
        // whatever the other mode bits hold.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        CanvasUtils.setViewMode(this, 0);
        initBackgroundHelper(attrs, defStyleAttr, defStyleRes);
        initScrollBarState();
        ViewUtils.setComponentVersion(this, "7.0.1.10");
        initGridRule(attrs, defStyleAttr, defStyleRes);
        post(new Runnable() {
            @Override
            public void run() {
                applyHighAscenderMinHeight(VEditText.this, getTextContext(VEditText.this));
            }
        });
    }

    /**
     * Attributes are read into the helper first so refreshPadding computes padding from the values
     * just applied.
     */
    public final void initBackgroundHelper(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        backgroundHelper.applyAttributes(romContext, attrs, defStyleAttr, defStyleRes);
        backgroundHelper.refreshPadding();
    }

    public void initGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    private void initScrollBarState() {
        // A field limited to one line, by maxLines of 1 or by single-line mode, has its vertical
        // scrollbar turned off.
        if (getMaxLines() == 1 || isSingleLine()) {
            setVerticalScrollBarEnabled(false);
        }
        // Background and tint are deferred to a posted runnable, so they are applied only after
        // the constructor has finished.
        post(new Runnable() {
            @Override
            public void run() {
                getBackgroundHelper(VEditText.this).applyBackground();
                refreshTint(VEditText.this);
            }
        });
    }

    /**
     * Returns false for a null context; otherwise tests only the first locale of the
     * configuration's locale list.
     */
    public static boolean isHighAscenderLanguage(Context context) {
        if (context == null) {
            return false;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return LocaleUtils.isHighAscenderLocale(locale);
    }

    /**
     * These static accessors let the anonymous Runnables reach instance state through the view
     * they are given.
     */
    public static Context getTextContext(VEditText textView) {
        return textView.romContext;
    }

    public static EditTextStyleHelper getBackgroundHelper(VEditText textView) {
        return textView.backgroundHelper;
    }

    public static void refreshTint(VEditText textView) {
        textView.updateSystemColors();
    }

    public static void applyHighAscenderMinHeight(VEditText textView, Context context) {
        textView.setHighAscenderLanguageMinHeight(context);
    }

    private void setHighAscenderLanguageMinHeight(Context context) {
        // Only high-ascender locales get a minimum height; for any other locale the current
        // minimum height is left as is.
        if (isHighAscenderLanguage(context)) {
            float scale = FontScaleUtils.getCurrentFontLevel(context);
            // The dimension is scaled by max((level - 2) * 0.15 + 1, 1): level 4 gives 1.3, level
            // 5 gives 1.45, and any level of 2 or below gives 1.0.
            float alpha = Math.max((scale - 2) * 0.15f + 1.0f, 1.0f);
            setMinHeight((int) (context.getResources().getDimension(
                    R.dimen.torviria_vedittext_high_ascender_language_min_height_vos7_0)
                    * alpha));
        }
    }

    public float getRomVersion() {
        // Reads the version through getContext, not romContext; the stroke color lists in the
        // dynamic-color callbacks depend on it.
        return AiosUtils.getRomVersion(getContext());
    }

    public View getView() {
        return this;
    }

    @Nullable
    private View getKeyBoardFocusView() {
        // Walks from this view up through each View parent and stops at the first whose id matches
        // the helper's focus id. This view itself can match. If nothing matches, it returns null
        // and searches again on the next call. Once found, the view stays cached, so a later
        // setKeyboardFocusViewResId does not clear it.
        if (keyBoardFocusView == null && ResourceUtils.isValidResId(backgroundHelper.getFocusViewId())) {
            View view = this;
            while (true) {
                if (view.getId() == backgroundHelper.getFocusViewId()) {
                    keyBoardFocusView = view;
                    break;
                }
                ViewParent parent = view.getParent();
                view = (parent instanceof View) ? (View) parent : null;
                if (view == null) {
                    break;
                }
            }
        }
        return keyBoardFocusView;
    }

    public void setKeyboardFocusViewResId(@IdRes int resId) {
        backgroundHelper.setFocusViewId(resId);
    }

    public int getKeyboardFocusViewResId() {
        return backgroundHelper.getFocusViewId();
    }

    public float getViewRadius() {
        return backgroundHelper.getBackgroundRadius();
    }

    public void setViewRadius(int radius) {
        backgroundHelper.setBackgroundRadius(radius);
    }

    @Override
    public void setViewDefaultColor() {
        // Resolves text, hint and highlight lists from the stored lists, the night flag and the
        // helper's getBackgroundAlpha value. Passing true to applyTintStateLists sets the
        // highlight only when the helper reports highlighting enabled.
        ColorStateList[] filledColors = ColorStates.resolveTextSelectColors(romContext, isNightMode(),
                backgroundHelper.getBackgroundAlpha(), new ColorStateList[] {
                        textColors, hintColors, highlightColors
                });

        applyTintStateLists(filledColors[0], filledColors[1], filledColors[2], true);
        backgroundHelper.applyTextColor();
        backgroundHelper.applyHintColor();
        backgroundHelper.refreshPadding();
    }

    /**
     * 设置是否跟随系统染色
     *
     * @param followSystemColor true，跟随；false，不跟随
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Redispatches system colors only when the flag actually changes; setting the same value
        // does nothing.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            updateSystemColors();
        }
    }

    /**
     * 是否设置背景圆角
     */
    public void setFollowSystemFillet(boolean enable) {
        backgroundHelper.setBackgroundEnabled(enable);
    }

    public void setVbackgroundSolidColor(@ColorInt int color) {
        backgroundHelper.setBackgroundSolidColor(color);
    }

    public @ColorInt
    int getVbackgroundSolidColor() {
        // Reads the focused-state color of the helper's background tint, falls back to the list's
        // default color, and returns transparent when there is no list.
        ColorStateList colorStateList = backgroundHelper.getBackgroundTint();
        return colorStateList != null
                ? colorStateList.getColorForState(
                new int[] {
                        android.R.attr.state_focused
                }, colorStateList.getDefaultColor())
                : Color.TRANSPARENT;
    }

    public void setVbackgroundStrokeColor(@ColorInt int color) {
        setVbackgroundStrokeColor(color, false);
    }

    public int getVbackgroundStrokeColor() {
        // Uses the same focused-state lookup as the solid color, applied to the helper's padding
        // color list.
        ColorStateList colorStateList = backgroundHelper.getBackgroundPaddingColor();
        return colorStateList != null
                ? colorStateList.getColorForState(
                new int[] {
                        android.R.attr.state_focused
                }, colorStateList.getDefaultColor())
                : Color.TRANSPARENT;
    }

    public void setVbackgroundStrokeWidth(int width) {
        backgroundHelper.setBackgroundStrokeWidth(width);
    }

    public int getVbackgroundStrokeWidth() {
        return backgroundHelper.getBackgroundStrokeColor();
    }

    /**
     * 设置背景边界隐藏标志
     *
     * @param flag 标志位
     */
    public void setVbackgroundStrokeBoundHide(int flag) {
        backgroundHelper.setBackgroundEdgeFlags(flag);
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return backgroundHelper.getBackgroundSolidColor();
    }

    public void setVbackgroundStrokeSolidColor(
            @Nullable Integer[] strokeColors,
            @Nullable Integer[] colors,
            boolean visible,
            boolean async,
            ViewAnimatorAdapter adapter) {
        // Forwards both color pairs to the helper's animation with no warning colors.
        backgroundHelper.startColorAnimation(strokeColors, colors, null, visible, async, adapter);
    }

    /**
     * 设置输入框警示类型
     *
     * @param type 警示类型
     */
    public void setVEditTextWarningType(int type, boolean async) {
        setVEditTextWarningType(type, async, null);
    }

    /**
     * 设置输入框警示类型
     *
     * @param type 警示类型
     * @param adapter 动画监听
     */
    public void setVEditTextWarningType(int type, boolean async, ViewAnimatorAdapter adapter) {
        // Returns early when the helper already holds this type, so repeated calls start no
        // animation.
        if (backgroundHelper.getBackgroundAlpha() == type)
            return;

        // Each array is a pair: index 0 is read before the type changes and index 1 after it.
        Integer[] strokeColors = {
                getVbackgroundStrokeColor(), null
        };
        Integer[] solidColors = {
                getVbackgroundSolidColor(), null
        };
        final Integer[] warningColors = {
                getWarningColor(backgroundHelper.getBackgroundAlpha()), null
        };

        // Switching the type here makes the getters below return the new type's colors. For
        // example, going from type 0 to type 1 animates stroke, solid and warning colors from
        // their type 0 values to their type 1 values.
        backgroundHelper.setBackgroundAlpha(type);

        strokeColors[1] = getVbackgroundStrokeColor();
        solidColors[1] = getVbackgroundSolidColor();
        warningColors[1] = getWarningColor(backgroundHelper.getBackgroundAlpha());
        backgroundHelper.startColorAnimation(strokeColors, solidColors, warningColors, async, true, adapter);
    }

    /**
     * 设置输入框边的颜色
     *
     * @param toColor 目标颜色
     */
    public void setVbackgroundStrokeColor(@ColorInt int toColor, boolean async) {
        // Starts the animation from the stroke color currently shown in the focused state.
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), toColor, async);
    }

    /**
     * 设置输入框边的颜色
     *
     * @param fromColor 初始颜色
     * @param toColor   目标颜色
     */
    public void setVbackgroundStrokeColor(@ColorInt int fromColor, @ColorInt int toColor, boolean async) {
        setVbackgroundStrokeColor(fromColor, toColor, async, null);
    }

    public void setVbackgroundStrokeColor(@ColorInt int fromColor, @ColorInt int toColor, boolean async, ViewAnimatorAdapter adapter) {
        // Only a stroke pair is animated; the solid and warning arrays are passed as null.
        Integer[] startColors = {
                fromColor, toColor
        };
        backgroundHelper.startColorAnimation(startColors, null, null, async, false, adapter);
    }

    public EditTextStyle getBackgroundAttrInfo() {
        // Checks for null because the superclass constructor can call into this class before the
        // field is assigned.
        return backgroundHelper == null ? null : backgroundHelper.getBackground();
    }

    /**
     * 键盘焦点View可用时，返回该View的可见区域
     */
    @Override
    public boolean getGlobalVisibleRect(Rect r, Point globalOffset) {
        // When a distinct keyboard focus view is usable, the visible rectangle reported is that
        // view's, so callers see the larger container instead of just the text field.
        final View focusView = getKeyBoardFocusView();
        if (!isKeyBoardFocusVisible(focusView) || focusView == this)
            return super.getGlobalVisibleRect(r, globalOffset);
        return focusView.getGlobalVisibleRect(r, globalOffset);
    }

    @Override
    public void getFocusedRect(Rect r) {
        // Keeps this view's left, top and right, and moves only the bottom to the bottom of the
        // focus view's focused rectangle.
        super.getFocusedRect(r);
        final View focusView = getKeyBoardFocusView();
        if (isKeyBoardFocusVisible(focusView) && r != null && focusView != this) {
            final Rect keyBoardRect = new Rect();
            focusView.getFocusedRect(keyBoardRect);
            r.bottom = keyBoardRect.bottom;
        }
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        final View focusView = getKeyBoardFocusView();
        if (isKeyBoardFocusVisible(focusView) && rectangle != null && focusView != this) {
            // Extends the requested rectangle downward by the height difference. For example, a
            // 200 px container around a 120 px field adds 80 px to the bottom, so scrolling
            // reveals the whole container.
            final int distance = focusView.getHeight() - getHeight();
            return super.requestRectangleOnScreen(new Rect(rectangle.left, rectangle.top, rectangle.right, rectangle.bottom + distance));
        }
        return super.requestRectangleOnScreen(rectangle);
    }

    public final boolean isKeyBoardFocusVisible(View focusView) {
        // This view always counts as visible. Any other view counts only when it is non-null and
        // the feature is enabled; callers still treat this view like the no-focus-view case.
        return (focusView != null && keyBoardFocusedViewEnabled) || focusView == this;
    }

    public final void updateSystemColors() {
        // The dispatcher chooses which of the callbacks below runs, based on the follow flag and
        // what romContext reports.
        VThemeIconUtils.dispatchSystemColor(romContext, followSystemColor, this);
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        // -1 means no system color is available, and the current tints are kept.
        int newColor = VThemeIconUtils.getSystemColorOrDefault();
        if (newColor != -1) {
            // Cursor and handles get the full color and the highlight the same color at 35% alpha;
            // false means the highlight is set unless it is close to the text color.
            applyTintColors(newColor, ColorUtils2.withAlpha(newColor, 0.35f),
                    newColor, false);
        }
    }

    @Override
    public void setMyDynamicColor() {
        int textColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_DAY);
        int hintColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_HINT_DAY);
        int highlightOrLinkColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND);
        int cursorColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
        // Accent colors drive cursor, highlight and handles. Text and hint colors are applied only
        // when the helper reports them not enabled, the stroke tint only while the stroke is
        // visible, and the padding color only while focused.
        applyTintColors(cursorColor, ColorUtils2.withAlpha(cursorColor, 0.35f),
                cursorColor, false);
        int paddingColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND);
        int strokeColor = ColorUtils2.withAlpha(
                VThemeIconUtils.getSystemAccentColor(romContext, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_TEXT_DAY), 0.05f);
        if (!backgroundHelper.isTextColorEnabled()) {
            setTextColorInternal(ColorStates.createAlphaStateList(textColor));
        }
        if (!backgroundHelper.isHintColorEnabled())
            setHintTextColorInternal(ColorStates.createAlphaStateList(hintColor));
        if (backgroundHelper.isStrokeVisible())
            backgroundHelper.setBackgroundTint(EditTextStyleUtils.getStrokeColorStateList(
                    getRomVersion(), strokeColor));
        if (backgroundHelper.isFocused())
            backgroundHelper.setBackgroundPadding(paddingColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color) {
        // Uses the third entry of the array, so the array must have at least three elements.
        int newColor = color[2];
        applyTintColors(newColor, ColorUtils2.withAlpha(newColor, 0.35f),
                newColor, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] color) {
        // The same third entry is first converted to its night variant.
        int newColor = VThemeIconUtils.toNightSystemColor(color[2]);
        applyTintColors(newColor, ColorUtils2.withAlpha(newColor, 0.35f),
                newColor, false);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int textColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_NIGHT);
        int hintColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_HINT_NIGHT);
        int paddingColor = ColorUtils2.withAlpha(
                VThemeIconUtils.getSystemAccentColor(romContext, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_NIGHT),
                0.2f);
        // Unlike the day callback, the highlight uses the accent at full opacity, and the padding
        // color is the neutral night text color at 20% alpha.
        int cursorColor = VThemeIconUtils.getSystemAccentColor(romContext,
                VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_NIGHT);
        applyTintColors(cursorColor, cursorColor,
                cursorColor, false);
        if (!backgroundHelper.isTextColorEnabled()) {
            setTextColorInternal(ColorStates.createAlphaStateList(textColor));
        }
        if (!backgroundHelper.isHintColorEnabled()) {
            setHintTextColorInternal(ColorStates.createAlphaStateList(hintColor));
        }
        // 夜间适配系统色
        int drawContentColor = VThemeIconUtils.getSystemAccentColor(romContext, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_TEXT_NIGHT);
        if (backgroundHelper.isStrokeVisible())
            backgroundHelper.setBackgroundTint(EditTextStyleUtils.getStrokeColorStateList(
                    getRomVersion(), drawContentColor));
        // The padding color is skipped on custom ROMs and applied otherwise only while the helper
        // is focused.
        if (!AiosUtils.isCustomRom(romContext) && backgroundHelper.isFocused())
            backgroundHelper.setBackgroundPadding(paddingColor);
    }

    /**
     * 设置光标颜色
     */
    public void setEditTextCursorTint(@NonNull ColorStateList cursorColor) {
        // One list is used for cursor, highlight and handles alike.
        setEditTextStyle(cursorColor, cursorColor, cursorColor);
    }

    /**
     * 设置输入框的风格
     *
     * @param textColor             光标颜色
     * @param hintColor             高亮颜色
     * @param highlightOrLinkColor  选择手柄颜色
     */
    public void setEditTextStyle(@NonNull ColorStateList textColor, @NonNull ColorStateList hintColor, @Nullable ColorStateList highlightOrLinkColor) {
        // The lists are stored so setViewDefaultColor and getWarningColor can resolve from them
        // later; false applies the highlight unless it is close to the text color.
        this.textColors = textColor;
        this.hintColors = hintColor;
        this.highlightColors = highlightOrLinkColor;
        applyTintStateLists(textColor, hintColor, highlightOrLinkColor, false);
    }

    public final int getWarningColor(int warningType) {
        // Resolves with the given type in place of the helper's current alpha value and returns
        // the default color of the first resolved list.
        final boolean isNight = isNightMode();
        return ColorStates.resolveTextSelectColors(romContext, isNight, warningType, new ColorStateList[] {
                textColors, hintColors, highlightColors
        })[0].getDefaultColor();
    }

    /**
     * 应用高亮或链接颜色
     */
    public final void setHighlightColorInternal(@ColorInt int color) {
        // Calls the superclass directly so the override below does not call markHighlightChanged;
        // themed highlights therefore are not recorded as app changes.
        super.setHighlightColor(color);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The helper rebuilds the background after every padding change, in both absolute and
        // relative forms.
        super.setPadding(left, top, right, bottom);
        backgroundHelper.refreshBackground();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        backgroundHelper.refreshBackground();
    }

    /**
     * 设置是否使用键盘焦点View计算焦点区域
     *
     * @param enabled true，使用；false，不使用，默认true
     */
    public void setKeyBoardFocusedViewEnabled(boolean enabled) {
        this.keyBoardFocusedViewEnabled = enabled;
    }
    public void setBackgroundFitContentPadding(boolean fitContentPadding) {
        // Maps content-padding fitting onto the helper's background visibility.
        backgroundHelper.setBackgroundVisible(fitContentPadding);
    }

    public void setBackgroundPadding(int padding, int extraPadding) {
        // Ignored unless the helper's background is enabled.
        if (!backgroundHelper.isBackgroundEnabled())
            return;
        backgroundHelper.setBackgroundSize(padding, extraPadding);
    }

    public void setOnCursorVisibleChangeListener(OnCursorVisibleChangeListener listener) {
        this.cursorVisibleListener = listener;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Binds this view to the rule through the shared GridManager, which also serves
        // getGridRule.
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the night bits, refreshes everything in the helper, then reapplies system
        // colors and the minimum height for the new configuration.
        super.onConfigurationChanged(newConfig);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        backgroundHelper.refreshAll();
        updateSystemColors();
        setHighAscenderLanguageMinHeight(romContext);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // When the IME editor info has no hint text, the view's own hint is copied in.
        if (connection != null && outAttrs.hintText == null) {
            outAttrs.hintText = getHint();
        }
        return connection;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // The null check matters because the superclass constructor can set a background before
        // the helper exists.
        if (backgroundHelper != null) {
            backgroundHelper.enableBackground();
        }
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        super.setTextCursorDrawable(textCursorDrawable);
        if (backgroundHelper != null) {
            backgroundHelper.markCursorChanged();
        }
    }

    public void setEditTextCursorDrawableTint(ColorStateList colorStateList) {
        // Skips re-tinting when the new default color equals the last one, so applying red twice
        // tints the cursor once; a null list is applied and recorded as -1.
        if (colorStateList == null || colorStateList.getDefaultColor() != cursorTintColor) {
            setTextCursorDrawable(ColorUtils2.tintDrawable(getTextCursorDrawable(), colorStateList, PorterDuff.Mode.SRC_IN));
            cursorTintColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
        }
    }

    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
        if (backgroundHelper != null) {
            backgroundHelper.markHighlightChanged();
        }
    }

    @Override
    public void setTextColor(int color) {
        // The public setters mark the helper after applying, whereas the Internal variants used by
        // theming leave the helper unmarked.
        setTextColorInternal(color);
        if (backgroundHelper != null) {
            backgroundHelper.markTextColorChanged();
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        setTextColorInternal(colors);
        if (backgroundHelper != null) {
            backgroundHelper.markTextColorChanged();
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColorInternal(@ColorInt int color) {
        super.setTextColor(color);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColorInternal(ColorStateList colors) {
        super.setTextColor(colors);
    }

    public void setCustomHintTextColor(@ColorInt int color) {
        // The hint color is marked changed on the helper before the new color is applied.
        resetBackgroundState();
        setHintTextColorInternal(ColorStateList.valueOf(color));
    }

    public void setCustomHintTextColor(ColorStateList colors) {
        resetBackgroundState();
        setHintTextColorInternal(colors);
    }

    public void resetBackgroundState() {
        backgroundHelper.markHintColorChanged();
    }

    public void setHintTextColorInternal(ColorStateList colors) {
        super.setHintTextColor(colors);
    }

    public boolean isNightMode() {
        // The first call reads night mode from getContext and caches it; every call then passes
        // the cached value through EffectParams.resolveNightMode.
        if (nightMode == null) {
            nightMode = NightModeUtils.isNightMode(getContext());
        }
        return EffectParams.resolveNightMode(nightMode);
    }

    private void setSelectHandleTint(ColorStateList colorStateList) {
        // Each of the three handle drawables that exists is tinted with SRC_IN and set back; a
        // missing one is skipped.
        Drawable selectHandleLeftDrawable = getTextSelectHandleLeft();
        Drawable selectHandleRightDrawable = getTextSelectHandleRight();
        Drawable selectHandleCenterDrawable = getTextSelectHandle();
        if (selectHandleLeftDrawable != null) {
            selectHandleLeftDrawable = ColorUtils2
                .tintDrawable(selectHandleLeftDrawable, colorStateList, PorterDuff.Mode.SRC_IN);
            setTextSelectHandleLeft(selectHandleLeftDrawable);
        }
        if (selectHandleRightDrawable != null) {
            selectHandleRightDrawable = ColorUtils2
                .tintDrawable(selectHandleRightDrawable, colorStateList, PorterDuff.Mode.SRC_IN);
            setTextSelectHandleRight(selectHandleRightDrawable);
        }
        if (selectHandleCenterDrawable != null) {
            selectHandleCenterDrawable = ColorUtils2
                .tintDrawable(selectHandleCenterDrawable, colorStateList, PorterDuff.Mode.SRC_IN);
            setTextSelectHandle(selectHandleCenterDrawable);
        }
    }

    public final void applyTintColors(@ColorInt int cursorColor, @ColorInt int highlightColor, @ColorInt int handleColor, boolean forceAnimate) {
        // Wraps each int in a single-color list with no state variants.
        applyTintStateLists(
                ColorStateList.valueOf(cursorColor),
                ColorStateList.valueOf(highlightColor),
                ColorStateList.valueOf(handleColor),
                forceAnimate);
    }

    public final void applyTintStateLists(@NonNull ColorStateList cursorColor, @NonNull ColorStateList highlightOrLinkColor, @Nullable ColorStateList handleColor, boolean forceAnimate) {
        // The cursor and handles are always tinted. The highlight is set only when its color is
        // not close to the current text color, and when forceAnimate is true the helper must also
        // report highlighting enabled.
        setEditTextCursorDrawableTint(cursorColor);
        final boolean isClose = ColorStates.isSimilarColor(highlightOrLinkColor.getDefaultColor(), getCurrentTextColor());
        if (!isClose && (!forceAnimate || backgroundHelper.isHighlightEnabled())) {
            setHighlightColorInternal(highlightOrLinkColor.getDefaultColor());
        }
        setSelectHandleTint(handleColor);
    }


}
