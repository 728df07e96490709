package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.account.AccountServer;

/**
 * Job 24: the account SDK reads the sign-in state and account info kept by the account app. Here the
 * host's package manager takes the app for system-signed, so the SDK reads the system account.
 */
@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

    /** The SDK is a process singleton that an earlier test's app may have set up: start afresh. */
    @Before
    public void forgetEarlierApps() {
        AccountSdkInitHelper.isInited = false;
        BBKAccountManager.instance = null;
        com.evmerel.account.base.proxy.AccountManagerProxy.instance = null;
        com.evmerel.account.base.proxy.AccountLoginProxy.instance = null;
        com.evmerel.account.base.presenter.AccountManagerLoginPresenter.instance = null;
        com.evmerel.account.base.data.AppPackageInfo.sInstance = null;
        com.evmerel.account.base.common.AccountBaseLib.sContext = null;
    }

    @After
    public void stopServers() {
        SignedInPhone.stop();
    }

    /** The account info comes from the sign-in service, which checks the account's token; a token it no longer knows is refused. */
    @Test
    public void accountInfoIsValidatedByTheSignInService() throws Exception {
        SignedInPhone.start();
        String[] answer = new String[1];
        BBKAccountManager.getInstance().getAccountInfoForResult(false, null, result -> answer[0] = result);
        SignedInPhone.await(() -> answer[0] != null);
        JSONObject info = new JSONObject(answer[0]);
        assertFalse(answer[0], info.has("stat"));
        assertEquals(SignedInPhone.OPEN_ID, info.getString("openid"));
        assertEquals("Ada", info.getString("username"));
        assertEquals(SignedInPhone.TOKEN, info.getString("vivotoken"));

        AccountServer.signUp(SignedInPhone.OPEN_ID, "token-renewed", "Ada", "13800000042");
        answer[0] = null;
        BBKAccountManager.getInstance().getAccountInfoForResult(false, null, result -> answer[0] = result);
        SignedInPhone.await(() -> answer[0] != null);
        assertTrue(answer[0], new JSONObject(answer[0]).has("stat"));
    }

    @Test
    public void signInAndOutInTheAccountAppAreSeen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        accountApp.versionCode = 6080215;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        accountApp.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        // The host creates the SDK's provider at process start, before the app initialises the SDK.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");

        BBKAccountManager accounts = BBKAccountManager.getInstance();
        accounts.init(app);
        assertFalse(accounts.isLogin());
        // Sign-ins and sign-outs are watched where the sign-in state is read: the system account.
        Account[][] seen = new Account[1][];
        accounts.registBBKAccountsUpdateListener(updated -> seen[0] = updated);

        Account account = new Account("Ada", "BBKOnLineService");
        Bundle data = new Bundle();
        data.putString("openid", "open-42");
        AccountManager.get(app).addAccountExplicitly(account, null, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accounts.isLogin());
        assertEquals("open-42", accounts.getOpenid());
        assertEquals("the sign-in was not seen", 1, seen[0] == null ? 0 : seen[0].length);

        AccountManager.get(app).removeAccountExplicitly(account);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(accounts.isLogin());
        assertEquals("the sign-out was not seen", 0, seen[0].length);
    }
}
