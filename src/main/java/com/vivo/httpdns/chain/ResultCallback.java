package com.vivo.httpdns.chain;

public interface ResultCallback<T> {

    // 缺省超时时间
    int DEFAULT_TIMEOUT = 500;

    void succeed(T ipSet);

    /**
     * @param errorCode 错误原因
     * @param msg 错误描述信息
     * */
    void failed(int errorCode, String msg);
}
