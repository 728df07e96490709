/*
 * Shows the signed-in account on an AccountView and opens related screens. A click either starts
 * login or, when the session is valid, refreshes the profile and opens the account center. Loading
 * first queries account info. On success it fetches either a photo URL plus a locally stored user
 * name, or the full user info. Both paths end in view.showUserInfo, and reported errors reach
 * view.showError. The navigation methods build an explicit Intent from the inherited context and
 * pass it to ActivityStack.
 */
package app.account;

import app.activity.ActivityStack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.remotecontrol.base.BasePresenter;

import com.evmerel.account.base.BBKAccountManager;
import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.database.bean.VivoAccountInfo;
import com.vivo.remotecontrol.database.bean.VivoUserInfo;
import com.vivo.remotecontrol.ui.filetransfer.recentsavedfile.RecentSavedFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.GestureGuideActivity;
import com.vivo.remotecontrol.ui.set.SetActivity;

import app.util3.LogUtil2;
import app.util3.VivoAccountManager;

public class AccountPresenter extends  BasePresenter {
    public static final String TAG = "b";
    /**
     * Singleton taken once in the constructor. Only handleAccountClick uses this field; the
     * loading methods fetch the singleton again.
     */
    public VivoAccountManager accountManager;
    public AccountView view;

    public AccountPresenter(AccountView view, Context context) {
        super(view, context);
        this.view = view;
        this.accountManager = VivoAccountManager.getInstance();
    }

    // 处理账户点击事件
    public void handleAccountClick(Activity activity)
    {
        if (this.accountManager.isLoginValid())
        {
            LogUtil2.logInfo(TAG, "The current vivo account is already logged in !!!");
            // Refreshes the shown profile before the account center opens. Results reach the view
            // through listener callbacks, not a return value.
            loadAccountInfo(activity);
            this.accountManager.openAccountCenter(activity);
        }
        else
        {
            // Nothing is loaded when the session is not valid, so the view keeps whatever it
            // showed before.
            this.accountManager.login(activity);
        }
    }

    // 加载并显示vivo账号基本信息
    public void loadAccountInfo(Activity activity) {
        LogUtil2.logInfo(TAG, "loadAccountInfo");
        VivoAccountManager manager = VivoAccountManager.getInstance();
        VivoAccountManager.AccountInfoListener listener = new VivoAccountManager.AccountInfoListener() {
            @Override
            public void onAccountInfoReceived(VivoAccountInfo info) {
                // The received info is only logged. What the view shows comes from the follow-up
                // fetch.
                LogUtil2.logDebug(TAG, "info=" + info.toString());
                // The CanvasUtils.isPad() result picks the source: photo URL plus locally stored user name, or
                // the full user-info query.
                if (CanvasUtils.isPad()) {
                    fetchAccountPhoto(activity);
                } else {
                    fetchUserInfo(activity);
                }
            }
            @Override
            public void onAccountInfoError(int code, String msg) {
                // Only the numeric code reaches the view; msg is dropped.
                view.showError(code);
            }
        };
        // This method returns nothing itself; every outcome arrives through the listener above.
        manager.queryAccountInfo(false, activity, listener);
    }

    // 获取头像地址和昵称
    public void fetchAccountPhoto(Activity activity) {
        LogUtil2.logInfo(TAG, "getAccountPhotoInfo");

        VivoAccountManager.PhotoListener listener = new VivoAccountManager.PhotoListener() {
            @Override
            public void onPhotoLoaded(String photoUrl) {
                LogUtil2.logDebug(TAG, "getAccountPhotoInfo : " + photoUrl);
                // Built locally with only nickname and small avatar set, so the view gets partial
                // info on this path.
                VivoUserInfo info = new VivoUserInfo();
                info.setNickname(BBKAccountManager.getInstance().getUserName());
                info.setSmallAvatar(photoUrl);
                view.showUserInfo(info);
            }
        };
        // The listener given here overrides only the success callback.
        VivoAccountManager.getInstance().getAccountPhoto2(listener);
    }

    // 获取更多用户信息，遇到特定错误码时要求重新验证密码
    public void fetchUserInfo(Activity activity) {
        LogUtil2.logInfo(TAG, "getUserInfo");

        VivoAccountManager.UserInfoListener listener = new VivoAccountManager.UserInfoListener() {
            @Override
            public void onUserInfoReceived(VivoUserInfo info) {
                view.showUserInfo(info);
            }

            @Override
            public void onUserInfoError(int code, String msg) {
                LogUtil2.logInfo(TAG, "updateUserInfo onError : " + code + " " + msg);
                // The error is shown for every code. Codes 441 and 20002 also start password
                // verification with argument 1; any other code stops after showing the error.
                view.showError(code);
                switch (code) {
                    case 441:
                    case 20002:
                        VivoAccountManager.getInstance().verifyPassword(activity, 1);
                        break;
                    default:
                        break;
                }
            }
        };
        VivoAccountManager.getInstance().getUserInfo2(listener);
    }


    public void gotoSettings() {
        // Each navigation method builds an explicit Intent from the presenter's context and leaves
        // starting it to ActivityStack.
        Intent intent = new Intent(context, SetActivity.class);
        ActivityStack.startActivity(intent);
    }

    public void gotoGestureGuide() {
        LogUtil2.logDebug(TAG, "gotoGestureGuideActivity() called");
        Intent intent = new Intent(context, GestureGuideActivity.class);
        ActivityStack.startActivity(intent);
    }

    public void gotoRecentSavedFile() {
        LogUtil2.logDebug(TAG, "gotoRecentSavedFileActivity() called");
        Intent intent = new Intent(context, RecentSavedFileActivity.class);
        ActivityStack.startActivity(intent);
    }
}
