/*
 * Tracks the responsive state of the listener's activity, or of its context when there is no
 * activity, and tells the listener when it is first bound and after each configuration change.
 * bind must come first, because getActivity and getContext read the bound listener and return null
 * without it. lastState keeps a copy of the state from before the latest refresh.
 * notifyResponsiveLayout compares it with the current state so the listener learns whether the
 * layout-relevant fields changed.
 */
package grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 响应式处理通用控制器
 */
public class ResponsiveController {

    public ResponsiveState responsiveState;
    public ResponsiveListener listener;
    /**
     * Final and reused, so copyFrom overwrites its fields in place rather than replacing the
     * object.
     */
    public final ResponsiveState lastState = new ResponsiveState();

    public ResponsiveController() {
    }

    /**
     * 响应屏幕变化
     *
     * @param newConfig 配置变化后的配置信息。
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // The previous state must be copied before it is replaced; otherwise the comparison in
        // notifyResponsiveLayout would always see identical states.
        lastState.copyFrom(responsiveState);
        if (getActivity() != null) {
            // The activity takes priority over the context. If neither is available,
            // responsiveState keeps its previous value.
            responsiveState = DeviceUtils.getStateForActivity(getActivity());
        } else {
            Context context = getContext();
            if (context != null) {
                responsiveState = DeviceUtils.getStateForContext(context);
            }
        }
        notifyResponsiveLayout(newConfig, responsiveState);
    }

    /**
     * 绑定响应式控制器
     *
     * @param responsiveListener 响应式监听器，监听窗口变化的。
     */
    public void bind(ResponsiveListener responsiveListener) {
        // The listener is stored first because getActivity and getContext below read it.
        listener = responsiveListener;
        Activity activity = getActivity();
        if (activity != null) {
            responsiveState = DeviceUtils.getStateForActivity(activity);
        } else {
            Context context = getContext();
            if (context != null) {
                responsiveState = DeviceUtils.getStateForContext(context);
            }
        }
        // Copying right after the first read makes lastState equal the current state until the
        // next configuration change.
        lastState.copyFrom(responsiveState);
        ResponsiveListener responsiveListener1 = listener;
        if (responsiveListener1 != null) {
            responsiveListener1.onBindResponsive(responsiveState);
        }
    }

    public Activity getActivity() {
        return listener != null ? listener.getResponsiveSubject() : null;
    }

    public Context getContext() {
        return listener != null ? listener.getResponsiveContext() : null;
    }

    /**
     * 判断两个状态的窗口状态、设备类型、布局类型、宽度级别和高度级别是否都一致。
     *
     * @param one 属性1
     * @param two 属性2
     * @return 返回是否一致
     */
    public boolean isSameState(ResponsiveState one, ResponsiveState two) {
        // Returns false if either state is null. Fields not listed here are ignored, so a change
        // only in them still counts as the same state.
        return one != null && two != null && one.getWindowStatus() == two.getWindowStatus()
                && one.getDeviceType() == two.getDeviceType()
                && one.getLayoutType() == two.getLayoutType()
                && one.getWidthLevel() == two.getWidthLevel()
                && one.getHeightLevel() == two.getHeightLevel();
    }

    /**
     * 通知响应式页面窗口变化
     *
     * @param newConfiguration 新的配置信息
     * @param responsiveState  通知给监听者的响应式状态
     */
    public void notifyResponsiveLayout(Configuration newConfiguration, ResponsiveState responsiveState) {
        if (listener != null) {
            // Sameness is judged from the controller's own current state, not from the
            // responsiveState argument that is passed on to the listener.
            boolean sameState = isSameState(this.responsiveState, lastState);
            listener.onResponsiveLayout(newConfiguration, responsiveState, sameState);
        }
    }
}
