package grid;

import app.grid.GridRuleHost;

/**
 * 通用响应式宫格化布局的模块容器接口扩展类
 */
public interface GridContainer extends GridRuleHost {


//------------------------------------------------getter------------------------------------------------------------------------------------

    /**
     * 获取当前的响应式状态
     *
     * @return 响应式状态{@link ResponsiveState}
     */
    ResponsiveState getResponsiveState();

    /**
     * 获取响应式控制器
     * @return 响应式控制器
     */
    ResponsiveController getBaseStateManager();

    /**
     * 获取宫格缩进值
     *
     * @return indent缩进值
     */
    int getGridIndent();

    /**
     * 获取宫格缩进类型
     *
     * @return 宫格缩进类型
     */
    int getIndentType();

    /**
     * 获取自定义的默认indent边距值。
     *
     * @return 自定义indent边距值
     */
    int getCustomDefaultIndent();

    /**
     * 是否为全屏自适应布局
     *
     * @return 是否全屏自适应布局
     */
    boolean isFullColumn();

    /**
     * 是否为左分屏
     *
     * @return true代表左分屏
     */
    boolean isLeftSplitScreen();

    /**
     * 是否适配挖孔屏
     *
     * @return true代表适配挖孔屏
     */
    boolean getIsDisplayCutout();

    /**
     * 获取折叠屏页面边距
     *
     * @return 折叠屏边距
     */
    int getFoldPageMargin();

    /**
     * 是否启用宫格
     *
     * @return 是否启用宫格
     */
    boolean isGridEnabled();

    /**
     * 获取计算出的底bar高度
     *
     * @return 底bar高度
     */
    int getCalculateBarHeight();

    /**
     * 获取偏移量
     *
     * @return int 偏移量
     */
    int getOffset();

//------------------------------------------------setter------------------------------------------------------------------------------------

    /**
     * 设置是否适配挖孔屏
     *
     * @param enableDisplayCutout true代表适配挖孔屏
     */
    void setUseDisplayCutout(boolean enableDisplayCutout);

    /**
     * 设置是否为分屏
     *
     * @param splitScreen true代表分屏
     */
    void setSplitScreen(boolean splitScreen);

    /**
     * 设置边距监听器
     *
     * @param listener listener
     * @param useDef   设置默认边距值
     */
    void setGridIndentListener(GridIndentListener listener, boolean useDef);

    /**
     * 设置边距监听器
     *
     * @param listener listener
     */
    void setGridIndentListener(GridIndentListener listener);
    /**
     * 刷新宫格
     */
    void refreshGrid();

    /**
     * 设置是否使用宫格缩进
     *
     * @param gridIndent 是否使用宫格缩进
     */
    void setGridIndent(boolean gridIndent);

    /**
     * 设置宫格边距样式
     *
     * @param gridIndentType 边距类型值
     */
    void setIndentStyle(int gridIndentType);

    /**
     * 设置宫格边距类型
     *
     * @param gridIndentType 宫格边距类型值
     */
    void setIndentType(int gridIndentType);

    /**
     * 设置是否为全屏自适应布局
     *
     * @param isFullColumn 是否是全宽度自适应布局
     */
    void setFullColumn(boolean isFullColumn);

    /**
     * 设置是否为左分屏
     *
     * @param isSplitScreen 是否为左分屏
     */
    void setLeftSplitScreen(boolean isSplitScreen);

    /**
     * 设置自定义的indent。
     *
     * @param indent 自定义indent边距值
     */
    void setCustomDefaultIndent(int indent);

    /**
     * 设置自定义的响应式状态
     *
     * @param responsiveState 自定义的屏幕状态，大小等参数信息
     */
    void setCustomResponsiveState(ResponsiveState responsiveState);

    /**
     * 设置折叠屏页面的边距
     *
     * @param marginDp 边距值
     */
    void setFoldPageMargin(int marginDp);

    /**
     * 禁止横向padding应用缩进
     *
     * @param forbidPadSplitIndent true代表禁止使用横向padding应用缩进
     */
    void setForbidPadSplitIndent(boolean forbidPadSplitIndent);

    /**
     * 设置偏移量
     *
     * @param offset int 偏移量
     */
    void setOffset(int offset);

    /**
     * 设置是否要使用卡片风格
     *
     * @param isCard true使用卡片风格，false使用普通样式
     */
    void setCardStyle(boolean isCard);

    /**
     * 设置是否使用视图缩进
     *
     * @param isUse 是否使用
     * @param flag  缩进标志值
     */
    void setUseViewIntent(boolean isUse,int flag);
}
