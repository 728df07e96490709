package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.account.AccountServer;

/** Job 24: the account SDK's account info, as the sign-in service validates it. */
@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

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

        // With the sign-in service out of reach, the open token's failure still comes as JSON with its stat.
        String url = System.getProperty("account.server.url");
        AccountServer.stop();
        System.setProperty("account.server.url", url);
        answer[0] = null;
        BBKAccountManager.getInstance().getAccountInfoForOpentoken(false, null, null, result -> answer[0] = result);
        SignedInPhone.await(() -> answer[0] != null);
        assertEquals(answer[0], 13, new JSONObject(answer[0]).getInt("stat"));

        // The account app's command service refuses the child-info query: the listener gets its stat, not success.
        AccountSDKRspCode[] child = new AccountSDKRspCode[1];
        BBKAccountManager.getInstance().getChildAccountInfo((rspCode, bundle) -> child[0] = rspCode);
        SignedInPhone.await(() -> child[0] != null);
        assertEquals(-1, child[0].getCode());
    }
}
