/*
 * Wraps a toolbar child's click listener so the original listener runs only while the toolbar's
 * menu layout returns true from checkVSearchViewActive. getWrapListener is the only way to build a
 * wrapper. It passes null through and returns an existing wrapper unchanged, so wrappers are not
 * stacked, and getOriginListener exposes the inner listener.
 */
package androidx.appcompat.widget.view.menu;

import android.view.View;

import androidx.appcompat.widget.VActionMenuViewInternal;

import com.torviria.widget.toolbar.VToolbar;

/**
 * 避免外层嵌套
 */
public final class VToolbarChildViewWrapClickListener implements View.OnClickListener {

    private final View.OnClickListener mOriginListener;
    private final VToolbar mVToolbar;

    private VToolbarChildViewWrapClickListener(VToolbar toolbar, View.OnClickListener origin) {
        mOriginListener = origin;
        mVToolbar = toolbar;
    }

    public static View.OnClickListener getWrapListener(VToolbar toolbar, View.OnClickListener origin) {
        // 已经包装过的监听器直接返回，避免重复包装
        if (origin instanceof VToolbarChildViewWrapClickListener) {
            return origin;
        }
        if (origin == null) {
            return null;
        }
        return new VToolbarChildViewWrapClickListener(toolbar, origin);
    }

    /**
     * @description: 获取原始的点击监听器
     * @return: OnClickListener
     */
    public View.OnClickListener getOriginListener() {
        return mOriginListener;
    }

    @Override
    public void onClick(View v) {
        // 1、如果原始的点击监听器还是套壳的，那么：
        if (mOriginListener instanceof VToolbarChildViewWrapClickListener) {
            // 外层不拦截，直接透传
            mOriginListener.onClick(v);
            return;
        }
        // 2、原始监听为真实点击监听器，仅在 checkVSearchViewActive 返回 true 时回调
        if (((VActionMenuViewInternal) mVToolbar.getMenuLayout()).checkVSearchViewActive()) {
            if (mOriginListener != null) {
                mOriginListener.onClick(v);
            }
        }
    }

}
