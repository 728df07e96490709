package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

import standin.backend.BackendServer;

/** Job 5: the my-devices tab lists the signed-in account's computers from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceFragmentTest {

    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        accountApp.versionCode = 6080215;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        accountApp.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        Bundle data = new Bundle();
        data.putString("openid", "open-42");
        data.putString("vivotoken", "token-42");
        AccountManager.get(app).addAccountExplicitly(new Account("Ada", "BBKOnLineService"), null, data);
        // The host creates the account SDK's provider at process start.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theTabListsTheAccountsComputers() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabLayout().getMenuLayout().getChildAt(1).performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        MyDeviceFragment devices = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyDeviceFragment) {
                devices = (MyDeviceFragment) fragment;
            }
        }
        System.out.println("PROBE viewState=" + devices.viewState + " list=" + devices.deviceList
                + " adapter=" + devices.mDeviceListContainer.getAdapter());
        assertEquals(5, devices.viewState);
    }
}
