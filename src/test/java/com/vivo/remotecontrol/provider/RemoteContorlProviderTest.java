/*
 * Queries RemoteContorlProvider through the application's ContentResolver on its remoteGetState,
 * remoteSearch and remoteGetDeviceCode paths. The state row reads its disconnect time from
 * PreferenceStore, so the test stores 42 first. With no connection, the search answers at once.
 * The device-code path reads the historical devices that RemoteControlRepository saved, and its
 * answer comes back through the main looper. That is why the query runs on its own thread while
 * the test idles the looper.
 */
package com.vivo.remotecontrol.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.remotecontrol.data.RemoteControlRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import prefs.PreferenceStore;

/**
 * Job 21: the provider answers its remote-state, search and device-code queries through the resolver, and
 * nothing for a URI it doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteContorlProviderTest {
    private static final String BASE = "content://com.vivo.remotecontrol.provider/";

    @Test
    public void answersStateSearchAndDeviceCodeQueries() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The value under this key is what the state row reports as disconnectTime, which is why
        // 42 is checked below.
        PreferenceStore.getInstance().putLong("sp_backend_timeout_disconnection", 42L);

        // No session is open in this test, so connectState and errorCode are both expected to be
        // 0.
        Cursor state = resolver.query(Uri.parse(BASE + "remoteGetState"), null, null, null, null);
        assertNotNull(state);
        assertTrue(state.moveToFirst());
        assertEquals(0, state.getInt(state.getColumnIndexOrThrow("connectState")));
        assertEquals(42L, state.getLong(state.getColumnIndexOrThrow("disconnectTime")));
        assertEquals(0, state.getInt(state.getColumnIndexOrThrow("errorCode")));
        // a URI the provider doesn't know gets no rows, not the last query's
        assertNull(resolver.query(Uri.parse(BASE + "remoteUnknown"), null, null, null, null));

        // Not connected: the search answers at once with a single errorCode -1 row.
        Cursor search = resolver.query(Uri.parse(BASE + "remoteSearch"), null, "report", null, null);
        assertEquals(1, search.getCount());
        search.moveToFirst();
        assertEquals(-1, search.getInt(search.getColumnIndexOrThrow("errorCode")));

        // The save runs on the io scheduler; here it runs in place on a worker, so the row is stored before the query.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Thread saver = new Thread(() -> RemoteControlRepository.getInstance()
                    .saveHistoricalDevice(new HistoricalDevice("123456789", "pw", "Office PC")));
            saver.start();
            saver.join();
        } finally {
            RxJavaPlugins.reset();
        }
        AtomicReference<Cursor> codes = new AtomicReference<>();
        // A binder thread asks; the answer arrives through the main thread, which the test keeps running.
        Thread binder = new Thread(() -> codes.set(resolver.query(Uri.parse(BASE + "remoteGetDeviceCode"), null, null, null, null)));
        binder.start();
        // Idles the main looper every 10 ms until the binder thread returns. After 10 s it gives
        // up, so a lost answer fails the asserts below and doesn't hang the test.
        long end = System.currentTimeMillis() + 10_000;
        while (binder.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Cursor code = codes.get();
        assertNotNull(code);
        assertTrue(code.moveToFirst());
        // The row gives back the code and name saved above; the password is not among the columns
        // checked.
        assertEquals("123456789", code.getString(code.getColumnIndexOrThrow("deviceCode")));
        assertEquals("Office PC", code.getString(code.getColumnIndexOrThrow("deviceName")));
    }
}
