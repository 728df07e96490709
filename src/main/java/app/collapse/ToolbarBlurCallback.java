/*
 * Optional toolbar background and blur hooks. Every default does nothing, returns null, or returns
 * false to say Drawable backgrounds are unsupported, so implementers override only what they
 * support.
 */
package app.collapse;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ToolbarBlurCallback {
    default void callbacksetBlurParentView(View activityBlurParentView,float blurRadius){};
    default View callbackGetBlurParentView(){return null;};

    /**
     * 使用Drawable设置vToolbar内背景
     * @param backgroundDrawable Drawable
     * @return 是否支持使用Drawable设置vToolbar内背景
     */
    default boolean callbackUpdateVToolbarBackground(Drawable backgroundDrawable){
        return false;
    };

    /**
     * 更新vToolbar背景图的透明度
     * @param alpha alpha
     */
    default void callbackUpdateVToolbarBackgroundAlpha(float alpha){};
}
