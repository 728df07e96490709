package com.vivo.remotecontrol.ui.account.feedback;

import mvp.BaseView2;

/**
 * The feedback screen as its presenter sees it.
 */
public interface FeedbackView extends BaseView2 {
}
