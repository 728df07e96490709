/*
 * One shared single-thread executor: a queued task starts only after the one before it returns.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread that download tasks run on, one at a time.
 */
public class DownloadExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
