/*
 * Turns each CallResult from an RxJava stream into one typed callback that subclasses override,
 * and every callback defaults to a no-op; hasResponse is set by a successful result and decides
 * whether stream completion reaches onDone.
 */
package app.callback2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.WebSocket;

import okio.ByteString;

public abstract class ResultObserver implements Observer<CallResult> {

    public Disposable disposable;
    public boolean hasResponse;

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
        // Only signal completion once a response has been delivered
        if (hasResponse) {
            onDone();
        }
    }

    @Override
    public void onNext(CallResult callResult) {
        dispatch(callResult);
    }

    public void onDone() {
    }

    public void onMessage(String message) {
    }

    public void onData(ByteString data) {
    }

    public void onCompleted() {
    }

    // Routes the result to the first matching callback
    public final void dispatch(CallResult result) {
        if (result.isSuccess()) {
            hasResponse = true;
            onResponse(result.getResponse());
        } else if (result.getMessage() != null) {
            onMessage(result.getMessage());
        } else if (result.getData() != null) {
            onData(result.getData());
        } else if (result.isCompleted()) {
            onCompleted();
        } else if (result.isCleared()) {
            onDone();
        }
    }

    public void onResponse(WebSocket response) {

    }
}
