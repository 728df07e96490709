/*
 * Shaped as an RxJava retryWhen handler, it turns each upstream error into a timer, and the source
 * resubscribes once the timer fires. After maxRetryCount attempts the error is passed on. The
 * counter lives in the instance and is never reset, so one instance counts attempts across every
 * stream it is applied to.
 */
package remote.api;

import app.util3.LogUtil2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWhenNetworkException implements Function {
    public int retryCount;
    public final int maxRetryCount;
    public final int retryDelayMillis;
    public final int delayIncrement;

    public RetryWhenNetworkException() {
        maxRetryCount = 2;
        retryDelayMillis = 5000;
        delayIncrement = 0;
    }

    public Observable retryOnError(Observable observable) {
        return observable.flatMap((Function<Throwable, Observable>) th -> retryAfterDelay(th));
    }

    // Delays the next attempt while retries remain, otherwise passes the error on
    public final Observable retryAfterDelay(Throwable th) {
        this.retryCount++;
        if (this.retryCount <= this.maxRetryCount) {
            LogUtil2.logDebug("RetryWhenNetworkException", "get error, it will try after " + this.retryDelayMillis + " millisecond, retry count " + this.retryCount);
            // With the defaults, every retry waits 5000 + 0 × (count − 1) = 5000 ms; the third
            // error exceeds the limit of 2 and fails the stream.
            return Observable.timer((long) (this.retryDelayMillis + (this.delayIncrement * (this.retryCount - 1))), TimeUnit.MILLISECONDS);
        }
        return Observable.error(th);
    }

    @Override
    public Object apply(Object obj) {
        return retryOnError((Observable) obj);
    }
}
