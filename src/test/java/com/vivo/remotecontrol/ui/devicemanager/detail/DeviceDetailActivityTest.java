/*
 * Robolectric test of the device detail page on a 360×760 dp xhdpi screen. SignedInPhone starts
 * with one computer before each test and stops after it. The test starts TabActivity, waits for
 * the device number, binds the computer and opens the detail page with the bound device as the
 * remote_device extra. It then walks the page through its settings menu item, five wrong passwords
 * and the unbind, reading private state such as passwordDialog and the presenter's connecting flag
 * to time each step.
 */
package com.vivo.remotecontrol.ui.devicemanager.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.torviria.widget.dialog.VDialog;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;
import com.vivo.remotecontrol.ui.devicemanager.edit.DeviceEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.model.PasswordDialog;
import app.util3.DeviceManager;
import remotecontrol.connect.RemoteConnectPresenter;

/**
 * Job 7: the detail page shows a bound computer, refuses wrong passwords up to the lock, opens its
 * settings (the edit page) and unbinds it from the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DeviceDetailActivityTest {
    @Before
    public void start() throws Exception {
        // The computer starts as "Attic PC", but it is bound as "AtticPC", so the checks below
        // show that the page uses the name given at binding.
        SignedInPhone.start("300000010", "pc-pass-10", "Attic PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void theDetailShowsTheComputerAndUnbindsIt() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // TabActivity's start gives the phone its device number, and no request is made until it
        // is there.
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        RemoteDevice bound = SignedInPhone.bind("300000010", "pc-pass-10", "AtticPC");

        Intent showing = new Intent().putExtra("remote_device", bound);
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, showing).setup().get();
        // settle gives the page's start-up work time to answer.
        SignedInPhone.settle(500);
        assertEquals("AtticPC", detail.mDeviceNameTv.getText().toString());
        // Spaces are stripped before the check, so a code shown in groups still matches.
        assertTrue(detail.mCodeTv.getText().toString().replace(" ", "").contains("300000010"));
        View page = detail.getWindow().getDecorView();
        // shown proves the texts are visible on screen, not only set on hidden views.
        assertNotNull(SignedInPhone.shown(page, "AtticPC"));
        assertNotNull(SignedInPhone.shown(page, detail.getString(R.string.remote_code)));

        // The settings item opens the edit page for this computer.
        SignedInPhone.tap(detail.mTitleView.getMenuItemView(2));
        // The settings tap started the edit page. getNextStartedActivity takes that intent, which
        // must carry this computer.
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(DeviceEditActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("300000010", ((RemoteDevice) settings.getParcelableExtra("remote_device")).getDeviceCode());

        // Connecting asks for the password (the phone keeps none for it); wrong ones are refused
        // with the tries left, and the fifth locks the computer: the page shows the lock and turns
        // connecting off.
        SignedInPhone.tap(SignedInPhone.shown(page, detail.getString(R.string.remote_control)));
        // The dialog is read from the private passwordDialog field. It is read again in each
        // round, so every round types into whatever dialog the page holds at that moment.
        PasswordDialog asked = ReflectionHelpers.getField(detail, "passwordDialog");
        assertTrue(asked.isShowing());
        RemoteConnectPresenter connecting = (RemoteConnectPresenter) detail.presenter;
        // left is the number of tries remaining after each wrong entry. Rounds 4, 3, 2 and 1 each
        // expect a toast with that count, and the fifth round (left 0) locks the computer instead.
        for (int left = 4; left >= 0; left--) {
            PasswordDialog dialog = ReflectionHelpers.getField(detail, "passwordDialog");
            dialog.passwordInput.setText("wrong-" + left);
            ((VDialog) dialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for the connecting flag to drop keeps the next entry from being sent while
            // the previous check is still running.
            SignedInPhone.await(() -> !connecting.connecting.get());
            if (left > 0) {
                // For example, with left = 3 the expected toast is the plural form for 3,
                // formatted with 3.
                String message = detail.getResources().getQuantityString(R.plurals.plurals_000d, left, left);
                SignedInPhone.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // Once the lock view shows, both the connect and file-transfer buttons must be disabled.
        SignedInPhone.await(() -> detail.mDeviceLockedLl.getVisibility() == View.VISIBLE);
        assertFalse(detail.mConnectBtn.isEnabled());
        assertFalse(detail.mBtnRemoteTransferFile.isEnabled());

        // The delete item asks first; confirming unbinds the computer from the account.
        SignedInPhone.tap(detail.mTitleView.getMenuItemView(1));
        // The positive button comes from the latest dialog, which the delete tap opened.
        VButton confirm = ((VDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        SignedInPhone.await(detail::isFinishing);
        // The page finishes with result code 1000. listed then returns null, which shows that the
        // backend no longer lists this code for the account.
        assertEquals(1000, shadowOf(detail).getResultCode());
        assertNull(SignedInPhone.listed("300000010"));
    }
}
