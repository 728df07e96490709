package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.Call;

/**
 * 责任链拦截器
 * */
public interface Interceptor<T> {

    /**
     * 执行责任链的逻辑<br/>
     * 如果需要继续执行可以调用chain.proceed()，<br/>
     * 否则直接返回结果类型的实例<br/>
     *
     * @param chain 责任链
     * @return 响应结果{@link T}
     * */
    T intercept(Chain<T> chain);

    /**
     * 获取拦截器的标识
     *
     * @return 拦截器的标识
     * */
    String name();

    /**
     * Walks an ordered list of interceptors, one position per proceed() call.
     */
    public interface Chain<T> {

        /**
         * Runs the current interceptor and returns its result, or null at the end of the list.
         */
        T proceed();

        Interceptor<T> nextInterceptor();

        /**
         * 获取请求实体
         * */
        Call<T> getCall();

        /**
         * 通知拦截器开始执行
         * */
        void notifyStart(Interceptor<T> chain);

        /**
         * 通知拦截器执行结果
         * */
        void notifyResult(Interceptor<T> chain, T result);

        /**
         * 通知拦截器结束
         * */
        void notifyEnd(Interceptor<T> chain);
    }

}
