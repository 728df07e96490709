/*
 * Builds the tab screen at 360×760 dp and drives the account tab with real touch events. It checks
 * the signed-out text, the intent that starts sign-in, the app's reaction to a new system account,
 * and the screens its rows open. The @Before hook resets the account SDK's static fields and the
 * app's account-holder singleton, so state from an earlier test in the process does not carry
 * over. The static helpers accountTab, shown, tap, idle and waitFor are also used by
 * MyAccountFragmentSignOutTest.
 */
package com.vivo.remotecontrol.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util3.VivoAccountManager;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.filetransfer.recentsavedfile.RecentSavedFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.GestureGuideActivity;
import com.vivo.remotecontrol.ui.set.SetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Job 14: the account tab shows the signed-out state, starts the account app's sign-in from its
 * account block, follows the sign-in that the account app makes (MyAccountFragmentSignOutTest follows
 * the sign-out), and opens the settings, the gesture guide and the received files from its rows, each
 * tapped where it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MyAccountFragmentTest {

    /** The account SDK and the app's account holder are process singletons: start from a fresh app. */
    @Before
    public void forgetEarlierApps() throws Exception {
        // The SDK's fields are set directly. The account holder's instance field is private, so it
        // is cleared through reflection.
        com.evmerel.account.base.AccountSdkInitHelper.isInited = false;
        com.evmerel.account.base.BBKAccountManager.instance = null;
        com.evmerel.account.base.proxy.AccountManagerProxy.instance = null;
        com.evmerel.account.base.common.AccountBaseLib.sContext = null;
        java.lang.reflect.Field holder = VivoAccountManager.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
    }

    @Test
    public void signInIsFollowedAndTheRowsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the manufacturer property and installs a package for the account app, with version
        // code 6080215 and an empty metadata bundle, before the tab is created.
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        accountApp.versionCode = 6080215;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        accountApp.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        // The host creates the app's account SDK provider when the process starts.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");

        MyAccountFragment account = accountTab();
        assertEquals(app.getString(R.string.not_login), account.overseaName.getText().toString());
        // The account block sits under the title, not half a screen down.
        int[] at = new int[2];
        account.overseaAccount.getLocationInWindow(at);
        assertTrue(at[1] + " of " + account.getView().getHeight(), at[1] < account.getView().getHeight() / 3);
        // Building the tabs may start activities. Clearing them leaves only the tap's intent to
        // check.
        shadowOf(app).clearNextStartedActivities();

        // The tap goes through the window rather than performClick, so it only lands if the view
        // is really shown where the touch falls.
        tap(account.overseaName);
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertNotNull("the account app's sign-in was not started", signIn);
        assertEquals("com.evmerel.account", signIn.getPackage());
        assertEquals("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER", signIn.getAction());

        // A system account of type BBKOnLineService with an openid is added. waitFor then polls
        // until the account holder reports a sign-in.
        Account user = new Account("Ada", "BBKOnLineService");
        Bundle data = new Bundle();
        data.putString("openid", "open-42");
        AccountManager.get(app).addAccountExplicitly(user, null, data);
        waitFor(() -> VivoAccountManager.getInstance().isLoggedIn());
        assertTrue(VivoAccountManager.getInstance().isLoggedIn());

        shadowOf(app).clearNextStartedActivities();
        View page = account.getView();
        // Each row is found by its visible label and tapped, and the intent it starts is read
        // before the next tap.
        tap(shown(page, app.getString(R.string.device_set)));
        assertEquals(SetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(shown(page, app.getString(R.string.gesture_guide)));
        assertEquals(GestureGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(shown(page, app.getString(R.string.received_file)));
        assertEquals(RecentSavedFileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the main tabs and switches to the account tab. */
    static MyAccountFragment accountTab() {
        // Item 2 of the bottom bar is the account tab. Idling after building and after the click
        // lets the fragment transactions finish before the list is searched. If several
        // MyAccountFragments exist, the last one is kept.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        tabs.getTabLayout().getMenuLayout().getChildAt(2).performClick();
        idle();
        MyAccountFragment account = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyAccountFragment) {
                account = (MyAccountFragment) fragment;
            }
        }
        assertNotNull(account);
        return account;
    }

    /** The shown text view with this text, or null. */
    static TextView shown(View view, String text) {
        // Depth-first search that returns the first shown TextView with exactly this text,
        // visiting children in index order.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, sent through its window as the screen sends it. */
    static void tap(View view) {
        assertNotNull(view);
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates. For example, a view at (24, 300) sized 312×48
        // gives (180, 324).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point, 50 ms apart, are dispatched from the root view, so
        // hit-testing and overlapping views apply as they would for a finger. Idling afterwards
        // runs the click that the release posts.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Runs every task currently due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s of real time, idling the looper and sleeping 20 ms each round. It
        // returns without failing on a timeout, so callers assert afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted by the work that made the condition true.
        idle();
    }
}
