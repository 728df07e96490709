package grid;

/**
 * Receives window-status changes that affect grid indentation.
 */
public interface GridIndentListener {

    /**
     * 宫格缩进回调
     * @param windowStatus  宫格缩进状态值
     * @param isLeftSplitScreen 是否为左分屏
     * @return  处理结果
     */
    boolean onGridIndent(int windowStatus, boolean isLeftSplitScreen);

}
