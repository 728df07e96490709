/*
 * Search view that changes how the back key is handled. When key code 4 (back) arrives while the
 * inherited c() returns true, it reports the event as unhandled instead of giving it to
 * VSearchView2. Every other key event goes to the superclass.
 */
package com.vivo.remotecontrol.ui.filetransfer.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.torviria.widget.search.VSearchView2;

public class RemoteSearchView extends VSearchView2 {

    public final String TAG;


    public RemoteSearchView(Context context) {
        this(context, null);
    }


    public RemoteSearchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public RemoteSearchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.TAG = "RemoteSearchView";
    }

    @Override // android.view.View
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returning false means this view does not consume the back event, so it stays available
        // to enclosing handlers.
        if (keyEvent.getKeyCode() != 4 || !c()) {
            return super.dispatchKeyEvent(keyEvent);
        }
        return false;
    }
}
