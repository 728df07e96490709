/*
 * Connects FeedbackActivity's annotated view fields to views found in a layout, and clears them
 * again later. The constructor looks up each id under source and assigns the typed view to the
 * matching field. unbind nulls the same ten fields and may run only once per binding.
 */
package com.vivo.remotecontrol.ui.account.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.FileSendAnimView;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * findRequiredViewAsType fails when an id is absent from source or its view is not of the
     * given class. The quoted field name identifies the field in that failure.
     */
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.mBackBtn = Utils.findRequiredViewAsType(source,
                R.id.back_btn, "field 'mBackBtn'", ImageButton.class);
        target.bt_send = Utils.findRequiredViewAsType(source,
                R.id.bt_send, "field 'bt_send'", FileSendAnimView.class);
        target.problem_detail_et = Utils.findRequiredViewAsType(source,
                R.id.problem_detail_et, "field 'problem_detail_et'", EditText.class);

        target.logLayout = Utils.findRequiredViewAsType(source,
                R.id.log_layout, "field 'logLayout'", ConstraintLayout.class);
        target.progressLayout = Utils.findRequiredViewAsType(source,
                R.id.progress_layout, "field 'progressLayout'", ConstraintLayout.class);
        target.uploadingLayout = Utils.findRequiredViewAsType(source,
                R.id.uploading_layout, "field 'uploadingLayout'", ConstraintLayout.class);
        target.successLayout = Utils.findRequiredViewAsType(source,
                R.id.success_layout, "field 'successLayout'", LinearLayout.class);
        target.failLayout = Utils.findRequiredViewAsType(source,
                R.id.fail_layout, "field 'failLayout'", LinearLayout.class);
        target.uploadProgress = Utils.findRequiredViewAsType(source,
                R.id.upload_progress, "field 'uploadProgress'", ProgressBar.class);
        target.uploadProgressTxt = Utils.findRequiredViewAsType(source,
                R.id.upload_progress_txt, "field 'uploadProgressTxt'", TextView.class);
    }

    /**
     * The target is copied to a local variable and the stored reference is cleared first. A second
     * call then hits the null check and throws, while the local copy is still used to null every
     * view field.
     */
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackBtn = null;
        target.bt_send = null;
        target.problem_detail_et = null;
        target.logLayout = null;
        target.progressLayout = null;
        target.uploadingLayout = null;
        target.successLayout = null;
        target.failLayout = null;
        target.uploadProgress = null;
        target.uploadProgressTxt = null;

    }
}
