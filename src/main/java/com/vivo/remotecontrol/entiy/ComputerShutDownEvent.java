/*
 * Carries whether a computer shutdown succeeded; the constructor sets the flag and
 * setShutDownSuccess can change it later.
 */
package com.vivo.remotecontrol.entiy;

public class ComputerShutDownEvent {
    private boolean isShutDownSuccess;

    public ComputerShutDownEvent(boolean isShutDownSuccess) {
        this.isShutDownSuccess = isShutDownSuccess;
    }

    public boolean isShutDownSuccess() {
        return isShutDownSuccess;
    }

    public void setShutDownSuccess(boolean shutDownSuccess) {
        isShutDownSuccess = shutDownSuccess;
    }
}
