/*
 * Fallback strategy in which every method logs an error and does nothing else. The value-returning
 * methods give neutral results: layout id 0, no animation, and the given context unwrapped.
 */
package com.torviria.widget.privacycompliance.strategy;

import android.content.Context;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;

import grid.ResponsiveState;

/**
 * PrivacyStrategyFactory returns this when reflection fails, so a failed lookup yields an inert
 * object instead of null.
 */
public class EmptyPrivacyStrategy implements IPrivacyComplianceStrategy {
    private static final String TAG = "EmptyPrivacyStrategy";

    @Override
    public void applySystemColor(VBasePrivacyComplianceView host) {
        LogUtils.error(TAG, "applySystemColor: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void onConfigurationChangedUpdateColor(VBasePrivacyComplianceView host) {
        LogUtils.error(TAG, "onConfigurationChangedUpdateColor: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public int getLayoutResId() {
        LogUtils.error(TAG, "getLayoutResId: EmptyPrivacyStrategy should not be used!");
        // 0 is not a valid resource id on Android, so callers must not inflate it.
        return 0;
    }

    @Override
    public Context getContextThemeWrapper(Context context) {
        LogUtils.error(TAG, "getContextThemeWrapper: EmptyPrivacyStrategy should not be used!");
        // The same context comes back with no theme applied.
        return context;
    }

    @Override
    public void parseVersionAttr(VBasePrivacyComplianceView host) {
        LogUtils.error(TAG, "parseVersionAttr: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void initButtonStyle(VBasePrivacyComplianceView host) {
        LogUtils.error(TAG, "initButtonStyle: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void startAnimation(VBasePrivacyComplianceView host) {
        LogUtils.error(TAG, "startAnimation: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void buildCheckboxList(VBasePrivacyComplianceView host, int checkIndex, String... text) {
        LogUtils.error(TAG, "buildCheckboxList: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void initViewParams(VBasePrivacyComplianceView host, ResponsiveState responsiveState) {
        LogUtils.error(TAG, "initViewParams: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public void initParams(VBasePrivacyComplianceView host, ResponsiveState responsiveState, float scaleFactor) {
        LogUtils.error(TAG, "initParams: EmptyPrivacyStrategy should not be used!");
    }

    @Override
    public boolean shouldStartAnimation(Context context) {
        LogUtils.error(TAG, "shouldStartAnimation: EmptyPrivacyStrategy should not be used!");
        // false tells callers that check it to skip the entrance animation.
        return false;
    }
}
