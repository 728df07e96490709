/*
 * Owns the SDK's Config, decides when to fetch a new one from the server, and afterwards schedules
 * pre-resolution of the domains the config lists. init must run first: it records whether the app
 * is a system persistent app, starts a handler thread and builds the Config; before that,
 * refreshConfig returns false and preParseDomains stops early. refreshConfig either fetches at
 * once, posts a fetch delayed by the config's delay time, or just marks status 3. doUpdateConfig
 * sends the request through the SdkContext's HttpClient with a ConfigParser and sets status 3
 * whether the request succeeds or fails.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.httpdns.chain.RequestCallback;
import com.vivo.httpdns.core.NamedRunnable;
import com.vivo.httpdns.core.SdkContext;
import com.vivo.httpdns.core.ThreadNames;
import com.vivo.httpdns.http.RequestParams;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parser.config.ConfigParser;
import com.vivo.httpdns.util.AppInfoHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfigUpdater {
    private static final String TAG = "ConfigUpdater";

    /**
     * Volatile because it is read from posted runnables and request callbacks, which can run on
     * other threads than the caller of init.
     */
    private volatile Config config;
    private final SdkContext sdkContext;
    /**
     * Stays false unless init finds an ApplicationInfo that has both the system and the persistent
     * flag.
     */
    private boolean systemPersistent;

    /**
     * Created in init on its own HandlerThread; carries the delayed config fetch and the pre-parse
     * batch.
     */
    private Handler handler;

    public ConfigUpdater(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public boolean needsUpdate() {
        if (HttpDnsLogger.enabled) {
            HttpDnsLogger.debug(TAG, "check update config, this " + (systemPersistent ? "is" : "is not")
                    + " system persistent app");
        }

        // Status 0 always asks for an update. With status 3, an ordinary app asks only when the
        // config is unavailable, while a system persistent app asks on every status 3. So status 3
        // with an available config gives false here and true below. Status 1, set while a fetch is
        // pending, gives false on both paths.
        if (!systemPersistent) {
            return (config.getStatus() == 0)
                    || (config.getStatus() == 3 && !config.isAvailable());
        }

        return (config.getStatus() == 0)
                || (config.getStatus() == 3);
    }

    public boolean refreshConfig() {
        if (config == null) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.error(TAG, "please first init SDK!");
            }
            return false;
        }

        // A fetch starts only when the refresh time has expired or the config is unavailable;
        // otherwise nothing is requested.
        if (config.isRefreshExpired() || !config.isAvailable()) {
            // Status 1 is set before the fetch starts, so needsUpdate answers false while this
            // fetch is pending, whether it runs now or later.
            config.setStatus(1);

            if (config.isForceUpdate()) {
                if (HttpDnsLogger.enabled) {
                    HttpDnsLogger.error(TAG, "force update config for expire count");
                }

                doUpdateConfig();
            } else {
                if (HttpDnsLogger.enabled) {
                    HttpDnsLogger.error(TAG, "delay update config " + config.getDelayTime() + " minutes");
                }

                // The delay is given in minutes and converted to milliseconds, so a delay time of
                // 5 posts the fetch 300000 ms later on the handler thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doUpdateConfig();
                    }
                }, config.getDelayTime() * TimeUnit.MINUTES.toMillis(1));

            }
        } else {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.debug(TAG, "config is not expired");
            }

            // A config that is still fresh is only marked with status 3 and nothing is fetched.
            config.setStatus(3);
        }

        // Returns true whenever init has run, whether or not a fetch was started.
        return true;
    }

    private void doUpdateConfig() {
        if (HttpDnsLogger.enabled) {
            HttpDnsLogger.debug(TAG, "doUpdateConfig");
        }

        // The request parses the response with ConfigParser and runs asynchronously, so the
        // outcome arrives only in the callbacks below.
        RequestParams params = sdkContext.getHttpClient().createParams();
        sdkContext.getHttpClient()
                .request(sdkContext, params, new ConfigParser())
                .enqueue(new RequestCallback<Config>() {

                    @Override
                    public void succeed(Config config) {
                        // Status goes back to 3 after success, and pre-parsing is started only on
                        // this path.
                        ConfigUpdater.this.config.setStatus(3);
                        preParseDomains();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        if (HttpDnsLogger.enabled) {
                            HttpDnsLogger.error(TAG, "config update failed!, code:" + code + ",msg:" + msg);
                        }
                        // Failure also returns the status to 3, so a failed fetch does not leave
                        // needsUpdate stuck on the pending status 1.
                        ConfigUpdater.this.config.setStatus(3);
                    }
                });
    }

    public boolean init(Context context, String packageName) {
        // 判断App是否系统常驻app
        ApplicationInfo appInfo = AppInfoHelper.getApplicationInfo(context);
        // When no ApplicationInfo is found, systemPersistent keeps its current value, which is
        // false on the first call.
        if (appInfo != null) {
            this.systemPersistent = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (appInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0);

            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.debug(
                        TAG, "this " + (systemPersistent ? "is" : "is not") + " system persistent app");
            }
        }

        // Each init call starts a new HandlerThread and replaces handler with one on that thread.
        HandlerThread handlerThread = new HandlerThread(ThreadNames.THREAD_DELAY_CONFIG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The Config is keyed by the name that buildConfigName returns, not by the raw package
        // name.
        packageName = AppInfoHelper.buildConfigName(context, packageName);
        config = new Config(context, packageName);
        // In this code init always returns true.
        return true;
    }

    public Config getConfig() {
        return config;
    }

    public void preParseDomains() {
        if (config == null) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.warn(TAG, "config is null!");
            }
            return;
        }

        if (!config.isPreParseSwitchOn()) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.debug(TAG, "config pre-parse switch is closed!");
            }
            return;
        }

        final List<String> domains = config.getPreParseList();
        if (domains == null || domains.isEmpty()) {
            if (HttpDnsLogger.enabled) {
                HttpDnsLogger.warn(TAG, "config pre-parse domains is empty!");
            }
            return;
        }

        // A null handler means init has not run, so nothing is scheduled.
        if (handler == null) return;
        // The batch runs 500 ms later on the handler thread; each domain is then handed to
        // SdkContext.post as its own NamedRunnable, named with the pre-parse thread name.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HttpDnsLogger.enabled) {
                    HttpDnsLogger.debug(TAG, "pre-parse domains");
                }
                // 对预解析个数做限制
                List<String> preParseDomains = domains.size() > 10 ? domains.subList(0, 10) : domains;
                // With 25 configured domains only the first 10 are posted. subList is a view
                // backed by the config's list, not a copy.
                for (final String domain : preParseDomains) {
                    sdkContext.post(new NamedRunnable(ThreadNames.THREAD_PRE_PARSE) {
                        @Override
                        public void execute() {
                            sdkContext.setPackageName(domain);
                            sdkContext.execute(this);
                        }
                    });
                }
            }
        }, 500);

    }
}
