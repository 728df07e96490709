/*
 * Wraps an int of mode flags in an immutable value. getConfigure always makes a new instance, so
 * two configures with the same flag are equal by getFlag but never ==.
 */
package com.vivo.upgradelibrary;

/**
 * The mode flags of one update query (for example 67108864: started by the user, 8: a silent
 * check). The query runs with them as Request2.sFlagLocal and stores them in AppUpdateInfo.modeFlag.
 */
public class UpgradeConfigure {
    private final int flag;

    private UpgradeConfigure(int flag) {
        this.flag = flag;
    }

    public static UpgradeConfigure getConfigure(int flag) {
        return new UpgradeConfigure(flag);
    }

    public int getFlag() {
        return flag;
    }
}
