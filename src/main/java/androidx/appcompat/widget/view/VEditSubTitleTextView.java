/*
 * Subtitle text view whose layout is wrapped in VCollapseTextViewLayout, driven by its own
 * CollapseItem. The item starts disabled. After every measure the wrapped layout is recalculated.
 * The system color callbacks are implemented with empty bodies.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.util.AttributeSet;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import app.collapse.CollapseItem;

/**
 * 此类用于 副标题 动画，用来实现mCollapsingItem
 */
public class VEditSubTitleTextView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * The same instance is handed to every layout built in createWrapperLayout.
     */
    private CollapseItem mCollapsingItem = new CollapseItem();
    private VEditLayout mVEditLayout;

    public VEditSubTitleTextView(VEditLayout vEditLayout, Context context) {
        this(vEditLayout, context, null);
    }

    public VEditSubTitleTextView(VEditLayout vEditLayout, Context context, AttributeSet attrs) {
        this(vEditLayout, context, attrs, 0);
    }

    public VEditSubTitleTextView(VEditLayout vEditLayout, Context context, AttributeSet attrs, int defStyleAttr) {
        this(vEditLayout, context, attrs, defStyleAttr, 0);
    }

    public VEditSubTitleTextView(VEditLayout vEditLayout, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVEditLayout = vEditLayout;
        mCollapsingItem.setEnabled(false);
        // Drops the extra font padding so height follows the text metrics alone.
        setIncludeFontPadding(false);
    }

    @Override
    public VCollapseTextViewLayout createWrapperLayout(Layout origin,
                                                       BoringLayout.Metrics boring, BoringLayout.Metrics hint) {
        // Wraps the superclass layout together with the shared item and both boring metrics.
        return new VCollapseTextViewLayout(origin, this, mCollapsingItem, boring, hint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must follow super.onMeasure, because TextView builds its layout there. A layout that is
        // not the wrapper type is left alone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout maybeLayout = getLayout();
        if (maybeLayout instanceof VCollapseTextViewLayout) {
            VCollapseTextViewLayout layout = (VCollapseTextViewLayout) maybeLayout;
            layout.recalculate(true);
        }
    }

    /**
     * Empty body, as with the other ISystemColorRom14 callbacks below, so system color changes do
     * not alter this view.
     */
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
