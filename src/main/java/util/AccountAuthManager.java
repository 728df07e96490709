/*
 * Caches the last supportAccountAuth value carried by NeedAccountAuthEvent. The private
 * constructor registers the single instance with the default EventBus. Events posted before
 * getInstance is first called are therefore missed, and the flag reads false until the next event
 * arrives.
 */
package util;

import com.vivo.remotecontrol.event.NeedAccountAuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whether the connected computer supports account auth (checking the lock screen password), as
 * the computer announces it in its preOpen message (NeedAccountAuthEvent). Listens from its first
 * use on, which the application makes as it starts.
 */
public class AccountAuthManager {
    private static volatile AccountAuthManager instance;

    private volatile boolean supportAccountAuth;

    private AccountAuthManager() {
        EventBus.getDefault().register(this);
    }

    public static AccountAuthManager getInstance() {
        if (instance == null) {
            synchronized (AccountAuthManager.class) {
                if (instance == null) {
                    instance = new AccountAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * POSTING delivers the event on the posting thread; the volatile field makes the new value
     * visible to readers on other threads.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNeedAccountAuth(NeedAccountAuthEvent event) {
        supportAccountAuth = event.supportAccountAuth;
    }

    public boolean isSupportAccountAuth() {
        return supportAccountAuth;
    }
}
