/*
 * Shared setup for the remote-control tests. start() brings up the account provider, Wi-Fi,
 * BackendServer, a RemoteComputer registered with CODE and PASSWORD, the privacy-agreed
 * preference, UpdateServer, the SDK and the identifier provider; stop(pc) stops the computer and
 * the backend. A test then calls connectTab() to open TabActivity and wait for a device number,
 * and connect() to enter the credentials, catch the RemoteControlActivity intent, build that
 * activity and wait for the peer connection. The activity's controller is kept in the static
 * screen field so a test can end it. await and pause advance the main looper and also let
 * wall-clock time pass, so work outside the looper can progress.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import app.account.privacy.AccountController;
import app.remote.RemoteControlService;
import app.util3.DeviceManager;

import com.evmerel.account.base.provider.AccountSdkProvider;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import prefs.PreferenceStore;
import standin.backend.BackendServer;
import standin.computer.RemoteComputer;
import standin.identifier.IdentifierProvider;

/**
 * The remote-control tests' phone: the user agreed to the privacy terms earlier, the phone is on
 * Wi-Fi and has its identifier service, and a computer (device code CODE, password PASSWORD)
 * waits on the backend stand-in.
 */
public final class ConnectedPhone {
    /**
     * The device code the computer registers with and the connect form types; PASSWORD goes with
     * it.
     */
    public static final String CODE = "200000001";
    public static final String PASSWORD = "pw1234";

    /**
     * Private: the class is only a holder of static helpers.
     */
    private ConnectedPhone() {
    }

    /** Starts the backend and the computer; stop them with stop(computer). */
    public static RemoteComputer start() throws Exception {
        // Registers the account SDK's provider under the authority string shown, before anything
        // else in start() runs.
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.vivo.remotecontrol.accountsdk.provider");
        RCConnectFragmentTest.onWifi();
        BackendServer.start();
        // The computer is named "PC" and reports a 1920×1080 screen.
        RemoteComputer pc = RemoteComputer.start(CODE, PASSWORD, "PC", 1920, 1080);
        // Set before any screen is built, so the app starts as though the terms had already been
        // agreed.
        PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
        // The start's update check asks the update stand-in (offering no release), not an outside server
        standin.upgrade.UpdateServer.start(null);
        // SDK setup runs after the servers and the preference are in place.
        sdk.SdkInitializer.init(RuntimeEnvironment.getApplication());
        installIdentifierService(RuntimeEnvironment.getApplication());
        return pc;
    }

    public static void stop(RemoteComputer pc) {
        // The computer stops first, then the backend.
        pc.stop();
        BackendServer.stop();
    }

    /** The phone's identifier service (the host's), which the phone's registration with the backend needs. */
    public static void installIdentifierService(Application app) {
        // Builds one package holding a single ProviderInfo for IdentifierProvider's authority and
        // package, installs it with the shadow package manager so it can be resolved, then
        // registers the provider instance at that authority.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = IdentifierProvider.AUTHORITY;
        provider.packageName = IdentifierProvider.PACKAGE;
        provider.name = IdentifierProvider.class.getName();
        PackageInfo service = new PackageInfo();
        service.packageName = IdentifierProvider.PACKAGE;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = IdentifierProvider.PACKAGE;
        // The provider and its package share one ApplicationInfo object.
        provider.applicationInfo = service.applicationInfo;
        service.providers = new ProviderInfo[]{provider};
        shadowOf(app.getPackageManager()).installPackage(service);
        Robolectric.setupContentProvider(IdentifierProvider.class, IdentifierProvider.AUTHORITY);
    }

    /** Opens the tabs, waits for the phone's registration, and connects by code from the connect tab. */
    public static TabActivity connectTab() throws InterruptedException {
        // Registration counts as done once the device number is non-empty; await fails the test
        // after about 30 s otherwise.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        return tabs;
    }

    /** Types the code and password, starts remote control, and opens the screen the app starts. */
    /** The remote control screen that connect opened, to end it as the system does. */
    public static org.robolectric.android.controller.ActivityController<RemoteControlActivity> screen;

    /**
     * Building the activity from the started intent gives it the extras the app passed; the method
     * returns only once RemoteControlService reports the peer connected.
     */
    public static RemoteControlActivity connect(TabActivity tabs) throws InterruptedException {
        Intent started = startRemoteControl(tabs);
        // As on a phone, the screen gets a context of its own on the display (Robolectric otherwise
        // hands activities the application's context, which has none; the screen asks for its display).
        System.setProperty("robolectric.createActivityContexts", "true");
        screen = Robolectric.buildActivity(RemoteControlActivity.class, started).setup();
        RemoteControlActivity control = screen.get();
        // Waits for the peer connection, so callers get a screen that is already connected.
        await(() -> RemoteControlService.getInstance(tabs).isPeerConnected());
        return control;
    }

    /** Types the code and password, starts remote control, and returns the screen the app starts. */
    public static Intent startRemoteControl(TabActivity tabs) throws InterruptedException {
        // The fragment's fields are filled in directly and the start button is clicked as a user
        // would.
        RCConnectFragment connect = RCConnectFragmentTest.connectFragment(tabs);
        connect.mDeviceCodeAt.setText(CODE);
        connect.mPasswordEt.setText(PASSWORD);
        connect.mStartRemoteControlASBtn.performClick();
        // Any other activities the click starts are skipped and consumed.
        return awaitStarted(tabs, RemoteControlActivity.class);
    }

    /** The screen of the given class that the app has started since, skipping the others. */
    public static Intent awaitStarted(Activity from, Class<?> screen) throws InterruptedException {
        // Each round drains from's queue of started activities until one whose component class
        // matches screen; intents without a component, and non-matching ones, are consumed and
        // lost.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets about this much time pass, on the looper and the wall clock, as between a user's taps. */
    public static void pause(int millis) {
        // Works in 100 ms rounds, so 250 runs 3 rounds, about 300 ms, and 0 runs none.
        for (int waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // parkNanos may return early, so the real-time wait is only approximate.
            LockSupport.parkNanos(100_000_000L);
        }
    }

    /** Runs the main looper until the condition holds (or about 30 s pass). */
    public static void await(BooleanSupplier condition) {
        // Counted rounds, each idling the looper 100 ms and waiting 100 ms of real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // At most 300 rounds, about 30 s of looper time plus roughly as much wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(100_000_000L);
        }
        // Checks once more after the loop, so a condition met in the last round passes; otherwise
        // the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
