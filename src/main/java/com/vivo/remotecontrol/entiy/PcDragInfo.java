/*
 * Pairs a drag shadow bitmap with the list of dragged file paths; the constructor stores both
 * references as given, without copying them.
 */
package com.vivo.remotecontrol.entiy;

import android.graphics.Bitmap;

import java.util.List;

public class PcDragInfo {

    private Bitmap mDragShadow;

    private List<String> mFilePath;

    public PcDragInfo(Bitmap dragShadow, List<String> filePath) {
        this.mDragShadow = dragShadow;
        this.mFilePath = filePath;
    }

    public Bitmap getDragShadow() {
        return mDragShadow;
    }

    public List<String> getFilePath() {
        return mFilePath;
    }

}
