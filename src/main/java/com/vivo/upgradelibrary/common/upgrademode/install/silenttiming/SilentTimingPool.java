/*
 * An interface field is implicitly public static final, so every implementation shares one
 * single-thread executor created when the interface loads.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A silent-install timing that waits for the app to go to the background; such installs run one
 * at a time on executor.
 */
public interface SilentTimingPool {
    ExecutorService executor = Executors.newSingleThreadExecutor();
}
