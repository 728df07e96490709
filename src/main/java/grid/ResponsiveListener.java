package grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 响应式事件监听
 */
public interface ResponsiveListener {

    /**
     * 获取响应式主体，如页面Activity等。
     *
     * @return Activity响应式主体
     */
    Activity getResponsiveSubject();

    /**
     * 响应式整体布局，变化后回调
     *
     * @param configuration Android的配置信息{@link Configuration}
     * @param responsiveState 响应式状态
     * @param isSameDevice    是否与上一次的响应式状态一致
     */
    void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean isSameDevice);

    /**
     * 绑定响应式监听者
     *
     * @param responsiveState 初始化的响应式状态
     */
    void onBindResponsive(ResponsiveState responsiveState);

    /**
     * 获取context，在没有响应式主体时用于获取响应式状态。
     *
     * @return context
     */
    default Context getResponsiveContext() {
        // Only consulted when getResponsiveSubject returns null. Returning null from both leaves
        // the controller's state unset.
        return null;
    }

    /**
     * 设置页面Activity，默认空实现
     * @param activity 页面Activity
     */
    default void setActivity(Activity activity){

    }
}
