/*
 * Extends ResponseChecker with reading a split proportion for a DeviceInfo2, updating it, and
 * reading the drag proportion. initByStrategyParams returns a ResponseChecker.
 */
package ui.fragment;

import com.vivo.rxui.view.splitview.impl.StrategyParams;

import hover.listener.ResponseChecker;
import responsive.DeviceInfo2;

public interface SplitProportion extends ResponseChecker {
    ResponseChecker initByStrategyParams(final StrategyParams params);

    float getSplitProportion(final DeviceInfo2 device);

    void updateSplitProportion(final float portion);

    float getDragProportion();

}
