/*
 * Robolectric test of the device edit page. Once TabActivity has a device number, the computer is
 * bound as HomePC and the page is opened with the device as listed, then saved three times. A
 * wrong password leaves the page open with a tries-left toast and the name unchanged. The right
 * password with a new alias finishes with result 100 and the renamed device in the
 * be_controlled_device extra. A second page saved with an empty alias keeps the name. Each outcome
 * is checked both in the result and in the account's list from the backend.
 */
package com.vivo.remotecontrol.ui.devicemanager.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.devicemanager.SignedInPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util3.DeviceManager;

/**
 * Job 7: the edit page (the computer's settings) renames a computer bound to the account, once
 * the computer accepts the password given there; an empty name keeps the computer's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class DeviceEditActivityTest {
    @Before
    public void start() throws Exception {
        SignedInPhone.start("300000009", "pc-pass-9", "Den PC");
    }

    @After
    public void stop() {
        SignedInPhone.stop();
    }

    @Test
    public void theEditPageRenamesTheComputer() throws Exception {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        SignedInPhone.await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());

        SignedInPhone.bind("300000009", "pc-pass-9", "HomePC");
        RemoteDevice bound = SignedInPhone.listed("300000009");
        // The device handed to the page comes from the list, so it carries the backend's nickname.
        assertEquals("HomePC", bound.getNickName());

        Intent editing = new Intent().putExtra("remote_device", bound);
        DeviceEditActivity edit = Robolectric.buildActivity(DeviceEditActivity.class, editing).setup().get();
        SignedInPhone.settle(300);
        // After settling, the code field is filled in from the passed device.
        assertEquals("300000009", edit.mDeviceCodeInput.getText().toString());
        // The password the page is given is checked with the computer first: a wrong one renames nothing.
        SignedInPhone.tap(edit.mPasswordInput);
        edit.mPasswordInput.setText("wrong-9");
        SignedInPhone.tap(edit.mAliasInput);
        edit.mAliasInput.setText("Study-PC");
        // This first save calls performClick directly. The later save goes through a real touch on
        // the same button.
        edit.mHeader.getRightButton().performClick();
        SignedInPhone.await(() -> ShadowToast.getLatestToast() != null);
        // One wrong password leaves 4 tries, so the toast must be the quantity string for 4.
        assertEquals(edit.getResources().getQuantityString(R.plurals.remote_device_connect_fail_times, 4, 4),
                ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Reading the list again shows the backend kept the old name.
        assertEquals("HomePC", SignedInPhone.listed("300000009").getNickName());

        // The alias is set again along with the right password before saving.
        edit.mPasswordInput.setText("pc-pass-9");
        edit.mAliasInput.setText("Study-PC");
        // The user's finger on the header's save button.
        SignedInPhone.tap(edit.mHeader.getRightButton());
        SignedInPhone.await(edit::isFinishing);
        // Result code 100 and the be_controlled_device extra carry the renamed device back. The
        // list then confirms the backend stored the new name.
        assertEquals(100, shadowOf(edit).getResultCode());
        RemoteDevice renamed = shadowOf(edit).getResultIntent().getParcelableExtra("be_controlled_device");
        assertEquals("Study-PC", renamed.getNickName());
        assertEquals("Study-PC", SignedInPhone.listed("300000009").getNickName());

        // Saved again with the name emptied (and the right password): the computer keeps its name.
        DeviceEditActivity again = Robolectric.buildActivity(DeviceEditActivity.class,
                new Intent().putExtra("remote_device", SignedInPhone.listed("300000009"))).setup().get();
        // This page starts from the device as now listed, with nickname Study-PC, so an empty
        // alias must keep that name.
        SignedInPhone.settle(300);
        SignedInPhone.tap(again.mPasswordInput);
        again.mPasswordInput.setText("pc-pass-9");
        again.mAliasInput.setText("");
        again.mHeader.getRightButton().performClick();
        SignedInPhone.await(again::isFinishing);
        assertEquals(100, shadowOf(again).getResultCode());
        RemoteDevice kept = shadowOf(again).getResultIntent().getParcelableExtra("be_controlled_device");
        // The returned device and the backend list both still show Study-PC.
        assertEquals("Study-PC", kept.getNickName());
        assertEquals("Study-PC", SignedInPhone.listed("300000009").getNickName());
    }
}
