package app.search.button;

import android.view.ViewGroup;

/**
 * 获取容器viewGroup
 */
public interface ContainerProvider {
    /**
     * 获取容器VIewGroup
     */
    ViewGroup getContainer();
}
