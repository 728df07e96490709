/*
 * Command that asks the account service for a face-verification precheck and, on success, opens
 * the verification screen. The request carries clientId and bizScene. A zero stat in the answer
 * lets onCallBack build an intent holding a random number from the service and a result receiver
 * wired to the same listener. A failure stat, or a missing activity, goes straight to the listener
 * with an empty third argument.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.OnFaceVerifyResultListener;
import com.evmerel.account.base.resultreceiver.FaceVerifyResultReceiver;

import java.lang.ref.WeakReference;

public class FaceVerifyCommand extends BaseCommand {
    public final String clientId;
    public final String bizScene;
    /**
     * Weak, so a pending command does not keep the calling activity alive while it waits for the
     * service.
     */
    public final WeakReference<Activity> activityRef;
    public final OnFaceVerifyResultListener listener;

    public FaceVerifyCommand(String clientId, String pkgName, Activity activity, OnFaceVerifyResultListener listener) {
        this.clientId = clientId;
        // bizScene holds the pkgName argument and is both sent and forwarded under the bizScene
        // key.
        this.bizScene = pkgName;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public String getCommandType() {
        return "faceVerifyPreCheck";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        bundle.putString("clientId", clientId);
        bundle.putString("bizScene", bizScene);
    }

    @Override
    public void onCallBack(String commandid, Bundle bundle) {
        // A missing stat reads as -1, so a malformed answer is reported as a failure instead of
        // opening the screen.
        int stat = bundle.getInt("stat", -1);
        String msg = bundle.getString("msg");

        if (stat != 0) {
            listener.faceVerifyResult(stat, msg, "");
            return;
        }
        String randomNum = bundle.getString("randomNum");
        WeakReference<Activity> if_activity = null;
        // If no activity was given or it has been collected, the listener gets -2 and no intent is
        // sent.
        if (activityRef == null || activityRef.get() == null) {
            listener.faceVerifyResult(-2, "校验客户端异常", "");
            return;
        } else {
            if_activity = new WeakReference<>(activityRef.get());
        }
        String cli_id = clientId;
        String biz_scene = bizScene;
        OnFaceVerifyResultListener lis = listener;
        WeakReference<Activity> activityWeakReference = if_activity;

        // get() is read again here, so the else branch reports -2 if the activity was collected
        // after the first check.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            // The receiver carries the listener, so the outcome of the verification screen reaches
            // the same listener as the precheck failures.
            FaceVerifyResultReceiver faceVerifyResultReceiver = new FaceVerifyResultReceiver(null);
            faceVerifyResultReceiver.listener = lis;
            Intent intent = new Intent("com.evmerel.account.faceVerify");
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("result_receiver", faceVerifyResultReceiver);
            // Sets the class loader this bundle uses when it unparcels the receiver.
            mBundle.setClassLoader(FaceVerifyResultReceiver.class.getClassLoader());
            intent.putExtra("extra_bundle", mBundle);
            intent.putExtra("clientId", cli_id);
            intent.putExtra("bizScene", biz_scene);
            intent.putExtra("randomNum", randomNum);
            // With CLEAR_TOP, if the target is already running in the task, the activities above
            // it are closed instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityWeakReference.get().startActivity(intent);
        } else {
            lis.faceVerifyResult(-2, "校验客户端异常", "");
        }
    }
}
