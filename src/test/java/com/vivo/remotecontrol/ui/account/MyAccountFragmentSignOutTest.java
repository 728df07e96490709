/*
 * Follows the account tab through a sign-out made outside the app and a refused new sign-in.
 * SignedInPhone supplies the signed-in start, and the account app's provider and the system
 * AccountManager are changed directly, as that app would change them. After each change, waitFor
 * polls until the fragment's accountLoaded flag, or a started intent, shows that the app reacted.
 * SignedInPhone is started before the tab is built, and @After stops it so the next test starts
 * without it.
 */
package com.vivo.remotecontrol.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.app.AccountAppProvider;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util3.VivoAccountManager;
import standin.account.AccountServer;

/**
 * Job 14, signed in: the account tab shows the user that the account SDK reports, goes back to
 * the signed-out state when the account app signs out, and asks for the password when a new
 * sign-in is refused by the sign-in service. (Its own class: the SDK's singletons choose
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
        // accountTab and waitFor are shared with MyAccountFragmentTest. waitFor gives up after 10
        // s without failing, so every wait is followed by an assert.
        MyAccountFragment account = MyAccountFragmentTest.accountTab();
        MyAccountFragmentTest.waitFor(() -> account.accountLoaded);
        assertEquals("Ada", account.overseaName.getText().toString());

        // The account app signs out: the system forgets the account, then its provider does.
        AccountManager.get(app).removeAccountExplicitly(new Account("Ada", AccountAppProvider.ACCOUNT_TYPE));
        // Removing the system account first and then the provider row follows the order the
        // comment above gives. The tab must then show the not_login text.
        app.getContentResolver().delete(AccountAppProvider.ACCOUNTS_URI, null, null);
        MyAccountFragmentTest.waitFor(() -> !account.accountLoaded);
        assertEquals(app.getString(R.string.not_login), account.overseaName.getText().toString());

        // The account app signs in again with a token that the sign-in service no longer takes: the
        // tab stays signed out and the account app's password check opens.
        AccountServer.signUp(SignedInPhone.OPEN_ID, "token-renewed", "Ada", "13800000042");
        // Clears the intents started earlier, so only those caused by this sign-in are searched.
        shadowOf(app).clearNextStartedActivities();
        // The account app signs in: its provider first, then the system account.
        ContentValues values = new ContentValues();
        values.put("openid", SignedInPhone.OPEN_ID);
        values.put("vivotoken", SignedInPhone.TOKEN);
        values.put("name", "Ada");
        app.getContentResolver().insert(AccountAppProvider.ACCOUNTS_URI, values);
        Bundle data = new Bundle();
        data.putString("openid", SignedInPhone.OPEN_ID);
        data.putString("vivotoken", SignedInPhone.TOKEN);
        AccountManager.get(app).addAccountExplicitly(new Account("Ada", AccountAppProvider.ACCOUNT_TYPE), null, data);
        // A one-element array lets the lambda record what it finds, because a captured local must
        // be effectively final.
        Intent[] verify = new Intent[1];
        MyAccountFragmentTest.waitFor(() -> {
            // Each round drains every started intent and keeps one whose class name ends in
            // .AccountVerifyActivity. The package is checked afterwards.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".AccountVerifyActivity")) {
                    verify[0] = next;
                }
            }
            return verify[0] != null;
        });
        assertNotNull("the password check did not open", verify[0]);
        assertEquals("com.evmerel.account", verify[0].getComponent().getPackageName());
        // The refused token must not count as a valid sign-in. The tab stays signed out and shows
        // not_login.
        assertFalse(VivoAccountManager.getInstance().isLoginValid());
        assertFalse(account.accountLoaded);
        assertEquals(app.getString(R.string.not_login), account.overseaName.getText().toString());
    }
}
