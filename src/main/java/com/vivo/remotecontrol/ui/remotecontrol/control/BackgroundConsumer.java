/*
 * Applies the drawable stored in the activity's backgroundDrawable field to its root layout
 * whenever a value arrives, ignoring the value itself.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import io.reactivex.functions.Consumer;

/**
 * 设置根布局背景
 */
public class BackgroundConsumer implements Consumer<Integer> {
    public final RemoteControlActivity activity;
    public BackgroundConsumer(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer integer) {
        // BackgroundBitmapSubscriber assigns backgroundDrawable before it emits, so when
        // subscribed to that source the drawable is already set here.
        activity.mRootView.setBackground(activity.backgroundDrawable);
    }
}
