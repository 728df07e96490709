/*
 * Manages the text field of a search bar: it builds the field, keeps its text, hint, size,
 * colours, listeners and visibility in fields until the view exists, and replays them in
 * onViewCreated. Colours come from three lazily created config helpers: text, hint, and cursor
 * with selection handles and highlight. Each update method reads a helper and applies the result
 * only when the view is inflated. Focus, input type and soft keyboard change together through
 * setFocusAndKeyboard and setFocusState. runRightButtonAnimation ties the field's visibility,
 * alpha and accessibility to a caller-supplied animator.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import com.torviria.widget.search.VSearchEditText;
import search.style.SearchViewColorConfig;
import search.style.SearchViewColorStateConfig;

/**搜索框输入框 助手类
 *
 * 实现功能
 *
 * 1、设置编辑框文字颜色、光标颜色、提示文字颜色
 * 2、初始化输入框、监听器
 * 3、控制控件显示、隐藏、透明度及动画效果
 * 4、动态控制控件的焦点、软键盘
 * 5、设置字体大小、外边距
 *
 * */
public class VSearchEditTextHelper extends ContentLinkageHelper {

    public final String logTag4 = "vsearchview_7.0.1.22_VSearchViewEditTextHelper";

    //编辑框的文字、提示文字
    public CharSequence searchText;
    public CharSequence hint;
    /**
     * The -1 value means unset; onViewCreated replays the size only when both textSize and
     * textSizeUnit differ from -1, and only setSearchTextSize sets them.
     */
    public float textSize = -1;//编辑框文字的字号
    /**
     * Written by every applyTextSize call, even before inflation, unlike textSize, which only
     * setSearchTextSize writes.
     */
    public float lastTextSize = -1;//最近一次应用的编辑框文字字号
    public int textSizeUnit = -1;//编辑框字号单位
    public int lastTextSizeUnit = -1;//最近一次应用的编辑框字号单位

    /**
     * Input type held while the field has no focus; 0 means nothing is held. It starts as the
     * field's type at creation, so the first setFocusState(true) applies that type again with
     * single-line mode.
     */
    public int savedInputType;
    /**
     * True while the watcher is not yet added: addTextWatcher adds it and sets false, and
     * removeTextWatcher sets true. This keeps repeated addTextWatcher calls from adding the same
     * watcher twice.
     */
    public boolean watcherAttached = true;
    /**
     * Used by addToParent for new layout params and by setMarginStart for existing ones.
     */
    public int marginStart = 0;//起始侧外边距

    /**
     * Set by every setVisible call and replayed by onViewCreated, so a hide requested before
     * inflation still leaves the view GONE.
     */
    public boolean editVisible = true;
    //各种回调监听器
    public TextWatcher textWatcher;
    public View.OnLongClickListener longClickListener;
    public TextView.OnEditorActionListener editorActionListener;

    /**
     * These three helpers may be null; read them through their getters, which create them on first
     * use.
     */
    public SearchViewColorStateConfig cursorColorHelper;//光标、文字高亮色的处理类
    public SearchViewColorConfig hintColorHelper;//提示文字色的处理类
    public SearchViewColorConfig textColorHelper;//搜索文字色的处理类

    public VSearchEditTextHelper(Context context, ContainerProvider containerView,
                                 boolean isDark, boolean displaySearchButton, boolean displayCancelButton,
                                 View.OnClickListener clickListener, ActionCallback actionCallback) {
        // Delegates with theme 0.
        this(context, containerView, isDark, displaySearchButton, displayCancelButton, 0, clickListener, actionCallback);
    }

    public VSearchEditTextHelper(Context context, ContainerProvider containerView,
                                 boolean isDark, boolean displaySearchButton, boolean displayCancelButton,
                                 int theme, View.OnClickListener clickListener, ActionCallback actionCallback) {
        super(context, containerView, isDark, displaySearchButton, displayCancelButton, theme, clickListener,actionCallback);
    }

    @Override
    public VSearchEditText createView() {
        return createEditText();
    }

    /**
     * Replays the stored state into the new view. The colour updates run after applyThemeColor, so
     * the text, hint and cursor colours are the last ones applied.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Without a view there is nothing to replay into, and all stored values stay pending.
        if (contentView == null) return;
        // setSearchText writes the field and then clears searchText, so a later focus change does
        // not write it again.
        if (!TextUtils.isEmpty(searchText)) {
            setSearchText(searchText);
        }
        if (textSize != -1 && textSizeUnit != -1) {
            applyTextSize(textSizeUnit, textSize);
        }
        applyThemeColor(computeColumnCount());
        updateTextColor();
        updateHintColor();
        updateCursorAndHighlight();
        if (!TextUtils.isEmpty(hint)) {
            setHint2(hint);
        }
        // The listeners may still be null if presetAttributes was never called before inflation.
        addTextWatcher();
        ((VSearchEditText) contentView).setOnClickListener(clickListener);
        ((VSearchEditText) contentView).setOnLongClickListener(longClickListener);
        ((VSearchEditText) contentView).setOnEditorActionListener(editorActionListener);
        setVisible(editVisible);
    }

    /**
     * getTextColor uses a fixed resource colour when enabledFlag is set; otherwise it uses the
     * text helper's colour.
     */
    public final void updateTextColor() {
        applyTextColor(getTextColor());
    }

    public final void applyTextColor(int textColor) {
        if (isInflated()) {
            ((VSearchEditText) contentView).setTextColor(textColor);
        }
    }

    /**
     * Records the last applied size even before the view exists. setSearchTextSize also stores the
     * values that onViewCreated replays.
     */
    public final void applyTextSize(int unit, float size) {
        this.lastTextSizeUnit = unit;
        this.lastTextSize = size;
        if (isInflated()) {
            ((VSearchEditText) contentView).setTextSize(unit, size);
        }
    }

    /**
     * Before inflation this only stores the colour in the helper; onViewCreated applies it later
     * through updateHintColor.
     */
    public void setHintColorRes(int hintColorRes) {
        getHintColorHelper().setCustomColorRes(hintColorRes);
        updateHintColor();
    }

    public void setTextColorRes(int textColorRes) {
        getTextColorHelper().setCustomColorRes(textColorRes);
        updateTextColor();
    }

    /**
     * Disabling saved state stops the framework from restoring the field's own text, so text
     * reaches the field through this helper's setters. The input type is recorded here so
     * setFocusState can restore it.
     */
    public final VSearchEditText createEditText() {
        VSearchEditText searchEditText = new VSearchEditText(context, null, R.attr.searchViewEditStyle, R.style.VSearchView_Widget_Edit);
        searchEditText.setId(R.id.vigour_search_edit);
        // With the material style the field draws no background of its own.
        if (useMaterialStyle) {
            searchEditText.setBackground(null);
        }
        searchEditText.setSaveEnabled(false);
        savedInputType = searchEditText.getInputType();
        return searchEditText;
    }

    /**
     * Passes the given value straight to FontScaleUtils.applyTextStyle together with the field.
     */
    public final void applyThemeColor(int themeColor) {
        if (isInflated()) {
            FontScaleUtils.applyTextStyle(context, ((TextView) contentView), themeColor);
        }
    }

    public final void applyHintColor(int hintColor) {
        if (isInflated()) {
            ((VSearchEditText) contentView).setHintTextColor(hintColor);
        }
    }

    /**
     * The left, right and middle handles are each tinted on their own. A handle whose drawable is
     * null, or whose tint result is null, keeps its current drawable.
     */
    public final void tintSelectHandles(ColorStateList tintColors, PorterDuff.Mode mode) {
        if (isInflated()) {
            Drawable tempLeftDrawable = ((VSearchEditText) contentView).getTextSelectHandleLeft();
            Drawable tempRightDrawable = ((VSearchEditText) contentView).getTextSelectHandleRight();
            Drawable tempMiddleDrawable = ((VSearchEditText) contentView).getTextSelectHandle();
            if (tempLeftDrawable != null) {
                Drawable newLeftDrawable = ColorUtils2.tintDrawable(tempLeftDrawable, tintColors, mode);
                if (newLeftDrawable != null) {
                    ((VSearchEditText) contentView).setTextSelectHandleLeft(newLeftDrawable);
                }
            }
            if (tempRightDrawable != null) {
                Drawable newRightDrawable = ColorUtils2.tintDrawable(tempRightDrawable, tintColors, mode);
                if (newRightDrawable != null) {
                    ((VSearchEditText) contentView).setTextSelectHandleRight(newRightDrawable);
                }
            }
            if (tempMiddleDrawable != null) {
                Drawable newMiddleDrawable = ColorUtils2.tintDrawable(tempMiddleDrawable, tintColors, mode);
                if (newMiddleDrawable != null) {
                    ((VSearchEditText) contentView).setTextSelectHandle(newMiddleDrawable);
                }
            }
        }
    }

    public final void updateHintColor() {
        applyHintColor(getHintColorHelper().getColor());
    }

    public final void setEditAlpha(float alpha) {
        if (isInflated()) {
            ((VSearchEditText) contentView).setAlpha(alpha);
        }
    }

    /**
     * Only the YES case sends a hover-enter event, so accessibility services are told about the
     * field when it becomes important again.
     */
    public final void applyImportanceMode(int importantForAccessibility) {
        if (isInflated()) {
            ((VSearchEditText) contentView).setImportantForAccessibility(importantForAccessibility);
            if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                ((VSearchEditText) contentView).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    /**
     * The duration and state arguments are ignored; showing always means visible and fully opaque.
     */
    @Override
    public void onShow(int durationMillis, boolean isSearchState) {
        setVisible(true);
        setEditAlpha(1F);
    }

    @Override
    public void onThemeColorChanged(int themeColor) {
        super.onThemeColorChanged(themeColor);
        applyThemeColor(themeColor);
    }

    /**
     * Only adds listeners to the caller's animator and never starts it; a null animator does
     * nothing. The animated value is cast to float, so the animator must produce floats, and 0 to
     * 1 gives the full alpha range.
     */
    public final void runRightButtonAnimation(ValueAnimator animator, final boolean isToSearch, final Animator.AnimatorListener animatorListener) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag4, "SearchRightButtonWidthAnim：isToSearch=" + isToSearch);
        }
        if (animator != null) {
            if (isToSearch) {
                // Hides the field and zeroes its alpha right away; onAnimationStart makes it
                // visible again at alpha 0, so it never shows at full opacity before fading in.
                setVisible(false);
                applyEditAlpha(true, 0);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = (float) animation.getAnimatedValue();
                    if (LogUtils.isDebug) {
                        LogUtils.debug(logTag4, "SearchRightButtonWidthAnim：progress=" + progress);
                    }
                    // Alpha follows the progress: to search, progress 0.25 gives 0.25; the other
                    // way it gives 1 - 0.25 = 0.75.
                    applyEditAlpha(isToSearch, progress);

                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(logTag4, "SearchRightButtonWidthAnim onAnimationEnd：isToSearch=" + isToSearch);
                    }
                    // Leaving search removes the field from accessibility. Entering search marks
                    // it important, and applyImportanceMode then sends the hover event.
                    if (!isToSearch) {
                        applyImportanceMode(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    } else {
                        applyImportanceMode(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }

                    // Fixes the final alpha whatever the last update was: 1 when going to search,
                    // 0 otherwise. In the second case the view stays VISIBLE with alpha 0.
                    applyEditAlpha(isToSearch, 1F);
                    // The caller's listener runs only after this helper has set visibility, alpha
                    // and accessibility.
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(logTag4, "SearchRightButtonWidthAnim onAnimationStart：isToSearch=" + isToSearch);
                    }
                    if (isToSearch) {
                        setVisible(true);
                    }
                    // Sets the starting alpha: 0 when going to search, and 1 - 0 = 1 when leaving.
                    applyEditAlpha(isToSearch, 0F);
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }
            });
        }
    }

    /**
     * 给传入的动画添加输入框的可见性与透明度变化，必要时先将输入框添加到父布局
     */
    public void startWidthAnimation(ValueAnimator animator, boolean isAskFor, Animator.AnimatorListener animatorListener) {
        // Attaching first means the visibility and alpha changes act on a view that is already in
        // the layout.
        if (!isAttached()) {
            addToParent();
        }
        runRightButtonAnimation(animator, isAskFor, animatorListener);
    }

    public final SearchViewColorConfig getHintColorHelper() {
        if (hintColorHelper == null) {
            // The hint helper gets enabledFlag and a colour key; the text helper is built from the
            // context alone.
            hintColorHelper = new SearchViewColorConfig(context, enabledFlag, "edittext_hint_color_light");
        }
        return hintColorHelper;
    }

    public final SearchViewColorConfig getTextColorHelper() {
        if (textColorHelper == null) {
            textColorHelper = new SearchViewColorConfig(context);
        }
        return textColorHelper;
    }

    /**
     * Each reset and setter pair below changes one helper and then calls its update method, so an
     * inflated field shows the change at once. Before inflation the change waits for
     * onViewCreated.
     */
    public void resetHintColor() {//恢复提示文字色
        getHintColorHelper().reset();
        updateHintColor();
    }

    public void setHint2(CharSequence hint) {//设置提示文字
        this.hint = hint;
        if (isInflated()) {
            ((VSearchEditText) contentView).setHint(hint);
        }
    }

    public void resetTextColor() {//恢复文字颜色
        getTextColorHelper().reset();
        updateTextColor();
    }

    /**
     * Does the same as resetTextColor followed by resetHintColor.
     */
    public void resetAllColors() {
        getTextColorHelper().reset();
        updateTextColor();
        getHintColorHelper().reset();
        updateHintColor();
    }

    public void resetCursorColor() {//恢复光标、搜索区域高亮色
        getCursorColorHelper().reset();
        updateCursorAndHighlight();
    }

    /**
     * Resets only the system colour in the helper, not the custom one that reset() restores.
     */
    public void resetHintColorNight() {
        getHintColorHelper().resetSystemColor();
        updateHintColor();
    }

    public void resetTextColorNight() {
        getTextColorHelper().resetSystemColor();
        updateTextColor();
    }

    public void setHintColorDark(int hintColor) {//设置提示文字色
        getHintColorHelper().setSystemColor(hintColor);
        updateHintColor();
    }

    public void setTextColorDark(int textColor) {//设置文字色
        getTextColorHelper().setSystemColor(textColor);
        updateTextColor();
    }

    /**
     * Hiding happens at once. Showing is posted on the field with a 100 ms delay, so it runs after
     * the work already queued, such as the focus request made just before in setFocusAndKeyboard.
     */
    public void toggleSoftInput(boolean show) {//显示或隐藏软键盘
        if (isInflated()) {
            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!show) {
                inputMethodManager.hideSoftInputFromWindow(((VSearchEditText) contentView).getWindowToken(), 0);
                return;
            }
            ((VSearchEditText) contentView).postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(contentView, 0);
                }
            }, 100L);
        }
    }

    public void setFocusAndKeyboard(boolean isAskFor) {//设置输入框的焦点及软键盘
        if (isInflated()) {
            // Clearing the text on focus loss also notifies textWatcher if it is attached.
            if (!isAskFor) {
                ((VSearchEditText) contentView).setText("");
            }
            // Focus is set before the keyboard call, so the keyboard is shown for a focused field.
            setFocusState(isAskFor);
            toggleSoftInput(isAskFor);
        }
    }

    /**
     * Does nothing unless the view is inflated and the helper has both a colour list and a tint
     * mode. The handles always use SRC_IN, whatever the cursor mode.
     */
    public final void updateCursorAndHighlight() {
        ColorStateList tintColors = getCursorColorHelper().getColorStateList();
        PorterDuff.Mode tintMode = getCursorColorHelper().getTintMode();
        if (isInflated() && tintColors != null && tintMode != null) {
            Drawable tempDrawable = ((VSearchEditText) contentView).getTextCursorDrawable();
            if (tempDrawable != null) {
                Drawable newDrawable = ColorUtils2.tintDrawable(tempDrawable, tintColors, tintMode);
                if (newDrawable != null) {
                    ((VSearchEditText) contentView).setTextCursorDrawable(newDrawable);
                }
            }
            tintSelectHandles(tintColors, PorterDuff.Mode.SRC_IN);
            //选中高亮色为当前颜色的35%的透明度
            ((VSearchEditText) contentView).setHighlightColor(ColorUtils2.getColorWithAlpha(tintColors.getDefaultColor(), 0.35f));
        }
    }

    public void setFontScaleLevel(int level) {
        if (isInflated()) {
            FontScaleUtils.setFontScaleLevel(context, (TextView) contentView, level);
        }
    }

    public void setHighlightColor(int color) {
        if (isInflated()) {
            ((VSearchEditText) contentView).setHighlightColor(color);
        }
    }

    public void setCursorColor(int color) {
        // Stores the colour as the helper's system colour list, then retints the cursor, handles
        // and highlight together.
        getCursorColorHelper().setSystemColorStateList(ColorStateList.valueOf(color));
        updateCursorAndHighlight();
    }

    /**
     * The selection handles take the icon colour.
     */
    public void setIconColor(int color) {
        // Goes through setHandleTint, which stores the colour in the cursor helper, so the cursor
        // and highlight are recoloured along with the handles.
        setHandleTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Reapplies only the text and hint colours; the cursor tint is not refreshed here.
     */
    public void updateDynamicInvert() {
        updateTextColor();
        updateHintColor();
    }

    /**
     * A disabled hint is hidden; the stored hint comes back when it is enabled again.
     */
    public void setHintEnabled(boolean enabled) {
        // The hint field is left unchanged, and setHint2 always writes the view, so calling
        // setHint2 while the hint is disabled shows the hint again.
        if (isInflated()) {
            ((VSearchEditText) contentView).setHint(enabled ? hint : null);
        }
    }

    public void setVisible(boolean visible) {//显示输入框
        editVisible = visible;
        if (isInflated()) {
            ((VSearchEditText) contentView).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEditEnabled(boolean enabled) {//设置输入框是否可用
        if (isInflated()) {
            ((VSearchEditText) contentView).setEnabled(enabled);
        }
    }

    /**
     * Losing focus holds any non-zero input type and sets TYPE_NULL, so the field takes no typing.
     * Gaining focus restores the held type once and resets the hold to 0. Example: type 1 is held,
     * focus returns, setSearchInputType(1) runs, and savedInputType becomes 0. Losing focus while
     * the type is already 0 keeps the earlier held value.
     */
    public void setFocusState(boolean hasFocus) {//动态更新输入框的焦点状态
        if (isInflated()) {
            if (hasFocus) {
                if (savedInputType != 0) {
                    setSearchInputType(savedInputType);
                    savedInputType = 0;
                }
            } else {
                if (((VSearchEditText) contentView).getInputType() != 0) {
                    savedInputType = ((VSearchEditText) contentView).getInputType();
                    ((VSearchEditText) contentView).setInputType(InputType.TYPE_NULL);
                }
            }

            ((VSearchEditText) contentView).setFocusable(hasFocus);
            ((VSearchEditText) contentView).setFocusableInTouchMode(hasFocus);
            // Both branches first take the field out of accessibility; only
            // runRightButtonAnimation's end handler marks it important again.
            applyImportanceMode(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (hasFocus) {
                ((VSearchEditText) contentView).requestFocus();
                //恢复暂存的搜索文字
                if (!TextUtils.isEmpty(searchText)) {
                    // If the field already shows exactly the pending text, the pending copy is
                    // only cleared. Otherwise setSearchText writes it, moves the cursor and clears
                    // it.
                    if (!TextUtils.isEmpty(((VSearchEditText) contentView).getText().toString()) && searchText.equals(((VSearchEditText) contentView).getText().toString())) {
                        searchText = "";
                    } else {
                        setSearchText(searchText);
                    }
                }
            } else {
                ((VSearchEditText) contentView).clearFocus();
            }
        }
    }

    public void addTextWatcher() {//给输入框添加监听
        // Requires inflation; a watcher set later through presetAttributes is not added here.
        if (isInflated() && watcherAttached) {
            ((VSearchEditText) contentView).addTextChangedListener(textWatcher);
            watcherAttached = false;
        }
    }

    public void removeTextWatcher() {//给输入框移除监听
        if (isInflated()) {
            ((VSearchEditText) contentView).removeTextChangedListener(textWatcher);
            watcherAttached = true;
        }
    }

    //视图创建前预设颜色、提示文字和监听器
    public void presetAttributes(int textColor, int hintColor, CharSequence hint, TextWatcher textWatcher,
                          View.OnLongClickListener longClickListener,
                          TextView.OnEditorActionListener editorActionListener) {
        if (contentView != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag4, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        getTextColorHelper().setCustomColorRes(textColor);
        getHintColorHelper().setCustomColorRes(hintColor);
        setHint2(hint);
        this.textWatcher = textWatcher;
        this.longClickListener = longClickListener;
        this.editorActionListener = editorActionListener;
    }

    public void setSearchEditTextCursor(Drawable drawable) {//设置输入框光标
        if (isInflated()) {
            ((VSearchEditText) contentView).setTextCursorDrawable(drawable);
        }
    }

    /**
     * setSingleLine runs after the type, so the field stays on one line whatever flags the type
     * carries.
     */
    public void setSearchInputType(int type) {//设置输入框的类型
        if (isInflated()) {
            ((VSearchEditText) contentView).setInputType(type);
            ((VSearchEditText) contentView).setSingleLine(true);
        }
    }

    /**
     * Never returns null: before inflation it gives the pending text or "", and afterwards the
     * field's current text as a String.
     */
    public CharSequence getSearchText() {
        if (!isInflated()) {
            return !TextUtils.isEmpty(searchText) ? searchText : "";
        } else {
            return ((VSearchEditText) contentView).getText().toString();
        }
    }

    /**
     * searchText holds text only until the view exists. Once it is written into the field the
     * field is the source of truth and searchText is cleared to "", so a later focus or
     * onViewCreated does not write it a second time.
     */
    public void setSearchText(CharSequence searchText) {//设置输入框文字
        this.searchText = searchText;
        if (isInflated()) {
            ((VSearchEditText) contentView).setText(searchText);
            // Selection moves only in a focused field: to the end of the text, for example 3 for
            // "abc", or to 0 when the text is empty.
            if (((VSearchEditText) contentView).hasFocus()) {
                try {
                    Editable text = ((VSearchEditText) contentView).getText();
                    ((VSearchEditText) contentView).setSelection(TextUtils.isEmpty(searchText) ? 0 : text.length());
                } catch (Exception e) {
                    LogUtils.error(logTag4, "Set search edit selection failed", e);
                }
            }
            // Clearing runs only when the view is inflated; otherwise the text stays pending for
            // onViewCreated or setFocusState.
            this.searchText = "";
        }
    }

    /**
     * 设置文字编辑框内容的字体大小
     */
    public void setSearchTextSize(int unit, float textSize) {
        this.textSizeUnit = unit;
        this.textSize = textSize;
        applyTextSize(unit, textSize);
    }

    /**
     * Maps animation progress to alpha: isAskFor true uses it unchanged, false inverts it, so 0.3
     * becomes 0.7.
     */
    public final void applyEditAlpha(boolean isAskFor, float progress) {
        //isAskFor 为 false 时透明度随进度递减
        float editProgress = !isAskFor ? 1 - progress : progress;
        setEditAlpha(editProgress);
    }

    public int getTextColor() {
        // With enabledFlag the fixed resource colour wins, and any custom text colour is ignored.
        return enabledFlag ? ResourceUtils.getColor(context, com.torviria.widget.search.R.color.torviria_vsearchview_edit_text_color_rom13_0) : getTextColorHelper().getColor();
    }

    public final SearchViewColorStateConfig getCursorColorHelper() {
        if (cursorColorHelper == null) {
            // The helper is built once with the theme-resolved cursor colour resource. It has its
            // main colour enabled and the resource colour cached as the default.
            cursorColorHelper = new SearchViewColorStateConfig(context, enabledFlag,
                    ContextUtils.getThemeColorRes(context, com.torviria.widget.search.R.color.torviria_vsearchview_text_cursor_color_rom13_0,
                            enabledFlag, "title_btn_text_defualt_normal_light"));
            cursorColorHelper.setMainColorEnabled(true);
            cursorColorHelper.setCachedDefaultColor(ResourceUtils.getColor(context, com.torviria.widget.search.R.color.torviria_vsearchview_text_cursor_color_rom13_0));
        }
        return cursorColorHelper;
    }

    public void setMarginStart(int marginStart) {//设置起始侧边距
        this.marginStart = marginStart;
        // The cast needs margin-capable layout params; those created in addToParent are
        // LinearLayout.LayoutParams. Before attachment the value is only stored.
        if (isInflated() && (((VSearchEditText) contentView).getLayoutParams() != null)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((VSearchEditText) contentView).getLayoutParams();
            lp.setMarginStart(marginStart);
            ((VSearchEditText) contentView).setLayoutParams(lp);
        }
    }

    @Override
    public void addToParent() {//将输入框添加到父布局中
        // Called for its effect only; the returned view is ignored.
        getView();
        if (canAttachToParent()) {
            // Zero width with weight 1 makes the field take the row space left over by its
            // siblings in the horizontal LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.setMarginStart(marginStart);
            final int index = findChildAddPosition(new Integer[]{R.id.vigour_search_indicator_image, R.id.vigour_search_category_btn}, false);
            parentView.addView(contentView, index, lp);
            // The callback is told only when the field was actually attached in this call.
            if (callback != null) {
                callback.onAction(4, Boolean.TRUE);
            }
        }
    }

    /**
     * setCursorTint and setHandleTint store into the same helper slot, so the cursor and the
     * handles always share one colour list. The handles still use SRC_IN whatever mode is given
     * here.
     */
    public void setCursorTint(ColorStateList tintColors, PorterDuff.Mode tintMode) {
        getCursorColorHelper().setCustomColorStateListWithMode(tintColors, tintMode);
        updateCursorAndHighlight();
    }

    public void setHandleTint(ColorStateList tintColors, PorterDuff.Mode tintMode) {
        getCursorColorHelper().setCustomColorStateListWithMode(tintColors, tintMode);
        updateCursorAndHighlight();
    }
}
