/*
 * Groups hotspot buttons into one BlurButtonGroup and ties it to a round-rect layout's floating
 * updates. attach first releases any earlier group, then gathers the extra buttons followed by the
 * hotspots list, dropping nulls and duplicates; with no buttons it attaches nothing. dispatchEvent
 * does nothing and containsPoint returns false until a group exists. release unregisters the group
 * from the layout before releasing it.
 */
package com.torviria.widget.sheet;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class LiquidHotspotController {
    public BlurButtonGroup delegate;
    public final List hotspots = new ArrayList();
    public VCustomRoundRectLayout roundRectLayout;

    public void attach(VCustomRoundRectLayout layout, VHotspotButton... extraButtons) {
        release();
        if (layout == null) {
            return;
        }
        List buttons = new ArrayList();
        if (extraButtons != null) {
            for (VHotspotButton button : extraButtons) {
                collectButton(buttons, button);
            }
        }
        for (VHotspotButton button2 : (List<VHotspotButton>) this.hotspots) {
            collectButton(buttons, button2);
        }
        if (buttons.isEmpty()) {
            return;
        }
        this.delegate = new BlurButtonGroup((VHotspotButton[]) buttons.toArray(new VHotspotButton[0]));
        this.roundRectLayout = layout;
        this.roundRectLayout.addFloatingListener(this.delegate);
    }

    /**
     * List.contains compares with equals, so a button given both as an extra and in hotspots is
     * added once, at its first position.
     */
    public final void collectButton(List buttons, VHotspotButton button) {
        if (button == null || buttons.contains(button)) {
            return;
        }
        buttons.add(button);
    }

    public void dispatchEvent(MotionEvent event) {
        if (this.delegate != null) {
            this.delegate.dispatchTouchEvent2(event);
        }
    }

    public boolean containsPoint(float rawX, float rawY) {
        return this.delegate != null && this.delegate.hitTest(rawX, rawY);
    }

    public void release() {
        if (this.delegate != null) {
            if (this.roundRectLayout != null) {
                this.roundRectLayout.removeFloatingListener(this.delegate);
            }
            this.delegate.release();
            this.delegate = null;
        }
        this.roundRectLayout = null;
    }
}
