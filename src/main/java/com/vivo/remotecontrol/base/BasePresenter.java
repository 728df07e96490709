/*
 * Holds the screen it reports to in view until detachView sets it to null, which BaseActivity does
 * in onDestroy; code that reports later must check view for null. onDestroy does no more than
 * detachView, and init is an empty hook.
 */
package com.vivo.remotecontrol.base;

import android.content.Context;

/**
 * Base of the screens' presenters: holds the view it reports to and a context. detachView drops
 * the view so that late results reach no finished screen.
 */
public class BasePresenter<V> {
    public final String tag = getClass().getSimpleName();
    public V view;
    public Context context;

    public BasePresenter(V view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void init() {
    }

    public Context getContext() {
        return context;
    }

    public void detachView() {
        view = null;
    }

    public void onDestroy() {
        detachView();
    }
}
