/*
 * Holds VEditLayout attributes that are read ahead of time, and copies the texts and the
 * second-title line colour onto a layout.
 */
package com.torviria.widget.toolbar.preloadattr;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VEditLayout;

public class PreloadAttrVEditLayout {

    public int height;
    public int topMargin;
    public int startMargin;
    public int endMargin;
    public CharSequence VToolbar_leftText;
    public CharSequence VToolbar_rightText;
    public CharSequence VToolbar_centerTitle;
    /**
     * Defaults to -1 rather than 0 when no colour resource is set.
     */
    public int centerTitleViewColorResId = -1;

    public boolean romHighLightShow;

    public int mDefaultSecondTitleHorLineColorResId;

    /**
     * Texts are applied even when null; height, margins, centerTitleViewColorResId and
     * romHighLightShow are not used here.
     */
    public void initViews(VEditLayout VEditLayout) {
        VEditLayout.setEditBtnText(true, VToolbar_leftText);
        VEditLayout.setEditBtnText(false, VToolbar_rightText);
        VEditLayout.setCenterTitleText(VToolbar_centerTitle);
        // When this field is never assigned it stays 0, so the colour update runs only if
        // ResourceUtils accepts the id.
        if (ResourceUtils.isValidResId(mDefaultSecondTitleHorLineColorResId)) {
            VEditLayout.updateSecondTitleHorLineColor(ResourceUtils.getColor(VEditLayout.getContext(), mDefaultSecondTitleHorLineColorResId));
        }
    }

}
