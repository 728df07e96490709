package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

/**
 * The interface for Interceptor.
 */
public interface Interceptor {
    /**
     * Process the event produced by the tracker instances that are attached
     * to this interceptor.
     * @param trackerId the tracker that produced the event, such as "@none@"
     * for VivoTracker.
     * @param event the event to be intercepted.
     * @return the intercepted event.
     */
    Event process(String trackerId, Event event);
}
