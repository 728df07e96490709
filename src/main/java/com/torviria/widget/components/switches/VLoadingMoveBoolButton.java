/*
 * A VMoveBoolButton that adds a second checked-change listener and a stored follow-system-colour
 * flag. Its setChecked wraps the superclass one, so each real change first updates the drawn
 * progress and notifies the superclass listener, then notifies this class's listener.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

/** A switch that can show a loading state while its new value is being applied. */
public class VLoadingMoveBoolButton extends VMoveBoolButton {

    /** Told when the switch changes its checked state. */
    public interface CompatCheckedChangedListener {
        void onCheckedChanged(VLoadingMoveBoolButton buttonView, boolean checked);
    }

    private CompatCheckedChangedListener mCompatCheckedChangedListener;

    public void setCompatCheckedChangedListener(CompatCheckedChangedListener listener) {
        mCompatCheckedChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super.setChecked runs, because afterwards isChecked already returns the
        // new value and no change would be seen; setting the same value again notifies nobody.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mCompatCheckedChangedListener != null) {
            mCompatCheckedChangedListener.onCheckedChanged(this, checked);
        }
    }
    public VLoadingMoveBoolButton(Context context) {
        super(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean mFollowSystemColor;
    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }
}
