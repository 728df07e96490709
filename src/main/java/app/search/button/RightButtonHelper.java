/*
 * Drives a right-side Button whose text, font level, size, width and visibility are stored in
 * fields and applied to contentView only after isInflated reports true. The constructor picks a
 * starting font level from enabledFlag, the system check and narrow-layout detection. Size changes
 * chain through refreshTextSize to setFontLevel, applyFontLevel and fitTextSize. fitTextSize
 * measures the button, may shrink the text to a minimum, and ends in setButtonWidth.
 */
package app.search.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import search.style.ModeSizeHolder;

/**
 * 右侧按钮帮助类
 */
public abstract class RightButtonHelper extends ButtonBaseHelper {
    /**
     * Tag for the debug log written by setButtonVisibility.
     */
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewRightButtonBaseHelper";

    /**
     * 右侧按钮预设文本大小
     */
    public ModeSizeHolder textSizer;

    /**
     * 右侧按钮预设文本字体系数
     */
    public int fontLevel = 6;

    /**
     * 右侧按钮预设文本
     */
    public CharSequence text;

    /**
     * 右侧按钮预设文本大小
     */
    public float textSize;

    /**
     * 右侧按钮显示状态
     */
    public int visibilityState;

    /**
     * 右侧按钮宽度
     */
    public int buttonWidth;

    /**
     * @param isAios 是否AIOS
     */
    public RightButtonHelper(Context context, ViewGroup rootContainer, boolean isAios, boolean isRefresh, boolean isNewAdaptaion, View.OnClickListener clickListener, ActionCallback actionCallback) {
        super(context, rootContainer, isAios, isRefresh, isNewAdaptaion, clickListener, actionCallback);

        //初始化默认字体大小
        textSizer = new ModeSizeHolder(context);
        //设置默认字体级别
        if (enabledFlag) {
            // Narrow layouts take the smaller level; non-AIOS falls back to level 5 or 6.
            if (DeviceUtils.isVosSystem()) {
                fontLevel = ResourceUtils.isNarrowLayout(context) ? 2 : 4;
            } else {
                // Outside VOS systems the level is 5 whatever the layout width.
                fontLevel = 5;
            }
        } else {
            // With enabledFlag false, a wide layout keeps the field's default level of 6.
            fontLevel = ResourceUtils.isNarrowLayout(context) ? 5 : 6;
        }
    }

    /**
     * 获取按钮控件宽度
     *
     * @return 右侧按钮控件宽度
     */
    public int getButtonWidth() {
        // A stored width of 0 counts as unset, so it is measured again; before inflation the
        // cached value, possibly 0, is returned.
        if (isInflated() && buttonWidth == 0) {
            //若未设置过按钮宽度，则重新获取
            buttonWidth = measureWidth((Button) contentView);
        }
        return buttonWidth;
    }

    /**
     * 获取右侧按钮的可见性
     *
     * @return 若当前可见则返回true，否则返回false
     */
    public boolean isRightButtonVisible() {
        // visibilityState is 0 until setButtonVisibility runs, then 1 or -1, so this is false
        // before any call.
        return 1 == visibilityState;
    }

    //自适应调整文字大小
    public void fitTextSize() {
        if (!isInflated()) {
            return;
        }

        //获取按钮宽度
        int toolbarButtonWidth = measureWidth((Button) contentView);

        //支持自适应调整文字大小时
        if (useMaterialStyle && isEllipsized((TextView) contentView)) {
            //按钮文字的最小大小
            float minTextSize = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_search_view_button_min_text_size_rom16_0);
            // Shrinks only when the measured width hits the button's max width and the text is not
            // already at the minimum; e.g. with max 200, measured 200 and 16px text above the
            // minimum, the text drops to the minimum and the next pass stops shrinking.
            boolean refreshTextSize = toolbarButtonWidth == ((Button) contentView).getMaxWidth() && minTextSize != ((TextView) contentView).getTextSize();
            if (refreshTextSize) {
                ((TextView) contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
                fitTextSize();
                // The inner call already set the width, so the outer pass must not set it again
                // from the old measurement.
                return;
            }
        }

        //根据文字尺寸重新设置按钮宽度
        setButtonWidth(toolbarButtonWidth);
    }

    /**
     * 设置右侧按钮透明度
     *
     * @param alpha 透明度
     */
    public void setButtonAlpha(float alpha) {
        if (isInflated()) {
            contentView.setAlpha(alpha);
        }
    }

    /**
     * 设置右侧按钮字体层级
     *
     * @param fontLevel
     */
    public void setFontLevel(int fontLevel) {
        // Public entry always auto-fits; applyFontLevel with autoFit false skips the width pass.
        applyFontLevel(fontLevel, true);
    }

    /**
     * 设置右侧按钮字体层级
     *
     * @param fontLevel
     * @param autoFit   是否自适应调整宽度
     */
    public final void applyFontLevel(int fontLevel, boolean autoFit) {
        this.fontLevel = fontLevel;
        if (isInflated()) {
            FontScaleUtils.limitFontSize(context, (Button) contentView, fontLevel);
            //字体大小设置完成后，记录当前文字大小
            textSize = ((TextView) contentView).getTextSize();
            //调整按钮宽度
            if (autoFit) {
                fitTextSize();
            }
        }
    }

    /**
     * 设置右侧按钮文本
     *
     * @param text
     */
    public void setText2(CharSequence text) {
        this.text = text;
        // The text is stored even before inflation, but only shown when the view exists.
        if (isInflated()) {
            ((TextView) contentView).setText(text);
            //支持自适应调整文字大小则重新设置为最新文本大小
            if (useMaterialStyle) {
                //更新修正自适应后文字大小到默认文字大小
                ((TextView) contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            //调整按钮宽度
            fitTextSize();
        }
    }

    /**
     * 设置按钮文字大小和单位
     *
     * @param unit
     * @param size
     */
    public void setTextSize2(int unit, float size) {
        textSizer.setAlternateSizes(size, unit);
        //刷新文字大小
        refreshTextSize();
    }

    /**
     * 刷新文字大小
     */
    public void refreshTextSize() {
        float size = textSizer.getDimen();
        int unit = textSizer.getResolvedSize();
        // Float.MIN_VALUE and -1 mark an unset size or unit; both must be set before the size is
        // applied.
        if (isInflated() && Float.MIN_VALUE != size && -1 != unit) {
            ((TextView) contentView).setTextSize(unit, size);
            // Reapplying the font level recalculates the baseline and refits the width after the
            // new size.
            setFontLevel(fontLevel);
        }
    }

    /**
     * 设置右侧按钮宽度
     *
     * @param buttonWidth 右侧按钮宽度
     */
    public void setButtonWidth(int buttonWidth) {
        //修改按钮宽度
        this.buttonWidth = buttonWidth;
        //更新目标右侧按钮宽度
        if (isInflated() && contentView.getLayoutParams() != null) {
            // The existing params are edited and reassigned so the view lays itself out again;
            // without params only the field is updated.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = buttonWidth;
            contentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置按钮x轴上的偏移值
     *
     * @param translationX
     */
    public void setButtonTranslationX(float translationX) {
        if (isInflated()) {
            contentView.setTranslationX(translationX);
        }
    }

    /**
     * 设置右侧视图按钮是否可见
     *
     * @param visibility
     */
    public void setButtonVisibility(boolean visibility) {
        // State is recorded before the inflation check, so isRightButtonVisible reflects the
        // request even with no view.
        visibilityState = visibility ? 1 : -1;
        if (isInflated()) {
            //映射上层视图按钮可见性为底层View可见性
            int viewVisibility = visibility ? View.VISIBLE : View.GONE;
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "setSearchRightButtonVisibility：visible=" + visibility);
            }
            // The visibility is set only when it differs, which avoids redundant calls.
            if (viewVisibility != contentView.getVisibility()) {
                contentView.setVisibility(viewVisibility);
            }
        }
    }
}
