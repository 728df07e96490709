package com.vivo.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import app.account.privacy.AccountController;
import app.rtc.impl.AppGlobals;
import app.util3.EventTracker;
import app.util3.EventTrackerTest;

import com.vivo.remotecontrol.ui.SplashActivity;
import com.vivo.sdk.vivocastsdk.utils.ContextUtil;
import com.vivo.vcodeimpl.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import db.single.SingleEventStore;
import prefs.PreferenceStore;
import standin.tracking.TrackingServer;

/**
 * Job 1: once the consent is stored, a later start of the app starts the SDKs and the tracker without
 * asking again; the tracker uploads what the app reports (job 25).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteControlApplicationTest {

    @After
    public void stopServer() {
        EventTrackerTest.stopServer();
    }

    @Test
    public void aLaterStartWithTheConsentStoredStartsTheSdksAndTheTracker() throws Exception {
        EventTrackerTest.startServer();
        RemoteControlApplication app = (RemoteControlApplication) RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        // The first start: no consent yet, nothing started; the tracker drops what the app reports.
        assertNull(AppGlobals.appContext);
        EventTracker.reportClickEvent("connect", true);

        PreferenceStore.getInstance().putBoolean(AccountController.PRIVACY_AGREED_KEY, true);
        // The process starts again with the consent stored.
        app.onCreate();
        assertSame(app, AppGlobals.appContext);
        assertSame(app, ContextUtil.getApplication());
        EventTracker.reportClickEvent("connect", true);
        assertEquals(1, storedEvents());

        // The launcher goes straight on and the tracker starts: what was recorded is uploaded.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ConfigManager.initUrls();
        List<TrackingServer.Report> reports = EventTrackerTest.runReportJob(app);
        assertFalse(reports.isEmpty());
        assertTrue(reports.get(0).query, reports.get(0).query.contains("mid=A715"));
    }

    /** The app's events in the tracker's database (the store answers null for none). */
    private static int storedEvents() {
        List<?> rows = SingleEventStore.getInstance().queryByModuleId("A715");
        return rows == null ? 0 : rows.size();
    }
}
