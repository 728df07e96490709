/*
 * Checks that app start depends on a stored privacy consent. Robolectric's own onCreate finds no
 * consent, so AppGlobals.appContext stays null and the tracker drops a click. Once
 * PRIVACY_AGREED_KEY is stored in PreferenceStore, a second onCreate sets the globals and the next
 * click is stored. storedEvents counts rows in the tracker's database, so exactly one row shows
 * that the first click was dropped.
 */
package com.vivo.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.provider.Settings;

import app.account.privacy.AccountController;
import app.rtc.impl.AppGlobals;
import app.util3.EventTracker;

import com.vivo.sdk.vivocastsdk.utils.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import db.single.SingleEventStore;
import prefs.PreferenceStore;

/**
 * Job 1: once the consent is stored, a later start of the app starts the SDKs and the tracker without
 * asking again (the tracker then stores what the app reports; EventTrackerTest follows the upload).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlApplicationTest {

    @Test
    public void aLaterStartWithTheConsentStoredStartsTheSdksAndTheTracker() throws Exception {
        RemoteControlApplication app = (RemoteControlApplication) RuntimeEnvironment.getApplication();
        // The tracker's system setting is switched on first, so the missing consent is the only
        // reason left for the first click to be dropped.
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
    }

    /** The app's events in the tracker's database (the store answers null for none). */
    private static int storedEvents() {
        List<?> rows = SingleEventStore.getInstance().queryByModuleId("A715");
        // A null list from the store and an empty one both count as zero.
        return rows == null ? 0 : rows.size();
    }
}
