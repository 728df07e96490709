/*
 * Packs a job id from two hashes: 23 bits of the job name's hash, placed above 8 bits of the
 * process name's hash.
 */
package com.vivo.vcodeimpl.job;

import android.app.Application;

/**
 * Which process a job belongs to. The low byte of a job's id is taken from its process's name, so
 * each process starts, stops and restores only its own jobs.
 */
public final class ProcessJobFilter {
    private static final int PROCESS_MASK = 0xff;

    private ProcessJobFilter() {
    }

    private static int processTag() {
        String name = Application.getProcessName();
        // A null process name counts as hash 0.
        return (name == null ? 0 : name.hashCode()) & PROCESS_MASK;
    }

    /**
     * A positive job id for a job of this process with the given name.
     */
    public static int buildJobId(String jobName) {
        // Masking to 23 bits and shifting left by 8 keeps the result below 2^31, so the id stays
        // positive. A zero hash becomes 1, so the id is never 0.
        int high = (jobName == null ? 0 : jobName.hashCode()) & 0x7fffff;
        if (high == 0) {
            high = 1;
        }
        return (high << 8) | processTag();
    }

    public static boolean isForThisProcess(int jobId) {
        return (jobId & PROCESS_MASK) == processTag();
    }

    public static boolean isHandledInThisProcess(int jobId) {
        return isForThisProcess(jobId);
    }
}
