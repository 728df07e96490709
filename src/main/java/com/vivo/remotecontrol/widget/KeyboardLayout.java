/*
 * Extends the platform Keyboard. The layout's key positions are kept but can be respaced to one
 * key height by applyKeyHeight, and getHeight then reports the height that results.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.util.List;
import java.util.TreeMap;

/**
 * A keyboard read from an XML layout; it can lay every row out again at a given key height.
 */
public class KeyboardLayout extends Keyboard {
    public int totalHeight = -1;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * With fixedKeyHeight set, every key gets keyHeight and the rows are stacked again from the
     * top, keeping the layout's vertical gap.
     */
    public KeyboardLayout(Context context, int xmlLayoutResId, int modeId, boolean fixedKeyHeight, int keyHeight) {
        super(context, xmlLayoutResId, modeId);
        if (fixedKeyHeight && keyHeight > 0) {
            applyKeyHeight(keyHeight);
        }
    }

    public final void applyKeyHeight(int keyHeight) {
        List<Key> keys = getKeys();
        // Rows are told apart by the y the layout gave their keys.
        TreeMap<Integer, Integer> rowOfY = new TreeMap<>();
        for (Key key : keys) {
            // The values are placeholders: the TreeMap sorts the distinct y values so that the
            // next loop can number the rows from the top.
            rowOfY.put(key.y, 0);
        }
        int row = 0;
        for (Integer y : rowOfY.keySet()) {
            rowOfY.put(y, row++);
        }
        int gap = getVerticalGap();
        for (Key key : keys) {
            // With keyHeight 60 and gap 10, rows that started at y 0, 50 and 100 move to y 0, 70
            // and 140.
            key.y = rowOfY.get(key.y) * (keyHeight + gap);
            key.height = keyHeight;
        }
        setKeyHeight(keyHeight);
        // row is now the number of rows, so the height counts one gap after the last row: three
        // rows give 3 * 70 = 210. With no keys the height is 0.
        totalHeight = row * (keyHeight + gap);
    }

    @Override
    public int getHeight() {
        // totalHeight stays -1 until applyKeyHeight runs, and until then the layout's own height
        // is used.
        return totalHeight >= 0 ? totalHeight : super.getHeight();
    }
}
