package androidx.appcompat.widget.view.menu;

import android.view.View;

import androidx.appcompat.widget.view.VMenuItemImpl;

import java.util.List;

/**
 * 用于表示一个ActionView的容器，展示和收缩ActionView时，使用这个容器作为桥梁操作ActionView
 *
 */
public interface IActionViewContainer {
    /**
     * 通过指定Menu条目的方式来加载展开自定义MenuItem的actionview视图（加载时可以操作恢复Actionview的保存状态对象来保存系统设置）
     *
     * @param vMenuItem 指定VMenuItem
     */
    void loadMenuItemExpandedActionView(VMenuItemImpl vMenuItem);

    /**
     * 通过指定Menu条目的方式来收起自定义MenuItem的actionview视图（收起时可以操作恢复Actionview的保存状态对象来恢复系统设置）
     *
     * @param vMenuItem 指定VMenuItem
     */
    void removeMenuItemExpandedActionView(VMenuItemImpl vMenuItem);

    /**
     * 加载展开下拉菜单分组的actionview视图
     *
     * @param actionView actionview视图
     */
    void loadMenuGroupExpandedActionView(View actionView);

    /**
     * 收起下拉菜单分组的actionview视图
     *
     * @param actionView actionview视图
     */
    void removeMenuGroupExpandedActionView(View actionView);

    /**
     * 容器内被隐藏的所有的View的对象列表
     *
     * @return 容器内在展开之前被隐藏的所有的View的对象列表
     */
    List<View> getHiddenViews();

    /**
     * 是否启用玻璃态效果
     *
     * @param enable true 启用，false禁用
     */
    default void setGlassEffectEnable(boolean enable) {
    }

}
