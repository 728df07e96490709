/*
 * Bootstraps the account library from a ContentProvider's onCreate, which Android runs when the
 * app process starts, before Application.onCreate. It first initialises the base library and
 * package info with the provider's context. It then registers a listener that clears the account
 * info cache on logout, loads account info, and finally reports package info. The data methods
 * return null or 0, so the provider serves no content.
 */
package com.evmerel.account.base.provider;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.data.AccountInfoCache;
import com.evmerel.account.base.presenter.FBEAccountInfoPresenter;
import com.evmerel.account.base.presenter.ReporterPresenter;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountLog;

/**
 * 在进程启动时初始化 AccountSDK
 */
public class AccountSdkProvider extends ContentProvider {

    public static final String TAG = "AccountSdkProvider";

    /**
     * Returns true even when reporting fails, because ReporterPresenter failures are only logged;
     * exceptions from the earlier init steps are not caught here.
     */
    @Override
    public boolean onCreate() {
        AccountLog.d(TAG, "onCreate");
        Context context = getContext();
        AccountBaseLib.init(context);
        AccountAppPackageInfo.getInstance().init(context);
        // Runs after both init calls and before account info is loaded below.
        registerAccountExitListener();

        FBEAccountInfoPresenter fbeAccountInfoPresenter = new FBEAccountInfoPresenter();
        fbeAccountInfoPresenter.fbeLoadAccountInfo(context);

        try {
            // 上报应用包信息
            ReporterPresenter presenter = new ReporterPresenter(context);
            presenter.report();
        } catch (IllegalStateException e) {
            AccountLog.e(TAG, e.getMessage());
        } catch (Exception e) {
            AccountLog.e(TAG, e.getMessage());
        }
        return true;
    }

    private void registerAccountExitListener() {
        AccountLog.d(TAG, "registerAccountExitListener");

        // On each account update, evicts every AccountInfoCache entry when the account manager
        // reports no logged-in user; a logged-in state leaves the cache untouched.
        OnBBKAccountsUpdateListener updateListener = new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                if (!BBKAccountManager.getInstance().isLogin()) {
                    AccountInfoCache.getInstance().cache.evictAll();
                }
            }
        };
        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        accountManager.registBBKAccountsUpdateListener(updateListener);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
