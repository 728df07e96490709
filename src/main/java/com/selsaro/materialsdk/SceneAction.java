package com.selsaro.materialsdk;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * 场景动作封装类。
 * <p>
 * 封装对 View 的具体反射调用逻辑，可通过 run() 执行，并以 name 标识该动作。
 * 每个 SceneAction 绑定到特定的 View，用于场景切换时重新应用配置。
 */
public class SceneAction {
    // 绑定的目标 View，该动作所修改的对象。
    public final View boundView;

    /**
     * 当前场景下的设置调用名称。
     * <p>
     * 本次链式调用中针对该 View 的某个设置动作名，用于日志、报错和同名动作的覆盖合并。
     */
    public final String name;

    /**
     * 回调接口，封装 View 的具体反射调用逻辑。
     */
    public final ActionCallback callback;

    /**
     * 构造函数。
     *
     * @param boundView    目标 View。
     * @param name         该动作名称（类似于设置接口的名称）。
     * @param callback     实际执行逻辑（如反射调用 View 的设置函数）。
     */
    public SceneAction(View boundView, String name, ActionCallback callback) {
        // The View is kept for reference only; run() invokes whatever the callback captured.
        this.boundView = boundView;
        this.name = name;
        this.callback = callback;
    }

    /**
     * 回调接口。
     * <p>
     * 定义了执行 View 设置函数的标准签名，具体实现绑定到特定的反射调用。
     * 所有设置函数都可抛出异常，调用者需负责捕获和处理。
     */
    public interface ActionCallback {
        /**
         * 执行 View 设置操作。
         *
         * @throws ClassNotFoundException 反射查找 View 类失败。
         * @throws IllegalAccessException 无权访问 View 的设置方法。
         * @throws InvocationTargetException 设置方法调用时抛出异常。
         */
        void call() throws ClassNotFoundException, IllegalAccessException, InvocationTargetException;
    }

    /**
     * 执行该动作。
     * <p>
     * 调用 callback.call() 执行实际的 View 修改操作。
     * 该方法可多次调用，每次调用都会重新执行 callback 逻辑。
     *
     * @throws ClassNotFoundException 反射异常。
     * @throws IllegalAccessException 权限异常。
     * @throws InvocationTargetException 反射调用异常。
     */
    public void run() throws ClassNotFoundException, IllegalAccessException, InvocationTargetException {
        // Runtime exceptions from the callback also propagate; the executors in MaterialBuilder
        // catch every Exception.
        callback.call();
    }

    /**
     * 获取该动作的名称。
     *
     * @return 动作的可读名称，用于日志和错误定位。
     */
    public String getName() {
        // Names need not be unique across overloads; mergeActions relies on the name to decide
        // which action replaces which.
        return name;
    }
}
