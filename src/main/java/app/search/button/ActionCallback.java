package app.search.button;

/**
 * 视图按钮的事件回调接口
 */
public interface ActionCallback {
    /**
     * 视图按钮的事件回调
     */
    void onAction(int type, Object info);
}
