/*
 * Carries one boolean, fixed at construction, which openFailed returns unchanged.
 */
package com.vivo.remotecontrol.entiy.protobuf;

public class SoundOpenFailedEvent {
    /**
     * No setter exists, so this keeps its constructor value.
     */
    private boolean mOpenFailed;

    public SoundOpenFailedEvent(boolean mOpenFailed) {
        this.mOpenFailed = mOpenFailed;
    }

    public boolean openFailed() {
        return this.mOpenFailed;
    }
}
