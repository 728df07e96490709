/*
 * Runnable that runs execute under a thread name built with String.format and restores the old
 * name afterwards, even if execute throws. For example, "v-httpDns-call:%s" with "example.com"
 * becomes "v-httpDns-call:example.com".
 */
package com.vivo.httpdns.core;

public abstract class NamedRunnable implements Runnable {
    protected final String name;

    public NamedRunnable(String format, Object... args) {
        this.name = String.format(format, args);
    }

    @Override
    public final void run() {
        String originalName = Thread.currentThread().getName();

        Thread.currentThread().setName(this.name);
        try {
            this.execute();
        } finally {
            Thread.currentThread().setName(originalName);
        }

    }

    public abstract void execute();
}
