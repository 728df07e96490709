/*
 * Carries whether a computer restart succeeded; the constructor sets the flag and
 * setRestartSuccess can change it later.
 */
package com.vivo.remotecontrol.entiy;

public class ComputerRestartEvent {
    private boolean isRestartSuccess;

    public ComputerRestartEvent(boolean isRestartSuccess) {
        this.isRestartSuccess = isRestartSuccess;
    }

    public boolean isRestartSuccess() {
        return isRestartSuccess;
    }

    public void setRestartSuccess(boolean restartSuccess) {
        isRestartSuccess = restartSuccess;
    }
}
