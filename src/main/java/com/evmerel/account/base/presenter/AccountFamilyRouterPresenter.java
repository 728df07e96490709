/*
 * Launches the account app's family and child screens from a caller's Context through implicit
 * actions limited to the account package with the default category. Each jump checks whether the
 * Context is an Activity: the jumps that return a result need one and return otherwise, while the
 * plain launches fall back to NEW_TASK and CLEAR_TOP. On pad or fold devices
 * AccountUtils.cancelBreak is applied to the Activity and intent before launch, and
 * isAccountSupportNewCreate picks which create-child flow runs.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

/**
 * 描述：儿童相关的跳转类
 */
public class AccountFamilyRouterPresenter implements AccountFamilyRouterInterface {
    public static final String TAG = "JumpToAccountImp";
    public static final String CHILD_BIND_PHONE = "com.evmerel.account.CHILD_BIND_PHONE";
    public static final String CHILD_DELETE = "com.evmerel.account.CHILD_DELETE";
    public static final String CREATE_CHILD = "com.evmerel.account.CREATE_CHILD";
    public static final String ROLE = "role";
    public static final String PKG_BBKACCOUNT = "com.evmerel.account";

    // 元数据中的key值，值为1表示支持
    public static final String META_DATA_KEY_NEW_CREATE_KID = "familycare_support_new_create";

    /*
     * 获取家庭中创建儿童账号的meta
     */
    public static boolean isAccountSupportNewCreate() {
        // Only the exact meta value 1 counts as support; for example, 0 or 2 both give false.
        int value =
                AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                        META_DATA_KEY_NEW_CREATE_KID);
        AccountLog.i(TAG, "isAccountSupportNewCreate:" + ((1 == value) ? true : false));
        return (1 == value) ? true : false;
    }

    /**
     * 跳转到绑定手机号页面
     */
    @Override
    public void jumpToChildBindPhone(Context context, int role,
                                     String childOpenid, String childVivoId,
                                     String childNickName, String spaceId, boolean hasChildSpace, int requestCode) {
        AccountLog.i(TAG, "jumpToChildBindPhone");
        // Without an Activity there is no startActivityForResult, so the jump is logged and
        // dropped.
        if (!(context instanceof Activity)) {
            AccountLog.e(TAG, "context is not a Activity");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(CHILD_BIND_PHONE);
        Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenid);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("childNickName", childNickName);
        bundle.putString("spaceId", spaceId);
        // The flag travels as the string "1" or "0", and fromType and bindType are strings here
        // too, while role is an int.
        bundle.putString("hasChildSpace", hasChildSpace ? "1" : "0");
        bundle.putInt(ROLE, role);
        bundle.putString("fromType", "2");
        bundle.putString("bindType", "2");
        intent.putExtras(bundle);
        intent.setPackage(PKG_BBKACCOUNT);
        // setPackage limits resolution of the implicit CHILD_BIND_PHONE action to components in
        // the account package.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AccountUtils.isPadOrFoldDevice()) {
            AccountUtils.cancelBreak(activity, intent);
        }
        // This launch sits outside any try, so a failure to start reaches the caller.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到创建儿童账户页面
     *
     * @param role        登录者的角色
     * @param deviceInfo  设备信息
     * @param requestCode 请求码
     */
    @Override
    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
        Intent intent = new Intent(CREATE_CHILD);
        // In the new-create flow an Activity is needed for a result, and without one the method
        // returns silently. fromType is sent as the int 7, and a failed launch is logged rather
        // than thrown.
        if (AccountFamilyRouterPresenter.isAccountSupportNewCreate()) {
            if (!(context instanceof Activity)) {
                return;
            }
            Activity createChildAccountActivity = (Activity) context;
            intent.setPackage(PKG_BBKACCOUNT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(ROLE, role);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("fromType", 7);
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak(createChildAccountActivity, intent);
            }
            try {
                createChildAccountActivity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                AccountLog.e(TAG, "", e);
            }
            return;
        }

        // The older flow accepts any Context, sends neither role nor deviceInfo, and ignores
        // requestCode. A non-Activity context needs NEW_TASK to start an activity, and this launch
        // is not wrapped in a try.
        if (!(context instanceof Activity)) { // 如果context是application的context，则需要添加此flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            Activity activity = (Activity) context;
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak(activity, intent);
            }
        }
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * 跳转到删除儿童账户增加二次验证页面
     */
    @Override
    public void jumpToDeleteChildAccount(Context context, int role, String childOpenId,
                                         String childVivoId, String spaceId, int requestCode) {
        AccountLog.i(TAG, "jumpToDeleteChildAccount");
        if (!(context instanceof Activity)) {
            AccountLog.e(TAG, "context is not instanceof activity");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(CHILD_DELETE);
        Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenId);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("spaceId", spaceId);
        // The request code is also copied into the extras, so the target screen receives it
        // alongside the usual result routing.
        bundle.putInt("requestCode", requestCode);
        bundle.putInt(ROLE, role);
        bundle.putString("fromType", "1");
        bundle.putString("pageTypeFrom", "2");
        intent.putExtras(bundle);
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (AccountUtils.isPadOrFoldDevice()) {
            AccountUtils.cancelBreak(activity, intent);
        }
        // As in jumpToChildBindPhone, a launch failure here is not caught.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到家庭列表
     *
     * @param role 当前账号的角色
     */
    @Override
    public void jumpToFamilyListActivity(Context context, int role) {
        Intent intent = new Intent("com.evmerel.account.FAMILY_GROUP_LIST");
        intent.putExtra(ROLE, role);
        // setFlags replaces any earlier flags. No result is awaited here, so any Context works and
        // a launch failure is only logged.
        if (!(context instanceof Activity)) { // 如果context是application的context，则需要添加此flag
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            Activity activity = (Activity) context;
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak(activity, intent);
            }
        }
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
        }
    }
}
