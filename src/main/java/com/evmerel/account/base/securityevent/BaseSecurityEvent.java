/*
 * Holds the state shared by all security events and the builder contract they follow. A subclass
 * builder collects values, and build() passes the builder to the subclass constructor. That
 * constructor copies the base fields here and then fills json.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;

import java.util.UUID;

public abstract class BaseSecurityEvent {

    /**
     * Each event instance gets a new random UUID, assigned before any subclass constructor body
     * runs.
     */
    public final String eventId = UUID.randomUUID().toString();
    public final String packageName;
    public final long eventTime;

    public String json;

    public BaseSecurityEvent(EventBuilder builder) {
        super();
        this.eventTime = builder.eventTime;
        this.packageName = builder.packageName;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Does nothing by default; UnderStorageEvent overrides it to record the report time.
     */
    public void markReported() {
    }

    public abstract boolean isRealtime();

    public abstract boolean isThrottled();

    public abstract int getType();

    public static abstract class EventBuilder {

        public String packageName;
        /**
         * Stays 0 unless eventTime() is called before build().
         */
        public long eventTime;

        public EventBuilder(Context context) {
            super();
            if (context != null) {
                this.packageName = context.getPackageName();
            }
        }

        public abstract BaseSecurityEvent build();

        public EventBuilder eventTime(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }
    }
}
