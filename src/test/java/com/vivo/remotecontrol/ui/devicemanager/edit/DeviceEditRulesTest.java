/*
 * Drives the add-computer page on a signed-in phone whose account has one running computer, and
 * checks each refusal in turn on one page instance. A code that no computer has shows the code
 * tip. An alias with a space is refused on the page before any request is sent. Wrong passwords
 * are then refused by the backend with a falling count of tries, and the fifth one locks the
 * computer. Each step reuses the page as the previous step left it, so the order matters: the lock
 * step relies on the four failures counted before it.
 */
package com.vivo.remotecontrol.ui.devicemanager.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util3.DeviceManager;

/** The add page's rules: what it refuses before sending, and what the backend refuses (up to the lock). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DeviceEditRulesTest {
    @Before
    public void start() throws Exception {
        // The code, password and name given here are the values the steps below type and check;
        // stop() in the @After is paired with this call.
        SignedInPhone.start("300000011", "pc-pass-11", "Shed PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void aBadAliasIsRefusedAtOnceAndAWrongPasswordByTheBackendWithTheAttemptsLeft() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Waits until DeviceManager holds a device number, that is, until the phone has
        // registered, before the add page is opened.
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        // Built with an empty Intent, the same way the tab opens the page for a new computer; the
        // 300 ms settle lets its start-up run.
        DeviceEditActivity add = Robolectric.buildActivity(DeviceEditActivity.class, new Intent()).setup().get();
        SignedInPhone.settle(300);
        // A code that no computer has: the tip under the code says so.
        SignedInPhone.tap(add.mDeviceCodeInput);
        // 300000099 differs from the started computer's 300000011, and the right password is
        // typed, so only the code can be at fault.
        add.mDeviceCodeInput.setText("300000099");
        SignedInPhone.tap(add.mPasswordInput);
        add.mPasswordInput.setText("pc-pass-11");
        add.mHeader.getRightButton().performClick();
        // Waits on the tip's visibility rather than a fixed delay, because the answer comes from
        // the backend.
        SignedInPhone.await(() -> add.havethePCTips.getVisibility() == View.VISIBLE);
        assertNotNull(SignedInPhone.shown(add.getWindow().getDecorView(), add.getString(R.string.device_code_error_tips)));
        assertFalse(add.isFinishing());

        // Puts the real code back so the later steps reach the alias and password checks.
        add.mDeviceCodeInput.setText("300000011");

        // An alias may hold letters, digits and hyphens only: a space is refused on the page.
        add.mAliasInput.setText("Shed PC");
        // A fixed settle is enough here because the refusal happens on the page and no answer is
        // awaited.
        add.mHeader.getRightButton().performClick();
        SignedInPhone.settle(1000);
        assertEquals(View.VISIBLE, add.aliasTips.getVisibility());
        assertEquals(add.getString(R.string.alias_sepecial_character_error_tips), add.aliasTips.getText().toString());
        assertFalse(add.isFinishing());
        // listed(...) returning null shows that the refused alias bound nothing.
        assertNull(SignedInPhone.listed("300000011"));

        // A wrong password is refused by the backend; the page says how many attempts are left.
        add.mAliasInput.setText("Shed");
        // "Shed" passes the alias check, so this request reaches the backend with only the
        // password wrong.
        add.mPasswordInput.setText("wrong-pass");
        add.mHeader.getRightButton().performClick();
        SignedInPhone.await(() -> ShadowToast.getLatestToast() != null);
        // The first wrong password leaves 4 tries, so the plural is picked for 4 and also
        // formatted with 4.
        assertEquals(add.getResources().getQuantityString(R.plurals.remote_connect_fail_times, 4, 4),
                ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(SignedInPhone.listed("300000011"));

        // The fifth wrong password locks the computer: the page says so and shows the lock with its count-down.
        for (int left = 3; left >= 1; left--) {
            add.mPasswordInput.setText("wrong-pass" + left);
            add.mHeader.getRightButton().performClick();
            // Built anew on each turn, so the lambda captures an effectively final value.
            String message = add.getResources().getQuantityString(R.plurals.remote_connect_fail_times, left, left);
            SignedInPhone.await(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        // This is the fifth wrong password: one before the loop and three inside it.
        add.mPasswordInput.setText("wrong-pass0");
        add.mHeader.getRightButton().performClick();
        SignedInPhone.await(() -> add.mDeviceLockedLl.getVisibility() == View.VISIBLE);
        // The lock title is looked for among the latest dialog's texts, using the helper from
        // RCConnectFragmentTest.
        assertTrue(RCConnectFragmentTest.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(add.getString(R.string.device_locked_title)));
        // While the computer is locked the send button is disabled, so this page can't send more
        // attempts.
        assertFalse(add.mHeader.getRightButton().isEnabled());
        assertFalse(add.isFinishing());
        assertNull(SignedInPhone.listed("300000011"));
    }
}
