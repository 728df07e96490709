/*
 * Wires the file-transfer connection screen's views into the activity's fields, and sends taps on
 * the status title and the cancel button to the activity's onClick. The constructor finds each
 * resource ID inside the given root view, casts the view to the field's type and stores it on the
 * target. unbind reverses this: it clears those fields and detaches both click listeners.
 * Construction needs a root view whose layout contains every listed ID, and unbind may run only
 * once per binding.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.vivo.widget.common.AnimLinearLayout;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class FileTransferConnectActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    public FileTransferConnectActivity target;

    /**
     * Held apart from the target's field so unbind can still reach the status-title view and
     * detach its listener.
     */
    public View connectTipsView;
    /**
     * Held for the same reason as connectTipsView, for the cancel button's listener.
     */
    public View cancelButtonView;

    @UiThread
    public FileTransferConnectActivity_ViewBinding(FileTransferConnectActivity target, View view) {
        this.target = target;

        // Fetched as a plain View first because it is used twice: cast into the field, then given
        // a click listener. If the ID is missing, the lookup fails with the quoted description,
        // which names both the field and onClick.
        View tipsView = Utils.findRequiredView(view, R.id.tv_file_transfer_connect_status_title, "field 'ivConnectTips' and method 'onClick'");
        this.target.ivConnectTips = (TextView) Utils.castView(tipsView, R.id.tv_file_transfer_connect_status_title, "field 'ivConnectTips'", TextView.class);
        this.connectTipsView = tipsView;
        // The listener captures the constructor's target parameter rather than this.target. It
        // keeps forwarding to the activity until unbind removes it.
        tipsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.onClick(p0);
            }
        });
        this.target.tvConnectStatus = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_remote_control_connect_status, "field 'tvConnectStatus'", TextView.class);
        this.target.phoneIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_remote_control_phone_icon, "field 'phoneIcon'", ImageView.class);
        this.target.ivConnectStatus = (LottieAnimationView) Utils.findRequiredViewAsType(view, R.id.lav_file_transfer_connect_status, "field 'ivConnectStatus'", LottieAnimationView.class);
        this.target.ivConnectError = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_file_transfer_connect_error, "field 'ivConnectError'", ImageView.class);
        this.target.pcIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_remote_control_pc_icon, "field 'pcIcon'", ImageView.class);
        this.target.phoneTag = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_remote_control_phone_tag, "field 'phoneTag'", TextView.class);
        this.target.pcTag = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_remote_control_pc_tag, "field 'pcTag'", TextView.class);

        // Same three steps as the status title: find the view, cast it into the field, then attach
        // the listener that forwards to onClick.
        View cancelView = Utils.findRequiredView(view, R.id.asbtn_remote_control_cancel, "field 'asbtnRemoteControlCancel' and method 'onClick'");
        this.target.asbtnRemoteControlCancel = (VButton) Utils.castView(cancelView, R.id.asbtn_remote_control_cancel, "field 'asbtnRemoteControlCancel'", VButton.class);
        this.cancelButtonView = cancelView;
        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View p0) {
                target.onClick(p0);
            }
        });

        this.target.rlRemoteControlCancel = (AnimLinearLayout) Utils.findRequiredViewAsType(view, R.id.rl_remote_control_cancel, "field 'rlRemoteControlCancel'", AnimLinearLayout.class);
        this.target.llConnectStatus = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.ll_file_transfer_connect_status, "field 'llConnectStatus'", ConstraintLayout.class);
        this.target.mScrollView = (ScrollView) Utils.findRequiredViewAsType(view, R.id.svConnect, "field 'mScrollView'", ScrollView.class);
        this.target.clBottom = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.cl_buttom, "field 'clBottom'", ConstraintLayout.class);
        this.target.clConnect = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.cs_connect, "field 'clConnect'", ConstraintLayout.class);
        // rootView is declared as a plain View, so no type check is applied to whatever the layout
        // puts under this ID.
        this.target.rootView = Utils.findRequiredView(view, R.id.layout_remote_control_connect, "field 'rootView'");
    }

    @Override
    public void unbind() {
        FileTransferConnectActivity target = this.target;
        // On a second call target is already null, so this throws before it can touch the listener
        // views the first call cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so that any later call trips the guard above.
        this.target = null;

        target.ivConnectTips = null;
        target.tvConnectStatus = null;
        target.phoneIcon = null;
        target.ivConnectStatus = null;
        target.ivConnectError = null;
        target.pcIcon = null;
        target.phoneTag = null;
        target.pcTag = null;
        target.asbtnRemoteControlCancel = null;
        target.rlRemoteControlCancel = null;
        target.llConnectStatus = null;
        target.mScrollView = null;
        target.clBottom = null;
        target.clConnect = null;
        target.rootView = null;

        // Removing the listeners drops the views' hold on the anonymous listeners, which capture
        // the activity.
        this.connectTipsView.setOnClickListener(null);
        this.connectTipsView = null;
        this.cancelButtonView.setOnClickListener(null);
        this.cancelButtonView = null;
    }
}
