package com.torviria.widget.sheet;

/**
 * .Progress listener interface.
 */
public interface ProgressListener {

    /**
     * Called with the current progress.
     * @param progress The progress of the sheet.
     */
    void onProgress(float progress);
}
