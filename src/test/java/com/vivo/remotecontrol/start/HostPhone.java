/*
 * Sets the ro.feature.isSceneSupported system property to true in Robolectric's shadow, for every
 * test in the run, before any test's application is created.
 */
package com.vivo.remotecontrol.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The phone that the start and every test run on, as its host gives it before the app is created:
 * the maker's feature registry (stubs/android/util/FtFeature) reads ro.feature.* properties, and this
 * phone has the search scenes that the app's search bars (VSearchView2) serve. Registered in
 * META-INF/services as a Robolectric plugin, which runs before each test's app.
 */
public class HostPhone implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Robolectric calls this hook before each test's application exists, so the property is
        // already set when app code first reads it. A test body would run too late for that.
        ShadowSystemProperties.override("ro.feature.isSceneSupported", "true");
    }
}
