/*
 * One-shot handler for the account data delivered while a token validation starts. It detaches
 * itself from AccountDataManager and unbinds the AIDL service. If a token was received, it has
 * ValidateTokenPresenter send a validation request built from clientId, scene and that token.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.manager.AccountDataManager;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.manager.AidlManager;
import com.evmerel.account.base.utils.AccountLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ValidateTokenAccountListener implements OnAccountDataListener {

    public final String clientId;
    public final String scene;
    public final Activity activity;
    public final ValidateTokenPresenter presenter;

    public ValidateTokenAccountListener(
            ValidateTokenPresenter presenter, Activity activity,
            String clientId, String scene) {
        this.presenter = presenter;
        this.activity = activity;
        this.clientId = clientId;
        this.scene = scene;
    }

    @Override
    public void onAccountInfo(String name, String vivoId, String vivoToken, boolean isLogin) {
        AccountLog.debug("ValidateTokenPresenter", "onAccountInfo");
        // Clearing the data listener and unbinding happen first, so later account callbacks do not
        // reach this object even when the token turns out to be empty.
        AccountDataManager.getInstance().dataListener = null;
        AidlManager.getInstance().unBindService();
        // With an empty token the presenter gets no request from here.
        if (!TextUtils.isEmpty(vivoToken)) {
            if (activity != null) {
                presenter.activityRef = new WeakReference<>(activity);
            }
            Reference activityRef = presenter.activityRef;
            // The verify listener is registered only while the presenter holds a live activity,
            // either the one just stored or one kept from an earlier call.
            if (activityRef != null && activityRef.get() != null) {
                AccountHelper.getVerifyPwdAidlManager().registerVerifyListener(presenter.passwordVerifyListener);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("clientId", clientId);
            map.put("scene", scene);
            map.put("vivotoken", vivoToken);
            // timeStamp is the current wall-clock time in milliseconds as a decimal string; openid
            // takes the vivoId argument.
            map.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            map.put("openid", vivoId);
            presenter.sendValidateRequest(map);
        }
    }
}
