package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.TabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Job 3: connect by code from the connect tab. */
@RunWith(RobolectricTestRunner.class)
public class RCConnectFragmentTest {

    @Before
    public void startProcess() {
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
    }

    @Test
    public void anEmptyOrMalformedCodeIsRefusedBeforeAnyRequest() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RCConnectFragment connect = connectFragment(tabs);
        String refusal = tabs.getString(2131755327);

        connect.mDeviceCodeAt.setText("");
        connect.mPasswordEt.setText("pw1234");
        connect.mStartRemoteControlASBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts().contains(refusal));
        assertFalse(connect.presenter.isConnecting());

        connect.mDeviceCodeAt.setText("abc123");
        connect.mStartRemoteControlASBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(shownTexts(), refusal));
        assertFalse(connect.presenter.isConnecting());
    }

    static RCConnectFragment connectFragment(TabActivity tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RCConnectFragment) {
                return (RCConnectFragment) fragment;
            }
        }
        throw new AssertionError("no connect tab");
    }

    /** The texts of every window the app has added (the app's toasts are windows of their own). */
    static List<String> shownTexts() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(RCConnectFragmentTest.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            if (t.equals(text)) n++;
        }
        return n;
    }
}
