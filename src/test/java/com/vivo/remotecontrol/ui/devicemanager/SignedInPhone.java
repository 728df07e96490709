/*
 * Shared setup and helpers for the device-manager tests. start brings up BackendServer and
 * AccountServer and registers the account. It then fills the Robolectric environment with an
 * installed account app, its provider row and AccountManager account, a Wi-Fi network and a bound
 * command service, and initialises the SDKs. The three-argument start also runs one
 * RemoteComputer, which stays in a static field until stop. bind, listed and connectOnce drive
 * RemoteDataManager and block in await, which pumps the main looper until a callback fills a
 * one-slot array. tap and pull send MotionEvents to a view's window, and shown searches the
 * visible views for a text.
 */
package com.vivo.remotecontrol.ui.devicemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.app.AccountAppProvider;
import com.evmerel.account.base.provider.AccountSdkProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.privacy.AccountController;
import app.util3.DeviceManager;
import app.util3.DigestUtil;
import remote.RemoteDataManager;
import remote.ResultCallback;
import remote.TaskListCallback;
import prefs.PreferenceStore;
import standin.account.AccountAppCommandService;
import standin.account.AccountServer;
import standin.backend.BackendServer;
import standin.computer.RemoteComputer;

/**
 * The device-manager tests' phone: the user agreed to the privacy terms earlier, the phone is on
 * Wi-Fi, and its account app is signed in to an account that the sign-in service knows. The
 * backend and the sign-in service stand-ins run on loopback.
 */
public final class SignedInPhone {
    /**
     * The same openid and token go to AccountServer, the provider row and the AccountManager
     * account data, so all three agree.
     */
    public static final String OPEN_ID = "open-42";
    public static final String TOKEN = "token-42";

    private SignedInPhone() {
    }

    /**
     * Only the three-argument start sets this. stop stops it and clears it to null.
     */
    private static RemoteComputer computer;

    /** Starts the phone's world with one computer (registered with the backend under this code). */
    public static void start(String code, String password, String name) throws Exception {
        start();
        // The computer starts only after the servers and the account are ready.
        computer = RemoteComputer.start(code, password, name, 1280, 720);
    }

    public static void start() throws Exception {
        BackendServer.start();
        AccountServer.start();
        // These JVM-wide properties point TLS at AccountServer's PKCS12 trust store, so HTTPS
        // calls to the sign-in server can verify its certificate. They are set before any request
        // is made.
        System.setProperty("javax.net.ssl.trustStore", AccountServer.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", AccountServer.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        AccountServer.signUp(OPEN_ID, TOKEN, "Ada", "13800000042");
        // With this flag set, code that checks AccountController.PRIVACY_AGREED_KEY sees the
        // privacy terms as accepted.
        PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);

        Application app = RuntimeEnvironment.getApplication();
        // The system properties are overridden before the SDKs are initialised below.
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        // The package is given a version code and a metadata flag of 1 in its application info.
        // installPackage then makes the package manager report it as installed.
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        accountApp.versionCode = 6080215;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = accountApp.packageName;
        accountApp.applicationInfo.metaData = new Bundle();
        accountApp.applicationInfo.metaData.putInt("com.evmerel.account.database.support_extras", 1);
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        // The provider is registered under its authority before the insert below, which reaches it
        // through the content resolver.
        Robolectric.setupContentProvider(AccountAppProvider.class, AccountAppProvider.AUTHORITY);
        ContentValues account = new ContentValues();
        account.put("openid", OPEN_ID);
        account.put("vivotoken", TOKEN);
        account.put("name", "Ada");
        app.getContentResolver().insert(AccountAppProvider.ACCOUNTS_URI, account);
        Bundle data = new Bundle();
        data.putString("openid", OPEN_ID);
        data.putString("vivotoken", TOKEN);
        // The account is added under the provider's account type with no password, and the openid
        // and token are stored as its user data.
        AccountManager.get(app).addAccountExplicitly(new Account("Ada", AccountAppProvider.ACCOUNT_TYPE), null, data);

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network reports INTERNET capability over WIFI transport, so connectivity
        // checks see an online Wi-Fi network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // The account app's command service, which the SDK binds for the user's info.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.evmerel.account.commandService").setPackage(accountApp.packageName),
                new ComponentName(accountApp.packageName, AccountAppCommandService.class.getName()),
                new AccountAppCommandService(app).onBind(null));
        // The host creates the app's account SDK provider when the process starts.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
        // The start's update check asks the update stand-in (offering no release), not an outside server
        standin.upgrade.UpdateServer.start(null);
        // Once agreed, the app initialises its SDKs at start (as SplashActivity does).
        sdk.SdkInitializer.init(app);
        // This is the last step of setup. The tests then wait in TabActivity until DeviceManager
        // reports a non-empty device number.
        ConnectedPhone.installIdentifierService(app);
    }

    /** Binds the computer to the account as the app's add request does; returns the bound device. */
    public static RemoteDevice bind(String code, String password, String name) throws InterruptedException {
        // The one-slot array lets the anonymous callback hand its result back to this method.
        // await polls until the slot is non-null.
        Object[] answer = new Object[1];
        RemoteDataManager.getInstance(RuntimeEnvironment.getApplication()).fetchRemoteInfo(code,
                DigestUtil.sha256(password + "salt"), name, 2, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onError(int errorCode, String message, Object data) {
                        // An error is stored as "code message" text, so the assert below fails
                        // showing that text.
                        answer[0] = errorCode + " " + message;
                    }
                });
        await(() -> answer[0] != null);
        // The answer's string form is the assertion message, so a failed bind reports the error
        // code and message.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof RemoteDevice);
        return (RemoteDevice) answer[0];
    }

    /** The account's computer with this code as the app's list request returns it, or null. */
    public static RemoteDevice listed(String code) throws InterruptedException {
        Object[] answer = new Object[1];
        RemoteDataManager.getInstance(RuntimeEnvironment.getApplication()).getRemoteDevices(new TaskListCallback() {
            @Override
            public void onListLoaded(List list) {
                answer[0] = list;
            }

            @Override
            public void onError(int errorCode, String message) {
                answer[0] = errorCode + " " + message;
            }
        });
        await(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof List);
        // Scans the list by device code and returns the first match. It returns null when the code
        // is not bound, which the detail test relies on after unbinding.
        for (Object device : (List<?>) answer[0]) {
            if (code.equals(((RemoteDevice) device).getDeviceCode())) {
                return (RemoteDevice) device;
            }
        }
        return null;
    }

    /** Connects to the computer once, as the app's authorisation request does (the backend keeps it as history). */
    public static void connectOnce(String code, String password) throws InterruptedException {
        Object[] answer = new Object[1];
        RemoteDataManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceStatus(code,
                DigestUtil.sha256(password + "salt"), DeviceManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceNo(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        answer[0] = data;
                    }

                    @Override
                    public void onError(int errorCode, String message, Object data) {
                        answer[0] = errorCode + " " + message;
                    }
                });
        await(() -> answer[0] != null);
        // Success means the answer is an AccountInfo. An error string fails the assert with its
        // code and message.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof AccountInfo);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before the loop, so one that already holds returns without
        // idling. Otherwise each round advances the looper by 100 ms and sleeps 50 ms of real
        // time, giving server threads time to answer, until about 20 s of wall time have passed. A
        // timeout fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        boolean met = condition.getAsBoolean();
        while (!met && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    public static void stop() {
        // The null check lets stop also follow the no-argument start. The computer goes first,
        // then the two servers.
        if (computer != null) {
            computer.stop();
            computer = null;
        }
        AccountServer.stop();
        BackendServer.stop();
    }

    /** The user's tap on the view: a touch at its centre, sent to its window, so it must show there with a size. */
    public static void tap(View view) {
        float[] at = centre(view);
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** The user's finger pulling the view down by 100 dp, from its centre. */
    public static void pull(View view) {
        float[] at = centre(view);
        // Each step is 20 dp in pixels. At xhdpi (density 2) a step is 40 px, so five moves carry
        // the finger 200 px, that is 100 dp, below the centre, where ACTION_UP is sent.
        float step = 20 * view.getResources().getDisplayMetrics().density;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 5; i++) {
            touch(view.getRootView(), MotionEvent.ACTION_MOVE, at[0], at[1] + i * step);
        }
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1] + 5 * step);
    }

    /**
     * Gives the centre in window coordinates: the location in the window plus half the size. For
     * example, a 200×80 view at (20,100) gives (120,140).
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // The view must be shown, have a non-zero size and have its centre inside the window. A
        // hidden or unmeasured view then fails here instead of silently missing the touch.
        assertTrue(view + " shows in its window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x < window.getWidth() && y < window.getHeight());
        return new float[]{x, y};
    }

    private static void touch(View window, int action, float x, float y) {
        // The down time and the event time are both now, with metaState 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        // The event is recycled after dispatch because it came from obtain. The 50 ms of looper
        // time that follows runs work posted by the dispatch, such as the click View posts after
        // ACTION_UP.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The view under root that shows this text, or null. */
    public static View shown(View root, String text) {
        // A depth-first search that skips every subtree not shown, so a hidden view with matching
        // text is never returned.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares against the CharSequence itself, so styled text still matches its
        // plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Children are visited in index order, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper for about the given time while the stand-ins answer on their threads. */
    public static void settle(int millis) throws InterruptedException {
        // Runs millis/100 rounds, rounding up. For example, settle(500) makes five rounds of 100
        // ms looper time, each with a 50 ms sleep, so the real time spent is about half of millis.
        for (int waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
