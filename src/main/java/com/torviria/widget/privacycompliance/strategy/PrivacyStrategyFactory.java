/*
 * Picks a class name from the domestic flag, loads it by reflection and calls its no-argument
 * constructor. Any Exception, such as a missing class, a failing constructor or a failed cast, is
 * logged and answered with an EmptyPrivacyStrategy.
 */
package com.torviria.widget.privacycompliance.strategy;

import com.torviria.core.utils.LogUtils;

/**
 * 隐私策略工厂：按是否国内版本反射创建具体策略，失败时回退到空策略。
 */
public class PrivacyStrategyFactory {
    private static final String TAG = "PrivacyStrategyFactory";
    private static final String DOMESTIC_CLASS =
            "com.torviria.widget.privacycompliance.strategy.DomesticPrivacyStrategy";
    private static final String OVERSEAS_CLASS =
            "com.torviria.widget.privacycompliance.OverseasPrivacyStrategy";

    private PrivacyStrategyFactory() {
    }

    public static IPrivacyComplianceStrategy create(boolean domestic) {
        String className = domestic ? DOMESTIC_CLASS : OVERSEAS_CLASS;
        try {
            Class<?> clazz = Class.forName(className);
            // The loaded class needs an accessible no-argument constructor and must implement
            // IPrivacyComplianceStrategy, or the cast throws and the fallback is used.
            return (IPrivacyComplianceStrategy) clazz.newInstance();
        } catch (Exception e) {
            LogUtils.error(TAG, "PrivacyStrategyFactory create failed, className=" + className
                    + ", error=" + e);
            return new EmptyPrivacyStrategy();
        }
    }
}
