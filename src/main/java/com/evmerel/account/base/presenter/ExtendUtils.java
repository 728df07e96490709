/*
 * A Runnable that carries one result string and its presenter; run hands the string to whatever
 * listener the presenter holds at that moment.
 */
package com.evmerel.account.base.presenter;

/**
 * Hands RetrievedInfoPresenter's result to its listener on the main thread; a listener dropped
 * through unregisterListener in the meantime gets nothing.
 */
public class ExtendUtils implements Runnable {
    public final RetrievedInfoPresenter presenter;
    public final String result;

    public ExtendUtils(RetrievedInfoPresenter presenter, String result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void run() {
        // The listener is read from the presenter when run executes, not when the Runnable is
        // built; the result is passed unchanged, null included.
        if (presenter.listener != null) {
            presenter.listener.onRetrievedInfoResult(result);
        }
    }
}
