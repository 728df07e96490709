package app.zalrinix;

/**
 * 内容高度提供接口
 */
public interface ContentHeightProvider {
    /**
     * 获取当前内容的总高度
     *
     * @return 内容高度（像素）
     */
    int getContentHeightPx();

    /**
     * 判断是否有足够内容可以滚动
     *
     * @return true表示可以滚动
     */
    boolean hasScrollableContent();
}
