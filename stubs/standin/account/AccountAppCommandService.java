/*
 * Stand-in for the account app's command service (package com.evmerel.account, action
 * com.evmerel.account.commandService), which the account SDK binds (com/evmerel/account/base/command/
 * BaseCommand) to run commands such as getUserInfo when the account app keeps its data in its
 * "accounts.extras" provider. The account app itself is not part of this build; this plain service
 * answers from that provider (com.evmerel.account.app.AccountAppProvider): getUserInfo gets stat 0
 * with the signed-in account's fields (openid, nickname from its name, userName), or stat -4 while
 * nobody is signed in. Other command types are answered stat -1 ("unsupported").
 *
 * A test hands its binder to the host for the SDK's bind, e.g. with Robolectric:
 * shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *         new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account"),
 *         new ComponentName("com.evmerel.account", AccountAppCommandService.class.getName()),
 *         new AccountAppCommandService(app).onBind(null));
 */
package standin.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.app.AccountAppProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountAppCommandService extends Service {
    private final Context context;
    /** The callers' callbacks by the key they registered under (package and process). */
    private final Map<String, CommandCallBack> callbacks = new ConcurrentHashMap<>();

    private final CommandServiceAIDL.Stub binder = new CommandServiceAIDL.Stub() {
        @Override
        public void registerCommandCallBack(String pkgName, CommandCallBack callBack) {
            callbacks.put(pkgName, callBack);
        }

        @Override
        public void doCommand(String pkgName, Bundle extras) throws RemoteException {
            CommandCallBack callBack = callbacks.get(pkgName);
            if (callBack != null && extras != null) {
                callBack.onResult(pkgName, answer(extras));
            }
        }
    };

    public AccountAppCommandService() {
        this(null);
    }

    /** The service as the account app runs it, reading the account data through this context. */
    public AccountAppCommandService(Context context) {
        this.context = context;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private Bundle answer(Bundle command) {
        Bundle result = new Bundle();
        result.putString("commandID", command.getString("commandID"));
        String type = command.getString("commandType");
        result.putString("commandType", type);
        if (!"getUserInfo".equals(type)) {
            result.putInt("stat", -1);
            result.putString("msg", "unsupported command");
            return result;
        }
        Bundle account = signedInAccount();
        if (account.isEmpty()) {
            result.putInt("stat", -4);
            result.putString("msg", "account is not login");
            return result;
        }
        result.putInt("stat", 0);
        result.putString("msg", "success");
        result.putString("openid", account.getString("openid"));
        result.putString("nickname", account.getString("name"));
        result.putString("userName", account.getString("name"));
        return result;
    }

    /** The signed-in account's extras from the account app's provider; empty while signed out. */
    private Bundle signedInAccount() {
        Bundle account = new Bundle();
        Context from = context != null ? context : getApplicationContext();
        try (Cursor cursor = from.getContentResolver().query(AccountAppProvider.ACCOUNTS_EXTRAS_URI, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                account.putString(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
            }
        }
        return account;
    }
}
