/*
 * A presenter with no behaviour of its own; its constructor only hands the view and the context to
 * BasePresenter.
 */
package com.vivo.remotecontrol.ui.account.feedback;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

/**
 * Presenter of the feedback screen.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public FeedbackPresenter(FeedbackView view, Context context) {
        super(view, context);
    }
}
