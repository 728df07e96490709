/*
 * Search text field that takes over click and long-click handling from the touch stream, caps
 * input length through its own filter, and, when the fade effect is enabled, fades overflowing
 * text while unfocused. onDraw, the focus listener and scheduleScrollReset share the scroll-reset
 * path. setTextColor, setTextSize and onSizeChanged rebuild the gradient shader that GradientSpan
 * applies. Touch release fires the stored click listener and sets clickSuppressed so that the
 * performClick that follows does not fire it again. A keyboard-state observer is registered on
 * attach and unregistered on detach.
 */
package com.torviria.widget.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.HashSet;
import java.util.Set;

public class VSearchEditText extends EditText {
    /**
     * Read once at class load; each ACTION_DOWN arms a timer of this length, and the long-press
     * branch runs only if that timer fires before the release.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * Counted in UTF-16 chars rather than code points, and checked against the text as it will be
     * after the pending replacement.
     */
    private static final int MAX_INPUT_LENGTH = 255;

    public InputMethodStateObserver keyboardMonitor;

    /**
     * Clears focus when the observer reports false, but only if the field holds text; an empty
     * field keeps its focus.
     */
    public InputMethodStateObserver.InputMethodStateListener keyboardListener = new InputMethodStateObserver.InputMethodStateListener() {
        @Override
        public void onStateChanged(boolean focused) {
            if (!focused && !TextUtils.isEmpty(getText())) {
                clearFocus();
            }
        }
    };

    /**
     * These listeners are separate from the view's own focus listener and are called only when the
     * window regains focus. Being a HashSet, it ignores duplicate adds and gives no call order.
     */
    public final Set focusChangeListeners = new HashSet();
    public boolean longPressed = false;
    /**
     * Bound to the constructing thread's looper. onTouchEvent clears every pending message on it,
     * so any other work posted here would be dropped on touch release or cancel.
     */
    public Handler handler = new Handler();
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    // 渐变渲染
    public Shader gradientShader;
    /**
     * A single shared instance, so onDraw can tell whether the fade is already applied by checking
     * getSpanStart for this one object.
     */
    public CharacterStyle gradientSpan = new GradientSpan();
    /**
     * 不透明 -> 半透明 -> 透明 渐变停止点
     */
    public final float[] alphaStops = new float[]{1, 0.94f, 0f};
    /**
     * 渐变停止点的位置
     */
    public final float[] alphaPositions = new float[]{0f, 0.8f, 0.98f};
    /**
     * 是否在布局时自动调整 end padding
     */
    public boolean autoAdjustEndPadding;
    /**
     * 标识该控件是否需要导航视觉效果(渐变)
     */
    public boolean fadeEnabled;

    /**
     * 触屏松手时，为确保onClick事件发生后不再回调performClick()时执行更新操作，
     * 需要抑制performClick()引发的事件回调
     */
    public boolean clickSuppressed = false;
    /**
     * 用于重置end padding大小的默认值
     */
    public int endPadding = -1;

    /**
     * 失去焦点时将滚动位置重置到起点，存在选区时延后重置
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only gaining focus is ignored. With a selection, the reset is deferred to a posted
            // run instead of scrolling at once.
            if (!hasFocus) {
                if (hasSelection()) {
                    scheduleScrollReset();
                    return;
                }
                resetScroll();
            }
        }
    };

    public VSearchEditText(Context context) {
        this(context, null);
    }

    public VSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public VSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VSearchEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // pad上使用单独的字号
        if (DeviceUtils.isPad()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_search_view_edit_text_size_pad_rom16_0));
        }
        // 根据机型判断是否使用了导航视觉效果(渐变)
        this.fadeEnabled = AiosUtils.isFadeEnabled(mContext);
        // 渐变效果下自动调整 end padding
        setAutoAdjustEndPadding(fadeEnabled);
        // 注册onFocusChange监听器以在失去焦点时重置滚动位置
        if (fadeEnabled) {
            // This takes the view's single focus-listener slot, so a later external
            // setOnFocusChangeListener call would replace it and stop the scroll reset.
            setOnFocusChangeListener(focusListener);
        }
        // The overridden setFilters sees a LengthFilter already present and passes this
        // one-element array through without appending another.
        setFilters(new InputFilter[]{new LengthFilter()});
        // Text direction follows the content: it becomes RTL if the text contains any strong RTL
        // character.
        setTextDirection(TEXT_DIRECTION_ANY_RTL);
        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
    }


    /**
     * Created once and reused, so a view that is detached and reattached registers the same
     * observer again.
     */
    private InputMethodStateObserver getKeyboardMonitor() {
        if (null == keyboardMonitor) {
            keyboardMonitor = new InputMethodStateObserver(mContext);
        }
        return keyboardMonitor;
    }

    @Override
    public boolean callOnClick() {
        // The superclass result is discarded; the return value reflects only whether the
        // field-stored listener exists, since setOnClickListener never reaches the superclass.
        super.callOnClick();
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return false;
    }

    /**
     * API - addFocusChangeListener
     * 窗口获得焦点时会补发焦点变化给这些监听器
     *
     * @param l 要添加的监听器
     */
    public void addFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListeners.add(l);
    }


    @Override
    public boolean hasOnClickListeners() {
        // The superclass never receives a listener, so the answer comes from the stored field
        // alone.
        super.hasOnClickListeners();
        return clickListener != null;
    }

    /**
     * 指示 textView 控件的水平滚动位置是否处于起始位置
     *
     * @return 是否处于起始位置
     */
    public final boolean isAtScrollStart() {
        // In RTL the start position is the scroll that aligns the line's right edge with the
        // content end: for example, with lineRight 500, width 300 and paddingEnd 20, the start is
        // scrollX 220. Short lines clamp to 0.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // 获取文字布局
            Layout layout = getLayout();
            // 布局尚未准备好(一般出现在控件首次绘制时),置为默认值(起点)
            if (null == layout) return true;
            // 计算控件文字的偏移量
            int rightOffset = (int) (layout.getLineRight(0) - getWidth() + getPaddingEnd());
            // 检查滑动是否已经在起点
            return getScrollX() == Math.max(0, rightOffset);
        }
        // 控件在起点的滚动视图必然为0
        return getScrollX() == 0;
    }

    /**
     * 标记是否已提交延后的滚动重置
     */
    public boolean scrollResetPending = false;

    public final void scheduleScrollReset() {
        // The pending flag merges repeated calls in one frame, such as onDraw running several
        // times, into a single posted reset.
        if (scrollResetPending) {
            return;
        }
        scrollResetPending = true;
        post(new Runnable() {
            @Override
            public void run() {
                scrollResetPending = false;
                resetScroll();
            }
        });
    }

    /**
     * 移除已设置的渐变
     */
    public final void removeGradientSpans() {
        // When fade is off, no span was ever attached, so this returns early. Otherwise it removes
        // every GradientSpan instance, not just the shared one.
        if (!fadeEnabled) {
            return;
        }
        Editable text = getText();
        GradientSpan[] spans = text.getSpans(0, getText().length(), VSearchEditText.GradientSpan.class);
        // 一般不会设置GradientSpan对象超过1个
        for (GradientSpan span : spans) {
            text.removeSpan(span);
        }
    }

    /**
     * 移除补发焦点变化的监听器
     *
     * @param l 要移除的监听器
     */
    public void removeFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListeners.remove(l);
    }

    /**
     * 将滚动位置重置到起点
     */
    public final void resetScroll() {
        // Uses the same start formula as isAtScrollStart, so after this call that check returns
        // true. In RTL it does nothing until a layout exists.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // 恢复布局右对齐
            Layout layout = getLayout();
            if (layout == null) return;
            // 计算文字偏移值
            int rightOffset = (int) (layout.getLineRight(0) - getWidth() + getPaddingEnd());
            // 重置滚动条
            scrollTo(Math.max(0, rightOffset), 0);
        } else {
            // 恢复布局左对齐
            scrollTo(0, 0);
        }
    }

    /**
     * 根据当前文字颜色、尺寸和布局方向重新生成渐变
     */
    public final void updateGradientShader() {
        int measuredWidth = getMeasuredWidth();
        // Skips the rebuild before the first measure or layout; onSizeChanged rebuilds it once a
        // width exists.
        if (measuredWidth <= 0 || null == getLayout()) return;
        // 初始化渐变颜色数组（根据不透明度计算）
        int textColor = getCurrentTextColor();
        int[] alphaColors = new int[alphaStops.length];
        // Each stop scales the text color's own alpha. For 0xFF333333, the stops 1, 0.94 and 0
        // give alphas 255, 239 (0.94×255 = 239.7, truncated) and 0, while the RGB bits are kept.
        int alpha = Color.alpha(textColor);
        // alpha 超出范围时置为 0
        if (alpha < 0 || alpha > 255) {
            LogUtils.w("VSearchEditText", "Get origin alpha failed, alpha is " + alpha + " origin color is " + textColor);
            alpha = 0;
        }
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < alphaStops.length; i++) {
            alphaColors[i] = (textColor & 0x00FFFFFF) | ((int) (alphaStops[i] * alpha) << 24);
        }
        // 重置 Shader
        // 没有右对齐时，不需要自定义偏移
        if (!rtl) {
            // In LTR the fade runs across the full measured width: full alpha at x=0, 94% at 80%
            // of the width, and fully transparent from 98% onward because CLAMP holds the last
            // color.
            int textWidth = measuredWidth;
            gradientShader = new LinearGradient(
                    0, 0, // 起点
                    textWidth, 0, // 终点
                    alphaColors, // 颜色数组
                    alphaPositions, // 渐变停止点位置
                    Shader.TileMode.CLAMP // 平铺模式：固定边缘颜色
            );
        } else {
            // 将渐变起点移动到文字边缘
            int start_x = (int) getLayout().getPrimaryHorizontal(0);
            // In RTL the gradient runs leftward from the first character's horizontal position,
            // across one view width, so the fade is at the left end.
            int target_x = start_x - getWidth();
            gradientShader = new LinearGradient(
                    start_x, 0, // 起点
                    target_x, 0, // 终点
                    alphaColors, // 颜色数组
                    alphaPositions, // 渐变停止点位置
                    Shader.TileMode.CLAMP // 平铺模式：固定边缘颜色
            );
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach; the matching unregister happens in onDetachedFromWindow.
        getKeyboardMonitor().register(keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The monitor may not exist if the view was never attached, hence the null check.
        if (null != keyboardMonitor) {
            keyboardMonitor.unregister();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (fadeEnabled) {
            // 控件失去焦点且文字长度超出边际时，执行渐变渲染
            if (!isFocused()) {
                Layout layout = getLayout();
                float lineWidth = layout != null ? layout.getLineWidth(0) : 0;
                // Compares the first line's width against the whole view width, paddings included.
                // A view with no layout yet counts as width 0 and loses its fade.
                if (lineWidth > getWidth()) {
                    // 滚动位置不在起点时，延后重置到起点
                    if (!isAtScrollStart()) {
                        // Keeps the unfocused overflowing text shown from its start, so the fade
                        // covers the tail end.
                        scheduleScrollReset();
                    }
                    // 尚未设置渐变时，为全部文字设置渐变
                    if (getText().getSpanStart(gradientSpan) == -1) {
                        // Spans the whole text, and INCLUSIVE_EXCLUSIVE lets text inserted at the
                        // start join the span.
                        getText().setSpan(gradientSpan, 0, getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // 文字未超出宽度时移除渐变
                    removeGradientSpans();
                }
            } else {
                // 有焦点时，移除已设置的渐变
                removeGradientSpans();
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 开启自动调整时重新设置 end padding
        if (autoAdjustEndPadding && null != getParent()) {
            // Casts without checking, so when auto-adjust is on the parent must be a ViewGroup.
            ViewGroup editWrapper = (ViewGroup) getParent();
            // RTL 下控件左边界为0时，执行重置
            if ((getLayoutDirection() == LAYOUT_DIRECTION_RTL && left == 0)
                    //控件右边界与父控件宽度一致，执行重置
                    || editWrapper.getMeasuredWidth() == right) {
                // Start, top and bottom padding are set to 0 as well, not only the end padding.
                setPaddingRelative(0, 0, endPadding, 0);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change moves the gradient's end points, so the shader is rebuilt.
        if (fadeEnabled) {
            // 更新渐变
            updateGradientShader();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // If the finger stays down for the timeout, the press is marked long and the fade
                // is removed while the press is still in progress.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longPressed = true;
                        removeGradientSpans();
                    }
                }, LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_UP:
                // Drops the pending long-press timer along with anything else posted on this
                // handler.
                handler.removeCallbacksAndMessages(null);
                if (ColorUtils2.isTouchInView(VSearchEditText.this, event)
                        // 控件可用时才响应点击
                        && isEnabled()) {
                    if (longPressed) {
                        if (longClickListener != null) {
                            removeGradientSpans();
                            longClickListener.onLongClick(VSearchEditText.this);
                        }
                    } else if (clickListener != null) {
                        removeGradientSpans();
                        clickListener.onClick(VSearchEditText.this);
                        // Marks that the listener has already fired, so the performClick that
                        // follows this release skips it.
                        clickSuppressed = true;
                    }
                }
                break;
            // 取消时移除长按检测并重置长按状态
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                longPressed = false;
                break;
            default:
                break;
        }
        // The event always reaches the superclass as well, so cursor placement and text selection
        // keep working next to the custom click handling.
        boolean b = super.onTouchEvent(event);
        // 松开后恢复响应事件
        if (clickSuppressed) {
            // Posted only after the superclass has handled the event, so a performClick it posted
            // for this same release runs first and still sees the flag set.
            post(new Runnable() {
                @Override
                public void run() {
                    clickSuppressed = false;
                }
            });
        }
        return b;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // 窗口获得焦点时，补发焦点变化
            if (!focusChangeListeners.isEmpty()) {
                // Each listener receives true as if focus had just changed. The log line is
                // written once per listener.
                for (Object focusChangeListener : focusChangeListeners) {
                    OnFocusChangeListener l = (OnFocusChangeListener) focusChangeListener;
                    l.onFocusChange(this, hasWindowFocus);
                    LogUtils.d("VSearchEditText", "SearchEdit get delayed windows focus");
                }
            }
        }
    }

    @Override
    public boolean performClick() {
        // The superclass result is ignored. When a listener exists this plays the click sound and
        // returns true even while the call to the listener is suppressed.
        super.performClick();
        if (clickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            // 触摸松手时已回调过点击，则不再回调
            if (!clickSuppressed) {
                clickListener.onClick(VSearchEditText.this);
            }
            return true;
        }
        return false;
    }

    /**
     * API - 设置是否自适应end padding
     *
     * @param adjust 是否自适应 end padding 的宽度
     */
    public void setAutoAdjustEndPadding(boolean adjust) {
        this.autoAdjustEndPadding = adjust;
        // 仅在尚未读取时读取默认 end padding
        if (adjust && endPadding < 0) {
            endPadding = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_search_view_edit_padding_end_rom16_0);
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Null or empty arrays pass through unchanged, so they remove the length cap. A non-empty
        // array gets one of this class's LengthFilter appended unless it already holds one; a
        // platform InputFilter.LengthFilter does not count.
        if (filters != null && filters.length > 0) {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            boolean hasLengthFilter = false;
            for (int i = 0; i < newFilters.length; i++) {
                if (i < filters.length) {
                    newFilters[i] = filters[i];
                    if (filters[i] instanceof LengthFilter) {
                        hasLengthFilter = true;
                    }
                }
                // filters is swapped for the extended array only when no LengthFilter was found;
                // otherwise the caller's original array is passed on.
                if (!hasLengthFilter && i == filters.length) {
                    newFilters[i] = new LengthFilter();
                    filters = newFilters;
                }

            }
        }
        super.setFilters(filters);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stored here instead of in the superclass, so the only place the listener fires is the
        // code in this class: touch release, performClick and callOnClick.
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (fadeEnabled) {
            // 更新渐变
            updateGradientShader();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (fadeEnabled) {
            // 更新渐变
            updateGradientShader();
        }
    }

    /**
     * 导航视觉效果(渐变)的实现，绘制时使用当前渐变 Shader
     */
    public final class GradientSpan extends CharacterStyle implements UpdateAppearance {

        /**
         * Reads the field each time it draws, so a rebuilt shader applies to a span already
         * attached without attaching it again.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // 改写TextPaint绘制样式
            ds.setShader(gradientShader);
        }
    }

    public static class LengthFilter implements InputFilter {

        /**
         * Returns true if the given text contains any substrings that look like HTML markup.
         */
        public static boolean containsHtmlMarkup(String text) {
            // Any '<' or '&' counts, so plain text such as "a & b" is treated as markup.
            return text != null && (text.indexOf('<') != -1 || text.indexOf('&') != -1);
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest,
                                   int destStart, int destEnd) {
            boolean hasSpan = false;
            if (source instanceof Spanned) {
                Spanned spanned = (Spanned) source;
                // Composing spans mark text still being edited by the IME, so that input is
                // accepted unchanged, even past the cap.
                Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);
                for (Object span : spans) {
                    int flags = spanned.getSpanFlags(span);
                    if ((flags & Spanned.SPAN_COMPOSING) != 0) {
                        // Keep original when the span has the composing flag
                        return null;
                    }
                }
                hasSpan = spans.length > 0;
            }

            String stringSource = source.toString();
            // Spanned input becomes plain text; plain input with HTML markup is parsed as HTML
            if (hasSpan) {
                // Spanned input is reduced to plain text, while non-blank plain text with markup
                // is parsed as HTML. The cap is then applied to the converted result.
                source = stringSource;
            } else if (containsHtmlMarkup(stringSource) && !TextUtils.isEmpty(stringSource.trim())) {
                source = Html.fromHtml(stringSource);
            }

            int sourceLength = source.length();

            // Room left after the replaced range is removed. For example, with dest length 250 and
            // nothing replaced, remaining is 5.
            int remaining = MAX_INPUT_LENGTH - (dest.length() - (destEnd - destStart));
            if (remaining <= 0) {
                return "";
            }
            // Measures from sourceStart to the end of the converted source. With 5 left, "abc"
            // passes whole, while "abcdefg" is cut below to "abcde".
            if (remaining >= sourceLength - sourceStart) {
                return source;
            }
            int sourceEnd_ = sourceStart + remaining;

            // Avoid splitting a surrogate pair
            if (Character.isHighSurrogate(source.charAt(sourceEnd_ - 1))) {
                // Drops a high surrogate that would lose its pair. With 1 char left and an emoji
                // first, the cut becomes empty and "" is returned.
                if (--sourceEnd_ == sourceStart) {
                    return "";
                }
            }

            return source.subSequence(sourceStart, sourceEnd_);
        }

    }
}
