/*
 * Runs a shared interceptor list in order: each proceed builds a chain one index further and
 * passes it to the interceptor at the current index, which may proceed again or return its own
 * result.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.Call;

import java.util.List;

public class RealInterceptorChain<T> implements Interceptor.Chain<T> {

    private static final String TAG = "RealInterceptorChain";

    /**
     * 所有的拦截器
     * */
    private final List<Interceptor<T>> interceptors;

    /**
     * 请求实体，共享给所有拦截器
     * */
    private final Call<T> call;

    /**
     * interceptors链表中的位置
     * */
    private final int index;

    private boolean listenerEnabled = true;

    public RealInterceptorChain(List<Interceptor<T>> interceptors, int index,
                                Call<T> call) {
        this.interceptors = interceptors;
        this.call = call;
        this.index = index;
    }

    @Override
    public Interceptor<T> nextInterceptor() {
        // Returns the interceptor that proceed would run next, or null once index reaches the
        // list's size.
        if (index < interceptors.size()) {
            return interceptors.get(index);
        }
        return null;
    }

    public void setListenerEnabled(boolean listenerEnabled) {
        this.listenerEnabled = listenerEnabled;
    }

    @Override
    public Call getCall() {
        return call;
    }

    @Override
    public T proceed() {
        final int size = interceptors.size();
        // With two interceptors, a chain at index 2 runs nothing and returns null.
        if (this.index >= size) {
            return null;
        }
        RealInterceptorChain<T> chain = new RealInterceptorChain<>(interceptors, this.index + 1, call);
        // Copies the flag so that disabling listeners on the first chain also silences every
        // deeper chain.
        chain.setListenerEnabled(listenerEnabled);
        Interceptor<T> interceptor = interceptors.get(this.index);
        if (listenerEnabled) {
            // Start and end are reported through the new chain, so listeners receive the chain the
            // interceptor works with, not this one.
            chain.notifyStart(interceptor);
        }
        T result = interceptor.intercept(chain);
        if (listenerEnabled) {
            chain.notifyEnd(interceptor);
        }
        return result;
    }

    @Override
    public void notifyEnd(Interceptor<T> interceptor) {
        // Each notify method does nothing when the call has no listener.
        if (call.getChainListener() == null) {
            return;
        }
        call.getChainListener().onEnd(this, interceptor);
    }

    @Override
    public void notifyStart(Interceptor<T> interceptor) {
        if (call.getChainListener() == null) {
            return;
        }
        call.getChainListener().onStart(this, interceptor);
    }

    @Override
    public void notifyResult(Interceptor<T> interceptor, T result) {
        if (call.getChainListener() == null) {
            return;
        }
        call.getChainListener().onResult(this, interceptor, result);
    }
}
