/*
 * A one-field event: state is set once in the constructor and subscribers read the public field
 * directly.
 */
package com.vivo.remotecontrol.entiy;

/**
 * Posted when the computer's privacy screen is switched: 0 off, 1 on.
 */
public class PrivacyScreenStateChange {
    public int state;

    public PrivacyScreenStateChange(int state) {
        this.state = state;
    }
}
