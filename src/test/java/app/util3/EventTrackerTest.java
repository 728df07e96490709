/*
 * Runs under Robolectric. setUp starts a local TrackingServer and points the tracker at it through
 * system properties, and tearDown stops it. The test turns the experience setting on, accepts the
 * consent in SplashActivity, waits for two rows, reports one click and expects three rows for
 * module A715. It then runs the scheduled VCodeJobService job by hand, checks the first upload the
 * server got, and waits until the rows are deleted.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.vivo.remotecontrol.ui.SplashActivity;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.job.VCodeJobService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import db.single.SingleEventStore;
import standin.tracking.TrackingServer;

/**
 * Job 25 (a): once the user agrees to the consent, the app starts the tracker; an event the app then
 * reports is stored by the tracker and uploaded to the tracking server by the report job that the
 * tracker's start schedules.
 */
@RunWith(RobolectricTestRunner.class)
// The host's TLS (the JVM's) takes the stand-in's certificate from javax.net.ssl.trustStore.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EventTrackerTest {
    /**
     * The tracker reads its hosts from these keys; each one is overridden with the server's host
     * and port, so all tracker traffic goes to the local server.
     */
    private static final String[] HOST_KEYS = {"com.vivo.vcode_single_delay_key", "com.vivo.vcode_single_imd_key",
            "com.vivo.vcode_trace_delay_key", "com.vivo.vcode_trace_imd_key", "com.vivo.vcode_config_key"};

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** Starts the tracking stand-in and points the tracker's hosts and the host's TLS at it. */
    public static void startServer() throws Exception {
        TrackingServer.start();
        // These properties make the JVM's default TLS trust the server's certificate; they must be
        // set before the default SSL context is first built, because it reads them at that point.
        System.setProperty("javax.net.ssl.trustStore", TrackingServer.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", TrackingServer.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // ShadowSystemProperties.override affects only reads of Android's SystemProperties inside
        // the Robolectric sandbox, not the JVM System properties set above.
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        for (String key : HOST_KEYS) {
            ShadowSystemProperties.override(key, TrackingServer.hostAndPort());
        }
    }

    /**
     * Clears the TLS properties so that later tests in the same JVM do not inherit the server's
     * trust store.
     */
    public static void stopServer() {
        TrackingServer.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void afterTheConsentReportedClicksAreStoredThenUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, since setup() runs its create, start and resume
        // straight away.
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.privacyView.getPositiveButton().performClick();
        // The hosts are read when the tracker's config class loads (after init gave it the context);
        // read them again in case an earlier test in this process loaded it before the settings.
        ConfigManager.initUrls();

        // The consent itself is recorded (user agreement and privacy policy) from a background thread.
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s for the two consent rows and leaves early once they are there; if
        // they never arrive, the exact count of 3 below fails.
        while (System.currentTimeMillis() < end && storedCount() < 2) {
            Thread.sleep(50);
        }
        // No wait follows, so the count of 3 relies on the click being stored by the time
        // reportClickEvent returns.
        EventTracker.reportClickEvent("connect", true);
        assertEquals(3, storedCount());

        // runReportJob waits for the first upload to arrive, so the list is empty here only if its
        // 20 s ran out.
        List<TrackingServer.Report> reports = runReportJob(app);
        assertFalse(reports.isEmpty());
        // Only the first report is checked: its path, the module id in its query and a non-empty
        // body.
        assertEquals("/api/v1/data/reportod", reports.get(0).path);
        assertTrue(reports.get(0).query, reports.get(0).query.contains("mid=A715"));
        assertFalse(reports.get(0).body.isEmpty());
        // The server took them (code 200): the uploaded rows leave the tracker's database.
        end = System.currentTimeMillis() + 20_000;
        // The rows are deleted only after the server has answered, so the count is polled for up
        // to 20 s rather than checked at once.
        while (System.currentTimeMillis() < end && storedCount() > 0) {
            Thread.sleep(200);
        }
        assertEquals(0, storedCount());
    }

    /** Runs the report job the tracker's start scheduled and returns the uploads it made. */
    public static List<TrackingServer.Report> runReportJob(Application app) throws Exception {
        // The tracker's start handed its report job to the platform; the platform runs it when its
        // time comes by starting the job's service, which uploads the modules' stored events.
        JobInfo job = null;
        // Scans all pending jobs and keeps the last one whose service is VCodeJobService.
        for (JobInfo pending : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (VCodeJobService.class.getName().equals(pending.getService().getClassName())) {
                job = pending;
            }
        }
        assertNotNull(job);
        // JobParameters has no public constructor, so it is built by reflection from the job's id
        // and extras, with null or defaults for the rest; the argument list must match the
        // constructor in the Android level Robolectric runs, or callConstructor fails.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                from(IBinder.class, null), from(String.class, null), from(int.class, job.getId()),
                from(PersistableBundle.class, job.getExtras()), from(Bundle.class, null),
                from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null),
                from(String[].class, null), from(Network.class, null));
        // Calls onStartJob directly on a service that Robolectric built, as the platform would
        // when the job is due; the loop below then waits for the server to record an upload.
        Robolectric.setupService(VCodeJobService.class).onStartJob(params);
        long end = System.currentTimeMillis() + 20_000;
        // Returns as soon as any report arrives; an empty list after 20 s makes the caller's
        // assertFalse fail.
        while (System.currentTimeMillis() < end && TrackingServer.reports().isEmpty()) {
            Thread.sleep(200);
        }
        return TrackingServer.reports();
    }

    /** The module's rows in the tracker's database (the store answers null for none). */
    private static int storedCount() {
        // Reads SingleEventStore directly, so the counts assume that the tracker writes to that
        // store rather than to another one.
        List<?> rows = SingleEventStore.getInstance().queryByModuleId("A715");
        return rows == null ? 0 : rows.size();
    }
}
