/*
 * Runs a copied list of interceptors through a RealInterceptorChain from index 0, passing itself
 * so the final interceptor can note a failure with setError. execute turns a null result into an
 * IOException carrying the noted message. enqueue posts a NamedRunnable to the SdkContext that
 * calls execute there and reports the outcome to the callback.
 */
package com.vivo.httpdns.call;

import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.RealInterceptorChain;
import com.vivo.httpdns.chain.RequestCallback;
import com.vivo.httpdns.core.NamedRunnable;
import com.vivo.httpdns.core.SdkContext;
import com.vivo.httpdns.core.ThreadNames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One request run through its interceptors, the last of which does the work. Run it at once with
 * execute, or on the client's threads with enqueue.
 */
public class Call<T> {
    private final SdkContext sdkContext;
    private final String name;
    private final List<Interceptor<T>> interceptors;
    private ChainListener<T> chainListener;
    /**
     * Volatile because the thread running the chain writes these and another thread may read them
     * after execute.
     */
    private volatile int errorCode;
    private volatile String errorMessage;

    public Call(SdkContext sdkContext, String name, List<Interceptor<T>> interceptors) {
        this.sdkContext = sdkContext;
        this.name = name;
        // Copied so later changes to the caller's list don't alter the chain.
        this.interceptors = new ArrayList<>(interceptors);
    }

    public ChainListener<T> getChainListener() {
        return chainListener;
    }

    public void setChainListener(ChainListener<T> chainListener) {
        this.chainListener = chainListener;
    }

    /**
     * Noted by the last interceptor when the work failed.
     */
    public void setError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    /**
     * The result; an IOException when there is none.
     */
    public T execute() throws IOException {
        T result = new RealInterceptorChain<>(interceptors, 0, this).proceed();
        if (result == null) {
            // For example, after setError(2, "config refused by server") the IOException carries
            // that text; with no error noted it says "no result".
            throw new IOException(errorMessage == null ? "no result" : errorMessage);
        }
        return result;
    }

    public void enqueue(final RequestCallback<T> callback) {
        sdkContext.post(new NamedRunnable(ThreadNames.THREAD_HTTPDNS_CALL, name) {
            @Override
            public void execute() {
                try {
                    T result = Call.this.execute();
                    if (callback != null) {
                        callback.succeed(result);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        // An error code of 0 means none was set, so the callback gets -1 instead.
                        callback.failed(errorCode == 0 ? -1 : errorCode, e.getMessage());
                    }
                } finally {
                    sdkContext.execute(this);
                }
            }
        });
    }
}
