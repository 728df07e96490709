/*
 * Handles the back key for an upgrade dialog. It acts only on the first release of the back key,
 * ignoring repeats and presses. While the owner's finishedFlag is false it consumes the event, so
 * back does nothing.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vivo.upgradelibrary.common.log.Logger;

public final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    public final BaseDialog owner;

    public BackKeyListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            Logger.logInfo("BaseDialog", "OnKeyBackListener");
            if (!owner.finishedFlag) {
                Logger.logInfo("BaseDialog", "mBackKeyUsed is " + owner.finishedFlag);
                return true;
            }
            // Otherwise a back release clicks the third button if there is one, and false is
            // returned so normal back handling still proceeds.
            if (owner.thirdButton != null) {
                owner.thirdButton.getView().performClick();
            }
        }
        return false;
    }
}
