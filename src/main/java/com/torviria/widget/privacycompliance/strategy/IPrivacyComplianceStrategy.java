package com.torviria.widget.privacycompliance.strategy;

import android.content.Context;

import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;

import grid.ResponsiveState;

/**
 * 隐私合规弹窗的策略接口，封装不同隐私风格（国内 / 海外）的差异行为。
 */
public interface IPrivacyComplianceStrategy {

    /**
     * 应用系统色
     */
    void applySystemColor(VBasePrivacyComplianceView host);

    /**
     * 配置变化时更新颜色
     */
    void onConfigurationChangedUpdateColor(VBasePrivacyComplianceView host);

    /**
     * 获取布局 XML 资源 ID
     */
    int getLayoutResId();

    /**
     * 获取包装主题后的 Context
     */
    Context getContextThemeWrapper(Context context);

    /**
     * 解析版本属性
     */
    void parseVersionAttr(VBasePrivacyComplianceView host);

    /**
     * 初始化按钮样式
     */
    void initButtonStyle(VBasePrivacyComplianceView host);

    /**
     * 启动入场动画
     */
    void startAnimation(VBasePrivacyComplianceView host);

    /**
     * 构建复选框列表
     */
    void buildCheckboxList(VBasePrivacyComplianceView host, int checkIndex, String... text);

    /**
     * 按响应式状态重新定位内部布局
     */
    void initViewParams(VBasePrivacyComplianceView host, ResponsiveState responsiveState);

    /**
     * 按响应式状态初始化布局参数。
     */
    void initParams(VBasePrivacyComplianceView host, ResponsiveState responsiveState, float scaleFactor);

    /**
     * 判断是否需要启动入场动画
     */
    boolean shouldStartAnimation(Context context);
}
