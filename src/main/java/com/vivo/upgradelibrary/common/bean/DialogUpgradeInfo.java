/*
 * Mutable dialog description keyed by slot number in three independent maps; a slot may appear in
 * any of them, and a later put for the same slot replaces the earlier value.
 */
package com.vivo.upgradelibrary.common.bean;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;

/**
 * What the upgrade dialog shows, by slot (5 the message, 6 the progress, 7 the check box, 11 to 13
 * the buttons): each slot's text id or value, click listener and checked-change listener. The
 * upgrade publishes it through ModuleBridgeRegistry3.upgradeInfo and the dialog takes it from there.
 */
public class DialogUpgradeInfo {
    public boolean visible;
    public boolean cancelable;
    public HashMap<Integer, Integer> viewInfoMap = new HashMap<>();
    public HashMap<Integer, View.OnClickListener> viewListenerMap = new HashMap<>();
    /** Made when the first listener is put. */
    public HashMap<Integer, CompoundButton.OnCheckedChangeListener> checkedChangeListenerMap;

    /**
     * Writes only viewInfoMap; listeners go into the other maps directly.
     */
    public void putResId(int slot, int resId) {
        viewInfoMap.put(slot, resId);
    }
}
