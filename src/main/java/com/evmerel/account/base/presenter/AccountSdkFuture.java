/*
 * Declares a cancellable pending result that can be fetched with or without a timeout.
 */
package com.evmerel.account.base.presenter;

import java.util.concurrent.TimeUnit;

public interface AccountSdkFuture<V> {
    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    boolean isDone();

    V getResult();

    V getResult(long timeout, TimeUnit unit);
}
