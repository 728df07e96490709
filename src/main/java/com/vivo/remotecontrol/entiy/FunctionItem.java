/*
 * A mutable holder for one panel button: it is built with the command string and the name
 * resource, then given an icon and switched on, off, disabled or badged through its setters, and
 * the panel draws it from the getters.
 */
package com.vivo.remotecontrol.entiy;

import android.graphics.drawable.StateListDrawable;

/**
 * One entry of the remote control's function panel: the command it sends, its name, its icon (a
 * font icon code or a state list drawable), and whether it is on, usable, flashing or badged.
 */
public class FunctionItem {
    private String cmd;
    private int nameResId;
    /**
     * Both icon fields start null, so a new item has no icon until setFontCode or
     * setStateListDrawable is called.
     */
    private String fontCode;
    private StateListDrawable stateListDrawable;
    private boolean activated;
    /**
     * Starts true, so an item can be used until setEnable(false) is called; activated, flashing
     * and showBadge all start false.
     */
    private boolean enable = true;
    private boolean flashing;
    private boolean showBadge;

    /**
     * Only the command and the name are fixed here; every other field keeps its default until its
     * setter runs.
     */
    public FunctionItem(String cmd, int nameResId) {
        this.cmd = cmd;
        this.nameResId = nameResId;
    }

    public String getCmd() {
        return cmd;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getFontCode() {
        return fontCode;
    }

    public void setFontCode(String fontCode) {
        this.fontCode = fontCode;
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public void setStateListDrawable(StateListDrawable stateListDrawable) {
        this.stateListDrawable = stateListDrawable;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isFlashing() {
        return flashing;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
