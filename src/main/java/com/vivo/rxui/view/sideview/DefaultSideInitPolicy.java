/*
 * Picks a side view's initial state code (0, 1 or 2) and its default width from the show type,
 * rotation, responsive state and InitSideParam flags. onInit checks slide enablement first, then a
 * triad-mode override, then rules for each show type. The width comes from the portrait or
 * landscape value unless the supply proportion applies.
 */
package com.vivo.rxui.view.sideview;

import responsive.DeviceInfo2;
import rxui.util.RxuiLog;

public class DefaultSideInitPolicy implements SideInitPolicy {

    private final String TAG = getClass().getSimpleName();

    @Override
    public final int getSideWidthByDefault(SideView sideView, DeviceInfo2 state, InitSideParam param) {
        int type = sideView.getShowType();
        if (2 == type) {
            return -1;
        } else {
            if (sideView.getContentSideView() != null && 0 == type && sideView.getContentSideView().getSideShowType() == 2) {
                return (int) (sideView.supplySideWidthProp * sideView.getWidth());
            }
            return getSideWidth(sideView, state, param);
        }
    }

    public int getSideWidth(SideView sideView, DeviceInfo2 state, InitSideParam param) {
        int mainSideWidth;
        // Rotation 2 selects the landscape width; every other rotation value uses the portrait
        // width.
        if (state.getRotation() == 2) {
            mainSideWidth = param.getLandscapeSideWidth();
        } else {
            mainSideWidth = param.getPortraitSideWidth();
        }
        RxuiLog.debug(TAG, "mainSideWidth is :" + mainSideWidth);
        return mainSideWidth;
    }

    /**
     * True for 2, 4, 8, 32, 64, 128 and 256; 16 and any other value give false.
     */
    public final boolean isExpandableType(int state) {
        return state == 2
                || state == 4
                || state == 8
                || state == 32
                || state == 64
                || state == 128
                || state == 256;
    }

    @Override
    public int onInit(SideView sideView, DeviceInfo2 state, InitSideParam param) {
        // If any argument is null, the result is 0.
        if (null != sideView && null != state && null != param) {
            if (!param.isEnableSlide()) {
                return param.isEdit() ? 1 : 0;
            }
            // The triad override applies only to a non-expandable responsive state after last
            // state 2 or 3. When it returns nothing, the show-type rules below still run.
            if (param.isTriadMode() && !isExpandableType(state.getResponsiveState()) && (param.getLastState() == 2 || param.getLastState() == 3)) {
                if (param.isSupplyMode()) {
                    return 2;
                }
                SideView sv = param.getSideView();
                if (sv != null && sv.isSideFullyHidden()) {
                    return 1;
                }
            }
            if (param.getShowType() == 1) {
                // Compress states 6 and 7 give 0; otherwise supply mode gives 0 and non-supply
                // gives 1.
                if (!(param.getCompressState() == 6 || param.getCompressState() == 7)) {
                    return param.isSupplyMode() ? 0 : 1;
                }
                return 0;
            } else if (param.getShowType() == 0) {
                if (state.getRotation() != 1) {
                    // Outside rotation 1, responsive states 32, 64, 128 or 256, or compress states
                    // 6 and 7, give 0; anything else gives 1.
                    return (state.getResponsiveState() == 32 || state.getResponsiveState() == 64 || state.getResponsiveState() == 128 || state.getResponsiveState() == 256 || param.getCompressState() == 6 || param.getCompressState() == 7) ? 0 : 1;
                } else if (param.isMultStateChanged()) {
                    // When the multi-state flag has changed, the view's live state decides: an
                    // opened supply gives 2; a hidden supply, a fully hidden side or edit gives 1;
                    // otherwise 0.
                    return sideView.isSupplyOpened() ? 2 : ((sideView.isSupplyHidden() || sideView.isSideFullyHidden() || param.isEdit()) ? 1 : 0);
                } else {
                    return param.isEdit() ? 1 : 0;
                }
            }
            return param.isEdit() ? 1 : 0;
        }
        return 0;
    }
}
