/*
 * Shows one bottom navigation label and re-derives its text size and line limit from the system
 * type and orientation each time text is set or the configuration changes. Both paths post work
 * that refreshes the line spacing, rebuilds the TextAdjustUtils.Config in textHelper and applies
 * it. That work may then post an overflow check that reports the line count to the listener. The
 * setMaxLines, setSingleLine and setHorizontallyScrolling overrides refuse changes that would
 * undercut the helper's line limit, so a multi-line label stays multi-line.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewParent;
import android.widget.TextView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.TextAdjustUtils;

/**
 * VBottomNavigationView 内部使用的文本视图。
 */
public class VMenuTextView extends TextView {
    public VMenuTextView(Context context) {
        super(context);
    }

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float textSizeSp;
    public OnTextOverflowListener textOverflowListener;
    public TextAdjustUtils.Config textHelper;
    public int navMenuItemWidth;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Deferred with post so the text is reapplied after the configuration change is handled;
        // it does nothing until the first setText run has built textHelper.
        post(this::reapplyConfiguration);
    }

    public final void updateLineSpacing() {
        // A 0.8 spacing multiplier tightens lines only under AIOS with a compact layout; otherwise
        // the spacing goes back to normal.
        if (AiosUtils.isAios(mContext) && TextAdjustUtils.isCompactLayout(mContext)) {
            setLineSpacing(0.0F, 0.8F);
        } else {
            setLineSpacing(0.0F, 1.0F);
        }
    }

    public final void scheduleOverflowCheck() {
        if (textHelper == null) {
            return;
        }
        // The check runs only for a helper limit of exactly 2 and a registered listener; it is
        // posted so getLineCount reflects the applied text.
        if (textHelper.getMaxLines() == 2) {
            if (textOverflowListener != null) {
                post(this::notifyOverflow);
            }
        }
    }

    public final boolean isParentLandscape() {
        ViewParent parent = this.getParent();
        // Walks up to the nearest VMenuViewLayout ancestor; a detached view, or one outside such a
        // layout, counts as portrait.
        while (parent != null) {
            if (parent instanceof VMenuViewLayout) {
                return ((VMenuViewLayout) parent).isLandscape(mContext);
            }
            parent = parent.getParent();
        }
        return false;
    }

    public boolean isMultiLine() {
        return this.getLineCount() > 1;
    }

    @Override
    public void setHorizontallyScrolling(boolean whether) {
        // 判断是否需要拦截
        if (whether && (textHelper != null && textHelper.getMaxLines() > 1)) {
            // 如果要设置为可滚动，但当前最大行数限制大于1，则拦截这行代码
            return;
        }
        super.setHorizontallyScrolling(whether);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // 判断是否需要拦截
        // 构造方法中，父类的构造会在Helper初始化之前调用这个方法
        if (textHelper != null && textHelper.getMaxLines() > 0) {
            // Example: with a helper limit of 3, setMaxLines(1) is ignored while setMaxLines(5)
            // goes through.
            if (maxlines < textHelper.getMaxLines()) {
                // 如果设置的行数比当前最大行数限制小，则拦截这行代码
                return;
            }
        }
        super.setMaxLines(maxlines);
    }

    public void setNavMenuItemWidth(int navMenuItemWidth) {
        LogUtils.log("VMenuTextView", "setNavMenuItemWidth = " + navMenuItemWidth);
        // Takes effect only at the next updateTextStyle, which passes it to the helper through
        // setItemWidth.
        this.navMenuItemWidth = navMenuItemWidth;
    }

    public void setOnTextOverflowListener(OnTextOverflowListener onTextOverflowListener) {
        this.textOverflowListener = onTextOverflowListener;
    }


    @Override
    public void setSingleLine(boolean singleLine) {
        // 判断是否需要拦截
        if (singleLine && (textHelper != null && textHelper.getMaxLines() > 1)) {
            // 如果要设置为单行，但当前最大行数限制大于1，则拦截这行代码
            return;
        }
        super.setSingleLine(singleLine);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text skips the posted adjustment, so the previous helper stays in place.
        if (text == null || text.length() == 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // 尚未设置原始字号时按系统类型取默认字号
                if (textSizeSp == 0) {
                    // A zero textSizeSp means no original size was given, so a default resource is
                    // chosen. The pad resource applies only when both DeviceUtils.isRom16 and
                    // AiosUtils.isPad are true, and AIOS or VOS override it. updateTextStyle then
                    // replaces the AIOS and VOS values again.
                    int textSizeSpResId = R.dimen.origin_navigation_item_inactive_text_size_rom14;
                    if (DeviceUtils.isRom16()) {
                        if (AiosUtils.isPad(mContext)) {
                            textSizeSpResId = R.dimen.origin_navigation_item_inactive_text_size_pad_rom16;
                        }
                    }
                    if (AiosUtils.isAios(mContext)) { // AIOS
                        int textSizeDimenId = !isParentLandscape() ?
                                R.dimen.origin_navigation_item_inactive_text_size_aios_portrait :
                                R.dimen.origin_navigation_item_inactive_text_size_aios_landscape;
                        textSizeSp = ResourceUtils.getDimension(mContext, textSizeDimenId);
                    } else if (CanvasUtils.isVos()) { // VOS
                        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_vos5_0);
                        textSizeSp = DensityUtils2.pxToSp(mContext, textSize);
                    } else { // 其他系统
                        textSizeSp = ResourceUtils.getDimension(mContext, textSizeSpResId);
                    }
                }
                updateLineSpacing();
                updateTextStyle();
                TextAdjustUtils.apply(VMenuTextView.this, textHelper);
                scheduleOverflowCheck();
            }
        });
    }


    public final void notifyOverflow() {
        // A line count of 0 (no layout yet) or 1 is reported as a single line.
        int lineCount = getLineCount();
        if (lineCount > 1) {
            textOverflowListener.onMultiLine(this, lineCount);
        } else {
            textOverflowListener.onSingleLine(this);
        }
    }

    public interface OnTextOverflowListener {
        void onSingleLine(VMenuTextView textView);

        void onMultiLine(VMenuTextView textView, int lineCount);
    }

    public final void reapplyConfiguration() {
        if (textHelper == null) {
            return;
        }
        updateLineSpacing();
        updateTextStyle();
        TextAdjustUtils.apply(this, textHelper);
        scheduleOverflowCheck();
    }

    public final void updateTextStyle() {
        final boolean isAIOS = AiosUtils.isAios(mContext);
        final boolean isVOS = CanvasUtils.isVos();

        if (isAIOS) {
            int textSizeDimenId = isParentLandscape() ?
                    R.dimen.origin_navigation_item_inactive_text_size_aios_landscape :
                    R.dimen.origin_navigation_item_inactive_text_size_aios_portrait;
            textSizeSp = ResourceUtils.getDimension(mContext, textSizeDimenId);
        } else if (isVOS) {
            int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_inactive_text_size_vos5_0);
            textSizeSp = DensityUtils2.pxToSp(mContext, textSize);
        }

        // Built fresh on every call, so earlier changes made to the helper do not carry over.
        textHelper = new TextAdjustUtils.Config(1.0F, textSizeSp, 0.0F, isAIOS ? 2 : 1, !TextAdjustUtils.isCompactLayout(mContext));
        textHelper.setAios(isAIOS).setItemWidth(navMenuItemWidth);
        // Line limits: 3 for AIOS without VOS, 2 for AIOS on VOS, 4 for other non-VOS systems. VOS
        // alone keeps the constructor's values and rescales the size instead.
        if (isAIOS) {
            if (!CanvasUtils.isVos())
                textHelper.setMaxLines(3);
            else
                textHelper.setMaxLines(2);

        } else if (!isVOS) {
            textHelper.setMaxLines(4);
        } else {
            // 获取系统实际密度和字体缩放
            float systemDensity = Resources.getSystem().getDisplayMetrics().density;
            float systemScaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
            // scaledDensity is density times the user font scale, so this divides that scale out.
            // Example: density 3, scaledDensity 3.3, size 10 gives 3 × 10 / 3.3 ≈ 9.09.
            float fontScale = systemDensity * textHelper.getTextSize() / systemScaledDensity;
            textHelper.setTextSize(fontScale);
        }
    }

    public void refresh() {
        // Same steps as reapplyConfiguration, but they run at once rather than being posted.
        if (textHelper == null) {
            return;
        }
        updateLineSpacing();
        updateTextStyle();
        TextAdjustUtils.apply(this, textHelper);
        scheduleOverflowCheck();
    }


    /**
     * 设置原始字体大小
     * @param unit 原字体大小单位
     * @param size 原始字体大小
     */
    public void setOriginalTextSize(int unit, float size) {
        // SP and DIP values are stored as given; any other unit, points or millimetres included,
        // is converted as if it were pixels.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_SP:
            case TypedValue.COMPLEX_UNIT_DIP:
                textSizeSp = size;
                break;
            default:
                textSizeSp = DensityUtils2.pxToSp(getContext(), size);
        }
    }

    /**
     * 返回当前实际字号（px）
     * @return getTextSize()
     */
    public float getAdjustedTextSizePx() {
        return getTextSize();
    }

    /**
     * 获取原始字号textSizeSp
     */
    public float getOriginalTextSizeSp() {
        return textSizeSp;
    }
}
