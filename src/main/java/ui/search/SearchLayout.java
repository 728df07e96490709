package ui.search;

import android.view.View;

import app.norsania.NorsaNiaRegistry.NorsaNiaCallback;
import app.zalrinix.MaterialClearCallback;

/**
 * Contract for a search bar that can collapse and expand, with optional state and liquid-deform
 * listeners.
 */
public interface SearchLayout extends MaterialClearCallback {

    interface SearchStateListener {
        void onSearchStateChanged(boolean isExpanded);
        void onSearchFocusChanged(boolean focus);
    }

    /**
     * Receives the start and end of the search box's liquid deformation, each given the layout it
     * belongs to.
     */
    interface LiquidDeformListener {
        void onDeformStart(SearchLayout searchLayout);
        void onDeformEnd(SearchLayout searchLayout);
    }

    /***************************************** 获取组件 start.*****************************************/

    /**
     * 获取搜索时右侧区域View
     * @return View
     */
    View getRightAreaView();

    /**
     * 获取搜索框区域View
     * @return View
     */
    View getSearchContentAreaView();

    /**
     * 获取搜索框折叠、展开时大小参考的View
     * @return View
     */
    View getBreakPointReferenceView();

    /**
     * 设置搜索框标准尺寸参考View
     * @param breakPointReferenceView 参考View
     */
    void setBreakPointReferenceView(View breakPointReferenceView);

    /**
     * 获取搜索框效果工具类
     */
    NorsaNiaCallback getSearchContentEffectHelper();

    /**
     * 获取搜索框功能按钮效果工具类
     */
    NorsaNiaCallback getSearchFunctionButtonEffectHelper();

    /***************************************** 获取组件 end.******************************************/

    /**
     * 设置搜索框样式类型
     * @param searchLayoutType 搜索框样式类型
     */
    void setSearchLayoutType(final int searchLayoutType);

    /**
     * 搜索框是否展开状态
     * @return {@code true} 展开
     *         {@code false} 折叠
     */
    boolean isSearchExpanded();

    /**
     * 重置搜索状态
     */
    void resetSearch();

    /**
     * 搜索框是否获取焦点状态
     * @return  {@code true} 已获取焦点
     *          {@code false} 未获取焦点
     */
    boolean isSearchFocused();

    /**
     * 从 ViewStub 加载完成后回调；需要在加载后初始化的搜索布局重写此方法
     */
    default void onInflated() {
    }

    /**
     * 设置搜索框Hover效果
     * @param isHoverEnable  {@code true}开启
     *                       {@code false}关闭
     */
    default void setHoverEffect(boolean isHoverEnable) {

    }

    /***************************** 主页搜索框搜索状态监听 start. **************************************/
    /**
     * 设置主页搜索框状态监听
     * @param searchLayoutListener 状态监听
     */
    default void setOnSearchStateChangeListener(SearchStateListener searchLayoutListener) {

    }

    /**
     * 获取主页搜索框状态监听
     */
    default SearchStateListener getOnSearchStateChangeListener() {
        // The default keeps no listener, so implementations that do not override the setter always
        // report null here.
        return null;
    }

    /***************************** 主页搜索框搜索状态监听 end. **************************************/

    /***************************** 主页搜索框液体形变监听 start. **************************************/

    /**
     * 设置主页搜索框液体形变监听
     * @param liquidDeformListener 状态监听
     */
    default void setOnLiquidDeformListener(LiquidDeformListener liquidDeformListener) {
    }

    /**
     * 获取主页搜索框液体形变监听
     */
    default LiquidDeformListener getOnLiquidDeformListener() {
        // As with the state listener, the default setter keeps nothing and this getter returns
        // null.
        return null;
    }

    /***************************** 主页搜索框液体形变监听 end. **************************************/

}
