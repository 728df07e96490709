package com.torviria.widget.toolbar.fusion;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import java.util.List;

import glass2.GlassEffectConfig;

/**
 * 融合水泡逻辑所依赖的宿主契约。
 * <p>实现方对外暴露导航/菜单视图、上下文以及 AIOS 能力开关。</p>
 */
public interface IFusionHost {

    /**
     * 获取宿主当前可用的 {@link Context}。
     *
     * @return {@link Context} 实例。
     */
    @NonNull Context getFusionHostContext();

    /**
     * 投递一个融合任务。
     *
     * @param task 待执行的任务。
     */
    void postFusionTask(@NonNull Runnable task);

    /**
     * 读取宿主是否启用了 AIOS 能力。
     *
     * @return {@code true} 表示启用。
     */
    boolean isAIOSUiEnabled();

    /**
     * 提供当前导航根容器。
     *
     * @return 导航容器，可能为 {@code null}。
     */
    @Nullable View getNavigationHostView();

    /**
     * 提供当前菜单根容器。
     *
     * @return 菜单容器，可能为 {@code null}。
     */
    @Nullable View getMenuLayout();

    /**
     * 返回宿主当前维护的导航分组视图集合。
     *
     * @return 导航分组视图列表。
     */
    @NonNull List<VToolbarMenuGroupView> getNavigationGroupViews();

    /**
     * 返回宿主当前维护的菜单分组视图集合。
     *
     * @return 菜单分组视图列表。
     */
    @NonNull List<VToolbarMenuGroupView> getMenuGroupViews();

    /**
     * 根据圆角半径构建融合节点使用的 {@link GlassEffectConfig}。
     *
     * @param cornerRadius 圆角半径（px）。
     * @return 适用于融合节点的 {@link GlassEffectConfig}。
     */
    @NonNull GlassEffectConfig buildFusionGlassEffectConfig(float cornerRadius);

    /**
     * 获取当前处于激活态的 ActionView。
     *
     * @return 当前活跃的视图，若无返回 {@code null}。
     */
    @Nullable View getCurActiveActionView();

    /**
     * 返回当前菜单项是否处于折叠状态。
     *
     * @return {@code true} 表示菜单处于折叠态。
     */
    boolean isMenuItemsCollapsed();
}
