/*
 * Creates and drives the right-side button of a search bar on top of RightButtonHelper. It builds
 * a styled Button and keeps its text colour, background, padding and start margin, then places it
 * in a RelativeLayout parent using rules chosen by layoutType. Animations work by adding update
 * and start/end listeners to ValueAnimators that the caller supplies. Each frame goes through
 * updateAlpha, updateTranslationX or setButtonX, and the end listeners snap the button to its
 * resting state. For moves across containers, the button leaves the parent, is drawn in a
 * ViewGroupOverlay while the animation runs, and is re-added to the parent when it ends.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewColorConfig;
import search.view.TouchDelegateUtils;

/**
 * 继承自{@link RightButtonHelper}的右侧按钮控制类
 * 核心能力：
 * 1. 按钮创建与初始化
 * 2. 外观样式管理（颜色、背景、尺寸）
 * 3. 动画支持（透明度、位移）
 * 4. 布局适配（不同显示模式）
 */
public class RightButtonHelper2 extends RightButtonHelper {
    /**
     * Tag for every debug log line written by this class.
     */
    public final String logTag2 = "vsearchview_7.0.1.22_VSearchViewRightButtonHelper";
    /**
     * Supplies the button's text colour; each colour setter below changes it and then calls
     * updateTextColor so the button shows getColor().
     */
    public final SearchViewColorConfig textColorHelper;
    /**
     * Integer.MIN_VALUE marks "nothing saved"; while it holds, the getters below fall back to the
     * button's live padding.
     */
    public int savedPaddingStart = Integer.MIN_VALUE;
    public int savedPaddingEnd = Integer.MIN_VALUE;
    /**
     * Comes from setPendingButtonAttributes or, when enabledFlag is set, from the facial dimension
     * in createButton; it is the layout start margin and is added into the width and position
     * sums.
     */
    public int rightButtonMarginStart;
    /**
     * Kept so that a background set before the button exists can be applied in onViewCreated.
     */
    public Drawable backgroundDrawable;
    // 是否应用了自定义的末尾padding
    public boolean hasCustomPadding = false;

    /**
     * The colour config gets the facial flag and a fixed colour resource name; every colour change
     * later goes through it.
     */
    public RightButtonHelper2(Context context,
                       ViewGroup parentView,
                       boolean isFacial,
                       boolean hasTitleBar,
                       boolean isRtl,
                       View.OnClickListener clickListener,
                       ActionCallback attrsParser) {
        super(context, parentView, isFacial, hasTitleBar, isRtl, clickListener, attrsParser);

        this.textColorHelper = new SearchViewColorConfig(context, isFacial, "vigour_title_btn_text_internet_dark");
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // No button was produced, so there is nothing to configure.
        if (contentView == null) {
            return;
        }
        // Null or empty text falls back to the platform's cancel string.
        if (!TextUtils.isEmpty(text)) {
            ((Button) contentView).setText(text);
        } else {
            ((Button) contentView).setText(android.R.string.cancel);
        }

        updateTextColor();

        // The button is shown only when visibilityState is 1; any other value hides it.
        setButtonVisibility(visibilityState == 1);

        // A background stored before inflation is applied here without fitting, because
        // fitTextSize runs at the end of this method anyway.
        if (backgroundDrawable != null) {
            applyBackground(backgroundDrawable, false);
        }

        // Text size is fitted last, after the background and font level are in place.
        refreshTextSize();
        setFontLevel(fontLevel);
        fitTextSize();
    }

    /**
     * The button is built by createButton, so subclasses can change the button in one place.
     */
    @Override
    public Button createView() {
        return createButton();
    }
    
    /**
     * 保存当前padding值，用于padding为0时恢复
     */
    public void saveButtonPadding() {
        // Before inflation nothing is saved, and both fields keep the Integer.MIN_VALUE marker.
        if (isInflated()) {
            savedPaddingStart = ((Button) contentView).getPaddingStart();
            savedPaddingEnd = ((Button) contentView).getPaddingEnd();
        }
    }
    
    /**
     * For example, a 120 px button with a 16 px start margin gives 136.
     */
    public final int getTotalWidthWithMargin() {
        return getButtonWidth() + rightButtonMarginStart;
    }

    public int getRightButtonWidthWithMargin() {
        // getView() makes sure the button exists before its width is read, as in the other
        // getView-first methods.
        getView();
        return getTotalWidthWithMargin();
    }

    public int getRightButtonWidth() {
        getView();
        return getButtonWidth();
    }

    public int getPaddingStartOrSaved() {
        // Returns 0 before inflation; after it, the saved padding when one exists, otherwise the
        // button's current padding.
        return isInflated() ? (Integer.MIN_VALUE == savedPaddingStart ? ((Button)contentView).getPaddingStart() : savedPaddingStart) : 0;
    }

    public int getPaddingEndOrSaved() {
        return isInflated() ? (Integer.MIN_VALUE == savedPaddingEnd ? ((Button)contentView).getPaddingEnd() : savedPaddingEnd) : 0;
    }
    
    /**
     * These values only take effect before the button is created; once it exists, the call just
     * logs and the values are dropped.
     */
    public void setPendingButtonAttributes(int searchRightButtonTextColor, int searchRightButtonMarginStart) {
        if (contentView != null) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag2, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        textColorHelper.setDefaultColorRes(searchRightButtonTextColor);
        // When enabledFlag is set, createButton later overwrites the margin stored below with the
        // facial dimension.
        textColorHelper.setMainColorEnabled(enabledFlag);
        this.rightButtonMarginStart = searchRightButtonMarginStart;
    }

    /**
     * Clears any custom or tone colour in the config and pushes the resulting colour to the
     * button.
     */
    public void resetTextColor() {
        textColorHelper.reset();
        updateTextColor();
    }

    public void setBackgroundDrawable(Drawable drawable) {
        applyBackground(drawable,true);
    }

    /**
     * 应用背景，通过fitTextSize参数控制是否在应用背景后调整文本大小
     * @param fitTextSize 是否需要调用fitTextSize
     */
    public final void applyBackground(Drawable drawable, boolean fitTextSize) {
        // The drawable is stored even when the button does not exist yet, so onViewCreated can
        // apply it later.
        backgroundDrawable = drawable;
        if (isInflated()) {
            ((Button) contentView).setBackground(drawable);
            if(fitTextSize){
                fitTextSize();
            }
        }
    }
    
    public void setTextColorByMode(int mode) {
        textColorHelper.setCustomColor(mode);
        updateTextColor();
    }

    /**
     * Sets an absolute x position; does nothing before inflation.
     */
    public final void setButtonX(float x) {
        if (isInflated()) {
            ((Button) contentView).setX(x);
        }
    }
    
    public void setTextColorByTone(int toneMode) {
        textColorHelper.setSystemColor(toneMode);
        updateTextColor();
    }
    
    public Button createButton() {
        // Styled through the searchViewRightButtonStyle theme attribute; the subclass only
        // overrides foreground drawing.
        Button button = new Button(context, null, R.attr.searchViewRightButtonStyle) {
            @Override
            public void onDrawForeground(Canvas canvas) {
                try {
                    // 捕获 NPE 异常并避免崩溃
                    super.onDrawForeground(canvas);
                } catch (NullPointerException ignored) {
                }
            }
        };

        button.setId(R.id.vigour_search_right_btn);
        button.setOnClickListener(clickListener);

        ColorUtils2.applyPressAlphaAnimation(button);
        // A weight of 500 is set on systems where isVosSystem is true; elsewhere the medium-weight
        // helper is used.
        if (DeviceUtils.isVosSystem()) {
            FontUtils.setFontWeight(button, 500);
        } else {
            DeviceTypeUtils.setMediumWeight(button);
        }

        if(enabledFlag){
            // In facial mode the button is capped at a third of the value DeviceUtils.getDisplayWidth gives, takes the
            // facial start margin and drops its horizontal padding.
            button.setMaxWidth(DeviceUtils.getDisplayWidth(context) / 3);
            rightButtonMarginStart = ResourceUtils.getDimenPixelSize(context,
                    R.dimen.torviria_search_facial_right_button_margin_start_rom16_0);

            // 面具态时，按钮左右padding为0
            button.setPaddingRelative(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        }
        
        // Records the text size the style produced, before any fitting changes it.
        textSize = button.getTextSize();
        // 保存初始padding值，用于padding为0时恢复
        saveButtonPadding();
        // Scrollbars are turned off so none show while the button's content is drawn.
        button.setVerticalScrollBarEnabled(false);
        button.setScrollbarFadingEnabled(false);
        
        return button;
    }
    
    /**
     * Entering search fades in (alpha equals progress); leaving fades out, so progress 0.25 gives
     * alpha 0.75.
     */
    public void updateAlpha(boolean isToSearch, float progress) {
        float alpha = isToSearch ? progress : (1.0f - progress);
        setButtonAlpha(alpha);
    }
    
    @Override
    public void onUpdateLayout(int contentLayoutType, boolean isInit) {
        // Type 1 means the search content is shown; the button is attached on first need.
        if (1 == contentLayoutType && !isAttached()) {
            addToParent();
        }
        
        if (isAttached()) {
            // The rules are reapplied to the existing params and set back, so a change of
            // layoutType reaches the attached button.
            if (((Button) contentView).getLayoutParams() != null) {
                // 获取当前布局参数
                ViewGroup.LayoutParams layoutParams = ((Button) contentView).getLayoutParams();
                    
                applyLayoutRules(layoutParams);
                ((Button) contentView).setLayoutParams(layoutParams);
            }
        }
        
        // Snaps to the final state without animating: translation and alpha at progress 1, visible
        // only for type 1.
        updateTranslationForState(1 == contentLayoutType);
        applySearchAlphaEnd(1 == contentLayoutType);
        setButtonVisibility(1 == contentLayoutType);
    }
    
    /**
     * Does nothing before inflation.
     */
    public void updateButtonPadding(boolean needChange, int padding) {
        if (!isInflated()) {
            return;
        }
        // 在设置padding之前，保存原始padding
        // 如果当前不是自定义padding，则保存当前padding
        if (!hasCustomPadding) {
            // Saving only when no custom padding is active keeps a custom end padding from ever
            // being stored as the original. For example, with a saved end of 24, calling (true,
            // 10) sets the end to 10, and a later (false, 0) restores 24.
            saveButtonPadding();
        }
        // 更新hasCustomPadding状态
        // 如果needChange为true且padding大于0，则设置为true，否则为false
        hasCustomPadding = needChange && padding > 0;
        
        ((Button)contentView).setPaddingRelative(getPaddingStartOrSaved(),
                ((Button)contentView).getPaddingTop(),
                !hasCustomPadding ? getPaddingEndOrSaved() : padding,
                ((Button)contentView).getPaddingBottom());
    }

    public final void updateTranslationX(boolean isToSearch, float progress) {
        // The offset is button width plus the parent's end padding, scaled by progress. Entering
        // shrinks it toward 0; leaving grows it from 0. For example, width 100, padding 20,
        // entering at 0.5 gives 60.
        float translationX = (getButtonWidth() + parentView.getPaddingEnd()) * (isToSearch ? 1.0F - progress : progress);
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "updateSearchRightButtonTranslationX：translationX=" + translationX
                    + ",defaultSearchRightButtonWidth=" + getButtonWidth());
        }
        // When focusable is set the sign flips, so the button slides the other way.
        setButtonTranslationX(focusable ? -translationX : translationX);
    }

    /**
     * Does nothing before inflation; onViewCreated calls it again, so colours set earlier still
     * reach the button.
     */
    private void updateTextColor() {
        if (isInflated()) {
            ((Button) contentView).setTextColor(textColorHelper.getColor());
        }
    }
    
    /**
     * 应用搜索完成动画的最终状态
     */
    private void applySearchAlphaEnd(boolean isToSearch) {
        // Leaving search hides the button; updateAlpha at progress 1 then gives alpha 1 when
        // entering and 0 when leaving.
        if (!isToSearch) {
            setButtonVisibility(false);
        }
        updateAlpha(isToSearch, 1f);
    }
    
    /**
     * 应用搜索开始动画的初始状态
     */
    private void applySearchAlphaStart(boolean isToSearchContent) {
        // Entering shows the button before the fade, so the fade-in is visible from the first
        // frame. Alpha starts at 0 when entering and at 1 when leaving.
        if (isToSearchContent) {
            setButtonVisibility(true);
        }
        updateAlpha(isToSearchContent, 0f);
    }
    
    public final void updateTranslationForState(boolean isToSearch) {
        // Progress 1 is the resting position: 0 when entering search, the full offset when
        // leaving.
        updateTranslationX(isToSearch, 1f);
    }
    
    @Override
    public void addToParent() {
        // Makes sure the button exists before its parent is checked.
        getView();
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "addToParentView value.getParent=" + ((Button) contentView).getParent()
                    + ",mParentView=" + parentView
                    + ",mSearchRightButtonText=" + text);
        }
        // The button is added only when it has no parent and the parent is a RelativeLayout, so
        // repeated calls add it at most once. x and y are reset to clear absolute positions left
        // by overlay animations.
        if (((Button) contentView).getParent() == null && parentView != null
                && parentView instanceof RelativeLayout) {
            ((Button) contentView).setX(0);
            ((Button) contentView).setY(0);

            // Wrap-content params get the layout rules and the start margin before the view is
            // added.
            ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyLayoutRules(layoutParams);
            layoutParams.setMarginStart(rightButtonMarginStart);
            parentView.addView(((Button) contentView), layoutParams);
            // 扩大按钮点击区域
            TouchDelegateUtils.expandTouchArea((Button) contentView, 8.0F);
        }
    }
    
    /**
     * 应用布局规则
     */
    public final void applyLayoutRules(ViewGroup.LayoutParams layoutParams) {
        // Params that are not RelativeLayout params are left unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // Each branch removes the rules the other branch adds, so switching layoutType back
            // and forth leaves no conflicting rules.
            if (layoutType == 0) {
                // TOP和BOTTOM都与搜索内容对齐，靠父布局末尾
                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                relativeLayoutParams.removeRule(RelativeLayout.END_OF);
                return;
            }
            // 垂直居中，位于搜索内容之后
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            relativeLayoutParams.addRule(RelativeLayout.END_OF, R.id.vigour_search_content);
        }
    }
    
    public final void setTranslationXToStart(boolean isToSearch) {
        // Progress 0 is the first-frame position: the full offset when entering, 0 when leaving.
        updateTranslationX(isToSearch, 0);
    }
    
    /**
     * 为动画添加透明度变化
     */
    public final void addAlphaAnimation(ValueAnimator animator, boolean isToSearch) {
        // No extra listeners are passed, so only the button's own alpha handling is added.
        createAlphaAnimator(animator, isToSearch, null, null);
    }
    
    /**
     * 创建透明度动画的底层实现
     */
    public final void createAlphaAnimator(ValueAnimator animator, final boolean isToSearchContent,
                                           final ValueAnimator.AnimatorUpdateListener updateListener,
                                           final Animator.AnimatorListener animatorListener) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "createSearchRightButtonAlphaAnim：isToSearch=" + isToSearchContent);
        }
        // A null animator is ignored. The listeners are added to any already on the animator
        // rather than replacing them.
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is cast to Float, so the animator must produce float
                    // values, for example ValueAnimator.ofFloat(0f, 1f).
                    float progress = (Float) animation.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "createSearchRightButtonAlphaAnim：progress=" + progress);
                    }
                    updateAlpha(isToSearchContent, progress);
                    // 执行传入的updateListener的逻辑
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "createSearchRightButtonAlphaAnim onAnimationEnd");
                    }
                    // The final alpha and visibility are applied before the caller's end callback
                    // runs, so the caller sees the settled state.
                    applySearchAlphaEnd(isToSearchContent);

                    // 执行传入的animatorListener的逻辑
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "createSearchRightButtonAlphaAnim onAnimationStart");
                    }
                    // Only start and end are passed on to the caller's listener; cancel and repeat
                    // are not.
                    applySearchAlphaStart(isToSearchContent);

                    // 执行传入的animatorListener的逻辑
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }

            });
        }
    }
    
    /**
     * 为动画添加横向位移变化
     */
    public final void createTranslationXAnimator(ValueAnimator xAnimator, final boolean mIsToSearch) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "SearchRightButtonTranslationXAnim：mIsToSearch=" + mIsToSearch);
        }
        // The same pattern as the alpha animator: the start state at onAnimationStart, per-frame
        // offsets, and the resting offset at the end.
        if (xAnimator != null) {
            xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "SearchRightButtonTranslationXAnim：progress=" + progress);
                    }
                    updateTranslationX(mIsToSearch, progress);
                }
            });
            xAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "SearchRightButtonTranslationXAnim onAnimationEnd：isToSearch=" + mIsToSearch);
                    }
                    updateTranslationForState(mIsToSearch);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "SearchRightButtonTranslationXAnim onAnimationStart：isToSearch=" + mIsToSearch);
                    }
                    setTranslationXToStart(mIsToSearch);
                }
            });
        }
    }
    
    /**
     * 添加按钮到覆盖层并设置初始状态
     */
    public final int addButtonToOverlay(ViewGroupOverlay titleOverlay, int[] titleLoc, int titleHeight, int rightButtonAndHintWidth) {
        // -1 tells callers nothing was added: either there is no overlay or the button has not
        // been created.
        if (titleOverlay == null || !isInflated()) {
            return -1;
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "searchLoc= " + titleLoc[0] + ",searchHeight =" + titleHeight
                    + ",searchContentWidth=" + rightButtonAndHintWidth);
        }
        // 如果按钮已经添加到父布局，先移除
        if (isAttached()) {
            // The button is taken out of its parent before it joins the overlay.
            parentView.removeView(((Button) contentView));
        }
        
        // 设置位置和变换
        ((Button) contentView).setTranslationX(0);
        ((Button) contentView).setTranslationY(0);
        ((Button) contentView).setTranslationZ(0);
        if (((Button) contentView).getWidth() <= 0 || ((Button) contentView).getHeight() <= 0){
            // 若通过getWidth()拿不到按钮的宽高则主动测量
            measureWidth((Button) contentView);
        }
        
        // The button gets bounds of its measured size at the origin; setX and setY then move it.
        int viewMeasuredWidth = ((Button) contentView).getMeasuredWidth();
        int viewMeasuredHeight = ((Button) contentView).getMeasuredHeight();
        ((Button) contentView).layout(0, 0, viewMeasuredWidth, viewMeasuredHeight);

        // x sits right after the given width plus the start margin. y centres the button in the
        // title height; for example, location y 100, height 56 and a 40 px button give y 108.
        int relativeX = titleLoc[0] + rightButtonAndHintWidth + rightButtonMarginStart;
        int relativeY = titleLoc[1] + (titleHeight - viewMeasuredHeight)/2;
        
        ((Button) contentView).setX(relativeX);
        ((Button) contentView).setY(relativeY);
        ((Button) contentView).setVisibility(View.VISIBLE);
        
        titleOverlay.add(((Button) contentView));
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag2, "relativeX= " + relativeX + ",relativeY =" + relativeY);
        }
        return relativeX;
    }

    @Override
    public boolean isRightButtonVisible() {
        // True only when all three hold: state 1, button created, and the view itself VISIBLE.
        return visibilityState == 1 && isInflated()
                && ((Button) contentView).getVisibility() == View.VISIBLE;
    }

    public void updateButtonX(int startX, int endX, int translateXHintInput, boolean toSearch, float progress) {
        // Does nothing unless the button is attached.
        if (isAttached()) {
            // endX is a distance: entering subtracts endX times progress, leaving adds it. For
            // example, startX 300, endX 120 and progress 0.5 give 240 when entering and 360 when
            // leaving. The third term moves from the full input value to 0 when entering.
            float translationX = startX - endX * (toSearch ? progress : -progress) + translateXHintInput * (toSearch ? (1.0f - progress) : progress);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag2, "updateSearchRightButtonX：translationX=" + translationX + ",startX=" + startX
                        + ",translationRange=" + translateXHintInput);
            }
            setButtonX(translationX);
        }
    }

    /**
     * Alternate layout: while the animator runs from 0 to 1 the button is drawn in the root's
     * overlay, moving between the toolbar's menu (menuWidth wide, endOffset from the end) and its
     * place at the end of the bar; at the end it goes back into the bar, shown only in search.
     */
    public void animateAlternate(ValueAnimator animator, final ViewGroupOverlay overlay, int[] rootLocation,
                                 int rootHeight, int contentHeight, int menuWidth, int endOffset, final boolean isToSearch,
                                 final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener listener) {
        // The button is created first, because its width is needed below.
        getView();
        if (parentView == null) {
            return;
        }
        int rootWidth = parentView.getWidth();
        // addButtonToOverlay adds the margin back, so menuX comes out as root x plus rootWidth
        // minus endOffset minus menuWidth.
        int menuStart = rootWidth - endOffset - menuWidth - rightButtonMarginStart;
        int barStart = rootWidth - parentView.getPaddingEnd() - getButtonWidth() - rightButtonMarginStart;
        final int menuX = addButtonToOverlay(overlay, rootLocation, rootHeight, menuStart);
        // When the button could not be placed in the overlay, no listeners are added.
        if (menuX < 0) {
            return;
        }
        // The bar position is the root's end minus its end padding minus the button width; for
        // example, root x 0, width 1080, padding 32 and button 120 give 928.
        final int barX = rootLocation[0] + barStart + rightButtonMarginStart;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Straight-line interpolation: entering moves from the menu to the bar, leaving
                // from the bar to the menu.
                float from = isToSearch ? menuX : barX;
                float to = isToSearch ? barX : menuX;
                setButtonX(from + (to - from) * progress);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves the button from the overlay back into the parent; addToParent resets x and
                // y, and the translations are cleared as well. The button stays visible only after
                // entering search.
                overlay.remove(contentView);
                addToParent();
                contentView.setTranslationX(0);
                contentView.setTranslationY(0);
                setButtonVisibility(isToSearch);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
    }

    public void animateAlpha(ValueAnimator animator, boolean isToSearch) {
        // The button is attached first so the alpha frames act on a view that is in the layout.
        if (!isAttached()) {
            addToParent();
        }
        addAlphaAnimation(animator, isToSearch);
    }

    public void animateAlphaAndTranslation(ValueAnimator xAnimator, ValueAnimator alphaAnimator, boolean isToSearch) {
        // Attached before both animators are wired, for the same reason as animateAlpha.
        if (!isAttached()) {
            addToParent();
        }

        createTranslationXAnimator(xAnimator, isToSearch);
        addAlphaAnimation(alphaAnimator, isToSearch);
    }

    public void executeSearchContentAnimForTitleBarRight(ValueAnimator animator,
                                                            ViewGroupOverlay titleOverlay,
                                                            int[] titleLoc,
                                                            int titleHeight,
                                                            int rightButtonAndHintWidth,
                                                            int offsetEnd,
                                                            int endPaddingEndInput,
                                                            boolean toSearch,
                                                            ValueAnimator.AnimatorUpdateListener updateListener,
                                                            Animator.AnimatorListener animatorListener) {
        if (!isInflated()) {
            // 执行按钮初始化
            getView();
        }
        // With a null animator only the button creation above happens.
        if (animator != null) {

            // The overlay start position and the travel distance are fixed once, before the
            // animator starts.
            int startX = addButtonToOverlay(titleOverlay, titleLoc, titleHeight,rightButtonAndHintWidth);
            // The travel distance is the width plus margin, minus offsetEnd, plus
            // endPaddingEndInput; updateButtonX applies it scaled by progress.
            int endX = getTotalWidthWithMargin() - offsetEnd + endPaddingEndInput;


            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "executeSearchContentAnimForTitleBarRight$onAnimationUpdate" +
                                "progress=" + progress);
                    }
                    // The third term of updateButtonX is zero here, so only startX and endX move
                    // the button.
                    updateAlpha(toSearch, progress);
                    updateButtonX(startX, endX, 0, toSearch, progress);

                    // 执行传入的updateListener的逻辑
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "executeSearchContentAnimForTitleBarRight$onAnimationStart：" +
                                        "isToSearch=" + toSearch);
                    }

                    // 如果传入的endPaddingEndInput大于0，则按钮末尾padding设为0，其余取父布局的padding
                    if (endPaddingEndInput > 0) {
                        ((Button) contentView).setPadding(parentView.getPaddingStart(), parentView.getPaddingTop(),
                                0,
                                parentView.getPaddingBottom());
                    }

                    // Applies the first frame at once, so the button never shows its previous
                    // alpha or x when the animation starts.
                    updateAlpha(toSearch, 0f);
                    updateButtonX(startX, endX, 0, toSearch, 0f);

                    // 执行传入的animatorListener的逻辑
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD(logTag2, "executeSearchContentAnimForTitleBarRight onAnimationEnd：" +
                                "isToSearch=" + toSearch);
                    }
                    // The exact final values are applied again, because the last update frame may
                    // not land on progress 1.
                    updateAlpha(toSearch, 1f);
                    updateButtonX(startX, endX, 0, toSearch, 1f);
                    // 动画结束后，移除覆盖层中的按钮
                    if (titleOverlay != null) {
                        titleOverlay.remove(((Button) contentView));
                    }
                    // Visibility is set before the button returns to the parent, so it reappears
                    // hidden when leaving search.
                    setButtonVisibility(toSearch);
                    addToParent();

                    // 执行传入的animatorListener的逻辑
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }
    
    @Override
    public void setSearchLayoutType(int layoutType) {
        // Setting the same type again is ignored, so no relayout is triggered.
        if (this.layoutType != layoutType) {
            this.layoutType = layoutType;
            updateLayout(0);
        }
    }
}
