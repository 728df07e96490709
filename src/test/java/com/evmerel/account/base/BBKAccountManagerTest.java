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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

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
        com.evmerel.account.base.common.AccountBaseLib.sContext = null;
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

        BBKAccountManager accounts = BBKAccountManager.getInstance(app);
        assertFalse(accounts.isLogin());

        Account account = new Account("Ada", "BBKOnLineService");
        Bundle data = new Bundle();
        data.putString("openid", "open-42");
        AccountManager.get(app).addAccountExplicitly(account, null, data);
        assertTrue(accounts.isLogin());
        assertEquals("open-42", accounts.getOpenid());

        AccountManager.get(app).removeAccountExplicitly(account);
        assertFalse(accounts.isLogin());
    }
}
