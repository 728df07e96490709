package com.vivo.remotecontrol.ui.account;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.evmerel.account.app.AccountAppProvider;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14, signed in: the account tab shows the user that the account SDK reports, and goes back to
 * the signed-out state when the account app signs out. (Its own class: the SDK's singletons choose
 * their sign-in source once per process.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentSignOutTest {

    @After
    public void stopServers() {
        SignedInPhone.stop();
    }

    @Test
    public void theSignedInUserIsShownUntilTheAccountAppSignsOut() throws Exception {
        SignedInPhone.start();
        Application app = RuntimeEnvironment.getApplication();
        MyAccountFragment account = MyAccountFragmentTest.accountTab();
        MyAccountFragmentTest.waitFor(() -> account.accountLoaded);
        assertEquals("Ada", account.overseaName.getText().toString());

        // The account app signs out: the system forgets the account, then its provider does.
        AccountManager.get(app).removeAccountExplicitly(new Account("Ada", AccountAppProvider.ACCOUNT_TYPE));
        app.getContentResolver().delete(AccountAppProvider.ACCOUNTS_URI, null, null);
        MyAccountFragmentTest.waitFor(() -> !account.accountLoaded);
        assertEquals(app.getString(R.string.not_login), account.overseaName.getText().toString());
    }
}
