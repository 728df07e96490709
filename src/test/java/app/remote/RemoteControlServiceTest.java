package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.DeviceScreenInfo;
import com.vivo.remotecontrol.event.ScreenInfoChangeEvent;
import com.vivo.remotecontrol.event.WebConnectEvent;
import com.vivo.remotecontrol.start.AppLauncher;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.ui.remotecontrol.ConnectedPhone;
import com.vivo.remotecontrol.ui.remotecontrol.RCConnectFragment;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.account.privacy.AccountController;
import app.util3.AppConfig;
import app.util3.DeviceManager;
import prefs.PreferenceStore;
import standin.backend.BackendServer;
import standin.computer.RemoteComputer;

/**
 * Job 20: the remote-control session service opens the websocket to the computer that the connect
 * screen's session names, records the session, keeps the computer's screens as it reports them,
 * and closes the session when control stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlServiceTest {
    private RemoteComputer pc;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        AppLauncher.installProviders(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        BackendServer.start();
        pc = RemoteComputer.start("200000001", "pw1234", "PC", 1920, 1080);
        PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
        // The start's update check asks the update stand-in (offering no release), not an outside server
        standin.upgrade.UpdateServer.start(null);
        sdk.SdkInitializer.init(RuntimeEnvironment.getApplication());
        ConnectedPhone.installIdentifierService(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        pc.stop();
        BackendServer.stop();
    }

    @Subscribe
    public void onWebConnect(WebConnectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onScreenInfo(ScreenInfoChangeEvent event) {
        events.add(event);
    }

    @Test
    public void opensTheSessionKeepsTheComputersScreensAndStops() throws Exception {
        // The session the connect screen hands to remote control.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        await(() -> !DeviceManager.getInstance(tabs).getDeviceNo().isEmpty());
        RCConnectFragment connect = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RCConnectFragment) {
                connect = (RCConnectFragment) fragment;
            }
        }
        ReflectionHelpers.<TextView>getField(connect, "mDeviceCodeAt").setText("200000001");
        ReflectionHelpers.<TextView>getField(connect, "mPasswordEt").setText("pw1234");
        ReflectionHelpers.<View>getField(connect, "mStartRemoteControlASBtn").performClick();
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent next; started[0] == null && (next = shadowOf(tabs).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && RemoteControlActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        String token = started[0].getStringExtra("localDeviceToken");
        String phone = started[0].getStringExtra("localDeviceCode");
        assertNotNull(token);

        RemoteControlService service = RemoteControlService.getInstance(tabs);
        service.initWebSocket(started[0].getIntExtra("passwordType", 0), AppConfig.getWsUrl() + "200000001", token,
                "phone", Build.MODEL, phone, phone, true, true, null);
        await(RemoteControlService::isWebSocketConnected);
        assertTrue(events.stream().anyMatch(e -> e instanceof WebConnectEvent && ((WebConnectEvent) e).isConnected));
        assertEquals(token + "#" + phone, Settings.Secure.getString(
                RemoteControlApplication.getInstance().getContentResolver(), "remote_control_state"));
        assertEquals(token, service.getSessionId());

        // The computer reports a second screen: the service keeps both and still shows the first.
        pc.addScreen(2560, 1440);
        await(() -> service.getScreenInfoList() != null && service.getScreenInfoList().size() == 2);
        assertTrue(events.stream().anyMatch(e -> e instanceof ScreenInfoChangeEvent));
        DeviceScreenInfo.ScreenInfo shown = service.getCurrentScreenInfo();
        assertEquals(0, service.getCurrentScreen());
        assertEquals(1920, shown.getWidth());
        assertEquals(1080, shown.getHeight());

        service.stopRemoteControlConnect();
        assertFalse(RemoteControlService.isWebSocketConnected());
        assertFalse(service.isSipRegistered());
        assertFalse(service.isPeerConnected());
        // The computer is told that the session closed.
        await(() -> pc.received().stream().anyMatch(m -> m.has("action") && "close".equals(m.get("action").getAsString())));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Counted in rounds: idling the looper moves the clock that System.currentTimeMillis reads.
        for (int round = 0; round < 300 && !condition.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

}
