/*
 * A static facade that cannot be instantiated; each method forwards to the TrackerConfigImpl
 * singleton. No call order is checked here, so any ordering rule is left to TrackerConfigImpl.
 */
package com.vivo.vcode;

import android.app.Application;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.identifier.IIdentifier;

/**
 * Setup of the tracker by the host app: its module id and identifier flags, start, and the user's
 * switch for tracking.
 */
public final class TrackerConfig {
    private TrackerConfig() {
    }

    /**
     * The app's own module id, and which identifiers it allows the tracker to send (one bit each,
     * see IdentifierManager). Called before init.
     */
    public static void setIdentifier(String moduleId, int identifierFlags) {
        // identifierFlags is a bit set; for example, 3 enables the identifiers on bits 0 and 1.
        TrackerConfigImpl.getInstance().setIdentifier(moduleId, identifierFlags);
    }

    /**
     * Starts the tracker for the app; isOversea marks a build for outside the home market, and
     * identifier supplies the device identifiers.
     */
    public static void init(Application application, boolean isOversea, IIdentifier identifier) {
        TrackerConfigImpl.getInstance().init(application, isOversea, identifier);
    }

    /**
     * Starts the tracker for a component (a library inside the app) with its own module.
     */
    public static void initByComponent(Application application, boolean isOversea, ModuleInfo moduleInfo) {
        // Unlike init, this takes no identifier; the component's id and package come from
        // moduleInfo.
        TrackerConfigImpl.getInstance().initByComponent(application, isOversea, moduleInfo);
    }

    public static void setTrackerEnable(boolean enable) {
        TrackerConfigImpl.getInstance().setTrackerEnabled(enable);
    }
}
