/*
 * Each method launches one family-account screen of the com.evmerel.account app through an action
 * string plus setPackage and the DEFAULT category. When an Activity is given, the intent first
 * goes through AccountUtils.cancelBreak if shouldCancelSpilt reports true, and it is usually
 * started for a result. A non-Activity context either stops the call or, for screens started
 * without a result, gets NEW_TASK and CLEAR_TOP flags. Arguments travel as extras, most of them
 * strings in a Bundle.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

/**
 * Builds explicit intents for family-account screens in the com.evmerel.account package.
 */
public class JumpToAccountImp implements AccountFamilyRouterInterface {

    @Override
    public void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId,
                                     String childNickName, String spaceId, boolean hasChildSpace, int requestCode) {
        AccountLog.info("JumpToAccountImp", "jumpToChildBindPhone");
        // startActivityForResult needs an Activity, so any other context logs an error and nothing
        // is launched.
        if (!(context instanceof Activity)) {
            AccountLog.error("JumpToAccountImp", "context is not a Activity");
            return;
        }
        final Activity activity = (Activity) context;
        final Intent intent = new Intent("com.evmerel.account.CHILD_BIND_PHONE");
        final Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenid);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("childNickName", childNickName);
        bundle.putString("spaceId", spaceId);
        // The flag is sent as the string "1" or "0" while role stays an int; fromType and bindType
        // are fixed at "2" for this screen.
        bundle.putString("hasChildSpace", hasChildSpace ? "1" : "0");
        bundle.putInt("role", role);
        bundle.putString("fromType", "2");
        bundle.putString("bindType", "2");
        intent.putExtras(bundle);
        intent.setPackage("com.evmerel.account");
        intent.addCategory("android.intent.category.DEFAULT");
        if (AccountUtils.shouldCancelSpilt(activity)) {
            AccountUtils.cancelBreak(activity, intent);
        }
        // This call is not wrapped in try, so a failure to start the screen is thrown to the
        // caller.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
        Intent intent = new Intent("com.evmerel.account.CREATE_CHILD");
        // A meta value of 1 for familycare_support_new_create selects the result-returning launch
        // with extras; any other value uses the plain launch in the else branch.
        int resultValue = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "familycare_support_new_create");
        AccountLog.info("JumpToAccountImp", "isAccountSupportNewCreate:" + (1 == resultValue));
        if (1 == resultValue) {
            // This branch needs startActivityForResult, so it returns without logging when the
            // context is not an Activity.
            if (!(context instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) context;
            intent.setPackage("com.evmerel.account");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("role", role);
            String fromType = "7";
            intent.putExtra("deviceInfo", deviceInfo);
            // Here fromType is sent as the int 7, while the other screens send fromType as a
            // string.
            intent.putExtra("fromType", Integer.parseInt(fromType));

            if (AccountUtils.shouldCancelSpilt(activity)) {
                AccountUtils.cancelBreak(activity, intent);
            }
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                AccountLog.debug("JumpToAccountImp", "", e);
            }
        } else {
            // This branch adds no role or deviceInfo extras and starts the screen without a
            // result. Starting an activity from a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK, and exceptions from startActivity are not caught.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Activity activity = (Activity) context;
                if (AccountUtils.shouldCancelSpilt(activity)) {
                    AccountUtils.cancelBreak(activity, intent);
                }
            }
            intent.setPackage("com.evmerel.account");
            intent.addCategory("android.intent.category.DEFAULT");
            context.startActivity(intent);
        }
    }

    @Override
    public void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId,
                                         String spaceId, int requestCode) {
        AccountLog.info("JumpToAccountImp", "jumpToDeleteChildAccount");
        if (!(context instanceof Activity)) {
            AccountLog.error("JumpToAccountImp", "context is not instanceof activity");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent("com.evmerel.account.CHILD_DELETE");
        Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenid);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("spaceId", spaceId);
        // requestCode is copied into the extras as well as used as the result code of the launch;
        // fromType "1" and pageTypeFrom "2" are fixed.
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("role", role);
        bundle.putString("fromType", "1");
        bundle.putString("pageTypeFrom", "2");
        intent.putExtras(bundle);
        intent.setPackage("com.evmerel.account");
        intent.addCategory("android.intent.category.DEFAULT");
        if (AccountUtils.shouldCancelSpilt(activity)) {
            AccountUtils.cancelBreak(activity, intent);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpToFamilyListActivity(Context context, int role) {
        final Intent intent = new Intent("com.evmerel.account.FAMILY_GROUP_LIST");
        intent.putExtra("role", role);
        intent.setPackage("com.evmerel.account");
        intent.addCategory("android.intent.category.DEFAULT");
        try {
            // Non-Activity contexts get NEW_TASK and CLEAR_TOP, and Activities go through
            // startActivityAndCancelBreakIfNeed; any launch exception is logged at debug level
            // only.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                final Activity activity = (Activity) context;
                AccountUtils.startActivityAndCancelBreakIfNeed(activity, intent);
            }
        } catch (Exception e) {
            AccountLog.debug("JumpToAccountImp", "", e);
        }
    }
}
