/*
 * Receives the remote account-info reply, takes the "vivotoken" field from its JSON and passes it,
 * with requestCode and extra, to ValidateTokenPresenter.notifyTokenResult.
 */
package com.evmerel.account.base.presenter;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONObject;

public class ValidateTokenResultListener implements OnAccountInfoRemouteResultListener {

    public final int requestCode;
    public final String extra;
    public final ValidateTokenPresenter presenter;

    public ValidateTokenResultListener(
            ValidateTokenPresenter presenter,
            int requestCode, String extra) {
        this.presenter = presenter;
        this.requestCode = requestCode;
        this.extra = extra;
    }

    @Override
    public void onAccountInfoResult(String message) {
        AccountLog.debug("ValidateTokenPresenter", "------ onAccountInfoResult ------");
        // When the presenter has no listener, this returns before unregistering, so this object
        // stays registered for later results.
        if (presenter.listener == null) {
            AccountLog.debug("ValidateTokenPresenter", "listener is null!!!");
            return;
        }
        AccountHelper.getAccountInfoAidlManager().unregisterListener(this);

        // The token defaults to "", and notifyTokenResult still runs with "" if the JSON fails to
        // parse or lacks the key: {"vivotoken":"abc"} gives "abc", while {} gives "".
        String vivoToken = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (message.contains("vivotoken")) {
                //需要vivoToken进行验证
                vivoToken = jsonObject.getString("vivotoken");
            }
        } catch (Exception e) {
            AccountLog.debug("ValidateTokenPresenter", "", e);
        }
        presenter.notifyTokenResult(vivoToken, requestCode, extra);
    }
}
