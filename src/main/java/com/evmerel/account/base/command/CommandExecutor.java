/*
 * Static entry points that check their inputs, build one concrete BaseCommand per request, start
 * it and return it as an UnRegisterble so the caller can detach its listener. Calls gated by a
 * capability flag report code -10 to the listener and return null instead of a command when the
 * flag is off. checkAccountLogin has a second path that reads stored account info on a background
 * thread and posts the answer to the main thread. Security events pass synchronous guards and are
 * then run one at a time on the shared executor before their command starts.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.OnAccountsLoginListener;
import com.evmerel.account.base.OnChildAutoLoginListener;
import com.evmerel.account.base.OnCommandListener;
import com.evmerel.account.base.OnFaceVerifyResultListener;
import com.evmerel.account.base.OnFamilyGroupRealTimeListener;
import com.evmerel.account.base.OnGetChildAccountInfoListener;
import com.evmerel.account.base.OnNickNameRealTimeListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.securityevent.BaseSecurityEvent;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.MainHandler;
import com.evmerel.account.base.presenter.LoginStatusChecker;
import com.evmerel.account.base.data.AccountInfoReader;
import com.evmerel.account.base.presenter.NonSysAccountInfoProvider;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandExecutor {

    /**
     * At most one worker thread, created on demand because the core size is 0 and ended after 10
     * seconds idle, so queued tasks run one at a time in submission order. The queue holds 20
     * tasks. If the thread is busy and 20 tasks are waiting, a 21st submission evicts the oldest
     * waiting task instead of throwing, so a burst can silently drop earlier work.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 1,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(20),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 跳转到修改用户生日界面
     * ！！！需传入当前页面的 activity
     * if parameters are invalid
     *  - stat  -3 子账号的openId为空
     * @return UnRegisterble this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble updateChildBirthByParent(Activity activity, String childAccountOpenId,String scene, OnCommandListener onCommandListener){
        AccountLog.d("CommandExecutor", "updateChildBirthByParent");
        // The version check runs before the argument check, so on an unsupported version even a
        // null activity or empty openId reports -10 rather than -3. Both early exits return null,
        // so callers must null-check the handle before calling unregisterListener.
        if(!AccountUtils.isSupportMinorFeature()){
            if (onCommandListener != null) {
                onCommandListener.onCallBack(new AccountSDKRspCode(-10, "vivo\u8d26\u53f7\u7248\u672c\u8fc7\u4f4e"), null);
            }
            return null;
        }
        if(activity == null || TextUtils.isEmpty(childAccountOpenId)){
            if (onCommandListener != null) {
                onCommandListener.onCallBack(new AccountSDKRspCode(-3, "\u5165\u53c2\u4e0d\u80fd\u4e3a\u7a7a"), null);
            }
            return null;
        }
        // Only the activity and the openId are checked; scene is passed through as given and may
        // be null.
        BaseCommand baseCommand = new UpdateChildBirthByParentCommand(activity,childAccountOpenId,scene,onCommandListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 判断vivo账号是否登录
     *
     * @return UnRegisterble this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble checkAccountLogin(final OnAccountsLoginListener onAccountsLoginListener) {
        // The status check runs on every call before the login answer is produced. Any exception
        // it throws is only logged, so it never prevents the answer below.
        try {
            LoginStatusChecker loginStatusChecker = new LoginStatusChecker(AccountBaseLib
                    .getContext());
            loginStatusChecker.check();
        } catch (Exception e) {
            AccountLog.e("CommandExecutor", e.getMessage());
        }

        // When commands go over AIDL, the answer comes from a command and the returned handle can
        // be unregistered. Otherwise the answer is computed locally and null is returned, so there
        // is nothing to unregister.
        if (AccountUtils.isAccountAppCommandAIDL()) {
            BaseCommand baseCommand = new IsAccountLoginCommand(onAccountsLoginListener);
            baseCommand.start();
            return baseCommand;
        } else {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (onAccountsLoginListener != null) {
                        NonSysAccountInfoProvider.getInstance();
                        // Logged in means the stored info for BBKOnLineService has an openid key.
                        // Only the key's presence is tested, not its value.
                        final boolean containsKey = new AccountInfoReader(AccountBaseLib.getContext())
                                .getAccountInfo("BBKOnLineService").containsKey("openid");
                        // The account read stays on the background thread and only the callback is
                        // posted. In this path the listener therefore runs on the main thread.
                        MainHandler.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onAccountsLoginListener != null) {
                                    // The code is 200 whether or not an account is found; the
                                    // boolean and message carry the result, for example false with
                                    // account is null.
                                    onAccountsLoginListener.onAccountLogin(200, containsKey, containsKey ? "success" : "account is null");
                                }
                            }
                        });
                    }
                }
            });
            return null;
        }
    }

    /**
     * 子账户登录执行动作
     */
    public static UnRegisterble childAutoLogin(OnChildAutoLoginListener onChildAutoLoginListener){
        AccountLog.d("CommandExecutor", "childAutoLogin");
        // There is no capability or argument check here; the listener goes to the command as
        // given.
        BaseCommand baseCommand = new ChildAutoLoginCommand(onChildAutoLoginListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 获取 家庭组 的实时数据接口
     * 返回的 bundle 中有以下数据：
     * int familyGroupNum  :   家庭里面的成员数量
     * int accountRole     :   家庭里面用户的角色
     * ArrayList<String> familyGroupAvatarNameList : 家庭组头像列表
     *
     * @return {@link UnRegisterble}  this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble getFamilyGroupRealTime(OnFamilyGroupRealTimeListener onFamilyGroupRealTimeListener, Context context){
        AccountLog.d("CommandExecutor", "getFamilyGroupRealTime");
        // The command uses this context's package name as the caller package in its request.
        BaseCommand baseCommand = new FamilyGroupRealTimeCommand(onFamilyGroupRealTimeListener, context);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 获取子账户信息
     */
    public static UnRegisterble getChildAccountInfo(OnGetChildAccountInfoListener listener){
        AccountLog.d("CommandExecutor", "getChildAccountInfo");
        BaseCommand baseCommand = new GetChildAccountInfoCommand(listener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 获取昵称实时数据的接口
     *
     * 返回的 bundle 中有以下数据：
     * String nickName  :   当前昵称
     * String smallAvatar : 当前头像地址：小头像
     * String biggerAvatar : 当前头像地址：大头像
     *
     * @return {@link UnRegisterble} this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble getNickNameRealTime(OnNickNameRealTimeListener onNickNameRealTimeListener, Context context){
        AccountLog.d("CommandExecutor", "getNickNameRealTime");
        // The command keeps only a weak reference to this context, while the family group command
        // holds its context strongly.
        BaseCommand baseCommand = new NickNameRealTimeCommand(onNickNameRealTimeListener, context);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 查询头像昵称的使用情况
     * @return  {@link UnRegisterble} this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble getAvatarNickNameUsage(String clientId, OnCommandListener onCommandListener){
        AccountLog.d("CommandExecutor", "getAvatarNickNameUsage");
        // This uses the same version gate as the other feature calls: -10 to the listener and a
        // null handle. clientId itself is not checked.
        if(!AccountUtils.isSupportAvatarNickNameUsage()){
            if (onCommandListener != null) {
                onCommandListener.onCallBack(new AccountSDKRspCode(-10, "vivo\u8d26\u53f7\u7248\u672c\u8fc7\u4f4e"), null);
            }
            return null;
        }
        BaseCommand baseCommand = new AvatarNickNameCommand(clientId, onCommandListener);
        baseCommand.start();
        return baseCommand;
    }
    /**
     * 获取用户信息
     * @return UnRegisterble this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble getUserInfo(String clientId, String cpPkgName, int requestCode, int basicInfoFlags, int extendedInfoFlags, String[] fields, boolean online, OnUserInfoReceiveListener onUserInfoReceiveListener) {
        // Every argument, including both flag masks and the field list, goes to the command
        // unchanged; this method does no checks of its own.
        BaseCommand baseCommand = new GetUserInfoCommand(clientId, cpPkgName, requestCode, basicInfoFlags, extendedInfoFlags, fields, online, onUserInfoReceiveListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 人脸识别预检查接口
     */
    public static UnRegisterble faceVerifyPreCheck(String clientId, String pkgName, Activity activity, OnFaceVerifyResultListener listener){
        // On an unsupported version the listener gets -10 with a null third argument, and null is
        // returned instead of a handle.
        if(!AccountUtils.isSupportFaceVerify()){
            listener.faceVerifyResult(-10,"vivo\u8d26\u53f7\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u4eba\u8138\u8bc6\u522b", null);
            return null;
        }
        // pkgName fills the command's bizScene field and is later sent under the bizScene key.
        BaseCommand baseCommand = new FaceVerifyCommand(clientId,pkgName,activity,listener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * Starts a command that carries the activity along with the caller name and client id. The
     * returned handle can detach receiveListener.
     */
    public static UnRegisterble getUserInfoByActivity(String cpName, String clientId, Activity activity, OnUserInfoReceiveListener receiveListener) {
        BaseCommand baseCommand = new GetUserInfoByActivityCommand(cpName,clientId,activity,receiveListener);
        baseCommand.start();
        return baseCommand;
    }

    public static UnRegisterble reportEvents(String opType, String logVal, String eventFrom, Bundle reportInfo) {
        AccountLog.d("CommandExecutor", "reporterEvents");
        // Reporting takes no listener, yet a handle is still returned like the other calls.
        BaseCommand baseCommand = new ReporterHelperCommand(opType, logVal, eventFrom, reportInfo);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 更新用户信息
     *
     * @return UnRegisterble this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble updateUserInfo(String pkgName, HashMap<String,String> updateProperties, OnUserInfoUpdateListener onUserInfoUpdateListener) {
        // The property map goes to the command without any check, so an empty or null map reaches
        // it unchanged.
        BaseCommand baseCommand = new UpdateUserInfoCommand(pkgName, updateProperties, onUserInfoUpdateListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 密码验证接口
     */
    public static UnRegisterble verifyPasswordInfo(String pkgName, boolean isSafeZoneUsed, OnPasswordInfoVerifyListener onPasswordInfoVerifyListener) {
        // isSafeZoneUsed is passed through as given; no capability check is made for password
        // verification here.
        BaseCommand baseCommand = new PasswordVerifyCommand(pkgName, isSafeZoneUsed, onPasswordInfoVerifyListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 获取 openToken 的接口
     *
     * @return {@link UnRegisterble} this object can call {@link UnRegisterble#unregisterListener()} method to unregister the listener
     */
    public static UnRegisterble getOpenToken(boolean shouldVerifyPassword, Activity activity, OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener){
        AccountLog.d("CommandExecutor", "getOpenToken");
        // Whether a failed lookup opens a password prompt is decided later in OpenTokenCommand,
        // and only if shouldVerifyPassword is true and an activity was given.
        BaseCommand baseCommand = new OpenTokenCommand(shouldVerifyPassword,activity,onAccountInfoRemouteResultListener);
        baseCommand.start();
        return baseCommand;
    }

    /**
     * 根据包名获取 openToken 的接口
     */
    public static UnRegisterble getOpenTokenForPackage(boolean shouldVerifyPassword, String pkgName, Activity activity, OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener){
        // This logs the same text as getOpenToken, so the two calls cannot be told apart in the
        // logs. The command differs and also carries pkgName.
        AccountLog.d("CommandExecutor", "getOpenToken");
        BaseCommand baseCommand = new GetOpenTokenOverseaCommand(shouldVerifyPassword,pkgName,activity,onAccountInfoRemouteResultListener);
        baseCommand.start();

        return baseCommand;
    }


    /******************  安全事件 **********************/

    /**
     * 在支持安全事件且已登录时上报安全事件
     * @param baseSecurityEvent  上报的信息封装
     */
    public static void handleSecurityEvent(final BaseSecurityEvent baseSecurityEvent) {
        // Three guards run on the caller's thread in this order: app support, login state, then
        // the event's json and packageName. Each one returns silently except the last, which logs
        // an error.
        if (!AccountUtils.isApkSupportSecurityEvent(AccountBaseLib.getContext())) {
            return;
        }

        if (!BBKAccountManager.getInstance().isLogin()) {
            return;
        }

        if (TextUtils.isEmpty(baseSecurityEvent.json) || TextUtils.isEmpty(baseSecurityEvent.packageName)) {
            AccountLog.e("security_event_client_CommandExecutor" , "securityEvent is invalid !!!");
            return;
        }

        // Work after the guards runs on the single-thread executor, so throttle checks and
        // markReported calls for different events never interleave. A backlog past 20 drops the
        // oldest queued event.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The throttle is tested on the worker thread when the task runs, not when the
                // event is submitted.
                if (baseSecurityEvent.isThrottled()) {
                    return;
                }
                AccountLog.d("security_event_client_" + CommandExecutor.class.getSimpleName(), "securityEvent "
                        + baseSecurityEvent.getType());
                // markReported runs before the command is built, so the event counts as reported
                // even if the command later fails.
                baseSecurityEvent.markReported();

                BaseCommand baseCommand = new SecurityEventCommand(baseSecurityEvent);
                baseCommand.start();
            }
        });
    }
}
