/*
 * Optional grid hooks with no-op defaults: no grid is returned, and selection and fast-scroll
 * calls do nothing.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.widget.GridView;

public interface GridViewProvider {
    default GridView getGridView() {
        return null;
    }

    default void setSelection(int position) {
    }

    default void setFastScrollEnabled(boolean enable) {
    }

}
