/*
 * Loads the signed-in account in two chained asynchronous steps: loadAccountInfo queries account
 * info, and once that arrives it calls updateUserInfo, which fetches user info and sets
 * userInfoUpdated on success. On the two listed user-info error codes, the controller asks the
 * account manager to verify the password again, using the same activity. Each instance registers
 * itself on the default EventBus when constructed and unregisters in onDestroy, so onDestroy must
 * be called to release it.
 */
package app.account.privacy;

import android.app.Activity;
import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

import com.vivo.remotecontrol.database.bean.VivoAccountInfo;
import com.vivo.remotecontrol.database.bean.VivoUserInfo;
import com.vivo.remotecontrol.event.AppLifecycleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util3.LogUtil2;
import app.util3.VivoAccountManager;

public class AccountController extends BasePresenter {
    public static final String TAG = AccountController.class.getSimpleName();
    public static String PRIVACY_AGREED_KEY = "privacy_statement_has_agreed";
    /**
     * Set to true only when user info arrives; nothing in this class sets it back to false.
     */
    public boolean userInfoUpdated = false;

    public static String getTag() {
        return TAG;
    }

    /**
     * Registering here means every constructed controller stays referenced by EventBus until
     * onDestroy runs.
     */
    public AccountController(AccountContract iView,
                             Context mContext) {
        super(iView, mContext);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadAccountInfo(Activity
                                        activity) {
        LogUtil2.logInfo(TAG, "loadAccountInfo");
        // Only the success callback continues to updateUserInfo; an account-info error stops the
        // chain without fetching user info.
        VivoAccountManager.getInstance().queryAccountInfo(false, activity, new VivoAccountManager.AccountInfoListener() {
            @Override
            public void onAccountInfoReceived(VivoAccountInfo vivoAccountInfo) {
                LogUtil2.logDebug(getTag(), "info=" + vivoAccountInfo);

                updateUserInfo(activity);
            }

            @Override
            public void onAccountInfoError(int i, String s) {

            }
        });
    }

    public void updateUserInfo(Activity
                                       activity) {
        VivoAccountManager.getInstance().getUserInfo2(new VivoAccountManager.UserInfoListener() {
            @Override
            public void onUserInfoReceived(VivoUserInfo info) {
                LogUtil2.logDebug(getTag(), "updateUserInfo info=" + info);
                userInfoUpdated = true;
            }

            @Override
            public void onUserInfoError(int i, String s) {
                // 这两个错误码需要重新验证账号密码
                switch (i) {
                    // Any other error code falls through the switch and is ignored, leaving
                    // userInfoUpdated unchanged.
                    case 441:
                    case 20002:
                        VivoAccountManager.getInstance().verifyPassword(activity, 1);
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleEvent(AppLifecycleEvent event) {

    }

}
