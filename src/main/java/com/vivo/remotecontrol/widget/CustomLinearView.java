/*
 * The constructor reads the theme fillet level once, maps it to a dimension, and passes that
 * dimension to DensityUtils.clipToRoundRect after applying the elevation. The two-int setPadding
 * overload only stores its values in fields and requests a redraw; it does not call
 * View.setPadding.
 */
package com.vivo.remotecontrol.widget;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.widget.listitem.VListBase;
import com.vivo.remotecontrol.R;

/**
 * Horizontal row whose side padding depends on the theme icon style and which gets a 12 dp shadow
 * unless AiosUtils.isRom15OrAbove(context) is true.
 */
public class CustomLinearView extends LinearLayout {
    public int paddingLeft;
    /**
     * Read once in the constructor, so later theme changes do not reach an existing instance.
     */
    public int iconStyle;
    public int paddingTop;
    /**
     * Dimension in pixels handed to DensityUtils.clipToRoundRect.
     */
    public float baseDimension;
    public Context context;

    public CustomLinearView(Context context) {
        this(context, null);
    }

    public CustomLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.baseDimension = 0;
        this.iconStyle = VThemeIconUtils.getThemeFilletLevel();
        this.context = context;
        // Styles 0 to 3 pick their own padding; any other value falls back to padding_1, the same
        // as style 1 without the VListBase.checkNewDesign(context) case.
        switch ((int) iconStyle) {
            case 0:
                baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_0);
                break;
            case 1:
                if (VListBase.checkNewDesign(context)) {
                    baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_2);
                } else {
                    baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_1);
                }
                break;
            case 2:
                baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_4);
                break;
            case 3:
                baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_6);
                break;
            default:
                baseDimension = getResources().getDimension(R.dimen.preference_layout_padding_1);
        }
        setOrientation(HORIZONTAL);
        // Turns off baseline alignment, so children are placed without lining up text baselines.
        setBaselineAligned(false);
        // Elevation is applied before the round-rect clipping.
        applyElevation();
        applyDimension();
    }

    public void applyDimension() {
        DensityUtils.clipToRoundRect(this, baseDimension);
    }

    public final void applyElevation() {
        // On the newer ROM the row gets neither elevation nor a shadow colour.
        if (AiosUtils.isRom15OrAbove(context)) {
            return;
        }
        setElevation(DensityUtils.dpToPx(12f));
        // The null theme resolves the colour from resources alone.
        setOutlineSpotShadowColor(getResources().getColor(R.color.color_05c7,null));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates; measurement is LinearLayout's own.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores both values and requests a redraw; the view's real padding stays unchanged.
     */
    public void setPadding(int paddingLeft, int paddingTop) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        invalidate();
    }
}
