package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcodeimpl.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

import db.single.SingleEventStore;
import standin.tracking.TrackingServer;

/** Job 25 (a): an event the app reports is stored by the tracker and uploaded to the tracking server. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private static final String[] HOST_KEYS = {"com.vivo.vcode_single_delay_key", "com.vivo.vcode_single_imd_key",
            "com.vivo.vcode_trace_delay_key", "com.vivo.vcode_trace_imd_key", "com.vivo.vcode_config_key"};

    @Before
    public void startServer() throws Exception {
        TrackingServer.start();
        System.setProperty("javax.net.ssl.trustStore", TrackingServer.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", TrackingServer.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        for (String key : HOST_KEYS) {
            ShadowSystemProperties.override(key, TrackingServer.hostAndPort());
        }
    }

    @After
    public void stopServer() {
        TrackingServer.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void reportedClicksAreStoredThenUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        TrackerConfig.setIdentifier("A715", 251);
        TrackerConfig.init(app, false, null);
        // The hosts are read when the tracker's config class loads (after init gave it the context);
        // read them again in case an earlier test in this process loaded it before the settings.
        ConfigManager.initUrls();

        EventTracker.reportClickEvent("connect", true);
        List<?> stored = SingleEventStore.getInstance().queryByModuleId("A715");
        assertEquals(1, stored.size());

        for (int i = 1; i < 100; i++) {
            EventTracker.reportClickEvent("connect", true);
        }
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && TrackingServer.reports().isEmpty()) {
            Thread.sleep(200);
        }
        List<TrackingServer.Report> reports = TrackingServer.reports();
        assertFalse(reports.isEmpty());
        assertEquals("/api/v1/data/reportod", reports.get(0).path);
        assertTrue(reports.get(0).query, reports.get(0).query.contains("mid=A715"));
        assertTrue(reports.get(0).body, reports.get(0).body.contains("A715|10010"));
        while (System.currentTimeMillis() < end && !SingleEventStore.getInstance().queryByModuleId("A715").isEmpty()) {
            Thread.sleep(200);
        }
        assertTrue(SingleEventStore.getInstance().queryByModuleId("A715").isEmpty());
    }
}
