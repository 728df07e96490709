/*
 * Checks that the HTTP DNS client, set up with the RTC library's package name, gets a host's
 * addresses from a local DnsServer rather than from the device's resolver. The client finds the
 * server through the debug.httpdns.server system property, which is set before each test; the
 * server is stopped after each test.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import standin.httpdns.DnsServer;

/** Job 25 (b): the HTTP DNS client resolves a host through its server, as the RTC library starts it. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {
    private static final String PKG = "com.vivo.librtcsdk";
    private static final String HOST = "localhost";

    @Before
    public void startServer() throws Exception {
        // DnsServer.start returns the address the client must use, so the property has to be
        // overridden before init reads it.
        ShadowSystemProperties.override("debug.httpdns.server", DnsServer.start(300, HOST));
    }

    @After
    public void stopServer() {
        DnsServer.stop();
    }

    @Test
    public void aWhitelistedHostIsResolvedByTheServer() throws Exception {
        assertTrue(HttpDnsSDKService.init(RuntimeEnvironment.getApplication(),
                new ConfigOptions.Builder().setPackageName(PKG).build()));

        List<String> expected = new ArrayList<>();
        // The expected answer is the host's IPv4 addresses in the order the JVM resolves them,
        // because the result's IPs are compared as an ordered array.
        for (InetAddress address : InetAddress.getAllByName(HOST)) {
            if (address instanceof Inet4Address) {
                expected.add(address.getHostAddress());
            }
        }
        // The config (with the white list) comes from the server after init, off the caller's thread.
        DnsResult result = null;
        long end = System.currentTimeMillis() + 10_000;
        // Retries every 200 ms for up to 10 s, stopping as soon as the server has logged a lookup
        // of the host.
        while (System.currentTimeMillis() < end && !DnsServer.resolvedHosts().contains(HOST)) {
            result = HttpDnsSDKService.getResultByHostSync(PKG, HOST);
            Thread.sleep(200);
        }
        result = HttpDnsSDKService.getResultByHostSync(PKG, HOST);
        assertTrue(DnsServer.resolvedHosts().contains(HOST));
        assertNotNull(result);
        // isByLocal false shows that the addresses came from the server and not from the local
        // fallback.
        assertFalse(result.isByLocal());
        assertArrayEquals(expected.toArray(new String[0]), result.getIps());
    }
}
