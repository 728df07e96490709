/*
 * One method with no arguments, so the implementer must gather what to save itself.
 */
package com.vivo.vcode.interf;

/**
 * Told before the tracker's process is killed, to save what must not be lost.
 */
public interface IKillProcess {
    void onKillProcess();
}
