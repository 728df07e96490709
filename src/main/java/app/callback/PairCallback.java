package app.callback;

/**
 * Both callbacks carry the operaId so a caller can match the result to the operation it started.
 */
public interface PairCallback {
    /**
     * 操作成功时回调
     * @param operaId 操作 id
     * @param message 操作成功的消息
     */
    void onSuccess(String operaId,String message);

    /**
     * 操作失败回调
     * @param operaId 操作 id
     * @param errMsg 错误信息
     */
    void onFailure(String operaId,String errMsg);

}
