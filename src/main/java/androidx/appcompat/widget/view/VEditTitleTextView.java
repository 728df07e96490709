/*
 * Title text view with a collapse-wrapped layout, like the subtitle view. It adds an only-numbers
 * mode: when the full title is too wide, onMeasure shows just a string extracted from it. The full
 * title is kept in mLastTitleContent, so it must be set through setTitleText. After the normal
 * measure, a last line ellipsized from its first character shrinks the view to fit the end-side
 * compound drawable, or to nothing.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import app.collapse.CollapseItem;

/**
 * 此类用于 标题 动画，用来实现mCollapsingItem
 */
public class VEditTitleTextView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * 标题动画相关参数
     */
    private CollapseItem mCollapsingItem = new CollapseItem();
    /**
     * Full title from setTitleText. onMeasure rebuilds the shown text from it, and
     * getTitleViewText returns it while only-numbers mode is on.
     */
    private CharSequence mLastTitleContent;
    private VEditLayout mVEditLayout;


    /**
     * 是否只显示数字
     */
    private boolean isEditOnlyShowNumber = false;

    public VEditTitleTextView(VEditLayout VEditLayout, Context context) {
        this(VEditLayout, context, null);
    }

    public VEditTitleTextView(VEditLayout VEditLayout, Context context, AttributeSet attrs) {
        this(VEditLayout, context, attrs, 0);
    }

    public VEditTitleTextView(VEditLayout VEditLayout, Context context, AttributeSet attrs, int defStyleAttr) {
        this(VEditLayout, context, attrs, defStyleAttr, 0);
    }

    public VEditTitleTextView(VEditLayout vEditLayout, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVEditLayout = vEditLayout;
        mCollapsingItem.setEnabled(false);
        this.setIncludeFontPadding(false);
    }

    /**
     * 检测内容是否超限，重新设置文本
     */
    private boolean checkIfOnlyShowNumbers(CharSequence content, int measureWidth) {
        // Returns true only when it set the text itself. False means the mode is off, nothing was
        // extracted, or the extract equals the whole content.
        if (!isEditOnlyShowNumber) {
            return false;
        }

        // extractDigits is tried only when extractNumbers yields null.
        String MNumbers = EffectParams.extractNumbers(content);
        if (MNumbers == null) {
            MNumbers = EffectParams.extractDigits(content);
        }
        if (MNumbers == null || MNumbers.contentEquals(content)) {
            return false;
        }

        LogUtils.d("TAG", "checkIfOnlyShowNumbers");
        float allWidth = this.getPaint().measureText(content.toString());
        getMaxWidth();
        getPaddingLeft();
        getPaddingRight();
        // Example: with 368 px available, a title measuring 420 px is replaced by its extract,
        // such as "12", while one measuring 300 px stays whole.
        if (allWidth > measureWidth) {
            //全部长度与最大长度比较，超限时则显示数字
            setText(MNumbers);
        } else {
            setText(content);
        }

        return true;
    }

    @Override
    public VCollapseTextViewLayout createWrapperLayout(Layout origin,
                                                       BoringLayout.Metrics boring, BoringLayout.Metrics hint) {
        return new VCollapseTextViewLayout(origin, this, mCollapsingItem, boring, hint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);// 直接获取测量尺寸
        measureWidth -= getPaddingLeft();// 减去左边padding值
        measureWidth -= getPaddingRight();// 减去右边padding值

        // Runs before super.onMeasure so a text swap is measured in this same pass. A 400 px spec
        // with 16 px padding on each side leaves 368 px.
        checkIfOnlyShowNumbers(mLastTitleContent, measureWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout maybeLayout = getLayout();
        if (maybeLayout instanceof VCollapseTextViewLayout) {
            VCollapseTextViewLayout layout = (VCollapseTextViewLayout) maybeLayout;
            layout.recalculate(true);
        }
        // Checks whether the last line's ellipsis starts at offset 0, meaning it begins at the
        // line's first character.
        if (maybeLayout != null && maybeLayout.getLineCount() > 0) {
            int lastLine = maybeLayout.getLineCount() - 1;
            int ellipsisStart = maybeLayout.getEllipsisStart(lastLine);
            int ellipsisCount = maybeLayout.getEllipsisCount(lastLine);
            Drawable[] compoundDrawables = getCompoundDrawables();
            Drawable leftDrawable = null;
            // leftDrawable holds the end-side drawable: index 0 (left) under RTL, index 2 (right)
            // otherwise.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                leftDrawable = compoundDrawables[0];
            } else {
                leftDrawable = compoundDrawables[2];
            }
            // Example: a 24 x 20 intrinsic drawable gives a 24 x 24 view. With no drawable the
            // view becomes 0 x 0. Otherwise it is measured again normally.
            if (leftDrawable != null && ellipsisCount > 0 && ellipsisStart == 0) {
                int width = Math.max(leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                setMeasuredDimension(width, width);
            } else if (leftDrawable == null && ellipsisCount > 0 && ellipsisStart == 0) {
                setMeasuredDimension(0, 0);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public boolean isEditOnlyShowNumber() {
        return isEditOnlyShowNumber;
    }

    public void setEditOnlyShowNumber(boolean editOnlyShowNumber) {
        // Equal values skip the layout pass. A real change requests layout so onMeasure reapplies
        // the rule.
        if (this.isEditOnlyShowNumber == editOnlyShowNumber) {
            return;
        }
        this.isEditOnlyShowNumber = editOnlyShowNumber;
        requestLayout();
    }

    public CharSequence getTitleViewText() {
        if (isEditOnlyShowNumber) {
            return mLastTitleContent;
        }
        return getText();
    }

    /**
     * onMeasure reads this stored copy, not getText, so only-numbers mode depends on titles being
     * set here.
     */
    public void setTitleText(CharSequence titleText) {
        this.mLastTitleContent = titleText;
        setText(titleText);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
    }

    @Override
    public void setViewDefaultColor() {
    }

    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }
}
