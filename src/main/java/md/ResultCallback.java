package md;

/**
 * 请求结果回调
 */
public interface ResultCallback {
    /**
     * 执行的结果
     * @param statusCode 执行的状态值
     * @param statusMsg 状态描述信息
     */
    void onStatus(int statusCode, String statusMsg);

    /**
     * 执行返回的数据
     * @param data 返回的数据
     */
    void onData(Object data);
}
