/*
 * Runnable that hands one upgrade state to its owner's UpgradeStateCallBack; callBackUpgradeState
 * posts it to the main thread after checking that the callback exists.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.upmode.UpGradeState;

public final class UpgradeStateTask implements Runnable {
    public final BaseUpgrade owner;
    public final UpGradeState state;

    public UpgradeStateTask(BaseUpgrade baseUpgrade, UpGradeState upGradeState) {
        this.owner = baseUpgrade;
        this.state = upGradeState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Logger.logDebug("BaseUpgrade", "callback upgrade state " + this.state);
        // Relies on that check: run with a null callback, this line throws NullPointerException.
        BaseUpgrade.getStateCallBack(this.owner).onUpgradeCallBack(this.state);
    }
}
