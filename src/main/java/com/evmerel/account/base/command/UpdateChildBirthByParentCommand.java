/*
 * Lets a parent update a child's birth date in two steps. First the command sends only the child's
 * open id. The reply's data bundle says whether the child is real-name verified, is a minor, and
 * whether the birthday matches. On stat 0 with data, startUpdateBirthActivity opens a birth dialog
 * by URI, passing the birth, the open id, those three flags and a result receiver that carries the
 * listener. The final outcome then arrives through that receiver, not through onCallBack. Any
 * other reply goes straight to the listener with null data.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnCommandListener;
import com.evmerel.account.base.resultreceiver.UpdateChildBirthResultReceiver;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.MainHandler;

import java.lang.ref.WeakReference;

public class UpdateChildBirthByParentCommand extends BaseCommand {
  public final String birth;
  public final String childOpenId;
  public final OnCommandListener listener;
  public final WeakReference<Activity> activity;

  public UpdateChildBirthByParentCommand(Activity activity, String childOpenId,
                                         String birth, OnCommandListener listener) {
    // Held weakly so a pending command does not keep the activity alive; it may already be
    // collected when the reply arrives.
    this.activity = new WeakReference<>(activity);
    this.listener = listener;
    this.childOpenId = childOpenId;
    this.birth = birth;
  }

  @Override
  public void fillBundle(Bundle param) {
    // birth is not sent at this step; it is kept for the dialog launched after the reply.
    param.putString("BUNDLE_KEY_CHILD_OPENID", childOpenId);
  }

  @Override
  public void onCallBack(String commandID, Bundle callBackBundle) {
    // With no listener there is no one to report to, so the reply is dropped and the dialog is
    // never opened.
    if (listener == null) {
      AccountLog.e("UpdateChildBirthByParentCommand", "mListener is null");
      return;
    }


    int stat = callBackBundle.getInt("stat", -1);
    String msg = callBackBundle.getString("msg");
    Bundle data = callBackBundle.getBundle("data");

    AccountLog.e("UpdateChildBirthByParentCommand", "callback stat" + stat);

    // Stat 0 with no data bundle takes the else branch and reports stat 0 with null data.
    if (stat == 0 && data != null) {
      boolean isRealName =
              data.getBoolean("BUNDLE_KEY_REAL_NAME");
      boolean isNonage = data.getBoolean("BUNDLE_KEY_REAL_NAME_IS_NONAGE");
      boolean isBirthdayIdentical =
              data.getBoolean("BUNDLE_KEY_REAL_NAME_BIRTHDAY_IS_IDENTICAL");

      // Stays null when the activity has been collected, which makes startUpdateBirthActivity
      // report code -2.
      WeakReference<Activity> activityWeakReference = null;
      if (activity != null) {
        Activity mActivity = activity.get();
        if (mActivity != null) {
          activityWeakReference = new WeakReference<>(mActivity);
        }
      }

      startUpdateBirthActivity(activityWeakReference, birth, childOpenId, listener,
              isRealName, isNonage, isBirthdayIdentical);
    } else {
      listener.onCallBack(new AccountSDKRspCode(stat, msg), null);
    }
  }

  /**
   * 更新出生年月
   */
  private void startUpdateBirthActivity(WeakReference<Activity> activityWeakReference,
                                        String birth,
                                        final String childOpenId,
                                        final OnCommandListener listener,
                                        boolean isRealName,
                                        boolean isNonage,
                                        boolean isBirthdayIdentical) {

    // A collected or missing activity cannot launch the dialog, so the listener gets -2 with a
    // fixed message and nothing starts.
    if (activityWeakReference == null || activityWeakReference.get() == null) {
      if (listener != null) {
        listener.onCallBack(
                new AccountSDKRspCode(-2, "\u6821\u9a8c\u5ba2\u6237\u7aef\u5f02\u5e38"), null);
      }
      return;
    }

    // The receiver is built on the main handler, so its results are posted through that handler;
    // it forwards them to the same listener.
    UpdateChildBirthResultReceiver receiver = new UpdateChildBirthResultReceiver(MainHandler.getMainHandler());
    receiver.listener = listener;

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("exampleaccount://account.example/birthDialog"));
    intent.putExtra("BUNDLE_KEY_BIRTH", birth);
    intent.putExtra("BUNDLE_KEY_CHILD_OPENID", childOpenId);
    intent.putExtra("BUNDLE_KEY_REAL_NAME", isRealName);
    intent.putExtra("BUNDLE_KEY_REAL_NAME_IS_NONAGE", isNonage);
    intent.putExtra("BUNDLE_KEY_REAL_NAME_BIRTHDAY_IS_IDENTICAL",
            isBirthdayIdentical);

    Bundle extraBundle = new Bundle();
    // The receiver goes into a nested bundle with its class loader set, so that it can be
    // unparcelled from the extras.
    extraBundle.putParcelable("BUNDLE_KEY_RESULT_RECEIVER", receiver);
    extraBundle.setClassLoader(UpdateChildBirthResultReceiver.class.getClassLoader());
    intent.putExtra("BUNDLE_KEY_BIRTH_EXTRA_BUNDLE", extraBundle);

    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the target in
    // the task.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activityWeakReference.get().startActivity(intent);
  }

  @Override
  public String getCommandType() {
    return "updateChildBirthByParent";
  }
}
