/*
 * Receives callbacks as a chain runs each interceptor: start, result, and end.
 */
package com.vivo.httpdns.chain;

public interface ChainListener<T> {

    void onStart(Interceptor.Chain<T> chain, Interceptor<T> interceptor);
    void onResult(Interceptor.Chain<T> chain, Interceptor<T> interceptor, T result);

    void onEnd(Interceptor.Chain<T> chain, Interceptor<T> interceptor);

}
