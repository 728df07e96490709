/*
 * Fills the activity's five view fields from an inflated view tree and clears them again on
 * unbind. Each lookup is required, so a layout missing one of the ids fails at bind time rather
 * than leaving a null field.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.common.BbkTitleView;
import com.vivo.remotecontrol.R;
import com.vivo.widget.common.AnimButton;

public class FirstTimeRemoteControlGestureGuideActivity_ViewBinding implements Unbinder {
    private FirstTimeRemoteControlGestureGuideActivity target;

    public FirstTimeRemoteControlGestureGuideActivity_ViewBinding(FirstTimeRemoteControlGestureGuideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, and the quoted field name appears
        // in the failure message.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.toolbar_gesture_guide, "field 'mHeader'", BbkTitleView.class);
        target.mTitleCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_gesture_close, "field 'mTitleCloseIv'", ImageView.class);
        target.mAnimButton = Utils.findRequiredViewAsType(source, R.id.start_remote_control, "field 'mAnimButton'", AnimButton.class);
        // mLine is a plain View, so only its presence is checked, not its type.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_first, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is nulled before the view fields are
        // cleared, so a second unbind throws instead of clearing twice.
        FirstTimeRemoteControlGestureGuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeader = null;
        target.mTitleCloseIv = null;
        target.mAnimButton = null;
        target.mLine = null;
        target.mScrollView = null;
    }
}
