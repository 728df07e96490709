package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * Test hook: told of each lookup with the config it runs under.
 */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
