/*
 * Contract for turning a container width and BreakPoint into GridLayoutInfo; attachContext is
 * optional and does nothing unless overridden.
 */
package app.layout;

import android.content.Context;

import grid.GridLayoutInfo;
import grid3.BreakPoint;

/**
 * 布局适配器接口。
 *
 * 负责根据容器宽度和断点信息创建 {@link GridLayoutInfo}。
 */
public interface LayoutAdapter {

    /**
     * 可选：向适配器提供 Context。
     */
    default void attachContext(Context context) {
        // 默认空实现
    }

    GridLayoutInfo createLayout(int containerWidth, BreakPoint breakPoint);
}
