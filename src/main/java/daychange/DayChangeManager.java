/*
 * Holds today's date as a yyyyMMdd string and compares it with the clock whenever a date, time or
 * time zone broadcast arrives or getToday is called. A difference updates the field and calls
 * every listener with the new date. The receiver is registered once, lazily from register, on the
 * application context, and is never unregistered.
 */
package daychange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.date.AnotherDayListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the local date changes, from the system's date, time and time zone
 * broadcasts. The date is named as yyyyMMdd.
 */
public final class DayChangeManager {
    private static final DayChangeManager INSTANCE = new DayChangeManager();

    /**
     * Copy-on-write, so checkDate iterates over a snapshot and a listener may unregister itself
     * from onAnotherDay.
     */
    private final List<AnotherDayListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Taken when the singleton is built, so the first change is measured from class load.
     */
    private volatile String today = format(System.currentTimeMillis());
    private boolean receiverRegistered;

    private DayChangeManager() {
    }

    public static DayChangeManager getInstance() {
        return INSTANCE;
    }

    public void register(AnotherDayListener listener) {
        // Duplicates and null are skipped, but the receiver is registered either way.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        registerReceiver();
    }

    public void unregister(AnotherDayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Today's date; reading it also notices a day change that no broadcast reported.
     */
    public String getToday() {
        checkDate();
        return today;
    }

    private synchronized void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        Context context = TrackerConfigImpl.getInstance().getContext();
        // Without a context the flag stays false, so a later register tries again.
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                checkDate();
            }
        }, filter);
        receiverRegistered = true;
    }

    private void checkDate() {
        String now = format(System.currentTimeMillis());
        String previous;
        // Reading and replacing today under one lock means only one of two concurrent checks sees
        // the old date, so listeners hear each change once.
        synchronized (this) {
            previous = today;
            today = now;
        }
        // Listeners are called outside the lock on the thread that ran the check; a time change
        // within the same day notifies nobody.
        if (!now.equals(previous)) {
            for (AnotherDayListener listener : listeners) {
                listener.onAnotherDay(now);
            }
        }
    }

    private static String format(long millis) {
        // Builds a new SimpleDateFormat on every call, since that class is not thread-safe; it
        // uses the default time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }
}
