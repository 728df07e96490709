/*
 * Sets the item animator's change duration to 0 in every constructor, so item changes appear
 * without a change animation, and keeps the constructing Context in a field.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BounceRecyclerView extends CommonRecyclerView {
    public Context context;

    public BounceRecyclerView(final Context context) {
        super(context);
        this.context = context;
        setupItemAnimator();
    }

    public BounceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupItemAnimator();
    }

    public BounceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupItemAnimator();
    }

    public final void setupItemAnimator() {
        getItemAnimator().setChangeDuration(0);
    }
}
